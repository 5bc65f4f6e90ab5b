package com.mojang.datafixers.types;

/** Stand-in (stubs/) for DataFixerUpper's type marker; the stand-in has no data fixers. */
public interface Type<A> {
}
