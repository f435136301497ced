// Stand-in for the host: the integrated server (its level, players, commands and task queue).
package net.minecraft.server;

import com.mojang.brigadier.CommandDispatcher;
import java.util.ArrayDeque;
import java.util.Queue;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;

public class MinecraftServer {
    public static MinecraftServer instance;

    public final ServerLevel level = new ServerLevel();
    public final CommandDispatcher<CommandSourceStack> commands = new CommandDispatcher<>();
    private final PlayerList players = new PlayerList();
    private final Queue<Runnable> tasks = new ArrayDeque<>();

    public MinecraftServer() { instance = this; }

    public PlayerList m_6846_() { return players; }

    public void execute(Runnable task) { tasks.add(task); }

    public void runTasks() {
        for (int n = tasks.size(); n > 0; n--) tasks.poll().run();
    }
}
