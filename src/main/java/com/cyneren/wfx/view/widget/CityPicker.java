/*
 * Provides three linked wheels that pick a province, a city and a district, with data from
 * CityDao. Provinces are loaded once. Picking a province reloads its cities by parent id, plus the
 * districts of its first city. Picking a city reloads only the districts. Each level keeps a list
 * of ZoneBean objects and a parallel list of display strings built by ZoneLogic.parseZoneS2Arr,
 * and the code reads beans by the wheel's item index. The temp indexes hold the last settled
 * position of each wheel; getZipCodePath reads them, and every accepted change notifies the
 * OnSelectingListener.
 */
package com.cyneren.wfx.view.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.address.ZoneBean;
import com.cyneren.wfx.db.CityDao;
import com.cyneren.wfx.logic.ZoneLogic;
import com.cyneren.wfx.module.view.widget.wheelview.OnWheelScrollListener;
import com.cyneren.wfx.module.view.widget.wheelview.YLWheelView;
import com.cyneren.wfx.module.view.widget.wheelview.adapter.ArrayWheelAdapter;

import java.util.ArrayList;
import java.util.List;

public class CityPicker extends LinearLayout implements OnWheelScrollListener {
    private ArrayWheelAdapter cityAdapter;
    private ArrayWheelAdapter countyAdapter;
    private ArrayWheelAdapter provinceAdapter;
    private YLWheelView cityPicker;
    private YLWheelView counyPicker;
    private YLWheelView provincePicker;
    /**
     * Children of the current selection: cities of the chosen province and districts of the chosen
     * city. Each is replaced on every change.
     */
    private List<ZoneBean> cityBeans;
    private List<ZoneBean> disctrctBeans;
    private List<ZoneBean> provinceBeans;
    private CityDao cityDao;
    /**
     * Last settled wheel positions. They let a scroll that ends on the same item be ignored, and
     * getZipCodePath reads them.
     */
    private int tempProvinceIndex = 0;
    private int tempCityIndex = 0;
    private int tempCounyIndex = 0;
    private Context context;
    private OnSelectingListener onSelectingListener;
    /**
     * Display strings for the three wheels. Adapters take toArray snapshots, so these lists must
     * be rebuilt before a new adapter is created.
     */
    private List<String> strProvinces = new ArrayList<String>();
    private List<String> strCitys = new ArrayList<String>();
    private List<String> strDistrct = new ArrayList<String>();
    private static final int REFRESH_VIEW = 1;

    public CityPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CityPicker(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        // In a layout editor preview nothing is inflated and no database query runs.
        if (!isInEditMode()) {
            LayoutInflater.from(getContext()).inflate(R.layout.city_picker, this);
            provincePicker = (YLWheelView) findViewById(R.id.province);
            cityPicker = (YLWheelView) findViewById(R.id.city);
            counyPicker = (YLWheelView) findViewById(R.id.couny);
            this.context = context;
            cityDao = new CityDao(context);
            initDataSource();
            refreView();
        }
    }

    private void initDataSource() {
        // Runs the query only while the province list is null or empty. On the first load the
        // first province and that province's first city become the defaults.
        if (provinceBeans == null || provinceBeans.size() <= 0) {
            provinceBeans = cityDao.findAllProvince();
            if (provinceBeans != null) {
                ZoneBean province = getFirst(provinceBeans);
                updateAddressByProvince(province);
                refreshAddressSource(0);
            }
        }
    }

    /**
     * The district list follows the first city of the given province, so the two lower levels are
     * always reloaded together.
     */
    private void updateAddressByProvince(ZoneBean province) {
        ZoneBean city = updateCityBeanByProvince(province);
        updateDistrictByCity(city);
    }

    /**
     * Returns null when the province is null or has no cities, and cityBeans may then be an empty
     * list.
     */
    private ZoneBean updateCityBeanByProvince(ZoneBean province) {
        if (province != null) {
            cityBeans = cityDao.findByParentId(province.getId());
            return getFirst(cityBeans);
        }
        return null;
    }

    private void updateDistrictByCity(ZoneBean city) {
        // When city is null the district list is left as it was.
        if (city != null) {
            disctrctBeans = cityDao.findByParentId(city.getId());
        }
    }

    /**
     * updateType 0 is the first load and 1 is a province change; both rebuild the city and
     * district strings. Type 2 is a city change and rebuilds only the districts. Any other value
     * only fills the province strings.
     */
    public void refreshAddressSource(int updateType) {
        if (provinceBeans != null) {
            // strProvinces is never null, so in practice province names are built only while the
            // list is empty, which means once.
            if (strProvinces == null || strProvinces != null && strProvinces.size() == 0) {
                strProvinces.clear();
                strProvinces.addAll(ZoneLogic.parseZoneS2Arr(provinceBeans));
            }
            switch (updateType) {
                case 1:
                case 0: {
                    strCitys.clear();
                    strDistrct.clear();
                    strCitys.addAll(ZoneLogic.parseZoneS2Arr(cityBeans));
                    strDistrct.addAll(ZoneLogic.parseZoneS2Arr(disctrctBeans));
                }
                break;
                case 2: {
                    strDistrct.clear();
                    strDistrct.addAll(ZoneLogic.parseZoneS2Arr(disctrctBeans));
                }
                break;
            }
        }
    }

    /**
     * Returns null for a null or empty list, and the callers above check for that.
     */
    private ZoneBean getFirst(List<ZoneBean> zoneBeans) {
        if (zoneBeans != null && zoneBeans.size() != 0) {
            return zoneBeans.get(0);
        }
        return null;
    }

    public void refreView() {
        // After the call in initView, this queries again only if the province list came back null
        // or empty.
        initDataSource();
        provinceAdapter = new ArrayWheelAdapter(context, strProvinces.toArray());
        provincePicker.setViewAdapter(provinceAdapter);
        provincePicker.setCurrentItem(0, true);
        provincePicker.setDrawShadows(true);
        // Fills the city and district wheels from the current string lists and attaches this as
        // the scroll listener of all three wheels.
        setAddressDefaultState();
    }

    @Override
    public void onScrollingStarted(YLWheelView wheel) {

    }

    /**
     * Always reports true. It is called only after a province, city or district change has been
     * accepted.
     */
    private void onViewChange() {
        if (onSelectingListener != null) {
            onSelectingListener.selected(true);
        }
    }

    @Override
    public void onScrollingFinished(YLWheelView wheel) {
        // id is the wheel's current item index, and the same index is used to look up the bean.
        int id = wheel.getCurrentItem();
        switch (wheel.getId()) {
            case R.id.province: {
                // A scroll that ends on empty text or on the already settled item changes nothing.
                if (TextUtils.isEmpty(provinceAdapter.getItemText(id)) || tempProvinceIndex == id) {
                    return;
                }

                int itemCount = provinceAdapter.getItemsCount();
                // An index beyond the item count is pulled back to the last item. For example, 40
                // with 34 items becomes 33.
                if (id > itemCount) {
                    id = itemCount - 1;
                    provincePicker.setCurrentItem(id, true);
                }

                ZoneBean provinceBean = provinceBeans.get(id);

                // Reloads cities and districts for the new province, shows both from item 0 and
                // resets their saved indexes, so getZipCodePath returns the first city and first
                // district.
                updateAddressByProvince(provinceBean);
                refreshAddressSource(1);
                cityAdapter = new ArrayWheelAdapter(context, strCitys.toArray());
                cityPicker.setViewAdapter(cityAdapter);
                cityPicker.setCurrentItem(0);
                countyAdapter = new ArrayWheelAdapter(context, strDistrct.toArray());
                counyPicker.setViewAdapter(countyAdapter);
                counyPicker.setCurrentItem(0, true);
                tempCounyIndex = 0;
                tempCityIndex = 0;
                tempProvinceIndex = id;
                onViewChange();
            }
            break;
            case R.id.city: {
                if (TextUtils.isEmpty(cityAdapter.getItemText(id)) || tempCityIndex == id) {
                    return;
                }
                int itemCount = strCitys.size();
                if (id > itemCount) {
                    id = itemCount - 1;
                    cityPicker.setCurrentItem(id);

                }
                // Only the district list depends on the city, so the province data is left alone.
                ZoneBean city = cityBeans.get(id);
                updateDistrictByCity(city);
                refreshAddressSource(2);
                countyAdapter = new ArrayWheelAdapter(context, strDistrct.toArray());
                counyPicker.setViewAdapter(countyAdapter);
                counyPicker.setCurrentItem(0, true);
                tempCounyIndex = 0;
                tempCityIndex = id;
                onViewChange();
            }
            break;
            case R.id.couny: {
                // Districts have no children, so only the index is saved and the listener is told.
                if (TextUtils.isEmpty(countyAdapter.getItemText(id)) || tempCounyIndex == id) {
                    return;
                }
                int itemCount = strDistrct.size();
                if (id > itemCount) {
                    id = itemCount - 1;
                    counyPicker.setCurrentItem(id, true);
                }
                tempCounyIndex = id;
                onViewChange();
            }
            break;
        }
    }

    private void setAddressDefaultState() {
        provincePicker.addScrollingListener(this);
        cityAdapter = new ArrayWheelAdapter(context, strCitys.toArray());
        cityPicker.setViewAdapter(cityAdapter);
        cityPicker.setCurrentItem(0, true);
        cityPicker.addScrollingListener(this);
        countyAdapter = new ArrayWheelAdapter(context, strDistrct.toArray());
        counyPicker.setViewAdapter(countyAdapter);
        counyPicker.setCurrentItem(0, true);
        counyPicker.addScrollingListener(this);
    }

    public void setOnSelectingListener(OnSelectingListener onSelectingListener) {
        this.onSelectingListener = onSelectingListener;
    }

    /**
     * Returns the beans at the last settled indexes, ordered province, city, district. The path
     * ends before the first level with no bean at its index; a city without districts gives two.
     */
    public ZoneBean[] getZipCodePath() {
        List<ZoneBean> path = new ArrayList<ZoneBean>();
        if (addAt(path, provinceBeans, tempProvinceIndex) && addAt(path, cityBeans, tempCityIndex)) {
            addAt(path, disctrctBeans, tempCounyIndex);
        }
        return path.toArray(new ZoneBean[path.size()]);
    }

    /**
     * Adds the bean only when the list exists and the index is in range, and returns whether it
     * did. That return value lets getZipCodePath stop at the first missing level.
     */
    private boolean addAt(List<ZoneBean> path, List<ZoneBean> zoneBeans, int index) {
        if (zoneBeans != null && index >= 0 && index < zoneBeans.size()) {
            return path.add(zoneBeans.get(index));
        }
        return false;
    }

    public interface OnSelectingListener {
        void selected(boolean selected);
    }
}
