// Stand-in for the game's debug gizmos: the stand-in renderer collects none.
package net.minecraft.gizmos;

public final class Gizmos {
    private Gizmos() {
    }

    public static class TemporaryCollection implements AutoCloseable {
        @Override
        public void close() {
        }
    }
}
