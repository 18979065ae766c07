/*
 * Animates COUNT circles whose positions are kept as fractions of the view's width and height, so
 * they stay spread over the view at any size. While running is set, run() is posted on the view's
 * queue every FRAME_MILLIS. Each run moves every particle one step, asks for a redraw and posts
 * itself again; onDraw scales the fractions to pixels.
 */
package com.particles;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import java.util.Random;

/**
 * Small light particles drifting across the view, moved and redrawn frame after frame while it
 * runs. pause() stops the frames and resume() starts them again.
 */
public class ParticleView extends View implements Runnable {

	private static final int COUNT = 40;
	private static final long FRAME_MILLIS = 30;

	private final float[] x = new float[COUNT], y = new float[COUNT];
	private final float[] speedX = new float[COUNT], speedY = new float[COUNT];
	private final float[] radius = new float[COUNT];
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Random random = new Random();
	private boolean running;

	public ParticleView(Context context) {
		super(context);
		paint.setColor(Color.argb(200, 255, 250, 220));
		for (int i = 0; i < COUNT; i++) {
			x[i] = random.nextFloat();
			y[i] = random.nextFloat();
			speedX[i] = (random.nextFloat() - 0.5f) * 0.004f;
			// Vertical speed lies between -0.004 and -0.001 per frame, so every particle drifts
			// toward the top; at -0.001 one crosses the view in 1000 frames, about 30 s.
			speedY[i] = -0.001f - random.nextFloat() * 0.003f;
			radius[i] = 1.5f + random.nextFloat() * 3f;
		}
	}

	public void pause() {
		running = false;
		// Also drops a frame already queued, so none runs after pause.
		removeCallbacks(this);
	}

	public void resume() {
		// The guard keeps a second resume from starting a second chain of frames.
		if (!running) {
			running = true;
			postDelayed(this, FRAME_MILLIS);
		}
	}

	/** One frame: moves each particle, wrapping it around the view's edges. */
	@Override
	public void run() {
		for (int i = 0; i < COUNT; i++) {
			// Adding 1 keeps the dividend positive so % stays in [0, 1): x 0.001 with speed -0.002
			// becomes 0.999.
			x[i] = (x[i] + speedX[i] + 1f) % 1f;
			y[i] = (y[i] + speedY[i] + 1f) % 1f;
		}
		invalidate();
		if (running)
			postDelayed(this, FRAME_MILLIS);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		for (int i = 0; i < COUNT; i++)
			canvas.drawCircle(x[i] * getWidth(), y[i] * getHeight(), radius[i], paint);
	}
}
