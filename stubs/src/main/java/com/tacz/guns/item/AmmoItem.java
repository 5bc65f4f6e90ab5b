package com.tacz.guns.item;

import com.tacz.guns.api.TimelessAPI;
import com.tacz.guns.api.item.IAmmo;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/** Stand-in (stubs/) for TACZ's ammo item (tacz:ammo); its name is the ammo index's name. */
public class AmmoItem extends Item implements IAmmo {
    public AmmoItem() { super(new Properties()); }

    @Override
    public Component getName(ItemStack stack) {
        return TimelessAPI.getCommonAmmoIndex(getAmmoId(stack)).map(i -> Component.literal(i.getName()))
                .orElseGet(() -> super.getName(stack));
    }
}
