package server;

/** Stub server area (stand-in for the recharge server): Home routes. */
class Home {
    static void register(StubServer s) {
    }
}
