/*
 * Models one row of a ranking list, plus decorators that change how the row is shown. fastjson
 * fills the public fields, and ninety_data accepts any of three alternate keys, so one class
 * serves the trade, items-sold and customer rankings. BaseRankDecorator wraps an existing row and
 * forwards every getter and setNinetyDataStr to it. ResourceRankDecorator adds an int lvRes, and
 * its three subclasses replace getNinetyDataStr with ninety_data formatted as money, an item count
 * or a customer count. A decorator's own inherited fields stay at their defaults, so its values
 * come only through the forwarded getters.
 */
package com.cyneren.wfx.bean.rank;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class BaseRankList implements Serializable {
	private static final long serialVersionUID = 1L;

	public static class BaseRankDecorator extends BaseRankList {
		protected BaseRankList origin;
		public BaseRankDecorator(BaseRankList origin) {
			this.origin = origin;
		}

		@Override
		public int getLevel() {
			return origin.getLevel();
		}

		@Override
		public int getRank() {
			return origin.getRank();
		}

		@Override
		public String getAvatar() {
			return origin.getAvatar();
		}

		@Override
		public String getPassport_id() {
			return origin.getPassport_id();
		}

		@Override
		public String getShop_id() {
			return origin.getShop_id();
		}

		@Override
		public String getNickname() {
			return origin.getNickname();
		}

		@Override
		public long getNinety_data() {
			return origin.getNinety_data();
		}

		@Override
		public String getNinetyDataStr() {
			return origin.getNinetyDataStr();
		}

		/**
		 * Stores the text on origin and returns origin rather than the decorator, so a chained
		 * call continues on the wrapped row; the three formatting subclasses ignore this stored
		 * text.
		 */
		@Override
		public BaseRankList setNinetyDataStr(String ninetyDataStr) {
			return origin.setNinetyDataStr(ninetyDataStr);
		}
	}

	public static class ResourceRankDecorator extends BaseRankDecorator {
		/**
		 * An int handed in by whoever builds the decorator and kept as is; no code in this class
		 * reads it.
		 */
		public int lvRes;
		public ResourceRankDecorator(BaseRankList baseRankItem, int lvRes) {
			super(baseRankItem);
			this.lvRes = lvRes;
		}
	}

	public static class RMBRankDecorator extends ResourceRankDecorator {
		public RMBRankDecorator(BaseRankList baseRankItem, int lvRes) {
			super(baseRankItem, lvRes);
		}

		@Override
		public String getNinetyDataStr() {
			// Reads origin's field rather than its getter, so origin must be the row that fastjson
			// filled, because a decorator used as origin has ninety_data 0. For example, 1200
			// gives "¥1200" with no decimal places, since the value is a long.
			return "¥" + origin.ninety_data;
		}
	}

	public static class SaleNumRankDecorator extends ResourceRankDecorator {
		public SaleNumRankDecorator(BaseRankList baseRankItem, int lvRes) {
			super(baseRankItem, lvRes);
		}

		@Override
		public String getNinetyDataStr() {
			// For example, 35 becomes "35件".
			return origin.ninety_data + "件";
		}
	}

	public static class SaleCustomerRankDecorator extends ResourceRankDecorator {
		public SaleCustomerRankDecorator(BaseRankList baseRankItem, int lvRes) {
			super(baseRankItem, lvRes);
		}

		@Override
		public String getNinetyDataStr() {
			// For example, 8 becomes "8个".
			return origin.ninety_data + "个";
		}
	}

	public int level;
	public int rank;
	public String avatar;
	public String passport_id;//用户账号
	public String nickname;
	/**
	 * Whichever of ninety_trade, ninety_sell_product or ninety_custom appears in the JSON, or
	 * ninety_data itself, is stored here.
	 */
	@JSONField(alternateNames = {"ninety_trade","ninety_sell_product", "ninety_custom"})
	public long ninety_data;
	public String ninetyDataStr;
	public String shop_id;

	/**
	 * JSONField with serialization off is placed on the accessors. The public fields are what get
	 * mapped.
	 */
	@JSONField(deserialize = false, serialize = false)
	public String getAvatar() {
		return avatar;
	}

	@JSONField(deserialize = false, serialize = false)
	public int getLevel() {
		return level;
	}

	@JSONField(deserialize = false, serialize = false)
	public String getNickname() {
		return nickname;
	}

	@JSONField(deserialize = false, serialize = false)
	public String getNinetyDataStr() {
		return ninetyDataStr;
	}

	@JSONField(deserialize = false, serialize = false)
	public long getNinety_data() {
		return ninety_data;
	}

	@JSONField(deserialize = false, serialize = false)
	public String getPassport_id() {
		return passport_id;
	}

	@JSONField(deserialize = false, serialize = false)
	public int getRank() {
		return rank;
	}

	@JSONField(deserialize = false, serialize = false)
	public String getShop_id() {
		return shop_id;
	}

	/**
	 * Returns this so a chain continues on the same row.
	 */
	@JSONField(deserialize = false, serialize = false)
	public BaseRankList setNinetyDataStr(String ninetyDataStr) {
		this.ninetyDataStr = ninetyDataStr;
		return this;
	}
}
