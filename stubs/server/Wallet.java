/*
 * Stub server area (stand-in for the recharge server): wallet load, push registration and the user's KYC.
 * RazorPayDMRActivity: RazorpayPG.asmx RequestOrderID (kind rzporder: OrderId, mobile, Amount, Wallet 1|2,
 * Status created|loaded), DMRLog (kind rzplog) and LoadBalance (the paid order's amount goes to its wallet).
 * FCMmessageActivity: UnregisterFCM / UnregisterAllFCMRecord drop the user's `fcm` records (Account.java
 * adds them at login). ActivityKYCEdit / ActivityKYCComplete: UserKycDetails and the multipart
 * AddEditUserKycDetails (kind kyc, named after the JSON fields; a submitted KYC makes the user's kyc
 * Pending), their document images under uploadimages/kyc/ (drawn as a plain PNG).
 */
package server;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;


import static server.StubServer.fail;
import static server.StubServer.json;
import static server.StubServer.money;
import static server.StubServer.obj;
import static server.StubServer.ok;

class Wallet {

    static final String KYC_IMAGES = "https://recharge-api.example/ReCharge/uploadimages/kyc/";
    static final String[] KYC_IMAGE_FIELDS = {"AadharFrontUrl", "AadharBackUrl", "PanCardImgUrl", "GstImgUrl"};

    static void register(StubServer s) {
        s.route("RazorpayPG.asmx/RequestOrderID", Wallet::requestOrder);
        s.route("RazorpayPG.asmx/DMRLog", Wallet::log);
        s.route("RazorpayPG.asmx/LoadBalance", Wallet::loadBalance);
        s.route("AndroidApi.asmx/UnregisterFCM", Wallet::unregister);
        s.route("AndroidApi.asmx/UnregisterAllFCMRecord", Wallet::unregister);
        s.route("AndroidApi.asmx/UserKycDetails", Wallet::kycDetails);
        s.route("AndroidApi.asmx/AddEditUserKycDetails", Wallet::kycSubmit);
        s.route("uploadimages/kyc/", Wallet::kycImage);
    }

    /** A bare {Status, Message, Data:{OrderId, EmailId}}: an order of Amount for wallet 1 (main) or 2 (DMR). */
    static String requestOrder(StubServer.Req r) {
        Map<String, String> u = r.authUser();
        if (u == null) return fail(Account.BAD_LOGIN);
        double amt;
        try {
            amt = Double.parseDouble(r.p("Amount").trim());
        } catch (NumberFormatException e) {
            amt = 0;
        }
        if (amt < 10) return fail("Amount should be same or greater than Rs.10.");
        Map<String, String> o = new LinkedHashMap<>();
        o.put("OrderId", "order_" + State.newId(14));
        o.put("mobile", u.get("mobile"));
        o.put("Amount", money(amt));
        o.put("Wallet", r.p("Wallet").trim().equals("2") ? "2" : "1");
        o.put("UniqueID", r.p("UniqueID"));
        o.put("Status", "created");
        State.add("rzporder", o);
        return ok("Order created.", obj("OrderId", o.get("OrderId"), "EmailId", u.getOrDefault("email", "support@recharge.example")));
    }

    /** The gateway's answer as the app logs it: Request = the order id, Response = the payment id or the error. */
    static String log(StubServer.Req r) {
        Map<String, String> u = r.authUser();
        if (u == null) return fail(Account.BAD_LOGIN);
        Map<String, String> log = new LinkedHashMap<>();
        log.put("mobile", u.get("mobile"));
        log.put("Request", r.p("Request"));
        log.put("Response", r.p("Response"));
        State.add("rzplog", log);
        return ok("Log saved.", null);
    }

    /** {Status, Message}: the paid order's amount goes to the wallet it was asked for, once. */
    static String loadBalance(StubServer.Req r) {
        Map<String, String> u = r.authUser();
        if (u == null) return fail(Account.BAD_LOGIN);
        Map<String, String> o = State.first("rzporder", "OrderId", r.p("orderId").trim());
        if (o == null || !o.get("mobile").equals(u.get("mobile"))) return fail("Invalid Order ID.");
        if (r.p("paymentId").trim().isEmpty()) return fail("Payment not received for order " + o.get("OrderId") + ".");
        if (!o.get("Status").equals("created")) return fail("Order " + o.get("OrderId") + " is already loaded.");
        boolean dmr = o.get("Wallet").equals("2");
        State.addBalance(u, dmr, Double.parseDouble(o.get("Amount")));
        o.put("Status", "loaded");
        o.put("PaymentId", r.p("paymentId").trim());
        return ok("Rs " + o.get("Amount") + " loaded to your " + (dmr ? "DMR " : "") + "wallet. Your Balance is Rs "
                + money(State.balance(u, dmr)) + ".", null);
    }

    /** UnregisterFCM (this device, ImeiNo) and UnregisterAllFCMRecord: plain text, the screen shows it as is. */
    static String unregister(StubServer.Req r) {
        Map<String, String> u = r.authUser();
        if (u == null) return Account.BAD_LOGIN;
        boolean all = r.path.toLowerCase().contains("unregisterall");
        int n = 0;
        for (Map<String, String> f : State.find("fcm", "mobile", u.get("mobile")))
            if (all || f.get("imei").equals(r.p("ImeiNo").trim())) {
                State.list("fcm").remove(f);
                n++;
            }
        if (State.find("fcm", "mobile", u.get("mobile")).isEmpty()) u.remove("fcmkey");
        if (n == 0) return "No device of " + u.get("mobile") + " is registered for notifications.";
        return all ? n + " device(s) of " + u.get("mobile") + " unregistered from notifications."
                : "This device is unregistered from notifications.";
    }

    /** A bare object of the user's KYC (the fields ActivityKYCEdit reads); {Status False} when none was submitted. */
    static String kycDetails(StubServer.Req r) {
        Map<String, String> u = r.authUser();
        if (u == null) return fail(Account.BAD_LOGIN);
        Map<String, String> k = State.first("kyc", "UserProfile", u.get("mobile"));
        if (k == null) return fail("KYC details not available.");
        return json(k);
    }

    /**
     * Multipart, without MobileNo/PIN: the user is UserProfile (on a device they have verified). Image
     * fields are a URL already stored or a file part, which gets a URL under uploadimages/kyc/.
     */
    static String kycSubmit(StubServer.Req r) {
        Map<String, String> u = State.user(r.p("UserProfile").trim());
        if (u == null) return fail("Invalid User Profile.");
        if (!State.knowsDevice(u, r.p("ApiAuthKey").trim())) return fail("Invalid ApiAuthKey.");
        Map<String, String> k = State.first("kyc", "UserProfile", u.get("mobile"));
        if (k == null) k = State.add("kyc", new LinkedHashMap<>());
        for (String f : new String[]{"UserName", "AadhaarNo", "AadharFrontUrl", "AadharBackUrl", "PanNo", "PanCardImgUrl",
                "GstNo", "GstImgUrl", "OtherNo", "UserProfile", "Remark"}) k.put(f, r.p(f).trim());
        for (String f : KYC_IMAGE_FIELDS) {
            Matcher m = Pattern.compile("name=\"" + f + "\"; filename=\"([^\"]*)\"").matcher(r.body);
            if (m.find()) k.put(f, KYC_IMAGES + u.get("mobile") + "-" + State.newId(6) + "-" + m.group(1).replaceAll("[^\\w.-]", ""));
        }
        k.put("MobileNo", u.get("mobile"));
        k.put("CreatedDate", "/Date(" + System.currentTimeMillis() + ")/");
        k.put("IsVerified", "false");
        k.put("IsRejected", "false");
        u.put("kyc", "Pending");
        u.remove("kycremark");
        return ok("KYC details submitted successfully. Your KYC status is Pending.", null);
    }

    /** A KYC document image some kyc record names: a small PNG of one colour. */
    static String kycImage(StubServer.Req r) throws Exception {
        String url = KYC_IMAGES + r.path.substring(r.path.lastIndexOf('/') + 1);
        boolean known = false;
        for (Map<String, String> k : State.list("kyc"))
            for (String f : KYC_IMAGE_FIELDS) known |= url.equals(k.get(f));
        if (!known) {
            r.status = 404;
            return "no image " + url;
        }
        return StubServer.png(r, url, 48, 32);
    }
}
