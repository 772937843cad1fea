// Stand-in for the game camera; the stand-in renderer has a fixed field of view.
package net.minecraft.client;

public class Camera {
    public void enablePanoramicMode() {
    }

    public void disablePanoramicMode() {
    }
}
