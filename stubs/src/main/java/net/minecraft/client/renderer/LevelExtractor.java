// Stand-in for the game's level extractor: only its per-frame gizmo collection.
package net.minecraft.client.renderer;

import net.minecraft.gizmos.Gizmos;

public class LevelExtractor {
    public Gizmos.TemporaryCollection collectPerFrameMainThreadGizmos() { return new Gizmos.TemporaryCollection(); }
}
