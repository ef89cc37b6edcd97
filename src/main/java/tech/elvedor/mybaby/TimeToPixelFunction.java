/*
 * Maps a millisecond time to a pixel offset along extent, with the time clamped to the range
 * startMillis through startMillis + spanMillis.
 */
package tech.elvedor.mybaby;

import java.util.function.LongFunction;

public final class TimeToPixelFunction implements LongFunction {
    public final int mode;
    public final long startMillis;
    public final float spanMillis;
    public final float extent;

    public TimeToPixelFunction(long startMillis_, float spanMillis_, float extent_, int mode_) {
        this.mode = mode_;
        this.startMillis = startMillis_;
        this.spanMillis = spanMillis_;
        this.extent = extent_;
    }

    @Override
    public final Object apply(long time) {
        switch (this.mode) {
        case 0: {
                // Mode 0 keeps a 6 px margin at both ends: fraction 0 gives 6, and fraction 1
                // gives extent - 6.
                double fraction = Math.max(0.0, Math.min(1.0, (double) (time - startMillis) / spanMillis));
                return 6 + (float) (fraction * (extent - 12));
            }
        default: {
                double fraction = Math.max(0.0, Math.min(1.0, (double) (time - startMillis) / spanMillis));
                // Other modes use the full extent, from 0 to extent.
                return (float) (fraction * extent);
            }
        }
    }
}
