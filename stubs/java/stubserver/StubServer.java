// Stand-in for the app's backend (the PHP endpoints under https://<host>.example/aPPmob_lie/...):
// HTTPS on 127.0.0.1:443, parameter parsing like PHP's $_REQUEST, routing and JSON helpers.
// A plain SSLServerSocket is used because com.sun.net.httpserver rejects the raw "|" that
// company/company_list.php?id=1|2 receives (400, URISyntaxException).
//
// Start (working directory = project root, as root for port 443):
//   mvn -B -ntp test-compile exec:exec@stub -Dstub.async=false   (the build starts it before the tests)
// Seeded accounts (login name / password -> login.php result):
//   candidates: seaman01 / Sea@12345 -> 3 (active, full profile), seaman02 / Sea@12345 -> 3,
//               seaman03 / Sea@12345 -> 2 (must change password), seaman04 / Sea@12345 -> 6 (not active),
//               seaman05 / Sea@12345 -> 3
//   companies:  oceanco1 / Ocean@12345 -> 5 (id 1), bluewave2 / Wave@12345 -> 5 (id 2),
//               tideline3 / Tide@12345 -> 5 (id 3), anchorco4 / Anchor@12345 -> 4 (id 4),
//               harborco5 / Harbor@12345 -> 6 (id 5)
//   forgotten password: the temporary password is Reset@123 (then login gives 2 or 4).
package stubserver;

import com.google.gson.*;
import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.*;
import java.util.concurrent.*;
import javax.net.ssl.*;

public final class StubServer {
    interface H { Object handle(P p); }

    /** Request parameters: query and form body merged; absent, empty and "null" all read as "". */
    static final class P {
        final Map<String, String> m;
        P(Map<String, String> m) { this.m = m; }
        String get(String k) { return m.getOrDefault(k, ""); }
        boolean has(String k) { return m.containsKey(k); }
        Map<String, String> pick(String... keys) {
            Map<String, String> r = new LinkedHashMap<>();
            for (String k : keys) r.put(k, get(k));
            return r;
        }
    }

    static Store db;
    static final Map<String, H> routes = new HashMap<>();
    static final Gson gson = new GsonBuilder().disableHtmlEscaping().create();

    public static void main(String[] args) throws Exception {
        db = Store.load(Path.of("stubs/data.json"));
        Auth.register(routes);
        CandidateProfile.register(routes);
        CandidateJobs.register(routes);
        CompanySide.register(routes);

        char[] pw = "changeit".toCharArray();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream("stubs/server.p12")) { ks.load(in, pw); }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, pw);
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), null, null);
        ServerSocket ss = ctx.getServerSocketFactory().createServerSocket(443, 100, InetAddress.getByName("127.0.0.1"));
        ExecutorService pool = Executors.newFixedThreadPool(16);
        System.out.println("Stub server listening on https://127.0.0.1:443");
        while (true) {
            Socket s = ss.accept();
            pool.execute(() -> serve(s));
        }
    }

    static void serve(Socket s) {
        try (s) {
            s.setSoTimeout(30000);
            InputStream in = new BufferedInputStream(s.getInputStream());
            String line = readLine(in);
            if (line == null || line.isBlank()) return;
            String[] rl = line.split(" ");
            String method = rl[0], target = rl.length > 1 ? rl[1] : "/";
            Map<String, String> h = new HashMap<>();
            for (String l = readLine(in); l != null && !l.isEmpty(); l = readLine(in)) {
                int i = l.indexOf(':');
                if (i > 0) h.put(l.substring(0, i).trim().toLowerCase(), l.substring(i + 1).trim());
            }
            byte[] body = readBody(in, h);
            if (target.startsWith("http")) target = target.replaceFirst("^https?://[^/]*", "");
            int q = target.indexOf('?');
            String path = q < 0 ? target : target.substring(0, q);
            Map<String, String> params = new LinkedHashMap<>();
            if (q >= 0) parse(target.substring(q + 1), params);
            // Multipart bodies are never parsed into parameters here, whereas PHP fills $_POST,
            // and so $_REQUEST, from the fields of a multipart/form-data body.
            if (!h.getOrDefault("content-type", "").startsWith("multipart")) parse(new String(body, StandardCharsets.UTF_8), params);
            System.out.println(method + " " + target + " " + params);

            Object reply;
            try {
                H handler = routes.get(key(path, params));
                synchronized (db) {
                    reply = handler == null ? o("udata", 0, "msg", "unknown call") : handler.handle(new P(params));
                }
            } catch (Exception e) {
                e.printStackTrace(System.out);
                reply = o("udata", 0, "msg", "server error");
            }
            boolean html = reply instanceof String;
            byte[] out = (html ? (String) reply : gson.toJson((JsonElement) reply)).getBytes(StandardCharsets.UTF_8);
            String head = "HTTP/1.1 200 OK\r\nContent-Type: " + (html ? "text/html" : "application/json")
                    + "; charset=utf-8\r\nContent-Length: " + out.length + "\r\nConnection: close\r\n\r\n";
            OutputStream os = s.getOutputStream();
            os.write(head.getBytes(StandardCharsets.ISO_8859_1));
            os.write(out);
            os.flush();
        } catch (Exception e) {
            System.out.println("connection error: " + e);
        }
    }

    /** Route key: path without /aPPmob_lie/, plus the dispatch value (pstep for company/, caseid, else page). */
    static String key(String path, Map<String, String> p) {
        String k = path.replaceFirst("^/+", "").replaceFirst("^aPPmob_lie/", "")
                .replace("selectandroid.php", "select.php").replace("selectiphone.php", "select.php")
                .replaceFirst("(index\\.php)?/*$", "");
        String d = k.startsWith("company/") ? "pstep" : k.endsWith("app_institutes.php") ? "caseid" : "page";
        return p.containsKey(d) ? k + "?" + d + "=" + p.get(d) : k;
    }

    static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) != -1 && c != '\n') if (c != '\r') b.write(c);
        if (c == -1 && b.size() == 0) return null;
        return b.toString(StandardCharsets.ISO_8859_1);
    }

    static byte[] readBody(InputStream in, Map<String, String> h) throws IOException {
        if ("chunked".equalsIgnoreCase(h.get("transfer-encoding"))) {
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            for (String l = readLine(in); l != null; l = readLine(in)) {
                int n = Integer.parseInt(l.split(";")[0].trim(), 16);
                if (n == 0) { while (l != null && !l.isEmpty()) l = readLine(in); break; }
                b.write(in.readNBytes(n));
                readLine(in);
            }
            return b.toByteArray();
        }
        int n = Integer.parseInt(h.getOrDefault("content-length", "0").trim());
        return in.readNBytes(n);
    }

    static void parse(String qs, Map<String, String> into) {
        for (String pair : qs.split("&")) {
            if (pair.isEmpty()) continue;
            int i = pair.indexOf('=');
            String k = dec(i < 0 ? pair : pair.substring(0, i)), v = i < 0 ? "" : dec(pair.substring(i + 1));
            // Empty values and the literal string "null" are dropped, so has() is false for them;
            // PHP's $_REQUEST keeps such keys, with "" or "null" as their values.
            if (!v.isEmpty() && !v.equals("null")) into.put(k, v);
        }
    }

    static String dec(String s) {
        try { return URLDecoder.decode(s, StandardCharsets.UTF_8); } catch (IllegalArgumentException e) { return s; }
    }

    // ---- JSON helpers ----

    static JsonElement j(Object v) {
        if (v == null) return JsonNull.INSTANCE;
        if (v instanceof JsonElement e) return e;
        if (v instanceof Number n) return new JsonPrimitive(n);
        if (v instanceof Boolean b) return new JsonPrimitive(b);
        if (v instanceof Map<?, ?> m) {
            JsonObject o = new JsonObject();
            m.forEach((k, x) -> o.add(String.valueOf(k), j(x)));
            return o;
        }
        if (v instanceof Collection<?> c) {
            JsonArray a = new JsonArray();
            c.forEach(x -> a.add(j(x)));
            return a;
        }
        return new JsonPrimitive(String.valueOf(v));
    }

    /** JSON object from key/value pairs. */
    static JsonObject o(Object... kv) {
        JsonObject r = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) r.add((String) kv[i], j(kv[i + 1]));
        return r;
    }

    /** {"udata":1,"result":[...]} or {"udata":0} when the list is empty. */
    static JsonObject list(List<?> rows) { return rows.isEmpty() ? o("udata", 0) : o("udata", 1, "result", rows); }

    /** Rows of page "from" (1-based) in pages of ten. */
    static <T> List<T> page(List<T> all, String from) {
        int n = 1;
        try { n = Math.max(1, Integer.parseInt(from)); } catch (Exception e) { }
        int a = Math.min(all.size(), (n - 1) * 10), b = Math.min(all.size(), a + 10);
        return all.subList(a, b);
    }
}
