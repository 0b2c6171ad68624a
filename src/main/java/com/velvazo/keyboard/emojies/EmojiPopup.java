/*
 * Builds a themed emoji panel in code, adds it to a given root view, and shows or hides it by
 * switching that root view's visibility. Builder gathers optional listeners, and build()
 * constructs the panel at once, reading the current theme's colours through PreferenceUtils and
 * Constants. Taps on an emoji or on backspace go to the click listeners, while the ABC button
 * dismisses the panel. An attach-state listener on the root view reports the keyboard opening,
 * with its parent's height, and closing. destroy() takes the panel and that listener off the root
 * view.
 */
package com.velvazo.keyboard.emojies;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.velvazo.keyboard.emojies.listeners.OnEmojiBackspaceClickListener;
import com.velvazo.keyboard.emojies.listeners.OnEmojiClickListener;
import com.velvazo.keyboard.emojies.listeners.OnEmojiPopupDismissListener;
import com.velvazo.keyboard.emojies.listeners.OnEmojiPopupShownListener;
import com.velvazo.keyboard.emojies.listeners.OnSoftKeyboardCloseListener;
import com.velvazo.keyboard.emojies.listeners.OnSoftKeyboardOpenListener;
import com.velvazo.keyboard.utils.Constants;
import com.velvazo.keyboard.utils.PreferenceUtils;

/**
 * The emoji panel: a grid of emojies with a button back to the letters and a backspace,
 * shown inside the root view that it is built on (over the keyboard)
 */
public class EmojiPopup {

    /**
     * Forty entries laid out row by row, COLUMNS to a row, which gives five full rows of 8.
     */
    private static final String[] EMOJIES = {
            "😀", "😂", "😊", "😍", "😘", "😎", "😉", "🤔",
            "😢", "😭", "😡", "😱", "😴", "🙄", "😇", "🤗",
            "👍", "👎", "👏", "🙏", "💪", "👋", "👌", "✌",
            "❤", "💔", "🔥", "🎉", "⭐", "🌹", "💯", "✅",
            "☀", "🌙", "🍕", "☕", "⚽", "🚗", "✈", "🎁"
    };
    /**
     * A new row starts at each index divisible by this; for example, index 16 opens the third row.
     */
    private static final int COLUMNS = 8;

    /**
     * Its visibility is the only shown or hidden state, and its parent is treated as the keyboard
     * view.
     */
    private final ViewGroup rootView;
    /**
     * Kept so that destroy() removes exactly this view from rootView.
     */
    private final View panel;
    /**
     * Any listener may be null; each use checks for null before calling it.
     */
    private final OnEmojiClickListener onEmojiClickListener;
    private final OnEmojiBackspaceClickListener onEmojiBackspaceClickListener;
    private final OnEmojiPopupShownListener onEmojiPopupShownListener;
    private final OnEmojiPopupDismissListener onEmojiPopupDismissListener;
    private final OnSoftKeyboardOpenListener onSoftKeyboardOpenListener;
    private final OnSoftKeyboardCloseListener onSoftKeyboardCloseListener;

    // The keyboard that holds the panel opens and closes with its window
    private final View.OnAttachStateChangeListener keyboardStateListener = new View.OnAttachStateChangeListener() {
        // Posts the callback so the keyboard's height is read after layout; read directly on
        // attach, it could still be 0.
        @Override
        public void onViewAttachedToWindow(View v) {
            if (onSoftKeyboardOpenListener != null) {
                // The cast requires rootView's parent to be a View.
                View keyboard = (View) rootView.getParent();
                keyboard.post(() -> onSoftKeyboardOpenListener.onKeyboardOpen(keyboard.getHeight()));
            }
        }

        // Fires on every detach without checking visibility, so a close is reported even while the
        // panel is hidden.
        @Override
        public void onViewDetachedFromWindow(View v) {
            if (onSoftKeyboardCloseListener != null) {
                onSoftKeyboardCloseListener.onKeyboardClose();
            }
        }
    };

    /**
     * Copies the listeners, builds the panel, and adds it to fill rootView. The attach listener is
     * added last, so only later attach and detach events reach it.
     */
    private EmojiPopup(Builder builder) {
        rootView = builder.rootView;
        onEmojiClickListener = builder.onEmojiClickListener;
        onEmojiBackspaceClickListener = builder.onEmojiBackspaceClickListener;
        onEmojiPopupShownListener = builder.onEmojiPopupShownListener;
        onEmojiPopupDismissListener = builder.onEmojiPopupDismissListener;
        onSoftKeyboardOpenListener = builder.onSoftKeyboardOpenListener;
        onSoftKeyboardCloseListener = builder.onSoftKeyboardCloseListener;

        // Theme colours are read only here; a theme chosen later appears only in a newly built
        // EmojiPopup.
        panel = createPanel(rootView.getContext());
        rootView.addView(panel, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        rootView.addOnAttachStateChangeListener(keyboardStateListener);
    }

    private View createPanel(Context context) {
        // The stored theme name, used for every colour lookup below.
        String theme = PreferenceUtils.getInstance(context).getCurrentTheme(Constants.SELECTED_THEME);

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(emojiColor(context, theme, Constants.EMOJI.EMOJI_LAYOUT_BACKGROUND));

        LinearLayout grid = new LinearLayout(context);
        grid.setOrientation(LinearLayout.VERTICAL);
        // Null until index 0, where i % COLUMNS == 0 creates the first row, so row is always set
        // before addView.
        LinearLayout row = null;
        for (int i = 0; i < EMOJIES.length; i++) {
            if (i % COLUMNS == 0) {
                row = new LinearLayout(context);
                grid.addView(row);
            }
            // A final copy, so each click lambda captures its own emoji.
            final String emoji = EMOJIES[i];
            TextView emojiView = createButton(context, emoji, emojiColor(context, theme, Constants.EMOJI.EMOJI_TAB_SELECTED));
            emojiView.setOnClickListener(v -> {
                if (onEmojiClickListener != null) {
                    onEmojiClickListener.onEmojiClick(v, emoji);
                }
            });
            // Width 0 with weight 1 gives each of the COLUMNS buttons an equal share of the row.
            row.addView(emojiView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        ScrollView scrollView = new ScrollView(context);
        scrollView.addView(grid);
        // Height 0 with weight 1 gives the scrolling grid all the height left over after the tab
        // bar.
        layout.addView(scrollView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        LinearLayout tabs = new LinearLayout(context);
        tabs.setBackgroundColor(emojiColor(context, theme, Constants.EMOJI.EMOJI_TAB_BACKGROUND));
        TextView back = createButton(context, "ABC", emojiColor(context, theme, Constants.EMOJI.EMOJI_TEXT_KEYBOARD_SHIFT));
        back.setOnClickListener(v -> dismiss());
        tabs.addView(back, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        View divider = new View(context);
        divider.setBackgroundColor(emojiColor(context, theme, Constants.EMOJI.EMOJI_TAB_DIVIDER));
        // A line one pixel wide and as tall as the bar, placed between ABC and backspace.
        tabs.addView(divider, new LinearLayout.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT));
        TextView backspace = createButton(context, "⌫", emojiColor(context, theme, Constants.EMOJI.EMOJI_TAB_NORMAL));
        backspace.setOnClickListener(v -> {
            if (onEmojiBackspaceClickListener != null) {
                onEmojiBackspaceClickListener.onEmojiBackspaceClick(v);
            }
        });
        tabs.addView(backspace, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        layout.addView(tabs, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return layout;
    }

    /**
     * Text is set in sp, so it follows the user's font scale; the padding converts 6 dp to pixels
     * through Constants.
     */
    private static TextView createButton(Context context, String text, int color) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setTextColor(color);
        button.setGravity(Gravity.CENTER);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
        int padding = (int) Constants.convertDpToPixel(6);
        button.setPadding(padding, padding, padding, padding);
        return button;
    }

    /**
     * Asks Constants.GetThemeDataNew for the EMOJI part of the theme and casts the result to a
     * colour int; its other arguments are null or -1.
     */
    private static int emojiColor(Context context, String theme, Constants.EMOJI data) {
        return (int) Constants.GetThemeDataNew(context, theme, Constants.THEME_DATA.EMOJI, null, null, -1, -1, data);
    }

    /**
     * Only VISIBLE counts as showing, so INVISIBLE and GONE both count as hidden.
     */
    private boolean isShowing() {
        return rootView.getVisibility() == View.VISIBLE;
    }

    /**
     * Returns early when already visible, so the shown listener fires only on a real change.
     */
    public void show() {
        if (isShowing()) {
            return;
        }
        rootView.setVisibility(View.VISIBLE);
        if (onEmojiPopupShownListener != null) {
            onEmojiPopupShownListener.onEmojiPopupShown();
        }
    }

    /**
     * Behaves exactly like dismiss().
     */
    public void hide() {
        dismiss();
    }

    /**
     * GONE makes the root view give up its space. Returns early when already hidden, so the
     * dismiss listener fires only on a real change.
     */
    public void dismiss() {
        if (!isShowing()) {
            return;
        }
        rootView.setVisibility(View.GONE);
        if (onEmojiPopupDismissListener != null) {
            onEmojiPopupDismissListener.onEmojiPopupDismiss();
        }
    }

    /**
     * Hides the panel and takes it out of its root view for good
     */
    public void destroy() {
        // Dismisses first, so the dismiss listener is still told before the panel is removed.
        dismiss();
        rootView.removeView(panel);
        // After this, keyboard open and close events no longer reach the listeners, and show()
        // only makes an empty root view visible.
        rootView.removeOnAttachStateChangeListener(keyboardStateListener);
    }

    /**
     * Holds the root view and any listeners until build(). Each setter returns the builder for
     * chaining and may be skipped.
     */
    public static final class Builder {
        private final ViewGroup rootView;
        private OnEmojiClickListener onEmojiClickListener;
        private OnEmojiBackspaceClickListener onEmojiBackspaceClickListener;
        private OnEmojiPopupShownListener onEmojiPopupShownListener;
        private OnEmojiPopupDismissListener onEmojiPopupDismissListener;
        private OnSoftKeyboardOpenListener onSoftKeyboardOpenListener;
        private OnSoftKeyboardCloseListener onSoftKeyboardCloseListener;

        /**
         * Private, so fromRootView is the only way to create a builder.
         */
        private Builder(ViewGroup rootView) {
            this.rootView = rootView;
        }

        public static Builder fromRootView(ViewGroup rootView) {
            return new Builder(rootView);
        }

        public Builder setOnEmojiClickListener(OnEmojiClickListener listener) {
            onEmojiClickListener = listener;
            return this;
        }

        public Builder setOnEmojiBackspaceClickListener(OnEmojiBackspaceClickListener listener) {
            onEmojiBackspaceClickListener = listener;
            return this;
        }

        public Builder setOnEmojiPopupShownListener(OnEmojiPopupShownListener listener) {
            onEmojiPopupShownListener = listener;
            return this;
        }

        public Builder setOnEmojiPopupDismissListener(OnEmojiPopupDismissListener listener) {
            onEmojiPopupDismissListener = listener;
            return this;
        }

        public Builder setOnSoftKeyboardOpenListener(OnSoftKeyboardOpenListener listener) {
            onSoftKeyboardOpenListener = listener;
            return this;
        }

        public Builder setOnSoftKeyboardCloseListener(OnSoftKeyboardCloseListener listener) {
            onSoftKeyboardCloseListener = listener;
            return this;
        }

        /**
         * Each call builds a new panel and adds it to the same root view, so calling build() twice
         * stacks two panels.
         */
        public EmojiPopup build() {
            return new EmojiPopup(this);
        }
    }
}
