package com.tacz.guns.api.client.gameplay;

import net.minecraft.client.player.LocalPlayer;

/** Stand-in (stubs/) for TACZ's client-side gun operator of the local player. */
public interface IClientPlayerGunOperator {
    static IClientPlayerGunOperator fromLocalPlayer(LocalPlayer player) { return (IClientPlayerGunOperator) player; }

    float getClientAimingProgress(float partialTick);
}
