// Stand-in for the outside web services the app sends to and loads from, which can't be reached
// here: the file store the logs are uploaded to (Filestack's store API: a multipart POST, answered
// with the stored file's url and name), the webhook the feedback reports are posted to (a JSON
// POST), and the web server the remote config is downloaded from (a GET). One NanoHTTPD server on
// this machine's loopback keeps what comes in a folder: uploaded files under uploads/, each
// posted body under the path it was posted to (webhook/<id>/<n>.json); a GET is answered from the
// same folder, so the files the run puts there (the config) are served as they are.
package standin.server;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.HashMap;
import java.util.Map;

import fi.iki.elonen.NanoHTTPD;

public final class OutsideServer extends NanoHTTPD {
    private final File dir;

    public OutsideServer(File dir, int port) {
        super("localhost", port);
        this.dir = dir;
    }

    /** This server's address, e.g. http://localhost:41234. */
    public String address() {
        return "http://localhost:" + getListeningPort();
    }

    /**
     * No API key is asked for or checked on any request, unlike the real store service, which
     * refuses an upload that carries no key.
     */
    @Override public Response serve(IHTTPSession session) {
        try {
            File target = inFolder(session.getUri());
            if (target == null) return newFixedLengthResponse(Response.Status.FORBIDDEN, MIME_PLAINTEXT, "outside the folder");
            if (session.getMethod() == Method.GET) {
                if (!target.isFile()) return newFixedLengthResponse(Response.Status.NOT_FOUND, MIME_PLAINTEXT, "no " + session.getUri());
                return newFixedLengthResponse(Response.Status.OK, target.getName().endsWith(".json") ? "application/json" : "application/octet-stream",
                        Files.newInputStream(target.toPath()), target.length());
            }
            if (session.getMethod() != Method.POST) return newFixedLengthResponse(Response.Status.METHOD_NOT_ALLOWED, MIME_PLAINTEXT, "GET or POST");
            String contentType = session.getHeaders().getOrDefault("content-type", "");
            if ("chunked".equalsIgnoreCase(session.getHeaders().get("transfer-encoding")) && contentType.startsWith("multipart/form-data")) return storeChunked(session, contentType);
            Map<String, String> files = new HashMap<>();
            session.parseBody(files);
            if (contentType.startsWith("multipart/form-data")) return store(session, files);
            // a report: its body is kept under the path it was posted to
            File folder = target;
            folder.mkdirs();
            File saved = new File(folder, (folder.list().length + 1) + ".json");
            Files.writeString(saved.toPath(), files.getOrDefault("postData", ""));
            return newFixedLengthResponse(Response.Status.OK, "application/json", "{}");
        } catch (IOException | ResponseException e) {
            return newFixedLengthResponse(Response.Status.INTERNAL_ERROR, MIME_PLAINTEXT, String.valueOf(e));
        }
    }

    /** A file store's upload: each uploaded file is kept under uploads/ by its name; the answer names the last. */
    private Response store(IHTTPSession session, Map<String, String> files) throws IOException {
        File uploads = new File(dir, "uploads");
        uploads.mkdirs();
        String name = null;
        for (Map.Entry<String, String> part : files.entrySet()) {
            name = new File(session.getParameters().get(part.getKey()).get(0)).getName();
            // A later upload with the same name overwrites the earlier file, while the real store
            // keeps each upload under a handle of its own.
            Files.copy(new File(part.getValue()).toPath(), new File(uploads, name).toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        return stored(name);
    }

    /** An upload sent in chunks, without a length (NanoHTTPD parses only a body of known length): its file parts are kept as store() keeps them. */
    private Response storeChunked(IHTTPSession session, String contentType) throws IOException {
        java.io.ByteArrayOutputStream decoded = new java.io.ByteArrayOutputStream();
        java.io.DataInputStream in = new java.io.DataInputStream(session.getInputStream());
        for (int size; (size = Integer.parseInt(line(in).split(";")[0].trim(), 16)) > 0; line(in)) {
            byte[] chunk = new byte[size];
            in.readFully(chunk);
            decoded.write(chunk);
        }
        while (!line(in).isEmpty()) { } // the trailer, to the empty line that ends the body (the connection is kept for the next request)
        String body = decoded.toString(java.nio.charset.StandardCharsets.ISO_8859_1);
        String boundary = "--" + contentType.substring(contentType.indexOf("boundary=") + 9).replace("\"", "");
        File uploads = new File(dir, "uploads");
        uploads.mkdirs();
        String name = null;
        for (int at = body.indexOf(boundary), next; at >= 0 && (next = body.indexOf(boundary, at + boundary.length())) >= 0; at = next) {
            int content = body.indexOf("\r\n\r\n", at);
            java.util.regex.Matcher file = java.util.regex.Pattern.compile("filename=\"([^\"]*)\"").matcher(body.substring(at, content));
            if (!file.find()) continue;
            name = new File(file.group(1)).getName();
            Files.write(new File(uploads, name).toPath(), body.substring(content + 4, next - 2).getBytes(java.nio.charset.StandardCharsets.ISO_8859_1));
        }
        return stored(name);
    }

    /** The store's answer: the last kept file's address, name and size. */
    private Response stored(String name) {
        if (name == null) return newFixedLengthResponse(Response.Status.BAD_REQUEST, MIME_PLAINTEXT, "no file");
        // The answer has only url, filename and size, and its url ends in the file's name; the
        // real store's answer also carries type and key, and names the file by a handle.
        String json = "{\"url\":\"" + address() + "/uploads/" + name + "\",\"filename\":\"" + name + "\",\"size\":" + new File(new File(dir, "uploads"), name).length() + "}";
        return newFixedLengthResponse(Response.Status.OK, "application/json", json);
    }

    /** One CRLF-ended line of a chunked body. */
    private static String line(java.io.DataInputStream in) throws IOException {
        StringBuilder sb = new StringBuilder();
        for (int c; (c = in.read()) != '\n'; ) { if (c < 0) throw new IOException("body ends early"); if (c != '\r') sb.append((char) c); }
        return sb.toString();
    }

    /** The file a request's path names inside the folder; null for a path that leads out of it. */
    private File inFolder(String uri) throws IOException {
        File f = new File(dir, uri).getCanonicalFile();
        return f.toPath().startsWith(dir.getCanonicalFile().toPath()) ? f : null;
    }

    /** Starts one server for this process (the folder and port from -Dserver.dir and -Dserver.port) and points the app's addresses at it. */
    public static void startOnce() throws IOException {
        if (System.getProperty("server.address") != null) return;
        File dir = new File(System.getProperty("server.dir", "target/outside-server"));
        dir.mkdirs();
        OutsideServer server = new OutsideServer(dir, Integer.getInteger("server.port", 0));
        server.start(SOCKET_READ_TIMEOUT, true);
        String address = server.address();
        System.setProperty("server.address", address);
        // the app's settings: the log upload's store, the feedback webhook's host, the remote config
        if (System.getProperty("rooms.upload") == null) System.setProperty("rooms.upload", address + "/api/store/S3");
        if (System.getProperty("rooms.webhook") == null) System.setProperty("rooms.webhook", address);
        if (System.getProperty("rooms.config") == null) System.setProperty("rooms.config", address + "/rooms/Android/config/rooms_config_center.json");
        System.out.println("Outside services on " + address + ", keeping in " + dir.getAbsolutePath());
    }
}
