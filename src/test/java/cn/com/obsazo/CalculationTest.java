/*
 * Drives the main form end to end and checks the result screen's fee grid, total and echoed
 * inputs, plus the form's validation and the wan/yi amount formatter. Every calculation runs in
 * the order launch, cache fill, case choice, province choice, amount, button, result. The result
 * screen opens only after both choices have been made.
 */
package cn.com.obsazo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;

import cn.com.obsazo.activity.CaclutionResult;
import cn.com.obsazo.activity.LawCalculation;
import cn.com.obsazo.util.DitigalFormat;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Calculating an ordinary and a work-injury case. */
public class CalculationTest extends AppTest {

	/** Fills the form (row position of tab, province position, amount) and calculates. */
	static CaclutionResult calculate(Integer tab, int position, int count, int province, String money)
			throws Exception {
		LawCalculation app = launch();
		// Waiting for all five cache tables first keeps the chooser lists from depending on a
		// request.
		LaunchTest.waitForCache(app);
		ChooseTest.chooseCase(app, tab, position, count);
		ChooseTest.chooseProvince(app, province);
		((EditText) app.findViewById(R.id.money)).setText(money);
		click(app, R.id.calculation_btn);
		return next(app, CaclutionResult.class);
	}

	/**
	 * Waits until the result grid has count rows, then reads the price of row position.
	 */
	static String price(CaclutionResult result, int position, int count) {
		return rowText(row(result, R.id.gridView, position, count), R.id.price_tv);
	}

	@Test
	public void ordinaryCaseShowsItsFeesAndTotal() throws Exception {
		// Civil row 0, Beijing, 1234567: the total adds the second row's 15911 to both ends of the
		// first, 32346+15911=48257 and 62037+15911=77948.
		CaclutionResult result = calculate(null, 0, 5, 0, "1234567");
		assertEquals("3万2346～6万2037", price(result, 0, 2));
		assertEquals("1万5911", price(result, 1, 2));
		assertEquals("4万8257～7万7948", text(result, R.id.total_money));
		assertEquals("123万4567", text(result, R.id.money_tv));
		assertEquals("民事案件", text(result, R.id.caseTypeName_tv));
		assertEquals("北京市", text(result, R.id.provin_tv));
	}

	@Test
	public void workInjuryShowsFeesAndCompensation() throws Exception {
		// Work-injury grade row 0 with a wage of 8000: the 228849 compensation in row 2 is shown
		// in money2_tv and is not part of the 3010～10010 total.
		CaclutionResult result = calculate(R.id.injury_job_case_btn, 0, 12, 0, "8000");
		assertEquals("22万8849", price(result, 2, 3));
		assertEquals("3010～1万0010", text(result, R.id.total_money));
		assertEquals("22万8849元", text(result, R.id.money2_tv));
		assertEquals(View.VISIBLE, result.findViewById(R.id.buchang_ll).getVisibility());
		assertEquals("一级伤残", text(result, R.id.subTypeName2_tv));
		assertEquals("本人工资", text(result, R.id.choose_show_tv));
	}

	@Test
	public void emptyAmountGoesAsZero() throws Exception {
		// Criminal row 2 in province 1 with an empty amount: row 1 shows 0 and the total is
		// 3000～12000.
		CaclutionResult result = calculate(R.id.criminal_case_btn, 2, 3, 1, "");
		assertEquals("0", price(result, 1, 2));
		assertEquals("3000～1万2000", text(result, R.id.total_money));
	}

	@Test
	public void formAsksForTheCaseTypeThenTheProvince() throws Exception {
		LawCalculation app = launch();
		LaunchTest.waitForCache(app);
		click(app, R.id.calculation_btn);
		assertEquals("请选择案件类型", ShadowToast.getTextOfLatestToast());
		ChooseTest.chooseCase(app, null, 1, 5);
		click(app, R.id.calculation_btn);
		assertEquals("请选择所在省市", ShadowToast.getTextOfLatestToast());
		assertEquals(null, shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void amountsAreWrittenWithWanAndYi() {
		assertEquals("9999", DitigalFormat.changeStr("9999"));
		assertEquals("5万", DitigalFormat.changeStr("50000"));
		assertEquals("12万3456", DitigalFormat.changeStr("123456"));
		assertEquals("3亿", DitigalFormat.changeStr("300000000"));
		assertEquals("1亿2005万", DitigalFormat.changeStr("120050000"));
		assertEquals("1亿2345万6789", DitigalFormat.changeStr("123456789"));
	}
}
