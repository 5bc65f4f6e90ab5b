package net.neoforged.fml.config;

/** Stand-in (stubs/) for FML's config specification. */
public interface IConfigSpec {
}
