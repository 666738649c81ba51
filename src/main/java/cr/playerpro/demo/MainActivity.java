/*
 * Shows the home screen of a demo media player: a reminder dialog that links to the full app's
 * store page, four icons sized from the measured screen, a buy button and a menu. onCreate builds
 * the dialog and views, leaves icon sizing and attaching to a one-time global layout callback,
 * starts fade animations, then calls checkLibrary. checkLibrary looks for an ABI-specific codec
 * package and, when it is missing, blocks use with an install prompt. Each icon, the buy button
 * and the menu items start another screen or the store page and finish this activity, while back
 * and exit end the process.
 */
package cr.playerpro.demo;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewTreeObserver;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.pad.android.xappad.AdController;

public class MainActivity extends Activity{

	
	
	/**
	 * Static views are reassigned on every onCreate, so they refer to the views of the most
	 * recently created instance.
	 */
	static ImageView img_video;
	static ImageView img_music;
	static ImageView img_tv;
	static ImageView img_settings;
	static Button btn_buy;
	static FrameLayout fLayout_main;
	/**
	 * Codec suffix computed by checkLibrary and read later by its dialog callbacks to build the
	 * package name and the store link.
	 */
	static String str_abi;
	
/**
 * Derives a codec package name from the device's primary ABI and, when that package is not
 * installed, shows a dialog that either opens its store page or quits. Example: CPU_ABI
 * "armeabi-v7a" becomes "armeabi_v7a", so the package checked is cr.player.armeabi_v7a; an ABI
 * outside the four listed, such as "arm64-v8a", is checked as cr.player.armeabi.
 */
public void checkLibrary(Context context)
{	
	
	
	str_abi=Build.CPU_ABI;
	
	// unknown ABIs fall back to the plain armeabi codec
	if(!str_abi.equals("armeabi-v7a") && 
		!str_abi.equals("armeabi") && 
		!str_abi.equals("mips") &&
		!str_abi.equals("x86")
	  )
	
	{
		str_abi="armeabi";
	}
	
	// codec package names cannot contain a dash
	if(str_abi.equals("armeabi-v7a"))
	{
		str_abi="armeabi_v7a";
	}
	
	PackageManager pm=context.getPackageManager();
	boolean app_installed=false;
	try
	{
		
		// getPackageInfo throws NameNotFoundException when the package is absent, so reaching the
		// next line means it is installed; the empty catch leaves the flag false.
		pm.getPackageInfo("cr.player."+str_abi, 0);
		app_installed=true;
	}
	catch(NameNotFoundException ex)
	{
		
	}
	
	if(!app_installed)
	{
		
		// A dialog needs an activity context to show, so MainActivity.this is used here instead of
		// the passed context.
		AlertDialog.Builder alertDialog = new AlertDialog. Builder(MainActivity.this);
		alertDialog.setTitle("CR Player Pro");
		alertDialog.setMessage("Please install codec before using app.\nClick ok to download it.\n\nType  "+str_abi);
		alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
		
		@Override
		public void onClick(DialogInterface dialog, int which) 
		{
			try
			{
				// Opens the codec's store page through a market URI; if no app can handle it,
				// startActivity throws and the catch shows a fallback dialog instead.
				Intent goToMarket = new Intent(Intent.ACTION_VIEW).setData(Uri.parse("market://details?id=cr.player."+str_abi));
				MainActivity.this.startActivity(goToMarket);
				finish();
			}
			catch(Exception ex)
			{
				
				
				
				AlertDialog alertDialog=new AlertDialog.Builder(MainActivity.this).create();
				alertDialog.setTitle("Error");
				alertDialog.setMessage("Sorry :( You haven't installed Google Play app on your phone. Please download codec from Google Play manualy. It's called CR Player codec "+str_abi+".");
				
				
				alertDialog.setButton("OK :(", new DialogInterface.OnClickListener() {
				    public void onClick(DialogInterface dialog, int which) {
				 
				    	dialog.cancel();
				    	finish();
				    	// The error dialog offers no way to continue: confirming it finishes the
				    	// activity and ends the process.
				    	System.exit(0);
				    	
				    }
				});
				
				alertDialog.show();
				
			}
				
			}});
		
		// Declining the install also ends the process, so the app cannot be used without the
		// codec.
		alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
				finish();
				System.exit(0);
			}
		});
		alertDialog.show();
	}
	
	
	
		
	
}


@Override
public boolean onCreateOptionsMenu(Menu menu) 
{
	MenuInflater inflater=getMenuInflater();
	// The options menu is inflated from a resource under layout; the ids handled below must exist
	// in it.
	inflater.inflate(R.layout.menu, menu);
	return true;
}
@Override
public boolean onOptionsItemSelected(MenuItem item) 
{
	// Settings and About open their screen, finish this one and apply the bottom slide transition;
	// Exit terminates the process; any other id goes to the default handling.
	switch(item.getItemId())
	{

		case R.id.menu_settings:
		{
					
			Intent settings_intent=new Intent(getBaseContext(), Settings.class);			
			startActivity(settings_intent);
			finish();
			overridePendingTransition(R.anim.activity_bottom,R.anim.activity_bottom2);
			return true;
		}
		case R.id.menu_about:
		{
					
			Intent about_intent=new Intent(getBaseContext(), about.class);			
			startActivity(about_intent);
			finish();
			overridePendingTransition(R.anim.activity_bottom, R.anim.activity_bottom2);
			return true;
		}
		
		case R.id.menu_exit:
			System.exit(0);
			finish();
			return true;
		default:
			return super.onOptionsItemSelected(item);
			
	}
}

@Override
public void onConfigurationChanged(Configuration newConfig) 
{
    super.onConfigurationChanged(newConfig);
}
@Override
public void onBackPressed() 
{
	// Back does not return to a previous screen; it terminates the process.
	System.exit(0);
	finish();
}



	@Override
	public void onCreate(Bundle savedInstanceState)
	{		

		super.onCreate(savedInstanceState);    		    			    								
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main_layout);
		
		final Animation animAlpha = AnimationUtils.loadAnimation(this, R.anim.anim_alpha);
		
		// Two ad controllers are built with the application context, one loading a notification ad
		// and one an icon ad.
		AdController notif=new AdController(getApplicationContext(), "YOUR_NOTIFICATION_AD_ID");
		notif.loadNotification();
		
		AdController icon=new AdController(getApplicationContext(),"YOUR_ICON_AD_ID");
		icon.loadIcon();
		
		
		
		
		
		// Reminder dialog shown on every creation: its OK button opens the full app's store page
		// and finishes this activity, while its close button only dismisses it; a failed store
		// launch shows a toast instead.
		final Dialog dialog=new Dialog(this);
		dialog.setContentView(R.layout.demo_alert);
		dialog.setTitle("Reminder");
		Button dialogButton=(Button) dialog.findViewById(R.id.dialogButtonOK);
		dialogButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) 
			{
				try
				{
					v.startAnimation(animAlpha);
					Intent goToMarket = new Intent(Intent.ACTION_VIEW).setData(Uri.parse("market://details?id=cr.playerpro"));
					
					MainActivity.this.startActivity(goToMarket);				
					finish();
					
				}
				catch(Exception ex)
				{
					Toast.makeText(getBaseContext(), "An error occured. Please be sure that you have installed Google Play.", Toast.LENGTH_LONG).show();
				}
				
				
				
			}
		});
		
		Button btn_close=(Button) dialog.findViewById(R.id.button_close);
		btn_close.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				v.startAnimation(animAlpha);
				dialog.dismiss();
				
			}
		});
		
		dialog.show();
		
		
		
		
		
		fLayout_main=(FrameLayout) findViewById(R.id.home_main_layout);
		btn_buy=(Button) findViewById(R.id.button_buy);

			
		// Icons are created in code but not attached yet; the layout callback below sizes them and
		// adds them to the frame.
		img_video=new ImageView(this);
		
		img_music=new ImageView(this);
		
		img_settings=new ImageView(this);
		
		img_tv=new ImageView(this);
		
		// icons are sized once the layout has been measured
		ViewTreeObserver vto=fLayout_main.getViewTreeObserver();
		vto.addOnGlobalLayoutListener(new OnGlobalLayoutListener() {

			@SuppressWarnings("deprecation")
			@Override
			public void onGlobalLayout() 
			{
				// The measured size is known only after layout, which is why this runs in the
				// global layout callback. Example 1280x720 landscape: 720 <= 640+182, so the
				// height branch gives 240 px icons and a 180 px settings icon.
				int fHeight=fLayout_main.getMeasuredHeight();
				int fWidth=fLayout_main.getMeasuredWidth();
				
				// wide screens size the icons by height, narrow ones by width
				if(fHeight<=(fWidth/2+fWidth/7))
				{
					
					// Gravity CENTER with margins offsets each icon from the center: tv's bottom
					// margin lifts it, settings' top margin lowers it, video's left margin pushes
					// it right and music's right margin pushes it left.
					FrameLayout.LayoutParams tv_lp=new FrameLayout.LayoutParams(fHeight/3,fHeight/3);
					tv_lp.gravity=Gravity.CENTER;
					tv_lp.setMargins(fHeight/55, 0, 0, fHeight/6+fHeight/55);
					img_tv.setBackgroundResource(R.drawable.home_tv);
					img_tv.setLayoutParams(tv_lp);
					
					FrameLayout.LayoutParams settings_lp=new FrameLayout.LayoutParams(fHeight/4,fHeight/4);
					settings_lp.gravity=Gravity.CENTER;
					settings_lp.setMargins(0, fHeight/4, 0, 0);
					img_settings.setBackgroundResource(R.drawable.home_settings);
					img_settings.setLayoutParams(settings_lp);
					
					FrameLayout.LayoutParams video_lp=new FrameLayout.LayoutParams(fHeight/3,fHeight/3);
					video_lp.gravity=Gravity.CENTER;
					video_lp.setMargins(fHeight/3+fHeight/50, fHeight/35, 0, 0);
					img_video.setBackgroundResource(R.drawable.home_video);
					img_video.setLayoutParams(video_lp);
					
					FrameLayout.LayoutParams music_lp=new FrameLayout.LayoutParams(fHeight/3,fHeight/3);
					music_lp.gravity=Gravity.CENTER;
					music_lp.setMargins(0, fHeight/35, fHeight/3+fHeight/40, 0);
					img_music.setBackgroundResource(R.drawable.home_music);
					img_music.setLayoutParams(music_lp);
				}
				
				else
				{
					// Example 720x1280 portrait: 1280 > 360+102, so icons are 144+12 = 156 px,
					// settings is 120 px, and video and music get 144+18 = 162 px side margins.
					FrameLayout.LayoutParams tv_lp=new FrameLayout.LayoutParams(fWidth/5+fWidth/60,fWidth/5+fWidth/60);
					tv_lp.gravity=Gravity.CENTER;
					tv_lp.setMargins(fWidth/80, 0, 0, fWidth/9);
					img_tv.setBackgroundResource(R.drawable.home_tv);
					img_tv.setLayoutParams(tv_lp);
					
					FrameLayout.LayoutParams settings_lp=new FrameLayout.LayoutParams(fWidth/6,fWidth/6);
					settings_lp.gravity=Gravity.CENTER;
					settings_lp.setMargins(0, fWidth/6, 0, 0);
					img_settings.setBackgroundResource(R.drawable.home_settings);
					img_settings.setLayoutParams(settings_lp);
					
					FrameLayout.LayoutParams video_lp=new FrameLayout.LayoutParams(fWidth/5+fWidth/60,fWidth/5+fWidth/60);
					video_lp.gravity=Gravity.CENTER;
					video_lp.setMargins(fWidth/5+fWidth/40, fWidth/50, 0, 0);
					img_video.setBackgroundResource(R.drawable.home_video);
					img_video.setLayoutParams(video_lp);
					
					FrameLayout.LayoutParams music_lp=new FrameLayout.LayoutParams(fWidth/5+fWidth/60,fWidth/5+fWidth/60);
					music_lp.gravity=Gravity.CENTER;
					music_lp.setMargins(0, fWidth/50, fWidth/5+fWidth/40, 0);
					img_music.setBackgroundResource(R.drawable.home_music);
					img_music.setLayoutParams(music_lp);
				}
				
				fLayout_main.addView(img_video);
				
				fLayout_main.addView(img_music);
				
				fLayout_main.addView(img_settings);
				
				fLayout_main.addView(img_tv);
				
				
				
				
				ViewTreeObserver obs=fLayout_main.getViewTreeObserver();
				// Removing the listener limits the four addView calls to a single run; on a later
				// layout pass they would add views that already have a parent, which throws.
				obs.removeGlobalOnLayoutListener(this);
				
			}
			
		});
		
		// One fade animation is shared by the four icons and the buy button.
		Animation anim_fade=AnimationUtils.loadAnimation(this, R.anim.anim_alpha_out);
		img_video.startAnimation(anim_fade);
		img_music.startAnimation(anim_fade);
		img_settings.startAnimation(anim_fade);
		img_tv.startAnimation(anim_fade);
		btn_buy.startAnimation(anim_fade);

								
		// The codec check runs after the reminder dialog is shown, so its alert, when needed, is
		// created second.
		this.checkLibrary(getBaseContext());
		
		
		// The buy button repeats the reminder's OK action: it opens the store page and finishes,
		// or shows a toast if the store cannot be opened.
		btn_buy.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) 
			{
				try
				{
					v.startAnimation(animAlpha);
					Intent goToMarket = new Intent(Intent.ACTION_VIEW).setData(Uri.parse("market://details?id=cr.playerpro"));
					
					MainActivity.this.startActivity(goToMarket);				
					finish();
				}
				catch(Exception ex)
				{
					Toast.makeText(getBaseContext(), "An error occured. Please be sure that you have installed Google Play.", Toast.LENGTH_LONG).show();
					
					
				}
				
				
			}
		});
		
		// Each icon plays the tap animation, starts its screen, finishes this activity and then
		// sets the transition, which Android applies only when called right after startActivity or
		// finish.
		img_tv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) 
			{
				v.startAnimation(animAlpha);
				Intent tv_intent=new Intent(MainActivity.this.getBaseContext(),tv.class);
				MainActivity.this.startActivity(tv_intent);
				finish();
				MainActivity.this.overridePendingTransition(R.anim.activity_top, R.anim.activity_top2);
				
			}

			
			
		});
		
		img_video.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) 
			{
				v.startAnimation(animAlpha);
				Intent vd_playlist_intent=new Intent(MainActivity.this.getBaseContext(),vd_playlist.class);
				MainActivity.this.startActivity(vd_playlist_intent);
				MainActivity.this.finish();
				MainActivity.this.overridePendingTransition(R.anim.activity_incoming2,R.anim.activity_outgoing2);
			}
		});
		
		
		img_music.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) 
			{
				
				v.startAnimation(animAlpha);
				Intent au_playlist_intent=new Intent(MainActivity.this.getBaseContext(),au_playlist.class);
				MainActivity.this.startActivity(au_playlist_intent);
				MainActivity.this.finish();
				MainActivity.this.overridePendingTransition(R.anim.activity_incoming,R.anim.activity_outgoing);
			}
		});
		
		img_settings.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) 
			{
				
				
				v.startAnimation(animAlpha);
				Intent settings_intent=new Intent(MainActivity.this.getBaseContext(),Settings.class);
				MainActivity.this.startActivity(settings_intent);
				MainActivity.this.finish();
				MainActivity.this.overridePendingTransition(R.anim.activity_bottom,R.anim.activity_bottom2);
			}
		});
	
		
		
		
		
	}
}
