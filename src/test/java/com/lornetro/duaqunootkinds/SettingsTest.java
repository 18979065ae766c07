/*
 * Checks the settings screen end to end in Robolectric: it is opened from the reading screen, its
 * seek bar and tagged controls change a live preview, and Save or Reset writes the choices back.
 * The `settings` helper clicks the reading screen's settings control and drives both activities
 * through the lifecycle order of one screen covering another. The first test then brings the
 * reading screen back and checks that it shows the saved look. The second test reads the stored
 * values straight from `AppPreferences` after Reset.
 */
package com.lornetro.duaqunootkinds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.prefs.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * Presses the reading screen's settings control, which shows its whole word, and brings the
     * settings screen up over it.
     */
    private static SettingsActivity settings(ActivityController<MainDuaActivity> reading) {
        // The control is found by its visible text, so this depends on the settings string being
        // rendered on exactly one view, the first match.
        ArrayList<View> found = new ArrayList<>();
        reading.get().getWindow().getDecorView().findViewsWithText(found,
                reading.get().getString(R.string.settings), View.FIND_VIEWS_WITH_TEXT);
        TextView control = (TextView) found.get(0);
        Flow.listen(0);
        // The view must be at least as wide as its padding plus the measured width of its text, so
        // the word is shown whole and not clipped or ellipsized.
        assertTrue(control.getWidth() >= control.getTotalPaddingLeft() + control.getTotalPaddingRight()
                + control.getPaint().measureText(control.getText().toString()));
        control.performClick();
        // Pausing before the settings screen opens and stopping after it opens follows the order
        // Android uses when a new screen covers an old one.
        reading.pause();
        SettingsActivity settings = Flow.open(reading.get(), SettingsActivity.class).get();
        reading.stop();
        return settings;
    }

    private static void press(SettingsActivity settings, String tag) {
        settings.getWindow().getDecorView().findViewWithTag(tag).performClick();
    }

    /** Save is button 0 and Reset button 1, in the row at the foot of the screen. */
    private static View button(SettingsActivity settings, int index) {
        // The button row is taken as the last child of the layout that holds the settings heading,
        // so moving that row breaks both Save and Reset lookups.
        ViewGroup page = (ViewGroup) settings.findViewById(R.id.settings_txtHead).getParent();
        return ((ViewGroup) page.getChildAt(page.getChildCount() - 1)).getChildAt(index);
    }

    private static float size(SettingsActivity settings, int id) {
        return ((TextView) settings.findViewById(id)).getTextSize();
    }

    private static int background(View view) {
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    @Test
    public void settingsLoadChangeThePreviewAndSaveAppliesThemToTheReadingScreen() throws Exception {
        ActivityController<MainDuaActivity> reading = Flow.reading();
        SettingsActivity settings = settings(reading);
        GlobalClass app = (GlobalClass) settings.getApplication();
        // Defaults on first open are seek position 2, Arabic 38 and translation 21.
        assertEquals(2, ((SeekBar) settings.findViewById(R.id.seek_bar)).getProgress());
        assertEquals(38, size(settings, R.id.txt_arabic), 0.01);
        assertEquals(21, size(settings, R.id.txt_trans), 0.01);
        assertTrue(Flow.shows(settings.findViewById(R.id.img_translation), R.drawable.check_stngs));
        assertTrue(Flow.shows(settings.findViewById(R.id.img_transliteration), R.drawable.uncheck_stngs));
        assertTrue(Flow.shows(settings.findViewById(R.id.img_autoPlay), R.drawable.check_stngs));

        ((SeekBar) settings.findViewById(R.id.seek_bar)).setProgress(4);
        // Moving the seek bar from 2 to 4 grows the preview from 38/21 to 42/24. The tag-15 face
        // then maps position 4 back to 38, while the translation size stays at 24.
        assertEquals(42, size(settings, R.id.txt_arabic), 0.01);
        assertEquals(24, size(settings, R.id.txt_trans), 0.01);
        press(settings, "15");
        assertEquals(38, size(settings, R.id.txt_arabic), 0.01);
        press(settings, "5");
        assertEquals(Color.parseColor("#008206"), ((TextView) settings.findViewById(R.id.txt_arabic)).getCurrentTextColor());
        press(settings, "9");
        assertEquals(Color.parseColor("#95CAFF"), background(settings.findViewById(R.id.txt_layout)));
        press(settings, "10");
        press(settings, "11");
        press(settings, "12");
        assertTrue(Flow.shows(settings.findViewById(R.id.img_translation), R.drawable.uncheck_stngs));
        assertTrue(Flow.shows(settings.findViewById(R.id.img_transliteration), R.drawable.check_stngs));
        assertTrue(Flow.shows(settings.findViewById(R.id.img_autoPlay), R.drawable.uncheck_stngs));
        button(settings, 0).performClick();
        assertTrue(settings.isFinishing());

        // Returning through restart and resume makes the asserts below check what the reading
        // screen shows after settings closed.
        reading.restart().resume();
        MainDuaActivity screen = reading.get();
        assertEquals(Color.parseColor("#95CAFF"), background(screen.findViewById(R.id.dua_main1)));
        assertSame(app.anjaliTypeface, app.currentTypeface);
        assertTrue(Flow.shows(screen.findViewById(R.id.img_autoPlay), R.drawable.uncheckbox_icon));
        assertTrue(Flow.shows(screen.findViewById(R.id.img_check_translitration), R.drawable.check));
        ListView list = screen.findViewById(R.id.listviewDua);
        // Row 1 is built fresh from the adapter with no recycled view, so it reflects only the
        // current stored size, colour and toggles.
        View row = list.getAdapter().getView(1, null, list);
        TextView arabic = row.findViewById(R.id.row_arabic);
        assertEquals(38, arabic.getTextSize(), 0.01);
        assertEquals(Color.parseColor("#008206"), arabic.getCurrentTextColor());
        assertEquals(View.VISIBLE, row.findViewById(R.id.row_transliteration).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.row_translation).getVisibility());
        assertEquals(24, ((TextView) row.findViewById(R.id.row_transliteration)).getTextSize(), 0.01);
        // With autoplay saved off, stepping to the next word must leave the word player idle.
        screen.nextWord(null);
        assertFalse(screen.wordPlayer.isPlaying());

        // Reopening settings must show the saved seek position 4, the tag-15 face size 38 and the
        // chosen background, not the defaults.
        SettingsActivity again = settings(reading);
        assertEquals(4, ((SeekBar) again.findViewById(R.id.seek_bar)).getProgress());
        assertEquals(38, size(again, R.id.txt_arabic), 0.01);
        assertEquals(Color.parseColor("#95CAFF"), background(again.findViewById(R.id.txt_layout)));
        assertTrue(Flow.shows(again.findViewById(R.id.img_transliteration), R.drawable.check_stngs));
    }

    @Test
    public void facesReadTheirOwnSizeTableAndResetStoresTheDefaults() throws Exception {
        ActivityController<MainDuaActivity> reading = Flow.reading();
        Flow.fullDua(reading.get());
        SettingsActivity settings = settings(reading);
        ((SeekBar) settings.findViewById(R.id.seek_bar)).setProgress(5);
        // At position 5 each face gives its own Arabic size: tag 16 gives 40, tag 14 gives 44, and
        // tag 15 gives 40 again. This shows the size comes from a per-face table and not from the
        // seek position alone.
        press(settings, "16");
        assertEquals(40, size(settings, R.id.txt_arabic), 0.01);
        press(settings, "14");
        assertEquals(44, size(settings, R.id.txt_arabic), 0.01);
        press(settings, "15");
        assertEquals(40, size(settings, R.id.txt_arabic), 0.01);
        press(settings, "6");
        press(settings, "8");
        press(settings, "10");
        button(settings, 1).performClick();
        assertTrue(settings.isFinishing());

        // The values are read from a fresh preferences object after Reset, so they come from
        // storage and not from the screen. Reset must restore index 2, sizes 33 and 21, face 2,
        // the default colours, and translation on with the other two toggles off.
        AppPreferences stored = new AppPreferences(settings);
        HashMap<String, Integer> sizes = stored.getIntegerSettings();
        assertEquals(2, (int) sizes.get("fontIndex"));
        assertEquals(33, (int) sizes.get("fontArabic"));
        assertEquals(21, (int) sizes.get("fontEnglish"));
        assertEquals(2, (int) sizes.get("faceArabic"));
        assertEquals("#2B2A26", stored.getStringSettings().get("fontColor"));
        assertEquals("#FDADA8", stored.getStringSettings().get("backgrndColor"));
        HashMap<String, Boolean> toggles = stored.getBooleanSettings();
        assertTrue(toggles.get("translation"));
        assertFalse(toggles.get("transliteration"));
        assertFalse(toggles.get("autoplay"));
    }
}
