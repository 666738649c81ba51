// Stand-in for the ru.clickwheel library: the model of the click wheel, its position in nicks.
// No registry serves the library; this small working replacement keeps only what the app uses.
package ru.clickwheel;

import java.util.ArrayList;
import java.util.List;

public class WheelModel {

	public interface Listener {
		void onDialPositionChanged(WheelModel sender, int nicksChanged);
	}

	private int currentNick = 0;
	private final List<Listener> listeners = new ArrayList<Listener>();

	public int getCurrentNick() {
		return currentNick;
	}

	public void addListener(Listener listener) {
		listeners.add(listener);
	}

	// moves the wheel by the given nicks (positive = clockwise) and tells every listener
	public void rotate(int nicks) {
		currentNick += nicks;
		for (Listener listener : listeners)
			listener.onDialPositionChanged(this, nicks);
	}
}
