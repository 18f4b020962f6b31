/*
 * Dialog-style activity offering five fixed maritime application types as radio rows and returning
 * the tapped index. The caller passes the previous choice as oldClickPosition so the adapter can
 * check and tint it, and gets the new index back under the same key, letting it pass the value in
 * again next time. Touching outside the list or tapping the cancel text closes without a result.
 */
package cn.com.obsazo.dialog;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.com.obsazo.R;

public class ChooseHaiShiType extends Activity {

	private String TAG = "ChooseHaiShiType";

	private TextView cancle_tv; // 取消文字

	private String[] str = { "申请设立海事赔偿责任限制基金", "申请海事强制令", "申请船舶优先催告",
			"申请海事债券等级", "申请共同海损理算" };

	private ListViewAdapter adapter;

	private ListView listView;
	private int clickPosition = -1;
	private int oldClickPosition = -1;// 上次点击位置
	private Long subTypeId;
	private Long provinId;
	private double money;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.choose_haishi_type_dialog);
		initData();
		initView();
	}

	private void initView() {

		cancle_tv = (TextView) findViewById(R.id.cancle_tv);
		cancle_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		listView = (ListView) findViewById(R.id.listView);
		adapter = new ListViewAdapter(str);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View view,
					int position, long arg3) {
				Intent intent = new Intent();
				intent.putExtra("position", position + "");
				// The index is returned twice: as a string under position and as an int under
				// oldClickPosition, both with result code 0.
				intent.putExtra("oldClickPosition", position);
				setResult(0, intent);
				finish();
			}
		});
	}

	private void initData() {
		Intent intent = getIntent();
		// These three extras must be numeric strings; parseLong and parseDouble throw on null or
		// non-numeric input, ending onCreate before initView runs.
		subTypeId = Long.parseLong(intent.getStringExtra("subTypeId"));
		provinId = Long.parseLong(intent.getStringExtra("provinId"));
		money = Double.parseDouble(intent.getStringExtra("money"));
		oldClickPosition = intent.getIntExtra("oldClickPosition", -1);
	}

	public class ListViewAdapter extends BaseAdapter {
		String[] str = null;

		public ListViewAdapter(String[] str) {
			this.str = str;
		}

		@Override
		public int getCount() {
			return str.length;
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		@Override
		public View getView(final int position, View view, ViewGroup arg2) {
			view = LayoutInflater.from(ChooseHaiShiType.this).inflate(
					R.layout.choose_alert_item, null);
			RadioButton radioButton = (RadioButton) view
					.findViewById(R.id.radioButton);
			// Row labels come straight from str by position, so getCount and the labels stay in
			// step.
			radioButton.setText(str[position]);
			// With -1, the default when no previous choice is passed, no row is checked.
			if (oldClickPosition != -1) {
				if (position == oldClickPosition) {
					radioButton.setChecked(true);
					radioButton.setTextColor(getResources().getColor(
							R.color.blue));
				}
			}
			return view;
		}

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		finish();
		return true;
	}

}
