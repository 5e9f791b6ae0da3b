/*
 * Activity that shows the slider layout and asks the shared SlideController to open or close the
 * menu view under the app view. The left button slides leftward and the right button slides
 * rightward.
 */
package com.ralsavik.navigationdrawer.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.ralsavik.navigationdrawer.ApplicationConstants;
import com.ralsavik.navigationdrawer.R;
import com.ralsavik.navigationdrawer.SlideController;

public class Test extends Activity {
	View rootLayout,staticLayout;
    

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.slider);
		rootLayout = findViewById(R.id.app);
		staticLayout=findViewById(R.id.menu); 
		
	
	}
	public void onSlideLeftClick(View view) {
		showHideMenu(true);
	}
	

	public void onSlideRightClick(View view) {
		showHideMenu(false);	
	}
	
	private void showHideMenu(boolean isLeft){
		// Each call goes through the singleton, so its open or closed state carries over from one
		// click to the next.
		SlideController.getSharedInstance().slideView(rootLayout,staticLayout, ApplicationConstants.DURATION,isLeft);
		
	}

	public void onSideViewClick(View view) {
		
	}
	
	
}
