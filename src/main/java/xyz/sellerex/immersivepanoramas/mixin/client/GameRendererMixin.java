/*
 * Just before the GUI is drawn, while the level is being rendered and a pause screen is open,
 * either captures the current world render through FrozenWorldRenderer or clears any capture. In
 * every other case it changes nothing, so an existing capture stays as it was.
 */
package xyz.sellerex.immersivepanoramas.mixin.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.PauseScreen;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.state.GameRenderState;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import xyz.sellerex.immersivepanoramas.client.FrozenWorldRenderer;
import xyz.sellerex.immersivepanoramas.client.config.ModConfig;

@Mixin(GameRenderer.class)
public class GameRendererMixin {
    @Shadow @Final private Minecraft minecraft;
    @Shadow @Final private GameRenderState gameRenderState;

    @Inject(method = "render", at = @At(
        value = "INVOKE",
        target = "Lnet/minecraft/client/gui/render/GuiRenderer;render()V"
    ))
    private void onBeforeGuiRender(CallbackInfo ci) {
        if (this.gameRenderState.shouldRenderLevel && this.minecraft.gui.screen() instanceof PauseScreen) {
            // Either check is enough: a non-null integrated server counts as singleplayer even if
            // isLocalServer returns false.
            boolean isSingleplayer = this.minecraft.isLocalServer() || this.minecraft.getSingleplayerServer() != null;
            ModConfig config = ModConfig.getInstance();

            // Capture needs all three conditions. For example, with enabled true,
            // enableSingleplayer false and a local world, the middle test fails and the capture is
            // cleared. The same settings on a remote server capture, provided isAllowed passes.
            if (config.enabled && (!isSingleplayer || config.enableSingleplayer) && config.isAllowed(this.minecraft)) {
                FrozenWorldRenderer.capture(this.minecraft);
            } else {
                FrozenWorldRenderer.clear();
            }
        }
    }
}
