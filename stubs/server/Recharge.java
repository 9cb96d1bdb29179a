package server;

/** Stub server area (stand-in for the recharge server): Recharge routes. */
class Recharge {
    static void register(StubServer s) {
    }
}
