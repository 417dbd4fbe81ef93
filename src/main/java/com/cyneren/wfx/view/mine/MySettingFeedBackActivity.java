/*
 * Feedback form with a text field, a mobile field and a grid of up to four picked images. The add
 * button opens DialogPhotoActivity with request code 10. A result with code 1000 carries an
 * img_url, which is appended to listdata and rendered by Adapter through Glide. Submitting checks
 * for non-blank content and asks for confirmation. It then builds a sorted parameter map holding
 * the image list as a JSON array string and passes it to the request controller. Responses with
 * connection id 4025 toast, and on success the screen closes.
 */
package com.cyneren.wfx.view.mine;

import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.util.Utils_Dialog;
import com.bumptech.glide.Glide;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.jalvador.comm.LoadingDialogController;
import com.cyneren.wfx.R;
import com.cyneren.wfx.comm.PreferenceUtil;
import com.cyneren.wfx.view.BaseActivity;
import com.cyneren.wfx.module.view.widget.NoScrollGridView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;

public class MySettingFeedBackActivity extends BaseActivity {
    @ViewInject(R.id.productTags)
    private TextView productTags;

    @Override
    protected int getContentViewRes() {
        return R.layout.activity_my_setting_feed_back;
    }

    @Override
    protected void initView() {
        super.initView();

        TextView tv_bar_title = (TextView) findViewById(R.id.tv_bar_title);
        TextView tv_bar_right_title = (TextView) findViewById(R.id.tv_bar_right_title);
        tv_bar_title.setText("意见反馈");
        tv_bar_right_title.setText("确定");

        // Submit handler on the title bar's right text; the text is read at click time and kept in
        // final locals so the dialog listener can capture it.
        tv_bar_right_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String str_content = et_content.getText().toString();
                final String str_mobile = et_mobile.getText().toString();

                // Trimming rejects content that is only whitespace; the mobile field is not
                // checked.
                if (str_content.trim().isEmpty()) {
                    showCenterToast("请输入内容");
                } else {
                    Utils_Dialog.ShowTips(activity, "确认提交?", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            requestNetDate_feedback_add(str_content, str_mobile);
                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
                }

            }
        });

        // These fields are assigned after the submit listener is attached, but before any click
        // can occur, so the listener always sees them set.
        et_content = (EditText) findViewById(R.id.et_content);
        et_mobile = (EditText) findViewById(R.id.et_mobile);

        gridview = (NoScrollGridView) findViewById(R.id.gridview);
        // The adapter is created with the activity, so it exists here, and the grid shows whatever
        // listdata holds.
        gridview.setAdapter(adapter);

        RelativeLayout layout_add_pic = (RelativeLayout) findViewById(R.id.layout_add_pic);
        layout_add_pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Caps the images at four: with four entries, tapping shows a tip instead of
                // opening the picker.
                if (listdata.size() >= 4) {
                    Utils_Dialog.ShowTips(activity, "最多支持4张图");
                } else {
                    Intent intent = new Intent(activity, DialogPhotoActivity.class);
                    // Request code 10 is the one showTakeUserPhoto accepts.
                    startActivityForResult(intent, 10);
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                }
            }
        });

    }

    /**
     * Every result is forwarded to showTakeUserPhoto, which ignores results it does not recognise.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i(TAG, "onActivityResult");
        super.onActivityResult(requestCode, resultCode, data);
        showTakeUserPhoto(requestCode, resultCode, data);
    }

    void showTakeUserPhoto(int requestCode, int resultCode, Intent data) {
        // Accepts only request 10 with the picker's result code 1000 rather than RESULT_OK; any
        // other pair leaves the list unchanged.
        if (requestCode == 10 && resultCode == 1000) {
            String img_url = data.getStringExtra("img_url");
            Bean bean = new Bean();
            bean.content = img_url;
            listdata.add(bean);
            adapter.notifyDataSetChanged();
            // The label changes exactly when the fourth image is added.
            if (listdata.size() == 4) {
                productTags.setText("只能传4张图片");
            }
        }
    }

    /**
     * Outer instance reference used by the anonymous listeners and by Glide.
     */
    MySettingFeedBackActivity activity = this;
    EditText et_content;
    EditText et_mobile;
    NoScrollGridView gridview;

    /**
     * Adapter reads listdata directly, so every change to the list must be followed by
     * notifyDataSetChanged.
     */
    Adapter adapter = new Adapter();

    List<Bean> listdata = new ArrayList<>();

    /**
     * One picked image, identified by the location string returned from the picker.
     */
    class Bean {
        String content;
    }

    class Adapter extends BaseAdapter {
        @Override
        public int getCount() {
            return listdata.size();
        }

        @Override
        public Object getItem(int position) {
            return listdata.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the row id, because items have no stable key.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            // Recycles convertView when one is given and otherwise inflates the item layout with
            // no parent.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(
                        R.layout.layout_feedback_photo_item, null);
            }
            ImageView iv_close = (ImageView) convertView
                    .findViewById(R.id.iv_close);
            ImageView iv_logo = (ImageView) convertView
                    .findViewById(R.id.iv_logo);

            final Bean bean = listdata.get(position);

            String img_url = bean.content;
            Glide.with(activity).load(img_url).into(iv_logo);
            // The listener is replaced on every bind, so a recycled view deletes the bean now
            // shown at its position. Bean does not override equals, so remove drops that exact
            // object.
            iv_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Utils_Dialog.ShowTips(activity, "是否删除", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            listdata.remove(bean);
                            adapter.notifyDataSetChanged();
                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
                }
            });
            return convertView;
        }
    }


    /**
     * Builds the request map; for two images the screenshot value is a JSON array string such as
     * ["a","b"]. TreeMap keeps the keys sorted: feedback, screenshot, shop_id, type.
     */
    void requestNetDate_feedback_add(String feedback, String mobile) {
        JSONArray obj = new JSONArray();
        String str;
        for (int i = 0; i < listdata.size(); i++) {
            str = listdata.get(i).content;
            obj.put(str);
        }

        Map<String, Object> datamaps = new TreeMap<String, Object>();
        datamaps.put("screenshot", obj.toString());
        datamaps.put("shop_id", PreferenceUtil.getInstance(activity).getShopId());
        datamaps.put("feedback", feedback);
        datamaps.put("type", "wfx");
        // The response handlers below act only on connection id 4025.
        getRequestController().requestNetDate_feedback_add(datamaps);

    }


    /**
     * The loading dialog is dismissed for every id. For 4025, a toast confirms success and the
     * screen closes.
     */
    @Override
    public void onResponseSuccess(int connectionId, String response) {
        super.onResponseSuccess(connectionId, response);
        LoadingDialogController.getInstance().dismissProgressDialog();

        switch (connectionId) {
            case 4025:
                showCenterToast("反馈成功");
                finish();
                break;
        }
    }

    /**
     * On failure the screen stays open with its input intact, so the user can resubmit.
     */
    @Override
    public void onResponseFail(String errorCode, int connectionId, String msg) {
        super.onResponseFail(errorCode, connectionId, msg);
        LoadingDialogController.getInstance().dismissProgressDialog();
        switch (connectionId) {
            case 4025:
                showCenterToast("反馈失败");
                break;
        }
    }


}
