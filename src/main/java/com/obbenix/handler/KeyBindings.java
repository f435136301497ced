/*
 * Creates the mod's four combat key mappings when the client-side RegisterKeyMappingsEvent fires
 * on the mod bus: parry on R, dodge on V, mantle on C and crawl on B. Each mapping is stored in a
 * public static field that the client tick handler polls. The fields stay null until this event
 * runs, so readers must null-check them.
 */
package com.obbenix.handler;

import com.obbenix.ObbeNix;
import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.lwjgl.glfw.GLFW;

@Mod.EventBusSubscriber(modid = ObbeNix.MOD_ID, bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class KeyBindings {

    public static KeyMapping parryKey;
    public static KeyMapping dodgeKey;
    public static KeyMapping mantleKey;
    public static KeyMapping crawlKey;

    @SubscribeEvent
    public static void onRegisterKeyMappings(RegisterKeyMappingsEvent event) {
        // Each mapping gets a KEYSYM default key, a key.obbenix.* translation key and the shared
        // category.obbenix.combat group, so all four are listed together in the controls screen.
        parryKey = new KeyMapping(
                "key.obbenix.parry",
                InputConstants.Type.KEYSYM,
                GLFW.GLFW_KEY_R,
                "category.obbenix.combat");
        // Registering is what makes the mapping rebindable and saved with the game options. A
        // mapping that was created but not registered would not appear in the controls screen.
        event.register(parryKey);

        dodgeKey = new KeyMapping(
                "key.obbenix.dodge",
                InputConstants.Type.KEYSYM,
                GLFW.GLFW_KEY_V,
                "category.obbenix.combat");
        event.register(dodgeKey);

        mantleKey = new KeyMapping(
                "key.obbenix.mantle",
                InputConstants.Type.KEYSYM,
                GLFW.GLFW_KEY_C,
                "category.obbenix.combat");
        event.register(mantleKey);

        crawlKey = new KeyMapping(
                "key.obbenix.crawl",
                InputConstants.Type.KEYSYM,
                GLFW.GLFW_KEY_B,
                "category.obbenix.combat");
        event.register(crawlKey);
    }
}
