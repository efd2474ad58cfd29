package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.file.Path;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Everything the stand-in server stores, in plain public fields so tests can read it. Starts empty
 * except for the lookups in data.json. All access happens under the server's lock (Server.handle
 * synchronizes on this object).
 */
public class State {
    public static class Client {
        public String country = "98", mobile = "", smsCode = "", token = "", nodeCode = "";
        public String pendingMobile = "", pendingCode = "", actionCode = "";
        public int status = 1, packageId = 1;
        public Set<String> privateMarks = new LinkedHashSet<>();   // node codes marked by /services/nodeprivate/
        public Set<String> blocked = new LinkedHashSet<>();        // node codes blocked by /services/block/
    }

    public static class Node {
        public String code = "", fName = "", lName = "", niName = "", userName = "", image = "";
        public String birthDate = "", email = "", mobile = "", bio = "", fatherName = "", motherName = "";
        public String deathDate = "", tombName = "", father = "", mother = "", home = "", creator = "", reagent = "";
        public int id, birthAcc, birthCity, liveCity, deathAcc, deathCause, tombCity;
        public boolean male = true, alive = true;
        public double liveLat = -1, liveLng = -1, tombLat = -1, tombLng = -1;
    }

    public static class Family {
        public String code = "", title = "", owner = "";
        public int id;
        public Set<String> admins = new LinkedHashSet<>();
        public Set<String> members = new LinkedHashSet<>();
    }

    /** A marriage between nodes a and b. */
    public static class Relation {
        public String code = "", a = "", b = "", marriageDate = "", divorceDate = "";
        public int marriageAcc, divorceAcc;
    }

    /** Kind 1 join, 3 death, 4 admin, 5 connect-between. state: pending, accepted, declined, cancelled. */
    public static class Request {
        public String code = "", sender = "", subject = "", connect = "", family = "", date = "", state = "pending";
        public int kind, relKind, adminKind;
        public List<String> to = new ArrayList<>();            // node codes that may accept it
        public List<String> notifs = new ArrayList<>();        // notification codes it raised
        public Map<String, Object> death = new LinkedHashMap<>(); // body of /services/death/ (kind 3)
    }

    /** Kind 1 public, 2 connect family, 3 follow, 4 death request, 1002 admin, 1003 death news. */
    public static class Notification {
        public String code = "", node = "", title = "", image = "", value = "", author = "", date = "";
        public int kind, order;
        public boolean visit, deleted;
    }

    public static class Follow {
        public String code = "", follower = "", followee = "", date = "", notifId = "";
        public boolean active, pending = true;
    }

    /** A board message. */
    public static class Item {
        public String code = "", family = "", author = "", text = "", url = "", type = "other", date = "", time = "", stamp = "";
        public long size;
        public int fTime;
        public boolean updated, deleted;
    }

    public static class Memory {
        public String code = "", node = "", creator = "", title = "", text = "", file = "", date = "", stamp = "";
        public int type, kind = 2;
        public boolean dead, deleted;
    }

    public static class Favorite {
        public String code = "", node = "", creator = "", title = "", note = "", image = "", date = "";
        public int star;
        public boolean deleted;
    }

    public static class Event {
        public String code = "", family = "", owner = "", title = "", date = "", stamp = "";
        public int type;
        public boolean deleted;
    }

    /** One rater's rank of one node. */
    public static class Rank {
        public String code = "", rater = "", node = "";
        public int sci, fin, per;
    }

    public static final ZoneId ZONE = ZoneId.of("Asia/Tehran");

    public final Map<String, Client> clients = new LinkedHashMap<>();   // key: mobile as sent (ASCII digits)
    public final Map<String, Node> nodes = new LinkedHashMap<>();
    public final Map<String, Family> families = new LinkedHashMap<>();
    public final List<Relation> relations = new ArrayList<>();
    public final Map<String, Request> requests = new LinkedHashMap<>();
    public final List<Notification> notifications = new ArrayList<>();
    public final Map<String, Follow> follows = new LinkedHashMap<>();
    public final Map<String, Item> items = new LinkedHashMap<>();
    public final Map<String, Memory> memories = new LinkedHashMap<>();
    public final Map<String, Favorite> favorites = new LinkedHashMap<>();
    public final Map<String, Event> events = new LinkedHashMap<>();
    public final Map<String, Rank> ranks = new LinkedHashMap<>();
    public final Map<String, Path> files = new LinkedHashMap<>();       // "/files/<dir>/<name>" -> stored file
    public final Map<String, String> stamps = new LinkedHashMap<>();    // "topic|scope" -> stamp
    public final List<String> sms = new ArrayList<>();                  // "mobile code", every code "sent"
    public final List<JsonObject> errors = new ArrayList<>();           // bodies posted to /services/error/
    public final JsonObject data;                                       // data.json (lookups, packages, services)
    public final Path dataDir;                                          // uploads live under dataDir/files/
    public final String startStamp;

    private final SecureRandom random = new SecureRandom();
    private int seq = 100000;
    private long lastSec;
    private String current;   // the stamp of the request being handled (one per request)
    private boolean inRequest;

    public State(JsonObject data, Path dataDir) {
        this.data = data;
        this.dataDir = dataDir;
        this.startStamp = stamp();
    }

    // ------------------------------------------------------------ codes, time

    public String newCode(String prefix) {
        return prefix + (++seq);
    }

    public int nextId() {
        return ++seq;
    }

    public String fiveDigits() {
        return String.valueOf(10000 + random.nextInt(90000));
    }

    public String token() {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < 32; i++) s.append("0123456789abcdef".charAt(random.nextInt(16)));
        return s.toString();
    }

    /**
     * A Solar Hijri "yyyy/MM/dd HH:mm:ss" stamp, strictly later than that of any earlier request.
     * Every write of one request gets the same stamp.
     */
    public String stamp() {
        if (current != null) return current;
        long s = Math.max(System.currentTimeMillis() / 1000, lastSec + 1);
        lastSec = s;
        String stamp = jalali(s);
        if (inRequest) current = stamp;
        return stamp;
    }

    /** Called by the server when a request starts (true) and ends (false). */
    void request(boolean start) {
        inRequest = start;
        current = null;
    }

    public static String jalali(long epochSec) {
        ZonedDateTime z = Instant.ofEpochSecond(epochSec).atZone(ZONE);
        int[] j = toJalali(z.getYear(), z.getMonthValue(), z.getDayOfMonth());
        return String.format("%04d/%02d/%02d %02d:%02d:%02d", j[0], j[1], j[2], z.getHour(), z.getMinute(), z.getSecond());
    }

    static int[] toJalali(int gy, int gm, int gd) {
        int[] gdm = {0, 31, 59, 90, 120, 151, 181, 212, 243, 273, 304, 334};
        int gy2 = gm > 2 ? gy + 1 : gy;
        long days = 355666 + 365L * gy + (gy2 + 3) / 4 - (gy2 + 99) / 100 + (gy2 + 399) / 400 + gd + gdm[gm - 1];
        long jy = -1595 + 33 * (days / 12053);
        days %= 12053;
        jy += 4 * (days / 1461);
        days %= 1461;
        if (days > 365) {
            jy += (days - 1) / 365;
            days = (days - 1) % 365;
        }
        long jm = days < 186 ? 1 + days / 31 : 7 + (days - 186) / 30;
        long jd = days < 186 ? 1 + days % 31 : 1 + (days - 186) % 30;
        return new int[]{(int) jy, (int) jm, (int) jd};
    }

    // ------------------------------------------------------------ update topics

    public void bump(String topic, String scope) {
        stamps.put(topic + "|" + scope, stamp());
    }

    public String stampOf(String topic, String scope) {
        return stamps.getOrDefault(topic + "|" + scope, startStamp);
    }

    /** Members, titles or events of a family changed. */
    public void bumpFamily(String familyCode) {
        bump("mynaslan", familyCode);
        bump("event", familyCode);
    }

    /** A person's own data changed: profile, menu, and the lists of the families showing them. */
    public void bumpNode(Node n) {
        bump("getprofile", n.code);
        bump("servicelist", n.code);
        for (Family f : familiesOf(n.code)) bumpFamily(f.code);
    }

    // ------------------------------------------------------------ lookups

    public Client clientByToken(String token) {
        if (token == null || token.isEmpty()) return null;
        for (Client c : clients.values()) if (token.equals(c.token)) return c;
        return null;
    }

    public Client clientOfNode(String nodeCode) {
        if (nodeCode == null || nodeCode.isEmpty()) return null;
        for (Client c : clients.values()) if (nodeCode.equals(c.nodeCode)) return c;
        return null;
    }

    public Family familyById(int id) {
        for (Family f : families.values()) if (f.id == id) return f;
        return null;
    }

    public List<Family> familiesOf(String nodeCode) {
        List<Family> l = new ArrayList<>();
        for (Family f : families.values()) if (f.members.contains(nodeCode)) l.add(f);
        return l;
    }

    /** The node's own family: home if it is still a member, else the first family it is in. */
    public Family homeFamily(Node n) {
        Family f = families.get(n.home);
        if (f != null && f.members.contains(n.code)) return f;
        List<Family> l = familiesOf(n.code);
        return l.isEmpty() ? null : l.get(0);
    }

    public boolean shareFamily(String a, String b) {
        for (Family f : familiesOf(a)) if (f.members.contains(b)) return true;
        return false;
    }

    public boolean isAdminOver(String admin, String nodeCode) {
        for (Family f : familiesOf(nodeCode)) if (f.admins.contains(admin)) return true;
        return false;
    }

    public Relation relation(String a, String b) {
        for (Relation r : relations)
            if ((r.a.equals(a) && r.b.equals(b)) || (r.a.equals(b) && r.b.equals(a))) return r;
        return null;
    }

    public List<Node> spouses(String nodeCode, boolean currentOnly) {
        List<Node> l = new ArrayList<>();
        for (Relation r : relations) {
            if (currentOnly && !r.divorceDate.isEmpty()) continue;
            String other = r.a.equals(nodeCode) ? r.b : r.b.equals(nodeCode) ? r.a : null;
            if (other != null && nodes.containsKey(other)) l.add(nodes.get(other));
        }
        return l;
    }

    public Relation marry(String a, String b, String date, int acc) {
        Relation r = relation(a, b);
        if (r == null) {
            r = new Relation();
            r.code = newCode("L");
            r.a = a;
            r.b = b;
            relations.add(r);
        }
        if (date != null && !date.isEmpty()) r.marriageDate = date;
        if (acc != 0) r.marriageAcc = acc;
        return r;
    }

    public String fullName(Node n) {
        return n == null ? "" : (n.fName + " " + n.lName).trim();
    }

    public String fullName(String nodeCode) {
        return fullName(nodes.get(nodeCode));
    }

    public Node newNode() {
        Node n = new Node();
        n.code = newCode("N");
        n.id = seq;
        String r;
        do r = String.valueOf(100000 + random.nextInt(900000)); while (reagentTaken(r));
        n.reagent = r;
        nodes.put(n.code, n);
        return n;
    }

    private boolean reagentTaken(String r) {
        for (Node n : nodes.values()) if (r.equals(n.reagent)) return true;
        return false;
    }

    /** Removes a person from every family, relation and parent link. */
    public void removeNode(String code) {
        Node gone = nodes.remove(code);
        if (gone == null) return;
        for (Family f : families.values()) {
            if (f.members.remove(code)) bumpFamily(f.code);
            f.admins.remove(code);
        }
        relations.removeIf(r -> r.a.equals(code) || r.b.equals(code));
        for (Node n : nodes.values()) {
            if (n.father.equals(code)) n.father = "";
            if (n.mother.equals(code)) n.mother = "";
        }
    }

    public Notification notify(String toNode, int kind, String title, String value, Node author) {
        Notification t = new Notification();
        t.code = newCode("T");
        t.node = toNode;
        t.kind = kind;
        t.order = seq;
        t.date = stamp();
        t.title = title;
        t.value = value;
        if (author != null) {
            t.author = fullName(author);
            t.image = author.image;
        }
        notifications.add(t);
        return t;
    }

    public Request newRequest(int kind, Node sender) {
        Request r = new Request();
        r.code = newCode("R");
        r.kind = kind;
        r.sender = sender.code;
        r.date = stamp();
        requests.put(r.code, r);
        return r;
    }

    // ------------------------------------------------------------ data.json

    public JsonArray list(String key) {
        return data.has(key) ? data.getAsJsonArray(key) : new JsonArray();
    }

    public JsonObject pack(int id) {
        for (var e : list("packages")) if (e.getAsJsonObject().get("Id").getAsInt() == id) return e.getAsJsonObject();
        return list("packages").size() > 0 ? list("packages").get(0).getAsJsonObject() : new JsonObject();
    }

    public int dataInt(String key, int def) {
        return data.has(key) ? data.get(key).getAsInt() : def;
    }

    public String lookupTitle(String list, int id, String field) {
        for (var e : list(list)) {
            JsonObject o = e.getAsJsonObject();
            if (o.has("Id") && o.get("Id").getAsInt() == id) return o.get(field).getAsString();
        }
        return "";
    }
}
