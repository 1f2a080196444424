package com.priridex.app.util;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * Builds and starts the view animations of the dialogs.
 */
public class AniCreator {

	private static AniCreator instance;

	public static synchronized AniCreator getInstance() {
		if (instance == null) {
			instance = new AniCreator();
		}
		return instance;
	}

	/** Slides the view vertically from fromPercent to toPercent of its own height. */
	public void apply_animation_translate(View view, int fromPercent, int toPercent, boolean fillAfter,
			Animation.AnimationListener listener) {
		TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, fromPercent / 100f,
				Animation.RELATIVE_TO_SELF, toPercent / 100f);
		animation.setDuration(300);
		animation.setFillAfter(fillAfter);
		animation.setAnimationListener(listener);
		view.startAnimation(animation);
	}
}
