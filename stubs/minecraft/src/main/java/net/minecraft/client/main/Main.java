// Stand-in for the game (Minecraft is not rebuilt here): it prints the JVM and game arguments it
// was started with, so a run shows what the launcher passed, and stays up a few seconds like a
// game window would.
package net.minecraft.client.main;

import java.lang.management.ManagementFactory;

public final class Main {
    public static void main(String[] args) throws InterruptedException {
        System.out.println("Game stand-in started");
        System.out.println("JVM arguments: " + String.join(" ", ManagementFactory.getRuntimeMXBean().getInputArguments()));
        System.out.println("Game arguments: " + String.join(" ", args));
        Thread.sleep(Long.getLong("game.seconds", 5) * 1000);
        System.out.println("Game stand-in stopped");
    }
}
