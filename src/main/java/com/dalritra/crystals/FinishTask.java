package com.dalritra.crystals;

/**
 * Finishes the view's activity on the UI thread.
 */
public final class FinishTask implements Runnable {
	private Graphics graphics;

	public FinishTask(Graphics graphics) {
		this.graphics = graphics;
	}

	@Override
	public final void run() {
		// After this the activity reports isFinishing, which the exit test checks.
		graphics.activity.finish();
	}
}
