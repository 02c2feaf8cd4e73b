/*
 * Shows the raw text of a scan result in a single text view, taken from the intent extra under
 * QR_CODE_STRING; unlike the detail screen, this one shows the text as received, with no JSON
 * parsing.
 */
package com.fenlario.android.activity;

import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import com.fenlario.android.R;
import com.fenlario.android.model.StaticValues;
import com.fenlario.android.override.Activity;
import com.mobclick.android.MobclickAgent;

public class QRCodeOtherResultActivity extends Activity {
    private TextView tvResult;
private String res;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MobclickAgent.onError(this);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_qr_code_other_detail);
        // A missing extra gives null, which setText shows as empty text.
        res = getIntent().getStringExtra(StaticValues.QR_CODE_STRING);
        initView();
    }

    private void initView() {
        tvResult = (TextView) findViewById(R.id.result_tv);

        tvResult.setText(res);
    }
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
}
