/*
 * Builds the reading screen's list rows: each row shows one DuaItem's Arabic, transliteration and
 * translation. The typeface, sizes, padding, colour and visibility flags come from the GlobalClass
 * application object. The adapter keeps the list it was given by reference, without copying it.
 * Settings are read afresh on every getView, so a change shows once the list rebuilds its rows.
 * Only the row at MainDuaActivity.currentIndex gets a coloured span, placed by highlight(), which
 * both reads and writes MainDuaActivity's static word state.
 */
package com.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lornetro.duaqunootkinds.GlobalClass;
import com.lornetro.duaqunootkinds.MainDuaActivity;
import com.lornetro.duaqunootkinds.R;
import com.model.DuaItem;

import java.util.ArrayList;

/**
 * A row per section of the dua, styled from the settings held by GlobalClass. The row at
 * MainDuaActivity.currentIndex highlights MainDuaActivity.currentWord.
 */
public class DuaAdapter extends BaseAdapter {

	/**
	 * Colour of the span over the current word; the rest of the text keeps the font colour set on
	 * the whole TextView.
	 */
	public static final int HIGHLIGHT_COLOR = Color.RED;

	Context context;
	ArrayList<DuaItem> duaItems;

	public DuaAdapter(Context context, ArrayList<DuaItem> duaItems) {
		this.context = context;
		this.duaItems = duaItems;
	}

	@Override
	public int getCount() {
		return duaItems.size();
	}

	@Override
	public Object getItem(int position) {
		return duaItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused when offered; every styled property and visibility below is set
		// on every call, so nothing from the row's earlier item carries over.
		if (convertView == null)
			convertView = LayoutInflater.from(context).inflate(R.layout.dua_row, parent, false);
		// The cast requires an Activity context whose application is a GlobalClass; any other
		// Context throws ClassCastException here.
		GlobalClass app = (GlobalClass) ((Activity) context).getApplication();
		DuaItem item = duaItems.get(position);
		// Color.parseColor throws IllegalArgumentException on a string it cannot parse, so
		// app.fontColor must hold a valid colour.
		int color = Color.parseColor(app.fontColor);

		TextView arabicText = convertView.findViewById(R.id.row_arabic);
		arabicText.setTypeface(app.currentTypeface);
		arabicText.setTextSize(app.arabicSize);
		arabicText.setPadding(0, app.topPadding, 0, 0);
		arabicText.setTextColor(color);
		if (position == MainDuaActivity.currentIndex)
			arabicText.setText(highlight(item.getArabic()));
		else
			arabicText.setText(item.getArabic());

		TextView transliterationText = convertView.findViewById(R.id.row_transliteration);
		// Hyphens in the stored transliteration show as spaces, as backticks do in the translation
		// below.
		transliterationText.setText(item.getTransliteration().replace('-', ' '));
		transliterationText.setTextSize(app.englishSize);
		transliterationText.setTextColor(color);
		// GONE rather than INVISIBLE, so a hidden line takes no room in the row.
		transliterationText.setVisibility(app.transliterationEnabled ? View.VISIBLE : View.GONE);

		TextView translationText = convertView.findViewById(R.id.row_translation);
		translationText.setText(item.getTranslation().replace('`', ' '));
		translationText.setTextSize(app.englishSize);
		translationText.setTextColor(color);
		translationText.setVisibility(app.translationEnabled ? View.VISIBLE : View.GONE);
		return convertView;
	}

	/**
	 * Finds the current word in the section's text, forward from wordPosition after a move onward
	 * and backward from it after a move back, and keeps wordPosition on the place it was found.
	 */
	private CharSequence highlight(String text) {
		String word = MainDuaActivity.currentWord;
		int start = -1;
		// An empty word never matches, so no span is drawn.
		if (word.length() > 0) {
			// Both searches include wordPosition itself: with text "ab cd ab", word "ab" and
			// wordPosition 1, indexOf gives 6, while lastIndexOf from 5 gives 0.
			if (MainDuaActivity.isPrevAction)
				start = text.lastIndexOf(word, MainDuaActivity.wordPosition);
			else
				start = text.indexOf(word, MainDuaActivity.wordPosition);
		}
		// No match leaves wordPosition unchanged and shows the text unmarked.
		if (start < 0)
			return text;
		// Storing the match makes the search repeatable: a later getView for the same row starts
		// at the match and finds it again, so a redraw doesn't move the highlight.
		MainDuaActivity.wordPosition = start;
		SpannableString highlighted = new SpannableString(text);
		highlighted.setSpan(new ForegroundColorSpan(HIGHLIGHT_COLOR), start,
				start + word.length(), 0);
		return highlighted;
	}
}
