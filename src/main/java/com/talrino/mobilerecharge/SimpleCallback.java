/*
 * Callback interface that delivers a single success-or-failure flag through result.
 */
package com.talrino.mobilerecharge;

public interface SimpleCallback {

    void result(boolean isOk);
}
