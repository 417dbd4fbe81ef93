/*
 * Holds one report entry (name, feedback text, related type and id, screenshot and type) plus a
 * selection flag; every setter returns the bean for chaining.
 */
package com.cyneren.wfx.bean.chat;

import com.cyneren.wfx.bean.BaseData;

public class ReportBean extends BaseData{
	private String name;
	private String feedback;
	/**
	 * rel_type and rel_id are separate strings; nothing here checks that they are set together.
	 */
	private String rel_type;
	private String rel_id;
	private String screenshot;
	private String type;
	/**
	 * The selection flag is read through isSelect() and written through setIsSelect(); it is false
	 * until set.
	 */
	private boolean isSelect;

	public String getFeedback() {
		return feedback;
	}

	

	public String getName() {
		return name;
	}



	public String getRel_id() {
		return rel_id;
	}



	public String getRel_type() {
		return rel_type;
	}



	public String getScreenshot() {
		return screenshot;
	}



	public String getType() {
		return type;
	}

	public boolean isSelect() {
		return isSelect;
	}

	public ReportBean setFeedback(String feedback) {
		this.feedback = feedback;
		return this;
	}

	public ReportBean setIsSelect(boolean isSelect) {
		this.isSelect = isSelect;
		return this;
	}

	public ReportBean setName(String name) {
		this.name = name;
		return this;
	}

	public ReportBean setRel_id(String rel_id) {
		this.rel_id = rel_id;
		return this;
	}

	public ReportBean setRel_type(String rel_type) {
		this.rel_type = rel_type;
		return this;
	}

	public ReportBean setScreenshot(String screenshot) {
		this.screenshot = screenshot;
		return this;
	}

	public ReportBean setType(String type) {
		this.type = type;
		return this;
	}

}
