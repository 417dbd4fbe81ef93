package com.cyneren.wfx.module.view.widget.dialog.share;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.cyneren.wfx.R;
import com.cyneren.wfx.module.view.widget.dialog.share.shareinterface.ShareDialogContract;

import dialog.Dialog2;
import dialog.DialogContentView;
import dialog.OnDialogListener;

import java.util.List;

public class ShareDialog extends BaseShareView  {

    /**
     * Shadows the parent's mContext and mPresenter; the click and dismiss handlers read these
     * fields, so setPresenter must fill them.
     */
    private Context mContext;

    protected ShareGridView shareOptionView;
    private Dialog2 mDialog;
    private ShareDialogContract.SharePresenter mPresenter;


    public ShareDialog(Context context) {
        super(context);
        // The dialog must exist before initView looks up its child views.
        mDialog = newInstance(context);
        mContext = context;
        initView();
    }

    private void initView() {

        shareOptionView = (ShareGridView) mDialog.findViewById(R.id.gv_share_options);
        shareOptionView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position maps directly to the presenter's option index, so adapter order must
                // match it.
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


    private Dialog2 newInstance(Context mContext) {
        Dialog2 dialog2 = Dialog2.newBuilder(mContext).setContentView(new DialogContentView(R.layout.share_dialog))
                .setOnDismissListener(new OnDialogListener() {

                    @Override
                    public void onDismiss(Dialog2 dialog) {
                        // Any dismiss, including the cancel button, ends the presenter; throws if
                        // no presenter was set.
                        mPresenter.onDestroy();
                    }
                }).build();
        return dialog2;
    }


    public void onDestroy() {
        dismissLoadingDialog();
        mDialog.dismiss();
    }


    @Override
    public void postShow() {
        super.postShow();
        mDialog.display();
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
        mPresenter = presenter;
        // The presenter starts as soon as it is attached, so the dialog must already be built.
        mPresenter.start();
    }

    public void show() {
        mDialog.show();
    }

}
