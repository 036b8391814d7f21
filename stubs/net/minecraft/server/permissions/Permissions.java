// Stand-in for the game's Permissions (stubs/, not the game).
package net.minecraft.server.permissions;

/** Permission levels that commands ask for. */
public final class Permissions {
    /** Level 2: gamemasters. */
    public static final int COMMANDS_GAMEMASTER = 2;

    private Permissions() {}
}
