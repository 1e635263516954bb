/*
 * Stand-in for the app's catalog server (its host does not exist here). It serves a folder of
 * packs over HTTP on this machine (127.0.0.1):
 *   /document.json            the catalog FlashLoadData reads: arrays background, sticker and
 *                             animoji, one entry per pack folder (thumb, linnk_download; animoji
 *                             entries also type "2")
 *   /files/<path>             a file of the folder as it is (a pack's thumb/image.png)
 *   /zip/<category>/<pack>.zip the pack folder zipped, its top folder the first entry
 * Anything else answers 404. Every answer carries a Content-Length.
 * Point the app at it with the system property icameraplus.catalog.url = url("/document.json").
 */
package catalogserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class CatalogServer {
    public static final String[] CATEGORIES = {"background", "sticker", "animoji"};

    private final File folder;
    private HttpServer server;

    public CatalogServer(File folder) {
        this.folder = folder;
    }

    /** Starts on a free port of 127.0.0.1 and gives the server's base URL. */
    public String start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
        return url("");
    }

    public void stop() {
        server.stop(0);
    }

    public String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body = null;
        String type = "application/octet-stream";
        if (path.equals("/document.json")) {
            body = catalog().getBytes(StandardCharsets.UTF_8);
            type = "application/json";
        } else if (path.startsWith("/files/")) {
            File file = inside(path.substring("/files/".length()));
            if (file != null && file.isFile()) {
                body = Files.readAllBytes(file.toPath());
            }
        } else if (path.startsWith("/zip/") && path.endsWith(".zip")) {
            File pack = inside(path.substring("/zip/".length(), path.length() - ".zip".length()));
            if (pack != null && pack.isDirectory()) {
                body = zip(pack);
            }
        }
        int status = 200;
        if (body == null) {
            status = 404;
            body = "not found".getBytes(StandardCharsets.UTF_8);
            type = "text/plain";
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private String catalog() {
        StringBuilder json = new StringBuilder("{");
        for (String category : CATEGORIES) {
            json.append(json.length() > 1 ? "," : "").append('"').append(category).append("\":[");
            File[] packs = new File(folder, category).listFiles(File::isDirectory);
            if (packs != null) {
                Arrays.sort(packs);
                for (int i = 0; i < packs.length; i++) {
                    String name = category + "/" + packs[i].getName();
                    json.append(i > 0 ? "," : "").append("{\"thumb\":\"").append(url("/files/" + name + "/thumb/image.png"))
                            .append("\",\"linnk_download\":\"").append(url("/zip/" + name + ".zip")).append('"')
                            .append(category.equals("animoji") ? ",\"type\":\"2\"}" : "}");
                }
            }
            json.append(']');
        }
        return json.append('}').toString();
    }

    private File inside(String relative) throws IOException {
        File file = new File(folder, relative).getCanonicalFile();
        return file.getPath().startsWith(folder.getCanonicalPath() + File.separator) ? file : null;
    }

    private static byte[] zip(File pack) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            add(zip, pack, pack.getName() + "/");
        }
        return bytes.toByteArray();
    }

    private static void add(ZipOutputStream zip, File dir, String name) throws IOException {
        zip.putNextEntry(new ZipEntry(name));
        zip.closeEntry();
        File[] children = dir.listFiles();
        Arrays.sort(children);
        for (File child : children) {
            if (child.isDirectory()) {
                add(zip, child, name + child.getName() + "/");
            } else {
                zip.putNextEntry(new ZipEntry(name + child.getName()));
                zip.write(Files.readAllBytes(child.toPath()));
                zip.closeEntry();
            }
        }
    }
}
