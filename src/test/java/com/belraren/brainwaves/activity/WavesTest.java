/*
 * Tests the wave controls: the set-value dialog's validation, the band named for each beat, the
 * step buttons and the dialog that saves the current waves as a preset. Unless a test stores other
 * values first, each one starts from default waves of 255 on the left and 250 on the right.
 */
package com.belraren.brainwaves.activity;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;

import com.belraren.brainwaves.R;
import com.belraren.brainwaves.helper.DBHelper;
import com.belraren.brainwaves.model.PresetModel;
import com.belraren.brainwaves.utils.AppPref;
import com.belraren.brainwaves.utils.Oscillator;
import com.belraren.brainwaves.utils.Oscillator1;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Jobs 3 and 6: setting the waves, the beat and its band, and saving a preset. */
public class WavesTest extends MainActivityHost {

    @Test
    public void setValueDialogAppliesValidInputAndRefusesTheRest() throws Exception {
        MainActivity activity = start();
        activity.txtLeftWave.performClick();
        Dialog dialog = dialog();
        // The dialog opens with the current left wave, 255.00.
        assertEquals("255.00", text(dialog, R.id.etValue));

        // Blank or lone-dot input asks for a value, and values outside 1 to 528 are refused; 528.5
        // sits just over the top.
        String[][] refused = {{" ", "Please enter some value"}, {".", "Please enter some value"},
                {"0", "Use value between 1 to 528"}, {"528.5", "Use value between 1 to 528"}};
        for (String[] input : refused) {
            setText(dialog, R.id.etValue, input[0]);
            dialog.findViewById(R.id.btnSave).performClick();
            assertEquals(input[1], ShadowToast.getTextOfLatestToast());
            // A refused input leaves the shown wave unchanged.
            assertEquals("255.00", text(activity, R.id.txtLeftWave));
        }

        setText(dialog, R.id.etValue, "210.5");
        dialog.findViewById(R.id.btnSave).performClick();
        // 210.5 is applied, and the beat becomes 250 − 210.5 = 39.50, which is over 38 and so
        // Gamma. The save label resets, and the bar and the oscillator both take 210.
        assertEquals("210.50", text(activity, R.id.txtLeftWave));
        assertEquals("39.50", text(activity, R.id.txtResult));
        assertEquals("Gamma", text(activity, R.id.txtType));
        assertEquals("tap to save", text(activity, R.id.txtSave));
        assertEquals(210, activity.sbLeftWave.getProgress());
        assertEquals(210, ((Oscillator) field(activity, "osc")).getFreq());
        assertEquals(210.5f, AppPref.getLeftWaveValue(context), 0f);
    }

    @Test
    public void bandFollowsTheBeat() {
        MainActivity activity = start();
        // Each pair is a beat and its band, taken at and just past each boundary. Up to 0.49 is
        // Infra-Low, 0.5 to 3 is Delta, then Theta to 8, Alpha to 12, Beta to 38 and Gamma to 42,
        // with Undefined above.
        Object[][] bands = {{0f, "Infra-Low"}, {0.49f, "Infra-Low"}, {0.5f, "Delta"}, {3f, "Delta"},
                {3.01f, "Theta"}, {8f, "Theta"}, {8.01f, "Alpha"}, {12f, "Alpha"}, {12.01f, "Beta"},
                {38f, "Beta"}, {38.01f, "Gamma"}, {42f, "Gamma"}, {42.01f, "Undefined"}};
        for (Object[] band : bands) {
            // With the left wave at 0, the beat equals the right wave, so each band can be reached
            // directly.
            activity.leftWaveValue = 0;
            activity.rightWaveValue = (float) band[0];
            activity.setResultValue();
            assertEquals("beat " + band[0], band[1], text(activity, R.id.txtType));
        }
    }

    @Test
    public void stepButtonsRetuneTheOscillators() throws Exception {
        // Starting from 200.99, the plus button adds 0.01, which gives 201.00 and a beat of 1.00.
        AppPref.setLeftWaveValue(context, 200.99f);
        AppPref.setRightWaveValue(context, 200);
        MainActivity activity = start();

        activity.ivLeftPlus.performClick();
        assertEquals("201.00", text(activity, R.id.txtLeftWave));
        assertEquals("1.00", text(activity, R.id.txtResult));
        assertEquals(201, ((Oscillator) field(activity, "osc")).getFreq());
        assertEquals(201, activity.sbLeftWave.getProgress());

        activity.ivRightMinus.performClick();
        assertEquals("199.99", text(activity, R.id.txtRightWave));
        // The minus button takes 0.01 off 200, and the oscillator takes 199, the whole-hertz part
        // of 199.99.
        assertEquals(199, ((Oscillator1) field(activity, "osc1")).getFreq());
    }

    @Test
    public void savePresetWithANameOrTheDefaultName() {
        MainActivity activity = start();
        DBHelper dbHelper = new DBHelper(context);

        // The save dialog shows the beat of the default waves, 5.00 in Theta, and cancelling it
        // saves nothing.
        activity.llResult.performClick();
        Dialog dialog = dialog();
        assertEquals("5.00", text(dialog, R.id.txtResult));
        assertEquals("Theta", text(dialog, R.id.txtType));
        dialog.findViewById(R.id.btnCancel).performClick();
        assertEquals(10, dbHelper.getPreset().size());

        activity.llResult.performClick();
        setText(dialog(), R.id.etPresetName, "Evening");
        // A typed name is stored with both waves, the beat and the band, and becomes the save
        // label.
        dialog().findViewById(R.id.btnSave).performClick();
        assertEquals("Evening", text(activity, R.id.txtSave));
        PresetModel saved = find(dbHelper.getPreset(), "Evening");
        assertEquals(255f, saved.getLeft_wave(), 0f);
        assertEquals(250f, saved.getRight_wave(), 0f);
        assertEquals(5f, saved.getResult(), 0f);
        assertEquals("Theta", saved.getType());

        int shown = ShadowDialog.getShownDialogs().size();
        // Once the waves are saved, tapping the result opens no dialog until a wave changes.
        activity.llResult.performClick();
        assertEquals("no dialog until a wave changes", shown, ShadowDialog.getShownDialogs().size());

        // One step makes the left wave 255.01. Saving it without a name stores "My Preset" and
        // brings the table to 12 presets.
        activity.ivLeftPlus.performClick();
        activity.llResult.performClick();
        dialog().findViewById(R.id.btnSave).performClick();
        assertEquals("My Preset", text(activity, R.id.txtSave));
        assertEquals(255.01f, find(dbHelper.getPreset(), "My Preset").getLeft_wave(), 0f);
        assertEquals(12, dbHelper.getPreset().size());
    }

    /**
     * Returns the first preset with the given name, or fails the test.
     */
    private static PresetModel find(List<PresetModel> presets, String name) {
        for (PresetModel preset : presets) {
            if (name.equals(preset.getPs_name())) {
                return preset;
            }
        }
        throw new AssertionError("no preset " + name);
    }
}
