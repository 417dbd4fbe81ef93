/*
 * Edits a tag inside a team. It also reads team_id and sends create and rename to the team
 * endpoints. Validation, the choice of mode and the returned result come from the parent.
 */
package com.cyneren.wfx.module.product.category;

import com.rock.android.okhttpnetworkmanager.request.OkHttpRequest;
import com.jalvador.comm.LoadingDialogManager;
import com.jalvador.comm.ShopConfig;
import com.cyneren.wfx.comm.BaseHttpCallBack;
import com.cyneren.wfx.comm.NetworkRepository;

import okhttp3.Call;

/**
 * 修改团队内商品标签分类
 */
public class EditTeamProductTagActivity extends EditProductTagActivity {
    private String team_id;

    @Override
    protected void getDataByBundle() {
        // Calling super first keeps tag_id read; team_id is then passed to the create request
        // exactly as given.
        super.getDataByBundle();
        team_id = getIntent().getStringExtra("team_id");
    }

    @Override
    protected void addTag() {
        // team_id goes with the shop id so the new tag belongs to that team; the dialog handling
        // matches the parent's create.
        NetworkRepository.requestAddTeamProductTag(ShopConfig.getInstance().getShopId(), team_id, modifyEditText.getText().toString(), new BaseHttpCallBack<String>() {
            @Override
            public void onAfter() {
                super.onAfter();
                LoadingDialogManager.getInstance().dismiss();
            }

            @Override
            public void onBefore(OkHttpRequest request) {
                super.onBefore(request);
                LoadingDialogManager.getInstance().show("", EditTeamProductTagActivity.this);
            }

            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
            }

            @Override
            public void onResponse(String jsonStr) {
                super.onResponse(jsonStr);
                setActivityResult(jsonStr);
            }
        });
    }

    @Override
    protected void updateTag() {
        // As in the parent, rename takes only tag_id and shows no loading dialog.
        NetworkRepository.requestEditTeamName(tag_id, modifyEditText.getText().toString(), new BaseHttpCallBack<String>() {
            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
            }

            @Override
            public void onResponse(String jsonStr) {
                super.onResponse(jsonStr);
                setActivityResult(jsonStr);
            }
        });
    }
}
