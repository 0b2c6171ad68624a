/*
 * Checks a fresh keyboard under cleared preferences: QWERTY letters, the t1 key text colour and
 * suggestion background, the smallest bar height, typing into the editor, and the resize button
 * opening HomeActivity.
 */
package com.velvazo.keyboard.services;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;

import com.velvazo.keyboard.HomeActivity;
import com.velvazo.keyboard.ImeHarness;
import com.velvazo.keyboard.R;
import com.velvazo.keyboard.customkeyboardview.MyKeyboard;
import com.velvazo.keyboard.customkeyboardview.MyKeyboardView;
import com.velvazo.keyboard.utils.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InputViewTest {

    @Test
    public void inputViewHoldsTheLettersInTheDefaultTheme() {
        ImeHarness h = new ImeHarness();
        Resources res = h.ime.getResources();
        MyKeyboardView view = h.keyboardView();

        assertEquals(Constants.KEYBOARD_TYPE.KEYBOARD_QWERTY, ((MyKeyboard) view.getKeyboard()).getKeyboardType());
        assertEquals(res.getColor(R.color.key_txt_color_t1, null), ImeHarness.letterPaint(view).getColor());
        assertEquals(((ColorDrawable) res.getDrawable(R.drawable.bg_suggestion_t1, null)).getColor(),
                ((ColorDrawable) h.ime.getParentView().findViewById(R.id.layout_suggestion).getBackground()).getColor());
        assertEquals((int) res.getDimension(R.dimen.suggestion_height_smallest),
                h.ime.getParentView().findViewById(R.id.layout_suggestion).getLayoutParams().height);

        // One draw onto an offscreen bitmap runs the view's drawing with the default theme before
        // typing starts
        view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)));
        h.type("hi");
        assertEquals("hi", h.text());

        h.ime.getBtnResize().performClick();
        // The resize button's intent is captured by the service's shadow instead of starting a
        // real activity
        assertEquals(HomeActivity.class.getName(), shadowOf(h.ime).getNextStartedActivity().getComponent().getClassName());
    }
}
