package server;

/** Stub server area (stand-in for the recharge server): Aeps routes. */
class Aeps {
    static void register(StubServer s) {
    }
}
