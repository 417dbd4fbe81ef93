/*
 * Hosts TeamMessageProductFragment for picking team products, handing it four intent extras, and
 * passes a successful search result back to this screen's caller before closing.
 */
package com.cyneren.wfx.module.team;

import android.content.Intent;

import com.cyneren.wfx.R;
import com.cyneren.wfx.module.BaseActivity;

/**
 * <b>功能描述：</b> 团队商品选择<br>
 */
public class TeamMessageProductActivity extends BaseActivity {
    @Override
    protected int getContentViewRes() {
        return R.layout.activity_team_message_product;
    }

    @Override
    protected void initView() {
        super.initView();
        setTitle("选择团队商品");
        String team_id=getIntent().getStringExtra("key_team_id");
        String team_name=getIntent().getStringExtra("key_team_name");
        String team_group_id=getIntent().getStringExtra("key_team_group_id");
        String team_type=getIntent().getStringExtra("team_type");
        // Extras absent from the launching intent reach the fragment as null; replace puts the
        // fragment in the activity_team_message_product container.
        getSupportFragmentManager().beginTransaction().replace(R.id.activity_team_message_product, TeamMessageProductFragment.newInstance(team_id,team_name,team_group_id,team_type)).commit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A successful result of the product search is passed back up to this activity's caller,
        // and then this screen closes.
        if(requestCode== TeamMessageProductFragment.REQUEST_SEARCH_RESULT && resultCode==RESULT_OK){
            setResult(resultCode,data);
            finishActivity();
        }
    }
}
