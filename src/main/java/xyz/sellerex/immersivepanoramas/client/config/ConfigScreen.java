/*
 * Edits the shared ModConfig object in place, so every click changes the live setting at once,
 * while the file on disk stays unchanged until the screen closes. Each toggle is built from a
 * getter and a setter pair, so one helper serves every boolean field and the button always shows
 * what the field holds.
 */
package xyz.sellerex.immersivepanoramas.client.config;

import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/**
 * One toggle per setting, each showing its state. Done saves the settings and returns to the
 * screen that opened this one.
 */
public class ConfigScreen extends Screen {
    private final Screen parent;
    private final ModConfig config = ModConfig.getInstance();

    public ConfigScreen(Screen parent) {
        super(Component.literal("Immersive Panoramas"));
        this.parent = parent;
    }

    @Override
    protected void init() {
        // Centres the 200-pixel-wide buttons: in an 854-pixel window, x is 427 - 100 = 327.
        int x = this.width / 2 - 100;
        addToggle(x, 40, "Enabled", () -> config.enabled, value -> config.enabled = value);
        addToggle(x, 64, "Singleplayer", () -> config.enableSingleplayer, value -> config.enableSingleplayer = value);
        addToggle(x, 88, "Align player rotation", () -> config.alignPlayerRotation, value -> config.alignPlayerRotation = value);
        this.addRenderableWidget(Button.builder(Component.literal("Done"), button -> this.onClose())
                .bounds(x, this.height - 28, 200, 20).build());
    }

    private void addToggle(int x, int y, String name, BooleanSupplier getter, Consumer<Boolean> setter) {
        this.addRenderableWidget(Button.builder(label(name, getter.getAsBoolean()), button -> {
            // Reads the current field through the getter instead of a captured value, so a click
            // always flips what the config holds now, and the new label comes from the value after
            // the flip.
            setter.accept(!getter.getAsBoolean());
            button.setMessage(label(name, getter.getAsBoolean()));
        }).bounds(x, y, 200, 20).build());
    }

    private static Component label(String name, boolean value) {
        return Component.literal(name + ": " + (value ? "ON" : "OFF"));
    }

    @Override
    public void onClose() {
        this.config.save();
        // Saving comes first, so the file is written whichever way the screen is left through
        // onClose.
        this.minecraft.setScreen(this.parent);
    }
}
