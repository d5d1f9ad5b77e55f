package com.dalritra.crystals;

/**
 * The logo, shown for about two seconds or until a key or a tap.
 */
public final class LogoScene extends Screen {
	/**
	 * 40 ticks of 50 ms make two seconds; the tests wait 41 to be past it.
	 */
	private static final int DURATION = 40;

	@Override
	public final void update() {
		super.update();
		if (ticks == DURATION) {
			app.navigate(2);
		}
	}

	@Override
	public final void onKey(int key) {
		app.navigate(2);
	}

	@Override
	public final void onTouch(int x, int y) {
		app.navigate(2);
	}

	@Override
	public final void draw(Graphics screen) {
		dirty = false;
		drawBackground(screen);
		drawLogo(screen);
	}
}
