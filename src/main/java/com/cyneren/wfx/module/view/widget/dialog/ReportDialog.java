/*
 * Bottom sheet listing eight report reasons. Each row is a ReportBean that pairs a label with its
 * type code by position. Tapping a row closes the dialog and passes that bean to the listener.
 * show(String) rebuilds the list and marks the row whose label matches.
 */
package com.cyneren.wfx.module.view.widget.dialog;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;

import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.chat.ReportBean;
import com.cyneren.wfx.module.view.adapter.chat.ItemReportAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 举报的对话框所在界面
 *
 */
public class ReportDialog extends BaseDialog implements AdapterView.OnItemClickListener{
	private ListView lv_report_list;
	private Context context;
	private ReportClickListener reportClickListener;
	private String[] reports = {"色情低俗","政治敏感","谣言","欺诈骗钱",
			"虚假内容","广告骚扰","违法（暴力恐怖，违禁品等）","侵权举报（抄袭,冒用）"};
	private ItemReportAdapter reportAdapter;
	private List<ReportBean> reportBeanList = new ArrayList<>();
	/**
	 * Matched to reports by index, so both arrays must keep the same length and order. The third
	 * label, for example, gets "rumors".
	 */
	private String[] reportTypes = {"porn", "political", "rumors", "fraud", "illusory", "ads", "illegal", "tort"};
	public ReportDialog(Context context) {
		super(context, R.layout.layout_report_dialog, R.style.MyDialog);
		this.context = context;
		WindowManager.LayoutParams p = getParams();
		p.gravity = Gravity.BOTTOM; // 显示在底部
		p.height = WindowManager.LayoutParams.WRAP_CONTENT;
		p.width = WindowManager.LayoutParams.MATCH_PARENT;
		p.windowAnimations = R.style.anim_menu_bottombar;
		lv_report_list = (ListView)findViewById(R.id.lv_report_list);
		((ViewGroup)findViewById(R.id.rl_report_bg)).setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissDialog();
			}
		});
		findViewById(R.id.btn_cancel).setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissDialog();
			}
		});
		lv_report_list.setOnItemClickListener(this);
		parseArrToReport();
		reportAdapter = new ItemReportAdapter(context,reportBeanList);
		lv_report_list.setAdapter(reportAdapter);
	}

	private void dismissDialog(){
		if(!(context instanceof Activity))
			return;
		View viewById = ((Activity) context).findViewById(R.id.rl_content);
		dismiss();
	}
	/**
	 * Creates fresh beans each time, all unselected, so every call clears any earlier selection.
	 */
	private void  parseArrToReport(){
		reportBeanList.clear();
		int index = 0;
		for (String report : reports) {
			ReportBean reportBean = new ReportBean();
			reportBean.setName(report);
			reportBean.setType(reportTypes[index ++]);
			reportBean.setIsSelect(false);
			reportBeanList.add(reportBean);
		}
	}
	
	public interface ReportClickListener{
		void onReportClick(ReportBean reportBean);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		dismissDialog();
		if(reportClickListener!=null){
			reportClickListener.onReportClick(reportBeanList.get(position));
		}
	}

	public ReportClickListener getReportClickListener() {
		return reportClickListener;
	}
	
	public ReportDialog setReportClickListener(ReportClickListener reportClickListener) {
		this.reportClickListener = reportClickListener;
		return this;
	}

	/**
	 * Returns the index of the label that matches exactly. Returns -1 for a null or empty name, or
	 * for a name that is not in the list.
	 */
	private int findPosition(String name){
		if(TextUtils.isEmpty(name))return -1;
		int n=0;
		for(String report:reports){
			if(report.equals(name))return n;
			n++;
		}
		return -1;
	}
	/**
	 * On a match, the list is rebuilt with only that row selected and the adapter is set again. An
	 * unknown name shows the dialog with its previous state.
	 */
	public void show(String keyName){
		int position = findPosition(keyName);
		if(position!=-1){
			parseArrToReport();
			ReportBean reportBean = reportBeanList.get(position);
			reportBean.setIsSelect(true);
			lv_report_list.setAdapter(reportAdapter);

		}
		show();
	}
}
