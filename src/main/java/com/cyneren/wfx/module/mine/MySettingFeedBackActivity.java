/*
 * Serves one screen in two modes: sending user feedback with up to four images, or editing a team
 * announcement when the launching intent carries a team id. initView builds the helpers and views,
 * then getDataBundle reads the extras and sets isSendNotice, which decides both the layout and
 * what the title-bar confirm button does. Feedback passes through a confirmation dialog, uploads
 * any picked images via the upload helper, and onUploadSuccess turns the returned URLs into the
 * feedback request. Network replies arrive in onResponseSuccess and onResponseFail, which dismiss
 * the loading dialog and close the screen on the handled success codes.
 */
package com.cyneren.wfx.module.mine;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.jalvador.comm.LoadingDialogManager;
import com.jalvador.comm.ShopConfig;
import com.cyneren.wfx.R;
import com.cyneren.wfx.comm.AlbumUtil.CameraCore;
import com.cyneren.wfx.comm.AlbumUtil.YLCameraCore;
import com.cyneren.wfx.comm.Gallery.GalleryHelper;
import com.cyneren.wfx.comm.commomUtil.Utils_Dialog;
import com.cyneren.wfx.http.QiNiuUploadHelper;
import com.cyneren.wfx.http.controller.MyRequestController;
import com.cyneren.wfx.http.controller.TeamInfoController;
import com.cyneren.wfx.module.BaseActivity;
import com.cyneren.wfx.module.view.widget.NoScrollGridView;
import com.cyneren.wfx.module.view.widget.dialog.SimpleMessageDialog;

import com.orhanobut.dialogplus.DialogPlus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import com.bumptech.glide.Glide;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the callback for both the upload helper and the camera core, so image picks and upload
 * results come back through the methods at the bottom of this class.
 */
public class MySettingFeedBackActivity extends BaseActivity
        implements QiNiuUploadHelper.OnFinishListener, CameraCore.CameraResult{

    /**
     * Outer-instance reference used by the anonymous listeners and the adapter wherever a Context
     * is needed.
     */
    MySettingFeedBackActivity activity = this;
    EditText et_content;
    EditText et_mobile;
    PhotoAdapter adapter = new PhotoAdapter();
    NoScrollGridView gridview;
    /**
     * Backing list for the photo grid; each item holds one string delivered by the camera
     * callbacks, and its size drives the four-image cap on the add button.
     */
    List<PhotoItem> listdata = new ArrayList<PhotoItem>();
    private QiNiuUploadHelper mQiniuHelper;
    private CameraCore mCameraCore;
    private GalleryHelper mGalleryHelper;

    private DialogPlus mPhotoDialog;
    private String team_id;
    private String shop_id;
    /**
     * Announcement text passed in through the launching intent; it is also compared with the
     * edited text to detect that nothing changed.
     */
    private String announcement;
    private SimpleMessageDialog simpleMessageDialog;
    private TeamInfoController teamInfoController = null;
    /**
     * True only when a non-empty team_id extra was present; it is set in getDataBundle, so it is
     * only meaningful after that call.
     */
    private boolean isSendNotice;
    @ViewInject(R.id.productTags)
    private TextView productTags;

    @Override
    protected int getContentViewRes() {
        return R.layout.activity_my_setting_feed_back;
    }

    @Override
    protected void initView() {
        super.initView();
        mGalleryHelper = new GalleryHelper();
        mCameraCore = new YLCameraCore(this,this);
        mQiniuHelper = new QiNiuUploadHelper(this, this);
        teamInfoController = new TeamInfoController(this,this);

        et_content = (EditText) findViewById(R.id.et_content);
        et_mobile = (EditText) findViewById(R.id.et_mobile);
        gridview = (NoScrollGridView) findViewById(R.id.gridview);
        gridview.setAdapter(adapter);
        RelativeLayout layout_add_pic = (RelativeLayout) findViewById(R.id.layout_add_pic);
        // Must follow the et_content lookup above, because it writes the announcement into that
        // field; it also sets isSendNotice, which the end of this method reads.
        getDataBundle();
        TextView tv_bar_title = (TextView) findViewById(R.id.tv_bar_title);
        TextView tv_bar_right_title = (TextView) findViewById(R.id.tv_bar_right_title);
        tv_bar_title.setText("意见反馈");
        tv_bar_right_title.setText("确定");
        tv_bar_right_title.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                final String content = et_content.getText().toString();

                // Branches below, in order: blank input with no announcement is rejected; text
                // equal to the passed announcement closes the screen without a request; blank text
                // in announcement mode asks before clearing; other announcement text is sent at
                // once; everything else is treated as feedback.
                if (content.trim().isEmpty()&& TextUtils.isEmpty(announcement)) {
                    showCenterToast("请输入内容");
                } else {
                    // The comparison is exact, so added spaces count as a change; for example
                    // announcement "abc" and input "abc " still sends an update.
                    if (!TextUtils.isEmpty(announcement)&&content.equals(announcement)){
                        MySettingFeedBackActivity.this.finish();
                    }else if(content.trim().isEmpty()&&isSendNotice){
                        simpleMessageDialog = new SimpleMessageDialog();
                        simpleMessageDialog.setCancel_title("取消");
                        simpleMessageDialog.setOk_title("确定");
                        simpleMessageDialog.setOnButtonsClickListener(new SimpleMessageDialog.OnButtonsClickListener() {
                            @Override
                            public void onCancel() {
                                //点击取消
                                simpleMessageDialog.dismissDiaLog();
                            }

                            @Override
                            public void onOk() {
                                simpleMessageDialog.dismissDiaLog();
                                // Calls setShopScopedSwitch with false for this team id and the
                                // old announcement before the empty text is sent.
                                ShopConfig.getInstance().setShopScopedSwitch(team_id,announcement,false);
                                requestUpdateAnnounce(content);
                            }
                        });
                        simpleMessageDialog.showDialogWithMessage(MySettingFeedBackActivity.this, "确定清空团队公告？");
                        // Returns so the announcement is not also sent further down; the request
                        // only happens if the user confirms in the dialog.
                        return;
                    }
                    if (isSendNotice){
                        requestUpdateAnnounce(content);
                    }else {
                        Utils_Dialog.ShowTips(activity, "确认提交?",
                                new DialogInterface.OnClickListener() {
                                    
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        ArrayList<String> list = new ArrayList<String>();
                                        for (PhotoItem item : listdata) {
                                            list.add(item.imageUrl);
                                        }
                                        // With no photos the upload is skipped and onUploadSuccess
                                        // is called directly with the empty list, so the feedback
                                        // request still goes out with an empty screenshot array.
                                        if (list.size() > 0) {
                                            mQiniuHelper.startUpload(list);
                                        } else {
                                            onUploadSuccess(list);
                                        }
                                    }
                                }, new DialogInterface.OnClickListener() {
                                    
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        
                                    }
                                });
                    }
                }

            }
        });
        layout_add_pic.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Caps the grid at four images; remainPicNum tells the gallery helper how many
                // more may be picked, e.g. with one photo already added it is 4 - 1 = 3.
                if (listdata.size() >= 4) {
                    Utils_Dialog.ShowTips(activity, "最多支持4张图");
                } else {
                    mGalleryHelper.remainPicNum = (byte) (4-listdata.size());
                    // The photo dialog is built on the first tap and reused on later taps.
                    if(mPhotoDialog == null)
                    	mPhotoDialog = mGalleryHelper.getPhotoDialog(MySettingFeedBackActivity.this,mCameraCore);
                    mPhotoDialog.show();

                }
            }
        });
        // Announcement mode hides the picture row and retitles the screen; this works only because
        // getDataBundle has already run above.
        if (isSendNotice) {
            layout_add_pic.setVisibility(View.GONE);
            tv_bar_title.setText(("发送公告"));
            et_content.setHint(("请输入内容"));
        }
    }

    /**
     * Reads the team_id and key_is_purchase extras; a non-empty team_id switches to announcement
     * mode and takes the shop id from ShopConfig for the update request.
     */
    public void getDataBundle() {
        team_id = getIntent().getStringExtra("team_id");
        announcement = getIntent().getStringExtra("key_is_purchase");
        if (!TextUtils.isEmpty(announcement)) {
            et_content.setText(announcement);
        }
        if (!TextUtils.isEmpty(team_id)){
            shop_id = ShopConfig.getInstance().getShopId();
            isSendNotice = true;
        }
    }

    @Override
    public void onResponseSuccess(int request_code, String response) {
        super.onResponseSuccess(request_code, response);
        LoadingDialogManager.getInstance().dismiss();
        // Only the two handled codes reach the finish call; any other code returns early and the
        // activity stays open.
        switch (request_code) {

            // Sends the current text back to the caller under the "notice" extra with result code
            // 45 before the screen finishes.
            case 3271:{
                Intent intent =new Intent();
                intent.putExtra("notice",et_content.getText().toString());
                MySettingFeedBackActivity.this.setResult(45,intent);
                break;
            }
            case MyRequestController.REQUEST_FEEDBACK_ADD: {
                showCenterToast("反馈成功");
                break;
            }
            default:
                return;
        }
        this.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps the confirm dialog from outliving the activity that showed it.
        if (simpleMessageDialog != null) {
            //销毁dialog
            simpleMessageDialog.dismissDiaLog();
        }
    }

    @Override
    public void onResponseFail(String request_tag, int request_code, String response) {
        super.onResponseFail(request_tag, request_code, response);
        LoadingDialogManager.getInstance().dismiss();
        // Code 3115 shows the server response text as is; other failure codes only dismiss the
        // loading dialog.
        switch (request_code) {
            case MyRequestController.REQUEST_FEEDBACK_ADD: {
                showCenterToast("反馈失败");
                break;
            }
            case 3115: {
                showToast(response);
                break;
            }
        }
    }

    /**
     * Grid adapter over listdata; positions map straight to list indexes, and items are removed
     * through the close icon on each cell.
     */
    class PhotoAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return listdata.size();
        }

        @Override
        public Object getItem(int arg0) {
            return listdata.get(arg0);
        }

        @Override
        public long getItemId(int arg0) {
            return arg0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled cells are reused, but the child views are looked up and the close listener
            // is rebound on every call, so each cell acts on the item it currently shows.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.layout_feedback_photo_item, null);

            }
            ImageView iv_close = (ImageView) convertView.findViewById(R.id.iv_close);
            ImageView iv_logo = (ImageView) convertView.findViewById(R.id.iv_logo);
            final PhotoItem item = listdata.get(position);
            String imageUrl = item.imageUrl;
            Glide.with(activity).load(imageUrl).into(iv_logo);
            iv_close.setOnClickListener(new View.OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    Utils_Dialog.ShowTips(activity, "是否删除", new DialogInterface.OnClickListener() {
                        
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Removal uses object identity, since PhotoItem does not override
                            // equals, so the captured item is the one deleted even if positions
                            // shifted after binding.
                            listdata.remove(item);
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

    class PhotoItem {
        String imageUrl;
    }

    /**
     * Builds the feedback request: screenshot URLs are packed into a JSON array and sent as its
     * string form, alongside the shop id, the feedback text and a fixed type; the TreeMap keeps
     * the keys in sorted order.
     */
    private void requestNetDate_feedback_add(List<String> screenshotlist, String content, String mobileString) {
        JSONArray screenshot = new JSONArray();
        for (String s : screenshotlist) {
            screenshot.put(s);
        }
        Map<String, Object> requestArg = new TreeMap<String, Object>();
        requestArg.put("screenshot", screenshot.toString());
        requestArg.put("shop_id", ShopConfig.getInstance().getShopId());
        requestArg.put("feedback", content);
        requestArg.put("type", "wfx");
        getRequestController().requestNetDate_feedback_add(requestArg);

    }

    /**请求网络更新团队公告信息*/
    private void requestUpdateAnnounce(String team_announcement) {
        // Wraps the text as a one-field JSON object under team_announcement and sends its string
        // with the team and shop ids; an empty string is sent as is, which is how the announcement
        // gets cleared.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("team_announcement",team_announcement);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        teamInfoController.requestLeaderEditAnnouncement(team_id, shop_id, jsonObject.toString());
    }

    @Override
    public void onUploadSuccess(List<String> uploadResultList) {
        String content = et_content.getText().toString();
        String mobileString = et_mobile.getText().toString();
        showLoadingDialog("");
        requestNetDate_feedback_add(uploadResultList, content, mobileString);
    }

    @Override
    public void onUploadFailed() {
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i(TAG, "onActivityResult");
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the result on to the camera core, which was created with this activity as its
        // result callback.
        mCameraCore.onResult(requestCode, resultCode, data);
    }
	@Override
	public void onFail(String msg) {
		
	}
	@Override
	public void onSuccess(String Url) {
		// Appends one picked image and refreshes the grid.
		PhotoItem Phoitem = new PhotoItem(); 
		Phoitem.imageUrl = Url;
		listdata.add(Phoitem);
		adapter.notifyDataSetChanged();
	}
	@Override
	public void onGetListSuccess(List<String> list) {
		// Appends every received URL in order, then refreshes the grid once after all are added.
		for(String Url : list){
			PhotoItem Phoitem = new PhotoItem(); 
			Phoitem.imageUrl = Url;
			listdata.add(Phoitem);
		}
		adapter.notifyDataSetChanged();
	}
	@Override
	public void onSinglePhotoSuccess(int requestCode, String Url) {
		

		
	}
}
