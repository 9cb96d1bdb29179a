/*
 * Stub server area (stand-in for the recharge server): mobile, postpaid and DTH recharges.
 * Commands (APIs.aspx message): EXR/EXS (prepaid), PP (postpaid), DTH/EXD (DTH) "<cmd> <op> <number> <amount> <pin>",
 *   recorded as kind "recharge" (wallet "DMR" on the DMR wallet, else ""; Commission by the rate table, seed "commission")
 *   and deducted from the wallet;
 *   "com <rechargeid> <pin> <remark…>" → kind "complaint" (on a recorded recharge or a seeded earlier one, kind "history").
 * AndroidApi.asmx/LastTransaction (also with Balance=DMR): the caller's recharges of that wallet, newest first.
 * SubMFetchService.asmx (one Url parameter "k=v|k=v…"): Mobile_Check, DTH_Check (seed "mprefix"/"dthprefix"),
 *   ROFFER ("roffer"), SIMPLE ("plan"), DTH ("dthplan"), DTH_CUSTOMER_INFO and DTH_Heavy ("dthcustomer").
 * bbpspaysprint.asmx/BillFetchAPI: the bill of an account ("bill").
 * APIAndroid.aspx Cmd=DSM / DSN / DTHBook: DTH booking operators ("dthbookop"), schemes ("dthscheme"), bookings.
 * Postpaid booking (BaseActivity): GetAllPostpaidcity ("ppcity"), GetTimeSlot ("pptimeslot"),
 *   GetAllPostPaidService / GetAmount ("ppservice"), AddPostPaidBooking and PostPaidBookingList (kind "ppbooking").
 */
package server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static server.StubServer.fail;
import static server.StubServer.json;
import static server.StubServer.money;
import static server.StubServer.obj;
import static server.StubServer.ok;

class Recharge {

    static void register(StubServer s) {
        for (String cmd : new String[] {"EXR", "EXS", "PP", "DTH", "EXD"}) s.route("APIs.aspx#" + cmd, Recharge::recharge);
        s.route("APIs.aspx#com", Recharge::complaint);
        s.route("AndroidApi.asmx/LastTransaction", Recharge::last);
        s.route("SubMFetchService.asmx/Mobile_Check", r -> check(r, "mprefix"));
        s.route("SubMFetchService.asmx/DTH_Check", r -> check(r, "dthprefix"));
        s.route("SubMFetchService.asmx/ROFFER", Recharge::roffer);
        s.route("SubMFetchService.asmx/SIMPLE", Recharge::simple);
        s.route("SubMFetchService.asmx/DTH", Recharge::dthPlans);
        s.route("SubMFetchService.asmx/DTH_CUSTOMER_INFO", Recharge::dthInfo);
        s.route("SubMFetchService.asmx/DTH_Heavy", Recharge::dthHeavy);
        s.route("bbpspaysprint.asmx/BillFetchAPI", Recharge::billFetch);
        s.route("APIAndroid.aspx#DSM", Recharge::bookOperators);
        s.route("APIAndroid.aspx#DSN", Recharge::bookSchemes);
        s.route("APIAndroid.aspx#DTHBook", Recharge::dthBook);
        s.route("AndroidApi.asmx/GetAllPostpaidcity", r -> ppList(r, "ppcity", "City"));
        s.route("AndroidApi.asmx/GetTimeSlot", r -> ppList(r, "pptimeslot", "TimeSlot"));
        s.route("AndroidApi.asmx/GetAllPostPaidService", Recharge::ppServices);
        s.route("AndroidApi.asmx/GetAmount", Recharge::ppAmount);
        s.route("AndroidApi.asmx/AddPostPaidBooking", Recharge::ppBook);
        s.route("AndroidApi.asmx/PostPaidBookingList", Recharge::ppBookings);
    }

    static String date(long ms) {
        return "/Date(" + ms + ")/";
    }

    static Map<String, String> rec(String... kv) {
        Map<String, String> m = new LinkedHashMap<>();
        for (int i = 0; i + 1 < kv.length; i += 2) m.put(kv[i], kv[i + 1]);
        return m;
    }

    // ---------------------------------------------------------------- commands

    /** "<EXR|EXS|PP|DTH|EXD> <operator> <number> <amount> <pin>": checks, records, deducts; plain text reply. */
    static String recharge(StubServer.Req r) {
        String[] w = r.words();
        if (w.length != 5) return "Invalid Request Format.";
        Map<String, String> u = r.authUser(w[4]);
        if (u == null) return Account.BAD_LOGIN;
        String cmd = w[0].toUpperCase(Locale.ROOT), op = w[1], number = w[2];
        boolean dth = cmd.equals("DTH") || cmd.equals("EXD");
        double amount;
        try {
            amount = Double.parseDouble(w[3]);
        } catch (NumberFormatException e) {
            return "Invalid Amount.";
        }
        if (amount <= 0) return "Invalid Amount.";
        if (State.first("operator", "name", op) == null) return "Invalid Operator " + op + ".";
        if (!dth && !number.matches("\\d{10}")) return "Invalid Mobile Number.";
        double opening = State.balance(u, r.dmr());
        if (opening < amount) return "Insufficient Balance. Your Balance is Rs " + money(opening);
        State.addBalance(u, r.dmr(), -amount);
        String type = cmd.equals("PP") ? "Postpaid" : dth ? "DTH" : cmd.equals("EXS") ? "Special" : "Prepaid";
        Map<String, String> t = State.add("recharge", rec("RechargeId", State.newId(10), "ServiceName", op,
                "MobileNo", number, "Amount", money(amount), "Status", "Success",
                "CreatedDate", date(System.currentTimeMillis()), "OperatorId", "OP" + State.digits(8),
                "RechargeType", type, "PersonalSurcharge", "0.00(0%)", "Incentive", "0.00(0%)",
                "OpeningBal", money(opening), "ClosingBal", money(State.balance(u, r.dmr())), "Commission", commission(op, type, amount),
                "MDS", "NA", "Dist", "NA", "Dealer", u.get("name"), "otherparameter", "",
                "user", u.get("mobile"), "wallet", r.dmr() ? "DMR" : ""));
        if (dth) {
            Map<String, String> c = State.first("dthcustomer", "tel", number);
            if (c != null) c.put("Balance", money(Double.parseDouble(c.get("Balance")) + amount));
        }
        return type + " Recharge Success</br>Operator: " + op + "</br>Number: " + number + "</br>Amount: Rs "
                + t.get("Amount") + "</br>Recharge ID: " + t.get("RechargeId") + "</br>Txn ID: " + t.get("OperatorId")
                + "</br>Balance: Rs " + t.get("ClosingBal");
    }

    /** The commission of the rate table row of the recharge type whose ServiceName (spaces left out) the operator holds: "2.00(2%)". */
    static String commission(String op, String type, double amount) {
        for (Map<String, String> c : State.find("commission", "RechargeType", type))
            if (op.toLowerCase(Locale.ROOT).contains(c.get("ServiceName").replace(" ", "").toLowerCase(Locale.ROOT))) {
                double rate = Double.parseDouble(c.get("Commission"));
                boolean percent = c.get("CommissionType").equalsIgnoreCase("Percent");
                return String.format(Locale.ROOT, "%.2f(%s)", percent ? amount * rate / 100 : rate, percent ? money(rate) + "%" : "Flat");
            }
        return "0.00(0%)";
    }

    /** A recorded recharge, or a seeded earlier one (kind "history"), by its id; null if none. */
    static Map<String, String> find(String rechargeId) {
        Map<String, String> t = State.first("recharge", "RechargeId", rechargeId);
        return t != null ? t : State.first("history", "RechargeId", rechargeId);
    }

    /** "com <rechargeid> <pin> <remark…>": a complaint on one of the caller's recharges. */
    static String complaint(StubServer.Req r) {
        String[] w = r.words();
        if (w.length < 3) return "Invalid Request Format.";
        Map<String, String> u = r.authUser(w[2]);
        if (u == null) return Account.BAD_LOGIN;
        Map<String, String> t = find(w[1]);
        if (t == null || !u.get("mobile").equals(t.get("user"))) return "Invalid Recharge ID " + w[1] + ".";
        String remark = w.length > 3 ? String.join(" ", java.util.Arrays.copyOfRange(w, 3, w.length)).replace('+', ' ') : "NA";
        Map<String, String> c = State.add("complaint", rec("Id", State.newId(6), "RechargeId", w[1], "Status", "Pending",
                "ComplainRemark", remark, "ResolveRemark", "", "ComplainDate", date(System.currentTimeMillis()),
                "ResolveDate", "", "user", u.get("mobile")));
        return "Complaint registered for Recharge ID " + w[1] + ". Complaint ID: " + c.get("Id");
    }

    /** {Status, Message, Data:[recharge…]}: the caller's recharges of the wallet (DMR with Balance=DMR), newest first. */
    static String last(StubServer.Req r) {
        Map<String, String> u = r.authUser();
        if (u == null) return fail(Account.BAD_LOGIN);
        int size = r.p("PageSize").isEmpty() ? 10 : Integer.parseInt(r.p("PageSize"));
        List<Map<String, String>> out = new ArrayList<>();
        for (String kind : new String[] {"recharge", "history"}) {
            List<Map<String, String>> all = State.find(kind, "user", u.get("mobile"));
            for (int i = all.size() - 1; i >= 0 && out.size() < size; i--)
                if (Reports.dmr(all.get(i)) == r.dmr()) out.add(all.get(i));
        }
        if (out.isEmpty()) return fail("No Transaction Found.");
        return ok("Success", out);
    }

    // ---------------------------------------------------------------- SubMFetchService

    /** The Url parameter "clientmob=…|clientpin=…|ApiAuthKey=…|tel=…|operator=…" as a map, or null if the PIN is wrong. */
    static Map<String, String> url(StubServer.Req r) {
        Map<String, String> m = new LinkedHashMap<>();
        for (String kv : r.p("Url").split("\\|")) {
            int eq = kv.indexOf('=');
            if (eq > 0) m.put(kv.substring(0, eq), kv.substring(eq + 1));
        }
        Map<String, String> u = State.user(m.get("clientmob"));
        return u != null && u.get("pin").equals(m.get("clientpin")) ? m : null;
    }

    /** {"records":{"Operator","Circle"}} of the longest seeded prefix of tel. */
    static String check(StubServer.Req r, String kind) {
        Map<String, String> m = url(r);
        if (m == null) return json(obj("status", "False", "message", Account.BAD_LOGIN));
        String tel = m.getOrDefault("tel", "");
        Map<String, String> best = null;
        for (Map<String, String> p : State.list(kind))
            if (tel.startsWith(p.get("prefix")) && (best == null || p.get("prefix").length() > best.get("prefix").length())) best = p;
        if (best == null) return json(obj("status", "False", "message", "Operator not found for " + tel));
        return json(obj("records", obj("Operator", best.get("Operator"), "Circle", best.getOrDefault("Circle", ""))));
    }

    static String roffer(StubServer.Req r) {
        Map<String, String> m = url(r);
        if (m == null) return json(obj("status", "False", "message", Account.BAD_LOGIN));
        List<Object> offers = new ArrayList<>();
        for (Map<String, String> o : State.find("roffer", "operator", m.getOrDefault("operator", "")))
            offers.add(obj("rs", o.get("rs"), "desc", o.get("desc")));
        return json(obj("tel", m.getOrDefault("tel", ""), "operator", m.getOrDefault("operator", ""), "records", offers));
    }

    /** {"records":{"<category>":[{rs, desc, validity, last_update}]…}} of the operator in the circle. */
    static String simple(StubServer.Req r) {
        Map<String, String> m = url(r);
        if (m == null) return json(obj("status", "False", "message", Account.BAD_LOGIN));
        Map<String, Object> cats = new LinkedHashMap<>();
        for (Map<String, String> p : State.find("plan", "operator", m.getOrDefault("operator", "")))
            if (p.get("circle").equals(m.get("cricle")))
                ((List<Object>) cats.computeIfAbsent(p.get("category"), k -> new ArrayList<>())).add(
                        obj("rs", p.get("rs"), "desc", p.get("desc"), "validity", p.get("validity"), "last_update", p.get("last_update")));
        if (cats.isEmpty()) return json(obj("status", "False", "message", "Plan not found"));
        return json(obj("records", cats));
    }

    /** {"records":{"Plan":[{rs:{"1 MONTHS"…}, desc, plan_name, last_update}], "Add-On Pack":[…]}}. */
    static String dthPlans(StubServer.Req r) {
        Map<String, String> m = url(r);
        if (m == null) return json(obj("status", "False", "message", Account.BAD_LOGIN));
        Map<String, Object> cats = new LinkedHashMap<>();
        for (Map<String, String> p : State.find("dthplan", "operator", m.getOrDefault("operator", ""))) {
            Map<String, Object> rs = new LinkedHashMap<>();
            for (String d : new String[] {"1 MONTHS", "3 MONTHS", "6 MONTHS", "1 YEAR"}) if (p.containsKey(d)) rs.put(d, p.get(d));
            ((List<Object>) cats.computeIfAbsent(p.get("category"), k -> new ArrayList<>())).add(
                    obj("rs", rs, "desc", p.get("desc"), "plan_name", p.get("plan_name"), "last_update", p.get("last_update")));
        }
        if (cats.isEmpty()) return json(obj("status", "False", "message", "Plan not found"));
        return json(obj("records", cats));
    }

    static Map<String, String> customer(Map<String, String> m) {
        Map<String, String> c = State.first("dthcustomer", "tel", m.getOrDefault("tel", ""));
        return c != null && c.get("operator").equalsIgnoreCase(m.getOrDefault("operator", "")) ? c : null;
    }

    /** {tel, operator, records:[{MonthlyRecharge, Balance, customerName, status, NextRechargeDate, planname}]}. */
    static String dthInfo(StubServer.Req r) {
        Map<String, String> m = url(r);
        if (m == null) return json(obj("status", "False", "message", Account.BAD_LOGIN));
        Map<String, String> c = customer(m);
        if (c == null) return json(obj("tel", m.getOrDefault("tel", ""), "operator", m.getOrDefault("operator", ""), "status", "False"));
        return json(obj("tel", c.get("tel"), "operator", c.get("operator"), "records", List.of(obj("MonthlyRecharge",
                c.get("MonthlyRecharge"), "Balance", c.get("Balance"), "customerName", c.get("customerName"), "status",
                c.get("status"), "NextRechargeDate", c.get("NextRechargeDate"), "planname", c.get("planname")))));
    }

    /** {"records":{desc, customerName}}; recorded as kind "dthheavy". */
    static String dthHeavy(StubServer.Req r) {
        Map<String, String> m = url(r);
        if (m == null) return json(obj("status", "False", "message", Account.BAD_LOGIN));
        Map<String, String> c = customer(m);
        if (c == null) return json(obj("status", "False", "message", "Customer not found"));
        State.add("dthheavy", rec("tel", c.get("tel"), "operator", c.get("operator"), "user", m.get("clientmob")));
        return json(obj("records", obj("desc", "Heavy refresh sent to " + c.get("tel"), "customerName", c.get("customerName"))));
    }

    // ---------------------------------------------------------------- postpaid bill

    /** {status, message, name, amount, billdate, duedate} of the seeded bill of servicename + accountNumber. */
    static String billFetch(StubServer.Req r) {
        for (Map<String, String> b : State.find("bill", "accountNumber", r.p("accountNumber").trim()))
            if (b.get("servicename").equalsIgnoreCase(r.p("servicename").trim()))
                return json(obj("status", "true", "message", "Bill fetched successfully", "name", b.get("name"),
                        "amount", b.get("amount"), "billdate", b.get("billdate"), "duedate", b.get("duedate")));
        return json(obj("status", "false", "message", "No bill found for " + r.p("accountNumber")));
    }

    // ---------------------------------------------------------------- DTH booking (APIAndroid.aspx)

    /** "id,name#id,name#" and a line end, as the page writes it (DTHBookingActivity reads all but the piece after the last #). */
    static String bookOperators(StubServer.Req r) {
        if (r.authUser() == null) return Account.BAD_LOGIN;
        StringBuilder sb = new StringBuilder();
        for (Map<String, String> o : State.list("dthbookop")) sb.append(o.get("id")).append(',').append(o.get("name")).append('#');
        return sb.append("\r\n").toString();
    }

    /** "name,amount,offer#…#" of the operator's schemes, and a line end. */
    static String bookSchemes(StubServer.Req r) {
        if (r.authUser() == null) return Account.BAD_LOGIN;
        StringBuilder sb = new StringBuilder();
        for (Map<String, String> o : State.find("dthscheme", "ServiceId", r.p("ServiceId")))
            sb.append(o.get("name")).append(',').append(o.get("amount")).append(',').append(o.get("offer")).append('#');
        return sb.append("\r\n").toString();
    }

    /** POST Cmd=DTHBook: recorded as kind "dthbooking". */
    static String dthBook(StubServer.Req r) {
        Map<String, String> u = r.authUser();
        if (u == null) return Account.BAD_LOGIN;
        Map<String, String> op = State.first("dthbookop", "id", r.p("ServiceId"));
        if (op == null) return "Invalid Operator.";
        Map<String, String> b = State.add("dthbooking", rec("Id", State.newId(6), "user", u.get("mobile"),
                "Operator", op.get("name"), "SchemeName", r.p("SchemeName"), "Amount", r.p("Amount"),
                "offerddetails", r.p("offerddetails"), "Name", r.p("Name"), "ReqMobileno", r.p("ReqMobileno"),
                "AltMobileno", r.p("AltMobileno"), "Address", r.p("Address"), "pincode", r.p("pincode")));
        return "DTH Booking Request Accepted. Booking ID: " + b.get("Id") + " (" + op.get("name") + ", " + b.get("SchemeName") + ")";
    }

    // ---------------------------------------------------------------- postpaid booking (BaseActivity)

    static String ppList(StubServer.Req r, String kind, String field) {
        if (r.authUser() == null) return fail(Account.BAD_LOGIN);
        List<Object> out = new ArrayList<>();
        for (Map<String, String> c : State.list(kind)) out.add(obj(field, c.get(field)));
        return ok("Success", out);
    }

    static String ppServices(StubServer.Req r) {
        if (r.authUser() == null) return fail(Account.BAD_LOGIN);
        List<Object> out = new ArrayList<>();
        for (Map<String, String> s : State.find("ppservice", "City", r.p("City")))
            if (s.get("Type").equals(r.p("Type"))) out.add(obj("Id", s.get("Id"), "PostPaidServiceName", s.get("PostPaidServiceName")));
        if (out.isEmpty()) return fail("No Service Found for " + r.p("City") + ".");
        return ok("Success", out);
    }

    static Map<String, String> ppService(StubServer.Req r, String name) {
        for (Map<String, String> s : State.find("ppservice", "City", r.p("City")))
            if (s.get("Type").equals(r.p("Type")) && s.get("PostPaidServiceName").equals(name)) return s;
        return null;
    }

    static String ppAmount(StubServer.Req r) {
        if (r.authUser() == null) return fail(Account.BAD_LOGIN);
        Map<String, String> s = ppService(r, r.p("PPService"));
        if (s == null) return fail("Invalid Postpaid Service.");
        return ok("Success", List.of(obj("Amount", s.get("Amount"))));
    }

    static String ppBook(StubServer.Req r) throws Exception {
        Map<String, String> u = r.authUser();
        if (u == null) return Account.BAD_LOGIN;
        Map<String, String> s = ppService(r, r.p("ppService"));
        if (s == null || !s.get("Id").equals(r.p("ppServiceId"))) return "Invalid Postpaid Service.";
        long appointment = new SimpleDateFormat("MM/dd/yyyy", Locale.ROOT).parse(r.p("AppointmentDate")).getTime();
        Map<String, String> b = State.add("ppbooking", rec("Id", State.newId(6), "user", u.get("mobile"),
                "MobileNo", r.p("CustMobileNo"), "AltMobileNo", r.p("AltMobileNo"), "Amount", r.p("Amount"),
                "ApproveAmount", "0", "UserType", r.p("Type"), "EixstingMobileno", r.p("ExistMobileNo"),
                "EixstingPostPaidServiceName", r.p("CurrentService"), "city", r.p("City"), "Name", r.p("Name"),
                "Address", r.p("Address"), "pincode", r.p("Pincode"), "PostPaidServiceName", r.p("ppService"),
                "Landmark", r.p("Landmark"), "TimeSlot", r.p("Time"), "Remark", r.p("Remark"), "Status", "0",
                "CreatedDate", date(System.currentTimeMillis()), "AppointmentDate", date(appointment),
                "AppointmentStatus", "Pending"));
        return "Postpaid Booking Successful. Booking ID: " + b.get("Id");
    }

    static String ppBookings(StubServer.Req r) {
        Map<String, String> u = r.authUser();
        if (u == null) return fail(Account.BAD_LOGIN);
        List<Map<String, String>> out = State.find("ppbooking", "user", u.get("mobile"));
        if (out.isEmpty()) return fail("No Booking Found.");
        return ok("Success", out);
    }
}
