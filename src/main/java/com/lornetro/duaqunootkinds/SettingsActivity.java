/*
 * Lets the user preview and save reading preferences: Arabic and English text sizes set with a
 * seek bar, the Arabic typeface, text and background colours, and three on/off options.
 * loadSettings reads the stored values from AppPreferences and picks the small, medium or large
 * size tables from GlobalClass by the stored text size mode. It then places the chosen face's
 * Arabic table in currentSizes and pushes the face, padding and sizes into GlobalClass.
 * onButtonClick changes the preview by the clicked view's numeric tag, the seek bar drives
 * onProgressChanged, and the save and reset buttons write everything through saveSettings and
 * close the screen.
 */
package com.lornetro.duaqunootkinds;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import com.prefs.AppPreferences;

import java.util.HashMap;

@SuppressLint("NewApi")
public class SettingsActivity extends Activity implements
        OnSeekBarChangeListener {

    int arabicTextSize;
    int englishTextSize;
    String fontColor;
    String backgroundColor;
    boolean translation = true, autoPlay;
    boolean transliteration = false;
    /**
     * Position in the six-entry size tables. loadSettings replaces it with the stored index, and a
     * stored -1 becomes 2.
     */
    int fontIndex = -1;
    SeekBar seekBar;
    LinearLayout textLayout;

    /**
     * currentSizes is the Arabic size table for the chosen face and englishSizes is the English
     * one. Both start empty, so loadSettings must fill them before onProgressChanged, a face
     * button or reset indexes them; an empty table throws on any index.
     */
    int[] currentSizes = {};
    /**
     * faceOneSizes receives the mode's transliteration table and is used for face 1; faceTwoSizes
     * receives the mode's Arabic table and is used for faces 2 and 3.
     */
    int[] faceTwoSizes = {};
    int[] faceOneSizes = {};
    int[] englishSizes = {};

    int smallArabicSize;
    int smallEnglishSize;
    int mediumArabicSize;
    int mediumEnglishSize;
    int largeArabicSize;
    int largeEnglishSize;
    /**
     * Top padding applied only for face 2; loadSettings replaces 15 with 40, 50 or 30 for the
     * small, medium or large mode.
     */
    int arabicTopPadding = 15;

    TextView headerText , arabicText, translationText;
    ImageView translationCheck, transliterationCheck, autoPlayCheck;
    AppPreferences settingsStore;
    Typeface anjaliTypeface, showgTypeface;
    String anjaliFontName = "AnjaliOldLipi.ttf";
    String showgFontName = "showg.ttf";

    /**
     * The values 1, 2 and 3 select the trado, anjali and noorehira typefaces; loadSettings
     * overwrites this default with the stored faceArabic value.
     */
    int fontFace = 1;

    @SuppressLint("InlinedApi")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(LayoutParams.FLAG_FULLSCREEN,
                LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.settings);
        anjaliTypeface = Typeface.createFromAsset(getAssets(), anjaliFontName);
        showgTypeface = Typeface.createFromAsset(getAssets(), showgFontName);
        settingsStore = new AppPreferences(this);

        headerText = findViewById(R.id.settings_txtHead);
        headerText.setTypeface(showgTypeface);

        seekBar = findViewById(R.id.seek_bar);
        seekBar.setOnSeekBarChangeListener(this);
        arabicText = findViewById(R.id.txt_arabic);
        translationText = findViewById(R.id.txt_trans);
        textLayout = findViewById(R.id.txt_layout);
        translationCheck = findViewById(R.id.img_translation);
        transliterationCheck = findViewById(R.id.img_transliteration);
        autoPlayCheck = findViewById(R.id.img_autoPlay);

        // Runs after the views and the seek bar listener are in place, since it writes into those
        // views; its setProgress call may fire onProgressChanged, which by then finds the size
        // tables filled.
        loadSettings();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress,
                                  boolean fromUser) {
        // progress is used directly as a table index, so the seek bar must stay within 0 to 5. For
        // example, progress 3 in small mode with face 2 gives Arabic 36 and English 22.
        fontIndex = progress;
        arabicTextSize = currentSizes[fontIndex];
        englishTextSize = englishSizes[fontIndex];
        arabicText.setTextSize(arabicTextSize);
        translationText.setTextSize(englishTextSize);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    public void loadSettings() {
        // The maps are unboxed into primitives below, so a key missing from any of them would
        // throw a NullPointerException.
        String textSize = settingsStore.getTextSize();
        HashMap<String, Boolean> boolSettings = settingsStore.getBooleanSettings();
        HashMap<String, String> stringSettings = settingsStore.getStringSettings();
        HashMap<String, Integer> integerSettings = settingsStore.getIntegerSettings();
        translation = boolSettings.get("translation");
        transliteration = boolSettings.get("transliteration");
        autoPlay = boolSettings.get("autoplay");
        fontColor = stringSettings.get("fontColor");
        backgroundColor = stringSettings.get("backgrndColor");
        fontIndex = integerSettings.get("fontIndex");
        arabicTextSize = integerSettings.get("fontArabic");
        englishTextSize = integerSettings.get("fontEnglish");
        fontFace = integerSettings.get("faceArabic");
        // A stored -1 marks an unset index and becomes position 2, the same default the reset
        // button uses.
        if (fontIndex == -1)
            fontIndex = 2;
        // The size mode chooses the GlobalClass tables; any value other than small, medium or
        // large leaves all three tables empty.
        if (textSize.equals("small")) {
            arabicTopPadding = 40;
            faceTwoSizes = (((GlobalClass) getApplication()).smallArabicSizes);
            faceOneSizes = (((GlobalClass) getApplication()).smallTransliterationSizes);
            englishSizes = (((GlobalClass) getApplication()).smallEnglishSizes);
        } else if (textSize.equals("medium")) {
            arabicTopPadding = 50;
            faceTwoSizes = (((GlobalClass) getApplication()).mediumArabicSizes);
            faceOneSizes = (((GlobalClass) getApplication()).mediumTransliterationSizes);
            englishSizes = (((GlobalClass) getApplication()).mediumEnglishSizes);
        } else if (textSize.equals("large")) {
            arabicTopPadding = 30;
            faceTwoSizes = (((GlobalClass) getApplication()).largeArabicSizes);
            faceOneSizes = (((GlobalClass) getApplication()).largeTransliterationSizes);
            englishSizes = (((GlobalClass) getApplication()).largeEnglishSizes);
        }

        // The face decides which table feeds currentSizes and also stores the face and padding in
        // GlobalClass. Only face 2 gets a top padding: in medium mode, for example, that padding
        // is 50.
        if (fontFace == 1) {
            currentSizes = faceOneSizes;
            ((GlobalClass) getApplication()).topPadding = 0;
            ((GlobalClass) getApplication()).currentTypeface = ((GlobalClass) getApplication()).tradoTypeface;
            arabicText.setPadding(0, 0, 0, 0);
            arabicText.setTypeface(((GlobalClass) getApplication()).tradoTypeface);
        }
        else if (fontFace == 2){
            currentSizes = faceTwoSizes;
            ((GlobalClass) getApplication()).topPadding = arabicTopPadding;
            ((GlobalClass) getApplication()).currentTypeface = ((GlobalClass) getApplication()).anjaliTypeface;
            arabicText.setPadding(0, arabicTopPadding, 0, 0);
            arabicText.setTypeface(((GlobalClass) getApplication()).anjaliTypeface);
        }
        else if (fontFace == 3){
            currentSizes = faceTwoSizes;
            ((GlobalClass) getApplication()).topPadding = 0;
            ((GlobalClass) getApplication()).currentTypeface = ((GlobalClass) getApplication()).noorehiraTypeface;
            arabicText.setPadding(0, 0, 0, 0);
            arabicText.setTypeface(((GlobalClass) getApplication()).noorehiraTypeface);
        }
        if (fontIndex == -1) {
            arabicTextSize = mediumArabicSize;
            englishTextSize = mediumEnglishSize;
            fontIndex = 2;
            arabicTextSize = currentSizes[fontIndex];
            englishTextSize = englishSizes[fontIndex];
            ((GlobalClass) getApplication()).arabicSize = currentSizes[fontIndex];
            ((GlobalClass) getApplication()).englishSize = englishSizes[fontIndex];
            arabicTextSize = currentSizes[fontIndex];
            englishTextSize = englishSizes[fontIndex];

        } else {
            // The sizes read from storage are replaced here by the table entry, so the stored
            // index, not the stored size, decides what is shown. For example, medium mode with
            // face 1 at index 2 gives Arabic 64 and English 31, and both are also copied to
            // GlobalClass.
            arabicTextSize = currentSizes[fontIndex];
            englishTextSize = englishSizes[fontIndex];
            ((GlobalClass) getApplication()).arabicSize = currentSizes[fontIndex];
            ((GlobalClass) getApplication()).englishSize = englishSizes[fontIndex];
        }

        arabicText.setTextSize(arabicTextSize);
        translationText.setTextSize(englishTextSize);
        // Moving the seek bar to the index keeps its thumb in step with the sizes just shown.
        seekBar.setProgress(fontIndex);
        // An empty stored colour falls back to the first entry of the shared table;
        // Color.parseColor throws on a string it cannot parse.
        if (fontColor.equals("")) {
            fontColor = ((GlobalClass) getApplication()).fontColors[0];
        }
        arabicText.setTextColor(Color.parseColor(fontColor));
        translationText.setTextColor(Color.parseColor(fontColor));

        if (backgroundColor.equals("")) {
            backgroundColor = ((GlobalClass) getApplication()).backgroundColors[0];
        }
        textLayout.setBackgroundColor(Color.parseColor(backgroundColor));

        // Each flag is shown as a check or uncheck image, and onButtonClick toggles the same
        // images.
        if (translation)
            translationCheck.setImageResource(R.drawable.check_stngs);
        else
            translationCheck.setImageResource(R.drawable.uncheck_stngs);
        if (transliteration)
            transliterationCheck.setImageResource(R.drawable.check_stngs);
        else
            transliterationCheck.setImageResource(R.drawable.uncheck_stngs);
        if (autoPlay)
            autoPlayCheck.setImageResource(R.drawable.check_stngs);
        else
            autoPlayCheck.setImageResource(R.drawable.uncheck_stngs);

    }

    public void onButtonClick(View view) {
        // The tag must be a number string: Integer.parseInt throws NumberFormatException
        // otherwise, and a null tag throws on toString. Tags 4 to 12 and 14 to 16 return after
        // updating their own preview, so only tags 1 to 3 reach the size calls after the switch;
        // tag 13 and unknown tags do nothing.
        int tagNumber = Integer.parseInt(view.getTag()
                .toString());
        switch (tagNumber) {

            case 1:
                arabicTextSize = smallArabicSize;
                englishTextSize = smallEnglishSize;
                break;
            case 2:
                arabicTextSize = mediumArabicSize;
                englishTextSize = mediumEnglishSize;
                break;
            case 3:
                arabicTextSize = largeArabicSize;
                englishTextSize = largeEnglishSize;
                break;
            case 4:
                // Tags 4 to 6 pick font colour 0, 1 or 2, and tags 7 to 9 pick background colour
                // 0, 1 or 2; only the preview changes until the user saves.
                fontColor = ((GlobalClass) getApplication()).fontColors[0];
                arabicText.setTextColor(Color.parseColor(fontColor));
                translationText.setTextColor(Color.parseColor(fontColor));
                return;
            case 5:
                fontColor = ((GlobalClass) getApplication()).fontColors[1];
                arabicText.setTextColor(Color.parseColor(fontColor));
                translationText.setTextColor(Color.parseColor(fontColor));
                return;
            case 6:
                fontColor = ((GlobalClass) getApplication()).fontColors[2];
                arabicText.setTextColor(Color.parseColor(fontColor));
                translationText.setTextColor(Color.parseColor(fontColor));
                return;
            case 7:
                backgroundColor = ((GlobalClass) getApplication()).backgroundColors[0];
                textLayout.setBackgroundColor(Color.parseColor(backgroundColor));
                return;
            case 8:
                backgroundColor = ((GlobalClass) getApplication()).backgroundColors[1];
                textLayout.setBackgroundColor(Color.parseColor(backgroundColor));
                return;
            case 9:
                backgroundColor = ((GlobalClass) getApplication()).backgroundColors[2];
                textLayout.setBackgroundColor(Color.parseColor(backgroundColor));
                return;
            case 10:
                // Tags 10 to 12 each flip one flag and swap its check image to match.
                if (translation) {
                    translation = false;
                    translationCheck
                            .setImageResource(R.drawable.uncheck_stngs);
                } else {
                    translation = true;
                    translationCheck.setImageResource(R.drawable.check_stngs);
                }
                return;
            case 11:
                if (transliteration) {
                    transliteration = false;
                    transliterationCheck
                            .setImageResource(R.drawable.uncheck_stngs);
                } else {
                    transliteration = true;
                    transliterationCheck
                            .setImageResource(R.drawable.check_stngs);
                }
                return;
            case 12:
                if (autoPlay) {
                    autoPlay = false;
                    autoPlayCheck.setImageResource(R.drawable.uncheck_stngs);
                } else {
                    autoPlay = true;
                    autoPlayCheck.setImageResource(R.drawable.check_stngs);
                }
                return;
            case 14:
                // Switching face keeps the current index but reads the new face's table. For
                // example, small mode at index 2 goes from Arabic 33 under face 2 to 38 under face
                // 1. The English size stays the same because it does not depend on the face.
                fontFace = 1;
                currentSizes = faceOneSizes;
                arabicTextSize = currentSizes[fontIndex];
                arabicText.setTextSize(arabicTextSize);
                arabicText.setPadding(0, 0, 0, 0);
                arabicText.setTypeface(((GlobalClass) getApplication()).tradoTypeface);

                return;
            case 15:
                fontFace = 2;
                currentSizes = faceTwoSizes;
                arabicTextSize = currentSizes[fontIndex];
                arabicText.setTextSize(arabicTextSize);
                // Only face 2 gets the mode's top padding, as in loadSettings.
                arabicText.setPadding(0, arabicTopPadding, 0, 0);
                arabicText.setTypeface(((GlobalClass) getApplication()).anjaliTypeface);

                return;
            case 16:
                fontFace = 3;
                currentSizes = faceTwoSizes;
                arabicTextSize = currentSizes[fontIndex];
                arabicText.setTextSize(arabicTextSize);
                arabicText.setPadding(0, 0, 0, 0);
                arabicText.setTypeface(((GlobalClass) getApplication()).noorehiraTypeface);
                return;
            default:
                return;

        }
        arabicText.setTextSize(arabicTextSize);
        translationText.setTextSize(englishTextSize);
    }

    public void onSaveButtonClick(View view) {

        // Only the values passed to saveSettings are stored; the GlobalClass fields are not
        // touched here.
        settingsStore.saveSettings(fontIndex, arabicTextSize, englishTextSize,
                fontColor, backgroundColor, translation, transliteration,
                autoPlay, fontFace);
        finish();
    }

    public void onResetButtonClick(View view) {
        // Reset restores index 2 and the first colours, turns translation on and transliteration
        // and autoplay off, but keeps the current face. It also saves at once and closes the
        // screen. For example, medium mode with face 2 resets to Arabic 53 and English 31.
        fontIndex = 2;
        arabicTextSize = currentSizes[fontIndex];
        englishTextSize = englishSizes[fontIndex];
        fontColor = ((GlobalClass) getApplication()).fontColors[0];
        backgroundColor = ((GlobalClass) getApplication()).backgroundColors[0];
        translation = true;
        transliteration = false;
        autoPlay = false;
        arabicText.setTextSize(arabicTextSize);
        translationText.setTextSize(englishTextSize);
        arabicText.setTextColor(Color.parseColor(fontColor));
        translationText.setTextColor(Color.parseColor(fontColor));
        textLayout.setBackgroundColor(Color.parseColor(backgroundColor));
        translationCheck.setImageResource(R.drawable.check_stngs);
        transliterationCheck.setImageResource(R.drawable.uncheck_stngs);
        autoPlayCheck.setImageResource(R.drawable.uncheck_stngs);
        // setProgress may call onProgressChanged, which recomputes the same sizes from index 2.
        seekBar.setProgress(fontIndex);
        settingsStore.saveSettings(fontIndex, arabicTextSize, englishTextSize,
                fontColor, backgroundColor, translation, transliteration,
                autoPlay, fontFace);
        finish();
    }
}
