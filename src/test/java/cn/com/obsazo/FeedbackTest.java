/*
 * Tests the feedback screen from two entry points and its two refusals. Submitting sets the text
 * and clicks submit. The request answers asynchronously, so each test polls until the screen
 * finishes or a toast appears. Opened from the result screen, the intent carries the calculation's
 * sub type, province id and amount.
 */
package cn.com.obsazo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.widget.EditText;

import cn.com.obsazo.activity.About;
import cn.com.obsazo.activity.CaclutionResult;
import cn.com.obsazo.activity.ErrorFeedback;
import cn.com.obsazo.activity.LawCalculation;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Feedback from the result screen and from About. */
public class FeedbackTest extends AppTest {

	static void submit(ErrorFeedback feedback, String content) {
		((EditText) feedback.findViewById(R.id.content_tv)).setText(content);
		click(feedback, R.id.submit);
	}

	@Test
	public void feedbackFromTheResultCarriesTheCalculation() throws Exception {
		// Civil row 0 in province 1 at 5000 arrives as 财产案件, provinId 31 as a long and money
		// 5000.0 as a double.
		CaclutionResult result = CalculationTest.calculate(null, 0, 5, 1, "5000");
		click(result, R.id.suggest_tv);
		ErrorFeedback feedback = next(result, ErrorFeedback.class);
		assertEquals("财产案件", feedback.getIntent().getStringExtra("subTypeName"));
		assertEquals(31L, feedback.getIntent().getLongExtra("provinId", 0));
		assertEquals(5000.0, feedback.getIntent().getDoubleExtra("money", 0), 0);

		submit(feedback, "诉讼费算得不对");
		waitFor(feedback::isFinishing);
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void feedbackFromAbout() throws Exception {
		LawCalculation app = launch();
		click(app, R.id.about);
		About about = next(app, About.class);
		click(about, R.id.Feedback_rl);
		ErrorFeedback feedback = next(about, ErrorFeedback.class);
		assertEquals("意见反馈", text(feedback, R.id.title_tv));
		submit(feedback, "希望增加更多省份");
		waitFor(feedback::isFinishing);
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void emptyFeedbackIsRefusedAndNotSent() {
		// Empty text is refused with a toast before any dialog opens, so nothing is sent.
		ErrorFeedback feedback = Robolectric.buildActivity(ErrorFeedback.class).setup().get();
		submit(feedback, "");
		assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void serverCodeZeroKeepsTheScreen() {
		ErrorFeedback feedback = Robolectric.buildActivity(ErrorFeedback.class).setup().get();
		// Blank spaces pass the empty check; the server's error reply shows 服务器错误 and the screen
		// stays open.
		submit(feedback, "   ");
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("服务器错误", ShadowToast.getTextOfLatestToast());
		assertFalse(feedback.isFinishing());
	}
}
