// Stand-in for a Flutter platform-channel call (io.flutter.plugin.common.MethodCall), which no
// registry serves. The app reads only its method name.
package io.flutter.plugin.common;

public final class MethodCall {

    public final String method;

    public MethodCall(String method) {
        this.method = method;
    }
}
