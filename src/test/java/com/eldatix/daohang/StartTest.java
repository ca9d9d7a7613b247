/*
 * Tests the start path. The splash screen hands over to the main screen and the core service, and
 * the first launch fills the database with news and hot keywords. The application copies the H5
 * pages and posts CopyFileCompleteEvent only when the H5 folder is absent.
 */
package com.eldatix.daohang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.eldatix.daohang.activity.MainActivity;
import com.eldatix.daohang.activity.SpalishActivity;
import com.eldatix.daohang.entity.HotKeyInfo;
import com.eldatix.daohang.entity.RedianInfo;
import com.eldatix.daohang.eventbus.CopyFileCompleteEvent;
import com.eldatix.daohang.service.CoreService;
import com.lidroid.xutils.DbUtils;

import de.greenrobot.event.EventBus;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

public class StartTest extends AppTestBase {

	@Test
	public void launcherOpensMainPrefetchesNewsAndStartsTheService() throws Exception {
		SpalishActivity splash = Robolectric.setupActivity(SpalishActivity.class);
		assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
		assertEquals(CoreService.class.getName(), shadowOf(splash).getNextStartedService().getComponent().getClassName());
		assertTrue(splash.isFinishing());

		DbUtils db = DbUtils.create(RuntimeEnvironment.getApplication());
		// Both tables fill in the background, so the test polls until they hold 3 news rows and 12
		// hot keywords.
		waitFor(() -> count(db, RedianInfo.class) == 3 && count(db, HotKeyInfo.class) == 12);
		assertEquals("天气预报", db.findAll(HotKeyInfo.class).get(0).getKw());
	}

	@Test
	public void applicationCopiesTheH5PagesOnceAndPostsTheEvent() throws Exception {
		File page = new File(BaseApplication.internalDataDir + "/H5/index.html");
		waitFor(page::isFile);
		assertEquals("导航", BaseApplication.appName);
		// 40 characters is the hex form of a 20-byte SHA-1.
		assertEquals(40, BaseApplication.sha1Key.length());

		Thread.sleep(500); // the first copy's event
		CopyListener listener = new CopyListener();
		EventBus.getDefault().register(listener);
		page.delete();
		// A new start copies nothing while the H5 folder is there.
		RuntimeEnvironment.getApplication().onCreate();
		Thread.sleep(300);
		// Deleting only index.html leaves the folder, so the second onCreate must neither restore
		// the page nor post the event.
		assertFalse(page.exists() || listener.posted);

		for (File file : page.getParentFile().listFiles()) {
			file.delete();
		}
		page.getParentFile().delete();
		RuntimeEnvironment.getApplication().onCreate();
		waitFor(() -> listener.posted && page.isFile());
	}

	public static class CopyListener {
		/**
		 * Volatile because EventBus calls onEvent on the posting thread while the test thread
		 * reads the flag.
		 */
		volatile boolean posted;

		public void onEvent(CopyFileCompleteEvent event) {
			posted = true;
		}
	}

	/**
	 * Rethrows as AssertionError so the checked call fits inside waitFor's lambda.
	 */
	static int count(DbUtils db, Class<?> type) {
		try {
			return db.findAll(type).size();
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}
}
