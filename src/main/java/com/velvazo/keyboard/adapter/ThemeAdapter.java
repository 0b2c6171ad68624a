/*
 * Shows each Theme as a row with its preview and title; tapping a row stores that theme's name
 * under Constants.SELECTED_THEME through PreferenceUtils. RecyclerView inflates a row in
 * onCreateViewHolder, fills it for a position in onBindViewHolder, and takes the range of
 * positions from getItemCount.
 */
package com.velvazo.keyboard.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velvazo.keyboard.R;
import com.velvazo.keyboard.model.Theme;
import com.velvazo.keyboard.utils.Constants;
import com.velvazo.keyboard.utils.PreferenceUtils;

import java.util.ArrayList;

public class ThemeAdapter extends RecyclerView.Adapter<ThemeAdapter.ThemeViewHolder> {
    private final Context mContext;
    private final ArrayList<Theme> themes;

    /**
     * Finds the image and title views once per row, so rebinding a recycled row reuses them.
     */
    public static class ThemeViewHolder extends RecyclerView.ViewHolder {
        public ImageView imagePreview;
        public TextView textTitle;

        public ThemeViewHolder(View itemView) {
            super(itemView);
            imagePreview = itemView.findViewById(R.id.theme_image);
            textTitle = itemView.findViewById(R.id.theme_title);
        }
    }

    public ThemeAdapter(Context mContext, ArrayList<Theme> themes) {
        this.mContext = mContext;
        // The list is kept as it was passed in; binding and getItemCount read it directly.
        this.themes = themes;
    }

    @Override
    public ThemeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; the parent only supplies
        // the layout params.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.theme_item_layout, parent, false);
        return new ThemeViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ThemeViewHolder holder, int position) {
        Theme theme = themes.get(position);
        holder.imagePreview.setImageResource(theme.getDrawable());
        holder.textTitle.setText(theme.getTitle());
        // The keyboard takes the new theme when it next opens on an editor
        holder.itemView.setOnClickListener(view ->
                PreferenceUtils.getInstance(mContext).setValue(Constants.SELECTED_THEME, theme.getName()));
    }

    @Override
    public int getItemCount() {
        return themes.size();
    }
}
