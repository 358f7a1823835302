package com.elvania.android;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ListJapBookTest {

	@Before
	public void setUp() throws Exception {
		AppTestSupport.grantManifestPermissions();
	}

	@Test
	public void launchListsTheEntries() {
		ActivityController<ListJapBook> controller = Robolectric
				.buildActivity(ListJapBook.class, AppTestSupport.launcherIntent()).setup();
		ShadowLooper.idleMainLooper();
		ListView list = controller.get().getListView();
		String[] entries = RuntimeEnvironment.getApplication().getResources().getStringArray(R.array.entrence);
		assertEquals(entries.length, list.getAdapter().getCount());
		for (int i = 0; i < entries.length; i++) {
			assertEquals(entries[i], ((TextView) list.getAdapter().getView(i, null, list)).getText().toString());
		}
	}
}
