// Stand-in for the game's extracted frame state.
package net.minecraft.client.renderer.state;

public class GameRenderState {
    public boolean shouldRenderLevel;
}
