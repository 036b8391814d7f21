// Small replacement for brigadier's CommandDispatcher (stubs/, not the real library).
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import com.mojang.brigadier.tree.CommandNode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

/**
 * Holds the command tree, runs command lines and completes partial ones. Words are separated by
 * single spaces; at each node a literal child named like the next word wins, otherwise the
 * argument children are tried in order.
 */
public class CommandDispatcher<S> {
    private final CommandNode<S> root = new CommandNode<>("", null, null, source -> true, null);

    public CommandNode<S> register(LiteralArgumentBuilder<S> command) {
        CommandNode<S> node = command.build();
        root.addChild(node);
        return node;
    }

    public CommandNode<S> getRoot() {
        return root;
    }

    /** Parses the whole line, then runs the command of the node it ends on. */
    public int execute(String input, S source) throws CommandSyntaxException {
        StringReader reader = new StringReader(input);
        Map<String, Object> arguments = new HashMap<>();
        CommandNode<S> node = root;
        while (reader.canRead()) {
            node = step(node, reader, arguments, source);
            if (reader.canRead()) {
                reader.skip(); // the space after the word
            }
        }
        if (node.getCommand() == null) {
            throw CommandSyntaxException.of("Unknown or incomplete command: " + input + "<--[HERE]");
        }
        return node.getCommand().run(new CommandContext<>(source, arguments));
    }

    /**
     * Completions for the last, partly typed word: the literal names it starts, and what the
     * argument providers offer, given the arguments typed before it.
     */
    public CompletableFuture<List<String>> getCompletionSuggestions(String input, S source) {
        StringReader reader = new StringReader(input);
        Map<String, Object> arguments = new HashMap<>();
        CommandNode<S> node = root;
        List<String> result = new ArrayList<>();
        try {
            // Every word followed by a space is complete; walk down through it.
            while (input.indexOf(' ', reader.getCursor()) >= 0) {
                node = step(node, reader, arguments, source);
                if (reader.canRead()) {
                    reader.skip();
                }
            }
            String partial = reader.getRemaining();
            for (CommandNode<S> child : node.getChildren()) {
                if (!child.canUse(source)) {
                    continue;
                }
                if (child.isLiteral() && child.getName().startsWith(partial)) {
                    result.add(child.getName());
                } else if (child.getSuggestions() != null) {
                    result.addAll(child.getSuggestions().getSuggestions(
                            new CommandContext<>(source, arguments), new SuggestionsBuilder(partial)).join());
                }
            }
        } catch (CommandSyntaxException e) {
            // A word before the last one doesn't parse: nothing to offer.
        }
        return CompletableFuture.completedFuture(result);
    }

    /** Reads one word (or argument) below the node and returns the child it matched. */
    private CommandNode<S> step(CommandNode<S> node, StringReader reader, Map<String, Object> arguments, S source)
            throws CommandSyntaxException {
        int start = reader.getCursor();
        String word = reader.readUnquotedString();
        CommandNode<S> literal = node.getChild(word);
        if (literal != null && literal.isLiteral() && literal.canUse(source)) {
            return literal;
        }
        CommandSyntaxException error = null;
        for (CommandNode<S> child : node.getChildren()) {
            if (child.isLiteral() || !child.canUse(source)) {
                continue;
            }
            reader.setCursor(start);
            try {
                arguments.put(child.getName(), child.getType().parse(reader));
                return child;
            } catch (CommandSyntaxException e) {
                error = error == null ? e : error;
            }
        }
        throw error != null ? error : CommandSyntaxException.of(
                "Unknown or incomplete command: " + reader.getString().substring(0, start) + word + "<--[HERE]");
    }
}
