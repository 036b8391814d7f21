// Stand-in for the game's SharedSuggestionProvider (stubs/, not the game).
package net.minecraft.commands;

import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.stream.Stream;

import net.minecraft.resources.Identifier;

/** Completions filtered by what is typed. */
public interface SharedSuggestionProvider {
    /** Ids whose full text, or path for the minecraft namespace, starts with what is typed. */
    static CompletableFuture<List<String>> suggestResource(Stream<Identifier> ids, SuggestionsBuilder builder) {
        String typed = builder.getRemaining();
        ids.filter(id -> id.toString().startsWith(typed)
                        || id.getNamespace().equals("minecraft") && id.getPath().startsWith(typed))
                .forEach(id -> builder.suggest(id.toString()));
        return builder.buildFuture();
    }

    static CompletableFuture<List<String>> suggest(Iterable<String> values, SuggestionsBuilder builder) {
        String typed = builder.getRemaining().toLowerCase();
        for (String value : values) {
            if (value.toLowerCase().startsWith(typed)) {
                builder.suggest(value);
            }
        }
        return builder.buildFuture();
    }
}
