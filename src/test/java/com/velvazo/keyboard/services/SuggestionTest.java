/*
 * Drives the keyboard through a test harness: once startup reports loaded suggestions, typing a
 * misspelled word shows one correction in the bar, and tapping it replaces the word, adds a space
 * and empties the bar.
 */
package com.velvazo.keyboard.services;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velvazo.keyboard.ImeHarness;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SuggestionTest {

    @Test
    public void aMisspelledWordIsCorrectedFromTheBar() {
        ImeHarness h = new ImeHarness();
        assertEquals("Suggestions Loaded", ShadowToast.getTextOfLatestToast());

        h.type("say helo");
        // Layout must happen first, because a RecyclerView creates item views only when it is laid
        // out.
        h.layout();
        RecyclerView bar = h.ime.getRecyclerView();
        assertEquals(1, bar.getAdapter().getItemCount());
        TextView first = (TextView) bar.getChildAt(0);
        assertEquals("hello", first.getText().toString());

        first.performClick();
        assertEquals("say hello ", h.text());
        assertEquals(0, bar.getAdapter().getItemCount());
    }
}
