// Stand-in for the GPU API's render pipeline: only its name.
package com.mojang.renderpearl.api.pipeline;

public record RenderPipeline(String location) {
}
