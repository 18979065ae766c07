/*
 * Shows an about screen in full screen: a ParticleView laid over the about layout's container, the
 * version text in the showg.ttf asset font, a black window background and a moon image that turns
 * back and forth without end. The particle view is paused and resumed along with the activity, and
 * the moon animation is cancelled when the activity is destroyed.
 */
package com.lornetro.duaqunootkinds;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.particles.ParticleView;

public class AboutActivity extends Activity {

	ParticleView particleView;
	TextView versionText;
	ImageView moonImage;
	Typeface typeface;
	Context context=this;
	ObjectAnimator anim;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.getWindow().setFlags(LayoutParams.FLAG_FULLSCREEN,
				LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.about_layout);
		moonImage = findViewById(R.id.image_moon1);
		versionText = findViewById(R.id.txt_Version);
		RelativeLayout container = findViewById(R.id.container_about);

		// The particle view is built in code and added as the container's last child below, so it
		// is drawn after the views inflated from the layout.
		particleView = new ParticleView(this);
		typeface = Typeface.createFromAsset(context.getAssets(), "showg.ttf");
		versionText.setTypeface(typeface);
		container.addView(particleView);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.BLACK));

		// rock the moon image back and forth endlessly
		anim = ObjectAnimator.ofFloat(moonImage, "rotation", 0,
				30, 0);
		anim.setRepeatCount(ValueAnimator.INFINITE);
		anim.setRepeatMode(-1);
		// One cycle lasts 5000 ms and turns the moon from 0 to 30 degrees and back to 0.
		anim.setDuration(5000L).start();

	}

	@Override
	protected void onPause() {
		super.onPause();
		// Particle work is held while the screen is not in front and restarted in onResume.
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
