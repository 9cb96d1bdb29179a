/*
 * Stub server area (stand-in for the recharge server): reports, wallet lists and downline administration.
 * Reports (statement, daily statement, recharge report, commissions, refunds, credit/debit lists, FOS
 * statement, dashboard, outstanding), the text commands Last5, srcmob, crlist, dblist, comstatus,
 * chgpin, TFR, RET; complaints; the child tree; payment requests and their processing; states, cities
 * and downline registration (RegAc).
 * Data: the user's wallet movements (kind "ledger": user, dmr, date, PaymentTypeId 1 balance, 3 commission,
 * 4 revert, 5 refund, 6 surcharge, PaymentType Credit|Debit, Amount, OpeningBal, ClosingBal, other, Remark,
 * PayTrfId) and the recharges (kind "recharge", recorded by the recharge area: user, RechargeId,
 * ServiceName, MobileNo, Amount, Status, CreatedDate, OperatorId, OpeningBal, ClosingBal, Commission,
 * wallet DMR or ""; earlier ones seeded as kind "history"), complaints (kind "complaint", raised by the recharge area's "com" command), payment requests ("payreq"), banks ("bank"), states and cities.
 * Users may have parent (the upline's mobile), userid, outstanding and advcomm (advance commission %).
 */
package server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static server.StubServer.fail;
import static server.StubServer.json;
import static server.StubServer.money;
import static server.StubServer.obj;
import static server.StubServer.ok;

class Reports {

    static void register(StubServer s) {
        s.route("APIAndroid.aspx#Statement", Reports::statement);
        s.route("APIAndroid.aspx#DailyStatement", Reports::dailyStatement);
        s.route("APIAndroid.aspx#RechargeReport", Reports::rechargeReport);
        s.route("APIAndroid.aspx#FosStatement", Reports::fosStatement);
        s.route("AndroidApi.asmx/DateWiseCommission", Reports::dateWiseCommission);
        s.route("AndroidApi.asmx/OperatorCommission", r -> r.authUser() == null ? fail(Account.BAD_LOGIN) : ok("Success", State.list("commission")));
        s.route("AndroidApi.asmx/RefundReport", Reports::refundReport);
        s.route("AndroidApi.asmx/RefundReportDMR", Reports::refundReport);
        s.route("AndroidApi.asmx/CreditList", r -> crDrList(r, "Credit"));
        s.route("AndroidApi.asmx/CreditListDMR", r -> crDrList(r, "Credit"));
        s.route("AndroidApi.asmx/DebitList", r -> crDrList(r, "Debit"));
        s.route("AndroidApi.asmx/DebitListDMR", r -> crDrList(r, "Debit"));
        s.route("APIs.aspx#crlist", r -> crDrText(r, "Credit"));
        s.route("APIs.aspx#dblist", r -> crDrText(r, "Debit"));
        s.route("APIs.aspx#Last5", Reports::last5);
        s.route("APIs.aspx#srcmob", Reports::srcmob);
        s.route("APIs.aspx#comstatus", Reports::complaintStatus);
        s.route("AndroidApi.asmx/UserwiseComplainDMR", Reports::complaintList);
        s.route("APIs.aspx#chgpin", Reports::changePin);
        s.route("AndroidApi.asmx/GetchiledTree", Reports::childTree);
        s.route("APIAndroid.aspx#GETCHILD", Reports::children);
        s.route("APIs.aspx#TFR", r -> transfer(r, false));
        s.route("APIs.aspx#RET", r -> transfer(r, true));
        s.route("APIAndroid.aspx#BNM", r -> banks(r, false));
        s.route("APIAndroid.aspx#BNMADMIN", r -> banks(r, true));
        for (String cmd : new String[]{"PayReq", "PayReqAdmin", "PayReqDMR", "PayReqAdminDMR"})
            s.route("APIAndroid.aspx#" + cmd, Reports::paymentRequest);
        s.route("AndroidApi.asmx/ChiledPaymentRequestList", Reports::childRequests);
        s.route("AndroidApi.asmx/ChiledPaymentRequestListDMR", Reports::childRequests);
        s.route("AndroidApi.asmx/PaymentRequestList", Reports::myRequests);
        s.route("AndroidApi.asmx/PaymentRequestListDMR", Reports::myRequests);
        s.route("AndroidApi.asmx/GetDownlineOutstandingList", Reports::downlineOutstanding);
        s.route("AndroidApi.asmx/OutstadingBalance", r -> r.authUser() == null ? fail(Account.BAD_LOGIN)
                : ok("Success", List.of(obj("Outstatding", r.authUser().getOrDefault("outstanding", "0")))));
        s.route("AndroidApi.asmx/PaymentRequestProcessNew", Reports::processRequest);
        s.route("AndroidApi.asmx/statelist", r -> ok("Success", State.list("state")));
        s.route("AndroidApi.asmx/citylist", r -> ok("Success", State.find("city", "StateId", r.p("StateId"))));
        s.route("APIAndroid.aspx#RegAc", Reports::register);
        s.route("AndroidApi.asmx/DashboardDetails", Reports::dashboard);
        s.route("AndroidApi.asmx/DashboardDetailsDMR", Reports::dashboard);
    }

    // ---------------------------------------------------------------- dates and movements

    static final String DAY = "yyyy-MM-dd", TIME = "yyyy-MM-dd HH:mm:ss";

    static String fmt(String pattern, long ms) {
        return new SimpleDateFormat(pattern).format(new Date(ms));
    }

    /** A record's time: CreatedDate or CreateDate "/Date(ms…)/" or date "yyyy-MM-dd HH:mm:ss". */
    static long ms(Map<String, String> rec) {
        String d = rec.getOrDefault("CreatedDate", rec.getOrDefault("CreateDate", ""));
        if (d.contains("(")) return Long.parseLong(d.replaceAll("^.*\\((\\d+).*$", "$1"));
        try {
            return new SimpleDateFormat(TIME).parse(rec.getOrDefault("date", "")).getTime();
        } catch (Exception e) {
            return 0;
        }
    }

    /** A request date (yyyy-MM-dd…, or MM-dd-yyyy) as yyyy-MM-dd. */
    static String day(String d) {
        d = d.trim();
        return d.matches("\\d\\d-\\d\\d-\\d{4}.*") ? d.substring(6, 10) + "-" + d.substring(0, 5) : d.length() > 10 ? d.substring(0, 10) : d;
    }

    static boolean within(long ms, String start, String end) {
        String d = fmt(DAY, ms);
        return d.compareTo(day(start)) >= 0 && d.compareTo(day(end)) <= 0;
    }

    static double num(String v) {
        try {
            return Double.parseDouble(v == null ? "" : v.replaceAll("\\(.*", "").trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static boolean dmr(Map<String, String> rec) {
        return "true".equalsIgnoreCase(rec.get("dmr")) || "DMR".equalsIgnoreCase(rec.get("wallet"));
    }

    static String name(String mobile) {
        Map<String, String> u = State.user(mobile);
        return u == null ? mobile : u.get("name");
    }

    /** The user's recharges on one wallet (the seeded earlier ones and those recorded), oldest first. */
    static List<Map<String, String>> recharges(Map<String, String> u, boolean dmr) {
        List<Map<String, String>> out = new ArrayList<>();
        for (String kind : new String[]{"history", "recharge"})
            for (Map<String, String> rec : State.find(kind, "user", u.get("mobile"))) if (dmr(rec) == dmr) out.add(rec);
        out.sort((a, b) -> Long.compare(ms(a), ms(b)));
        return out;
    }

    static boolean failed(Map<String, String> rec) {
        return rec.getOrDefault("Status", "").toLowerCase().matches(".*(fail|refund).*");
    }

    /** Every movement of the user's wallet, oldest first: the ledger, and a debit (type 2) for each recharge. */
    static List<Map<String, String>> movements(Map<String, String> u, boolean dmr) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> m : State.find("ledger", "user", u.get("mobile"))) if (dmr(m) == dmr) out.add(m);
        for (Map<String, String> rec : recharges(u, dmr)) {
            Map<String, String> m = new LinkedHashMap<>(rec);
            m.put("PaymentTypeId", "2");
            m.put("PaymentType", "Debit");
            m.put("other", rec.getOrDefault("MobileNo", ""));
            m.put("Remark", "Recharge " + rec.getOrDefault("ServiceName", "") + " " + rec.getOrDefault("MobileNo", ""));
            out.add(m);
        }
        out.sort((a, b) -> Long.compare(ms(a), ms(b)));
        return out;
    }

    /** Moves an amount in or out of a wallet and writes it to the ledger. */
    static Map<String, String> move(Map<String, String> u, boolean dmr, double amount, int typeId, String other, String remark, String trfId) {
        double open = State.balance(u, dmr);
        State.addBalance(u, dmr, amount);
        Map<String, String> m = new LinkedHashMap<>();
        m.put("user", u.get("mobile"));
        m.put("dmr", String.valueOf(dmr));
        m.put("date", fmt(TIME, System.currentTimeMillis()));
        m.put("PaymentTypeId", String.valueOf(typeId));
        m.put("PaymentType", amount >= 0 ? "Credit" : "Debit");
        m.put("Amount", money(Math.abs(amount)));
        m.put("OpeningBal", money(open));
        m.put("ClosingBal", money(State.balance(u, dmr)));
        m.put("other", other);
        m.put("Remark", remark);
        m.put("PayTrfId", trfId);
        return State.add("ledger", m);
    }

    static final String[] TYPE_NAMES = {"", "Balance", "Recharge", "Commission", "Revert", "Refund", "Surcharge"};

    // ---------------------------------------------------------------- reports

    /** APIAndroid.aspx Cmd=Statement: bare array of the movements between the dates. */
    static String statement(StubServer.Req r) {
        Map<String, String> u = r.authUser();
        List<Object> rows = new ArrayList<>();
        if (u != null) for (Map<String, String> m : movements(u, r.dmr())) {
            if (!within(ms(m), r.p("StartDate"), r.p("EndDate"))) continue;
            rows.add(obj("CreateDate", "/Date(" + ms(m) + "+0530)/", "Remark", m.get("Remark"), "PaymentType", m.get("PaymentType"),
                    "Amount", (long) num(m.get("Amount")), "UserAmount", num(m.get("ClosingBal")),
                    "PaymentTypeId", Integer.parseInt(m.get("PaymentTypeId")), "UserName", name(m.getOrDefault("other", "")),
                    "MobileNo", m.getOrDefault("other", ""), "RechargeId", m.getOrDefault("RechargeId", "0"),
                    "PayTrfId", (long) num(m.getOrDefault("PayTrfId", "0"))));
        }
        return json(rows);
    }

    /** APIAndroid.aspx Cmd=DailyStatement: one row a day with the day's sums in and out by kind. */
    static String dailyStatement(StubServer.Req r) {
        Map<String, String> u = r.authUser();
        Map<String, Map<String, Object>> days = new LinkedHashMap<>();
        if (u != null) for (Map<String, String> m : movements(u, r.dmr())) {
            long t = ms(m);
            if (!within(t, r.p("StartDate"), r.p("EndDate"))) continue;
            Map<String, Object> d = days.computeIfAbsent(fmt(DAY, t), k -> {
                Map<String, Object> row = obj("CreatedDate", "/Date(" + t + "+0000)/", "OpeningBal", m.get("OpeningBal"));
                for (String f : new String[]{"BookingIn", "ComPayIn", "ComPayOut", "PaymentIn", "PaymentOut", "RefundIn", "RefundOut",
                        "RevertIn", "RevertOut", "SurchargeIn", "SurchargeOut"}) row.put(f, "0");
                return row;
            });
            int type = Integer.parseInt(m.get("PaymentTypeId"));
            boolean in = m.get("PaymentType").equals("Credit");
            String f = type == 2 ? "BookingIn" : type == 3 ? "ComPay" : type == 4 ? "Revert" : type == 5 ? "Refund" : type == 6 ? "Surcharge" : "Payment";
            if (type != 2) f += in ? "In" : "Out";
            d.put(f, money(num((String) d.get(f)) + num(m.get("Amount"))));
            d.put("ClosingBal", m.get("ClosingBal"));
        }
        return json(days.values());
    }

    /** APIAndroid.aspx Cmd=RechargeReport: bare array of the recharges between the dates. */
    static String rechargeReport(StubServer.Req r) {
        Map<String, String> u = r.authUser();
        List<Object> rows = new ArrayList<>();
        if (u != null) for (Map<String, String> rec : recharges(u, r.dmr()))
            if (within(ms(rec), r.p("StartDate"), r.p("EndDate"))) rows.add(rec);
        return json(rows);
    }

    /** APIAndroid.aspx Cmd=FosStatement: bare array of the FOS user's movements between the dates. */
    static String fosStatement(StubServer.Req r) {
        Map<String, String> u = r.authUser();
        List<Object> rows = new ArrayList<>();
        if (u != null) for (Map<String, String> m : movements(u, r.dmr())) {
            if (!within(ms(m), r.p("StartDate"), r.p("EndDate"))) continue;
            int type = Integer.parseInt(m.get("PaymentTypeId"));
            rows.add(obj("Id", rows.size() + 1, "CreateDate", "/Date(" + ms(m) + "+0530)/", "Remark", m.get("Remark"),
                    "Type", TYPE_NAMES[type], "PaymentTypeId", type, "PaymentType", m.get("PaymentType"),
                    "Amount", num(m.get("Amount")), "UserAmount", num(m.get("ClosingBal")), "UserName", name(m.getOrDefault("other", "")),
                    "TransactionType", m.get("PaymentType").equals("Credit") ? 1 : 2, "RechargeId", 0,
                    "PayTrfId", (long) num(m.getOrDefault("PayTrfId", "0")), "RechargeInfo", type == 2 ? m.get("Remark") : "",
                    "PayTransferInfo", type == 2 ? "" : m.get("Remark"), "MobileNo", m.getOrDefault("other", ""),
                    "POSName", u.get("name"), "OpeningBal", num(m.get("OpeningBal")),
                    "difference", num(m.get("ClosingBal")) - num(m.get("OpeningBal"))));
        }
        return json(rows);
    }

    /** AndroidApi.asmx/DateWiseCommission (Date=MM-dd-yyyy): the day's successful recharges by operator. */
    static String dateWiseCommission(StubServer.Req r) {
        Map<String, String> u = r.authUser();
        if (u == null) return fail(Account.BAD_LOGIN);
        Map<String, Map<String, Object>> ops = new LinkedHashMap<>();
        for (Map<String, String> rec : recharges(u, r.dmr())) {
            if (failed(rec) || !within(ms(rec), r.p("Date"), r.p("Date"))) continue;
            Map<String, Object> o = ops.computeIfAbsent(rec.get("ServiceName"),
                    k -> obj("ServiceName", k, "RechargeAmount", "0", "Commission", "0", "SurCharge", "0"));
            o.put("RechargeAmount", money(num((String) o.get("RechargeAmount")) + num(rec.get("Amount"))));
            o.put("Commission", money(num((String) o.get("Commission")) + num(rec.get("Commission"))));
            o.put("SurCharge", money(num((String) o.get("SurCharge")) + num(rec.get("PersonalSurcharge"))));
        }
        return ok("Success", new ArrayList<>(ops.values()));
    }

    /** AndroidApi.asmx/RefundReport(DMR): the failed recharges, refunded to the wallet. */
    static String refundReport(StubServer.Req r) {
        Map<String, String> u = r.authUser();
        if (u == null) return fail(Account.BAD_LOGIN);
        List<Object> rows = new ArrayList<>();
        for (Map<String, String> rec : recharges(u, r.dmr())) {
            if (!failed(rec)) continue;
            double close = num(rec.get("ClosingBal"));
            rows.add(obj("CreditCreatedDate", "/Date(" + ms(rec) + ")/", "CreditAmount", rec.get("Amount"),
                    "OpeningBal", money(close), "ClosingBal", money(close + num(rec.get("Amount"))),
                    "RechargeType", rec.getOrDefault("RechargeType", "Recharge"), "ServiceName", rec.get("ServiceName"),
                    "MobileNo", rec.get("MobileNo"), "Amount", rec.get("Amount"), "Status", rec.get("Status"),
                    "RechargeId", rec.get("RechargeId"), "UserName", u.get("name"), "Remark", "Refund",
                    "Reason", rec.getOrDefault("Reason", "")));
        }
        return ok("Success", rows);
    }

    /** AndroidApi.asmx/CreditList(DMR), DebitList(DMR): the wallet's balance credits or debits. */
    static String crDrList(StubServer.Req r, String kind) {
        Map<String, String> u = r.authUser();
        if (u == null) return fail(Account.BAD_LOGIN);
        List<Object> rows = new ArrayList<>();
        for (Map<String, String> m : movements(u, r.dmr())) {
            if (!kind.equals(m.get("PaymentType")) || m.get("PaymentTypeId").equals("2")) continue;
            rows.add(0, obj("Amount", m.get("Amount"), "CurrentAmount", m.get("ClosingBal"), "Remark", m.get("Remark"),
                    "UserName", u.get("name"), "RechargeId", m.getOrDefault("PayTrfId", ""),
                    "CreditTypeName", kind, "PaymentTypeName", TYPE_NAMES[Integer.parseInt(m.get("PaymentTypeId"))],
                    "CreatedDate", "/Date(" + ms(m) + ")/", kind.equals("Credit") ? "DebitUserName" : "CreditUserName",
                    name(m.getOrDefault("other", ""))));
        }
        return ok("Success", rows);
    }

    /** crlist <pin>, dblist <pin>: Amount*CurrentAmt*TxnType*UserName*PaymentType*PostingDate*Remarks<br>… */
    static String crDrText(StubServer.Req r, String kind) {
        Map<String, String> u = r.authUser(r.word(1));
        if (u == null) return "Invalid PIN.";
        StringBuilder sb = new StringBuilder();
        for (Map<String, String> m : movements(u, r.dmr())) {
            if (!kind.equals(m.get("PaymentType")) || m.get("PaymentTypeId").equals("2")) continue;
            sb.insert(0, String.join("*", m.get("Amount"), m.get("ClosingBal"), kind, name(m.getOrDefault("other", "")),
                    TYPE_NAMES[Integer.parseInt(m.get("PaymentTypeId"))], fmt(TIME, ms(m)), m.get("Remark")) + "<br>");
        }
        return sb.length() == 0 ? "No " + kind + " Transaction Found." : sb.toString();
    }

    /** One recharge as the text commands send it: Status:x*TxnID*Mobile*Operator*OpeningBal*Amount*ClosingBal*Commission*DateTime. */
    static String txnText(Map<String, String> rec) {
        return String.join("*", "Status:" + rec.get("Status"), rec.get("RechargeId"), rec.get("MobileNo"), rec.get("ServiceName"),
                rec.getOrDefault("OpeningBal", "0"), rec.get("Amount"), rec.getOrDefault("ClosingBal", "0"),
                rec.getOrDefault("Commission", "0"), fmt(TIME, ms(rec))) + "<br>";
    }

    /** Last5 <pin>: the last 10 recharges, newest first. */
    static String last5(StubServer.Req r) {
        Map<String, String> u = r.authUser(r.word(1));
        if (u == null) return "Invalid PIN.";
        StringBuilder sb = new StringBuilder();
        List<Map<String, String>> l = recharges(u, r.dmr());
        for (int i = l.size() - 1; i >= 0 && i >= l.size() - 10; i--) sb.append(txnText(l.get(i)));
        return sb.length() == 0 ? "No Transaction Found." : sb.toString();
    }

    /** srcmob <mobile> <pin>: the recharges of that number, newest first. */
    static String srcmob(StubServer.Req r) {
        Map<String, String> u = r.authUser(r.word(2));
        if (u == null) return "Invalid PIN.";
        StringBuilder sb = new StringBuilder();
        for (Map<String, String> rec : recharges(u, r.dmr()))
            if (rec.get("MobileNo").equals(r.word(1))) sb.insert(0, txnText(rec));
        return sb.length() == 0 ? "No Recharge Found for " + r.word(1) + "." : sb.toString();
    }

    // ---------------------------------------------------------------- complaints

    /** comstatus <ComplaintId> <pin>. */
    static String complaintStatus(StubServer.Req r) {
        Map<String, String> u = r.authUser(r.word(2));
        if (u == null) return "Invalid PIN.";
        Map<String, String> c = State.first("complaint", "Id", r.word(1));
        if (c == null || !u.get("mobile").equals(c.get("user"))) return "Invalid Complaint Id " + r.word(1) + ".";
        return "Complaint Id " + c.get("Id") + " (Recharge Id " + c.get("RechargeId") + ") : "
                + (c.get("Status").equals("2") ? "Solved. " + c.get("ResolveRemark") : "Pending.");
    }

    /** AndroidApi.asmx/UserwiseComplainDMR: the user's complaints on the wallet's recharges and transfers, Data a real array. */
    static String complaintList(StubServer.Req r) {
        Map<String, String> u = r.authUser();
        if (u == null) return fail(Account.BAD_LOGIN);
        List<Object> rows = new ArrayList<>();
        for (Map<String, String> c : State.find("complaint", "user", u.get("mobile"))) {
            Map<String, String> t = Recharge.find(c.get("RechargeId"));
            if (t == null || dmr(t) != r.dmr()) continue;
            Map<String, String> row = new LinkedHashMap<>(c);
            row.remove("user");
            rows.add(0, row);
        }
        return ok("Success", rows);
    }

    /** chgpin <old> <new>. */
    static String changePin(StubServer.Req r) {
        Map<String, String> u = r.authUser(r.word(1));
        if (u == null) return "Invalid Old PIN.";
        if (!r.word(2).matches("\\d{4}")) return "Invalid New PIN.";
        u.put("pin", r.word(2));
        return "Your PIN change successfully.";
    }

    // ---------------------------------------------------------------- downline and transfers

    static List<Map<String, String>> childrenOf(String mobile) {
        return State.find("user", "parent", mobile);
    }

    /** AndroidApi.asmx/GetchiledTree: children of the user (or of UserMobileNo, a user below them). */
    static String childTree(StubServer.Req r) {
        Map<String, String> u = r.authUser();
        if (u == null) return fail(Account.BAD_LOGIN);
        String of = r.p("UserMobileNo").isEmpty() ? u.get("mobile") : r.p("UserMobileNo");
        List<Object> rows = new ArrayList<>();
        for (Map<String, String> c : childrenOf(of)) {
            String[] n = c.get("name").split(" ", 2);
            rows.add(obj("UserId", c.getOrDefault("userid", c.get("mobile")), "UserName", c.getOrDefault("username", c.get("mobile")),
                    "FirstName", n[0], "LastName", n.length > 1 ? n[1] : "", "MobileNo", c.get("mobile"),
                    "Balance", money(State.balance(c, false)), "DmrBalance", money(State.balance(c, true))));
        }
        return rows.isEmpty() ? fail("Child not available.") : ok("Success", rows);
    }

    /** APIAndroid.aspx Cmd=GETCHILD: name,mobile,balance#… */
    static String children(StubServer.Req r) {
        Map<String, String> u = r.authUser();
        if (u == null) return Account.BAD_LOGIN;
        StringBuilder sb = new StringBuilder();
        for (Map<String, String> c : childrenOf(u.get("mobile")))
            sb.append(c.get("name")).append(',').append(c.get("mobile")).append(',').append(money(State.balance(c, false))).append('#');
        return sb.toString();
    }

    /** TFR <mobile> <amount> <pin> (to a downline), RET <mobile> <amount> <pin> (back from it); &Balance=DMR: DMR wallets. */
    static String transfer(StubServer.Req r, boolean revert) {
        Map<String, String> u = r.authUser(r.word(3));
        if (u == null) return "Invalid PIN.";
        Map<String, String> child = State.user(r.word(1));
        if (child == null || !u.get("mobile").equals(child.get("parent"))) return "Mobile Number " + r.word(1) + " is not in your downline.";
        double amt = num(r.word(2));
        if (amt <= 0) return "Invalid Amount.";
        Map<String, String> from = revert ? child : u, to = revert ? u : child;
        if (State.balance(from, r.dmr()) < amt) return revert ? "Insufficient Balance in " + r.word(1) + "." : "Insufficient Balance.";
        String id = State.newId(8);
        int type = revert ? 4 : 1;
        move(from, r.dmr(), -amt, type, to.get("mobile"), (revert ? "Revert to " : "Transfer to ") + to.get("mobile"), id);
        move(to, r.dmr(), amt, type, from.get("mobile"), (revert ? "Revert from " : "Transfer from ") + from.get("mobile"), id);
        return (revert ? "Revert Successfully. Rs " + money(amt) + " reverted from " : "Balance Transfer Successfully. Rs " + money(amt) + " transferred to ")
                + child.get("mobile") + ".</br>Your Balance is Rs " + money(State.balance(u, r.dmr()));
    }

    // ---------------------------------------------------------------- payment requests

    /** Cmd=BNM (the parent's banks) or BNMADMIN (the admin's): id,name#… */
    static String banks(StubServer.Req r, boolean admin) {
        Map<String, String> u = r.authUser();
        if (u == null) return Account.BAD_LOGIN;
        StringBuilder sb = new StringBuilder();
        for (Map<String, String> b : State.find("bank", "owner", admin ? "admin" : u.getOrDefault("parent", "admin")))
            sb.append(b.get("Id")).append(',').append(b.get("Name")).append('#');
        return sb.toString();
    }

    /** POST Cmd=PayReq, PayReqAdmin, PayReqDMR, PayReqAdminDMR: a request to the parent (or admin) for balance. */
    static String paymentRequest(StubServer.Req r) {
        Map<String, String> u = r.authUser();
        if (u == null) return Account.BAD_LOGIN;
        if (num(r.p("Amount")) <= 0) return "Invalid Amount.";
        Map<String, String> q = new LinkedHashMap<>();
        q.put("Id", State.newId(5));
        q.put("user", u.get("mobile"));
        q.put("parent", r.p("Cmd").contains("Admin") ? "admin" : u.getOrDefault("parent", "admin"));
        q.put("dmr", String.valueOf(r.p("Cmd").endsWith("DMR")));
        q.put("parentBankDetails", r.p("PBank"));
        q.put("ChildBankName", r.p("CBank"));
        q.put("ChildAccountNo", r.p("CAC"));
        q.put("TransferId", r.p("TID"));
        q.put("paymentType", r.p("PType"));
        q.put("Amount", money(num(r.p("Amount"))));
        q.put("ApproveAmount", "0");
        q.put("Remark", r.p("Remark"));
        q.put("paymentStatus", "0");
        q.put("CreateDate", "/Date(" + System.currentTimeMillis() + ")/");
        q.put("CreatedBy", u.getOrDefault("userid", u.get("mobile")));
        State.add("payreq", q);
        return "Payment Request of Rs " + q.get("Amount") + " Submitted Successfully. Request Id : " + q.get("Id");
    }

    static Map<String, String> byUserId(String id) {
        Map<String, String> c = State.first("user", "userid", id);
        return c != null ? c : State.user(id);
    }

    /** ChiledPaymentRequestList(DMR): the children's requests to the user between the dates. */
    static String childRequests(StubServer.Req r) {
        Map<String, String> u = r.authUser();
        if (u == null) return fail(Account.BAD_LOGIN);
        List<Object> rows = new ArrayList<>();
        for (Map<String, String> q : State.find("payreq", "parent", u.get("mobile"))) {
            if (dmr(q) != r.dmr() || !within(ms(q), r.p("StartDate"), r.p("EndDate"))) continue;
            Map<String, Object> row = new LinkedHashMap<>(q);
            row.put("Outstanding", byUserId(q.get("CreatedBy")).getOrDefault("outstanding", "0"));
            rows.add(0, row);
        }
        return ok("Success", rows);
    }

    /** PaymentRequestList(DMR): the user's own requests (other key names: PaymentType, PaymetStatus, CreatedDate, CreatedBY). */
    static String myRequests(StubServer.Req r) {
        Map<String, String> u = r.authUser();
        if (u == null) return fail(Account.BAD_LOGIN);
        List<Object> rows = new ArrayList<>();
        for (Map<String, String> q : State.find("payreq", "user", u.get("mobile"))) {
            if (dmr(q) != r.dmr()) continue;
            rows.add(0, obj("Id", q.get("Id"), "parentBankDetails", q.get("parentBankDetails"), "ChildBankName", q.get("ChildBankName"),
                    "ChildAccountNo", q.get("ChildAccountNo"), "TransferId", q.get("TransferId"), "PaymentType", q.get("paymentType"),
                    "Amount", q.get("Amount"), "ApproveAmount", q.get("ApproveAmount"), "Remark", q.get("Remark"),
                    "PaymetStatus", q.get("paymentStatus"), "Outstanding", u.getOrDefault("outstanding", "0"),
                    "CreatedDate", q.get("CreateDate"), "CreatedBY", q.get("CreatedBy")));
        }
        return ok("Success", rows);
    }

    /** GetDownlineOutstandingList: the child Cid (every child when empty) with outstanding and advance commission. */
    static String downlineOutstanding(StubServer.Req r) {
        Map<String, String> u = r.authUser();
        if (u == null) return fail(Account.BAD_LOGIN);
        List<Object> rows = new ArrayList<>();
        for (Map<String, String> c : childrenOf(u.get("mobile")))
            if (r.p("Cid").isEmpty() || r.p("Cid").equals(c.getOrDefault("userid", c.get("mobile"))))
                rows.add(obj("UserName", c.get("name"), "MobileNo", c.get("mobile"), "Outstatding", c.getOrDefault("outstanding", "0"),
                        "AdvanceCommision", c.getOrDefault("advcomm", "0")));
        return ok("Success", rows);
    }

    /**
     * PaymentRequestProcessNew: ProcessStatus 4 collect (the approved amount clears the child's outstanding),
     * 3 collect with transfer (the approved amount goes to the child's wallet), 5 partial (the transfer amount
     * goes to the wallet, the rest of the approved amount clears outstanding), 1 reject.
     */
    static String processRequest(StubServer.Req r) {
        Map<String, String> u = r.authUser();
        if (u == null) return Account.BAD_LOGIN;
        Map<String, String> q = State.first("payreq", "Id", r.p("PaymentReqId"));
        if (q == null || !u.get("mobile").equals(q.get("parent"))) return "Invalid Payment Request.";
        if (!q.get("paymentStatus").equals("0")) return "Payment Request already processed.";
        String st = r.p("ProcessStatus");
        Map<String, String> child = State.user(q.get("user"));
        boolean dmr = dmr(q);
        double appr = num(r.p("ApproveAmount")), bt = num(r.p("BalanceTransferAmount"));
        if (!st.equals("1") && appr <= 0) return "Invalid Approval Amount.";
        double tfr = st.equals("3") ? appr : st.equals("5") ? bt : 0;
        if (tfr > State.balance(u, dmr)) return "Insufficient Balance.";
        if (tfr > 0) {
            move(u, dmr, -tfr, 1, child.get("mobile"), "Payment Request " + q.get("Id"), q.get("Id"));
            move(child, dmr, tfr, 1, u.get("mobile"), "Payment Request " + q.get("Id"), q.get("Id"));
        }
        double collect = st.equals("4") ? appr : st.equals("5") ? Math.max(0, appr - bt) : 0;
        if (st.equals("5") && bt == appr) collect = num(child.getOrDefault("outstanding", "0"));
        child.put("outstanding", money(Math.max(0, num(child.getOrDefault("outstanding", "0")) - collect)));
        q.put("paymentStatus", st);
        q.put("ApproveAmount", money(st.equals("1") ? 0 : appr));
        return st.equals("1") ? "Payment Request Rejected Successfully." : "Payment Request Approved Successfully.";
    }

    // ---------------------------------------------------------------- registration, dashboard

    /** POST Cmd=RegAc: a new downline user of the caller, with a new PIN (in the log and /stub/user). */
    static String register(StubServer.Req r) {
        Map<String, String> u = State.user(r.p("Mob"));            // (mobileno, the new user's, would pass for MobileNo)
        if (u == null || !u.get("pin").equals(r.p("pin"))) return Account.BAD_LOGIN;
        String mob = r.p("mobileno").trim();
        if (State.user(mob) != null) return "Mobile Number " + mob + " is already registered.";
        if (State.first("user", "username", r.p("username").trim()) != null) return "Username " + r.p("username").trim() + " is already taken.";
        String type = u.get("type").equalsIgnoreCase("distributor") || u.get("type").equalsIgnoreCase("fos") ? "dealer" : "user";
        Map<String, String> n = new LinkedHashMap<>();
        n.put("mobile", mob);
        n.put("pin", State.digits(4));
        n.put("type", type);
        n.put("name", (r.p("firstname").trim() + " " + r.p("lastname").trim()).trim());
        n.put("balance", "0");
        n.put("dmrbalance", "0");
        n.put("kyc", "Approved");
        n.put("devices", "*");
        n.put("parent", u.get("mobile"));
        n.put("userid", State.newId(4));
        for (String f : new String[]{"username", "emailid", "address", "country", "state", "city", "sms", "gprsweb", "gprsapp",
                "webaccess", "paytransfer", "payrevert", "gtalk", "smssend", "rechargeright", "paytransferdmr", "payrevertdmr"})
            n.put(f, r.p(f).trim());
        State.add("user", n);
        System.out.println("New PIN for " + mob + ": " + n.get("pin"));
        return "User " + n.get("username") + " registered successfully as " + type + ". Login PIN sent to " + mob + ".";
    }

    /** DashboardDetails(DMR): counts and sums of the user's recharges by status. */
    static String dashboard(StubServer.Req r) {
        Map<String, String> u = r.authUser();
        if (u == null) return fail(Account.BAD_LOGIN);
        int[] n = new int[3];
        double[] sum = new double[3];
        for (Map<String, String> rec : recharges(u, r.dmr())) {
            String st = rec.getOrDefault("Status", "").toLowerCase();
            int i = st.contains("success") ? 0 : failed(rec) ? 2 : 1;
            n[i]++;
            sum[i] += num(rec.get("Amount"));
        }
        return ok("Success", obj("SuccessRechargeCount", String.valueOf(n[0]), "SuccessAmountTotal", money(sum[0]),
                "PendingRechargeCount", String.valueOf(n[1]), "PendingAmountTotal", money(sum[1]),
                "FailRechargeCount", String.valueOf(n[2]), "FailAmountTotal", money(sum[2]),
                "TotalRechargeCount", String.valueOf(n[0] + n[1] + n[2]), "TotalAmount", money(sum[0] + sum[1] + sum[2])));
    }
}
