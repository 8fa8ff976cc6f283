// Stand-in for the outside hosts that the launcher and its libraries call, which cannot be reached
// here: one HTTPS server on this machine (127.0.0.1:443 by default). Host names are pointed at it
// by a hosts file (-Djdk.net.hosts.file) and its self-signed certificate is trusted through a trust
// store (-Djavax.net.ssl.trustStore); the start script sets both. Requests are routed by Host:
// - files under www/<host>/ are served as they are (the launcher's website: config.json, news images);
// - www.launchy-client.test: launchers.json made from the built launcher.jar, the jar itself, and
//   the lists assets.json, assets-default.json and mods.json made from the folders of those names;
// - eu.mc-api.net: the server status "online,players,max" (players= and max= settings);
// - minotar.net: a player head for each name;
// - piston-meta.mojang.com, piston-data.mojang.com, meta.fabricmc.net: the game files (the game
//   stand-in's jar as client.jar) for the FlowUpdater stand-in;
// - the Microsoft, Xbox and Minecraft sign-in services (SignInStandIn).
// Settings are key=value arguments: www, keystore, password, launcher, game, address, port,
// players, max, player.
package gg.galrazo.stubs.internet;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class InternetStandIn {
    static final String SITE = "www.launchy-client.test";
    static final String GAME_MAIN_CLASS = "net.minecraft.client.main.Main";
    private static final List<String> PLATFORMS = List.of("windows", "mac", "mac-arm", "linux", "linux-arm");
    private static final Pattern VERSION_JSON = Pattern.compile("/mc/game/([^/]+)\\.json");
    private static final Pattern FABRIC_JSON = Pattern.compile("/v2/versions/loader/([^/]+)/([^/]+)/profile/json");
    private static final Pattern AVATAR = Pattern.compile("/avatar/([^/]+)/(\\d+)\\.png");

    private final Map<String, String> settings;
    private final Path www;
    private final SignInStandIn signIn;

    InternetStandIn(Map<String, String> settings) {
        this.settings = settings;
        this.www = Path.of(settings.getOrDefault("www", "stubs/internet/www"));
        // The sign-in tokens are signed with a key derived from the certificate, so they outlive a restart.
        byte[] key;
        try {
            key = MessageDigest.getInstance("SHA-256").digest(Files.readAllBytes(Path.of(settings.get("keystore"))));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        this.signIn = new SignInStandIn(key, settings.getOrDefault("player", "LaunchyPlayer"));
    }

    public static void main(String[] args) throws Exception {
        Map<String, String> settings = new HashMap<>();
        for (String arg : args) {
            String[] pair = arg.split("=", 2);
            settings.put(pair[0], pair.length > 1 ? pair[1] : "");
        }
        new InternetStandIn(settings).start();
    }

    void start() throws Exception {
        char[] password = settings.getOrDefault("password", "changeit").toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(settings.get("keystore"))) {
            keyStore.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keys.getKeyManagers(), null, null);

        int port = Integer.parseInt(settings.getOrDefault("port", "443"));
        String address = settings.getOrDefault("address", "127.0.0.1");
        HttpsServer server = HttpsServer.create(new InetSocketAddress(address, port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", this::handle);
        server.start();
        System.out.println("Internet stand-in listening on https://" + address + ":" + port);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try (exchange) {
            String host = exchange.getRequestHeaders().getFirst("Host").replaceFirst(":\\d+$", "");
            String path = exchange.getRequestURI().getPath();
            byte[] body = exchange.getRequestBody().readAllBytes();
            System.out.println(exchange.getRequestMethod() + " https://" + host + exchange.getRequestURI());
            Response response = route(host, path, exchange.getRequestHeaders().getFirst("Authorization"), body);
            if (response == null) response = new Response(404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
            exchange.getResponseHeaders().set("Content-Type", response.type());
            exchange.sendResponseHeaders(response.status(), response.body().length == 0 ? -1 : response.body().length);
            exchange.getResponseBody().write(response.body());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    record Response(int status, String type, byte[] body) {
        static Response json(String json) {
            return new Response(200, "application/json", json.getBytes(StandardCharsets.UTF_8));
        }
    }

    Response route(String host, String path, String authorization, byte[] body) throws Exception {
        Path file = www.resolve(host).resolve(path.substring(1)).normalize();
        if (file.startsWith(www.resolve(host)) && Files.isRegularFile(file)) {
            String type = path.endsWith(".json") ? "application/json" : path.endsWith(".png") ? "image/png" : "application/octet-stream";
            return new Response(200, type, Files.readAllBytes(file));
        }
        Matcher matcher;
        switch (host) {
            case SITE -> {
                if (path.equals("/launchers.json")) return Response.json(launchers());
                if (path.matches("/launcher-[a-z-]+\\.jar")) return jar("launcher");
                Path folder = www.resolve(host).resolve(path.substring(1).replaceFirst("\\.json$", ""));
                if (path.endsWith(".json") && Files.isDirectory(folder)) return Response.json(fileList(folder));
            }
            case "eu.mc-api.net" -> {
                if (path.startsWith("/v3/server/status-http/")) {
                    String status = "true," + settings.getOrDefault("players", "12") + "," + settings.getOrDefault("max", "100");
                    return new Response(200, "text/plain", status.getBytes(StandardCharsets.UTF_8));
                }
            }
            case "minotar.net" -> {
                if ((matcher = AVATAR.matcher(path)).matches()) return avatar(matcher.group(1), Integer.parseInt(matcher.group(2)));
            }
            case "piston-meta.mojang.com" -> {
                if ((matcher = VERSION_JSON.matcher(path)).matches()) return Response.json(versionJson(matcher.group(1)));
                if (path.equals("/assets/index.json")) return Response.json(ASSET_INDEX);
            }
            case "piston-data.mojang.com" -> {
                if (path.endsWith("/client.jar")) return jar("game");
            }
            case "meta.fabricmc.net" -> {
                if ((matcher = FABRIC_JSON.matcher(path)).matches()) return Response.json(fabricJson(matcher.group(1), matcher.group(2)));
            }
            default -> {
                return signIn.route(host, path, authorization, new String(body, StandardCharsets.UTF_8));
            }
        }
        return null;
    }

    private Response jar(String setting) throws IOException {
        return new Response(200, "application/java-archive", Files.readAllBytes(Path.of(settings.get(setting))));
    }

    /** Every platform's entry points at the built launcher.jar. */
    private String launchers() throws Exception {
        byte[] jar = Files.readAllBytes(Path.of(settings.get("launcher")));
        return PLATFORMS.stream()
                .map(platform -> "{\"downloadURL\":\"https://" + SITE + "/launcher-" + platform + ".jar\",\"sha1\":\""
                        + sha1(jar) + "\",\"size\":" + jar.length + "}")
                .collect(Collectors.joining(",", "{\"launchers\":[", "]}"));
    }

    /** FlowUpdater's lists: {"mods": [...]} for the mods folder, {"extfiles": [...]} for the others. */
    private String fileList(Path folder) throws Exception {
        boolean mods = folder.getFileName().toString().equals("mods");
        StringBuilder json = new StringBuilder("{\"" + (mods ? "mods" : "extfiles") + "\":[");
        try (Stream<Path> files = Files.walk(folder)) {
            for (Path file : files.filter(Files::isRegularFile).sorted().toList()) {
                String relative = folder.relativize(file).toString().replace('\\', '/');
                byte[] bytes = Files.readAllBytes(file);
                if (json.charAt(json.length() - 1) != '[') json.append(',');
                json.append("{\"").append(mods ? "name" : "path").append("\":\"").append(relative)
                        .append("\",\"downloadURL\":\"https://").append(SITE).append('/')
                        .append(www.resolve(SITE).relativize(file).toString().replace('\\', '/'))
                        .append("\",\"sha1\":\"").append(sha1(bytes)).append("\",\"size\":").append(bytes.length).append('}');
            }
        }
        return json.append("]}").toString();
    }

    /**
     * A plain square coloured from the name's hash; minotar.net returns the player's skin face.
     */
    private static Response avatar(String name, int size) throws IOException {
        BufferedImage image = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((name.hashCode() & 0xFFFF) / 65535f, 0.6f, 0.8f);
        for (int x = 0; x < size; x++) for (int y = 0; y < size; y++) image.setRGB(x, y, rgb);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return new Response(200, "image/png", png.toByteArray());
    }

    /**
     * Empty, while Mojang's asset index lists every asset object.
     */
    private static final String ASSET_INDEX = "{\"objects\":{}}";

    /** The version JSON NoFramework reads: the game stand-in as client.jar, its main class and arguments. */
    private String versionJson(String version) throws Exception {
        byte[] jar = Files.readAllBytes(Path.of(settings.get("game")));
        byte[] index = ASSET_INDEX.getBytes(StandardCharsets.UTF_8);
        // Mojang's version JSONs list many libraries; this one lists none, so only client.jar is
        // fetched.
        return "{\"id\":\"" + version + "\",\"mainClass\":\"" + GAME_MAIN_CLASS + "\",\"libraries\":[],"
                + "\"downloads\":{\"client\":{\"url\":\"https://piston-data.mojang.com/" + version + "/client.jar\","
                + "\"sha1\":\"" + sha1(jar) + "\",\"size\":" + jar.length + "}},"
                + "\"assetIndex\":{\"id\":\"" + version + "\",\"url\":\"https://piston-meta.mojang.com/assets/index.json\","
                + "\"sha1\":\"" + sha1(index) + "\",\"size\":" + index.length + "},"
                + "\"arguments\":{\"game\":[\"--username\",\"${auth_player_name}\",\"--version\",\"${version_name}\","
                + "\"--gameDir\",\"${game_directory}\",\"--assetsDir\",\"${assets_root}\",\"--assetIndex\",\"${assets_index_name}\","
                + "\"--uuid\",\"${auth_uuid}\",\"--accessToken\",\"${auth_access_token}\"],"
                + "\"jvm\":[\"-Djava.library.path=${natives_directory}\",\"-cp\",\"${classpath}\"]}}";
    }

    /**
     * Fabric's real profile names its own loader main class and lists loader libraries; this one
     * reuses the game's main class.
     */
    private static String fabricJson(String game, String loader) {
        return "{\"id\":\"fabric-loader-" + loader + "-" + game + "\",\"inheritsFrom\":\"" + game + "\","
                + "\"mainClass\":\"" + GAME_MAIN_CLASS + "\",\"libraries\":[],\"arguments\":{\"game\":[],\"jvm\":[]}}";
    }

    static String sha1(byte[] bytes) {
        try {
            return HexFormat.of().formatHex(MessageDigest.getInstance("SHA-1").digest(bytes));
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
