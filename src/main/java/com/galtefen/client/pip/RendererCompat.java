/*
 * Looks up optional shader and Sodium-family terrain renderer mods through reflection, so the
 * scope picture-in-picture can react to them without compile-time dependencies. Each lookup runs
 * once, guarded by its looked flag, and caches the found Method objects in static fields that
 * later calls only invoke. shaderPackActive answers true on any failure, which the log lines tie
 * to the picture-in-picture being disabled, while scheduleTerrainUpdate gives up quietly by
 * dropping its cached method.
 */
package com.galtefen.client.pip;

import com.galtefen.GalteFenMod;

import java.lang.reflect.Method;

import net.neoforged.fml.ModList;

public final class RendererCompat {
    private RendererCompat() {}

    private interface Mods {
        boolean isLoaded(String id);
    }

    /**
     * True when the API class is absent but an iris or oculus mod id is loaded, on any reflection
     * failure, or when the API reports a pack in use; false when neither the class nor those mods
     * exist.
     */
    public static boolean shaderPackActive() {
        if (!irisLooked) {
            irisLooked = true;
            try {
                Class<?> api = Class.forName("net.irisshaders.iris.api.v0.IrisApi");
                irisApi = api.getMethod("getInstance").invoke(null);
                shaderPackInUse = api.getMethod("isShaderPackInUse");
                GalteFenMod.LOGGER.info("Iris/Oculus found: scope picture-in-picture pauses only while a shader pack is in use");
            } catch (ClassNotFoundException absent) {
                // Only a missing class reaches this mod-id check, so an install without any shader
                // mod keeps irisWithoutApi false.
                irisWithoutApi = modLoaded("iris") || modLoaded("oculus");
                if (irisWithoutApi)
                    GalteFenMod.LOGGER.info("Shader mod without IrisApi found: scope picture-in-picture disabled");
            } catch (Throwable t) {
                irisWithoutApi = true;
                GalteFenMod.LOGGER.warn("Couldn't query IrisApi, scope picture-in-picture disabled", t);
            }
        }
        if (irisWithoutApi) return true;
        // Reached when the API class was absent and neither mod id is loaded.
        if (shaderPackInUse == null) return false;
        try {
            return (boolean) shaderPackInUse.invoke(irisApi);
        } catch (Throwable t) {
            // A failed call latches the disabled answer for every later call.
            irisWithoutApi = true;
            return true;
        }
    }

    /**
     * Asks the first found renderer among the three class names to rebuild terrain; returns at
     * once when none was found or its instance is null.
     */
    public static void scheduleTerrainUpdate() {
        if (!sodiumLooked) {
            sodiumLooked = true;
            for (String name : new String[] {
                    "net.caffeinemc.mods.sodium.client.render.SodiumWorldRenderer",
                    "me.jellysquid.mods.sodium.client.render.SodiumWorldRenderer",
                    "org.embeddedt.embeddium.impl.render.EmbeddiumWorldRenderer"}) {
                try {
                    Class<?> renderer = Class.forName(name);
                    Method instance;
                    try {
                        // Some renderers expose instanceNullable, others instance; either is
                        // invoked statically, with no receiver.
                        instance = renderer.getMethod("instanceNullable");
                    } catch (NoSuchMethodException none) {
                        instance = renderer.getMethod("instance");
                    }
                    Method schedule = renderer.getMethod("scheduleTerrainUpdate");
                    // Both fields are set only after all three getMethod calls succeed, so a
                    // partial match leaves them null and the loop tries the next name.
                    sodiumInstance = instance;
                    scheduleTerrainUpdate = schedule;
                    GalteFenMod.LOGGER.info("Scope picture-in-picture: using {} terrain refresh", name);
                    break;
                } catch (Throwable notFound) {
                    // try the next renderer
                }
            }
        }
        if (scheduleTerrainUpdate == null) return;
        try {
            Object instance = sodiumInstance.invoke(null);
            if (instance != null) scheduleTerrainUpdate.invoke(instance);
        } catch (Throwable t) {
            // Clearing the method turns every later call into an immediate return.
            scheduleTerrainUpdate = null;
        }
    }

    private static boolean modLoaded(String id) {
        try {
            return MOD_LIST.isLoaded(id);
        } catch (Throwable t) {
            return false;
        }
    }

    /**
     * ModList.get() is checked for null here, and modLoaded absorbs anything thrown.
     */
    private static final Mods MOD_LIST = id -> ModList.get() != null
            && ModList.get().isLoaded(id);

    private static boolean irisLooked;
    private static Object irisApi;
    private static Method shaderPackInUse;
    private static boolean irisWithoutApi;
    private static boolean sodiumLooked;
    private static Method sodiumInstance;
    private static Method scheduleTerrainUpdate;
}
