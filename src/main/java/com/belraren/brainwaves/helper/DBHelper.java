/*
 * Stores presets in a single SQLite table in BrainWaves.db, with one row per preset keyed by
 * ps_id. addPreset inserts a row, getPreset reads every row ordered by type into new PresetModel
 * objects, and deletePreset removes a row by id. Each call opens the database with
 * getWritableDatabase, which also runs onCreate the first time the file is created. A version
 * change drops the table and builds it again empty.
 */
package com.belraren.brainwaves.helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.belraren.brainwaves.model.PresetModel;

import java.util.ArrayList;

public class DBHelper extends SQLiteOpenHelper {

    public static final String DB_NAME = "BrainWaves.db";
    private static final int DB_VERSION = 1;

    private static final String PRESET_TABLE = "preset_mast";
    private static final String PS_ID = "ps_id";
    private static final String PS_NAME = "ps_name";
    private static final String LEFT_WAVE = "left_wave";
    private static final String RIGHT_WAVE = "right_wave";
    private static final String RESULT = "result";
    private static final String TYPE = "type";
    private static final String IS_CUSTOM = "isCustom";
    private static final String IS_DELETE = "isDelete";

    /**
     * Under SQLite's type rules the declared type "String" gives ps_id NUMERIC affinity, so an id
     * such as "12" is stored as the number 12; as the primary key it rejects duplicates.
     */
    private static String CREATE_PRESET = "CREATE TABLE " + PRESET_TABLE + "(" +
            PS_ID + " String PRIMARY KEY," + PS_NAME + " TEXT, " + LEFT_WAVE + " REAL, " + RIGHT_WAVE + " REAL, "
            + RESULT + " REAL, " + TYPE + " TEXT)";


    public DBHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL(CREATE_PRESET);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {
        // Any rise in DB_VERSION discards every stored preset, including ones the user made.
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + PRESET_TABLE);
        onCreate(sqLiteDatabase);
    }

    public long addPreset(PresetModel presetModel) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();

        values.put(PS_ID, presetModel.getPs_id());
        values.put(PS_NAME, presetModel.getPs_name());
        values.put(LEFT_WAVE, presetModel.getLeft_wave());
        values.put(RIGHT_WAVE, presetModel.getRight_wave());
        values.put(RESULT, presetModel.getResult());
        values.put(TYPE, presetModel.getType());

        // The result is the new row id, or -1 when the insert fails, for example on a ps_id that
        // is already stored.
        return db.insert(PRESET_TABLE, null, values);
    }

    public ArrayList<PresetModel> getPreset() {

        SQLiteDatabase db = this.getWritableDatabase();
        ArrayList<PresetModel> presetModelList = new ArrayList<>();
        // Rows are sorted by the type text; rows with the same type come back in no fixed order.
        String selectQuery = "SELECT * FROM " + PRESET_TABLE + " ORDER BY " + TYPE;
        Cursor c = db.rawQuery(selectQuery, null);

        // An empty table yields an empty list, not null.
        if (c.moveToFirst()) {
            do {
                PresetModel presetModel = new PresetModel();

                presetModel.setPs_id(c.getString(c.getColumnIndex(PS_ID)));
                presetModel.setPs_name(c.getString(c.getColumnIndex(PS_NAME)));
                presetModel.setLeft_wave(c.getFloat(c.getColumnIndex(LEFT_WAVE)));
                presetModel.setRight_wave(c.getFloat(c.getColumnIndex(RIGHT_WAVE)));
                presetModel.setResult(c.getFloat(c.getColumnIndex(RESULT)));
                presetModel.setType(c.getString(c.getColumnIndex(TYPE)));

                presetModelList.add(presetModel);
            } while (c.moveToNext());
        }
        c.close();
        return presetModelList;
    }

    public int deletePreset(String id) {
        SQLiteDatabase db = this.getWritableDatabase();
        // The result is the number of rows deleted, 0 when no row has that id.
        return db.delete(PRESET_TABLE, PS_ID + "=?", new String[]{String.valueOf(id)});
    }
}
