package server;

/** Stub server area (stand-in for the recharge server): DmtEp routes. */
class DmtEp {
    static void register(StubServer s) {
    }
}
