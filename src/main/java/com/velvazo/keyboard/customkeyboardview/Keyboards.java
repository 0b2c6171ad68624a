package com.velvazo.keyboard.customkeyboardview;

import android.content.Context;
import android.inputmethodservice.Keyboard;

/**
 * The keyboard model that the views of this package draw: the platform's Keyboard,
 * so that Keyboards.Key is the platform's Key
 */
public class Keyboards extends Keyboard {

    public Keyboards(Context context, int xmlLayoutResId) {
        super(context, xmlLayoutResId);
    }

    public Keyboards(Context context, int layoutTemplateResId, CharSequence characters, int columns, int horizontalPadding) {
        super(context, layoutTemplateResId, characters, columns, horizontalPadding);
    }
}
