// Stand-in for the game's PermissionSet (stubs/, not the game).
package net.minecraft.server.permissions;

/** What a command source may do: players 0, the console 4. */
public record PermissionSet(int level) {
    public boolean hasPermission(int required) {
        return level >= required;
    }
}
