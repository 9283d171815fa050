/*
 * Shows the fixed cooperation_activity layout in a plain Activity; a public close(View) method,
 * shaped for a layout onClick attribute, finishes the screen.
 */
package com.calmenia.health.activity.my;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.calmenia.health.R;

public class CooperationActivity extends Activity{
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cooperation_activity);
	}
	
	public void close(View v){
		finish();
	}

}
