/*
 * Supplies a transparent dialog window with no title and an empty FrameLayout as the view.
 * Subclasses call super.onCreateView, inflate into contentContainer and then call
 * setTranslucentStatus, by which time getDialog() returns the dialog built in onCreateDialog.
 */
package com.priridex.app.ui.base;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

/**
 * Full-screen dialog without title on a transparent window; subclasses inflate their layout, which
 * brings its own dimmed root, into contentContainer.
 */
public class BaseDialogFragment extends DialogFragment {

	/**
	 * Null until onCreateView runs.
	 */
	protected ViewGroup contentContainer;

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = new Dialog(getActivity(), android.R.style.Theme_Translucent_NoTitleBar);
		// Requested before any content is set, as window features must be.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		return dialog;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		contentContainer = new FrameLayout(getActivity());
		return contentContainer;
	}

	protected void setTranslucentStatus() {
		Window window = getDialog().getWindow();
		window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		// MATCH_PARENT in both directions stretches the window over the whole screen.
		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
	}
}
