/*
 * Checks that each oscillator fills its stereo buffer with a tone of the set frequency, by
 * counting rising zero crossings over one second of frames.
 */
package com.belraren.brainwaves.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class OscillatorTest {

    /** Counts the cycles that one second (44,100 frames) of the left slots carries. */
    private static int cyclesInOneSecond(Object oscillator, Runnable fillBuffer) throws Exception {
        Field field = oscillator.getClass().getDeclaredField("buffer");
        field.setAccessible(true);
        int frames = 0, cycles = 0, previous = 0;
        // Buffers are refilled until 44,100 frames are counted, so a buffer's length need not
        // divide one second evenly; the inner loop stops mid-buffer at the limit.
        while (frames < 44100) {
            fillBuffer.run();
            short[] buffer = (short[]) field.get(oscillator);
            // Samples come in pairs, left slot then right slot, so i steps by two and the two
            // slots of each frame must match.
            for (int i = 0; i < buffer.length && frames < 44100; i += 2, frames++) {
                assertEquals("both slots of a frame", buffer[i], buffer[i + 1]);
                // Each rise from zero or below to above zero counts as one cycle, so a 441 Hz tone
                // yields 441 in one second.
                if (previous <= 0 && buffer[i] > 0) {
                    cycles++;
                }
                previous = buffer[i];
            }
        }
        return cycles;
    }

    @Test
    public void eachChannelPlaysTheSetFrequency() throws Exception {
        Oscillator left = new Oscillator();
        left.setFreq(441);
        assertEquals(441, cyclesInOneSecond(left, left::fillBuffer));

        Oscillator1 right = new Oscillator1();
        right.setFreq(201);
        assertEquals(201, cyclesInOneSecond(right, right::fillBuffer));
    }
}
