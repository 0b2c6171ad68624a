package com.velvazo.keyboard.emojies.listeners;

import android.view.View;

/**
 * Told when the panel's backspace is tapped
 */
public interface OnEmojiBackspaceClickListener {
    void onEmojiBackspaceClick(View view);
}
