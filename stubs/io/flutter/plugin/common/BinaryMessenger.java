// Stand-in for the Flutter engine's messenger interface (io.flutter.plugin.common.BinaryMessenger),
// which no registry serves. The app only passes it on to MethodChannel.
package io.flutter.plugin.common;

public interface BinaryMessenger {
}
