/*
 * Dialog-style activity that lists the options passed in the alertItems extra as radio rows and
 * returns the tapped row's percent. Each option is a map read for its text and percent keys. The
 * last chosen position is saved in SharedPreferences under the title extra joined with the number
 * extra, and read back on the next launch to pre-check that row. A tap saves the position, returns
 * result code 1 with the chosen percent, the first row's percent and the title, then closes;
 * touching outside the list closes without a result.
 */
package cn.com.obsazo.dialog;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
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
import cn.com.obsazo.util.CustomActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressLint("ResourceAsColor")
public class ChooseAlert extends CustomActivity {
	String TAG = "ChooseAlert";
	private TextView title_tv;// 标题
	private TextView cancle_tv; // 取消文字
	private ListViewAdapter adapter;
	private String title; // 标题
	private String defaultPercent;
	private int length;
	private String firstPercent;
	private ListView listView;
	private SharedPreferences sp;
	private int number;
	/** 当前点击位置 */
	private int oldClickPosition = 0;
	List<Map> list = new ArrayList<Map>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.choose_alert_dialog);
		// sp must exist before initData, which reads the saved position from it.
		sp = getSharedPreferences("choose_alert_info", MODE_PRIVATE);
		initData();
		initView();
	}

	private void initView() {
		title_tv = (TextView) findViewById(R.id.title_tv);
		title_tv.setText(title);

		cancle_tv = (TextView) findViewById(R.id.cancle_tv);
		cancle_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		listView = (ListView) findViewById(R.id.listView);
		adapter = new ListViewAdapter(list);
		listView.setAdapter(adapter);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			Intent intent = new Intent();

			@Override
			public void onItemClick(AdapterView<?> arg0, View view,
					int position, long arg3) {
				oldClickPosition = position;
				String choosePercent = null;
				Map<String, String> map = list.get(position);
				Set<Map.Entry<String, String>> entrySet = map.entrySet();
				Iterator iter = entrySet.iterator();
				while (iter.hasNext()) {
					@SuppressWarnings("rawtypes")
					Map.Entry entry = (Map.Entry) iter.next();
					if ("percent".equals(entry.getKey())) {
						choosePercent = (String) entry.getValue();
					}
				}
				SharedPreferences.Editor editor = sp.edit();
				// Saved before returning so the next launch with the same title and number
				// pre-checks this row.
				editor.putString(title + number, position + "");
				editor.commit();
				intent.putExtra("choosePercent", choosePercent);
				intent.putExtra("defaultPercent", defaultPercent);
				intent.putExtra("title", title);
				setResult(1, intent);
				adapter.notifyDataSetChanged();
				finish();
			}
		});

	}

	/** 接收到数据处理 */
	private void initData() {
		Intent intent = getIntent();
		title = intent.getStringExtra("title");
		number = intent.getIntExtra("number", 0);
		// Key example: title 律师费 with number 2 gives the key 律师费2; an empty string means nothing
		// is saved yet, and the stored text is the row index as a decimal string.
		if (!"".equals(sp.getString(title + number, ""))) {
			oldClickPosition = Integer
					.parseInt(sp.getString(title + number, ""));
		}
		// The alertItems extra must be present; each entry is cast to a string map and copied into
		// list, which the adapter shares.
		length = intent.getParcelableArrayListExtra("alertItems").size();
		for (int i = 0; i < length; i++) {
			Map<String, String> map = (Map<String, String>) intent
					.getParcelableArrayListExtra("alertItems").get(i);
			list.add(map);
		}
	}

	/** listView的adapter */
	public class ListViewAdapter extends BaseAdapter {

		List<Map> list = null;

		public ListViewAdapter(List<Map> list) {
			this.list = list;
		}

		@Override
		public int getCount() {
			return list.size();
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
			// Each row is inflated fresh, and only the saved position is checked and tinted blue;
			// all others stay unchecked.
			view = LayoutInflater.from(ChooseAlert.this).inflate(
					R.layout.choose_alert_item, null);
			RadioButton radioButton = (RadioButton) view
					.findViewById(R.id.radioButton);
			if (position == oldClickPosition) {
				radioButton.setChecked(true);
				radioButton.setTextColor(getResources().getColor(R.color.blue));
			}
			Map<String, String> map = list.get(position);
			Set<Map.Entry<String, String>> entrySet = map.entrySet();
			Iterator iter = entrySet.iterator();
			String text = null;
			while (iter.hasNext()) {
				@SuppressWarnings("rawtypes")
				Map.Entry entry = (Map.Entry) iter.next();
				if ("text".equals(entry.getKey())) {
					text = (String) entry.getValue();

				}
				if (position == 0) {
					if ("percent".equals(entry.getKey())) {
						firstPercent = (String) entry.getValue();
					}
				}
				// defaultPercent is only set here, from the row at position 0, so it holds that
				// row's percent once the first row has been drawn.
				defaultPercent = firstPercent;

				radioButton.setText(text);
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
