/*
 * Lets a freshly bound user pick recommended suppliers from a grid and follow them. onCreate
 * requests the recommendations, and response 9001 fills the adapter. Submit sends the ids of the
 * selected items as a JSON array string. Response 9002 returns a list of strings, which is passed,
 * together with the shop id and passport id from PreferenceUtil, to
 * DynamicController.get_BigB_follow. Response 5014, or any failure, ends in MainActivity.
 */
package com.cyneren.wfx.view.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.login.ChooseB;
import com.cyneren.wfx.bean.login.ChooseBResult;
import com.cyneren.wfx.comm.PreferenceUtil;
import com.cyneren.wfx.http.controller.DynamicController;
import com.cyneren.wfx.http.controller.RequestController;
import com.cyneren.wfx.view.BaseActivity;
import com.cyneren.wfx.view.MainActivity;
import com.cyneren.wfx.view.adapter.login.ChooseBAdapter;

import java.util.List;

import org.json.JSONArray;

public class ChooseBActivity extends BaseActivity{
	@ViewInject(R.id.tv_bar_title)
	private TextView tv_bar_title;
	@ViewInject(R.id.tv_bar_right_title)
	private TextView tv_bar_right_title;
	@ViewInject(R.id.gridview)
	private GridView gridView;
	@ViewInject(R.id.btn_submit)
	private Button submit_btn;
	/**
	 * Holds both the supplier list and each item's is_select flag, which the submit handler reads
	 * back.
	 */
	private ChooseBAdapter mAdapter;
	private RequestController controller;
	private DynamicController d_controller;
	@Override
	protected int getContentViewRes() {
		return R.layout.login_choose_b;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mAdapter = new ChooseBAdapter(this);
		gridView.setAdapter(mAdapter);
		tv_bar_title.setText("添加你的供货商");
		tv_bar_right_title.setVisibility(View.INVISIBLE);
		d_controller = new DynamicController(this);
		controller = new RequestController(this);
		controller.get_supplier_recommcat(9,1);
	}
	@OnClick({R.id.btn_submit})
	private void onViewClick(View v){
		super.onClick(v);
		switch(v.getId()){
		case R.id.btn_submit:
			// With no data loaded, or an empty list, the user goes straight to the main screen
			// without any request.
			if(mAdapter.getData()!=null && !mAdapter.getData().isEmpty()){
				List<ChooseB> lists = mAdapter.getData();
				
				int size = lists.size();
				
				if(size>0){
					JSONArray arry = new JSONArray();
					for(int i = 0;i<size;i++){
						// Only selected items are added. With none selected, "[]" is still sent.
						if(lists.get(i).is_select){
							arry.put(lists.get(i).id);
						}
					}
					// For example, two selected items produce a two-element array string such as
					// "[3,7]".
					controller.get_supplier_list(arry.toString());
				}
			}else{
				toMianActiivty();
			}
			break;
		}
	}
	@Override
	public void onResponseSuccess(int connectionId, String response) {
		super.onResponseSuccess(connectionId, response);
		disMissLoadingDiaLog();
		switch(connectionId){
			//查询推荐的供货商
			case 9001:
				ChooseBResult chooseb = JSON.parseObject(response, ChooseBResult.class);
				// The parsed lists replace the adapter's data.
				mAdapter.setData(chooseb.lists);
				
				break;
			case 9002:
				// The 9002 body is parsed as a JSON array of strings.
				List<String> s_list = JSON.parseArray(response, String.class);
				//添加一键关注微店集接口
				d_controller.get_BigB_follow(PreferenceUtil.getInstance(this).getShopId(),"",PreferenceUtil.getInstance(this).getPassport_id(),s_list);
				break;
			case 5014:
				toMianActiivty();
				break;
		
		
		}
	}
	@Override
	public void onResponseFail(String errorCode, int conectionId, String msg) {
		super.onResponseFail(errorCode, conectionId, msg);
		disMissLoadingDiaLog();
		
		// Every failure, including the recommendation load, still moves on, so the user is never
		// stuck on this screen.
		toMianActiivty();
	}
	
	private void toMianActiivty(){
		Intent intent = new Intent(this,MainActivity.class);
		// NEW_TASK together with CLEAR_TASK empties the back stack, so Back from MainActivity
		// cannot return to the login screens.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(intent);
		finish();
	}
}
