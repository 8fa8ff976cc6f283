// Stand-in for the Microsoft, Xbox and Minecraft sign-in services (a sign-in service is not rebuilt
// here): it answers the requests of MinecraftAuth's Java device-code login and its refresh, in the
// shapes that library reads. The device code is approved at once; every token it hands out is
// random and signed with a key of this stand-in (so it outlives a restart), and its signature is
// checked when it comes back. The player's name is the "player" setting.
package gg.galrazo.stubs.internet;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.SecureRandom;
import java.time.Duration;
import java.time.Instant;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

final class SignInStandIn {
    private final SecureRandom random = new SecureRandom();
    private final byte[] key;
    private final String player;

    SignInStandIn(byte[] key, String player) {
        this.key = key;
        this.player = player;
    }

    InternetStandIn.Response route(String host, String path, String authorization, String body) throws Exception {
        return switch (host + path) {
            case "login.live.com/oauth20_connect.srf" -> json(200, "{\"device_code\":\"" + token("device") + "\",\"user_code\":\""
                    + token("").substring(1, 9).toUpperCase() + "\",\"verification_uri\":\"https://login.live.com/oauth20_remoteconnect.srf\","
                    + "\"expires_in\":900,\"interval\":1}");
            case "login.live.com/oauth20_remoteconnect.srf" -> new InternetStandIn.Response(200, "text/html",
                    "<html><body>Code approved: you can go back to the launcher.</body></html>".getBytes(StandardCharsets.UTF_8));
            case "login.live.com/oauth20_token.srf" -> msaToken(form(body));
            case "device.auth.xboxlive.com/device/authenticate" -> json(200, xboxToken("xdi", "{\"did\":\"" + token("did") + "\"}"));
            case "sisu.xboxlive.com/authorize" -> {
                Matcher msa = Pattern.compile("\"AccessToken\"\\s*:\\s*\"t=([^\"]+)\"").matcher(body);
                if (!msa.find() || !issued(msa.group(1))) yield json(401, "{\"XErr\":2148916233}");
                String uhs = "{\"uhs\":\"" + userHash() + "\"}";
                yield json(200, "{\"DeviceToken\":\"" + token("device") + "\",\"TitleToken\":" + xboxToken("xti", "{\"tid\":\"1794566092\"}")
                        + ",\"UserToken\":" + xboxToken("xui", "[" + uhs + "]") + ",\"AuthorizationToken\":" + xboxToken("xui", "[" + uhs + "]") + "}");
            }
            case "api.minecraftservices.com/launcher/login" -> {
                Matcher xsts = Pattern.compile("XBL3\\.0 x=[^;]+;([^\"]+)").matcher(body);
                if (!xsts.find() || !issued(xsts.group(1))) yield json(401, "{\"error\":\"UnauthorizedOperationException\"}");
                yield json(200, "{\"access_token\":\"" + token("mc") + "\",\"token_type\":\"Bearer\",\"expires_in\":86400}");
            }
            case "api.minecraftservices.com/minecraft/profile" -> authorized(authorization)
                    ? json(200, "{\"id\":\"" + UUID.nameUUIDFromBytes(player.getBytes(StandardCharsets.UTF_8)).toString().replace("-", "")
                    + "\",\"name\":\"" + player + "\",\"skins\":[{\"url\":\"https://textures.minecraft.net/texture/" + player + "\"}]}")
                    : json(401, "{\"error\":\"UNAUTHORIZED\"}");
            case "api.minecraftservices.com/player/certificates" -> authorized(authorization) ? certificates() : json(401, "{\"error\":\"UNAUTHORIZED\"}");
            default -> null;
        };
    }

    /** Device code grants are approved at once; a refresh token must be one handed out before. */
    private InternetStandIn.Response msaToken(Map<String, String> form) {
        String grant = form.getOrDefault("grant_type", "");
        String code = form.get(grant.equals("refresh_token") ? "refresh_token" : "device_code");
        if (!(grant.equals("device_code") || grant.equals("refresh_token")) || code == null || !issued(code)) {
            return json(400, "{\"error\":\"invalid_grant\",\"error_description\":\"Unknown or expired code\"}");
        }
        return json(200, "{\"token_type\":\"bearer\",\"expires_in\":86400,\"scope\":\"" + form.getOrDefault("scope", "")
                + "\",\"access_token\":\"" + token("msa") + "\",\"refresh_token\":\"" + token("refresh") + "\",\"user_id\":\"" + userHash() + "\"}");
    }

    private String xboxToken(String claim, String value) {
        Instant now = Instant.now();
        return "{\"IssueInstant\":\"" + now + "\",\"NotAfter\":\"" + now.plus(Duration.ofDays(1)) + "\",\"Token\":\"" + token("xbl")
                + "\",\"DisplayClaims\":{\"" + claim + "\":" + value + "}}";
    }

    private InternetStandIn.Response certificates() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        KeyPair keys = generator.generateKeyPair();
        Base64.Encoder base64 = Base64.getMimeEncoder();
        byte[] signature = new byte[512];
        random.nextBytes(signature);
        Instant now = Instant.now();
        return json(200, "{\"keyPair\":{\"privateKey\":\"-----BEGIN RSA PRIVATE KEY-----\\n"
                + base64.encodeToString(keys.getPrivate().getEncoded()).replace("\r\n", "\\n") + "\\n-----END RSA PRIVATE KEY-----\\n\","
                + "\"publicKey\":\"-----BEGIN RSA PUBLIC KEY-----\\n" + base64.encodeToString(keys.getPublic().getEncoded()).replace("\r\n", "\\n")
                + "\\n-----END RSA PUBLIC KEY-----\\n\"},\"publicKeySignatureV2\":\"" + Base64.getEncoder().encodeToString(signature)
                + "\",\"expiresAt\":\"" + now.plus(Duration.ofDays(2)) + "\",\"refreshedAfter\":\"" + now.plus(Duration.ofDays(1)) + "\"}");
    }

    private boolean authorized(String authorization) {
        return authorization != null && authorization.startsWith("Bearer ") && issued(authorization.substring(7));
    }

    private String userHash() {
        return Integer.toHexString(player.hashCode());
    }

    private String token(String prefix) {
        byte[] bytes = new byte[24];
        random.nextBytes(bytes);
        String token = prefix + "-" + Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
        return token + "." + signature(token);
    }

    private boolean issued(String token) {
        int dot = token.lastIndexOf('.');
        return dot > 0 && token.substring(dot + 1).equals(signature(token.substring(0, dot)));
    }

    private String signature(String token) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key, "HmacSHA256"));
            return Base64.getUrlEncoder().withoutPadding().encodeToString(mac.doFinal(token.getBytes(StandardCharsets.UTF_8)));
        } catch (java.security.GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Map<String, String> form(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            String[] entry = pair.split("=", 2);
            if (entry.length == 2) form.put(URLDecoder.decode(entry[0], StandardCharsets.UTF_8), URLDecoder.decode(entry[1], StandardCharsets.UTF_8));
        }
        return form;
    }

    private static InternetStandIn.Response json(int status, String json) {
        return new InternetStandIn.Response(status, "application/json", json.getBytes(StandardCharsets.UTF_8));
    }
}
