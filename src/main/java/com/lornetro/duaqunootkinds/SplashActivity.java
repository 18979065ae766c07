/*
 * Shows the opening screen with particles, a rotating moon and texts in the showg.ttf font. On
 * load it writes the stored text size mode back to AppPreferences and copies it into
 * GlobalClass.textSizeMode. OpenIndex goes on to IndexActivity only when READ_PHONE_STATE is
 * granted; otherwise, on Android 6.0 and later, it asks for the permission with request code 1.
 * onRequestPermissionsResult then goes on to the index when the first result is a grant. The
 * particle view follows pause and resume, and the moon animation is cancelled on destroy.
 */
package com.lornetro.duaqunootkinds;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Process;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.particles.ParticleView;
import com.prefs.AppPreferences;

public class SplashActivity extends Activity {
	ParticleView particleView;
	TextView splashText, tapToContinueText;
	ImageView moonImage;
	AppPreferences settingsStore;
	String textSize;
	Typeface typeface;
	Context context = this;
	ObjectAnimator anim;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);
		this.getWindow().setFlags(LayoutParams.FLAG_FULLSCREEN,
				LayoutParams.FLAG_FULLSCREEN);
		settingsStore = new AppPreferences(this);
		moonImage = findViewById(R.id.image_moon);
		splashText = findViewById(R.id.txt_SplashDua);
		tapToContinueText = findViewById(R.id.tap_to_continue_text);
		RelativeLayout container = findViewById(R.id.container);

		particleView = new ParticleView(this);

		typeface=Typeface.createFromAsset(context.getAssets(), "showg.ttf");

		splashText.setTypeface(typeface);
		tapToContinueText.setTypeface(typeface);
		container.addView(particleView);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.BLACK));

		// rock the moon image back and forth endlessly
		anim = ObjectAnimator.ofFloat(moonImage, "rotation", 0,
				40, 0);
		anim.setRepeatCount(ValueAnimator.INFINITE);
		anim.setRepeatMode(-1);
		// One swing goes from 0 to 40 degrees and back in 5000 ms, wider than the 30 degrees on
		// the about screen.
		anim.setDuration(5000L).start();
		// The mode is read and written back unchanged, then copied into GlobalClass so the shared
		// value matches storage from this first screen on.
		textSize = settingsStore.getTextSize();
		settingsStore.setTextSize(textSize);
		((GlobalClass)getApplication()).textSizeMode = textSize;


	}

	public void OpenIndex(View view) {
		// Below Android 6.0 a missing permission falls through both branches, so the tap does
		// nothing.
		if (checkPermission(Manifest.permission.READ_PHONE_STATE, Process.myPid(), Process.myUid()) != PackageManager.PERMISSION_GRANTED) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
			{
				// Request code 1 has to match the case handled in onRequestPermissionsResult.
				requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE},1);
				return;
			}
		}
		else
		{
			Intent intent = new Intent(this, IndexActivity.class);
			startActivity(intent);
			// finish removes the splash screen, so Back from the index does not return here.
			finish();
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		switch (requestCode) {
			case 1: {
				// If request is cancelled, the result arrays are empty.
				if (grantResults.length > 0
						&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {

					Intent intent = new Intent(this, IndexActivity.class);
					startActivity(intent);
					finish();

				}
				// A denial leaves the splash screen showing; a later tap runs OpenIndex again.
				return;
			}
		}
	}
	@Override
	protected void onPause() {
		super.onPause();
		particleView.pause();

	}

	@Override
	protected void onResume() {
		super.onResume();
		particleView.resume();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The moon rocks endlessly, so it is stopped with the screen.
		anim.cancel();
	}
}
