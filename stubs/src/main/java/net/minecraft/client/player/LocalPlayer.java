// Stand-in for the client's player: its rotation, now and at the last tick.
package net.minecraft.client.player;

public class LocalPlayer {
    public float xRotO;
    public float yRotO;
    public float yHeadRotO;
    public float yBodyRotO;
    private float xRot;
    private float yRot;
    private float yHeadRot;
    private float yBodyRot;

    public float getXRot() { return xRot; }
    public float getYRot() { return yRot; }
    /**
     * Unlike the game's Entity, non-finite angles are stored, not rejected.
     */
    public void setXRot(float xRot) { this.xRot = xRot; }
    public void setYRot(float yRot) { this.yRot = yRot; }
    public void setYHeadRot(float yHeadRot) { this.yHeadRot = yHeadRot; }
    public void setYBodyRot(float yBodyRot) { this.yBodyRot = yBodyRot; }
}
