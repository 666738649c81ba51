/*
 * Shows the static about screen with no title bar; pressing back opens MainActivity with a slide
 * transition and closes this screen.
 */
package cr.playerpro.demo;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Window;

public class about extends Activity {
	
	public void onConfigurationChanged (Configuration newConfig){
		super.onConfigurationChanged(newConfig);
	}
	
	/**
	 * Opens a new MainActivity and finishes this one, so about is not kept on the back stack.
	 */
	public void onBackPressed() {		
		Intent MainMenu = new Intent(getBaseContext(), MainActivity.class);
		startActivity(MainMenu);
		finish();
		overridePendingTransition(R.anim.activity_top, R.anim.activity_top2);
	}
		
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.about_layout);
	}

}
