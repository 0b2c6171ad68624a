/*
 * Shows suggestion strings in a RecyclerView, colored with the current theme's suggestion text
 * color, and passes a matching object to a listener when a row is tapped. Row text comes from
 * listSuggestion, while the tap payload comes from listObject at the same index, so
 * setSuggestionsList must supply both lists aligned. The color is read once at construction and
 * again by updateSuggestionColor, which rebinds every row.
 */
package com.velvazo.keyboard.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.velvazo.keyboard.R;
import com.velvazo.keyboard.listener.OnCustomSuggestionListener;
import com.velvazo.keyboard.utils.Constants;
import com.velvazo.keyboard.utils.PreferenceUtils;

import java.util.ArrayList;
import java.util.List;

public class CustomSuggestionAdapter extends RecyclerView.Adapter<CustomSuggestionAdapter.CustomViewHolder> {

    private ArrayList<String> listSuggestion;
    /**
     * Payload list kept index-aligned with listSuggestion; it starts empty, so a tap before
     * setSuggestionsList fails inside the click handler and is ignored.
     */
    private List<Object> listObject;
    private final OnCustomSuggestionListener suggestionListener;
    private final Context mContext;
    /**
     * White is the starting value and is also the default passed to GetThemeDataNew.
     */
    private int textColor = Color.WHITE;

    public CustomSuggestionAdapter(Context mContext, ArrayList<String> listSuggestion, OnCustomSuggestionListener suggestionListener) {
        this.listSuggestion = listSuggestion;
        listObject = new ArrayList<>();
        this.suggestionListener = suggestionListener;
        this.mContext=mContext;
        textColor = (int) Constants.GetThemeDataNew(mContext, PreferenceUtils.getInstance(mContext).getCurrentTheme(Constants.SELECTED_THEME), Constants.THEME_DATA.SUGGESTION_TEXT_COLOR,null,null,Color.WHITE,-1,null);
    }

    @NonNull
    @Override
    public CustomViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_suggestion, null);
        return new CustomViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull CustomViewHolder holder, final int position) {
        try {
            String item = listSuggestion.get(position);
            holder.textSuggestion.setText(item);

            holder.textSuggestion.setTextColor(textColor);

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Uses the position captured at bind time; if listObject has no entry
                        // there, the exception is swallowed and the tap does nothing.
                        suggestionListener.onSelectSuggestion(listObject.get(position));
                    } catch (Exception ignored) {
                    }
                }
            });
        } catch (Exception ignored) {
        }
    }

    /**
     * Re-reads the selected theme's color and rebinds all rows so existing items repaint; call
     * after the theme changes.
     */
    public void updateSuggestionColor() {
        String currentTheme = PreferenceUtils.getInstance(mContext).getCurrentTheme(Constants.SELECTED_THEME);
        textColor = (int) Constants.GetThemeDataNew(mContext, currentTheme, Constants.THEME_DATA.SUGGESTION_TEXT_COLOR,null,null,Color.WHITE,-1,null);
        notifyDataSetChanged();
    }

    public void clearData() {
        // Clears the given list object in place and leaves listObject untouched, so the item count
        // drops to zero.
        listSuggestion.clear();
        notifyDataSetChanged();
    }

    public void setSuggestionsList(ArrayList<String> listSuggestion, List<Object> listObject) {
        // Both lists are held by reference; text at index i and payload at index i must describe
        // the same suggestion.
        this.listSuggestion = listSuggestion;
        this.listObject = listObject;

        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null text list counts as zero rows.
        return listSuggestion == null ? 0 : listSuggestion.size();
    }


    class CustomViewHolder extends RecyclerView.ViewHolder {
        public TextView textSuggestion;

        public CustomViewHolder(@NonNull View itemView) {
            super(itemView);
            try {
                textSuggestion = itemView.findViewById(R.id.text_suggestion);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void setSuggestionsList(ArrayList<Object> listObjects) {
    }
}
