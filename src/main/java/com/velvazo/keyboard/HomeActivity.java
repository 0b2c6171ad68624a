/*
 * Fills the launcher layout with two lists and then creates the ad helper. Themes from
 * Constants.GetThemeArray() go into a vertical list, five size previews go into a horizontal list,
 * and the helper is used when back is pressed.
 */
package com.velvazo.keyboard;

import android.app.Activity;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velvazo.keyboard.adapter.KeyboardSizeAdapter;
import com.velvazo.keyboard.adapter.ThemeAdapter;
import com.velvazo.keyboard.utils.Constants;
import com.velvazo.keyboard.utils.HomeActivityAdClass;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The launcher screen: the user picks the keyboard's theme and size here
 */
public class HomeActivity extends Activity {

    /**
     * Set at the end of onCreate; onBackPressed uses it.
     */
    private HomeActivityAdClass adClass;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        RecyclerView themes = findViewById(R.id.list_themes);
        themes.setLayoutManager(new LinearLayoutManager(this));
        themes.setAdapter(new ThemeAdapter(this, Constants.GetThemeArray()));

        RecyclerView sizes = findViewById(R.id.list_sizes);
        sizes.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // The previews are listed from smallest to largest, and the adapter receives them in that
        // order.
        sizes.setAdapter(new KeyboardSizeAdapter(this, new ArrayList<>(Arrays.asList(R.drawable.size_smallest,
                R.drawable.size_small, R.drawable.size_medium, R.drawable.size_large, R.drawable.size_largest))));

        adClass = new HomeActivityAdClass(this);
    }

    @Override
    public void onBackPressed() {
        // Runs before super.onBackPressed(), while the activity is still open.
        adClass.showInterstitialAd(false);
        super.onBackPressed();
    }
}
