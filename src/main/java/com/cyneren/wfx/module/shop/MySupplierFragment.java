/*
 * Shows the shop's list of goods sources page by page, and gives each row a bottom action sheet to
 * pin it, share it or end the relationship with it. initAdapter connects each row's modify button
 * to showModifyDialog, which records the row index in lastPosition. The chosen action then sends a
 * request through controller or teamRequestController. onProcessResponse and onResponseFail switch
 * on the returned code and edit the adapter's list at lastPosition, so the dialog code and the
 * response handlers share both the list and that index. A 6001 result carries a page of rows,
 * which is appended to the list.
 */
package com.cyneren.wfx.module.shop;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;

import com.alibaba.fastjson.JSON;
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

public class MySupplierFragment extends BaseShopChildFragment {

    /**
     * Adapter index of the row whose action sheet was opened last. It is set only in
     * showModifyDialog and read by the 7001, 7700 and 7600 response cases, so those cases act on
     * whichever row was chosen most recently when the reply arrives.
     */
    private int lastPosition;
    /**
     * Bottom action sheet, inflated once on first use and then reused for every row.
     */
    private DialogPlus mModifyDialog;
    /**
     * Created in onCreate and used only by the team-quit confirmation, so it must exist before
     * that dialog is confirmed.
     */
    private TeamRequestController teamRequestController;

    @Override
    protected int getChildFragmentLayout() {
//        商品源
        return R.layout.fragment_mysupplier;
    }

    /**
     * Builds the share content from the row's share fields and uses share_url for both the link
     * and the short link. Each call creates a new share dialog and replaces the shareDialog
     * reference.
     */
    private void onShare(final GoodsSourceArray array) {
        ShareInfo shareInfo = new ShareInfo();
        shareInfo.setTitle(array.share_title);
        shareInfo.setMessage(array.share_desc);
        shareInfo.setImgPath(array.logo);

        shareInfo.setShare_infourls(array.share_url);
        shareInfo.setShort_url(array.share_url);
        shareDialog = new ShareDialog(getActivity());
        BaseShareModelRepository baseShareModelRepository = new BaseShareModelRepository(7, shareInfo);
        shareDialog.setPresenter(new BaseSharePresenter(shareDialog, baseShareModelRepository));
        shareDialog.show();
    }

    /**
     * Only sends the request for the row's id and the shop id held by ShopConfig; the list is not
     * changed here.
     */
    private void requestCancelCooperateWithSupplier(final GoodsSourceArray array) {
        controller.termShop(array.id, ShopConfig.getInstance().getShopId());
    }

    /**
     * Sends the pin request with the row's type and id. The list itself changes only when a 7600
     * result is processed.
     */
    private void requestSetTop(GoodsSourceArray array) {
        controller.setGoodsSourceTop(ShopConfig.getInstance().getShopId(), array.type, array.id);
    }

    /**
     * Picks the confirmation by the row's type. A supplier with teams gets an information-only
     * message naming the first team, with an OK button that does nothing. A supplier without teams
     * gets a confirm that calls requestCancelCooperateWithSupplier. An indep_team row gets a
     * confirm that quits that team. Any other type gets an empty title, a null message and no
     * buttons.
     */
    private void showCancelCooperationDialog(final GoodsSourceArray array) {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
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
        // Built lazily on the first call so that later calls reuse the same views; Gravity.BOTTOM
        // anchors the sheet to the bottom edge.
        if (mModifyDialog == null) {
            View contentView = LayoutInflater.from(getActivity())
                    .inflate(R.layout.layout_modify_my_product_source_item, null);
            DialogPlusBuilder built = DialogPlus.newDialog(getActivity()).setContentHolder(
                    new ViewHolder(contentView)
            );
            built.setGravity(Gravity.BOTTOM);
            mModifyDialog = built.create();
        }

        // Listeners are set again on every call because each one captures this call's position.
        // Keeping the first set would make every action target the first row ever opened.
        View v1 = mModifyDialog.findViewById(R.id.setItemTopTv);
        View v2 = mModifyDialog.findViewById(R.id.shareTv);
        View v3 = mModifyDialog.findViewById(R.id.cancelCooperation);
        View v4 = mModifyDialog.findViewById(R.id.cancelTv);
        v1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row is read from the adapter when the button is tapped, not when the sheet
                // was opened.
                requestSetTop((GoodsSourceArray) mAdapter.getItem(position));
                mModifyDialog.dismiss();
            }
        });
        v2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onShare((GoodsSourceArray) mAdapter.getItem(position));
                mModifyDialog.dismiss();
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

        // Recorded before showing, so the response handlers know which row to remove or move.
        lastPosition = position;
        mModifyDialog.show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        teamRequestController = new TeamRequestController(this, getActivity());
    }

    @Override
    protected void onProcessResponse(int resultCode, String data) {
        super.onProcessResponse(resultCode, data);
        // Taken before the switch. The 7001, 7700 and 7600 cases change this list in place and
        // then call notifyDataSetChanged so the rows redraw.
        List list = mAdapter.getList();
        switch (resultCode) {
            case 6001: {
                // gs_arr is appended rather than replacing the list, so earlier pages stay. Its
                // size drives setPullToRefreshMode and decidePagePlusOne.
                GoodsSource mGoodsSource = JSON.parseObject(data, GoodsSource.class);
                mAdapter.addAll(mGoodsSource.gs_arr);
                setPullToRefreshMode(mGoodsSource.gs_arr.size());
                decidePagePlusOne(mGoodsSource.gs_arr.size());
                break;
            }

            case 7001: {
                // Drops the row at lastPosition: with rows [A, B, C] and lastPosition 1, the list
                // becomes [A, C].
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
                // Read before the remove so the row can be reinserted at index 0: with rows [A, B,
                // C] and lastPosition 2, the list becomes [C, A, B].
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

    /**
     * Only delegates to the superclass; nothing is released here.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setEmptyText("还未代理供应商哦");
    }

    @Override
    protected void requestData() {
        super.requestData();
        // Asks for the adapter's current page of goods sources for the shop id held by ShopConfig.
        controller.getGoodsSource(ShopConfig.getInstance().getShopId(), mAdapter.getPage(), false);
    }

    @Override
    public void onResponseFail(String url, int retCode, String message) {
        // Only 7001, 7700 and 7600 continue past the switch to the shared toast of message and the
        // loading-dialog dismissal. Any other code returns first and leaves the loading dialog as
        // it is. For 7600, a fixed pin-failed text is shown before the server message.
        super.onResponseFail(url, retCode, message);
        switch (retCode) {
            case 7001: {
                Toaster.showTextToast(getActivity(), message);
                break;
            }
            case 7700: {
                break;
            }
            case 7600: {
                Toaster.showTextToast(getActivity(), "置顶失败");
                break;
            }
            default:
                return;
        }
        Toaster.showTextToast(getActivity(), message);
        disMissLoadingDiaLog();
    }

    @Override
    public void onResponseSuccess(int resultCode, String data) {
        super.onResponseSuccess(resultCode, data);
    }

    @Override
    protected void initAdapter() {
        super.initAdapter();
        // The adapter's modify button is the only caller of showModifyDialog, so the position it
        // passes becomes lastPosition.
        mAdapter = new MySupplierAdapter(getActivity());
        ((MySupplierAdapter) mAdapter).setModifyItemTvClickListener(new MySupplierAdapter.OnModifyItemTvClickListener() {
            @Override
            public void onModifyItemTvClick(int position) {
                showModifyDialog(position);
            }
        });
    }
}
