/*
 * Shows the coupons passed in the host activity's intent as a single-choice list and keeps that
 * activity's result set to the chosen coupon id. requestData expands each coupon into one row per
 * remaining use and moves a pre-selected copy to the top. Item clicks and NotUseChangedEvent both
 * go through changeCheckState, which clears the old row, marks the new one and rewrites the
 * result. Position -1 means no coupon and is stored as an empty id.
 */
package com.cyneren.wfx.module.order.coupon;

import android.app.Activity;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.jalvador.comm.Logger;
import com.cyneren.wfx.bean.SelectAbleBean;
import com.cyneren.wfx.bean.mycoupon.MyCoupon;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.module.mine.mycoupon.BaseCouponAdapter;
import com.cyneren.wfx.module.mine.mycoupon.couponFragments.UsableCouponFragment;
import com.cyneren.wfx.module.view.adapter.BaseRecyclerAdapter;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SelectCouponFragment extends UsableCouponFragment {

    private ArrayList<MyCoupon.CouponList> mList;
    /**
     * Set by configList to the id of the incoming coupon flagged selected; stays null when none is
     * flagged.
     */
    private String resultId = null;

    /**
     * Posted on EventBus, with no data, after a real row becomes selected.
     */
    public class ItemChangedState {

    }



    @Override public void initView(View view) {
        super.initView(view);
        // Pull-to-refresh is off because the rows come from the intent, not from a request.
        getCouponPullToRefreshRCV().setMode(PullToRefreshBase.Mode.DISABLED);
        getMAdapter().setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<MyCoupon.CouponList>() {
            @Override public void onItemClick(int position, MyCoupon.CouponList item) {
                changeCheckState(position, item);
            }
        });


    }

    /**
     * Clears the selection by passing position -1 with no item.
     */
    @Subscribe public void onChangeCheckState(SelectCouponActivity.NotUseChangedEvent notUseChangedEvent) {
        Logger.error("SelectCouponFragment", "onChangeState");
        changeCheckState(-1, null);
    }

    private void changeCheckState(int position, MyCoupon.CouponList item) {
        // Runs before the early return, so clicking the already selected row still rewrites its
        // id; -1 writes "".
        setResult(getCouponIdByPosition(position));
        if (getMAdapter().getMSelectedPosition() == position) {return;}
        int _lastIndex = getMAdapter().getMSelectedPosition();
        // -1 means no row was selected, so there is nothing to clear.
        if (_lastIndex != -1) {
            getMAdapter().getList().get(_lastIndex).selected = false;
            getMAdapter().notifyItemChanged(_lastIndex);
        }
        getMAdapter().setMSelectedPosition(position);
        // For -1 the item is null, so it stops after clearing and posts no event.
        if (position == -1) {return;}
        item.selected = true;
        getMAdapter().notifyItemChanged(position);
        EventBus.getDefault().post(new ItemChangedState());
    }

    private String getCouponIdByPosition(int position) {
        return position > -1 ? getMAdapter().getList().get(position).id : "";
    }

    @Override public void startRequest() {
        requestData();
    }

    @Override public void requestData() {
        mList = configList(getActivity().getIntent().getParcelableArrayListExtra(
                SelectCouponActivity.InnerConstant.getKEY_COUPON_LIST()));

        getMAdapter().addAll(mList);
        // Publishes the pre-selected id, or null, so leaving without a click keeps the earlier
        // choice.
        setResult(resultId);
    }

    private ArrayList<MyCoupon.CouponList> configList(ArrayList<MyCoupon.CouponList> parcelableArrayListExtra) {
        // A null or empty list is returned unchanged.
        if (!Utils.isListNotEmpty(parcelableArrayListExtra)) return parcelableArrayListExtra;
        ArrayList<MyCoupon.CouponList> _result = new ArrayList<>();
        int size = parcelableArrayListExtra.size();
        MyCoupon.CouponList _selectAble = null;
        for (int i = 0; i < size; i++) {
            MyCoupon.CouponList couponList = parcelableArrayListExtra.get(i);
            // Remaining uses, e.g. coupon_num 3 and usedNum 1 give 2 rows; if flagged selected,
            // one is the selected clone and one plain copy, still 2 in all.
            long _copyTime = couponList.coupon_num - couponList.usedNum;
            Logger.error(TAG, "couponList.coupon_num==>" + couponList.coupon_num);
            Logger.error(TAG, "couponList.usedNum==>" + couponList.usedNum);
            if (couponList.selected) {
                _selectAble = couponList.cloneForSelectList(couponList);
                _copyTime -= 1;
                _selectAble.selected = true;
                // If several coupons are flagged, the last one wins both here and in _selectAble.
                resultId = couponList.id;
            }
            for (long l = 0; l < _copyTime; l++) {
                MyCoupon.CouponList _list = couponList.cloneForSelectList(couponList);
                _result.add(_list);
            }
        }
        if(null != _selectAble){
            // The selected copy goes to index 0.
            _result.add(0,_selectAble);
        }
        return _result;
    }

    @Override public BaseCouponAdapter initAdapter() {
        return new BaseCouponAdapter(getActivity()).withMode(BaseCouponAdapter.InnerConstant.getTYPE_SELECT());
    }

    private void setResult(String resultId) {
        // Writes into the host activity's own intent and sets it as the result on every call.
        activity.getIntent().putExtra("key_coupon_id", resultId);
        activity.setResult(Activity.RESULT_OK, activity.getIntent());
    }
}
