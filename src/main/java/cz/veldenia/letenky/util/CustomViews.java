/*
 * Hands out view ids from one counter that every thread in the process shares.
 */
package cz.veldenia.letenky.util;

import java.util.concurrent.atomic.AtomicInteger;

public class CustomViews {

    /**
     * Starts at 1 and wraps back to 1, so 0 is never returned.
     */
    private static final AtomicInteger sNextGeneratedId = new AtomicInteger(1);

    /**
     * Gives a new view id on every call, for platforms older than View.generateViewId (API 17).
     * Ids run from 1 to 0x00FFFFFF and then start over; they never reach the 0x7f resource ids.
     */
    public static int generateViewId() {
        while (true) {
            final int result = sNextGeneratedId.get();
            int newValue = result + 1;
            if (newValue > 0x00FFFFFF) {
                newValue = 1;
            }
            // compareAndSet fails if another thread changed the counter after the read; the loop
            // then reads again, so concurrent callers never get the same id before the counter
            // wraps.
            if (sNextGeneratedId.compareAndSet(result, newValue)) {
                return result;
            }
        }
    }
}
