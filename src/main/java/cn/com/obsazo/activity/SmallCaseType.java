/*
 * Lets the user pick one of two sub-options for the sub-type named in the subTypeName extra, and
 * returns the choice to the caller. The two labels depend on that name, and a tap on either hands
 * back its text together with the name under result code 0, then closes.
 */
package cn.com.obsazo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.obsazo.R;
import cn.com.obsazo.util.CustomActivity;

public class SmallCaseType extends CustomActivity {
	
	private LinearLayout back_iv;
	private TextView title_tv;
	private TextView text_1;
	private TextView text_2;
	private String subTypeName;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.samll_case_type);
		initView();
	}

	private void initView() {
		back_iv = (LinearLayout) findViewById(R.id.back_iv);
		back_iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		title_tv = (TextView) findViewById(R.id.title);
		text_1 = (TextView) findViewById(R.id.text_1);
		text_2 = (TextView) findViewById(R.id.text_2);
		subTypeName = getIntent().getStringExtra("subTypeName");
		// subTypeName must be present, since equals is called on it directly; for names other than
		// these two the text views keep their layout text.
		if(subTypeName.equals("下落不明")){
			text_1.setText("未宣告死亡");
			text_2.setText("已宣告死亡");
		}else if(subTypeName.equals("工亡")){
			text_1.setText("医治无效死亡");
			text_2.setText("当场死亡");
		}
		title_tv.setText(subTypeName);
		text_1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent i = new Intent();
				i.putExtra("smallCaseType", text_1.getText());
				i.putExtra("subTypeName", subTypeName);
				// Both options use result code 0, so the caller tells them apart only by the
				// smallCaseType text.
				setResult(0, i);
				finish();
			}
		});
		text_2.setOnClickListener(new View.OnClickListener() {
			@Override 
			public void onClick(View arg0) {
				Intent i = new Intent();
				i.putExtra("smallCaseType", text_2.getText());
				i.putExtra("subTypeName", subTypeName);
				setResult(0, i);
				finish();
			}
		});
	}
}
