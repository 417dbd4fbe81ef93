/*
 * Share dialog built on DialogPlus with the share_dialog layout, holding a grid of share options
 * and a cancel button. A grid tap hands the tapped position to the presenter's share(), and any
 * dismissal calls the presenter's onDestroy(). setPresenter must run before the user can tap or
 * dismiss, because both listeners use the presenter.
 */
package com.cyneren.wfx.module.view.widget.dialog.share;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.cyneren.wfx.R;
import com.cyneren.wfx.module.view.widget.dialog.share.shareinterface.ShareDialogContract;

import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;
import com.orhanobut.dialogplus.OnDismissListener;

import java.util.List;

public class ShareDialog extends BaseShareView  {

    private Context mContext;

    protected ShareGridView shareOptionView;
    private DialogPlus mDialog;
    private ShareDialogContract.SharePresenter mPresenter;


    public ShareDialog(Context context) {
        super(context);
        // The DialogPlus must exist before initView(), which looks up the grid and the cancel
        // button inside it.
        mDialog = newInstance(context);
        mContext = context;
        initView();
    }

    private void initView() {

        shareOptionView = (ShareGridView) mDialog.findViewById(R.id.gv_share_options);
        shareOptionView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position is the index in the list given to setData, so the presenter must
                // map it against that same list.
                mPresenter.share(position);

            }
        });
        mDialog.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });


    }


    private DialogPlus newInstance(Context mContext) {
        return DialogPlus.newDialog(mContext).setContentHolder(new ViewHolder(R.layout.share_dialog))
                .setOnDismissListener(new OnDismissListener() {

                    @Override
                    public void onDismiss(DialogPlus dialog) {
                        mPresenter.onDestroy();
                    }
                }).create();
    }


    /**
     * Closes the loading indicator and then the dialog. Dismissing fires the dismiss listener,
     * which calls the presenter's onDestroy() in turn.
     */
    public void onDestroy() {
        dismissLoadingDialog();
        mDialog.dismiss();
    }


    @Override
    public void postShow() {
        super.postShow();
        mDialog.show();
    }

    public void setData(List<ShareOptionBean> data) {
        shareOptionView.setAdapter(new ShareGridView.ShareGridAdapter(mContext, data));
    }

    public void setDialogTitle(String title) {
        TextView tv = (TextView) mDialog.findViewById(R.id.tv_share_title);
        tv.setText(title);
    }


    public void setNumColumns(int cols) {
        shareOptionView.setNumColumns(cols);
    }

    @Override
    public void setPresenter(ShareDialogContract.SharePresenter presenter) {
        // Because start() is called here, the presenter begins its work as soon as it is attached.
        mPresenter = presenter;
        mPresenter.start();
    }

    public void show() {
        mDialog.show();
    }

}
