// Stand-in for the Discord desktop client (not rebuilt here): it listens on the IPC socket
// discord-ipc-0 where Discord does, answers each handshake with a READY dispatch, prints every
// command it receives (SET_ACTIVITY with the activity) and acknowledges it.
package gg.galrazo.stubs.discord;

import java.io.IOException;
import java.net.StandardProtocolFamily;
import java.net.UnixDomainSocketAddress;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.ServerSocketChannel;
import java.nio.channels.SocketChannel;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class DiscordStandIn {
    private static final int HANDSHAKE = 0, FRAME = 1, CLOSE = 2, PING = 3, PONG = 4;
    private static final Pattern NONCE = Pattern.compile("\"nonce\"\\s*:\\s*(\"[^\"]*\")");

    public static void main(String[] args) throws IOException {
        Path socketPath = socketPath();
        Files.deleteIfExists(socketPath);
        try (ServerSocketChannel server = ServerSocketChannel.open(StandardProtocolFamily.UNIX)) {
            server.bind(UnixDomainSocketAddress.of(socketPath));
            socketPath.toFile().deleteOnExit();
            System.out.println("Discord stand-in listening on " + socketPath);
            while (true) {
                SocketChannel client = server.accept();
                new Thread(() -> serve(client), "discord-client").start();
            }
        }
    }

    /** The folder Discord uses: the first of these variables that is set. */
    static Path socketPath() {
        for (String name : new String[] {"XDG_RUNTIME_DIR", "TMPDIR", "TMP", "TEMP"}) {
            String dir = System.getenv(name);
            if (dir != null) return Path.of(dir, "discord-ipc-0");
        }
        return Path.of("/tmp", "discord-ipc-0");
    }

    private static void serve(SocketChannel client) {
        try (client) {
            while (true) {
                ByteBuffer header = readFully(client, 8);
                if (header == null) break;
                int opcode = header.getInt();
                ByteBuffer body = readFully(client, header.getInt());
                if (body == null) break;
                String json = StandardCharsets.UTF_8.decode(body).toString();
                switch (opcode) {
                    case HANDSHAKE -> {
                        System.out.println("Handshake: " + json);
                        write(client, FRAME, "{\"cmd\":\"DISPATCH\",\"evt\":\"READY\",\"data\":{\"v\":1,"
                                + "\"user\":{\"id\":\"0\",\"username\":\"stand-in\"}},\"nonce\":null}");
                    }
                    case FRAME -> {
                        System.out.println("Command: " + json);
                        Matcher nonce = NONCE.matcher(json);
                        // Every command gets a reply with cmd SET_ACTIVITY and no data, whatever
                        // it asked. Discord replies with the command's own cmd and its result.
                        write(client, FRAME, "{\"cmd\":\"SET_ACTIVITY\",\"evt\":null,\"nonce\":"
                                + (nonce.find() ? nonce.group(1) : "null") + "}");
                    }
                    case PING -> write(client, PONG, json);
                    case CLOSE -> {
                        System.out.println("Closed: " + json);
                        return;
                    }
                    default -> System.out.println("Unknown opcode " + opcode + ": " + json);
                }
            }
            System.out.println("Disconnected");
        } catch (IOException e) {
            System.out.println("Disconnected: " + e.getMessage());
        }
    }

    private static ByteBuffer readFully(SocketChannel channel, int size) throws IOException {
        ByteBuffer buffer = ByteBuffer.allocate(size).order(ByteOrder.LITTLE_ENDIAN);
        while (buffer.hasRemaining()) if (channel.read(buffer) < 0) return null;
        return buffer.flip();
    }

    private static void write(SocketChannel channel, int opcode, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        ByteBuffer buffer = ByteBuffer.allocate(8 + bytes.length).order(ByteOrder.LITTLE_ENDIAN);
        buffer.putInt(opcode).putInt(bytes.length).put(bytes).flip();
        while (buffer.hasRemaining()) channel.write(buffer);
    }
}
