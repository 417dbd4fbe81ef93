/*
 * Customer picker built on the base list: it sets the title, opens a member's address page on tap
 * and offers deletion on long press. Every child page is opened with request code 1002. An OK
 * result from any of them is passed straight back to this page's caller, and the page then
 * finishes, so a chosen address reaches whoever opened the picker.
 */
package com.cyneren.wfx.module.mine.memeber;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.address.MemberBean;
import com.cyneren.wfx.module.order.address.MemberAddressActivity;
import com.cyneren.wfx.module.order.address.addressedit.EditAddressActivity;

/**
 * 客户界面
 */
public class MemberListActivity extends BaseMemberListActivity {
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 1002 covers the search page, the new-customer page and the address page, since all
        // three are started with it.
        switch (requestCode) {
            case 1002:
                //选择完地址后．把该地址返回
                if (resultCode == RESULT_OK) {
                    setResult(RESULT_OK, data);
                    finish();
                }
                break;
        }

    }

    @Override
    protected String getPageTitle() {

        return "选择客户";
    }

    @Override
    protected int getContentViewRes() {
        return R.layout.activity_member;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    @Override
    protected void onMemberItemClick(MemberBean memberBean) {
        super.onMemberItemClick(memberBean);

        Intent intent = new Intent(this, MemberAddressActivity.class);
        Bundle bundle = new Bundle();
        // Forwards the caller's view type, defaulting to 0 when the extra is absent.
        bundle.putInt(EditAddressActivity.InnerConstants.getKEY_VIEW_TYPE(), getIntent().getIntExtra(EditAddressActivity.InnerConstants.getKEY_VIEW_TYPE(), 0));
        bundle.putString(EditAddressActivity.InnerConstants.getKEY_CUSTOMER_ID(), memberBean.getCustomer_id());
        bundle.putBoolean("key_choose_address", isChooseAddress);
        intent.putExtras(bundle);
        startActivityForResult(intent, 1002);
    }

    //这里设置为可以被子类重写
    @Override
    protected boolean onItemLongClickListener(AdapterView<?> parent, View view, int position, long id) {
        deleteCustomer(position);
        // deleteCustomer only shows the confirmation dialog. The base method returns true, which
        // consumes the press.
        return super.onItemLongClickListener(parent, view, position, id);
    }
}
