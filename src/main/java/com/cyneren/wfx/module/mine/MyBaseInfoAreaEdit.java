/*
 * Wires a YLCityPicker into a host activity so a TextView can be filled with a picked province,
 * city and district. onCreate must be called first: it finds the picker and cover views and
 * registers the clicks, where tapping the text opens the picker and tapping the cover closes it.
 * Each selection rewrites the text, the name fields and the zip codes. On closing, if the text
 * changed and needChangeUserInfo is set, the new text is sent to the server as the member
 * location.
 */
package com.cyneren.wfx.module.mine;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.rock.android.okhttpnetworkmanager.request.OkHttpRequest;
import com.jalvador.comm.ShopConfig;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.MemberInfo;
import com.cyneren.wfx.bean.address.ZoneBean;
import com.cyneren.wfx.comm.BaseHttpCallBack;
import com.cyneren.wfx.comm.NetworkRepository;
import com.cyneren.wfx.comm.commomUtil.Utils;
import com.cyneren.wfx.module.BaseActivity;
import com.cyneren.wfx.module.view.widget.YLCityPicker;

import okhttp3.Call;

public class MyBaseInfoAreaEdit implements YLCityPicker.OnSelectingListener {
	private BaseActivity activity;
	private TextView et_address_target;
	private final String TAG = this.getClass().getName();
	/**
	 * True between showAddressWindow and dismissAddressWindow; dismiss does nothing while it is
	 * false.
	 */
	public boolean isShowAddressWindow;
	public YLCityPicker cityPicker;
	private View v_cover;
	private boolean needChangeUserInfo;

	public  String zip_code;//地址对应的行政编码
	public String zip_code_path;//地址路径行政编码	

	public String getZip_code_path() {
		return zip_code_path;
	}

	/**
	 * Setters return this, so calls can be chained.
	 */
	public MyBaseInfoAreaEdit setZip_code_path(String zip_code_path) {
		this.zip_code_path = zip_code_path;
		return this;
	}

	public String getZip_code() {
		return zip_code;
	}

	public MyBaseInfoAreaEdit setZip_code(String zip_code) {
		this.zip_code = zip_code;
		return this;
	}

	public void onCreate(BaseActivity _activity, final TextView _et_address_target, boolean _needChangeUserInfo) {
		activity = _activity;
		et_address_target = _et_address_target;
		// The host layout must contain city_picker and v_cover, otherwise findViewById returns
		// null and later calls throw NullPointerException.
		cityPicker = (YLCityPicker) activity.findViewById(R.id.city_picker);
		v_cover = activity.findViewById(R.id.v_cover);
		needChangeUserInfo = _needChangeUserInfo;
		cityPicker.setOnSelectingListener(this);

		_et_address_target.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showAddressWindow();
			}
		});

		v_cover.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismissAddressWindow();
			}
		});

	}

	private void showAddressWindow() {
		isShowAddressWindow = true;
		cityPicker.setVisibility(View.VISIBLE);
		v_cover.setVisibility(View.VISIBLE);

		Animation inAnim = AnimationUtils.loadAnimation(activity, R.anim.pop_bottom_in);
		cityPicker.setVisibility(View.VISIBLE);
		cityPicker.setAnimation(inAnim);
		cityPicker.startLayoutAnimation();
		// The keyboard is hidden so it does not cover the picker.
		Utils.hideKeyboard(activity);
	}

	public void dismissAddressWindow() {
		// Because of this guard, a second dismiss, e.g. from a repeated cover tap, does nothing.
		if (!isShowAddressWindow) {
			return;
		}
		isShowAddressWindow = false;
		// Both views are hidden before the out animation is set.
		v_cover.setVisibility(View.GONE);
		cityPicker.setVisibility(View.GONE);

		Animation outAnim = AnimationUtils.loadAnimation(activity, R.anim.pop_bottom_out);

		cityPicker.setAnimation(outAnim);
		outAnim.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation arg0) {
			}

			@Override
			public void onAnimationRepeat(Animation arg0) {
			}

			@Override
			public void onAnimationEnd(Animation arg0) {

			}
		});
		cityPicker.startLayoutAnimation();

		String valLoc = et_address_target.getText().toString();
		// strLastLocation starts null, so the first dismiss always counts as a change. After that,
		// closing twice on the same choice sends at most one request.
		if (!valLoc.equals(strLastLocation)) {
			strLastLocation = valLoc;
			if (needChangeUserInfo) {
				requestNetDate_change(valLoc);
			}
		}

	}

	/**
	 * Text seen at the last dismiss, used to skip locations that did not change.
	 */
	private String strLastLocation;
	private String strProvince;
	private String strCity;
	private String strDistrict;

	public String getStrCity() {
		return strCity;
	}

	public MyBaseInfoAreaEdit setStrCity(String strCity) {
		this.strCity = strCity;
		return this;
	}

	public String getStrDistrict() {
		return strDistrict;
	}

	public MyBaseInfoAreaEdit setStrDistrict(String strDistrict) {
		this.strDistrict = strDistrict;
		return this;
	}

	public String getStrProvince() {
		return strProvince;
	}

	public MyBaseInfoAreaEdit setStrProvince(String strProvince) {
		this.strProvince = strProvince;
		return this;
	}

	@Override
	public void selected(boolean selected) {
		// A null path leaves the previous names, text and codes untouched.
		ZoneBean[] zips = cityPicker.getZipCodePath();
        if (zips == null) {
            return;
        }
		// The names are reset so a shorter path does not keep a deeper level from an earlier pick.
		strCity = "";
		strDistrict = "";
		strProvince = "";
		StringBuilder sb = new StringBuilder();
		StringBuilder zip_buffer = new StringBuilder();

		ZoneBean loc_province = null;
		ZoneBean loc_city = null;
		ZoneBean loc_district = null;

		// Each level appends its name with no separator and its code after ";", and zip_code ends
		// as the deepest code. Codes p, c, d give zip_code_path "p;c;d" and zip_code "d".
		if (zips.length >= 1) {
			loc_province = zips[0];
			sb.append(zips[0].getName());
			zip_buffer.append(zips[0].getZip_code());
			zip_code = zips[0].getZip_code();
		}
		if (zips.length >= 2) {
			loc_city = zips[1];
			sb.append(zips[1].getName());
			zip_buffer.append(";").append(zips[1].getZip_code());
			zip_code = zips[1].getZip_code();
		}

		if (zips.length >= 3) {
			loc_district = zips[2];
			sb.append(zips[2].getName());
			zip_buffer.append(";").append(zips[2].getZip_code());
			zip_code = zips[2].getZip_code();
		}


		// An empty array gives an empty path and empty text but keeps the old zip_code.
		zip_code_path = zip_buffer.toString();
		et_address_target.setText(sb.toString());

		if (loc_province != null) {
			strProvince = loc_province.getName();
		}
		if (loc_city != null) {
			strCity = loc_city.getName();
		}
		if (loc_district != null) {
			strDistrict = loc_district.getName();
		}

	}

	void requestNetDate_change(String valLoc) {

		// The token is the passport id from ShopConfig.
		String token = ShopConfig.getInstance().getPassportId();

        MemberInfo memberInfo = new MemberInfo();
        // Only location is set on the request body.
        memberInfo.location = valLoc;

		NetworkRepository.requestChangeUserInfo(token, memberInfo, new BaseHttpCallBack<String>() {
			@Override
			public void onBefore(OkHttpRequest request) {
				super.onBefore(request);
				// The loading dialog shown here is closed on both the error path and the response
				// path.
				activity.showLoadingDialog("");
			}

			@Override
			public void onError(Call call, Exception e) {
				super.onError(call, e);
				activity.dismissLoadingDialog();
			}

			@Override
			public void onResponse(String response) {
				super.onResponse(response);
				activity.dismissLoadingDialog();
			}
		});

	}

}
