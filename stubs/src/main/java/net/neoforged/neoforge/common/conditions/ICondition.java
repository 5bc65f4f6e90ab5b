package net.neoforged.neoforge.common.conditions;

import com.mojang.serialization.MapCodec;

/** Stand-in (stubs/) for NeoForge's load condition of data-pack entries. */
public interface ICondition {
    boolean test(IContext context);

    MapCodec<? extends ICondition> codec();

    interface IContext {
        IContext EMPTY = new IContext() { };
    }
}
