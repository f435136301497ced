// Stand-in for the host: the stand-in game. It loads the mod as Forge does (mods.toml, @Mod,
// @Mod.EventBusSubscriber, registries, config, setup, key mappings, commands), starts an integrated
// server and a client with one player, and runs the console lines read from standard input.
package standin;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlParser;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.CommandNode;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;
import net.minecraft.advancements.Advancement;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.Connection;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.entity.boss.wither.WitherBoss;
import net.minecraft.world.entity.monster.Pillager;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.monster.warden.Warden;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.item.BowItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.player.AttackEntityEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.config.ModConfigEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegisterEvent;
import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.logging.log4j.core.config.Configurator;
import org.lwjgl.glfw.GLFW;

public class Game {
    static {
        Configurator.setRootLevel(Level.INFO);
    }

    private static final Logger LOGGER = LogManager.getLogger("standin");
    private static final Map<String, Integer> KEYS = Map.ofEntries(Map.entry("R", GLFW.GLFW_KEY_R),
            Map.entry("V", GLFW.GLFW_KEY_V), Map.entry("C", GLFW.GLFW_KEY_C), Map.entry("B", GLFW.GLFW_KEY_B),
            Map.entry("SHIFT", GLFW.GLFW_KEY_LEFT_SHIFT), Map.entry("SPACE", GLFW.GLFW_KEY_SPACE),
            Map.entry("W", GLFW.GLFW_KEY_W), Map.entry("A", GLFW.GLFW_KEY_A), Map.entry("S", GLFW.GLFW_KEY_S),
            Map.entry("D", GLFW.GLFW_KEY_D));

    private final Path dir;
    private final IEventBus modBus = IEventBus.create();
    private final List<Mob> mobs = new ArrayList<>();
    private List<ModConfig> configs;
    private MinecraftServer server;
    private Minecraft mc;
    private final ClientLevel clientLevel = new ClientLevel();
    private ServerPlayer player;
    private LocalPlayer local;

    public static void main(String[] args) throws Exception {
        Game game = new Game(Path.of(args.length > 0 ? args[0] : "run"));
        game.run(new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8)));
    }

    public Game(Path dir) throws Exception {
        this.dir = dir;
        loadMod();
        server = new MinecraftServer();
        mc = new Minecraft();
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(server.commands));
        for (CommandNode<CommandSourceStack> root : server.commands.getRoot().getChildren())
            LOGGER.info("Command /{} {}", root.getName(), root.getChildren().stream().map(CommandNode::getName).toList());
        Advancement.loadAll();
        join();
    }

    private void loadMod() throws Exception {
        URL modsToml = Game.class.getClassLoader().getResource("META-INF/mods.toml");
        String modId;
        try (Reader r = new InputStreamReader(modsToml.openStream(), StandardCharsets.UTF_8)) {
            List<Config> mods = new TomlParser().parse(r).get("mods");
            // Only the first [[mods]] entry is read, so only one mod is loaded; Forge loads every
            // mod that the file lists.
            modId = mods.get(0).get("modId");
        }
        Path root = Path.of(modsToml.toURI()).getParent().getParent();
        List<Class<?>> classes = new ArrayList<>();
        try (Stream<Path> files = Files.walk(root)) {
            for (Path file : files.filter(f -> f.toString().endsWith(".class")).toList()) {
                String name = root.relativize(file).toString().replace(".class", "").replace(file.getFileSystem().getSeparator(), ".");
                if (!name.matches("(net\\.minecraft|net\\.minecraftforge|com\\.mojang|org\\.lwjgl|standin)\\..*"))
                    classes.add(Class.forName(name, false, Game.class.getClassLoader()));
            }
        }
        ModLoadingContext context = new ModLoadingContext(modId);
        new FMLJavaModLoadingContext(modBus);
        Class<?> modClass = classes.stream().filter(c -> c.isAnnotationPresent(Mod.class) && c.getAnnotation(Mod.class).value().equals(modId))
                .findFirst().orElseThrow(() -> new IllegalStateException("No @Mod class for " + modId));
        modClass.getDeclaredConstructor().newInstance();
        for (Class<?> c : classes) {
            Mod.EventBusSubscriber subscriber = c.getAnnotation(Mod.EventBusSubscriber.class);
            if (subscriber == null || !(subscriber.modid().isEmpty() || subscriber.modid().equals(modId))
                    || !Arrays.asList(subscriber.value()).contains(FMLEnvironment.dist)) continue;
            (subscriber.bus() == Mod.EventBusSubscriber.Bus.MOD ? modBus : MinecraftForge.EVENT_BUS).register(c);
        }
        LOGGER.info("Constructed mod {} ({})", modId, modClass.getName());
        // Only the item registry gets a RegisterEvent here, while Forge posts one for every
        // registry.
        modBus.post(new RegisterEvent(ForgeRegistries.ITEMS));
        configs = context.configs();
        // Every config, whatever its type, is read here from the one config folder while the mod
        // loads. Forge reads SERVER configs later, from the world's serverconfig folder, when the
        // server starts.
        for (ModConfig config : configs) {
            config.load(dir.resolve("config"));
            modBus.post(new ModConfigEvent.Loading(config));
        }
        FMLCommonSetupEvent setup = new FMLCommonSetupEvent();
        modBus.post(setup);
        setup.runWork();
        modBus.post(new RegisterKeyMappingsEvent());
        for (SimpleChannel channel : NetworkRegistry.CHANNELS)
            LOGGER.info("Network channel {} with {} messages", channel.getName(), channel.messageCount());
        KeyMapping.ALL.forEach(k -> LOGGER.info("Key mapping {}", k));
    }

    /**
     * Player data is kept in one JSON file with a fixed name; vanilla keeps it as NBT in the
     * world's playerdata folder, named by the player's UUID.
     */
    private Path playerFile() { return dir.resolve("playerdata").resolve("Player.json"); }

    /** The player joins: a server player and a client player, loaded from the player file if any. */
    private void join() throws Exception {
        connect(new ServerPlayer(server.level, "Player"), new LocalPlayer(clientLevel, "Player"));
        if (Files.exists(playerFile())) {
            JsonObject data = JsonParser.parseString(Files.readString(playerFile())).getAsJsonObject();
            JsonArray pos = data.getAsJsonArray("pos");
            both(p -> {
                p.m_6034_(pos.get(0).getAsDouble(), pos.get(1).getAsDouble(), pos.get(2).getAsDouble());
                p.setYRot(data.get("yaw").getAsFloat());
                p.setItemSlot(EquipmentSlot.MAINHAND, stack(data.get("mainhand").getAsString()));
                p.setItemSlot(EquipmentSlot.OFFHAND, stack(data.get("offhand").getAsString()));
            });
            player.setHealth(data.get("health").getAsFloat());
            player.deserializeCaps(CompoundTag.fromJson(data.get("caps").toString()));
            data.getAsJsonArray("advancements").forEach(a -> player.advancements.add(new ResourceLocation(a.getAsString())));
        } else {
            both(p -> p.m_6034_(0.5, 64, 0.5));
        }
        List<ResourceLocation> refused = NetworkRegistry.refusedChannels();
        // A refused channel throws here and stops the join, while Forge ends the connection at
        // login.
        if (!refused.isEmpty()) throw new IllegalStateException("Channel versions refused: " + refused);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
        System.out.println("[join] Player joined the game");
    }

    /** Binds a new server player and client player to each other and to the world. */
    private void connect(ServerPlayer serverPlayer, LocalPlayer localPlayer) {
        server.m_6846_().players.remove(player);
        player = serverPlayer;
        local = localPlayer;
        player.f_8906_ = new ServerGamePacketListenerImpl(new Connection(null, mc::execute));
        Connection.toServer = new Connection(player, server::execute);
        server.m_6846_().players.add(player);
        mc.f_91074_ = local;
    }

    private void save() throws Exception {
        JsonObject data = new JsonObject();
        JsonArray pos = new JsonArray();
        pos.add(player.m_20185_());
        pos.add(player.m_20186_());
        pos.add(player.m_20189_());
        data.add("pos", pos);
        data.addProperty("yaw", player.m_146908_());
        data.addProperty("health", player.m_21223_());
        data.addProperty("mainhand", player.m_21205_().toString());
        data.addProperty("offhand", player.m_6844_(EquipmentSlot.OFFHAND).toString());
        data.add("caps", JsonParser.parseString(player.serializeCaps().toJson()));
        JsonArray done = new JsonArray();
        player.advancements.forEach(a -> done.add(a.toString()));
        data.add("advancements", done);
        Files.createDirectories(playerFile().getParent());
        Files.writeString(playerFile(), data.toString());
        System.out.println("[save] Player saved to " + playerFile());
    }

    private void both(java.util.function.Consumer<Player> change) {
        change.accept(player);
        change.accept(local);
    }

    private static ItemStack stack(String id) {
        if (id.equals("empty")) return ItemStack.EMPTY;
        Item item = ForgeRegistries.ITEMS.getValue(new ResourceLocation(id));
        if (item == null) throw new IllegalArgumentException("Unknown item " + id);
        return new ItemStack(item);
    }

    public void run(BufferedReader in) throws Exception {
        for (String line; (line = in.readLine()) != null; ) {
            line = line.replaceAll("#.*", "").trim();
            if (line.isEmpty()) continue;
            System.out.println("> " + line);
            try {
                if (!execute(line)) return;
            } catch (RuntimeException e) {
                System.out.println("[error] " + e.getMessage());
            }
            server.runTasks();
            mc.runTasks();
        }
        execute("quit");
    }

    /** Runs one console line; false once the game stops. */
    private boolean execute(String line) throws Exception {
        String[] a = line.split("\\s+");
        switch (a[0]) {
            case "tick" -> {
                for (int n = a.length > 1 ? Integer.parseInt(a[1]) : 1; n > 0; n--) tick();
            }
            case "press", "release" -> {
                boolean down = a[0].equals("press");
                if (a[1].equals("USE")) {
                    if (down) System.out.println(player.startUsingItem() ? "[use] using " + player.m_21211_() : "[use] cancelled");
                    else releaseUse();
                } else {
                    int key = KEYS.get(a[1]);
                    GLFW.setKey(key, down);
                    if (down) KeyMapping.click(key);
                }
            }
            case "hold" -> both(p -> p.setItemSlot(EquipmentSlot.MAINHAND, stack(a[1])));
            case "offhand" -> both(p -> p.setItemSlot(EquipmentSlot.OFFHAND, stack(a[1])));
            case "tp" -> both(p -> {
                p.m_6034_(Double.parseDouble(a[1]), Double.parseDouble(a[2]), Double.parseDouble(a[3]));
                if (a.length > 4) p.setYRot(Float.parseFloat(a[4]));
            });
            case "setblock" -> {
                BlockPos pos = new BlockPos(Integer.parseInt(a[1]), Integer.parseInt(a[2]), Integer.parseInt(a[3]));
                server.level.setBlock(pos, BlockState.byName(a[4]));
                clientLevel.setBlock(pos, BlockState.byName(a[4]));
            }
            case "spawn" -> spawn(a);
            case "hit" -> player.m_6469_(player.m_269291_().mobAttack(mob(a[1])), Float.parseFloat(a[2]));
            case "attack" -> {
                Mob target = mob(a[1]);
                if (!MinecraftForge.EVENT_BUS.post(new AttackEntityEvent(player, target)))
                    target.m_6469_(player.m_269291_().m_269075_(player), Float.parseFloat(a[2]));
            }
            case "shoot" -> mob(a[1]).m_6469_(player.m_269291_().arrow(new AbstractArrow(server.level, player), player), Float.parseFloat(a[2]));
            case "fall" -> both(p -> {
                p.f_19789_ = Float.parseFloat(a[1]);
                p.onGround = false;
            });
            case "land" -> {
                // Damage is the fall distance minus 3, not rounded, so a fall of 5.5 gives 2.5.
                // Vanilla rounds up to 3, takes off jump boost and scales the damage by the block
                // landed on.
                float damage = player.f_19789_ - 3;
                both(p -> p.onGround = true);
                if (damage > 0) player.m_6469_(player.m_269291_().m_268989_(), damage);
                both(p -> p.f_19789_ = 0);
            }
            case "respawn" -> respawn();
            case "relog" -> {
                save();
                join();
            }
            case "reload" -> {
                for (ModConfig config : configs) {
                    config.load(dir.resolve("config"));
                    modBus.post(new ModConfigEvent.Reloading(config));
                }
            }
            case "console" -> command(line.substring("console".length()).trim(), new CommandSourceStack(null));
            case "screenshot" -> {
                List<String> texts = Frames.screenshot(mc, MinecraftForge.EVENT_BUS, Path.of(a[1]));
                System.out.println("[screenshot] " + a[1]);
                texts.forEach(t -> System.out.println("[text] " + t));
            }
            case "click" -> Frames.click(mc, Double.parseDouble(a[1]), Double.parseDouble(a[2]));
            case "drag" -> Frames.drag(mc, Double.parseDouble(a[1]), Double.parseDouble(a[2]), Double.parseDouble(a[3]), Double.parseDouble(a[4]));
            case "status" -> System.out.println(a.length > 1 ? "[status] " + describe(mob(a[1])) : "[status] " + describe(player)
                    + " pose " + player.m_20089_() + "/" + local.m_20089_() + " | server " + player.serializeCaps().toJson()
                    + " | client " + local.serializeCaps().toJson());
            case "quit" -> {
                save();
                System.out.println("[quit]");
                return false;
            }
            default -> {
                if (!line.startsWith("/")) throw new IllegalArgumentException("Unknown console line: " + line);
                command(line.substring(1), new CommandSourceStack(player));
            }
        }
        return true;
    }

    private void command(String command, CommandSourceStack source) {
        try {
            server.commands.execute(command, source);
        } catch (CommandSyntaxException e) {
            source.m_243053_(Component.m_237113_(e.getMessage()));
        }
    }

    /** One game tick: client tick (keys) -> server tasks -> server player and mobs -> client tasks -> client player. */
    private void tick() {
        local.f_108618_.f_108567_ = down(GLFW.GLFW_KEY_W) - down(GLFW.GLFW_KEY_S);
        local.f_108618_.f_108566_ = down(GLFW.GLFW_KEY_A) - down(GLFW.GLFW_KEY_D);
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
        server.runTasks();
        player.tick();
        mobs.forEach(Mob::tick);
        if (player.f_19864_) {
            local.m_20334_(player.m_20184_().f_82479_, player.m_20184_().f_82480_, player.m_20184_().f_82481_);
            player.f_19864_ = false;
        }
        mc.runTasks();
        local.tick();
    }

    private static int down(int key) { return GLFW.glfwGetKey(1L, key) == GLFW.GLFW_PRESS ? 1 : 0; }

    /** Stopping a drawn bow looses an arrow into the world. */
    private void releaseUse() {
        ItemStack used = player.m_21211_();
        float power = player.getTicksUsingItem() / 20f;
        power = Math.min(1, (power * power + power * 2) / 3);
        player.m_5810_();
        System.out.println("[use] released " + used);
        if (!(used.m_41720_() instanceof BowItem) || power < 0.1) return;
        AbstractArrow arrow = new AbstractArrow(server.level, player);
        arrow.m_6034_(player.m_20185_(), player.m_20186_() + 1.52, player.m_20189_());
        double yaw = Math.toRadians(player.m_146908_());
        // Motion is 3 times the power along the yaw, level and exact, so a full draw facing yaw 0
        // gives (0, 0, 3). Vanilla also follows the pitch and adds random spread.
        arrow.m_20334_(-Math.sin(yaw) * 3 * power, 0, Math.cos(yaw) * 3 * power);
        if (!MinecraftForge.EVENT_BUS.post(new EntityJoinLevelEvent(arrow, server.level)))
            System.out.printf("[arrow] at (%.2f, %.2f, %.2f) motion %s%n", arrow.m_20185_(), arrow.m_20186_(), arrow.m_20189_(), arrow.m_20184_());
    }

    private void spawn(String[] a) {
        float health = a.length > 2 ? Float.parseFloat(a[2]) : 20;
        Mob mob = switch (a[1]) {
            case "zombie" -> new Zombie(server.level, health);
            case "skeleton" -> new Mob(server.level, "skeleton", health);
            case "pillager" -> new Pillager(server.level, health, a.length > 3 && Boolean.parseBoolean(a[3]));
            case "warden" -> new Warden(server.level, health);
            case "wither" -> new WitherBoss(server.level, health);
            case "ender_dragon" -> new EnderDragon(server.level, health);
            default -> throw new IllegalArgumentException("Unknown mob " + a[1]);
        };
        mob.m_6034_(player.m_20185_(), player.m_20186_(), player.m_20189_() + 2);
        mobs.add(mob);
        System.out.println("[spawn] " + a[1] + " id " + mobs.size() + " health " + health);
    }

    private Mob mob(String id) {
        int n = Integer.parseInt(id);
        if (n < 1 || n > mobs.size()) throw new IllegalArgumentException("No mob with id " + id);
        return mobs.get(n - 1);
    }

    private void respawn() {
        if (!player.m_21224_()) throw new IllegalStateException("The player is not dead");
        ServerPlayer dead = player;
        dead.invalidateCaps();
        ServerPlayer reborn = new ServerPlayer(server.level, "Player");
        // The new player stands where the old one died, while vanilla puts it at its bed or at the
        // world spawn.
        reborn.m_6034_(dead.m_20185_(), dead.m_20186_(), dead.m_20189_());
        reborn.advancements.addAll(dead.advancements);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.Clone(reborn, dead));
        LocalPlayer localReborn = new LocalPlayer(clientLevel, "Player");
        localReborn.m_6034_(dead.m_20185_(), dead.m_20186_(), dead.m_20189_());
        connect(reborn, localReborn);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerRespawnEvent(reborn));
        System.out.println("[respawn] Player respawned");
    }

    private static String describe(LivingEntity e) {
        return String.format("%s health %.2f/%.1f pos (%.2f, %.2f, %.2f) motion %s fall %.1f effects %s use %s", e, e.m_21223_(),
                e.getMaxHealth(), e.m_20185_(), e.m_20186_(), e.m_20189_(), e.m_20184_(), e.f_19789_, e.effects(), e.m_21211_());
    }
}
