/*
 * Stub server area (stand-in for the recharge server): AEPS (Ekoaeps.asmx). The home's AePS gate
 * (EKOAEPS.asmx/CHECKAEPSStatus, user field aepsstatus) is Home.java's.
 * AepsDmtValidate: agents of the dealer (kind aepsagent, owner = dealer mobile), the wallet switch (user fields
 * aepswallet / aepswalletpref), ValidateAgent + VerifyAgent (OTP), ActiveService / ActiveServiceStatus,
 * settlement banks (kind aepsbank, bank codes from kind dmtbank) and SendMoney (kind aepssettle, from the agent's
 * aepsbalance). AepsDmtOnboard: the multipart onboardUser (kind aepsonboard). AepsDmtWithdrawMoney: GetCredential
 * (kind aepscredential), AepsResponse (kind aepstxn; a successful one adds its amount to the agent's aepsbalance).
 * AepsTxnList: TransactionList (kind aepstxn).
 */
package server;

import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import static server.StubServer.fail;
import static server.StubServer.json;
import static server.StubServer.money;
import static server.StubServer.obj;
import static server.StubServer.ok;

class Aeps {

    static void register(StubServer s) {
        s.route("Ekoaeps.asmx/GetOnboardUserList", Aeps::agents);
        s.route("Ekoaeps.asmx/CHECKAEPSWalletTransferStatus", Aeps::wallet);
        s.route("Ekoaeps.asmx/UpdateAEPSWalletTransferStatus", Aeps::switchWallet);
        s.route("Ekoaeps.asmx/ValidateAgent", Aeps::validateAgent);
        s.route("Ekoaeps.asmx/VerifyAgent", Aeps::verifyAgent);
        s.route("Ekoaeps.asmx/ActiveService", Aeps::activeService);
        s.route("Ekoaeps.asmx/ActiveServiceStatus", Aeps::activeServiceStatus);
        s.route("Ekoaeps.asmx/ViewSettelmentBank", Aeps::banks);
        s.route("Ekoaeps.asmx/AddSettelmentBank", Aeps::addBank);
        s.route("Ekoaeps.asmx/SendMoney", Aeps::settle);
        s.route("Ekoaeps.asmx/onboardUser", Aeps::onboard);
        s.route("Ekoaeps.asmx/GetCredential", Aeps::credential);
        s.route("Ekoaeps.asmx/AepsResponse", Aeps::response);
        s.route("Ekoaeps.asmx/TransactionList", Aeps::transactions);
    }

    static final String[] AGENT_FIELDS = {"Id", "MobileNo", "OtpStatus", "UserCode", "UserStatus", "ServiceStatus"};
    static final String[] TXN_FIELDS = {"Id", "UserCode", "DealerName", "MobileNo", "Amount", "ShopName", "SenderName", "TxId",
            "MerchantName", "TransactionDate", "BankReffNo", "AddharNumber", "TransactionStatus", "TransactionComment"};

    /** The dealer's agents, a bare array. */
    static String agents(StubServer.Req r) {
        Map<String, String> u = r.authUser();
        if (u == null) return fail(Account.BAD_LOGIN);
        return json(pick(State.find("aepsagent", "owner", u.get("mobile")), AGENT_FIELDS));
    }

    static String wallet(StubServer.Req r) {
        Map<String, String> u = r.authUser();
        if (u == null) return json(obj("status", "false", "message", Account.BAD_LOGIN));
        return json(obj("status", "true", "jsonAEPSTransferWalletResponse",
                obj("Wallet", u.getOrDefault("aepswallet", "Recharge"), "WalletPreference", u.getOrDefault("aepswalletpref", "true"))));
    }

    static String switchWallet(StubServer.Req r) {
        Map<String, String> u = r.authUser();
        if (u == null) return json(obj("status", "false", "message", Account.BAD_LOGIN));
        String w = r.p("Wallet").trim();
        if (!w.equalsIgnoreCase("DMR") && !w.equalsIgnoreCase("Recharge")) return json(obj("status", "false", "message", "Invalid Wallet."));
        u.put("aepswallet", w);
        return json(obj("status", "true", "message", "AEPS Balance Transfer switched to " + w + " Wallet."));
    }

    /** An agent already verified: the list reloads; else an OTP goes to the agent's number. */
    static String validateAgent(StubServer.Req r) {
        Map<String, String> u = r.authUser();
        if (u == null) return fail(Account.BAD_LOGIN);
        String mob = r.p("MobileNumber").trim();
        if (!mob.matches("\\d{10}")) return fail("Invalid Mobile Number.");
        Map<String, String> a = agent(u, "MobileNo", mob);
        if (a != null && a.get("OtpStatus").equalsIgnoreCase("Verified")) return ok("Agent " + mob + " is already validated.", null);
        State.issueOtp(mob);
        return ok("OTP has been sent to " + Account.mask(mob) + ".", null);
    }

    static String verifyAgent(StubServer.Req r) {
        Map<String, String> u = r.authUser();
        if (u == null) return fail(Account.BAD_LOGIN);
        String mob = r.p("MobileNumber").trim();
        if (!State.useOtp(mob, r.p("Otp").trim())) return fail("Invalid OTP.");
        Map<String, String> a = agent(u, "MobileNo", mob);
        if (a == null) {
            a = new LinkedHashMap<>();
            a.put("owner", u.get("mobile"));
            a.put("Id", String.valueOf(State.list("aepsagent").size() + 1));
            a.put("MobileNo", mob);
            a.put("UserCode", "");
            a.put("UserStatus", "");
            a.put("ServiceStatus", "");
            State.add("aepsagent", a);
        }
        a.put("OtpStatus", "Verified");
        return ok("Agent " + mob + " verified successfully.", null);
    }

    /** The activation request: the agent's service becomes Pending. */
    static String activeService(StubServer.Req r) {
        Map<String, String> u = r.authUser();
        if (u == null) return json(obj("Message", Account.BAD_LOGIN));
        Map<String, String> a = agent(u, "Id", r.p("AEPSId").trim());
        if (a == null || a.get("UserCode").isEmpty()) return json(obj("Message", "Agent not onboarded."));
        if (r.p("devicenumbers").trim().isEmpty()) return json(obj("Message", "Invalid Device Number."));
        a.put("ServiceStatus", "Pending");
        a.put("ModelNo", r.p("ModelNo").trim());
        a.put("devicenumbers", r.p("devicenumbers").trim());
        return json(obj("Message", "AEPS service request for " + a.get("MobileNo") + " (" + a.get("ModelNo") + " "
                + a.get("devicenumbers") + ") is Pending."));
    }

    /** A pending activation is approved when its status is checked. */
    static String activeServiceStatus(StubServer.Req r) {
        Map<String, String> u = r.authUser();
        if (u == null) return json(obj("Message", Account.BAD_LOGIN));
        Map<String, String> a = agent(u, "Id", r.p("AEPSId").trim());
        if (a == null) return json(obj("Message", "Agent not found."));
        if (a.get("ServiceStatus").equalsIgnoreCase("Pending")) a.put("ServiceStatus", "Activated");
        return json(obj("Message", "AEPS service of " + a.get("MobileNo") + " is " + a.get("ServiceStatus") + "."));
    }

    /** {"data":{"data":{"fund_transfer_list":[…]}}} of the agent's settlement banks. */
    static String banks(StubServer.Req r) {
        Map<String, String> u = r.authUser();
        if (u == null) return json(obj("data", obj("data", obj("fund_transfer_list", List.of()))));
        List<Map<String, String>> list = agent(u, "UserCode", r.p("UserCode").trim()) == null ? List.of()
                : pick(State.find("aepsbank", "UserCode", r.p("UserCode").trim()), "bank_code", "name", "ifsc", "account", "recipient_id");
        return json(obj("data", obj("data", obj("fund_transfer_list", list))));
    }

    static String addBank(StubServer.Req r) {
        Map<String, String> u = r.authUser();
        if (u == null) return fail(Account.BAD_LOGIN);
        Map<String, String> a = agent(u, "UserCode", r.p("UserCode").trim());
        if (a == null) return fail("Agent not found.");
        Map<String, String> bank = State.first("dmtbank", "BankId", r.p("BankId").trim());
        if (bank == null) return fail("Invalid Bank.");
        Map<String, String> b = new LinkedHashMap<>();
        b.put("UserCode", a.get("UserCode"));
        b.put("bank_code", bank.get("ShortCode"));
        b.put("name", a.getOrDefault("name", ""));
        b.put("ifsc", r.p("IFSC").trim().toUpperCase());
        b.put("account", r.p("AccountNumber").trim());
        b.put("recipient_id", State.newId(6));
        State.add("aepsbank", b);
        return ok("Bank account " + b.get("account") + " (" + bank.get("BankName") + ") added for settlement.", null);
    }

    /** Settles AEPS money of the agent to one of its banks. */
    static String settle(StubServer.Req r) {
        Map<String, String> u = r.authUser();
        if (u == null) return json(obj("Message", Account.BAD_LOGIN));
        Map<String, String> a = agent(u, "UserCode", r.p("UserCode").trim());
        Map<String, String> b = null;
        for (Map<String, String> x : State.find("aepsbank", "recipient_id", r.p("recipient_id").trim()))
            if (a != null && x.get("UserCode").equals(a.get("UserCode"))) b = x;
        if (b == null) return json(obj("Message", "Invalid settlement bank."));
        double amt;
        try {
            amt = Double.parseDouble(r.p("Amount").trim());
        } catch (NumberFormatException e) {
            amt = 0;
        }
        if (amt <= 0) return json(obj("Message", "Invalid Amount."));
        double bal = Double.parseDouble(a.getOrDefault("aepsbalance", "0"));
        if (amt > bal) return json(obj("Message", "Insufficient AEPS balance: Rs " + money(bal) + "."));
        a.put("aepsbalance", money(bal - amt));
        Map<String, String> rec = new LinkedHashMap<>();
        rec.put("UserCode", a.get("UserCode"));
        rec.put("recipient_id", b.get("recipient_id"));
        rec.put("account", b.get("account"));
        rec.put("Amount", money(amt));
        rec.put("paymentMode", r.p("paymentMode").trim());
        rec.put("tid", State.newId(12));
        State.add("aepssettle", rec);
        return json(obj("Message", "Rs " + rec.get("Amount") + " settled to account " + b.get("account") + " by "
                + rec.get("paymentMode") + ". TID " + rec.get("tid") + "."));
    }

    /** Multipart: the agent's KYC form and its document images (file parts with an empty name). */
    static String onboard(StubServer.Req r) {
        Map<String, String> u = r.authUser();
        if (u == null) return json(obj("Message", Account.BAD_LOGIN, "Status", "False"));
        Map<String, String> a = agent(u, "Id", r.p("AEPSId").trim());
        if (a == null || !a.get("MobileNo").equals(r.p("MobileNumber").trim()))
            return json(obj("Message", "Agent not found.", "Status", "False"));
        List<String> files = new ArrayList<>();
        Matcher m = Pattern.compile("filename=\"([^\"]*)\"").matcher(r.body);
        while (m.find()) files.add(m.group(1));
        if (files.size() < 3) return json(obj("Message", "PAN and Aadhaar or Voter card images are required.", "Status", "False"));
        Map<String, String> rec = new LinkedHashMap<>();
        for (String f : new String[]{"MobileNumber", "AEPSId", "panno", "firstname", "lastname", "shopname", "dob", "email",
                "line", "area", "city", "district", "state", "pincode"}) rec.put(f, r.p(f).trim());
        rec.put("files", String.join(",", files));
        State.add("aepsonboard", rec);
        a.put("UserCode", State.newId(8));
        a.put("UserStatus", "Active");
        a.put("ServiceStatus", "Not Active");
        a.put("name", rec.get("firstname") + " " + rec.get("lastname"));
        a.put("shopname", rec.get("shopname"));
        return json(obj("Message", "Agent " + a.get("MobileNo") + " onboarded. User Code " + a.get("UserCode") + ".", "Status", "True"));
    }

    /** The SDK settings (seed kind aepscredential) with a fresh secret key. */
    static String credential(StubServer.Req r) throws Exception {
        Map<String, String> u = r.authUser();
        if (u == null) return fail(Account.BAD_LOGIN);
        Map<String, String> c = State.list("aepscredential").get(0);
        String ts = String.valueOf(System.currentTimeMillis());
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(Base64.getEncoder().encode(c.get("access_key").getBytes()), "HmacSHA256"));
        return json(obj("environment", c.get("environment"), "product", c.get("product"), "secret_key_timestamp", ts,
                "secret_key", Base64.getEncoder().encodeToString(mac.doFinal(ts.getBytes())), "developer_key", c.get("developer_key"),
                "initiator_id", u.get("mobile"), "callback_url", c.get("callback_url"), "language", c.get("language"),
                "initiator_logo_url", c.get("initiator_logo_url"), "partner_name", c.get("partner_name")));
    }

    /** The SDK's result (JSON text in DataReponse) becomes an AEPS transaction of its user_code's agent (tx_status 0: Success). */
    static String response(StubServer.Req r) {
        Map<String, String> u = r.authUser();
        if (u == null) return json(obj("Message", Account.BAD_LOGIN));
        String data = r.p("DataReponse");
        Map<String, String> a = agent(u, "UserCode", field(data, "user_code"));
        if (a == null) return json(obj("Message", "Unknown user code " + field(data, "user_code") + "."));
        Map<String, String> t = new LinkedHashMap<>();
        t.put("owner", u.get("mobile"));
        t.put("Id", String.valueOf(State.list("aepstxn").size() + 1));
        t.put("UserCode", a.get("UserCode"));
        t.put("DealerName", u.get("name"));
        t.put("MobileNo", a.get("MobileNo"));
        t.put("Amount", field(data, "amount").isEmpty() ? "0" : field(data, "amount"));
        t.put("ShopName", a.getOrDefault("shopname", u.get("name")));
        t.put("SenderName", field(data, "customer_name"));
        t.put("TxId", field(data, "tid").isEmpty() ? State.newId(12) : field(data, "tid"));
        t.put("MerchantName", a.getOrDefault("name", ""));
        t.put("TransactionDate", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()));
        t.put("BankReffNo", field(data, "bank_ref_num"));
        t.put("AddharNumber", field(data, "aadhar"));
        t.put("TransactionStatus", field(data, "tx_status").equals("0") ? "Success" : "Failed");
        t.put("TransactionComment", field(data, "product"));
        State.add("aepstxn", t);
        if (t.get("TransactionStatus").equals("Success"))
            a.put("aepsbalance", money(Reports.num(a.get("aepsbalance")) + Reports.num(t.get("Amount"))));
        return json(obj("Message", "AEPS transaction " + t.get("TxId") + " of " + a.get("MobileNo") + ": "
                + t.get("TransactionStatus") + ", Rs " + t.get("Amount") + "."));
    }

    /** The dealer's AEPS transactions, a bare array. */
    static String transactions(StubServer.Req r) {
        Map<String, String> u = r.authUser();
        if (u == null) return fail(Account.BAD_LOGIN);
        return json(pick(State.find("aepstxn", "owner", u.get("mobile")), TXN_FIELDS));
    }

    /** The dealer's agent whose field has the value, or null. */
    static Map<String, String> agent(Map<String, String> u, String field, String value) {
        for (Map<String, String> a : State.find("aepsagent", "owner", u.get("mobile")))
            if (!value.isEmpty() && value.equals(a.get(field))) return a;
        return null;
    }

    /** The records with just these fields, in this order. */
    static List<Map<String, String>> pick(List<Map<String, String>> recs, String... fields) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> rec : recs) {
            Map<String, String> m = new LinkedHashMap<>();
            for (String f : fields) m.put(f, rec.getOrDefault(f, ""));
            out.add(m);
        }
        return out;
    }

    /** A string field of flat JSON text, "" when absent. */
    static String field(String jsonText, String name) {
        Matcher m = Pattern.compile("\"" + Pattern.quote(name) + "\"\\s*:\\s*\"?([^\",}]*)").matcher(jsonText);
        return m.find() ? m.group(1).trim() : "";
    }
}
