package com.elvania.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;

import org.robolectric.RuntimeEnvironment;

/** Test helpers: grant the manifest's permissions as an install would, and the launcher's intent. */
public final class AppTestSupport {

	private AppTestSupport() {
	}

	public static void grantManifestPermissions() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		String[] requested = app.getPackageManager()
				.getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
		// Grants exactly the permissions the package info lists as requested.
		shadowOf(app).grantPermissions(requested);
	}

	public static Intent launcherIntent() {
		Application app = RuntimeEnvironment.getApplication();
		return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
	}
}
