// Stand-in for Fabric's client entry-point interface; nothing in this build calls it.
package net.fabricmc.api;

public interface ClientModInitializer {
    void onInitializeClient();
}
