/*
 * Resolves a keyboard theme's colours and background drawables at run time, and also holds the
 * shared preference keys, key codes, selector enums and two small device helpers. GetThemeDataNew
 * takes a theme key such as "bg_theme_3", turns it into a suffix ("t3", or "t00" for any key
 * without the "bg_theme_" prefix), and appends that suffix to a fixed base name such as
 * "key_txt_color_" to find a color or drawable resource by name. Which base name it uses depends
 * on the THEME_DATA value and, for some values, on a key code, the editor's imeOptions, a
 * SHIFT_CASE, a BACKGROUND_TYPE or an EMOJI value. The private getColor and getDrawable helpers
 * then load that resource. Colour lookups return a boxed int and background lookups return a
 * Drawable, so callers must cast the Object result to match the THEME_DATA they asked for.
 */
package com.velvazo.keyboard.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.inputmethod.EditorInfo;

import com.velvazo.keyboard.R;
import com.velvazo.keyboard.model.Theme;

import java.util.ArrayList;

public class Constants {
    /**
     * Default vibration amount. It is a mutable static int, not a constant, so any code that
     * assigns it changes the value for every later reader.
     */
    public static int VIBRATION_AMOUNT_DEFAULT = 10;

    /**
     * String keys used to store and read settings. A lookup matches only the exact literal, so
     * existing spellings such as "suggstions_key" must stay unchanged or values stored under the
     * old text will no longer be found.
     */
    public static String KEYBOARD_SIZE_KEY = "keyboard_size_key";
    public static String SUGGESTIONS_KEY = "suggstions_key";
    public static String THEME_KEY = "theme_key";
    public static String SELECTED_THEME = "theme";
    public static String VIBRATION_KEY = "vibration_key";
    public static String VIBRATION_AMOUNT_KEY = "vibration_amount_key";
    public static String SOUND_KEY = "sound_key";
    public static String SOUND_AMOUNT_KEY = "sound_amount_key";
    public static String LANGUAGE_PREF = "selected_lang";

    /**
     * Theme keys. GetThemeDataNew splits each value on "_" and uses the third part as the resource
     * suffix, so "bg_theme_5" selects resources ending in "_t5". A new theme needs this pattern
     * and a full set of matching color and drawable resources.
     */
    public interface THEME_BG {
        String THEME_1 = "bg_theme_1";
        String THEME_2 = "bg_theme_2";
        String THEME_3 = "bg_theme_3";
        String THEME_4 = "bg_theme_4";
        String THEME_5 = "bg_theme_5";
        String THEME_6 = "bg_theme_6";
        String THEME_7 = "bg_theme_7";
        String THEME_8 = "bg_theme_8";
    }

    /**
     * Key codes that GetThemeDataNew compares against the keyCode argument. It groups them into a
     * function-key set, SPECIAL_EFFECT_KEY, SPACE_BAR and all other codes, and each group gets its
     * own text colour or background.
     */
    public interface keyCodes {
        int LANG_KEY = -101;
        int BACK_SPACE = -5;
        int NUM_KEYS = -2;
        int Q_MARK = 63;
        int DOT_KEY = 46;
        int ENTER_KEY = 10;
        int COMMA_KEY = 30;
        int SHIFT_KEY = -1;
        int NORMAL_KEY = -222;
        int FUNCTION_KEY = -333;
        int SPACE_BAR = 32;
        int SPECIAL_EFFECT_KEY = -444;
        int EMOJIS = -10000;
    }

    /**
     * Language identifiers: ENGLISH holds a locale-style tag and OTHER is a plain marker string.
     */
    public interface LANGUAGE {
        String OTHER = "other";
        String ENGLISH = "en_US";
    }

    /**
     * Chooses which top-level branch of GetThemeDataNew runs, and so whether the result is a
     * colour Integer (most values) or a Drawable (BACKGROUND).
     */
    public enum THEME_DATA {
        SUGGESTION_TEXT_COLOR,
        KEY_TEXT_COLOR,
        ICON_SETTING,
        ICON_RESIZE,
        ICON_THEME,
        ICON_SHIFT,
        ICON_BKSPACE,
        ICON_ENTER,
        ICON_EMOJIES,
        BACKGROUND,
        POPUP_TEXT_COLOR,
        ICON_POPUP,
        EMOJI,
        LANGUAGE_ICON
    }

    public enum KEYBOARD_TYPE {
        KEYBOARD_QWERTY,
        KEYBOARD_SYMBOL_NORMAL,
        KEYBOARD_SYMBOL_SHIFT,
        KEYBOARD_OTHER,
        KEYBOARD_OTHER_SYMBOL_NORMAL,
        KEYBOARD_OTHER_SYMBOL_SHIFT
    }

    /**
     * Only ICON_SHIFT lookups read this value. CAP_FULL maps to the "ic_shift_full" colour, SMALL
     * to "ic_shift_first" and CAP_SINGLE to "ic_shift_normal".
     */
    public enum SHIFT_CASE {
        SMALL,
        CAP_FULL,
        CAP_SINGLE;
    }

    /**
     * Chooses the sub-branch used when GetThemeDataNew is called with THEME_DATA.BACKGROUND; it is
     * ignored for every other THEME_DATA value.
     */
    public enum BACKGROUND_TYPE {
        THEME_BACKGROUND,
        KEY_BACKGROUND,
        KEY_POPUP_BACKGROUND,
        POPUP_BACKGROUND,
        SUGGESTION_BACKGROUND
    }

    /**
     * Chooses the colour used when GetThemeDataNew is called with THEME_DATA.EMOJI; each of the
     * seven values has its own case there.
     */
    public enum EMOJI {
        EMOJI_TAB_SELECTED,
        EMOJI_TAB_NORMAL,
        EMOJI_TAB_BACKGROUND,
        EMOJI_TAB_DIVIDER,
        EMOJI_LAYOUT_BACKGROUND,
        EMOJI_TEXT_KEYBOARD_SHIFT,
        EMOJI_POPUP_VAR_BG
    }

    /**
     * Builds a new list on every call, so callers may change the result freely. Each entry pairs a
     * preview drawable with a THEME_BG key and a display label. List order is the order shown
     * here, not the theme number: index 1 is THEME_6, for example, so an index must never be
     * treated as a theme number.
     */
    public static ArrayList<Theme> GetThemeArray() {
        ArrayList<Theme> themeList = new ArrayList<>();
        themeList.add(new Theme(R.drawable.minimalgray_t1, THEME_BG.THEME_1, "Default"));
        themeList.add(new Theme(R.drawable.brightpurple_t6, THEME_BG.THEME_6, "Bright purple"));
        themeList.add(new Theme(R.drawable.armygreen_t8, THEME_BG.THEME_8, "Army Green"));
        themeList.add(new Theme(R.drawable.carbonyellow_t2, THEME_BG.THEME_2, "Carbon Yellow"));
        themeList.add(new Theme(R.drawable.giftwrap_t3, THEME_BG.THEME_3, "Gift Wrap"));
        themeList.add(new Theme(R.drawable.goldblack_t4, THEME_BG.THEME_4, "Gold Black"));
        themeList.add(new Theme(R.drawable.lightblue_t5, THEME_BG.THEME_5, "Light Blue"));
        themeList.add(new Theme(R.drawable.hologray_t7, THEME_BG.THEME_7, "Holo Gray"));
        return themeList;
    }

    /**
     * Arguments that the chosen branch does not need may be null: shiftCase is switched on only
     * for ICON_SHIFT, backgroundType only for BACKGROUND and data only for EMOJI. When a branch
     * does switch on one of them, a null enum throws NullPointerException. themeBg itself must not
     * be null, because contains is called on it first.
     */
    public static Object GetThemeDataNew(Context mContext, String themeBg, THEME_DATA theme_data, SHIFT_CASE shiftCase, BACKGROUND_TYPE backgroundType, int keyCode, int imeOptions, EMOJI data) {
        // Only keys containing "bg_theme_" get a per-theme suffix. Any other key, for example the
        // SELECTED_THEME text "theme", falls to the else branch, which uses the fixed "00"
        // resources.
        if (themeBg.contains("bg_theme_")) {
            // Example: "bg_theme_7" splits into ["bg", "theme", "7"], so themeNumber is "7" and
            // resource names end in "_t7". The key needs at least one more underscore-separated
            // part after the prefix. A bare "bg_theme_" splits into only two parts, because split
            // drops trailing empty strings, and parts[2] then throws
            // ArrayIndexOutOfBoundsException.
            String[] parts = themeBg.split("_");
            String themeNumber = parts[2];
            switch (theme_data) {
                case SUGGESTION_TEXT_COLOR:
                    // getIdentifier returns 0 when no resource has the built name. The Resources
                    // colour lookup then throws Resources.NotFoundException, so every theme number
                    // in use needs every name built below to exist.
                    return getColor(mContext, mContext.getResources().getIdentifier("sugg_txt_color_t" + themeNumber, "color", mContext.getPackageName()));
                case KEY_TEXT_COLOR:
                    // Function-style keys take the "key_fun_txt_color" colour. This set leaves out
                    // EMOJIS and ENTER_KEY, which the KEY_BACKGROUND set below includes, so those
                    // two keys get function backgrounds but normal text colour.
                    if (keyCode == keyCodes.FUNCTION_KEY || keyCode == keyCodes.LANG_KEY ||
                            keyCode == keyCodes.BACK_SPACE || keyCode == keyCodes.COMMA_KEY ||
                            keyCode == keyCodes.DOT_KEY || keyCode == keyCodes.Q_MARK ||
                            keyCode == keyCodes.NUM_KEYS || keyCode == keyCodes.SHIFT_KEY) {

                        return getColor(mContext, mContext.getResources().getIdentifier("key_fun_txt_color_t" + themeNumber, "color", mContext.getPackageName()));
                    } else {
                        return getColor(mContext, mContext.getResources().getIdentifier("key_txt_color_t" + themeNumber, "color", mContext.getPackageName()));
                    }
                case POPUP_TEXT_COLOR:
                    return getColor(mContext, mContext.getResources().getIdentifier("popup_txt_color_t" + themeNumber, "color", mContext.getPackageName()));
                case ICON_SETTING:
                    return getColor(mContext, mContext.getResources().getIdentifier("ic_setting_t" + themeNumber, "color", mContext.getPackageName()));
                case ICON_RESIZE:
                    return getColor(mContext, mContext.getResources().getIdentifier("ic_resize_t" + themeNumber, "color", mContext.getPackageName()));

                case ICON_THEME:
                    return getColor(mContext, mContext.getResources().getIdentifier("ic_theme_t" + themeNumber, "color", mContext.getPackageName()));

                case ICON_EMOJIES:
                    return getColor(mContext, mContext.getResources().getIdentifier("ic_emoji_t" + themeNumber, "color", mContext.getPackageName()));
                case ICON_POPUP:
                    return getColor(mContext, mContext.getResources().getIdentifier("ic_popup_close_button_t" + themeNumber, "color", mContext.getPackageName()));
                case ICON_ENTER:
                    // Keeps only the action bits and the no-enter-action flag. When
                    // IME_FLAG_NO_ENTER_ACTION is set, the masked value matches none of the action
                    // constants. For example, IME_ACTION_SEARCH (3) with that flag (0x40000000)
                    // gives 0x40000003, so the default enter colour is used.
                    switch (imeOptions & (EditorInfo.IME_MASK_ACTION | EditorInfo.IME_FLAG_NO_ENTER_ACTION)) {
                        case EditorInfo.IME_ACTION_GO:
                            return getColor(mContext, mContext.getResources().getIdentifier("ic_go_t" + themeNumber, "color", mContext.getPackageName()));
                        case EditorInfo.IME_ACTION_NEXT:
                            return getColor(mContext, mContext.getResources().getIdentifier("ic_next_t" + themeNumber, "color", mContext.getPackageName()));
                        case EditorInfo.IME_ACTION_SEARCH:
                            return getColor(mContext, mContext.getResources().getIdentifier("ic_search_t" + themeNumber, "color", mContext.getPackageName()));
                        case EditorInfo.IME_ACTION_SEND:
                            return getColor(mContext, mContext.getResources().getIdentifier("ic_send_t" + themeNumber, "color", mContext.getPackageName()));
                        // Any action other than GO, NEXT, SEARCH or SEND, including DONE, NONE and
                        // flagged values, takes the plain "ic_enter" colour.
                        default:
                            return getColor(mContext, mContext.getResources().getIdentifier("ic_enter_t" + themeNumber, "color", mContext.getPackageName()));
                    }
                case ICON_BKSPACE:
                    return getColor(mContext, mContext.getResources().getIdentifier("ic_backspace_t" + themeNumber, "color", mContext.getPackageName()));
                case LANGUAGE_ICON:
                    // The language icon reuses the same "ic_emoji" colour as ICON_EMOJIES, so the
                    // two always show the same colour.
                    return getColor(mContext, mContext.getResources().getIdentifier("ic_emoji_t" + themeNumber, "color", mContext.getPackageName()));
                case BACKGROUND:
                    // Every case in this switch returns a Drawable. If no case matches, control
                    // falls through to the -1 below.
                    switch (backgroundType) {
                        case THEME_BACKGROUND:
                            return getDrawable(mContext, mContext.getResources().getIdentifier("bg_theme_t" + themeNumber, "drawable", mContext.getPackageName()));
                        case SUGGESTION_BACKGROUND:
                            return getDrawable(mContext, mContext.getResources().getIdentifier("bg_suggestion_t" + themeNumber, "drawable", mContext.getPackageName()));
                        case KEY_BACKGROUND:
                            // Function-key backgrounds cover the text-colour function set plus
                            // EMOJIS and ENTER_KEY.
                            if (keyCode == keyCodes.EMOJIS || keyCode == keyCodes.FUNCTION_KEY || keyCode == keyCodes.LANG_KEY || keyCode == keyCodes.BACK_SPACE ||
                                    keyCode == keyCodes.ENTER_KEY || keyCode == keyCodes.COMMA_KEY || keyCode == keyCodes.DOT_KEY || keyCode == keyCodes.Q_MARK ||
                                    keyCode == keyCodes.NUM_KEYS || keyCode == keyCodes.SHIFT_KEY) {

                                // Builds a press-aware background from two separate drawables. The
                                // first state spec, with a negated pressed attribute, matches when
                                // the key is not pressed, and the second matches while it is
                                // pressed. A new StateListDrawable is built on each call, so keys
                                // do not share one state object.
                                StateListDrawable states = new StateListDrawable();

                                int keyBgResource = mContext.getResources().getIdentifier("key_function_bg_t" + themeNumber, "drawable", mContext.getPackageName());
                                int keyPressedResource = mContext.getResources().getIdentifier("key_function_pressed_bg_t" + themeNumber, "drawable", mContext.getPackageName());

                                states.addState(new int[]{-android.R.attr.state_pressed}, getDrawable(mContext, keyBgResource));
                                states.addState(new int[]{android.R.attr.state_pressed}, getDrawable(mContext, keyPressedResource));

                                return states;


                            } else if (keyCode == keyCodes.SPECIAL_EFFECT_KEY) {
                                // The special effect key gets a single drawable with no separate
                                // pressed image.
                                return getDrawable(mContext, mContext.getResources().getIdentifier("key_special_effect_t" + themeNumber, "drawable", mContext.getPackageName()));
                            } else if (keyCode == keyCodes.SPACE_BAR) {

                                StateListDrawable states = new StateListDrawable();

                                int keyBgResource = mContext.getResources().getIdentifier("key_space_bg_t" + themeNumber, "drawable", mContext.getPackageName());
                                int keyPressedResource = mContext.getResources().getIdentifier("key_space_pressed_bg_t" + themeNumber, "drawable", mContext.getPackageName());

                                states.addState(new int[]{-android.R.attr.state_pressed}, getDrawable(mContext, keyBgResource));
                                states.addState(new int[]{android.R.attr.state_pressed}, getDrawable(mContext, keyPressedResource));

                                return states;

                            } else {

                                StateListDrawable states = new StateListDrawable();

                                int keyBgResource = mContext.getResources().getIdentifier("key_normal_simple_t" + themeNumber, "drawable", mContext.getPackageName());
                                int keyPressedResource = mContext.getResources().getIdentifier("key_normal_pressed_t" + themeNumber, "drawable", mContext.getPackageName());

                                states.addState(new int[]{-android.R.attr.state_pressed}, getDrawable(mContext, keyBgResource));
                                states.addState(new int[]{android.R.attr.state_pressed}, getDrawable(mContext, keyPressedResource));

                                return states;

                            }
                        // The popup key background names have no theme suffix, so every theme gets
                        // the same two drawables.
                        case KEY_POPUP_BACKGROUND:
                            StateListDrawable states = new StateListDrawable();

                            int keyBgResource = mContext.getResources().getIdentifier("key_popup_normal_simple_t", "drawable", mContext.getPackageName());
                            int keyPressedResource = mContext.getResources().getIdentifier("key_popup_normal_pressed_t", "drawable", mContext.getPackageName());

                            states.addState(new int[]{-android.R.attr.state_pressed}, getDrawable(mContext, keyBgResource));
                            states.addState(new int[]{android.R.attr.state_pressed}, getDrawable(mContext, keyPressedResource));

                            return states;
                        case POPUP_BACKGROUND:
                            return getDrawable(mContext, mContext.getResources().getIdentifier("popup_btn_t" + themeNumber, "drawable", mContext.getPackageName()));
                    }
                    // Reached only when backgroundType matches no case above. The -1 is returned
                    // as a boxed Integer, not a Drawable, so a caller that casts the result to
                    // Drawable would throw ClassCastException here.
                    return -1;
                case ICON_SHIFT:
                    // CAP_SINGLE takes the default branch and gets the "ic_shift_normal" colour.
                    switch (shiftCase) {
                        case CAP_FULL:
                            return getColor(mContext, mContext.getResources().getIdentifier("ic_shift_full_t" + themeNumber, "color", mContext.getPackageName()));
                        case SMALL:
                            return getColor(mContext, mContext.getResources().getIdentifier("ic_shift_first_t" + themeNumber, "color", mContext.getPackageName()));
                        default:
                            return getColor(mContext, mContext.getResources().getIdentifier("ic_shift_normal_t" + themeNumber, "color", mContext.getPackageName()));
                    }
                case EMOJI:
                    // Each EMOJI value maps to its own colour name. The "popup_var_bg" name has no
                    // "emoji_" prefix, unlike most of the others.
                    switch (data) {
                        case EMOJI_TEXT_KEYBOARD_SHIFT:
                            return getColor(mContext, mContext.getResources().getIdentifier("emoji_txt_keyboard_shift_t" + themeNumber, "color", mContext.getPackageName()));
                        case EMOJI_TAB_NORMAL:
                            return getColor(mContext, mContext.getResources().getIdentifier("emoji_tab_normal_t" + themeNumber, "color", mContext.getPackageName()));
                        case EMOJI_TAB_SELECTED:
                            return getColor(mContext, mContext.getResources().getIdentifier("emoji_tab_selected_t" + themeNumber, "color", mContext.getPackageName()));
                        case EMOJI_TAB_BACKGROUND:
                            return getColor(mContext, mContext.getResources().getIdentifier("emoji_tab_bg_t" + themeNumber, "color", mContext.getPackageName()));
                        case EMOJI_TAB_DIVIDER:
                            return getColor(mContext, mContext.getResources().getIdentifier("emoji_tab_divider_t" + themeNumber, "color", mContext.getPackageName()));
                        case EMOJI_LAYOUT_BACKGROUND:
                            return getColor(mContext, mContext.getResources().getIdentifier("emoji_layout_bg_t" + themeNumber, "color", mContext.getPackageName()));
                        case EMOJI_POPUP_VAR_BG:
                            return getColor(mContext, mContext.getResources().getIdentifier("popup_var_bg_t" + themeNumber, "color", mContext.getPackageName()));
                        default:
                            return getColor(mContext, mContext.getResources().getIdentifier("bg_emoji_t" + themeNumber, "color", mContext.getPackageName()));
                    }
                default:
                    return getColor(mContext, mContext.getResources().getIdentifier("sugg_txt_color_t" + themeNumber, "color", mContext.getPackageName()));
            }

        } else {
            // Mirrors the numbered branch case for case, but with the literal "00" as the suffix.
            // A non-"bg_theme_" key therefore resolves names such as "sugg_txt_color_t00", and
            // those resources must exist as well.
            switch (theme_data) {
                case SUGGESTION_TEXT_COLOR:
                    return getColor(mContext, mContext.getResources().getIdentifier("sugg_txt_color_t" + "00", "color", mContext.getPackageName()));
                case KEY_TEXT_COLOR:

                    if (keyCode == keyCodes.FUNCTION_KEY || keyCode == keyCodes.LANG_KEY ||
                            keyCode == keyCodes.BACK_SPACE || keyCode == keyCodes.COMMA_KEY ||
                            keyCode == keyCodes.DOT_KEY || keyCode == keyCodes.Q_MARK ||
                            keyCode == keyCodes.NUM_KEYS || keyCode == keyCodes.SHIFT_KEY) {

                        return getColor(mContext, mContext.getResources().getIdentifier("key_fun_txt_color_t" + "00", "color", mContext.getPackageName()));
                    } else {
                        return getColor(mContext, mContext.getResources().getIdentifier("key_txt_color_t" + "00", "color", mContext.getPackageName()));
                    }
                case POPUP_TEXT_COLOR:
                    return getColor(mContext, mContext.getResources().getIdentifier("popup_txt_color_t" + "00", "color", mContext.getPackageName()));
                case ICON_SETTING:
                    return getColor(mContext, mContext.getResources().getIdentifier("ic_setting_t" + "00", "color", mContext.getPackageName()));
                case ICON_RESIZE:
                    return getColor(mContext, mContext.getResources().getIdentifier("ic_resize_t" + "00", "color", mContext.getPackageName()));

                case ICON_THEME:
                    return getColor(mContext, mContext.getResources().getIdentifier("ic_theme_t" + "00", "color", mContext.getPackageName()));

                case ICON_EMOJIES:
                    return getColor(mContext, mContext.getResources().getIdentifier("ic_emoji_t" + "00", "color", mContext.getPackageName()));
                case ICON_POPUP:
                    return getColor(mContext, mContext.getResources().getIdentifier("ic_popup_close_button_t" + "00", "color", mContext.getPackageName()));
                case ICON_ENTER:
                    switch (imeOptions & (EditorInfo.IME_MASK_ACTION | EditorInfo.IME_FLAG_NO_ENTER_ACTION)) {
                        case EditorInfo.IME_ACTION_GO:
                            return getColor(mContext, mContext.getResources().getIdentifier("ic_go_t" + "00", "color", mContext.getPackageName()));
                        case EditorInfo.IME_ACTION_NEXT:
                            return getColor(mContext, mContext.getResources().getIdentifier("ic_next_t" + "00", "color", mContext.getPackageName()));
                        case EditorInfo.IME_ACTION_SEARCH:
                            return getColor(mContext, mContext.getResources().getIdentifier("ic_search_t" + "00", "color", mContext.getPackageName()));
                        case EditorInfo.IME_ACTION_SEND:
                            return getColor(mContext, mContext.getResources().getIdentifier("ic_send_t" + "00", "color", mContext.getPackageName()));
                        default:
                            return getColor(mContext, mContext.getResources().getIdentifier("ic_enter_t" + "00", "color", mContext.getPackageName()));
                    }
                case ICON_BKSPACE:
                    return getColor(mContext, mContext.getResources().getIdentifier("ic_backspace_t" + "00", "color", mContext.getPackageName()));
                case LANGUAGE_ICON:
                    return getColor(mContext, mContext.getResources().getIdentifier("ic_emoji_t" + "00", "color", mContext.getPackageName()));
                case BACKGROUND:
                    // This switch has no THEME_BACKGROUND case. For a non-"bg_theme_" key that
                    // request falls through and returns -1 instead of a Drawable.
                    switch (backgroundType) {
                        case SUGGESTION_BACKGROUND:
                            return getDrawable(mContext, mContext.getResources().getIdentifier("bg_suggestion_t" + "00", "drawable", mContext.getPackageName()));
                        case KEY_BACKGROUND:
                            if (keyCode == keyCodes.EMOJIS || keyCode == keyCodes.FUNCTION_KEY || keyCode == keyCodes.LANG_KEY || keyCode == keyCodes.BACK_SPACE ||
                                    keyCode == keyCodes.ENTER_KEY || keyCode == keyCodes.COMMA_KEY || keyCode == keyCodes.DOT_KEY || keyCode == keyCodes.Q_MARK ||
                                    keyCode == keyCodes.NUM_KEYS || keyCode == keyCodes.SHIFT_KEY) {

                                StateListDrawable states = new StateListDrawable();

                                int keyBgResource = mContext.getResources().getIdentifier("key_function_bg_t" + "00", "drawable", mContext.getPackageName());
                                int keyPressedResource = mContext.getResources().getIdentifier("key_function_pressed_bg_t" + "00", "drawable", mContext.getPackageName());

                                states.addState(new int[]{-android.R.attr.state_pressed}, getDrawable(mContext, keyBgResource));
                                states.addState(new int[]{android.R.attr.state_pressed}, getDrawable(mContext, keyPressedResource));

                                return states;

                            } else if (keyCode == keyCodes.SPECIAL_EFFECT_KEY) {
                                return getDrawable(mContext, mContext.getResources().getIdentifier("key_special_effect_t" + "00", "drawable", mContext.getPackageName()));
                            } else if (keyCode == keyCodes.SPACE_BAR) {
                                StateListDrawable states = new StateListDrawable();

                                int keyBgResource = mContext.getResources().getIdentifier("key_space_bg_t" + "00", "drawable", mContext.getPackageName());
                                int keyPressedResource = mContext.getResources().getIdentifier("key_space_pressed_bg_t" + "00", "drawable", mContext.getPackageName());

                                states.addState(new int[]{-android.R.attr.state_pressed}, getDrawable(mContext, keyBgResource));
                                states.addState(new int[]{android.R.attr.state_pressed}, getDrawable(mContext, keyPressedResource));

                                return states;
                            } else {

                                StateListDrawable states = new StateListDrawable();

                                int keyBgResource = mContext.getResources().getIdentifier("key_normal_simple_t" + "00", "drawable", mContext.getPackageName());
                                int keyPressedResource = mContext.getResources().getIdentifier("key_normal_pressed_t" + "00", "drawable", mContext.getPackageName());

                                states.addState(new int[]{-android.R.attr.state_pressed}, getDrawable(mContext, keyBgResource));
                                states.addState(new int[]{android.R.attr.state_pressed}, getDrawable(mContext, keyPressedResource));

                                return states;
                            }

                        case KEY_POPUP_BACKGROUND:
                            StateListDrawable states = new StateListDrawable();

                            int keyBgResource = mContext.getResources().getIdentifier("key_popup_normal_simple_t", "drawable", mContext.getPackageName());
                            int keyPressedResource = mContext.getResources().getIdentifier("key_popup_normal_pressed_t", "drawable", mContext.getPackageName());

                            states.addState(new int[]{-android.R.attr.state_pressed}, getDrawable(mContext, keyBgResource));
                            states.addState(new int[]{android.R.attr.state_pressed}, getDrawable(mContext, keyPressedResource));

                            return states;
                        case POPUP_BACKGROUND:
                            return getDrawable(mContext, mContext.getResources().getIdentifier("popup_btn_t" + "00", "drawable", mContext.getPackageName()));
                    }
                    // Same boxed -1 result as in the numbered branch, reached here for
                    // THEME_BACKGROUND or any other unmatched backgroundType.
                    return -1;
                case ICON_SHIFT:
                    switch (shiftCase) {
                        case CAP_FULL:
                            return getColor(mContext, mContext.getResources().getIdentifier("ic_shift_full_t" + "00", "color", mContext.getPackageName()));
                        case SMALL:
                            return getColor(mContext, mContext.getResources().getIdentifier("ic_shift_first_t" + "00", "color", mContext.getPackageName()));
                        default:
                            return getColor(mContext, mContext.getResources().getIdentifier("ic_shift_normal_t" + "00", "color", mContext.getPackageName()));
                    }
                case EMOJI:
                    switch (data) {
                        case EMOJI_TEXT_KEYBOARD_SHIFT:
                            return getColor(mContext, mContext.getResources().getIdentifier("emoji_txt_keyboard_shift_t" + "00", "color", mContext.getPackageName()));
                        case EMOJI_TAB_NORMAL:
                            return getColor(mContext, mContext.getResources().getIdentifier("emoji_tab_normal_t" + "00", "color", mContext.getPackageName()));
                        case EMOJI_TAB_SELECTED:
                            return getColor(mContext, mContext.getResources().getIdentifier("emoji_tab_selected_t" + "00", "color", mContext.getPackageName()));
                        case EMOJI_TAB_BACKGROUND:
                            return getColor(mContext, mContext.getResources().getIdentifier("emoji_tab_bg_t" + "00", "color", mContext.getPackageName()));
                        case EMOJI_TAB_DIVIDER:
                            return getColor(mContext, mContext.getResources().getIdentifier("emoji_tab_divider_t" + "00", "color", mContext.getPackageName()));
                        case EMOJI_LAYOUT_BACKGROUND:
                            return getColor(mContext, mContext.getResources().getIdentifier("emoji_layout_bg_t" + "00", "color", mContext.getPackageName()));
                        case EMOJI_POPUP_VAR_BG:
                            return getColor(mContext, mContext.getResources().getIdentifier("popup_var_bg_t" + "00", "color", mContext.getPackageName()));
                        default:
                            return getColor(mContext, mContext.getResources().getIdentifier("bg_emoji_t" + "00", "color", mContext.getPackageName()));
                    }
                default:
                    return getColor(mContext, mContext.getResources().getIdentifier("sugg_txt_color_t" + "00", "color", mContext.getPackageName()));
            }
        }
    }

    /**
     * Loads a colour by resource id. Below API 23 it calls the one-argument getColor, which is
     * deprecated, hence the warning suppression. From API 23 on it calls the overload that takes a
     * theme, passing null so that no theme attributes are applied. An id of 0 throws
     * Resources.NotFoundException.
     */
    @SuppressWarnings("deprecation")
    private static int getColor(Context context, int id) {
        final int version = Build.VERSION.SDK_INT;
        if (version < Build.VERSION_CODES.M) {
            return context.getResources().getColor(id);
        } else {
            return context.getResources().getColor(id, null);
        }
    }

    /**
     * Loads a drawable with the same split by API level as getColor, passing a null theme on API
     * 23 and above. Each call loads the drawable afresh from the app's resources.
     */
    @SuppressWarnings("deprecation")
    private static Drawable getDrawable(Context context, int id) {
        final int version = Build.VERSION.SDK_INT;
        if (version < Build.VERSION_CODES.M) {
            return context.getResources().getDrawable(id);
        } else {
            return context.getResources().getDrawable(id, null);
        }
    }

    /**
     * Returns true only when the system reports an active network and that network says it is
     * connected. Reading this state needs the ACCESS_NETWORK_STATE permission.
     */
    public static boolean IsNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when there is no default network, for example in
        // airplane mode, and the null check makes that case return false.
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Uses the system Resources instead of an app Context, so the result follows the device's
     * display density and ignores any per-app configuration override.
     */
    public static float convertDpToPixel(float dp) {
        Resources resources = Resources.getSystem();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        // The scale is densityDpi divided by the 160 dpi baseline. For example, 10 dp at 480 dpi
        // gives 10 × 3 = 30 px, and at 420 dpi gives 10 × 2.625 = 26.25 px.
        float px = dp * (metrics.densityDpi / (float) DisplayMetrics.DENSITY_DEFAULT);
        // Math.round on a float returns an int, which is widened back to float. The result is
        // always a whole number of pixels: 26.25 becomes 26.0 and 26.5 becomes 27.0.
        return Math.round(px);
    }
}
