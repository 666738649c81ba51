package cr.player.comp;

import cr.playerpro.demo.au_playlist;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

public class Audio_importer {

	/**
	 * getPlayList
	 * @param filename
	 * @return the audio files of the folder of filename, in name order, as paths.
	 * A stream address or a folder that cannot be listed gives just filename.
	 */
	public ArrayList<String> getPlayList(String filename)
	{
		ArrayList<String> alist = new ArrayList<String>();
		File folder = new File(filename).getParentFile();
		File[] files = (folder != null) ? folder.listFiles(new au_playlist.audioFileFilter()) : null;
		if(files == null)
		{
			alist.add(filename);
			return alist;
		}
		Arrays.sort(files);
		for(File f : files)
			alist.add(f.getPath());
		return alist;
	}
}
