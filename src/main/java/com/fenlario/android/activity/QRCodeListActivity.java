/*
 * Lists the saved scan records from the local database, in the reverse of the order the database
 * returns, and lets the user open a record, batch-delete records or start a new scan. Every
 * onResume calls getData, so the list reloads whenever this screen comes back to the front.
 * DataLoadTask shows a loading footer, reads all records in the background and refills mDataList,
 * which the adapter renders. The edit button switches to edit mode, where taps toggle row
 * checkboxes and collect beans in a static selection list. The delete button removes the selected
 * beans from the database and returns to normal mode, which reloads. Back opens an exit
 * confirmation built through the managed-dialog callbacks.
 */
package com.fenlario.android.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.fenlario.android.R;
import com.fenlario.android.adapter.QRCodeListviewAdapter;
import com.fenlario.android.domain.localobject.QRCodeListBean;
import com.fenlario.android.model.StaticValues;
import com.fenlario.android.model.database.databaseImpl.QRCodeDatabaseImpl;
import com.fenlario.android.model.http.ChemicalHttp;
import com.fenlario.android.override.Activity;
import com.fenlario.android.util.DialogUtil;
import com.fenlario.android.util.LogUtil;
import com.mobclick.android.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class QRCodeListActivity extends Activity {
    private Button mEditBtn;
    private Button mDeleteBtn;
    private ListView mListView;
    private QRCodeListviewAdapter mQRCodeAdapter;
    private DataLoadTask mDataLoadTask;
    /**
     * Database access goes through the shared singleton, fetched when the activity object is
     * constructed.
     */
    private QRCodeDatabaseImpl mQRCodeDatabaseImpl = QRCodeDatabaseImpl.getInstance();
    private List<QRCodeListBean> mDataList;
    /**
     * The mode flag belongs to this screen. The selection list is static, shared by every instance
     * of this activity and outliving it; toEditModel clears it on entry.
     */
    private boolean mIsEditModel = false;
    private static final int DIALOG_BACK = 1;
    private static List<QRCodeListBean> mDeleteQRCodeBeanList = new ArrayList<QRCodeListBean>();
    private ImageView mNoDataImageBackground;
    private Button tvZxing;
    /**
     * Inflated in initView with no parent and used as the list footer while loading, so initView
     * has to run before initListView, which attaches it.
     */
    private LinearLayout mFootViewLoading;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MobclickAgent.onError(this);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_qr_code_listview);

        initView();
        initEditText();
        initButton();
        initListView();

        // This is only a warning: the list comes from the local database and loads whatever the
        // connectivity.
        if (!ChemicalHttp.isNetworkAvailable(this)) {
            DialogUtil.showToastDialog("请检查网络连接是否正常", Toast.LENGTH_SHORT);
        }


    }

    private void initButton() {
        mEditBtn = (Button) findViewById(R.id.activity_detail_edit_btn);
        mDeleteBtn = (Button) findViewById(R.id.activity_detail_delete_btn);
        mEditBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toEditModel();
            }
        });
        mDeleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With nothing selected there is no database call and no message, but the screen
                // still leaves edit mode. The empty second argument is passed through as it
                // stands.
                if (mDeleteQRCodeBeanList != null && mDeleteQRCodeBeanList.size() != 0) {
                    mQRCodeDatabaseImpl.deleteQRListBean(mDeleteQRCodeBeanList, "");
                    DialogUtil.showToastDialog("成功删除", Toast.LENGTH_SHORT);
                }
                toNomalModel();
            }
        });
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
        // Reloading here rather than in onCreate picks up records that other screens added or
        // removed each time this one returns; the first load after onCreate also goes through this
        // path.
        getData();


    }

    private void initEditText() {

    }


    private void initListView() {
        /*数据初始化*/
        mDataList = new ArrayList<QRCodeListBean>();
        mListView = (ListView) findViewById(R.id.activity_chemical_tr_listview);
        // The load task refills this same list object in place and then notifies the adapter.
        mQRCodeAdapter = new QRCodeListviewAdapter(mDataList, this);
        mListView.setAdapter(mQRCodeAdapter);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The range check skips taps on the footer, whose position equals the item count:
                // with 3 records the footer sits at position 3 and fails position < 3.
                if (position >= 0 && position < mDataList.size()) {
                    QRCodeListBean qrCodeBean = mDataList.get(position);
                    if (mIsEditModel) {       // 编辑模式
                        // The checkbox lives in the tapped row's view. Its toggled state is copied
                        // into the bean and mirrored in the selection list, where removal matches
                        // by equals.
                        CheckBox checkBox = (CheckBox) view.findViewById(R.id.view_qrcode_item_ck);
                        checkBox.toggle();
                        qrCodeBean.setDeleteState(checkBox.isChecked());
                        if (qrCodeBean.isDeleteState()) {
                            mDeleteQRCodeBeanList.add(qrCodeBean);
                        } else {
                            mDeleteQRCodeBeanList.remove(qrCodeBean);
                        }
                    } else {
                        if (null != qrCodeBean) {
                            Intent detailIntent = new Intent(QRCodeListActivity.this, QRCodeDetailActivity.class);
                            // The bean is sent as a JSON string, which QRCodeDetailActivity parses
                            // back into a QRCodeListBean under the same key.
                            detailIntent.putExtra(StaticValues.QR_CODE_STRING, JSON.toJSONString(qrCodeBean));
                            startActivity(detailIntent);
                        }

                    }

                }
            }
        });
        mListView.addFooterView(mFootViewLoading);
        mQRCodeAdapter.notifyDataSetChanged();
    }

    private void initView() {
        mNoDataImageBackground = (ImageView) findViewById(R.id.activity_chemical_tr_listview_background);
        mFootViewLoading = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.view_list_view__loading, null);
        tvZxing = (Button) findViewById(R.id.activity_detail_zxing);
        tvZxing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.clickScanningButton(QRCodeListActivity.this);
                Intent intent = new Intent(QRCodeListActivity.this, CaptureActivity.class);
                startActivity(intent);
            }
        });

    }


    private void getData() {
        // Any earlier load is cancelled before a new one starts, so two quick resumes do not both
        // write into mDataList; a cancelled AsyncTask gets onCancelled instead of onPostExecute.
        if (mDataLoadTask != null && !mDataLoadTask.isCancelled()) {
            mDataLoadTask.cancel(true);
            mDataLoadTask = null;
        }
        mDataLoadTask = new DataLoadTask();
        mDataLoadTask.execute();
    }

    private class DataLoadTask extends AsyncTask<String, Void, List<QRCodeListBean>> {


        @Override
        protected List<QRCodeListBean> doInBackground(String... params) {
            // This runs off the UI thread. Collections.reverse works in place on the returned
            // list, so that list must be non-null and modifiable.
            List<QRCodeListBean> trListBeanList = mQRCodeDatabaseImpl.getAllQRCodeListBean("");
            Collections.reverse(trListBeanList);
            return trListBeanList;
        }

        @Override
        protected void onPreExecute() {
            showListViewLoading();

        }

        @Override
        protected void onPostExecute(List<QRCodeListBean> trListBeans) {
            listViewRemoveLoadingView();
            // A null result leaves the current rows untouched. Otherwise the list is rebuilt and
            // any record already added, judged by equals through contains, is skipped, so a
            // duplicate shows once.
            if (null != trListBeans) {
                mDataList.clear();
                for (QRCodeListBean trListBean : trListBeans) {
                    if (!mDataList.contains(trListBean)) {
                        mDataList.add(trListBean);
                    }
                }
                mQRCodeAdapter.notifyDataSetChanged();
                // This runs after the list is filled, so the placeholder image follows the new row
                // count.
                setNoDatabackground();
            }

        }
    }

    /*转换成编辑模式*/
    public void toEditModel() {
        mIsEditModel = true;
        mDeleteQRCodeBeanList.clear();
        // The adapter flag makes the rows show their checkboxes, and notifyDataSetChanged redraws
        // them.
        mQRCodeAdapter.setmShowDelete(true);
        mQRCodeAdapter.notifyDataSetChanged();
        mEditBtn.setVisibility(View.GONE);
        mDeleteBtn.setVisibility(View.VISIBLE);
    }

    /*转换成正常模式*/
    public void toNomalModel() {
        // A running load is cancelled before the mode flips back.
        if (mDataLoadTask != null) {
            mDataLoadTask.cancel(true);
        }
        mIsEditModel = false;
        mEditBtn.setVisibility(View.VISIBLE);
        mDeleteBtn.setVisibility(View.GONE);
        mQRCodeAdapter.setmShowDelete(false);
        // The list reloads only when something was selected, which on the delete path means rows
        // were just removed; with an empty selection the current rows stay and are redrawn without
        // checkboxes. Clearing mDataList first empties the view until the new load lands.
        if (mDeleteQRCodeBeanList != null && mDeleteQRCodeBeanList.size() > 0) {
            mDataList.clear();
            mDataLoadTask = new DataLoadTask();
            mDataLoadTask.execute();
        }
        mQRCodeAdapter.notifyDataSetChanged();
    }

    /*设置背景图*/
    private void setNoDatabackground() {
        // The placeholder shows only at zero rows; one or more rows hide it.
        if (mDataList.size() == 0) {
            mNoDataImageBackground.setVisibility(View.VISIBLE);
        } else {
            mNoDataImageBackground.setVisibility(View.GONE);
        }
    }


    private void showListViewLoading() {
        // Removing before adding keeps at most one copy of the footer attached, and the catch
        // swallows a failed removal so that the add still happens.
        try {
            mListView.removeFooterView(mFootViewLoading);
        } catch (Exception e) {
        }
        mListView.addFooterView(mFootViewLoading);
        mQRCodeAdapter.notifyDataSetChanged();
    }

    private void listViewRemoveLoadingView() {
        try {
            mListView.removeFooterView(mFootViewLoading);
            mQRCodeAdapter.notifyDataSetChanged();
        } catch (Exception e) {
        }
    }


    /* 按键点击事件 */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here, so it never reaches the default handling and opens the exit
        // confirmation instead. Every other key goes on to the default handling.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK: {
                this.showDialog(DIALOG_BACK);
                break;
            }
        }
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        switch (id) {
            case DIALOG_BACK:
                dialog = builderBack(this);
                break;
            default:
                break;
        }
        return dialog;
    }

    /*按下返回键的时候的对话框*/
    private Dialog builderBack(Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("退出提示").
                setMessage("确认退出应用？");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Confirming closes this activity, while the negative button only dismisses the
                // dialog.
                QRCodeListActivity.this.finish();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        return builder.create();
    }

}
