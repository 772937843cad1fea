// Stand-in for the server's player position packet: teleport id and rotation.
package net.minecraft.network.protocol.game;

public record ClientboundPlayerPositionPacket(int id, float yRot, float xRot) {
}
