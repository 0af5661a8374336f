/*
 * Drives the main menu's items through Robolectric: the settings dialog's validation and saving,
 * and the help screen with its back handling. It also covers the rating flow that mails low-rated
 * feedback, and the share, terms and privacy intents. Started activities are read back from the
 * shadow rather than launched. The one exception is the help screen, which is built from the
 * captured intent.
 */
package com.belraren.brainwaves.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;

import com.belraren.brainwaves.R;
import com.belraren.brainwaves.utils.AppPref;
import com.belraren.brainwaves.utils.ContractionGuide;
import com.belraren.brainwaves.utils.Oscillator;
import com.codemybrainsout.ratingdialog.RatingDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;

/** Jobs 8 to 12: the menu. */
public class MenuTest extends MainActivityHost {

    @Test
    public void settingsSaveValidValuesAndRefuseTheRest() throws Exception {
        AppPref.setLeftGainValue(context, 40);
        AppPref.setRightGainValue(context, 70);
        MainActivity activity = start();
        // Playback is started so the test can check that opening settings stops it.
        activity.llPlay.performClick();

        shadowOf(activity).clickMenuItem(R.id.setting);
        assertFalse(((Oscillator) field(activity, "osc")).getIsPlaying());
        assertEquals(View.VISIBLE, activity.llPlay.getVisibility());
        Dialog dialog = dialog();
        // The dialog opens showing the stored defaults of 30 minutes and a 528 Hz range.
        assertEquals("30", text(dialog, R.id.etTime));
        assertEquals("528", text(dialog, R.id.etRange));

        // Each row holds the time text, the range text, the expected toast, and the text then
        // expected in the field that failed. Out-of-range numbers are clamped to the nearest
        // limit, such as 241 becoming 240, while blank input stays as typed.
        String[][] refused = {{"", "528", "Enter some value", ""}, {"0", "528", "Timer is min 1 minute", "1"},
                {"241", "528", "Timer is max 240 minute", "240"}, {"45", " ", "Enter some value", " "},
                {"45", "0", "Set rang min is 1 Hz", "1"}, {"45", "1000", "Set rang max is 999 Hz", "999"}};
        for (String[] input : refused) {
            setText(dialog, R.id.etTime, input[0]);
            setText(dialog, R.id.etRange, input[1]);
            dialog.findViewById(R.id.btnSave).performClick();
            assertEquals(input[2], ShadowToast.getTextOfLatestToast());
            // Rows with the valid time 45 fail on the range, so the range field is the one
            // checked.
            int resetField = input[0].equals("45") ? R.id.etRange : R.id.etTime;
            assertEquals(input[3], text(dialog, resetField));
            // No refused save may change the stored settings.
            assertEquals(30, AppPref.getTimeInMinutes(context));
            assertEquals(528, AppPref.getRange(context));
        }

        setText(dialog, R.id.etTime, "95");
        setText(dialog, R.id.etRange, "300");
        dialog.findViewById(R.id.btnSave).performClick();
        assertEquals(95, AppPref.getTimeInMinutes(context));
        assertEquals(300, AppPref.getRange(context));
        // The range becomes the right-wave bar's maximum, and 95 minutes shows as 01:35:00.
        assertEquals(300, activity.sbRightWave.getMax());
        assertEquals("01:35:00", text(activity, R.id.txtTime));
        // After saving, the left gain reads 70, the right gain's stored value, rather than its own
        // stored 40.
        assertEquals(70, activity.sbLeftGain.getProgress());
        assertEquals(70, AppPref.getLeftGainValue(context));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void helpShowsTheBundledPageAndBackFollowsItsHistory() throws Exception {
        MainActivity activity = start();
        shadowOf(activity).clickMenuItem(R.id.help);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ContractionGuide.class.getName(), intent.getComponent().getClassName());

        // The captured intent is started by hand, because Robolectric only records it.
        ContractionGuide guide = Robolectric.buildActivity(ContractionGuide.class, intent).setup().get();
        WebView webView = guide.findViewById(R.id.privacyWebView);
        // The page loads from the app's assets, and reading its first byte checks that the bundled
        // file exists and is not empty.
        assertEquals("file:///android_asset/brainwavesinfo.html", shadowOf(webView).getLastLoadedUrl());
        try (InputStream page = guide.getAssets().open("brainwavesinfo.html")) {
            assertTrue(page.read() > 0);
        }

        // The host's part: the WebView's history after following a link on the page.
        shadowOf(webView).pushEntryToHistory("file:///android_asset/brainwavesinfo.html");
        // Two history entries make the first back press step back within the page; only the second
        // press finishes the screen.
        shadowOf(webView).pushEntryToHistory("file:///android_asset/brainwavesinfo.html#bands");
        Toolbar toolbar = guide.findViewById(R.id.toolbar);
        // The toolbar's first child is taken as its navigation button.
        View back = toolbar.getChildAt(0);
        back.performClick();
        assertFalse(guide.isFinishing());
        back.performClick();
        assertTrue(guide.isFinishing());
    }

    @Test
    public void lowRatingSendsFeedbackByMailOnce() {
        MainActivity activity = start();
        // Back from the main screen shows the rating dialog instead of closing.
        activity.onBackPressed();
        RatingDialog rating = (RatingDialog) dialog();
        assertTrue(rating.isShowing());

        // A two-star rating with feedback text takes the feedback path. Submitting opens a mailto
        // VIEW intent whose body starts with that text, followed by device details.
        rating.getRatingBarView().setRating(2);
        ((EditText) rating.findViewById(com.codemybrainsout.ratingdialog.R.id.dialog_rating_feedback)).setText("Too loud");
        rating.getFormSumbitTextView().performClick();
        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).startsWith("Too loud\n\nDevice Manufacturer : "));
        // Submitting sets the "shownever" shared-preference flag. From then on the rate menu item
        // only toasts, and back finishes the activity straight away.
        assertTrue(context.getSharedPreferences("com.belraren.brainwaves", Context.MODE_PRIVATE).getBoolean("shownever", false));

        shadowOf(activity).clickMenuItem(R.id.rateus);
        assertEquals("Already Submitted", ShadowToast.getTextOfLatestToast());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void shareAndTheTwoLinks() {
        MainActivity activity = start();
        // Sharing wraps a plain-text SEND intent in a chooser, and its text ends with the app's
        // package id query.
        shadowOf(activity).clickMenuItem(R.id.share);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("?id=com.belraren.brainwaves"));

        // The terms and privacy items open the addresses held in DisclosureActivity with VIEW
        // intents.
        shadowOf(activity).clickMenuItem(R.id.termsofService);
        Intent terms = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, terms.getAction());
        assertEquals(Uri.parse(DisclosureActivity.strTermsUri), terms.getData());
        shadowOf(activity).clickMenuItem(R.id.privarcypolicy);
        assertEquals(Uri.parse(DisclosureActivity.strPrivacyUri), shadowOf(activity).getNextStartedActivity().getData());
    }
}
