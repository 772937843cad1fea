/*
 * Intercepts the single cube map draw inside Panorama.render instead of replacing the whole
 * method, so any other work in render is kept.
 */
package xyz.sellerex.immersivepanoramas.mixin.client;

import net.minecraft.client.renderer.CubeMap;
import net.minecraft.client.renderer.Panorama;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

import xyz.sellerex.immersivepanoramas.client.CustomPanoramaManager;

@Mixin(Panorama.class)
public class PanoramaMixin {
    /**
     * While a custom panorama is loaded it is drawn at the saved pitch in place of the vanilla
     * cube map. The spin goes on as before.
     */
    @Redirect(method = "render", at = @At(
        value = "INVOKE",
        target = "Lnet/minecraft/client/renderer/CubeMap;render(FF)V"
    ))
    private void onRenderCubeMap(CubeMap cubeMap, float rotX, float rotY) {
        // Checked on every frame, so loading or releasing a custom panorama takes effect on the
        // next frame without any reset.
        if (CustomPanoramaManager.hasCustomPanorama()) {
            CustomPanoramaManager.render(CustomPanoramaManager.getSavedPitch(), rotY);
        } else {
            // This is the unchanged vanilla call with both original angles.
            cubeMap.render(rotX, rotY);
        }
    }
}
