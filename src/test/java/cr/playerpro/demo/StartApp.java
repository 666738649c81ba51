/*
 * Launches MainActivity in Robolectric with the codec package installed and prints the visible
 * view tree of the home screen. It then prints the latest dialog's tree if one is showing.
 */
package cr.playerpro.demo;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

// The start: launches the app in its host, Robolectric, on a device that holds the codec package,
// and prints what the home screen shows.  Run: mvn -q test -Dtest=StartApp
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() {
		Device.installCodec();
		MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
		Device.idle();
		System.out.println("CR Player Pro demo - home screen");
		print(home.getWindow().getDecorView().findViewById(android.R.id.content), "  ");
		Dialog reminder = ShadowDialog.getLatestDialog();
		if (reminder != null && reminder.isShowing()) {
			System.out.println("  dialog \"Reminder\":");
			print(reminder.getWindow().getDecorView(), "    ");
		}
	}

	/**
	 * Walks the tree depth first and prints one line per visible view that is not a group: a
	 * TextView (Buttons included) with its text, any other view with its size and position. An
	 * invisible view hides its whole subtree, and groups print nothing themselves and pass the
	 * same indent on.
	 */
	private static void print(View view, String indent) {
		if (view.getVisibility() != View.VISIBLE)
			return;
		if (view instanceof TextView)
			System.out.println(indent + view.getClass().getSimpleName() + " \"" + ((TextView) view).getText() + "\"");
		else if (!(view instanceof ViewGroup))
			System.out.println(indent + view.getClass().getSimpleName() + " " + view.getWidth() + "x" + view.getHeight()
					+ " at " + view.getLeft() + "," + view.getTop());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				print(((ViewGroup) view).getChildAt(i), indent);
	}
}
