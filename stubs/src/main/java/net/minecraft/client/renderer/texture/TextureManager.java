// Stand-in for the game's texture registry.
package net.minecraft.client.renderer.texture;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.Identifier;

public class TextureManager implements AutoCloseable {
    private final Map<Identifier, AbstractTexture> textures = new HashMap<>();

    public void register(Identifier id, AbstractTexture texture) {
        AbstractTexture old = textures.put(id, texture);
        if (old != null && old != texture) old.close();
    }

    /**
     * Unknown ids give null; the game creates and registers one.
     */
    public AbstractTexture getTexture(Identifier id) { return textures.get(id); }

    @Override
    public void close() {
        textures.values().forEach(AbstractTexture::close);
        textures.clear();
    }
}
