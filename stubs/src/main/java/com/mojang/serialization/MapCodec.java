package com.mojang.serialization;

import java.util.function.Function;
import java.util.function.Supplier;

import com.google.gson.JsonObject;

/** Stand-in (stubs/) for Mojang's map codec: decodes a value from the fields of a JSON object. */
public final class MapCodec<A> {
    private final Function<JsonObject, A> decoder;

    private MapCodec(Function<JsonObject, A> decoder) { this.decoder = decoder; }

    /** A codec with no fields; it always decodes to the same value. */
    public static <A> MapCodec<A> unit(A value) { return new MapCodec<>(json -> value); }
    public static <A> MapCodec<A> unit(Supplier<A> value) { return new MapCodec<>(json -> value.get()); }

    public A decode(JsonObject json) { return decoder.apply(json); }
}
