package com.obbenix;

import com.obbenix.config.CombatConfig;
import com.obbenix.handler.CombatEventHandler;
import com.obbenix.handler.KeyInputHandler;
import com.obbenix.network.NetworkHandler;
import com.obbenix.registry.ModItems;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.config.ModConfigEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLEnvironment;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Fight&Parry — Main Mod Entry Point.
 */
@Mod(ObbeNix.MOD_ID)
public class ObbeNix {

    /** Mod ID used for all resource registrations and config file names. */
    public static final String MOD_ID = "obbenix";

    /** Mod logger instance administered via Log4j. Use this for all mod-related logging. */
    public static final Logger LOGGER = LogManager.getLogger(MOD_ID);

    /**
     * Main constructor — registers config, event handlers, network channel, and items.
     */
    public ObbeNix() {
        // Register config (file name: obbenix-common.toml)
        ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, CombatConfig.SPEC, MOD_ID + "-common.toml");

        // Forge-bus event handlers for combat logic and key input
        MinecraftForge.EVENT_BUS.register(new CombatEventHandler());
        // Both handlers go on the Forge game bus, not the mod bus, so they receive gameplay and
        // input events rather than lifecycle events. The key handler names client-only classes, so
        // a dedicated server never loads it.
        if (FMLEnvironment.dist == Dist.CLIENT) MinecraftForge.EVENT_BUS.register(new KeyInputHandler());
        // Config migration listeners below; ModConfigEvent is posted on the mod bus
        FMLJavaModLoadingContext.get().getModEventBus().register(this);

        // Network channel for client-server packet communication
        NetworkHandler.register();

        // Register items on the mod event bus
        IEventBus modEventBus = FMLJavaModLoadingContext.get().getModEventBus();
        // Items must be registered on the mod event bus before registry events fire, which is why
        // this happens in the constructor.
        ModItems.ITEMS.register(modEventBus);
    }

    // ===== Config migration =====
    // Forge config's `define` does NOT rewrite an existing user .toml on launch, so an old
    // default stays cached after the default changes. Any fallDamageWindowSeconds value below
    // the new default is force-set to it and persisted; values >= the new default are kept.
    // Runs on both initial load and reload.
    @SubscribeEvent
    public void onConfigLoad(ModConfigEvent.Loading event) {
        // Loading fires for every mod's config, so the helper filters by mod ID and type before
        // touching anything.
        migrateConfig(event.getConfig());
    }

    @SubscribeEvent
    public void onConfigReload(ModConfigEvent.Reloading event) {
        // Reloading runs the same migration so a hand-edited value below the floor is raised again
        // without restarting.
        migrateConfig(event.getConfig());
    }

    private static void migrateConfig(ModConfig config) {
        // Without these guards another mod's config event would write into this mod's .toml.
        if (!MOD_ID.equals(config.getModId())) return;
        if (config.getType() != ModConfig.Type.COMMON) return;
        final double NEW_DEFAULT = 1.0;
        double current = CombatConfig.FALL_DAMAGE_WINDOW_SECONDS.get();
        // Only values strictly below 1.0 change; for example 0.5 becomes 1.0 while 1.0 or 2.5 stay
        // untouched, so user increases survive.
        if (current < NEW_DEFAULT) {
            try {
                CombatConfig.FALL_DAMAGE_WINDOW_SECONDS.set(NEW_DEFAULT);
                // Saving writes the raised value back so the next launch reads 1.0 instead of
                // repeating the migration.
                config.save();
                LOGGER.info("[config] Migrated fallDamageWindowSeconds: {} -> {} (clears legacy cached default)", current, NEW_DEFAULT);
            } catch (Exception e) {
                // The in-memory value is already updated; only the .toml write failed.
                LOGGER.warn("[config] Failed to persist fallDamageWindowSeconds migration (in-memory value is now {} but .toml was not updated)", NEW_DEFAULT, e);
            }
        }
    }
}
