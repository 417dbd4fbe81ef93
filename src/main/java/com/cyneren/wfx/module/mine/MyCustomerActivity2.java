/*
 * Lists the shop's customers on the shared member-list screen under the title 我的客户. A long press
 * deletes the pressed entry, and a tap opens MyCustomerDetailActivity for that member's
 * customer_id.
 */
package com.cyneren.wfx.module.mine;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.cyneren.wfx.bean.address.MemberBean;
import com.cyneren.wfx.module.mine.memeber.BaseMemberListActivity;

/**
 * 我的客户
 */
public class MyCustomerActivity2 extends BaseMemberListActivity {
    MyCustomerActivity2 activity = this;

    @Override
    protected String getPageTitle() {
        return "我的客户";
    }

    @Override
    protected boolean onItemLongClickListener(AdapterView<?> parent, View view, int position, long id) {
        // Deletes first, then returns whatever the base class decides about consuming the long
        // press.
        deleteCustomer(position);
        return super.onItemLongClickListener(parent, view, position, id);
    }

    @Override
    protected void onMemberItemClick(MemberBean memberBean) {
        super.onMemberItemClick(memberBean);
        Intent i = new Intent(this, MyCustomerDetailActivity.class);
        i.putExtra("customer_id", memberBean.getCustomer_id());
        startActivity(i);
    }
}
