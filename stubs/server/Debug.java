/*
 * Stub server (stand-in for the recharge server): debug routes for tests, under /stub/.
 *   /stub/otp?mob=…            the pending OTP of that number (text, "" when none)
 *   /stub/user?mob=…           that user's record (JSON object; {} when unknown)
 *   /stub/list?kind=…          all records of a kind (JSON array), e.g. kind=user, kind=fcm
 *   /stub/set?mob=…&f=v&…      sets fields of that user (e.g. devices=, kyc=, balance=)
 *   /stub/add?kind=…&f=v&…     adds a record of a kind
 *   /stub/reset                back to the seed file
 */
package server;

import java.util.LinkedHashMap;
import java.util.Map;

class Debug {

    static void register(StubServer s) {
        s.route("stub/otp", r -> State.otp(r.mob()));
        s.route("stub/user", r -> {
            Map<String, String> u = r.user();
            return StubServer.json(u == null ? Map.of() : u);
        });
        s.route("stub/list", r -> StubServer.json(State.list(r.p("kind"))));
        s.route("stub/set", r -> {
            Map<String, String> u = r.user();
            if (u == null) return "no user " + r.mob();
            for (Map.Entry<String, String> e : r.params.entrySet())
                if (!e.getKey().equalsIgnoreCase("mob")) u.put(e.getKey(), e.getValue());
            return StubServer.json(u);
        });
        s.route("stub/add", r -> {
            Map<String, String> rec = new LinkedHashMap<>(r.params);
            rec.remove("kind");
            return StubServer.json(State.add(r.p("kind"), rec));
        });
        s.route("stub/reset", r -> {
            State.reset();
            return "reset";
        });
    }
}
