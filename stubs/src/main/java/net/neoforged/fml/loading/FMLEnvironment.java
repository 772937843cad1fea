// Stand-in for NeoForge's environment flags: a development run sets -Dneoforge.dev=true.
package net.neoforged.fml.loading;

public final class FMLEnvironment {
    public static final boolean production = !Boolean.getBoolean("neoforge.dev");

    private FMLEnvironment() {
    }
}
