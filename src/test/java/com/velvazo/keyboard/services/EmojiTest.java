/*
 * Taps key code -10000 and checks that the emoji panel opens, types through onEmojiClick, deletes
 * through its backspace button and closes again, with typing returning to the editor afterwards.
 */
package com.velvazo.keyboard.services;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velvazo.keyboard.ImeHarness;
import com.velvazo.keyboard.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EmojiTest {

    /**
     * Depth-first search that returns the first TextView whose text matches exactly, or null when
     * there is none
     */
    private static TextView find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void emojiKeyOpensThePanelThatTypesDeletesAndCloses() {
        ImeHarness h = new ImeHarness();
        View panel = h.ime.getParentView().findViewById(R.id.layout_emojies);
        assertEquals(View.GONE, panel.getVisibility());

        h.type("a");
        ImeHarness.tap(h.keyboardView(), -10000);
        assertEquals(View.VISIBLE, panel.getVisibility());

        find(panel, "😂").performClick();
        find(panel, "👍").performClick();
        assertEquals("a😂👍", h.text());
        // The backspace goes through the keyboard's backspace branch, which deletes one code
        // point, so the last emoji goes whole and "a" and the first emoji stay
        find(panel, "⌫").performClick();
        assertEquals("a😂", h.text());

        find(panel, "ABC").performClick();
        // After closing, letters must land after the emoji that was left
        assertEquals(View.GONE, panel.getVisibility());
        h.type("b");
        assertEquals("a😂b", h.text());
    }
}
