// Stand-in for the client's connection handler: the position packet sets the player's rotation.
package net.minecraft.client.multiplayer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.protocol.game.ClientboundPlayerPositionPacket;

public class ClientPacketListener {
    private final Minecraft minecraft;
    private int acceptedTeleportId;

    public ClientPacketListener(Minecraft minecraft) { this.minecraft = minecraft; }

    public void handleMovePlayer(ClientboundPlayerPositionPacket packet) {
        LocalPlayer player = minecraft.player;
        // Sets rotation only; the game also moves the player, confirms the teleport.
        player.setYRot(packet.yRot());
        player.setXRot(packet.xRot());
        player.yRotO = packet.yRot();
        player.xRotO = packet.xRot();
        acceptedTeleportId = packet.id();
    }
}
