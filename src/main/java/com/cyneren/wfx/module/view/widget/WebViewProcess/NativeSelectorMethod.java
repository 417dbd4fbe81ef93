/*
 * Actions a web page can trigger to close or mark the current native page. Each method works
 * through the Activity's setResult and finish, and two of them first open another native page. The
 * result codes used are RESULT_OK, 300 and 1001, which only the Activity that started this one
 * reads. The url argument is parsed as JSON only by teamCreateFinish, reloadWebView and
 * uploadPayTokenFinished; the rest do not read it.
 */
package com.cyneren.wfx.module.view.widget.WebViewProcess;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.jalvador.comm.Toaster;
import com.cyneren.wfx.application.JalvadorApplication;
import com.cyneren.wfx.logic.UiHelper;
import com.cyneren.wfx.module.BaseActivity;

import org.json.JSONObject;

public class NativeSelectorMethod {
    /**
     * 修改团队管理者
     */
    public void setTeamManager(Activity activity, String url) {
        // Sets OK without finishing, so the page stays open and Android delivers the result only
        // when the page closes later.
        activity.setResult(Activity.RESULT_OK);
    }

    /**
     * 移除团队成员
     */
    public void removeTeamMember(Activity activity, String url) {
        refreshMemberList(activity, url);
    }

    private void refreshMemberList(Activity activity, String url) {
        activity.setResult(300);
        activity.finish();
    }

    /**
     * 开店页面
     */
    public void vShopOpen(Activity activity, String url) {
        activity.setResult(Activity.RESULT_OK);
    }

    /**
     * 创建团队成功页面
     */
    public void teamCreateFinish(Activity activity, String url) {
        try {
            JSONObject json = new JSONObject(url);
            // Expects JSON shaped like {"data":{"team_id":...}}. If the data object is missing,
            // optJSONObject returns null and the next call throws; the catch below then shows the
            // toast and the Activity stays open.
            UiHelper.startTeamBusinessPage(activity, "", "", json.optJSONObject("data").optString("team_id"), true);

            if (activity instanceof BaseActivity) {
                ((BaseActivity) activity).sendBroadcastToRefreshTeamList();
            }
            // Finishing only after the next page is started and the broadcast is sent leaves the
            // new page on top.
            activity.finish();
        } catch (Exception e) {
            Toaster.showTextToast(activity, "数据有误");
        }
    }

    /**
     * 退货后刷新详情
     */
    public void orderRefundApplySuccess(Activity activity) {
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }


    public void reloadWebView(Activity activity, String url) {
        // Parses with fastjson instead of org.json and has no try block, so malformed JSON or a
        // missing data object throws out of this method.
        com.alibaba.fastjson.JSONObject json = JSON.parseObject(url);
        com.alibaba.fastjson.JSONObject data = json.getJSONObject("data");
        String selType = data.getString("selType");
        // A selType of "reload" closes the page with result 1001; any other value, including an
        // absent one, just closes it.
        if ("reload".equals(selType)) {
            activity.setResult(1001);
            activity.finish();
        } else {
            activity.finish();
        }

    }

    public void uploadPayTokenFinished(Activity activity, String url) {
        com.alibaba.fastjson.JSONObject json = JSON.parseObject(url);
        com.alibaba.fastjson.JSONObject data = json.getJSONObject("data");

        // Without a data object the page stays open, and the toast uses the application context
        // instead of the Activity.
        if (data != null) {
            UiHelper.startOrderDetail(activity, data.getString("trade_id"));
            activity.finish();
        } else {
            Toaster.showTextToast(JalvadorApplication.getInstance(), "数据有误请重试!");
        }
    }
}
