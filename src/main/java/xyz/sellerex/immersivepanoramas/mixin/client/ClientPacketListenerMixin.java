/*
 * Hooks the client's handling of server player-position packets. On the first such packet this
 * listener handles, it discards any frozen world capture and, if the config allows it for the
 * current client, applies the custom panorama rotation. Later packets still pass through the hook
 * but do nothing.
 */
package xyz.sellerex.immersivepanoramas.mixin.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.network.protocol.game.ClientboundPlayerPositionPacket;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import xyz.sellerex.immersivepanoramas.client.CustomPanoramaManager;
import xyz.sellerex.immersivepanoramas.client.FrozenWorldRenderer;
import xyz.sellerex.immersivepanoramas.client.config.ModConfig;

@Mixin(ClientPacketListener.class)
public class ClientPacketListenerMixin {
    /**
     * Kept per listener instance and never reset here, so only the first position packet seen by
     * this instance triggers the work below.
     */
    @Unique
    private boolean immersivepanoramas$initialPositionReceived = false;

    /**
     * Injected inside handleMovePlayer where the packet's id() is invoked.
     */
    @Inject(method = "handleMovePlayer", at = @At(
        value = "INVOKE",
        target = "Lnet/minecraft/network/protocol/game/ClientboundPlayerPositionPacket;id()I"
    ))
    private void onHandleMovePlayerPosition(ClientboundPlayerPositionPacket packet, CallbackInfo ci) {
        if (!this.immersivepanoramas$initialPositionReceived) {
            this.immersivepanoramas$initialPositionReceived = true;
            // Cleared whether or not the rotation is applied, so a capture left from before this
            // packet is never kept.
            FrozenWorldRenderer.clear();
            if (ModConfig.getInstance().isAllowed(Minecraft.getInstance())) {
                CustomPanoramaManager.applyPanoramaRotation(Minecraft.getInstance());
            }
        }
    }
}
