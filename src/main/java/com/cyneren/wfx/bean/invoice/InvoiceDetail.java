/*
 * Serializable invoice record with public fields, string constants for invoice type and title
 * type, and an optional nested ValueAddedTax block. Three helpers read these fields: one formats
 * the receiver lines, one maps invoice_type to a Chinese label, and one checks that every VAT
 * field is filled.
 */
package com.cyneren.wfx.bean.invoice;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * 发票详情
 */
public class InvoiceDetail implements Serializable {
	private static final long serialVersionUID = 5928394610503013158L;
	/**
	 * 普通发票
	 */
	public static final String NORMAL = "normal";
	/**
	 * 增值税发票
	 */
	public static final String VAT = "vat";
	/**
	 * 明细
	 */
	public static final String ORDER = "order";
	/**
	 * 办公用品
	 */
	public static final String CUSTOM = "custom";
	/**
	 * 发票台头为个人
	 */
	public static final String PERSON = "person";
	/**
	 * 发票台头为公司
	 */
	public static final String COMPANY = "company";
	/**
	 * 发票类型
	 */
	public String invoice_type;
	/**
	 * 发票抬头 真名/个人姓名/公司名称...
	 */
	public String invoice_title;
	/**
	 * 发票抬头类型 个人/公司
	 */
	public String invoice_title_type;
	/**
	 * 发票内容
	 */
	public String invoice_content;
	/**
	 * 收货人联系方式
	 * */
	public String receiver_mobile;
	/**
	 * 收货人
	 * */
	public String receiver_name;
	/**
	 * 收货人详细地址
	 */
	public String receiver_address;
	/**
	 * 收货人所在地区
	 */
	public String receiver_location;
	/**
	 * 发票地址类型
	 */
	public String invoice_address_type;
	/**
	 * 增值税字段 如果发票类型为普通发票,this vat_info 可能为null
	 */
	public ValueAddedTax vat_info;
	/**
	 * Serializable on its own, because it is held as a field of the serializable InvoiceDetail.
	 */
	public static class ValueAddedTax implements Serializable{
		private static final long serialVersionUID = -6412447336666328254L;
		/**
		 * 公司名称
		 * */
		public String company_name;
		/**
		 * 纳税人识别号
		 */
		public String taxpayer_identity;
		/**
		 * 注册地址
		 */
		public String registered_addr;
		/**
		 * 注册电话
		 */
		public String registered_tel;
		/**
		 * 开户银行
		 */
		public String deposit_bank;
		/**
		 * 银行账号
		 */
		public String bank_account;
	}
	/**
	 * Joins name, three spaces, mobile, a newline, then location and address with no separator
	 * between them. For example, name "N", mobile "1", location "L" and address "A" give "N
	 * 1\nLA". A null field appears as the text "null".
	 */
	public String fetchAddressDetail(){
		return receiver_name + "   " + receiver_mobile+"\n"+receiver_location+receiver_address;
	}
	/**
	 * invoice_type must be non-null, because equals is called on it. "normal" maps to the
	 * plain-invoice label and "vat" to the VAT label. Any other value returns an empty string.
	 */
	public String invoiceTypeToChinese(){
		if(invoice_type.equals(NORMAL)){
			return "普通发票";
		}else if(invoice_type.equals(VAT)){
			return "增值税发票";
		}
		return "";
	}
	/**
	 * Returns true only when vat_info is present and all six of its fields are non-empty.
	 * TextUtils.isEmpty treats both null and "" as empty. bank_account is tested first, and an
	 * empty one returns false at once.
	 */
	public boolean isInfoEdited(){
		if(vat_info != null){
			if(!TextUtils.isEmpty(vat_info.bank_account)){
				if(TextUtils.isEmpty(vat_info.company_name)){
					return false;
				}
				if(TextUtils.isEmpty(vat_info.deposit_bank)){
					return false;
				}
				if(TextUtils.isEmpty(vat_info.registered_addr)){
					return false;
				}
				if(TextUtils.isEmpty(vat_info.registered_tel)){
					return false;
				}
				if(TextUtils.isEmpty(vat_info.taxpayer_identity)){
					return false;
				}
				return true;
			}else{
				return false;
			}
		}else{
			return false;
		}
	}
}
