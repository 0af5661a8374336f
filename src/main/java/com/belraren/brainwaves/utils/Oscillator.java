package com.belraren.brainwaves.utils;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

/**
 * Plays a sine tone on the left channel; the paired class plays the right one.
 */
public class Oscillator {

    private final int sampleRate = 44100;
    private int bufferSize;
    private short[] buffer;
    private short[] sample;
    private int frequency;
    private int phase;
    private boolean isPlaying = false;
    private AudioTrack audioTrack;
    Oscillator1 oscillator1;
    /**
     * Static, so the volume is shared by every instance and read by the other oscillator class.
     */
    private static int volume;


    public Oscillator() {
        // Minimum buffer size is in bytes but is used here as a count of shorts, giving a larger
        // array than the minimum.
        bufferSize = AudioTrack.getMinBufferSize(sampleRate, AudioFormat.CHANNEL_OUT_STEREO, AudioFormat.ENCODING_PCM_16BIT);
        buffer = new short[bufferSize];
        sample = new short[sampleRate];
        audioTrack = initializeAudioTrack();

        // Replaces the zero array allocated above; the track is built before the sample exists.
        sample = generateSample();
    }

    public static int getVolume() {
        return volume;
    }

    public void setVolume(int value) {
        // A fresh instance always starts with frequency 0, so this check always takes the else
        // branch.
        oscillator1 = new Oscillator1();
        volume = value;
        float level = volume / 100f;

        if (oscillator1.getFreq() != 0) {
            // Right side gets the other oscillator volume scaled only by 100, not by the max
            // volume.
            audioTrack.setStereoVolume(level * AudioTrack.getMaxVolume(), Oscillator1.getVolume() / 100f);
        } else {
            audioTrack.setStereoVolume(level * AudioTrack.getMaxVolume(), 0);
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
        // Right channel muted so this oscillator only sounds on the left.
        audioTrack.setStereoVolume(level * AudioTrack.getMaxVolume(), 0);

        return audioTrack;
    }

    public void play() {

        // After stop releases the track the state is no longer initialized, so a new one is built
        // here.
        if (audioTrack.getState() != AudioTrack.STATE_INITIALIZED) {
            audioTrack = initializeAudioTrack();
        }

        if (audioTrack.getState() == AudioTrack.STATE_UNINITIALIZED) {
            return;
        }

        setIsPlaying(true);
        // Only one buffer is written per play call; in stream mode the tone lasts only as long as
        // that buffer unless refilled.
        fillBuffer();

        audioTrack.play();
    }

    public void stop() {

        if (audioTrack.getState() == AudioTrack.STATE_INITIALIZED) {
            setIsPlaying(false);
            audioTrack.pause();
            audioTrack.flush();
            // Once released the track cannot be reused; play rebuilds it.
            audioTrack.release();

        }
    }

    public int getFreq() {
        return frequency;
    }

    /**
     * Frequency in whole hertz; fractional preset values must be rounded before reaching here.
     */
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
            // Scaling by -32767 inverts the wave and gives full 16-bit amplitude; the peak at sin
            // of -1 gives 32767, which still fits in a short.
            sample[i] = (short) (Math.sin(i * (float) (2 * Math.PI) / sampleRate) * -32767.0);
        }
        return sample;
    }

    public void fillBuffer() {
        for (int i = 0; i < buffer.length; i += 2) {
            // Wrapping before the read keeps the index inside the one-second table for any
            // frequency up to the sample rate.
            phase = phase % sample.length;
            buffer[i] = sample[phase];
            buffer[i + 1] = sample[phase];
            // Advancing by the frequency once per stereo frame gives that many cycles per second,
            // e.g. 440 steps through the table 440 times each second.
            phase += frequency;
        }

        // The same mono value fills both interleaved stereo slots of a frame, so per-channel
        // volume decides which ear hears it.
        audioTrack.write(buffer, 0, buffer.length);
    }

}
