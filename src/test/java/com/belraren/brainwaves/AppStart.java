package com.belraren.brainwaves;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.belraren.brainwaves.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app in Robolectric, its host here, as a launcher would, and draws the main screen to
 * target/main-screen.png. Run it with the README's start command; the plain test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        // The host's part: it knows the bundled tracks' length, as a device's media framework does.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(60_000, 0));
        // setup() takes the activity through create, start, resume and visible, so the decor view
        // is laid out and sized before it is drawn.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        View decor = activity.getWindow().getDecorView();
        // The qualifiers give 360 by 640 dp at xhdpi, which is 2 px per dp, so the bitmap is sized
        // in pixels from that screen.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File png = new File("target/main-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality of 100 has no effect on it.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("The app started: MainActivity is showing; its screen is drawn to " + png.getAbsolutePath());
    }
}
