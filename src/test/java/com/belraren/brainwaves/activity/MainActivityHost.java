/*
 * Gives the activity tests a shared base. Each test first installs a media-info provider, so every
 * MediaPlayer data source reports a 60,000 ms length. It then starts MainActivity through the full
 * create, start and resume sequence. Static helpers read or drive its views, the latest dialog,
 * private fields and the main looper's clock. Subclasses inherit the Robolectric runner and the
 * application context.
 */
package com.belraren.brainwaves.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.time.Duration;

/** Starts MainActivity in Robolectric, the app's host, as a launcher would, for the tests beside it. */
@RunWith(RobolectricTestRunner.class)
public abstract class MainActivityHost {

    final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void hostKnowsTheMedia() {
        // The lambda ignores the data source, so bundled raw tracks and picked content URIs alike
        // report 60 seconds and no delay. Robolectric's shadow player needs this media info before
        // it can prepare a source.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(60_000, 0));
    }

    MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    static void setText(Dialog dialog, int id, String text) {
        ((TextView) dialog.findViewById(id)).setText(text);
    }

    /**
     * getDeclaredField looks only at the owner's own class, not its superclasses, so asking for an
     * inherited field throws NoSuchFieldException.
     */
    static Object field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    /**
     * Advances the main looper's fake clock and runs every task due within that span, so posted
     * timer ticks fire without real waiting.
     */
    static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }
}
