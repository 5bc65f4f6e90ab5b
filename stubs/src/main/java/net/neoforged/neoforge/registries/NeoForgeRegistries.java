/*
 * Exposes the condition codec registry and its key, named neoforge:condition_codecs.
 */
package net.neoforged.neoforge.registries;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.common.conditions.ICondition;

/** Stand-in (stubs/) for NeoForge's own registries. */
public final class NeoForgeRegistries {
    private NeoForgeRegistries() {}

    public static final Registry<MapCodec<? extends ICondition>> CONDITION_SERIALIZERS =
            BuiltInRegistries.add(Keys.CONDITION_CODECS, new Registry<>(null));

    public static final class Keys {
        private Keys() {}

        public static final ResourceKey<Registry<MapCodec<? extends ICondition>>> CONDITION_CODECS =
                ResourceKey.createRegistryKey(ResourceLocation.fromNamespaceAndPath("neoforge", "condition_codecs"));
    }
}
