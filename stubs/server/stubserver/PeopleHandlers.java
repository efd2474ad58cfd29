package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import stubserver.Server.Fail;
import stubserver.Server.Req;
import stubserver.State.Client;
import stubserver.State.Family;
import stubserver.State.Node;
import stubserver.State.Rank;
import stubserver.State.Relation;
import stubserver.State.Request;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import static stubserver.Server.map;

/** People (nodes), their relations and families: profile, menus, tree, search, map, statistics. */
class PeopleHandlers {

    static void register(Server s) {
        s.route("/Services/GetProfile/", true, PeopleHandlers::getProfile);
        s.route("/services/service/", true, PeopleHandlers::serviceMenu);
        s.route("/services/rank/", true, c -> rank(c, false));
        s.route("/services/rank/show/", true, c -> rank(c, true));
        s.route("/services/rank/detail/", true, PeopleHandlers::rankDetail);
        s.route("/services/accessnode/", true, c -> map("Edit", canEdit(c.st, c.me(), c.node("nodeCode"))));
        s.route("/services/node/similar/", true, PeopleHandlers::similarFamilies);
        s.route("/services/node/insert/", true, PeopleHandlers::insert);
        s.route("/services/node/edit/", true, PeopleHandlers::edit);
        s.route("/services/divorce/", true, PeopleHandlers::divorce);
        s.route("/services/death/", true, PeopleHandlers::death);
        s.route("/services/checkstatus/", true, PeopleHandlers::checkStatus);
        s.route("/services/relation/show/", true, PeopleHandlers::relationShow);
        s.route("/services/relation/Edit/", true, PeopleHandlers::relationEdit);
        s.route("/services/block/", true, PeopleHandlers::block);
        s.route("/services/delete/node/", true, PeopleHandlers::deleteNode);
        s.route("/services/searchnodesimilar/", true, c -> map("RT", !matches(c).isEmpty()));
        s.route("/services/nodesearch/", true, PeopleHandlers::nodeSearch);
        s.route("/services/nodeconnect/", true, PeopleHandlers::nodeConnect);
        s.route("/services/Search/", true, PeopleHandlers::search);
        s.route("/services/renmezoList/", true, c -> map("Items", familyList(c.st, c.me())));
        s.route("/services/mynaslan/", true, PeopleHandlers::myFamilies);
        s.route("/services/nodeprivate/", true, PeopleHandlers::nodePrivate);
        s.route("/services/map/", true, PeopleHandlers::mapItems);
        s.route("/Services/Statistics/", true, PeopleHandlers::statistics);
        s.route("/services/reagent/info/", true, c -> map("Code", c.node("NodeCode").reagent));
    }

    // ------------------------------------------------------------ profile

    static Map<String, Object> profile(State st, Client viewer, Node n) {
        Family f = st.homeFamily(n);
        Map<String, Object> m = map("NCD", n.code, "NFN", n.fName, "NLN", n.lName, "NIN", n.niName, "NUN", n.userName,
                "NIM", n.image, "NGE", n.male, "NAL", n.alive, "NBD", n.birthDate, "NBA", n.birthAcc, "NBC", n.birthCity,
                "NLC", n.liveCity, "NLT", n.liveLat, "NLG", n.liveLng, "NEM", n.email, "NMO", n.mobile, "NBI", n.bio,
                "NDD", n.deathDate, "NDA", n.deathAcc, "NDC", n.deathCause, "NDI", n.tombCity, "NDU", n.tombLat,
                "NDG", n.tombLng, "NDT", n.tombName, "NAD", f != null && f.admins.contains(n.code),
                "NOW", f != null && n.code.equals(f.owner));
        m.putAll(AccountHandlers.limits(st, viewer));
        return m;
    }

    static Map<String, Object> getProfile(Req c) {
        if (c.s("NodeCode").isEmpty() && !c.st.nodes.containsKey(c.client.nodeCode))
            return AccountHandlers.limits(c.st, c.client);
        return profile(c.st, c.client, c.node("NodeCode"));
    }

    static boolean canEdit(State st, Node me, Node n) {
        if (me.code.equals(n.code)) return true;
        if (st.clientOfNode(n.code) != null) return false;
        return me.code.equals(n.creator) || st.shareFamily(me.code, n.code) || st.isAdminOver(me.code, n.code);
    }

    static Map<String, Object> serviceMenu(Req c) {
        Node me = c.me(), n = c.node("NodeCode");
        boolean own = me.code.equals(n.code);
        Relation r = c.st.relation(me.code, n.code);
        List<Object> l = new ArrayList<>();
        for (JsonElement e : c.st.list("services")) {
            String a = e.getAsJsonObject().get("Action").getAsString();
            // Rank and reagent open in place over a profile hosted by MainActivity2: another person's only.
            boolean show = own ? !a.equals("rank") && !a.equals("reagent") : switch (a) {
                case "memories", "favorites", "map", "follow" -> true;
                case "reagent" -> n.alive && c.st.clientOfNode(n.code) == null;
                case "rank", "tomb" -> !n.alive;
                case "death" -> n.alive;
                case "divorce" -> r != null && r.divorceDate.isEmpty();
                default -> false;
            };
            if (show) l.add(e);
        }
        return map("Items", l);
    }

    // ------------------------------------------------------------ rank

    static Map<String, Object> rank(Req c, boolean mine) {
        Node me = c.me(), n = c.node("NodeCode");
        Rank own = null;
        int count = 0, sci = 0, fin = 0, per = 0;
        for (Rank r : c.st.ranks.values())
            if (r.node.equals(n.code)) {
                count++;
                sci += r.sci;
                fin += r.fin;
                per += r.per;
                if (r.rater.equals(me.code)) own = r;
            }
        if (mine)
            return map("RankCode", own == null ? "" : own.code, "SciRank", own == null ? 0 : own.sci,
                    "FinRank", own == null ? 0 : own.fin, "PerRank", own == null ? 0 : own.per);
        return map("RankCode", own == null ? "" : own.code, "SciRank", count == 0 ? 0 : sci / count,
                "FinRank", count == 0 ? 0 : fin / count, "PerRank", count == 0 ? 0 : per / count);
    }

    static Map<String, Object> rankDetail(Req c) {
        Node me = c.me(), n = c.node("Nodecode");
        Rank r = c.st.ranks.get(c.s("RankCode"));
        if (r == null)
            for (Rank x : c.st.ranks.values()) if (x.node.equals(n.code) && x.rater.equals(me.code)) r = x;
        if (r == null) {
            r = new Rank();
            r.code = c.st.newCode("K");
            r.rater = me.code;
            r.node = n.code;
            c.st.ranks.put(r.code, r);
        }
        r.sci = clamp(c.i("Scirank"));
        r.fin = clamp(c.i("Finrank"));
        r.per = clamp(c.i("Perrank"));
        c.st.bump("rank", n.code);
        return map();
    }

    static int clamp(int v) {
        return Math.max(0, Math.min(100, v));
    }

    // ------------------------------------------------------------ joining / creating a family at login

    static Map<String, Object> similarFamilies(Req c) {
        String last = c.s("NodeLName");
        List<Object> l = new ArrayList<>();
        if (!last.isEmpty())
            for (Family f : c.st.families.values()) {
                boolean hit = f.title.contains(last);
                for (String m : f.members) if (last.equals(c.st.nodes.get(m).lName)) hit = true;
                if (!hit) continue;
                int active = 0;
                for (String m : f.members) if (c.st.clientOfNode(m) != null) active++;
                Node owner = c.st.nodes.get(f.owner);
                l.add(map("Id", f.id, "Title", f.title, "Member", f.members.size(), "ActMember", String.valueOf(active),
                        "AdminFName", owner == null ? "" : owner.fName, "AdminLName", owner == null ? "" : owner.lName));
            }
        return map("Items", l);
    }

    static Map<String, Object> insert(Req c) {
        return c.has("RenmezoId") ? insertAtLogin(c) : insertRelative(c);
    }

    /** NodeKind 0: a new family with the caller as owner; 6: a join request to family RenmezoId. */
    static Map<String, Object> insertAtLogin(Req c) {
        State st = c.st;
        Client cl = c.client;
        if (cl.status == 2 && st.nodes.containsKey(cl.nodeCode)) return map();
        if (c.i("NodeKind") == 6) {
            Family f = st.familyById(c.i("RenmezoId"));
            if (f == null) throw new Fail("خاندان پیدا نشد");
            AccountHandlers.dropPendingNode(st, cl);
            Node n = loginNode(c);
            Request r = st.newRequest(1, n);
            r.subject = n.code;
            r.family = f.code;
            r.to.addAll(f.admins.isEmpty() ? Set.of(f.owner) : f.admins);
            for (String a : r.to)
                r.notifs.add(st.notify(a, 2, "درخواست عضویت " + st.fullName(n) + " در " + f.title, r.code, n).code);
            cl.status = 3;
        } else {
            AccountHandlers.dropPendingNode(st, cl);
            Node n = loginNode(c);
            Family f = new Family();
            f.code = st.newCode("F");
            f.id = st.nextId();
            f.title = "خاندان " + (n.lName.isEmpty() ? n.fName : n.lName);
            f.owner = n.code;
            f.admins.add(n.code);
            f.members.add(n.code);
            st.families.put(f.code, f);
            n.home = f.code;
            cl.status = 2;
            st.bumpNode(n);
            st.bump("mynaslan", n.code);
        }
        return map();
    }

    static Node loginNode(Req c) {
        Node n = c.st.newNode();
        n.male = c.b("NodeTypeID");
        n.fName = c.s("NodeFName");
        n.lName = c.s("NodeLName");
        n.birthDate = c.code("NodeBirthDate");
        n.fatherName = c.s("FatherName");
        n.motherName = (c.s("motherFname") + " " + c.s("motherLname")).trim();
        n.liveCity = c.i("NodeLiveCityID");
        n.mobile = c.client.mobile;
        n.creator = n.code;
        c.client.nodeCode = n.code;
        return n;
    }

    /** Copies the fields of node/insert and node/edit that are present. */
    static void apply(Req c, Node n) {
        if (c.has("NodeTypeId")) n.male = c.b("NodeTypeId");
        if (c.has("NodeAlive")) n.alive = c.b("NodeAlive");
        if (c.has("NodeFName")) n.fName = c.s("NodeFName");
        if (c.has("NodeLName")) n.lName = c.s("NodeLName");
        if (c.has("NodeNiName")) n.niName = c.s("NodeNiName");
        if (c.has("NodeLiveCityID")) n.liveCity = c.i("NodeLiveCityID");
        if (c.has("NodeBirthAccID")) n.birthAcc = c.i("NodeBirthAccID");
        if (c.has("NodeBirthDate")) n.birthDate = c.code("NodeBirthDate");
        if (c.has("NodeBirthCityID")) n.birthCity = c.i("NodeBirthCityID");
        if (c.has("NodeMobile")) n.mobile = c.code("NodeMobile");
        if (c.has("NodeEmail")) n.email = c.s("NodeEmail");
        if (c.has("NodeBio")) n.bio = c.s("NodeBio");
        if (c.has("NodeLatitude")) n.liveLat = c.d("NodeLatitude");
        if (c.has("NodeLongitude")) n.liveLng = c.d("NodeLongitude");
        if (c.has("NodeDeathAccID")) n.deathAcc = c.i("NodeDeathAccID");
        if (c.has("NodeDateDeath")) n.deathDate = c.code("NodeDateDeath");
        if (c.has("NodeDeathCauseID")) n.deathCause = c.i("NodeDeathCauseID");
        if (c.has("NodeDeathCityID")) n.tombCity = c.i("NodeDeathCityID");
        if (c.has("NodeDeathLatitude")) n.tombLat = c.d("NodeDeathLatitude");
        if (c.has("NodeDeathLongitude")) n.tombLng = c.d("NodeDeathLongitude");
        if (c.has("NodeTomb")) n.tombName = c.s("NodeTomb");
        if (c.has("NodeImage")) n.image = c.s("NodeImage");
        if (c.has("FatherName")) n.fatherName = c.s("FatherName");
        if (c.has("MotherName")) n.motherName = c.s("MotherName");
    }

    /** NodeKind 1 parent (NodeTypeId picks father/mother), 3 spouse, 4 child, 5 sibling of NodeCode. */
    static Map<String, Object> insertRelative(Req c) {
        State st = c.st;
        Node me = c.me(), anchor = c.node("NodeCode");
        Family f = st.families.get(c.s("RenmezoCode"));
        if (f == null || !f.members.contains(anchor.code)) f = st.homeFamily(anchor);
        if (f == null || !(f.members.contains(me.code) || canEdit(st, me, anchor)))
            throw new Fail("فقط می‌توانید به خاندان خود شخص اضافه کنید");
        int kind = c.i("NodeKind");
        boolean male = c.b("NodeTypeId");
        if (kind == 1 && !(male ? anchor.father : anchor.mother).isEmpty())
            throw new Fail(male ? "پدر این شخص قبلاً ثبت شده است" : "مادر این شخص قبلاً ثبت شده است");
        Node n = st.newNode();
        apply(c, n);
        n.creator = me.code;
        n.home = f.code;
        f.members.add(n.code);
        switch (kind) {
            case 1 -> {
                if (n.male) anchor.father = n.code;
                else anchor.mother = n.code;
                String other = n.male ? anchor.mother : anchor.father;
                if (!other.isEmpty()) st.marry(n.code, other, "", 0);
                st.bumpNode(anchor);
            }
            case 3 -> {
                st.marry(anchor.code, n.code, c.code("MarriageDate"), c.i("MarriageAcc"));
                st.bumpNode(anchor);
            }
            case 4 -> {
                String other = firstNonEmpty(c.s("SecPartnerCode"), anchor.male ? c.s("SecMotherCode") : c.s("SecFatherCode"));
                List<Node> sp = st.spouses(anchor.code, true);
                if (other.isEmpty() && sp.size() == 1) other = sp.get(0).code;
                if (anchor.male) {
                    n.father = anchor.code;
                    n.mother = other;
                } else {
                    n.mother = anchor.code;
                    n.father = other;
                }
            }
            case 5 -> {
                n.father = firstNonEmpty(c.s("SecFatherCode"), anchor.father);
                n.mother = firstNonEmpty(c.s("SecMotherCode"), anchor.mother);
            }
            default -> { }
        }
        if (!st.nodes.containsKey(n.father)) n.father = "";
        if (!st.nodes.containsKey(n.mother)) n.mother = "";
        st.bumpNode(n);
        return map("NodeCode", n.code);
    }

    static String firstNonEmpty(String a, String b) {
        return a != null && !a.isEmpty() ? a : b == null ? "" : b;
    }

    static Map<String, Object> edit(Req c) {
        Node me = c.me(), n = c.node("NodeCode");
        if (!canEdit(c.st, me, n)) throw new Fail("اجازه ویرایش این شخص را ندارید");
        apply(c, n);
        c.st.bumpNode(n);
        return map();
    }

    // ------------------------------------------------------------ marriage, divorce, death

    /** The marriage the caller means: with the caller, else the person's only current one. */
    static Relation marriageOf(Req c, Node me, Node n) {
        Relation r = me.code.equals(n.code) ? null : c.st.relation(me.code, n.code);
        if (r == null) {
            List<Node> sp = c.st.spouses(n.code, true);
            if (sp.isEmpty()) sp = c.st.spouses(n.code, false);
            if (!sp.isEmpty()) r = c.st.relation(n.code, sp.get(0).code);
        }
        if (r == null) throw new Fail("ازدواجی برای این شخص ثبت نشده است");
        return r;
    }

    static void bumpRelation(State st, Relation r) {
        for (String x : new String[]{r.a, r.b})
            if (st.nodes.containsKey(x)) st.bumpNode(st.nodes.get(x));
    }

    static Map<String, Object> divorce(Req c) {
        Node me = c.me(), n = c.node("NodeCode");
        Relation r = marriageOf(c, me, n);
        String date = c.code("Divorceedate");
        r.divorceDate = date.isEmpty() ? "نامشخص" : date;
        r.divorceAcc = c.i("DivorceAcc");
        bumpRelation(c.st, r);
        return map();
    }

    static Map<String, Object> relationShow(Req c) {
        Node me = c.me(), n = c.node("NodeCode");
        Relation r = marriageOf(c, me, n);
        return map("RelCode", r.code, "Date", c.i("kind") == -1 ? r.divorceDate : r.marriageDate);
    }

    static Map<String, Object> relationEdit(Req c) {
        Node me = c.me();
        Relation r = null;
        for (Relation x : c.st.relations) if (x.code.equals(c.s("relCode"))) r = x;
        if (r == null) throw new Fail("رابطه پیدا نشد");
        if (!(me.code.equals(r.a) || me.code.equals(r.b) || c.st.shareFamily(me.code, r.a) || c.st.shareFamily(me.code, r.b)))
            throw new Fail("اجازه ویرایش این رابطه را ندارید");
        if (c.i("Kind") == -1) r.divorceDate = c.code("Date");
        else r.marriageDate = c.code("Date");
        bumpRelation(c.st, r);
        return map();
    }

    static Map<String, Object> death(Req c) {
        State st = c.st;
        Node me = c.me(), n = c.node("NodeCode");
        if (!n.alive) throw new Fail("درگذشت این شخص قبلاً ثبت شده است");
        Map<String, Object> d = map("NodeDeathAccID", c.i("NodeDeathAccID"), "NodeDateDeath", c.code("NodeDateDeath"),
                "NodeDeathCauseID", c.i("NodeDeathCauseID"), "NodeDeathCityID", c.i("NodeDeathCityID"),
                "NodeDeathLatitude", c.has("NodeDeathLatitude") ? c.d("NodeDeathLatitude") : -1.0,
                "NodeDeathLongitude", c.has("NodeDeathLongitude") ? c.d("NodeDeathLongitude") : -1.0,
                "NodeTomb", c.s("NodeTomb"));
        Family f = st.homeFamily(n);
        if (st.isAdminOver(me.code, n.code) || f == null) {
            applyDeath(st, n, d, me);
            return map();
        }
        for (Request r : st.requests.values())
            if (r.kind == 3 && r.state.equals("pending") && r.subject.equals(n.code)) return map();
        Request r = st.newRequest(3, me);
        r.subject = n.code;
        r.family = f.code;
        r.death = d;
        r.to.addAll(f.admins.isEmpty() ? Set.of(f.owner) : f.admins);
        for (String a : r.to)
            r.notifs.add(st.notify(a, 4, "درخواست ثبت درگذشت " + st.fullName(n), r.code, me).code);
        return map("MT", "درخواست ثبت درگذشت برای مدیر خاندان فرستاده شد");
    }

    static void applyDeath(State st, Node n, Map<String, Object> d, Node by) {
        n.alive = false;
        n.deathAcc = (Integer) d.get("NodeDeathAccID");
        n.deathDate = n.deathAcc == 2 ? "" : (String) d.get("NodeDateDeath");
        n.deathCause = (Integer) d.get("NodeDeathCauseID");
        n.tombCity = (Integer) d.get("NodeDeathCityID");
        double la = ((Number) d.get("NodeDeathLatitude")).doubleValue(), lo = ((Number) d.get("NodeDeathLongitude")).doubleValue();
        n.tombLat = la == 0 ? -1 : la;
        n.tombLng = lo == 0 ? -1 : lo;
        n.tombName = (String) d.get("NodeTomb");
        st.bumpNode(n);
        Set<String> told = new LinkedHashSet<>();
        for (Family f : st.familiesOf(n.code))
            for (String m : f.members)
                if (!m.equals(by.code) && !m.equals(n.code) && st.clientOfNode(m) != null && told.add(m))
                    st.notify(m, 1003, "درگذشت " + st.fullName(n) + " را تسلیت می‌گوییم", n.code, by);
    }

    // ------------------------------------------------------------ tree actions

    static Map<String, Object> checkStatus(Req c) {
        State st = c.st;
        Node me = c.me(), t = c.node("NodeCode");
        boolean self = me.code.equals(t.code), canAdd = self || st.shareFamily(me.code, t.code), edit = canEdit(st, me, t);
        List<Object> menu = new ArrayList<>();
        menu.add(menuItem(1, "مشاهده پروفایل"));
        if (!self) menu.add(c.client.blocked.contains(t.code) ? menuItem(3, "رفع مسدودی") : menuItem(2, "مسدود کردن"));
        if (canAdd) {
            if (t.father.isEmpty()) menu.add(menuItem(5, "افزودن پدر"));
            if (t.mother.isEmpty()) menu.add(menuItem(6, "افزودن مادر"));
            menu.add(menuItem(7, "افزودن همسر"));
            menu.add(menuItem(8, "افزودن برادر"));
            menu.add(menuItem(9, "افزودن خواهر"));
            menu.add(menuItem(10, "افزودن پسر"));
            menu.add(menuItem(11, "افزودن دختر"));
            if (!st.spouses(t.code, false).isEmpty()) {
                menu.add(menuItem(12, "تاریخ ازدواج"));
                menu.add(menuItem(13, "تاریخ طلاق"));
            }
        }
        if (!self && edit && st.clientOfNode(t.code) == null) menu.add(menuItem(14, "حذف شخص"));
        menu.add(menuItem(15, "بارگذاری دوباره"));
        List<Object> spouses = new ArrayList<>();
        for (Node s : st.spouses(t.code, true)) spouses.add(brief(s));
        return map("Items", menu, "NGE", t.male, "FLN", st.fullName(t), "FamilyName", t.lName, "Edit", edit,
                "Father", parents(st, t.father, t.mother), "Mother", parents(st, t.mother, t.father), "Spouse", spouses);
    }

    /** The parents a new sibling may have on one side: the person's own, and the other parent's other spouses. */
    static List<Object> parents(State st, String own, String other) {
        List<Object> l = new ArrayList<>();
        if (!own.isEmpty()) l.add(brief(st.nodes.get(own)));
        if (!other.isEmpty())
            for (Node s : st.spouses(other, false)) if (!s.code.equals(own)) l.add(brief(s));
        return l;
    }

    static Map<String, Object> menuItem(int id, String label) {
        return map("Id", id, "Value", label, "Icon", "");
    }

    static Map<String, Object> brief(Node n) {
        return map("NFN", n.fName, "NLN", n.lName, "NIM", n.image, "NCD", n.code);
    }

    static Map<String, Object> block(Req c) {
        Node t = c.node("NodeCode");
        if (t.code.equals(c.client.nodeCode)) throw new Fail("نمی‌توانید خودتان را مسدود کنید");
        if (!c.client.blocked.remove(t.code)) c.client.blocked.add(t.code);
        return map();
    }

    static Map<String, Object> deleteNode(Req c) {
        Node me = c.me(), t = c.node("NodeCode");
        if (me.code.equals(t.code) || !canEdit(c.st, me, t) || c.st.clientOfNode(t.code) != null)
            throw new Fail("اجازه حذف این شخص را ندارید");
        for (Node n : c.st.nodes.values()) if (n.father.equals(t.code) || n.mother.equals(t.code)) c.st.bumpNode(n);
        for (Node s : c.st.spouses(t.code, false)) c.st.bumpNode(s);
        c.st.removeNode(t.code);
        return map("Items", familyList(c.st, me));
    }

    // ------------------------------------------------------------ search and connect

    /** People outside family RenmezoCode with the same first and last name, or the same mobile. */
    static List<Node> matches(Req c) {
        Node me = c.me();
        String fn = c.s("NodeFName"), ln = c.s("NodeLName"), mob = c.code("NodeMobile");
        Family f = c.st.families.get(c.s("RenmezoCode"));
        List<Node> l = new ArrayList<>();
        for (Node n : c.st.nodes.values()) {
            if (n.code.equals(me.code) || (f != null && f.members.contains(n.code)) || c.client.blocked.contains(n.code)) continue;
            if (c.st.familiesOf(n.code).isEmpty()) continue;
            boolean name = !fn.isEmpty() && fn.equals(n.fName) && ln.equals(n.lName);
            if (name || (mob.length() >= 10 && mob.equals(n.mobile))) l.add(n);
        }
        return l;
    }

    static Map<String, Object> member(State st, Client viewer, Node n, Family f) {
        if (f == null) f = st.homeFamily(n);
        return map("NodeCode", n.code, "NodeFName", n.fName, "NodeLName", n.lName, "NodeImage", n.image,
                "RenmezoTitle", f == null ? "" : f.title, "RenmezoCode", f == null ? "" : f.code, "BirthDate", n.birthDate,
                "NodeGen", n.male, "NodePrivate", viewer.privateMarks.contains(n.code));
    }

    static Map<String, Object> nodeSearch(Req c) {
        List<Object> l = new ArrayList<>();
        for (Node n : matches(c)) l.add(member(c.st, c.client, n, null));
        return map("Items", l);
    }

    /** Asks the picked person's family to connect them to NodeCodeInsert (a kind 5 request). */
    static Map<String, Object> nodeConnect(Req c) {
        State st = c.st;
        Node me = c.me(), anchor = c.node("NodeCodeInsert"), picked = c.node("NodeCode");
        if (anchor.code.equals(picked.code)) throw new Fail("شخص انتخاب‌شده همان شخص است");
        Family f = st.families.get(c.s("RenmezoCode"));
        if (f == null || !f.members.contains(picked.code)) f = st.homeFamily(picked);
        if (f == null) throw new Fail("خاندان این شخص پیدا نشد");
        int kind = c.i("NodeKind");
        int rel = kind == 1 ? (c.b("NodeTypeId") ? 1 : 2) : kind == 3 ? 3 : kind == 5 ? 5 : 4;
        for (Request r : st.requests.values())
            if (r.kind == 5 && r.state.equals("pending") && r.subject.equals(anchor.code) && r.connect.equals(picked.code))
                return map();
        Request r = st.newRequest(5, me);
        r.subject = anchor.code;
        r.connect = picked.code;
        r.family = f.code;
        r.relKind = rel;
        Set<String> to = new LinkedHashSet<>(f.admins.isEmpty() ? Set.of(f.owner) : f.admins);
        if (st.clientOfNode(picked.code) != null) to.add(picked.code);
        to.remove(me.code);
        if (to.isEmpty()) {
            r.to.add(me.code);
            SocialHandlers.accept(st, r, me);
            return map();
        }
        r.to.addAll(to);
        for (String a : r.to)
            r.notifs.add(st.notify(a, 2, "درخواست اتصال " + st.fullName(picked) + " به " + st.fullName(anchor), r.code, me).code);
        return map("MT", "درخواست اتصال فرستاده شد");
    }

    /** Links anchor and picked as relKind says (1 picked is father, 2 mother, 3 spouse, 4 child, 5 sibling). */
    static void connect(State st, Node anchor, Node picked, int relKind) {
        switch (relKind) {
            case 1 -> anchor.father = picked.code;
            case 2 -> anchor.mother = picked.code;
            case 3 -> st.marry(anchor.code, picked.code, "", 0);
            case 5 -> {
                picked.father = firstNonEmpty(picked.father, anchor.father);
                picked.mother = firstNonEmpty(picked.mother, anchor.mother);
            }
            default -> {
                if (anchor.male) picked.father = anchor.code;
                else picked.mother = anchor.code;
            }
        }
        Family home = st.homeFamily(anchor);
        if (home != null) home.members.add(picked.code);
        st.bumpNode(anchor);
        st.bumpNode(picked);
    }

    static Map<String, Object> search(Req c) {
        String q = c.s("FullName").toLowerCase();
        List<Object> l = new ArrayList<>();
        if (!q.isEmpty())
            for (Node n : c.st.nodes.values()) {
                if (c.client.blocked.contains(n.code) || c.st.familiesOf(n.code).isEmpty()) continue;
                if ((n.fName + " " + n.lName).toLowerCase().contains(q) || n.niName.toLowerCase().contains(q))
                    l.add(map("NodeCode", n.code, "NodeFName", n.fName, "NodeLName", n.lName, "NodeImage", n.image, "NodeNiName", n.niName));
            }
        return map("Items", l);
    }

    // ------------------------------------------------------------ families

    static List<Object> familyList(State st, Node me) {
        Family home = st.homeFamily(me);
        List<Object> l = new ArrayList<>();
        for (Family f : st.familiesOf(me.code)) l.add(map("Code", f.code, "Title", f.title, "Default", f == home ? "1" : "0"));
        return l;
    }

    static Map<String, Object> myFamilies(Req c) {
        Node me = c.me();
        Family home = c.st.homeFamily(me);
        List<Object> all = new ArrayList<>();
        for (Family f : c.st.familiesOf(me.code)) {
            List<Object> members = new ArrayList<>();
            for (String m : f.members) members.add(member(c.st, c.client, c.st.nodes.get(m), f));
            all.add(map("Code", f.code, "Title", f.title, "Default", f == home ? "1" : "0", "Items", members));
        }
        return map("All", all);
    }

    static Map<String, Object> nodePrivate(Req c) {
        Node n = c.node("NodeCode");
        if (!c.client.privateMarks.remove(n.code)) c.client.privateMarks.add(n.code);
        c.st.bump("mynaslan", c.me().code);
        return map();
    }

    /** The family named by RenmezoCode (the caller must be in it), else the caller's own. */
    static Family family(Req c) {
        Node me = c.me();
        Family f = c.st.families.get(c.s("RenmezoCode"));
        if (f == null) f = c.st.homeFamily(me);
        if (f == null || !f.members.contains(me.code)) throw new Fail("شما عضو این خاندان نیستید");
        return f;
    }

    static Map<String, Object> mapItems(Req c) {
        List<Object> l = new ArrayList<>();
        for (String m : family(c).members) {
            Node n = c.st.nodes.get(m);
            l.add(map("NCD", n.code, "NFN", n.fName, "NLN", n.lName, "NIM", n.image, "NMO", n.mobile, "NGE", n.male,
                    "NLT", n.liveLat, "NLG", n.liveLng, "NDU", n.tombLat, "NDG", n.tombLng));
        }
        return map("Items", l);
    }

    static Map<String, Object> statistics(Req c) {
        State st = c.st;
        Family f = family(c);
        int men = 0, women = 0, alive = 0, dead = 0, users = 0, married = 0;
        Map<String, Integer> cities = new TreeMap<>();
        for (String m : f.members) {
            Node n = st.nodes.get(m);
            if (n.male) men++;
            else women++;
            if (n.alive) alive++;
            else dead++;
            if (st.clientOfNode(m) != null) users++;
            if (!st.spouses(m, true).isEmpty()) married++;
            String city = st.lookupTitle("cities", n.liveCity, "Title");
            if (!city.isEmpty()) cities.merge(city, 1, Integer::sum);
        }
        List<Object> cityItems = new ArrayList<>();
        cities.forEach((k, v) -> cityItems.add(map("Title", k, "Values", String.valueOf(v))));
        List<Object> groups = new ArrayList<>();
        groups.add(map("Title", "اعضای " + f.title, "Type", "card", "Items", List.of(
                map("Title", "تعداد اعضا", "Values", String.valueOf(f.members.size())),
                map("Title", "کاربران فعال", "Values", String.valueOf(users)),
                map("Title", "متأهل", "Values", String.valueOf(married)))));
        groups.add(map("Title", "جنسیت", "Type", "pie", "Items", List.of(
                map("Title", "مرد", "Values", String.valueOf(men)), map("Title", "زن", "Values", String.valueOf(women)))));
        groups.add(map("Title", "در قید حیات", "Type", "pie", "Items", List.of(
                map("Title", "زنده", "Values", String.valueOf(alive)), map("Title", "درگذشته", "Values", String.valueOf(dead)))));
        if (!cityItems.isEmpty()) groups.add(map("Title", "شهر محل زندگی", "Type", "pie", "Items", cityItems));
        return map("Items", groups);
    }

    // ------------------------------------------------------------ the family tree page (WebView)

    /** Plain HTML listing the family by generation; tapping a person calls android.showToast(code). */
    static String treePage(State st, Client cl, String nodeCode, String familyCode) {
        Node me = cl == null ? null : st.nodes.get(cl.nodeCode);
        if (me == null) return null;
        Family f = st.families.get(familyCode);
        if (f == null || !f.members.contains(me.code)) f = st.homeFamily(me);
        StringBuilder h = new StringBuilder("<!DOCTYPE html><html dir=\"rtl\"><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\"><style>"
                + "body{font-family:sans-serif;margin:8px}h3{margin:12px 0 4px;color:#555}"
                + ".p{display:inline-block;margin:4px;padding:8px 12px;border-radius:8px;background:#eef;cursor:pointer}"
                + ".f{background:#fee}.d{opacity:.6}.c{outline:2px solid #36c}small{display:block;color:#666}</style>"
                + "</head><body>");
        if (f == null) return h.append("<p>خاندانی ثبت نشده است</p></body></html>").toString();
        h.append("<h2>").append(esc(f.title)).append("</h2>");
        Map<String, Integer> gen = new HashMap<>();
        for (String m : f.members) generation(st, f, m, gen, 0);
        for (String m : f.members)
            for (Node s : st.spouses(m, false))
                if (gen.containsKey(s.code)) gen.put(m, Math.max(gen.get(m), gen.get(s.code)));
        Map<Integer, List<Node>> rows = new TreeMap<>();
        for (String m : f.members) rows.computeIfAbsent(gen.get(m), k -> new ArrayList<>()).add(st.nodes.get(m));
        String center = nodeCode.isEmpty() ? me.code : nodeCode;
        for (var row : rows.entrySet()) {
            h.append("<h3>نسل ").append(row.getKey() + 1).append("</h3><div>");
            for (Node n : row.getValue()) {
                StringBuilder sub = new StringBuilder();
                if (!n.father.isEmpty() || !n.mother.isEmpty())
                    sub.append(n.male ? "پسر " : "دختر ").append(esc(join(st.fullName(n.father), st.fullName(n.mother))));
                for (Node s : st.spouses(n.code, false)) sub.append(sub.length() > 0 ? "، " : "").append("همسر ").append(esc(st.fullName(s)));
                h.append("<div class=\"p").append(n.male ? "" : " f").append(n.alive ? "" : " d").append(n.code.equals(center) ? " c" : "")
                        .append("\" id=\"").append(esc(n.code)).append("\" onclick='android.showToast(\"").append(esc(n.code)).append("\")'>")
                        .append(esc(st.fullName(n))).append(n.alive ? "" : " (درگذشته)")
                        .append("<small>").append(sub).append("</small></div>");
            }
            h.append("</div>");
        }
        return h.append("</body></html>").toString();
    }

    private static int generation(State st, Family f, String code, Map<String, Integer> gen, int depth) {
        if (gen.containsKey(code)) return gen.get(code);
        Node n = st.nodes.get(code);
        int g = 0;
        if (depth < 64)
            for (String p : new String[]{n.father, n.mother})
                if (f.members.contains(p)) g = Math.max(g, generation(st, f, p, gen, depth + 1) + 1);
        gen.put(code, g);
        return g;
    }

    private static String join(String a, String b) {
        return a.isEmpty() ? b : b.isEmpty() ? a : a + " و " + b;
    }

    static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&#39;");
    }
}
