/*
 * Makes JUnit discover and run tests with the StandInClassLoader as the thread's context class
 * loader.
 */
package com.galtefen;

import net.neoforged.fml.loading.mixin.StandInClassLoader;

import org.junit.platform.launcher.LauncherInterceptor;

/** Runs test discovery and execution inside the stand-in host's mixin-applying class loader. */
public class MixinLauncherInterceptor implements LauncherInterceptor {
    private final ClassLoader loader;

    public MixinLauncherInterceptor() throws Exception {
        // The loader is built from whatever context loader the thread has when JUnit creates the
        // interceptor.
        loader = StandInClassLoader.get(Thread.currentThread().getContextClassLoader());
    }

    /**
     * The previous loader is restored in finally, so it comes back even when the invocation
     * throws.
     */
    @Override
    public <T> T intercept(Invocation<T> invocation) {
        Thread thread = Thread.currentThread();
        ClassLoader previous = thread.getContextClassLoader();
        thread.setContextClassLoader(loader);
        try {
            return invocation.proceed();
        } finally {
            thread.setContextClassLoader(previous);
        }
    }

    @Override
    public void close() {}
}
