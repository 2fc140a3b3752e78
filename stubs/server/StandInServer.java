// Stand-in for the two servers the app talks to, which can't be had here: the recharge portal
// (https://admin.rechargeportal.example/Admin/Services/Recharge.asmx/<Call> and shopping.asmx/<Call>,
// images under /Admin/...) and the plan-lookup service (https://plans.example/MPLAN/Services/API.asmx/<Call>).
// Plain Java program (the JDK, and zxing for the QR images): HTTPS on 127.0.0.1 (port 443 unless given), state in memory loaded from seed.txt,
// every reply computed from the request and that state. Started by stubs/server/run.sh.
// Usage: java StandInServer [port] [seed.txt] [server.p12]

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.Map;

public class StandInServer {

    static final Map<String, Call> CALLS = new HashMap<>();
    static final Map<String, byte[]> IMAGES = new HashMap<>(); // by path; calls may put real images here

    public static void main(String[] args) throws Exception {
        int port = Integer.parseInt(args.length > 0 ? args[0] : System.getenv().getOrDefault("STANDIN_PORT", "443"));
        State.load(Paths.get(args.length > 1 ? args[1] : "stubs/server/seed.txt"));

        // The dispatcher: call name (last path segment) -> Call. To add calls, write a class with
        // static void register(Map<String, Call> calls) { calls.put("Name", MyCalls::name); ... }
        // and register it here with one line: MyCalls.register(CALLS);
        PortalCalls.register(CALLS);
        PlanCalls.register(CALLS);
        ShoppingCalls.register(CALLS);
        CommissionCalls.register(CALLS);
        AccountCalls.register(CALLS);
        ReportCalls.register(CALLS);
        WalletCalls.register(CALLS);

        char[] pass = "changeit".toCharArray();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(args.length > 2 ? args[2] : "target/stand-in/server.p12")) {
            ks.load(in, pass);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, pass);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);

        HttpsServer server = HttpsServer.create(new InetSocketAddress(System.getenv().getOrDefault("STANDIN_ADDR", "127.0.0.1"), port), 50);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", StandInServer::handle);
        server.start();
        System.out.println("Stand-in server listening on https://127.0.0.1:" + port + " with " + CALLS.size() + " calls");
    }

    private static synchronized void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getRawPath();
        String query = ex.getRequestURI().getRawQuery();
        String type = "application/json; charset=utf-8", text, form = null;
        byte[] body;
        int code = 200;
        try {
            if (path.contains(".asmx/")) {
                String name = path.substring(path.lastIndexOf('/') + 1);
                Call call = CALLS.get(name);
                // a POST carries the call's parameters (the password among them) as its form body
                if (ex.getRequestMethod().equals("POST")) {
                    form = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                }
                text = call == null ? null : call.answer(new Req(name, form == null ? query : query == null ? form : query + "&" + form));
                if (text == null) {
                    code = 404;
                    text = "No such call: " + name;
                }
            } else if (path.startsWith("/Admin/") || path.matches("(?i).*\\.(png|jpe?g|gif)")) {
                type = "image/png";
                text = "placeholder image";
            } else {
                code = 404;
                text = "Not found: " + path;
            }
            body = type.startsWith("image") ? png(path) : text.getBytes(StandardCharsets.UTF_8);
        } catch (RuntimeException e) {
            e.printStackTrace(System.out);
            code = 500;
            text = "Server error: " + e;
            body = text.getBytes(StandardCharsets.UTF_8);
        }
        System.out.println(LocalTime.now().format(DateTimeFormatter.ofPattern("HH:mm:ss")) + " " + code + " " + ex.getRequestMethod() + " "
                + ex.getRequestHeaders().getFirst("Host") + path + (query == null ? "" : "?" + decode(query))
                + (form == null ? "" : " form " + decode(form))
                + " => " + (text.length() > 400 ? text.substring(0, 400) + "..." : text));
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /** A plain solid-colour PNG, its colour taken from the path's hash, so every image URL loads something. */
    private static byte[] png(String path) {
        return IMAGES.computeIfAbsent(path, p -> {
            BufferedImage img = new BufferedImage(240, 240, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = img.createGraphics();
            g.setColor(Color.getHSBColor((p.hashCode() & 0xffff) / 65535f, 0.55f, 0.85f));
            g.fillRect(0, 0, 240, 240);
            g.dispose();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try {
                ImageIO.write(img, "png", out);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            return out.toByteArray();
        });
    }

    static String decode(String s) {
        try {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return s;
        }
    }
}
