// Stand-in for the host: an entity of the stand-in world (position, motion, facing, pose, fall,
// ticks) with the capabilities attached when it is created. No movement is simulated.
package net.minecraft.world.entity;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ICapabilityProvider;
import net.minecraftforge.common.util.INBTSerializable;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.event.AttachCapabilitiesEvent;

public class Entity implements ICapabilityProvider {
    public int f_19797_;
    public float f_19789_;
    public boolean f_19864_;

    private final Map<ResourceLocation, ICapabilityProvider> capabilities = new LinkedHashMap<>();
    private boolean capabilitiesValid = true;
    private final RandomSource random = new RandomSource();
    protected final Level level;
    protected final String name;
    private double x, y, z;
    private Vec3 motion = Vec3.ZERO;
    private float yRot;
    private Pose pose = Pose.STANDING;
    public boolean onGround = true;

    public Entity(Level level, String name) {
        this.level = level;
        this.name = name;
        MinecraftForge.EVENT_BUS.post(new AttachCapabilitiesEvent<Entity>(this, capabilities));
    }

    public Level m_9236_() { return level; }

    public Component m_7755_() { return Component.m_237113_(name); }

    /**
     * Gives the one static server even from a client-side level, where the game gives null.
     */
    public MinecraftServer m_20194_() { return MinecraftServer.instance; }

    public RandomSource m_217043_() { return random; }

    public void m_213846_(Component message) {}

    public double m_20185_() { return x; }
    public double m_20186_() { return y; }
    public double m_20189_() { return z; }

    public void m_6034_(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public BlockPos m_20183_() { return new BlockPos(Mth.m_14107_(x), Mth.m_14107_(y), Mth.m_14107_(z)); }

    public Vec3 m_20184_() { return motion; }

    public void m_20334_(double x, double y, double z) { motion = new Vec3(x, y, z); }

    public float m_146908_() { return yRot; }

    public void setYRot(float yaw) { yRot = yaw; }

    public Direction m_6350_() { return Direction.fromYaw(yRot); }

    public Pose m_20089_() { return pose; }

    public void m_20124_(Pose pose) { this.pose = pose; }

    public EntityDimensions m_6972_(Pose pose) {
        return pose == Pose.SWIMMING ? new EntityDimensions(0.6f, 0.6f) : new EntityDimensions(0.6f, 1.8f);
    }

    public boolean m_20096_() { return onGround; }

    /**
     * Checks only the block at the entity's feet, on each call; the game reads a flag that its
     * tick sets from fluid contact.
     */
    public boolean m_20069_() { return level.m_8055_(m_20183_()) == BlockState.WATER; }

    /**
     * Always null here, unlike the game, which gives the entity being ridden.
     */
    public Entity m_20202_() { return null; }

    public boolean m_6047_() { return false; }

    public boolean m_6144_() { return false; }

    public void tick() { f_19797_++; }

    @Override
    public <T> LazyOptional<T> getCapability(Capability<T> cap, Direction side) {
        if (!capabilitiesValid) return LazyOptional.empty();
        for (ICapabilityProvider provider : capabilities.values()) {
            LazyOptional<T> found = provider.getCapability(cap, side);
            if (found.isPresent()) return found;
        }
        return LazyOptional.empty();
    }

    public void invalidateCaps() { capabilitiesValid = false; }

    public void reviveCaps() { capabilitiesValid = true; }

    /** The saved form of every serializable capability, by its key. */
    @SuppressWarnings("unchecked")
    public CompoundTag serializeCaps() {
        CompoundTag tag = new CompoundTag();
        capabilities.forEach((key, provider) -> {
            if (provider instanceof INBTSerializable<?> s) tag.put(key.toString(), ((INBTSerializable<CompoundTag>) s).serializeNBT());
        });
        return tag;
    }

    @SuppressWarnings("unchecked")
    public void deserializeCaps(CompoundTag tag) {
        capabilities.forEach((key, provider) -> {
            if (provider instanceof INBTSerializable<?> s && tag.m_128441_(key.toString()))
                ((INBTSerializable<CompoundTag>) s).deserializeNBT(tag.getCompound(key.toString()));
        });
    }

    @Override public String toString() { return name; }
}
