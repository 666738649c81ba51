/*
 * Keeps two favourites lists, one for video and one for audio, each in its own file in the app's
 * private files directory, with every entry ending in '!'. The read methods load the whole file,
 * decode it as UTF-8, and either split it on '!' into a list or return it as one string. A write
 * appends: it reads that string, adds the new entry plus '!', and rewrites the file. A removal
 * rebuilds the file from the split list minus one entry. Every method catches its own exceptions
 * and only prints them, so callers never see an exception.
 */
package cr.player.comp;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;

public class favManager {

	public favManager()
	{
		
	}
	
	/**
	 * Splits the file on '!', so "a.mp4!b.mp4!" gives [a.mp4, b.mp4]. Text after the last '!' is
	 * never added, "!!" yields two empty strings, and a missing file gives an empty list. This
	 * path points at the same file that openFileOutput("fav_vd.cr") writes below.
	 */
	public ArrayList<String> readFav_vd(Context c)
	{
		ArrayList<String> alist = new ArrayList<String>();
		String path_readFile = c.getFilesDir().getAbsolutePath() + File.separator + "fav_vd.cr";		
		File fileRead = new File(path_readFile);
		char singleChar = 0;
		String strCollector = "";
		if(fileRead.exists())
		{			
			byte[] bytes = new byte[(int) fileRead.length()];
	        FileInputStream fs;
			try {
				fs = new FileInputStream(path_readFile);
				fs.read(bytes, 0, bytes.length);
				fs.close();
				char[] buf = new String(bytes, "UTF-8").toCharArray();
				for (int i = 0; i != buf.length; i++)
		        {		        	
		        	singleChar = buf[i];	        	
		        	if(singleChar == '!')
		        	{
		        		alist.add(strCollector);          				        			        	
		        		strCollector = "";
		        	}
		        	else
		        	{
		        		strCollector += singleChar;
		        	}
		        }				
			} 
			catch (Exception exp)
			{
				System.out.println("An exception during reading fav video name... here is it..");			
				exp.printStackTrace();
			}				
		}
		return alist;
	}
	
	/**
	 * Returns the file's decoded text as it is, or "" if the file is absent or reading fails.
	 * writeFav_vd keeps this text as the start of the rewritten file.
	 */
	public String readFav_vd_str(Context c)
	{
		String str_read = "";
		String path_readFile = c.getFilesDir().getAbsolutePath() + File.separator + "fav_vd.cr";		
		File fileRead = new File(path_readFile);
		char singleChar = 0;
		if(fileRead.exists())
		{			
			byte[] bytes = new byte[(int) fileRead.length()];
	        FileInputStream fs;
			try {
				fs = new FileInputStream(path_readFile);
				fs.read(bytes, 0, bytes.length);
				fs.close();
				char[] buf = new String(bytes, "UTF-8").toCharArray();
				for (int i = 0; i != buf.length; i++)
		        {		        	
		        	singleChar = buf[i];	        	
	        		str_read += singleChar;
		        }				
			} 
			catch (Exception exp)
			{
				System.out.println("An exception during reading fav video name for writing... here is it..");			
				exp.printStackTrace();
			}				
		}
		return str_read;
	}
	
	/**
	 * MODE_PRIVATE replaces the file, so the old contents are read first and written back ahead of
	 * the new entry. With "a!" stored, adding "b" writes "a!b!". Nothing checks for duplicates, so
	 * adding a name twice stores it twice.
	 */
	public void writeFav_vd(final Context c, String strFile)
	{
		try
		{			
			String str_path = "fav_vd.cr";
			String str_result = "";
			str_result += readFav_vd_str(c);
			str_result += strFile + "!";
			FileOutputStream fs = c.openFileOutput(str_path, Context.MODE_PRIVATE);
            fs.write(str_result.getBytes());
            fs.close();
            System.out.println("Done writing favorite videos! :)");
		}
		catch (Exception exp)
		{
			System.out.println("An exception during writing fav video name... here is it..");			
			exp.printStackTrace();
		}
				
	}
	
	/**
	 * ArrayList.remove(Object) drops only the first entry equal to strFile, so a name stored twice
	 * stays listed once. An absent name leaves the entries as they were. Text after the final '!'
	 * is lost here, because readFav_vd never returned it.
	 */
	public void removeFav_vd(String strFile, Context c)
	{
		ArrayList<String> alist = readFav_vd(c);
		alist.remove(strFile);
		String str_result = "";
		
		String str_path = "fav_vd.cr";		
		// Each kept entry is written back with its '!' terminator; an emptied list leaves an empty
		// file.
		for (int i = 0; i != alist.size(); i++)
        {	
			str_result += alist.get(i) + "!";
        }
		try
		{
			FileOutputStream fs = c.openFileOutput(str_path, Context.MODE_PRIVATE);
            fs.write(str_result.getBytes());
            fs.close();
            System.out.println("Done removing favorite video! :)");
		}
		catch (Exception exp) 
		{
			System.out.println("An exception during removing fav video name... here is it..");			
			exp.printStackTrace();
		}		
	}
	
	/**
	 * Same parsing as readFav_vd, applied to fav_au.cr.
	 */
	public ArrayList<String> readFav_au(Context c)
	{
		ArrayList<String> alist = new ArrayList<String>();
		String path_readFile = c.getFilesDir().getAbsolutePath() + File.separator + "fav_au.cr";		
		File fileRead = new File(path_readFile);
		char singleChar = 0;
		String strCollector = "";
		if(fileRead.exists())
		{			
			byte[] bytes = new byte[(int) fileRead.length()];
	        FileInputStream fs;
			try {
				fs = new FileInputStream(path_readFile);
				fs.read(bytes, 0, bytes.length);
				fs.close();
				char[] buf = new String(bytes, "UTF-8").toCharArray();
				for (int i = 0; i != buf.length; i++)
		        {		        	
		        	singleChar = buf[i];	        	
		        	if(singleChar == '!')
		        	{
		        		alist.add(strCollector);          				        			        	
		        		strCollector = "";
		        	}
		        	else
		        	{
		        		strCollector += singleChar;
		        	}
		        }				
			} 
			catch (Exception exp)
			{
				System.out.println("An exception during reading fav audio name... here is it..");			
				exp.printStackTrace();
			}				
		}
		return alist;
	}
	
	/**
	 * Raw text of fav_au.cr, or "" if it is absent; writeFav_au keeps it as the prefix.
	 */
	public String readFav_au_str(Context c)
	{
		String str_read = "";
		String path_readFile = c.getFilesDir().getAbsolutePath() + File.separator + "fav_au.cr";		
		File fileRead = new File(path_readFile);
		char singleChar = 0;
		if(fileRead.exists())
		{			
			byte[] bytes = new byte[(int) fileRead.length()];
	        FileInputStream fs;
			try {
				fs = new FileInputStream(path_readFile);
				fs.read(bytes, 0, bytes.length);
				fs.close();
				char[] buf = new String(bytes, "UTF-8").toCharArray();
				for (int i = 0; i != buf.length; i++)
		        {		        	
		        	singleChar = buf[i];	        	
	        		str_read += singleChar;
		        }				
			} 
			catch (Exception exp)
			{
				System.out.println("An exception during reading fav audio name for writing... here is it..");			
				exp.printStackTrace();
			}				
		}
		return str_read;
	}
	
	/**
	 * Appends strFile plus '!' by rewriting the whole file; duplicates are not filtered.
	 */
	public void writeFav_au(final Context c, String strFile)
	{
		try
		{			
			String str_path = "fav_au.cr";
			String str_result = "";
			str_result += readFav_au_str(c);
			str_result += strFile + "!";
			FileOutputStream fs = c.openFileOutput(str_path, Context.MODE_PRIVATE);
            fs.write(str_result.getBytes());
            fs.close();
            System.out.println("Done writing favorite audios! :)");
		}
		catch (Exception exp)
		{
			System.out.println("An exception during writing fav audio name... here is it..");			
			exp.printStackTrace();
		}
				
	}
	
	/**
	 * Removes the first matching entry and rewrites the rest, each followed by '!'.
	 */
	public void removeFav_au(String strFile, Context c)
	{
		ArrayList<String> alist = readFav_au(c);
		alist.remove(strFile);
		String str_result = "";
		
		String str_path = "fav_au.cr";
		for (int i = 0; i != alist.size(); i++)
        {	
			str_result += alist.get(i) + "!";
        }
		try
		{
			FileOutputStream fs = c.openFileOutput(str_path, Context.MODE_PRIVATE);
            fs.write(str_result.getBytes());
            fs.close();
            System.out.println("Done removing favorite audio! :)");
		}
		catch (Exception exp) 
		{
			System.out.println("An exception during removing fav audio name... here is it..");			
			exp.printStackTrace();
		}		
	}
}
