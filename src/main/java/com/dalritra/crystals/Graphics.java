/*
 * Turns the view's callbacks into the game's ticks and input, and gives screens their drawing
 * calls. Every 50 ms run lets the engine tick, which may draw into the off-screen bitmap, then
 * invalidates so that onDraw copies that bitmap to the screen. Each size change makes a new bitmap
 * and canvas, and the first one also starts the game and the tick loop.
 */
package com.dalritra.crystals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

/**
 * The game's view: screens draw into its bitmap, which lasts from one frame to the next.
 */
public final class Graphics extends View implements Runnable {
	private static final int TICK_MILLIS = 50;

	public CrystalsActivity activity;
	public int screenHeight;
	public boolean smsPending = false;
	public boolean smsSent = false;
	private Session app = Session.getInstance();
	private UiHandler handler = new UiHandler(this);
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Bitmap bitmap;
	private Canvas canvas;

	public Graphics(CrystalsActivity activity) {
		super(activity);
		this.activity = activity;
		setFocusable(true);
		setFocusableInTouchMode(true);
	}

	/**
	 * The game starts once the view's size is known, since each screen reads it when built.
	 */
	@Override
	protected final void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
		// Later size changes only rebuild the bitmap, so the game starts once and ticks are not
		// posted twice.
		boolean first = bitmap == null;
		bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		canvas = new Canvas(bitmap);
		screenHeight = height;
		// Screens take screenHeight / 24 as the text height when they lay out lines.
		paint.setTextSize(height / 24);
		if (first) {
			requestFocus();
			activity.start(width, height);
			handler.postDelayed(this, TICK_MILLIS);
		}
	}

	@Override
	protected final void onDetachedFromWindow() {
		// Removing the pending tick stops the engine being called after the view leaves its
		// window.
		handler.removeCallbacks(this);
		super.onDetachedFromWindow();
	}

	@Override
	public final void run() {
		app.engine.tick(this);
		invalidate();
		// Each tick posts the next, so the loop lasts until that callback is removed.
		handler.postDelayed(this, TICK_MILLIS);
	}

	@Override
	protected final void onDraw(Canvas screen) {
		// Before the first size change there is no bitmap yet.
		if (bitmap != null) {
			screen.drawBitmap(bitmap, 0, 0, null);
		}
	}

	@Override
	public final boolean onKeyDown(int keyCode, KeyEvent event) {
		// Screens get 0 for left, 1 right, 2 up, 3 down and 4 fire; back goes to the engine's
		// onExit instead.
		switch (keyCode) {
		case KeyEvent.KEYCODE_DPAD_LEFT:
			app.engine.onKey(0);
			return true;
		case KeyEvent.KEYCODE_DPAD_RIGHT:
			app.engine.onKey(1);
			return true;
		case KeyEvent.KEYCODE_DPAD_UP:
			app.engine.onKey(2);
			return true;
		case KeyEvent.KEYCODE_DPAD_DOWN:
			app.engine.onKey(3);
			return true;
		case KeyEvent.KEYCODE_DPAD_CENTER:
		case KeyEvent.KEYCODE_ENTER:
			app.engine.onKey(4);
			return true;
		case KeyEvent.KEYCODE_BACK:
			app.engine.onExit();
			return true;
		default:
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public final boolean onTouchEvent(MotionEvent event) {
		// Only down and move reach the engine; other actions are still consumed.
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
			app.engine.onTouch((int) event.getX(), (int) event.getY());
		} else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
			app.engine.onDrag((int) event.getX(), (int) event.getY());
		}
		return true;
	}

	/**
	 * The colour is opaque; rgb holds red, green and blue.
	 */
	public final void setColor(int rgb) {
		paint.setColor(0xFF000000 | rgb);
	}

	public final void fillRect(int x, int y, int width, int height) {
		canvas.drawRect(x, y, x + width, y + height, paint);
	}

	/**
	 * x and y are the top left of the text.
	 */
	public final void drawText(String text, int x, int y) {
		// Canvas places text by its baseline and ascent is negative, so subtracting it puts the
		// top of the text at y.
		canvas.drawText(text, x, y - paint.ascent(), paint);
	}

	public final int measureTextWidth(String text) {
		return (int) paint.measureText(text);
	}

	public final void drawSprite(Label label, int x, int y) {
		if (label.image != null) {
			label.image.setBounds(x, y, x + label.width, y + label.height);
			label.image.draw(canvas);
		}
	}
}
