/*
 * Client entry point whose initialization hook does nothing.
 */
package xyz.sellerex.immersivepanoramas.client;

import net.fabricmc.api.ClientModInitializer;

public class ImmersivePanoramasClient implements ClientModInitializer {
    @Override
    public void onInitializeClient() {
    }
}
