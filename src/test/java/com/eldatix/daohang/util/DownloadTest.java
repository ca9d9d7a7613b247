/*
 * Drives DownloadManager directly against the served files. The tests cover a full download with
 * its events, reports and install intent, and a downloaded file rejected as not an apk. They also
 * cover tasks read back from the database after the static instance is cleared, then cancelled,
 * resumed and deleted; a repeated start of one package; refusals for a path-escaping name and for
 * low storage; and downloads of the app's own update. Events collects posted states and package
 * names, and nextStarted reads intents started from the application. Tests poll on task state
 * because the transfer finishes after startDownload returns.
 */
package com.eldatix.daohang.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;

import com.eldatix.daohang.AppTestBase;
import com.eldatix.daohang.BaseApplication;
import com.eldatix.daohang.R;
import com.eldatix.daohang.entity.DownLoadTaskInfo;
import com.eldatix.daohang.entity.PackageState;
import com.eldatix.daohang.entity.UpdateInfo;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.http.HttpHandler.State;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

public class DownloadTest extends AppTestBase {

	static final String APK = "http://file.navsite.example/apk/daohang.apk";

	/**
	 * The fixed version code 3 and class code let the reload test check that stored fields come
	 * back from the database.
	 */
	static DownLoadTaskInfo task(String packName, String url) {
		DownLoadTaskInfo task = new DownLoadTaskInfo();
		task.setPackName(packName);
		task.setAppName("App " + packName);
		task.setDownUrl(url);
		task.setVerCode(3);
		task.setClassCode("game");
		return task;
	}

	static Intent nextStarted() {
		return shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	@Test
	public void downloadFillsItsFileReportsAndAsksToInstall() throws Exception {
		Events events = new Events();
		DownLoadTaskInfo task = DownloadManager.getInstance().startDownload(task("com.example.game", APK));
		// The first event is WAITING, before any LOADING.
		assertEquals(PackageState.WAITING, events.states.get(0));
		waitFor(() -> task.getState() == State.SUCCESS);

		File source = new File(DATA, "files/file.navsite.example/apk/daohang.apk");
		// The save path is the download directory plus the package name and .apk.
		assertEquals(BaseApplication.daoHangDir + "com.example.game.apk", task.getFileSavePath());
		assertEquals(source.length(), new File(task.getFileSavePath()).length());
		// Progress ends equal to the file length, and rate ends at 100.
		assertEquals(source.length(), task.getProgress());
		assertEquals(100, task.getRate());
		assertTrue(events.states.contains(PackageState.LOADING));
		assertTrue(events.states.contains(PackageState.SUCCESS));
		assertTrue(events.packages.contains("com.example.game"));
		Intent install = nextStarted();
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(task.getFileSavePath(), install.getData().getPath());
		// Two reports follow: the first tagged Type=0 with the package name, the second tagged
		// Type=1.
		waitFor(() -> SERVER.reports.size() == 2);
		assertTrue(SERVER.reports.get(0).contains("PackName=com.example.game") && SERVER.reports.get(0).contains("Type=0"));
		assertTrue(SERVER.reports.get(1).contains("Type=1"));
		assertEquals(1, DownloadManager.getInstance().getFinishedTasks().size());
	}

	@Test
	public void aFileThatIsNoApkIsDeletedWithAToast() throws Exception {
		// Replacing the served apk with plain text makes the finished file fail the apk check.
		// NOEXIST is posted, a toast shows, and the file, the task and any install intent are
		// gone.
		serve("files/file.navsite.example/apk/daohang.apk", "not an apk");
		Events events = new Events();
		DownLoadTaskInfo task = DownloadManager.getInstance().startDownload(task("com.example.bad", APK));
		waitFor(() -> events.states.contains(PackageState.NOEXIST));
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.has_bad_apk), ShadowToast.getTextOfLatestToast());
		assertFalse(new File(task.getFileSavePath()).exists());
		assertNull(DownloadManager.getInstance().findTaskByPackName("com.example.bad"));
		assertNull(nextStarted());
	}

	@Test
	public void tasksSurviveARestartAndCanBeCancelledRestartedAndDeleted() throws Exception {
		DownloadManager manager = DownloadManager.getInstance();
		// later.apk is not served yet, so this transfer fails and stays as one unfinished task.
		DownLoadTaskInfo task = manager.startDownload(task("com.example.game", "http://file.navsite.example/apk/later.apk"));
		waitFor(() -> task.getState() == State.FAILURE);
		assertEquals(1, manager.countUnfinishedTasks());

		// A new manager built after clearing the instance reads the task back from the database,
		// with its state, name and version code.
		setStatic(DownloadManager.class, "instance", null);
		manager = DownloadManager.getInstance();
		DownLoadTaskInfo stored = manager.findTaskByPackName("com.example.game");
		assertEquals(State.FAILURE, stored.getState());
		assertEquals("App com.example.game", stored.getAppName());
		assertEquals(3, stored.getVerCode());

		Events events = new Events();
		manager.cancelTask(stored);
		assertEquals(State.CANCELLED, stored.getState());
		assertEquals(PackageState.CANCEL, events.states.get(0));

		File apk = new File(DATA, "files/file.navsite.example/apk/daohang.apk");
		// later.apk now exists, and the first 100 bytes written at the save path give the restart
		// a part to continue.
		Files.copy(apk.toPath(), new File(apk.getParentFile(), "later.apk").toPath());
		// A restart continues the part already on disk.
		byte[] bytes = Files.readAllBytes(apk.toPath());
		Files.write(new File(stored.getFileSavePath()).toPath(), Arrays.copyOf(bytes, 100));
		manager.restartDownload(stored);
		waitFor(() -> stored.getState() == State.SUCCESS);
		// The result equals the source byte for byte.
		assertArrayEquals(bytes, Files.readAllBytes(new File(stored.getFileSavePath()).toPath()));

		DownLoadTaskInfo again = manager.startDownload(task("com.example.game", "http://file.navsite.example/apk/later.apk"));
		// Deleting removes the file and the database row, and drops the unfinished count to 0.
		manager.deleteTask(again);
		assertFalse(new File(again.getFileSavePath()).exists());
		assertTrue(DbUtils.create(RuntimeEnvironment.getApplication()).findAll(DownLoadTaskInfo.class).isEmpty());
		assertEquals(0, manager.countUnfinishedTasks());
	}

	@Test
	public void aSecondStartOfOnePackageReplacesTheFirst() throws Exception {
		DownloadManager manager = DownloadManager.getInstance();
		// Starting the same package again cancels the first task's handler and leaves only the
		// second registered.
		DownLoadTaskInfo first = manager.startDownload(task("com.example.game", APK));
		DownLoadTaskInfo second = manager.startDownload(task("com.example.game", APK));
		assertTrue(first.getHandler().isCancelled());
		assertSame(second, manager.findTaskByPackName("com.example.game"));
		assertEquals(1, manager.getUnfinishedTasks().size());
		waitFor(() -> second.getState() == State.SUCCESS);
	}

	@Test
	public void pathAndSpaceChecksRefuseADownload() throws Exception {
		// A package name containing ../ would put the save path outside the download directory, so
		// the start is refused and nothing is queued.
		assertNull(DownloadManager.getInstance().startDownload(task("../escape", APK)));
		assertTrue(DownloadManager.getInstance().getUnfinishedTasks().isEmpty());

		BaseApplication.hasSdCard = true;
		try {
			ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
			// With only 100 free blocks (400 KB by the comment), the start is refused even with no
			// size set, and the low-space toast shows.
			ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 100, 100); // 400 KB free
			assertNull(DownloadManager.getInstance().startDownload(task("com.example.game", APK)));
			assertEquals("空间不足，无法下载", ShadowToast.getTextOfLatestToast());
			ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 50000, 50000); // 200 MB free
			DownLoadTaskInfo big = task("com.example.game", APK);
			// Against 200 MB free, size 300 is refused and size 2 is accepted.
			big.setSize(300);
			assertNull(DownloadManager.getInstance().startDownload(big));
			big.setSize(2);
			assertEquals("com.example.game", DownloadManager.getInstance().startDownload(big).getPackName());
			waitFor(() -> big.getState() == null || SERVER.reports.size() >= 4);
		} finally {
			// hasSdCard is static, so it is reset even when an assert fails; otherwise later tests
			// would run with it set.
			BaseApplication.hasSdCard = false;
		}
	}

	@Test
	public void updateDownloadReusesAFinishedOneOfTheSameVersion() throws Exception {
		UpdateInfo update = new UpdateInfo();
		update.setVerCode(2);
		update.setVerName("1.1");
		update.setUrl(APK);
		DownloadManager manager = DownloadManager.getInstance();
		manager.downloadUpdate(update);
		DownLoadTaskInfo own = manager.findTaskByPackName("com.eldatix.daohang");
		// The update task is filed under the app's own package name, with the app's name.
		assertEquals("导航", own.getAppName());
		waitFor(() -> own.getState() == State.SUCCESS);
		assertTrue(nextStarted().getType().endsWith("package-archive"));

		// A second request for the same finished version reuses the task and only starts the
		// install of its file again.
		manager.downloadUpdate(update);
		assertSame(own, manager.findTaskByPackName("com.eldatix.daohang"));
		assertEquals(own.getFileSavePath(), nextStarted().getData().getPath());

		update.setVerCode(4);
		// A higher version code replaces the app's own task, leaving one unfinished task with
		// version 4.
		manager.downloadUpdate(update);
		DownLoadTaskInfo newer = manager.findTaskByPackName("com.eldatix.daohang");
		assertEquals(4, newer.getVerCode());
		assertEquals(1, manager.getUnfinishedTasks().size());
		waitFor(() -> newer.getState() == State.SUCCESS);
	}
}
