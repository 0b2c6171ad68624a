package com.velvazo.keyboard.emojies.listeners;

/**
 * Told when the emoji panel has been shown
 */
public interface OnEmojiPopupShownListener {
    void onEmojiPopupShown();
}
