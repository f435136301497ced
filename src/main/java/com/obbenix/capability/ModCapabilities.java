package com.obbenix.capability;

import net.minecraftforge.common.capabilities.Capability;

/**
 * Static capability reference holder.
 */
public class ModCapabilities {

    /** Capability reference taken from {@link CombatCapability#CAPABILITY}. */
    public static final Capability<CombatCapability> COMBAT_CAPABILITY = CombatCapability.CAPABILITY;
}
