// Stand-in for the Flutter embedding's launch settings
// (io.flutter.embedding.android.FlutterActivityLaunchConfigs), which no registry serves.
package io.flutter.embedding.android;

public class FlutterActivityLaunchConfigs {

    public enum BackgroundMode {
        opaque
    }
}
