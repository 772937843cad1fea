// Stand-in for the game's launcher: loads the mods, starts the game and plays typed commands.
package net.minecraft.client.main;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModLoader;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;

public class Main {
    public static void main(String[] args) throws Exception {
        List<ModContainer> mods = ModLoader.load();
        Minecraft minecraft = new Minecraft();
        System.out.println("Game started with " + mods.size() + " mod(s); commands: world NAME, server ADDRESS, look YAW PITCH, pause, frames N, quit, config, press LABEL, exit");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null && !line.trim().equals("exit"); ) {
            String[] words = line.trim().split("\\s+", 2);
            try {
                run(minecraft, mods, words[0], words.length > 1 ? words[1] : "");
            } catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
                System.out.println("Bad arguments: " + line);
            }
        }
        minecraft.stop();
        System.out.println("Game closed");
    }

    private static void run(Minecraft minecraft, List<ModContainer> mods, String command, String arg) throws Exception {
        boolean inWorld = minecraft.level != null;
        switch (command) {
            case "" -> { }
            case "world", "server" -> {
                if (inWorld || arg.isEmpty()) {
                    System.out.println("Can't join now: leave the world first, and name the world or server");
                    return;
                }
                if (command.equals("world")) minecraft.joinWorld(arg); else minecraft.joinServer(arg);
                System.out.println("Joined; player yaw " + minecraft.player.getYRot() + ", pitch " + minecraft.player.getXRot());
            }
            case "look", "pause", "quit" -> {
                if (!inWorld) {
                    System.out.println("Can't " + command + " now: not in a world");
                } else if (command.equals("look")) {
                    String[] angles = arg.split("\\s+");
                    minecraft.player.setYRot(Float.parseFloat(angles[0]));
                    minecraft.player.setXRot(Float.parseFloat(angles[1]));
                } else if (command.equals("pause")) {
                    minecraft.pauseGame();
                } else {
                    minecraft.disconnect();
                }
            }
            case "frames" -> {
                for (int i = Integer.parseInt(arg); i > 0; i--) minecraft.runTick();
            }
            case "config" -> {
                ModContainer mod = mods.stream().filter(m -> m.getCustomExtension(IConfigScreenFactory.class).isPresent()).findFirst().orElseThrow();
                Screen parent = minecraft.gui.screen();
                minecraft.setScreen(mod.getCustomExtension(IConfigScreenFactory.class).get().createScreen(mod, parent));
                minecraft.runTick();
            }
            case "press" -> {
                if (minecraft.gui.screen() == null || !minecraft.gui.screen().press(arg)) {
                    System.out.println("No button " + arg + " here");
                    return;
                }
                minecraft.runTick();
            }
            default -> System.out.println("Unknown command: " + command);
        }
    }
}
