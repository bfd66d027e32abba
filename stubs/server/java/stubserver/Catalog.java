package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * The catalog the stand-in analytics server ships (class-path resource /server/catalog.json):
 * users, the item tree (folders, analyses, dashboards and their pages, a KPI, a briefing book, a
 * publisher report, an agent) and the queries the server answers from it.
 */
final class Catalog {

    static final class User {
        String username, password, uid, displayName;
        boolean demo;

        String home() { return "/users/" + uid; }
    }

    static final class Template {
        String label, type, outputFormat, layout, groupBy;
    }

    static final class Condition {
        String column, op;
        double value;

        boolean test(Object cell) {
            if (!(cell instanceof Number)) return false;
            double v = ((Number) cell).doubleValue();
            switch (op) {
                case ">": return v > value;
                case ">=": return v >= value;
                case "<": return v < value;
                case "<=": return v <= value;
                case "=": return v == value;
                default: return false;
            }
        }

        @Override public String toString() { return column + " " + op + " " + Docs.cell(value); }
    }

    static final class Item {
        String path, kind, caption, description, owner, created, lastModified;
        boolean hidden;
        List<String> columns = new ArrayList<>();
        List<List<Object>> rows = new ArrayList<>();
        List<String> analyses = new ArrayList<>(), contents = new ArrayList<>(), recipients = new ArrayList<>();
        List<Template> templates = new ArrayList<>();
        String defaultTemplate, title, priority, source;
        int recurrence;
        Condition condition;

        String name() { return path.substring(path.lastIndexOf('/') + 1); }

        String parent() { int i = path.lastIndexOf('/'); return i <= 0 ? "/" : path.substring(0, i); }

        String caption() { return caption != null ? caption : name(); }

        boolean is(String k) { return k.equals(kind); }

        /** Type code and signature the client's catalog parser expects for each kind. */
        int typeCode() { return is("folder") || is("dashboard") ? 1 : 4; }

        String signature() {
            switch (kind) {
                case "folder": return "folder";
                case "analysis": return "queryitem1";
                case "dashboard": return "dashboardfolder1";
                case "page": return "dashboardpageitem1";
                case "kpi": return "kpi1";
                case "briefingbook": return "cobriefingbook1";
                case "publisher": return ".xdo";
                case "agent": return "coibot1";
                default: return kind;
            }
        }

        Template template(String label) {
            for (Template t : templates) if (t.label.equals(label)) return t;
            for (Template t : templates) if (t.label.equals(defaultTemplate)) return t;
            return templates.isEmpty() ? null : templates.get(0);
        }
    }

    List<User> users = new ArrayList<>();
    List<Item> items = new ArrayList<>();
    private transient Map<String, Item> byPath;

    static Catalog load() {
        try (Reader r = new InputStreamReader(Catalog.class.getResourceAsStream("/server/catalog.json"),
                StandardCharsets.UTF_8)) {
            Catalog c = new Gson().fromJson(r, Catalog.class);
            c.byPath = new LinkedHashMap<>();
            for (Item i : c.items) c.byPath.put(i.path, i);
            return c;
        } catch (Exception e) {
            throw new IllegalStateException("cannot read /server/catalog.json", e);
        }
    }

    static long millis(String iso) { return iso == null ? 0 : Instant.parse(iso).toEpochMilli(); }

    Item item(String path) { return path == null ? null : byPath.get(path); }

    User user(String username) {
        for (User u : users) if (u.username.equals(username)) return u;
        return null;
    }

    User userByUid(String uid) {
        for (User u : users) if (u.uid.equals(uid)) return u;
        return null;
    }

    User demoUser() {
        for (User u : users) if (u.demo) return u;
        return users.get(0);
    }

    /** A user reads /shared and their own /users/uid tree. */
    static boolean readable(User u, String path) {
        return path.equals("/shared") || path.startsWith("/shared/")
                || path.equals(u.home()) || path.startsWith(u.home() + "/");
    }

    /** The root folders of a user, in the order they appear in the login reply. */
    List<Item> roots(User u) {
        List<Item> out = new ArrayList<>();
        for (String p : new String[]{"/shared", u.home()}) if (item(p) != null) out.add(item(p));
        return out;
    }

    /** Direct children (or, with recurse, all descendants) of path whose caption or name matches mask. */
    List<Item> search(User u, String path, boolean recurse, String mask) {
        String base = path.endsWith("/") && path.length() > 1 ? path.substring(0, path.length() - 1) : path;
        Pattern p = maskPattern(mask);
        List<Item> out = new ArrayList<>();
        for (Item i : items) {
            if (!readable(u, i.path)) continue;
            boolean under = recurse ? (base.equals("/") || i.path.startsWith(base + "/")) : i.parent().equals(base);
            if (under && !i.path.equals(base)
                    && (p.matcher(i.caption()).find() || p.matcher(i.name()).find())) out.add(i);
        }
        return out;
    }

    /** "*" or empty matches all; with * or ? a case-insensitive glob over the whole text; else a substring. */
    static Pattern maskPattern(String mask) {
        if (mask == null || mask.isEmpty() || mask.equals("*")) return Pattern.compile("");
        if (mask.indexOf('*') < 0 && mask.indexOf('?') < 0)
            return Pattern.compile(Pattern.quote(mask), Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);
        StringBuilder re = new StringBuilder("^");
        for (String part : mask.split("(?<=[*?])|(?=[*?])")) {
            re.append(part.equals("*") ? ".*" : part.equals("?") ? "." : Pattern.quote(part));
        }
        return Pattern.compile(re.append('$').toString(), Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);
    }

    /** Items of one kind under path, in catalog order. */
    List<Item> children(String path, String kind) {
        List<Item> out = new ArrayList<>();
        for (Item i : items) if (i.is(kind) && i.parent().equals(path)) out.add(i);
        return out;
    }

    /** The dashboard list: dashboards grouped by the folder that holds their _portal folder. */
    JsonArray dashboards(User u) {
        Map<String, JsonObject> groups = new LinkedHashMap<>();
        for (Item d : items) {
            int cut = d.path.indexOf("/_portal/");
            if (!d.is("dashboard") || !readable(u, d.path) || cut < 0) continue;
            Item folder = item(d.path.substring(0, cut));
            JsonObject g = groups.computeIfAbsent(d.path.substring(0, cut), k -> {
                JsonObject o = new JsonObject();
                o.addProperty("folderName", folder != null ? folder.caption() : k.substring(k.lastIndexOf('/') + 1));
                o.addProperty("lastModified", 0L);
                o.addProperty("owner", folder != null ? folder.owner : d.owner);
                o.add("portals", new JsonArray());
                return o;
            });
            JsonObject p = new JsonObject();
            p.addProperty("portalName", d.caption());
            p.addProperty("portalDesc", d.description == null ? "" : d.description);
            p.addProperty("portalPath", d.path);
            p.addProperty("lastModified", millis(d.lastModified));
            p.addProperty("owner", d.owner);
            g.getAsJsonArray("portals").add(p);
            g.addProperty("lastModified", Math.max(g.get("lastModified").getAsLong(), millis(d.lastModified)));
        }
        JsonArray out = new JsonArray();
        groups.values().forEach(out::add);
        return out;
    }

    /** One catalog item as the client's CatalogItem JSON. */
    static JsonObject json(Item i, boolean favorite, long accessed) {
        JsonObject o = new JsonObject();
        o.addProperty("path", i.path);
        o.addProperty("caption", i.caption());
        o.addProperty("displayName", i.caption());
        o.addProperty("description", i.description == null ? "" : i.description);
        o.addProperty("owner", i.owner);
        o.addProperty("type", i.typeCode());
        o.addProperty("signature", i.signature());
        o.addProperty("attributes", i.hidden ? 4 : 0);
        o.addProperty("created", millis(i.created));
        o.addProperty("lastModified", millis(i.lastModified));
        if (accessed > 0) o.addProperty("accessed", accessed);
        o.addProperty("isFavorite", favorite);
        o.addProperty("permissions", 65535);
        return o;
    }

    /** Index of the named column of an item (case-insensitive), or -1. */
    static int column(Item i, String name) {
        for (int c = 0; c < i.columns.size(); c++) if (i.columns.get(c).toLowerCase(Locale.ROOT).equals(name.toLowerCase(Locale.ROOT))) return c;
        return -1;
    }
}
