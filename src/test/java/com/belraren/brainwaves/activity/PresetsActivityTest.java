/*
 * Tests the presets list. Tapping a row returns its values to the main screen, and deleting every
 * row then restoring brings back the ten defaults. The presets screen is built from the intent
 * MainActivity starts. Its result is handed back by hand, since Robolectric records that result
 * but does not deliver it.
 */
package com.belraren.brainwaves.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belraren.brainwaves.R;
import com.belraren.brainwaves.helper.DBHelper;
import com.belraren.brainwaves.utils.Oscillator;
import com.belraren.brainwaves.utils.Oscillator1;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

/** Job 7: the presets screen. */
public class PresetsActivityTest extends MainActivityHost {

    /**
     * Idles so the list lays out before the row at the position is fetched.
     */
    private static View row(PresetsActivity presets, int position) {
        idle(1);
        RecyclerView rvPresets = presets.findViewById(R.id.rvPresets);
        return rvPresets.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void tappedPresetLoadsIntoTheMainScreen() throws Exception {
        MainActivity main = start();
        main.llPresets.performClick();
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        PresetsActivity presets = Robolectric.buildActivity(PresetsActivity.class, request.intent).setup().get();

        View first = row(presets, 0);
        assertEquals("Visualization", ((TextView) first.findViewById(R.id.txtPresetName)).getText().toString());
        // The first default preset is "Visualization", an Alpha beat of 8.67 Hz shown together
        // with its band.
        assertEquals("Alpha (8.67Hz)", ((TextView) first.findViewById(R.id.txtType)).getText().toString());
        first.findViewById(R.id.llValue).performClick();

        ShadowActivity shadowPresets = shadowOf(presets);
        // Returns the presets screen's result code and intent to MainActivity, as the system
        // would.
        shadowOf(main).receiveResult(request.intent, shadowPresets.getResultCode(), shadowPresets.getResultIntent());
        assertEquals("101.08", text(main, R.id.txtLeftWave));
        assertEquals("109.75", text(main, R.id.txtRightWave));
        assertEquals("8.67", text(main, R.id.txtResult));
        assertEquals("Alpha", text(main, R.id.txtType));
        assertEquals("Visualization", text(main, R.id.txtSave));
        // Waves show with two decimals, while the oscillators take the whole-hertz part: 101.08
        // gives 101 and 109.75 gives 109.
        assertEquals(101, ((Oscillator) field(main, "osc")).getFreq());
        assertEquals(109, ((Oscillator1) field(main, "osc1")).getFreq());
    }

    @Test
    public void deleteDownToEmptyThenRestore() {
        // Starting the main screen first seeds the ten default presets.
        start();
        PresetsActivity presets = Robolectric.buildActivity(PresetsActivity.class,
                new Intent(context, PresetsActivity.class)).setup().get();
        RecyclerView rvPresets = presets.findViewById(R.id.rvPresets);
        View llRestore = presets.findViewById(R.id.llRestore);
        // The restore button stays hidden while any presets remain.
        assertEquals(View.GONE, llRestore.getVisibility());

        // Each delete removes the top row from both the adapter and the database, counting down
        // from 10 to 0.
        for (int left = 10; left > 0; left--) {
            row(presets, 0).findViewById(R.id.ivDelete).performClick();
            assertEquals(left - 1, rvPresets.getAdapter().getItemCount());
            assertEquals(left - 1, new DBHelper(context).getPreset().size());
        }
        assertEquals(View.VISIBLE, llRestore.getVisibility());

        // Restoring rewrites the ten defaults and hides the button again.
        llRestore.performClick();
        assertEquals(10, new DBHelper(context).getPreset().size());
        assertEquals(10, rvPresets.getAdapter().getItemCount());
        assertEquals(View.GONE, llRestore.getVisibility());
    }
}
