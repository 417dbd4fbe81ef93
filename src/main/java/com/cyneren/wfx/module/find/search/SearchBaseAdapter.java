/*
 * Base list adapter for the global search tabs: update appends the list that belongs to the
 * selected tab, and the subclasses supply the row views.
 */
package com.cyneren.wfx.module.find.search;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.cyneren.wfx.bean.dynamic.GlobalSearch;
import com.cyneren.wfx.comm.commomUtil.Utils;
import com.cyneren.wfx.module.view.adapter.ArrayListAdapter;

import java.util.List;

public class SearchBaseAdapter<T> extends ArrayListAdapter<T> {
    public SearchBaseAdapter(Activity context) {
        super(context);
    }

    public SearchBaseAdapter(Activity context, List<T> list) {
        super(context, list);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        return null;
    }

    public void update(List<GlobalSearch.SupplierEntity.SuArrEntity> list_supplier, List<GlobalSearch.TeamEntity.TeamArrEntity> list_team, List<GlobalSearch.SupplierProductEntity.SpArrEntity> list_product, int selectedPostition) {
        // Tab 0 takes suppliers, 1 teams and 2 products; any other index changes nothing. The
        // unchecked cast relies on the caller passing the list whose element type matches T.
        switch (selectedPostition) {
            case 0:
                // The list is appended even when empty; an empty list then only triggers the "no
                // more data" toast, e.g. tab 2 with zero products adds nothing and shows the
                // toast.
                addAll((List<T>) list_supplier);
                if (list_supplier.size() == 0) {
                    Utils.showToastShort(mContext,"没有更多数据~");
                    return;
                }
                break;
            case 1:
                addAll((List<T>) list_team);
                if (list_team.size() == 0) {
                    Utils.showToastShort(mContext,"没有更多数据~");
                    return;
                }
                break;
            case 2:
                addAll((List<T>) list_product);
                if (list_product.size() == 0) {
                    Utils.showToastShort(mContext,"没有更多数据~");
                    return;
                }
                break;

            default:
                break;
        }
    }

}
