// Stand-in for the Flutter engine's Dart executor (io.flutter.embedding.engine.dart.DartExecutor),
// which no registry serves. There is no Dart VM: executing an entrypoint does nothing.
package io.flutter.embedding.engine.dart;

import io.flutter.plugin.common.BinaryMessenger;

public class DartExecutor implements BinaryMessenger {

    public void executeDartEntrypoint(DartEntrypoint dartEntrypoint) {
    }

    public BinaryMessenger getBinaryMessenger() {
        return this;
    }

    public static class DartEntrypoint {

        public static DartEntrypoint createDefault() {
            return new DartEntrypoint();
        }
    }
}
