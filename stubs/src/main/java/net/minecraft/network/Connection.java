package net.minecraft.network;

/** Stand-in (stubs/) for Minecraft's network connection; the stand-in's is a loopback. */
public class Connection {
}
