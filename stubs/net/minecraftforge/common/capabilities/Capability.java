// Stand-in for the host: a capability type handle, one per type.
package net.minecraftforge.common.capabilities;

public class Capability<T> {
    private final String name;

    Capability(String name) { this.name = name; }

    public String getName() { return name; }
}
