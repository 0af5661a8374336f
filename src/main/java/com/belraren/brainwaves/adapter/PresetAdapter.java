/*
 * Binds each PresetModel to a row showing an icon picked by its type, its name, the type with its
 * result frequency, and its left and right wave values. Taps on the value area and on the delete
 * icon are passed on to the ItemClickListener with the row's current adapter position; the adapter
 * never changes its own list. The listener's owner removes entries and calls notifyDataSetChanged,
 * and setPresetModelList swaps in a new list without notifying, so the caller must trigger the
 * refresh.
 */
package com.belraren.brainwaves.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.belraren.brainwaves.R;
import com.belraren.brainwaves.model.PresetModel;
import com.belraren.brainwaves.utils.AppConstants;

import java.util.ArrayList;

public class PresetAdapter extends RecyclerView.Adapter<PresetAdapter.ViewHolder> {

    Context context;
    ArrayList<PresetModel> presetModelList;
    ItemClickListener clickListener;

    public PresetAdapter(Context context, ArrayList<PresetModel> presetModelList, ItemClickListener clickListener) {
        this.context = context;
        this.presetModelList = presetModelList;
        this.clickListener = clickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_presets, viewGroup, false), clickListener);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
        final PresetModel presetModel = presetModelList.get(i);

        // AppConstants.getIcon turns the type into a drawable resource id, and Glide then loads
        // that Drawable into the icon.
        Glide.with(context).load(context.getResources().getDrawable(AppConstants.getIcon(presetModel.getType())))
                .into(viewHolder.ivIcon);
        viewHolder.txtPresetName.setText(presetModel.getPs_name());
        // For type "Alpha" and result 10.0 this shows "Alpha (10.0Hz)".
        viewHolder.txtType.setText(String.format("%s (%sHz)", presetModel.getType(), presetModel.getResult()));
        // The leading space and parentheses give text such as " (200.0)", which follows a label
        // set in the layout.
        viewHolder.txtLeftWave.setText(String.format(" (%s)", presetModel.getLeft_wave()));
        viewHolder.txtRightWave.setText(String.format(" (%s)", presetModel.getRight_wave()));
    }

    @Override
    public int getItemCount() {
        return presetModelList.size();
    }

    /**
     * No notify happens here; callers follow it with notifyDataSetChanged.
     */
    public void setPresetModelList(ArrayList<PresetModel> presetModelList) {
        this.presetModelList = presetModelList;
    }

    public interface ItemClickListener {
        void onClick(View v, int position);
        void deleteItem(int position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView ivIcon, ivDelete;
        TextView txtPresetName, txtType, txtLeftWave, txtRightWave;
        LinearLayout llValue;
        ItemClickListener clickListener;

        public ViewHolder(@NonNull View itemView, final ItemClickListener clickListener) {
            super(itemView);
            this.clickListener = clickListener;

            ivIcon = itemView.findViewById(R.id.ivIcon);
            ivDelete = itemView.findViewById(R.id.ivDelete);
            txtPresetName = itemView.findViewById(R.id.txtPresetName);
            txtType = itemView.findViewById(R.id.txtType);
            txtLeftWave = itemView.findViewById(R.id.txtLeftWave);
            txtRightWave = itemView.findViewById(R.id.txtRightWave);
            llValue = itemView.findViewById(R.id.llValue);

            llValue.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read when the tap happens, so it reflects rows removed since
                    // the holder was bound.
                    clickListener.onClick(v, getAdapterPosition());
                }
            });

            ivDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The holder only reports the position; the listener deletes the row and
                    // updates the list.
                    clickListener.deleteItem(getAdapterPosition());
                }
            });
        }
    }
}
