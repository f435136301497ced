// Stand-in for the host: Forge's ModConfig (a mod's config spec tied to its file under the config folder).
package net.minecraftforge.fml.config;

import net.minecraftforge.common.ForgeConfigSpec;

import java.nio.file.Path;

public class ModConfig {
    public enum Type { COMMON, CLIENT, SERVER }

    private final Type type;
    private final ForgeConfigSpec spec;
    private final String modId;
    private final String fileName;

    public ModConfig(Type type, ForgeConfigSpec spec, String modId, String fileName) {
        this.type = type;
        this.spec = spec;
        this.modId = modId;
        this.fileName = fileName;
    }

    public Type getType() { return type; }
    public String getModId() { return modId; }
    public String getFileName() { return fileName; }
    public ForgeConfigSpec getSpec() { return spec; }

    /** Writes the file with the current values. */
    public void save() { spec.save(); }

    /** The host's part: ties the spec to {@code <configDir>/<fileName>}, creating, reading and correcting it. */
    public void load(Path configDir) { spec.loadFile(configDir.resolve(fileName)); }
}
