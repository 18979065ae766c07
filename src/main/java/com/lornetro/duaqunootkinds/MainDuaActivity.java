/*
 * Shows a prayer split into list sections and plays it in two modes picked by a radio group: word
 * mode plays one raw clip per word, stepped with next and previous buttons, and full mode plays
 * one recording while a Handler runnable compares its position with wordStartTimes and
 * wordTimeTable to move currentIndex and currentWord. An AsyncTask loads the text from three
 * string arrays, then applies saved settings and builds both players. Both modes share the index
 * fields, so a mode switch saves one mode's place before the stop methods zero it and restores the
 * other's after. A call-state listener pauses the full recording during calls.
 */
package com.lornetro.duaqunootkinds;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.adapter.DuaAdapter;
import com.arabic.ArabicTextFormatter;
import com.model.DuaItem;
import com.prefs.AppPreferences;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Acts as the completion listener of both players; onCompletion tells them apart by the mode flags
 * only, not by which player finished.
 */
public class MainDuaActivity extends Activity implements MediaPlayer.OnCompletionListener

{
    RelativeLayout mainLayout;

    public LinearLayout autoPlayLayout, transliterationLayout;
    public ImageView playButton,stopButton, prevButton, nextButton;

    /**
     * wordPlayer holds the clip for the current word and is rebuilt by createWordPlayer on each
     * word change; duaPlayer holds the whole recording and is rebuilt by createDuaPlayer.
     */
    MediaPlayer wordPlayer, duaPlayer;

    ProgressBar progressBar;
    ImageView autoPlayIcon, transliterationIcon;
    TextView headerView, englishView, transliterationView,arabicView;
    TelephonyManager telephonyManager;
    String[] arabicArray;
    String[] translationArray;
    String[] transliterationArray;
    AppPreferences preferenceManager;
    /**
     * Saved font settings; a fontIndex of -1 in applySettings means no sizes were saved, and the
     * Arabic and English sizes then come from GlobalClass tables instead of fontArabic and
     * fontEnglish.
     */
    int fontIndex,fontArabic,fontEnglish;
    String backgroundColor, fontColor;
    private String headerTitle = "Dua-e-Qunoot";
    private ListView listView;
    private DuaAdapter duaAdapter;

    private Typeface headerTypeface;
    private Typeface arabicTypeface;
    private RadioGroup searchRadioGroup;
    public String currentTranslation;
    public String currentEnglish;
    public String[] arabicWords;
    public String[] englishWords;
    public String[] translationWords;


    /**
     * These statics live as long as the process and outlive any one instance of this activity,
     * which is why onBackPressed sets the mode flags back to word mode. isWordMode and
     * isFullDuaMode are always switched as a pair, so one of them is true at a time.
     */
    public static String currentWord = "";
    public static boolean isWordMode = true;
    public static boolean isFullDuaMode;
    public static boolean isNextAction, isPrevAction;
    /**
     * currentIndex is the selected section: an index into duaItems and, in full mode, the row of
     * wordTimeTable being read.
     */
    public static int currentIndex = 0, wordPosition ;

    /**
     * Lets onResume skip applySettings on the first resume, when the data task applies the
     * settings instead.
     */
    boolean firstLaunch = true;
    /*
     * Start position of each dua section in the full recitation, in milliseconds.
     * Used to seek when a section is selected.
     */

    int[] wordStartTimes = { 0, 6900, 11550, 15300, 23400, 30800, 40300, 49000, 51000 };

    /*
     * Start time in milliseconds of each word of the full Dua, one row per section.
     * Used to highlight the current word while playing.
     */

    int[][] wordTimeTable = { { 0, 2000, 3450, 4900, 6900 },
            { 6900, 8350, 8800, 10400, 11350 }, { 11550, 13250, 14200, 15300 },
            { 15300, 16900, 17800, 18800, 19950, 20900, 23400 },
            { 23400, 25600, 26550, 27500, 28000, 29500, 30800 },
            { 30800, 32200, 33550, 34600, 35800, 37200, 38800, 40000 },
            { 40000, 41800, 42800, 44200, 47200, 48000 } };

    boolean showTransliteration = false, showTranslation = true, returningFromSettings = false,
            wordsReady = false, fromListClick = false, fromNavigation = false, atDuaStart = false;

    /**
     * wordIndex indexes arabicWords of the current section. lastWordIndex and fullDuaSavedIndex
     * keep the word-mode word and section while full mode is shown; savedWordIndex and
     * savedDuaIndex keep the full-mode word and section while word mode is shown.
     */
    public int wordIndex = 0, savedWordIndex = 0, lastWordIndex = 0 , savedDuaIndex = 0, fullDuaSavedIndex = 0;
    /**
     * wordCount is the number of entries in arabicWords, set by loadWordsForDua; savedPosition is
     * the duaPlayer position in milliseconds taken at the last pause, which a later play click
     * seeks back to.
     */
    public int wordCount = 0, savedPosition = 0;



    Context context = this;
    /**
     * Created during construction on the UI thread, so positionTicker runs there and may touch
     * views and the adapter.
     */
    private final Handler handler = new Handler();
    /**
     * pendingStart makes the next full-mode play click seek to the start of section nextDuaIndex
     * instead of savedPosition; both stop methods set it.
     */
    boolean pendingStart = false , autoPlay = true;
    private ArrayList<DuaItem> duaItems = new ArrayList<DuaItem>();
    /**
     * Set when a section is picked while the full recording is paused, so the next play click
     * starts at that section's start time.
     */
    private boolean resumeFromPause = false;
    /**
     * playState is 1 while this class has started the full recording and 0 otherwise. nextDuaIndex
     * is the section syncWordsWithPlayer moves to next, one past currentIndex during playback.
     * faceArabic 1, 2 or 3 picks the Arabic typeface in applySettings.
     */
    int playState = 0, nextDuaIndex = 0, textPadding = 15,faceArabic=1;
    /**
     * Column of wordTimeTable[currentIndex] whose time must be reached before the next word is
     * highlighted.
     */
    int wordTimeIndex = 0;

    /**
     * Handles duaPlayer only; wordPlayer is not touched here.
     */
    PhoneStateListener phoneStateListener = new PhoneStateListener() {

        // Set only when this listener paused the recording, so going idle resumes audio the call
        // interrupted and leaves audio the user had paused alone.
        private boolean pausedByCall = false;

        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            if (duaPlayer != null) {
                switch (state) {
                    case TelephonyManager.CALL_STATE_RINGING:
                        if (duaPlayer.isPlaying()) {
                            pausedByCall = true;
                            duaPlayer.pause();
                        }
                        break;
                    // Idle follows both a missed call and an ended one, so resuming here covers
                    // both.
                    case TelephonyManager.CALL_STATE_IDLE:
                        if (pausedByCall && duaPlayer != null) {
                            pausedByCall = false;
                            duaPlayer.start();
                        }
                        break;
                    case TelephonyManager.CALL_STATE_OFFHOOK:
                        if (duaPlayer.isPlaying()) {
                            pausedByCall = true;
                            duaPlayer.pause();
                        }
                        break;
                }
            }

            super.onCallStateChanged(state, incomingNumber);
        }
    };
    /**
     * Called on each run of positionTicker while full mode is on. It first moves to the next
     * section once the row's end time is reached, then highlights at most one word per call, so a
     * late tick catches up one word at a time.
     */
    private final void syncWordsWithPlayer() {

        if (isFullDuaMode) {

            // Each row holds one more entry than its section has words, and the last entry is
            // where the next section starts. Row 0, for example, has 4 word times and ends at
            // 6900, which is wordStartTimes[1]. Reaching that entry moves highlighting to
            // nextDuaIndex, while there is such a section; past the last one it stays there.
            if(nextDuaIndex < duaItems.size() && duaPlayer.getCurrentPosition() >= wordTimeTable[currentIndex][wordCount])
            {
                Log.e("ENTER MAIN POSITION", ""+nextDuaIndex);
                // Word counters restart at 0 because each row of wordTimeTable begins at column 0
                // with its section's first word.
                currentIndex = nextDuaIndex;
                wordIndex = 0;
                wordTimeIndex = 0;
                wordPosition=0;

                // Marks that a new section began, letting the branch below pin the last word once
                // all of this section's words have been shown.
                atDuaStart = true;

                // Must run after currentIndex changes, since it splits that section's Arabic and
                // sets the wordCount both checks in this method read.
                loadWordsForDua();

                currentWord = arabicWords[wordIndex];

                duaAdapter.notifyDataSetChanged();

                // Posted to the list's queue rather than called now, so the scroll runs after the
                // current call returns.
                listView.post(new Runnable() {
                    @Override
                    public void run() {
                        listView.setSelection(currentIndex);
                    }
                });
                // Now points at the section after the new one, so the check above fires again when
                // this row's end time is reached.
                nextDuaIndex += 1;
            }

            // wordIndex equals wordCount once the last word has been shown; the last word is then
            // set again once and atDuaStart is cleared so this branch does not repeat.
            if(wordIndex == wordCount && atDuaStart)
            {
                currentWord = arabicWords[wordIndex - 1];
                duaAdapter.notifyDataSetChanged();
                atDuaStart = false;
            }
            else if (duaPlayer.getCurrentPosition() >= wordTimeTable[currentIndex][wordTimeIndex] && wordIndex < wordCount)
            {
                Log.e(String.valueOf(duaPlayer.getCurrentPosition()), String.valueOf(wordTimeTable[currentIndex][wordTimeIndex])+"-----"+ String.valueOf(wordTimeIndex));
                // Example: row 1 is {6900, 8350, 8800, 10400, 11350}; with word 0 shown and
                // wordTimeIndex 1, a position of 8400 passes 8350, so word 1 is highlighted and
                // both counters move to 2, waiting for 8800.
                currentWord = arabicWords[wordIndex];
                duaAdapter.notifyDataSetChanged();
                wordIndex +=1;
                wordTimeIndex +=1;
            }
        }
    }
    
    /**
     * Runs syncWordsWithPlayer and reposts itself with no delay, so it runs again on each pass of
     * the main message queue until handler.removeCallbacks takes it off. Each place that posts it
     * removes it first, so only one copy is queued at a time.
     */
    private Runnable positionTicker = new Runnable() {
        @Override
        public void run() {
            syncWordsWithPlayer();
            handler.postDelayed(this, 0);
        }
    };

    /**
     * Splits the current section's Arabic text on single spaces into arabicWords and sets
     * wordCount to the number of parts; callers set currentIndex first.
     */
    private void loadWordsForDua() {
        arabicWords = duaItems.get(currentIndex).getArabic().split(" ");
        // For section 3 the sixth and seventh words are joined into one entry at index 5, then the
        // array is copied without its last element, so wordCount is one lower than the split
        // gives.
        if (currentIndex == 3) {
            arabicWords[5] = arabicWords[5] + " " + arabicWords[6];
            String[] temp = new String[arabicWords.length - 1];
            for (int i = 0; i < temp.length; i++)
                temp[i] = arabicWords[i];
            arabicWords = temp;
        }
        wordCount = arabicWords.length;
    }

    /**
     * Plays the current word clip only when the selection came from next, previous or play; a list
     * click or mode switch sets one of the flags and leaves the clip unplayed. The stop button is
     * enabled and the play button shows the pause image to match.
     */
    private void startWordPlayback() {
        if (!fromListClick && !fromNavigation && wordPlayer != null) {
            wordPlayer.start();
            stopButton.setEnabled(true);
            playButton.setImageResource(R.drawable.back_pause);
        }
    }

    /**
     * Posted so the scroll to the first row runs after the current call returns, as stopDuaPlayer
     * needs after resetting to section 0.
     */
    private final void scrollListToTop() {
        listView.post(new Runnable() {
            @Override
            public void run() {
                listView.setSelection(0);
            }
        });
    }

    /**
     * Toggles the transliteration switch held on the GlobalClass object, updates the check image,
     * refreshes the list and saves the choice. The local variable only carries the new value to
     * the save; the field of the same name stays as it was until applySettings reloads it.
     */
    public void TransliterationChk(View view) {
        boolean showTransliteration;
        if (((GlobalClass) MainDuaActivity.this.getApplication()).transliterationEnabled) {

            ((GlobalClass) MainDuaActivity.this.getApplication()).transliterationEnabled = false;
            showTransliteration = false;
            transliterationIcon.setImageResource(R.drawable.uncheckbox_icon);

        } else {
            ((GlobalClass) MainDuaActivity.this.getApplication()).transliterationEnabled = true;
            showTransliteration = true;
            transliterationIcon.setImageResource(R.drawable.check);
        }

        duaAdapter.notifyDataSetChanged();

        preferenceManager.saveTransliteration(showTransliteration);
    }

    /**
     * Builds one DuaItem per entry of translation_array, pairing it by index with the Arabic and
     * transliteration arrays, which must hold at least as many entries. The Arabic text goes
     * through ArabicTextFormatter.format first. The new adapter is attached to the list only
     * later, by initView.
     */
    public void loadData() {
        duaItems = new ArrayList<DuaItem>();

        arabicArray = getResources().getStringArray(
                R.array.arabic_array);
        translationArray = getResources().getStringArray(
                R.array.translation_array);
        transliterationArray = getResources().getStringArray(
                R.array.transliteration_array);

        for (int i = 0; i < translationArray.length; i++) {
            DuaItem dua = new DuaItem(
                    ArabicTextFormatter.format(arabicArray[i]),
                    transliterationArray[i],
                    translationArray[i]);
            duaItems.add(dua);
        }
        duaAdapter = new DuaAdapter(context, duaItems);
    }

    /**
     * Shows section i. In word mode it picks the start word, splits the three texts into aligned
     * word arrays, shows that word and builds its clip. In full mode it seeks the recording to the
     * section when playing, or marks the section for the next play click when paused; nothing
     * happens in full mode when duaPlayer is null.
     */
    public void selectDua(int i) {
        if (isWordMode) {
            currentIndex = i;

            // A list click starts at the first word; other callers resume at lastWordIndex, which
            // the radio group sets when leaving full mode and nextWord sets to 0.
            if (fromListClick){
                wordIndex = 0;
                wordPosition = 0;
                wordTimeIndex = 0;
            }

            else {
                wordIndex = lastWordIndex;
                wordPosition = 0;
                wordTimeIndex = lastWordIndex;
            }

            loadWordsForDua();

            // Transliteration words split on '-' and translation pieces on '`'; all three arrays
            // are read with the same wordIndex, so each text must split into at least wordIndex +
            // 1 parts or the lookups below throw.
            englishWords = duaItems.get(currentIndex).getTransliteration().split("-");
            translationWords = duaItems.get(currentIndex).getTranslation().split("`");

            currentWord = arabicWords[wordIndex];
            currentEnglish = englishWords[wordIndex];
            arabicView.setText(currentWord);
            englishView.setText(currentEnglish);

            currentTranslation = translationWords[wordIndex];
            transliterationView.setText(currentTranslation);

            // Built after wordIndex is settled because the clip's resource name uses currentIndex
            // and wordIndex.
            createWordPlayer();

            // The switch read here is the GlobalClass one that openAutoPlay toggles.
            if (((GlobalClass) MainDuaActivity.this.getApplication()).autoPlayEnabled) {
                startWordPlayback();
            }

            duaAdapter.notifyDataSetChanged();

            listView.post(new Runnable() {
                @Override
                public void run() {
                    listView.setSelection(currentIndex);
                }
            });

        } else if (isFullDuaMode) {
            if (duaPlayer != null) {
                if (duaPlayer.isPlaying()) {
                    // Pause, seek and restart keep the recording running from section i, and
                    // playState stays 1 for onPlayClick.
                    duaPlayer.pause();
                    nextDuaIndex = i;
                    playState = 1;

                    /*
                     * "nextDuaIndex" follows the section the user selected
                     *  and is used to seek to that section's start.
                     */
                    if(fromListClick)
                    {
                        wordIndex = 0;
                        wordPosition = 0;
                        wordTimeIndex = 0;

                        pendingStart = false;
                    }
                    else
                    {
                        // Otherwise the full-mode word saved by the radio group is restored.
                        wordIndex = savedWordIndex;
                        wordPosition = 0;
                        wordTimeIndex = lastWordIndex;
                    }

                    currentIndex = nextDuaIndex;

                    duaAdapter.notifyDataSetChanged();
                    listView.setSelection(currentIndex);

                    // nextDuaIndex is now i + 1, the section syncWordsWithPlayer moves to when row
                    // i ends.
                    nextDuaIndex += 1;
                    // i must be below 9, the entry count of wordStartTimes; for example i = 2
                    // seeks to 11550 ms.
                    duaPlayer.seekTo(wordStartTimes[i]);
                    duaPlayer.start();

                    // Split after currentIndex changes, so currentWord below comes from section i.
                    loadWordsForDua();

                    currentWord = arabicWords[wordIndex];
                    englishWords = duaItems.get(currentIndex).getTransliteration().split("-");
                    translationWords = duaItems.get(currentIndex).getTranslation().split("`");

                    handler.removeCallbacks(positionTicker);
                    handler.postDelayed(positionTicker, 0);



                } else {

                    // onPlayClick sees this flag and seeks to wordStartTimes[nextDuaIndex], the
                    // section chosen here, instead of savedPosition.
                    resumeFromPause = true;

                    nextDuaIndex = i;
                    currentIndex = i;
                    loadWordsForDua();
                    wordPosition = 0;
                    pendingStart = false;
                    // Timing resumes at the current wordIndex, and the word shown is the one
                    // before it, since playback leaves wordIndex one past the last word
                    // highlighted; at 0 the first word is shown.
                    wordTimeIndex = wordIndex;

                    if (wordIndex != 0) {
                        currentWord = arabicWords[wordIndex - 1];
                    } else if (wordIndex == 0) {
                        currentWord = arabicWords[wordIndex];
                    }

                    duaAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Runs once the data task has built duaAdapter; selectDua(0) then relies on the text views and
     * the list being set up.
     */
    public void initView() {
        listView.setAdapter(duaAdapter);
        headerView.setText(headerTitle);
        selectDua(0);
    }

    /**
     * Word-mode counterpart of selectDua that lands on the last word of section i, used by
     * prevWord when it crosses back into the previous section; it does nothing in full mode.
     */
    public void selectPreviousDua(int i) {

        if (isWordMode) {
            currentIndex = i;

            loadWordsForDua();
            englishWords = duaItems.get(currentIndex).getTransliteration().split("-");
            translationWords = duaItems.get(currentIndex).getTranslation().split("`");

            wordCount = arabicWords.length;
            // Example: a section of 5 words gives wordIndex 4.
            wordIndex = wordCount - 1;
            // Set to the last character index of the whole Arabic string, not to a word index.
            wordPosition = duaItems.get(currentIndex).getArabic().length() - 1;

            currentWord = arabicWords[wordIndex];
             currentEnglish = englishWords[wordIndex];
            arabicView.setText(currentWord);
            currentTranslation = translationWords[wordIndex];
            transliterationView.setText(currentTranslation);

            createWordPlayer();

            if (((GlobalClass) MainDuaActivity.this.getApplication()).autoPlayEnabled) {
                startWordPlayback();
            }

            englishView.setText(currentEnglish);
            transliterationView.setText(currentTranslation);
            duaAdapter.notifyDataSetChanged();

            listView.post(new Runnable() {
                @Override
                public void run() {
                    listView.setSelection(currentIndex);
                }
            });
        }
    }

    /**
     * Resets nextDuaIndex so playback counts sections from 0, then looks up the raw resource
     * dua_qunoot by name. getIdentifier returns 0 when no such resource exists, and duaPlayer then
     * stays a new MediaPlayer with no data source or completion listener.
     */
    public void createDuaPlayer() {
        nextDuaIndex = 0;
        if (duaPlayer != null) {
            duaPlayer.release();
        }
        duaPlayer = new MediaPlayer();
        int duaResID = getResources().getIdentifier("dua_qunoot", "raw", getPackageName());
        if (duaResID > 0) {
            duaPlayer.release();
            // MediaPlayer.create returns an already prepared player, so start can be called on it
            // without prepare.
            duaPlayer = MediaPlayer.create(MainDuaActivity.this,
                    duaResID);
            duaPlayer
                    .setOnCompletionListener(MainDuaActivity.this);

        }
        // Set the play button to start icon
        playButton.setImageResource(R.drawable.back_play);
    }

    /**
     * Releases any earlier player before replacing it, as createDuaPlayer does, and resets
     * nextDuaIndex to 0.
     */
    public void createWordPlayer() {
        nextDuaIndex = 0;
        if (wordPlayer != null) {
            wordPlayer.release();
        }
        wordPlayer = new MediaPlayer();
        // The name is q_ followed by section and word, so section 2, word 3 loads q_2_3.
        int wordResID = getResources().getIdentifier(
                "q_" + currentIndex + "_" + wordIndex, "raw", getPackageName());
        if (wordResID > 0) {
            wordPlayer.release();
            wordPlayer = MediaPlayer.create(MainDuaActivity.this,
                    wordResID);
            wordPlayer.setOnCompletionListener(MainDuaActivity.this);
        }

        // A rebuilt player is idle, so the button goes back to the play image.
        playButton.setImageResource(R.drawable.back_play);
    }

    /**
     * Reads the saved text size, switches, colours and font settings, stores them on the
     * GlobalClass object, sets the Arabic view's size, padding and typeface, updates both check
     * images and paints the background. Each map key read here must be present, since a null
     * Boolean or Integer throws when unboxed.
     */
    public void applySettings() {

        String textSize = preferenceManager.getTextSize();

        HashMap<String, Boolean> boolSettings = preferenceManager.getBooleanSettings();
        HashMap<String, String> colors = preferenceManager.getStringSettings();
        HashMap<String, Integer> integerSettings = preferenceManager.getIntegerSettings();
        showTranslation = boolSettings.get("translation");
        showTransliteration = boolSettings.get("transliteration");
        autoPlay = boolSettings.get("autoplay");
        fontColor = colors.get("fontColor");
        backgroundColor = colors.get("backgrndColor");

        fontIndex = integerSettings.get("fontIndex");
        fontArabic = integerSettings.get("fontArabic");
        fontEnglish = integerSettings.get("fontEnglish");
        faceArabic = integerSettings.get("faceArabic");


        // With no saved sizes the index becomes 2 and sizes come from the GlobalClass tables for
        // the text size, English at index 4 and Arabic at index 2; with faceArabic 1 the Arabic
        // size is taken from that size's transliteration table. A text size other than small,
        // medium or large leaves both sizes unchanged.
        if(fontIndex==-1)
        {

            fontIndex=2;

            if (textSize.equals("small")) {
                ((GlobalClass) MainDuaActivity.this.getApplication()).englishSize = ((GlobalClass) MainDuaActivity.this
                        .getApplication()).smallEnglishSizes[4];

                if(faceArabic ==1)
                    ((GlobalClass) MainDuaActivity.this.getApplication()).arabicSize = ((GlobalClass) MainDuaActivity.this
                        .getApplication()).smallTransliterationSizes[2];
                else
                    ((GlobalClass) MainDuaActivity.this.getApplication()).arabicSize = ((GlobalClass) MainDuaActivity.this
                            .getApplication()).smallArabicSizes[2];

            } else if (textSize.equals("medium")) {
                ((GlobalClass) MainDuaActivity.this.getApplication()).englishSize = ((GlobalClass) MainDuaActivity.this
                        .getApplication()).mediumEnglishSizes[4];

                if(faceArabic ==1)
                    ((GlobalClass) MainDuaActivity.this.getApplication()).arabicSize = ((GlobalClass) MainDuaActivity.this
                            .getApplication()).mediumTransliterationSizes[2];
                else
                    ((GlobalClass) MainDuaActivity.this.getApplication()).arabicSize = ((GlobalClass) MainDuaActivity.this
                            .getApplication()).mediumArabicSizes[2];
            } else if (textSize.equals("large")) {
                ((GlobalClass) MainDuaActivity.this.getApplication()).englishSize = ((GlobalClass) MainDuaActivity.this
                        .getApplication()).largeEnglishSizes[4];

                if(faceArabic ==1)
                    ((GlobalClass) MainDuaActivity.this.getApplication()).arabicSize = ((GlobalClass) MainDuaActivity.this
                            .getApplication()).largeTransliterationSizes[2];
                else
                    ((GlobalClass) MainDuaActivity.this.getApplication()).arabicSize = ((GlobalClass) MainDuaActivity.this
                            .getApplication()).largeArabicSizes[2];
            }

        }

        else
        {
            ((GlobalClass) MainDuaActivity.this.getApplication()).arabicSize = fontArabic;
            ((GlobalClass) MainDuaActivity.this.getApplication()).englishSize = fontEnglish;
        }


        // Defaults used where a text size below does not override them; padding3 has no initial
        // value, so every branch must assign it for this to compile.
        int fontSize3=75,padding1=7,fontSize1=38,padding2=5,fontSize2=30,padding3;

        // Example: medium with faceArabic 2 gives text size 50, top padding 18 and GlobalClass
        // topPadding 50; small with faceArabic 1 keeps size 38 with padding 5.
        if (textSize.equals("small")) {
            textPadding = 40;
            fontSize3 = 34;
            padding3=10;
            padding1=5;
            padding2=20;
        }

        else if (textSize.equals("medium")) {
            textPadding = 50;
            padding2=18;
            padding3=10;
            fontSize3=60;
            fontSize1 = 60;
            fontSize2=50;

        }

        else if (textSize.equals("large")) {
            textPadding = 30;
            padding2=15;
            padding3=10;
            fontSize1 = 75;
            fontSize2=60;

        }

        else {
            // Any other text size: face 3 gets size 30 with padding 3, face 1 size 38 with padding
            // 5, face 2 size 30 with padding 5, and textPadding keeps its earlier value.
            padding3=3;
            fontSize3=30;
            padding1=5;
        }

        // Only faces 1 to 3 are handled; any other value leaves the Arabic view and the
        // GlobalClass typeface and topPadding as they were.
        if(faceArabic ==1)
        {
            arabicView.setTextSize(fontSize1);
            arabicView.setPadding(0,padding1, 0, 0);

            arabicView.setTypeface(((GlobalClass) getApplication()).tradoTypeface);

            ((GlobalClass) getApplication()).topPadding = 10;
            ((GlobalClass) getApplication()).currentTypeface = ((GlobalClass) getApplication()).tradoTypeface;
        }
        else if(faceArabic ==2)
        {
            arabicView.setTextSize(fontSize2);
            arabicView.setPadding(0, padding2, 0, 0);
            arabicView.setTypeface(((GlobalClass) getApplication()).anjaliTypeface);

            ((GlobalClass) getApplication()).topPadding = textPadding;
            ((GlobalClass) getApplication()).currentTypeface = ((GlobalClass) getApplication()).anjaliTypeface;
        }
        else if(faceArabic ==3)
        {
            arabicView.setTextSize(fontSize3);
            arabicView.setPadding(0, padding3, 0, 0);
            arabicView.setTypeface(((GlobalClass) getApplication()).noorehiraTypeface);

            ((GlobalClass) getApplication()).topPadding = 10;
            ((GlobalClass) getApplication()).currentTypeface = ((GlobalClass) getApplication()).noorehiraTypeface;
        }

        // An empty saved colour falls back to the first entry of the GlobalClass colour list;
        // fontColor must not be null here.
        if (fontColor.equals(""))
            ((GlobalClass) getApplication()).fontColor = ((GlobalClass) MainDuaActivity.this
                    .getApplication()).fontColors[0];
        else
            ((GlobalClass) getApplication()).fontColor = fontColor;

        if (backgroundColor.equals(""))
            ((GlobalClass) getApplication()).backgroundColor = ((GlobalClass) MainDuaActivity.this
                    .getApplication()).backgroundColors[0];
        else
            ((GlobalClass) getApplication()).backgroundColor = backgroundColor;

        ((GlobalClass) getApplication()).translationEnabled = showTranslation;
        ((GlobalClass) getApplication()).transliterationEnabled = showTransliteration;
        ((GlobalClass) getApplication()).autoPlayEnabled = autoPlay;

        // The check images mirror the loaded switches, so they match again after returning from
        // settings.
        if (autoPlay) {
            autoPlayIcon.setImageResource(R.drawable.check);
        } else {
            autoPlayIcon.setImageResource(R.drawable.uncheckbox_icon);
        }

        if (showTransliteration) {
            transliterationIcon.setImageResource(R.drawable.check);
        } else {
            transliterationIcon.setImageResource(R.drawable.uncheckbox_icon);
        }

        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, so the
        // stored background colour must be a valid colour string.
        mainLayout.setBackgroundColor(Color.parseColor(((GlobalClass) MainDuaActivity.this.getApplication()).backgroundColor));

    }

    /**
     * Loads the text on a background thread, then finishes set-up on the UI thread. doInBackground
     * returns an empty string either way, and a failure in loadData is only printed.
     */
    private class DuaLoadTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... args) {

            try {

                // Play and stop stay unclickable until onPostExecute has built the players.
                playButton.setClickable(false);
                stopButton.setClickable(false);

                loadData();

                return "";
            } catch (Exception e) {
                e.printStackTrace();
                return "";
            }
        }

        @Override
        protected void onPostExecute(String result) {
            // Settings are applied before initView so the views and GlobalClass values are in
            // place when the first section is shown.
            applySettings();

            // Coming back from settings only refreshes the list; otherwise the list is attached,
            // section 0 is selected and both players are built.
            if (returningFromSettings) {
                returningFromSettings = false;

                duaAdapter.notifyDataSetChanged();
            } else {
                initView();
                createDuaPlayer();
                createWordPlayer();
            }

            playButton.setClickable(true);
            stopButton.setClickable(true);
        }
    }

    public void startDataLoad() {
        // The argument is not read by doInBackground.
        new DuaLoadTask().execute("s");

    }

    /**
     * Rewinds the full recording and resets to section 0, word 0, with currentWord empty;
     * pendingStart makes the next play click seek to wordStartTimes[0]. Does nothing when
     * duaPlayer is null.
     */
    public void stopDuaPlayer()
    {
        if (duaPlayer != null) {
            // The ticker is removed first so it cannot move the indices again after they are
            // reset.
            handler.removeCallbacks(positionTicker);
            if(duaPlayer.isPlaying())
                duaPlayer.pause();
            duaPlayer.seekTo(0);
            currentIndex = 0;
            wordIndex = 0;
            wordPosition = 0;
            wordTimeIndex=0;
            currentWord = "";
            // Resplits section 0 so wordCount matches the reset currentIndex.
            loadWordsForDua();
            duaAdapter.notifyDataSetChanged();
            playButton.setImageResource(R.drawable.back_play);
            stopButton.setEnabled(false);
            nextDuaIndex = 0;
            scrollListToTop();
            playState = 0;
            pendingStart = true;
            resumeFromPause = false;
        }
    }

    /**
     * Rewinds the current word clip and also resets the shared full-mode fields nextDuaIndex,
     * playState, pendingStart and resumeFromPause.
     */
    public void stopWordPlayer() {
        if (wordPlayer != null) {
            if(wordPlayer.isPlaying()){
                wordPlayer.pause();
            }
            wordPlayer.seekTo(0);
            playButton.setImageResource(R.drawable.back_play);
            stopButton.setEnabled(false);
            nextDuaIndex = 0;
            playState = 0;
            pendingStart = true;
            resumeFromPause = false;
        }
    }

    /**
     * Moves one word forward: past the last word of a section it selects the next section at word
     * 0, inside a section it advances and rebuilds the clip, and at the last word of the last
     * section it only shows the next_hover image. Example: in section 0 with 5 words and wordIndex
     * 4, section 1 is selected.
     */
    public void nextWord(View v) {

        // Both buttons return to their normal images first, so only the edge case below leaves a
        // hover image.
        prevButton.setImageResource(R.drawable.back_prevword);
        nextButton.setImageResource(R.drawable.back_nextword);

        isNextAction = true;
        isPrevAction = false;
        // Clearing these flags lets startWordPlayback play the new word when auto-play is on.
        fromListClick = false;
        fromNavigation = false;


        if (wordIndex == wordCount - 1 && currentIndex < duaItems.size() - 1) {

            currentIndex = currentIndex + 1;
            // lastWordIndex 0 makes selectDua start the new section at its first word.
            lastWordIndex = 0;

            selectDua(currentIndex);
        } else if (currentIndex <= duaItems.size() - 1 && wordIndex < arabicWords.length - 1) {
            wordIndex = wordIndex + 1;
            currentWord = arabicWords[wordIndex];
            currentEnglish = englishWords[wordIndex];
            currentTranslation = translationWords[wordIndex];

            createWordPlayer();

            if (((GlobalClass) MainDuaActivity.this.getApplication()).autoPlayEnabled) {
                startWordPlayback();
            }

            duaAdapter.notifyDataSetChanged();
        } else
            nextButton.setImageResource(R.drawable.next_hover);

        arabicView.setText(currentWord);
        englishView.setText(currentEnglish);
        transliterationView.setText(currentTranslation);

        listView.post(new Runnable() {
            @Override
            public void run() {

                listView.setSelection(currentIndex);
            }
        });
    }

    /**
     * Moves one word back, crossing into the previous section's last word through
     * selectPreviousDua, or shows prev_hover at the first word of section 0.
     */
    public void prevWord(View v) {

        prevButton.setImageResource(R.drawable.back_prevword);
        nextButton.setImageResource(R.drawable.back_nextword);

        fromListClick = false;
        fromNavigation = false;

        isNextAction = false;
        isPrevAction = true;

        if (wordIndex == 0 && currentIndex > 0) {
            currentIndex = currentIndex - 1;
            selectPreviousDua(currentIndex);
        } else if (currentIndex >= 0 && wordIndex > 0) {
            wordIndex = wordIndex - 1;
            currentWord = arabicWords[wordIndex];
            currentEnglish = englishWords[wordIndex];
            currentTranslation = translationWords[wordIndex];

            createWordPlayer();

            if (((GlobalClass) MainDuaActivity.this.getApplication()).autoPlayEnabled) {
                startWordPlayback();
            }

            duaAdapter.notifyDataSetChanged();
        } else
            prevButton.setImageResource(R.drawable.prev_hover);

        arabicView.setText(currentWord);
        englishView.setText(currentEnglish);
        transliterationView.setText(currentTranslation);

        listView.post(new Runnable() {
            @Override
            public void run() {
                listView.setSelection(currentIndex);
            }
        });
    }

    /**
     * Both players are rewound and the static mode flags reset to word mode, since those statics
     * would otherwise carry full mode into the next instance of this activity.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        stopDuaPlayer();
        stopWordPlayer();

        isFullDuaMode = false;
        isWordMode = true;
    }

    /**
     * Serves both players; the mode flag picks the stop method, and each rewinds its player and
     * shows the play image.
     */
    @Override
    public void onCompletion(MediaPlayer player) {

        if(isFullDuaMode)
            stopDuaPlayer();
        else
            stopWordPlayer();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.main_dua);

        // Set before the data task calls selectDua(0), so the first section opens at word 0
        // without playing its clip.
        fromListClick = true;

        // Find all the layouts
        autoPlayLayout = findViewById(R.id.autoplay_lin_lay);
        transliterationLayout = findViewById(R.id.transliterationLayout);
        // This layout is shown only in full mode; word mode shows the auto-play layout instead.
        transliterationLayout.setVisibility(View.GONE);

        // Initialize Preference instance
        preferenceManager = new AppPreferences(context);

        mainLayout = findViewById(R.id.dua_main1);

        listView = findViewById(R.id.listviewDua);

        // Find all the buttons
        playButton = findViewById(R.id.img_play);
        stopButton = findViewById(R.id.img_Stop);
        prevButton = findViewById(R.id.imageViewPrev);
        nextButton = findViewById(R.id.imageViewNext);

        // The previous button starts on its hover image, since no word comes before the first.
        prevButton.setImageResource(R.drawable.prev_hover);

        searchRadioGroup = findViewById(R.id.radio_Search);

        autoPlayIcon = findViewById(R.id.img_autoPlay);
        transliterationIcon = findViewById(R.id.img_check_translitration);

        progressBar = findViewById(R.id.progressBar1);

        // Initialize all the text views
        englishView = findViewById(R.id.txtEngWords);
        transliterationView = findViewById(R.id.txtTranslterationWords);
        arabicView = findViewById(R.id.txtArabicWords);
        headerView = findViewById(R.id.Header_Dua_read);

        headerTypeface = Typeface.createFromAsset(this.context.getAssets(),
                "showg.ttf");
        headerView.setTypeface(headerTypeface);
        headerView.setText(headerTitle);

        arabicTypeface = Typeface.createFromAsset(this.context.getAssets(),
                "AnjaliOldLipi.ttf");
        // applySettings replaces this typeface when faceArabic is 1, 2 or 3.
        arabicView.setTypeface(arabicTypeface);

        listView.setDividerHeight(0);

        // Start reading arrays data using Async task
        startDataLoad();

        // Clearing the saved word index sends selectDua to word 0 in either mode; the ticker is
        // removed so it cannot advance the old section in between.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                if (isFullDuaMode){
                    savedWordIndex = 0;
                    wordIndex = 0;
                    handler.removeCallbacks(positionTicker);
                }
                else if (isWordMode)
                    lastWordIndex = 0;

                handler.removeCallbacks(positionTicker);
                // The flag also keeps startWordPlayback from playing the clip.
                fromListClick = true;
                selectDua(position);
            }
        });

        searchRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                RadioButton radioButton = findViewById(checkedId);
                String radioText = radioButton.getText().toString();

                // Modes are told apart by the checked button's label; any label other than Full
                // Dua switches to word mode.
                if (radioText.equals("Full Dua")) {

                    isNextAction = true;
                    isPrevAction = false;
                    fromNavigation = true;
                    fromListClick = false;

                    // The word-mode place is saved before stopDuaPlayer zeroes currentIndex and
                    // wordIndex, and the full-mode place is restored only after it.
                    lastWordIndex = wordIndex;
                    fullDuaSavedIndex = currentIndex ;

                    stopDuaPlayer();
                    stopWordPlayer();

                    currentIndex = savedDuaIndex ;
                    wordIndex = savedWordIndex ;

                    // A new recording player resets nextDuaIndex, and selectDua then sets it to
                    // the restored section.
                    createDuaPlayer();
                    mainLayout.setVisibility(View.GONE);
                    autoPlayLayout.setVisibility(View.GONE);
                    transliterationLayout.setVisibility(View.VISIBLE);
                    stopButton.setVisibility(View.VISIBLE);
                    listView.setDividerHeight(1);

                    isFullDuaMode = true;
                    isWordMode = false;

                    // The new player is not playing, so selectDua takes its paused branch and sets
                    // the section and word to highlight.
                    selectDua(currentIndex);

                    // Cleared after selectDua, so the next play click seeks to savedPosition, the
                    // last saved pause position of the recording.
                    resumeFromPause = false;
                    pendingStart = false;

                    listView.post(new Runnable() {
                        @Override
                        public void run() {
                            listView.setSelection(currentIndex);
                        }
                    });

                }
                else {

                    // Leaving full mode: the ticker stops, and the recording's position is saved
                    // only if it is playing.
                    handler.removeCallbacks(positionTicker);


                    if (duaPlayer.isPlaying()) {
                        duaPlayer.pause();
                        savedPosition = duaPlayer.getCurrentPosition();
                        resumeFromPause = false;

                    }
                    playState = 0;
                    playButton.setImageResource(R.drawable.back_play);

                    isNextAction = true;
                    isPrevAction = false;
                    fromNavigation = true;
                    fromListClick = false;

                    autoPlayLayout.setVisibility(View.VISIBLE);
                    transliterationLayout.setVisibility(View.GONE);
                    stopButton.setVisibility(View.GONE);
                    mainLayout.setVisibility(View.VISIBLE);
                    listView.setDividerHeight(0);

                    // Saved before stopDuaPlayer zeroes them; the word-mode place from
                    // lastWordIndex and fullDuaSavedIndex is restored afterwards.
                    savedWordIndex = wordIndex;
                    savedDuaIndex = currentIndex ;

                    stopDuaPlayer();
                    stopWordPlayer();

                    currentIndex = fullDuaSavedIndex;
                    wordIndex = lastWordIndex;

                    createWordPlayer();


                    isFullDuaMode = false;
                    isWordMode = true;

                    // selectDua resumes at lastWordIndex because fromListClick is false, and
                    // fromNavigation keeps the clip from playing on its own.
                    selectDua(currentIndex);


                }

            }
        });

        // Register phone state listener to pause playback during calls
        telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        // Registration is skipped when the telephony service is unavailable; onDestroy removes it
        // with LISTEN_NONE.
        if (telephonyManager != null) {
            telephonyManager.listen(phoneStateListener,
                    PhoneStateListener.LISTEN_CALL_STATE);
        }

    }

    /**
     * The ticker is removed before the players are released, so it does not read the position of a
     * released player.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        handler.removeCallbacks(positionTicker);
        if (duaPlayer != null) {
            duaPlayer.stop();
            duaPlayer.release();
        }
        if (wordPlayer != null) {
            wordPlayer.stop();
            wordPlayer.release();
        }

        if (telephonyManager != null) {
            telephonyManager.listen(phoneStateListener,
                    PhoneStateListener.LISTEN_NONE);
        }

    }

    /**
     * When leaving for settings, the full recording is paused, its position saved and the ticker
     * stopped; outside that case it is left as it is. The word clip is paused in every case.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (returningFromSettings) {
            if (duaPlayer != null) {
                if (duaPlayer.isPlaying()) {
                    savedPosition = duaPlayer.getCurrentPosition();
                    duaPlayer.pause();
                    handler.removeCallbacks(positionTicker);
                    playState = 0;
                    playButton.setImageResource(R.drawable.back_play);
                }
            }

        }

        if (wordPlayer != null) {
            if (wordPlayer.isPlaying()) {
                wordPlayer.pause();
                playState = 0;
            }
        }
    }

    /**
     * In word mode toggles the clip between playing and paused. In full mode, with playState 0 it
     * starts the recording, otherwise it pauses and saves the position.
     */
    public void onPlayClick(View v) {

        fromListClick = false;
        fromNavigation = false;

        isNextAction = true;
        isPrevAction = false;
        if (isWordMode) {
            if(wordPlayer != null)
            {
                if (wordPlayer.isPlaying()) {
                    wordPlayer.pause();
                    stopButton.setEnabled(true);
                    playButton.setImageResource(R.drawable.back_play);
                } else {
                    wordPlayer.start();
                    stopButton.setEnabled(true);
                    playButton.setImageResource(R.drawable.back_pause);
                }
            }

        } else if (isFullDuaMode) {
            if (playState == 0 && duaPlayer != null) {
                playState = 1;
                // Example: section 2 picked while paused leaves nextDuaIndex 2, so playback seeks
                // to 11550 ms, selects row 2 and sets nextDuaIndex to 3 for the ticker.
                if (resumeFromPause) {
                    resumeFromPause = false;
                    duaPlayer.seekTo(wordStartTimes[nextDuaIndex]);

                    duaPlayer.start();
                    listView.setSelection(nextDuaIndex);

                    nextDuaIndex += 1;
                } else {
                    // Resumes at the saved pause position, unless pendingStart was set by a stop,
                    // which seeks to wordStartTimes[nextDuaIndex] instead; after stopDuaPlayer
                    // that is 0.
                    duaPlayer.seekTo(savedPosition);

                    if (pendingStart) {

                        duaPlayer.seekTo(wordStartTimes[nextDuaIndex]);
                        listView.setSelection(nextDuaIndex);
                        pendingStart = false;

                    }
                    duaPlayer.start();
                }

                handler.removeCallbacks(positionTicker);
                handler.postDelayed(positionTicker, 0);

                playButton.setImageResource(R.drawable.back_pause);

            } else {
                handler.removeCallbacks(positionTicker);

                // The position is read after pausing, so a later play click resumes where the
                // sound stopped.
                if (duaPlayer.isPlaying()) {
                    duaPlayer.pause();
                    savedPosition = duaPlayer.getCurrentPosition();
                    resumeFromPause = false;

                }
                playState = 0;
                playButton.setImageResource(R.drawable.back_play);
            }
            stopButton.setEnabled(true);
        }
    }

    /**
     * Settings are applied on every resume but the first, since on first launch the data task
     * applies them once the views are built.
     */
    @Override
    protected void onResume() {
        super.onResume();

        if(!firstLaunch)
            applySettings();


        if (firstLaunch) {
            firstLaunch = false;
        }

        // Set by onSettingClick1: word mode rebuilds the clip, which rewinds it, and both modes
        // then refresh the list.
        if (returningFromSettings) {

            returningFromSettings = false;
            if (isWordMode) {
                createWordPlayer();
                playButton.setImageResource(R.drawable.back_play);
            } else if (!isFullDuaMode) {
                return;
            }

            duaAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The flag is set before the settings screen starts, so onPause sees it and pauses the full
     * recording.
     */
    public void onSettingClick1(View v) {
        returningFromSettings = true;
        Intent i = new Intent(context, SettingsActivity.class);
        startActivity(i);
    }

    /**
     * Stops whichever player belongs to the current mode.
     */
    public void onStopClick(View v) {
        if (isFullDuaMode)
            stopDuaPlayer();
        else {
            stopWordPlayer();
        }
    }

    /**
     * Toggles the GlobalClass auto-play switch read by selectDua, nextWord and prevWord, updates
     * the check image and saves the choice; the local variable leaves the autoPlay field
     * unchanged.
     */
    public void openAutoPlay(View v) {
        boolean autoPlay;
        if (((GlobalClass) MainDuaActivity.this.getApplication()).autoPlayEnabled) {

            ((GlobalClass) MainDuaActivity.this.getApplication()).autoPlayEnabled = false;
            autoPlay = false;
            autoPlayIcon.setImageResource(R.drawable.uncheckbox_icon);

        } else {
            ((GlobalClass) MainDuaActivity.this.getApplication()).autoPlayEnabled = true;
            autoPlay = true;
            autoPlayIcon.setImageResource(R.drawable.check);
        }

        duaAdapter.notifyDataSetChanged();

        preferenceManager.saveAutoPlay(autoPlay);
    }
}
