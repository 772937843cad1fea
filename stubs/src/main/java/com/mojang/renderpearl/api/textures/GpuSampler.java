// Stand-in for the GPU API's sampler: the stand-in draws sample no texels.
package com.mojang.renderpearl.api.textures;

public record GpuSampler(boolean repeat, FilterMode filter) {
}
