/*
 * Shows one saved scan record, passed in as JSON, as a detail screen, and on request fetches the
 * full chemical entry for its CAS number. onCreate parses the intent extra into a QRCodeListBean
 * and closes the screen if that fails. Otherwise it reads the stored user name and token, binds
 * the views, gets the database singleton and fills the fields, in that order, since setValues
 * needs both the bean and the views. Optional rows are hidden when blank, and the phone rows open
 * the dialer. The detail button runs DownLoadDetailInfo, which hands the fetched ChemicalBean on
 * as JSON to WXEntryActivity.
 */
package com.fenlario.android.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.fenlario.android.R;
import com.fenlario.android.domain.localobject.ChemicalBean;
import com.fenlario.android.domain.localobject.QRCodeListBean;
import com.fenlario.android.model.StaticValues;
import com.fenlario.android.model.api.ChemicalApi;
import com.fenlario.android.model.database.databaseImpl.QRCodeDatabaseImpl;
import com.fenlario.android.model.http.ChemicalHttp;
import com.fenlario.android.override.Activity;
import com.fenlario.android.util.LogUtil;
import com.fenlario.android.util.SharedPreferencesUtil;
import com.fenlario.android.wxapi.WXEntryActivity;
import com.mobclick.android.MobclickAgent;

public class QRCodeDetailActivity extends Activity {

    private static final int DIALOG_OVER = 1;
    private String mUserName;
    private QRCodeDatabaseImpl mQRCodeDatabase;
    private String mToken;
    private String mDetailJsonString;
    private Button mBtnToChemicalDetail;
    private QRCodeListBean mQRCodeBean;
    private TextView mTitleTv;
    private TextView mQRCodeBackUpTv;
    private TextView mQRCodeCNameTv;
    private TextView mQRCodeBatchTv;
    private TextView mQRCodeBrandTv;
    private TextView mQRCodeChemicalNumberTv;
    private TextView mQRCodeStandardTv;
    private TextView mQRCodeCASNumberTV;
    private TextView mQRCodeProductNumberTV;
    private TextView mQRCodeSupplierTv;
    private TextView mQRCodeTelTv;
    private TextView mQRCodeMobileTv;
    private LinearLayout mQRCodeStandardll;
    private LinearLayout mQRCodeSupplierll;
    private LinearLayout mQRCodeTelll;
    private LinearLayout mQRCodeMobilell;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MobclickAgent.onError(this);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_qr_code_detail);
        // The extra holds JSON such as the string QRCodeListActivity writes from a QRCodeListBean;
        // either a parse exception or a null result sends the screen to finish().
        mDetailJsonString = getIntent().getStringExtra(StaticValues.QR_CODE_STRING);
        try {
            mQRCodeBean = JSON.parseObject(mDetailJsonString, QRCodeListBean.class);
        } catch (Exception e) {
            e.printStackTrace();
            mQRCodeBean = null;
        }
        // finish() alone does not stop onCreate, so the else branch is what keeps setValues from
        // running on a null bean.
        if (mQRCodeBean == null) {
            finish();
        } else {
            initUserName();
            initView();
            initDatabase();
            setValues();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with the onResume call so the analytics agent sees each period the screen is in
        // front.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    /**
     * The user name and token are read from shared preferences once, at creation, and are not read
     * again on this screen.
     */
    private void initUserName() {
        mUserName = SharedPreferencesUtil.getString(StaticValues.USER_NAME);
        mToken = SharedPreferencesUtil.getString(StaticValues.TOKEN);
    }

    private void initDatabase() {
        mQRCodeDatabase = QRCodeDatabaseImpl.getInstance();
    }

    private void initView() {
        initLinearLayout();
        mTitleTv = (TextView) findViewById(R.id.activity_detail_title);
        mQRCodeBackUpTv = (TextView) findViewById(R.id.qr_code_backup);
        mQRCodeCNameTv = (TextView) findViewById(R.id.qr_code_cname);
        mQRCodeBatchTv = (TextView) findViewById(R.id.qr_code_batch);
        mQRCodeBrandTv = (TextView) findViewById(R.id.qr_code_brand);
        mQRCodeChemicalNumberTv = (TextView) findViewById(R.id.qr_code_chemical_number);
        mQRCodeStandardTv = (TextView) findViewById(R.id.qr_code_standard);
        mQRCodeCASNumberTV = (TextView) findViewById(R.id.qr_code_cas_number);
        mQRCodeProductNumberTV = (TextView) findViewById(R.id.qr_code_product_number);
        mQRCodeSupplierTv = (TextView) findViewById(R.id.qr_code_supplier);
        mQRCodeTelTv = (TextView) findViewById(R.id.qr_code_tel);
        mQRCodeMobileTv = (TextView) findViewById(R.id.qr_code_mobile);
        mBtnToChemicalDetail = (Button) findViewById(R.id.qr_code_detail_btn);
        // The click logs the event first, then checks connectivity; without a network it shows a
        // short toast and starts no task, so no progress dialog appears.
        mBtnToChemicalDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.clickQRCodeToDetailButton(QRCodeDetailActivity.this);
                if (ChemicalHttp.isNetworkAvailable(QRCodeDetailActivity.this)) {
                    new DownLoadDetailInfo().execute();
                } else {
                    Toast.makeText(QRCodeDetailActivity.this, "无法连接网络...", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void initLinearLayout() {
        mQRCodeStandardll = (LinearLayout) findViewById(R.id.qr_code_standard_ll);
        mQRCodeSupplierll = (LinearLayout) findViewById(R.id.qr_code_supplier_ll);
        mQRCodeTelll = (LinearLayout) findViewById(R.id.qr_code_tel_ll);
        mQRCodeMobilell = (LinearLayout) findViewById(R.id.qr_code_mobile_ll);
    }


    /**
     * The fixed fields are always set, with blank values shown as an empty string; only the title
     * takes the raw name, so a null name gives an empty title.
     */
    private void setValues() {
        mTitleTv.setText(mQRCodeBean.getCname());
        mQRCodeBackUpTv.setText(getCorrectContent(mQRCodeBean.getBz()));
        mQRCodeCNameTv.setText(getCorrectContent(mQRCodeBean.getCname()));
        mQRCodeBatchTv.setText(getCorrectContent(mQRCodeBean.getBatch()));
        mQRCodeBrandTv.setText(getCorrectContent(mQRCodeBean.getBrand()));
        mQRCodeChemicalNumberTv.setText(getCorrectContent(mQRCodeBean.getTrad()));
        mQRCodeCASNumberTV.setText(getCorrectContent(mQRCodeBean.getCas()));
        mQRCodeProductNumberTV.setText(getCorrectContent(mQRCodeBean.getPid()));


        // Each optional row follows one pattern: a blank value hides the whole LinearLayout with
        // GONE, so it takes no space, and otherwise the text is shown. The same local variable is
        // reused for all four rows.
        String string = getCorrectContent(mQRCodeBean.getStandard());
        if ("".equals(string)) {
            mQRCodeStandardll.setVisibility(View.GONE);
        } else {
            mQRCodeStandardTv.setText(string);
        }
        string = getCorrectContent(mQRCodeBean.getSupplier());
        if ("".equals(string)) {
            mQRCodeSupplierll.setVisibility(View.GONE);
        } else {
            mQRCodeSupplierTv.setText(string);
        }
        string = getCorrectContent(mQRCodeBean.getTel());
        if ("".equals(string)) {
            mQRCodeTelll.setVisibility(View.GONE);
        } else {
            mQRCodeTelTv.setText(string);
            // ACTION_DIAL only opens the dialer with the number filled in and places no call. The
            // number is taken from the bean unchanged, surrounding spaces included, and is known
            // to be non-blank at this point.
            mQRCodeTelll.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri
                            .parse("tel:" + mQRCodeBean.getTel()));
                    startActivity(intent);
                }
            });
        }
        string = getCorrectContent(mQRCodeBean.getMobile());
        if ("".equals(string)) {
            mQRCodeMobilell.setVisibility(View.GONE);
        } else {
            mQRCodeMobileTv.setText(string);
            mQRCodeMobilell.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri
                            .parse("tel:" + mQRCodeBean.getMobile()));
                    startActivity(intent);
                }
            });
        }
    }

    /**
     * Turns null or whitespace-only text into the empty string that the optional rows test for,
     * and otherwise returns the text untrimmed: null and "  " both give "", while " A1 " comes
     * back as " A1 ".
     */
    private String getCorrectContent(String content) {

        if (content == null || content.trim().length() <= 0) {
            content = "";
        }
        return content;
    }

    /**
     * Fetches the full chemical entry on a background thread while a progress dialog covers the
     * screen. onPostExecute runs back on the UI thread, where the dialog is dismissed and the
     * result is routed.
     */
    private class DownLoadDetailInfo extends AsyncTask<Void, Object, ChemicalBean> {
        private ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The last two flags make the dialog indeterminate and cancelable; cancelling it with
            // Back only closes the dialog, and the task keeps running and its result is still
            // handled.
            progressDialog = ProgressDialog.show(QRCodeDetailActivity.this, "温馨提示", "正在获取数据,请耐心等待...", true, true);
        }

        @Override
        protected ChemicalBean doInBackground(Void... params) {

            // Only the CAS number of the scanned record drives the lookup; the first two arguments
            // are passed as empty strings.
            return ChemicalApi.getDetailChemicalData("", "", mQRCodeBean.getCas());
        }

        @Override
        protected void onPostExecute(ChemicalBean chemicalBean) {
            super.onPostExecute(chemicalBean);
            progressDialog.dismiss();

            // A null result is treated as "no such chemical" and shown as an alert, not as a
            // network error, unless the user has left the screen meanwhile.
            if (chemicalBean != null) {
                Intent intent = new Intent(QRCodeDetailActivity.this, WXEntryActivity.class);
                // The bean travels as a JSON string under DETAIL_PAGE_JSON_STRING, since the
                // intent extra used here carries a string.
                intent.putExtra(StaticValues.DETAIL_PAGE_JSON_STRING, JSONObject.
                        toJSONString(chemicalBean));
                startActivity(intent);
            } else if (!isFinishing()) {
                AlertDialog.Builder builder = new AlertDialog.Builder(QRCodeDetailActivity.this).
                        setTitle("温馨提示").
                        setMessage("物竞数据库暂无该化学品信息").
                        setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
                builder.show();
            }

        }
    }

}
