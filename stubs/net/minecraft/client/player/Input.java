// Stand-in for the host: the client player's movement input (W/S forward, A/D left impulse).
package net.minecraft.client.player;

public class Input {
    public float f_108566_;
    public float f_108567_;
}
