/*
 * Holds a single constant, _all, with the value zero.
 */
package com.talrino.mobilerecharge;

public class BR
{
  public static final int _all = 0;
}
