/*
 * Shows the entries of the tutorial_pages string array as pages of a ViewPager built in code and
 * set as the whole content view, one centred TextView per entry.
 */
package com.lornetro.viewpager;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lornetro.duaqunootkinds.R;

/**
 * The instruction screen: a page for each part of the app, moved through by swiping.
 */
public class Tutorial_ViewPager extends Activity {

	ViewPager viewPager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		viewPager = new ViewPager(this);
		viewPager.setBackgroundColor(Color.parseColor("#FFF8E1"));
		// The page count is the array's length, so adding an entry to the resource adds a page.
		viewPager.setAdapter(new TutorialAdapter(getResources().getStringArray(R.array.tutorial_pages)));
		setContentView(viewPager);
	}

	private class TutorialAdapter extends PagerAdapter {

		String[] pages;

		TutorialAdapter(String[] pages) {
			this.pages = pages;
		}

		@Override
		public int getCount() {
			return pages.length;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Pages are made on demand, and the TextView itself is returned as the page's key
			// object; that is why isViewFromObject compares identity and destroyItem can remove it
			// by a cast.
			TextView page = new TextView(Tutorial_ViewPager.this);
			page.setText(pages[position]);
			page.setTextColor(Color.parseColor("#2B2A26"));
			// setTextSize(float) takes sp, while setPadding takes pixels.
			page.setTextSize(20);
			page.setGravity(Gravity.CENTER);
			page.setPadding(40, 40, 40, 40);
			container.addView(page);
			return page;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
