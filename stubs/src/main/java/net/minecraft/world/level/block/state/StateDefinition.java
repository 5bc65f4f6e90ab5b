package net.minecraft.world.level.block.state;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.properties.Property;

/** Stand-in (stubs/) for Minecraft's state definition: the block's properties, each at its first value in {@link #any()}. */
public final class StateDefinition<O, S> {
    private final BlockState any;

    private StateDefinition(BlockState any) { this.any = any; }

    @SuppressWarnings("unchecked")
    public S any() { return (S) any; }

    public static final class Builder<O, S> {
        private final Block owner;
        private final Map<Property<?>, Comparable<?>> values = new LinkedHashMap<>();

        public Builder(Block owner) { this.owner = owner; }

        /**
         * A repeated property is kept once here; Minecraft's builder throws for a duplicate name.
         */
        public Builder<O, S> add(Property<?>... properties) {
            for (Property<?> p : properties) values.put(p, p.getPossibleValues().get(0));
            return this;
        }

        public StateDefinition<O, S> create() { return new StateDefinition<>(new BlockState(owner, values)); }
    }
}
