/*
 * Shows a screen of playback and file-list options, loads their stored values from a private
 * preferences file into Globals and into static state fields, and lets the user change them.
 * Checkbox rows and single-choice dialogs update a state field, set that option's changed flag and
 * copy the new value into a shared result Intent under an upper-case key. On back, the result
 * Intent becomes the activity result, and only options whose flag is set are written back under
 * lower-case keys. Then the main screen is started. The order in onCreate matters: preferences are
 * opened, read and shown before any listener is attached.
 */
package cr.playerpro.demo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.broov.player.Globals;

/**
 * Every field is static, so all instances of this activity within one process share the views,
 * state, flags and result Intent; each onCreate reassigns the views and state.
 */
public class Settings extends Activity{
	
	static Intent intent;
	/**
	 * Created once when the class loads and never replaced, so extras put here during an earlier
	 * visit are still present when a later visit passes it to setResult.
	 */
	static Intent resultIntent = new Intent();
	static RelativeLayout rL_skipframe,rL_decoding,rL_sub_active,
	rl_yuv2rgb,rl_pixelformat,rl_sub_size,rl_sws,rl_fl_sorting;
	static Context context;
	static CheckBox chbox_skipframe,chbox_decoding,chbox_sub_active;
	/**
	 * Assigned in onCreate before readSettings runs; readSettings and saveSettings both read from
	 * it, so neither can run before onCreate has opened the file.
	 */
	private static SharedPreferences settings;
	/**
	 * Labels loaded from string-array resources in readSettings; each dialog lists the same
	 * resource, so a dialog index is also an index into the matching array.
	 */
	static String[] arr_yuv2rgb,arr_pixelformat,arr_sws,arr_sub_size,arr_fl_sorting;
	/**
	 * Each flag marks that its option was changed through the UI; saveSettings writes only flagged
	 * options, so untouched keys keep their stored values. Nothing in this class sets a flag back
	 * to false.
	 */
	static boolean bool_skipframe_changed = false;
	static boolean bool_yuv2rgb_changed = false;
	static boolean bool_pixelformat_changed = false;
	static boolean bool_decoding_changed = false;
	static boolean bool_sws_changed = false;
	static boolean bool_sub_active_changed = false;
	static boolean bool_sub_size_changed = false;
	static boolean bool_fl_soring_changed = false;
	
	/**
	 * Current option values, seeded from Globals by readSettings, changed by the listeners and
	 * persisted by saveSettings.
	 */
	static boolean state_skipframe,state_decoding,state_sub_active;
	static int state_yuv2rgb,state_pixelformat,state_sws,state_sub_size,
	state_fl_sorting;
	
	static TextView txt_yuv2rgb,txt_pixelformat,txt_sws,txt_sub_size,
	txt_fl_sort;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.settings_layout);

		intent = getIntent();
        context = getBaseContext();
        // Opens the private preferences file before readSettings, which reads from it.
        settings = getSharedPreferences("BroovPrefsFileTypeTwo", MODE_PRIVATE);
        
        
        // Must run before setValues, which indexes the label arrays and reads the state fields
        // loaded here.
        readSettings();
        
        rL_skipframe = (RelativeLayout) findViewById(R.id.Relativelayout_skipframe);
        chbox_skipframe = (CheckBox) findViewById(R.id.checkBox_skipframes);
        rL_decoding = (RelativeLayout) findViewById(R.id.RelativeLayout_vd_fastdecoding);
        chbox_decoding  = (CheckBox) findViewById(R.id.CheckBox_vd_fastdecoding);
        rl_yuv2rgb = (RelativeLayout) findViewById(R.id.Relativelayout_vd_yuv2rgb);
        txt_yuv2rgb = (TextView) findViewById(R.id.TextView_vd__yuv2rgb_value);
        rl_sws = (RelativeLayout) findViewById(R.id.RelativeLayout_vd_sws);
        txt_sws = (TextView) findViewById(R.id.TextView_vd_sws_current);
        rl_pixelformat = (RelativeLayout) findViewById(R.id.RelativeLayout_vd_pixelformat);
        txt_pixelformat = (TextView) findViewById(R.id.TextView_vd_pixelformat_value);
        rL_sub_active = (RelativeLayout) findViewById(R.id.RelativeLayout_sub_active);
        chbox_sub_active = (CheckBox) findViewById(R.id.CheckBox_sub_active);
        rl_sub_size = (RelativeLayout) findViewById(R.id.RelativeLayout_sub_size);
        txt_sub_size = (TextView) findViewById(R.id.TextView_sub_size_value);
        rl_fl_sorting = (RelativeLayout) findViewById(R.id.RelativeLayout_fl_sorting);
        txt_fl_sort = (TextView) findViewById(R.id.TextView_fl_sorting_value);
        
        // Runs before any listener is attached, so checking the boxes to their stored states here
        // fires no onCheckedChanged, sets no changed flag and adds no extras.
        setValues();

		 // One alpha animation shared by every row; each row plays it on the tapped view as click
		 // feedback.
		 final Animation animAlpha = AnimationUtils.loadAnimation(this, R.anim.anim_alpha);

	        rL_skipframe.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					v.startAnimation(animAlpha);
					// Tapping anywhere on the row flips its checkbox; the flip fires the
					// checked-change listener below, which records the new state.
					if(chbox_skipframe.isChecked())
						chbox_skipframe.setChecked(false);
					else
						chbox_skipframe.setChecked(true);					
				}
			});
	        
	        chbox_skipframe.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				
				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					// Reads the box itself instead of the isChecked argument; both hold the new
					// value. The value also goes into the result Intent so the caller receives it
					// with the result.
					state_skipframe = chbox_skipframe.isChecked();
		        	resultIntent.putExtra("ADVSKIPFRAMES", state_skipframe);
		        	bool_skipframe_changed = true;
				}
			});
	        
	        rl_yuv2rgb.setOnClickListener(new View.OnClickListener(){
	        	
				@Override
				public void onClick(View v) {
					v.startAnimation(animAlpha);
		  			
		  			// A fresh list dialog is built on every tap; its entries come from the same
		  			// resource as arr_yuv2rgb.
		  			AlertDialog.Builder builder = new AlertDialog.Builder(Settings.this);
		  			builder.setTitle("Select option");

		  	        builder.setItems(R.array.arr_yuv2rgb, new DialogInterface.OnClickListener() {
		  	            public void onClick(DialogInterface dialog, int index) {
		  	            	// The index is the position of the tapped entry. Tapping the second
		  	            	// entry gives index 1: state_yuv2rgb becomes 1, ADVYUV2RGB=1 goes into
		  	            	// the result, and the label shows arr_yuv2rgb[1]. An index with no
		  	            	// case changes nothing.
		  	            	switch(index)
		  	            	{
		  	            		case 0:
		  	            			state_yuv2rgb = 0;
		  	            			bool_yuv2rgb_changed = true;
		  		        			resultIntent.putExtra("ADVYUV2RGB", state_yuv2rgb);
		  		        			txt_yuv2rgb.setText("Current option - "+arr_yuv2rgb[0]);
		  		        			break;
		  	            			
		  	            		case 1:
		  	            			state_yuv2rgb = 1;
		  	            			bool_yuv2rgb_changed = true;
		  		        			resultIntent.putExtra("ADVYUV2RGB", state_yuv2rgb);
		  		        			txt_yuv2rgb.setText("Current option - "+arr_yuv2rgb[1]);
		  	            			break;
		  	            	}
		  	            }
		  	        }); 
		  	      builder.create().show();

				}
	        });
	        
	        rl_pixelformat.setOnClickListener(new View.OnClickListener(){
	        	
				@Override
				public void onClick(View v) {
					v.startAnimation(animAlpha);
		  			
		  			AlertDialog.Builder builder = new AlertDialog.Builder(Settings.this);
		  			builder.setTitle("Select option");

		  	        builder.setItems(R.array.arr_pixelformat, new DialogInterface.OnClickListener() {
		  	            public void onClick(DialogInterface dialog, int index) {
		  	            	// Same pattern as the yuv2rgb dialog, with two entries, stored under
		  	            	// ADVPIXELFORMAT.
		  	            	switch(index)
		  	            	{
		  	            		case 0:
		  	            			state_pixelformat = 0;
		  	            			bool_pixelformat_changed = true;
		  		        			resultIntent.putExtra("ADVPIXELFORMAT", state_pixelformat);
		  		        			txt_pixelformat.setText("Current option - "+arr_pixelformat[0]);
		  		        			break;
		  	            			
		  	            		case 1:
		  	            			state_pixelformat = 1;
		  	            			bool_pixelformat_changed = true;
		  		        			resultIntent.putExtra("ADVPIXELFORMAT", state_pixelformat);
		  		        			txt_pixelformat.setText("Current option - "+arr_pixelformat[1]);
		  	            			break;
		  	            	}
		  	            }
		  	        }); 
		  	      builder.create().show();

				}
	        });
	        
	        rL_decoding.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					v.startAnimation(animAlpha);
					// Row tap toggles the fast-decoding checkbox; the listener below records the
					// change.
					if(chbox_decoding.isChecked())
						chbox_decoding.setChecked(false);
					else
						chbox_decoding.setChecked(true);						
				}
			});
	        
	        chbox_decoding.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				
				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					// Kept under ADVFFMPEG in the result and, once saved, under advffmpeg in
					// preferences.
					state_decoding = chbox_decoding.isChecked();
		        	resultIntent.putExtra("ADVFFMPEG", state_decoding);
		        	bool_decoding_changed = true;
				}
			});
	        
	        rl_sws.setOnClickListener(new View.OnClickListener(){
	        	
				@Override
				public void onClick(View v) {
					v.startAnimation(animAlpha);
		  			
		  			AlertDialog.Builder builder = new AlertDialog.Builder(Settings.this);
		  			builder.setTitle("Select option");

		  	        builder.setItems(R.array.arr_swsscaler, new DialogInterface.OnClickListener() {
		  	            public void onClick(DialogInterface dialog, int index) {
		  	            	// Three choices, indices 0 to 2; for example, index 2 sets state_sws
		  	            	// to 2, puts ADVSWSSCALER=2 into the result and shows arr_sws[2].
		  	            	switch(index)
		  	            	{
		  	            		case 0:
		  	            			state_sws = 0;
		  	            			bool_sws_changed = true;
		  		        			resultIntent.putExtra("ADVSWSSCALER", state_sws);
		  		        			txt_sws.setText("Current option - " + arr_sws[0]);
		  		        			break;
		  	            			
		  	            		case 1:
		  	            			state_sws = 1;
		  	            			bool_sws_changed = true;
		  		        			resultIntent.putExtra("ADVSWSSCALER", state_sws);
		  		        			txt_sws.setText("Current option - " + arr_sws[1]);
		  	            			break;
		  	            			
		  	            		case 2:
		  	            			state_sws = 2;
		  	            			bool_sws_changed = true;
		  		        			resultIntent.putExtra("ADVSWSSCALER", state_sws);
		  		        			txt_sws.setText("Current option - " + arr_sws[2]);
		  	            			break;
		  	            	}
		  	            }
		  	        }); 
		  	      builder.create().show();

				}
	        });
	        
	        rL_sub_active.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					v.startAnimation(animAlpha);
					if(chbox_sub_active.isChecked())
						chbox_sub_active.setChecked(false);
					else
						chbox_sub_active.setChecked(true);						
				}
			});
	        
	        chbox_sub_active.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				
				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					// The subtitle on/off state goes into the result under SUBTITLE.
					state_sub_active = chbox_sub_active.isChecked();
		        	resultIntent.putExtra("SUBTITLE", state_sub_active);
		        	bool_sub_active_changed = true;
				}
			});
	        
	        rl_sub_size.setOnClickListener(new View.OnClickListener(){
	        	
				@Override
				public void onClick(View v) {
					v.startAnimation(animAlpha);
					AlertDialog.Builder builder = new AlertDialog.Builder(Settings.this);
		  			builder.setTitle("Select option");

		  	        builder.setItems(R.array.arr_subtitleSize, new DialogInterface.OnClickListener() {
		  	            public void onClick(DialogInterface dialog, int index) {
		  	            	// Subtitle size index 0 to 2, stored under SUBTITLESIZE; the label
		  	            	// comes from arr_sub_size at that index.
		  	            	switch(index)
		  	            	{
		  	            		case 0:
		  	            			state_sub_size = 0;
		  	            			bool_sub_size_changed = true;
		  		        			resultIntent.putExtra("SUBTITLESIZE", state_sub_size);
		  		        			txt_sub_size.setText("Current option - "+arr_sub_size[0]);
		  		        			break;
		  	            			
		  	            		case 1:
		  	            			state_sub_size = 1;
		  	            			bool_sub_size_changed = true;
		  		        			resultIntent.putExtra("SUBTITLESIZE", state_sub_size);
		  		        			txt_sub_size.setText("Current option - "+arr_sub_size[1]);
		  	            			break;
		  	            			
		  	            		case 2:
		  	            			state_sub_size = 2;
		  	            			bool_sub_size_changed = true;
		  		        			resultIntent.putExtra("SUBTITLESIZE", state_sub_size);
		  		        			txt_sub_size.setText("Current option - "+arr_sub_size[2]);
		  	            			break;
		  	            	}
		  	            }
		  	        }); 
		  	      builder.create().show();
				}
	        });
	        
	        rl_fl_sorting.setOnClickListener(new View.OnClickListener(){
	        	
				@Override
				public void onClick(View v) {
					v.startAnimation(animAlpha);
		  			
		  			AlertDialog.Builder builder = new AlertDialog.Builder(Settings.this);
		  			builder.setTitle("Select option");

		  	        builder.setItems(R.array.arr_sort, new DialogInterface.OnClickListener() {
		  	            public void onClick(DialogInterface dialog, int index) {
		  	            	// Sort index 0 to 2, stored under SORT in the result and sort in
		  	            	// preferences; its flag is the field named bool_fl_soring_changed.
		  	            	switch(index)
		  	            	{
		  	            		case 0:
		  	            			state_fl_sorting = 0;
		  	            			bool_fl_soring_changed = true;
		  		        			resultIntent.putExtra("SORT", state_fl_sorting);
		  		        			txt_fl_sort.setText("Current option - " + arr_fl_sorting[0]);
		  		        			break;
		  	            			
		  	            		case 1:
		  	            			state_fl_sorting = 1;
		  	            			bool_fl_soring_changed = true;
		  		        			resultIntent.putExtra("SORT", state_fl_sorting);
		  		        			txt_fl_sort.setText("Current option - " + arr_fl_sorting[1]);
		  	            			break;
		  	            			
		  	            		case 2:
		  	            			state_fl_sorting = 2;
		  	            			bool_fl_soring_changed = true;
		  		        			resultIntent.putExtra("SORT", state_fl_sorting);
		  		        			txt_fl_sort.setText("Current option - " + arr_fl_sorting[2]);
		  	            			break;
		  	            	}
		  	            }
		  	        }); 
		  	      builder.create().show();
				}
	        });
	}
	
	/**
	 * Called from onBackPressed. Sets the accumulated result Intent first, then writes each
	 * flagged option under its lower-case key. For example, a changed sws choice of 2 becomes
	 * advswsscaler=2, while unflagged keys are left as stored.
	 */
	public void saveSettings()
	{
		setResult(RESULT_OK, resultIntent);
		
		SharedPreferences.Editor editor = settings.edit();
		
		if(bool_skipframe_changed)
			editor.putBoolean("advskipframes", state_skipframe);
		
		if(bool_yuv2rgb_changed)
			editor.putInt("advyuv2rgb", state_yuv2rgb);
		
		if(bool_pixelformat_changed)
			editor.putInt("advpixelformat", state_pixelformat);
		
		if(bool_decoding_changed)
			editor.putBoolean("advffmpeg", state_decoding);
		
		if(bool_sws_changed)
			editor.putInt("advswsscaler", state_sws);
		
		if(bool_sub_active_changed)
			editor.putBoolean("subtitle", state_sub_active);
		
		if(bool_sub_size_changed)
			editor.putInt("subtitlesize", state_sub_size);
		
		if(bool_fl_soring_changed)
			editor.putInt("sort", state_fl_sorting);
		
		// commit writes synchronously and returns after the write, so the values are stored before
		// the activity finishes.
		editor.commit();
	}
	
	@Override
	public void onBackPressed() 
	{
		// Saving runs first because setResult only takes effect when called before finish.
		saveSettings();
        // Starts the main screen explicitly rather than returning to whatever launched this one,
        // then closes this screen. overridePendingTransition, called right after finish, applies
        // the custom exit animation.
        Intent MainMenu = new Intent(getBaseContext(),MainActivity.class);
        startActivity(MainMenu);
        this.finish();
        overridePendingTransition(R.anim.activity_top, R.anim.activity_top2);
	}
	
	/**
	 * Copies the state fields into the widgets. Checkboxes take the boolean states, and each label
	 * shows "Current option - " plus the array entry at its index. An index outside the listed
	 * cases leaves that label as the layout set it.
	 */
	void setValues()
	{
		chbox_skipframe.setChecked(state_skipframe);
		chbox_decoding.setChecked(state_decoding);
		chbox_sub_active.setChecked(state_sub_active);
		
		// Only 0 and 1 are handled, matching the two entries the yuv2rgb dialog offers.
		switch(state_yuv2rgb)
		{
			case 0:
				txt_yuv2rgb.setText("Current option - " + arr_yuv2rgb[0]);
				break;
			case 1:
				txt_yuv2rgb.setText("Current option - " + arr_yuv2rgb[1]);
				break;
		}	
		
		switch(state_pixelformat)
		{
			case 0:
				txt_pixelformat.setText("Current option - " + arr_pixelformat[0]);
				break;
			case 1:
				txt_pixelformat.setText("Current option - " + arr_pixelformat[1]);
				break;
		}	
		
		// Handles 0 to 2, matching the three scaler choices.
		switch(state_sws)
		{
			case 0:
				txt_sws.setText("Current option - " + arr_sws[0]);
				break;
			case 1:
				txt_sws.setText("Current option - " + arr_sws[1]);
				break;
			case 2:
				txt_sws.setText("Current option - " + arr_sws[2]);
				break;
		}	
		
		switch(state_sub_size)
		{
			case 0:
				txt_sub_size.setText("Current option - " + arr_sub_size[0]);
				break;
			case 1:
				txt_sub_size.setText("Current option - " + arr_sub_size[1]);
				break;
			case 2:
				txt_sub_size.setText("Current option - " + arr_sub_size[2]);
				break;
		}	
		
		switch(state_fl_sorting)
		{
			case 0:
				txt_fl_sort.setText("Current option - " + arr_fl_sorting[0]);
				break;
			case 1:
				txt_fl_sort.setText("Current option - " + arr_fl_sorting[1]);
				break;
			case 2:
				txt_fl_sort.setText("Current option - " + arr_fl_sorting[2]);
				break;
		}	
	}

	/**
	 * Loads the labels, then the stored values. Each getter falls back to the current Globals
	 * value when its key is absent, so on a first run Globals keep their existing values. The
	 * results are written into Globals and then copied into the state fields.
	 */
	public void  readSettings()
	{
		arr_yuv2rgb = getResources().getStringArray(R.array.arr_yuv2rgb);
		arr_pixelformat = this.getResources().getStringArray(R.array.arr_pixelformat);
		arr_sws = getResources().getStringArray(R.array.arr_swsscaler);
		arr_sub_size = getResources().getStringArray(R.array.arr_subtitleSize);
		arr_fl_sorting = getResources().getStringArray(R.array.arr_sort);

		// The stored skip-frame value goes into Globals.dbSkipframes, while the fallback when the
		// key is absent comes from Globals.dbadvancedskip.
		Globals.dbSkipframes = settings.getBoolean("advskipframes", Globals.dbadvancedskip);
		Globals.dbadvancedyuv = settings.getInt("advyuv2rgb", Globals.dbadvancedyuv);
		Globals.dbadvancedpixelformat = settings.getInt("advpixelformat",Globals.dbadvancedpixelformat);
		Globals.dbadvancedffmpeg =settings.getBoolean("advffmpeg", Globals.dbadvancedffmpeg);
		Globals.dbadvancedswsscaler = settings.getInt("advswsscaler",Globals.dbadvancedswsscaler);
		Globals.dbSubtitle = settings.getBoolean("subtitle", Globals.dbSubtitle);
		Globals.dbSubtitleSize = settings.getInt("subtitlesize",Globals.dbSubtitleSize);
		Globals.dbSort = settings.getInt("sort",Globals.dbSort);
		
		// The state fields start equal to what Globals now hold; afterwards the listeners change
		// only the state fields and the result Intent, not Globals.
		state_skipframe = Globals.dbSkipframes;
		state_yuv2rgb = Globals.dbadvancedyuv;
		state_pixelformat = Globals.dbadvancedpixelformat;
		state_decoding = Globals.dbadvancedffmpeg;
		state_sws = Globals.dbadvancedswsscaler;
		state_sub_active = Globals.dbSubtitle;
		state_sub_size = Globals.dbSubtitleSize;
		state_fl_sorting = Globals.dbSort;		
	}
	
	
}
