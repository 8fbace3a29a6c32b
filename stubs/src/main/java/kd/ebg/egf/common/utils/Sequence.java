// Stand-in for the host platform: its generator of short unique ids.
package kd.ebg.egf.common.utils;

import java.util.concurrent.atomic.AtomicLong;

public class Sequence {

    /** Starts at the clock, so ids of a later run follow those of an earlier one. */
    private static final AtomicLong COUNTER = new AtomicLong(System.currentTimeMillis());

    /**
     * A unique id of 14 digits.
     */
    public static String gen14Sequence() {
        return next(14);
    }

    /**
     * A unique id of 8 digits.
     */
    public static String gen8Sequence() {
        return next(8);
    }

    private static String next(int digits) {
        long value = COUNTER.incrementAndGet() % (long) Math.pow(10, digits);
        return String.format("%0" + digits + "d", value);
    }
}
