/*
 * Client-only NeoForge entry point; its constructor registers a factory so NeoForge can open this
 * mod's config screen.
 */
package xyz.sellerex.immersivepanoramas.neoforge;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;

import xyz.sellerex.immersivepanoramas.client.config.ConfigScreen;

@Mod(value = "immersivepanoramas", dist = Dist.CLIENT)
public class ImmersivePanoramasNeoForge {

    public ImmersivePanoramasNeoForge(IEventBus modEventBus, ModContainer modContainer) {
        // Each time NeoForge invokes the factory it builds a new ConfigScreen from the screen it
        // is given, ignoring the container.
        modContainer.registerExtensionPoint(
                IConfigScreenFactory.class,
                (container, screen) -> new ConfigScreen(screen)
        );
    }
}
