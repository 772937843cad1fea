// Stand-in for NeoForge's mod construction: each @Mod class beside a META-INF/neoforge.mods.toml
// is built with a new event bus and its container.
package net.neoforged.fml;

import java.io.IOException;
import java.net.URI;
import java.net.URL;
import java.nio.file.FileSystemAlreadyExistsException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.Type;
import org.objectweb.asm.tree.AnnotationNode;
import org.objectweb.asm.tree.ClassNode;

public final class ModLoader {
    private ModLoader() {
    }

    public static List<ModContainer> load() throws Exception {
        List<ModContainer> containers = new ArrayList<>();
        for (URL url : Collections.list(ModLoader.class.getClassLoader().getResources("META-INF/neoforge.mods.toml"))) {
            URI uri = url.toURI();
            if ("jar".equals(uri.getScheme())) {
                try {
                    FileSystems.newFileSystem(uri, Map.of());
                } catch (FileSystemAlreadyExistsException e) {
                    // Opened by an earlier load.
                }
            }
            try (Stream<Path> files = Files.walk(Path.of(uri).getParent().getParent())) {
                for (Path file : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".class"))::iterator) {
                    ModContainer container = construct(file);
                    if (container != null) containers.add(container);
                }
            }
        }
        return containers;
    }

    // The class is read, not loaded, so mixin classes are never loaded by the scan.
    private static ModContainer construct(Path file) throws Exception {
        ClassNode node = new ClassNode();
        new ClassReader(Files.readAllBytes(file)).accept(node, ClassReader.SKIP_CODE);
        if (node.visibleAnnotations == null) return null;
        for (AnnotationNode annotation : node.visibleAnnotations) {
            if (annotation.desc.equals(Type.getDescriptor(Mod.class))) {
                // The dist element is never read, so a class is built on any side; NeoForge
                // constructs a @Mod class only on the sides it lists.
                ModContainer container = new ModContainer((String) annotation.values.get(annotation.values.indexOf("value") + 1));
                IEventBus bus = BusBuilder.builder().build();
                // Only an (IEventBus, ModContainer) constructor is found here; NeoForge also
                // accepts other orders and a Dist argument.
                Class.forName(node.name.replace('/', '.')).getConstructor(IEventBus.class, ModContainer.class).newInstance(bus, container);
                return container;
            }
        }
        return null;
    }
}
