/*
 * Imitates the token and photo-upload endpoints of the "sina", "qq" and "renren" share platforms
 * over HTTPS, routing each POST by its Host header and path while holding the lock it shares with
 * StandInServer. A code is exchanged for a token only once, and only if codeOwner names a uid for
 * it. An upload needs a token issued here for the same platform and a PNG signature on the picture
 * part. Beyond that, "sina" also needs a status text, "qq" also needs the matching openid, and
 * "renren" also needs an HMAC-SHA1 MAC over the timestamp, nonce, method, path, host and port.
 * Each accepted upload is kept as a {uid, type} pair, which shares(uid) returns in order; reset
 * clears the tokens, used codes and shares.
 */
package tv.huan.photo.stubs;

import static tv.huan.photo.stubs.StandInServer.form;
import static tv.huan.photo.stubs.StandInServer.obj;
import static tv.huan.photo.stubs.StandInServer.readAll;

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.function.BiFunction;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the share platforms' sign-in and upload endpoints that util.ShareManager calls, over HTTPS on
 * 127.0.0.1:443 (stubs/hosts maps their host names here; routes go by Host header and path):
 * <ul>
 * <li>Sina: POST https://api.weibo.com/oauth2/access_token, POST https://upload.api.weibo.com/2/statuses/upload.json
 * (JSON; a failure carries error_code, 213xx for a token it does not know);</li>
 * <li>QQ: POST https://open.t.qq.com/cgi-bin/oauth2/access_token (key=value pairs, or errorCode=..),
 * POST https://open.t.qq.com/api/t/add_pic (JSON with ret, 3 for a token it does not know);</li>
 * <li>Renren: POST https://graph.renren.com/oauth/token (JSON, MAC token), POST https://api.renren.com/v2/photo/upload
 * (Authorization: MAC, checked against the mac_key it gave; a failure is {"error":{"code","message"}}).</li>
 * </ul>
 * A token is given only for a code the photo service issued for that platform (oauth/getkey), once per code; an
 * upload is taken only with a token given here and a PNG picture. The key and certificate come from the JVM's
 * trust store (-Djavax.net.ssl.trustStore, made by keytool in the Maven build), so the app's own HTTPS client
 * trusts this server and no other.
 */
final class SharePlatforms {
    private static final byte[] PNG = {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'};

    private final Object lock;                                    // the StandInServer's, so one lock guards both
    private final BiFunction<String, String, String> codeOwner; // (type, code) -> uid the photo service issued it to
    private final Map<String, String[]> tokens = new HashMap<>(); // token -> {type, uid, secret (qq openid, renren mac_key)}
    private final Set<String> redeemed = new HashSet<>();
    private final List<String[]> shares = new ArrayList<>();      // {uid, type}
    private int lastToken, lastPost;
    private HttpsServer https;

    SharePlatforms(Object lock, BiFunction<String, String, String> codeOwner) {
        this.lock = lock;
        this.codeOwner = codeOwner;
    }

    void open(ExecutorService workers) {
        String store = System.getProperty("javax.net.ssl.trustStore");
        char[] pass = System.getProperty("javax.net.ssl.trustStorePassword", "").toCharArray();
        try (InputStream in = new FileInputStream(String.valueOf(store))) {
            KeyStore ks = KeyStore.getInstance(System.getProperty("javax.net.ssl.trustStoreType", KeyStore.getDefaultType()));
            ks.load(in, pass);
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(ks, pass);
            SSLContext tls = SSLContext.getInstance("TLS");
            tls.init(kmf.getKeyManagers(), null, null);
            https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
            https.setHttpsConfigurator(new HttpsConfigurator(tls));
        } catch (IOException | GeneralSecurityException e) {
            throw new IllegalStateException("StandInServer cannot serve HTTPS on 127.0.0.1:443 with the key in "
                    + store + " (-Djavax.net.ssl.trustStore, made by the Maven build; root needed for the port)", e);
        }
        https.createContext("/", this::handle);
        https.setExecutor(workers);
        StandInServer.startDaemon(https);
    }

    void stop() {
        if (https != null) https.stop(0);
        https = null;
    }

    void reset() {
        synchronized (lock) {
            tokens.clear();
            redeemed.clear();
            shares.clear();
        }
    }

    List<String> shares(String uid) {
        List<String> types = new ArrayList<>();
        synchronized (lock) {
            for (String[] s : shares)
                if (s[0].equals(uid)) types.add(s[1]);
        }
        return types;
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String host = String.valueOf(ex.getRequestHeaders().getFirst("Host")).replaceFirst(":443$", "");
            String path = ex.getRequestURI().getPath(), where = host + path;
            Map<String, String> q = form(ex.getRequestURI().getRawQuery());
            byte[] body = readAll(ex.getRequestBody());
            if (!"POST".equals(ex.getRequestMethod())) {
                send(ex, 405, "text/plain", "stand-in takes only POST at " + where);
                return;
            }
            String answer;
            synchronized (lock) {
                switch (where) {
                    case "api.weibo.com/oauth2/access_token":
                        answer = sinaToken(q).toJSONString();
                        break;
                    case "upload.api.weibo.com/2/statuses/upload.json":
                        answer = sinaUpload(parts(ex, body)).toJSONString();
                        break;
                    case "open.t.qq.com/cgi-bin/oauth2/access_token":
                        answer = qqToken(q);
                        break;
                    case "open.t.qq.com/api/t/add_pic":
                        answer = qqUpload(parts(ex, body)).toJSONString();
                        break;
                    case "graph.renren.com/oauth/token":
                        answer = renrenToken(q).toJSONString();
                        break;
                    case "api.renren.com/v2/photo/upload":
                        answer = renrenUpload(ex, host, path, parts(ex, body)).toJSONString();
                        break;
                    default:
                        answer = null;
                }
            }
            if (answer == null) send(ex, 404, "text/plain", "stand-in has no POST " + where);
            else send(ex, 200, answer.startsWith("{") ? "application/json" : "text/plain", answer);
        } catch (RuntimeException e) {
            send(ex, 500, "text/plain", "stand-in failed: " + e);
        } finally {
            ex.close();
        }
    }

    // ---- Sina ----

    private JSONObject sinaToken(Map<String, String> q) {
        String uid = redeem("sina", q);
        if (uid == null) return sinaError(21325, "invalid_grant", "/oauth2/access_token");
        String token = token("sina", uid, null);
        return obj("access_token", token, "remind_in", "157679999", "expires_in", 157679999, "uid", "58" + uid);
    }

    private JSONObject sinaUpload(Map<String, byte[]> parts) {
        String[] grant = tokens.get(text(parts, "access_token"));
        if (grant == null || !grant[0].equals("sina")) return sinaError(21332, "invalid_access_token", "/2/statuses/upload.json");
        if (!isPng(parts.get("pic"))) return sinaError(20001, "IDs is null (pic is not a picture)", "/2/statuses/upload.json");
        if (text(parts, "status").isEmpty()) return sinaError(20008, "content is null", "/2/statuses/upload.json");
        return obj("id", shared(grant), "text", text(parts, "status"), "user", obj("id", "58" + grant[1]));
    }

    private static JSONObject sinaError(int code, String error, String request) {
        return obj("error", error, "error_code", code, "request", request, "msg", error);
    }

    // ---- QQ ----

    private String qqToken(Map<String, String> q) {
        String uid = redeem("qq", q);
        if (uid == null) return "errorCode=8&errorMsg=code is invalid or used";
        String openid = String.format("%032X", (long) uid.hashCode() * 2654435761L);
        String token = token("qq", uid, openid);
        return "access_token=" + token + "&expires_in=604800&refresh_token=r" + token + "&openid=" + openid + "&name=tv" + uid;
    }

    private JSONObject qqUpload(Map<String, byte[]> parts) {
        String[] grant = tokens.get(text(parts, "access_token"));
        if (grant == null || !grant[0].equals("qq") || !grant[2].equals(text(parts, "openid")))
            return obj("ret", 3, "errcode", 36, "msg", "access_token or openid is invalid");
        if (!isPng(parts.get("pic"))) return obj("ret", 1, "errcode", 16, "msg", "pic is not a picture");
        if (text(parts, "content").isEmpty()) return obj("ret", 1, "errcode", 4, "msg", "content is empty");
        return obj("ret", 0, "errcode", 0, "msg", "ok", "data", obj("id", shared(grant), "time", System.currentTimeMillis() / 1000));
    }

    // ---- Renren ----

    private JSONObject renrenToken(Map<String, String> q) {
        String uid = "mac".equals(q.get("token_type")) ? redeem("renren", q) : null;
        if (uid == null)
            return obj("error", "invalid_grant", "error_description", "code is invalid or used, or token_type is not mac");
        String macKey = "k" + Integer.toHexString(uid.hashCode()) + (lastToken + 1);
        String token = token("renren", uid, macKey);
        return obj("access_token", token, "mac_key", macKey, "mac_algorithm", "hmac-sha-1", "token_type", "mac",
                "expires_in", 2592000, "user", obj("id", uid, "name", "tv" + uid));
    }

    private JSONObject renrenUpload(HttpExchange ex, String host, String path, Map<String, byte[]> parts) {
        Matcher m = Pattern.compile("MAC id=\"([^\"]*)\",ts=\"([^\"]*)\",nonce=\"([^\"]*)\",mac=\"([^\"]*)\"")
                .matcher(String.valueOf(ex.getRequestHeaders().getFirst("Authorization")));
        String[] grant = m.matches() ? tokens.get(m.group(1)) : null;
        if (grant == null || !grant[0].equals("renren"))
            return renrenError("invalid_authorization.INVALID-TOKEN", "access token is invalid");
        String base = m.group(2) + "\n" + m.group(3) + "\nPOST\n" + path + "\n" + host + "\n443\n\n";
        if (!hmacSha1(grant[2], base).equals(m.group(4)))
            return renrenError("invalid_authorization.INVALID-SIGNATURE", "mac does not match");
        if (!isPng(parts.get("file"))) return renrenError("invalid_request.FILE-NOT-IMAGE", "file is not a picture");
        return obj("response", obj("id", shared(grant), "ownerId", grant[1]));
    }

    private static JSONObject renrenError(String code, String message) {
        return obj("error", obj("code", code, "message", message));
    }

    // ---- shared ----

    /** The uid behind a code of this type the photo service issued and nobody redeemed yet, else null. */
    private String redeem(String type, Map<String, String> q) {
        String code = q.get("code");
        if (!"authorization_code".equals(q.get("grant_type")) || code == null || redeemed.contains(type + " " + code))
            return null;
        String uid = codeOwner.apply(type, code);
        if (uid != null) redeemed.add(type + " " + code);
        return uid;
    }

    private String token(String type, String uid, String secret) {
        String token = type + "." + Integer.toHexString(uid.hashCode()) + "." + (++lastToken);
        tokens.put(token, new String[]{type, uid, secret});
        return token;
    }

    private long shared(String[] grant) {
        shares.add(new String[]{grant[1], grant[0]});
        return 3500000000000000L + ++lastPost;
    }

    /**
     * Only data that begins with the PNG signature and runs past it is accepted here, whereas the
     * real upload endpoints also take other picture formats such as JPEG.
     */
    private static boolean isPng(byte[] data) {
        if (data == null || data.length <= PNG.length) return false;
        for (int i = 0; i < PNG.length; i++)
            if (data[i] != PNG[i]) return false;
        return true;
    }

    private static String hmacSha1(String key, String text) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            return Base64.getEncoder().encodeToString(mac.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String text(Map<String, byte[]> parts, String name) {
        return parts.containsKey(name) ? new String(parts.get(name), StandardCharsets.UTF_8) : "";
    }

    /** The fields of a multipart/form-data body, by name. */
    private static Map<String, byte[]> parts(HttpExchange ex, byte[] body) {
        Map<String, byte[]> parts = new LinkedHashMap<>();
        Matcher b = Pattern.compile("boundary=\"?([^\";]+)").matcher(String.valueOf(ex.getRequestHeaders().getFirst("Content-Type")));
        if (!b.find()) return parts;
        String all = new String(body, StandardCharsets.ISO_8859_1), dash = "--" + b.group(1);
        for (String part : all.split(Pattern.quote(dash))) {
            int head = part.indexOf("\r\n\r\n");
            if (head < 0 || !part.endsWith("\r\n")) continue;
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(part.substring(0, head));
            if (name.find())
                parts.put(name.group(1), part.substring(head + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1));
        }
        return parts;
    }

    private static void send(HttpExchange ex, int status, String type, String body) throws IOException {
        StandInServer.send(ex, status, type + "; charset=utf-8", body);
    }
}
