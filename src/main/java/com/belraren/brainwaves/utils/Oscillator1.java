/*
 * Produces a steady sine tone on the right channel of a 16-bit stereo AudioTrack streaming at
 * 44100 Hz. The constructor sizes the buffer, builds the track and then precomputes one cycle of
 * the wave. play() rebuilds the track if needed, writes a single buffer and starts playback, so
 * continuous sound needs further fillBuffer calls. volume is static, so every instance shares it.
 */
package com.belraren.brainwaves.utils;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

public class Oscillator1 {

    /**
     * The table length equals this rate, so advancing by frequency table entries per frame plays
     * frequency cycles per second, in whole hertz only.
     */
    private final int sampleRate = 44100;
    private int bufferSize;
    private short[] buffer;
    private short[] sample;
    private int frequency;
    private int phase;
    private boolean isPlaying = false;
    private AudioTrack audioTrack;
    /**
     * Starts at 0, so a track built before any setVolume call is silent: level = 0 / 100f = 0.
     */
    private static int volume;

    Oscillator oscillator;

    public Oscillator1() {
        bufferSize = AudioTrack.getMinBufferSize(sampleRate, AudioFormat.CHANNEL_OUT_STEREO, AudioFormat.ENCODING_PCM_16BIT);
        buffer = new short[bufferSize];
        sample = new short[sampleRate];
        // Must follow the buffer allocation, because initializeAudioTrack passes buffer.length to
        // the AudioTrack.
        audioTrack = initializeAudioTrack();

        sample = generateSample();
    }

    public static int getVolume() {
        return volume;
    }

    public void setVolume(int value) {
        oscillator = new Oscillator();
        volume = value;
        // A value of 50 gives level 0.5, which is half of getMaxVolume() on the right channel.
        float level = volume / 100f;

        if (oscillator.getFreq() != 0) {
            audioTrack.setStereoVolume((Oscillator.getVolume() / 100f), level * AudioTrack.getMaxVolume());
        } else {
            audioTrack.setStereoVolume(0, level * AudioTrack.getMaxVolume());
        }
    }

    public void pause() {
        if (audioTrack.getState() == AudioTrack.STATE_INITIALIZED) {
            setIsPlaying(false);
            audioTrack.pause();
            audioTrack.flush();
        }
    }

    public AudioTrack initializeAudioTrack() {
        AudioTrack audioTrack = new AudioTrack(
                AudioManager.STREAM_MUSIC,
                sampleRate,
                AudioFormat.CHANNEL_OUT_STEREO,
                AudioFormat.ENCODING_PCM_16BIT,
                buffer.length,
                AudioTrack.MODE_STREAM);

        float level = volume / 100f;
        // A left gain of 0 keeps this tone out of the left ear.
        audioTrack.setStereoVolume(0, level * AudioTrack.getMaxVolume());

        return audioTrack;
    }

    public void play() {

        if (audioTrack.getState() != AudioTrack.STATE_INITIALIZED) {
            audioTrack = initializeAudioTrack();
        }

        // If rebuilding failed as well, the method returns before isPlaying is set, so the flag
        // stays false.
        if (audioTrack.getState() == AudioTrack.STATE_UNINITIALIZED) {
            return;
        }

        setIsPlaying(true);
        fillBuffer();

        audioTrack.play();
    }

    public void stop() {

        if (audioTrack.getState() == AudioTrack.STATE_INITIALIZED) {
            setIsPlaying(false);
            audioTrack.pause();
            audioTrack.flush();
            // A released track reports STATE_UNINITIALIZED, which makes the next play() build a
            // new one.
            audioTrack.release();

        }
    }

    public int getFreq() {
        return frequency;
    }

    public void setFreq(int fr) {
        frequency = fr;
    }

    public boolean getIsPlaying() {
        return isPlaying;
    }

    public void setIsPlaying(boolean isPlaying) {
        this.isPlaying = isPlaying;
    }


    // One period of a sine wave spread over one second of samples;
    // stepping through it by the frequency gives that pitch.
    private short[] generateSample() {
        short[] sample = new short[sampleRate];

        for (int i = 0; i < sampleRate; ++i) {
            // Over i = 0..44099 the angle covers one full turn; at i = 11025 it is a quarter turn,
            // the negative peak of the inverted wave.
            sample[i] = (short) (Math.sin(i * (float) (2 * Math.PI) / sampleRate) * -32767.0);
        }
        return sample;
    }

    public void fillBuffer() {
        for (int i = 0; i < buffer.length; i += 2) {
            // Phase persists between calls so refills continue the wave without a jump. One
            // table value fills both slots of a stereo frame.
            phase = phase % sample.length;
            buffer[i] = sample[phase];
            buffer[i + 1] = sample[phase];
            // At 200 Hz, a phase of 44000 becomes 44200 here, and the modulo on the next frame
            // wraps it to 100.
            phase += frequency;

        }

        audioTrack.write(buffer, 0, buffer.length);
    }

}
