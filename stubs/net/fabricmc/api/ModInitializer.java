// Stand-in for Fabric Loader's ModInitializer (stubs/, not the real loader).
package net.fabricmc.api;

/** A mod's main entrypoint, named in its fabric.mod.json. */
@FunctionalInterface
public interface ModInitializer {
    void onInitialize();
}
