package com.obbenix.handler;

import com.obbenix.capability.CombatCapability;
import com.obbenix.capability.ModCapabilities;
import com.obbenix.network.BlockStartPacket;
import com.obbenix.network.BlockStopPacket;
import com.obbenix.network.CrawlTogglePacket;
import com.obbenix.network.DodgePacket;
import com.obbenix.network.MantleStartPacket;
import com.obbenix.network.MantleStopPacket;
import com.obbenix.network.NetworkHandler;
import com.obbenix.network.ParryPacket;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.loading.FMLEnvironment;

import org.lwjgl.glfw.GLFW;

/**
 * Handles key input events for parry, dodge, block, mantle, and crawl.
 *
 * Mantle: Hold C.
 * Crawl:  Press B to toggle crawling on, press space to toggle off.
 */
public class KeyInputHandler {

    /**
     * Static edge-detect state shared by every instance, so the handler is expected to be
     * registered once.
     */
    private static boolean wasBlockPressed = false;
    private static boolean wasMantlePressed = false;
    private static boolean wasSpacePressed = false; // tracks whether space was down last tick

    @SubscribeEvent
    public void onClientTick(TickEvent.ClientTickEvent event) {
        // Ticks fire in START and END phases; without this check every input would be handled
        // twice per tick.
        if (event.phase != TickEvent.Phase.END) {
            return;
        }

        // Only run on client
        if (FMLEnvironment.dist != Dist.CLIENT) {
            return;
        }

        Minecraft mc = Minecraft.m_91087_();
        LocalPlayer player = mc.f_91074_;
        if (player == null) {
            return;
        }

        // === PARRY: Press R ===
        if (KeyBindings.parryKey != null && KeyBindings.parryKey.m_90859_()) {
            if (canStartParry(player)) {
                NetworkHandler.CHANNEL.sendToServer(new ParryPacket());
            }
        }

        // === DODGE: Press V ===
        if (KeyBindings.dodgeKey != null && KeyBindings.dodgeKey.m_90859_()) {
            if (canStartDodge(player)) {
                float forwardImpulse = 0;
                float strafeImpulse = 0;
                // The movement input can be null before the player is fully set up; the dodge then
                // goes out with zero impulse.
                if (player.f_108618_ != null) {
                    forwardImpulse = player.f_108618_.f_108567_;
                    strafeImpulse = player.f_108618_.f_108566_;
                }
                // The constructor takes strafe first and forward second, the reverse of the order
                // they are read.
                NetworkHandler.CHANNEL.sendToServer(new DodgePacket(strafeImpulse, forwardImpulse));
            }
        }

        // === BLOCK: Hold Shift (poll-based, not keybind) ===
        boolean pressed = isShiftDown(mc);

        // wasBlockPressed is only set when the start packet is actually sent, so a refused start
        // retries each tick while Shift stays held and never sends a stop without a start.
        if (pressed && !wasBlockPressed) {
            // Key just pressed
            if (canStartBlock(player)) {
                NetworkHandler.CHANNEL.sendToServer(new BlockStartPacket());
                wasBlockPressed = true;
            }
        } else if (!pressed && wasBlockPressed) {
            // Key just released
            NetworkHandler.CHANNEL.sendToServer(new BlockStopPacket());
            wasBlockPressed = false;
        }

        // === MANTLE: Hold C ===
        if (KeyBindings.mantleKey != null) {
            // This reads whether the key is held, unlike the click check used for parry, dodge and
            // crawl, so start and stop each go out once per press.
            boolean mantleNowPressed = KeyBindings.mantleKey.m_90857_();

            if (mantleNowPressed && !wasMantlePressed) {
                NetworkHandler.CHANNEL.sendToServer(new MantleStartPacket());
                wasMantlePressed = true;
            } else if (!mantleNowPressed && wasMantlePressed) {
                NetworkHandler.CHANNEL.sendToServer(new MantleStopPacket());
                wasMantlePressed = false;
            }
        }

        // === CRAWL: Press B to start crawling ===
        if (KeyBindings.crawlKey != null && KeyBindings.crawlKey.m_90859_()) {
            // A press while already crawling sends nothing; crawling is ended only through the
            // space-bar path below.
            boolean isCrawling = player.getCapability(ModCapabilities.COMBAT_CAPABILITY)
                    .map(cap -> cap.isCrawling())
                    .orElse(false);
            if (!isCrawling) {
                NetworkHandler.CHANNEL.sendToServer(new CrawlTogglePacket(true));
            }
        }

        // === CRAWL: Press SPACE to stop crawling ===
        // Uses edge-detect (only fires on keydown, not while held) and only when no screen is open
        if (isSpaceDown(mc) && mc.f_91080_ == null) {
            if (!wasSpacePressed) {
                boolean isCrawling = player.getCapability(ModCapabilities.COMBAT_CAPABILITY)
                        .map(cap -> cap.isCrawling())
                        .orElse(false);
                if (isCrawling) {
                    NetworkHandler.CHANNEL.sendToServer(new CrawlTogglePacket(false));
                }
            }
            wasSpacePressed = true;
        } else {
            wasSpacePressed = false;
        }
    }

    /**
     * Check if shift key is currently held via GLFW.
     */
    private static boolean isShiftDown(Minecraft mc) {
        if (mc.m_91268_() == null) {
            return false;
        }
        // Shift is polled straight from GLFW on the window handle, so blocking ignores any
        // rebinding of sneak.
        long window = mc.m_91268_().m_85439_();
        return GLFW.glfwGetKey(window, GLFW.GLFW_KEY_LEFT_SHIFT) == GLFW.GLFW_PRESS
                || GLFW.glfwGetKey(window, GLFW.GLFW_KEY_RIGHT_SHIFT) == GLFW.GLFW_PRESS;
    }

    /**
     * Check if space bar is currently held via GLFW.
     */
    private static boolean isSpaceDown(Minecraft mc) {
        if (mc.m_91268_() == null) {
            return false;
        }
        long window = mc.m_91268_().m_85439_();
        return GLFW.glfwGetKey(window, GLFW.GLFW_KEY_SPACE) == GLFW.GLFW_PRESS;
    }

    /**
     * Check if the player can start parrying (capability allows it and
     * a melee weapon is in the main hand).
     */
    private static boolean canStartParry(Player player) {
        // Checks run on the client only gate sending; the server still receives the packet and
        // decides.
        if (player == null) {
            return false;
        }

        return player.getCapability(ModCapabilities.COMBAT_CAPABILITY)
                .map(cap -> {
                    if (cap.canParry()) {
                        ItemStack stack = player.m_21205_();
                        // A melee weapon in the main hand is needed to parry; blocking has no such
                        // rule.
                        return CombatCapability.isMeleeWeapon(stack);
                    }
                    return false;
                })
                .orElse(false);
    }

    /**
     * Check if the player's capability allows starting a dodge.
     */
    private static boolean canStartDodge(Player player) {
        if (player == null) {
            return false;
        }
        return player.getCapability(ModCapabilities.COMBAT_CAPABILITY)
                .map(cap -> cap.canDodge())
                .orElse(false);
    }

    /**
     * Check if the player's capability allows starting a block.
     * No held item is required.
     */
    private static boolean canStartBlock(Player player) {
        if (player == null) {
            return false;
        }
        return player.getCapability(ModCapabilities.COMBAT_CAPABILITY)
                .map(cap -> cap.canBlock())
                .orElse(false);
    }
}
