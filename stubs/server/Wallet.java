package server;

/** Stub server area (stand-in for the recharge server): Wallet routes. */
class Wallet {
    static void register(StubServer s) {
    }
}
