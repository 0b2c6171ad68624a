/*
 * Forwards all three view constructors to the platform KeyboardView, so the view can be inflated
 * from layout XML with or without a default style.
 */
package com.velvazo.keyboard.customkeyboardview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The platform's KeyboardView, taking the Keyboards of this package
 */
public class KeyboardView extends android.inputmethodservice.KeyboardView {

    public KeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KeyboardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public KeyboardView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * An overload, not an override: it only narrows the parameter type before delegating.
     */
    public void setKeyboard(Keyboards keyboard) {
        super.setKeyboard(keyboard);
    }
}
