package com.priridex.app.util;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

/**
 * Shows and removes dialog fragments by tag; a tag may be shared by several dialogs, so showing
 * never skips or replaces one.
 */
public class DialogFactory {

	public static void showDialogFragment(FragmentManager manager, DialogFragment dialog, String tag) {
		manager.beginTransaction().add(dialog, tag).commitAllowingStateLoss();
	}

	public static void dismissDialogFragment(FragmentManager manager, String tag) {
		Fragment fragment = manager.findFragmentByTag(tag);
		if (fragment != null) {
			manager.beginTransaction().remove(fragment).commitAllowingStateLoss();
		}
	}
}
