package com.normerix.power;

import static org.junit.Assert.assertTrue;

import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

/** Runs the main looper until an answer from another thread (the server stand-in's) arrives, for up to 10 s. */
public final class LooperAwait {
    private LooperAwait() {
    }

    public static void await(BooleanSupplier cond) throws InterruptedException {
        for (int i = 0; i < 500 && !cond.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertTrue("no answer", cond.getAsBoolean());
    }
}
