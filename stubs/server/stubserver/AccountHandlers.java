/*
 * Answers the app's account requests from an in-memory State: register binds each path to a
 * handler, and each handler reads the request through Req and returns a map for the reply, or
 * throws Fail with a Persian message. Sign-in works in two steps. registerMobile keeps one Client
 * per digits-only mobile and gives it a fresh five-digit code, and confirm checks that code,
 * clears it and returns the Client's token as ClientSecurity. Changing the mobile and the leave or
 * delete actions follow the same send-then-confirm pattern, using the separate pendingCode and
 * actionCode fields.
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import stubserver.Server.Fail;
import stubserver.Server.Req;
import stubserver.State.Client;
import stubserver.State.Family;
import stubserver.State.Node;
import stubserver.State.Request;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.Map;

import static stubserver.Server.map;

/** Login, session, lookups, upgrade, error reports, account settings, family admins, packages. */
class AccountHandlers {
    static final int PART = 10240;

    static void register(Server s) {
        s.route("/services/upgrade/", false, AccountHandlers::upgrade);
        s.route("/Services/download/", false, AccountHandlers::download);
        s.route("/services/register/", false, AccountHandlers::registerMobile);
        s.route("/services/confirm/", false, AccountHandlers::confirm);
        s.route("/services/error/", false, AccountHandlers::error);
        s.route("/services/states/", false, c -> map("Items", states(c.st)));
        s.route("/services/cities/", false, AccountHandlers::cities);
        s.route("/services/event/type/", false, c -> map("Items", c.st.list("eventTypes")));
        s.route("/services/Naslanhelp/", false, c -> map("Items", c.st.list("help")));
        s.route("/services/dateaccuracy/", false, c -> map("Items", c.st.list("dateAccuracies")));
        s.route("/services/deathcause/", false, c -> map("Items", c.st.list("deathCauses")));
        s.route("/services/clientstatus/", true, c -> map("ClientStatus", c.client.status));
        s.route("/services/update/", true, AccountHandlers::update);
        s.route("/services/reagent/", true, AccountHandlers::reagent);
        s.route("/services/request/cancel/", true, AccountHandlers::cancelJoin);
        s.route("/services/changemobile/", true, AccountHandlers::changeMobile);
        s.route("/services/confirmmobile/", true, AccountHandlers::confirmMobile);
        s.route("/services/admin/check/", true, AccountHandlers::adminCheck);
        s.route("/services/sendsms/", true, AccountHandlers::sendSms);
        s.route("/services/account/action/", true, AccountHandlers::accountAction);
        s.route("/services/admin/list/", true, AccountHandlers::adminList);
        s.route("/services/admin/request/", true, AccountHandlers::adminRequest);
        s.route("/services/admin/delete/", true, AccountHandlers::adminDelete);
        s.route("/services/package/", true, c -> map("Id", c.client.packageId, "Items", c.st.list("packages")));
    }

    // ------------------------------------------------------------ upgrade

    /** The configured upgrade file (system property stub.upgrade.file), or null. */
    static Path upgradeFile(State st) {
        // An upgrade is offered only when the system property stub.upgrade.file names an existing
        // regular file; otherwise upgrade answers with empty fields and download fails. The
        // version reported defaults to 99.99.99 unless stub.upgrade.version is set.
        String p = System.getProperty("stub.upgrade.file");
        if (p == null || p.isEmpty() || !Files.isRegularFile(Path.of(p))) return null;
        Path f = Path.of(p);
        st.files.put("/files/upgrade/" + f.getFileName(), f);
        return f;
    }

    static Map<String, Object> upgrade(Req c) throws Exception {
        Path f = upgradeFile(c.st);
        if (f == null)
            return map("UpgradeAddress", "", "UpgradeForce", false, "UpgradeVersion", "", "UpgradeName", "",
                    "UpgradeSize", 0, "UpgradeMd5", "");
        byte[] bytes = Files.readAllBytes(f);
        return map("UpgradeAddress", "/files/upgrade/" + f.getFileName(),
                "UpgradeForce", Boolean.getBoolean("stub.upgrade.force"),
                "UpgradeVersion", System.getProperty("stub.upgrade.version", "99.99.99"),
                "UpgradeName", f.getFileName().toString(), "UpgradeSize", bytes.length,
                "UpgradeMd5", Server.md5(bytes));
    }

    static Map<String, Object> download(Req c) throws Exception {
        Path f = upgradeFile(c.st);
        String name = c.s("FileName");
        if (f == null || name.isEmpty() || !name.endsWith(f.getFileName().toString()))
            throw new Fail("فایل به‌روزرسانی موجود نیست");
        byte[] bytes = Files.readAllBytes(f);
        int size = c.i("FileBuffer") > 0 ? c.i("FileBuffer") : PART;
        int from = Math.min(bytes.length, Math.max(0, c.i("FilePart")) * size);
        int to = Math.min(bytes.length, from + size);
        return map("FileData", Base64.getEncoder().encodeToString(Arrays.copyOfRange(bytes, from, to)));
    }

    // ------------------------------------------------------------ login

    static String mobile(Req c) {
        String m = c.code("ClientMobile").replaceAll("[^0-9]", "");
        if (m.length() < 10) throw new Fail("شماره همراه معتبر نیست");
        return m;
    }

    /**
     * No text message is sent: the code is appended to st.sms and printed to standard output, so a
     * test reads it from there.
     */
    static void sendSms(State st, String mobile, String code) {
        st.sms.add(mobile + " " + code);
        System.out.println("[stub] SMS to " + mobile + ": code " + code);
    }

    static Map<String, Object> registerMobile(Req c) {
        String m = mobile(c);
        Client cl = c.st.clients.get(m);
        if (cl == null) {
            cl = new Client();
            cl.mobile = m;
            cl.packageId = c.st.dataInt("defaultPackage", 1);
            c.st.clients.put(m, cl);
        }
        if (!c.s("ClientCountryCode").isEmpty()) cl.country = c.code("ClientCountryCode");
        cl.smsCode = c.st.fiveDigits();
        sendSms(c.st, m, cl.smsCode);
        return map("Result", "ok");
    }

    static Map<String, Object> confirm(Req c) {
        Client cl = c.st.clients.get(mobile(c));
        String code = c.code("ClientCode");
        if (cl == null || cl.smsCode.isEmpty() || !cl.smsCode.equals(code))
            return Map.of("MR", "error", "ME", "کد تایید نادرست است", "ClientSecurity", "error");
        cl.smsCode = "";
        if (cl.token.isEmpty()) cl.token = c.st.token();
        Node n = c.st.nodes.get(cl.nodeCode);
        Map<String, Object> r = n != null ? PeopleHandlers.profile(c.st, cl, n) : limits(c.st, cl);
        r.put("ClientSecurity", cl.token);
        return r;
    }

    static Map<String, Object> limits(State st, Client cl) {
        JsonObject p = st.pack(cl.packageId);
        return map("Fav", p.has("Fav") ? p.get("Fav").getAsInt() : 100, "Memo", p.has("Memo") ? p.get("Memo").getAsInt() : 100);
    }

    static Map<String, Object> error(Req c) {
        JsonObject e = c.body.deepCopy();
        e.addProperty("_path", c.path);
        c.st.errors.add(e);
        if (c.server.verbose) System.out.println("[stub] app error: " + e);
        return map();
    }

    static List<Object> states(State st) {
        List<Object> l = new ArrayList<>();
        for (JsonElement e : st.list("states")) {
            JsonObject o = e.getAsJsonObject().deepCopy();
            if (!o.has("FK")) o.addProperty("FK", 0);
            if (!o.has("Order")) o.addProperty("Order", false);
            l.add(o);
        }
        return l;
    }

    static Map<String, Object> cities(Req c) {
        int state = c.i("StateId");
        List<Object> l = new ArrayList<>();
        for (JsonElement e : c.st.list("cities"))
            if (state <= 0 || e.getAsJsonObject().get("FK").getAsInt() == state) l.add(e);
        return map("Items", l);
    }

    // ------------------------------------------------------------ update stamps

    static final String[] NODE_TOPICS = {"getprofile", "servicelist", "rank", "memories", "favorite"};

    static Map<String, Object> update(Req c) {
        State st = c.st;
        String target = c.s("NodeCode").isEmpty() ? c.client.nodeCode : c.node("NodeCode").code;
        String me = c.client.nodeCode;
        List<Object> items = new ArrayList<>();
        for (String t : NODE_TOPICS) items.add(map("Name", t, "Date", st.stampOf(t, target)));
        String mine = st.stampOf("mynaslan", me), events = st.stampOf("event", me);
        for (Family f : st.familiesOf(me)) {
            mine = max(mine, st.stampOf("mynaslan", f.code));
            events = max(events, st.stampOf("event", f.code));
        }
        items.add(map("Name", "mynaslan", "Date", mine));
        items.add(map("Name", "follow", "Date", st.stampOf("follow", me)));
        items.add(map("Name", "event", "Date", events));
        List<Object> total = new ArrayList<>();
        for (String t : new String[]{"states", "cities", "eventtype", "naslanhelp", "dateaccuracy", "deathcause"})
            total.add(map("Name", t, "Date", st.startStamp));
        return map("Items", items, "Total", total);
    }

    static String max(String a, String b) {
        return a.compareTo(b) >= 0 ? a : b;
    }

    // ------------------------------------------------------------ joining a family

    static Map<String, Object> reagent(Req c) {
        State st = c.st;
        String code = c.code("ReagentCode");
        Node n = null;
        for (Node x : st.nodes.values()) if (!code.isEmpty() && code.equals(x.reagent)) n = x;
        if (n == null) throw new Fail("کد معرف پیدا نشد");
        Client owner = st.clientOfNode(n.code);
        if (owner == c.client) return map();
        if (owner != null) throw new Fail("این کد معرف قبلاً استفاده شده است");
        Family f = st.homeFamily(n);
        if (f == null) throw new Fail("این شخص عضو هیچ خاندانی نیست");
        dropPendingNode(st, c.client);
        c.client.nodeCode = n.code;
        c.client.status = 2;
        n.home = f.code;
        if (n.mobile.isEmpty()) n.mobile = c.client.mobile;
        st.bumpNode(n);
        st.bump("mynaslan", n.code);
        return map();
    }

    /** Cancels the account's pending join request and forgets the person it created for it. */
    static void dropPendingNode(State st, Client cl) {
        for (Request r : st.requests.values())
            if (r.kind == 1 && r.state.equals("pending") && r.sender.equals(cl.nodeCode)) {
                r.state = "cancelled";
                SocialHandlers.retractNotifications(st, r);
            }
        Node n = st.nodes.get(cl.nodeCode);
        if (n != null && st.familiesOf(n.code).isEmpty()) st.removeNode(n.code);
        cl.nodeCode = "";
    }

    static Map<String, Object> cancelJoin(Req c) {
        if (c.client.status == 3 || c.client.status == 4) {
            dropPendingNode(c.st, c.client);
            c.client.status = 1;
        }
        return map();
    }

    // ------------------------------------------------------------ account settings

    static Map<String, Object> changeMobile(Req c) {
        String m = mobile(c);
        if (c.st.clients.containsKey(m) && c.st.clients.get(m) != c.client)
            throw new Fail("این شماره همراه قبلاً ثبت شده است");
        c.client.pendingMobile = m;
        c.client.pendingCode = c.st.fiveDigits();
        sendSms(c.st, m, c.client.pendingCode);
        return map();
    }

    static Map<String, Object> confirmMobile(Req c) {
        Client cl = c.client;
        String m = mobile(c);
        if (!m.equals(cl.pendingMobile) || cl.pendingCode.isEmpty() || !cl.pendingCode.equals(c.code("ClientCode")))
            throw new Fail("کد تایید نادرست است");
        c.st.clients.remove(cl.mobile);
        Node n = c.st.nodes.get(cl.nodeCode);
        if (n != null && (n.mobile.isEmpty() || n.mobile.equals(cl.mobile))) {
            n.mobile = m;
            c.st.bumpNode(n);
        }
        cl.mobile = m;
        cl.pendingMobile = "";
        cl.pendingCode = "";
        cl.token = c.st.token();
        c.st.clients.put(m, cl);
        return map("ClientSecurity", cl.token);
    }

    /** kind 0 leave the family, 1 delete the account, 2 change the manager. */
    static Map<String, Object> adminCheck(Req c) {
        Node me = c.me();
        Family f = c.st.homeFamily(me);
        int kind = c.i("kind");
        boolean successorNeeded = f != null && me.code.equals(f.owner) && otherAccounts(c.st, f, me).size() > 0;
        return map("Action", kind == 2 || ((kind == 0 || kind == 1) && successorNeeded) ? "list" : "sms");
    }

    static List<Node> otherAccounts(State st, Family f, Node me) {
        List<Node> l = new ArrayList<>();
        for (String m : f.members)
            if (!m.equals(me.code) && st.clientOfNode(m) != null) l.add(st.nodes.get(m));
        return l;
    }

    static Map<String, Object> sendSms(Req c) {
        c.client.actionCode = c.st.fiveDigits();
        sendSms(c.st, c.client.mobile, c.client.actionCode);
        return map();
    }

    static Map<String, Object> accountAction(Req c) {
        Client cl = c.client;
        if (cl.actionCode.isEmpty() || !cl.actionCode.equals(c.code("ClientCode")))
            throw new Fail("کد تایید نادرست است");
        cl.actionCode = "";
        Node me = c.st.nodes.get(cl.nodeCode);
        int kind = c.i("actionKind");
        if (kind == 0 && me != null) {
            Family f = c.st.homeFamily(me);
            if (f != null) {
                f.members.remove(me.code);
                f.admins.remove(me.code);
                if (me.code.equals(f.owner)) f.owner = f.admins.isEmpty() ? "" : f.admins.iterator().next();
                c.st.bumpFamily(f.code);
            }
            c.st.bumpNode(me);
            if (c.st.familiesOf(me.code).isEmpty()) cl.status = 1;
        } else if (kind == 1) {
            if (me != null)
                for (Family f : c.st.familiesOf(me.code)) {
                    f.admins.remove(me.code);
                    if (me.code.equals(f.owner)) f.owner = f.admins.isEmpty() ? "" : f.admins.iterator().next();
                }
            c.st.clients.remove(cl.mobile);
        }
        return map();
    }

    // ------------------------------------------------------------ family admins

    static Map<String, Object> adminList(Req c) {
        Node me = c.me();
        Family f = c.st.homeFamily(me);
        List<Object> admins = new ArrayList<>(), others = new ArrayList<>();
        if (f != null)
            for (Node n : otherAccounts(c.st, f, me))
                (f.admins.contains(n.code) ? admins : others).add(map("Nodecode", n.code, "NodeFName", n.fName,
                        "NodeLName", n.lName, "RenmezoTitle", f.title, "NodeImage", n.image));
        return map("Admin", admins, "NotAdmin", others);
    }

    /** requestKind 0 makes the node an admin, 1 hands the family's ownership to it (on acceptance). */
    static Map<String, Object> adminRequest(Req c) {
        State st = c.st;
        Node me = c.me();
        Node target = c.node("NodeCode");
        Family f = st.homeFamily(me);
        if (f == null || !(f.admins.contains(me.code) || me.code.equals(f.owner)))
            throw new Fail("فقط مدیر خاندان می‌تواند این درخواست را بفرستد");
        if (st.clientOfNode(target.code) == null || !f.members.contains(target.code))
            throw new Fail("این شخص کاربر فعال این خاندان نیست");
        int kind = c.i("requestKind");
        for (Request r : st.requests.values())
            if (r.kind == 4 && r.state.equals("pending") && r.sender.equals(me.code) && r.subject.equals(target.code) && r.adminKind == kind)
                return map();
        Request r = st.newRequest(4, me);
        r.subject = target.code;
        r.family = f.code;
        r.adminKind = kind;
        r.to.add(target.code);
        r.notifs.add(st.notify(target.code, 1002, (kind == 1 ? "واگذاری مالکیت خاندان " : "درخواست مدیریت خاندان ") + f.title
                + " از طرف " + st.fullName(me), r.code, me).code);
        return map();
    }

    static Map<String, Object> adminDelete(Req c) {
        Node me = c.me();
        Node target = c.node("NodeCode");
        Family f = c.st.homeFamily(me);
        if (f == null || !(f.admins.contains(me.code) || me.code.equals(f.owner)))
            throw new Fail("فقط مدیر خاندان می‌تواند مدیران را حذف کند");
        if (target.code.equals(f.owner)) throw new Fail("مالک خاندان را نمی‌توان حذف کرد");
        f.admins.remove(target.code);
        c.st.bump("getprofile", target.code);
        return map();
    }
}
