/*
 * Shows each Model in a list as a row with the last path segment of its name and an icon chosen
 * from the name's video extension. Android calls getView once per visible position and may pass in
 * an earlier row to reuse. A new row is inflated from simplerow and gets a ViewHolder as its tag,
 * so a reused row skips the view lookups. Entries are read by position straight from the list
 * given to the constructor.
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

public class MyAdapter extends ArrayAdapter<Model> {
	private final Activity context;
	private final List<Model> list;

	/**
	 * Returns the run of characters after the last '/' or backslash: the lazy prefix .*? gives way
	 * until the group, anchored by $, holds the longest tail with no slash in it. For
	 * "/sdcard/Movies/clip.mp4" the result is "clip.mp4". An empty name, or one ending in a slash,
	 * has no such tail, so find() fails and "" is returned.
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
	 * Caches the row's two child views so a recycled row can be refilled without searching its
	 * view tree again.
	 */
	static class ViewHolder {
		protected TextView text;
		protected ImageView img;
	}

	/**
	 * The layout id also goes to ArrayAdapter, but getView below inflates simplerow itself and
	 * never calls the superclass version.
	 */
	public MyAdapter(Activity context, List<Model> list) {
		super(context, R.layout.simplerow, list);
		this.context = context;
		this.list = list;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		View rowView = view;
		// A null view means there is no row to reuse, so one is inflated and its holder is built
		// once. That holder then stays with the row for every position the row is reused for.
		if (rowView == null) {
			LayoutInflater inflater = context.getLayoutInflater();
			rowView = inflater.inflate(R.layout.simplerow, null);
			final ViewHolder viewHolder = new ViewHolder();
			viewHolder.text = (TextView) rowView.findViewById(R.id.rowTextView);
			viewHolder.img = (ImageView) rowView.findViewById(R.id.imageView_item);
			rowView.setTag(viewHolder);

			// These keyed tags store the child views a second time under their own ids; getView
			// only reads the plain tag set above.
			rowView.setTag(R.id.rowTextView, viewHolder.text);
			rowView.setTag(R.id.imageView_item, viewHolder.img);
		}

		ViewHolder holder = (ViewHolder) rowView.getTag();	
		
		holder.text.setText(extractFileName(list.get(position).getName()));
		
		// The checks run top to bottom and the first matching suffix wins. Only an all-lowercase
		// or all-uppercase extension matches, so "clip.Mp4" falls through to the generic icon. No
		// suffix here is the tail of another (".3gpp" does not end in ".3gp"), so the order does
		// not change the result.
		if(list.get(position).getName().endsWith(".mp4") || list.get(position).getName().endsWith(".MP4"))
		{
			holder.img.setBackgroundResource(R.drawable.icvd_mp4);
		}
		else if(list.get(position).getName().endsWith(".wmv") || list.get(position).getName().endsWith(".WMV"))
		{
			holder.img.setBackgroundResource(R.drawable.icvd_wmv);
		}
		else if(list.get(position).getName().endsWith(".avi") || list.get(position).getName().endsWith(".AVI"))
		{
			holder.img.setBackgroundResource(R.drawable.icvd_avi);
		}
		else if(list.get(position).getName().endsWith(".mkv") || list.get(position).getName().endsWith(".MKV"))
		{
			holder.img.setBackgroundResource(R.drawable.icvd_mkv);
		}
		else if(list.get(position).getName().endsWith(".dv") || list.get(position).getName().endsWith(".DV"))
		{
			holder.img.setBackgroundResource(R.drawable.icvd_dv);
		}
		else if(list.get(position).getName().endsWith(".rm") || list.get(position).getName().endsWith(".RM"))
		{
			holder.img.setBackgroundResource(R.drawable.icvd_rm);
		}
		else if(list.get(position).getName().endsWith(".mpg") || list.get(position).getName().endsWith(".MPG"))
		{
			holder.img.setBackgroundResource(R.drawable.icvd_mpg);
		}
		else if(list.get(position).getName().endsWith(".mpeg") || list.get(position).getName().endsWith(".MPEG"))
		{
			holder.img.setBackgroundResource(R.drawable.icvd_mpeg);
		}
		else if(list.get(position).getName().endsWith(".flv") || list.get(position).getName().endsWith(".FLV"))
		{
			holder.img.setBackgroundResource(R.drawable.icvd_flv);
		}
		else if(list.get(position).getName().endsWith(".divx") || list.get(position).getName().endsWith(".DIVX"))
		{
			holder.img.setBackgroundResource(R.drawable.icvd_divx);
		}
		else if(list.get(position).getName().endsWith(".swf") || list.get(position).getName().endsWith(".SWF"))
		{
			holder.img.setBackgroundResource(R.drawable.icvd_swf);
		}
		else if(list.get(position).getName().endsWith(".dat") || list.get(position).getName().endsWith(".DAT"))
		{
			holder.img.setBackgroundResource(R.drawable.icvd_dat);
		}
		else if(list.get(position).getName().endsWith(".h264") || list.get(position).getName().endsWith(".H264"))
		{
			holder.img.setBackgroundResource(R.drawable.icvd_h264);
		}
		else if(list.get(position).getName().endsWith(".h263") || list.get(position).getName().endsWith(".H263"))
		{
			holder.img.setBackgroundResource(R.drawable.icvd_h263);
		}
		else if(list.get(position).getName().endsWith(".h261") || list.get(position).getName().endsWith(".H261"))
		{
			holder.img.setBackgroundResource(R.drawable.icvd_h261);
		}
		else if(list.get(position).getName().endsWith(".3gp") || list.get(position).getName().endsWith(".3GP"))
		{
			holder.img.setBackgroundResource(R.drawable.icvd_3gp);
		}
		else if(list.get(position).getName().endsWith(".3gpp") || list.get(position).getName().endsWith(".3GPP"))
		{
			holder.img.setBackgroundResource(R.drawable.icvd_3gpp);
		}
		else if(list.get(position).getName().endsWith(".asf") || list.get(position).getName().endsWith(".ASF"))
		{
			holder.img.setBackgroundResource(R.drawable.icvd_asf);
		}
		else if(list.get(position).getName().endsWith(".mov") || list.get(position).getName().endsWith(".MOV"))
		{
			holder.img.setBackgroundResource(R.drawable.icvd_mov);
		}
		else if(list.get(position).getName().endsWith(".m4v") || list.get(position).getName().endsWith(".M4V"))
		{
			holder.img.setBackgroundResource(R.drawable.icvd_m4v);
		}
		else if(list.get(position).getName().endsWith(".ogv") || list.get(position).getName().endsWith(".OGV"))
		{
			holder.img.setBackgroundResource(R.drawable.icvd_ogv);
		}
		else if(list.get(position).getName().endsWith(".vob") || list.get(position).getName().endsWith(".VOB"))
		{
			holder.img.setBackgroundResource(R.drawable.icvd_vob);
		}
		else if(list.get(position).getName().endsWith(".ts") || list.get(position).getName().endsWith(".TS"))
		{
			holder.img.setBackgroundResource(R.drawable.icvd_ts);
		}
		else if(list.get(position).getName().endsWith(".webm") || list.get(position).getName().endsWith(".WEBM"))
		{
			holder.img.setBackgroundResource(R.drawable.icvd_webm);
		}
		else
		{
			// Every branch, this one included, sets the background, so a reused row never keeps
			// the previous entry's icon.
			holder.img.setBackgroundResource(R.drawable.ic_video);
		}
		return rowView;
	}
}
