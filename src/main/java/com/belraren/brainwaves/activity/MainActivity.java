/*
 * Drives a two-channel tone generator with background music, a countdown timer and saved presets.
 * Each side's beat value can come from a seek bar, the plus and minus buttons, the entry dialog or
 * a chosen preset. That value is truncated to an integer and sent to that side's own oscillator,
 * while the absolute difference between the two sides is shown and sorted into a named band. Play
 * starts both oscillators, each fed by its own thread, plus a MediaPlayer for the chosen track,
 * and starts a timer whose end pauses everything. Wave values, gains, volume, timer length, range
 * and track are written through AppPref and read back in init, and a value-changed flag decides
 * whether the save label invites saving a preset.
 */
package com.belraren.brainwaves.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.codemybrainsout.ratingdialog.RatingDialog;
import com.belraren.brainwaves.R;
import com.belraren.brainwaves.adapter.MusicAdapter;
import com.belraren.brainwaves.helper.DBHelper;
import com.belraren.brainwaves.model.MusicModel;
import com.belraren.brainwaves.model.PresetModel;
import com.belraren.brainwaves.utils.AppConstants;
import com.belraren.brainwaves.utils.AppPref;
import com.belraren.brainwaves.utils.ContractionGuide;
import com.belraren.brainwaves.utils.Oscillator;
import com.belraren.brainwaves.utils.Oscillator1;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Implements the EasyPermissions callbacks so that a permanently denied storage permission for the
 * music picker can be answered with a settings dialog.
 */
public class MainActivity extends AppCompatActivity implements EasyPermissions.PermissionCallbacks {
    /**
     * Picks which side openDialog edits: true after a tap on the left label, false after a tap on
     * the right one.
     */
    boolean isLeftWave = false;
    Toolbar toolbar;
    SeekBar sbLeftWave, sbRightWave, sbLeftGain, sbRightGain, sbMusic;
    TextView txtLeftWave, txtRightWave, txtType, txtResult, txtLeftGain, txtRightGain;
    TextView txtTime, txtSave, txtMusic, txtMusicVolume;
    LinearLayout llPlay, llPause, llPresets, llResult;
    ImageView ivLeftMinus, ivLeftPlus, ivRightMinus, ivRightPlus;
    String min, sec, hur;
    /**
     * endTime holds the timer length in seconds, derived in setTime from the stored minutes;
     * musicVolume is the music bar's progress, divided by 100 before it reaches the player.
     */
    int hour, minute, leftGain, rightGain, endTime, musicVolume;
    /**
     * resultValue keeps the signed left-minus-right difference after a slider or button change;
     * only its absolute value is displayed, stored and classified.
     */
    float leftWaveValue, rightWaveValue, resultValue;
    /**
     * osc drives the left side and osc1 the right side; each takes its frequency from setFreqLeft
     * or setFreqRight and its volume from setGain.
     */
    private Oscillator osc;
    private Oscillator1 osc1;
    MusicAdapter musicAdapter;
    ArrayList<MusicModel> musicModelList;
    /**
     * In most paths this player is replaced rather than reused: Play, pauseAudio and the music
     * dialog release it and build a new instance.
     */
    MediaPlayer mediaPlayer;
    ArrayList<String> musicName;
    /**
     * Non-null only while a file picked from the phone is in use; Play then builds the player from
     * this URI instead of the bundled track.
     */
    Uri uriSound;
    String audioFileName;
    CountDownTimer countDownTimer;
    /**
     * Used only to restore the timer label three seconds after a countdown ends.
     */
    Handler handler;
    DBHelper dbHelper;
    String playStoreUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // init wires every view and listener and reads the stored settings before the toolbar
        // becomes the action bar that hosts the options menu.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        init();
        setToolbar();
    }

    private void setToolbar() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
    }

    /**
     * Builds the whole screen state in one pass: the music list, the one-time preset seed, stored
     * values pushed into views and oscillators, and then every listener. The stored wave values
     * and gains are applied before their listeners are attached, so setting those bars here does
     * not run the user-change paths.
     */
    public void init() {
        /*Get App package name*/
        playStoreUrl = "https://play.google.com/store/apps/details?id=" + getPackageName();

        // musicModelList mirrors musicName one-to-one, and the entry matching the stored name is
        // marked selected. "Choose from phone" is always the last entry, which onActivityResult
        // relies on when a pick is cancelled.
        musicModelList = new ArrayList<>();
        musicName = new ArrayList<>();
        musicName.add("Awaken Your Third Eye");
        musicName.add("Beautiful Sunrise Happiness");
        musicName.add("Calming Meditation Relaxing Music");
        musicName.add("Sunset, Ocean, Moon - Relaxing Music");
        musicName.add("Choose from phone");

        dbHelper = new DBHelper(this);

        osc = new Oscillator();
        osc1 = new Oscillator1();
        sbLeftWave = findViewById(R.id.sbLeftWave);
        sbRightWave = findViewById(R.id.sbRightWave);
        sbLeftGain = findViewById(R.id.sbLeftGain);
        sbRightGain = findViewById(R.id.sbRightGain);
        sbMusic = findViewById(R.id.sbMusic);

        txtLeftWave = findViewById(R.id.txtLeftWave);
        txtRightWave = findViewById(R.id.txtRightWave);
        txtType = findViewById(R.id.txtType);
        txtResult = findViewById(R.id.txtResult);
        txtLeftGain = findViewById(R.id.txtLeftGain);
        txtRightGain = findViewById(R.id.txtRightGain);
        txtTime = findViewById(R.id.txtTime);
        txtSave = findViewById(R.id.txtSave);
        txtMusic = findViewById(R.id.txtMusic);
        txtMusicVolume = findViewById(R.id.txtMusicVolume);
        llPlay = findViewById(R.id.llPlay);
        llPause = findViewById(R.id.llPause);
        llPresets = findViewById(R.id.llPresets);
        llResult = findViewById(R.id.llResult);
        ivLeftMinus = findViewById(R.id.ivLeftMinus);
        ivLeftPlus = findViewById(R.id.ivLeftPlus);
        ivRightMinus = findViewById(R.id.ivRightMinus);
        ivRightPlus = findViewById(R.id.ivRightPlus);

        //Set Default value
        if (AppPref.getMusicVolume(MainActivity.this) >= 0) {
            // A negative stored volume leaves musicVolume at the field default of 0.
            musicVolume = AppPref.getMusicVolume(MainActivity.this);
        }

        // The first player is built from the stored track name through AppConstants.getMusic, even
        // when the stored choice is a phone file. In that case the stored URI is only read into
        // uriSound, and it is used at the next Play.
        mediaPlayer = MediaPlayer.create(MainActivity.this, AppConstants.getMusic(AppPref.getMusicName(MainActivity.this)));
        mediaPlayer.setVolume(musicVolume / 100F, musicVolume / 100F);

        if (AppPref.getMusicName(MainActivity.this).equals("Choose from phone")) {
            uriSound = Uri.parse(AppPref.getURI(MainActivity.this));
        }

        for (int i = 0; i < musicName.size(); i++) {
            if (AppPref.getMusicName(MainActivity.this).equals(musicName.get(i))) {
                musicModelList.add(new MusicModel(musicName.get(i), true));
            } else {
                musicModelList.add(new MusicModel(musicName.get(i), false));
            }
        }
        // Default presets are inserted only while the flag is unset, and the flag is set after
        // every row has been added, so later launches skip the seed.
        if (!AppPref.isDefaultData(MainActivity.this)) {

            ArrayList<PresetModel> list = AppConstants.addDefaultData();
            for (int i = 0; i < list.size(); i++) {
                dbHelper.addPreset(list.get(i));
            }
            AppPref.setDefaultData(MainActivity.this, true);
        }
        //Set Left Wave Value
        if (AppPref.getLeftWaveValue(MainActivity.this) >= 0) {
            // A negative stored wave value is ignored and the field stays at 0. A stored 7.5 sets
            // the bar to 7 while the label shows the formatted 7.5.
            leftWaveValue = AppPref.getLeftWaveValue(MainActivity.this);
            sbLeftWave.setProgress((int) leftWaveValue);
            txtLeftWave.setText(AppConstants.decimalFormat.format(leftWaveValue));
        }
        //Set Right Wave Value
        if (AppPref.getRightWaveValue(MainActivity.this) >= 0) {
            rightWaveValue = AppPref.getRightWaveValue(MainActivity.this);
            sbRightWave.setProgress((int) rightWaveValue);
            txtRightWave.setText(AppConstants.decimalFormat.format(rightWaveValue));
        }

        //Set Result Value
        if (AppPref.getResultValue(MainActivity.this) >= 0) {
            // The stored result is already absolute, so setType can classify it directly.
            resultValue = AppPref.getResultValue(MainActivity.this);
            txtResult.setText(AppConstants.decimalFormat.format(resultValue));
            setType();
        }
        // These push the loaded frequencies into both oscillators and write them back to storage
        // before any playback starts.
        setFreqLeft();
        setFreqRight();

        // setSave chooses the label from the stored flag and preset name; setTime derives endTime,
        // which Play needs before it starts the timer.
        setSave();
        setTime();

        // Created on the main thread, so the delayed label reset after a countdown runs there.
        handler = new Handler();

        //Start My Wave
        llPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The loop checks getIsPlaying before each fill, so play must be called first or
                // the thread would exit at once. Each thread ends on its own once its oscillator
                // no longer reports playing.
                osc.play();
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        while (osc.getIsPlaying()) {
                            osc.fillBuffer();
                        }
                    }
                }).start();

                // Same arrangement for the right oscillator on a separate thread, so the two sides
                // fill their buffers independently.
                osc1.play();
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        while (osc1.getIsPlaying()) {
                            osc1.fillBuffer();
                        }
                    }
                }).start();
                // A file picked from the phone gets a new player built from its URI. Otherwise the
                // bundled track is recreated, but only if a player object already exists. The player
                // built in init, by Pause or by an earlier selection is released first.
                if (mediaPlayer != null) {
                    mediaPlayer.release();
                }
                // prepare runs synchronously. An IOException leaves this player unstarted, but the
                // tones and the timer still start.
                if (uriSound != null) {
                    try {
                        mediaPlayer = new MediaPlayer();
                        mediaPlayer.setDataSource(getApplicationContext(), uriSound);
                        mediaPlayer.prepare();
                        mediaPlayer.start();
                        mediaPlayer.setVolume(musicVolume / 100F, musicVolume / 100F);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        if (mediaPlayer != null) {
                            mediaPlayer = MediaPlayer.create
                                    (MainActivity.this, AppConstants.getMusic(AppPref.getMusicName(MainActivity.this)));
                            mediaPlayer.start();
                            mediaPlayer.setVolume(musicVolume / 100F, musicVolume / 100F);
                        }
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    }
                }


                // Swapping the two buttons keeps only one of Play or Pause visible; the timer then
                // starts from the endTime that setTime computed.
                llPlay.setVisibility(View.GONE);
                llPause.setVisibility(View.VISIBLE);
                startCountDownTimer();
            }
        });

        //Stop my Wave
        llPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The countdown stops where it stands and the label keeps its last tick. The next
                // Play starts a fresh timer from the full endTime rather than resuming.
                countDownTimer.cancel();
                pauseAudio();
            }
        });

        // The wave bars take their maximum from the stored range and the three volume bars share
        // the max_gain resource, so both are set before the stored gains are applied.
        setMaxRange();
        setMaxGain();

        //Get Gain
        leftGain = AppPref.getLeftGainValue(MainActivity.this);
        rightGain = AppPref.getRightGainValue(MainActivity.this);

        // The gains are applied after setMaxGain, so SeekBar does not clamp them to a smaller
        // default maximum.
        sbLeftGain.setProgress(leftGain);
        sbRightGain.setProgress(rightGain);

        txtLeftGain.setText(String.valueOf(leftGain));
        txtRightGain.setText(String.valueOf(rightGain));

        osc.setVolume(leftGain);
        osc1.setVolume(rightGain);

        // setGain writes the same gains back to the oscillators and storage; here it only
        // re-stores what was just loaded.
        setGain();

        //Open Dialog
        txtLeftWave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isLeftWave = true;
                openDialog();
            }
        });
        txtRightWave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isLeftWave = false;
                openDialog();
            }
        });

        // while drag change left wave value
        sbLeftWave.setProgress((int) leftWaveValue);
        // The bar only holds whole numbers, so dragging replaces a fractional value such as 7.5
        // with an integer. Only changes with fromUser set update the value, so the setProgress
        // calls in setFreqLeft do not loop back here.
        sbLeftWave.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    leftWaveValue = progress;
                    txtLeftWave.setText(AppConstants.decimalFormat.format(progress));
                    setFreqLeft();
                    setResultValue();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The changed flag is set when the drag ends, and setSave then turns the label
                // into the red prompt.
                AppPref.setValueChange(MainActivity.this, true);
                setSave();
            }
        });

        // while drag change right wave value
        sbRightWave.setProgress((int) rightWaveValue);
        // Mirrors the left bar for the right side and osc1.
        sbRightWave.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    rightWaveValue = progress;
                    txtRightWave.setText(AppConstants.decimalFormat.format(progress));
                    setFreqRight();
                    setResultValue();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                AppPref.setValueChange(MainActivity.this, true);
                setSave();
            }

        });

        //minus left wave
        ivLeftMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Steps are 0.01, and anything at or below 0.01 drops to 0, so 0.005 becomes 0
                // rather than negative. The oscillator gets the truncated integer, so 7.50 to 7.49
                // keeps the tone at 7, while 8.00 to 7.99 moves it from 8 to 7.
                if (leftWaveValue > 0.01) {
                    leftWaveValue = (float) (leftWaveValue - 0.01);
                    txtLeftWave.setText(AppConstants.decimalFormat.format(leftWaveValue));
                } else {
                    leftWaveValue = 0;
                    txtLeftWave.setText(AppConstants.decimalFormat.format(leftWaveValue));
                }
                // These buttons update the tone, the stored value, the label and the result.
                setFreqLeft();
                AppPref.setValueChange(MainActivity.this, true);
                setResultValue();
            }
        });

        //plus left wave
        ivLeftPlus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The value rises only while it is below the stored range; at or above the range a
                // tap does nothing.
                if (leftWaveValue < AppPref.getRange(MainActivity.this)) {
                    leftWaveValue = (float) (leftWaveValue + 0.01);
                    txtLeftWave.setText(AppConstants.decimalFormat.format(leftWaveValue));
                    setFreqLeft();
                    AppPref.setValueChange(MainActivity.this, true);
                    setResultValue();
                }
            }
        });

        //minus right wave
        ivRightMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same 0.01 step and zero floor as the left minus button, applied to the right
                // side and osc1.
                if (rightWaveValue > 0.01) {
                    rightWaveValue = (float) (rightWaveValue - 0.01);
                    txtRightWave.setText(AppConstants.decimalFormat.format(rightWaveValue));
                } else {
                    rightWaveValue = 0;
                    txtRightWave.setText(AppConstants.decimalFormat.format(rightWaveValue));
                }
                setFreqRight();
                AppPref.setValueChange(MainActivity.this, true);
                setResultValue();
            }
        });

        //plus right wave
        ivRightPlus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rightWaveValue < AppPref.getRange(MainActivity.this)) {
                    rightWaveValue = (float) (rightWaveValue + 0.01);
                    txtRightWave.setText(AppConstants.decimalFormat.format(rightWaveValue));
                    setFreqRight();
                    AppPref.setValueChange(MainActivity.this, true);
                    setResultValue();
                }
            }
        });
        //Change left Gain value
        sbLeftGain.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // This fires for user drags and for setProgress calls alike, so changes made by the
            // lock or by the settings dialog also update the label, the oscillators and storage.
            // With the lock on, the value is copied to the right bar, whose listener copies it
            // back. The echo stops because SeekBar does not report a change to the value it
            // already holds.
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                txtLeftGain.setText(String.valueOf(progress));
                leftGain = progress;
                if (AppPref.isLockGain(MainActivity.this)) {
                    sbRightGain.setProgress(progress);
                }
                setGain();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        //Change Right gain value
        sbRightGain.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // Same as the left gain listener with the sides swapped.
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                txtRightGain.setText(String.valueOf(progress));
                rightGain = progress;
                if (AppPref.isLockGain(MainActivity.this)) {
                    sbLeftGain.setProgress(progress);
                }
                setGain();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        //music volume and Text
        txtMusicVolume.setText(String.valueOf(musicVolume));

        sbMusic.setProgress(musicVolume);
        sbMusic.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The volume is applied and stored only while a player exists; a progress of 40
                // becomes 0.4 for each channel.
                if (mediaPlayer != null) {
                    musicVolume = progress;
                    mediaPlayer.setVolume(musicVolume / 100F, musicVolume / 100F);
                    AppPref.setMusicVolume(MainActivity.this, musicVolume);
                    txtMusicVolume.setText(String.valueOf(musicVolume));
                }

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        //Goto Preset
        llPresets.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The preset screen answers under the PRESET request code, and onActivityResult
                // reads the "Preset" extra it returns.
                Intent i = new Intent(MainActivity.this, PresetsActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivityForResult(i, AppConstants.PRESET);
            }
        });

        //Save Preset
        llResult.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an unsaved change opens the save dialog. A successful save clears the flag,
                // so further taps do nothing until a wave value changes again.
                if (AppPref.isValueChange(MainActivity.this)) {
                    txtSave.setText(getResources().getText(R.string.tap_to_save));
                    txtSave.setTextColor(getResources().getColor(R.color.colorRed));
                    openSavePresetDialog();
                }
            }
        });

        //open dialog for music
        txtMusic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openMusicDialog();
            }
        });


    }

    /**
     * Shows the track list in a dialog at the bottom of the screen; a tap on a row swaps the
     * player for the chosen track and closes the dialog. The callback reads the stored music name
     * right after musicAdapter.selectedItem(), so the branch it takes follows whatever name is
     * stored at that moment.
     */
    private void openMusicDialog() {
        final Dialog dialog = new Dialog(MainActivity.this);
        dialog.setContentView(R.layout.dialog_music);
        dialog.setCancelable(true);

        Window window = dialog.getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.BOTTOM);
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
        dialog.show();

        musicAdapter = new MusicAdapter(MainActivity.this, musicModelList, new MusicAdapter.SingleCheck() {
            @Override
            public void onClick(View view, int position) {
                // Taps are ignored while no player exists, and in that case the dialog stays open.
                if (mediaPlayer != null) {
                    musicAdapter.selectedItem();
                    try {
                        // A player is released before a new one replaces it, and paused first when it
                        // plays. The phone entry without an earlier picked file has none yet, so it
                        // plays on.
                        if (uriSound != null
                                || !AppPref.getMusicName(MainActivity.this).equals("Choose from phone")) {
                            if (mediaPlayer.isPlaying()) {
                                mediaPlayer.pause();
                            }
                            mediaPlayer.release();
                        }

                        // openStorage only launches the picker and returns, so uriSound still
                        // holds the earlier picked file, if there is one. That earlier file starts
                        // playing now, and a new pick replaces uriSound later through
                        // onActivityResult.
                        if (AppPref.getMusicName(MainActivity.this).equals("Choose from phone")) {
                            openStorage();
                            try {
                                if (uriSound != null) {
                                    mediaPlayer = new MediaPlayer();
                                    mediaPlayer.setDataSource(getApplicationContext(), uriSound);
                                    mediaPlayer.prepare();
                                    mediaPlayer.start();
                                    mediaPlayer.setVolume(musicVolume / 100F, musicVolume / 100F);
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        } else {
                            // Clearing uriSound makes later Play taps use the bundled track. The
                            // new player starts at once only when both oscillators are playing;
                            // otherwise it waits for Play.
                            uriSound = null;
                            try {
                                mediaPlayer = MediaPlayer.create
                                        (MainActivity.this, AppConstants.getMusic(AppPref.getMusicName(MainActivity.this)));
                                if (osc.getIsPlaying() && osc1.getIsPlaying()) {
                                    mediaPlayer.start();
                                }

                                mediaPlayer.setVolume(musicVolume / 100F, musicVolume / 100F);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    dialog.cancel();
                }
            }
        });
        // The list is bound after the dialog is shown. musicModelList is shared with
        // onActivityResult, which restores the selection if the phone picker is cancelled.
        RecyclerView rvMusic = dialog.findViewById(R.id.rvMusic);
        LinearLayoutManager llm = new LinearLayoutManager(MainActivity.this);
        rvMusic.setLayoutManager(llm);
        rvMusic.setAdapter(musicAdapter);
    }

    /**
     * EasyPermissions calls this method again with PERMISSION_REQUEST_CODE once the permissions are
     * granted, so the picker opens without another tap.
     */
    @AfterPermissionGranted(AppConstants.PERMISSION_REQUEST_CODE)
    private void openStorage() {
        // Both storage permissions must be held. ACTION_OPEN_DOCUMENT then lets the user pick an
        // audio file, and the result arrives in onActivityResult under AUDIO_FILE.
        String[] permission = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        if (EasyPermissions.hasPermissions(this, permission)) {
            Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
            intent.setType("audio/*");
            startActivityForResult(intent, AppConstants.AUDIO_FILE);
        } else {
            EasyPermissions.requestPermissions(this, "We need permissions because select music from storage", AppConstants.PERMISSION_REQUEST_CODE, permission);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding lets EasyPermissions call onPermissionsGranted or onPermissionsDenied and
        // rerun openStorage through its annotation.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Counts down endTime seconds with one tick per second. For 90 minutes, endTime is 5400 and
     * the timer runs 5,400,000 ms. A tick at 5,399,000 ms gives 1 hour, 89 minus 60 = 29 minutes
     * and 5399 minus 89×60 = 59 seconds, shown as 01:29:59. Below an hour the hours part is
     * dropped, as in 29:59.
     */
    private void startCountDownTimer() {
        // endTime * 1000 is computed in int; the settings cap of 240 minutes gives at most
        // 14,400,000 ms, well inside the int range.
        countDownTimer = new CountDownTimer(endTime * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                hur = String.valueOf(TimeUnit.MILLISECONDS.toHours(millisUntilFinished));
                min = String.valueOf(
                        TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) -
                                TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished)));
                sec = String.valueOf(
                        TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) -
                                TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)));
                if (hur.length() < 2) {
                    hur = "0" + hur;
                }
                if (min.length() < 2) {
                    min = "0" + min;
                }
                if (sec.length() < 2) {
                    sec = "0" + sec;
                }

                if (hur.equals("00")) {
                    txtTime.setText(String.format("%s:%s", min, sec));
                } else {
                    txtTime.setText(String.format("%s:%s:%s", hur, min, sec));
                }

            }

            @Override
            public void onFinish() {
                // At the end the label shows the done text and the audio pauses; three seconds
                // later setTime restores the full timer length on the label.
                txtTime.setText(getResources().getString(R.string.done));
                pauseAudio();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setTime();
                        handler.removeCallbacks(this);
                    }
                }, 3000);
            }
        }.start();
    }

    // Show "tap to save" in red if user changed wave value
    // Set Preset name and white color if user select Preset
    private void setSave() {
        if (AppPref.isValueChange(MainActivity.this)) {
            txtSave.setText(getResources().getText(R.string.tap_to_save));
            txtSave.setTextColor(getResources().getColor(R.color.colorRed));
        } else {
            // A preset name is shown only when no change is pending; when no name is stored
            // either, the label falls back to the red tap-to-save prompt.
            if (AppPref.getPresetName(MainActivity.this) != null) {
                txtSave.setText(AppPref.getPresetName(MainActivity.this));
                txtSave.setTextColor(getResources().getColor(R.color.colorWhite));

            } else {
                txtSave.setText(getResources().getText(R.string.tap_to_save));
                txtSave.setTextColor(getResources().getColor(R.color.colorRed));
            }
        }
    }

    //Set Time
    private void setTime() {

        // A stored 75 minutes gives hour 1 and minute 15, the label 01:15:00 and endTime 4500
        // seconds. A stored 5 minutes shows 05:00, because the hour part is dropped when it is 0.
        hour = (AppPref.getTimeInMinutes(MainActivity.this) / 60);
        minute = (AppPref.getTimeInMinutes(MainActivity.this) % 60);
        String hr = String.valueOf(hour);
        String min = String.valueOf(minute);
        if (hr.length() < 2) {
            hr = "0" + hr;
        }
        if (min.length() < 2) {
            min = "0" + min;
        }
        if (hour == 0) {
            txtTime.setText(String.format("%s:00", min));
        } else {
            txtTime.setText(String.format("%s:%s:00", hr, min));
        }
        endTime = AppPref.getTimeInMinutes(MainActivity.this) * 60;
    }

    //Set Wave Max Range
    private void setMaxRange() {
        // The range is read again on each call, so saving the settings dialog widens or narrows
        // both bars. SeekBar clamps a progress that exceeds a smaller new maximum, but the wave
        // values themselves stay unchanged.
        sbLeftWave.setMax(AppPref.getRange(MainActivity.this));
        sbRightWave.setMax(AppPref.getRange(MainActivity.this));
    }

    //Set Gain Max Value
    private void setMaxGain() {
        // max_gain is parsed as an integer from a string resource and shared by both gain bars and
        // the music bar.
        sbLeftGain.setMax(Integer.parseInt(getResources().getString(R.string.max_gain)));
        sbRightGain.setMax(Integer.parseInt(getResources().getString(R.string.max_gain)));
        sbMusic.setMax(Integer.parseInt(getResources().getString(R.string.max_gain)));
    }

    // Set Left Wave Frequency
    public void setFreqLeft() {
        // Truncates to an int, so the oscillator gets 12 for 12.75. The value is also stored and
        // the bar moved, which does not re-enter the drag path because that path checks fromUser.
        int leftfreq = (int) leftWaveValue;
        osc.setFreq(leftfreq);
        AppPref.setLeftWaveValue(MainActivity.this, leftWaveValue);
        sbLeftWave.setProgress((int) leftWaveValue);
    }

    // Set Right Wave Frequency
    public void setFreqRight() {
        // Same truncation and storage for the right side and osc1.
        int rightfreq = (int) rightWaveValue;
        osc1.setFreq(rightfreq);
        AppPref.setRightWaveValue(MainActivity.this, rightWaveValue);
        sbRightWave.setProgress((int) rightWaveValue);
    }

    //Pause And Reset Audio File
    private void pauseAudio() {
        // The player is released even when pause throws, and a player for the stored bundled
        // track takes its place, so the volume bar and the music dialog act on a live player
        // until the next Play creates a new one.
        osc.pause();
        // Pausing both oscillators comes first, so the tones stop even if the music player throws.
        osc1.pause();
        try {
            if (mediaPlayer != null) {
                mediaPlayer.pause();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (mediaPlayer != null) {
                mediaPlayer.release();
                mediaPlayer = MediaPlayer.create(MainActivity.this, AppConstants.getMusic(AppPref.getMusicName(MainActivity.this)));
            }
        }

        // Restoring the Play button here covers every caller: the Pause button, the timer's end
        // and the settings menu.
        llPlay.setVisibility(View.VISIBLE);
        llPause.setVisibility(View.GONE);
    }

    //Set Value of result
    public void setResultValue() {
        // Left 14 and right 10 give 4, and left 10 and right 14 give -4; both show and store 4,
        // and setType classes 4 as theta. Storing both waves here also makes the stored values
        // current before callers compare against them.
        resultValue = leftWaveValue - rightWaveValue;
        txtResult.setText(AppConstants.decimalFormat.format(Math.abs(resultValue)));
        AppPref.setLeftWaveValue(MainActivity.this, leftWaveValue);
        AppPref.setRightWaveValue(MainActivity.this, rightWaveValue);
        AppPref.setResultValue(MainActivity.this, Math.abs(resultValue));

        setSave();
        setType();
    }

    //Set Result type
    private void setType() {
        // The bands are checked in order on the absolute difference, and the first match wins.
        // 0.495 falls in the first band (below 0.5), 3 is delta, 10 is alpha, 40 is gamma, and
        // anything above 42 is undefined.
        if (Math.abs(resultValue) >= 0f && Math.abs(resultValue) < 0.5) {
            txtType.setText(getResources().getString(R.string.infra_low));
        } else if (Math.abs(resultValue) > 0.49f && Math.abs(resultValue) <= 3f) {
            txtType.setText(getResources().getString(R.string.delta));
        } else if (Math.abs(resultValue) > 3f && Math.abs(resultValue) <= 8f) {
            txtType.setText(getResources().getString(R.string.theta));
        } else if (Math.abs(resultValue) > 8f && Math.abs(resultValue) <= 12f) {
            txtType.setText(getResources().getString(R.string.alpha));
        } else if (Math.abs(resultValue) > 12f && Math.abs(resultValue) <= 38f) {
            txtType.setText(getResources().getString(R.string.beta));
        } else if (Math.abs(resultValue) > 38f && Math.abs(resultValue) <= 42f) {
            txtType.setText(getResources().getString(R.string.gamma));
        } else {
            txtType.setText(getResources().getString(R.string.undefined));
        }
    }

    // Open dialog for enter side wave value in which side click
    public void openDialog() {
        // The entry field starts from the label text, so it shows the formatted value rather than
        // the raw float.
        final Dialog dialog = new Dialog(MainActivity.this);
        dialog.setContentView(R.layout.dialog_setvalue);
        dialog.setCancelable(true);

        Window window = dialog.getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.BOTTOM);
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
        dialog.show();

        TextView txtWave = dialog.findViewById(R.id.txtWave);
        TextView txtTitle = dialog.findViewById(R.id.txtTitle);
        Button btnCancel = dialog.findViewById(R.id.btnCancel);
        Button btnSave = dialog.findViewById(R.id.btnSave);
        final EditText etValue = dialog.findViewById(R.id.etValue);

        if (isLeftWave) {
            txtTitle.setText(getResources().getString(R.string.set_left_wave_hz));
            txtWave.setText(getResources().getString(R.string.left_wave));
            etValue.setText(txtLeftWave.getText().toString());

            btnSave.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Blank input and a lone dot are rejected before parsing. Accepted values must
                    // be above 0 and at most the stored range, so with a range of 20, 12.5 is
                    // taken while 25 or 0 bring up the toast.
                    if (!etValue.getText().toString().trim().isEmpty() && !etValue.getText().toString().trim().equalsIgnoreCase(".")) {
                        if (Float.parseFloat(etValue.getText().toString()) > 0 && Float.parseFloat(etValue.getText().toString()) <= AppPref.getRange(MainActivity.this)) {
                            leftWaveValue = Float.parseFloat(etValue.getText().toString());
                            // The stored value is compared before setResultValue, which stores the
                            // new left value. After that call the two would always be equal and
                            // the changed flag would never be set here.
                            if (AppPref.getLeftWaveValue(MainActivity.this) != leftWaveValue) {
                                AppPref.setValueChange(MainActivity.this, true);
                            }
                            txtLeftWave.setText(AppConstants.decimalFormat.format(leftWaveValue));
                            setResultValue();
                            sbLeftWave.setProgress((int) leftWaveValue);
                            setFreqLeft();
                            dialog.cancel();
                        } else {
                            Toast.makeText(MainActivity.this, "Use value between 1 to " + AppPref.getRange(MainActivity.this), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(MainActivity.this, "Please enter some value", Toast.LENGTH_SHORT).show();
                    }
                    // setSave runs even after invalid input, so the label reflects the flag after
                    // every tap on Save.
                    setSave();
                }
            });

        } else {
            txtTitle.setText(getResources().getString(R.string.set_right_wave_hz));
            txtWave.setText(getResources().getString(R.string.right_wave));
            etValue.setText(txtRightWave.getText().toString());
            btnSave.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (!etValue.getText().toString().trim().isEmpty() && !etValue.getText().toString().trim().equalsIgnoreCase(".")) {
                        if (Float.parseFloat(etValue.getText().toString()) > 0 && Float.parseFloat(etValue.getText().toString()) <= AppPref.getRange(MainActivity.this)) {
                            rightWaveValue = Float.parseFloat(etValue.getText().toString());
                            txtRightWave.setText(AppConstants.decimalFormat.format(rightWaveValue));
                            // Same order as the left side: the stored right value is compared
                            // before setResultValue overwrites it.
                            if (AppPref.getRightWaveValue(MainActivity.this) != rightWaveValue) {
                                AppPref.setValueChange(MainActivity.this, true);
                            }
                            setResultValue();
                            sbRightWave.setProgress((int) rightWaveValue);
                            setFreqRight();
                            dialog.cancel();
                        } else {
                            Toast.makeText(MainActivity.this, "Use value between 1 to " + AppPref.getRange(MainActivity.this), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(MainActivity.this, "Please enter valid value", Toast.LENGTH_SHORT).show();
                    }
                    setSave();
                }
            });
        }

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
    }

    // Open dialog to save custom preset
    private void openSavePresetDialog() {
        // The dialog's labels show the current result, type and both waves. The saved preset reads
        // its numbers back from these labels, so it stores the formatted values rather than the
        // raw floats.
        final PresetModel presetModel = new PresetModel();
        final Dialog dialog = new Dialog(MainActivity.this);
        dialog.setContentView(R.layout.dialog_save_preset);
        dialog.setCancelable(true);

        Window window = dialog.getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.BOTTOM);
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
        dialog.show();

        final EditText etPresetName = dialog.findViewById(R.id.etPresetName);
        final TextView txtResult = dialog.findViewById(R.id.txtResult);
        final TextView txtTypes = dialog.findViewById(R.id.txtType);
        final TextView txtLeftWaveValue = dialog.findViewById(R.id.txtLeftWaveValue);
        final TextView txtRightWaveValue = dialog.findViewById(R.id.txtRightWaveValue);
        Button btnCancel = dialog.findViewById(R.id.btnCancel);
        Button btnSave = dialog.findViewById(R.id.btnSave);

        txtResult.setText(AppConstants.decimalFormat.format(Math.abs(resultValue)));
        txtTypes.setText(String.format("%s", txtType.getText().toString()));
        txtLeftWaveValue.setText(AppConstants.decimalFormat.format(leftWaveValue));
        txtRightWaveValue.setText(AppConstants.decimalFormat.format(rightWaveValue));

        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A blank name falls back to the my_preset string. The name is taken from txtSave,
                // so the main label shows it at once, even before the insert.
                if (etPresetName.getText().toString().trim().isEmpty()) {
                    txtSave.setText(getResources().getString(R.string.my_preset));
                    txtSave.setTextColor(getResources().getColor(R.color.colorWhite));
                } else {
                    txtSave.setText(etPresetName.getText().toString());
                    txtSave.setTextColor(getResources().getColor(R.color.colorWhite));
                }
                // Each save gets a random UUID, so saving the same values twice creates two rows.
                presetModel.setPs_id(UUID.randomUUID().toString());
                presetModel.setPs_name(txtSave.getText().toString());
                presetModel.setLeft_wave(Float.parseFloat(txtLeftWaveValue.getText().toString()));
                presetModel.setRight_wave(Float.parseFloat(txtRightWaveValue.getText().toString()));
                presetModel.setResult(Float.parseFloat(txtResult.getText().toString()));
                presetModel.setType(txtTypes.getText().toString());

                // When addPreset returns -1, the dialog stays open and the changed flag stays set.
                // On success the flag clears and the name is stored, so setSave shows it on later
                // launches.
                if (dbHelper.addPreset(presetModel) != -1) {
                    AppPref.setValueChange(MainActivity.this, false);
                    AppPref.setPresetName(MainActivity.this, presetModel.getPs_name());
                    dialog.cancel();
                }
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });

    }

    // Create Menu Option
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.main_menu, menu);
        return true;
    }

    // Set menu Click
    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {

        switch (item.getItemId()) {
            case R.id.setting:
                openSettingDialog();
                // The settings dialog opens first. A countdown that Play has started is then
                // cancelled and the audio paused, so new timer settings apply at the next Play.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                    pauseAudio();
                }
                break;
            //Show Contraction Guide Activity
            case R.id.help:
                Intent in = new Intent(this, ContractionGuide.class);
                in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(in);
                break;
            //Show rate us Dialog
            case R.id.rateus:
                showDialog();
                break;
            //Show Share App Dialog
            case R.id.share:
                shareApp();
                break;
            //Show Terms of service
            case R.id.termsofService:
                // Both links come from DisclosureActivity constants and open through uriparse.
                uriparse(DisclosureActivity.strTermsUri);
                break;
            //Show Privacy Policy
            case R.id.privarcypolicy:
                uriparse(DisclosureActivity.strPrivacyUri);
                break;
            default:
                break;
        }

        // The superclass result is returned for every item, including the ones handled here.
        return super.onOptionsItemSelected(item);
    }

    // Open dialog to set Time, Range, Lock Gain option
    private void openSettingDialog() {

        // Stored time and range fill the fields unless they are 0; the switch starts from the
        // stored lock setting.
        final Dialog dialog = new Dialog(MainActivity.this);
        dialog.setContentView(R.layout.dialog_setting);
        dialog.setCancelable(true);

        Window window = dialog.getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.BOTTOM);
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
        dialog.show();

        final EditText etTime = dialog.findViewById(R.id.etTime);
        final EditText etRange = dialog.findViewById(R.id.etRange);
        SwitchCompat swGain = dialog.findViewById(R.id.swGain);
        Button btnCancel = dialog.findViewById(R.id.btnCancel);
        Button btnSave = dialog.findViewById(R.id.btnSave);
        // A one-element array lets the inner listener change the flag. It is read only when Save
        // is pressed, so Cancel discards a toggle.
        final boolean[] isLockGain = new boolean[1];

        if (AppPref.getTimeInMinutes(MainActivity.this) != 0) {
            etTime.setText(String.valueOf(AppPref.getTimeInMinutes(MainActivity.this)));
        }
        if (AppPref.getRange(MainActivity.this) != 0) {
            etRange.setText(String.valueOf(AppPref.getRange(MainActivity.this)));
        }

        if (AppPref.isLockGain(MainActivity.this)) {
            swGain.setChecked(true);
            isLockGain[0] = true;
        }

        swGain.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    isLockGain[0] = true;
                } else {
                    isLockGain[0] = false;
                }
            }
        });

        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in order and stop at the first failure: time must be 1 to 240
                // minutes and range 1 to 999 Hz. An out-of-bounds value is replaced with the min
                // or max resource string, and nothing is saved until Save is tapped again.
                if (etTime.getText().toString().trim().isEmpty()) {
                    Toast.makeText(MainActivity.this, "Enter some value", Toast.LENGTH_SHORT).show();
                } else if (Integer.parseInt(etTime.getText().toString()) < 1) {
                    Toast.makeText(MainActivity.this, "Timer is min 1 minute", Toast.LENGTH_SHORT).show();
                    etTime.setText(getResources().getString(R.string.min_time));
                } else if (Integer.parseInt(etTime.getText().toString()) > 240) {
                    Toast.makeText(MainActivity.this, "Timer is max 240 minute", Toast.LENGTH_SHORT).show();
                    etTime.setText(getResources().getString(R.string.max_time));
                } else if (etRange.getText().toString().trim().isEmpty()) {
                    Toast.makeText(MainActivity.this, "Enter some value", Toast.LENGTH_SHORT).show();
                } else if (Integer.parseInt(etRange.getText().toString()) < 1) {
                    Toast.makeText(MainActivity.this, "Set rang min is 1 Hz", Toast.LENGTH_SHORT).show();
                    etRange.setText(getResources().getString(R.string.min_range));
                } else if (Integer.parseInt(etRange.getText().toString()) > 999) {
                    Toast.makeText(MainActivity.this, "Set rang max is 999 Hz", Toast.LENGTH_SHORT).show();
                    etRange.setText(getResources().getString(R.string.max_range));
                } else {

                    AppPref.setTimeInMinutes(MainActivity.this, Integer.parseInt(etTime.getText().toString()));
                    AppPref.setRange(MainActivity.this, Integer.parseInt(etRange.getText().toString()));
                    AppPref.setLockGain(MainActivity.this, isLockGain[0]);

                    // Turning the lock on sets both sides to the larger stored gain, so left 30
                    // and right 50 become 50 and 50. Setting the bars' progress fires their
                    // listeners, which also update the oscillators through setGain.
                    if (isLockGain[0]) {
                        int LGain = AppPref.getLeftGainValue(MainActivity.this);
                        int RGain = AppPref.getRightGainValue(MainActivity.this);

                        if (LGain > RGain) {
                            AppPref.setLeftGainValue(MainActivity.this, LGain);
                            AppPref.setRightGainValue(MainActivity.this, LGain);

                            sbLeftGain.setProgress(LGain);
                            sbRightGain.setProgress(LGain);
                        } else {
                            AppPref.setLeftGainValue(MainActivity.this, RGain);
                            AppPref.setRightGainValue(MainActivity.this, RGain);

                            sbRightGain.setProgress(RGain);
                            sbLeftGain.setProgress(RGain);
                        }
                    }
                    // setMaxRange applies the new range to both wave bars, and setTime recomputes
                    // endTime and the label from the new minutes.
                    setMaxRange();
                    setTime();
                    dialog.cancel();
                }
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
    }

    // Set gain for each side
    public void setGain() {
        // Both gain listeners call this, so each change reaches both oscillators and storage at
        // once, including the side that did not move.
        osc.setVolume(leftGain);
        AppPref.setLeftGainValue(MainActivity.this, leftGain);
        osc1.setVolume(rightGain);
        AppPref.setRightGainValue(MainActivity.this, rightGain);
    }

    //    After go to Preset Activity and select a Preset
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only PRESET results that carry a "Preset" extra are applied; a return without data
        // changes nothing.
        if (data != null && requestCode == AppConstants.PRESET) {
            if (data.getExtras() != null && data.getExtras().get("Preset") != null) {
                PresetModel presetModel = (PresetModel) data.getExtras().get("Preset");
                if (presetModel != null) {
                    // The values come from the preset, and then setFreqLeft and setFreqRight
                    // retune the oscillators and store the waves. setType runs last, so the
                    // preset's type text is replaced by the band computed from its result.
                    leftWaveValue = presetModel.getLeft_wave();
                    rightWaveValue = presetModel.getRight_wave();
                    resultValue = presetModel.getResult();
                    AppPref.setPresetName(MainActivity.this, presetModel.getPs_name());
                    AppPref.setLeftWaveValue(MainActivity.this, leftWaveValue);
                    AppPref.setRightWaveValue(MainActivity.this, rightWaveValue);
                    AppPref.setResultValue(MainActivity.this, resultValue);
                    AppPref.setValueChange(MainActivity.this, false);

                    txtLeftWave.setText(AppConstants.decimalFormat.format(leftWaveValue));
                    txtRightWave.setText(AppConstants.decimalFormat.format(rightWaveValue));
                    txtResult.setText(AppConstants.decimalFormat.format(resultValue));
                    txtType.setText(presetModel.getType());
                    if (!AppPref.isValueChange(MainActivity.this)) {
                        txtSave.setText(presetModel.getPs_name());
                        txtSave.setTextColor(getResources().getColor(R.color.colorWhite));
                    }

                    sbLeftWave.setProgress((int) leftWaveValue);
                    sbRightWave.setProgress((int) rightWaveValue);
                    setFreqLeft();
                    setFreqRight();
                    setType();
                }
            }
        }
        if (requestCode == AppConstants.AUDIO_FILE) {
            if (data != null) {
                // A picked file replaces uriSound, and its string form is stored so that init can
                // restore it on the next launch.
                uriSound = data.getData();
                if (uriSound != null) {
                    audioFileName = uriSound.getLastPathSegment();
                    // The read grant is kept, so the stored URI still opens after a restart.
                    getContentResolver().takePersistableUriPermission(uriSound, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                }
                AppPref.setURI(MainActivity.this, String.valueOf(uriSound));
            } else {
                // With no data and no earlier file, the selection returns to the row at the
                // adapter's reported position and the last row, the phone entry, is unmarked, so
                // the stored name names a bundled track again.
                if (uriSound == null) {
                    int position = musicAdapter.getPos();
                    AppPref.setMusicName(MainActivity.this, musicModelList.get(position).getMusicNme());
                    musicModelList.get(position).setSelected(true);
                    musicModelList.get(musicModelList.size() - 1).setSelected(false);
                    musicAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    // Stop Audio if user is not in activity
    @Override
    protected void onPause() {
        super.onPause();

        // Leaving the screen cancels the countdown, stops both oscillators and pauses the music.
        // Play shows again, and a later Play starts a fresh timer from endTime.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        osc.stop();
        osc1.stop();

        //Stop Audio
        try {
            if (mediaPlayer.isPlaying() && mediaPlayer != null) {
                mediaPlayer.pause();
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        llPlay.setVisibility(View.VISIBLE);
        llPause.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The music player holds native resources until it is released.
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {

        // Only a permanent denial leads to the settings screen; an ordinary denial leaves the
        // picker closed until the next attempt.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this).build().show();
        }

    }


    /*Share application*/
    public void shareApp() {
        try {

            // Shares plain text through the system chooser with playStoreUrl appended; any failure
            // is only logged and nothing is shown.
            Intent intent = new Intent(android.content.Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_SUBJECT, "Focus: Brain Waves & Binaural Beats");
            String appLink = "Focus: Brain Waves & Binaural Beats\n" +
                    "- Best way to relaxing your brain waves and helpful for deep sleep relaxation\n" +
                    "- Select HD relaxing meditation music\n" +
                    "- Create & Manage brain beats \n" +
                    "- Set timer, HZ range and lock gain\n" +
                    "- Select HD relaxing meditation music\n\n\n";
            intent.putExtra(Intent.EXTRA_TEXT, appLink + playStoreUrl);
            startActivity(Intent.createChooser(intent, "Share via"));

        } catch (Exception e) {
            Log.d("", e.toString());
        }
    }

    /*Rate Us Dialog*/
    private void showDialog() {

        // The "shownever" flag lives in its own preferences file and is set only when feedback is
        // submitted through the form. After that, this method shows only a toast.
        final SharedPreferences sharedpreferences = getApplicationContext().getSharedPreferences("com.belraren.brainwaves", Context.MODE_PRIVATE);

        RatingDialog ratingDialog = new RatingDialog.Builder(this)
                .session(1)
                .title("How was your experience  with us?")
                .threshold(4)
                .icon(getResources().getDrawable(R.mipmap.ic_launcher_round))
                .titleTextColor(R.color.colorAccent)
                .negativeButtonText("Never")
                .positiveButtonTextColor(R.color.colorAccent)
                .negativeButtonTextColor(R.color.colorAccent)
                .formTitle("Submit Feedback")
                .formHint("Tell us where we can improve")
                .formSubmitText("Submit")
                .formCancelText("Cancel")
                .ratingBarColor(R.color.ratingBarColor)
                .ratingBarBackgroundColor(R.color.ratingBarBackgroundColor)
                .playstoreUrl(playStoreUrl)
                .onRatingBarFormSumbit(new RatingDialog.Builder.RatingDialogFormListener() {
                    @Override
                    public void onFormSubmitted(String feedback) {
                        EmailUs(feedback);
                        SharedPreferences.Editor editor = sharedpreferences.edit();
                        editor.putBoolean("shownever", true);
                        editor.commit();
                    }
                }).build();

        if (sharedpreferences.getBoolean("shownever", false)) {
            Toast.makeText(this, "Already Submitted", Toast.LENGTH_SHORT).show();
        } else {
            ratingDialog.show();

        }
    }

    public void EmailUs(String feedback) {
        try {
            // Appends the device maker, model and Android release to the feedback and opens a mail
            // app through a mailto ACTION_VIEW; failures are only logged.
            String modelname = Build.MODEL;
            String manufacture = Build.MANUFACTURER;

            final Intent emailIntent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("mailto:support@mail.example"));
            emailIntent.putExtra(Intent.EXTRA_SUBJECT,
                    "Your Suggestion - Focus: Brain Waves & Binaural Beats" + "(" + getPackageName() + ")");
            emailIntent.putExtra(Intent.EXTRA_TEXT, feedback + "\n\n" + "Device Manufacturer : " +
                    manufacture + "\n" + "Device Model : " + modelname + "\n" + "Android Version : " + Build.VERSION.RELEASE);
            startActivityForResult(emailIntent, 9);
        } catch (Exception e) {
            Log.d("", e.toString());
        }
    }

    /*Goto Terms of Service and Privacy Policy*/
    public void uriparse(String strUrl) {
        Uri i = Uri.parse(strUrl);
        Intent intent = new Intent(Intent.ACTION_VIEW, i);
        // These flags open the page in a separate task that is not kept in history.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                Intent.FLAG_ACTIVITY_NO_HISTORY |
                Intent.FLAG_ACTIVITY_MULTIPLE_TASK);

        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // If nothing can handle the first link, the privacy policy link is tried instead; when
            // nothing handles that either, the menu item does nothing.
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(DisclosureActivity.strPrivacyUri)));
            } catch (ActivityNotFoundException e1) {
                Log.d("", e1.toString());
            }
        }
    }

    @Override
    public void onBackPressed() {

        // The first back press shows the rating dialog and marks it as shown instead of leaving;
        // every later back press leaves normally.
        if (!AppPref.IsRateUs(MainActivity.this)) {
            AppPref.setRateUs(MainActivity.this, true);
            showDialog();
        } else {
            super.onBackPressed();
        }
    }

}
