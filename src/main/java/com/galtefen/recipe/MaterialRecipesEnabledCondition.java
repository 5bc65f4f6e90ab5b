/*
 * Recipe condition with no fields: one shared instance is both the value and what its codec
 * decodes to.
 */
package com.galtefen.recipe;

import com.mojang.serialization.MapCodec;
import com.galtefen.config.SyncedConfig;

import net.neoforged.neoforge.common.conditions.ICondition;

/** Recipe condition that passes when material recipes are enabled in the synced config. */
public final class MaterialRecipesEnabledCondition implements ICondition {

    public static final MaterialRecipesEnabledCondition INSTANCE = new MaterialRecipesEnabledCondition();
    /**
     * MapCodec.unit writes no data and always decodes to INSTANCE, so the condition needs only its
     * type key in JSON.
     */
    public static final MapCodec<MaterialRecipesEnabledCondition> CODEC = MapCodec.unit(INSTANCE);

    private MaterialRecipesEnabledCondition() {}

    @Override
    public boolean test(ICondition.IContext context) {
        // The context is ignored; the result is whatever the synced config holds when the check
        // runs.
        return SyncedConfig.materialRecipesEnabled();
    }

    @Override
    public MapCodec<? extends ICondition> codec() {
        return CODEC;
    }
}
