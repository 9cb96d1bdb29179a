/*
 * Stub server area (stand-in for the recharge server): what the four home screens call themselves.
 * The "news <pin>" command, MobileBannerList and the banner images (uploadimages/<ImageName>, drawn
 * here as a plain PNG), KycTypeList / UserKycStatus, GetchiledTree (the downline: users whose
 * `parent` is the asked mobile), OutstadingBalance, EKOAEPS CHECKAEPSStatus, RemoveUserAccount and
 * EarntraCredential. The AePS switch is the user field aepsstatus (default True,
 * as in Aeps.java). The DMR home's DMRGateWay is answered by Dmt.java (records `dmrgateway`).
 */
package server;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import static server.StubServer.fail;
import static server.StubServer.json;
import static server.StubServer.money;
import static server.StubServer.obj;
import static server.StubServer.ok;

class Home {

    static void register(StubServer s) {
        s.route("APIs.aspx#news", Home::news);
        s.route("AndroidApi.asmx/MobileBannerList", Home::banners);
        s.route("uploadimages/", Home::image);
        s.route("AndroidApi.asmx/KycTypeList", r -> json(State.list("kyctype")));
        s.route("AndroidApi.asmx/UserKycStatus", Home::kycStatus);
        s.route("AndroidApi.asmx/GetchiledTree", Home::childTree);
        s.route("AndroidApi.asmx/OutstadingBalance", Home::outstanding);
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
        BufferedImage img = new BufferedImage(64, 32, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = img.createGraphics();
        g.setColor(new Color(name.hashCode() & 0xffffff));
        g.fillRect(0, 0, 64, 32);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        r.bytes = out.toByteArray();
        r.type = "image/png";
        return null;
    }

    /** {Status: the user's KYC state (Approved, Pending, Rejected, Not Done), Message}. */
    static String kycStatus(StubServer.Req r) {
        Map<String, String> u = r.authUser();
        if (u == null) return json(obj("Status", "False", "Message", Account.BAD_LOGIN));
        return json(obj("Status", u.get("kyc"), "Message", u.getOrDefault("kycremark", "")));
    }

    /** Wrapped {Status, Data:[{UserId, UserName, FirstName, LastName, MobileNo, Balance, DmrBalance}]}: the
     *  users whose parent is UserMobileNo (the caller when empty), which must be the caller or under it. */
    static String childTree(StubServer.Req r) {
        Map<String, String> u = r.authUser();
        if (u == null) return fail(Account.BAD_LOGIN);
        String of = r.p("UserMobileNo").isEmpty() ? u.get("mobile") : r.p("UserMobileNo");
        if (!under(of, u.get("mobile"))) return fail("Child not available.");
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, String> c : State.find("user", "parent", of)) {
            String name = c.getOrDefault("name", "");
            int sp = name.indexOf(' ');
            rows.add(obj("UserId", c.getOrDefault("userid", c.get("mobile")), "UserName", c.getOrDefault("username", c.get("mobile")),
                    "FirstName", sp < 0 ? name : name.substring(0, sp), "LastName", sp < 0 ? "" : name.substring(sp + 1),
                    "MobileNo", c.get("mobile"), "Balance", money(State.balance(c, false)), "DmrBalance", money(State.balance(c, true))));
        }
        if (rows.isEmpty()) return fail("Child not available.");
        return ok("Success", rows);
    }

    static boolean under(String mobile, String upline) {
        for (Map<String, String> c = State.user(mobile); c != null; c = State.user(c.get("parent")))
            if (upline.equals(c.get("mobile"))) return true;
        return false;
    }

    /** {Status, Data:[{Outstatding}]}. */
    static String outstanding(StubServer.Req r) {
        Map<String, String> u = r.authUser();
        if (u == null) return fail(Account.BAD_LOGIN);
        return ok("Success", List.of(obj("Outstatding", u.getOrDefault("outstanding", "0"))));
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
