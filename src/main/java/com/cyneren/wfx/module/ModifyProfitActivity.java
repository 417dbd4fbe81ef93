/*
 * Lets the user edit a profit rate received as the daniutuan_profit extra and sends it to the
 * server on confirm. When the user presses back, it hands the last saved rate to the caller. The
 * daniutuan_profit field is shared between the save callback and onBackPressed, and only a
 * successful save changes it.
 */
package com.cyneren.wfx.module;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.rock.android.okhttpnetworkmanager.request.OkHttpRequest;
import com.jalvador.comm.Toaster;
import com.cyneren.wfx.R;
import com.cyneren.wfx.comm.BaseHttpCallBack;
import com.cyneren.wfx.comm.NetworkRepository;

import okhttp3.Call;

public class ModifyProfitActivity extends BaseActivity {

    private TextView tv_confirm;
    private EditText et_daniutuan_profit;
    private String daniutuan_profit;

    @Override
    protected int getContentViewRes() {
        return R.layout.fragment_modify_profit;
    }

    @Override
    protected void initView() {
        super.initView();

        TextView tv_bar_title = findViewById(R.id.tv_bar_title);
        TextView tv_bar_right_title = findViewById(R.id.tv_bar_right_title);


        // Prefills the input field. A missing extra gives null, which setText shows as empty.
        daniutuan_profit = getIntent().getStringExtra("daniutuan_profit");

        tv_bar_title.setText("设置利润率");
        tv_bar_right_title.setText("");
        tv_confirm = findViewById(R.id.tv_confirm);
        et_daniutuan_profit = findViewById(R.id.et_daniutuan_profit);
        et_daniutuan_profit.setText(daniutuan_profit);

        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is sent exactly as typed, with no parsing or range check here.
                setDntProfit(et_daniutuan_profit.getText().toString());
            }
        });
    }

    private void setDntProfit(String profit) {
        NetworkRepository.setDntProfit(profit, new BaseHttpCallBack<String>() {
            @Override
            public void onAfter() {
                super.onAfter();
                dismissLoadingDialog();
            }

            @Override
            public void onBefore(OkHttpRequest request) {
                super.onBefore(request);
                showLoadingDialog("");
            }

            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
            }

            @Override
            public void onResponse(String s) {
                // Only a successful response updates the field, so after a failed request, back
                // returns the earlier rate.
                daniutuan_profit = profit;
                Toaster.showTextToast(ModifyProfitActivity.this, "设置成功");
            }
        });
    }

    /**
     * The rate last saved (the one the screen opened with until a save succeeds) is returned with
     * RESULT_OK. The caller receives it through the original intent.
     */
    @Override
    public void onBackPressed() {
        Intent intent = getIntent();
        intent.putExtra("daniutuan_profit",daniutuan_profit);
        // Back always reports RESULT_OK, even when no save was made.
        setResult(RESULT_OK, intent);
        finish();
    }
}
