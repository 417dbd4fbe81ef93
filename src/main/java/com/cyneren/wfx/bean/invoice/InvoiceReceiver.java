/*
 * Serializable invoice receiver with public name, mobile, address and region fields. A static
 * factory fills these fields from a HttpAddressBean. fetchAddressDetail and toString format them
 * into text.
 */
package com.cyneren.wfx.bean.invoice;

import com.cyneren.wfx.bean.address.HttpAddressBean;

import java.io.Serializable;

public class InvoiceReceiver implements Serializable{
	private static final long serialVersionUID = -7081093655167393674L;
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
	 * 城市
	 */
	public String city;
	/**
	 * 省
	 */
	public String province;
	/**
	 * 区
	 */
	public String district;
	/**
	 * Not set by makeReceiverFromHttpAddress, so it stays null unless assigned directly.
	 */
	public String address;


	/**
	 * address must be non-null. The suffixes are added whatever the parts contain, so "P", "C" and
	 * "D" give "P省C市D区", and null parts appear as "null". receiver_address is taken from
	 * getAddress1.
	 */
	public static InvoiceReceiver makeReceiverFromHttpAddress(HttpAddressBean address){
		InvoiceReceiver receiver = new InvoiceReceiver();
		receiver.receiver_name = address.getName();
		receiver.receiver_mobile = address.getMobile();
		receiver.receiver_location = address.getProvince()+"省"+address.getCity()+"市"+address.getDistrict()+"区";
		receiver.receiver_address = address.getAddress1();
		receiver.district = address.getDistrict();
		receiver.province = address.getProvince();
		receiver.city = address.getCity();
		return receiver;
	}
	/**
	 * Same layout as InvoiceDetail.fetchAddressDetail: name, three spaces, mobile, newline, then
	 * location and address joined directly.
	 */
	public String fetchAddressDetail(){
		return receiver_name + "   " + receiver_mobile+"\n"+receiver_location+receiver_address;
	}
	/**
	 * Prints only the four receiver_* fields. city, province, district and address are left out.
	 */
	@Override
	public String toString() {
		return "InvoiceReceiver{" +
				"receiver_name='" + receiver_name + '\'' +
				", receiver_mobile='" + receiver_mobile + '\'' +
				", receiver_location='" + receiver_location + '\'' +
				", receiver_address='" + receiver_address + '\'' +
				'}';
	}
}
