/*
 * Draws the loading screen as a centred tip above a grey bar that fills in orange with the
 * progress percent. The loader thread writes the volatile fields, and onDraw schedules its own
 * redraw every 100 ms, so new values show up without that thread touching the view.
 */
package com.td.loader.vc;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import com.td.loader.GameLoaderActivity;

/**
 * The loading screen: the loader thread sets status, tips and progress; the view draws the tip
 * and a progress bar, and redraws while they change.
 */
public class ProgressView extends View {

	public volatile int status = 0;
	public volatile GameLoaderActivity activity;
	public volatile String tips = Constants.getRandomTip();
	public volatile int progress = 0;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public ProgressView(Context context) {
		super(context);
		setBackgroundColor(Color.BLACK);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int w = getWidth(), h = getHeight();
		// On a 1000x500 view the bar spans x 100..900 and y 375..395, and the tip's baseline sits
		// at y 350.
		float left = w * 0.1f, right = w * 0.9f, top = h * 0.75f, bottom = top + h * 0.04f;

		paint.setColor(Color.WHITE);
		paint.setTextSize(h * 0.05f);
		paint.setTextAlign(Paint.Align.CENTER);
		canvas.drawText(tips == null ? "" : tips, w / 2f, top - h * 0.05f, paint);

		paint.setColor(Color.DKGRAY);
		canvas.drawRect(left, top, right, bottom, paint);
		paint.setColor(Color.rgb(255, 170, 0));
		// Out-of-range progress is clamped: 150 draws a full bar and -5 an empty one.
		int p = Math.max(0, Math.min(100, progress));
		canvas.drawRect(left, top, left + (right - left) * p / 100f, bottom, paint);

		postInvalidateDelayed(100);
	}
}
