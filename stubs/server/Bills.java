package server;

/** Stub server area (stand-in for the recharge server): Bills routes. */
class Bills {
    static void register(StubServer s) {
    }
}
