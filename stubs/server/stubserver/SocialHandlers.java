package stubserver;

import stubserver.Server.Fail;
import stubserver.Server.Req;
import stubserver.State.Client;
import stubserver.State.Family;
import stubserver.State.Follow;
import stubserver.State.Node;
import stubserver.State.Notification;
import stubserver.State.Request;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static stubserver.Server.map;

/** Requests (join, death, admin, connect), notifications and follows. */
class SocialHandlers {

    static void register(Server s) {
        s.route("/services/request/", true, SocialHandlers::requests);
        s.route("/services/request/node/", true, SocialHandlers::requestNode);
        s.route("/services/request/action/", true, SocialHandlers::requestAction);
        s.route("/services/notifications/", true, SocialHandlers::notifications);
        s.route("/services/notifications/seen/", true, SocialHandlers::seen);
        s.route("/services/notifications/delete/", true, SocialHandlers::deleteAll);
        s.route("/services/follow/", true, SocialHandlers::follows);
        s.route("/services/follow/action/", true, SocialHandlers::followAction);
    }

    // ------------------------------------------------------------ requests

    static boolean involves(Request r, String me) {
        return r.sender.equals(me) || r.to.contains(me);
    }

    static String title(State st, Request r) {
        Family f = st.families.get(r.family);
        String family = f == null ? "" : f.title;
        return switch (r.kind) {
            case 1 -> "درخواست عضویت " + st.fullName(r.subject) + " در " + family;
            case 3 -> "درخواست ثبت درگذشت " + st.fullName(r.subject);
            case 5 -> "درخواست اتصال " + st.fullName(r.connect) + " به " + st.fullName(r.subject);
            default -> "درخواست مدیریت " + family;
        };
    }

    static Map<String, Object> requests(Req c) {
        State st = c.st;
        Node me = c.me();
        List<Object> l = new ArrayList<>();
        for (Request r : st.requests.values()) {
            if (!r.state.equals("pending") || !involves(r, me.code)) continue;
            boolean owner = r.sender.equals(me.code);
            Node sender = st.nodes.get(r.sender);
            String notif = "";
            for (Notification t : st.notifications) if (r.notifs.contains(t.code) && t.node.equals(me.code)) notif = t.code;
            l.add(map("Code", r.code, "Kind", r.kind, "Title", title(st, r), "Owner", owner,
                    "FullName", owner ? st.fullName(r.subject) : st.fullName(sender), "Image", sender == null ? "" : sender.image,
                    "Date", r.date, "Text", owner ? "در انتظار پاسخ" : "از طرف " + st.fullName(sender), "NotifId", notif));
        }
        return map("Items", l);
    }

    static Request visibleRequest(Req c) {
        Request r = c.st.requests.get(c.s("RequestCode"));
        if (r == null || !involves(r, c.me().code)) throw new Fail("درخواست پیدا نشد");
        return r;
    }

    static Map<String, Object> requestNode(Req c) {
        State st = c.st;
        Request r = visibleRequest(c);
        Node me = c.me(), subject = st.nodes.get(r.subject), sender = st.nodes.get(r.sender);
        if (subject == null) throw new Fail("شخص این درخواست دیگر وجود ندارد");
        boolean owner = r.sender.equals(me.code);
        switch (r.kind) {
            case 1: {
                String[] mother = subject.motherName.split(" ", 2);
                return map("Id", subject.id, "NFN", subject.fName, "NLN", subject.lName, "NGE", subject.male,
                        "NLC", subject.liveCity, "FFNAME", subject.fatherName, "MFNAME", mother[0],
                        "MLNAME", mother.length > 1 ? mother[1] : "", "NBD", subject.birthDate);
            }
            case 3: {
                Map<String, Object> d = r.death;
                return map("DeathFName", subject.fName, "DeathLName", subject.lName,
                        "SenderFName", sender == null ? "" : sender.fName, "SenderLName", sender == null ? "" : sender.lName,
                        "NodeTomb", d.get("NodeTomb"), "CityTitle", st.lookupTitle("cities", (Integer) d.get("NodeDeathCityID"), "Title"),
                        "Deathcause", st.lookupTitle("deathCauses", (Integer) d.get("NodeDeathCauseID"), "Value"),
                        "DateAccuracy", st.lookupTitle("dateAccuracies", (Integer) d.get("NodeDeathAccID"), "Value"),
                        "Date", d.get("NodeDateDeath"));
            }
            case 4:
                return map("Code", r.code, "Owner", owner, "FullName", owner ? st.fullName(subject) : st.fullName(sender));
            default:
                return map("Code", r.code, "Owner", owner, "RequestFullName", st.fullName(sender),
                        "SubjectFullName", st.fullName(subject), "ConnectFullName", st.fullName(r.connect), "RelKind", r.relKind);
        }
    }

    /** RequestAction 1 accepts; 0 declines, or cancels when the caller sent the request. */
    static Map<String, Object> requestAction(Req c) {
        State st = c.st;
        Request r = visibleRequest(c);
        Node me = c.me();
        if (!r.state.equals("pending")) return map();
        if (c.i("RequestAction") == 1) {
            if (!r.to.contains(me.code)) throw new Fail("این درخواست منتظر پاسخ شخص دیگری است");
            accept(st, r, me);
        } else if (r.sender.equals(me.code) && !r.to.contains(me.code)) {
            r.state = "cancelled";
            retractNotifications(st, r);
            if (r.kind == 1) {
                Client cl = st.clientOfNode(r.sender);
                if (cl != null) cl.status = 1;
            }
        } else {
            r.state = "declined";
            markSeen(st, r);
            Node sender = st.nodes.get(r.sender);
            if (r.kind == 1) {
                Client cl = st.clientOfNode(r.sender);
                if (cl != null) cl.status = 4;
            } else if (sender != null) {
                st.notify(sender.code, 1, title(st, r) + " پذیرفته نشد", r.code, me);
            }
        }
        return map();
    }

    static void accept(State st, Request r, Node by) {
        Node subject = st.nodes.get(r.subject);
        Family f = st.families.get(r.family);
        if (subject == null || (r.kind == 5 && !st.nodes.containsKey(r.connect)))
            throw new Fail("شخص این درخواست دیگر وجود ندارد");
        if ((r.kind == 1 || r.kind == 4) && f == null) throw new Fail("خاندان پیدا نشد");
        r.state = "accepted";
        markSeen(st, r);
        switch (r.kind) {
            case 1 -> {
                f.members.add(subject.code);
                subject.home = f.code;
                Client cl = st.clientOfNode(subject.code);
                if (cl != null) cl.status = 2;
                st.bumpNode(subject);
                st.bump("mynaslan", subject.code);
            }
            case 3 -> PeopleHandlers.applyDeath(st, subject, r.death, st.nodes.getOrDefault(r.sender, by));
            case 4 -> {
                f.admins.add(subject.code);
                if (r.adminKind == 1) f.owner = subject.code;
                st.bump("getprofile", subject.code);
                st.bump("getprofile", r.sender);
            }
            default -> PeopleHandlers.connect(st, subject, st.nodes.get(r.connect), r.relKind);
        }
        if (!r.sender.equals(by.code)) st.notify(r.sender, 1, title(st, r) + " پذیرفته شد", r.code, by);
    }

    static void markSeen(State st, Request r) {
        for (Notification t : st.notifications) if (r.notifs.contains(t.code)) t.visit = true;
    }

    static void retractNotifications(State st, Request r) {
        for (Notification t : st.notifications) if (r.notifs.contains(t.code)) t.deleted = true;
    }

    // ------------------------------------------------------------ notifications

    static Map<String, Object> notifications(Req c) {
        String me = c.client.nodeCode;
        List<Object> l = new ArrayList<>();
        if (!me.isEmpty())
            for (Notification t : c.st.notifications)
                if (t.node.equals(me))
                    l.add(map("Code", t.code, "Kind", t.kind, "Order", t.order, "Date", t.date, "Title", t.title,
                            "Visit", t.visit, "Image", t.image, "Value", t.value, "Author", t.author, "Deleted", t.deleted));
        return map("Items", l);
    }

    static Map<String, Object> seen(Req c) {
        for (Notification t : c.st.notifications)
            if (t.code.equals(c.s("NotiCode")) && t.node.equals(c.client.nodeCode)) t.visit = true;
        return map();
    }

    static Map<String, Object> deleteAll(Req c) {
        for (Notification t : c.st.notifications) if (t.node.equals(c.client.nodeCode)) t.deleted = true;
        return map();
    }

    // ------------------------------------------------------------ follows (no call in the app creates one)

    static Map<String, Object> follows(Req c) {
        State st = c.st;
        Node me = c.me();
        List<Object> accepted = new ArrayList<>(), waiting = new ArrayList<>();
        for (Follow f : st.follows.values()) {
            boolean sender = f.follower.equals(me.code);
            if (!sender && !f.followee.equals(me.code)) continue;
            Node other = st.nodes.get(sender ? f.followee : f.follower);
            if (other == null) continue;
            Family fam = st.homeFamily(other);
            Map<String, Object> m = map("FollowCode", f.code, "NodeFName", other.fName, "NodeLName", other.lName,
                    "RenmezoTitle", fam == null ? "" : fam.title, "NodeImage", other.image, "Date", f.date,
                    "NotifId", f.notifId, "Active", f.active);
            if (f.pending) {
                m.put("Sender", sender);
                waiting.add(m);
            } else accepted.add(m);
        }
        return map("Follow", accepted, "Followwait", waiting);
    }

    /** FollowActive 1 accepts a request made to the caller; 2 or 0 removes the follow. */
    static Map<String, Object> followAction(Req c) {
        State st = c.st;
        Node me = c.me();
        Follow f = st.follows.get(c.s("FollowCode"));
        if (f == null || !(f.follower.equals(me.code) || f.followee.equals(me.code))) throw new Fail("دنبال‌کردن پیدا نشد");
        if (c.i("FollowActive") == 1) {
            if (!f.followee.equals(me.code)) throw new Fail("فقط شخص دنبال‌شده می‌تواند بپذیرد");
            f.pending = false;
            f.active = true;
        } else {
            st.follows.remove(f.code);
        }
        st.bump("follow", f.follower);
        st.bump("follow", f.followee);
        return map();
    }
}
