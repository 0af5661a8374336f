/*
 * Shows the presets stored in the SQLite table, lets the user pick one to hand back to the calling
 * screen, delete presets one at a time, and restore the default set. init loads the rows through
 * DBHelper, shows the restore row only when none exist, and wires the PresetAdapter callbacks to
 * the same list it passed to the adapter. clickRestore inserts the defaults from
 * AppConstants.addDefaultData, reloads from the database, and hands the fresh list to the adapter,
 * so the activity field and the adapter keep pointing at one list object.
 */
package com.belraren.brainwaves.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belraren.brainwaves.R;
import com.belraren.brainwaves.adapter.PresetAdapter;
import com.belraren.brainwaves.helper.DBHelper;
import com.belraren.brainwaves.model.PresetModel;
import com.belraren.brainwaves.utils.AppConstants;

import java.util.ArrayList;

public class PresetsActivity extends AppCompatActivity {

    LinearLayout llRestore;
    RecyclerView rvPresets;
    PresetAdapter presetAdapter;
    ArrayList<PresetModel> presetModelList;
    DBHelper dbHelper;
    PresetModel presetModel;
    Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_presets);

        setToolbar();
        init();
    }

    public void init() {
        presetModel = new PresetModel();
        dbHelper = new DBHelper(PresetsActivity.this);
        presetModelList = new ArrayList<>();

        llRestore = findViewById(R.id.llRestore);
        rvPresets = findViewById(R.id.rvPresets);

        presetModelList = dbHelper.getPreset();
        if (presetModelList.size() == 0) {
            llRestore.setVisibility(View.VISIBLE);
        } else {
            llRestore.setVisibility(View.GONE);
        }

        // Both callbacks index presetModelList, so it must stay the same list the adapter displays
        // or positions would point at different presets.
        presetAdapter = new PresetAdapter(PresetsActivity.this, presetModelList, new PresetAdapter.ItemClickListener() {
            @Override
            public void onClick(View v, int position) {
                presetModel = presetModelList.get(position);
                Intent intent = new Intent();
                // The chosen preset travels back under the key "Preset" and the result code is
                // AppConstants.PRESET, so the caller has to test for that code rather than
                // RESULT_OK.
                intent.putExtra("Preset", presetModel);
                setResult(AppConstants.PRESET, intent);
                finish();
            }

            @Override
            public void deleteItem(int position) {
                long status = dbHelper.deletePreset(presetModelList.get(position).getPs_id());
                if (status != -1) {
                    // The database row is removed before the in-memory entry, so a failed delete
                    // leaves the list unchanged.
                    presetModelList.remove(presetModelList.get(position));
                    presetAdapter.notifyDataSetChanged();
                    // The restore row shows once the last preset is gone.
                    if (presetModelList.isEmpty()) {
                        llRestore.setVisibility(View.VISIBLE);
                        // This re-attaches the same restore listener; the listener set earlier by
                        // init already covers the row.
                        clickRestore();
                    }
                }
            }
        });
        rvPresets.setLayoutManager(new LinearLayoutManager(PresetsActivity.this));
        rvPresets.setAdapter(presetAdapter);
        // The listener is attached even while the row is hidden, so it is ready once the row
        // becomes visible.
        clickRestore();
    }

    public void clickRestore() {
        llRestore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<PresetModel> presetList = AppConstants.addDefaultData();

                for (int i = 0; i < presetList.size(); i++) {
                    // ps_id is the primary key, so a default whose id is already stored makes
                    // insert return -1, which is ignored here and leaves the old row in place.
                    dbHelper.addPreset(presetList.get(i));
                }
                presetModelList = dbHelper.getPreset();
                // The adapter gets the newly loaded list, and the field above was reassigned to
                // it, keeping click positions and displayed rows in step.
                presetAdapter.setPresetModelList(presetModelList);
                presetAdapter.notifyDataSetChanged();

                llRestore.setVisibility(View.GONE);
            }
        });
    }

    private void setToolbar() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setTitle(getResources().getString(R.string.presets));

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Going back this way finishes without setResult, so the caller receives
                // RESULT_CANCELED and no preset.
                onBackPressed();
            }
        });
    }
}
