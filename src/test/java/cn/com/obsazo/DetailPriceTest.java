/*
 * Opens the detail list behind one result grid row, changes a row's choice through a dialog
 * activity, and checks that the rescaled rows flow back to the grid, the total and the
 * compensation line. Choices travel from detail to dialog and back, then from detail to result,
 * each delivered with returnTo. A row's choose_type_ll chooser appears only on rows that take a
 * further choice, and reusedChooser checks this on recycled row views.
 */
package cn.com.obsazo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;

import cn.com.obsazo.activity.CaclutionResult;
import cn.com.obsazo.activity.DetailPrice;
import cn.com.obsazo.activity.ShowFileWebView;
import cn.com.obsazo.dialog.ChooseAlert;
import cn.com.obsazo.dialog.ChooseHaiShiType;
import cn.com.obsazo.dialog.InjuryJob;

import org.junit.Test;

/** The fee details, and the sums they hand back to the result screen. */
public class DetailPriceTest extends AppTest {

	/**
	 * Clicks grid row position once the grid has count rows, and opens the detail screen it
	 * starts.
	 */
	static DetailPrice detail(CaclutionResult result, int position, int count) {
		clickRow(result, R.id.gridView, position, count);
		return next(result, DetailPrice.class);
	}

	static String cost(DetailPrice detail, int position, int count) {
		return rowText(row(detail, R.id.listView, position, count), R.id.cost_tv);
	}

	/** The chooser's visibility once row from's view is reused for position, as a scrolled list does. */
	static int reusedChooser(DetailPrice detail, int from, int position, int count) {
		// Passing the existing view of row from as convertView makes the adapter rebind it, so a
		// visibility left over from row from would show up here.
		ListView list = detail.findViewById(R.id.listView);
		View row = list.getAdapter().getView(position, row(detail, R.id.listView, from, count), list);
		return row.findViewById(R.id.choose_type_ll).getVisibility();
	}

	@Test
	public void applicationTypeIsFetchedAgainAndTheTotalFollows() throws Exception {
		// Administration row 1, Beijing, no amount; grid row 1 lists 100元 and 1000～10000元 in its
		// detail.
		CaclutionResult result = CalculationTest.calculate(R.id.administration_case_btn, 1, 2, 0, "");
		DetailPrice detail = detail(result, 1, 2);
		assertEquals("1000～10000元", cost(detail, 1, 2));
		assertEquals("100元", cost(detail, 0, 2));
		assertEquals("诉讼费用交纳办法", text(detail, R.id.file_name_tv));

		// Choosing application type row 1 of 5 fetches row 1 again, hence the wait for 1000～5000元.
		row(detail, R.id.listView, 1, 2).findViewById(R.id.choose_type_ll).performClick();
		ChooseHaiShiType type = next(detail, ChooseHaiShiType.class);
		clickRow(type, R.id.listView, 1, 5);
		returnTo(detail, type);
		waitFor(() -> "1000～5000元".equals(cost(detail, 1, 2)));
		// Row 0's view, reused for row 1, must show the chooser again.
		assertEquals(View.VISIBLE, reusedChooser(detail, 0, 1, 2));

		click(detail, R.id.back_iv);
		returnTo(result, detail);
		// Back hands the new sum up: 100+1000=1100 and 100+5000=5100, and the total falls to
		// 4100～15100, so the other grid row adds 3000～10000.
		assertEquals("1100～5100", CalculationTest.price(result, 1, 2));
		assertEquals("4100～1万5100", text(result, R.id.total_money));
	}

	@Test
	public void lawyerFeeRowsOpenTheirBasisAndFile() throws Exception {
		// Lawyer fee details for civil row 0 in Beijing at 1234567: row 1 is 29346～52037, and the
		// grid price 32346～62037 is 3000～10000 above it.
		DetailPrice detail = detail(CalculationTest.calculate(null, 0, 5, 0, "1234567"), 0, 2);
		assertEquals("律师费", text(detail, R.id.title_tv));
		assertEquals("29346～52037元", cost(detail, 1, 2));
		assertEquals(View.GONE, row(detail, R.id.listView, 1, 2).findViewById(R.id.choose_type_ll).getVisibility());

		// Row 0 opens its charging basis in InjuryJob, titled and filled from the Beijing
		// standard.
		clickRow(detail, R.id.listView, 0, 2);
		InjuryJob basis = next(detail, InjuryJob.class);
		assertEquals("基础收费收费标准", text(basis, R.id.title_tv));
		assertEquals("北京市律师服务收费标准：基础收费", text(basis, R.id.content_tv));

		// The file link is checked by its name and fileId, not by a type.
		click(detail, R.id.file_name_ll);
		Intent file = shadowOf(detail).getNextStartedActivity();
		assertEquals(ShowFileWebView.class.getName(), file.getComponent().getClassName());
		assertEquals("北京市律师服务收费标准", file.getStringExtra("fileName"));
		assertEquals("1011", file.getStringExtra("fileId"));
	}

	/**
	 * Reading row 2 waits until the result grid holds its 3 rows before the detail is opened.
	 */
	static CaclutionResult injuryResult() throws Exception {
		CaclutionResult result = CalculationTest.calculate(R.id.injury_job_case_btn, 0, 12, 0, "8000");
		CalculationTest.price(result, 2, 3);
		return result;
	}

	static void choosePercent(DetailPrice detail, int position) {
		// Row 2's chooser opens the self-care degree list of 3 options; the chosen option comes
		// back to the detail through returnTo.
		row(detail, R.id.listView, 2, 3).findViewById(R.id.choose_type_ll).performClick();
		ChooseAlert alert = next(detail, ChooseAlert.class);
		assertEquals("生活自理障碍程度", text(alert, R.id.title_tv));
		clickRow(alert, R.id.listView, position, 3);
		returnTo(detail, alert);
	}

	@Test
	public void percentChoiceRescalesItsRowAndTheCompensationTotal() throws Exception {
		CaclutionResult result = injuryResult();
		DetailPrice detail = detail(result, 2, 3);
		// Row 0, a 216000 subsidy paid by the fund, has no chooser; row 2 has one and stands at
		// 5649.
		View subsidy = row(detail, R.id.listView, 0, 3);
		assertEquals("21万6000元", rowText(subsidy, R.id.cost_tv));
		assertEquals("工伤保险基金", rowText(subsidy, R.id.payFrom_tv));
		assertEquals(View.GONE, subsidy.findViewById(R.id.choose_type_ll).getVisibility());
		assertEquals("5649元", cost(detail, 2, 3));
		assertEquals(View.VISIBLE, reusedChooser(detail, 0, 2, 3));

		// Option 1 lowers row 2 to 4519.
		choosePercent(detail, 1);
		assertEquals("4519元", cost(detail, 2, 3));

		click(detail, R.id.back_iv);
		returnTo(result, detail);
		// Compensation falls by the same 1130, 228849−5649+4519=227719, which shows both in
		// money2_tv and in grid row 2.
		assertEquals("22万7719元", text(result, R.id.money2_tv));
		assertEquals("22万7719", CalculationTest.price(result, 2, 3));
	}

	@Test
	public void secondChoiceRescalesFromTheFirstAndIsPreselected() throws Exception {
		DetailPrice detail = detail(injuryResult(), 2, 3);
		choosePercent(detail, 1);
		// A second choice, option 2, gives 3389, and reopening the chooser shows option 2 already
		// checked.
		choosePercent(detail, 2);
		assertEquals("3389元", cost(detail, 2, 3));

		row(detail, R.id.listView, 2, 3).findViewById(R.id.choose_type_ll).performClick();
		ChooseAlert alert = next(detail, ChooseAlert.class);
		assertTrue(((RadioButton) row(alert, R.id.listView, 2, 3).findViewById(R.id.radioButton)).isChecked());
	}

	@Test
	public void injuryLawyerFeeShowsItsRange() throws Exception {
		// Injury row 5, Guangdong, 6000: the lawyer fee detail has a single row of 2000～8000元 and
		// names Guangdong's fee file.
		CaclutionResult result = CalculationTest.calculate(R.id.injury_job_case_btn, 5, 12, 2, "6000");
		CalculationTest.price(result, 0, 3);
		DetailPrice detail = detail(result, 0, 3);
		assertEquals("2000～8000元", cost(detail, 0, 1));
		assertEquals("广东省律师服务收费标准", text(detail, R.id.file_name_tv));
		clickRow(detail, R.id.listView, 0, 1);
		assertEquals("基础收费收费标准", text(next(detail, InjuryJob.class), R.id.title_tv));
	}
}
