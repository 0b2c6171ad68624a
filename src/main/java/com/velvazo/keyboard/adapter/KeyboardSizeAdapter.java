/*
 * Shows one row per keyboard size option in a RecyclerView, pairing each drawable resource id from
 * the supplied list with the name at the same index in the keyboard_sizes string array. Tapping a
 * row stores a size level from 1 to 5 under the keyboard size preference key, passes the same
 * level to the application object and shows a toast. The list and the string array must match by
 * position.
 */
package com.velvazo.keyboard.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.velvazo.keyboard.MyApplication;
import com.velvazo.keyboard.R;
import com.velvazo.keyboard.utils.Constants;
import com.velvazo.keyboard.utils.PreferenceUtils;

import java.util.ArrayList;

public class KeyboardSizeAdapter extends RecyclerView.Adapter<KeyboardSizeAdapter.MyViewHolder> {
    private final Activity mContext;
    private final MyApplication application;
    /**
     * Holds drawable resource ids, one per row; the name array needs at least as many entries, or
     * binding a row past its end throws ArrayIndexOutOfBoundsException.
     */
    private ArrayList<Integer> mDataset;
    private final String[] mSizeNames;

    // Provide a reference to the views for each data item
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView mItemView;
        public TextView mTitleView;

        public MyViewHolder(View itemView) {
            super(itemView);
            mItemView = itemView.findViewById(R.id.item_image);
            mTitleView = itemView.findViewById(R.id.item_title);
        }
    }

    public KeyboardSizeAdapter(Activity mContext, ArrayList<Integer> myDataset) {
        mDataset = myDataset;
        this.mContext = mContext;
        // The cast succeeds only when the app's application class is MyApplication; otherwise
        // construction throws ClassCastException.
        application = (MyApplication) mContext.getApplicationContext();
        mSizeNames = mContext.getResources().getStringArray(R.array.keyboard_sizes);
    }

    // Create new views (invoked by the layout manager)
    @Override
    public KeyboardSizeAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.home_item_layout, parent, false);
        // The row is inflated with attachToRoot false because RecyclerView attaches it itself.
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        holder.mItemView.setImageResource(mDataset.get(position));
        holder.mTitleView.setText(mSizeNames[position]);

        // The listener captures the position from bind time, and the stored level is that position
        // plus one, so the third row (position 2) saves 3 and shows the medium toast.
        holder.itemView.setOnClickListener(view -> {
            switch (position) {
                case 0:
                    PreferenceUtils.getInstance(mContext).setValue(Constants.KEYBOARD_SIZE_KEY, 1);
                    application.onUpdateKeyboardSize(1);
                    Toast.makeText(mContext, "Smallest Size Selected", Toast.LENGTH_LONG).show();
                    break;
                case 1:
                    PreferenceUtils.getInstance(mContext).setValue(Constants.KEYBOARD_SIZE_KEY, 2);
                    application.onUpdateKeyboardSize(2);
                    Toast.makeText(mContext, "Small Size Selected", Toast.LENGTH_LONG).show();
                    break;
                case 2:
                    PreferenceUtils.getInstance(mContext).setValue(Constants.KEYBOARD_SIZE_KEY, 3);
                    application.onUpdateKeyboardSize(3);
                    Toast.makeText(mContext, "Medium Size Selected", Toast.LENGTH_LONG).show();
                    break;
                case 3:
                    PreferenceUtils.getInstance(mContext).setValue(Constants.KEYBOARD_SIZE_KEY, 4);
                    application.onUpdateKeyboardSize(4);
                    Toast.makeText(mContext, "Large Size Selected", Toast.LENGTH_LONG).show();
                    break;
                // Every position of 4 or higher lands here and saves the largest level, 5.
                default:
                    PreferenceUtils.getInstance(mContext).setValue(Constants.KEYBOARD_SIZE_KEY, 5);
                    application.onUpdateKeyboardSize(5);
                    Toast.makeText(mContext, "Largest Size Selected", Toast.LENGTH_LONG).show();
                    break;
            }
        });
    }

    @Override
    public int getItemCount() {
        // The row count comes from the id list alone, not from the name array.
        return mDataset.size();
    }
}
