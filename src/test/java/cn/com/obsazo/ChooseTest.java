/*
 * Exercises the case type chooser with its three tabs and the work-injury further choice, and the
 * province chooser with its fee-file button, checking what each hands back to the main form. Other
 * tests reuse chooseCase and chooseProvince to fill the form. Each choice reaches the form only
 * through returnTo, after the child has finished.
 */
package cn.com.obsazo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import cn.com.obsazo.activity.ChooseCaseType;
import cn.com.obsazo.activity.ChooseProvin;
import cn.com.obsazo.activity.LawCalculation;
import cn.com.obsazo.activity.SmallCaseType;
import cn.com.obsazo.util.CacheDBHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Choosing the case type and the province. */
public class ChooseTest extends AppTest {

	/** Chooses row position of the tab (null for the one shown first) on the form. */
	static void chooseCase(LawCalculation app, Integer tab, int position, int count) {
		// The chooser opens on the civil list of 5 rows, so tab is clicked only to switch to
		// another list.
		click(app, R.id.case_type);
		ChooseCaseType choose = next(app, ChooseCaseType.class);
		if (tab != null) {
			click(choose, tab);
		}
		clickRow(choose, R.id.listView, position, count);
		returnTo(app, choose);
	}

	static void chooseProvince(LawCalculation app, int position) {
		click(app, R.id.city_location);
		ChooseProvin choose = next(app, ChooseProvin.class);
		// The left part of a province row chooses it; the right part opens its fee file instead.
		row(choose, R.id.listView, position, 3).findViewById(R.id.left_ll).performClick();
		returnTo(app, choose);
	}

	@Test
	public void caseTypeTabsListTheirSubTypesAndReturnTheChoice() throws Exception {
		LawCalculation app = launch();
		LaunchTest.waitForCache(app);
		click(app, R.id.case_type);
		ChooseCaseType choose = next(app, ChooseCaseType.class);
		// The default list holds the 5 civil types; the criminal list has 3 and the administration
		// list 2.
		assertEquals("人格权案件", rowText(row(choose, R.id.listView, 2, 5), R.id.case_type));
		click(choose, R.id.criminal_case_btn);
		assertEquals("审查起诉阶段", rowText(row(choose, R.id.listView, 1, 3), R.id.case_type));
		click(choose, R.id.administration_case_btn);
		// Row 1 of administration is 海事行政案件; returning it sets the case label and keeps the
		// ordinary labels.
		clickRow(choose, R.id.listView, 1, 2);
		returnTo(app, choose);

		assertEquals("海事行政案件", text(app, R.id.casetype_tv));
		assertEquals("案件类型:", text(app, R.id.type_tv));
		assertEquals("涉案金额:", text(app, R.id.money_tv));
	}

	@Test
	public void injuryGradeWithAFurtherChoiceSwitchesTheFormLabels() throws Exception {
		LawCalculation app = launch();
		LaunchTest.waitForCache(app);
		click(app, R.id.case_type);
		ChooseCaseType choose = next(app, ChooseCaseType.class);
		click(choose, R.id.injury_job_case_btn);
		// Row 10 of the 12 injury grades shows the down arrow that marks a further choice.
		View missing = row(choose, R.id.listView, 10, 12);
		assertEquals("下落不明", rowText(missing, R.id.case_type));
		assertEquals(View.VISIBLE, missing.findViewById(R.id.right_down_icon).getVisibility());
		clickRow(choose, R.id.listView, 10, 12);

		// The further choice opens from the chooser, so its result goes first to the chooser and
		// then to the form, which needs returnTo twice in that order.
		SmallCaseType small = next(choose, SmallCaseType.class);
		assertEquals("下落不明", text(small, R.id.title));
		click(small, R.id.text_2);
		returnTo(choose, small);
		returnTo(app, choose);

		// Choosing 已宣告死亡 switches the labels to grade and own wage.
		assertEquals("已宣告死亡", text(app, R.id.casetype_tv));
		assertEquals("伤残等级:", text(app, R.id.type_tv));
		assertEquals("本人工资:", text(app, R.id.money_tv));
	}

	@Test
	public void emptyCacheAsksTheServerForSubTypes() {
		// Opened without a launch, the cache is empty, so the list comes from a request whose
		// progress dialog must be closed afterwards.
		ChooseCaseType choose = Robolectric.buildActivity(ChooseCaseType.class).setup().get();
		assertEquals("离婚案件", rowText(row(choose, R.id.listView, 1, 5), R.id.case_type));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void cachedListsAreUsedWithoutAskingTheServer() throws Exception {
		LawCalculation app = launch();
		LaunchTest.waitForCache(app);
		// The API is cut after the cache fills; both lists still show, and no error toast appears
		// even after settle.
		apiDown();
		click(app, R.id.case_type);
		ChooseCaseType choose = next(app, ChooseCaseType.class);
		click(choose, R.id.criminal_case_btn);
		row(choose, R.id.listView, 0, 3);
		click(app, R.id.city_location);
		row(next(app, ChooseProvin.class), R.id.listView, 0, 3);
		settle();
		assertNull(ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void tabKeepsItsOwnTypeWhenTheMainTypesAreMissing() throws Exception {
		LawCalculation app = launch();
		LaunchTest.waitForCache(app);
		// With the main types deleted and the API down, the administration tab still returns its
		// own caseTypeId 3.
		CacheDBHelper.getInstance(app).getWritableDatabase().execSQL("delete from mainCaseType");
		apiDown();
		click(app, R.id.case_type);
		ChooseCaseType choose = next(app, ChooseCaseType.class);
		click(choose, R.id.administration_case_btn);
		clickRow(choose, R.id.listView, 1, 2);
		assertEquals("3", shadowOf(choose).getResultIntent().getStringExtra("caseTypeId"));
	}

	@Test
	public void provinceRowReturnsItOrOpensItsFeeFile() throws Exception {
		LawCalculation app = launch();
		LaunchTest.waitForCache(app);
		click(app, R.id.city_location);
		ChooseProvin choose = next(app, ChooseProvin.class);
		View shanghai = row(choose, R.id.listView, 1, 3);
		assertEquals("上海市律师服务收费标准", rowText(shanghai, R.id.title));
		// right_btn_ll on row 1 opens Shanghai's fee file, type 4 with fileId 1031, without
		// choosing the province.
		shanghai.findViewById(R.id.right_btn_ll).performClick();
		assertEquals("1031", fileOpened(choose, 4));

		row(choose, R.id.listView, 2, 3).findViewById(R.id.left_ll).performClick();
		returnTo(app, choose);
		assertEquals("广东省", text(app, R.id.provin_tv));
	}

	@Test
	public void provincesFromTheServerCloseTheProgressDialog() {
		// The province list fetched without a cache must also close its progress dialog.
		ChooseProvin choose = Robolectric.buildActivity(ChooseProvin.class).setup().get();
		assertEquals("北京市", rowText(row(choose, R.id.listView, 0, 3), R.id.provin));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}
}
