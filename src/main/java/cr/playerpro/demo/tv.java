/*
 * Shows the stored TV channels, either all of them or only the favorites, and lets the user add,
 * edit and remove channels and favorites through overlay panels and a context menu. It can also
 * start a player on a chosen channel or on a typed stream address. State lives in static fields.
 * The name and address lists are reloaded from tv_list and tv_fav after every change. selItem is
 * set by a long click and read by the context-menu actions. boolFav picks which list pair the
 * ListView shows, and boolEdit makes the save button replace a channel instead of adding one.
 * Overlay panels open by being given fill-parent layout params and close by being shrunk to 0x0.
 */
package cr.playerpro.demo;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;
import android.widget.Toast;

import com.broov.player.Globals;

import cr.player.comp.libManager;
import cr.player.comp.tv_fav;
import cr.player.comp.tv_list;

import custom.classes.ConnectionDetector;

import java.io.File;
import java.util.ArrayList;

public class tv extends Activity {
	/**
	 * Static widget references, rebound to the new views each time onCreate runs.
	 */
	static Button btn_add,btn_stream,btn_save,btn_cancel,btn_str_play,btn_str_cancel,btn_all,btn_fav;
	static EditText etxt_chAddress,etxt_chName,etxt_str_address;
	static RelativeLayout rLayout_add,rLayout_str;
	static ListView listView;
	static ArrayAdapter<String> listAdapter;
	static TextView txt_null;
	static Animation anim_fade,anim_fade_in;


	
	/**
	 * Parallel lists: entry i of the names belongs to entry i of the addresses, as read from
	 * tv_list. After each reload they point to new list objects, so the adapter has to be rebuilt
	 * to show the change.
	 */
	static ArrayList<String> tv_name_list = new ArrayList<String>();
	static ArrayList<String> tv_address_list = new ArrayList<String>();
	
	/**
	 * Favorite names and addresses, kept in parallel the same way and read from tv_fav.
	 */
	static ArrayList< String > tv_fav_name_list = new ArrayList <String>();
	static ArrayList< String > tv_fav_address_list = new ArrayList <String>();
	
	/**
	 * Instances used for the instance-style store calls (write_channel, remove_channel,
	 * write_fav_channel, remove_fav_channel). tvp receives the title and list pair before
	 * tv_player is started from a list click.
	 */
	static tv_list tvl = new tv_list ();
	static tv_fav tvf = new tv_fav ();
	static tv_player tvp = new tv_player ();
	
	/**
	 * Row index chosen by the last long click, or -1 when nothing is selected. It is reset to -1
	 * after a context action or after an edit is saved.
	 */
	static int selItem = -1;
	/**
	 * True while the add panel is open for an edit. Save then replaces the old entry instead of
	 * writing a new one.
	 */
	static boolean boolEdit = false;
	/**
	 * True while the favorites view is shown. Row positions and selItem then index the favorite
	 * lists instead of the all-channel lists.
	 */
	static boolean boolFav = false;
	
	@Override
	public void onCreateContextMenu (ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo){
		super.onCreateContextMenu(menu, v, menuInfo);
		menu.setHeaderTitle("Select action");
		menu.add(0,v.getId(),0,"Edit");
		menu.add(0,v.getId(),0,"Remove");
		// In the favorites view boolFav alone makes every row offer removal from favorites. In the
		// all view the offer depends on whether the selected name is already stored as a favorite.
		if( tv_fav.read_fav_ch_name(getBaseContext()).contains(tv_name_list.get(selItem))|| boolFav ){
			menu.add(0,v.getId(),0,"Remove from favorites");
		}else{
			menu.add(0,v.getId(),0,"Add to favorites");
		}
		
	}
	
	@Override
	public boolean onContextItemSelected(MenuItem item){
		// Each branch is chosen by comparing the item title with the same literals used when the
		// menu was built.
		if(item.getTitle()=="Edit"){
			boolEdit = true;
			
			// Opens the add panel by giving it full size. onBackPressed and the cancel button
			// close it again by shrinking it to 0x0.
			RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
			rLayout_add.setLayoutParams(rlp);
			rLayout_add.startAnimation(anim_fade);
			// Edit fills the panel from whichever list pair is on screen, using the index stored
			// by the long click.
			if(boolFav){
				etxt_chName.setText(tv_fav_name_list.get(selItem));
				etxt_chAddress.setText(tv_fav_address_list.get(selItem));				
			}else{
				etxt_chName.setText(tv_name_list.get(selItem));
				etxt_chAddress.setText(tv_address_list.get(selItem));
			}
		}else if(item.getTitle()=="Remove"){
			
			if (selItem!=-1){
				// Channels are keyed by name in both stores. Removing from the all view also drops
				// a favorite with the same name; removing from the favorites view deletes the
				// channel from both stores.
				if (!boolFav){
					String name = tv_name_list.get(selItem);
					tvl.remove_channel(getBaseContext(), name);
					if (!boolFav&& tv_fav_name_list.contains(name)){
						tvf.remove_fav_channel(getBaseContext(), name);
					}
				}else{
					String name = tv_fav_name_list.get(selItem);
					tvf.remove_fav_channel(getBaseContext(), name);
					tvl.remove_channel(getBaseContext(), name);
				}
			
				// The empty lists are replaced at once by the reads below. Every list is reloaded
				// so that indexes stay in step with storage.
				tv_address_list = new ArrayList<String>();
				tv_name_list = new ArrayList<String>();
				tv_fav_address_list = new ArrayList<String>();
				tv_fav_name_list = new ArrayList<String>();
				
				tv_name_list = tv_list.read_ch_name(getBaseContext());
				tv_address_list = tv_list.read_ch_address(getBaseContext());
				tv_fav_name_list = tv_fav.read_fav_ch_name(getBaseContext());
				tv_fav_address_list = tv_fav.read_fav_ch_address(getBaseContext());
				
				// A new adapter is needed because the list fields now point to new objects that
				// the old adapter does not hold.
				listAdapter = new ArrayAdapter<String>(getBaseContext(), R.layout.tv_list_row, boolFav ? tv_fav_name_list : tv_name_list );
    	    	listView.setAdapter(listAdapter);
    	    	// The placeholder text is shown when the list in view is empty, for example after
    	    	// removing the last favorite.
    	    	if((boolFav ? tv_fav_name_list : tv_name_list).size()==0){
    	    		txt_null.setVisibility(View.VISIBLE);
    	    	}else{
    	    		txt_null.setVisibility(View.GONE);
    	    	}
    	    	selItem = -1;

			}
		}else if (item.getTitle()=="Add to favorites"){
			if (selItem!=-1){
				// This option is only offered in the all view, so selItem indexes the all-channel
				// lists here.
				String name= tv_name_list.get(selItem);
				String address = tv_address_list.get(selItem);
				
				tvf.write_fav_channel(getBaseContext(), name, address);
				tv_fav_name_list = tv_fav.read_fav_ch_name(getBaseContext());
				tv_fav_address_list = tv_fav.read_fav_ch_address(getBaseContext());
				// The visible list is the all view, whose contents did not change, so no new
				// adapter is built.
				selItem = -1;
			}
						
		}else if (item.getTitle()=="Remove from favorites"){

			if (selItem!=-1){
				// Takes the name from the list on screen, so this works from either view.
				String name= boolFav ? tv_fav_name_list.get(selItem) : tv_name_list.get(selItem);
				tvf.remove_fav_channel(getBaseContext(), name);
				
				tv_address_list = new ArrayList<String>();
				tv_name_list = new ArrayList<String>();
				tv_fav_address_list = new ArrayList<String>();
				tv_fav_name_list = new ArrayList<String>();
				
				tv_name_list = tv_list.read_ch_name(getBaseContext());
				tv_address_list = tv_list.read_ch_address(getBaseContext());
				tv_fav_name_list = tv_fav.read_fav_ch_name(getBaseContext());
				tv_fav_address_list = tv_fav.read_fav_ch_address(getBaseContext());
				
				// Only the favorites view shows the changed list, so only it needs a new adapter.
				if (boolFav){
					listAdapter = new ArrayAdapter<String>(getBaseContext(), R.layout.tv_list_row, tv_fav_name_list );
					listView.setAdapter(listAdapter);
				}
				selItem = -1;
			}
		}else{
			// Returning false tells the framework that this handler did not consume the item.
			return false;
		}
		
		return true;
	}
	static String getRightAddress(String address ) {
	   	if (address.length() < 3) {
	   		address = "";
	   	} else if (address.startsWith("www")) {
	   		address = "http://" + address;
	   	} 
	   	return address;
       
	}	
	@Override
	public void onBackPressed (){
		if ( rLayout_str.getHeight()!=0 ){
			etxt_str_address.setText("");
			RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(0,0);
			rLayout_str.setLayoutParams(rlp);
		}else
		if ( rLayout_add.getHeight()!=0 ){
			etxt_chName.setText("");
			etxt_chAddress.setText("");
			RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(0,0);
			// The closing animation is started before the panel is shrunk to 0x0.
			rLayout_add.startAnimation(anim_fade_in);
			rLayout_add.setLayoutParams(rlp);
			if( boolEdit ){
				boolEdit = false;
			}
			
		}else{
			// Leaves this screen by starting the main menu and finishing this activity, using a
			// custom slide transition.
			Intent MainMenu = new Intent( getBaseContext(),MainActivity.class);
			startActivity(MainMenu);
    		finish();
    		overridePendingTransition(R.anim.activity_bottom, R.anim.activity_bottom2);
		}
		
		
	}
	
	/**
	 * Created in onCreate and asked for connectivity before every playback.
	 */
	static ConnectionDetector conDetector;
	static boolean boolInternetPresent= false;
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		if (!new File(libManager.getLibPath(getBaseContext())).exists()) {
    	    Intent Main_intent = new Intent(getBaseContext(), MainActivity.class);
    	    startActivity(Main_intent);
    	    finish();
    	    System.exit(0);
    	    
    	}
    	// Globals.context is only filled in if nothing has set it yet.
    	if (Globals.context == null)
    		Globals.context = getBaseContext();

		
		// The no-title window feature has to be requested before setContentView, or the framework
		// rejects it.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.tv_layout);
		this.getWindow().setSoftInputMode(
			      WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		// Short feedback animation played on every button press.
		final Animation animAlpha = AnimationUtils.loadAnimation(this, R.anim.anim_alpha);
		 
		btn_all = (Button) findViewById(R.id.button_tv_all);
		btn_fav = (Button) findViewById(R.id.button_tv_fav);
		btn_stream = (Button) findViewById(R.id.button_tv_openStream);
		btn_add = (Button) findViewById(R.id.button_tv_add);
		btn_cancel = (Button) findViewById(R.id.button_tv_cancel);
		btn_save = (Button) findViewById(R.id.button_tv_save);
		
		btn_str_cancel = (Button) findViewById(R.id.Button_tv_str_cancel);
		btn_str_play = (Button) findViewById(R.id.Button_tv_str_play);
		
		
		etxt_chAddress = (EditText) findViewById(R.id.EditText_tv_chaddress);
		etxt_chName = (EditText) findViewById(R.id.editText_tv_chname);
		etxt_str_address = (EditText) findViewById(R.id.EditText_tv_stream);
		
		txt_null = (TextView) findViewById(R.id.txt_tv_null);
		
		rLayout_add = (RelativeLayout) findViewById(R.id.relativeLayout_tv_add);
		rLayout_str = (RelativeLayout) findViewById(R.id.relativeLayout_tv_stream);
		
		listView = (ListView) findViewById(R.id.listView_tv_playlist);

		// The starting background pair marks the all view as active, to match boolFav being reset
		// below.
		btn_all.setBackgroundResource(R.drawable.list_all2);
		btn_fav.setBackgroundResource(R.drawable.list_fav1);
		
		// Each of the three text fields is a single line that scrolls sideways, so long addresses
		// stay readable.
		etxt_chAddress.setScroller(new Scroller(getBaseContext()));
		etxt_chAddress.setMaxLines(1);
		etxt_chAddress.setHorizontalScrollBarEnabled(true);
		etxt_chAddress.setVerticalScrollBarEnabled(false);
		etxt_chAddress.setMovementMethod(new  ScrollingMovementMethod());
		
		etxt_chName.setScroller(new Scroller(getBaseContext()));
		etxt_chName.setMaxLines(1);
		etxt_chName.setHorizontalScrollBarEnabled(true);
		etxt_chName.setVerticalScrollBarEnabled(false);
		etxt_chName.setMovementMethod(new  ScrollingMovementMethod());
		
		etxt_str_address.setScroller(new Scroller(getBaseContext()));
		etxt_str_address.setMaxLines(1);
		etxt_str_address.setHorizontalScrollBarEnabled(true);
		etxt_str_address.setVerticalScrollBarEnabled(false);
		etxt_str_address.setMovementMethod(new  ScrollingMovementMethod());
		
		// anim_fade plays when the screen and the panels appear, and anim_fade_in plays when a
		// panel closes.
		anim_fade = AnimationUtils.loadAnimation(this, R.anim.anim_alpha_out);
		anim_fade_in = AnimationUtils.loadAnimation(this, R.anim.anim_alpha_in);
		
		btn_all.startAnimation(anim_fade);
		btn_fav.startAnimation(anim_fade);
		
		btn_stream.startAnimation(anim_fade);
    	btn_add.startAnimation(anim_fade);
    	
    	listView.startAnimation(anim_fade);
    	
    	// First load of both list pairs from storage.
    	tv_address_list = new ArrayList<String>();
		tv_name_list = new ArrayList<String>();
		tv_fav_address_list = new ArrayList<String>();
		tv_fav_name_list = new ArrayList<String>();
    	
    	tv_name_list = tv_list.read_ch_name(getBaseContext());
    	tv_address_list = tv_list.read_ch_address(getBaseContext());
    	tv_fav_name_list = tv_fav.read_fav_ch_name(getBaseContext());
    	tv_fav_address_list = tv_fav.read_fav_ch_address(getBaseContext());
		
    	// The placeholder is only made visible here. Panel buttons hide it later.
    	if (tv_name_list.size()==0){
    		txt_null.setVisibility(View.VISIBLE);
    	}
    	
    	listAdapter = new ArrayAdapter<String>(this, R.layout.tv_list_row, tv_name_list );
    	listView.setAdapter(listAdapter);
    	listView.setClickable(true);
    	// The static flag can keep its value from an earlier instance, so the all view is forced
    	// to match the adapter just set.
    	boolFav = false;
    	
    	// Registering the ListView lets the long-click handler open the context menu for it.
    	registerForContextMenu(listView);
    	
		conDetector = new ConnectionDetector(getBaseContext());
		
		// scale the text fields' side padding to their measured width once laid out
		ViewTreeObserver vto = etxt_chName.getViewTreeObserver(); 
	     vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() { 
	         public void onGlobalLayout() { 
	        	 // Side padding is one fifteenth of the name field's measured width. For example,
	        	 // a width of 300 gives 20 on each side, applied to all three fields. The listener
	        	 // removes itself, so this runs after the first layout pass only.
	        	 int fWidth = etxt_chName.getMeasuredWidth();
	             etxt_chName.setPadding(fWidth/15, 0, fWidth/15, 0); 
	             etxt_chAddress.setPadding(fWidth/15, 0, fWidth/15, 0); 
	             etxt_str_address.setPadding(fWidth/15, 0, fWidth/15, 0); 

	             ViewTreeObserver obs = etxt_chName.getViewTreeObserver(); 
	             obs.removeGlobalOnLayoutListener(this); 
	         }
	     });
		
		// Switching to the all view reloads and rebinds only if favorites were showing. A second
		// tap just replays the highlight.
		btn_all.setOnClickListener(new Button.OnClickListener() {

        	public void onClick(View v) {
        		v.startAnimation(animAlpha);
        		btn_all.setBackgroundResource(R.drawable.list_all2);
        		btn_fav.setBackgroundResource(R.drawable.list_fav1);
        		
        		if (boolFav){
        			boolFav=false;
        			tv_address_list = new ArrayList<String>();
        			tv_name_list = new ArrayList<String>();
        			tv_fav_address_list = new ArrayList<String>();
        			tv_fav_name_list = new ArrayList<String>();
        	    	
        	    	tv_name_list = tv_list.read_ch_name(getBaseContext());
        	    	tv_address_list = tv_list.read_ch_address(getBaseContext());
        	    	tv_fav_name_list = tv_fav.read_fav_ch_name(getBaseContext());
        	    	tv_fav_address_list = tv_fav.read_fav_ch_address(getBaseContext());
        			
        	    	listAdapter = new ArrayAdapter<String>(getBaseContext(), R.layout.tv_list_row, tv_name_list );
        	    	listView.setAdapter(listAdapter);
        			
        		}
        		
        		
        	}
        });
		
		// Switching to favorites reloads everything and binds the favorite names, unless favorites
		// are already showing.
		btn_fav.setOnClickListener(new Button.OnClickListener() {

        	public void onClick(View v) {
        		v.startAnimation(animAlpha);
        		btn_all.setBackgroundResource(R.drawable.list_all1);
        		btn_fav.setBackgroundResource(R.drawable.list_fav2);
        		
        		if (!boolFav){
        			boolFav=true;
        			tv_address_list = new ArrayList<String>();
        			tv_name_list = new ArrayList<String>();
        			tv_fav_address_list = new ArrayList<String>();
        			tv_fav_name_list = new ArrayList<String>();
        	    	
        	    	tv_name_list = tv_list.read_ch_name(getBaseContext());
        	    	tv_address_list = tv_list.read_ch_address(getBaseContext());
        	    	tv_fav_name_list = tv_fav.read_fav_ch_name(getBaseContext());
        	    	tv_fav_address_list = tv_fav.read_fav_ch_address(getBaseContext());
        			
        	    	listAdapter = new ArrayAdapter<String>(getBaseContext(), R.layout.tv_list_row, tv_fav_name_list );
        	    	listView.setAdapter(listAdapter);
        	    	listView.setClickable(true);
        			
        		}
        		
        		
        	}
        });
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener()  {

			// position indexes the list pair on screen. The address goes to tv_player under
			// "videofilename", and this activity finishes once the player has been started.
			// Without a connection, only a toast is shown.
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				boolInternetPresent = conDetector.isConnectingToInternet();
				
				if(boolInternetPresent){
	
					if (boolFav){
						
						tvp.setStrTitle(tv_fav_name_list.get(position));
						tvp.setListInfo(tv_fav_name_list, tv_fav_address_list);
						Intent intent = new Intent(tv.this, tv_player.class);
						intent.putExtra("videofilename", tv_fav_address_list.get(position));
						startActivity(intent);
						
					}else{
						
						tvp.setStrTitle(tv_name_list.get(position));
						tvp.setListInfo(tv_name_list, tv_address_list);
						Intent intent = new Intent(tv.this, tv_player.class);
						intent.putExtra("videofilename", tv_address_list.get(position));
						startActivity(intent);
						
					}
					finish();
					 overridePendingTransition(R.anim.activity_top, R.anim.activity_top2);
					}else{
						Toast.makeText(getBaseContext(), "Please check your internet connection.", Toast.LENGTH_SHORT).show();
					}
			}
			
			
		});  
		
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
		    @Override
		    public boolean onItemLongClick(AdapterView<?> av, View v, int pos, long id) {
		    	// selItem has to be stored before the menu opens, because the menu and its actions
		    	// read it. Returning true consumes the long press, so no item click follows it.
		    	selItem = pos;
		    	openContextMenu(av);
		    	
		        return true;
		    }
		});
		
		
		
		btn_stream.setOnClickListener(new Button.OnClickListener() {
        	public void onClick(View v) {
        		v.startAnimation(animAlpha);
        			// Opens the stream panel over the list and hides the empty-list text.
        			RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
    				rLayout_str.setLayoutParams(rlp);
    				rLayout_str.startAnimation(anim_fade);
    				txt_null.setVisibility(View.GONE);
        		
        	}
        });
		
		btn_add.setOnClickListener(new Button.OnClickListener() {

        	public void onClick(View v) {
        		v.startAnimation(animAlpha);
				// Opens the add panel for a new channel. boolEdit stays false unless Edit set it.
				RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
				rLayout_add.setLayoutParams(rlp);
				rLayout_add.startAnimation(anim_fade);
				txt_null.setVisibility(View.GONE);
				
        	}
        });
		
		btn_str_cancel.setOnClickListener(new Button.OnClickListener() {
        	public void onClick(View v) {
        		v.startAnimation(animAlpha);
    			// Clears the typed address and collapses the stream panel.
    			etxt_str_address.setText("");
    			RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(0,0);
    			rLayout_str.setLayoutParams(rlp);
        	}
        });
		
		btn_str_play.setOnClickListener(new Button.OnClickListener() {
        	public void onClick(View v) {
        		v.startAnimation(animAlpha);
        		// An empty normalized address (fewer than 3 characters) is rejected before the
        		// connection check.
        		if (getRightAddress(String.valueOf(etxt_str_address.getText())) != ""){
        			
        			boolInternetPresent = conDetector.isConnectingToInternet();
    				if(boolInternetPresent){

        				// Addresses ending in ".mp3" go to MusicPlayer under "audiofilename",
        				// after MusicPlayer.fromTV() is called. All other addresses go to
        				// tv_player as video.
        				if (getRightAddress(String.valueOf(etxt_str_address.getText())).endsWith(".mp3")){
            		    	Intent intent = new Intent (tv.this, MusicPlayer.class);
                    		MusicPlayer.fromTV();
            		    	intent.putExtra("audiofilename" ,getRightAddress(String.valueOf(etxt_str_address.getText())));
            		    	startActivity(intent);
            		    	finish();
            		    }else{
	            			Intent intent = new Intent(tv.this, tv_player.class);
							intent.putExtra("videofilename", getRightAddress(String.valueOf(etxt_str_address.getText())));
							startActivity(intent);
							finish();
            		    }
	
						// Resets the stream panel after the player has been launched.
						etxt_str_address.setText("");
						RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(0,0);
						rLayout_str.setLayoutParams(rlp);
					}else{
						
						Toast.makeText(getBaseContext(), "Please check your internet connection..", Toast.LENGTH_SHORT).show();
					}
        		}else{
        			Toast.makeText(getBaseContext(), "Please enter valid stream address..", Toast.LENGTH_SHORT).show();
        		}
        	}
        });
		
		btn_cancel.setOnClickListener(new Button.OnClickListener() {

        	public void onClick(View v) {
        		// Discards the input, closes the add panel and leaves edit mode, the same as Back
        		// does.
        		v.startAnimation(animAlpha);
        		etxt_chName.setText("");
    			etxt_chAddress.setText("");
    			RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(0,0);
    			rLayout_add.startAnimation(anim_fade_in);
    			rLayout_add.setLayoutParams(rlp);
    			if( boolEdit ){
    				boolEdit = false;
    			}
    				
				
				
        	}
		});
			
		btn_save.setOnClickListener	 (new Button.OnClickListener() {

       	public void onClick(View v) {
       		
       			// Checks run in order: both fields filled, then the name not already taken
       			// (skipped while editing), then a normalized address that is non-empty and not an
       			// ".mp3" file.
       			String name = String.valueOf(etxt_chName.getText());
       			String address = String.valueOf(etxt_chAddress.getText());
       			
       			if (name.length()==0 || address.length()==0){
       				Toast.makeText(getBaseContext(), "Please fill all entries", Toast.LENGTH_SHORT).show();
       			}	
       			else if( tv_name_list.contains(name) && !boolEdit){
       				Toast.makeText(getBaseContext(), "Please rename channel name..", Toast.LENGTH_SHORT).show();
       			}else if ( getRightAddress(address)=="" ||  getRightAddress(address).endsWith(".mp3")){
       				
       				Toast.makeText(getBaseContext(), "Please enter valid address", Toast.LENGTH_SHORT).show();
       			}else{
       				
       				// old name and current address !!
       				if (boolEdit){
       					boolEdit = false;
       					// Edits made in the favorites view update the entry in both stores by its
       					// old name.
       					if (boolFav){
       						
       						String old_name = tv_fav_name_list.get(selItem);
       						tv_fav.replace_favCannel(getBaseContext(), old_name, name, getRightAddress(address));
       						tv_list.replaceCannel(getBaseContext(), old_name, name, getRightAddress(address));
       						selItem = -1;
       					}else{
       						String old_name = tv_name_list.get(selItem);
       						// Edits made in the all view change the favorite only if the old name
       						// is one.
       						if( tv_fav_name_list.contains(old_name) ){
       							tv_fav.replace_favCannel(getBaseContext(), old_name, name, getRightAddress(address));
       							System.out.println("edited from fav too..");
       						}
       						System.out.println("old name = " + old_name);
       						System.out.println("Current name = " + name);
       						System.out.println("Current address = " + getRightAddress(address));
       						 
       						tv_list.replaceCannel(getBaseContext(), old_name, name, getRightAddress(address));
       						
       						System.out.println("finished..");
       						selItem = -1;
       					}
       				}else{
       					// A new channel is written only to the all-channel store and is not added
       					// to favorites.
       					tvl.write_channel(getBaseContext(), name, getRightAddress(address));
       				}
       				
       				// Reloads both list pairs so that indexes and the adapter match the stores
       				// after the change.
       				tv_address_list = new ArrayList<String>();
   					tv_name_list = new ArrayList<String>();
   					tv_fav_address_list = new ArrayList<String>();
   					tv_fav_name_list = new ArrayList<String>();
   					
   					tv_name_list = tv_list.read_ch_name(getBaseContext());
   					tv_address_list = tv_list.read_ch_address(getBaseContext());
   					tv_fav_name_list = tv_fav.read_fav_ch_name(getBaseContext());
   					tv_fav_address_list = tv_fav.read_fav_ch_address(getBaseContext());
   					
   					// The adapter is rebuilt for whichever view is showing.
   					if(!boolFav){
   						listAdapter = new ArrayAdapter<String>(getBaseContext(), R.layout.tv_list_row, tv_name_list );
   					}else{
   						listAdapter = new ArrayAdapter<String>(getBaseContext(), R.layout.tv_list_row, tv_fav_name_list );
   					}
   					listView.setAdapter(listAdapter);

   					
       				// Clears the fields and closes the panel only after a save that passed every
       				// check.
       				etxt_chName.setText("");
       				etxt_chAddress.setText("");
       				
       				RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(0,0);
       				rLayout_add.startAnimation(anim_fade_in);
       				rLayout_add.setLayoutParams(rlp);
       				
       				
       				
       			}
       		
       		}
		});
			
			
	}
	

}
