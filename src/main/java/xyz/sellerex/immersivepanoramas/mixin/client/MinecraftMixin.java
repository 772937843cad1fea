/*
 * Hooks the client's lifecycle so the mod never needs a tick or event registration of its own. The
 * casts through Object hand each hook the running client, because Mixin merges these methods into
 * Minecraft itself. Capture is split in two: leaving a world calls captureOnDisconnect, and
 * processPendingCapture is called at the start of every later pass of the game loop.
 */
package xyz.sellerex.immersivepanoramas.mixin.client;

import net.minecraft.client.Minecraft;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import xyz.sellerex.immersivepanoramas.client.CustomPanoramaManager;
import xyz.sellerex.immersivepanoramas.client.PanoramaCapture;

/**
 * Starts the panorama parts at the game's own moments: start, each pass of the game loop,
 * leaving a world, and closing.
 */
@Mixin(Minecraft.class)
public class MinecraftMixin {
    /**
     * TAIL means the constructor has already set up the client's fields, including its first
     * screen, before the manager starts.
     */
    @Inject(method = "<init>", at = @At("TAIL"))
    private void onInit(CallbackInfo ci) {
        CustomPanoramaManager.init((Minecraft) (Object) this);
    }

    /**
     * HEAD puts the pending capture step before this pass's queued tasks and its frame.
     */
    @Inject(method = "runTick", at = @At("HEAD"))
    private void onRunTick(CallbackInfo ci) {
        PanoramaCapture.processPendingCapture((Minecraft) (Object) this);
    }

    /**
     * Runs first, while the level and the player still exist.
     */
    @Inject(method = "disconnect", at = @At("HEAD"))
    private void onDisconnect(CallbackInfo ci) {
        PanoramaCapture.captureOnDisconnect((Minecraft) (Object) this);
    }

    @Inject(method = "close", at = @At("HEAD"))
    private void onClose(CallbackInfo ci) {
        CustomPanoramaManager.close();
        PanoramaCapture.close();
    }
}
