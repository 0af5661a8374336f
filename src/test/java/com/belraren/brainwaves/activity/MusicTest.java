/*
 * Tests background music played beside the tones. It covers bundled tracks picked in the music
 * dialog, the music volume bar, and files chosen from the phone after the storage permission and a
 * document picker. Tracks are chosen by tapping rows of the dialog's list, and the playing source
 * is read back from the shadow player. Two tests switch the shadow player to emulate invalid-state
 * behaviour, to check that calls after a pause or a cancelled pick still act on the player.
 */
package com.belraren.brainwaves.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import androidx.recyclerview.widget.RecyclerView;

import com.belraren.brainwaves.R;
import com.belraren.brainwaves.utils.AppPref;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer.InvalidStateBehavior;
import org.robolectric.shadows.util.DataSource;

/** Job 5: music beside the waves. */
public class MusicTest extends MainActivityHost {

    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    /**
     * Opens the music dialog, idles once so the list lays out its rows, then taps the row at the
     * given position.
     */
    private static void pickTrack(MainActivity activity, int position) {
        activity.txtMusic.performClick();
        idle(1);
        RecyclerView rvMusic = dialog().findViewById(R.id.rvMusic);
        rvMusic.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /**
     * Reads the raw resource id the player was last loaded from.
     */
    private static int track(MainActivity activity) {
        return shadowOf(activity.mediaPlayer).getSourceResId();
    }

    @Test
    public void pickedBundledTrackPlaysAtTheMusicVolume() {
        // A saved phone track makes the player start from its content URI.
        AppPref.setMusicName(context, "Choose from phone");
        AppPref.setURI(context, "content://media/song.mp3");
        MainActivity activity = start();
        activity.llPlay.performClick();
        assertEquals(DataSource.toDataSource("content://media/song.mp3"), shadowOf(activity.mediaPlayer).getDataSource());

        // Row 2 is a bundled track. Choosing it replaces the saved name, clears the saved URI and
        // switches the player to the raw resource, which keeps playing.
        pickTrack(activity, 2);
        assertEquals("Calming Meditation Relaxing Music", AppPref.getMusicName(context));
        assertEquals("", AppPref.getURI(context));
        assertEquals(R.raw.calming_meditation_relaxing_music, track(activity));
        assertTrue(activity.mediaPlayer.isPlaying());

        activity.sbMusic.setProgress(20);
        // A bar value of 20 reaches the player as 20 / 100 = 0.2 volume.
        assertEquals(0.2f, shadowOf(activity.mediaPlayer).getLeftVolume(), 0.001f);
        assertEquals(20, AppPref.getMusicVolume(context));
        assertEquals("20", activity.txtMusicVolume.getText().toString());

        // Pausing and playing again keeps the chosen bundled track.
        activity.llPause.performClick();
        activity.llPlay.performClick();
        assertEquals(R.raw.calming_meditation_relaxing_music, track(activity));
    }

    @Test
    public void fileFromThePhoneAfterThePermission() {
        MainActivity activity = start();
        // Row 1 is chosen first, so a later cancel has a track to fall back to.
        pickTrack(activity, 1);

        // Row 4 is the phone option, and it first asks for both storage permissions with request
        // code 102.
        pickTrack(activity, 4);
        assertEquals(102, shadowOf(activity).getLastRequestedPermission().requestCode);
        shadowOf(activity.getApplication()).grantPermissions(STORAGE);
        activity.onRequestPermissionsResult(102, STORAGE, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.intent.getAction());
        assertEquals("audio/*", picker.intent.getType());
        // Cancelling the picker keeps the row-1 track name and selection, and row 4 stays
        // unselected.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_CANCELED, null);
        assertEquals("Beautiful Sunrise Happiness", AppPref.getMusicName(context));
        assertTrue(activity.musicModelList.get(1).isSelected());
        assertFalse(activity.musicModelList.get(4).isSelected());

        pickTrack(activity, 4);
        picker = shadowOf(activity).getNextStartedActivityForResult();
        Uri song = Uri.parse("content://media/external/audio/media/7");
        // The result carries read and persistable grant flags, and the test expects the URI to be
        // saved and its permission persisted.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(song)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION));
        assertEquals(song.toString(), AppPref.getURI(context));
        assertEquals(song, activity.getContentResolver().getPersistedUriPermissions().get(0).getUri());
        activity.llPlay.performClick();
        assertEquals(DataSource.toDataSource(context, song), shadowOf(activity.mediaPlayer).getDataSource());
        assertTrue(activity.mediaPlayer.isPlaying());

        // With the permissions denied, the denial leads to the EasyPermissions settings screen
        // instead of the picker.
        shadowOf(activity.getApplication()).denyPermissions(STORAGE);
        pickTrack(activity, 4);
        activity.onRequestPermissionsResult(102, STORAGE, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertEquals("pub.devrel.easypermissions.AppSettingsDialogHolderActivity",
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void afterAPauseTheVolumeBarAndTheDialogActOnALivePlayer() {
        MainActivity activity = start();
        activity.llPlay.performClick();
        // EMULATE makes the shadow player respond to calls in a wrong state as a device would,
        // rather than ignoring them.
        shadowOf(activity.mediaPlayer).setInvalidStateBehavior(InvalidStateBehavior.EMULATE);
        activity.llPause.performClick();

        // After the pause the volume bar still reaches the player, with 30 giving 0.3.
        activity.sbMusic.setProgress(30);
        assertEquals(0.3f, shadowOf(activity.mediaPlayer).getLeftVolume(), 0.001f);
        assertEquals(30, AppPref.getMusicVolume(context));

        // Reaching the permission request shows that the dialog still opens and handles a tap
        // after the pause.
        pickTrack(activity, 4);
        assertEquals(102, shadowOf(activity).getLastRequestedPermission().requestCode);
    }

    @Test
    public void aCancelledFirstPickFromThePhoneLeavesTheTrackPlaying() {
        MainActivity activity = start();
        // The permissions are granted up front, so the phone row goes straight to the picker.
        shadowOf(activity.getApplication()).grantPermissions(STORAGE);
        activity.llPlay.performClick();
        shadowOf(activity.mediaPlayer).setInvalidStateBehavior(InvalidStateBehavior.EMULATE);

        pickTrack(activity, 4);
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        // A cancelled first pick from the phone, with no earlier phone track to return to, still
        // leaves the player playing and taking volume changes.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_CANCELED, null);
        activity.sbMusic.setProgress(40);
        assertEquals(0.4f, shadowOf(activity.mediaPlayer).getLeftVolume(), 0.001f);
        assertTrue(activity.mediaPlayer.isPlaying());
    }
}
