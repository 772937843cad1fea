// Stand-in for the game's GUI renderer: prints the frame's draws and keeps them for a run to read.
package net.minecraft.client.gui.render;

import java.util.ArrayList;
import java.util.List;

public class GuiRenderer {
    public static final List<String> DRAWN = new ArrayList<>();
    private static final List<String> PENDING = new ArrayList<>();

    public static void submit(String draw) { PENDING.add(draw); }

    public void render() {
        PENDING.forEach(System.out::println);
        DRAWN.addAll(PENDING);
        PENDING.clear();
    }
}
