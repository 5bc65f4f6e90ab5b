package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

/** Stand-in (stubs/) for Minecraft's sound events. */
public final class SoundEvents {
    private SoundEvents() {}

    public static final SoundEvent UI_BUTTON_CLICK = new SoundEvent(ResourceLocation.withDefaultNamespace("ui.button.click"));
}
