// Stand-in for the game's frame timing: every frame is one whole tick.
package net.minecraft.client;

public final class DeltaTracker {
    public static final DeltaTracker ONE = new DeltaTracker();

    private DeltaTracker() {
    }
}
