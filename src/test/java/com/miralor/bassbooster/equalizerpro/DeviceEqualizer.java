/*
 * Answers the band level range query with -1500 and 1500, and hands every other parameter to
 * Robolectric's ShadowEqualizer.
 */
package com.miralor.bassbooster.equalizerpro;

import android.media.audiofx.Equalizer;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Optional;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEqualizer;

/**
 * Stand-in for the device's equalizer: Robolectric's reports a band level range of [0, 0], a
 * device about -1500..1500 millibels.
 */
@Implements(Equalizer.class)
public class DeviceEqualizer extends ShadowEqualizer {
    static final short MIN_LEVEL = -1500;
    static final short MAX_LEVEL = 1500;
    private static final int PARAM_LEVEL_RANGE = 1;

    @Override
    protected Optional<ByteBuffer> getDefaultParameter(ByteBuffer param) {
        // The parameter ID is the first int, read in native byte order, the order the effect API
        // uses for parameters.
        if (param.order(ByteOrder.nativeOrder()).getInt(0) == PARAM_LEVEL_RANGE) {
            ByteBuffer range = ByteBuffer.allocate(4).order(ByteOrder.nativeOrder());
            // Four bytes: the minimum, then the maximum, as shorts. rewind moves the position back
            // to 0 for the reader.
            range.putShort(MIN_LEVEL).putShort(MAX_LEVEL).rewind();
            return Optional.of(range);
        }
        return super.getDefaultParameter(param);
    }
}
