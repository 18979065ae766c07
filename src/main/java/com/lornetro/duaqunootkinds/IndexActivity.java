/*
 * Acts as the main menu. On first launch it opens the tutorial pager once and records that in
 * AppPreferences, then wires three text buttons and two images to this activity's onClick. onClick
 * maps the clicked view id to an Intent for the dua screen, the tutorial, the benefits screen, the
 * about screen or a share chooser, and starts it; a click on any other view starts nothing.
 * onCreate also stores the activity in the static indexActivity field.
 */
package com.lornetro.duaqunootkinds;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prefs.AppPreferences;
import com.lornetro.viewpager.Tutorial_ViewPager;

public class IndexActivity extends Activity implements OnClickListener {
	TextView qunootButton, benefitsButton, instructionButton, headerText;
	Context context = this;
	ImageView shareImage,aboutImage;
	private Typeface typeface;
	LinearLayout imagesLayout;
	/**
	 * Set to the newest instance in each onCreate and not cleared here.
	 */
	public static Activity indexActivity;
	AppPreferences firstRunManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.getWindow().setFlags(LayoutParams.FLAG_FULLSCREEN,
				LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.index);

		//show instruction only one time on app installation
		firstRunManager = new AppPreferences(this);
		// The flag is set right after the tutorial is started, not when it closes, so leaving the
		// tutorial early still counts as shown.
		if (!firstRunManager.isTutorialShown()) {
			Intent tutorialIntent = new Intent(context, Tutorial_ViewPager.class);
			startActivity(tutorialIntent);
			firstRunManager.setTutorialShown(true);
		}

		typeface=Typeface.createFromAsset(context.getAssets(), "showg.ttf");
		indexActivity = this;
		imagesLayout = findViewById(R.id.linearlayoutImages);
		headerText = findViewById(R.id.Header_Index);
		qunootButton = findViewById(R.id.btn_qunoot);
		benefitsButton = findViewById(R.id.btn_Beneftis);
		instructionButton = findViewById(R.id.btn_Instruction);
		aboutImage = findViewById(R.id.imageAbout);
		shareImage = findViewById(R.id.imageShare);

		qunootButton.setOnClickListener(this);
		qunootButton.setTypeface(typeface);
		benefitsButton.setOnClickListener(this);
		benefitsButton.setTypeface(typeface);
		instructionButton.setOnClickListener(this);
		instructionButton.setTypeface(typeface);
		headerText.setTypeface(typeface);
		aboutImage.setOnClickListener(this);
		shareImage.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		Intent intent=null;
		switch(view.getId()){
			case R.id.btn_qunoot:
				intent=new Intent(context,MainDuaActivity.class);
				break;
			case R.id.btn_Instruction:
				intent=new Intent(context,Tutorial_ViewPager.class);
				break;
			case R.id.btn_Beneftis:
				intent=new Intent(context,BenefitsActivity.class);
				break;
			case R.id.imageAbout:
				intent=new Intent(context,AboutActivity.class);
				break;
			case R.id.imageShare:
				// Share is the only case that builds an implicit intent; wrapping it in
				// createChooser makes the system show an app picker titled Share via each time,
				// rather than using a default app.
				intent=new Intent(Intent.ACTION_SEND);
				intent.setType("text/plain");
				intent.putExtra(Intent.EXTRA_SUBJECT, "Learn Dua Qunoot");
				intent.putExtra(Intent.EXTRA_TEXT,
						"I just found this wonderful Islamic Kids App \"Learn Dua-e-Qunoot\" - Download here: "+"https://play.google.com/store/apps/details?id=com.lornetro.duaqunootkinds");
				intent=Intent.createChooser(intent,"Share via");                    

				break;
			default:
				// Views not listed leave the method without starting anything, so intent is never
				// null when it reaches startActivity.
				return;
		}
		startActivity(intent);
	}
}
