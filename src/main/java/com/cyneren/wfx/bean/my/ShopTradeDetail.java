/*
 * Plain data holder for the details of one shop order: buyer address, status and time fields,
 * string-valued money amounts, a list of line items and an invoice object. Order-level fields are
 * private and reached only through getters and setters that copy values in and out unchanged,
 * while invoice is a public field with no accessors. Address, item and property types are
 * non-static inner classes, so each must be created from an instance of its enclosing class. Its
 * item types are separate from the ones in ShopTrade and carry a different set of fields.
 */
package com.cyneren.wfx.bean.my;

import com.cyneren.wfx.bean.invoice.InvoiceDetail;

import java.util.List;

public class ShopTradeDetail {

	/**
	 * Null until set, so reading address parts through getAddress() needs a null check first.
	 */
	private AddressEntity address;
	private String adjust_price;
	private int channel_id;
	private int closed_at;
	private String create_type;
	/**
	 * Time fields are ints and read 0 when never set, the same as an explicit 0.
	 */
	private int created_at;
	private String customer_id;
	private String discount_price;
	private String email;
	private String event_id;
	private String financial_status;
	private String fulfillment_status;
	private int has_fulfill;
	private int has_refund;
	private String img;
	private String name;
	private String note;
	private int number;
	private int order_number;
	private String passport_id;
	/**
	 * Shipping and other money values stay strings here; nothing parses or totals them, so callers
	 * must convert them and handle null.
	 */
	private String shipping_price;
	private String shipping_rate;
	private String shop_customer_id;
	private String shop_id;
	private String shop_note;
	private String show_status;
	private String source;
	private String status;
	private String subtotal_price;
	private String total_items_price;
	private String total_price;
	private String trade_id;
	/**
	 * getTrade_item_arr returns this same list reference rather than a copy, so changes made
	 * through it affect this object.
	 */
	private List<Trade_item_arrEntity> trade_item_arr;
	private String trade_type;
	private int updated_at;
	/**
	 * The only public field, and it has no getter or setter, so code reads and writes it directly;
	 * it is null until assigned.
	 */
	public InvoiceDetail invoice; //发票信息

	public AddressEntity getAddress() {
		return address;
	}

	public String getAdjust_price() {
		return adjust_price;
	}

	public int getChannel_id() {
		return channel_id;
	}

	public int getClosed_at() {
		return closed_at;
	}

	public String getCreate_type() {
		return create_type;
	}

	public int getCreated_at() {
		return created_at;
	}

	public String getCustomer_id() {
		return customer_id;
	}

	public String getDiscount_price() {
		return discount_price;
	}

	public String getEmail() {
		return email;
	}

	public String getEvent_id() {
		return event_id;
	}

	public String getFinancial_status() {
		return financial_status;
	}

	public String getFulfillment_status() {
		return fulfillment_status;
	}

	public int getHas_fulfill() {
		return has_fulfill;
	}

	public int getHas_refund() {
		return has_refund;
	}

	public String getImg() {
		return img;
	}

	public String getName() {
		return name;
	}

	public String getNote() {
		return note;
	}

	public int getNumber() {
		return number;
	}

	public int getOrder_number() {
		return order_number;
	}

	public String getPassport_id() {
		return passport_id;
	}

	public String getShipping_price() {
		return shipping_price;
	}

	public String getShipping_rate() {
		return shipping_rate;
	}

	public String getShop_customer_id() {
		return shop_customer_id;
	}

	public String getShop_id() {
		return shop_id;
	}

	public String getShop_note() {
		return shop_note;
	}

	public String getShow_status() {
		return show_status;
	}

	public String getSource() {
		return source;
	}

	public String getStatus() {
		return status;
	}

	public String getSubtotal_price() {
		return subtotal_price;
	}

	public String getTotal_items_price() {
		return total_items_price;
	}

	public String getTotal_price() {
		return total_price;
	}

	public String getTrade_id() {
		return trade_id;
	}

	public List<Trade_item_arrEntity> getTrade_item_arr() {
		return trade_item_arr;
	}

	public String getTrade_type() {
		return trade_type;
	}

	public int getUpdated_at() {
		return updated_at;
	}

	public void setAddress(AddressEntity address) {
		this.address = address;
	}

	public void setAdjust_price(String adjust_price) {
		this.adjust_price = adjust_price;
	}

	public void setChannel_id(int channel_id) {
		this.channel_id = channel_id;
	}

	public void setClosed_at(int closed_at) {
		this.closed_at = closed_at;
	}

	public void setCreate_type(String create_type) {
		this.create_type = create_type;
	}

	public void setCreated_at(int created_at) {
		this.created_at = created_at;
	}

	public void setCustomer_id(String customer_id) {
		this.customer_id = customer_id;
	}

	public void setDiscount_price(String discount_price) {
		this.discount_price = discount_price;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setEvent_id(String event_id) {
		this.event_id = event_id;
	}

	public void setFinancial_status(String financial_status) {
		this.financial_status = financial_status;
	}

	public void setFulfillment_status(String fulfillment_status) {
		this.fulfillment_status = fulfillment_status;
	}

	public void setHas_fulfill(int has_fulfill) {
		this.has_fulfill = has_fulfill;
	}

	public void setHas_refund(int has_refund) {
		this.has_refund = has_refund;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public void setNumber(int number) {
		this.number = number;
	}

	public void setOrder_number(int order_number) {
		this.order_number = order_number;
	}

	public void setPassport_id(String passport_id) {
		this.passport_id = passport_id;
	}

	public void setShipping_price(String shipping_price) {
		this.shipping_price = shipping_price;
	}

	public void setShipping_rate(String shipping_rate) {
		this.shipping_rate = shipping_rate;
	}

	public void setShop_customer_id(String shop_customer_id) {
		this.shop_customer_id = shop_customer_id;
	}

	public void setShop_id(String shop_id) {
		this.shop_id = shop_id;
	}

	public void setShop_note(String shop_note) {
		this.shop_note = shop_note;
	}

	public void setShow_status(String show_status) {
		this.show_status = show_status;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setSubtotal_price(String subtotal_price) {
		this.subtotal_price = subtotal_price;
	}

	public void setTotal_items_price(String total_items_price) {
		this.total_items_price = total_items_price;
	}

	public void setTotal_price(String total_price) {
		this.total_price = total_price;
	}

	public void setTrade_id(String trade_id) {
		this.trade_id = trade_id;
	}

	public void setTrade_item_arr(List<Trade_item_arrEntity> trade_item_arr) {
		this.trade_item_arr = trade_item_arr;
	}

	public void setTrade_type(String trade_type) {
		this.trade_type = trade_type;
	}

	public void setUpdated_at(int updated_at) {
		this.updated_at = updated_at;
	}

	/**
	 * Non-static inner class, so an address has to be created from a ShopTradeDetail, for example
	 * detail.new AddressEntity().
	 */
	public class AddressEntity {
		private String address1;
		private String address2;
		private String city;
		private String country;
		private String district;
		/**
		 * id_number and id_type are stored as plain strings with no format check.
		 */
		private String id_number;
		private String id_type;
		/**
		 * mobile and tel are kept as two separate strings; neither setter fills the other.
		 */
		private String mobile;
		private String name;
		private String province;
		private String shop_id;
		private String tel;
		private String trade_id;
		private String zip;

		public String getAddress1() {
			return address1;
		}

		public String getAddress2() {
			return address2;
		}

		public String getCity() {
			return city;
		}

		public String getCountry() {
			return country;
		}

		public String getDistrict() {
			return district;
		}

		public String getId_number() {
			return id_number;
		}

		public String getId_type() {
			return id_type;
		}

		public String getMobile() {
			return mobile;
		}

		public String getName() {
			return name;
		}

		public String getProvince() {
			return province;
		}

		public String getShop_id() {
			return shop_id;
		}

		public String getTel() {
			return tel;
		}

		public String getTrade_id() {
			return trade_id;
		}

		public String getZip() {
			return zip;
		}

		public void setAddress1(String address1) {
			this.address1 = address1;
		}

		public void setAddress2(String address2) {
			this.address2 = address2;
		}

		public void setCity(String city) {
			this.city = city;
		}

		public void setCountry(String country) {
			this.country = country;
		}

		public void setDistrict(String district) {
			this.district = district;
		}

		public void setId_number(String id_number) {
			this.id_number = id_number;
		}

		public void setId_type(String id_type) {
			this.id_type = id_type;
		}

		public void setMobile(String mobile) {
			this.mobile = mobile;
		}

		public void setName(String name) {
			this.name = name;
		}

		public void setProvince(String province) {
			this.province = province;
		}

		public void setShop_id(String shop_id) {
			this.shop_id = shop_id;
		}

		public void setTel(String tel) {
			this.tel = tel;
		}

		public void setTrade_id(String trade_id) {
			this.trade_id = trade_id;
		}

		public void setZip(String zip) {
			this.zip = zip;
		}
	}

	/**
	 * A different type from ShopTrade's item class even though the names match: it has sku and
	 * shop_id where that one has sku_code and supplier_id, and it has no vip_price, so objects of
	 * one cannot be passed where the other is expected.
	 */
	public class Trade_item_arrEntity {
		private String adjust_price;
		private int grams;
		private String img;
		private String price;
		private String product_id;
		private List<Props_arrEntity> props_arr;
		/**
		 * quantity, grams and requires_shipping are ints that default to 0 when never set.
		 */
		private int quantity;
		private int requires_shipping;
		private String shop_id;
		private String sku;
		private String sku_id;
		private String title;
		private String trade_id;

		public String getAdjust_price() {
			return adjust_price;
		}

		public int getGrams() {
			return grams;
		}

		public String getImg() {
			return img;
		}

		public String getPrice() {
			return price;
		}

		public String getProduct_id() {
			return product_id;
		}

		public List<Props_arrEntity> getProps_arr() {
			return props_arr;
		}

		public int getQuantity() {
			return quantity;
		}

		public int getRequires_shipping() {
			return requires_shipping;
		}

		public String getShop_id() {
			return shop_id;
		}

		public String getSku() {
			return sku;
		}

		public String getSku_id() {
			return sku_id;
		}

		public String getTitle() {
			return title;
		}

		public String getTrade_id() {
			return trade_id;
		}

		public void setAdjust_price(String adjust_price) {
			this.adjust_price = adjust_price;
		}

		public void setGrams(int grams) {
			this.grams = grams;
		}

		public void setImg(String img) {
			this.img = img;
		}

		public void setPrice(String price) {
			this.price = price;
		}

		public void setProduct_id(String product_id) {
			this.product_id = product_id;
		}

		public void setProps_arr(List<Props_arrEntity> props_arr) {
			this.props_arr = props_arr;
		}

		public void setQuantity(int quantity) {
			this.quantity = quantity;
		}

		public void setRequires_shipping(int requires_shipping) {
			this.requires_shipping = requires_shipping;
		}

		public void setShop_id(String shop_id) {
			this.shop_id = shop_id;
		}

		public void setSku(String sku) {
			this.sku = sku;
		}

		public void setSku_id(String sku_id) {
			this.sku_id = sku_id;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public void setTrade_id(String trade_id) {
			this.trade_id = trade_id;
		}

		/**
		 * Also distinct from the Props_arrEntity in ShopTrade, and creating one needs an instance
		 * of this item class.
		 */
		public class Props_arrEntity {
			private String label;
			private String name;

			public String getLabel() {
				return label;
			}

			public String getName() {
				return name;
			}

			/**
			 * Setters store the given string as is, including null.
			 */
			public void setLabel(String label) {
				this.label = label;
			}

			public void setName(String name) {
				this.name = name;
			}
		}
	}

}
