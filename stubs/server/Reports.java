package server;

/** Stub server area (stand-in for the recharge server): Reports routes. */
class Reports {
    static void register(StubServer s) {
    }
}
