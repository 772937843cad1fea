// Stand-in for the title screen's panorama: spins a degree a frame and draws its cube map.
package net.minecraft.client.renderer;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.util.Mth;

public class Panorama {
    private final CubeMap cubeMap;
    private float spin;
    private boolean spinning = true;

    public Panorama(CubeMap cubeMap) { this.cubeMap = cubeMap; }

    public void render(GuiGraphicsExtractor graphics, int width, int height, boolean shouldSpin) {
        if (shouldSpin && spinning) {
            // Fixed degree per call; the game scales by frame time.
            spin = Mth.wrapDegrees(spin + 1.0f);
        }
        cubeMap.render(10.0f, -spin);
    }

    public void startSpin() { spinning = true; }
}
