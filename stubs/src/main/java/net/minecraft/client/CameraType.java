// Stand-in for the game's camera perspectives.
package net.minecraft.client;

public enum CameraType {
    FIRST_PERSON
}
