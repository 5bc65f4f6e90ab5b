package net.minecraft.client.player;

import com.tacz.guns.api.client.gameplay.IClientPlayerGunOperator;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.entity.player.Player;

/** Stand-in (stubs/) for Minecraft's local player; TACZ makes it a gun operator, so it holds the aim progress. */
public class LocalPlayer extends Player implements IClientPlayerGunOperator {
    /** Aim-in progress, 0 (hip) to 1 (fully aimed). */
    public float aimingProgress;

    public LocalPlayer(ClientLevel level) { super(level); }

    @Override public float getClientAimingProgress(float partialTick) { return aimingProgress; }
}
