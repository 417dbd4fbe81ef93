/*
 * A combined search result view with three sections (suppliers, teams and supplier products), each
 * holding a non-scrolling list and a "more" footer. The constructors inflate the layout, find each
 * section's list and footer, and bind the adapters. Every item tap and footer tap is routed
 * through this view, by view id, to one FindMainSearchMultipleListener. update fills the three
 * adapters with at most three rows each and tells the listener whether all three result sets were
 * empty.
 */
package com.cyneren.wfx.module.view.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.dynamic.GlobalSearch;
import com.cyneren.wfx.module.find.search.FindMainSearchMultipleListener;
import com.cyneren.wfx.module.find.search.SearchProductAdapter;
import com.cyneren.wfx.module.find.search.SearchSupplierAdapter;
import com.cyneren.wfx.module.find.search.SearchTeamAdapter;

import java.util.List;

/**
 * 综合搜索界面
 */
@SuppressWarnings("unused") public class FindMainSearchMultipleView extends LinearLayout
    implements AdapterView.OnItemClickListener, View.OnClickListener {
  private Activity context;

  private SearchSupplierAdapter adapter_supplier;//供应商头部搜索适配器
  private SearchTeamAdapter adapter_team;
  private SearchProductAdapter adapter_product;//供应商货品头部搜索适配器

  private NoScrollListView listview_supplier;
  private NoScrollListView listview_team;
  private NoScrollListView listview_product;

  private View layout_find_main_supplier;
  private View layout_find_main_team;
  private View layout_find_main_product;

  private LinearLayout layout_bottom_supplier, layout_bottom_team, layout_bottom_product;

  private FindMainSearchMultipleListener mListener;

  public FindMainSearchMultipleView(Context context) {
    this(context, null);
  }

  public FindMainSearchMultipleView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public FindMainSearchMultipleView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    // The cast requires this view to be inflated with an Activity, which the adapters also
    // receive.
    this.context = (Activity) context;
    initView();
  }

  /**
   * Uses the list views found in initView, so it runs at the end of initView.
   */
  private void initData() {
    adapter_supplier = new SearchSupplierAdapter(context);
    adapter_team = new SearchTeamAdapter(context);
    adapter_product = new SearchProductAdapter(context);

    listview_supplier.setAdapter(adapter_supplier);
    listview_team.setAdapter(adapter_team);
    listview_product.setAdapter(adapter_product);
  }

  private void initView() {
    View view = LinearLayout.inflate(context, R.layout.layout_main_search_listview_multiple, this);

    // Each section's list and footer are found inside that section's container. The supplier
    // section uses the plain listview and layout_bottom ids, which onClick and onItemClick match.
    layout_find_main_supplier = view.findViewById(R.id.layout_find_main_supplier);
    layout_find_main_team = view.findViewById(R.id.layout_find_main_team);
    layout_find_main_product = view.findViewById(R.id.layout_find_main_supplier_product);

    listview_supplier = (NoScrollListView) layout_find_main_supplier.findViewById(R.id.listview);
    listview_team = (NoScrollListView) layout_find_main_team.findViewById(R.id.listview_team);
    listview_product = (NoScrollListView) layout_find_main_product.findViewById(
        R.id.listview_supplier_product);

    layout_bottom_supplier =
        (LinearLayout) layout_find_main_supplier.findViewById(R.id.layout_bottom);
    layout_bottom_team = (LinearLayout) layout_find_main_team.findViewById(R.id.layout_bottom_team);
    layout_bottom_product = (LinearLayout) layout_find_main_product.findViewById(
        R.id.layout_bottom_supplier_product);

    listview_supplier.setOnItemClickListener(this);
    listview_team.setOnItemClickListener(this);
    listview_product.setOnItemClickListener(this);

    layout_bottom_supplier.setOnClickListener(this);
    layout_bottom_team.setOnClickListener(this);
    layout_bottom_product.setOnClickListener(this);

    initData();
  }

  @Override public void onClick(View v) {
    // Taps are ignored until setMultipleListener is called.
    if (mListener == null) return;
    switch (v.getId()) {
      case R.id.layout_bottom:
        mListener.supplierMore();
        break;
      case R.id.layout_bottom_supplier_product:
        mListener.productMore();
        break;
      case R.id.layout_bottom_team:
        mListener.teamMore();
        break;
      default:
        break;
    }
  }

  @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    if (mListener == null) return;
    // Dispatches on the id of the tapped list. Position counts within the trimmed list shown, so
    // it runs from 0 to at most 2.
    switch (parent.getId()) {
      case R.id.listview:
        mListener.supplierItemClick(parent, view, position, id);
        break;
      case R.id.listview_supplier_product:
        mListener.productItemClick(parent, view, position, id);
        break;
      case R.id.listview_team:
        mListener.teamItemClick(parent, view, position, id);
        break;
      default:
        break;
    }
  }

  public void setMultipleListener(FindMainSearchMultipleListener listener) {
    mListener = listener;
  }

  /**
   * All three lists are handled the same way. With 5 suppliers, the first 3 show along with the
   * footer. With 2, both show and the footer is hidden. With 0, the whole section is hidden and
   * its adapter is left untouched, so it keeps its earlier rows.
   */
  public void update(List<GlobalSearch.SupplierEntity.SuArrEntity> suppliers,
      List<GlobalSearch.TeamEntity.TeamArrEntity> teams,
      List<GlobalSearch.SupplierProductEntity.SpArrEntity> products) {
    List<GlobalSearch.SupplierEntity.SuArrEntity> suppliers1 = suppliers;
    List<GlobalSearch.TeamEntity.TeamArrEntity> teams1 = teams;
    List<GlobalSearch.SupplierProductEntity.SpArrEntity> products1 = products;

    if (suppliers.size() > 0) {
      if (suppliers.size() > 3) {
        // Only the first three rows reach the adapter; the rest are reached through the footer's
        // more callback.
        suppliers1 = suppliers.subList(0, 3);
        layout_bottom_supplier.setVisibility(View.VISIBLE);
      } else {
        layout_bottom_supplier.setVisibility(View.GONE);
      }
      layout_find_main_supplier.setVisibility(View.VISIBLE);
      adapter_supplier.setList(suppliers1);
    } else {
      layout_find_main_supplier.setVisibility(View.GONE);
    }

    if (teams.size() > 0) {
      if (teams.size() > 3) {
        teams1 = teams.subList(0, 3);
        layout_bottom_team.setVisibility(View.VISIBLE);
      } else {
        layout_bottom_team.setVisibility(View.GONE);
      }
      layout_find_main_team.setVisibility(View.VISIBLE);
      adapter_team.setList(teams1);
    } else {
      layout_find_main_team.setVisibility(View.GONE);
    }

    if (products.size() > 0) {
      if (products.size() > 3) {
        products1 = products.subList(0, 3);
        layout_bottom_product.setVisibility(View.VISIBLE);
      } else {
        layout_bottom_product.setVisibility(View.GONE);
      }
      layout_find_main_product.setVisibility(View.VISIBLE);
      adapter_product.setList(products1);
    } else {
      layout_find_main_product.setVisibility(View.GONE);
    }

    // Section visibility is updated even without a listener; only the empty-state report needs
    // one.
    if (mListener == null) return;
    //断定是否显示找不到
    if (suppliers.size() == 0 && teams.size() == 0 && products.size() == 0) {
      mListener.emptyViewDisplay(true);
    } else {
      mListener.emptyViewDisplay(false);
    }
  }
}
