package com.evdalin;

import android.app.Activity;
import android.content.Intent;
import android.os.Process;

import com.td.utils.FileUtils;

import java.io.File;

/**
 * The activity that the bridge and the loader work on, and the app's exit and restart.
 */
public class Utils {

	/** Set by the activity on screen (the launcher, then the game screen). */
	public static Activity actionActivity;

	public static Activity getActivity() {
		return actionActivity;
	}

	/** Makes sure the folder that the game library is loaded from exists. */
	public static void ensureLoadFd() {
		new File(FileUtils.getRomRoot()).mkdirs();
	}

	public static void exitApplication() {
		actionActivity.finish();
		Process.killProcess(Process.myPid());
	}

	/** Relaunches the app through its launch intent and ends this process. */
	public static void restartPackage() {
		Activity activity = actionActivity;
		Intent intent = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		activity.startActivity(intent);
		exitApplication();
	}
}
