package net.neoforged.neoforge.client.event;

import java.util.function.Consumer;

import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.server.packs.resources.ResourceProvider;
import net.neoforged.bus.api.Event;

/** Stand-in (stubs/) for NeoForge's core shader registration event, posted on the mod bus. */
public class RegisterShadersEvent extends Event {
    public ResourceProvider getResourceProvider() { return ResourceProvider.CLASSPATH; }

    public void registerShader(ShaderInstance shader, Consumer<ShaderInstance> onLoaded) { onLoaded.accept(shader); }
}
