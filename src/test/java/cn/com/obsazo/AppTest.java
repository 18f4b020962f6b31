package cn.com.obsazo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import cn.com.obsazo.activity.LawCalculation;
import cn.com.obsazo.activity.ShowFileWebView;
import cn.com.obsazo.util.CacheDBHelper;

import com.sun.net.httpserver.HttpServer;

import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Runs the app under Robolectric against the stand-in API of stubs/, started once per test run.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	private static String api;

	@Before
	public void startApi() throws Exception {
		if (api == null) {
			HttpServer server = (HttpServer) Class.forName("ApiServer").getMethod("start", int.class).invoke(null, 0);
			api = "http://127.0.0.1:" + server.getAddress().getPort() + "/api?method=";
		}
		System.setProperty("api.url", api);
		System.clearProperty("latest.version");
		Field instance = CacheDBHelper.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
	}

	/** Points the app at a local port where nothing answers. */
	protected static void apiDown() throws Exception {
		try (ServerSocket socket = new ServerSocket(0)) {
			System.setProperty("api.url", "http://127.0.0.1:" + socket.getLocalPort() + "/api?method=");
		}
	}

	/** Starts the launcher activity the way the manifest names it. */
	protected static LawCalculation launch() throws Exception {
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("cn.com.obsazo");
		assertNotNull(intent);
		@SuppressWarnings("unchecked")
		Class<? extends Activity> start = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		return (LawCalculation) Robolectric.buildActivity(start, intent).setup().get();
	}

	/** Opens the activity that from started last, with the intent it was given. */
	protected static <T extends Activity> T next(Activity from, Class<T> type) {
		idle();
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("nothing started", intent);
		assertEquals(type.getName(), intent.getComponent().getClassName());
		T activity = Robolectric.buildActivity(type, intent).setup().get();
		idle();
		return activity;
	}

	/** Hands the finished child's result to its parent, as Android does. */
	protected static void returnTo(Activity parent, Activity child) {
		assertTrue("still open", child.isFinishing());
		shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(),
				shadowOf(child).getResultIntent());
		idle();
	}

	/** The fileId of the fee file page that from opened last, with its type. */
	protected static String fileOpened(Activity from, int type) {
		waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
		Intent file = shadowOf(from).getNextStartedActivity();
		assertEquals(ShowFileWebView.class.getName(), file.getComponent().getClassName());
		assertEquals(type, file.getIntExtra("type", 0));
		return file.getStringExtra("fileId");
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until done holds, while the requests go to the server. */
	protected static void waitFor(BooleanSupplier done) {
		for (int i = 0; !done.getAsBoolean(); i++) {
			assertTrue("timed out", i < 1500);
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
			idle();
		}
	}

	/** Lets half a second pass, so that a request nobody waits for would come back. */
	protected static void settle() {
		long end = System.currentTimeMillis() + 500;
		waitFor(() -> System.currentTimeMillis() > end);
	}

	protected static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		idle();
	}

	protected static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** The shown row of a list or grid, once its adapter has count rows. */
	protected static View row(Activity activity, int listId, int position, int count) {
		AdapterView<?> list = activity.findViewById(listId);
		waitFor(() -> list.getAdapter().getCount() == count);
		list.setSelection(position);
		waitFor(() -> list.getLastVisiblePosition() >= position && list.getFirstVisiblePosition() <= position);
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	protected static void clickRow(Activity activity, int listId, int position, int count) {
		AdapterView<?> list = activity.findViewById(listId);
		list.performItemClick(row(activity, listId, position, count), position, 0);
		idle();
	}

	protected static String rowText(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}
}
