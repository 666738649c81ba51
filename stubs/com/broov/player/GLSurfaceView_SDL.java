// Stand-in for the Broov player's GLSurfaceView_SDL: the surface the native
// player draws on. Nothing is drawn.
package com.broov.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class GLSurfaceView_SDL extends SurfaceView implements SurfaceHolder.Callback {

	public GLSurfaceView_SDL(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	// the renderer draws nothing
	public void setRenderer(DemoRenderer renderer) {
	}

	public void surfaceCreated(SurfaceHolder holder) {
	}

	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	public void surfaceDestroyed(SurfaceHolder holder) {
	}
}
