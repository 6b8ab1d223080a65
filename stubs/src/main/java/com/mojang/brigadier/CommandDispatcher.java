// Stand-in for Brigadier's CommandDispatcher: holds the command tree, parses a typed line against it and runs it.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import com.mojang.brigadier.tree.CommandNode;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

public class CommandDispatcher<S> {
    private final CommandNode<S> root = new CommandNode<>("", null, null, null, source -> true);

    public CommandNode<S> register(LiteralArgumentBuilder<S> command) {
        CommandNode<S> node = command.build();
        root.addChild(node);
        return node;
    }

    /** Parses {@code input} word by word down the tree and runs the command of the node it ends on. */
    public int execute(String input, S source) throws CommandSyntaxException {
        StringReader reader = new StringReader(input);
        Map<String, Object> arguments = new LinkedHashMap<>();
        CommandNode<S> node = parse(root, reader, arguments, source);
        if (node.getCommand() == null) throw reader.error("Unknown or incomplete command");
        return node.getCommand().run(new CommandContext<>(source, arguments));
    }

    /** Tries each child the source can use at the cursor; the first whose whole rest of the line parses wins, else the error that got furthest. */
    private CommandNode<S> parse(CommandNode<S> node, StringReader reader, Map<String, Object> arguments, S source)
            throws CommandSyntaxException {
        if (!reader.canRead()) return node;
        int start = reader.getCursor();
        CommandSyntaxException furthest = null;
        for (CommandNode<S> child : node.getChildren()) {
            if (!child.canUse(source)) continue;
            reader.setCursor(start);
            Map<String, Object> tried = new LinkedHashMap<>(arguments);
            try {
                child.parse(reader, tried);
                if (reader.canRead()) {
                    if (reader.peek() != ' ') throw reader.error("Expected whitespace to end one argument, but found trailing data");
                    reader.skip();
                }
                CommandNode<S> end = parse(child, reader, tried, source);
                arguments.putAll(tried);
                return end;
            } catch (CommandSyntaxException e) {
                if (furthest == null || e.getCursor() > furthest.getCursor()) furthest = e;
            }
        }
        reader.setCursor(start);
        throw furthest != null ? furthest : reader.error("Incorrect argument for command");
    }

    /** Suggestions for the last (partial) word of {@code input}: the literals and provided values that fit there. */
    public CompletableFuture<Suggestions> getCompletionSuggestions(String input, S source) {
        int cut = input.lastIndexOf(' ') + 1;
        SuggestionsBuilder builder = new SuggestionsBuilder(input.substring(cut));
        Map<String, Object> arguments = new LinkedHashMap<>();
        try {
            CommandNode<S> node = cut == 0 ? root : parse(root, new StringReader(input.substring(0, cut - 1)), arguments, source);
            for (CommandNode<S> child : node.getChildren()) {
                if (!child.canUse(source)) continue;
                if (child.isLiteral()) builder.suggest(child.getName());
                else if (child.getSuggestions() != null) {
                    child.getSuggestions().getSuggestions(new CommandContext<>(source, arguments), builder).join();
                }
            }
        } catch (CommandSyntaxException e) {
            return new SuggestionsBuilder("").buildFuture();
        }
        return builder.buildFuture();
    }
}
