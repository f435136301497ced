// Stand-in for the host: Brigadier's CommandDispatcher (registers commands, parses and runs a line).
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.ArgumentCommandNode;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;
import com.mojang.brigadier.tree.RootCommandNode;

import java.util.LinkedHashMap;
import java.util.Map;

public class CommandDispatcher<S> {
    private final RootCommandNode<S> root = new RootCommandNode<>();

    public RootCommandNode<S> getRoot() { return root; }

    /** Adds the command; one already registered under the same name is merged into. */
    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> node = command.build();
        root.addChild(node);
        // Returns the node left in the tree, the existing one when the name was taken; Brigadier
        // returns the freshly built node instead.
        return (LiteralCommandNode<S>) root.getChild(node.getName());
    }

    /** Walks the line (no leading slash) word by word down the tree and runs the last node's command. */
    public int execute(String input, S source) throws CommandSyntaxException {
        StringReader reader = new StringReader(input);
        Map<String, Object> arguments = new LinkedHashMap<>();
        CommandNode<S> node = root;
        reader.skipWhitespace();
        while (reader.canRead()) {
            CommandNode<S> next = step(node, reader, arguments);
            if (next == null) {
                throw new CommandSyntaxException(node == root ? "Unknown command: " + input
                        : "Incorrect argument for command");
            }
            node = next;
            reader.skipWhitespace();
        }
        if (node.getCommand() == null) throw new CommandSyntaxException("Unknown or incomplete command");
        return node.getCommand().run(new CommandContext<>(source, arguments));
    }

    /** The child of node the next word leads to (cursor past it), or null with the cursor left in place. */
    private CommandNode<S> step(CommandNode<S> node, StringReader reader, Map<String, Object> arguments) {
        int start = reader.getCursor();
        String word = reader.getRemaining().split(" ", 2)[0];
        for (CommandNode<S> child : node.getChildren()) {
            if (child instanceof LiteralCommandNode<S> literal && literal.getName().equals(word)) {
                reader.setCursor(start + word.length());
                return child;
            }
        }
        for (CommandNode<S> child : node.getChildren()) {
            if (child instanceof ArgumentCommandNode<S, ?> argument) {
                try {
                    Object value = argument.getType().parse(reader);
                    if (reader.getCursor() > start && (!reader.canRead() || reader.peek() == ' ')) {
                        arguments.put(argument.getName(), value);
                        return child;
                    }
                } catch (CommandSyntaxException ignored) {
                }
                reader.setCursor(start);
            }
        }
        return null;
    }
}
