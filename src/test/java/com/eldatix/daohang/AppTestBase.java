/*
 * Shared base for the Robolectric tests. A static block copies the sample data named by the
 * stub.data system property into a temp folder and starts one StubServer over it for the whole
 * run. After each test, resetProcess restores that folder and clears the singletons and recorded
 * events. Helpers let a test replace a served file, read a web view's last loaded URL, and wait
 * for background work while the main looper runs.
 */
package com.eldatix.daohang;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebView;

import com.eldatix.daohang.activity.MainActivity;
import com.eldatix.daohang.entity.AppConfig;
import com.eldatix.daohang.entity.PackageState;
import com.eldatix.daohang.eventbus.WebAppStateEvent;
import com.eldatix.daohang.util.DownloadManager;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import stubserver.StubServer;

/**
 * Runs each test against the server stand-in with the sample data (restored after each test), and
 * clears the app's process-wide state between tests, as a new process would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	protected static final File DATA;
	protected static final StubServer SERVER;

	static {
		try {
			DATA = Files.createTempDirectory("stubdata").toFile();
			restoreData();
			SERVER = new StubServer(DATA);
			SERVER.start();
		} catch (IOException e) {
			// A failed setup surfaces as an initializer error, so no test runs without its data.
			throw new ExceptionInInitializerError(e);
		}
	}

	static void restoreData() throws IOException {
		Path from = new File(System.getProperty("stub.data")).toPath();
		try (Stream<Path> files = Files.walk(from)) {
			// Files.walk lists each folder before its contents, so directories exist before files
			// are copied into them; the root relativizes to an empty path and maps to DATA itself.
			for (Path file : (Iterable<Path>) files::iterator) {
				Path to = DATA.toPath().resolve(from.relativize(file).toString());
				if (Files.isDirectory(file)) {
					Files.createDirectories(to);
				} else {
					Files.copy(file, to, StandardCopyOption.REPLACE_EXISTING);
				}
			}
		}
	}

	/** Replaces a file of the server's data folder for this test. */
	protected static void serve(String name, String content) throws IOException {
		new File(DATA, name).getParentFile().mkdirs();
		Files.write(new File(DATA, name).toPath(), content.getBytes(StandardCharsets.UTF_8));
	}

	/** What a web view was last asked to load. */
	protected static String url(WebView view) {
		return shadowOf(view).getLastLoadedUrl();
	}

	/** Runs the main looper until the condition holds, while the server answers. */
	protected static void waitFor(BooleanSupplier condition) {
		// Gives up after 15 seconds (15,000,000,000 ns); each round idles the main looper so
		// posted callbacks run, then sleeps 20 ms for the server and background threads.
		long end = System.nanoTime() + 15_000_000_000L;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.nanoTime() > end) {
				throw new AssertionError("timed out");
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Records what the app posts on EventBus: download states and package names. */
	public static class Events {
		public final List<PackageState> states = new ArrayList<PackageState>();
		public final List<String> packages = new ArrayList<String>();

		public Events() {
			EventBus.getDefault().register(this);
		}

		public void onEvent(WebAppStateEvent event) {
			states.add(event.state);
		}

		public void onEvent(String packName) {
			packages.add(packName);
		}
	}

	@After
	public void resetProcess() throws Exception {
		SERVER.reports.clear();
		MobclickAgent.events.clear();
		try (Stream<Path> files = Files.walk(DATA.toPath())) {
			// Reverse order deletes children before their folders, DATA itself last, which
			// restoreData then recreates.
			files.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
		}
		restoreData();
		// Nulling these statics makes the next test build a new DownloadManager, AppConfig and
		// default EventBus, so no subscriber or task carries over.
		setStatic(DownloadManager.class, "instance", null);
		setStatic(AppConfig.class, "config", null);
		setStatic(EventBus.class, "defaultInstance", null);
		MainActivity.navLoaded = false;
	}

	protected static void setStatic(Class<?> type, String name, Object value) throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, value);
	}
}
