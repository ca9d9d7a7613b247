/*
 * Checks the download task screen built from tasks stored in the database. The tests cover how the
 * doing and done tabs split the tasks, what each row's button, bar and size label show, how a
 * package name posted on the EventBus redraws its row, and how stop, restart and confirmed delete
 * behave. Each test saves tasks with stored and then starts the activity, so a fresh
 * DownloadManager reads them. Rows come from calling the adapter's getView directly; the test
 * keeps that view and sees later redraws on it. The last test drops the task table to check that a
 * failed delete keeps its row.
 */
package com.eldatix.daohang.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.database.sqlite.SQLiteDatabase;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.eldatix.daohang.AppTestBase;
import com.eldatix.daohang.BaseApplication;
import com.eldatix.daohang.R;
import com.eldatix.daohang.entity.DownLoadTaskInfo;
import com.eldatix.daohang.util.DownloadManager;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.http.HttpHandler.State;

import de.greenrobot.event.EventBus;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Arrays;

public class TaskScreenTest extends AppTestBase {

	/** Tasks as an earlier run left them in the database. */
	static void stored(String packName, State state, long progress) throws Exception {
		DownloadManager.getInstance();
		DownLoadTaskInfo task = new DownLoadTaskInfo();
		task.setPackName(packName);
		task.setAppName("App " + packName);
		task.setDownUrl("http://file.navsite.example/apk/daohang.apk");
		// The save path is the download directory plus the package name and .apk, the same file
		// the tests create or check on disk.
		task.setFileSavePath(BaseApplication.daoHangDir + packName + ".apk");
		task.setState(state);
		task.setProgress(progress);
		task.setApkLength(2048);
		// Rate is the percentage of the fixed 2048-byte length: 512 * 100 / 2048 = 25, which
		// matches the 25% label and bar checked later.
		task.setRate((int) (progress * 100 / 2048));
		task.setVerCode(2);
		DbUtils.create(RuntimeEnvironment.getApplication()).saveOrUpdate(task);
		// Clearing the static instance makes the next getInstance build a new manager, which has
		// to read this row back from the database.
		setStatic(DownloadManager.class, "instance", null);
	}

	/**
	 * Reads the private fragment field by name through reflection and returns its list. The
	 * fragment's view must exist, so call this only after the activity is set up.
	 */
	static ListView list(DownLoadTaskActivity activity, String fragment) throws Exception {
		Field field = DownLoadTaskActivity.class.getDeclaredField(fragment);
		field.setAccessible(true);
		return (ListView) ((Fragment) field.get(activity)).getView().findViewById(R.id.lv_default);
	}

	/**
	 * Passing no view to recycle makes the adapter build a new row bound to the item at that
	 * position.
	 */
	static View row(ListView list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void doingAndDoneTabsShowTheTasksWithTheirStateButtons() throws Exception {
		stored("com.example.a", State.LOADING, 512);
		stored("com.example.b", State.CANCELLED, 0);
		stored("com.example.c", State.FAILURE, 0);
		// The finished task also gets its apk file on disk; the same is done for com.example.a
		// before it is marked finished below.
		stored("com.example.d", State.SUCCESS, 2048);
		new File(BaseApplication.daoHangDir).mkdirs();
		new File(BaseApplication.daoHangDir + "com.example.d.apk").createNewFile();
		DownLoadTaskActivity activity = Robolectric.setupActivity(DownLoadTaskActivity.class);
		ListView doing = list(activity, "doingFragment");
		ListView done = list(activity, "doneFragment");
		// Loading, cancelled and failed tasks go to doing, and the successful one goes to done.
		assertEquals(3, doing.getAdapter().getCount());
		assertEquals(1, done.getAdapter().getCount());

		View loading = row(doing, 0);
		assertEquals("App com.example.a", text(loading, R.id.iv_appname));
		// A loading row shows its rate as the button text. Rows 1 and 2 (cancelled and failed)
		// show the restart and retry labels.
		assertEquals("25%", text(loading, R.id.btn_down));
		assertEquals(25, ((ProgressBar) loading.findViewById(R.id.pb_process)).getProgress());
		// The size label starts with the 512 bytes already received.
		assertTrue(text(loading, R.id.tv_size).startsWith("512"));
		assertEquals(activity.getString(R.string.restart_task), text(row(doing, 1), R.id.btn_down));
		assertEquals(activity.getString(R.string.retry), text(row(doing, 2), R.id.btn_down));

		// A state change posted as the package name redraws that row; a finished task moves to done.
		DownLoadTaskInfo a = DownloadManager.getInstance().findTaskByPackName("com.example.a");
		a.setState(State.CANCELLED);
		EventBus.getDefault().post("com.example.a");
		assertEquals(activity.getString(R.string.restart_task), text(loading, R.id.btn_down));
		new File(BaseApplication.daoHangDir + "com.example.a.apk").createNewFile();
		a.setState(State.SUCCESS);
		EventBus.getDefault().post("com.example.a");
		// Marked SUCCESS and posted, the task leaves doing (3 to 2) and joins done (1 to 2).
		assertEquals(2, doing.getAdapter().getCount());
		assertEquals(2, done.getAdapter().getCount());

		activity.findViewById(R.id.back).performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void rowButtonsStopRestartAndDeleteAfterConfirmation() throws Exception {
		stored("com.example.w", State.WAITING, 1024);
		stored("com.example.b", State.CANCELLED, 0);
		// The partial file is the first 1024 bytes of the served apk, matching the stored progress
		// of 1024.
		File source = new File(DATA, "files/file.navsite.example/apk/daohang.apk");
		File partial = new File(BaseApplication.daoHangDir + "com.example.w.apk");
		File other = new File(BaseApplication.daoHangDir + "com.example.b.apk");
		partial.getParentFile().mkdirs();
		Files.write(partial.toPath(), Arrays.copyOf(Files.readAllBytes(source.toPath()), 1024));
		other.createNewFile();
		DownLoadTaskActivity activity = Robolectric.setupActivity(DownLoadTaskActivity.class);
		ListView doing = list(activity, "doingFragment");

		// Stop cancels: the row stays with its restart button, and the partial file is kept.
		View waiting = row(doing, 0);
		waiting.findViewById(R.id.btn_down).performClick();
		DownLoadTaskInfo w = DownloadManager.getInstance().findTaskByPackName("com.example.w");
		assertEquals(State.CANCELLED, w.getState());
		assertEquals(activity.getString(R.string.restart_task), text(waiting, R.id.btn_down));
		assertEquals(2, doing.getAdapter().getCount());
		assertEquals(1024, partial.length());

		// Delete asks first; only the confirming button removes the task, its row and its file.
		View row = row(doing, 1);
		row.findViewById(R.id.btn_del).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The confirmation text names the app about to be deleted.
		assertTrue(((TextView) dialog.findViewById(R.id.messageView)).getText().toString().contains("App com.example.b"));
		// secondButton closes the dialog and keeps the task, so the count stays at 2.
		dialog.findViewById(R.id.secondButton).performClick();
		assertFalse(dialog.isShowing());
		assertEquals(2, doing.getAdapter().getCount());
		row.findViewById(R.id.btn_del).performClick();
		// firstButton confirms: the row, the manager's task and the file are all removed.
		dialog.findViewById(R.id.firstButton).performClick();
		assertEquals(1, doing.getAdapter().getCount());
		assertNull(DownloadManager.getInstance().findTaskByPackName("com.example.b"));
		assertFalse(other.exists());

		// Restart resumes the stopped task from its partial file.
		waiting.findViewById(R.id.btn_down).performClick();
		assertEquals(State.WAITING, w.getState());
		assertEquals(activity.getString(R.string.text_waiting), text(waiting, R.id.btn_down));
		waitFor(() -> w.getState() == State.SUCCESS);
		// Once finished, the file has the full length of the served apk.
		assertEquals(source.length(), partial.length());

		// The deleted task does not come back with the next start.
		setStatic(DownloadManager.class, "instance", null);
		assertNull(DownloadManager.getInstance().findTaskByPackName("com.example.b"));
	}

	@Test
	public void aDeleteThatTheDatabaseRefusesKeepsTheRow() throws Exception {
		stored("com.example.b", State.CANCELLED, 0);
		DownLoadTaskActivity activity = Robolectric.setupActivity(DownLoadTaskActivity.class);
		ListView doing = list(activity, "doingFragment");
		// Dropping the table under the running activity makes the delete's database write fail;
		// the test then expects the failure toast and an unchanged row count.
		SQLiteDatabase.openOrCreateDatabase(activity.getDatabasePath("xUtils.db"), null)
				.execSQL("DROP TABLE com_eldatix_daohang_entity_DownLoadTaskInfo");
		row(doing, 0).findViewById(R.id.btn_del).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.firstButton).performClick();
		assertEquals("删除失败", ShadowToast.getTextOfLatestToast());
		assertEquals(1, doing.getAdapter().getCount());
	}
}
