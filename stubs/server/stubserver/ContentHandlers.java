package stubserver;

import stubserver.Server.Fail;
import stubserver.Server.Req;
import stubserver.State.Event;
import stubserver.State.Family;
import stubserver.State.Favorite;
import stubserver.State.Item;
import stubserver.State.Memory;
import stubserver.State.Node;
import stubserver.State.Relation;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static stubserver.Server.map;

/** Uploads, the family board (items), memories, favorites and calendar events. */
class ContentHandlers {
    static final String FIRST_SYNC = "1398/10/01 01:01:01";

    static void register(Server s) {
        s.route("/services/upload/", true, ContentHandlers::upload);
        s.route("/services/item/", true, ContentHandlers::items);
        s.route("/services/item/detail/", true, ContentHandlers::itemDetail);
        s.route("/services/item/delete/", true, ContentHandlers::itemDelete);
        s.route("/services/memories/", true, ContentHandlers::memories);
        s.route("/services/memories/detail/", true, ContentHandlers::memoryDetail);
        s.route("/services/memories/delete/", true, ContentHandlers::memoryDelete);
        s.route("/services/favorite/", true, ContentHandlers::favorites);
        s.route("/services/favorite/detail/", true, ContentHandlers::favoriteDetail);
        s.route("/services/favorite/delete/", true, ContentHandlers::favoriteDelete);
        s.route("/services/event/", true, ContentHandlers::events);
        s.route("/services/event/detail/", true, ContentHandlers::eventDetail);
        s.route("/services/event/delete/", true, ContentHandlers::eventDelete);
    }

    // ------------------------------------------------------------ uploads

    /** One multipart part "uploaded_file" (boundary from Content-Type); kept and served at FileUrl. */
    static Map<String, Object> upload(Req c) throws IOException {
        byte[] data = c.raw;
        String fileName = "";
        Matcher bm = Pattern.compile("boundary=\"?([^\";]+)").matcher(c.contentType);
        if (bm.find()) {
            String boundary = bm.group(1).trim();
            int start = indexOf(data, ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1), 0);
            int head = start < 0 ? -1 : indexOf(data, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (head >= 0) {
                Matcher fm = Pattern.compile("filename=\"([^\"]*)\"").matcher(new String(data, start, head - start, StandardCharsets.UTF_8));
                if (fm.find()) fileName = fm.group(1);
                int end = indexOf(data, ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1), head + 4);
                data = Arrays.copyOfRange(data, head + 4, end < 0 ? data.length : end);
            }
        }
        String name = clean(baseName(firstNonEmpty(c.s("FileName"), fileName)));
        String dir = clean(firstNonEmpty(c.s("FileDirectory"), "costomer"));
        String stored = c.st.newCode("U") + "_" + (name.isEmpty() ? "file" : name);
        Path p = c.st.dataDir.resolve("files").resolve(dir).resolve(stored);
        Files.createDirectories(p.getParent());
        Files.write(p, data);
        String url = "/files/" + dir + "/" + stored;
        c.st.files.put(url, p);
        return map("FileUrl", url);
    }

    static int indexOf(byte[] data, byte[] what, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - what.length; i++) {
            for (int j = 0; j < what.length; j++) if (data[i + j] != what[j]) continue outer;
            return i;
        }
        return -1;
    }

    static String baseName(String path) {
        return path.substring(Math.max(path.lastIndexOf('/'), path.lastIndexOf('\\')) + 1);
    }

    static String clean(String name) {
        return name.replaceAll("[^A-Za-z0-9._-]", "_").replaceAll("^\\.+", "");
    }

    static String firstNonEmpty(String a, String b) {
        return a == null || a.isEmpty() ? b : a;
    }

    static String mediaType(String url) {
        String ext = url.contains(".") ? url.substring(url.lastIndexOf('.') + 1).toLowerCase() : "";
        return switch (ext) {
            case "jpg", "jpeg", "png", "gif", "webp", "bmp" -> "image";
            case "mp4", "3gp", "mkv", "webm", "avi", "mov" -> "video";
            case "mp3", "m4a", "aac", "wav", "ogg", "amr", "flac", "3ga" -> "music";
            default -> "other";
        };
    }

    static long fileSize(State st, String url) {
        try {
            Path p = st.files.get(url);
            return p == null ? 0 : Files.size(p);
        } catch (IOException e) {
            return 0;
        }
    }

    // ------------------------------------------------------------ board

    /** Items of the family changed at or after ItemUpdate, newest first; Date = newest stamp sent. */
    static Map<String, Object> items(Req c) {
        State st = c.st;
        Node me = c.me();
        Family f = PeopleHandlers.family(c);
        String since = c.code("ItemUpdate");
        if (since.length() < 4) since = FIRST_SYNC;
        List<Item> l = new ArrayList<>();
        for (Item i : st.items.values()) if (i.family.equals(f.code) && i.stamp.compareTo(since) >= 0) l.add(i);
        l.sort(Comparator.comparing((Item i) -> i.stamp).reversed());
        List<Object> out = new ArrayList<>();
        for (Item i : l) {
            Node a = st.nodes.get(i.author);
            out.add(map("Code", i.code, "Text", i.text, "Image", a == null ? "" : a.image, "FName", a == null ? "" : a.fName,
                    "LName", a == null ? "" : a.lName, "Date", i.date, "Time", i.time, "NodeCode", i.author,
                    "MyItem", i.author.equals(me.code), "Url", i.url, "Size", i.size, "FTime", i.fTime, "Type", i.type,
                    "Updated", i.updated, "Deleted", i.deleted));
        }
        return map("RenmezoCode", f.code, "Date", l.isEmpty() ? since : l.get(0).stamp, "Items", out);
    }

    static Map<String, Object> itemDetail(Req c) {
        State st = c.st;
        Node me = c.me();
        Item i = st.items.get(c.s("ItemCode"));
        if (i == null) {
            Family f = PeopleHandlers.family(c);
            i = new Item();
            i.code = st.newCode("I");
            i.family = f.code;
            i.author = me.code;
            st.items.put(i.code, i);
        } else {
            if (!i.author.equals(me.code)) throw new Fail("فقط نویسنده می‌تواند پیام را ویرایش کند");
            i.updated = true;
        }
        if (c.has("la") && c.has("lo")) {
            i.text = "موقعیت من: " + c.d("la") + ", " + c.d("lo");
        } else {
            i.text = c.s("ItemText");
            if (c.has("ItemImage")) i.url = c.s("ItemImage");
        }
        i.type = i.url.isEmpty() ? "other" : mediaType(i.url);
        i.size = fileSize(st, i.url);
        i.stamp = st.stamp();
        i.date = i.stamp.substring(0, 10);
        i.time = i.stamp.substring(11, 16);
        return map("Code", i.code);
    }

    static Map<String, Object> itemDelete(Req c) {
        Node me = c.me();
        Item i = c.st.items.get(c.s("itemcode"));
        if (i == null) throw new Fail("پیام پیدا نشد");
        Family f = c.st.families.get(i.family);
        if (!i.author.equals(me.code) && (f == null || !f.admins.contains(me.code)))
            throw new Fail("اجازه حذف این پیام را ندارید");
        if (!i.deleted) {
            i.deleted = true;
            i.stamp = c.st.stamp();
        }
        return map();
    }

    // ------------------------------------------------------------ memories

    static boolean visible(Node me, Node n, Memory m) {
        return me.code.equals(m.creator) || me.code.equals(n.code) || (m.kind == 2 && (!m.dead || !n.alive));
    }

    static Map<String, Object> memories(Req c) {
        Node me = c.me(), n = c.node("NodeCode");
        List<Object> l = new ArrayList<>();
        for (Memory m : c.st.memories.values())
            if (m.node.equals(n.code) && !m.deleted && visible(me, n, m))
                l.add(map("Code", m.code, "type", m.type, "title", m.title, "text", m.text, "file", m.file, "date", m.date,
                        "dead", m.dead, "Kind", m.kind, "Creator", c.st.fullName(m.creator), "Deleted", false));
        return map("Items", l);
    }

    static Map<String, Object> memoryDetail(Req c) {
        State st = c.st;
        Node me = c.me(), n = c.node("NodeCode");
        Memory m = st.memories.get(c.s("MemoriesCode"));
        if (m == null) {
            int count = 0;
            for (Memory x : st.memories.values()) if (x.node.equals(n.code) && !x.deleted) count++;
            if (count >= (Integer) AccountHandlers.limits(st, c.client).get("Memo"))
                throw new Fail("به سقف تعداد خاطرات بسته خود رسیده‌اید");
            m = new Memory();
            m.code = st.newCode("M");
            m.node = n.code;
            m.creator = me.code;
            m.date = st.stamp();
            st.memories.put(m.code, m);
        } else if (!me.code.equals(m.creator) && !me.code.equals(m.node)) {
            throw new Fail("اجازه ویرایش این خاطره را ندارید");
        }
        m.title = c.s("MemoriesTitle");
        m.text = c.s("MemoriesText");
        if (c.has("MemoriesFile")) m.file = c.s("MemoriesFile");
        m.type = c.i("MemoriesType");
        m.kind = c.i("MemoriesKind") == 1 ? 1 : 2;
        m.dead = c.b("MemoriesDead");
        m.stamp = st.stamp();
        st.bump("memories", m.node);
        return map("Code", m.code);
    }

    static Map<String, Object> memoryDelete(Req c) {
        Node me = c.me();
        Memory m = c.st.memories.get(c.s("MemoriesCode"));
        if (m == null) throw new Fail("خاطره پیدا نشد");
        if (!me.code.equals(m.creator) && !me.code.equals(m.node)) throw new Fail("اجازه حذف این خاطره را ندارید");
        m.deleted = true;
        m.stamp = c.st.stamp();
        c.st.bump("memories", m.node);
        return map();
    }

    // ------------------------------------------------------------ favorites

    static Map<String, Object> favorites(Req c) {
        Node n = c.node("NodeCode");
        List<Object> l = new ArrayList<>();
        for (Favorite f : c.st.favorites.values())
            if (f.node.equals(n.code) && !f.deleted)
                l.add(map("FavCode", f.code, "Code", f.code, "Title", f.title, "Creator", c.st.fullName(f.creator), "Note", f.note,
                        "Star", f.star, "Image", f.image, "Date", f.date, "Deleted", false));
        return map("Items", l);
    }

    static Map<String, Object> favoriteDetail(Req c) {
        State st = c.st;
        Node me = c.me(), n = c.node("NodeCode");
        Favorite f = st.favorites.get(c.s("favCode"));
        if (f == null) {
            int count = 0;
            for (Favorite x : st.favorites.values()) if (x.node.equals(n.code) && !x.deleted) count++;
            if (count >= (Integer) AccountHandlers.limits(st, c.client).get("Fav"))
                throw new Fail("به سقف تعداد علاقه‌مندی‌های بسته خود رسیده‌اید");
            f = new Favorite();
            f.code = st.newCode("V");
            f.node = n.code;
            f.creator = me.code;
            st.favorites.put(f.code, f);
        } else if (!me.code.equals(f.creator) && !me.code.equals(f.node)) {
            throw new Fail("اجازه ویرایش این مورد را ندارید");
        }
        f.title = c.s("FavoriteTitle");
        f.note = c.s("FavoriteNote");
        if (c.has("FavoriteImage")) f.image = c.s("FavoriteImage");
        f.star = Math.max(0, Math.min(5, c.i("FavoriteStar")));
        f.date = st.stamp().substring(0, 10);
        st.bump("favorite", f.node);
        return map();
    }

    static Map<String, Object> favoriteDelete(Req c) {
        Node me = c.me();
        Favorite f = c.st.favorites.get(c.s("favCode"));
        if (f == null) throw new Fail("مورد علاقه مشخص نشده است");
        if (!me.code.equals(f.creator) && !me.code.equals(f.node)) throw new Fail("اجازه حذف این مورد را ندارید");
        f.deleted = true;
        c.st.bump("favorite", f.node);
        return map();
    }

    // ------------------------------------------------------------ calendar

    static boolean validDate(String d) {
        return d.matches("\\d{1,4}/\\d{1,2}/\\d{1,2}");
    }

    static Map<String, Object> ev(String code, String title, String date, int type, boolean mine) {
        return map("EventCode", code, "Title", title, "Date", date, "Type", type, "MyEvent", mine, "Deleted", false);
    }

    /** Birthdays, marriages and deaths from the family's people, plus the family's own events. */
    static Map<String, Object> events(Req c) {
        State st = c.st;
        Node me = c.me();
        Family f = PeopleHandlers.family(c);
        String since = c.code("EventUpdate");
        if (since.length() < 4) since = FIRST_SYNC;
        List<Object> births = new ArrayList<>(), deaths = new ArrayList<>(), marriages = new ArrayList<>(), own = new ArrayList<>();
        for (String code : f.members) {
            Node n = st.nodes.get(code);
            if (n.alive && validDate(n.birthDate))
                births.add(ev("EB" + n.code, "تولد " + st.fullName(n), n.birthDate, st.dataInt("birthEventType", 1), false));
            if (!n.alive && validDate(n.deathDate))
                deaths.add(ev("ED" + n.code, "سالگرد درگذشت " + st.fullName(n), n.deathDate, st.dataInt("deathEventType", 3), false));
        }
        for (Relation r : st.relations)
            if (r.divorceDate.isEmpty() && validDate(r.marriageDate) && (f.members.contains(r.a) || f.members.contains(r.b)))
                marriages.add(ev("EM" + r.code, "سالگرد ازدواج " + st.fullName(r.a) + " و " + st.fullName(r.b), r.marriageDate,
                        st.dataInt("marriageEventType", 2), false));
        String newest = st.stampOf("event", f.code);
        for (Event e : st.events.values()) {
            if (!e.family.equals(f.code)) continue;
            if (e.stamp.compareTo(newest) > 0) newest = e.stamp;
            if (!e.deleted) own.add(ev(e.code, e.title, e.date, e.type, e.owner.equals(me.code) || f.admins.contains(me.code)));
            else if (e.stamp.compareTo(since) >= 0) own.add(map("EventCode", e.code, "Deleted", true));
        }
        return map("RenmezoCode", f.code, "Date", newest, "Marrige", marriages, "Birthdate", births, "Death", deaths, "Event", own);
    }

    static Map<String, Object> eventDetail(Req c) {
        State st = c.st;
        Node me = c.me();
        String date = c.code("EventDate");
        if (!validDate(date)) throw new Fail("تاریخ رویداد معتبر نیست");
        Event e = st.events.get(c.s("EventCode"));
        if (e == null) {
            Family f = PeopleHandlers.family(c);
            e = new Event();
            e.code = st.newCode("E");
            e.family = f.code;
            e.owner = me.code;
            st.events.put(e.code, e);
        } else if (!canChange(st, me, e)) {
            throw new Fail("اجازه ویرایش این رویداد را ندارید");
        }
        e.title = c.s("EventTitle");
        e.type = c.i("EventType");
        e.date = date;
        e.stamp = st.stamp();
        st.bump("event", e.family);
        return map("EventCode", e.code);
    }

    static boolean canChange(State st, Node me, Event e) {
        Family f = st.families.get(e.family);
        return e.owner.equals(me.code) || (f != null && f.admins.contains(me.code));
    }

    static Map<String, Object> eventDelete(Req c) {
        Node me = c.me();
        Event e = c.st.events.get(c.s("eventCode"));
        if (e == null) throw new Fail("رویداد پیدا نشد");
        if (!canChange(c.st, me, e)) throw new Fail("اجازه حذف این رویداد را ندارید");
        e.deleted = true;
        e.stamp = c.st.stamp();
        c.st.bump("event", e.family);
        return map();
    }
}
