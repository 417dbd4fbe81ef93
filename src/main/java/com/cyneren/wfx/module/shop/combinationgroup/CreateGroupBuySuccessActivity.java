package com.cyneren.wfx.module.shop.combinationgroup;

import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.cyneren.wfx.R;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.module.BaseActivity;
import com.cyneren.wfx.module.view.widget.dialog.share.ShareDialog;
import com.cyneren.wfx.module.view.widget.dialog.share.presenter.ShareGroupBuyPresenter;
import com.cyneren.wfx.module.view.widget.dialog.share.repositorys.ShareGroupBuyRepository;

/**
 * Shown after a group buy (拼团) was created: the product's image and title, the group price
 * and the group size (extras "img_url", "title", "price", "join_num"), with sharing the group buy
 * ("pt_product_id") and finishing, which also closes the creation screen (RESULT_OK).
 */
public class CreateGroupBuySuccessActivity extends BaseActivity {
    @ViewInject(R.id.iv_product_icon)
    private SimpleDraweeView iv_product_icon;
    @ViewInject(R.id.tv_product_dec)
    private TextView tv_product_dec;
    @ViewInject(R.id.tv_price)
    private TextView tv_price;
    @ViewInject(R.id.tv_join_num)
    private TextView tv_join_num;
    @ViewInject(R.id.btn_share)
    private View btn_share;
    @ViewInject(R.id.btn_finish)
    private View btn_finish;

    private String ptProductId;
    private String imgUrl;

    @Override
    protected int getContentViewRes() {
        return R.layout.activity_create_group_buy_success;
    }

    @Override
    protected void initView() {
        super.initView();
        tv_bar_title.setText("创建成功");
        ptProductId = getIntent().getStringExtra("pt_product_id");
        imgUrl = getIntent().getStringExtra("img_url");
        iv_product_icon.setImageURI(Utils.parseStr2Uri(Utils.qiniuUrlProcess(imgUrl, Utils.dp2px(this, 48))));
        tv_product_dec.setText(getIntent().getStringExtra("title"));
        tv_price.setText(Utils.getPriceValue(getIntent().getStringExtra("price")));
        tv_join_num.setText(getIntent().getIntExtra("join_num", 0) + "人团");
        btn_share.setOnClickListener(this);
        btn_finish.setOnClickListener(this);
        setResult(RESULT_OK);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_share:
                shareDialog = new ShareDialog(this);
                shareDialog.setPresenter(new ShareGroupBuyPresenter(shareDialog, new ShareGroupBuyRepository(imgUrl, ptProductId)));
                shareDialog.show();
                break;
            case R.id.btn_finish:
                finish();
                break;
            default:
                break;
        }
    }
}
