/*
 * Shows a server-side file detail page in a WebView, with a progress bar and a title chosen from
 * the launching Intent. onCreate reads the extras into fields, looks up the views, wires the back
 * button and then loads the page, so the fields filled by initData are ready before initView uses
 * subCaseType and type. The inner WebChromeClient feeds load progress into the bar and hides the
 * bar when loading completes. Both the back view and the hardware back key close the screen.
 */
package cn.com.obsazo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.com.obsazo.R;
import cn.com.obsazo.util.CustomActivity;

import java.util.Date;

/**
 * 收费标准，赔偿依据 , 诉讼费 律师费的WebView型详情界面
 *
 */
public class ShowFileWebView extends CustomActivity {
    private WebView webview;
    private String url;// 网页源地址
    private LinearLayout back; // 返回键
    private ProgressBar bar;
    private TextView id_title; // title栏目
    private String fileId;
    private String fileName;
    private String subCaseType;
    private int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.show_file_webview);
        initData();
        initView();
        listener();
        // bar is only assigned in initView, so this must stay after that call; a max of 100
        // matches the 0 to 100 progress the WebChromeClient reports.
        bar.setMax(100);
        webview = (WebView) this.findViewById(R.id.webview);
        webview.getSettings().setJavaScriptEnabled(true);// 可用JS
        webview.getSettings().setSupportZoom(true);//设置可以支持缩放
        webview.getSettings().setBuiltInZoomControls(true);//设置出现缩放工具

        webview.setWebChromeClient(new WebViewClient());
        webview.loadUrl(url);
    }

    /**
     * 获取INTENT中的数据
     */
    private void initData() {
        Intent intent = getIntent();
        type = intent.getIntExtra("type", -1);
        fileId = intent.getStringExtra("fileId");
        fileName = intent.getStringExtra("fileName");
        subCaseType = intent.getStringExtra("subCaseType");
        // Appending the current time gives each launch a distinct query string; a missing fileId
        // extra is concatenated as the text null.
        url = "http://calc.example/web/CalculatorFileDetail?fileId="
                + fileId + "&time=" + new Date().toString();
    }

    /**
     * 监听事件
     */
    private void listener() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
    }

    /**
     * 初始化视图
     */
    private void initView() {
        bar = (ProgressBar) findViewById(R.id.myProgressBar);
        back = (LinearLayout) findViewById(R.id.back);
        id_title = (TextView) findViewById(R.id.title);
        // Default title for any sub-case type other than 律师费 and 诉讼费; for those two the layout's
        // title stays unless type changes it. A type of 1 to 4 then overrides: subCaseType 律师费
        // with type 2 ends as 收费依据, while type -1 keeps whatever was set here.
        if (!"律师费".equals(subCaseType) && !"诉讼费".equals(subCaseType)) {
            id_title.setText("赔偿依据");
        }
        if (type != -1) {
            if (type == 1) {
                id_title.setText("收费标准");
            }
            if (type == 2) {
                id_title.setText("收费依据");
            }
            if (type == 3) {
                id_title.setText("赔偿依据");
            }
            if (type == 4) {
                id_title.setText("收费依据");
            }
        }
    }

    /**
     * 按返回键时关闭界面
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only BACK is consumed; any other key returns false without being passed to super.
        boolean result = false;
        // 是否监听BACK键
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            result = true;
        }
        return result;
    }

    /**
     * 显示网页加载的进度
     *
     */
    private class WebViewClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            bar.setProgress(newProgress);
            // The bar is hidden once and never shown again, since nothing here resets its
            // visibility.
            if (newProgress == 100) {
                bar.setVisibility(View.GONE);
            }
            super.onProgressChanged(view, newProgress);
        }
    }
}
