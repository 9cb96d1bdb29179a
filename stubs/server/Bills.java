/*
 * Stub server area (stand-in for the recharge server): bill payment, offers, shopping vouchers, incentive slabs.
 * Commands (APIs.aspx message) "<BP|GB|WB|BB> <biller> <account>-<x>-<y>-<name>-<whatsapp> <amount> <pin>": a bill paid
 *   from the wallet (DMR with Balance=DMR), recorded as kind "recharge" (RechargeType "Bill Payment") so the
 *   transaction lists show it; plain text reply.
 * Bill fetches (seed "bill", by servicename and accountNumber; bbpspaysprint.asmx/BillFetchAPI is Recharge's):
 *   bbpspaysprint.asmx/FastagBillFetchAPI and LicBillFetch (paysprint style), Bbpspayoneapi.asmx/BillFetch (upper case keys),
 *   CyberPlatBBPSNew.asmx/BillFatch (Name, Amount…), CyberPlatBBPS.asmx/BillFatch (Message "<amount><billno>…<name>"),
 *   CyberPlatBBPS.asmx/GetRules (seed "biller" by code).
 * Offers: AndroidApi.asmx/OfferList (seed "offer"), their images (Upload/Offer/<file>), POST AndroidApi.asmx Cmd=OFFERBOOK
 *   (kind "offerbook", paid from the main wallet).
 * ShoppingVoucher.asmx: GetVoucherServices ("voucherservice"), GetVoucherAmount ("voucheramount"), PurchaseShopping and
 *   ShoppingDetail (kind "voucher", paid from the main wallet).
 * AndroidAPI.asmx/GetMyInsentive: the caller's incentive slabs ("incentive").
 */
package server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;


import static server.StubServer.fail;
import static server.StubServer.json;
import static server.StubServer.money;
import static server.StubServer.obj;
import static server.StubServer.ok;

class Bills {

    static void register(StubServer s) {
        for (String cmd : new String[] {"BP", "GB", "WB", "BB"}) s.route("APIs.aspx#" + cmd, Bills::pay);
        s.route("bbpspaysprint.asmx/FastagBillFetchAPI", Bills::paysprintFetch);
        s.route("bbpspaysprint.asmx/LicBillFetch", Bills::paysprintFetch);
        s.route("Bbpspayoneapi.asmx/BillFetch", Bills::payoneFetch);
        s.route("CyberPlatBBPSNew.asmx/BillFatch", Bills::cyberPlatNewFetch);
        s.route("CyberPlatBBPS.asmx/BillFatch", Bills::cyberPlatFetch);
        s.route("CyberPlatBBPS.asmx/GetRules", Bills::rules);
        s.route("AndroidApi.asmx/OfferList", Bills::offers);
        s.route("Upload/Offer/", Bills::offerImage);
        s.selector("AndroidApi.asmx", r -> r.p("Cmd"));
        s.route("AndroidApi.asmx#OFFERBOOK", Bills::bookOffer);
        s.route("ShoppingVoucher.asmx/GetVoucherServices", Bills::voucherServices);
        s.route("ShoppingVoucher.asmx/GetVoucherAmount", Bills::voucherAmounts);
        s.route("ShoppingVoucher.asmx/PurchaseShopping", Bills::buyVoucher);
        s.route("ShoppingVoucher.asmx/ShoppingDetail", Bills::vouchers);
        s.route("AndroidAPI.asmx/GetMyInsentive", Bills::incentive);
    }

    // ---------------------------------------------------------------- bills

    /** "<BP|GB|WB|BB> <biller> <account>-<x>-<y>-<name>-<whatsapp> <amount> <pin>": checks, records, deducts. */
    static String pay(StubServer.Req r) {
        String[] w = r.words();
        if (w.length != 5) return "Invalid Request Format.";
        Map<String, String> u = r.authUser(w[4]);
        if (u == null) return Account.BAD_LOGIN;
        String[] d = w[2].split("-");
        double amount;
        try {
            amount = Double.parseDouble(w[3]);
        } catch (NumberFormatException e) {
            return "Invalid Amount.";
        }
        if (amount <= 0) return "Invalid Amount.";
        if (d.length < 5 || d[0].isEmpty()) return "Invalid Account Number.";
        double opening = State.balance(u, r.dmr());
        if (opening < amount) return "Insufficient Balance. Your Balance is Rs " + money(opening);
        State.addBalance(u, r.dmr(), -amount);
        String name = d[3].replace('_', ' ');
        Map<String, String> t = State.add("recharge", Recharge.rec("RechargeId", State.newId(10), "ServiceName", w[1],
                "MobileNo", d[0], "Amount", money(amount), "Status", "Success",
                "CreatedDate", Recharge.date(System.currentTimeMillis()), "OperatorId", "BBPS" + State.digits(8),
                "RechargeType", "Bill Payment", "PersonalSurcharge", "0.00(0%)", "Incentive", "0.00(0%)",
                "OpeningBal", money(opening), "ClosingBal", money(State.balance(u, r.dmr())), "Commission", "0.00(0%)",
                "MDS", "NA", "Dist", "NA", "Dealer", u.get("name"), "otherparameter", "Name: " + name + ", Mobile: " + d[4],
                "user", u.get("mobile"), "dmr", String.valueOf(r.dmr()), "details", w[2]));
        return "Bill Payment Success</br>Biller: " + w[1] + "</br>Account: " + d[0] + "</br>Name: " + name
                + "</br>Amount: Rs " + t.get("Amount") + "</br>Txn ID: " + t.get("OperatorId") + "</br>Balance: Rs " + t.get("ClosingBal");
    }

    /** The seeded bill of a biller and account, or null. */
    static Map<String, String> bill(String biller, String account) {
        for (Map<String, String> b : State.find("bill", "accountNumber", account.trim()))
            if (b.get("servicename").equalsIgnoreCase(biller.trim())) return b;
        return null;
    }

    static String noBill(String account) {
        return "No bill found for " + account;
    }

    /** FastagBillFetchAPI (servicename, accountNumber) and LicBillFetch (accountNumber, biller LIC): paysprint style. */
    static String paysprintFetch(StubServer.Req r) {
        String account = r.p("accountNumber");
        Map<String, String> b = bill(r.path.toLowerCase().endsWith("licbillfetch") ? "LIC" : r.p("servicename"), account);
        if (b == null) return json(obj("status", "false", "message", noBill(account)));
        return json(obj("status", "true", "message", "Bill fetched successfully", "name", b.get("name"),
                "amount", b.get("amount"), "billdate", b.get("billdate"), "duedate", b.get("duedate")));
    }

    /** Bbpspayoneapi.asmx/BillFetch: {BILLAMT, CUSTNAME, BILLDUEDATE, BILLDATE, STATUSMSG}. */
    static String payoneFetch(StubServer.Req r) {
        Map<String, String> b = bill(r.p("servicename"), r.p("accountnumber"));
        if (b == null) return json(obj("STATUSMSG", noBill(r.p("accountnumber"))));
        return json(obj("BILLAMT", b.get("amount"), "CUSTNAME", b.get("name"), "BILLDUEDATE", b.get("duedate"),
                "BILLDATE", b.get("billdate"), "STATUSMSG", "Bill fetched successfully"));
    }

    /** CyberPlatBBPSNew.asmx/BillFatch (ServiceName = biller code): {Message, Name, Amount, startDate, ExpDate}. */
    static String cyberPlatNewFetch(StubServer.Req r) {
        if (r.authUser() == null) return json(obj("Message", Account.BAD_LOGIN));
        Map<String, String> b = bill(r.p("ServiceName"), r.p("AccountNumber"));
        if (b == null) return json(obj("Message", noBill(r.p("AccountNumber"))));
        return json(obj("Message", "Bill fetched successfully", "Name", b.get("name"), "Amount", b.get("amount"),
                "startDate", b.get("billdate"), "ExpDate", b.get("duedate")));
    }

    /** CyberPlatBBPS.asmx/BillFatch: {Message: "<amount><bill no><bill date><due date><outstanding><partial pay><name>"}. */
    static String cyberPlatFetch(StubServer.Req r) {
        Map<String, String> b = bill(r.p("ServiceName"), r.p("AccountNumber"));
        if (b == null) return json(obj("Message", ""));
        return json(obj("Message", "<" + b.get("amount").replace(",", "") + "><" + b.get("billno") + "><" + b.get("billdate")
                + "><" + b.get("duedate") + "><" + b.get("amount").replace(",", "") + "><" + b.get("partialpay") + "><" + b.get("name") + ">"));
    }

    /** CyberPlatBBPS.asmx/GetRules (ServiceCode): {Status, Message, Data:{PartialPay, CustomerBillUpdation, LengthAccount, Account, DueDate}}. */
    static String rules(StubServer.Req r) {
        Map<String, String> b = State.first("biller", "code", r.p("ServiceCode").trim());
        if (b == null) return fail("No rules for " + r.p("ServiceCode"));
        return ok("Success", obj("PartialPay", b.get("PartialPay"), "CustomerBillUpdation", b.get("CustomerBillUpdation"),
                "LengthAccount", b.get("LengthAccount"), "Account", b.get("Account"), "DueDate", b.get("DueDate")));
    }

    // ---------------------------------------------------------------- offers

    /** {Status, Message, Data:[{Id, ItemName, ItemDescription, ItemUrl, ItemImage, Price, MinQty, IsActive}]}: the active offers. */
    static String offers(StubServer.Req r) {
        if (r.authUser() == null) return fail(Account.BAD_LOGIN);
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, String> o : State.find("offer", "IsActive", "true"))
            out.add(obj("Id", Integer.parseInt(o.get("Id")), "ItemName", o.get("ItemName"), "ItemDescription", o.get("ItemDescription"),
                    "ItemUrl", o.get("ItemUrl"), "ItemImage", o.get("ItemImage"), "Price", o.get("Price"),
                    "MinQty", o.get("MinQty"), "IsActive", true));
        if (out.isEmpty()) return fail("No Offer Available.");
        return ok("Success", out);
    }

    /** The image of a seeded offer (ItemImage ~/Upload/Offer/<file>): a small PNG of one colour. */
    static String offerImage(StubServer.Req r) throws Exception {
        String file = r.path.substring(r.path.lastIndexOf('/') + 1);
        if (State.first("offer", "ItemImage", "~/Upload/Offer/" + file) == null) {
            r.status = 404;
            return "no image " + file;
        }
        return StubServer.png(r, file, 48, 40);
    }

    /** POST Cmd=OFFERBOOK (Mob, pin, ItemId, Qty, Amount): an order paid from the main wallet; plain text reply. */
    static String bookOffer(StubServer.Req r) {
        Map<String, String> u = r.authUser();
        if (u == null) return Account.BAD_LOGIN;
        Map<String, String> o = State.first("offer", "Id", r.p("ItemId").trim());
        if (o == null) return "Invalid Item.";
        int qty;
        try {
            qty = Integer.parseInt(r.p("Qty").trim());
        } catch (NumberFormatException e) {
            qty = 0;
        }
        if (qty < Integer.parseInt(o.get("MinQty"))) return "Quantity must be at least " + o.get("MinQty") + ".";
        double amount = qty * Double.parseDouble(o.get("Price"));
        if (State.balance(u, false) < amount) return "Insufficient Balance. Your Balance is Rs " + money(State.balance(u, false));
        State.addBalance(u, false, -amount);
        Map<String, String> b = State.add("offerbook", Recharge.rec("Id", State.newId(6), "ItemId", o.get("Id"),
                "ItemName", o.get("ItemName"), "Qty", String.valueOf(qty), "Amount", money(amount), "Status", "Booked",
                "user", u.get("mobile")));
        return "Order booked successfully. Order ID: " + b.get("Id") + ", " + o.get("ItemName") + " x " + qty
                + ", Amount Rs " + b.get("Amount") + ". Balance: Rs " + money(State.balance(u, false));
    }

    // ---------------------------------------------------------------- vouchers

    /** {Status, Message, Data:[{Id, VoucherServiceName}]}. */
    static String voucherServices(StubServer.Req r) {
        if (r.authUser() == null) return fail(Account.BAD_LOGIN);
        return ok("Success", State.list("voucherservice"));
    }

    /** {Status, Message, Data:[{Amount, MRPAmount}]} of a voucher service (ServiceId). */
    static String voucherAmounts(StubServer.Req r) {
        if (r.authUser() == null) return fail(Account.BAD_LOGIN);
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, String> a : State.find("voucheramount", "ServiceId", r.p("ServiceId").trim()))
            out.add(obj("Amount", a.get("Amount"), "MRPAmount", a.get("MRPAmount")));
        return ok(out.isEmpty() ? "No Amount Found." : "Success", out);
    }

    /** PurchaseShopping (ServiceId, Amont, CustMobileNo, name, Email, location): a voucher paid from the main wallet. */
    static String buyVoucher(StubServer.Req r) {
        Map<String, String> u = r.authUser();
        if (u == null) return fail(Account.BAD_LOGIN);
        Map<String, String> s = State.first("voucherservice", "Id", r.p("ServiceId").trim());
        if (s == null) return fail("Invalid Voucher.");
        boolean listed = false;
        for (Map<String, String> a : State.find("voucheramount", "ServiceId", s.get("Id")))
            listed |= Double.parseDouble(a.get("Amount")) == parse(r.p("Amont"));
        if (!listed) return fail("Invalid Amount.");
        double amount = parse(r.p("Amont"));
        if (State.balance(u, false) < amount) return fail("Insufficient Balance. Your Balance is Rs " + money(State.balance(u, false)));
        State.addBalance(u, false, -amount);
        Map<String, String> v = State.add("voucher", Recharge.rec("Id", State.newId(6), "MobileNo", r.p("CustMobileNo"),
                "Name", r.p("name"), "vName", s.get("VoucherServiceName"), "EmailId", r.p("Email"), "Location", r.p("location"),
                "Amount", money(amount), "DealerName", u.get("name"), "DealerId", u.get("mobile"), "ShoppingVoucherId", s.get("Id"),
                "CreatedDate", "/Date(" + System.currentTimeMillis() + "+0530)/", "user", u.get("mobile")));
        return ok("Voucher booked successfully. Voucher ID: " + v.get("Id"), null);
    }

    static double parse(String s) {
        try {
            return Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /** ShoppingDetail (StartDate, EndDate yyyy-MM-dd): the caller's vouchers bought on those days. */
    static String vouchers(StubServer.Req r) throws Exception {
        Map<String, String> u = r.authUser();
        if (u == null) return fail(Account.BAD_LOGIN);
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        long from = day.parse(r.p("StartDate").trim()).getTime(), to = day.parse(r.p("EndDate").trim()).getTime() + 86400000L;
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> v : State.find("voucher", "user", u.get("mobile"))) {
            String c = v.get("CreatedDate");
            long ms = Long.parseLong(c.substring(6, c.length() - 7));
            if (ms >= from && ms < to) out.add(v);
        }
        if (out.isEmpty()) return fail("No Data Found.");
        return ok("Success", out);
    }

    // ---------------------------------------------------------------- incentive

    /** {"incentiveDTO":[{Id, MasterDistUserName, ServiceName, RechargeType, IncentiveRange, CalculateType, Amount}]}. */
    static String incentive(StubServer.Req r) {
        Map<String, String> u = r.authUser();
        if (u == null) return json(obj("incentiveDTO", List.of()));
        return json(obj("incentiveDTO", State.find("incentive", "user", u.get("mobile"))));
    }
}
