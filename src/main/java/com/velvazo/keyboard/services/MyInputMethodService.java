/*
 * Turns the codes of the on-screen keys into edits of the current editor and keeps the suggestion
 * bar in step with the word before the cursor. onCreateInputView wires the view that
 * MyAdMobService builds: it chooses the letter layout from the stored language, installs an empty
 * suggestion list and points the toolbar buttons at the home screen. onStartInputView rebuilds
 * that view whenever the stored theme no longer matches the one it was built with. onKey branches
 * on the code, and the layout keys swap the MyKeyboard through showKeyboard; later keys read its
 * type back from the view. From onCreate until onDestroy the service is registered with
 * MyApplication.
 */
package com.velvazo.keyboard.services;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodSubtype;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.velvazo.keyboard.HomeActivity;
import com.velvazo.keyboard.MyApplication;
import com.velvazo.keyboard.R;
import com.velvazo.keyboard.adapter.CustomSuggestionAdapter;
import com.velvazo.keyboard.customkeyboardview.KeyboardView;
import com.velvazo.keyboard.customkeyboardview.MyKeyboard;
import com.velvazo.keyboard.customkeyboardview.MyKeyboardView;
import com.velvazo.keyboard.emojies.listeners.OnEmojiBackspaceClickListener;
import com.velvazo.keyboard.emojies.listeners.OnEmojiClickListener;
import com.velvazo.keyboard.listener.OnCustomSuggestionListener;
import com.velvazo.keyboard.utils.Constants;
import com.velvazo.keyboard.utils.PreferenceUtils;

import java.util.ArrayList;

/**
 * The input method that the manifest names: puts the keyboards on the view that
 * MyAdMobService builds and turns their keys into text in the editor
 */
public class MyInputMethodService extends MyAdMobService implements KeyboardView.OnKeyboardActionListener,
        OnCustomSuggestionListener, OnEmojiClickListener, OnEmojiBackspaceClickListener {

    // How far back the word being typed is looked for
    private static final int MAX_WORD_LENGTH = 48;

    /**
     * Set only in onCreateInputView and replaced on every rebuild, so the handlers below always
     * work on the adapter of the bar that is showing
     */
    private CustomSuggestionAdapter suggestionAdapter;
    // The theme that the input view was built with
    private String inputViewTheme;

    /**
     * Registers the service so that MyApplication.onUpdateKeyboardSize can reach the keyboard
     * while it shows; the cast requires the manifest's application class to be MyApplication
     */
    @Override
    public void onCreate() {
        super.onCreate();
        ((MyApplication) getApplication()).setKeyboardService(this);
    }

    /**
     * The reference is dropped before the base class tears down, so a size change that arrives
     * later finds no service and returns early
     */
    @Override
    public void onDestroy() {
        ((MyApplication) getApplication()).setKeyboardService(null);
        super.onDestroy();
    }

    @Override
    public View onCreateInputView() {
        View view = super.onCreateInputView();
        PreferenceUtils preferences = PreferenceUtils.getInstance(this);
        // Kept so that onStartInputView can tell whether a theme was picked after this view was
        // built
        inputViewTheme = preferences.getCurrentTheme(Constants.SELECTED_THEME);

        MyKeyboardView keyboardView = getKeyboardView();
        keyboardView.setOnKeyboardActionListener(this);
        // A stored language other than English picks the other layout; when nothing is stored,
        // isEnglish falls back to English and so QWERTY is chosen
        showKeyboard(isEnglish() ? Constants.KEYBOARD_TYPE.KEYBOARD_QWERTY : Constants.KEYBOARD_TYPE.KEYBOARD_OTHER);
        keyboardView.updateKeyFont(null);

        // The service is both the adapter's context and its listener, so a tap on a word arrives
        // in onSelectSuggestion
        suggestionAdapter = new CustomSuggestionAdapter(this, new ArrayList<>(), this);
        getRecyclerView().setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        getRecyclerView().setAdapter(suggestionAdapter);

        // A service is not an activity context, so the start needs FLAG_ACTIVITY_NEW_TASK; the
        // theme, settings and resize buttons all open the same screen
        View.OnClickListener openHome = v -> startActivity(new Intent(this, HomeActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        getBtnTheme().setOnClickListener(openHome);
        getBtnSettings().setOnClickListener(openHome);
        getBtnResize().setOnClickListener(openHome);
        return view;
    }

    @Override
    public void onStartInputView(EditorInfo info, boolean restarting) {
        super.onStartInputView(info, restarting);
        // A theme picked on the home screen since the view was built
        if (!PreferenceUtils.getInstance(this).getCurrentTheme(Constants.SELECTED_THEME).equals(inputViewTheme)) {
            // Rebuilding also resets the layout to the stored language's letters and starts a new,
            // empty suggestion adapter
            setInputView(onCreateInputView());
        }
        // Runs on every start, even right after a rebuild, so the enter key matches this editor's
        // options
        getKeyboardView().updateEditorInfoIcon(info.imeOptions);
        getKeyboardView().invalidateAllKeys();
    }

    @Override
    protected void onCurrentInputMethodSubtypeChanged(InputMethodSubtype newSubtype) {
        super.onCurrentInputMethodSubtypeChanged(newSubtype);
        // Keeps the space key label in step with the subtype the user switched to
        getKeyboardView().setSubtypeOnSpaceKey(newSubtype);
    }

    private boolean isEnglish() {
        // ENGLISH is both the value compared against and the default, so a fresh install counts as
        // English
        return Constants.LANGUAGE.ENGLISH.equals(PreferenceUtils.getInstance(this)
                .getStringValue(Constants.LANGUAGE_PREF, Constants.LANGUAGE.ENGLISH));
    }

    private Constants.KEYBOARD_TYPE getKeyboardType() {
        // The cast holds because showKeyboard only ever sets MyKeyboard instances on the view
        return ((MyKeyboard) getKeyboardView().getKeyboard()).getKeyboardType();
    }

    /**
     * Both shifted symbol types share one layout, and the unshifted symbol types land on the
     * default layout, so only the type stored in the MyKeyboard tells English symbols apart from
     * the other language's. That stored type is what lets NUM_KEYS return to the right letters
     */
    private void showKeyboard(Constants.KEYBOARD_TYPE type) {
        int layout;
        switch (type) {
            case KEYBOARD_QWERTY:
                layout = R.xml.qwerty;
                break;
            case KEYBOARD_OTHER:
                layout = R.xml.urdu;
                break;
            case KEYBOARD_SYMBOL_SHIFT:
            case KEYBOARD_OTHER_SYMBOL_SHIFT:
                layout = R.xml.symbols_shift;
                break;
            default:
                layout = R.xml.symbols;
                break;
        }
        // Caps lock is cleared on every layout change, so it never carries into the new layout
        getKeyboardView().setCapsLock(false);
        // A new MyKeyboard is built on each switch and tagged with its type, which getKeyboardType
        // later reads back
        getKeyboardView().setKeyboard(new MyKeyboard(this, layout, type));
    }

    @Override
    public void onKey(int primaryCode, int[] keyCodes) {
        InputConnection ic = getCurrentInputConnection();
        // Without an editor connection the key is ignored, so no layout or shift state changes
        // either
        if (ic == null) {
            return;
        }
        MyKeyboardView keyboardView = getKeyboardView();
        Constants.KEYBOARD_TYPE type = getKeyboardType();
        // True only on the two letter layouts; the one-shot shift below is ended only there
        boolean letters = type == Constants.KEYBOARD_TYPE.KEYBOARD_QWERTY || type == Constants.KEYBOARD_TYPE.KEYBOARD_OTHER;
        switch (primaryCode) {
            // On letters, shift cycles through off, shifted and caps lock. Starting from off, the
            // first tap shifts, the second turns caps lock on while shifted stays set, and the
            // third clears both
            case Constants.keyCodes.SHIFT_KEY:
                // On symbols, shift swaps the two pages
                if (type == Constants.KEYBOARD_TYPE.KEYBOARD_SYMBOL_NORMAL) {
                    showKeyboard(Constants.KEYBOARD_TYPE.KEYBOARD_SYMBOL_SHIFT);
                } else if (type == Constants.KEYBOARD_TYPE.KEYBOARD_SYMBOL_SHIFT) {
                    showKeyboard(Constants.KEYBOARD_TYPE.KEYBOARD_SYMBOL_NORMAL);
                } else if (type == Constants.KEYBOARD_TYPE.KEYBOARD_OTHER_SYMBOL_NORMAL) {
                    showKeyboard(Constants.KEYBOARD_TYPE.KEYBOARD_OTHER_SYMBOL_SHIFT);
                } else if (type == Constants.KEYBOARD_TYPE.KEYBOARD_OTHER_SYMBOL_SHIFT) {
                    showKeyboard(Constants.KEYBOARD_TYPE.KEYBOARD_OTHER_SYMBOL_NORMAL);
                } else if (keyboardView.isCapsLock()) {
                    keyboardView.setCapsLock(false);
                    keyboardView.setShifted(false);
                } else if (keyboardView.isShifted()) {
                    keyboardView.setCapsLock(true);
                    keyboardView.invalidateAllKeys();
                } else {
                    keyboardView.setShifted(true);
                }
                break;
            case Constants.keyCodes.BACK_SPACE:
                // Deletes one code point rather than one char, so an emoji made of a surrogate
                // pair disappears whole; the suggestions are then worked out again from the
                // shorter word
                ic.deleteSurroundingTextInCodePoints(1, 0);
                updateSuggestions();
                break;
            // Toggles between letters and symbols of the same language. The default branch covers
            // the other language's letters and both of its symbol pages
            case Constants.keyCodes.NUM_KEYS:
                switch (type) {
                    case KEYBOARD_QWERTY:
                        showKeyboard(Constants.KEYBOARD_TYPE.KEYBOARD_SYMBOL_NORMAL);
                        break;
                    case KEYBOARD_OTHER:
                        showKeyboard(Constants.KEYBOARD_TYPE.KEYBOARD_OTHER_SYMBOL_NORMAL);
                        break;
                    case KEYBOARD_SYMBOL_NORMAL:
                    case KEYBOARD_SYMBOL_SHIFT:
                        showKeyboard(Constants.KEYBOARD_TYPE.KEYBOARD_QWERTY);
                        break;
                    default:
                        showKeyboard(Constants.KEYBOARD_TYPE.KEYBOARD_OTHER);
                        break;
                }
                break;
            case Constants.keyCodes.LANG_KEY:
                // The new language is stored as well, so the next input view starts with it; the
                // suggestions are cleared because the lookup is English only
                boolean english = !isEnglish();
                PreferenceUtils.getInstance(this).setValue(Constants.LANGUAGE_PREF,
                        english ? Constants.LANGUAGE.ENGLISH : Constants.LANGUAGE.OTHER);
                showKeyboard(english ? Constants.KEYBOARD_TYPE.KEYBOARD_QWERTY : Constants.KEYBOARD_TYPE.KEYBOARD_OTHER);
                suggestionAdapter.clearData();
                break;
            case Constants.keyCodes.EMOJIS:
                // The service handles both emoji taps and the panel's backspace
                showEmojies(this, this);
                break;
            case Constants.keyCodes.ENTER_KEY:
                // The mask keeps the action bits together with the no-enter-action flag, so a
                // flagged action matches no case. For example, SEARCH with NO_ENTER_ACTION falls
                // to the default branch and commits a newline, as do editors that declare no
                // action
                int action = getCurrentInputEditorInfo().imeOptions
                        & (EditorInfo.IME_MASK_ACTION | EditorInfo.IME_FLAG_NO_ENTER_ACTION);
                switch (action) {
                    case EditorInfo.IME_ACTION_GO:
                    case EditorInfo.IME_ACTION_NEXT:
                    case EditorInfo.IME_ACTION_SEARCH:
                    case EditorInfo.IME_ACTION_SEND:
                    case EditorInfo.IME_ACTION_DONE:
                    case EditorInfo.IME_ACTION_PREVIOUS:
                        ic.performEditorAction(action);
                        break;
                    default:
                        ic.commitText("\n", 1);
                        break;
                }
                suggestionAdapter.clearData();
                break;
            default:
                // Any other code is committed as the single char it casts to, in upper case while
                // shifted or in caps lock
                String text = String.valueOf((char) primaryCode);
                if (keyboardView.isShifted() || keyboardView.isCapsLock()) {
                    text = text.toUpperCase();
                }
                ic.commitText(text, 1);
                // A one-shot shift ends after one char on a letter layout; caps lock stays on
                if (letters && keyboardView.isShifted() && !keyboardView.isCapsLock()) {
                    keyboardView.setShifted(false);
                }
                // A letter extends the word and refreshes the suggestions; a space, digit or
                // punctuation ends the word, so the bar is emptied
                if (Character.isLetter(primaryCode)) {
                    updateSuggestions();
                } else {
                    suggestionAdapter.clearData();
                }
                break;
        }
    }

    @Override
    public void onText(CharSequence text) {
        InputConnection ic = getCurrentInputConnection();
        if (ic == null) {
            return;
        }
        // The whole text is committed in one call, as for an emoji or a key whose output is a
        // string, and the bar is cleared
        ic.commitText(text, 1);
        suggestionAdapter.clearData();
    }

    // The letters right before the cursor
    private String getCurrentWord() {
        CharSequence before = getCurrentInputConnection().getTextBeforeCursor(MAX_WORD_LENGTH, 0);
        if (before == null) {
            return "";
        }
        int start = before.length();
        while (start > 0 && Character.isLetter(before.charAt(start - 1))) {
            start--;
        }
        return before.subSequence(start, before.length()).toString();
    }

    private void updateSuggestions() {
        String word = getCurrentWord();
        // The dictionary is English
        ArrayList<String> words = word.isEmpty() || getKeyboardType() != Constants.KEYBOARD_TYPE.KEYBOARD_QWERTY
                ? new ArrayList<>() : lookupSuggestion(word.toLowerCase());
        // The same words are passed twice, the second time copied into a list of Objects
        suggestionAdapter.setSuggestionsList(words, new ArrayList<Object>(words));
    }

    @Override
    public void onSelectSuggestion(Object suggestion) {
        InputConnection ic = getCurrentInputConnection();
        if (ic == null) {
            return;
        }
        ic.deleteSurroundingText(getCurrentWord().length(), 0);
        ic.commitText(suggestion + " ", 1);
        suggestionAdapter.clearData();
    }

    @Override
    public void onEmojiClick(View view, String emoji) {
        // Routed through onText, so the emoji is committed whole and the bar clears
        onText(emoji);
    }

    @Override
    public void onEmojiBackspaceClick(View view) {
        // Reuses the backspace branch; that branch never reads keyCodes, so null is fine there
        onKey(Constants.keyCodes.BACK_SPACE, null);
    }

    /**
     * Presses, releases and swipes have no effect; they are here only because the listener
     * interface declares them
     */
    @Override
    public void onPress(int primaryCode) {
    }

    @Override
    public void onRelease(int primaryCode) {
    }

    @Override
    public void swipeLeft() {
    }

    @Override
    public void swipeRight() {
    }

    @Override
    public void swipeDown() {
    }

    @Override
    public void swipeUp() {
    }
}
