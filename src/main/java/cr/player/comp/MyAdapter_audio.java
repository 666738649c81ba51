/*
 * Shows each Model in a list as a row with the name's last path segment and an icon picked from
 * its audio extension. Rows are inflated from simplerow on first use and recycled after that, with
 * a ViewHolder tag caching the text and image views. getView reads each entry by position from the
 * list given to the constructor.
 */
package cr.player.comp;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cr.playerpro.demo.R;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MyAdapter_audio extends ArrayAdapter<Model> {
	private final Activity context;
	private final List<Model> list;

	/**
	 * Keeps everything after the last '/' or backslash, so "Music/song.mp3" gives "song.mp3". An
	 * empty name, or one ending in a slash, gives "".
	 */
	private static String extractFileName(String fullName) {
		String fileName = "";
		Pattern p = Pattern.compile(".*?([^\\\\/]+)$");
		Matcher m = p.matcher(fullName);
		if (m.find())
			fileName = m.group(1);
		return fileName;
	}

	/**
	 * Holds the row's text and icon views so a recycled row skips findViewById.
	 */
	static class ViewHolder {
		protected TextView text;
		protected ImageView img;
	}

	public MyAdapter_audio(Activity context, List<Model> list) {
		super(context, R.layout.simplerow, list);
		this.context = context;
		this.list = list;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		View rowView = view;
		// Only a null incoming view leads to inflating and tagging a row; a reused row already
		// carries its holder.
		if (rowView == null) {
			LayoutInflater inflater = context.getLayoutInflater();
			rowView = inflater.inflate(R.layout.simplerow, null);
			final ViewHolder viewHolder = new ViewHolder();
			viewHolder.text = (TextView) rowView.findViewById(R.id.rowTextView);
			viewHolder.img = (ImageView) rowView.findViewById(R.id.imageView_item);
			rowView.setTag(viewHolder);

			// Second copies of the child views under their own ids; nothing in this class reads
			// them back.
			rowView.setTag(R.id.rowTextView, viewHolder.text);
			rowView.setTag(R.id.imageView_item, viewHolder.img);
		}

		ViewHolder holder = (ViewHolder) rowView.getTag();	
		
		holder.text.setText(extractFileName(list.get(position).getName()));
		
		// The first matching suffix wins, and each branch accepts only the all-lowercase or
		// all-uppercase form. ".Mp3" matches neither and gets the default icon. None of these
		// suffixes ends another one, so the branch order does not change the result.
		if(list.get(position).getName().endsWith(".mp3") || list.get(position).getName().endsWith(".MP3"))
		{
			holder.img.setBackgroundResource(R.drawable.icau_mp3);
		}
		else if(list.get(position).getName().endsWith(".wma") || list.get(position).getName().endsWith(".WMA"))
		{
			holder.img.setBackgroundResource(R.drawable.icau_wma);
		}
		else if(list.get(position).getName().endsWith(".ogg") || list.get(position).getName().endsWith(".OGG"))
		{
			holder.img.setBackgroundResource(R.drawable.icau_ogg);
		}
		else if(list.get(position).getName().endsWith(".mp2") || list.get(position).getName().endsWith(".MP2"))
		{
			holder.img.setBackgroundResource(R.drawable.icau_mp2);
		}
		else if(list.get(position).getName().endsWith(".flac") || list.get(position).getName().endsWith(".FLAC"))
		{
			holder.img.setBackgroundResource(R.drawable.icau_flac);
		}
		else if(list.get(position).getName().endsWith(".aac") || list.get(position).getName().endsWith(".AAC"))
		{
			holder.img.setBackgroundResource(R.drawable.icau_aac);
		}
		else if(list.get(position).getName().endsWith(".ac3") || list.get(position).getName().endsWith(".AC3"))
		{
			holder.img.setBackgroundResource(R.drawable.icau_ac3);
		}
		else if(list.get(position).getName().endsWith(".amr") || list.get(position).getName().endsWith(".AMR"))
		{
			holder.img.setBackgroundResource(R.drawable.icau_amr);
		}
		else if(list.get(position).getName().endsWith(".pcm") || list.get(position).getName().endsWith(".PCM"))
		{
			holder.img.setBackgroundResource(R.drawable.icau_pcm);
		}
		else if(list.get(position).getName().endsWith(".wav") || list.get(position).getName().endsWith(".WAV"))
		{
			holder.img.setBackgroundResource(R.drawable.icau_wav);
		}
		else if(list.get(position).getName().endsWith(".au") || list.get(position).getName().endsWith(".AU"))
		{
			holder.img.setBackgroundResource(R.drawable.icau_au);
		}
		else if(list.get(position).getName().endsWith(".aiff") || list.get(position).getName().endsWith(".AIFF"))
		{
			holder.img.setBackgroundResource(R.drawable.icau_aiff);
		}
		else if(list.get(position).getName().endsWith(".3g2") || list.get(position).getName().endsWith(".3G2"))
		{
			holder.img.setBackgroundResource(R.drawable.icau_3g2);
		}
		else if(list.get(position).getName().endsWith(".m4a") || list.get(position).getName().endsWith(".M4A"))
		{
			holder.img.setBackgroundResource(R.drawable.icau_m4a);
		}
		else
		{
			// Because every path sets a background, a recycled row never shows the previous
			// entry's icon.
			holder.img.setBackgroundResource(R.drawable.ic_audio);
		}
		return rowView;
	}
}
