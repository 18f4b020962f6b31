/*
 * Robolectric tests of the About screen and the pages it reaches: the version label, counts loaded
 * by request, download and fee-file links, the update check in both outcomes, the fee file web
 * page, the market link on the main form and the one-button notice dialog. Started activities are
 * not run by the shadow; each test reads the intent it recorded and, where the page matters,
 * builds that activity itself from that intent.
 */
package cn.com.obsazo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import cn.com.obsazo.activity.About;
import cn.com.obsazo.activity.ErrorFeedback;
import cn.com.obsazo.activity.LawCalculation;
import cn.com.obsazo.activity.ShowFileName;
import cn.com.obsazo.activity.ShowFileWebView;
import cn.com.obsazo.dialog.MyDialog;
import cn.com.obsazo.util.SP;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** About, the update check, the fee files, the recommended app and the notice. */
public class AboutTest extends AppTest {

	/**
	 * Pops the next started intent, so consecutive calls check consecutive starts in order; it
	 * must be an ACTION_VIEW whose data string is exactly url.
	 */
	static void assertView(Activity from, String url) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(url, intent.getDataString());
	}

	@Test
	public void aboutShowsVersionCountsDownloadsAndFiles() throws Exception {
		// A first launch is waited on until version 1.0 has been stored under upVesion, before the
		// launch that opens About.
		LawCalculation first = launch();
		waitFor(() -> "1.0".equals(SP.get(first).getString("upVesion", "")));
		LawCalculation app = launch();
		click(app, R.id.about);
		About about = next(app, About.class);
		assertEquals("1.0", text(about, R.id.version_tv));
		// Both counts come from requests, so the looper is polled until each label reads 3.
		waitFor(() -> "3".equals(text(about, R.id.lvshi_tv)) && "3".equals(text(about, R.id.gonshang_tv)));

		click(about, R.id.download_lvxin);
		assertView(about, Config.DOWNLOAD_LVXIN);
		click(about, R.id.download_lvxinpublic);
		assertView(about, Config.DOWNLOAD_LVXIN_PUBLIC);
		// The litigation fee row opens the fee file page with type 1 and fileId 1.
		click(about, R.id.susongfiled_rl);
		assertEquals("1", fileOpened(about, 1));

		click(about, R.id.goshang_fee_rl);
		ShowFileName files = next(about, ShowFileName.class);
		assertEquals("工伤赔偿收费标准", text(files, R.id.title_tv));
		// Row 1 of the 3 work-injury files; clicking it opens type 3 with fileId 2031.
		assertEquals("上海市工伤保险待遇标准", rowText(row(files, R.id.listView, 1, 3), R.id.title));
		clickRow(files, R.id.listView, 1, 3);
		assertEquals("2031", fileOpened(files, 3));
	}

	/**
	 * Clicks the version row and polls until the newest dialog has a title_tv view, since the
	 * check answers asynchronously, then returns that dialog.
	 */
	static Dialog updateDialog(About about) {
		click(about, R.id.localVersion_rl);
		waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.title_tv) != null);
		return ShadowDialog.getLatestDialog();
	}

	@Test
	public void updateCheckSaysWhenTheVersionIsLatest() {
		// With latest.version cleared in startApi, the check reports the current version as latest
		// and hides the update button.
		Dialog dialog = updateDialog(Robolectric.buildActivity(About.class).setup().get());
		assertEquals("已是最新版本", ((TextView) dialog.findViewById(R.id.title_tv)).getText().toString());
		assertEquals(View.GONE, dialog.findViewById(R.id.positive_btn).getVisibility());
	}

	@Test
	public void updateCheckOffersTheNewVersion() {
		// These properties announce 2.0 and its download address to this test only; startApi
		// clears latest.version again before the next test.
		System.setProperty("latest.version", "2.0");
		System.setProperty("latest.url", "https://download.example/app.apk");
		About about = Robolectric.buildActivity(About.class).setup().get();
		Dialog dialog = updateDialog(about);
		assertEquals("有最新版本：2.0", ((TextView) dialog.findViewById(R.id.title_tv)).getText().toString());
		Button update = dialog.findViewById(R.id.positive_btn);
		assertEquals("立即更新", update.getText().toString());
		// Clicking update is expected to close the dialog and then view the download address.
		update.performClick();
		assertFalse(dialog.isShowing());
		assertView(about, "https://download.example/app.apk");
	}

	@Test
	public void filePageTitleFollowsItsTypeAndLoadsItsFile() {
		// Type 3 titles the page 赔偿依据, and fileId reaches the loaded URL as a query parameter.
		ShowFileWebView page = Robolectric.buildActivity(ShowFileWebView.class,
				new Intent().putExtra("type", 3).putExtra("fileId", "2011")).setup().get();
		assertEquals("赔偿依据", text(page, R.id.title));
		WebView web = page.findViewById(R.id.webview);
		assertTrue(shadowOf(web).getLastLoadedUrl().contains("fileId=2011"));
		// Reporting 100 percent progress through the page's chrome client hides the progress bar.
		shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
		assertEquals(View.GONE, page.findViewById(R.id.myProgressBar).getVisibility());
		// Back is expected to finish the page here.
		page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(page.isFinishing());

		// Type 1 gives 收费标准, and a subCaseType of 律师费 with no type gives 收费依据.
		assertEquals("收费标准", text(Robolectric.buildActivity(ShowFileWebView.class,
				new Intent().putExtra("type", 1)).setup().get(), R.id.title));
		assertEquals("收费依据", text(Robolectric.buildActivity(ShowFileWebView.class,
				new Intent().putExtra("subCaseType", "律师费")).setup().get(), R.id.title));
	}

	@Test
	public void recommendedAppImageOpensItsMarketPage() throws Exception {
		LawCalculation app = launch();
		click(app, R.id.lvxin_iv);
		// The recommended app image on the main form opens its market page directly.
		assertView(app, "http://app.qq.com/#id=detail&appid=APP_ID_PLACEHOLDER");
	}

	@Test
	public void noticeDialogShowsItsOneButton() {
		ErrorFeedback host = Robolectric.buildActivity(ErrorFeedback.class).setup().get();
		// The notice kind shows only the negative button; its label and listener come from
		// setNegativeButton, and clicking it dismisses the dialog.
		MyDialog notice = new MyDialog(host, MyDialog.DIALOG_NOTICE);
		notice.setNegativeButton("知道了", v -> notice.dismiss());
		notice.show();
		Dialog shown = ShadowDialog.getLatestDialog();
		assertTrue(shown.isShowing());
		Button button = shown.findViewById(R.id.negative_btn);
		assertEquals("知道了", button.getText().toString());
		button.performClick();
		assertFalse(shown.isShowing());
	}
}
