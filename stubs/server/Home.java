/*
 * Stub server area (stand-in for the recharge server): what the four home screens call themselves.
 * The "news <pin>" command, MobileBannerList and the banner images (uploadimages/<ImageName>, drawn
 * here as a plain PNG), KycTypeList / UserKycStatus, EKOAEPS CHECKAEPSStatus (the user field aepsstatus,
 * default True), RemoveUserAccount and EarntraCredential. Answered elsewhere: the DMR home's DMRGateWay
 * (Dmt.java, records `dmrgateway`), the downline tree GetchiledTree and OutstadingBalance (Reports.java,
 * users whose `parent` is the asked mobile; the downline users of the homes' tests are seeded here).
 */
package server;

import java.util.Map;


import static server.StubServer.fail;
import static server.StubServer.json;
import static server.StubServer.obj;
import static server.StubServer.ok;

class Home {

    static void register(StubServer s) {
        s.route("APIs.aspx#news", Home::news);
        s.route("AndroidApi.asmx/MobileBannerList", Home::banners);
        s.route("uploadimages/", Home::image);
        s.route("AndroidApi.asmx/KycTypeList", r -> json(State.list("kyctype")));
        s.route("AndroidApi.asmx/UserKycStatus", Home::kycStatus);
        s.route("EKOAEPS.asmx/CHECKAEPSStatus", Home::aepsStatus);
        s.route("AndroidApi.asmx/RemoveUserAccount", Home::removeAccount);
        s.route("AndroidApi.asmx/EarntraCredential", Home::earntra);
    }

    /** Command "news <pin>": the news text (plain text, the screens show it as HTML). */
    static String news(StubServer.Req r) {
        if (r.authUser(r.word(1)) == null) return Account.BAD_LOGIN;
        StringBuilder sb = new StringBuilder();
        for (Map<String, String> n : State.list("news")) sb.append(sb.length() > 0 ? " " : "").append(n.get("text"));
        return sb.toString();
    }

    /** {Status, Message, Data:[{Id, BannerName, BannerUrl, ImageName, IsActive}]}. */
    static String banners(StubServer.Req r) {
        if (r.authUser() == null) return fail(Account.BAD_LOGIN);
        return ok("Success", State.list("banner"));
    }

    /** The banner image of a seeded ImageName: a small PNG of one colour. */
    static String image(StubServer.Req r) throws Exception {
        String name = r.path.substring(r.path.lastIndexOf('/') + 1);
        if (State.first("banner", "ImageName", name) == null) {
            r.status = 404;
            return "no image " + name;
        }
        return StubServer.png(r, name, 64, 32);
    }

    /** {Status: the user's KYC state (Approved, Pending, Rejected, Not Done), Message}. */
    static String kycStatus(StubServer.Req r) {
        Map<String, String> u = r.authUser();
        if (u == null) return json(obj("Status", "False", "Message", Account.BAD_LOGIN));
        return json(obj("Status", u.get("kyc"), "Message", u.getOrDefault("kycremark", "")));
    }

    /** A bare object {AEPSStatus: "True"|"False"}: the user field aepsstatus (default True). */
    static String aepsStatus(StubServer.Req r) {
        Map<String, String> u = r.authUser();
        if (u == null) return fail(Account.BAD_LOGIN);
        return json(obj("AEPSStatus", u.getOrDefault("aepsstatus", "True")));
    }

    /** Wrapped {Status, Message}: the user is removed (kept as a `removeduser` record). */
    static String removeAccount(StubServer.Req r) {
        Map<String, String> u = r.authUser();
        if (u == null) return fail(Account.BAD_LOGIN);
        State.list("user").remove(u);
        State.add("removeduser", u);
        return ok("Your account has been deleted.", null);
    }

    /** A bare object {Contactno, Fullname, Emailid, Source, Refrrelcode} for the loan/credit-card partner. */
    static String earntra(StubServer.Req r) {
        Map<String, String> u = r.authUser();
        if (u == null) return fail(Account.BAD_LOGIN);
        return json(obj("Contactno", u.get("mobile"), "Fullname", u.get("name"), "Emailid", u.getOrDefault("email", ""),
                "Source", u.get("type"), "Refrrelcode", u.getOrDefault("userid", u.get("mobile"))));
    }
}
