package server;

/** Stub server area (stand-in for the recharge server): Dmt routes. */
class Dmt {
    static void register(StubServer s) {
    }
}
