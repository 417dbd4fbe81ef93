/*
 * Lets the user pick the backend environment, then relaunches the splash screen against it.
 * initView reads the current environment into tempEnvir and checks the matching radio button. The
 * group listener only updates tempEnvir. Pressing OK commits it: it clears the stored domain and
 * version URL, logs the shop user out, sets the environment, rebuilds the static network host from
 * the secret header and starts SplashActivity.
 */
package com.cyneren.wfx.module;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.rock.android.okhttpnetworkmanager.NetWorkManager;
import com.jalvador.comm.ShopConfig;
import com.jalvador.comm.JalvaDorConstant;
import com.cyneren.wfx.R;
import com.cyneren.wfx.comm.DataSource;
import com.cyneren.wfx.module.view.splash.SplashActivity;

public class SwitchoverEnvironmentActivity extends BaseActivity {
	private RadioGroup rgEnvironmentGroup;
	private RadioButton rb_environment_sandbox;
	private RadioButton rb_environment_stage;
	private RadioButton rb_environment_product;
	/**
	 * Pending choice: it starts as the current environment and is applied only by the OK button,
	 * so toggling radio buttons alone changes nothing.
	 */
	private JalvaDorConstant.DEV_ENVIRONMENTAL tempEnvir;
    private Button btn_ok;

	@Override
	protected int getContentViewRes() {
		return R.layout.activity_switchover_environment;
	}

	@Override
	protected void initView() {
		super.initView();

		rgEnvironmentGroup = (RadioGroup) findViewById(R.id.rg_environment_group);

		rb_environment_sandbox = (RadioButton) findViewById(R.id.rb_environment_sandbox);
		rb_environment_stage = (RadioButton) findViewById(R.id.rb_environment_stage);
		rb_environment_product = (RadioButton) findViewById(R.id.rb_environment_product);

		tempEnvir = JalvaDorConstant.getEnvironment();
        btn_ok= (Button) findViewById(R.id.btn_ok);

		/*
         * 当前环境
		 */
		switch (tempEnvir) {
		case DEBUG:
			rb_environment_sandbox.setChecked(true);
			break;
		case STAGE:
			rb_environment_stage.setChecked(true);
			break;
		case PRODUCT:
			rb_environment_product.setChecked(true);
			break;
		// Any value other than these three leaves every button unchecked.
		default:
			break;
		}

		/*
         * 绑定数据改变监听
		 */
		rgEnvironmentGroup.setOnCheckedChangeListener(onEnvironmentChangedListener);

        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //清除本地存储的域名和版本信息；
                DataSource.setDomain("");
                DataSource.setIp_version_url("");

                ShopConfig.getInstance().logout();

                JalvaDorConstant.setEnvironment(tempEnvir);
                NetWorkManager.m_host_url = "https://" + JalvaDorConstant.getSecretHeader().url;
                Intent intent = new Intent(SwitchoverEnvironmentActivity.this, SplashActivity.class);
                // NEW_TASK with CLEAR_TOP brings SplashActivity to the front and finishes any
                // activities stacked above an existing instance.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });

	}

    RadioGroup.OnCheckedChangeListener onEnvironmentChangedListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // The id is read back from the group rather than taken from checkedId; an id outside
            // these three cases leaves tempEnvir unchanged.
            switch (group.getCheckedRadioButtonId()) {
                case R.id.rb_environment_sandbox:
                    tempEnvir = JalvaDorConstant.DEV_ENVIRONMENTAL.DEBUG;
                    break;
                case R.id.rb_environment_stage:
                    tempEnvir = JalvaDorConstant.DEV_ENVIRONMENTAL.STAGE;
                    break;
                case R.id.rb_environment_product:
                    tempEnvir = JalvaDorConstant.DEV_ENVIRONMENTAL.PRODUCT;
                    break;
            }
        }
    };
}
