package com.dalritra.crystals;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

/**
 * The launcher: the game's view is the whole screen, and the activity loads its images.
 */
public final class CrystalsActivity extends Activity {
	private Session app = Session.getInstance();

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		app.graphics = new Graphics(this);
		app.resources = this;
		setContentView(app.graphics);
	}

	/**
	 * Called by the view once its size is known.
	 */
	public final void start(int width, int height) {
		// The size is stored before GameFlow is built, since screens read it when built, as the
		// menu's item rows do.
		app.screenWidth = width;
		app.screenHeight = height;
		app.logo = loadLabel("logo");
		new GameFlow().onEnter();
	}

	/**
	 * The label's image is res/drawable/name, and its size is the image's.
	 */
	public final Label loadLabel(String name) {
		// With no such drawable the id is 0, and getDrawable throws Resources.NotFoundException.
		int id = getResources().getIdentifier(name, "drawable", getPackageName());
		Drawable image = getResources().getDrawable(id, null);
		Label label = new Label(name);
		label.image = image;
		label.width = image.getIntrinsicWidth();
		label.height = image.getIntrinsicHeight();
		return label;
	}
}
