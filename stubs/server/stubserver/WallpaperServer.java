// Stand-in for the wallpaper API server, for the tests and the start: serves a folder laid out
// categories/<category>/<image> on 127.0.0.1 at a free port. api.php lists the categories,
// api.php?cat_name=C that category's images and api.php?latest=N the newest N images, as
// {"HDwallpaper":[...]}; any other path is a file of the folder.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Comparator;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.imageio.ImageIO;

import org.json.JSONObject;

public class WallpaperServer {
    final File root;
    final HttpServer http;

    public WallpaperServer(File root) throws IOException {
        this.root = root;
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    /** Writes a 40x30 picture of one colour to categories/<category>/<image>, in the format its name ends with. */
    public static File picture(File root, String category, String image, int rgb) throws IOException {
        File file = new File(root, "categories/" + category + "/" + image);
        file.getParentFile().mkdirs();
        BufferedImage picture = new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB);
        int[] pixels = new int[40 * 30];
        Arrays.fill(pixels, rgb);
        picture.setRGB(0, 0, 40, 30, pixels, 0, 40);
        ImageIO.write(picture, image.substring(image.lastIndexOf('.') + 1), file);
        return file;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        File file = new File(root, path);
        byte[] body = path.equals("/api.php") ? api(exchange.getRequestURI().getQuery()).getBytes(StandardCharsets.UTF_8)
                : file.isFile() ? Files.readAllBytes(file.toPath()) : null;
        exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
        if (body != null) {
            exchange.getResponseBody().write(body);
        }
        exchange.close();
    }

    private String api(String query) {
        File[] categories = new File(root, "categories").listFiles(File::isDirectory);
        Arrays.sort(categories);
        Stream<String> entries;
        if (query == null) {
            entries = Arrays.stream(categories).map(c -> "{\"category_name\":" + JSONObject.quote(c.getName()) + "}");
        } else {
            String[] param = query.split("=", 2);
            entries = Arrays.stream(categories)
                    .filter(c -> !param[0].equals("cat_name") || c.getName().equals(param[1]))
                    .flatMap(c -> Arrays.stream(c.listFiles()))
                    .sorted(Comparator.comparingLong(File::lastModified).reversed().thenComparing(File::getName))
                    .limit(param[0].equals("latest") ? Long.parseLong(param[1]) : Long.MAX_VALUE)
                    .map(f -> "{\"category_name\":" + JSONObject.quote(f.getParentFile().getName())
                            + ",\"image\":" + JSONObject.quote(f.getName()) + "}");
        }
        return "{\"HDwallpaper\":[" + entries.collect(Collectors.joining(",")) + "]}";
    }
}
