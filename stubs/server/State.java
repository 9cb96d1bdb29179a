/*
 * Stand-in for the recharge server's database: the stub server's state, in memory.
 * Every record is an ordered map of text fields, kept in a list per kind ("user", and whatever the
 * areas add: recharges, complaints, …). Seeded from one data file (stubs/server/seed.txt):
 *   kind|field=value|field=value…      (one record a line; # starts a comment line)
 * Handlers run one at a time (StubServer holds the State lock), so areas need no locking of their own.
 */
package server;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

public class State {

    private static Path seedFile;
    private static final Map<String, List<Map<String, String>>> kinds = new LinkedHashMap<>();
    private static final Map<String, String> otps = new LinkedHashMap<>();
    private static long lastId;
    public static final Random random = new Random();

    /** Reads the seed file, dropping all state. */
    public static synchronized void load(Path seed) throws Exception {
        seedFile = seed;
        kinds.clear();
        otps.clear();
        lastId = 0;
        for (String line : Files.readAllLines(seed)) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            String[] f = line.split("\\|");
            Map<String, String> rec = new LinkedHashMap<>();
            for (int i = 1; i < f.length; i++) {
                int eq = f[i].indexOf('=');
                if (eq > 0) rec.put(f[i].substring(0, eq).trim(), f[i].substring(eq + 1).trim());
            }
            add(f[0].trim(), rec);
        }
    }

    /** Back to the seed (debug route /stub/reset). */
    public static synchronized void reset() throws Exception {
        load(seedFile);
    }

    /** The live list of records of a kind (created empty when new). */
    public static synchronized List<Map<String, String>> list(String kind) {
        return kinds.computeIfAbsent(kind, k -> new ArrayList<>());
    }

    /** Appends a record; returns it. */
    public static synchronized Map<String, String> add(String kind, Map<String, String> rec) {
        list(kind).add(rec);
        return rec;
    }

    /** Records of a kind whose field has the value. */
    public static synchronized List<Map<String, String>> find(String kind, String field, String value) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> r : list(kind)) if (value.equals(r.get(field))) out.add(r);
        return out;
    }

    /** The first record of a kind whose field has the value, or null. */
    public static synchronized Map<String, String> first(String kind, String field, String value) {
        List<Map<String, String>> l = find(kind, field, value);
        return l.isEmpty() ? null : l.get(0);
    }

    /** A new id, unique in this run, of the given number of digits (e.g. 16 for a recharge id). */
    public static synchronized String newId(int digits) {
        long base = (long) Math.pow(10, Math.min(digits, 18) - 1);
        String id = String.valueOf(base + (++lastId) * 1000 + random.nextInt(1000));
        return id.length() > digits ? id.substring(id.length() - digits) : id;
    }

    /** Random digits, e.g. an OTP or a PIN. */
    public static synchronized String digits(int n) {
        StringBuilder sb = new StringBuilder();
        sb.append(1 + random.nextInt(9));
        while (sb.length() < n) sb.append(random.nextInt(10));
        return sb.toString();
    }

    // ---------------------------------------------------------------- users
    // fields: mobile, pin, type (dealer/user/fos/distributor/…), name, balance, dmrbalance, kyc, devices
    // (comma list of known ApiAuthKeys; * = any device), and whatever areas add.

    public static synchronized Map<String, String> user(String mobile) {
        return mobile == null ? null : first("user", "mobile", mobile.trim());
    }

    /** Main wallet (dmr false) or DMR wallet (dmr true). */
    public static synchronized double balance(Map<String, String> user, boolean dmr) {
        String v = user.get(dmr ? "dmrbalance" : "balance");
        return v == null || v.isEmpty() ? 0 : Double.parseDouble(v);
    }

    public static synchronized void addBalance(Map<String, String> user, boolean dmr, double delta) {
        user.put(dmr ? "dmrbalance" : "balance", StubServer.money(balance(user, dmr) + delta));
    }

    public static synchronized Set<String> devices(Map<String, String> user) {
        String d = user.getOrDefault("devices", "");
        return new LinkedHashSet<>(d.isEmpty() ? List.of() : Arrays.asList(d.split(",")));
    }

    public static synchronized boolean knowsDevice(Map<String, String> user, String key) {
        Set<String> d = devices(user);
        return d.contains("*") || d.contains(key);
    }

    public static synchronized void addDevice(Map<String, String> user, String key) {
        Set<String> d = devices(user);
        d.add(key);
        user.put("devices", String.join(",", d));
    }

    // ---------------------------------------------------------------- OTPs

    /** The pending OTP of a mobile number, issuing a new one when there is none. Printed to the log. */
    public static synchronized String issueOtp(String mobile) {
        String otp = otps.computeIfAbsent(mobile, m -> digits(6));
        System.out.println("OTP for " + mobile + ": " + otp);
        return otp;
    }

    /** The pending OTP of a mobile number, or "" (debug route /stub/otp). */
    public static synchronized String otp(String mobile) {
        return otps.getOrDefault(mobile, "");
    }

    /** True (and the OTP used up) when the OTP is the pending one of the mobile number. */
    public static synchronized boolean useOtp(String mobile, String otp) {
        if (otp.isEmpty() || !otp.equals(otps.get(mobile))) return false;
        otps.remove(mobile);
        return true;
    }
}
