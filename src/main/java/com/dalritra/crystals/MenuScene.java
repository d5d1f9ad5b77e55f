package com.dalritra.crystals;

/**
 * The main menu under the logo; each item leads to a state of GameFlow.
 */
public final class MenuScene extends Screen {
	private static final String[] ITEMS = { "Продолжить", "Новая игра", "Бонус", "Рекорды",
			"Об игре", "Выход" };
	/**
	 * STATES is parallel to ITEMS and must keep its length and order. The last item's state 0
	 * finishes the activity in the exit test.
	 */
	private static final int[] STATES = { 12, 11, 23, 15, 16, 0 };
	private int current = 0;
	/**
	 * Read once, when the menu is built. Six rows, each a twelfth of the height, start at 5/12; on
	 * a screen 470 high they are 39 pixels from y 195.
	 */
	private int itemTop = height * 5 / 12;
	private int itemHeight = height / 12;

	@Override
	public final void onKey(int key) {
		switch (key) {
		case 2:
			// Adding length - 1 wraps up from the first item to the last.
			current = (current + ITEMS.length - 1) % ITEMS.length;
			break;
		case 3:
			current = (current + 1) % ITEMS.length;
			break;
		case 4:
			app.navigate(STATES[current]);
			break;
		default:
			break;
		}
		dirty = true;
	}

	@Override
	public final void onTouch(int x, int y) {
		// Taps outside the item rows are ignored; a tap on a row chooses it and goes at once.
		if (y >= itemTop && y < itemTop + itemHeight * ITEMS.length) {
			current = (y - itemTop) / itemHeight;
			dirty = true;
			app.navigate(STATES[current]);
		}
	}

	@Override
	public final void draw(Graphics screen) {
		dirty = false;
		drawBackground(screen);
		drawLogo(screen);
		int textHeight = screen.screenHeight / 24;
		for (int i = 0; i < ITEMS.length; i++) {
			int y = itemTop + itemHeight * i;
			if (i == current) {
				screen.setColor(0x303090);
				screen.fillRect(0, y, width, itemHeight);
				screen.setColor(0xFFFF00);
			} else {
				screen.setColor(0xFFFFFF);
			}
			screen.drawText(ITEMS[i], (width - screen.measureTextWidth(ITEMS[i])) / 2,
					y + (itemHeight - textHeight) / 2);
		}
	}

	/**
	 * The game is saved each time the menu shows, so that continue brings back the game the
	 * player left.
	 */
	@Override
	public final void reset() {
		super.reset();
		app.save();
	}
}
