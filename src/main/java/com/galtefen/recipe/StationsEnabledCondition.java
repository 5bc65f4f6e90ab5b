/*
 * Recipe-loading condition that passes only while SyncedConfig.stationsEnabled() returns true.
 * With no state, one shared INSTANCE and a unit MapCodec that reads and writes no fields serve it.
 */
package com.galtefen.recipe;

import com.mojang.serialization.MapCodec;
import com.galtefen.config.SyncedConfig;

import net.neoforged.neoforge.common.conditions.ICondition;

public final class StationsEnabledCondition implements ICondition {
    public static final StationsEnabledCondition INSTANCE = new StationsEnabledCondition();
    public static final MapCodec<StationsEnabledCondition> CODEC = MapCodec.unit(INSTANCE);

    private StationsEnabledCondition() {}

    @Override
    public boolean test(IContext context) {
        return SyncedConfig.stationsEnabled();
    }

    @Override
    public MapCodec<? extends ICondition> codec() {
        return CODEC;
    }
}
