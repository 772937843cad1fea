// Stand-in for the game's launcher: loads the mods, starts the game and plays typed commands.
package net.minecraft.client.main;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModLoader;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;

public class Main {
    public static void main(String[] args) throws Exception {
        // Arguments are ignored here; the game's main parses its launch options from them.
        List<ModContainer> mods = ModLoader.load();
        Minecraft game = new Minecraft();
        System.out.println("Started; commands: world NAME, server ADDRESS, look YAW PITCH, pause, frames N, quit, config, press LABEL, exit");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            String[] words = (line.trim() + " ").split(" ", 2);
            String command = words[0], arg = words[1].trim();
            if (command.equals("exit")) break;
            boolean needsWorld = List.of("look", "pause", "quit").contains(command);
            if (needsWorld != (game.level != null) && List.of("world", "server", "look", "pause", "quit").contains(command)) {
                System.out.println("Can't " + command + " now: " + (needsWorld ? "not in a world" : "leave the world first"));
                continue;
            }
            try {
                switch (command) {
                    case "world" -> game.joinWorld(arg);
                    case "server" -> game.joinServer(arg);
                    case "look" -> {
                        String[] angles = arg.split("\\s+");
                        game.player.setYRot(Float.parseFloat(angles[0]));
                        game.player.setXRot(Float.parseFloat(angles[1]));
                    }
                    case "pause" -> game.pauseGame();
                    case "quit" -> game.disconnect();
                    case "frames" -> {
                        for (int i = Integer.parseInt(arg); i > 0; i--) game.runTick();
                    }
                    case "config" -> {
                        ModContainer mod = mods.get(0);
                        game.setScreen(mod.getCustomExtension(IConfigScreenFactory.class).orElseThrow().createScreen(mod, game.gui.screen()));
                        game.runTick();
                    }
                    case "press" -> {
                        if (game.gui.screen() != null && game.gui.screen().press(arg)) game.runTick();
                        else System.out.println("No button " + arg + " here");
                    }
                    case "" -> { }
                    default -> System.out.println("Unknown command: " + command);
                }
            } catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
                System.out.println("Bad arguments: " + line);
            }
            if (command.equals("world") || command.equals("server")) {
                System.out.println("Joined; player yaw " + game.player.getYRot() + ", pitch " + game.player.getXRot());
            }
        }
        game.stop();
        System.out.println("Game closed");
    }
}
