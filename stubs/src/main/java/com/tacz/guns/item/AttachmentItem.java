package com.tacz.guns.item;

import com.tacz.guns.api.TimelessAPI;
import com.tacz.guns.api.item.IAttachment;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/** Stand-in (stubs/) for TACZ's attachment item (tacz:attachment); its name is the attachment index's name. */
public class AttachmentItem extends Item implements IAttachment {
    public AttachmentItem() { super(new Properties().stacksTo(1)); }

    @Override
    public Component getName(ItemStack stack) {
        return TimelessAPI.getCommonAttachmentIndex(getAttachmentId(stack)).map(i -> Component.literal(i.getName()))
                .orElseGet(() -> super.getName(stack));
    }
}
