package com.belraren.brainwaves.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.belraren.brainwaves.R;
import com.belraren.brainwaves.helper.DBHelper;
import com.belraren.brainwaves.utils.AppPref;
import com.belraren.brainwaves.utils.Oscillator;
import com.belraren.brainwaves.utils.Oscillator1;

import org.junit.Test;

/**
 * Covers three main-screen behaviours: the preset defaults and restored wave values on start, the
 * play and pause cycle with the session countdown, and the gain link between the two channels.
 */
public class MainActivityTest extends MainActivityHost {

    @Test
    public void startWritesDefaultsOnceAndRestoresSavedValues() {
        AppPref.setLeftWaveValue(context, 210);
        AppPref.setRightWaveValue(context, 200);
        AppPref.setResultValue(context, 10);

        // Starting twice shows that the defaults are written once, since the table ends with 10
        // presets rather than 20.
        start();
        MainActivity activity = start();

        assertEquals(10, new DBHelper(context).getPreset().size());
        // Saved values show with two decimals, and the beat 210 − 200 = 10 falls in Alpha.
        assertEquals("210.00", text(activity, R.id.txtLeftWave));
        assertEquals("200.00", text(activity, R.id.txtRightWave));
        assertEquals("10.00", text(activity, R.id.txtResult));
        assertEquals("Alpha", text(activity, R.id.txtType));
    }

    @Test
    public void playPauseAndTheTimersEnd() throws Exception {
        // A one-minute session keeps the countdown short enough to run out within the test.
        AppPref.setTimeInMinutes(context, 1);
        MainActivity activity = start();
        Oscillator osc = (Oscillator) field(activity, "osc");
        Oscillator1 osc1 = (Oscillator1) field(activity, "osc1");

        activity.llPlay.performClick();
        // Ten idle seconds count 01:00 down to 00:50 while both oscillators and the music play.
        idle(10);
        assertTrue(osc.getIsPlaying() && osc1.getIsPlaying() && activity.mediaPlayer.isPlaying());
        assertEquals(View.VISIBLE, activity.llPause.getVisibility());
        assertEquals("00:50", text(activity, R.id.txtTime));

        activity.llPause.performClick();
        // While paused the clock does not move, so the display stays at 00:50.
        idle(10);
        assertFalse(osc.getIsPlaying() || osc1.getIsPlaying());
        assertEquals(View.VISIBLE, activity.llPlay.getVisibility());
        assertEquals("00:50", text(activity, R.id.txtTime));

        activity.llPlay.performClick();
        // Resumed from 00:50, 61 seconds outlast the remaining 50, so the timer ends, shows "done"
        // and stops playback. Three more seconds bring back the full "01:00".
        idle(61);
        assertEquals("done", text(activity, R.id.txtTime));
        assertFalse(osc.getIsPlaying() || osc1.getIsPlaying());
        assertEquals(View.VISIBLE, activity.llPlay.getVisibility());
        idle(3);
        assertEquals("01:00", text(activity, R.id.txtTime));
    }

    @Test
    public void leftGainMovesTheRightOneOnlyWhenLocked() {
        MainActivity activity = start();
        // With the lock in its starting state, one left-bar change sets both oscillators' volume,
        // the right bar, its label and its saved value.
        activity.sbLeftGain.setProgress(80);
        assertEquals(80, Oscillator.getVolume());
        assertEquals(80, Oscillator1.getVolume());
        assertEquals(80, activity.sbRightGain.getProgress());
        assertEquals("80", text(activity, R.id.txtRightGain));
        assertEquals(80, AppPref.getRightGainValue(context));

        // Once unlocked, the left bar moves only the left channel, and the right channel keeps 80.
        AppPref.setLockGain(context, false);
        activity.sbLeftGain.setProgress(30);
        assertEquals(30, Oscillator.getVolume());
        assertEquals("30", text(activity, R.id.txtLeftGain));
        assertEquals(30, AppPref.getLeftGainValue(context));
        assertEquals(80, activity.sbRightGain.getProgress());
        assertEquals(80, Oscillator1.getVolume());
    }
}
