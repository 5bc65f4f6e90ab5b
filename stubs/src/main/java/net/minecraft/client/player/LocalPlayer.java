package net.minecraft.client.player;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.entity.player.Player;

/** Stand-in (stubs/) for Minecraft's local (client-side) player. */
public class LocalPlayer extends Player {
    public LocalPlayer(ClientLevel level) { super(level); }
}
