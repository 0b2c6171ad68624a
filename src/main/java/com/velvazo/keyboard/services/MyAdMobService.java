/*
 * Provides an input method that inflates the keyboard layout, applies the saved theme and
 * suggestion-bar height, hosts an emoji popup and offers spelling suggestions from a SymSpell
 * dictionary. onCreate starts the dictionary load on an AsyncTask. onCreateInputView then finds
 * the views and calls setUpEmojiPopup, updateTheme and updateSuggestionSize, which all need those
 * view fields to be set first. The isDatabaseLoading flag is shared between the loader task and
 * lookupSuggestion, which returns an empty list until onPostExecute clears the flag. The emoji
 * listeners stored by showEmojies are read by the popup's callbacks each time they fire.
 */
package com.velvazo.keyboard.services;

import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.InputMethodService;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdView;
import com.velvazo.keyboard.R;
import com.velvazo.keyboard.customkeyboardview.MyKeyboardView;
import com.velvazo.keyboard.emojies.EmojiPopup;
import com.velvazo.keyboard.emojies.listeners.OnEmojiBackspaceClickListener;
import com.velvazo.keyboard.emojies.listeners.OnEmojiClickListener;
import com.velvazo.keyboard.suggestion.SuggestItem;
import com.velvazo.keyboard.suggestion.SymSpell;
import com.velvazo.keyboard.utils.Constants;
import com.velvazo.keyboard.utils.PreferenceUtils;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class MyAdMobService extends InputMethodService  {

    private ImageView keyboardBG;
    private LinearLayout fbBannerContainer;
    private AdView banner_container;
    private MyKeyboardView keyboardView;
    private View suggestionLayout;
    private ImageView btnTheme, btnSettings, btnResize;
    private RelativeLayout layoutEmojies;
    private RecyclerView recyclerView;

    public ImageView getBtnTheme() {
        return btnTheme;
    }

    public ImageView getBtnSettings() {
        return btnSettings;
    }

    public ImageView getBtnResize() {
        return btnResize;
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    /**
     * Root of the inflated keyboard layout, returned by getParentView; it stays null until
     * onCreateInputView succeeds.
     */
    private View views;


    private EmojiPopup emojiPopup;
    /**
     * The popup lambdas read these two fields when a click happens, so showEmojies can swap the
     * targets without rebuilding the popup.
     */
    private OnEmojiClickListener onEmojiClickListener;
    private OnEmojiBackspaceClickListener onEmojiBackspaceClickListener;

    SymSpell symSpell;
    /**
     * Starts true so lookups made before the first load finishes return nothing. The loader sets
     * it true again on every reload, and onPostExecute clears it whatever the outcome.
     */
    boolean isDatabaseLoading = true;
    /**
     * One value is used both to build the SymSpell dictionary and for every lookup, so the two
     * stay in step.
     */
    int maxEditDistanceLookup = 3;

    @Override
    public void onCreate() {
        super.onCreate();
        // Starting the load at service creation gives the dictionary time to be ready before the
        // first suggestion lookup.
        loadSuggestionDatabase();
    }

    @Override
    public View onCreateInputView() {
        // Any exception during inflation or setup is swallowed here. If inflation itself threw,
        // null is returned; otherwise views is returned with whatever setup had finished.
        try {
            views = getLayoutInflater().inflate(R.layout.keyboard_view_default, null);
            keyboardBG = views.findViewById(R.id.keyboard_bg);
            keyboardView = views.findViewById(R.id.keyboard);
            suggestionLayout = views.findViewById(R.id.layout_suggestion);
            btnTheme = views.findViewById(R.id.themesBtn);
            btnSettings = views.findViewById(R.id.settingsBtn);
            btnResize = views.findViewById(R.id.ResizeBtn);
            layoutEmojies = views.findViewById(R.id.layout_emojies);
            recyclerView = views.findViewById(R.id.list_suggestions);
            // The three calls below depend on the views found above; updateTheme also rebuilds the
            // emoji popup itself.
            setUpEmojiPopup();
            updateTheme();
            updateSuggestionSize();

        } catch (Exception e) {
        }
        return views;

    }

    /**
     * Maps the stored keyboard size, 1 to 5 with 1 as the default, to a suggestion-bar height.
     * Sizes 4 and 5 are held to the medium height whenever orientation is not portrait, so size 5
     * in landscape gives suggestion_height_medium. Any other stored value leaves the current
     * height unchanged, though the params are still set again.
     */
    public void updateSuggestionSize() {

        ViewGroup.LayoutParams layoutParams = suggestionLayout.getLayoutParams();
        int keyboardSize = PreferenceUtils.getInstance(getApplicationContext())
                .getIntValue(Constants.KEYBOARD_SIZE_KEY, 1);
        boolean landscape = getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT;

        switch (keyboardSize) {
            case 1:
                layoutParams.height = (int) getResources().getDimension(R.dimen.suggestion_height_smallest);
                break;
            case 2:
                layoutParams.height = (int) getResources().getDimension(R.dimen.suggestion_height_small);
                break;
            case 3:
                layoutParams.height = (int) getResources().getDimension(R.dimen.suggestion_height_medium);
                break;
            case 4:
                if (landscape) {
                    layoutParams.height = (int) getResources().getDimension(R.dimen.suggestion_height_medium);
                } else {
                    layoutParams.height = (int) getResources().getDimension(R.dimen.suggestion_height_large);
                }
                break;
            case 5:
                if (landscape) {
                    layoutParams.height = (int) getResources().getDimension(R.dimen.suggestion_height_medium);
                } else {
                    layoutParams.height = (int) getResources().getDimension(R.dimen.suggestion_height_largest);
                }
                break;
        }
        suggestionLayout.setLayoutParams(layoutParams);
    }

    /**
     * The measured height is 0 until the suggestion bar has gone through a layout pass.
     */
    public int getSuggestionHeight() {
        return suggestionLayout.getMeasuredHeight();
    }

    /**
     * All three branches tint the three buttons and set the suggestion background from theme data.
     * They differ only in the keyboard background. A "bg_theme_" name gets a drawable from theme
     * data. An "ic_theme_bg_" name is looked up as a drawable resource name. Any other string is
     * parsed as an image URI. The casts assume GetThemeDataNew returns an Integer colour or a
     * Drawable for these kinds.
     */
    public void updateTheme() {
        String currentTheme = PreferenceUtils.getInstance(getApplicationContext())
                .getCurrentTheme(Constants.SELECTED_THEME);
        if (currentTheme.contains("bg_theme_")) {
            btnTheme.setColorFilter((Integer) Constants.GetThemeDataNew(getApplicationContext(), currentTheme, Constants.THEME_DATA.ICON_THEME, null, null, -1, -1, null), PorterDuff.Mode.SRC_IN);
            btnSettings.setColorFilter((Integer) Constants.GetThemeDataNew(getApplicationContext(), currentTheme, Constants.THEME_DATA.ICON_SETTING, null, null, -1, -1, null), PorterDuff.Mode.SRC_IN);
            btnResize.setColorFilter((Integer) Constants.GetThemeDataNew(getApplicationContext(), currentTheme, Constants.THEME_DATA.ICON_RESIZE, null, null, -1, -1, null), PorterDuff.Mode.SRC_IN);
            suggestionLayout.setBackground((Drawable) Constants.GetThemeDataNew(getApplicationContext(), currentTheme, Constants.THEME_DATA.BACKGROUND, null, Constants.BACKGROUND_TYPE.SUGGESTION_BACKGROUND, -1, -1, null));
            keyboardBG.setImageDrawable((Drawable) Constants.GetThemeDataNew(getApplicationContext(), currentTheme, Constants.THEME_DATA.BACKGROUND, null, Constants.BACKGROUND_TYPE.THEME_BACKGROUND, -1, -1, null));

        } else if (currentTheme.contains("ic_theme_bg_")) {
            btnTheme.setColorFilter((Integer) Constants.GetThemeDataNew(getApplicationContext(), currentTheme, Constants.THEME_DATA.ICON_THEME, null, null, -1, -1, null), PorterDuff.Mode.SRC_IN);
            btnSettings.setColorFilter((Integer) Constants.GetThemeDataNew(getApplicationContext(), currentTheme, Constants.THEME_DATA.ICON_SETTING, null, null, -1, -1, null), PorterDuff.Mode.SRC_IN);
            btnResize.setColorFilter((Integer) Constants.GetThemeDataNew(getApplicationContext(), currentTheme, Constants.THEME_DATA.ICON_RESIZE, null, null, -1, -1, null), PorterDuff.Mode.SRC_IN);
            suggestionLayout.setBackground((Drawable) Constants.GetThemeDataNew(getApplicationContext(), currentTheme, Constants.THEME_DATA.BACKGROUND, null, Constants.BACKGROUND_TYPE.SUGGESTION_BACKGROUND, -1, -1, null));
            // getIdentifier returns 0 when no drawable has that name, and setBackgroundResource(0)
            // then clears the background.
            int imageResource = getResources().getIdentifier(currentTheme, "drawable", getPackageName());
            keyboardBG.setBackgroundResource(imageResource);
        } else {
            btnTheme.setColorFilter((Integer) Constants.GetThemeDataNew(getApplicationContext(), currentTheme, Constants.THEME_DATA.ICON_THEME, null, null, -1, -1, null), PorterDuff.Mode.SRC_IN);
            btnSettings.setColorFilter((Integer) Constants.GetThemeDataNew(getApplicationContext(), currentTheme, Constants.THEME_DATA.ICON_SETTING, null, null, -1, -1, null), PorterDuff.Mode.SRC_IN);
            btnResize.setColorFilter((Integer) Constants.GetThemeDataNew(getApplicationContext(), currentTheme, Constants.THEME_DATA.ICON_RESIZE, null, null, -1, -1, null), PorterDuff.Mode.SRC_IN);
            suggestionLayout.setBackground((Drawable) Constants.GetThemeDataNew(getApplicationContext(), currentTheme, Constants.THEME_DATA.BACKGROUND, null, Constants.BACKGROUND_TYPE.SUGGESTION_BACKGROUND, -1, -1, null));
            keyboardBG.setImageURI(Uri.parse(currentTheme));
        }
        // Rebuilding after each theme change destroys the old popup and leaves a new one in the
        // dismissed state.
        setUpEmojiPopup();
    }

    /**
     * Each axis is scaled on its own, so the aspect ratio is not kept: 200x100 to 100x100 gives
     * scales 0.5 and 1.0. With filtering off, pixels are sampled without smoothing.
     */
    public Bitmap getResizedBitmap(Bitmap bitmap, int newWidth, int newHeight) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;

        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, false);
    }

    public View getParentView() {
        return views;
    }

    public MyKeyboardView getKeyboardView() {
        return keyboardView;
    }

    public AdView getBanner_container() {
        return banner_container;
    }

    @Override
    public void onStartInputView(EditorInfo info, boolean restarting) {
        super.onStartInputView(info, restarting);
        Constants.IsNetworkAvailable(getApplicationContext());
    }

    /**
     * Returns an empty list while loading. Otherwise it asks SymSpell for the Top results within
     * the shared edit distance and keeps only their terms. If loading ended with symSpell still
     * null, a new load is started and this call returns an empty list. Lookup exceptions are
     * printed and also give an empty list.
     */
    public ArrayList<String> lookupSuggestion(String word) {
        if (isDatabaseLoading) {
            return new ArrayList<String>();
        }
        try {
            if (symSpell != null) {
                List<SuggestItem> results = symSpell.lookup(word, SymSpell.Verbosity.Top, maxEditDistanceLookup);
                ArrayList<String> strings = new ArrayList<>();
                for (SuggestItem s : results) {
                    strings.add(s.term);
                }
                return strings;
            } else {
                loadSuggestionDatabase();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new ArrayList<String>();
    }

    /**
     * Takes only the first compound result; an empty result list makes get(0) throw
     * IndexOutOfBoundsException.
     */
    private SuggestItem lookupCompound(String word) {
        return symSpell.lookupCompound(word, maxEditDistanceLookup).get(0);
    }

    private void loadSuggestionDatabase() {
        new LoadSuggestionDatabase().execute();
    }


    /**
     * Any existing popup is destroyed first, so only one is attached to layoutEmojies. Clicks are
     * forwarded to the listener fields current at click time. Closing the soft keyboard hides the
     * emoji layout. The final dismiss leaves the new popup hidden until showEmojies.
     */
    private void setUpEmojiPopup() {
        if (emojiPopup != null) {
            emojiPopup.destroy();
        }
        emojiPopup = EmojiPopup.Builder.fromRootView(layoutEmojies)
                .setOnEmojiBackspaceClickListener(v -> onEmojiBackspaceClickListener.onEmojiBackspaceClick(v))
                .setOnEmojiClickListener((view, emoji) -> onEmojiClickListener.onEmojiClick(view, emoji))
                .setOnEmojiPopupShownListener(() -> {
                    Log.d("EmojiClick", "Emoji Shown");

                })
                .setOnSoftKeyboardOpenListener(keyboardHeight -> Log.d("EmojiClick", "Opened soft keyboard"))
                .setOnEmojiPopupDismissListener(() -> {
                    Log.d("EmojiClick", "Emoji Popup Dismiss");

                }).setOnSoftKeyboardCloseListener(() -> {
                    layoutEmojies.setVisibility(View.GONE);
                }).build();
        emojiPopup.dismiss();
    }

    /**
     * The listeners are kept only as a pair: if either is null, both fields are cleared. Showing
     * needs the popup built by setUpEmojiPopup, so this must follow onCreateInputView.
     */
    public void showEmojies(OnEmojiClickListener onEmojiClickListener, OnEmojiBackspaceClickListener onEmojiBackspaceClickListener) {
        if (onEmojiClickListener == null || onEmojiBackspaceClickListener == null) {
            this.onEmojiClickListener = null;
            this.onEmojiBackspaceClickListener = null;
        } else {
            this.onEmojiClickListener = onEmojiClickListener;
            this.onEmojiBackspaceClickListener = onEmojiBackspaceClickListener;
        }
        emojiPopup.show();
    }

    /**
     * Exceptions, such as a popup that was never built, are printed rather than propagated.
     */
    public void hideEmojies() {
        try {
            emojiPopup.hide();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Loads the SymSpell frequency dictionary from assets in the background
    private class LoadSuggestionDatabase extends AsyncTask<Void, Void, Boolean> {
        @Override
        protected Boolean doInBackground(Void... voids) {
            try {
                // Set here as well so that a retry started from lookupSuggestion blocks lookups
                // while symSpell is being replaced.
                isDatabaseLoading = true;
                InputStream inputStream = getAssets().open("frequency_dictionary_en_82_765.txt");
                BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
                // The dictionary is built with the same maximum edit distance that
                // lookupSuggestion later passes in.
                symSpell = new SymSpell(-1, maxEditDistanceLookup, -1, 10);
                // The Boolean from loadDictionary becomes the loaded flag handed to onPostExecute.
                return symSpell.loadDictionary(reader, 0, 1, 0);
            } catch (Exception e) {
                e.printStackTrace();
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            }
            // Reached only after an exception or OutOfMemoryError. Returning true shows the loaded
            // toast, and lookupSuggestion starts a new load if symSpell is still null.
            return true;
        }

        @Override
        protected void onPostExecute(Boolean loaded) {
            super.onPostExecute(loaded);
            if (loaded) {
                Toast.makeText(MyAdMobService.this, "Suggestions Loaded", Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(MyAdMobService.this, "Suggestions Failed to Load", Toast.LENGTH_LONG).show();
            }
            // Cleared after the toast on both success and failure, so lookups then go through to
            // symSpell or trigger a reload.
            isDatabaseLoading = false;
        }
    }
}
