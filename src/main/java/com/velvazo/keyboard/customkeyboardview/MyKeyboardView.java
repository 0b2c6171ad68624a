/*
 * Draws a themed on-screen keyboard on top of the base keyboard view. After the base draw, each
 * key gets a state-aware theme background, an optional corner effect image, and either its label
 * or an icon. init loads theme backgrounds, text colours and tinted icons. setKeyboard then scans
 * the keys to remember special ones, fits icons inside them and scales each paint's text size from
 * key dimensions and the saved keyboard size preference. Long-pressing a key with a popup resource
 * shows a cached mini keyboard in a PopupWindow; its key events go to this view's listener and
 * close the popup.
 */
package com.velvazo.keyboard.customkeyboardview;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodSubtype;
import android.widget.PopupWindow;

import androidx.appcompat.content.res.AppCompatResources;

import com.velvazo.keyboard.R;
import com.velvazo.keyboard.utils.Constants;
import com.velvazo.keyboard.utils.PreferenceUtils;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * State is filled in a fixed order: the constructors read attributes, init loads theme resources,
 * and setKeyboard finds keys and sizes text. onDraw depends on all three.
 */
public class MyKeyboardView extends KeyboardView {

    /**
     * Kept here as well as in the base view so the popup's forwarding listener can reach it. It
     * must be set before any popup key is used, because forwarding calls it directly.
     */
    private KeyboardView.OnKeyboardActionListener mKeyboardActionListener;
    /**
     * Points at the keyboard inside the popup view shown most recently. It is reassigned on every
     * long press, whether the popup view is new or comes from the cache.
     */
    private KeyboardView mMiniKeyboard;
    /**
     * Created once in init from the application context with no background. Its content view,
     * width and height are replaced on each long press.
     */
    private PopupWindow mPopupKeyboard;

    /**
     * Popup position relative to this view, computed in onLongPress so the popup's right edge
     * lines up with the key's right edge and the popup sits above the key.
     */
    private int mPopupX;
    private int mPopupY;

    /**
     * Negative codes keep these function keys apart from character codes.
     */
    static final int KEYCODE_OPTIONS = -100;
    /**
     * Matched in setKeyboard and drawText to find the language key and draw its icon.
     */
    public static final int KEYCODE_LANGUAGE_SWITCH = -101;

    /**
     * Theme name from preferences; every theme lookup in init and in new popups uses it.
     */
    private String currentTheme = null;

    /**
     * Private and never changed here, so a hint character is drawn on every labelled key that has
     * popup characters.
     */
    private boolean showHintText = true;

    /**
     * Set from the popupkeyboard attribute. When true, setKeyboard records only popupKey, onDraw
     * skips all backgrounds and labels use the popup paint.
     */
    private boolean isPopupKeyboard = false;
    /**
     * Pixel inset that getImageRect applies to each side of an icon. updateKeyTextSize sets it
     * from 4 for the smallest size down to 0 for the largest.
     */
    private int iconPadding = 0;

    /**
     * Filled by getLocationInWindow so popup coordinates can be turned into window coordinates.
     */
    private final int[] mCoordinates = new int[2];

    /**
     * Icons for the three shift states. drawText picks one from caps lock and shift state; all
     * three are sized to the same shift key.
     */
    private Drawable drShiftFull, drShiftSingle, drShiftSmall;
    private Drawable drEmoji;
    private Drawable drEnter;
    private Drawable drBackSpace;
    private Drawable drLanguageIcon;
    private Drawable drPopupCloseIcon;

    /**
     * Key backgrounds from the current theme, chosen per key in onDraw. keyOtherBg may be null,
     * and then no corner effect is drawn.
     */
    private Drawable keyNormalBg;
    private Drawable keySpaceBg;
    private Drawable keyFunBg;
    private Drawable keyOtherBg;

    Bitmap animatedButtonBitmap;
    Canvas canvas2;
    Field field;

    /**
     * From the isbold attribute; read only in setKeyboard(MyKeyboard).
     */
    private boolean isOtherLangBold = false;

    /**
     * Every constructor calls super first so getContext and getResources work, then initAttr, then
     * init, which reads nothing set by initAttr.
     */
    public MyKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttr(attrs);
        init();
    }

    public MyKeyboardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttr(attrs);
        init();
    }

    public MyKeyboardView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initAttr(attrs);
        init();
    }

    /**
     * With null attrs both flags keep their false defaults. Recycling in finally returns the
     * TypedArray even if a read throws.
     */
    private void initAttr(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray arr = getContext().obtainStyledAttributes(attrs, R.styleable.MyKeyboardView, 0, 0);

            try {
                isPopupKeyboard = arr.getBoolean(R.styleable.MyKeyboardView_popupkeyboard, false);
                isOtherLangBold = arr.getBoolean(R.styleable.MyKeyboardView_isbold, false);
            } finally {
                arr.recycle();
            }
        }
    }

    /**
     * Public so it can be called again to apply a newly selected theme. Each icon copies the
     * bounds of the drawable it replaces, so a repeat call keeps icon placement without another
     * setKeyboard.
     */
    public void init() {

        canvas2 = new Canvas();
        animatedButtonBitmap = BitmapFactory.decodeResource(getResources(),
                R.drawable.animated_btn);

        currentTheme = PreferenceUtils.getInstance(getContext()).getCurrentTheme(Constants.SELECTED_THEME);

        keyNormalBg = (Drawable) Constants.GetThemeDataNew(getContext(),currentTheme,Constants.THEME_DATA.BACKGROUND,null,Constants.BACKGROUND_TYPE.KEY_BACKGROUND, Constants.keyCodes.NORMAL_KEY, -1,null);
        keySpaceBg = (Drawable) Constants.GetThemeDataNew(getContext(),currentTheme,Constants.THEME_DATA.BACKGROUND,null,Constants.BACKGROUND_TYPE.KEY_BACKGROUND, ' ', -1,null);
        keyFunBg = (Drawable) Constants.GetThemeDataNew(getContext(),currentTheme,Constants.THEME_DATA.BACKGROUND,null,Constants.BACKGROUND_TYPE.KEY_BACKGROUND, Constants.keyCodes.FUNCTION_KEY, -1,null);

        // A failed lookup of the special effect background is turned into null, which makes onDraw
        // skip the corner effect rather than fail during construction.
        try {
            keyOtherBg = (Drawable) Constants.GetThemeDataNew(getContext(),currentTheme,Constants.THEME_DATA.BACKGROUND,null,Constants.BACKGROUND_TYPE.KEY_BACKGROUND, Constants.keyCodes.SPECIAL_EFFECT_KEY, -1,null);
        } catch (Exception e) {
            keyOtherBg = null;
        }

        textColorPopup = (int) Constants.GetThemeDataNew(getContext(),currentTheme,Constants.THEME_DATA.POPUP_TEXT_COLOR,null,null, -1, -1,null);
        textColorNormal = (int) Constants.GetThemeDataNew(getContext(),currentTheme,Constants.THEME_DATA.KEY_TEXT_COLOR,null,null, Constants.keyCodes.NORMAL_KEY, -1,null);
        textColorFun = (int) Constants.GetThemeDataNew(getContext(),currentTheme,Constants.THEME_DATA.KEY_TEXT_COLOR,null,null, Constants.keyCodes.FUNCTION_KEY, -1,null);

        // Normal, animation and hint paints take the normal key colour. The function, function
        // hint and dot paints take the function key colour.
        paintPopupKey.setColor(textColorPopup);
        paintNormalKey.setColor(textColorNormal);
        paintAnimation.setColor(textColorNormal);
        paintHintKey.setColor(textColorNormal);
        paintHintFunKey.setColor(textColorFun);
        paintFunKey.setColor(textColorFun);
        paintFunKey.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
        paintFunDotKey.setColor(textColorFun);

        // Replacing the cache drops every popup view built for the earlier theme, so the next long
        // press inflates one with the current colours.
        mMiniKeyboardCache = new HashMap<Keyboards.Key, View>();
        mPopupKeyboard = new PopupWindow(getContext().getApplicationContext());
        mPopupKeyboard.setBackgroundDrawable(null);

        // Starts empty, and for each icon the old drawable's bounds are used when one exists. On
        // the first call every icon is null, so all get (0,0,0,0) until setKeyboard sizes them.
        Rect rect = new Rect(0, 0, 0, 0);

        rect = drEmoji != null ? drEmoji.getBounds() : rect;
        drEmoji = AppCompatResources.getDrawable(getContext(),R.drawable.ic_emojis);
        // SRC_IN keeps the icon's alpha shape and replaces its colours with the theme colour.
        drEmoji.setColorFilter((int) Constants.GetThemeDataNew(getContext(),currentTheme,Constants.THEME_DATA.ICON_EMOJIES,null,null, -1, -1,null), PorterDuff.Mode.SRC_IN);
        drEmoji.setBounds(rect);

        rect = drEnter != null ? drEnter.getBounds() : rect;
        drEnter = AppCompatResources.getDrawable(getContext(),R.drawable.ic_enter);
        drEnter.setColorFilter((int) Constants.GetThemeDataNew(getContext(),currentTheme,Constants.THEME_DATA.ICON_ENTER,null,null, -1, -1,null), PorterDuff.Mode.SRC_IN);
        drEnter.setBounds(rect);

        rect = drBackSpace != null ? drBackSpace.getBounds() : rect;
        drBackSpace = AppCompatResources.getDrawable(getContext(),R.drawable.icon_backspace);
        drBackSpace.setColorFilter((int) Constants.GetThemeDataNew(getContext(),currentTheme,Constants.THEME_DATA.ICON_BKSPACE,null,null, -1, -1,null), PorterDuff.Mode.SRC_IN);
        drBackSpace.setBounds(rect);

        rect = drShiftFull != null ? drShiftFull.getBounds() : rect;
        drShiftFull = AppCompatResources.getDrawable(getContext(),R.drawable.ic_shift_full);
        drShiftFull.setColorFilter((int) Constants.GetThemeDataNew(getContext(),currentTheme,Constants.THEME_DATA.ICON_SHIFT, Constants.SHIFT_CASE.CAP_FULL,null, -1, -1,null), PorterDuff.Mode.SRC_IN);
        drShiftFull.setBounds(rect);

        rect = drShiftSingle != null ? drShiftSingle.getBounds() : rect;
        drShiftSingle = AppCompatResources.getDrawable(getContext(),R.drawable.ic_shift_temp);
        drShiftSingle.setColorFilter((int) Constants.GetThemeDataNew(getContext(),currentTheme,Constants.THEME_DATA.ICON_SHIFT, Constants.SHIFT_CASE.CAP_SINGLE,null, -1, -1,null), PorterDuff.Mode.SRC_IN);
        drShiftSingle.setBounds(rect);

        rect = drShiftSmall != null ? drShiftSmall.getBounds() : rect;
        drShiftSmall = AppCompatResources.getDrawable(getContext(),R.drawable.ic_shift_small);
        drShiftSmall.setColorFilter((int) Constants.GetThemeDataNew(getContext(),currentTheme,Constants.THEME_DATA.ICON_SHIFT, Constants.SHIFT_CASE.SMALL,null, -1, -1,null), PorterDuff.Mode.SRC_IN);
        drShiftSmall.setBounds(rect);

        rect = drLanguageIcon != null ? drLanguageIcon.getBounds() : rect;
        drLanguageIcon = AppCompatResources.getDrawable(getContext(),R.drawable.ic_language_icon);
        drLanguageIcon.setColorFilter((int) Constants.GetThemeDataNew(getContext(),currentTheme,Constants.THEME_DATA.LANGUAGE_ICON,null,null, -1, -1,null), PorterDuff.Mode.SRC_IN);
        drLanguageIcon.setBounds(rect);

        // Run last so the base text size and icon padding match the current size preference.
        updateKeyTextSize();
    }

    /**
     * Maps the size preference 1 to 5, with 1 when unset, to a base text size and icon padding.
     * Any other value leaves both as they were. The base size only reaches the paints through
     * setKeyboard, so a new value shows after the next setKeyboard call.
     */
    public void updateKeyTextSize() {
        int keyboardSize = PreferenceUtils.getInstance(getContext()).getIntValue(Constants.KEYBOARD_SIZE_KEY, 1);
        switch (keyboardSize) {
            case 1:
                keyTextSize = getResources().getDimension(R.dimen.key_textsize_smallest);
                iconPadding = 4;
                break;
            case 2:
                keyTextSize = getResources().getDimension(R.dimen.key_textsize_small);
                iconPadding = 3;
                break;
            case 3:
                keyTextSize = getResources().getDimension(R.dimen.key_textsize_medium);
                iconPadding = 2;
                break;
            case 4:
                keyTextSize = getResources().getDimension(R.dimen.key_textsize_large);
                iconPadding = 1;
                break;
            case 5:
                keyTextSize = getResources().getDimension(R.dimen.key_textsize_largest);
                iconPadding = 0;
                break;
        }

    }

    /**
     * Starts at -1 so the first updateEditorInfoIcon call always builds an icon.
     */
    private int preImeState = -1;

    /**
     * Swaps the enter icon to match the editor action and skips all work when imeOptions equals
     * the last value seen. Because the no-enter-action flag stays in the switched value, SEARCH
     * with that flag set matches no action case. It falls to default and shows the plain enter
     * icon. Each new drawable inherits the old bounds.
     */
    public void updateEditorInfoIcon(int imeOptions) {
        if (preImeState != imeOptions) {
            Rect rect = new Rect(0, 0, 0, 0);
            // Keeps the action id together with the no-enter-action flag
            switch (imeOptions & (EditorInfo.IME_MASK_ACTION | EditorInfo.IME_FLAG_NO_ENTER_ACTION)) {
                // GO and NEXT share the same arrow icon.
                case EditorInfo.IME_ACTION_GO:
                    rect = drEnter != null ? drEnter.getBounds() : rect;
                    drEnter = AppCompatResources.getDrawable(getContext(), R.drawable.ic_next_white);
                    drEnter.setBounds(rect);
                    break;
                case EditorInfo.IME_ACTION_NEXT:
                    rect = drEnter != null ? drEnter.getBounds() : rect;
                    drEnter = AppCompatResources.getDrawable(getContext(), R.drawable.ic_next_white);
                    drEnter.setBounds(rect);
                    break;
                case EditorInfo.IME_ACTION_SEARCH:
                    rect = drEnter != null ? drEnter.getBounds() : rect;
                    drEnter = AppCompatResources.getDrawable(getContext(),R.drawable.ic_search);
                    drEnter.setBounds(rect);
                    break;
                case EditorInfo.IME_ACTION_SEND:
                    rect = drEnter != null ? drEnter.getBounds() : rect;
                    drEnter = AppCompatResources.getDrawable(getContext(),R.drawable.ic_send);
                    drEnter.setBounds(rect);
                    break;
                case EditorInfo.IME_ACTION_UNSPECIFIED:
                    rect = drEnter != null ? drEnter.getBounds() : rect;
                    drEnter = AppCompatResources.getDrawable(getContext(),R.drawable.ic_enter);
                    drEnter.setBounds(rect);
                    break;
                default:
                    rect = drEnter != null ? drEnter.getBounds() : rect;
                    drEnter = AppCompatResources.getDrawable(getContext(),R.drawable.ic_enter);
                    drEnter.setBounds(rect);
                    break;
            }
            preImeState = imeOptions;
            // Needed after every swap because the newly loaded drawable carries no tint.
            drEnter.setColorFilter((int) Constants.GetThemeDataNew(getContext(), currentTheme, Constants.THEME_DATA.ICON_ENTER, null, null, -1, -1, null), PorterDuff.Mode.SRC_IN);
        }
    }

    /**
     * Caps lock is tracked here, separately from the base view's shift state. drawText gives it
     * priority when choosing the shift icon and it also uppercases labels.
     */
    private boolean mCapsLock;

    public void setCapsLock(boolean capsLock) {
        this.mCapsLock = capsLock;
    }

    public boolean isCapsLock() {
        return mCapsLock;
    }

    /**
     * Shared by all keys. Colours come from init, typeface and centre alignment from
     * updateKeyFont, and size from setRequiredTextSize.
     */
    Paint paintNormalKey = new Paint();
    Paint paintHintKey = new Paint();
    Paint paintHintFunKey = new Paint();
    Paint paintFunKey = new Paint();
    Paint paintFunDotKey = new Paint();
    Paint paintPopupKey = new Paint();
    Paint paintAnimation = new Paint();

    int textColorNormal;
    int textColorFun;
    int textColorPopup;

    /**
     * Base text size in pixels from a dimension resource; 0 until updateKeyTextSize runs.
     * setRequiredTextSize uses it only as a reference size for measuring.
     */
    float keyTextSize = 0;


    /**
     * A null path selects the default typeface; otherwise the font is loaded from the app's
     * assets. Centre alignment makes the x given to drawText the middle of the text. The hint
     * paints are not touched and keep their own settings.
     */
    public void updateKeyFont(String fontPath) {
        Typeface typeface = null;
        if (fontPath != null) {
            typeface = Typeface.createFromAsset(getContext().getAssets(), fontPath);
        } else {
            typeface = Typeface.DEFAULT;
        }
        paintNormalKey.setTypeface(typeface);
        paintNormalKey.setTextAlign(Paint.Align.CENTER);
        paintNormalKey.setAntiAlias(true);

        paintFunKey.setTypeface(typeface);
        paintFunKey.setTextAlign(Paint.Align.CENTER);
        paintFunKey.setAntiAlias(true);

        paintFunDotKey.setTypeface(typeface);
        paintFunDotKey.setTextAlign(Paint.Align.CENTER);
        paintFunDotKey.setAntiAlias(true);

        paintPopupKey.setTypeface(typeface);
        paintPopupKey.setTextAlign(Paint.Align.CENTER);
        paintPopupKey.setAntiAlias(true);
    }

    /**
     * Whichever branch runs, paintNormalKey is reset to the default typeface at normal weight,
     * replacing a font set through updateKeyFont. Call updateKeyFont after this to keep a custom
     * font. Exceptions from reading the keyboard type are ignored so the layout is still applied.
     */
    public void setKeyboard(MyKeyboard keyboard) {
        try {
            if (isOtherLangBold && (keyboard.getKeyboardType() == Constants.KEYBOARD_TYPE.KEYBOARD_OTHER || keyboard.getKeyboardType() == Constants.KEYBOARD_TYPE.KEYBOARD_OTHER)) {
                paintNormalKey.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.NORMAL));
            } else {
                paintNormalKey.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.NORMAL));
            }
        } catch (Exception e) {
        }

        paintFunKey.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));

        // The cast selects the overridden base-type overload below, which does the key scan and
        // sizing.
        setKeyboard((Keyboards) keyboard);
    }

    /**
     * Popup views built for the old layout are dropped, and every special key reference is cleared
     * so no key from the previous layout stays in use.
     */
    @Override
    public void setKeyboard(Keyboards keyboard) {
        super.setKeyboard(keyboard);

        mMiniKeyboardCache.clear();

        shiftKey = null;
        bkSpaceKey = null;
        numKey = null;
        emojiKey = null;
        langKey = null;
        spaceKey = null;
        enterKey = null;
        dotKey = null;
        commaKey = null;
        qMarkKey = null;
        normalKey = null;
        popupKey = null;

        // Keys are classified by their first code. When several keys share a code the last one
        // wins, so normalKey ends as the last ordinary key. Recorded x values let drawText notice
        // later moves. In popup mode every key only becomes popupKey.
        for (Keyboards.Key k : getKeyboard().getKeys()) {
            if (!isPopupKeyboard) {
                switch (k.codes[0]) {
                    case Constants.keyCodes.SHIFT_KEY:
                        shiftKey = k;
                        shiftKey_X = k.x;
                        break;
                    case Constants.keyCodes.BACK_SPACE:
                        bkSpaceKey = k;
                        bkSpaceKey_X = k.x;
                        break;
                    case '?':
                        qMarkKey = k;
                        break;
                    case ' ':
                        spaceKey = k;
                        break;
                    case Constants.keyCodes.ENTER_KEY:
                        enterKey = k;
                        enterKey_X = k.x;
                        break;
                    case Constants.keyCodes.NUM_KEYS:
                        numKey = k;
                        break;
                    case Constants.keyCodes.EMOJIS:
                        emojiKey = k;
                        emojiKey_X = k.x;
                        break;
                    case MyKeyboardView.KEYCODE_LANGUAGE_SWITCH:
                        langKey = k;
                        langKey_X = k.x;
                        break;
                    // The default case sits among the other cases, but Java still only takes it
                    // when no other case matches.
                    default:
                        normalKey = k;
                        break;
                    case '.':
                        dotKey = k;
                        break;
                    case Constants.keyCodes.COMMA_KEY:
                        commaKey = k;
                        break;
                }
            } else {
                popupKey = k;
            }

        }

        // Icons are centred in their keys here so the first draw already has correct bounds.
        if (emojiKey != null) {
            drEmoji.setBounds(getImageRect(emojiKey, drEmoji, 0));
        }

        if (enterKey != null) {
            drEnter.setBounds(getImageRect(enterKey, drEnter, 0));
        }

        if (bkSpaceKey != null) {
            drBackSpace.setBounds(getImageRect(bkSpaceKey, drBackSpace, 0));
        }

        if (langKey != null) {
            drLanguageIcon.setBounds(getImageRect(langKey, drLanguageIcon, 0));
        }

        if (shiftKey != null) {
            drShiftFull.setBounds(getImageRect(shiftKey, drShiftFull, 0));
            drShiftSingle.setBounds(getImageRect(shiftKey, drShiftSingle, 0));
            drShiftSmall.setBounds(getImageRect(shiftKey, drShiftSmall, 0));
        }

        int height = 0;
        int hintHeight = 0;

        // Any orientation other than portrait, undefined included, counts as landscape. There the
        // key height is the reference size; in portrait the width is.
        int orientation = getResources().getConfiguration().orientation;
        boolean isLandscape = orientation != Configuration.ORIENTATION_PORTRAIT;

        if (normalKey != null) {
            height = isLandscape ? normalKey.height : normalKey.width;
            // The mode change key is the reference for function key text.
            hintHeight = isLandscape ? numKey.height : numKey.width;

            // Normal key text, sized from a normal key
            setRequiredTextSize(TEXT_SIZE.NORMAL, keyTextSize, paintNormalKey, height, "A", isLandscape);
            // Function key text, sized from the mode change key
            setRequiredTextSize(TEXT_SIZE.FUNCTION, keyTextSize, paintFunKey, hintHeight, "123", isLandscape);
            // Dot and comma key text, sized from the dot key
            if (dotKey != null) {
                setRequiredTextSize(TEXT_SIZE.FUNCTION_SYM, keyTextSize, paintFunDotKey, isLandscape ? dotKey.height : dotKey.width, ".", isLandscape);
            }
            // Popup and hint texts, sized from a normal key
            setRequiredTextSize(TEXT_SIZE.POPUP, keyTextSize, paintPopupKey, height, "A", isLandscape);
            setRequiredTextSize(TEXT_SIZE.HINT, keyTextSize, paintHintKey, height, "A", isLandscape);
            // The function hint paint is sized from "?" against a normal key.
            setRequiredTextSize(TEXT_SIZE.HINT_FUN, keyTextSize, paintHintFunKey, height, "?", isLandscape);
        } else if (popupKey != null) {
            // A popup keyboard only needs the popup paint, sized from its last key.
            height = isLandscape ? popupKey.height : popupKey.width;

            setRequiredTextSize(TEXT_SIZE.POPUP, keyTextSize, paintPopupKey, height, "A", isLandscape);
        }
    }


    /**
     * Text width grows in proportion to text size, so measuring the reference at the base size and
     * dividing gives a size at which it spans a set fraction of the key. Example: base 20, key
     * width 100, NORMAL fraction 0.48, "A" measuring 12 px. Required is 100*0.48*20 = 960 and the
     * size is 960/12 = 80, where "A" is about 48 px wide. Size preference 1 then subtracts 6,
     * giving 74.
     */
    private void setRequiredTextSize(int mode, float keyTextSize, Paint paint, float widthHeight, String referenceText, boolean isLandscape) {
        // The paint must be at the base size before measuring, or the ratio below would be off.
        paint.setTextSize(keyTextSize);

        Rect bounds = new Rect();
        paint.getTextBounds(referenceText, 0, referenceText.length(), bounds);

        float requiredTextWidth = 0;
        int actualTextWidth = 0;

        switch (mode) {
            case TEXT_SIZE.FUNCTION:
                // FUNCTION always measures width, even in landscape, because labels like "123" are
                // wider than they are tall.
                requiredTextWidth = ((widthHeight * 0.60f) * keyTextSize);
                actualTextWidth = bounds.width();
                break;
            case TEXT_SIZE.NORMAL:
                requiredTextWidth = ((widthHeight * 0.48f) * keyTextSize);
                actualTextWidth = isLandscape ? bounds.height() : bounds.width();
                break;
            case TEXT_SIZE.HINT:
                // Hint text uses a slightly smaller fraction in landscape, 0.19 against 0.20 in
                // portrait.
                float mulBy = isLandscape ? 0.19f : 0.20f;
                requiredTextWidth = ((widthHeight * mulBy) * keyTextSize);
                actualTextWidth = isLandscape ? bounds.height() : bounds.width();
                break;
            case TEXT_SIZE.POPUP:
                requiredTextWidth = ((widthHeight * 0.5f) * keyTextSize);
                actualTextWidth = isLandscape ? bounds.height() : bounds.width();
                break;
            case TEXT_SIZE.FUNCTION_SYM:
                requiredTextWidth = ((widthHeight * 0.08f) * keyTextSize);
                actualTextWidth = isLandscape ? bounds.height() : bounds.width();
                break;
            case TEXT_SIZE.HINT_FUN:
                requiredTextWidth = ((widthHeight * 0.19f) * keyTextSize);
                actualTextWidth = isLandscape ? bounds.height() : bounds.width();
                break;
            default:
                requiredTextWidth = ((widthHeight * 0.7f) * keyTextSize);
                actualTextWidth = isLandscape ? bounds.height() : bounds.width();
        }

        float textSize = (requiredTextWidth / actualTextWidth);
        // After scaling, a fixed pixel offset is applied from the size preference: 1 gives -6, 2
        // gives -5, 3 gives -1, 4 gives +5, 5 gives +8. Other values add nothing.
        int keyboardSize = PreferenceUtils.getInstance(getContext()).getIntValue(Constants.KEYBOARD_SIZE_KEY, 1);

        switch (keyboardSize) {
            case 1:
                textSize -= 6;
                break;
            case 2:
                textSize -= 5;
                break;
            case 3:
                textSize -= 1;
                break;
            case 4:
                textSize += 5;
                break;
            case 5:
                textSize += 8;
                break;
        }

        paint.setTextSize(textSize);
    }


    /**
     * Modes passed to setRequiredTextSize. Each selects the fraction of the key dimension the
     * reference text should fill.
     */
    public interface TEXT_SIZE {
        int NORMAL = 0;
        int FUNCTION = 1;
        int HINT = 2;
        int POPUP = 3;
        int FUNCTION_SYM = 4;
        int HINT_FUN = 5;
    }

    /**
     * Special keys found by setKeyboard. drawText compares keys against dotKey and commaKey by
     * identity and reads x from the icon keys.
     */
    Keyboards.Key shiftKey, bkSpaceKey, numKey, langKey, emojiKey;
    Keyboards.Key normalKey;
    Keyboards.Key spaceKey;
    Keyboards.Key enterKey;
    Keyboards.Key qMarkKey;
    Keyboards.Key dotKey;
    Keyboards.Key commaKey;
    Keyboards.Key popupKey;

    /**
     * Key x positions at the time icon bounds were last computed, -1 until set. drawText
     * recomputes an icon's bounds when its key's x no longer matches.
     */
    private int shiftKey_X = -1;
    private int bkSpaceKey_X = -1;
    private int enterKey_X = -1;
    private int emojiKey_X = -1;
    private int langKey_X = -1;

    /**
     * The listener is passed to the base view and also kept so popup events can be forwarded to
     * it.
     */
    @Override
    public void setOnKeyboardActionListener(OnKeyboardActionListener listener) {
        super.setOnKeyboardActionListener(listener);
        mKeyboardActionListener = listener;
    }

    /**
     * One measured popup view per key, keyed by the key object; emptied by setKeyboard and
     * replaced by init.
     */
    private Map<Keyboards.Key, View> mMiniKeyboardCache;

    @Override
    protected boolean onLongPress(Keyboards.Key popupKey) {
        if (popupKey.popupResId == 0) {
            return false;
        }

        View popupView = mMiniKeyboardCache.get(popupKey);
        if (popupView == null) {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            popupView = inflater.inflate(R.layout.popup_keyboard, null);

            // The theme is read again so a popup built after a theme change uses the current
            // background.
            currentTheme = PreferenceUtils.getInstance(getContext()).getCurrentTheme(Constants.SELECTED_THEME);
            Object drawable = Constants.GetThemeDataNew(getContext(),currentTheme,Constants.THEME_DATA.BACKGROUND,null,Constants.BACKGROUND_TYPE.POPUP_BACKGROUND, 0, -1,null);
            if (drawable instanceof  Drawable) {
                popupView.setBackground((Drawable) drawable);
            } else if (drawable instanceof LayerDrawable) {
                popupView.setBackground((LayerDrawable) drawable);
            }

            popupView.setBackground((Drawable) Constants.GetThemeDataNew(getContext(),currentTheme,Constants.THEME_DATA.BACKGROUND,null,Constants.BACKGROUND_TYPE.POPUP_BACKGROUND, 0, -1,null));
            mMiniKeyboard = popupView.findViewById(R.id.popup_keyboard);
            // Picking a key or text in the popup forwards it and then closes the popup, so one
            // choice ends the popup. Press and release are only forwarded, and swipes inside the
            // popup are ignored.
            mMiniKeyboard.setOnKeyboardActionListener(new OnKeyboardActionListener() {

                @Override
                public void onKey(int primaryCode, int[] keyCodes) {
                    mKeyboardActionListener.onKey(primaryCode, keyCodes);
                    dismissPopupKeyboard();
                }

                @Override
                public void onText(CharSequence text) {
                    mKeyboardActionListener.onText(text);
                    dismissPopupKeyboard();
                }

                @Override
                public void onPress(int primaryCode) {
                    mKeyboardActionListener.onPress(primaryCode);
                }

                @Override
                public void onRelease(int primaryCode) {
                    mKeyboardActionListener.onRelease(primaryCode);
                }

                @Override
                public void swipeDown() {
                }

                @Override
                public void swipeLeft() {
                }

                @Override
                public void swipeRight() {
                }

                @Override
                public void swipeUp() {
                }
            });

            Keyboards keyboard;
            // With popup characters the mini keyboard is built from them using this view's
            // horizontal padding; otherwise it comes from the popup layout resource alone.
            if(popupKey.popupCharacters != null){
                keyboard = new Keyboards(getContext(), popupKey.popupResId, popupKey.popupCharacters.toString(), -1, getPaddingLeft() + getPaddingRight());
            }else{
                keyboard = new Keyboards(getContext(), popupKey.popupResId);
            }
            mMiniKeyboard.setKeyboard(keyboard);

            mMiniKeyboard.setPopupParent(this);

            // Measuring with AT_MOST this view's size caps the popup at the keyboard's size. It
            // gives the measured width and height used for placement, and it runs only once per
            // cached view.
            int widthMeasureSpec = MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.AT_MOST);
            int heightMeasureSpec = MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.AT_MOST);
            popupView.measure(widthMeasureSpec, heightMeasureSpec);

            mMiniKeyboardCache.put(popupKey, popupView);
        } else {
            mMiniKeyboard = popupView.findViewById(R.id.popup_keyboard);
        }

        // Example: a key at x 300, y 120 and width 60 with a 200 by 150 popup gives mPopupX 160
        // and mPopupY -30. A window offset of (0, 800) and no padding then give x 160 and y 770.
        // Only the offset passed to the mini keyboard clamps x at 0; showAtLocation gets x as
        // computed.
        getLocationInWindow(mCoordinates);
        mPopupX = popupKey.x;
        mPopupY = popupKey.y;

        mPopupX = mPopupX + popupKey.width - popupView.getMeasuredWidth();
        mPopupY = mPopupY - popupView.getMeasuredHeight();

        final int x = mPopupX + popupView.getPaddingRight() + mCoordinates[0];
        final int y = mPopupY + popupView.getPaddingBottom() + mCoordinates[1];
        mMiniKeyboard.setPopupOffset(x < 0 ? 0 : x, y);
        // The popup's keys follow the main keyboard's shift state.
        mMiniKeyboard.setShifted(isShifted());

        mPopupKeyboard.setContentView(popupView);
        mPopupKeyboard.setWidth(popupView.getMeasuredWidth());
        mPopupKeyboard.setHeight(popupView.getMeasuredHeight());
        mPopupKeyboard.showAtLocation(this, Gravity.NO_GRAVITY, x, y);
        // This flag backs isPopupKeyboardShowing, and the full invalidate redraws the keys while
        // the popup is open.
        mMiniKeyboardOnScreen = true;
        invalidateAllKeys();
        return true;
    }

    public boolean isPopupKeyboardShowing() {
        return mMiniKeyboardOnScreen;
    }

    /**
     * Does nothing unless the popup is showing, so repeated calls have no effect. The flag and a
     * redraw are updated only on a real dismiss.
     */
    public void dismissPopupKeyboard() {
        if (mPopupKeyboard.isShowing()) {
            mPopupKeyboard.dismiss();
            mMiniKeyboardOnScreen = false;
            invalidateAllKeys();
        }
    }

    private boolean mMiniKeyboardOnScreen;

    public void setSubtypeOnSpaceKey(final InputMethodSubtype subtype) {
        invalidateAllKeys();
    }

    /**
     * The base view draws first, then each key gets its background, corner effect and text in that
     * order so text ends on top. An OutOfMemoryError is printed and the rest of the frame is
     * skipped instead of crashing.
     */
    @Override
    public void onDraw(Canvas canvas) {
        try {
            super.onDraw(canvas);

            List<Keyboards.Key> keys = getKeyboard().getKeys();

            for (int i = 0; i < keys.size(); i++) {
                Keyboards.Key key = keys.get(i);

                if (!isPopupKeyboard) {
                    // Space gets its own background only when it is marked as a modifier;
                    // otherwise it is drawn as a normal key.
                    if (isFunctionKey(key)) {
                        if (key.codes[0] == ' ') {
                            drawKeyBackground(keySpaceBg, canvas, key);
                        } else {
                            drawKeyBackground(keyFunBg, canvas, key);
                        }
                    } else {
                        drawKeyBackground(keyNormalBg, canvas, key);
                    }

                    if (keyOtherBg != null) {
                        drawKeySpecialEffect(keyOtherBg, canvas, key);
                    }
                }

                drawText(canvas, key);
            }
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
    }

    /**
     * Setting the key's drawable state lets a state-list background show pressed or checked looks
     * before it is drawn at the key's rectangle.
     */
    private void drawKeyBackground(Drawable drawable, Canvas canvas, Keyboards.Key key) {
        drawable.setState(key.getCurrentDrawableState());
        drawable.setBounds(key.x, key.y, key.x + key.width, key.y + key.height);
        drawable.draw(canvas);
    }

    private void drawKeySpecialEffect(Drawable drawable, Canvas canvas, Keyboards.Key key) {
        // A 30 by 30 pixel square shifted 5 px past the key's top right corner. For a key at x 0,
        // y 0 and width 100 it covers 75 to 105 across and -5 to 25 down.
        drawable.setBounds(key.x + key.width - 30 + 5, key.y - 5, key.x + key.width + 5, key.y + 30 - 5);
        drawable.draw(canvas);
    }

    /**
     * Function keys are those whose modifier flag is set.
     */
    private boolean isFunctionKey(Keyboards.Key key) {
        return key.modifier;
    }

    /**
     * Keys with a label get text plus an optional hint character. Keys without a label get an icon
     * only when their code is emoji, enter, backspace, language or shift.
     */
    private void drawText(Canvas canvas, Keyboards.Key key) {
        Rect bounds = new Rect();

        if (key.label != null) {
            String text = key.label.toString();
            // With shift or caps lock, ordinary labels are uppercased. Function labels are
            // lowercased here, but the non-dot function branch below draws them uppercase anyway.
            if (isShifted() || isCapsLock()) {
                if (!isFunctionKey(key)) {
                    text = text.toUpperCase();
                } else {
                    text = text.toLowerCase();
                }
            } else {
                text = text.toLowerCase();
            }

            if (isPopupKeyboard) {
                paintPopupKey.getTextBounds(text, 0, text.length(), bounds);
                // The x subtracts half the measured width from the key centre. The baseline sits
                // half the text height below the centre, which roughly centres glyphs that have no
                // descenders.
                canvas.drawText(text,
                        key.x + (key.width / 2) - bounds.width() / 2,
                        key.y + (key.height / 2) + bounds.height() / 2, paintPopupKey);
            } else {

                if (isFunctionKey(key)) {
                    // Dot and comma are drawn in the lower half of the key, with the baseline at
                    // three quarters of its height plus a quarter of the text height.
                    if (key == dotKey || key == commaKey) {
                        paintFunDotKey.getTextBounds(text, 0, text.length(), bounds);
                        canvas.drawText(text,
                                key.x + (key.width / 2),
                                key.y + (key.height / 2) + (key.height / 4) + bounds.height() / 4, paintFunDotKey);
                    } else {
                        String upperText = text.toUpperCase();
                        paintFunKey.getTextBounds(text, 0, text.length(), bounds);
                        canvas.drawText(upperText,
                                key.x + (key.width / 2),
                                key.y + (key.height / 2) + (bounds.height() / 2), paintFunKey);
                    }
                } else {
                    paintNormalKey.getTextBounds(text, 0, text.length(), bounds);
                    canvas.drawText(text,
                            key.x + (key.width / 2),
                            key.y + (key.height / 2) + (bounds.height() / 2), paintNormalKey);
                }
            }

            // The hint is the first popup character, drawn near the top right at 70% across and
            // 30% down. For a key at 0,0 of 100 by 80, a normal hint lands at (66, 24). Dot and
            // comma hints move 2 px left and 2 px down instead.
            if (showHintText && key.popupCharacters != null) {
                Rect hintBounds = new Rect();
                String hintText = "";

                hintText += key.popupCharacters.charAt(0);

                if (key == dotKey || key == commaKey) {
                    paintHintFunKey.getTextBounds(hintText, 0, 1, hintBounds);
                    canvas.drawText(hintText,
                            (int) (key.x + key.width * 0.7d) - 2,
                            (int) (key.y + key.height * 0.3d) + 2,
                            paintHintFunKey);
                } else {
                    paintHintKey.getTextBounds(hintText, 0, 1, hintBounds);
                    canvas.drawText(hintText,
                            (int) (key.x + key.width * 0.7d) - 4,
                            (int) (key.y + key.height * 0.3d),
                            paintHintKey);
                }
            }
        } else {
            // Unlabelled keys with any other code draw nothing here.
            Drawable drawable = null;

            if (key.codes[0] == Constants.keyCodes.EMOJIS) {
                // Bounds are recomputed only when the remembered key's x changed since they were
                // last set, which avoids new Rects on every frame.
                if (emojiKey.x != emojiKey_X) {
                    emojiKey_X = emojiKey.x;
                    drEmoji.setBounds(getImageRect(key, drEmoji, 0));
                }
                drawable = drEmoji;
            } else if (key.codes[0] == Constants.keyCodes.ENTER_KEY) {
                if (enterKey.x != enterKey_X) {
                    enterKey_X = enterKey.x;
                    drEnter.setBounds(getImageRect(key, drEnter, 0));
                }
                drawable = drEnter;
            } else if (key.codes[0] == Constants.keyCodes.BACK_SPACE) {
                if (bkSpaceKey.x != bkSpaceKey_X) {
                    bkSpaceKey_X = bkSpaceKey.x;
                    drBackSpace.setBounds(getImageRect(key, drBackSpace, 0));
                }
                drawable = drBackSpace;
            } else if (key.codes[0] == KEYCODE_LANGUAGE_SWITCH) {
                if (langKey.x != langKey_X) {
                    langKey_X = langKey.x;
                    drLanguageIcon.setBounds(getImageRect(key, drLanguageIcon, 0));
                }
                drawable = drLanguageIcon;
            } else if (key.codes[0] == Constants.keyCodes.SHIFT_KEY) {
                // Caps lock takes priority over a single shift, and the small shift icon shows
                // when neither is active.
                if (isCapsLock()) {
                    if (shiftKey.x != shiftKey_X) {
                        shiftKey_X = shiftKey.x;
                        drShiftFull.setBounds(getImageRect(key, drShiftFull, 0));
                    }
                    drawable = drShiftFull;
                } else if (isShifted()) {
                    if (shiftKey.x != shiftKey_X) {
                        shiftKey_X = shiftKey.x;
                        drShiftSingle.setBounds(getImageRect(key, drShiftSingle, 0));
                    }
                    drawable = drShiftSingle;
                } else {
                    if (shiftKey.x != shiftKey_X) {
                        shiftKey_X = shiftKey.x;
                        drShiftSmall.setBounds(getImageRect(key, drShiftSmall, 0));
                    }
                    drawable = drShiftSmall;
                }
            }
            if (drawable != null) {
                drawable.draw(canvas);
            }
        }
    }

    /**
     * The icon is centred in the key at its intrinsic size, then shrunk by iconPadding on each
     * side. Example: key x 0, width 100, icon 48 wide, padding 4 gives left 24+4 = 28 and right
     * 48+28-8 = 68, so it draws 40 px wide. Odd gaps round down, and every call in this file
     * passes 0 for offset.
     */
    private Rect getImageRect(Keyboards.Key key, Drawable drawable, int offset) {

        int left = key.x + (key.width - drawable.getIntrinsicWidth()) / 2 + iconPadding;
        int right = drawable.getIntrinsicWidth() + left - (iconPadding * 2);

        int top = offset + key.y + (key.height - drawable.getIntrinsicHeight()) / 2 + iconPadding;
        int bottom = drawable.getIntrinsicHeight() + top - (iconPadding * 2);

       return new Rect(left, top, right, bottom);
    }

    /**
     * The last touch-down position, set back to 0 when the finger lifts.
     */
    int x, y;

    /**
     * Only down and up change the stored position; other actions leave it alone. Every event is
     * still passed to the base view.
     */
    @Override
    public boolean onTouchEvent(MotionEvent me) {

        switch (me.getAction()) {
            case MotionEvent.ACTION_UP:
                x = 0;
                y = 0;
                break;
            case MotionEvent.ACTION_DOWN:
                x = (int) me.getX();
                y = (int) me.getY();
                break;
        }

        return super.onTouchEvent(me);
    }
}
