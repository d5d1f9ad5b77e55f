/*
 * Runs the real activity under Robolectric and turns short text commands into ticks, key presses,
 * touches, screenshots and restarts. start builds and sets up the activity, whose view lays out
 * and so starts the game; commands then splits a script on ';' and runs each word list. Every
 * command ends by idling the main looper, so the work it posted runs before the next command.
 */
package com.dalritra.crystals;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command: runs the game under Robolectric as the host and carries out the commands of
 * -Dplay, separated by ';'. Run by name only: mvn -q test -Dtest=Play -Dplay="wait 60; shot menu".
 * The tests drive the game through the same commands.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public final class Play {
	/**
	 * The controller of the running activity; restart replaces it.
	 */
	private ActivityController<CrystalsActivity> controller;

	@Test
	public void play() throws IOException {
		start();
		// Without -Dplay, the default script waits past the logo and saves a picture of the menu.
		commands(System.getProperty("play", "wait 60; shot menu"));
	}

	void start() {
		controller = Robolectric.buildActivity(CrystalsActivity.class).setup();
	}

	CrystalsActivity activity() {
		return controller.get();
	}

	void commands(String commands) throws IOException {
		for (String command : commands.split(";")) {
			// Spaces around a command are dropped; an empty command, as after a trailing ';', is
			// unknown and throws.
			run(command.trim().split("\\s+"));
		}
	}

	private void run(String[] words) throws IOException {
		// Events go to the decor view, which passes them on to the focused game view.
		View view = controller.get().getWindow().getDecorView();
		switch (words[0]) {
		case "wait":
			for (int i = Integer.parseInt(words[1]); i > 0; i--) {
				// Each step moves the looper's clock on by one 50 ms tick, so wait n runs n ticks.
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			}
			break;
		case "key":
			int code = keyCode(words[1]);
			// A press and a release; the game reacts only to the press.
			view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
			view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
			break;
		case "tap":
			touch(view, MotionEvent.ACTION_DOWN, words[1], words[2]);
			touch(view, MotionEvent.ACTION_UP, words[1], words[2]);
			break;
		case "drag":
			touch(view, MotionEvent.ACTION_DOWN, words[1], words[2]);
			// A drag is a down at the start, one move at the end and a lift, so the game sees a
			// single onDrag.
			touch(view, MotionEvent.ACTION_MOVE, words[3], words[4]);
			touch(view, MotionEvent.ACTION_UP, words[3], words[4]);
			break;
		case "shot":
			Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
			view.draw(new Canvas(bitmap));
			File file = new File("target/play/" + words[1] + ".png");
			file.getParentFile().mkdirs();
			try (FileOutputStream out = new FileOutputStream(file)) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			break;
		case "restart":
			// The old activity is finished and destroyed before a new one is built; Session
			// outlives it, being static.
			controller.get().finish();
			controller.pause().stop().destroy();
			start();
			break;
		default:
			throw new IllegalArgumentException("unknown command: " + words[0]);
		}
		// Runs whatever the command posted before returning.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static int keyCode(String name) {
		switch (name) {
		case "left":
			return KeyEvent.KEYCODE_DPAD_LEFT;
		case "right":
			return KeyEvent.KEYCODE_DPAD_RIGHT;
		case "up":
			return KeyEvent.KEYCODE_DPAD_UP;
		case "down":
			return KeyEvent.KEYCODE_DPAD_DOWN;
		case "fire":
			return KeyEvent.KEYCODE_DPAD_CENTER;
		case "back":
			return KeyEvent.KEYCODE_BACK;
		default:
			throw new IllegalArgumentException("unknown key: " + name);
		}
	}

	private static void touch(View view, int action, String x, String y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, Float.parseFloat(x), Float.parseFloat(y), 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}
}
