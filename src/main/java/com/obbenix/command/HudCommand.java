/*
 * Registers the /obbenix hud command on the Forge event bus. When a ServerPlayer runs it, the
 * server sends an OpenHudScreenPacket over NetworkHandler.CHANNEL to that player's client
 * connection. Any other source gets a red error message instead.
 */
package com.obbenix.command;

import com.obbenix.ObbeNix;
import com.obbenix.network.NetworkHandler;
import com.obbenix.network.OpenHudScreenPacket;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.context.CommandContext;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.NetworkDirection;

@Mod.EventBusSubscriber(modid = ObbeNix.MOD_ID, bus = Mod.EventBusSubscriber.Bus.FORGE)
public class HudCommand {

    @SubscribeEvent
    public static void register(RegisterCommandsEvent event) {
        CommandDispatcher<CommandSourceStack> dispatcher = event.getDispatcher();

        // Builds the literal path obbenix then hud. ParagonCommand registers the same obbenix
        // root, and Brigadier merges children under literal nodes with the same name.
        dispatcher.register(Commands.m_82127_("obbenix")
                .then(Commands.m_82127_("hud")
                        .executes(HudCommand::openHud)));
    }

    private static int openHud(CommandContext<CommandSourceStack> ctx) {
        var executor = ctx.getSource().m_81373_();
        // A source whose executor is not a ServerPlayer has no client connection to send the
        // packet to, so it gets the error reply and a result of 0.
        if (executor instanceof ServerPlayer player) {
            NetworkHandler.CHANNEL.sendTo(
                    new OpenHudScreenPacket(),
                    player.f_8906_.f_9742_,
                    NetworkDirection.PLAY_TO_CLIENT);
            // Returning 1 reports one success to the dispatcher.
            return 1;
        }
        ctx.getSource().m_243053_(
                Component.m_237113_("The HUD config screen can only be opened by a player.")
                        .m_130940_(ChatFormatting.RED));
        return 0;
    }
}
