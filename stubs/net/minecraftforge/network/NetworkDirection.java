// Stand-in for the host: which way a packet goes.
package net.minecraftforge.network;

/**
 * Only the play directions; Forge also has LOGIN_TO_SERVER and LOGIN_TO_CLIENT.
 */
public enum NetworkDirection { PLAY_TO_SERVER, PLAY_TO_CLIENT }
