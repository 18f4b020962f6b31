/*
 * Dialog-style activity that shows the legal basis text from the lawRemark extra under a heading
 * built from itemName, and closes on the acknowledge text or any touch outside its content.
 */
package cn.com.obsazo.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import cn.com.obsazo.R;

public class InjuryJob extends Activity {

	private TextView title_tv; // 标题
	private TextView konw_tv; // 知道了
	private TextView content_tv;// 内容 

	private String title;
	private String lawRemark;//赔偿依据、收费依据
	private String itemName;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.injury_job_dialog);
		initView();
	}

	private void initView() {
		Intent intent = getIntent();
		lawRemark = intent.getStringExtra("lawRemark");
		itemName = intent.getStringExtra("itemName");

		title_tv = (TextView) findViewById(R.id.title_tv);
		content_tv = (TextView) findViewById(R.id.content_tv);

		konw_tv = (TextView) findViewById(R.id.konw_tv);
		title = intent.getStringExtra("title");
		// Heading rule: a title of 律师费 or 诉讼费 gives itemName plus 收费标准, so itemName 起诉 gives
		// 起诉收费标准; any other title, including none, gives itemName plus 赔偿标准.
		if("律师费".equals(title)||"诉讼费".equals(title)){
			title_tv.setText(itemName+"收费标准");
		}else {
			title_tv.setText(itemName+"赔偿标准");
		}
		content_tv.setText(lawRemark);

		konw_tv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		finish();
		return true;
	}

}
