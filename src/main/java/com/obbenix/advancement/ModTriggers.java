/*
 * Creates one shared SimpleModTrigger per advancement criterion, each keyed by a ResourceLocation
 * in the mod's namespace, and hands every one of them to CriteriaTriggers during common setup. The
 * constants are built when the class first initialises, so code elsewhere can fire them by
 * reference, and the setup handler later passes those same instances on. The class annotation
 * subscribes it to the mod bus, so nothing has to register it by hand. Adding a trigger takes
 * three edits: a constant, a call in setup, and the count in the log line.
 */
package com.obbenix.advancement;

import com.obbenix.ObbeNix;

import net.minecraft.advancements.CriteriaTriggers;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;

/**
 * Registration point for the mod's advancement criteria triggers.
 */
@Mod.EventBusSubscriber(modid = ObbeNix.MOD_ID, bus = Mod.EventBusSubscriber.Bus.MOD)
public class ModTriggers {

    /**
     * Each constant is created during class initialisation, before setup runs. The name given to
     * make becomes the path of its id, so two constants built from the same name would end up with
     * the same id.
     */
    public static final SimpleModTrigger PARRY_FALL          = make("parried_fall");
    public static final SimpleModTrigger RIPOSTE_KILL         = make("riposte_kill");
    public static final SimpleModTrigger ABILITY_COMBO        = make("ability_combo");
    public static final SimpleModTrigger SURVIVED_LETHAL_FALL = make("survived_lethal_fall");
    public static final SimpleModTrigger KILLED_DRAGON_BY_PARRY = make("killed_dragon_by_parry");
    public static final SimpleModTrigger DODGE_STREAK         = make("dodge_streak");
    public static final SimpleModTrigger PHANTOM_PARRY        = make("phantom_parry");

    public static final SimpleModTrigger LUCKY_PARRY_SAVE = make("lucky_parry_save");

    public static final SimpleModTrigger PARRY_MASTER = make("parry_master");
    public static final SimpleModTrigger PARAGON       = make("paragon");
    public static final SimpleModTrigger GLASS_CANNON  = make("glass_cannon");
    public static final SimpleModTrigger TRIPLE_WHIFF  = make("triple_whiff");

    public static final SimpleModTrigger ICARUS               = make("icarus");
    public static final SimpleModTrigger ELDEN_RING_BACKSTEP  = make("elden_ring_backstep");
    public static final SimpleModTrigger WHAT_A_PIECE_OF_BOW  = make("what_a_piece_of_bow");
    public static final SimpleModTrigger FIRST_BLOOD          = make("first_blood");

    public static final SimpleModTrigger PARRY_VETERAN       = make("parry_veteran");
    public static final SimpleModTrigger RIPOSTE_KILLER      = make("riposte_killer");
    public static final SimpleModTrigger SKY_DODGER           = make("sky_dodger");
    public static final SimpleModTrigger DODGE_RELAY          = make("dodge_relay");

    public static final SimpleModTrigger FALL_DODGER          = make("fall_dodger");
    public static final SimpleModTrigger IRON_WALL            = make("iron_wall");

    public static final SimpleModTrigger SHIELD_BEARER        = make("shield_bearer");
    public static final SimpleModTrigger FORTRESS             = make("fortress");
    public static final SimpleModTrigger TOTEM_TRUST           = make("totem_trust");
    public static final SimpleModTrigger BURN_OUT              = make("burn_out");
    public static final SimpleModTrigger FUEL_TANK             = make("fuel_tank");

    public static final SimpleModTrigger WITHER_SLAYER         = make("wither_slayer");
    public static final SimpleModTrigger WARDEN_BREAKER        = make("warden_breaker");

    public static final SimpleModTrigger PILLAGE_ME_TIMBERS    = make("pillage_me_timbers");
    public static final SimpleModTrigger MOUNTAIN_GOAT_FIRST   = make("mountain_goat_first");
    public static final SimpleModTrigger MOUNTAIN_GOAT_HIGH    = make("mountain_goat_high");
    public static final SimpleModTrigger PARKOUR_RUNNER        = make("parkour_runner");
    public static final SimpleModTrigger RIPOSTE_FIRST_FRAME   = make("riposte_first_frame");
    public static final SimpleModTrigger BOW_SHOOTER_100       = make("bow_shooter_100");

    /** An id like "parried_fall" -> ResourceLocation("obbenix", "parried_fall"). */
    private static SimpleModTrigger make(String name) {
        // Example: make("icarus") yields the id obbenix:icarus. If ResourceLocation rejects a name
        // as a path, for instance because it has capitals or spaces, it throws here while the
        // class initialises, and then none of the constants can be used.
        return new SimpleModTrigger(new ResourceLocation(ObbeNix.MOD_ID, name));
    }

    /**
     * The method is static and is found through the class annotation on the mod bus, where
     * FMLCommonSetupEvent is posted. The lambda below therefore runs once, during setup.
     */
    @SubscribeEvent
    public static void setup(FMLCommonSetupEvent event) {
        // enqueueWork defers the calls to the main thread. This keeps the calls into the shared
        // CriteriaTriggers class off the parallel threads that handle setup events for all mods.
        event.enqueueWork(() -> {
            // The calls follow the declaration order of the constants, so a missing call is easy
            // to spot by comparing the two lists side by side.
            CriteriaTriggers.m_10595_(PARRY_FALL);
            CriteriaTriggers.m_10595_(RIPOSTE_KILL);
            CriteriaTriggers.m_10595_(ABILITY_COMBO);
            CriteriaTriggers.m_10595_(SURVIVED_LETHAL_FALL);
            CriteriaTriggers.m_10595_(KILLED_DRAGON_BY_PARRY);
            CriteriaTriggers.m_10595_(DODGE_STREAK);
            CriteriaTriggers.m_10595_(PHANTOM_PARRY);
            CriteriaTriggers.m_10595_(LUCKY_PARRY_SAVE);

            CriteriaTriggers.m_10595_(PARRY_MASTER);
            CriteriaTriggers.m_10595_(PARAGON);
            CriteriaTriggers.m_10595_(GLASS_CANNON);
            CriteriaTriggers.m_10595_(TRIPLE_WHIFF);

            CriteriaTriggers.m_10595_(ICARUS);
            CriteriaTriggers.m_10595_(ELDEN_RING_BACKSTEP);
            CriteriaTriggers.m_10595_(WHAT_A_PIECE_OF_BOW);
            CriteriaTriggers.m_10595_(FIRST_BLOOD);

            CriteriaTriggers.m_10595_(PARRY_VETERAN);
            CriteriaTriggers.m_10595_(RIPOSTE_KILLER);
            CriteriaTriggers.m_10595_(SKY_DODGER);
            CriteriaTriggers.m_10595_(DODGE_RELAY);

            CriteriaTriggers.m_10595_(FALL_DODGER);
            CriteriaTriggers.m_10595_(IRON_WALL);

            CriteriaTriggers.m_10595_(SHIELD_BEARER);
            CriteriaTriggers.m_10595_(FORTRESS);
            CriteriaTriggers.m_10595_(TOTEM_TRUST);
            CriteriaTriggers.m_10595_(BURN_OUT);
            CriteriaTriggers.m_10595_(FUEL_TANK);

            CriteriaTriggers.m_10595_(WITHER_SLAYER);
            CriteriaTriggers.m_10595_(WARDEN_BREAKER);

            CriteriaTriggers.m_10595_(PILLAGE_ME_TIMBERS);
            CriteriaTriggers.m_10595_(MOUNTAIN_GOAT_FIRST);
            CriteriaTriggers.m_10595_(MOUNTAIN_GOAT_HIGH);
            CriteriaTriggers.m_10595_(PARKOUR_RUNNER);
            CriteriaTriggers.m_10595_(RIPOSTE_FIRST_FRAME);
            CriteriaTriggers.m_10595_(BOW_SHOOTER_100);

            // The count of 35 is a literal and is not computed from the calls above. It must be
            // changed by hand whenever a trigger is added or removed, or the log will misreport
            // the registrations.
            ObbeNix.LOGGER.info("ObbeNix registered 35 advancement triggers (15 existing + 20 v1.0.1 expansion)");
        });
    }
}
