package com.velvazo.keyboard.emojies.listeners;

/**
 * Told when the emoji panel has been hidden
 */
public interface OnEmojiPopupDismissListener {
    void onEmojiPopupDismiss();
}
