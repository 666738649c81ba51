package cr.playerpro.demo;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.TextView;

import com.broov.player.AudioThread;
import com.broov.player.DemoRenderer;
import com.broov.player.GLSurfaceView_SDL;
import com.broov.player.Globals;

import java.util.ArrayList;

public class tv_player extends Activity {
	
	private static boolean paused;
	
	/* the channel list given by tv, and the channel playing (-1 = a stream
	 * opened by its address, which is no channel of the list)*/
	static String strTitle = "";
	static ArrayList<String> ch_name_list = new ArrayList<String>();
	static ArrayList<String> ch_address_list = new ArrayList<String>();
	static int currentChannel = -1;
	
	static TextView text_title;
	static Button btn_play, btn_next, btn_perv;
	DemoRenderer demoRenderer;
	static GLSurfaceView_SDL surfaceView;
	private AudioThread mAudioThread = null;
	
	/* setStrTitle = the name of the channel tv is about to open*/
	
	public void setStrTitle(String title){
		strTitle = title;
	}
	
	/* setListInfo = the channel names and addresses tv opened the channel from*/
	
	public void setListInfo(ArrayList<String> names, ArrayList<String> addresses){
		ch_name_list = names;
		ch_address_list = addresses;
	}
	
	@Override
	public void onBackPressed() {
		demoRenderer.exitApp();
		Intent tv_intent = new Intent(getBaseContext(), tv.class);
		startActivity(tv_intent);
		finish();
		overridePendingTransition(R.anim.activity_bottom, R.anim.activity_bottom2);
	}//closing onBackPressed
	
	public void initSDL(){
		Globals.LoadNativeLibraries();
		this.mAudioThread = new AudioThread(this);
		surfaceView = (GLSurfaceView_SDL)findViewById(R.id.glsurfaceview);
		demoRenderer = new DemoRenderer(this);
		surfaceView.setRenderer(demoRenderer);
		SurfaceHolder holder = surfaceView.getHolder();
		holder.addCallback(surfaceView);
		holder.setType(SurfaceHolder.SURFACE_TYPE_GPU);
		surfaceView.setFocusable(true);
		surfaceView.requestFocus();
	}
	
	/* switchChannel = plays the channel at the given position of the list, wrapping*/
	
	private void switchChannel(int position){
		if (ch_address_list.size() == 0)
			return;
		currentChannel = (position + ch_address_list.size()) % ch_address_list.size();
		strTitle = ch_name_list.get(currentChannel);
		text_title.setText(strTitle);
		Globals.setFileName(ch_address_list.get(currentChannel));
		demoRenderer.exitApp();
		demoRenderer = new DemoRenderer(this);
		surfaceView.setRenderer(demoRenderer);
		paused = false;
		btn_play.setBackgroundResource(R.drawable.dr_pause);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		paused = false;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		setContentView(R.layout.tv_player);
		
		/* the stream address tv started us with*/
		
		String address = getIntent().getStringExtra("videofilename");
		Globals.setFileName(address);
		
		/* the channel's name when the list holds it with this address, else the address*/
		
		currentChannel = ch_name_list.indexOf(strTitle);
		if (currentChannel != -1 && !ch_address_list.get(currentChannel).equals(address))
			currentChannel = -1;
		
		text_title = (TextView) findViewById(R.id.textView_tv_title);
		text_title.setText((currentChannel != -1) ? strTitle : address);
		
		final Animation animAlpha = AnimationUtils.loadAnimation(this, R.anim.anim_alpha);
		
		btn_play = (Button) findViewById(R.id.button_tv_play);
		btn_next = (Button) findViewById(R.id.button_tv_next);
		btn_perv = (Button) findViewById(R.id.button_tv_perv);
		btn_play.setBackgroundResource(R.drawable.dr_pause);
		
		initSDL();
		
		// Play button, pause/resume of the stream
		
		btn_play.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v){
				v.startAnimation(animAlpha);
				if (paused==true){
					demoRenderer.nativePlayerPause();
					btn_play.setBackgroundResource(R.drawable.dr_pause);
				}
				else{
					demoRenderer.nativePlayerPlay();
					btn_play.setBackgroundResource(R.drawable.dr_play);
				}//closing --> else
				paused = paused?false:true;
			}//closing --> public void onClick(View v)
		});
		
		// next button, the next channel of the list
		
		btn_next.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v){
				v.startAnimation(animAlpha);
				switchChannel(currentChannel + 1);
			}
		});
		
		// perv button, the previous channel of the list
		
		btn_perv.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v){
				v.startAnimation(animAlpha);
				switchChannel(Math.max(currentChannel, 0) - 1);
			}
		});
	}//closing --> protected void onCreate(Bundle savedInstanceState)
	
}//closing class tv_player
