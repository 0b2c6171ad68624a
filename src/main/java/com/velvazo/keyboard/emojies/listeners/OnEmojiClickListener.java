package com.velvazo.keyboard.emojies.listeners;

import android.view.View;

/**
 * Told when an emoji of the panel is tapped, with the emoji's text
 */
public interface OnEmojiClickListener {
    void onEmojiClick(View view, String emoji);
}
