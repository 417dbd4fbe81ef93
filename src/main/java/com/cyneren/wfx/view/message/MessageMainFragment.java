/*
 * Message home tab with two rows, announcements and system notifications, each showing the newest
 * text, its time and an unread badge. When the view is created it asks for one system message,
 * using the current time as the upper bound, and also for the announcement unread count. The reply
 * with id 7003 fills the system row and the one with 7004 fills the announcement row, and each
 * saves "text;time" per shop id in PreferenceUtil. onResume fills both rows from the saved
 * strings, so they show the last known item before any reply arrives. Tapping a row opens its full
 * list and hides its badge.
 */
package com.cyneren.wfx.view.message;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.jalvador.comm.LoadingDialogController;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.message.MessageArr;
import com.cyneren.wfx.comm.PreferenceUtil;
import com.cyneren.wfx.http.controller.MsgRequestController;
import com.cyneren.wfx.module.view.adapter.dynamic.DateUtil;
import com.cyneren.wfx.view.adapter.message.MessageMainAdapter;
import com.cyneren.wfx.view.fragment.BaseFragment;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageMainFragment extends BaseFragment {

    private MessageMainAdapter adapter;
    private MsgRequestController controller;
    @ViewInject(R.id.listview)
    ListView listView;
    @ViewInject(R.id.notice_point)private TextView notice_point;
    @ViewInject(R.id.sys_point)private  TextView sys_point;
    @ViewInject(R.id.notice_content)private TextView notice_content;
    @ViewInject(R.id.notice_time) private TextView notice_time;
    @ViewInject(R.id.sys_content)private TextView sys_content;
    @ViewInject(R.id.sys_time) private TextView sys_time;
    @ViewInject(R.id.layout_notice)
    RelativeLayout layout_notice;
    @ViewInject(R.id.layout_sys)
    RelativeLayout layout_sys;
    /**
     * Time bound for the system-message request, taken as the current time in onViewCreated.
     */
    private long upper;
    /**
     * Only one system message is requested, because the row shows just the newest one.
     */
    private int limit =1;
    private int offset = 0;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        adapter = new MessageMainAdapter(getActivity());

        listView.setAdapter(adapter);

        upper = System.currentTimeMillis();

        controller = new MsgRequestController(this);
        // The "upper" direction string, false and 0 are passed as they stand.
        controller.GetSysList( PreferenceUtil.getInstance(getActivity()).getShopId(),upper, limit, offset,
                0,"upper", false);
        controller.GetNoticeUnread(PreferenceUtil.getInstance(getActivity()).getShopId(), "wfx", false);

    }
    @Override
    public  void  onResume(){
        super.onResume();

        String  notice  = PreferenceUtil.getInstance(getActivity()).getNotice((PreferenceUtil.getInstance(getActivity()).getShopId()));
        String  sys  = PreferenceUtil.getInstance(getActivity()).getSysMsg((PreferenceUtil.getInstance(getActivity()).getShopId()));
        // Each saved value must be in "text;time" form: index 0 is the text and index 1 is the
        // time.
        if(!TextUtils.isEmpty(notice)){
              notice_content.setText(notice.split(";")[0]);
              notice_time. setText(notice.split(";")[1]);
        }else{
        	notice_content.setText("暂无新公告~");
        }

        if(!TextUtils.isEmpty(sys)){
           sys_content.setText(sys.split(";")[0]);
               sys_time.setText(sys.split(";")[1]);
        }else {
        	sys_content.setText("暂无新通知~");
        }
    }
    @Override
    protected int getChildFragmentLayout() {
        return R.layout.fragment_message_main;
    }

    @OnClick({R.id.layout_notice, R.id.layout_sys})
    private void onViewClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.layout_notice:
                intent = new Intent(getActivity(), NoticeMsgActivity.class);
                startActivity(intent);
                // INVISIBLE hides the badge but keeps its layout space.
                notice_point.setVisibility(View.INVISIBLE);
                break;
            case R.id.layout_sys:
                intent = new Intent(getActivity(), SystemMsgActivity.class);
                startActivity(intent);
                sys_point.setVisibility(View.INVISIBLE);
                break;
        }
    }
    @Override
    public void onResponseSuccess(int connectionId, String response) {
        super.onResponseSuccess(connectionId, response);
        LoadingDialogController.getInstance().dismissProgressDialog();
        if (connectionId == 7003) {
            MessageArr msg_ary = JSON.parseObject(response, MessageArr.class);

            int count = msg_ary.count;
            // The badge is only set when count is above 0; a count of 0 leaves it as it was.
            if (count > 0) {
                sys_point.setVisibility(View.VISIBLE);
                sys_point.setText(String.valueOf(count));
            }
            if (msg_ary.msg_arr != null && msg_ary.msg_arr.size() > 0) {
            	// The first element is shown as the newest; created_at is formatted with
            	// DateUtil.hour_mint.
            	sys_time.setText(DateUtil.hour_mint(msg_ary.msg_arr.get(0).created_at));
            	sys_content.setText(msg_ary.msg_arr.get(0).content);
                String title = msg_ary.msg_arr.get(0).content;
                String  time = DateUtil.hour_mint(msg_ary.msg_arr.get(0).created_at);
                // Saved under the shop id as content and time joined by ';', the same two-part
                // form that onResume splits.
                PreferenceUtil.getInstance(getActivity()).setSysMsg(PreferenceUtil.getInstance(getActivity()).getShopId(),title+";"+time);

            }

        } else if (connectionId == 7004) {
            try {
                JSONObject obj = new JSONObject(response);
                // getInt and getJSONObject throw JSONException when a field is missing; it is
                // caught below and leaves the row unchanged.
                int num = obj.getInt("unread");
                String title=obj.getJSONObject("newest").getString("title");
                // created_at arrives as a string and is parsed into a long before formatting.
                String time=DateUtil.hour_mint(Long.valueOf(obj.getJSONObject("newest").getString("created_at")));
                // Saved even when unread is 0, although the row text here only changes when num >
                // 0.
                PreferenceUtil.getInstance(getActivity()).setNoticeMsg(PreferenceUtil.getInstance(getActivity()).getShopId(),title+";"+time);
                if (num > 0) {
                    notice_point.setText(String.valueOf(num));
                    notice_content.setText(obj.getJSONObject("newest").getString("title"));
                    notice_time.setText(DateUtil.hour_mint(Long.valueOf(obj.getJSONObject("newest").getString("created_at"))));
                    notice_point.setVisibility(View.VISIBLE);
                } else {
                    notice_point.setVisibility(View.INVISIBLE);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onResponseFail(String errorCode, int connectionId, String msg) {
        super.onResponseFail(errorCode, connectionId, msg);
        // Dismisses the loading dialog on failure as well, so it does not stay on screen.
        LoadingDialogController.getInstance().dismissProgressDialog();
    }
}
