// Stand-in for the game's render system: one in-memory GPU device.
package com.mojang.blaze3d.systems;

import com.mojang.renderpearl.api.device.GpuDevice;
import com.mojang.renderpearl.api.textures.FilterMode;
import com.mojang.renderpearl.api.textures.GpuSampler;

public final class RenderSystem {
    private static final GpuDevice DEVICE = new GpuDevice();

    private RenderSystem() {
    }

    public static GpuDevice getDevice() { return DEVICE; }
    public static SamplerCache getSamplerCache() { return new SamplerCache(); }
    public static DynamicUniforms getDynamicUniforms() { return new DynamicUniforms(); }

    public static class SamplerCache {
        public GpuSampler getRepeat(FilterMode filter) {
            return new GpuSampler(true, filter);
        }
    }

    /** The stand-in renderer keeps no per-frame uniforms, so there is nothing to reset. */
    public static class DynamicUniforms {
        public void reset() {
        }
    }
}
