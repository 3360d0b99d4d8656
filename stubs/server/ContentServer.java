// Stand-in for the app's content server: answers the three form POSTs of api/VideoMakerApi
// (popvideoadservice.php, collagesong.php, collageparticle.php) from the files in its data folder
// and serves those files for download under /files/.
// Run: java stubs/server/ContentServer.java [port] [data folder]   (defaults: 8080, stubs/server/data)

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ContentServer {
    static File data;
    static String filesUrl;

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        data = new File(args.length > 1 ? args[1] : "stubs/server/data").getCanonicalFile();
        filesUrl = "http://localhost:" + port + "/files/";
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/popvideoadservice.php", exchange -> form(exchange, config()));
        server.createContext("/collagesong.php", exchange -> form(exchange, sounds()));
        server.createContext("/collageparticle.php", exchange -> form(exchange, particles()));
        server.createContext("/files/", ContentServer::file);
        server.start();
        System.out.println("content server on " + port + " serving " + data);
    }

    // The endpoints take a form POST with a request field.
    static void form(HttpExchange exchange, String json) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        System.out.println(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " " + body);
        if (!exchange.getRequestMethod().equals("POST") || !body.contains("request=")) {
            send(exchange, 400, "text/plain", "form POST with a request field expected".getBytes(StandardCharsets.UTF_8));
        } else {
            send(exchange, 200, "application/json", json.getBytes(StandardCharsets.UTF_8));
        }
    }

    // config.json, with the icons and banners it names made into download addresses.
    static String config() throws IOException {
        String json = Files.readString(new File(data, "config.json").toPath());
        Matcher m = Pattern.compile("\"(icon|banner)\": \"(?!http)([^\"]+\\.png)\"").matcher(json);
        return m.replaceAll(r -> "\"" + r.group(1) + "\": \"" + filesUrl + r.group(2) + "\"");
    }

    // A category for each folder under sounds/, a sound for each MP3 in it.
    static String sounds() {
        StringBuilder json = new StringBuilder("{\"data\":[");
        int id = 0;
        File[] categories = sorted(new File(data, "sounds").listFiles(File::isDirectory));
        for (int c = 0; c < categories.length; c++) {
            json.append(c > 0 ? "," : "").append("{\"category_name\":").append(quote(categories[c].getName())).append(",\"sounds\":[");
            File[] mp3s = sorted(categories[c].listFiles((dir, name) -> name.endsWith(".mp3")));
            for (int s = 0; s < mp3s.length; s++) {
                String name = mp3s[s].getName();
                json.append(s > 0 ? "," : "").append("{\"id\":").append(++id)
                        .append(",\"sound_full_url\":").append(quote(filesUrl + ("sounds/" + categories[c].getName() + "/" + name).replace(" ", "%20")))
                        .append(",\"sound_name\":").append(quote(name.substring(0, name.length() - 4))).append("}");
            }
            json.append("]}");
        }
        return json.append("]}").toString();
    }

    // A particle for each bundle under particles/, with the PNG of the same name as its thumbnail.
    static String particles() {
        StringBuilder json = new StringBuilder("{\"data\":[");
        File[] bundles = sorted(new File(data, "particles").listFiles((dir, name) -> name.endsWith(".unity3d")));
        for (int i = 0; i < bundles.length; i++) {
            String name = bundles[i].getName().replace(".unity3d", "");
            json.append(i > 0 ? "," : "").append("{\"particle_effect_new_id\":").append(i + 1).append(",\"p_id\":").append(i + 1)
                    .append(",\"theme_name\":").append(quote(name)).append(",\"prefab_name\":").append(quote(name))
                    .append(",\"thumb_url\":").append(quote("particles/" + name + ".png"))
                    .append(",\"particle\":").append(quote("particles/" + bundles[i].getName())).append("}");
        }
        return json.append("]}").toString();
    }

    static void file(HttpExchange exchange) throws IOException {
        String path = java.net.URLDecoder.decode(exchange.getRequestURI().getRawPath().substring("/files/".length()), StandardCharsets.UTF_8);
        File file = new File(data, path).getCanonicalFile();
        System.out.println("GET " + exchange.getRequestURI());
        if (!file.toPath().startsWith(data.toPath()) || !file.isFile()) {
            send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        } else {
            send(exchange, 200, "application/octet-stream", Files.readAllBytes(file.toPath()));
        }
    }

    static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    static File[] sorted(File[] files) {
        files = files == null ? new File[0] : files;
        Arrays.sort(files);
        return files;
    }

    static String quote(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }
}
