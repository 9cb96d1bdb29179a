/*
 * Stub server area (stand-in for the recharge server): sign-in and wallet.
 * LoginActivity: Authentication, FCMRegistration, SendOTP / ResendOTP / VerifyDevice, the Rstpin command.
 * Home screens and others: Balance, BalanceDMR, the "Bal <pin>" command.
 */
package server;

import java.util.List;
import java.util.Map;

import static server.StubServer.fail;
import static server.StubServer.money;
import static server.StubServer.obj;
import static server.StubServer.ok;

class Account {

    static final String BAD_LOGIN = "Invalid Mobile Number or PIN.";

    static void register(StubServer s) {
        s.route("AndroidApi.asmx/Authentication", Account::authentication);
        s.route("AndroidApi.asmx/FCMRegistration", Account::fcmRegistration);
        s.route("AndroidApi.asmx/SendOTP", Account::sendOtp);
        s.route("AndroidApi.asmx/ResendOTP", Account::sendOtp);
        s.route("AndroidApi.asmx/VerifyDevice", Account::verifyDevice);
        s.route("APIs.aspx#Rstpin", Account::resetPin);
        s.route("AndroidApi.asmx/Balance", Account::balance);
        s.route("AndroidApi.asmx/BalanceDMR", Account::balance);
        s.route("APIs.aspx#Bal", Account::balCommand);
    }

    /** {Status, Message, Data:[{Type, UserName}]}; "invalid apiauthkey" for a device the user has not verified. */
    static String authentication(StubServer.Req r) {
        Map<String, String> u = r.authUser();
        if (u == null) return fail(BAD_LOGIN);
        if (!State.knowsDevice(u, r.p("ApiAuthKey"))) return fail("Invalid ApiAuthKey. Verify this device by OTP.");
        return ok("Login Successfully", List.of(obj("Type", u.get("type"), "UserName", u.get("name"))));
    }

    static String fcmRegistration(StubServer.Req r) {
        Map<String, String> u = r.authUser();
        if (u == null) return fail(BAD_LOGIN);
        String key = r.p("FCMKey");
        if (key.isEmpty()) return fail("Invalid FCM Key.");
        u.put("fcmkey", key);
        State.add("fcm", new java.util.LinkedHashMap<>(Map.of("mobile", u.get("mobile"), "imei", r.p("ImeiNumber"), "fcmkey", key)));
        return ok("FCM Key Registered Successfully.", null);
    }

    /** SendOTP and ResendOTP: the OTP goes to the log and to /stub/otp?mob=… (the same OTP until it is used). */
    static String sendOtp(StubServer.Req r) {
        Map<String, String> u = r.authUser();
        if (u == null) return fail(BAD_LOGIN);
        State.issueOtp(u.get("mobile"));
        return ok("OTP sent to your registered mobile number " + mask(u.get("mobile")) + ".", null);
    }

    static String verifyDevice(StubServer.Req r) {
        Map<String, String> u = r.authUser();
        if (u == null) return fail(BAD_LOGIN);
        if (!State.useOtp(u.get("mobile"), r.p("OTP").trim())) return fail("Invalid OTP.");
        State.addDevice(u, r.p("ApiAuthKey"));
        return ok("Device Verified Successfully.", null);
    }

    /** Command "Rstpin" (Mob = the number whose PIN is forgotten): a new PIN, "sent" to the log and /stub/user. */
    static String resetPin(StubServer.Req r) {
        Map<String, String> u = r.user();
        if (u == null) return "Mobile Number " + r.mob() + " is not registered.";
        String pin = State.digits(4);
        u.put("pin", pin);
        System.out.println("New PIN for " + u.get("mobile") + ": " + pin);
        return "Your new PIN has been sent to your registered mobile number " + mask(u.get("mobile")) + ".";
    }

    /** Balance and BalanceDMR: {Status, Message, Data:{Balance}}. */
    static String balance(StubServer.Req r) {
        Map<String, String> u = r.authUser();
        if (u == null) return fail(BAD_LOGIN);
        boolean dmr = r.dmr() || r.path.toLowerCase().endsWith("dmr");
        String bal = money(State.balance(u, dmr));
        return ok("Your " + (dmr ? "DMR " : "") + "Balance is Rs " + bal, obj("Balance", bal));
    }

    /** Command "Bal <pin>" (balance=DMR for the DMR wallet): "Your Balance is Rs 1500". */
    static String balCommand(StubServer.Req r) {
        if (r.authUser(r.word(1)) == null) return BAD_LOGIN;
        return "Your Balance is Rs " + money(State.balance(r.user(), r.dmr()));
    }

    static String mask(String mobile) {
        return mobile.length() < 4 ? mobile : "XXXXXX" + mobile.substring(mobile.length() - 4);
    }
}
