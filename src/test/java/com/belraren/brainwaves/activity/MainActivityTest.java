package com.belraren.brainwaves.activity;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.widget.TextView;

import com.belraren.brainwaves.R;
import com.belraren.brainwaves.helper.DBHelper;
import com.belraren.brainwaves.utils.AppPref;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void hostKnowsTheMedia() {
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(60_000, 0));
    }

    private MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void startWritesDefaultsOnceAndRestoresSavedValues() {
        AppPref.setLeftWaveValue(context, 210);
        AppPref.setRightWaveValue(context, 200);
        AppPref.setResultValue(context, 10);

        start();
        MainActivity activity = start();

        assertEquals(10, new DBHelper(context).getPreset().size());
        assertEquals("210.00", text(activity, R.id.txtLeftWave));
        assertEquals("200.00", text(activity, R.id.txtRightWave));
        assertEquals("10.00", text(activity, R.id.txtResult));
        assertEquals("Alpha", text(activity, R.id.txtType));
    }
}
