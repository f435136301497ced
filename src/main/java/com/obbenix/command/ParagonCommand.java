/*
 * Registers /obbenix paragon <code>, which unlocks PARAGON once per player. The typed code is
 * compared to a fixed string first, then the executor must be a ServerPlayer. After that the
 * player's combat capability decides: if PARAGON is already granted the player only gets a notice.
 * Otherwise the command sets the flag, fires the PARAGON advancement trigger and hands the reward
 * to CombatEventHandler.
 */
package com.obbenix.command;

import com.obbenix.ObbeNix;
import com.obbenix.advancement.ModTriggers;
import com.obbenix.capability.ModCapabilities;
import com.obbenix.handler.CombatEventHandler;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = ObbeNix.MOD_ID, bus = Mod.EventBusSubscriber.Bus.FORGE)
public class ParagonCommand {

    private static final String SECRET_CODE = "BETHEMINEPARAGON";

    @SubscribeEvent
    public static void register(RegisterCommandsEvent event) {
        CommandDispatcher<CommandSourceStack> dispatcher = event.getDispatcher();

        dispatcher.register(Commands.m_82127_("obbenix")
                .then(Commands.m_82127_("paragon")
                        .then(Commands.m_82129_("code", StringArgumentType.string())
                                .executes(ParagonCommand::executeParagon))));
    }

    private static int executeParagon(CommandContext<CommandSourceStack> ctx) {
        String code = StringArgumentType.getString(ctx, "code");

        // The code is checked before the executor, so a wrong code from any source, player or not,
        // yields "Incorrect code." and 0.
        if (!SECRET_CODE.equals(code)) {
            ctx.getSource().m_243053_(
                    Component.m_237113_("Incorrect code.").m_130940_(ChatFormatting.RED));
            return 0;
        }

        var executor = ctx.getSource().m_81373_();
        if (!(executor instanceof ServerPlayer player)) {
            ctx.getSource().m_243053_(
                    Component.m_237113_("This command can only be used by players.")
                            .m_130940_(ChatFormatting.RED));
            return 0;
        }

        // A player without the combat capability gets a result of 0 and no message.
        return player.getCapability(ModCapabilities.COMBAT_CAPABILITY)
                .map(cap -> {
                    if (cap.isParagonGranted()) {
                        player.m_213846_(
                                Component.m_237113_("You have already unlocked PARAGON.")
                                        .m_130940_(ChatFormatting.YELLOW));
                        return 0;
                    }
                    // The flag is set before the trigger and reward are fired. A repeat run then
                    // takes the early return above and gets no second reward.
                    cap.setParagonGranted(true);
                    ModTriggers.PARAGON.trigger(player);
                    CombatEventHandler.fireParagonReward(player);
                    return 1;                        // Command success
                })
                .orElse(0);
    }
}
