// Stand-in for the host: the stand-in game is a client with an integrated server.
package net.minecraftforge.fml.loading;

import net.minecraftforge.api.distmarker.Dist;

public class FMLEnvironment {
    /**
     * Always CLIENT and assignable here; Forge's is final and set at launch.
     */
    public static Dist dist = Dist.CLIENT;
}
