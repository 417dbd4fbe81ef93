/*
 * Shows the shop's list of goods sources as a self-contained view, page by page, with a bottom
 * action sheet per row to pin it, share it or end the relationship with it. initAdapter connects
 * each row's modify button to showModifyDialog, which stores the row index in lastPosition. The
 * chosen action then sends a request through controller or teamRequestController.
 * onProcessResponse and onResponseFail switch on the returned code and edit the adapter's list at
 * lastPosition, so the dialog code and the response handlers share that index and the list. The
 * view lifecycle hooks at the end are empty.
 */
package com.cyneren.wfx.module.shop;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.jalvador.comm.LoadingDialogManager;
import com.jalvador.comm.ShopConfig;
import com.jalvador.comm.Toaster;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.shop.GoodsSource;
import com.cyneren.wfx.bean.shop.GoodsSourceArray;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.http.controller.TeamRequestController;
import com.cyneren.wfx.module.view.share.ShareInfo;
import com.cyneren.wfx.module.view.widget.dialog.share.ShareDialog;
import com.cyneren.wfx.module.view.widget.dialog.share.presenter.BaseSharePresenter;
import com.cyneren.wfx.module.view.widget.dialog.share.repositorys.BaseShareModelRepository;

import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.DialogPlusBuilder;
import com.orhanobut.dialogplus.ViewHolder;

import java.util.List;

public class MySupplierProductView extends BaseShopView {

    /**
     * Adapter index of the row whose action sheet was opened last. It is set only in
     * showModifyDialog and read by the 7001, 7700 and 7600 response cases, so a reply always acts
     * on the most recently chosen row.
     */
    private int lastPosition;
    /**
     * Bottom action sheet, inflated once on first use and reused for every row.
     */
    private DialogPlus mModifyDialog;
    /**
     * Built in init and needed only when an indep_team quit is confirmed.
     */
    private TeamRequestController teamRequestController;
    /**
     * Replaced by a new dialog on every share.
     */
    protected ShareDialog shareDialog;

    public MySupplierProductView(Context context) {
        super(context);
    }

    public MySupplierProductView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MySupplierProductView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Dismisses the shared loading dialog through the LoadingDialogManager singleton after a
     * handled response.
     */
    private void disMissLoadingDiaLog() {
        LoadingDialogManager.getInstance().dismiss();
    }

    @Override
    protected int getChildFragmentLayout() {
//        商品源
        return R.layout.fragment_mysupplier;
    }

    @Override
    protected void init() {
        super.init();
        // Created after super.init() with the view's context, so it exists before any
        // cancel-cooperation dialog can be confirmed.
        teamRequestController = new TeamRequestController(this, getContext());
    }

    /**
     * Fills the share content from the row's share fields, using share_url as both the link and
     * the short link, then opens it through postShow.
     */
    private void onShare(final GoodsSourceArray array) {
        ShareInfo shareInfo = new ShareInfo();
        shareInfo.setTitle(array.share_title);
        shareInfo.setMessage(array.share_desc);
        shareInfo.setImgPath(array.logo);

        shareInfo.setShare_infourls(array.share_url);
        shareInfo.setShort_url(array.share_url);
        shareDialog = new ShareDialog(getContext());
        BaseShareModelRepository baseShareModelRepository = new BaseShareModelRepository(7, shareInfo);
        shareDialog.setPresenter(new BaseSharePresenter(shareDialog, baseShareModelRepository));
        shareDialog.postShow();
    }

    /**
     * Only sends the request for the row's id and the ShopConfig shop id; the list is left
     * unchanged here.
     */
    private void requestCancelCooperateWithSupplier(final GoodsSourceArray array) {
        controller.termShop(array.id, ShopConfig.getInstance().getShopId());
    }

    /**
     * Sends the pin request with the row's type and id; the row moves only when a 7600 result is
     * processed.
     */
    private void requestSetTop(GoodsSourceArray array) {
        controller.setGoodsSourceTop(ShopConfig.getInstance().getShopId(), array.type, array.id);
    }

    /**
     * Picks the confirmation by row type. A supplier with teams gets an information-only message
     * naming the first team and an OK button with no action. A supplier without teams gets a
     * confirm that calls requestCancelCooperateWithSupplier. An indep_team row gets a confirm that
     * quits that team. Other types get an empty title, a null message and no buttons.
     */
    private void showCancelCooperationDialog(final GoodsSourceArray array) {

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        String title = "取消合作";
        String message = null;

        if ("supplier".equals(array.type)) {
            if (Utils.isListNotEmpty(array.supplier_teams)) {
                message = "您已加入了该供应商的团队" + "\"" +
                        array.supplier_teams.get(0).team_name + "\"" +
                        ",请退出后再取消合作.";
                builder.setPositiveButton("确定", null);
                title = "";
            } else {
                message = "您将删除并取消与供应商" +
                        "\"" + array.title + "\"的合作关系，请确认!";
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        requestCancelCooperateWithSupplier(array);
                    }
                });
                builder.setNegativeButton("取消", null);
            }
        } else if ("indep_team".equals(array.type)) {
            message = "您将删除并退出团队" +
                    "\"" + array.title + "\", 请确认!";
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    String teamId = array.id;
                    teamRequestController.quitTeam(teamId, ShopConfig.getInstance().getShopId());
                }
            });
            builder.setNegativeButton("取消", null);
        } else {
            title = "";
        }

        builder.setTitle(title);
        builder.setMessage(message);
        builder.create().show();
    }

    private void showModifyDialog(final int position) {
        // Built lazily once so later calls reuse the same content views, anchored to the bottom
        // edge by Gravity.BOTTOM.
        if (mModifyDialog == null) {
            View contentView = LayoutInflater.from(getContext())
                    .inflate(R.layout.layout_modify_my_product_source_item, null);
            DialogPlusBuilder built = DialogPlus.newDialog(getContext()).setContentHolder(
                    new ViewHolder(contentView)
            );
            built.setGravity(Gravity.BOTTOM);
            mModifyDialog = built.create();
        }

        // Listeners are replaced on each call because each one captures this call's position.
        // Otherwise every action would hit the first row ever opened.
        View v1 = mModifyDialog.findViewById(R.id.setItemTopTv);
        View v2 = mModifyDialog.findViewById(R.id.shareTv);
        View v3 = mModifyDialog.findViewById(R.id.cancelCooperation);
        View v4 = mModifyDialog.findViewById(R.id.cancelTv);
        v1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row is looked up in the adapter when the button is tapped.
                requestSetTop((GoodsSourceArray) mAdapter.getItem(position));
                mModifyDialog.dismiss();
            }
        });
        // Unlike the other actions, sharing leaves the action dialog open while the share dialog
        // is posted.
        v2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onShare((GoodsSourceArray) mAdapter.getItem(position));
            }
        });
        v3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCancelCooperationDialog((GoodsSourceArray) mAdapter.getItem(position));
                mModifyDialog.dismiss();
            }
        });
        v4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mModifyDialog.dismiss();
            }
        });

        // Stored before showing so the response handlers know which row to remove or move.
        lastPosition = position;
        mModifyDialog.show();
    }

    @Override
    protected void onProcessResponse(int resultCode, String data) {
        super.onProcessResponse(resultCode, data);
        // Edited in place by the 7001, 7700 and 7600 cases, each followed by notifyDataSetChanged
        // so the rows redraw.
        List list = mAdapter.getList();
        switch (resultCode) {
            case 6001: {
                // Each page is appended, so earlier pages stay. Its size is passed to
                // setPullToRefreshMode and decidePagePlusOne.
                GoodsSource mGoodsSource = JSON.parseObject(data, GoodsSource.class);
                mAdapter.addAll(mGoodsSource.gs_arr);
                setPullToRefreshMode(mGoodsSource.gs_arr.size());
                decidePagePlusOne(mGoodsSource.gs_arr.size());
                break;
            }

            case 7001: {
                // Removes the row at lastPosition: with rows [A, B, C] and lastPosition 0, the
                // list becomes [B, C].
                list.remove(lastPosition);
                disMissLoadingDiaLog();
                mAdapter.notifyDataSetChanged();
                break;
            }

            // Same removal as the 7001 case.
            case 7700: {
                list.remove(lastPosition);
                disMissLoadingDiaLog();
                mAdapter.notifyDataSetChanged();
                break;
            }

            case 7600: {
                // Fetched before the remove so it can be reinserted at the front: rows [A, B, C]
                // with lastPosition 1 become [B, A, C].
                GoodsSourceArray sourceArray = (GoodsSourceArray) mAdapter.getItem(lastPosition);
                list.remove(lastPosition);
                list.add(0, sourceArray);
                disMissLoadingDiaLog();
                mAdapter.notifyDataSetChanged();
                break;
            }

            default:
                break;
        }
    }

    @Override
    public void initView(View v) {
        super.initView(v);
        setEmptyText("还未代理供应商哦");
    }

    @Override
    protected void requestData() {
        super.requestData();
        // Asks for the adapter's current page for the shop id held by ShopConfig.
        controller.getGoodsSource(ShopConfig.getInstance().getShopId(), mAdapter.getPage(), false);
    }

    @Override
    public void onResponseFail(String url, int retCode, String message) {
        // Only the three handled codes reach the shared toast of message and the loading-dialog
        // dismissal. Every other code returns before them. For 7600, a fixed pin-failed text is
        // shown first.
        super.onResponseFail(url, retCode, message);
        switch (retCode) {
            case 7001: {
                Toaster.showTextToast(getContext(), message);
                break;
            }
            case 7700: {
                break;
            }
            case 7600: {
                Toaster.showTextToast(getContext(), "置顶失败");
                break;
            }
            default:
                return;
        }
        Toaster.showTextToast(getContext(), message);
        disMissLoadingDiaLog();
    }

    @Override
    public void onResponseSuccess(int resultCode, String data) {
        super.onResponseSuccess(resultCode, data);
    }

    @Override
    protected void initAdapter() {
        super.initAdapter();
        // The cast needs the view to be created with an Activity as its context; any other context
        // throws ClassCastException here.
        mAdapter = new MySupplierAdapter((Activity) getContext());
        ((MySupplierAdapter) mAdapter).setModifyItemTvClickListener(new MySupplierAdapter.OnModifyItemTvClickListener() {
            @Override
            public void onModifyItemTvClick(int position) {
                showModifyDialog(position);
            }
        });
    }

    /**
     * Every lifecycle hook of this view is empty, so nothing is paused, stopped or released
     * through them.
     */
    @Override
    public void onViewResume() {

    }

    @Override
    public void onViewStart() {

    }

    @Override
    public void onViewPause() {

    }

    @Override
    public void onViewStop() {

    }

    @Override
    public void onViewDestroy() {

    }

}
