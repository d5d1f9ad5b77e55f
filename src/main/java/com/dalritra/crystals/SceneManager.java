package com.dalritra.crystals;

/**
 * Holds the current screen and hands it the view's ticks and input.
 */
public abstract class SceneManager {
	protected Session app = Session.getInstance();
	protected Screen scene;

	protected abstract void onEnter();

	public abstract void onExit();

	/**
	 * A screen that clears dirty in draw is drawn once, until something sets dirty again.
	 */
	public final void tick(Graphics graphics) {
		scene.update();
		// update may have moved on to another screen, which then draws at once
		if (scene.dirty) {
			scene.draw(graphics);
		}
	}

	public final void onKey(int key) {
		scene.onKey(key);
	}

	public final void onTouch(int x, int y) {
		scene.onTouch(x, y);
	}

	public final void onDrag(int x, int y) {
		scene.onDrag(x, y);
	}
}
