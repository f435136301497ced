// Stand-in for the host: Brigadier's CommandNode (one node of the command tree: children by name, command).
package com.mojang.brigadier.tree;

import com.mojang.brigadier.Command;

import java.util.*;

public abstract class CommandNode<S> {
    private final String name;
    private final Map<String, CommandNode<S>> children = new LinkedHashMap<>();
    private Command<S> command;

    protected CommandNode(String name, Command<S> command) {
        this.name = name;
        this.command = command;
    }

    public String getName() { return name; }
    public Command<S> getCommand() { return command; }
    public CommandNode<S> getChild(String name) { return children.get(name); }
    public Collection<CommandNode<S>> getChildren() { return Collections.unmodifiableCollection(children.values()); }

    /** A child whose name is already taken merges into the existing one, recursively. */
    public void addChild(CommandNode<S> node) {
        CommandNode<S> existing = children.get(node.getName());
        if (existing == null) children.put(node.getName(), node);
        else {
            if (node.getCommand() != null) existing.command = node.getCommand();
            for (CommandNode<S> child : node.getChildren()) existing.addChild(child);
        }
    }
}
