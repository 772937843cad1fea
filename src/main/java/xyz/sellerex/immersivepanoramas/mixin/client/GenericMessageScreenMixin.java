/*
 * Replaces the background drawing of every GenericMessageScreen with the frozen world frame,
 * stretched to the screen's width and height, whenever FrozenWorldRenderer allows it. Otherwise
 * the vanilla background runs as usual.
 */
package xyz.sellerex.immersivepanoramas.mixin.client;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.GenericMessageScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import xyz.sellerex.immersivepanoramas.client.FrozenWorldRenderer;

@Mixin(GenericMessageScreen.class)
public abstract class GenericMessageScreenMixin extends Screen {
    /**
     * Exists only so the class can extend Screen and read width and height; Mixin never runs it.
     */
    protected GenericMessageScreenMixin(Component title) {
        super(title);
    }

    /**
     * The "Saving world" screen shows the frozen frame over the whole screen in place of its
     * usual background, when the capture allowed it.
     */
    @Inject(method = "renderBackground", at = @At("HEAD"), cancellable = true)
    private void onRenderBackground(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick, CallbackInfo ci) {
        if (FrozenWorldRenderer.isAllowedForSavingScreen()) {
            FrozenWorldRenderer.render(graphics, this.width, this.height);
            // Cancelling at HEAD skips the whole vanilla body, so nothing is painted over the
            // frame.
            ci.cancel();
        }
    }
}
