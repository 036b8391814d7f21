// Stand-in for the game's ChatFormatting (stubs/, not the game): the colours and styles the mod uses.
package net.minecraft;

/** Text colours and styles; the console stand-in prints plain text. */
public enum ChatFormatting {
    WHITE, GRAY, DARK_GRAY, GREEN, AQUA, LIGHT_PURPLE, GOLD, BOLD
}
