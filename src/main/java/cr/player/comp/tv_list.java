/*
 * Stores the general channel list in the private app file channel_list.cr, using the same
 * "!name#address" layout and parsing as the favourites store but a different file. Names and
 * addresses come from two separate scans of the text and are paired by index. write_channel
 * appends one entry to the existing text. remove_channel and replaceCannel parse both lists,
 * change one index, then write back the whole list in place of the previous file content.
 */
package cr.player.comp;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;

// Channels are stored as a sequence of "!name#address" entries.
public class tv_list{
	
	/**
	 * Collects names: '!' starts a fresh name and sets the open flag, each following character
	 * other than '!' is appended while the flag is open, and '#' stores the name and closes it.
	 * For "!News#u1!Film#u2" the result is [News, Film]. No file means an empty list; if reading
	 * throws, the exception is printed and the names gathered before it are returned.
	 */
	public static ArrayList<String> read_ch_name(Context context){
		ArrayList<String> ch_name_list = new ArrayList<String>();
		String filePath = context.getFilesDir().getAbsolutePath() + File.separator + "channel_list.cr";
	    File file = new File(filePath);
	    
	    if(file.exists()){
	    	// The cast to int limits the file to what an int-sized array can hold.
	    	byte[] bytes = new byte[(int)file.length()] ;
	    	
	        FileInputStream fs;
			try {
				fs = new FileInputStream(filePath);
				fs.read(bytes, 0, bytes.length);
				fs.close();
				char[] buf = new String(bytes, "UTF-8").toCharArray();

	        	String channel_name = "";
	        	Boolean start_linner = false;
		    	for(int i = 0 ; i != buf.length ; i++)
		    	{
		    		
			    
        				if(buf[i]=='!')
        				{
        			     	channel_name="";
        			     	start_linner = true;		    					
		    		        }

		    					if(buf[i]=='#')
		    					{
		    						if(start_linner == true)
		    						{
		    							ch_name_list.add(channel_name);
		    							start_linner = false;
		    						}
		    				     }

	    					// The closing '#' is not appended here, because the store just above
	    					// has already cleared the flag.
	    					if(buf[i]!='!')
		    				{
	    						if(start_linner == true)
	                        		{
	    						channel_name= channel_name+buf[i];
	    						}


		    				}	
	    					
			    }
	        	
			} catch (Exception exp) {
				
				System.out.println("An exception during reading channels... here is it..");
				exp.printStackTrace();
				
			}
	    	
	    }
	    

		
		
		return ch_name_list;
				
	}
	

	/**
	 * Collects addresses with the markers swapped: '#' opens an address and '!' closes and stores
	 * it. The final address has no '!' after it, so the last-character check stores it; for
	 * "!News#u1!Film#u2" the result is [u1, u2].
	 */
	public static ArrayList<String> read_ch_address(Context context){
		ArrayList<String> ch_address_list = new ArrayList<String>();
		String filePath = context.getFilesDir().getAbsolutePath() + File.separator + "channel_list.cr";
	    File file = new File(filePath);
	    
	    if(file.exists()){
	    	byte[] bytes = new byte[(int)file.length()] ;
	    	
	        FileInputStream fs;
			try {
				fs = new FileInputStream(filePath);
				fs.read(bytes, 0, bytes.length);
				fs.close();
				char[] buf = new String(bytes, "UTF-8").toCharArray();

	        	String channel_address = "";
	        	Boolean start_linner = false;
		    	for(int i = 0 ; i != buf.length ; i++)
		    	{
		    		
			    
	    					if(buf[i]=='#')
		    					{
		    						channel_address="";
		    						start_linner = true;		    					
				    		        }

				    					// A '!' while no address is open, such as the very first
				    					// character, stores nothing.
				    					if(buf[i]=='!')
				    					{
				    						if(start_linner == true)
				    						{
				    							ch_address_list.add(channel_address);
				    							start_linner = false;
				    						}
				    				     }

			    					if(buf[i]!='#')
				    				{
			    						if(start_linner == true)
			                        		{
			    						channel_address= channel_address+buf[i];
			    						}
				    				}

			    					// the last address has no trailing '!' terminator
			    					if(i == buf.length - 1)
			    					{
			    						// Runs on the last character even when no address is open;
			    						// for a file holding just "!", this adds one empty address
			    						// while the name list stays empty.
			    						ch_address_list.add(channel_address);
			    					}
			    
			    			
			    }
	        	
			} catch (Exception exp) {
				
				System.out.println("An exception during reading channels... here is it..");
				exp.printStackTrace();
				
			}
	    	
	    }
	    
	    return ch_address_list;
				
	}
	
	/**
	 * Returns the whole decoded text unchanged, or an empty string if the file is missing or
	 * reading fails.
	 */
	public String read_ch_str(Context context){
		
		String filePath = context.getFilesDir().getAbsolutePath() + File.separator + "channel_list.cr";
	    File file = new File(filePath);
	    String str_read="";
	    
	    if(file.exists()){
	    	byte[] bytes = new byte[(int)file.length()] ;
	    	
	        FileInputStream fs;
			try {
				fs = new FileInputStream(filePath);
				fs.read(bytes, 0, bytes.length);
				fs.close();
				char[] buf = new String(bytes, "UTF-8").toCharArray();

				for(int i=0;i!=buf.length;i++)
					{
	        	str_read+=buf[i];
					}
	        	
			} catch (Exception exp) {
				
				System.out.println("An exception during reading channels for writing... here is it..");
				exp.printStackTrace();
				
			}
	    	
	    }
			
		
		return str_read;
				
	}
	
	/**
	 * Needs an instance because read_ch_str is not static. The new entry goes after all existing
	 * text, so the file keeps insertion order.
	 */
	public void write_channel(Context context,String strName , String strPath){
		

		try {
			
			String fileName = "channel_list.cr";
			String str_result = "";
			
			str_result = read_ch_str(context);
			
			
			// Separators are not escaped, so names and paths must not contain '!' or '#';
			// otherwise the readers split them and the two lists fall out of line.
			str_result += "!"+strName+"#"+strPath;
			
	        FileOutputStream fs = context.openFileOutput(fileName, context.MODE_PRIVATE);
            fs.write(str_result.getBytes());
            fs.close();
            System.out.println("Done writing channels! :)");
			
			
		} catch (Exception exp) {
			
			System.out.println("An exception during writing channels... here is it..");
			exp.printStackTrace();
			
		}

	}
	
/**
 * Deletes the first entry named strName. The file is read twice, once per list, before it is
 * rewritten.
 */
public void remove_channel(Context context,String strName){
		
		ArrayList<String> name_list = read_ch_name(context);
		ArrayList<String> address_list = read_ch_address(context);
		
		// An unknown name yields -1, and the removals then throw IndexOutOfBoundsException before
		// the try block, so the file is left untouched.
		int pos = name_list.indexOf(strName);
		
		name_list.remove(pos);
		address_list.remove(pos);
		
		String str_result = "";
		String fileName = "channel_list.cr";	
		
		// Removing one entry from a two-entry list leaves a single "!name#address" to write;
		// removing the only entry writes an empty file.
		for(int i=0 ; i != address_list.size() ; i++)
		{
			str_result += "!"+name_list.get(i)+"#"+address_list.get(i);
		}

		
		try {
			

	        FileOutputStream fs = context.openFileOutput(fileName, context.MODE_PRIVATE);
            fs.write(str_result.getBytes());
            fs.close();
            System.out.println("Done removing channel! :)");
			
			
		} catch (Exception exp) {
			
			System.out.println("An exception during removing channel... here is it..");
			exp.printStackTrace();
			
		}

	}

/**
 * Replaces the name and address of the first entry named old_name and keeps its index. The parsed
 * lists and the found position are printed to standard output.
 */
public static void replaceCannel(Context context,String old_name,String name , String address){
	
	ArrayList<String> name_list = read_ch_name(context);
	ArrayList<String> address_list = read_ch_address(context);
	
	System.out.println("name list in fav writer = "+name_list);
	System.out.println("address list in fav writer = "+address_list);
	
	int pos = name_list.indexOf(old_name);
	
	System.out.println("pos in writer = "+pos);
	
	// If an unknown name gives pos -1, set throws IndexOutOfBoundsException outside the try block,
	// so nothing is written.
	name_list.set(pos, name);
	address_list.set(pos, address);
	
	String str_result = "";
	String fileName = "channel_list.cr";	
	
	for(int i=0 ; i != address_list.size() ; i++)
	{
		str_result += "!"+name_list.get(i)+"#"+address_list.get(i);
	}

	
	try {
		

        // MODE_PRIVATE replaces the old file content with the rebuilt list rather than adding to
        // it.
        FileOutputStream fs = context.openFileOutput(fileName, context.MODE_PRIVATE);
        fs.write(str_result.getBytes());
        fs.close();
        System.out.println("Done replacing channel! :)");
		
		
	} catch (Exception exp) {
		
		System.out.println("An exception during replacing channel... here is it..");
		exp.printStackTrace();
		
	}

}


}
