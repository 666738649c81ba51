// Stand-in for the ru.clickwheel library: the click wheel View (MusicPlayer's DJ disc).
// No registry serves the library; this small working replacement draws the disc as a plain circle
// and turns a finger going around the view's centre into rotate(...) of its WheelModel.
package ru.clickwheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class ClickWheel extends View {

	private static final int NICKS_PER_TURN = 36;

	private final WheelModel model = new WheelModel();
	private double lastAngle;
	private double remainder;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public ClickWheel(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public WheelModel getModel() {
		return model;
	}

	// the disc: a plain circle filling the view
	@Override
	protected void onDraw(Canvas canvas) {
		paint.setColor(0xFF808080);
		canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, paint);
	}

	// angle in degrees of the point around the centre of the view, growing clockwise on screen
	private double angleOf(MotionEvent event) {
		return Math.toDegrees(Math.atan2(event.getY() - getHeight() / 2f, event.getX() - getWidth() / 2f));
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastAngle = angleOf(event);
			remainder = 0;
			break;
		case MotionEvent.ACTION_MOVE:
			double angle = angleOf(event);
			double change = angle - lastAngle;
			if (change > 180)
				change -= 360;
			else if (change <= -180)
				change += 360;
			lastAngle = angle;
			remainder += change * NICKS_PER_TURN / 360.0;
			int nicks = (int) remainder;
			remainder -= nicks;
			if (nicks != 0)
				model.rotate(nicks);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			remainder = 0;
			break;
		}
		return true;
	}
}
