package server;

/** Stub server area (stand-in for the recharge server): Downline routes. */
class Downline {
    static void register(StubServer s) {
    }
}
