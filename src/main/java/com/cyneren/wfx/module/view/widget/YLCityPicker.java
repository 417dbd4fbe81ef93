/*
 * Shows a three-wheel province, city and district picker built from the zone map that
 * ZoneLogic.getAllZoneMaps returns, where the key "provinces" holds the top level and each bean's
 * zip code keys the list of its children. Three states are kept in step: the bean lists, the label
 * lists shown by the wheel adapters, and the three selected indexes. A click or a finished scroll
 * on a wheel goes through selectedCityPicker, which reloads the lower levels, rebuilds their
 * labels and adapters, resets lower indexes to zero and notifies the listener. initConfig restores
 * a saved zip code path, and getZipCodePath reads back the chosen beans. When a lookup finds
 * nothing, both zone update times in ShopConfig are set to zero and a toast is shown.
 */
package com.cyneren.wfx.module.view.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.jalvador.comm.ShopConfig;
import com.jalvador.comm.Toaster;
import com.cyneren.wfx.R;
import com.cyneren.wfx.application.JalvadorApplication;
import com.cyneren.wfx.bean.address.ZoneBean;
import com.cyneren.wfx.logic.ZoneLogic;
import com.cyneren.wfx.module.view.widget.wheelview.OnWheelClickedListener;
import com.cyneren.wfx.module.view.widget.wheelview.OnWheelScrollListener;
import com.cyneren.wfx.module.view.widget.wheelview.YLWheelView;
import com.cyneren.wfx.module.view.widget.wheelview.adapter.ArrayWheelAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 省市县三级联动
 */
public class YLCityPicker extends LinearLayout implements
        OnWheelScrollListener, OnWheelClickedListener {

    private static final int REFRESH_VIEW = 0x1;
    // 当前省份数据下标
    private int tempProvinceIndex = 0;
    // 当前城市数据下标
    private int tempCityIndex = 0;
    // 当前区县数据下标
    private int tempCounyIndex = 0;

    /**
     * Bean lists per level; cityBeans and disctrctBeans are replaced from zoneHash when the level
     * above changes, and stay null until a lookup returns a list.
     */
    private List<ZoneBean> provinceBeans;
    private List<ZoneBean> cityBeans;
    private List<ZoneBean> disctrctBeans;

    /**
     * Label lists kept index-aligned with the bean lists; refreshAddressSource clears and refills
     * them in place, while each adapter gets a toArray copy, so a fresh adapter must be set after
     * every refill.
     */
    private List<String> strProvinces = new ArrayList<String>();
    private List<String> strCitys = new ArrayList<String>();
    private List<String> strDistrct = new ArrayList<String>();

    private YLWheelView provincePicker;
    private YLWheelView cityPicker;
    private YLWheelView counyPicker;

    private Context context;
    private ArrayWheelAdapter provinceAdapter;
    private ArrayWheelAdapter cityAdapter;
    private ArrayWheelAdapter countyAdapter;

    private String[] zip_code_paths = null;
    private OnSelectingListener onSelectingListener;

    /**
     * Loaded once; initDataSource skips loading while the map holds any entry.
     */
    private Map<String, List<ZoneBean>> zoneHash;


    public YLCityPicker(Context context) {
        super(context);
        initView(context);
    }

    public YLCityPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * Returns null for a null or empty list so callers stop the cascade instead of indexing into
     * it.
     */
    private ZoneBean getFirst(List<ZoneBean> beans) {
        if (beans == null) return null;
        if (beans.size() == 0) return null;
        return beans.get(0);
    }

    /**
     * Linear search by zip code, returning -1 when the list is null or nothing matches; each
     * bean's zip code must be non-null because equals is called on it.
     */
    private int getIndexByZipCode(String zip_code, List<ZoneBean> zoneBeans) {
        if (zoneBeans == null) return -1;
        for (int i = 0; i < zoneBeans.size(); i++) {
            if (zoneBeans.get(i).getZip_code().equals(zip_code))
                return i;
        }
        return -1;
    }

    /**
     * Counts how many levels have an index inside their bean list. A level is counted only when the
     * level above it was counted, because getZipCodePath fills the result in order. For example, a
     * size of 2 returns the province and the city.
     */
    private int getSelectedSize() {
        int size = 0;
        if (tempProvinceIndex > -1 && provinceBeans != null && tempProvinceIndex < provinceBeans.size()) {
            size++;
        }
        if (size == 1 && tempCityIndex > -1 && cityBeans != null && tempCityIndex < cityBeans.size()) {
            size++;
        }
        if (size == 2 && tempCounyIndex > -1 && disctrctBeans != null && tempCounyIndex < disctrctBeans.size()) {
            size++;
        }
        return size;
    }

    /**
     * Selects the first province's first city and that city's districts, then builds all three
     * label lists with type 0. A null map leaves every bean list null, so refreshAddressSource
     * returns at once.
     */
    private void initDataSource() {
        if (zoneHash != null && zoneHash.size() > 0)
            return;
        zoneHash = ZoneLogic.getAllZoneMaps();
        if (zoneHash == null) return;
        provinceBeans = zoneHash.get("provinces");
        updateAddressByProvince(getFirst(provinceBeans));
        refreshAddressSource(0);
    }

    /**
     * In the layout editor nothing is inflated and the wheel fields stay null. The wheels and
     * context must be set before refreView, which builds adapters from them.
     */
    private void initView(Context context) {
        if (isInEditMode()) {
            return;
        }
        LayoutInflater.from(getContext()).inflate(R.layout.yl_city_picker, this);
        provincePicker = (YLWheelView) findViewById(R.id.province);
        cityPicker = (YLWheelView) findViewById(R.id.city);
        counyPicker = (YLWheelView) findViewById(R.id.couny);
        this.context = context;
        initDataSource();
        refreView();
    }

    private void onViewChange() {
        if(null != onSelectingListener){
            onSelectingListener.selected(true);
        }
    }

    /**
     * True only while onItemClicked calls setCurrentItem, so a scroll callback fired by that call
     * returns early.
     */
    private boolean isClicked=false;
    /**
     * Handles a settled position on one wheel. Empty item text returns early without notifying; an
     * unknown wheel id also returns without notifying.
     */
    private  void selectedCityPicker(int currentItem, YLWheelView view){
        if( isClicked ){ //由于点击事件会触发滚动，这将导致两次触发滚动事件，这里过滤掉，仅仅响应点击。
            return;
        }
        switch (view.getId()) {
            case R.id.province:
                String provinceText = provinceAdapter.getItemText(currentItem);
                if(TextUtils.isEmpty(provinceText))
                    return;
                // A position past the item count is clamped to the last item and the wheel is
                // moved there.
                int max_size0 = Integer.valueOf(provinceAdapter.getItemsCount());
                if( currentItem > max_size0 ){
                    currentItem = max_size0-1;
                    provincePicker.setCurrentItem(currentItem,true);// 滑动到对应下标
                }
                // Swaps cityBeans and disctrctBeans to the new province's first city before type 1
                // rebuilds both label lists.
                updateAddressByProvince(provinceBeans.get(currentItem));
                refreshAddressSource(1);

                // New adapters are needed because the old ones hold arrays made before the refill.
                cityAdapter = new ArrayWheelAdapter<String>(context, strCitys.toArray());
                cityPicker.setViewAdapter(cityAdapter);
                cityPicker.setCurrentItem(0);// 滑动到第一项

                countyAdapter = new ArrayWheelAdapter<String>(context, strDistrct.toArray());
                counyPicker.setViewAdapter(countyAdapter);
                counyPicker.setCurrentItem(0, true);// 滑动到第一项
                tempCounyIndex = 0;
                tempCityIndex = 0;
                // Lower indexes are reset to 0 to match the wheels just moved to their first item.
                tempProvinceIndex = currentItem;//选择的省
                break;
            case R.id.city:
                String cityText = cityAdapter.getItemText(currentItem);
                if(TextUtils.isEmpty(cityText))
                    return;
                int max_size1 = Integer.valueOf(strCitys.size());
                if( currentItem > max_size1 ){
                    currentItem = max_size1 -1;
                    cityPicker.setCurrentItem(currentItem);// 滑动到对应下标
                }
                // Only districts depend on the city, so type 2 rebuilds district labels and leaves
                // city labels alone.
                updateDistrictByCity(cityBeans.get(currentItem));
                refreshAddressSource(2);

                countyAdapter = new ArrayWheelAdapter<String>(context, strDistrct.toArray());
                counyPicker.setViewAdapter(countyAdapter);
                counyPicker.setCurrentItem(0, true);// 滑动到第一项
                tempCounyIndex = 0;
                tempCityIndex = currentItem;//选择的市
                break;

            case R.id.couny:
                String countyText = countyAdapter.getItemText(currentItem);
                if(TextUtils.isEmpty(countyText))
                    return;
                int max_size2 = Integer.valueOf(strDistrct.size());
                if( currentItem > max_size2 ){
                    currentItem = max_size2 -1 ;
                    counyPicker.setCurrentItem(currentItem,true);// 滑动到对应下标
                }
                tempCounyIndex = currentItem;//选择区域
                break;
            default:
                return;
        }
        // Reached only after a wheel case completes; the listener always receives true.
        onViewChange();
    }

    /**
     * Registers this picker as scroll and click listener on all three wheels and builds the city
     * and district adapters from the current labels.
     */
    private void setAddressDefaultState(){
        provincePicker.addScrollingListener(this);
        provincePicker.addClickingListener(this);
        cityAdapter = new ArrayWheelAdapter<String>(context, strCitys.toArray());
        cityPicker.setViewAdapter(cityAdapter);
        cityPicker.setCurrentItem(0, true);// 滑动到第一项
        cityPicker.addScrollingListener(this);
        cityPicker.addClickingListener(this);
        countyAdapter = new ArrayWheelAdapter<String>(context, strDistrct.toArray());
        counyPicker.setViewAdapter(countyAdapter);
        counyPicker.setCurrentItem(0, true);// 滑动到第一项
        counyPicker.addScrollingListener(this);
        counyPicker.addClickingListener(this);
    }

    /**
     * Sets both stored update times to 0 and shows a toast; called whenever a loaded or saved zip
     * code has no matching list or bean.
     */
    private void setZoneHasChange(){
        Toaster.showTextToast(JalvadorApplication.instance,"地区数据异常，正在修复中，请关闭该页面后耐心等待2分钟后进入");
        ShopConfig shopConfig = ShopConfig.getInstance();
        shopConfig.setZoneLocalUpdateTime(0L);
        shopConfig.setCustomerUpdateTime(0L);
    }

    /**
     * 根据省份修改城市和地区
     */
    private void updateAddressByProvince(ZoneBean bean) {
        // For a province with no cities, cityBeans becomes null and disctrctBeans keeps its
        // previous list, because updateDistrictByCity returns on a null bean.
        ZoneBean cityBean = updateCityBeanByProvince(bean);
        updateDistrictByCity(cityBean);
    }

    /**
     * A null bean leaves cityBeans unchanged and returns null.
     */
    private ZoneBean updateCityBeanByProvince(ZoneBean bean) {
        if (bean == null) return null;
        cityBeans = zoneHash.get(bean.getZip_code());
        return getFirst(cityBeans);
    }

    /**
     * Does nothing for a null city; otherwise disctrctBeans may become null when the city has no
     * district list.
     */
    private void updateDistrictByCity(ZoneBean cityBean) {
        if (cityBean == null) return;
        disctrctBeans = zoneHash.get(cityBean.getZip_code());
    }

    /**
     * 返回当前选中的省,市,区
     */
    public ZoneBean[] getZipCodePath() {
        // The array length equals getSelectedSize, from 0 to 3, so callers must check it; with no
        // district list, the result holds only province and city.
        int size = getSelectedSize();
        ZoneBean[] result = new ZoneBean[size];
        if (size >= 1) {
            result[0] = provinceBeans.get(tempProvinceIndex);
        }
        if (size >= 2) {
            result[1] = cityBeans.get(tempCityIndex);
        }
        if (size >= 3) {
            result[2] = disctrctBeans.get(tempCounyIndex);
        }
        return result;
    }

    /**
     * 设置默认地址
     */
    public void initConfig(String zipCodePath) {
        // Expects zip codes joined by ';' from province down, e.g. "p;c;d" gives three lookups.
        // zipCodePath must be non-null since split runs first; an empty string passes split and is
        // stopped by the length check.
        zip_code_paths = zipCodePath.split(";");
        if (zip_code_paths == null) return;
        if (provinceBeans == null) return;

        if( zipCodePath.length()<1 )
            return;

        // Each level is searched in the list the level above just loaded; a miss calls
        // setZoneHasChange and stops, keeping the levels already set.
        int index = getIndexByZipCode(zip_code_paths[0], provinceBeans);
        if( index==-1 ){
            setZoneHasChange();
            return;
        }
        // Lower indexes are reset so they stay valid for the new lists if the path ends early.
        tempProvinceIndex = index;
        tempCityIndex = 0;
        tempCounyIndex = 0;
        provincePicker.setCurrentItem(index);

        updateAddressByProvince(provinceBeans.get(index));
        refreshAddressSource(1);//刷新城市源及地区源通过省获得;
        cityAdapter = new ArrayWheelAdapter<String>(context, strCitys.toArray());
        cityPicker.setViewAdapter(cityAdapter);
        cityPicker.setCurrentItem(0);
        countyAdapter = new ArrayWheelAdapter<String>(context, strDistrct.toArray());
        counyPicker.setViewAdapter(countyAdapter);
        counyPicker.setCurrentItem(0);
        //更新城市
        if (zip_code_paths.length < 2) return;
        // cityBeans may be null when the province has no cities; the search then returns -1 and
        // the reset path runs.
        int cityIndex = getIndexByZipCode(zip_code_paths[1], cityBeans);
        if( cityIndex==-1 ){
            setZoneHasChange();
            return;
        }
        tempCityIndex = cityIndex;
        cityPicker.setCurrentItem(cityIndex);
        updateDistrictByCity(cityBeans.get(cityIndex));
        refreshAddressSource(2);//刷新地区源
        countyAdapter = new ArrayWheelAdapter<String>(context, strDistrct.toArray());
        counyPicker.setViewAdapter(countyAdapter);
        counyPicker.setCurrentItem(0);
        //更新地区
        if (zip_code_paths.length < 3) return;
        // Same rule for districts: a null disctrctBeans gives -1 and triggers setZoneHasChange.
        int districtIndex = getIndexByZipCode(zip_code_paths[2], disctrctBeans);
        if( districtIndex==-1 ){
            setZoneHasChange();
            return;
        }
        tempCounyIndex = districtIndex;

        // The wheels are set again once all three lookups succeed. This keeps the visible items
        // consistent with the stored indexes.
        provincePicker.setCurrentItem(index);
        cityPicker.setCurrentItem(cityIndex);
        counyPicker.setCurrentItem(districtIndex);
    }

    /**
     * The click is handled directly with the clicked index, once the flag has been cleared.
     */
    @Override
    public void onItemClicked(YLWheelView wheel, int itemIndex) {
        isClicked  = true;
        wheel.setCurrentItem(itemIndex, true);
        isClicked  = false;
        selectedCityPicker(itemIndex,wheel);
    }

    @Override
    public void onScrollingStarted(YLWheelView wheel) {
    }

    /**
     * Reads the settled position from the wheel, so a scroll ending on the same item still reloads
     * the lower levels.
     */
    @Override
    public void onScrollingFinished(YLWheelView wheel) {
        int currentItem = wheel.getCurrentItem();
        selectedCityPicker(currentItem, wheel);
    }

    /**
     * Public so callers can rebuild the wheels. The data source reloads only when the map is
     * empty. The province wheel returns to item 0, but the stored indexes are not reset here.
     */
    public void refreView() {
        initDataSource();
        provinceAdapter = new ArrayWheelAdapter<String>(context, strProvinces.toArray());
        provincePicker.setViewAdapter(provinceAdapter);
        provincePicker.setCurrentItem(0,true); // 滑动到第一项
        provincePicker.setDrawShadows(true);

        setAddressDefaultState();
    }

    /**
     * Rebuilds the wheel label lists from the current beans. The case fall-through is deliberate:
     * 0 and 1 rebuild cities and then districts, and 2 rebuilds districts only. A missing city list
     * resets the zone update times and returns, leaving the label lists as they were. A missing
     * district list does the same after the city labels are rebuilt and the district labels cleared.
     */
    public void refreshAddressSource(int type) {
        // Province labels are built only while that list is empty, so later calls reuse them.
        if ( provinceBeans == null ) return;
        if( strProvinces==null || (strProvinces!=null&&strProvinces.size()==0) ){
            strProvinces.clear();
            strProvinces.addAll( ZoneLogic.parseZoneS2Arr(provinceBeans) );
        }

        if( strCitys==null || cityBeans==null ){
            setZoneHasChange();
            return;
        }

        switch (type) {
            case 0://刷新省级
            case 1://刷新城市及地区
                // Cities and districts are cleared together so no district labels from the old
                // province remain if the district step returns early.
                strCitys.clear();
                strDistrct.clear();
                strCitys.addAll( ZoneLogic.parseZoneS2Arr(cityBeans) );
            case 2://刷新地区
                strDistrct.clear();
                if( disctrctBeans==null ) {
                    setZoneHasChange();
                    return;
                }
                strDistrct.addAll( ZoneLogic.parseZoneS2Arr(disctrctBeans) );
            default:
                break;
        }
    }

    /**
     * The listener hears about user selections only; initConfig never calls onViewChange.
     */
    public void setOnSelectingListener(OnSelectingListener onSelectingListener) {
        this.onSelectingListener = onSelectingListener;
    }

    public interface OnSelectingListener {
        void selected(boolean selected);
    }

}
