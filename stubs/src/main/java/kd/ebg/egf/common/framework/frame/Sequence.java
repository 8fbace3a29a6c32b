// Stand-in for the host platform: its generator of request sequence numbers.
package kd.ebg.egf.common.framework.frame;

import java.util.concurrent.atomic.AtomicLong;

public class Sequence {

    /** Starts at the clock, so numbers of a later run follow those of an earlier one. */
    private static final AtomicLong SEQUENCE = new AtomicLong(System.currentTimeMillis());

    private static final AtomicLong COUNTER = new AtomicLong();

    /**
     * A unique number of digits only, at most 20 characters long.
     */
    public static String genSequence() {
        return String.valueOf(SEQUENCE.incrementAndGet());
    }

    /**
     * The next value of a counter, zero-padded to the given number of digits; it wraps at that width.
     */
    public static String getAutoincrementNumber(int digits) {
        long value = COUNTER.incrementAndGet() % (long) Math.pow(10, digits);
        return String.format("%0" + digits + "d", value);
    }
}
