/*
 * Shows a list of music names as radio-style rows and keeps a single choice by flipping the
 * isSelected flags in the caller's list objects. A tap clears the first entry already selected,
 * marks the tapped one, saves its name through AppPref, clears the saved URI unless the entry is
 * "Choose from phone", redraws every row and then notifies the SingleCheck listener. pos records
 * the index of the entry that was selected before the last tap, unless that entry was "Choose from
 * phone"; callers read it through getPos. Example: with A selected and B tapped, A is cleared, pos
 * becomes 0, B is selected, the saved name is B and the URI is emptied.
 */
package com.belraren.brainwaves.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belraren.brainwaves.R;
import com.belraren.brainwaves.model.MusicModel;
import com.belraren.brainwaves.utils.AppPref;

import java.util.ArrayList;

public class MusicAdapter extends RecyclerView.Adapter<MusicAdapter.ViewHolder> {

    Context context;
    ArrayList<MusicModel> musicModelList;
    /**
     * Stays 0 until a tap finds a previous selection other than "Choose from phone".
     */
    int pos;
    private SingleCheck singleCheck;

    public MusicAdapter(Context context, ArrayList<MusicModel> musicModelList, SingleCheck singleCheck) {
        this.context = context;
        this.musicModelList = musicModelList;
        this.singleCheck = singleCheck;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_music, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
        viewHolder.txtMusicName.setText(musicModelList.get(i).getMusicNme());

        // The icon is taken only from the model flag, so flags changed elsewhere appear after
        // selectedItem or another notify.
        if (musicModelList.get(i).isSelected()) {
            viewHolder.ivSelect.setImageDrawable(context.getResources().getDrawable(R.drawable.radio_on));
        } else {
            viewHolder.ivSelect.setImageDrawable(context.getResources().getDrawable(R.drawable.radio_off));
        }
    }

    @Override
    public int getItemCount() {
        return musicModelList.size();
    }

    public int getPos() {
        return pos;
    }

    /**
     * Redraws every row so that selection flags changed outside the adapter become visible.
     */
    public void selectedItem() {
        notifyDataSetChanged();
    }

    public interface SingleCheck {
        void onClick(View v, int position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView txtMusicName;
        ImageView ivSelect;

        public ViewHolder(@NonNull View view) {
            super(view);
            txtMusicName = view.findViewById(R.id.txtMusicName);
            ivSelect = view.findViewById(R.id.ivSelect);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Clear the previously selected entry before selecting the clicked one
                    for (int i = 0; i < musicModelList.size(); i++) {
                        // The loop stops at the first selected entry, so it assumes no more than
                        // one flag is set.
                        if (musicModelList.get(i).isSelected()) {
                            musicModelList.get(i).setSelected(false);

                            // The previous entry's name is written here and then replaced by the
                            // tapped entry's name below.
                            AppPref.setMusicName(context, musicModelList.get(i).getMusicNme());
                            if (!musicModelList.get(i).getMusicNme().equals("Choose from phone")) {
                                pos = i;
                            } else {
                                // Leaving the phone entry drops the URI stored for it.
                                AppPref.setURI(context, "");
                            }
                            break;
                        }
                    }

                    musicModelList.get(getAdapterPosition()).setSelected(true);
                    AppPref.setMusicName(context, musicModelList.get(getAdapterPosition()).getMusicNme());
                    // Tapping any named track empties the URI; tapping "Choose from phone" keeps
                    // whatever URI is already stored.
                    if (!musicModelList.get(getAdapterPosition()).getMusicNme().equals("Choose from phone")) {
                        AppPref.setURI(context, "");
                    }
                    notifyDataSetChanged();

                    // The listener runs after the flags and preferences are updated, so it sees
                    // the new choice.
                    singleCheck.onClick(v, getAdapterPosition());
                }
            });
        }
    }
}
