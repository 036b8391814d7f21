// Stand-in for the game's Component (stubs/, not the game): chat text.
package net.minecraft.network.chat;

import com.mojang.brigadier.Message;

/** A text with styles; only the text is kept by the stand-in. */
public interface Component extends Message {
    static MutableComponent literal(String text) {
        return new MutableComponent(text);
    }

    static MutableComponent empty() {
        return new MutableComponent("");
    }

    MutableComponent copy();
}
