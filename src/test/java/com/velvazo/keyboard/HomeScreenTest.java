/*
 * Checks that choices made on HomeActivity reach a keyboard that is already running, built by
 * ImeHarness with cleared preferences. Picking a theme must change the key text, background and
 * suggestion colours once input restarts, and picking a size must resize the open keyboard at
 * once. One test calls Constants.GetThemeDataNew directly to check colours by key code, editor
 * options and theme name. The other two cover the interstitial ad on leaving the home screen and
 * the suggestion bar height in landscape.
 */
package com.velvazo.keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.inputmethodservice.Keyboard;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velvazo.keyboard.utils.Constants;
import com.velvazo.keyboard.utils.HomeActivityAdClass;
import com.velvazo.keyboard.utils.PreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    /**
     * Searches only the children the list has laid out, so the wanted item must be on screen; when
     * nothing matches it fails with the title in the message
     */
    private static View itemWithText(ViewGroup list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View item = list.getChildAt(i);
            if (text.equals(((TextView) item.findViewById(R.id.theme_title)).getText().toString())) {
                return item;
            }
        }
        throw new AssertionError("no item " + text);
    }

    private static int color(Resources res, int id) {
        // Reads the colour without a theme, the same way for every test
        return res.getColor(id, null);
    }

    @Test
    public void pickedThemeColoursTheKeyboard() {
        ImeHarness h = new ImeHarness();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The assertion that follows shows that "Gift Wrap" is stored as bg_theme_3
        itemWithText(home.findViewById(R.id.list_themes), "Gift Wrap").performClick();
        assertEquals("bg_theme_3", PreferenceUtils.getInstance(home).getCurrentTheme(Constants.SELECTED_THEME));

        // The keyboard shows on the editor again
        h.ime.onStartInputView(h.info, false);
        h.layout();
        Resources res = h.ime.getResources();
        assertEquals(color(res, R.color.key_txt_color_t3), ImeHarness.letterPaint(h.keyboardView()).getColor());
        // The theme's background shows in the gap left of the a key
        ViewGroup root = (ViewGroup) h.ime.getParentView();
        Keyboard.Key a = ImeHarness.key(h.keyboardView(), 'a');
        // A 1×1 rect halfway between the keyboard view's left edge and the a key, at the key's
        // mid-height; if a.x were 20 it would sit in column 10
        Rect gap = new Rect(a.x / 2, a.y + a.height / 2, a.x / 2 + 1, a.y + a.height / 2 + 1);
        // Converts the rect from keyboard-view coordinates into the root's coordinates, which is
        // where the root draws into the bitmap
        root.offsetDescendantRectToMyCoords(h.keyboardView(), gap);
        Bitmap drawn = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(drawn));
        assertEquals(((ColorDrawable) res.getDrawable(R.drawable.bg_theme_t3, null)).getColor(), drawn.getPixel(gap.left, gap.top));
        // A misspelt word so that the bar fills; the second layout gives the list a child to read
        h.type("helo");
        h.layout();
        assertEquals(color(res, R.color.sugg_txt_color_t3), ((TextView) h.ime.getRecyclerView().getChildAt(0)).getCurrentTextColor());
    }

    @Test
    public void themeDataFollowsKeyCodeImeOptionsAndThemeName() {
        Context ctx = RuntimeEnvironment.getApplication();
        Resources res = ctx.getResources();
        String theme = Constants.THEME_BG.THEME_3;
        // The same theme gives backspace the function-key text colour and the letter a the
        // ordinary key colour
        assertEquals(color(res, R.color.key_fun_txt_color_t3), Constants.GetThemeDataNew(ctx, theme, Constants.THEME_DATA.KEY_TEXT_COLOR, null, null, Constants.keyCodes.BACK_SPACE, -1, null));
        assertEquals(color(res, R.color.key_txt_color_t3), Constants.GetThemeDataNew(ctx, theme, Constants.THEME_DATA.KEY_TEXT_COLOR, null, null, 'a', -1, null));

        // Each row pairs imeOptions with the expected enter icon colour. The last row adds
        // NO_ENTER_ACTION to search and expects the plain enter colour
        int[][] enter = {{EditorInfo.IME_ACTION_GO, R.color.ic_go_t3}, {EditorInfo.IME_ACTION_NEXT, R.color.ic_next_t3},
                {EditorInfo.IME_ACTION_SEARCH, R.color.ic_search_t3}, {EditorInfo.IME_ACTION_SEND, R.color.ic_send_t3},
                {EditorInfo.IME_ACTION_SEARCH | EditorInfo.IME_FLAG_NO_ENTER_ACTION, R.color.ic_enter_t3}};
        for (int[] options : enter) {
            assertEquals(color(res, options[1]), Constants.GetThemeDataNew(ctx, theme, Constants.THEME_DATA.ICON_ENTER, null, null, -1, options[0], null));
        }
        // A theme given as a content URI instead of a bundled name must take the t00 suggestion
        // colour
        assertEquals(color(res, R.color.sugg_txt_color_t00), Constants.GetThemeDataNew(ctx, "content://picture", Constants.THEME_DATA.SUGGESTION_TEXT_COLOR, null, null, -1, -1, null));
    }

    @Test
    public void leavingTheHomeScreenShowsTheInterstitial() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The ad is loaded once the home screen is set up; after a back press it must no longer
        // report loaded, and the activity must be finishing
        assertTrue(HomeActivityAdClass.ad.isLoaded());
        home.onBackPressed();
        assertFalse(HomeActivityAdClass.ad.isLoaded());
        assertTrue(home.isFinishing());
    }

    @Test
    public void pickedSizeResizesTheOpenKeyboard() {
        ImeHarness h = new ImeHarness();
        // Read before any size is picked, so it is the text size under cleared preferences
        float smallest = ImeHarness.letterPaint(h.keyboardView()).getTextSize();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        RecyclerView sizes = home.findViewById(R.id.list_sizes);
        // Scrolling and idling lay out the fifth item so that it has a view holder to click
        sizes.scrollToPosition(4);
        ImeHarness.idle();
        sizes.findViewHolderForAdapterPosition(4).itemView.performClick();

        // Position 4 must store size 5, together with its toast
        assertEquals(5, PreferenceUtils.getInstance(home).getIntValue(Constants.KEYBOARD_SIZE_KEY, 1));
        assertEquals("Largest Size Selected", ShadowToast.getTextOfLatestToast());
        // Both the bar height and the key text size are read from the keyboard that was already
        // open, with no input restart
        assertEquals((int) home.getResources().getDimension(R.dimen.suggestion_height_largest),
                h.ime.getParentView().findViewById(R.id.layout_suggestion).getLayoutParams().height);
        assertTrue(ImeHarness.letterPaint(h.keyboardView()).getTextSize() > smallest);
    }

    @Test
    public void largeSizesKeepTheMediumBarInLandscape() {
        ImeHarness h = new ImeHarness();
        // The orientation switches after the harness is built; updateSuggestionSize reads the
        // stored size again on each call, and sizes 4 and 5 must both keep the medium bar height
        RuntimeEnvironment.setQualifiers("+land");
        int medium = (int) h.ime.getResources().getDimension(R.dimen.suggestion_height_medium);
        for (int size = 4; size <= 5; size++) {
            PreferenceUtils.getInstance(h.ime).setValue(Constants.KEYBOARD_SIZE_KEY, size);
            h.ime.updateSuggestionSize();
            assertEquals(medium, h.ime.getParentView().findViewById(R.id.layout_suggestion).getLayoutParams().height);
        }
    }
}
