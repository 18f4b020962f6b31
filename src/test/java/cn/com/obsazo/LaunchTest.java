/*
 * Covers what a launch does in the background: it fills the five cache tables and a fetch date,
 * records the installed version under upVesion, and offers a newer version. A later launch keeps a
 * fresh cache and fetches an old one again. When the API does not answer, the launch ends in a
 * timeout toast.
 */
package cn.com.obsazo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Dialog;
import android.widget.TextView;

import cn.com.obsazo.activity.LawCalculation;
import cn.com.obsazo.util.CacheDBHelper;
import cn.com.obsazo.util.SP;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The launch reports the install, checks for an update and fills the cache. */
public class LaunchTest extends AppTest {

	/**
	 * Row counts of the main, civil, criminal, administration and province tables, separated by
	 * spaces; a full cache reads 4 5 3 2 3.
	 */
	static String cacheCounts(CacheDBHelper db) {
		return db.getMainCaseType().size() + " " + db.getCivilCaseType().size() + " " + db.getCriminalCaseType().size()
				+ " " + db.getAdministrationCaseType().size() + " " + db.getProvin().size();
	}

	static void waitForCache(LawCalculation app) {
		CacheDBHelper db = CacheDBHelper.getInstance(app);
		waitFor(() -> cacheCounts(db).equals("4 5 3 2 3"));
	}

	@Test
	public void launchFillsCacheReportsInstallAndOffersUpdate() throws Exception {
		// A latest.version above 1.0 makes the launch show the update dialog.
		System.setProperty("latest.version", "2.0");
		LawCalculation app = launch();
		assertNotNull(app.findViewById(R.id.calculation_btn));
		assertEquals("1.0", Config.VERSION_NAME);

		waitForCache(app);
		assertNotNull(CacheDBHelper.getInstance(app).getDate());
		waitFor(() -> "1.0".equals(SP.get(app).getString("upVesion", "")));
		waitFor(() -> ShadowDialog.getLatestDialog() != null);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("有最新版本：2.0", ((TextView) dialog.findViewById(R.id.title_tv)).getText().toString());
	}

	@Test
	public void secondLaunchKeepsTheCache() throws Exception {
		// After a full first launch, a second one leaves the same counts once any late request has
		// had time to land.
		waitForCache(launch());
		LawCalculation again = launch();
		settle();
		assertEquals("4 5 3 2 3", cacheCounts(CacheDBHelper.getInstance(again)));
	}

	@Test
	public void cacheOlderThanAWeekIsFetchedAgain() throws Exception {
		LawCalculation first = launch();
		waitForCache(first);
		// Backdating the fetch date forces a new fetch: the date becomes today in yyyy-MM-dd and
		// the counts stay at 4 5 3 2 3 rather than growing.
		CacheDBHelper.getInstance(first).addDate("2000-01-01");
		LawCalculation again = launch();
		waitForCache(again);
		settle();
		assertEquals("4 5 3 2 3", cacheCounts(CacheDBHelper.getInstance(again)));
		assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), CacheDBHelper.getInstance(again).getDate());
	}

	@Test
	public void serverThatDoesNotAnswerIsReported() throws Exception {
		// With nothing answering at the API port, the launch ends in the timeout toast.
		apiDown();
		launch();
		waitFor(() -> "连接服务器超时.".equals(ShadowToast.getTextOfLatestToast()));
	}

}
