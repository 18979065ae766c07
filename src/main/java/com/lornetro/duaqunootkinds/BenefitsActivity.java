/*
 * Shows the benefits layout in full screen and sets its header text in the showg.ttf font, read
 * from the app's assets; nothing else is loaded or handled here.
 */
package com.lornetro.duaqunootkinds;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.WindowManager.LayoutParams;
import android.widget.TextView;

public class BenefitsActivity extends Activity{
	
	TextView headerText;
	Typeface typeface;
	Context context=this;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.getWindow().setFlags(LayoutParams.FLAG_FULLSCREEN,
				LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.benefits);
		
		headerText=findViewById(R.id.Header_benefits);
		typeface=Typeface.createFromAsset(context.getAssets(), "showg.ttf");
		headerText.setTypeface(typeface);

	}

}
