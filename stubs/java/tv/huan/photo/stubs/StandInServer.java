package tv.huan.photo.stubs;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Function;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Stand-in for every server the app talks to, which cannot be had here: one HTTP server on
 * 127.0.0.1:80 (stubs/hosts maps all the app's *.example hosts to it; routes go by path):
 * <ul>
 * <li>the photo service, POST http://api.photo.example/ with {"module","action","info"}, answering
 * {"error":{"code","info"},"result"} in the shapes data.PhotoDataManager parses;</li>
 * <li>its image server, GET http://img.photo.example/photos/&lt;pid&gt;.png[?gm=WxH|?gmcm=WxH]: a PNG of one
 * colour computed from the photo id, scaled to fit (gm) or filling (gmcm) the size asked;</li>
 * <li>the camera360 web login, http://api.photo-service.example/oauthclient/360/login.php and callback.php;</li>
 * <li>the share platforms' authorisation page behind oauth/getOauthUrl, http://api.oauth.example/oauthclient/
 * authorize.php, whose link (index.php) authorises the uid so that oauth/getkey gives a code;</li>
 * <li>the upgrade portal, POST &lt;portal.website&gt;/appstore3/upgradeapp4json, and the files it lists;</li>
 * <li>the usage collector, POST http://ub.analysis.example/usrAction/userActionCollectServlet, answering 100;</li>
 * <li>the share platforms' token and upload endpoints (Sina, QQ, Renren), HTTPS on 127.0.0.1:443: see SharePlatforms.</li>
 * </ul>
 * Uids, bound accounts, favourites, views, authorisations and usage reports live in memory; the public
 * wall, the accounts it can bind (with their albums and photos), the quota and the upgrade catalogue
 * come from stubs/library.json (another file through -Dstubs.library). Nothing is answered canned.
 */
public final class StandInServer {
    private static final String KEY = StandInServer.class.getName();
    private static final List<String> ADD_TYPES = Arrays.asList("163", "qq", "baidu");
    private static final List<String> SHARE_TYPES = Arrays.asList("sina", "qq", "renren");
    private static StandInServer running;

    private final JSONObject library;
    private final Map<String, JSONObject> photos = new HashMap<>();        // pid -> name, date, bytes, pw, ph
    private final Map<String, List<String>> albumPhotos = new HashMap<>(); // aid -> its pids
    private final Map<String, byte[]> files = new HashMap<>();             // served path -> apk bytes
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, Integer> views = new HashMap<>();
    private final List<Map<String, String>> reports = new ArrayList<>();
    private final List<String> imagesServed = new ArrayList<>();
    private int lastUid = 100000, lastBid, lastCode, lastCall;
    private volatile boolean photoServiceDown, collectorDown;
    private HttpServer http;
    private final SharePlatforms platforms = new SharePlatforms(this, this::codeOwner);
    private ExecutorService workers;
    private Runnable stopper;

    private static final class User {
        final List<JSONObject> bindings = new ArrayList<>(); // rows {bid, type, name, state}
        final Set<String> favorites = new LinkedHashSet<>();
        final Map<String, String> codes = new HashMap<>();   // share type -> code for oauth/getkey
    }

    private static final class Reject extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final String code;

        Reject(String code, String text) {
            super(text);
            this.code = code;
        }
    }

    /** Starts the server on 127.0.0.1:80, or returns the one already running in this JVM. */
    public static synchronized StandInServer start() {
        if (running != null) return running;
        Object other = System.getProperties().get(KEY);
        if (other instanceof Runnable) ((Runnable) other).run(); // a copy loaded by another class loader
        StandInServer s = new StandInServer(load());
        s.open();
        System.getProperties().put(KEY, s.stopper = s::stop);
        return running = s;
    }

    /** Stops the server; a later start() begins afresh. */
    public void stop() {
        synchronized (StandInServer.class) {
            if (http != null) http.stop(0);
            platforms.stop();
            if (workers != null) workers.shutdownNow();
            http = null;
            if (running == this) running = null;
            if (System.getProperties().get(KEY) == stopper) System.getProperties().remove(KEY);
        }
    }

    /** A new uid, as user/getuid hands out. */
    public synchronized String createUid() {
        String uid = String.valueOf(++lastUid);
        users.put(uid, new User());
        return uid;
    }

    /** Whether the uid was handed out (user/loginagain accepts it). */
    public synchronized boolean hasUid(String uid) {
        return users.containsKey(uid);
    }

    /** Binds the data file's account (type, name) to uid as a finished add or 360 login does; returns its bid. */
    public synchronized String bind(String uid, String type, String name) {
        if (!users.containsKey(uid) || account(type, name) == null)
            throw new IllegalArgumentException("cannot bind " + type + " " + name + " to uid " + uid);
        JSONObject b = bound(users.get(uid), type, name);
        return (b != null ? b : newBinding(users.get(uid), type, name)).getString("bid");
    }

    /** Authorises share type (sina, qq, renren) for uid, as finishing the platform's web login does; returns the code oauth/getkey now gives. */
    public synchronized String authorize(String uid, String type) {
        if (!users.containsKey(uid) || !SHARE_TYPES.contains(type))
            throw new IllegalArgumentException("cannot authorise " + type + " for uid " + uid);
        String code = type + "-" + uid + "-" + (++lastCode);
        users.get(uid).codes.put(type, code);
        return code;
    }

    /** The share types (sina, qq, renren) whose platform took a photo from uid, in the order uploaded. */
    public List<String> shares(String uid) {
        return platforms.shares(uid);
    }

    /** The photo ids uid holds as favourites, in the order added. */
    public synchronized List<String> favorites(String uid) {
        return users.containsKey(uid) ? new ArrayList<>(users.get(uid).favorites) : new ArrayList<String>();
    }

    /** Adds a known photo to uid's favourites, as favorites/add does. */
    public synchronized void addFavorite(String uid, String pid) {
        if (!users.containsKey(uid) || !photos.containsKey(pid))
            throw new IllegalArgumentException("cannot add favourite " + pid + " for uid " + uid);
        users.get(uid).favorites.add(pid);
    }

    /** How many album/setview pings the photo got. */
    public synchronized int views(String pid) {
        return views.containsKey(pid) ? views.get(pid) : 0;
    }

    /** Copies of the forms the usage collector stored, oldest first. */
    public synchronized List<Map<String, String>> usageReports() {
        List<Map<String, String>> copy = new ArrayList<>();
        for (Map<String, String> r : reports) copy.add(new LinkedHashMap<>(r));
        return copy;
    }

    /** The addresses of the photo images served, oldest first. */
    public synchronized List<String> imagesServed() {
        return new ArrayList<>(imagesServed);
    }

    /** While true, the photo service (POST http://api.photo.example/) answers HTTP 500 with a text body. */
    public void setPhotoServiceDown(boolean down) {
        photoServiceDown = down;
    }

    /** While true, the usage collector answers HTTP 500 with a text body and stores nothing. */
    public void setCollectorDown(boolean down) {
        collectorDown = down;
    }

    /** Forgets all uids, bindings, favourites, views, authorisations, usage reports and platform tokens and shares; the photo service and the collector are up again. */
    public synchronized void reset() {
        users.clear();
        views.clear();
        reports.clear();
        imagesServed.clear();
        platforms.reset();
        photoServiceDown = false;
        collectorDown = false;
    }

    private StandInServer(JSONObject library) {
        this.library = library;
        for (Object page : library.getJSONObject("wall").getJSONArray("pages"))
            for (Object o : (JSONArray) page) {
                JSONObject c = (JSONObject) o;
                photos.put(c.getString("photoid"), photo(c.getString("name"), c.getString("date"), 0,
                        c.getIntValue("w") * 16, c.getIntValue("h") * 16));
            }
        JSONObject accounts = library.getJSONObject("accounts");
        for (String type : accounts.keySet())
            for (Object acct : accounts.getJSONArray(type))
                for (Object o : ((JSONObject) acct).getJSONArray("albums")) {
                    JSONObject a = (JSONObject) o;
                    List<String> pids = new ArrayList<>();
                    for (int i = 1; i <= a.getIntValue("count"); i++) {
                        String n = String.format("%02d", i), pid = a.getString("aid") + "-" + n;
                        boolean tall = i % 3 == 0;
                        photos.put(pid, photo(a.getString("aname") + " " + n, a.getString("date"),
                                a.getLongValue("bytes"), tall ? 1200 : 1600, tall ? 1600 : 1200));
                        pids.add(pid);
                    }
                    albumPhotos.put(a.getString("aid"), pids);
                }
        for (Object o : library.getJSONArray("apps")) {
            JSONObject app = (JSONObject) o;
            byte[] apk = apk(app);
            app.put("size", apk.length);
            files.put(URI.create(app.getString("fileurl")).getPath(), apk);
        }
    }

    private static JSONObject load() {
        String path = System.getProperty("stubs.library", "stubs/library.json");
        try {
            return JSON.parseObject(new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8),
                    Feature.OrderedField);
        } catch (IOException e) {
            throw new IllegalStateException("StandInServer cannot read its data file " + Paths.get(path).toAbsolutePath()
                    + " (start it from the project folder or set -Dstubs.library)", e);
        }
    }

    private void open() {
        try {
            http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        } catch (IOException e) {
            throw new IllegalStateException("StandInServer cannot listen on 127.0.0.1:80 (not root, or taken)", e);
        }
        http.createContext("/", this::handle);
        http.setExecutor(workers = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stand-in");
            t.setDaemon(true);
            return t;
        }));
        try {
            platforms.open(workers);
        } catch (IllegalStateException e) {
            http.stop(0);
            workers.shutdownNow();
            throw e;
        }
        startDaemon(http);
    }

    /** Starts a server's dispatcher, which takes its daemon flag from the starting thread: never keep the JVM up. */
    static void startDaemon(HttpServer server) {
        Thread starter = new Thread(server::start);
        starter.setDaemon(true);
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath(), post = "POST";
            Map<String, String> q = form(ex.getRequestURI().getRawQuery());
            String body = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
            if (path.equals("/") && post.equals(ex.getRequestMethod())) {
                if (photoServiceDown) send(ex, 500, "text/plain; charset=utf-8", "photo service down");
                else send(ex, 200, "application/json; charset=utf-8", photoService(body).toJSONString());
            } else if (path.startsWith("/photos/")) {
                image(ex, path.substring("/photos/".length()), q);
            } else if (path.equals("/oauthclient/360/login.php")) {
                send(ex, 200, "text/html; charset=utf-8", html("相机360 登录", "<form method=\"get\" action=\"callback.php\">"
                        + "<input type=\"hidden\" name=\"uid\" value=\"" + esc(q.get("uid")) + "\">"
                        + "帐号 <input name=\"name\"> 密码 <input name=\"password\" type=\"password\">"
                        + " <button type=\"submit\">登录并绑定</button></form>"));
            } else if (path.equals("/oauthclient/360/callback.php")) {
                send(ex, 200, "application/json; charset=utf-8", callback360(q).toJSONString());
            } else if (path.equals("/oauthclient/authorize.php")) {
                // Consent here is a plain link that authorises the uid straight away, with no
                // sign-in to the share platform. The platforms' real authorisation pages ask the
                // user to log in before granting access.
                send(ex, 200, "text/html; charset=utf-8", html("授权 " + esc(q.get("type")), "<p>欢网相册 (uid "
                        + esc(q.get("uid")) + ") 请求把照片分享到 " + esc(q.get("type")) + "。</p><a href=\"index.php?type="
                        + enc(q.get("type")) + "&amp;uid=" + enc(q.get("uid")) + "\">同意授权</a>"));
            } else if (path.equals("/oauthclient/index.php")) {
                try {
                    authorize(q.get("uid"), q.get("type"));
                    send(ex, 200, "text/html; charset=utf-8", html("授权成功", "<p>可以回到电视上分享了。</p>"));
                } catch (IllegalArgumentException e) {
                    send(ex, 400, "text/html; charset=utf-8", html("授权失败", "<p>" + esc(e.getMessage()) + "</p>"));
                }
            } else if (path.equals("/appstore3/upgradeapp4json") && post.equals(ex.getRequestMethod())) {
                send(ex, 200, "application/json; charset=utf-8", upgrade(body));
            } else if (files.containsKey(path)) {
                send(ex, 200, "application/vnd.android.package-archive", files.get(path));
            } else if (path.equals("/usrAction/userActionCollectServlet") && post.equals(ex.getRequestMethod())) {
                if (collectorDown) {
                    send(ex, 500, "text/plain; charset=utf-8", "usage collector down");
                    return;
                }
                synchronized (this) {
                    reports.add(form(body));
                }
                send(ex, 200, "text/plain", "100");
            } else {
                send(ex, 404, "text/plain; charset=utf-8", "stand-in has no " + ex.getRequestMethod() + " " + path);
            }
        } catch (RuntimeException e) {
            send(ex, 500, "text/plain; charset=utf-8", "stand-in failed: " + e);
        } finally {
            ex.close();
        }
    }

    /** The uid that oauth/getkey gives this share type's code to, else null (the platforms redeem codes through it). */
    private synchronized String codeOwner(String type, String code) {
        for (Map.Entry<String, User> e : users.entrySet())
            if (code.equals(e.getValue().codes.get(type))) return e.getKey();
        return null;
    }

    private JSONObject photoService(String body) {
        try {
            JSONObject req = JSON.parseObject(body, Feature.OrderedField);
            if (req == null) throw new Reject("1", "empty request");
            JSONObject info = req.getJSONObject("info") != null ? req.getJSONObject("info") : new JSONObject();
            Object result;
            synchronized (this) {
                result = call(req.getString("module"), req.getString("action"), info);
            }
            return obj("error", obj("code", "0", "info", ""), "result", result);
        } catch (Reject r) {
            return error(r.code, r.getMessage());
        } catch (com.alibaba.fastjson.JSONException e) {
            return error("1", "bad request: " + e.getMessage());
        }
    }

    private Object call(String module, String action, JSONObject in) {
        String what = module + "/" + action, uid = in.getString("uid");
        if (what.equals("user/getuid")) return obj("uid", createUid());
        User u = users.get(uid);
        if (what.equals("pubcenter/getlist")) return wall(in, u);
        if (u == null) throw new Reject("2", "unknown uid: " + uid);
        switch (what) {
            case "user/loginagain":
                return obj("uid", uid);
            case "accounts/add":
                return addAccount(u, in.getString("type"), in.getString("name"), in.getString("password"));
            case "accounts/getlist": {
                String type = in.getString("type");
                JSONArray rows = new JSONArray();
                for (JSONObject b : u.bindings)
                    if (type == null || type.isEmpty() || type.equals(b.getString("type"))) rows.add(b);
                return rows;
            }
            case "accounts/sync":
                binding(u, in).put("state", 1);
                return "0";
            case "accounts/del":
                u.bindings.remove(binding(u, in));
                return "0";
            case "album/getList":
                return page(u.bindings, in, 6, b -> obj("bid", b.get("bid"), "type", b.get("type"), "bname", b.get("name"),
                        "state", b.get("state"), "img", previews(pidsOf(b))));
            case "album/getbiddir": {
                JSONObject b = binding(u, in);
                return page(albums(b), in, 6, a -> obj("aid", a.get("aid"), "type", b.get("type"), "aname", a.get("aname"),
                        "date", a.get("date"), "count", a.get("count"), "img", previews(albumPhotos.get(a.getString("aid")))));
            }
            case "album/getaidimage": {
                JSONObject b = binding(u, in);
                String aid = in.getString("aid");
                if (albums(b).stream().noneMatch(a -> a.getString("aid").equals(aid)))
                    throw reject("这个帐号没有相册 " + aid);
                return page(albumPhotos.get(aid), in, 23, pid -> obj("pid", pid, "aid", aid, "type", b.get("type"),
                        "srcurl", 0, "src", src(pid), "uid", uid, "name", photos.get(pid).get("name")));
            }
            case "album/getspace": {
                long used = 0;
                for (JSONObject b : u.bindings)
                    for (String pid : pidsOf(b)) used += photos.get(pid).getLongValue("bytes");
                return obj("spaceused", used, "spacetotal", library.getLongValue("quota"));
            }
            case "album/setview": {
                String pid = knownPhoto(in);
                views.put(pid, views(pid) + 1);
                return views.get(pid);
            }
            case "favorites/add":
                if (!u.favorites.add(knownPhoto(in))) throw reject("已经收藏过了");
                return 0;
            case "favorites/del":
                if (!u.favorites.remove(in.getString("pid"))) throw reject("没有收藏这张照片");
                return 0;
            case "favorites/getlist":
                return page(new ArrayList<>(u.favorites), in, 36, pid -> obj("pid", pid, "date", photos.get(pid).get("date"),
                        "srcurl", 0, "src", src(pid), "name", photos.get(pid).get("name"), "click", views(pid)));
            case "oauth/getOauthUrl": {
                String type = in.getString("type");
                if ("camera360".equals(type))
                    return "http://api.photo-service.example/oauthclient/360/login.php?uid=" + enc(uid);
                if (!SHARE_TYPES.contains(type)) throw reject("不支持的授权类型: " + type);
                return "http://api.oauth.example/oauthclient/authorize.php?type=" + type + "&uid=" + enc(uid);
            }
            case "oauth/getkey": {
                String code = u.codes.get(in.getString("type"));
                if (code == null) throw reject(in.getString("type") + " 尚未授权");
                return obj("code", code);
            }
            default:
                throw new Reject("1", "unknown module/action: " + what);
        }
    }

    private JSONObject wall(JSONObject in, User u) {
        JSONObject wall = library.getJSONObject("wall");
        JSONArray pages = wall.getJSONArray("pages"), data = new JSONArray();
        int p = number(in.getString("page"), 1);
        if (p <= pages.size()) {
            JSONArray cells = pages.getJSONArray(p - 1);
            for (int i = 0; i < cells.size(); i++) {
                JSONObject c = cells.getJSONObject(i);
                String id = c.getString("photoid");
                data.add(obj("xyid", p * 100 + i + 1, "x", c.get("x"), "y", c.get("y"), "w", c.get("w"), "h", c.get("h"),
                        "src", src(id), "isfav", u != null && u.favorites.contains(id) ? 1 : 0, "photoid", id));
            }
        }
        return obj("pm", obj("curr", p, "pagecount", pages.size(), "csize", data.size(), "width", wall.get("width"),
                "height", wall.get("height")), "data", data);
    }

    private String addAccount(User u, String type, String name, String password) {
        if (!ADD_TYPES.contains(type)) throw reject("不支持的帐号类型: " + type);
        if (name == null || name.isEmpty()) throw reject("帐号不能为空");
        boolean needsPassword = !"163".equals(type);
        if (needsPassword && (password == null || password.isEmpty())) throw reject("密码不能为空");
        JSONObject acct = account(type, name);
        if (acct == null) throw reject("帐号不存在: " + name);
        if (needsPassword && !password.equals(acct.getString("password"))) throw reject("密码错误");
        if (bound(u, type, name) != null) throw reject("该帐号已绑定");
        newBinding(u, type, name);
        return "0";
    }

    private synchronized JSONObject callback360(Map<String, String> q) {
        User u = users.get(q.get("uid"));
        if (u == null) return error("2", "unknown uid: " + q.get("uid"));
        JSONObject acct = account("camera360", q.get("name"));
        if (acct == null || !acct.getString("password").equals(q.get("password"))) return error("3", "相机360帐号或密码错误");
        if (bound(u, "camera360", q.get("name")) == null) newBinding(u, "camera360", q.get("name")); // GET (WebView) and POST (Login360Task) both arrive
        return obj("error", obj("code", "0", "info", ""));
    }

    private synchronized String upgrade(String body) {
        JSONObject answer = obj("apiversion", "3.0", "callid", String.valueOf(++lastCall), "note", "",
                "servertime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        try {
            JSONArray sent = JSON.parseObject(body).getJSONArray("app"), newer = new JSONArray();
            for (Object o : library.getJSONArray("apps"))
                for (Object s : sent) {
                    JSONObject app = (JSONObject) o, have = (JSONObject) s;
                    if (app.getString("apkpkgname").equals(have.getString("apkpkgname"))
                            && version(app.getString("apkvercode")) > version(have.getString("apkvercode")))
                        newer.add(app);
                }
            answer.put("app", newer);
            answer.put("state", "2000");
        } catch (RuntimeException e) {
            answer.put("app", new JSONArray());
            answer.put("state", "4000");
            answer.put("note", "bad request: " + e);
        }
        return answer.toJSONString();
    }

    /**
     * Every image comes out as a PNG of one flat colour, picked from the hash of the requested
     * file name, where a real image server returns the photo's picture. gmcm gives exactly the
     * size asked; gm, or 160x160 when neither is given, scales the photo's stored pw x ph to fit
     * inside the box while keeping its aspect. Example: a 1600x1200 photo with gm=400x400 gives k
     * = min(0.25, 0.333) = 0.25, so the image is 400x300.
     */
    private void image(HttpExchange ex, String file, Map<String, String> q) throws IOException {
        JSONObject photo = file.endsWith(".png") ? photos.get(file.substring(0, file.length() - 4)) : null;
        if (photo == null) {
            send(ex, 404, "text/plain", "no such photo: " + file);
            return;
        }
        synchronized (this) {
            imagesServed.add("http://" + ex.getRequestHeaders().getFirst("Host") + ex.getRequestURI());
        }
        int[] box = size(q.get("gmcm"));
        int w, h;
        if (box != null) {
            w = box[0];
            h = box[1];
        } else {
            box = size(q.get("gm"));
            if (box == null) box = new int[]{160, 160};
            int ow = photo.getIntValue("pw"), oh = photo.getIntValue("ph");
            double k = Math.min((double) box[0] / ow, (double) box[1] / oh);
            w = (int) Math.max(1, Math.round(ow * k));
            h = (int) Math.max(1, Math.round(oh * k));
        }
        int hash = file.hashCode() * 0x9E3779B1;
        send(ex, 200, "image/png", png(w, h, 0x202020 | (hash & 0xdfdfdf)));
    }

    // ---- the library ----

    private JSONObject account(String type, String name) {
        JSONArray list = library.getJSONObject("accounts").getJSONArray(type);
        if (list != null && name != null)
            for (Object o : list)
                if (name.equals(((JSONObject) o).getString("name"))) return (JSONObject) o;
        return null;
    }

    private List<JSONObject> albums(JSONObject binding) {
        return account(binding.getString("type"), binding.getString("name")).getJSONArray("albums").toJavaList(JSONObject.class);
    }

    private List<String> pidsOf(JSONObject binding) {
        List<String> pids = new ArrayList<>();
        for (JSONObject a : albums(binding)) pids.addAll(albumPhotos.get(a.getString("aid")));
        return pids;
    }

    private String knownPhoto(JSONObject in) {
        String pid = in.getString("pid");
        if (!photos.containsKey(pid)) throw reject("没有这张照片: " + pid);
        return pid;
    }

    private JSONObject newBinding(User u, String type, String name) {
        JSONObject b = obj("bid", String.valueOf(++lastBid), "type", type, "name", name, "state", 1);
        u.bindings.add(b);
        return b;
    }

    private static JSONObject bound(User u, String type, String name) {
        for (JSONObject b : u.bindings)
            if (b.getString("type").equals(type) && b.getString("name").equals(name)) return b;
        return null;
    }

    private static JSONObject binding(User u, JSONObject in) {
        for (JSONObject b : u.bindings)
            if (b.getString("bid").equals(in.getString("bid"))) return b;
        throw reject("没有这个绑定: " + in.getString("bid"));
    }

    private static JSONArray previews(List<String> pids) {
        JSONArray img = new JSONArray();
        for (String pid : pids.subList(0, Math.min(4, pids.size()))) img.add(obj("src", src(pid), "srcurl", 0));
        return img;
    }

    private static String src(String pid) {
        return "/photos/" + pid + ".png";
    }

    private static JSONObject photo(String name, String date, long bytes, int pw, int ph) {
        return obj("name", name, "date", date, "bytes", bytes, "pw", pw, "ph", ph);
    }

    private static <T> JSONObject page(List<T> all, JSONObject in, int defaultSize, Function<T, Object> row) {
        int size = Math.min(number(in.getString("size"), defaultSize), 1000), p = number(in.getString("page"), 1);
        JSONArray data = new JSONArray();
        for (long i = (long) (p - 1) * size; i < Math.min(all.size(), (long) p * size); i++) data.add(row.apply(all.get((int) i)));
        return obj("pm", obj("curr", p, "pagecount", Math.max(1, (all.size() + size - 1) / size), "csize", data.size()),
                "data", data);
    }

    // ---- small helpers ----

    private static Reject reject(String text) {
        return new Reject("3", text);
    }

    private static JSONObject error(String code, String text) {
        return obj("error", obj("code", code, "info", text));
    }

    static JSONObject obj(Object... kv) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i < kv.length; i += 2) o.put((String) kv[i], kv[i + 1]);
        return o;
    }

    /** A positive number from text, else the default (missing, unreadable or below 1). */
    private static int number(String s, int otherwise) {
        try {
            int n = Integer.parseInt(s.trim());
            return n >= 1 ? n : otherwise;
        } catch (RuntimeException e) {
            return otherwise;
        }
    }

    private static long version(String s) {
        try {
            return Long.parseLong(s.trim());
        } catch (RuntimeException e) {
            return -1;
        }
    }

    private static int[] size(String s) {
        String[] wh = s == null ? new String[0] : s.split("x");
        if (wh.length != 2) return null;
        int w = number(wh[0], 0), h = number(wh[1], 0);
        return w > 0 && h > 0 ? new int[]{Math.min(w, 4096), Math.min(h, 4096)} : null;
    }

    static Map<String, String> form(String raw) {
        Map<String, String> m = new LinkedHashMap<>();
        if (raw != null && !raw.isEmpty())
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                m.put(dec(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : dec(pair.substring(eq + 1)));
            }
        return m;
    }

    private static String dec(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }

    private static String enc(String s) {
        try {
            return URLEncoder.encode(s == null ? "" : s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>" + title
                + "</h1>" + body + "</body></html>";
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    static void send(HttpExchange ex, int status, String type, String body) throws IOException {
        send(ex, status, type, body.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        ex.getResponseBody().write(body);
    }

    /** A w x h PNG of one colour (truecolour, 8 bits, no filter). */
    private static byte[] png(int w, int h, int rgb) throws IOException {
        byte[] row = new byte[1 + 3 * w];
        for (int i = 0; i < w; i++) {
            row[1 + 3 * i] = (byte) (rgb >> 16);
            row[2 + 3 * i] = (byte) (rgb >> 8);
            row[3 + 3 * i] = (byte) rgb;
        }
        ByteArrayOutputStream pixels = new ByteArrayOutputStream(), png = new ByteArrayOutputStream();
        try (DeflaterOutputStream z = new DeflaterOutputStream(pixels)) {
            for (int y = 0; y < h; y++) z.write(row);
        }
        png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(png, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put(new byte[]{8, 2, 0, 0, 0}).array());
        chunk(png, "IDAT", pixels.toByteArray());
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        ByteBuffer b = ByteBuffer.allocate(12 + data.length).putInt(data.length);
        b.put(type.getBytes(StandardCharsets.US_ASCII)).put(data);
        CRC32 crc = new CRC32();
        crc.update(b.array(), 4, 4 + data.length);
        b.putInt((int) crc.getValue());
        out.write(b.array(), 0, b.capacity());
    }

    /** A small zip standing in for the app's package file. */
    private static byte[] apk(JSONObject app) {
        // The package served is a zip holding only a text note with the package name, version name
        // and version code. It is not an installable Android package as a real upgrade portal
        // serves. It can be downloaded and its length matches the size put in the catalogue, but
        // it cannot be installed.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry("stand-in.txt"));
            zip.write(("stand-in package " + app.getString("apkpkgname") + " " + app.getString("apkvername") + " ("
                    + app.getString("apkvercode") + ")\n").getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }
}
