/*
 * Stub server area (stand-in for the recharge server): money transfer through the EKO gateway
 * (moneyTransfer.asmx, screens moneytransfer/*) and the DMR home's gateway chooser (MoneyTransfer.asmx/DMRGateWay).
 * Keeps senders (kind dmtsender) and their OTPs, beneficiaries (dmtben, the 16 keys the list reads),
 * banks (dmtbank) and the accounts their banks know (dmtaccount, for VerifyAccount), transfers (dmttxn, the
 * keys TransactionList reads). A transfer is paid from the agent's DMR wallet; a refund pays it back.
 * Replies are one JSON object (the app wraps it in [...]), except DMRGateWay (a bare array).
 */
package server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static server.StubServer.fail;
import static server.StubServer.json;
import static server.StubServer.money;
import static server.StubServer.obj;
import static server.StubServer.ok;

class Dmt {

    static final String[] STATUS = {"Transaction Successful", "Transaction Failed", "Transaction Initiated",
            "Transaction Failed, Refund Pending", "Transaction Refunded", "", "", "Request Rejected"};

    static void register(StubServer s) {
        s.route("MoneyTransfer.asmx/DMRGateWay", Dmt::gateways);
        s.route("moneyTransfer.asmx/ValidateCustomer", Dmt::validate);
        s.route("moneyTransfer.asmx/RegisterCustomer", Dmt::registerCustomer);
        s.route("moneyTransfer.asmx/ResendOTP", Dmt::resendOtp);
        s.route("moneyTransfer.asmx/VerifyCustomer", Dmt::verifyCustomer);
        s.route("moneyTransfer.asmx/BankList", Dmt::banks);
        s.route("moneyTransfer.asmx/AllBankDetailByEKOAPI", Dmt::bankRules);
        s.route("moneyTransfer.asmx/VerifyAccount", Dmt::verifyAccount);
        s.route("moneyTransfer.asmx/AddBeneficiary", Dmt::addBeneficiary);
        s.route("moneyTransfer.asmx/AllBeneficiary", Dmt::beneficiaries);
        s.route("moneyTransfer.asmx/DeleteBeneficiary", Dmt::deleteBeneficiary);
        s.route("moneyTransfer.asmx/TransferMoney", Dmt::transfer);
        s.route("moneyTransfer.asmx/TransactionList", Dmt::transactions);
        s.route("moneyTransfer.asmx/RefundResendOTP", Dmt::refundOtp);
        s.route("moneyTransfer.asmx/Refund", Dmt::refund);
        s.route("moneyTransfer.asmx/StatusCheck", Dmt::statusCheck);
    }

    /** The money-transfer gateways and whether each is active: [{DMRGatewayName, IsActive}]. */
    static String gateways(StubServer.Req r) {
        if (r.authUser() == null) return "[]";
        return json(State.list("dmrgateway"));
    }

    static Map<String, String> sender(StubServer.Req r) {
        Map<String, String> s = State.first("dmtsender", "mobile", r.p("MobileNumber").trim());
        return s != null && "true".equals(s.get("verified")) ? s : null;
    }

    /** Data.Status True for a verified sender (and the limits in EkoData), False for a sender still to register. */
    static String validate(StubServer.Req r) {
        if (r.authUser() == null) return fail(Account.BAD_LOGIN);
        Map<String, String> s = sender(r);
        if (s == null) return ok("Customer not registered. Please register the customer.", obj("Status", "False"));
        double total = Double.parseDouble(s.get("total_limit")), used = used(s);
        return json(obj("Status", "True", "Message", "Customer " + s.get("name") + " found.", "Data", obj("Status", "True"),
                "EkoData", obj("Data", obj("used_limit", money(used), "total_limit", money(total),
                        "available_limit", money(total - used)))));
    }

    /** What the sender sent (transfers not failed, refunded or rejected). */
    static double used(Map<String, String> sender) {
        double used = 0;
        for (Map<String, String> t : State.find("dmttxn", "MobileNo", sender.get("mobile")))
            if (!t.get("TransactionStatus").matches("[147]")) used += Double.parseDouble(t.get("Amount"));
        return used;
    }

    /** A new sender gets an OTP (Data.Status True); one still unverified gets its pending OTP again (False). */
    static String registerCustomer(StubServer.Req r) {
        if (r.authUser() == null) return fail(Account.BAD_LOGIN);
        String mobile = r.p("MobileNumber").trim();
        Map<String, String> s = State.first("dmtsender", "mobile", mobile);
        if (s != null && "true".equals(s.get("verified"))) return fail("Customer " + mobile + " is already registered.");
        if (s == null) {
            Map<String, String> n = new LinkedHashMap<>();
            n.put("mobile", mobile);
            n.put("name", r.p("Name").trim());
            n.put("verified", "false");
            n.put("total_limit", "25000");
            n.put("user", r.mob());
            State.add("dmtsender", n);
        }
        State.issueOtp(mobile);
        return ok("OTP sent to " + Account.mask(mobile) + ".", obj("Status", s == null ? "True" : "False"));
    }

    static String resendOtp(StubServer.Req r) {
        if (r.authUser() == null) return fail(Account.BAD_LOGIN);
        String mobile = r.p("MobileNumber").trim();
        if (State.first("dmtsender", "mobile", mobile) == null) return fail("Customer not registered.");
        State.issueOtp(mobile);
        return ok("OTP sent to " + Account.mask(mobile) + ".", obj("Status", "True"));
    }

    static String verifyCustomer(StubServer.Req r) {
        if (r.authUser() == null) return fail(Account.BAD_LOGIN);
        String mobile = r.p("MobileNumber").trim();
        Map<String, String> s = State.first("dmtsender", "mobile", mobile);
        if (s == null || !State.useOtp(mobile, r.p("OTP").trim()))
            return ok("Success", obj("Status", "False", "Message", "Invalid OTP."));
        s.put("verified", "true");
        return ok("Success", obj("Status", "True", "Message", "Customer verified successfully."));
    }

    static String banks(StubServer.Req r) {
        if (r.authUser() == null) return fail(Account.BAD_LOGIN);
        List<Object> out = new ArrayList<>();
        for (Map<String, String> b : State.list("dmtbank"))
            out.add(obj("BankName", b.get("BankName"), "ShortCode", b.get("ShortCode"), "BankId", b.get("BankId")));
        return ok("Success", out);
    }

    /** Whether the bank verifies accounts (Data1.IsVarify) and needs an IFSC code (Data2.Ifsc). */
    static String bankRules(StubServer.Req r) {
        if (r.authUser() == null) return fail(Account.BAD_LOGIN);
        Map<String, String> b = State.first("dmtbank", "ShortCode", r.p("BankCode").trim());
        if (b == null) return json(obj("Status", "False", "Message", "Invalid Bank Code.", "Data1", "", "Data2", ""));
        return json(obj("Status", "True", "Message", "Success", "Data1", obj("IsVarify", b.get("IsVarify")),
                "Data2", obj("Ifsc", b.get("Ifsc"))));
    }

    static Map<String, String> account(String bank, String accountNo) {
        for (Map<String, String> a : State.find("dmtaccount", "account", accountNo.trim()))
            if (a.get("bank").equals(bank.trim())) return a;
        return null;
    }

    /** The holder's name and IFSC of an account the bank knows. */
    static String verifyAccount(StubServer.Req r) {
        if (r.authUser() == null) return fail(Account.BAD_LOGIN);
        Map<String, String> a = account(r.p("BankCode"), r.p("AccountNo"));
        if (a == null) return ok("Success", obj("Status", "False", "Message", "Invalid Account Number."));
        return ok("Success", obj("Status", "True", "Message", "Account verified successfully.",
                "RecipientName", a.get("name"), "IFSC", a.get("ifsc")));
    }

    static String addBeneficiary(StubServer.Req r) {
        if (r.authUser() == null) return fail(Account.BAD_LOGIN);
        Map<String, String> s = sender(r);
        if (s == null) return ok("Success", obj("Status", "False", "Message", "Customer not registered."));
        Map<String, String> bank = State.first("dmtbank", "ShortCode", r.p("BankCode").trim());
        if (bank == null) return ok("Success", obj("Status", "False", "Message", "Invalid Bank Code."));
        String accountNo = r.p("AccountNo").trim();
        for (Map<String, String> b : State.find("dmtben", "sender", s.get("mobile")))
            if (b.get("account").equals(accountNo))
                return ok("Success", obj("Status", "False", "Message", "Beneficiary already added."));
        Map<String, String> a = account(bank.get("ShortCode"), accountNo);
        String ifsc = !r.p("IfscCode").trim().isEmpty() ? r.p("IfscCode").trim() : a != null ? a.get("ifsc") : bank.get("ifsc");
        Map<String, String> b = new LinkedHashMap<>();
        b.put("sender", s.get("mobile"));
        b.put("is_verified", a != null && a.get("name").equalsIgnoreCase(r.p("Name").trim()) ? "1" : "0");
        b.put("is_otp_required", "0");
        b.put("recipient_id", State.newId(8));
        b.put("recipient_mobile", s.get("mobile"));
        b.put("recipient_name", r.p("Name").trim());
        b.put("recipient_id_type", "acc_ifsc");
        b.put("is_self_account", "0");
        b.put("allowed_channel", "0");
        b.put("is_rblbc_recipient", "0");
        b.put("account", accountNo);
        b.put("ifsc_status", "1");
        b.put("bank", bank.get("BankName"));
        b.put("channel", "0");
        b.put("available_channel", "0");
        b.put("ifsc", ifsc);
        b.put("account_type", "1");
        State.add("dmtben", b);
        return ok("Success", obj("Status", "True", "Message", "Beneficiary added successfully."));
    }

    static String beneficiaries(StubServer.Req r) {
        if (r.authUser() == null) return fail(Account.BAD_LOGIN);
        Map<String, String> s = sender(r);
        if (s == null) return ok("Success", obj("Status", "False", "Message", "Customer not registered."));
        return ok("Success", obj("Status", "True", "Message", "Success", "Data", State.find("dmtben", "sender", s.get("mobile"))));
    }

    static String deleteBeneficiary(StubServer.Req r) {
        if (r.authUser() == null) return fail(Account.BAD_LOGIN);
        for (Map<String, String> b : State.find("dmtben", "recipient_id", r.p("recipientid").trim()))
            if (b.get("sender").equals(r.p("MobileNumber").trim())) {
                State.list("dmtben").remove(b);
                return ok("Beneficiary " + b.get("recipient_name") + " deleted successfully.", obj("Status", "True"));
            }
        return fail("Invalid Recipient Id.");
    }

    /** One part of a transfer (the app splits the amount in parts of 5000): paid from the DMR wallet; OTP = login PIN. */
    static String transfer(StubServer.Req r) {
        Map<String, String> u = r.authUser();
        if (u == null || r.authUser(r.p("OTP").trim()) == null) return fail(Account.BAD_LOGIN);
        Map<String, String> b = State.first("dmtben", "recipient_id", r.p("recipientid").trim());
        if (b == null) return fail("Invalid Recipient Id.");
        double amount;
        try {
            amount = Double.parseDouble(r.p("Amount").trim());
        } catch (NumberFormatException e) {
            amount = 0;
        }
        if (amount <= 0 || amount > 5000) return fail("Invalid Amount.");
        if (State.balance(u, true) < amount) return fail("Insufficient DMR Balance.");
        Map<String, String> t = new LinkedHashMap<>();
        t.put("user", u.get("mobile"));
        t.put("Id", String.valueOf(State.list("dmttxn").size() + 1));
        t.put("MobileNo", b.get("sender"));
        t.put("RecipientId", b.get("recipient_id"));
        t.put("recipient_mobile", b.get("recipient_mobile"));
        t.put("recipient_name", b.get("recipient_name"));
        t.put("accountno", b.get("account"));
        t.put("bankName", b.get("bank"));
        t.put("ifsc", b.get("ifsc"));
        t.put("Amount", money(amount));
        t.put("ServiceName", "IMPS");
        t.put("MDSName", "NA");
        t.put("DistName", "NA");
        t.put("CreateByUserName", u.get("name"));
        t.put("CreatedDate", "/Date(" + System.currentTimeMillis() + ")/");
        t.put("RechargeId", State.newId(10));
        t.put("TransactionId", State.newId(12));
        t.put("BankRefrenceNo", State.newId(12));
        t.put("TransactionStatus", "0");
        Map<String, String> s = State.first("dmtsender", "mobile", b.get("sender"));
        if (amount > Double.parseDouble(s.get("total_limit")) - used(s)) return fail("Monthly limit of the sender exceeded.");
        State.addBalance(u, true, -amount);
        State.add("dmttxn", t);
        return ok("Transaction Successful. TID " + t.get("TransactionId"), obj("TransactionId", t.get("TransactionId")));
    }

    /** The sender's transfers, newest first (no Status check in the app). */
    static String transactions(StubServer.Req r) {
        if (r.authUser() == null) return fail(Account.BAD_LOGIN);
        List<Map<String, String>> l = State.find("dmttxn", "MobileNo", r.p("MobileNumber").trim());
        Collections.reverse(l);
        return ok("Success", l);
    }

    static Map<String, String> txn(StubServer.Req r) {
        return State.first("dmttxn", "TransactionId", r.p("TransactionId").trim());
    }

    /** An OTP (keyed by the transaction id: /stub/otp?mob=<TransactionId>) for refunding a failed transfer. */
    static String refundOtp(StubServer.Req r) {
        if (r.authUser() == null) return fail(Account.BAD_LOGIN);
        Map<String, String> t = txn(r);
        if (t == null || !"3".equals(t.get("TransactionStatus"))) return fail("Transaction is not eligible for refund.");
        State.issueOtp(t.get("TransactionId"));
        return ok("OTP sent to " + Account.mask(t.get("MobileNo")) + ".", null);
    }

    static String refund(StubServer.Req r) {
        if (r.authUser() == null) return fail(Account.BAD_LOGIN);
        Map<String, String> t = txn(r);
        if (t == null || !t.get("RechargeId").equals(r.p("ClientRefferenceId").trim()) || !"3".equals(t.get("TransactionStatus")))
            return fail("Transaction is not eligible for refund.");
        if (!State.useOtp(t.get("TransactionId"), r.p("OTP").trim())) return fail("Invalid OTP.");
        t.put("TransactionStatus", "4");
        State.addBalance(State.user(t.get("user")), true, Double.parseDouble(t.get("Amount")));
        return ok("Refund Successful. Rs " + t.get("Amount") + " credited to your DMR wallet.", null);
    }

    static String statusCheck(StubServer.Req r) {
        if (r.authUser() == null) return fail(Account.BAD_LOGIN);
        Map<String, String> t = txn(r);
        if (t == null) return fail("Transaction not found.");
        return ok("Success", obj("Message", STATUS[Integer.parseInt(t.get("TransactionStatus"))]
                + ". Rs " + t.get("Amount") + " to " + t.get("recipient_name") + ", TID " + t.get("TransactionId")));
    }
}
