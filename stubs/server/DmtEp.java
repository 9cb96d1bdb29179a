/*
 * Stub server area (stand-in for the recharge server): money transfer through the EzyPay gateway
 * (EP2Transfer.asmx, screens epmoneytransfer/*). Replies use lower-case status/message/data.
 * Keeps senders (kind epsender: mobile, name, verified, bank1limit, bank2limit), Aadhaar e-KYC
 * (epkyc: mobile, aadhaar, identifier, kyctoken), OTP identifiers (epotpid: identifier, mobile),
 * banks (epbank, the keys Banklist sends), beneficiaries (epben, the keys AllBeneficiary sends, plus
 * sender), the charge rule (epcharge: percent, min) and transfers (eptxn, the keys TransactionList
 * reads, plus sender). A transfer is paid, with its charge, from the agent's DMR wallet, and is also a row of the
 * agent's transactions (kind recharge, RechargeType "Money Transfer", dmr=true) as the server keeps every debit:
 * the DMR last transactions list it and the "com" command takes a complaint on it.
 * OTPs (Aadhaar, sender mobile, transaction) are issued for the sender's mobile: log and /stub/otp.
 */
package server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static server.StubServer.json;
import static server.StubServer.money;
import static server.StubServer.obj;

class DmtEp {

    static final String SVC = "EP2Transfer.asmx/";

    static void register(StubServer s) {
        s.route(SVC + "ValidateCustomer", DmtEp::validate);
        s.route(SVC + "ValidateAadhar", DmtEp::validateAadhaar);
        s.route(SVC + "VERIFYAADHAROTP", DmtEp::verifyAadhaarOtp);
        s.route(SVC + "VERIFYOTP", DmtEp::verifyOtp);
        s.route(SVC + "SenderRegistration", DmtEp::register);
        s.route(SVC + "Banklist", DmtEp::banks);
        s.route(SVC + "AllBeneficiary", DmtEp::beneficiaries);
        s.route(SVC + "AddBeneficiary", DmtEp::addBeneficiary);
        s.route(SVC + "GETTransactionOTP", DmtEp::transactionOtp);
        s.route(SVC + "validatebeneficiary", DmtEp::validateBeneficiary);
        s.route(SVC + "deletebeneficiary", DmtEp::deleteBeneficiary);
        s.route(SVC + "DMRCharges", DmtEp::charges);
        s.route(SVC + "SendMoney", DmtEp::sendMoney);
        s.route(SVC + "TransactionList", DmtEp::transactions);
        s.route(SVC + "StatusCheck", DmtEp::statusCheck);
    }

    /** {"status","message"[,"data"]}. */
    static String st(boolean ok, String message, Object data) {
        Map<String, Object> m = obj("status", ok ? "True" : "False", "message", message);
        if (data != null) m.put("data", data);
        return json(m);
    }

    static String bad() {
        return st(false, Account.BAD_LOGIN, null);
    }

    static Map<String, String> sender(String mobile) {
        return State.first("epsender", "mobile", mobile.trim());
    }

    /** A new OTP identifier for the mobile (the OTP itself goes to the log and /stub/otp). */
    static String newOtp(String mobile) {
        State.issueOtp(mobile);
        String id = "EP" + State.newId(10);
        State.add("epotpid", new LinkedHashMap<>(Map.of("identifier", id, "mobile", mobile)));
        return id;
    }

    /** True (and both used up) when the identifier was issued for the mobile and the OTP is its pending one. */
    static boolean useOtp(String mobile, String otp, String identifier) {
        Map<String, String> id = State.first("epotpid", "identifier", identifier.trim());
        if (id == null || !mobile.equals(id.get("mobile")) || !State.useOtp(mobile, otp.trim())) return false;
        State.list("epotpid").remove(id);
        return true;
    }

    /** Rupees a sender has left on bank 1: the limit less the transfers made (not failed). */
    static double bank1Left(Map<String, String> s) {
        double used = 0;
        for (Map<String, String> t : State.find("eptxn", "sender", s.get("mobile")))
            if (!"6".equals(t.get("TransactionStatus"))) used += Double.parseDouble(t.get("Amount"));
        return Double.parseDouble(s.get("bank1limit")) - used;
    }

    /** Verified sender: True "Bank1limit:N#Bank2limit:M"; else the step still due (Aadhaar, registration, mobile OTP). */
    static String validate(StubServer.Req r) {
        if (r.authUser() == null) return bad();
        String mobile = r.p("mobilenumber").trim();
        Map<String, String> s = sender(mobile);
        if (s == null) {
            Map<String, String> kyc = State.first("epkyc", "mobile", mobile);
            if (kyc == null || kyc.getOrDefault("kyctoken", "").isEmpty())
                return st(false, "Veirfy Aadhaar e-KYC of the sender " + mobile + " first.", null);
            return st(false, "Remitter Not Found. Please register the sender.", null);
        }
        if (!"true".equals(s.get("verified"))) {
            State.issueOtp(mobile);
            return st(false, "OTP sent successfully to " + Account.mask(mobile) + ".", null);
        }
        return st(true, "Bank1limit:" + (long) bank1Left(s) + "#Bank2limit:" + s.get("bank2limit"), null);
    }

    /** e-KYC step 1: an OTP to the Aadhaar holder, data.data.identifier. */
    static String validateAadhaar(StubServer.Req r) {
        if (r.authUser() == null) return bad();
        String mobile = r.p("mobilenumber").trim(), aadhaar = r.p("AadharNo").trim();
        if (!aadhaar.matches("\\d{12}")) return st(false, "Invalid Aadhaar Number.", null);
        String id = newOtp(mobile);
        Map<String, String> kyc = State.first("epkyc", "mobile", mobile);
        if (kyc == null) kyc = State.add("epkyc", new LinkedHashMap<>(Map.of("mobile", mobile)));
        kyc.put("aadhaar", aadhaar);
        kyc.put("identifier", id);
        kyc.put("kyctoken", "");
        return st(true, "OTP sent to the mobile number linked with Aadhaar XXXXXXXX" + aadhaar.substring(8) + ".",
                obj("data", obj("identifier", id)));
    }

    /** e-KYC step 2: the OTP gives data.data.kyctoken, which SenderRegistration takes as kycid. */
    static String verifyAadhaarOtp(StubServer.Req r) {
        if (r.authUser() == null) return bad();
        String mobile = r.p("mobilenumber").trim();
        Map<String, String> kyc = State.first("epkyc", "identifier", r.p("OTPidentifier").trim());
        if (kyc == null || !useOtp(mobile, r.p("OTP"), r.p("OTPidentifier"))) return st(false, "Invalid OTP.", null);
        kyc.put("kyctoken", "KYC" + State.newId(12));
        return st(true, "Aadhaar e-KYC completed.", obj("data", obj("kyctoken", kyc.get("kyctoken"))));
    }

    /** The sender's mobile OTP (after ValidateCustomer said "OTP sent successfully"). */
    static String verifyOtp(StubServer.Req r) {
        if (r.authUser() == null) return bad();
        String mobile = r.p("mobilenumber").trim();
        Map<String, String> s = sender(mobile);
        if (s == null) return st(false, "Remitter Not Found.", null);
        if (!State.useOtp(mobile, r.p("OTP").trim())) return st(false, "Invalid OTP.", null);
        s.put("verified", "true");
        return st(true, "Sender verified successfully.", null);
    }

    /** Form POST: a sender with an e-KYC token and the biometric capture (PID data). */
    static String register(StubServer.Req r) {
        if (r.authUser() == null) return bad();
        String mobile = r.p("mobilenumber").trim();
        Map<String, String> kyc = State.first("epkyc", "mobile", mobile);
        if (kyc == null || kyc.getOrDefault("kyctoken", "").isEmpty() || !kyc.get("kyctoken").equals(r.p("kycid").trim()))
            return st(false, "Invalid KYC. Verify Aadhaar again.", null);
        if (!r.p("piddata").contains("PidData")) return st(false, "Biometric capture missing.", null);
        if (sender(mobile) != null) return st(false, "Sender " + mobile + " is already registered.", null);
        Map<String, String> s = new LinkedHashMap<>();
        s.put("mobile", mobile);
        s.put("name", r.p("Name").trim());
        s.put("aadhaar", kyc.get("aadhaar"));
        s.put("verified", "false");
        s.put("bank1limit", "25000");
        s.put("bank2limit", "25000");
        State.add("epsender", s);
        return st(true, "Sender registered successfully.", null);
    }

    static String banks(StubServer.Req r) {
        if (r.authUser() == null) return bad();
        return st(true, "Bank list", State.list("epbank"));
    }

    static String beneficiaries(StubServer.Req r) {
        if (r.authUser() == null) return bad();
        String mobile = r.p("mobilenumber").trim();
        if (sender(mobile) == null) return st(false, "Remitter Not Found.", null);
        List<Map<String, String>> l = State.find("epben", "sender", mobile);
        return st(true, l.size() + " beneficiaries", obj("data", l));
    }

    static String addBeneficiary(StubServer.Req r) {
        if (r.authUser() == null) return bad();
        String mobile = r.p("mobilenumber").trim(), acc = r.p("AccountNo").trim();
        if (sender(mobile) == null) return st(false, "Remitter Not Found.", null);
        for (Map<String, String> b : State.find("epben", "sender", mobile))
            if (acc.equals(b.get("accountnumber"))) return st(false, "Beneficiary with account " + acc + " already exists.", null);
        Map<String, String> b = new LinkedHashMap<>();
        b.put("sender", mobile);
        b.put("benestatus", "NV");
        b.put("bank_id", r.p("bankid").trim());
        b.put("beneficiaryname", r.p("BeneficiaryName").trim());
        b.put("accountnumber", acc);
        b.put("ifscode", r.p("IFSC").trim());
        b.put("bank", r.p("BankName").trim());
        b.put("beneficiaryid", State.newId(8));
        State.add("epben", b);
        return st(true, "Beneficiary added successfully.", null);
    }

    /** An OTP to the sender for a verification or a transfer part: data.data.identifier. */
    static String transactionOtp(StubServer.Req r) {
        if (r.authUser() == null) return bad();
        String mobile = r.p("mobilenumber").trim();
        if (sender(mobile) == null) return st(false, "Remitter Not Found.", null);
        return st(true, "OTP sent to " + Account.mask(mobile) + ".", obj("data", obj("identifier", newOtp(mobile))));
    }

    static Map<String, String> beneficiary(String sender, String id) {
        for (Map<String, String> b : State.find("epben", "sender", sender))
            if (b.get("beneficiaryid").equals(id.trim())) return b;
        return null;
    }

    /** Penny-drop check with the sender's OTP: the beneficiary becomes verified. */
    static String validateBeneficiary(StubServer.Req r) {
        if (r.authUser() == null) return bad();
        String mobile = r.p("mobilenumber").trim();
        Map<String, String> b = beneficiary(mobile, r.p("BenId"));
        if (b == null) return st(false, "Beneficiary not found.", null);
        if (!useOtp(mobile, r.p("OTP"), r.p("OTPidentifier"))) return st(false, "Invalid OTP.", null);
        b.put("benestatus", "V");
        return st(true, "Beneficiary verified. Name at bank: " + b.get("beneficiaryname"), null);
    }

    static String deleteBeneficiary(StubServer.Req r) {
        if (r.authUser() == null) return bad();
        Map<String, String> b = beneficiary(r.p("mobilenumber"), r.p("BenCode"));
        if (b == null) return st(false, "Beneficiary not found.", null);
        State.list("epben").remove(b);
        return st(true, "Beneficiary deleted successfully.", null);
    }

    /** The charge of one transfer part by the seeded rule (percent, at least min). */
    static double charge(double amount) {
        Map<String, String> c = State.list("epcharge").get(0);
        return Math.max(Double.parseDouble(c.get("min")), Math.round(amount * Double.parseDouble(c.get("percent"))) / 100.0);
    }

    static String fixed2(double v) {
        return String.format(Locale.ROOT, "%.2f", v);
    }

    /** {"DMRCharge":"Charge Rs 50.00 Total Rs 5050.00"} (a bare object). */
    static String charges(StubServer.Req r) {
        if (r.authUser() == null) return json(obj("DMRCharge", Account.BAD_LOGIN));
        double amount = Double.parseDouble(r.p("Amount").trim());
        double c = charge(amount);
        return json(obj("DMRCharge", "Charge Rs " + fixed2(c) + " Total Rs " + fixed2(amount + c)));
    }

    /** One transfer part: the OTP, the limit and the DMR wallet are checked, the wallet pays amount + charge. */
    static String sendMoney(StubServer.Req r) {
        Map<String, String> u = r.authUser(r.p("pinnumber"));
        if (u == null || r.authUser() == null) return bad();
        String mobile = r.p("sndrmobile").trim();
        Map<String, String> s = sender(mobile);
        if (s == null || !"true".equals(s.get("verified"))) return st(false, "Remitter Not Found.", null);
        Map<String, String> b = beneficiary(mobile, r.p("benid"));
        if (b == null) return st(false, "Beneficiary not found.", null);
        if (!useOtp(mobile, r.p("OTP"), r.p("OTPidentifier"))) return st(false, "Invalid OTP.", null);
        double amount = Double.parseDouble(r.p("Amount").trim()), c = charge(amount);
        if (amount > bank1Left(s)) return st(false, "Amount exceeds the sender's monthly limit.", null);
        if (State.balance(u, true) < amount + c) return st(false, "Insufficient DMR balance.", null);
        double opening = State.balance(u, true);
        State.addBalance(u, true, -(amount + c));
        Map<String, String> t = new LinkedHashMap<>();
        t.put("sender", mobile);
        t.put("Id", State.newId(6));
        t.put("MobileNo", mobile);
        t.put("RecipientId", b.get("beneficiaryid"));
        t.put("recipient_mobile", mobile);
        t.put("recipient_name", b.get("beneficiaryname"));
        t.put("accountno", b.get("accountnumber"));
        t.put("bankName", b.get("bank"));
        t.put("ifsc", b.get("ifscode"));
        t.put("Amount", money(amount));
        t.put("ServiceName", r.p("servicename").trim());
        t.put("MDSName", "");
        t.put("DistName", "");
        t.put("CreateByUserName", u.get("name"));
        t.put("CreatedDate", "/Date(" + System.currentTimeMillis() + ")/");
        t.put("RechargeId", State.newId(12));
        t.put("TransactionId", "EPT" + State.newId(10));
        t.put("BankRefrenceNo", State.newId(12));
        t.put("TransactionStatus", "7");
        State.add("eptxn", t);
        Map<String, String> row = new LinkedHashMap<>();
        row.put("user", u.get("mobile"));
        row.put("RechargeId", t.get("RechargeId"));
        row.put("ServiceName", "Money Transfer " + t.get("ServiceName"));
        row.put("MobileNo", b.get("accountnumber"));
        row.put("Amount", money(amount));
        row.put("Status", "Success");
        row.put("CreatedDate", t.get("CreatedDate"));
        row.put("OperatorId", t.get("BankRefrenceNo"));
        row.put("RechargeType", "Money Transfer");
        row.put("OpeningBal", money(opening));
        row.put("ClosingBal", money(State.balance(u, true)));
        row.put("Commission", "-" + fixed2(c));
        row.put("dmr", "true");
        State.add("recharge", row);
        return st(true, "Transaction Success. Rs " + money(amount) + " sent to " + b.get("beneficiaryname")
                + ". RechargeId " + t.get("RechargeId") + ", Bank Ref " + t.get("BankRefrenceNo") + ".", null);
    }

    static String transactions(StubServer.Req r) {
        if (r.authUser() == null) return bad();
        List<Map<String, String>> l = new ArrayList<>(State.find("eptxn", "sender", r.p("SenderMobileno").trim()));
        java.util.Collections.reverse(l);
        return st(true, l.size() + " transactions", l);
    }

    /** A transfer still awaited (5) is settled by the bank: it becomes Success (7). {"Message"}. */
    static String statusCheck(StubServer.Req r) {
        if (r.authUser() == null) return json(obj("Message", Account.BAD_LOGIN));
        Map<String, String> t = State.first("eptxn", "RechargeId", r.p("RechargeId").trim());
        if (t == null) return json(obj("Message", "No transaction with RechargeId " + r.p("RechargeId") + "."));
        if ("5".equals(t.get("TransactionStatus"))) {
            t.put("TransactionStatus", "7");
            t.put("BankRefrenceNo", State.newId(12));
            Map<String, String> row = State.first("recharge", "RechargeId", t.get("RechargeId"));
            if (row != null) {
                row.put("Status", "Success");
                row.put("OperatorId", t.get("BankRefrenceNo"));
            }
        }
        String status = "7".equals(t.get("TransactionStatus")) ? "Success" : "6".equals(t.get("TransactionStatus")) ? "Fail" : "Pending";
        return json(obj("Message", "RechargeId " + t.get("RechargeId") + ": " + status + ", Bank Ref " + t.get("BankRefrenceNo") + "."));
    }
}
