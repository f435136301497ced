package com.obbenix.capability;

import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ICapabilitySerializable;
import net.minecraftforge.common.util.LazyOptional;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Forge attachment provider: holds a {@link CombatCapability}, routes capability
 * lookups to it and handles its NBT save/load.
 */
public class CombatCapabilityProvider implements ICapabilitySerializable<CompoundTag> {

    private final CombatCapability capability = new CombatCapability();

    /**
     * One LazyOptional is built per provider and never invalidated.
     */
    private final LazyOptional<CombatCapability> lazyOptional = LazyOptional.of(() -> this.capability);

    @NotNull
    @Override
    public <T> LazyOptional<T> getCapability(@NotNull Capability<T> cap, @Nullable Direction side) {
        // Delegate to static helper — avoids duplicated if-chain logic
        return getCapabilityStatic(cap, this.capability);
    }

    /**
     * Returns the given capability instance if {@code cap} is the combat capability,
     * otherwise an empty optional.
     *
     * @param cap Capability type requested (filters by COMBAT_CAPABILITY)
     * @param capability the specific CombatCapability instance to expose
     */
    public static <T> LazyOptional<T> getCapabilityStatic(Capability<T> cap, CombatCapability capability) {
        // Identity comparison works because each capability type exists as a single registered
        // instance.
        if (cap == ModCapabilities.COMBAT_CAPABILITY) {
            @SuppressWarnings("unchecked")
            T result = (T) capability;
            // Each call wraps the same capability object in a new LazyOptional, so callers share
            // state but not the optional itself.
            return LazyOptional.of(() -> result);
        }
        return LazyOptional.empty();
    }

    @Override
    public CompoundTag serializeNBT() {
        // Persistence is delegated entirely to the capability, so the NBT layout is defined by
        // saveNBT and loadNBT.
        return capability.saveNBT();
    }

    @Override
    public void deserializeNBT(CompoundTag nbt) {
        capability.loadNBT(nbt);
    }
}
