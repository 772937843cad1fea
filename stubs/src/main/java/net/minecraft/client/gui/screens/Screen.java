// Stand-in for the game's screen: its buttons, its background, and a press by label.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;

public abstract class Screen {
    protected final Component title;
    protected Minecraft minecraft;
    public int width;
    public int height;
    private final List<Button> buttons = new ArrayList<>();

    protected Screen(Component title) {
        this.title = title;
    }

    public final void init(Minecraft minecraft, int width, int height) {
        this.minecraft = minecraft;
        this.width = width;
        this.height = height;
        buttons.clear();
        init();
    }

    protected void init() {
    }

    protected <T extends Button> T addRenderableWidget(T button) {
        buttons.add(button);
        return button;
    }

    public void render(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        renderBackground(graphics, mouseX, mouseY, partialTick);
        graphics.text(title.getString());
        buttons.forEach(button -> graphics.text("[" + button.getMessage().getString() + "]"));
    }

    /** Out of a world the menu panorama, in one the level shows through. */
    public void renderBackground(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        if (minecraft.level == null) {
            minecraft.gameRenderer.panorama().render(graphics, width, height, true);
        }
    }

    /** A click on the first button whose label starts with the given text. */
    public boolean press(String label) {
        for (Button button : buttons) {
            if (button.getMessage().getString().startsWith(label)) {
                button.onPress();
                return true;
            }
        }
        return false;
    }

    public void onClose() { minecraft.setScreen(null); }
}
