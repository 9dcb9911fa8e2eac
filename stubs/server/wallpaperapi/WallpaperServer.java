/*
 * Stand-in for the app's wallpaper web API, which can't be had here: a small working server on
 * this machine's loopback. It lists the placeholder wallpapers of a folder (one sub-folder a
 * category, and index.tsv giving each file its title, likes and date) as the JSON array that the
 * app reads, and serves each file under .../low/<category in lower case>/<file>.
 *
 * Run: java stubs/server/wallpaperapi/WallpaperServer.java [port] [folder]
 * (defaults 8765 and stubs/wallpapers, as the app's strings wallpaper_all and wallpaper_low say).
 */
package wallpaperapi;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import javax.imageio.ImageIO;

public class WallpaperServer {

    public static final String LIST_PATH = "/bap_api/public/api/wallpapers";
    public static final String IMAGE_PATH = "/bap_api/public/wallpapers/besiktas/low/";

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
        File folder = new File(args.length > 1 ? args[1] : "stubs/wallpapers");
        start(port, folder);
        System.out.println("wallpaper server on http://127.0.0.1:" + port + LIST_PATH);
    }

    public static HttpServer start(int port, File folder) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            try {
                answer(exchange, folder);
            } finally {
                exchange.close();
            }
        });
        server.start();
        return server;
    }

    private static void answer(HttpExchange exchange, File folder) throws IOException {
        String path = exchange.getRequestURI().getPath();
        List<String[]> index = readIndex(folder);
        if ("GET".equals(exchange.getRequestMethod()) && path.equals(LIST_PATH)) {
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            send(exchange, list(folder, index).getBytes(StandardCharsets.UTF_8));
            return;
        }
        if ("GET".equals(exchange.getRequestMethod()) && path.startsWith(IMAGE_PATH)) {
            // Only a file that the index names is served, so no path leaves the folder.
            String[] parts = path.substring(IMAGE_PATH.length()).split("/");
            for (String[] entry : index) {
                if (parts.length == 2 && entry[0].equalsIgnoreCase(parts[0]) && entry[1].equals(parts[1])) {
                    exchange.getResponseHeaders().set("Content-Type", "image/jpeg");
                    send(exchange, Files.readAllBytes(new File(new File(folder, entry[0]), entry[1]).toPath()));
                    return;
                }
            }
        }
        exchange.sendResponseHeaders(404, -1);
    }

    private static void send(HttpExchange exchange, byte[] body) throws IOException {
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /**
     * index.tsv: one line a wallpaper, "category/file, title, likes, yyyy-MM-dd HH:mm:ss" split
     * by tabs. Gives category, file, title, likes, date.
     */
    private static List<String[]> readIndex(File folder) throws IOException {
        List<String[]> index = new java.util.ArrayList<>();
        for (String line : Files.readAllLines(new File(folder, "index.tsv").toPath(), StandardCharsets.UTF_8)) {
            String[] cells = line.split("\t");
            if (cells.length == 4) {
                String[] file = cells[0].split("/", 2);
                index.add(new String[]{file[0], file[1], cells[1], cells[2], cells[3]});
            }
        }
        return index;
    }

    private static String list(File folder, List<String[]> index) throws IOException {
        StringBuilder json = new StringBuilder("[");
        for (String[] entry : index) {
            File file = new File(new File(folder, entry[0]), entry[1]);
            BufferedImage image = ImageIO.read(file);
            if (json.length() > 1) {
                json.append(',');
            }
            json.append('{')
                    .append(field("file_name", entry[2])).append(',')
                    .append(field("file", entry[1])).append(',')
                    .append(field("file_wh", image.getWidth() + "x" + image.getHeight())).append(',')
                    .append(field("file_size", String.valueOf(file.length()))).append(',')
                    .append(field("file_modified_time", entry[4])).append(',')
                    .append(field("file_date", entry[4].substring(0, 10))).append(',')
                    .append(field("file_like", entry[3])).append(',')
                    .append(field("file_category", entry[0]))
                    .append('}');
        }
        return json.append(']').toString();
    }

    private static String field(String name, String value) {
        return '"' + name + "\":\"" + value.replace("\\", "\\\\").replace("\"", "\\\"") + '"';
    }
}
