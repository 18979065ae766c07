/*
 * Drives the reading screen reached through Flow.reading(). It covers word-by-word stepping and
 * its highlight, the shaped Arabic rows, word audio and autoplay, the timed full-dua recitation,
 * seeking, phone calls, and what back and closing leave behind. Highlights are read by building a
 * fresh row through the list's adapter, and expected positions come from the section's Arabic
 * split on spaces. Players run on ShadowMediaPlayer, whose clock Flow.listen advances, so the
 * times below are playback milliseconds.
 */
package com.lornetro.duaqunootkinds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class ReadingTest {

    /**
     * Words in each of the seven sections, 34 in all; the stepping test walks exactly these.
     */
    private static final int[] WORDS = {4, 4, 3, 6, 6, 7, 4};

    private static ListView list(MainDuaActivity reading) {
        return reading.findViewById(R.id.listviewDua);
    }

    private static String text(MainDuaActivity reading, int id) {
        return ((TextView) reading.findViewById(id)).getText().toString();
    }

    /** The Arabic of {@code section} as its row in the list shows it. */
    private static CharSequence row(MainDuaActivity reading, int section) {
        ListView list = list(reading);
        // A new row each time, so it reflects current settings. Building it runs
        // DuaAdapter.highlight, which lands on the same place on every call, so reading a row
        // twice doesn't move the highlight.
        return ((TextView) list.getAdapter().getView(section, null, list).findViewById(R.id.row_arabic)).getText();
    }

    /** Where the row of {@code section} highlights a word, or -1. */
    private static int highlight(MainDuaActivity reading, int section) {
        CharSequence text = row(reading, section);
        // A row other than the current one holds plain text and gives -1, as does a row with no
        // span or with more than one.
        if (!(text instanceof Spanned))
            return -1;
        ForegroundColorSpan[] spans = ((Spanned) text).getSpans(0, text.length(), ForegroundColorSpan.class);
        return spans.length == 1 ? ((Spanned) text).getSpanStart(spans[0]) : -1;
    }

    /** Where word {@code word} of {@code section} starts in its row. */
    private static int offset(MainDuaActivity reading, int section, int word) {
        // Sums each earlier token plus its single space: for tokens "ab" and "cde", word 1 starts
        // at 3.
        String[] tokens = ((com.model.DuaItem) list(reading).getAdapter().getItem(section)).getArabic().split(" ");
        int offset = 0;
        for (int i = 0; i < word; i++)
            offset += tokens[i].length() + 1;
        return offset;
    }

    private static long marks(CharSequence text) {
        return text.chars().filter(c -> c >= 0x064B && c <= 0x0652).count();
    }

    /**
     * The reading screen in full-dua mode with the recitation just started. The recitation runs
     * on for a few seconds past the last row's end time.
     */
    private static MainDuaActivity reciting(ActivityController<MainDuaActivity> controller) {
        MainDuaActivity reading = controller.get();
        // Set before the mode switch and the play tap, so a clip loaded after this point reports
        // 52 s.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(52000, 0));
        Flow.fullDua(reading);
        reading.findViewById(R.id.img_play).performClick();
        return reading;
    }

    @Test
    public void wordModeListsSectionsAndMovesWordByWord() throws Exception {
        MainDuaActivity reading = Flow.reading().get();
        assertEquals(7, list(reading).getAdapter().getCount());
        // txtEngWords shows the transliterated word and txtTranslterationWords its meaning, as
        // these values show.
        assertEquals("Allahumma", text(reading, R.id.txtEngWords));
        assertEquals("O Allah", text(reading, R.id.txtTranslterationWords));
        assertEquals(0, highlight(reading, 0));

        // nextWord and prevWord are called directly with a null View.
        reading.nextWord(null);
        assertEquals("inna", text(reading, R.id.txtEngWords));
        assertEquals(offset(reading, 0, 1), highlight(reading, 0));
        // Three more steps finish section 0's four words, so the last one moves to section 1 and
        // row 0 loses its span.
        for (int i = 0; i < 3; i++)
            reading.nextWord(null);
        assertEquals("wa nu'minu", text(reading, R.id.txtEngWords));
        assertEquals(0, highlight(reading, 1));
        assertEquals(-1, highlight(reading, 0));
        // One step back returns to section 0's last word.
        reading.prevWord(null);
        assertEquals("and ask Your forgiveness", text(reading, R.id.txtTranslterationWords));
        assertEquals(offset(reading, 0, 3), highlight(reading, 0));

        // Tapping a row jumps to that section's first word.
        list(reading).performItemClick(null, 5, 5);
        assertEquals("wa ilayka", text(reading, R.id.txtEngWords));
        assertEquals(0, highlight(reading, 5));
    }

    @Test
    public void sectionsAreShapedWithTheirVowelMarksKeptOnTheirLetters() throws Exception {
        MainDuaActivity reading = Flow.reading().get();
        String[] source = reading.getResources().getStringArray(R.array.arabic_array);
        for (int section = 0; section < source.length; section++) {
            CharSequence shown = row(reading, section);
            // Shaped text must contain joined letter forms and no spacing mark forms, and keep as
            // many marks as the source.
            assertTrue(shown.chars().anyMatch(c -> c >= 0xFE80 && c <= 0xFEFC));
            assertFalse(shown.chars().anyMatch(c -> c >= 0xFE70 && c <= 0xFE7F));
            assertEquals(marks(source[section]), marks(shown));
        }
    }

    @Test
    public void highlightFollowsEveryWordForwardAndBackAndStopsAtThePrayersEnds() throws Exception {
        MainDuaActivity reading = Flow.reading().get();
        ImageView prev = reading.findViewById(R.id.imageViewPrev), next = reading.findViewById(R.id.imageViewNext);
        // Stepping back from the very first word keeps it and shows the prev_hover image.
        reading.prevWord(null);
        assertTrue(Flow.shows(prev, R.drawable.prev_hover));
        assertEquals("Allahumma", text(reading, R.id.txtEngWords));
        for (int section = 0; section < WORDS.length; section++)
            for (int word = 0; word < WORDS[section]; word++) {
                assertEquals(offset(reading, section, word), highlight(reading, section));
                reading.nextWord(null);
            }
        // The step taken on the last word of the last section leaves it on "mulhiq", with
        // next_hover shown.
        assertTrue(Flow.shows(next, R.drawable.next_hover));
        assertEquals("mulhiq", text(reading, R.id.txtEngWords));
        for (int section = WORDS.length - 1; section >= 0; section--)
            for (int word = WORDS[section] - 1; word >= 0; word--) {
                assertEquals(offset(reading, section, word), highlight(reading, section));
                reading.prevWord(null);
            }
        assertTrue(Flow.shows(prev, R.drawable.prev_hover));
    }

    @Test
    public void wordAudioPlaysPausesStopsAndAutoPlaysWhenSet() throws Exception {
        ActivityController<MainDuaActivity> controller = Flow.reading();
        MainDuaActivity reading = controller.get();
        ImageView play = reading.findViewById(R.id.img_play);
        // Play toggles: the first tap starts the word clip and shows the pause image, the second
        // pauses it.
        play.performClick();
        assertTrue(reading.wordPlayer.isPlaying());
        assertTrue(Flow.shows(play, R.drawable.back_pause));
        play.performClick();
        assertFalse(reading.wordPlayer.isPlaying());
        play.performClick();
        // Stop is tapped while playing; listen(0) then runs what the tap posted.
        Flow.listen(300);
        reading.findViewById(R.id.img_Stop).performClick();
        Flow.listen(0);
        assertFalse(reading.wordPlayer.isPlaying());
        assertEquals(0, reading.wordPlayer.getCurrentPosition());
        assertTrue(Flow.shows(play, R.drawable.back_play));

        // With autoplay on, moving to a word starts its clip; once unticked, the step stays
        // silent.
        reading.nextWord(null);
        assertTrue(reading.wordPlayer.isPlaying());
        ImageView autoPlay = reading.findViewById(R.id.img_autoPlay);
        autoPlay.performClick();
        assertTrue(Flow.shows(autoPlay, R.drawable.uncheckbox_icon));
        reading.nextWord(null);
        assertFalse(reading.wordPlayer.isPlaying());

        reading.onBackPressed();
        // Closing this screen and opening a new one shows that the unticked autoplay was stored,
        // not just held by the old screen.
        controller.pause().stop().destroy();
        MainDuaActivity again = Flow.reading().get();
        assertTrue(Flow.shows(again.findViewById(R.id.img_autoPlay), R.drawable.uncheckbox_icon));
        again.nextWord(null);
        assertFalse(again.wordPlayer.isPlaying());
    }

    @Test
    public void fullDuaHighlightsTheRecitationPausesStopsSeeksAndRestoresWordMode() throws Exception {
        MainDuaActivity reading = Flow.reading().get();
        // Two steps put word mode on word 2 of section 0, the place it must return to after full
        // dua.
        reading.nextWord(null);
        reading.nextWord(null);
        MediaPlayer wordPlayer = reading.wordPlayer;
        Flow.fullDua(reading);
        assertEquals(View.GONE, reading.findViewById(R.id.dua_main1).getVisibility());
        ImageView play = reading.findViewById(R.id.img_play);

        play.performClick();
        Flow.listen(2100);
        assertTrue(reading.duaPlayer.isPlaying());
        assertEquals(offset(reading, 0, 1), highlight(reading, 0));
        play.performClick();
        int paused = reading.duaPlayer.getCurrentPosition();
        assertFalse(reading.duaPlayer.isPlaying());
        // Time passing while paused must not move the position; play then resumes from it.
        Flow.listen(3000);
        play.performClick();
        assertEquals(paused, reading.duaPlayer.getCurrentPosition());
        // Playing 2100 + 5000 = 7100 ms in all reaches section 1, the boundary the next test finds
        // between 6700 and 7100 ms.
        Flow.listen(5000);
        assertEquals(1, MainDuaActivity.currentIndex);
        assertEquals(offset(reading, 1, 0), highlight(reading, 1));

        reading.findViewById(R.id.img_Stop).performClick();
        Flow.listen(0);
        assertFalse(reading.duaPlayer.isPlaying());
        assertEquals(0, reading.duaPlayer.getCurrentPosition());
        // Stop rewinds to 0 and clears the span from the first row.
        assertEquals(-1, highlight(reading, 0));

        list(reading).performItemClick(null, 2, 2);
        // A row tapped while stopped becomes the start point: play begins about 11550 ms in,
        // within 50.
        play.performClick();
        Flow.listen(0);
        assertEquals(11550, reading.duaPlayer.getCurrentPosition(), 50);
        assertEquals(0, highlight(reading, 2));
        // A row tapped while playing seeks at once.
        list(reading).performItemClick(null, 4, 4);
        Flow.listen(0);
        assertEquals(23400, reading.duaPlayer.getCurrentPosition(), 50);
        assertEquals(0, highlight(reading, 4));

        ((RadioButton) reading.findViewById(R.id.radio_word)).performClick();
        assertFalse(reading.duaPlayer.isPlaying());
        assertEquals(View.VISIBLE, reading.findViewById(R.id.dua_main1).getVisibility());
        assertEquals("nasta'inuka", text(reading, R.id.txtEngWords));
        assertEquals(offset(reading, 0, 2), highlight(reading, 0));
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(wordPlayer).getState());
    }

    @Test
    public void recitationMovesToTheNextSectionAtItsRowsEndTime() throws Exception {
        MainDuaActivity reading = reciting(Flow.reading());
        // At 6700 ms section 0 is on its last word; 400 ms later, at 7100, section 1 has begun.
        Flow.listen(6700);
        assertEquals(0, MainDuaActivity.currentIndex);
        assertEquals(offset(reading, 0, 3), highlight(reading, 0));
        Flow.listen(400);
        assertEquals(1, MainDuaActivity.currentIndex);
        assertEquals(0, highlight(reading, 1));

        list(reading).performItemClick(null, 2, 2);
        // From row 2's 11550 ms start this plays 3450 ms to 15000: still row 2 on its last word,
        // and 400 ms later row 3.
        Flow.listen(15300 - 11550 - 300);
        assertEquals(2, MainDuaActivity.currentIndex);
        assertEquals(offset(reading, 2, 2), highlight(reading, 2));
        Flow.listen(400);
        assertEquals(3, MainDuaActivity.currentIndex);
        assertEquals(0, highlight(reading, 3));

        list(reading).performItemClick(null, 6, 6);
        // 8200 ms into row 6 the 52 s clip still plays, past the row's words, and the span stays
        // on its last word.
        Flow.listen(48500 - 40300);
        assertTrue(reading.duaPlayer.isPlaying());
        assertEquals(6, MainDuaActivity.currentIndex);
        assertEquals(offset(reading, 6, 3), highlight(reading, 6));
    }

    @Test
    public void closingTheScreenWhileRecitingStopsFollowingTheRecitation() throws Exception {
        ActivityController<MainDuaActivity> controller = Flow.reading();
        reciting(controller);
        // After a second of playing the screen is closed; a second more must leave no queued work,
        // so nothing goes on following the clip.
        Flow.listen(1000);
        controller.pause().stop().destroy();
        Flow.listen(1000);
        assertTrue(shadowOf(Looper.getMainLooper()).isIdle());
    }

    @Test
    public void transliterationToggleShowsItInTheListAndIsRemembered() throws Exception {
        ActivityController<MainDuaActivity> controller = Flow.reading();
        MainDuaActivity reading = controller.get();
        Flow.fullDua(reading);
        ListView list = list(reading);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals(View.GONE, row.findViewById(R.id.row_transliteration).getVisibility());
        // The tap shows transliteration in newly built rows; a new visit shows the check image and
        // keeps it, so the setting was stored.
        reading.findViewById(R.id.img_check_translitration).performClick();
        row = list.getAdapter().getView(0, null, list);
        assertEquals(View.VISIBLE, row.findViewById(R.id.row_transliteration).getVisibility());

        reading.onBackPressed();
        controller.pause().stop().destroy();
        MainDuaActivity again = Flow.reading().get();
        assertTrue(Flow.shows(again.findViewById(R.id.img_check_translitration), R.drawable.check));
        row = list(again).getAdapter().getView(0, null, list(again));
        assertEquals(View.VISIBLE, row.findViewById(R.id.row_transliteration).getVisibility());
    }

    @Test
    public void aCallPausesTheRecitationAndItsEndResumesIt() throws Exception {
        MainDuaActivity reading = reciting(Flow.reading());
        TelephonyManager phone = (TelephonyManager) reading.getSystemService(Context.TELEPHONY_SERVICE);
        // Ringing and off-hook each pause the recitation, and going idle resumes it; the shadow's
        // setCallState notifies registered listeners.
        for (int state : new int[]{TelephonyManager.CALL_STATE_RINGING, TelephonyManager.CALL_STATE_OFFHOOK}) {
            shadowOf(phone).setCallState(state);
            assertFalse(reading.duaPlayer.isPlaying());
            shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);
            assertTrue(reading.duaPlayer.isPlaying());
        }

        // After the user pauses, a call that comes and goes must leave the recitation paused.
        reading.findViewById(R.id.img_play).performClick();
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING);
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);
        assertFalse(reading.duaPlayer.isPlaying());
    }

    @Test
    public void backStopsBothPlayersAndTheNextVisitOpensInWordMode() throws Exception {
        MainDuaActivity reading = reciting(Flow.reading());
        Flow.listen(1000);
        // Back finishes the screen; both players stop and the recitation rewinds to 0.
        reading.onBackPressed();
        Flow.listen(0);
        assertTrue(reading.isFinishing());
        assertFalse(reading.duaPlayer.isPlaying());
        assertEquals(0, reading.duaPlayer.getCurrentPosition());
        assertFalse(reading.wordPlayer.isPlaying());
        // Runs what back left queued before a new reading screen opens.
        shadowOf(Looper.getMainLooper()).idle();

        MainDuaActivity again = Flow.reading().get();
        // The next visit opens in word mode on the first word, so one step lands on the second,
        // "inna".
        assertTrue(((RadioButton) again.findViewById(R.id.radio_word)).isChecked());
        assertEquals(View.VISIBLE, again.findViewById(R.id.dua_main1).getVisibility());
        again.nextWord(null);
        assertEquals("inna", text(again, R.id.txtEngWords));
    }
}
