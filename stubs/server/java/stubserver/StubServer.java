package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A small working replacement of the analytics server the app talks to, for runs and tests on
 * this machine. It listens on 127.0.0.1 only and answers the requests the app's own code makes:
 * reachability, the credential probe, login with a session cookie, catalog listing and search,
 * favorites, recents, the dashboard list, alerts and agent runs, plain report pages, PDF and
 * spreadsheet output, publisher template metadata and the demo server list. Every answer is
 * computed from the catalog it ships (Catalog, /server/catalog.json) and from what it holds in
 * memory while it runs (sessions, favorites, recents, agent runs, alert deliveries).
 *
 * Settings: system property stubserver.sso=true (or setSso) turns on its single sign-on mode;
 * stubserver.ttl is the session time to live in seconds (3600); stubserver.runMillis is how long
 * an agent run stays Running (1000).
 */
public final class StubServer {

    static final String SAW = "/analytics/saw.dll";
    static final String SESSION_COOKIE = "ORA_BIPS_NQID";
    static final String TOKEN_COOKIE = "ORA_BI_SESSTOK";

    private static final class Session {
        String sid, scid, uid;
        long created;
    }

    /** A sign-in token: the user the sign-in form signed in, valid for the session time to live. */
    private record Token(String uid, long created) {}

    private static final class Run {
        String uid, iBotPath, state = "Running";
        long started;
    }

    private static final class Delivery {
        String uid, alertPath, encodedName, iBotPath, title, priority;
        long timestamp;
        int recurrence;
        Docs.Section content;
    }

    private static final class Req {
        String method, path, uri, command;
        final Map<String, String> params = new LinkedHashMap<>();
        final Map<String, List<String>> cookies = new HashMap<>();
        String host;
        Session session;
        Catalog.User user;

        String p(String k) { return params.get(k); }
    }

    private static final class Reply {
        int status = 200;
        String type = "text/html; charset=utf-8", location, filename;
        byte[] body;
        final List<String> cookies = new ArrayList<>();
        long delayMillis;

        Reply(String text) { body = text.getBytes(StandardCharsets.UTF_8); }

        Reply(int status, String type, byte[] body) { this.status = status; this.type = type; this.body = body; }
    }

    private final HttpServer http;
    private final ExecutorService pool = Executors.newCachedThreadPool();
    private final Catalog catalog = Catalog.load();
    private final SecureRandom random = new SecureRandom();
    private volatile boolean sso = Boolean.getBoolean("stubserver.sso");
    private final int ttlSeconds = Integer.getInteger("stubserver.ttl", 3600);
    private final long runMillis = Long.getLong("stubserver.runMillis", 1000L);

    private final Map<String, Session> sessions = new HashMap<>();
    private final Map<String, Token> tokens = new HashMap<>();
    private final Map<String, LinkedHashMap<String, String>> favorites = new HashMap<>();
    private final Map<String, LinkedList<Object[]>> recents = new HashMap<>();
    private final Map<String, Run> runs = new HashMap<>();
    private final List<Delivery> deliveries = new ArrayList<>();
    private int deliverySeq;

    static {
        // A server drops a connection that sends no HTTP request (a TLS hello on this plain port)
        // at once; the JDK's server would wait for a request line until the client's read timeout.
        if (System.getProperty("sun.net.httpserver.maxReqTime") == null) System.setProperty("sun.net.httpserver.maxReqTime", "2");
    }

    private StubServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(pool);
        long now = System.currentTimeMillis();
        for (Catalog.Item agent : catalog.items) {
            if (agent.is("agent")) deliver(agent, agent.recipients, now);
        }
    }

    public static StubServer start(int port) {
        try {
            StubServer s = new StubServer(port);
            s.http.start();
            return s;
        } catch (IOException e) {
            throw new IllegalStateException("cannot listen on port " + port, e);
        }
    }

    public static void main(String[] args) {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        Runtime.getRuntime().addShutdownHook(new Thread(s::stop));
        System.out.println("stub server listening on " + s.baseUrl() + (s.sso ? " (single sign-on mode)" : ""));
        Catalog.User demo = s.catalog.demoUser();
        System.out.println("demo user " + demo.username + " / " + demo.password);
    }

    public int port() { return http.getAddress().getPort(); }

    public String baseUrl() { return "http://127.0.0.1:" + port() + "/"; }

    public void setSso(boolean on) { sso = on; }

    public boolean isSso() { return sso; }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    // ---------------------------------------------------------------- plumbing

    private void handle(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            Req r = read(ex);
            synchronized (this) {
                authenticate(r);
                reply = route(r);
            }
            if (reply.delayMillis > 0) Thread.sleep(reply.delayMillis);
        } catch (Exception e) {
            e.printStackTrace();
            reply = new Reply(500, "text/plain; charset=utf-8", ("fatal: " + e).getBytes(StandardCharsets.UTF_8));
        }
        try {
            for (String c : reply.cookies) ex.getResponseHeaders().add("Set-Cookie", c);
            if (reply.location != null) ex.getResponseHeaders().add("Location", reply.location);
            if (reply.filename != null) {
                ex.getResponseHeaders().add("Content-Disposition", "attachment; filename=\"" + reply.filename + "\"");
            }
            ex.getResponseHeaders().add("Content-Type", reply.type);
            ex.getResponseHeaders().add("Cache-Control", "no-store");
            boolean head = ex.getRequestMethod().equals("HEAD");
            ex.sendResponseHeaders(reply.status, head || reply.body.length == 0 ? -1 : reply.body.length);
            if (!head && reply.body.length > 0) {
                try (OutputStream out = ex.getResponseBody()) {
                    out.write(reply.body);
                }
            }
        } finally {
            ex.close();
        }
    }

    private Req read(HttpExchange ex) throws IOException {
        Req r = new Req();
        r.method = ex.getRequestMethod();
        r.path = ex.getRequestURI().getPath();
        r.uri = ex.getRequestURI().getRawPath() + (ex.getRequestURI().getRawQuery() == null ? "" : "?" + ex.getRequestURI().getRawQuery());
        r.host = ex.getRequestHeaders().getFirst("Host");
        String query = ex.getRequestURI().getRawQuery();
        if (query != null) {
            String[] parts = query.split("&");
            for (int k = 0; k < parts.length; k++) {
                if (parts[k].isEmpty()) continue;
                if (k == 0 && parts[k].indexOf('=') < 0) r.command = decode(parts[k]);
                else addParam(r.params, parts[k]);
            }
        }
        if (r.method.equals("POST")) {
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            for (String part : body.split("&")) if (!part.isEmpty()) addParam(r.params, part);
        }
        List<String> lines = ex.getRequestHeaders().get("Cookie");
        if (lines != null) for (String line : lines) parseCookies(line, r.cookies);
        return r;
    }

    /** The live session named by a session cookie, if any; expired sessions and tokens are dropped. */
    private void authenticate(Req r) {
        long now = System.currentTimeMillis();
        sessions.values().removeIf(s -> now >= s.created + ttlSeconds * 1000L);
        tokens.values().removeIf(t -> now >= t.created() + ttlSeconds * 1000L);
        for (String sid : r.cookies.getOrDefault(SESSION_COOKIE, List.of())) {
            Session s = sessions.get(sid);
            if (s != null) {
                r.session = s;
                r.user = catalog.userByUid(s.uid);
            }
        }
    }

    private static void addParam(Map<String, String> params, String part) {
        int eq = part.indexOf('=');
        if (eq < 0) params.put(decode(part), "");
        else params.put(decode(part.substring(0, eq)), decode(part.substring(eq + 1)));
    }

    /** Lenient: "a=1; b=2;", and a cookie named Cookie whose value is itself a cookie string. */
    private static void parseCookies(String line, Map<String, List<String>> into) {
        for (String part : line.split(";")) {
            int eq = part.indexOf('=');
            if (eq <= 0) continue;
            String name = part.substring(0, eq).trim(), value = part.substring(eq + 1).trim();
            if (name.equalsIgnoreCase("Cookie")) parseCookies(value, into);
            else into.computeIfAbsent(name, k -> new ArrayList<>()).add(value);
        }
    }

    static String decode(String s) {
        try {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return s;
        }
    }

    static String encode(String s) { return URLEncoder.encode(s, StandardCharsets.UTF_8); }

    private String newId(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder s = new StringBuilder();
        for (byte x : b) s.append(String.format("%02x", x));
        return s.toString();
    }

    private static Reply text(String s) { return new Reply(200, "text/plain; charset=utf-8", s.getBytes(StandardCharsets.UTF_8)); }

    private static Reply xml(String s) { return new Reply(200, "text/xml; charset=utf-8", s.getBytes(StandardCharsets.UTF_8)); }

    private static Reply json(Object o) {
        return new Reply(200, "application/json; charset=utf-8", o.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static Reply notFound(String what) {
        Reply r = new Reply(Docs.html("Not found", what, List.of(), List.of()));
        r.status = 404;
        return r;
    }

    /** The start of the server's sign-in page, which the app reads by its doctype. */
    private static final String SIGN_IN_HEAD = "<!DOCTYPE HTML PUBLIC \"-//W3C//DTD HTML 4.01//EN\">\n<html><head><title>Sign in</title></head>";

    /** What the server answers a data request without a live session: a page the app reads as "session gone". */
    private static Reply expired() {
        return new Reply(SIGN_IN_HEAD + "<body><p>Your session has expired or is unknown. Sign in again.</p></body></html>\n");
    }

    // ---------------------------------------------------------------- routing

    private Reply route(Req r) {
        String path = r.path;
        if (path.equals("/analytics/") || path.equals("/analytics")) {
            return new Reply(Docs.html("Analytics", "The analytics server is up.", List.of(), List.of()));
        }
        if (path.equals("/bi-security-login/login")) return securityLogin(r);
        if (path.equals("/webfolder/bi-mobile/demoservers.json")) return demoServers(r);
        if (path.equals(SAW) && "smartphone".equals(r.command)) {
            return r.method.equals("POST") ? login(r) : ssoPage(r);
        }
        boolean known = path.equals(SAW) || path.startsWith("/xmlpserver/") || path.equals("/mobile/viewer.jsp")
                || path.equals("/va/project.jsp");
        if (!known) return notFound(path);
        if (r.session == null) return expired();
        if (path.equals("/xmlpserver/servlet/action")) return publisherMetadata(r);
        if (path.startsWith("/xmlpserver/")) return publisherOutput(r, path.substring("/xmlpserver".length()));
        if (path.equals("/mobile/viewer.jsp")) return page(r, fromPublisherPath(r.p("_xma")), null);
        if (path.equals("/va/project.jsp")) return page(r, r.p("reportPath"), null);
        String cmd = r.command == null ? "" : r.command;
        switch (cmd) {
            case "CatalogTreeModel": return catalogTree(r);
            case "getMRLists": return recentList(r);
            case "getDashboardList": return json(catalog.dashboards(r.user));
            case "RequestAlerts": return alerts(r);
            case "ClearAlerts": return clearAlerts(r);
            case "RunIBotNow": return runAgent(r);
            case "CheckInstanceStatus": return checkRun(r);
            case "CancelIBotInstance": return cancelRun(r);
            case "CheckDelivery": return delivery(r);
            case "Go":
            case "PortalGo": return page(r, r.p("path"), null);
            case "PortalPages": return page(r, r.p("portalPath"), r.p("page"));
            case "generateScorecardMobileView": return page(r, r.p("scorecardViewPath"), null);
            case "DownloadBriefbook": return briefingBook(r);
            default: return notFound(SAW + "?" + cmd);
        }
    }

    // ---------------------------------------------------------------- sign-in

    /** The credential probe: 500 for bad credentials, 200 and a token cookie for good ones; as a single sign-on server, the sign-in page. */
    private Reply securityLogin(Req r) {
        Catalog.User u = catalog.user(r.p("j_username"));
        boolean good = u != null && u.password.equals(r.p("j_password"));
        if (r.params.containsKey("sso_return")) {
            if (!good) return ssoPage(r);
            Reply reply = new Reply(302, "text/html; charset=utf-8", new byte[0]);
            reply.location = r.p("sso_return");
            reply.cookies.add(SESSION_COOKIE + "=" + newSession(u).sid + "; Path=/; HttpOnly");
            reply.cookies.add(tokenCookie(u));
            return reply;
        }
        if (sso) return ssoPage(r);
        if (!good) {
            return new Reply(500, "text/html; charset=utf-8",
                    Docs.html("Sign in failed", "Invalid user name or password.", List.of(), List.of()).getBytes(StandardCharsets.UTF_8));
        }
        Reply reply = new Reply(Docs.html("Signed in", "Signed in as " + u.displayName + ".", List.of(), List.of()));
        reply.cookies.add(tokenCookie(u));
        return reply;
    }

    private String tokenCookie(Catalog.User u) {
        String token = newId(16);
        tokens.put(token, new Token(u.uid, System.currentTimeMillis()));
        return TOKEN_COOKIE + "=" + token + "; Path=/; HttpOnly";
    }

    private Session newSession(Catalog.User u) {
        Session s = new Session();
        s.sid = newId(16);
        s.scid = newId(8);
        s.uid = u.uid;
        s.created = System.currentTimeMillis();
        sessions.put(s.sid, s);
        return s;
    }

    /**
     * Login (POST ?smartphone). With NQUSER/NQPASSWORD it opens a new session; without them (or
     * with an empty NQUSER) it renews the session of the cookie. In single sign-on mode only the
     * cookies count: the session's, or the sign-in token of the sign-in form, which opens a new
     * session while it lasts; a request with neither gets the sign-in page.
     */
    private Reply login(Req r) {
        Session s;
        String tokenUid = null;
        for (String t : r.cookies.getOrDefault(TOKEN_COOKIE, List.of())) if (tokens.containsKey(t)) tokenUid = tokens.get(t).uid();
        if (!sso && r.p("NQUSER") != null && !r.p("NQUSER").isEmpty()) {
            Catalog.User u = catalog.user(r.p("NQUSER"));
            if (u == null || !u.password.equals(r.p("NQPASSWORD"))) {
                return refused("10018", "Invalid user name or password for " + r.p("NQUSER"));
            }
            s = newSession(u);
        } else if (r.session != null) {
            s = r.session;
            s.created = System.currentTimeMillis();
        } else if (sso && tokenUid != null) {
            s = newSession(catalog.userByUid(tokenUid));
        } else if (sso) {
            return ssoPage(r);
        } else {
            return refused("10019", "No credentials and no session");
        }
        Catalog.User u = catalog.userByUid(s.uid);
        StringBuilder b = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<response s=\"ok\" sid=\"")
                .append(s.sid).append("\" scid=\"").append(s.scid).append("\" ttl=\"").append(ttlSeconds)
                .append("\" uid=\"").append(Docs.esc(u.uid)).append("\">\n");
        for (Catalog.Item root : catalog.roots(u)) {
            b.append("<item c=\"").append(Docs.esc(root.caption())).append("\" p=\"").append(Docs.esc(root.path))
                    .append("\" o=\"").append(Docs.esc(root.owner)).append("\"/>\n");
        }
        Reply reply = xml(b.append("</response>\n").toString());
        reply.cookies.add(SESSION_COOKIE + "=" + s.sid + "; Path=/; HttpOnly");
        return reply;
    }

    /**
     * A refused login: the sign-in page (HTML, not XML) carrying the error element, which the app
     * takes as refused both where it looks for the error and where it parses the session.
     */
    private static Reply refused(String code, String message) {
        return new Reply(SIGN_IN_HEAD + "<body><error c=\"" + code + "\" m=\"" + Docs.esc(message) + "\"/><p>" + Docs.esc(message) + "</p></body></html>\n");
    }

    /** The single sign-on page: getId() gives the session id once signed in, else "" and a sign-in form. */
    private Reply ssoPage(Req r) {
        String sid = r.session == null ? "" : r.session.sid;
        StringBuilder b = new StringBuilder("<html><head><title>Sign in</title><script>var __sid = \"").append(sid)
                .append("\";function getId(){return __sid;}</script></head><body>\n"
                        + "<noscript>JavaScript is required. Enable JavaScript to use this page.</noscript>\n");
        if (r.session != null) {
            b.append("<p>Signed in as ").append(Docs.esc(r.user.displayName)).append(".</p>\n");
        } else {
            String back = r.p("sso_return") != null ? r.p("sso_return") : r.method.equals("GET") ? r.uri : SAW + "?smartphone&action=16";
            b.append("<form method=\"post\" action=\"/bi-security-login/login\">\n"
                    + "<p>User <input name=\"j_username\"></p><p>Password <input type=\"password\" name=\"j_password\"></p>\n"
                    + "<input type=\"hidden\" name=\"sso_return\" value=\"").append(Docs.esc(back))
                    .append("\">\n<p><button type=\"submit\">Sign in</button></p></form>\n");
        }
        return new Reply(b.append("</body></html>\n").toString());
    }

    /** The demo list names this server, as the client reached it, and the demo user. */
    private Reply demoServers(Req r) {
        String host = r.host == null ? "127.0.0.1" : r.host.replaceFirst(":\\d+$", "");
        int port = r.host != null && r.host.matches(".*:\\d+") ? Integer.parseInt(r.host.replaceFirst(".*:", "")) : port();
        Catalog.User demo = catalog.demoUser();
        JsonObject s = new JsonObject();
        s.addProperty("hostName", host);
        s.addProperty("portNum", port);
        s.addProperty("serverName", "Local analytics");
        s.addProperty("serverVersion", "1.0");
        s.addProperty("ssl", 0);
        s.addProperty("sso", sso ? 1 : 0);
        s.addProperty("userName", demo.username);
        s.addProperty("field1", demo.password);
        s.addProperty("userName2", demo.displayName);
        JsonArray servers = new JsonArray();
        servers.add(s);
        JsonObject o = new JsonObject();
        o.add("servers", servers);
        return json(o);
    }

    // ---------------------------------------------------------------- catalog

    private LinkedHashMap<String, String> favoritesOf(Req r) {
        return favorites.computeIfAbsent(r.user.uid, k -> new LinkedHashMap<>());
    }

    private Reply catalogTree(Req r) {
        String action = r.p("action") == null ? "" : r.p("action");
        Map<String, String> favs = favoritesOf(r);
        switch (action) {
            case "search": {
                String mask = r.p("mask") == null ? "*" : decode(r.p("mask"));
                String path = r.p("path") == null ? "/" : r.p("path");
                JsonArray items = new JsonArray();
                for (Catalog.Item i : catalog.search(r.user, path, "t".equals(r.p("recurse")), mask)) {
                    items.add(Catalog.json(i, favs.containsKey(i.path), 0));
                }
                JsonObject o = new JsonObject();
                o.add("itemsinfos", items);
                return json(o);
            }
            case "getfavorites": {
                JsonArray out = new JsonArray();
                for (Map.Entry<String, String> f : favs.entrySet()) {
                    Catalog.Item i = catalog.item(f.getKey());
                    if (i == null || !Catalog.readable(r.user, i.path)) continue;
                    JsonObject w = new JsonObject();
                    w.add("catalogItem", Catalog.json(i, true, 0));
                    w.addProperty("displayName", f.getValue());
                    out.add(w);
                }
                return json(out);
            }
            case "addfavoritesitem":
            case "deletefavoritesitem": {
                Catalog.Item i = catalog.item(r.p("path"));
                if (i == null || !Catalog.readable(r.user, i.path)) {
                    return text("Error Codes: CATALOG_ITEM_NOT_FOUND\nNo item at " + r.p("path"));
                }
                if (action.equals("addfavoritesitem")) favs.put(i.path, i.caption());
                else favs.remove(i.path);
                return text("ok " + action + " " + i.path + " (" + favs.size() + " favorites)");
            }
            default:
                return text("Error Codes: UNKNOWN_ACTION\n" + action);
        }
    }

    /** Notes that the user opened an item (most recent first, at most 20). */
    private void touch(Req r, Catalog.Item i) {
        LinkedList<Object[]> list = recents.computeIfAbsent(r.user.uid, k -> new LinkedList<>());
        list.removeIf(e -> e[0].equals(i.path));
        list.addFirst(new Object[]{i.path, System.currentTimeMillis()});
        while (list.size() > 20) list.removeLast();
    }

    private Reply recentList(Req r) {
        JsonArray items = new JsonArray();
        Map<String, String> favs = favoritesOf(r);
        // Oldest first: the app's recents screen reverses the list to show the newest on top.
        for (Object[] e : (Iterable<Object[]>) () -> recents.getOrDefault(r.user.uid, new LinkedList<>()).descendingIterator()) {
            Catalog.Item i = catalog.item((String) e[0]);
            if (i != null) items.add(Catalog.json(i, favs.containsKey(i.path), (Long) e[1]));
        }
        JsonObject o = new JsonObject();
        o.add(r.p("mrlists") == null ? "recent" : r.p("mrlists"), items);
        return json(o);
    }

    // ---------------------------------------------------------------- pages and documents

    private Catalog.Item readableItem(Req r, String path) {
        Catalog.Item i = catalog.item(path);
        return i != null && Catalog.readable(r.user, i.path) ? i : null;
    }

    /** A plain page naming the item and listing its rows (for a dashboard, the rows of one page and links to the others). */
    private Reply page(Req r, String path, String pageName) {
        Catalog.Item i = readableItem(r, path);
        if (i == null) return notFound("No catalog item at " + path);
        touch(r, i);
        List<String[]> links = new ArrayList<>();
        String subtitle = i.path + (i.description == null ? "" : " - " + i.description);
        if (i.is("dashboard")) {
            Catalog.Item current = Docs.page(catalog, i, pageName);
            for (Catalog.Item p : catalog.children(i.path, "page")) {
                links.add(new String[]{p.caption() + (p == current ? " (shown)" : ""),
                        SAW + "?PortalPages&portalPath=" + encode(i.path) + "&page=" + encode(p.name())});
            }
            if (current != null) subtitle = subtitle + " - page " + current.caption();
        }
        return new Reply(Docs.html(i.caption(), subtitle, links, Docs.sections(catalog, i, pageName)));
    }

    private Reply briefingBook(Req r) {
        Catalog.Item i = readableItem(r, r.p("path"));
        if (i == null || !i.is("briefingbook")) return notFound("No briefing book at " + r.p("path"));
        touch(r, i);
        Reply reply = new Reply(200, "application/pdf", Docs.pdf(i.caption(), Docs.lines(Docs.sections(catalog, i, null))));
        reply.filename = i.name() + ".pdf";
        return reply;
    }

    /** Publisher paths drop /shared and write /users/ as /~ ; this turns them back into catalog paths. */
    private static String fromPublisherPath(String p) {
        if (p == null) return null;
        return p.startsWith("/~") ? "/users/" + p.substring(2) : "/shared" + p;
    }

    private Catalog.Item publisherItem(Req r, String publisherPath) {
        Catalog.Item i = readableItem(r, fromPublisherPath(publisherPath));
        if (i == null && publisherPath != null) i = readableItem(r, fromPublisherPath(publisherPath.replace('+', ' ')));
        return i != null && i.is("publisher") ? i : null;
    }

    private Reply publisherMetadata(Req r) {
        String p = r.p("xdo") != null ? r.p("xdo") : r.p("_xdo");
        Catalog.Item i = publisherItem(r, p);
        StringBuilder b = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<reportDefinition>");
        if (i == null) return xml(b.append("<error>No report at ").append(Docs.esc(p)).append("</error></reportDefinition>\n").toString());
        b.append("<report path=\"").append(Docs.esc(p)).append("\"/><templates default=\"")
                .append(Docs.esc(i.template(null).label)).append("\">");
        for (Catalog.Template t : i.templates) {
            b.append("<template label=\"").append(Docs.esc(t.label)).append("\" url=\"\" outputFormat=\"")
                    .append(Docs.esc(t.outputFormat)).append("\" type=\"").append(Docs.esc(t.type)).append("\"/>");
        }
        return xml(b.append("</templates></reportDefinition>\n").toString());
    }

    /** The report in the template's layout, as PDF (or, with _xf=xlsx, a spreadsheet). */
    private Reply publisherOutput(Req r, String publisherPath) {
        Catalog.Item i = publisherItem(r, publisherPath);
        if (i == null) return notFound("No report at " + publisherPath);
        touch(r, i);
        Catalog.Template t = i.template(r.p("_xt"));
        List<Docs.Section> secs = t != null && "summary".equals(t.layout) ? List.of(Docs.summary(i, t.groupBy)) : Docs.sections(catalog, i, null);
        String title = i.caption() + (t == null ? "" : " (" + t.label + ")");
        Reply reply;
        if ("xlsx".equals(r.p("_xf"))) {
            reply = new Reply(200, "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet", Docs.xlsx(secs));
            reply.filename = i.caption() + ".xlsx";
        } else {
            reply = new Reply(200, "application/pdf", Docs.pdf(title, Docs.lines(secs)));
            reply.filename = i.caption() + ".pdf";
        }
        return reply;
    }

    // ---------------------------------------------------------------- alerts

    /** Runs an agent: each recipient whose data meets the condition gets a delivery. */
    private int deliver(Catalog.Item agent, Iterable<String> uids, long when) {
        Docs.Section content = Docs.matching(catalog, agent);
        if (content.rows().isEmpty()) return 0;
        int n = 0;
        for (String uid : uids) {
            Delivery d = new Delivery();
            d.uid = uid;
            d.alertPath = "/users/" + uid + "/_delivers/" + (++deliverySeq);
            d.encodedName = Base64.getUrlEncoder().withoutPadding().encodeToString(d.alertPath.getBytes(StandardCharsets.UTF_8));
            d.iBotPath = agent.path;
            d.title = agent.title;
            d.priority = agent.priority;
            d.recurrence = agent.recurrence;
            d.timestamp = when / 1000;
            d.content = content;
            deliveries.add(d);
            n++;
        }
        return n;
    }

    private Reply alerts(Req r) {
        StringBuilder b = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<Alerts>\n");
        for (int k = deliveries.size() - 1; k >= 0; k--) {
            Delivery d = deliveries.get(k);
            if (!d.uid.equals(r.user.uid)) continue;
            b.append("<Alert title=\"").append(Docs.esc(d.title)).append("\" type=\"Agent\" priority=\"").append(Docs.esc(d.priority))
                    .append("\" rawTimestamp=\"").append(d.timestamp).append("\" recurrence=\"").append(d.recurrence)
                    .append("\" iBotPath=\"").append(Docs.esc(d.iBotPath)).append("\" encodedDeliveryName=\"").append(d.encodedName)
                    .append("\" alertPath=\"").append(Docs.esc(d.alertPath)).append("\"/>\n");
        }
        return xml(b.append("</Alerts>\n").toString());
    }

    private Reply clearAlerts(Req r) {
        String one = r.p("AlertPath");
        int before = deliveries.size();
        deliveries.removeIf(d -> d.uid.equals(r.user.uid) && (one == null || d.alertPath.equals(one)));
        return text("Cleared " + (before - deliveries.size()));
    }

    private Reply runAgent(Req r) {
        Catalog.Item agent = readableItem(r, r.p("AlertPath"));
        if (agent == null || !agent.is("agent")) return text("Error Codes: AGENT_NOT_FOUND\n" + r.p("AlertPath"));
        Run run = new Run();
        run.uid = r.user.uid;
        run.iBotPath = agent.path;
        run.started = System.currentTimeMillis();
        runs.put(run.uid + "\n" + run.iBotPath, run);
        return text("IBotStarted " + agent.path);
    }

    private Reply checkRun(Req r) {
        Run run = runs.get(r.user.uid + "\n" + r.p("AlertPath"));
        if (run == null) return text("NoInstance " + r.p("AlertPath"));
        if (run.state.equals("Running") && System.currentTimeMillis() - run.started >= runMillis) {
            Catalog.Item agent = catalog.item(run.iBotPath);
            Set<String> to = new LinkedHashSet<>(agent.recipients);
            to.add(run.uid);
            int n = deliver(agent, to, System.currentTimeMillis());
            run.state = "Completed";
            return text("Completed " + run.iBotPath + " (" + n + " deliveries)");
        }
        Reply reply = text(run.state + " " + run.iBotPath);
        if (run.state.equals("Running")) reply.delayMillis = 100;
        return reply;
    }

    private Reply cancelRun(Req r) {
        Run run = runs.get(r.user.uid + "\n" + r.p("AlertPath"));
        if (run == null || !run.state.equals("Running")) return text("Error Codes: NO_RUNNING_INSTANCE\n" + r.p("AlertPath"));
        run.state = "Cancelled";
        return text("Cancelled " + run.iBotPath);
    }

    private Reply delivery(Req r) {
        for (Delivery d : deliveries) {
            if (d.uid.equals(r.user.uid) && d.encodedName.equals(r.p("EncDelName"))) {
                String when = java.time.Instant.ofEpochSecond(d.timestamp).toString();
                return new Reply(Docs.html(d.title, "Delivered " + when + " by " + d.iBotPath + " - priority " + d.priority,
                        List.of(), List.of(d.content)));
            }
        }
        return notFound("No delivery " + r.p("EncDelName"));
    }
}
