/*
 * Backs a shopping-cart list in which each row is one shop (supplier) with a header check mark and
 * a panel of product rows, each built as an OrderView. Checked state lives on the ShopBean and
 * OrdersBean objects themselves, so each click flips a bean flag and calls notifyDataSetChanged,
 * and the rebind redraws the icons. Only one shop at a time keeps checked items:
 * exchangeLastShopCart clears the previous shop when items of a different supplier are picked.
 * Quantity changes, quantity-text clicks, product clicks and selection changes go out through the
 * listener interfaces. Confirmed deletions are also written through ShopCartDao.
 */
package com.cyneren.wfx.view.adapter;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.shopcart.OrdersBean;
import com.cyneren.wfx.bean.shopcart.PriceBean;
import com.cyneren.wfx.bean.shopcart.ShopBean;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.db.ShopCartDao;
import com.cyneren.wfx.logic.ShopCartLogic;
import com.cyneren.wfx.view.widget.DigitalRegulator;

import java.util.ArrayList;
import java.util.List;

/**
 * 购物车的适配器
 */
public class ShopCartAdapter extends MyAdapter<ShopBean> implements View.OnClickListener
{

	private final String TAG = getClass().getName();
	/**
	 * Called with the new quantity whenever an item's DigitalRegulator reports a change.
	 */
	private IUpdateShopCart mUpdateShopcar;
	private ShopCheckedChanged iCheckedChange;
	/**
	 * The same list object passed to the constructor; a confirmed removal of a shop's last item
	 * deletes the row straight from this list.
	 */
	private List<ShopBean> shopBeans;
	private ShopCartDao shopCartDao;
	private IChangetShopcartNum changetShopcartNum;
	private ShopBean selectedShopBean;// 用来存放用户选中一个店铺的商品
	private ShopBean lastShopBean;//记录用户选中商品的上一个店铺，防止用户选中多个店铺的商品，如果上一个选择了，而这一次选择的是其他店铺的内容，则取消上一个的选择。

	/**
	 * Every OrderView built while binding is kept here until its row is rebuilt; destory() walks
	 * all of them to dismiss open dialogs.
	 */
	private List<OrderView> orderViews = new ArrayList<OrderView>();
	private IShoppingCartClickListener shoppingCartClickListener;

	public ShopCartAdapter setShoppingCartClickListener(IShoppingCartClickListener shoppingCartClickListener)
	{
		this.shoppingCartClickListener = shoppingCartClickListener;
		return this;
	}

	/**
	 * 商品checkbox
	 * @return
	 */
	public ShopCheckedChanged getShopCheckedChanged()
	{
		return iCheckedChange;
	}

	/**
	 * 设置监听
	 * @param iCheckedChange
	 */
	public void setShopCheckedChange(ShopCheckedChanged iCheckedChange)
	{
		this.iCheckedChange = iCheckedChange;
	}

	public IChangetShopcartNum getChangetShopcartNum()
	{
		return changetShopcartNum;
	}

	public ShopCartAdapter setChangetShopcartNum(IChangetShopcartNum changetShopcartNum)
	{
		this.changetShopcartNum = changetShopcartNum;
		return this;
	}

	private LayoutInflater inflater;

	/**
	 * Builds a ShopCartDao from the given context so confirmed deletions are also applied to local
	 * storage.
	 */
	public ShopCartAdapter(List<ShopBean> datas, Context context, IUpdateShopCart mUpShopcar)
	{
		super(datas, context);
		this.mUpdateShopcar = mUpShopcar;
		this.shopBeans = datas;
		// Reuses the parent adapter's inflater to inflate each product row in OrderView.
		this.inflater = mInflater;
		shopCartDao = new ShopCartDao(context);
	}

	@Override
	protected int getItemRes()
	{
		return R.layout.item_shop_cart;
	}

	@Override
	protected BaseViewHoulder createViewHoulder()
	{
		return new ViewHolder();
	}

	/**
	 * Caches the header views and the panel that addOrdersItem fills with product rows on each
	 * bind.
	 */
	@Override
	protected void bindViewById(View convertView,BaseViewHoulder baseHolder)
	{
		ViewHolder holder = (ViewHolder)baseHolder;
		holder.cb_title_chooice = (ImageView)convertView.findViewById(R.id.cb_title_chooice);
		holder.tv_title_shop = (TextView)convertView.findViewById(R.id.tv_title_shop);
		holder.iv_title_message = (ImageView)convertView.findViewById(R.id.iv_title_message);

		holder.lv_shopcart_bottom_pane = (ViewGroup)convertView.findViewById(R.id.lv_shopcart_bottom_pane);
	}

	/**
	 * Dismisses any removal dialog still open in every tracked OrderView; the tracked views
	 * themselves stay in the list.
	 */
	public void destory()
	{
		if (orderViews != null)
		{
			for (OrderView orderView : orderViews)
			{
				orderView.destory();
			}
		}
	}

	/**
	 * postion holds the shop row this holder was last bound to; setItemValue sets it before
	 * addOrdersItem reads it.
	 */
	class ViewHolder extends BaseViewHoulder
	{

		ImageView cb_title_chooice;
		TextView tv_title_shop;
		ImageView iv_title_message;
		private ViewGroup lv_shopcart_bottom_pane;
		int postion;
	}

	/**
	 * 交换一个店铺商品
	 * @param selectedShopBean
	 */
	public void exchangeLastShopCart(ShopBean selectedShopBean)
	{
		// The listener is told before any earlier shop is unchecked.
		this.selectedShopBean = selectedShopBean;
		if (getShopCheckedChanged() != null)
		{
			getShopCheckedChanged().onCheckedChange();
		}
		// Example: an item of supplier A is checked, so lastShopBean becomes A; then shop B's
		// header is tapped, so A and all its orders are unchecked and lastShopBean becomes B. The
		// same supplier id leaves everything as is.
		if (selectedShopBean != null)
		{
			if (lastShopBean == null)
			{
				lastShopBean = selectedShopBean;
			} else if (!selectedShopBean.getSupplier_id().equals(lastShopBean.getSupplier_id()))
			{
				// 如果新返回的店铺ID优上一个店铺ID不一样的话，把上一个店铺的勾去掉
				lastShopBean.setIsChecked(false);
				setChecked(lastShopBean.getOrders(),false);
				lastShopBean = selectedShopBean;
			}
		}
	}

	/**
	 * 判断是否这个店铺的所有商品都选中了，如果选中了，店铺的checkbox就勾上
	 * @param selectedShopBean
	 */
	private void checkCheckedAllOrCancle(ShopBean selectedShopBean)
	{
		// Marks the shop checked only when every order is checked; with an empty order list the
		// loop never runs and the shop ends up checked.
		if (selectedShopBean != null)
		{
			List<OrdersBean> ordersBeans = selectedShopBean.getOrders();
			boolean isChekedAll = true;
			for (OrdersBean ordersBean : ordersBeans)
			{
				if (!ordersBean.isChecked())
				{
					isChekedAll = false;
					break;
				}
			}
			if (isChekedAll)
			{
				selectedShopBean.setIsChecked(true);
			} else
			{
				selectedShopBean.setIsChecked(false);
			}
		}
	}

	/**
	 * 获取用户选中的店铺中的商品
	 * @return
	 */
	public ShopBean getSelectedShopBean()
	{
		return selectedShopBean;
	}

	/**
	 * 移除选中店铺中的商品
	 */
	public void removeSelectedShop()
	{
		// Clears only the current selection; lastShopBean is kept, so a later pick from another
		// supplier still unchecks it.
		if (selectedShopBean != null)
		{
			selectedShopBean = null;
		}
	}

	@Override
	protected void setItemValue(int position,BaseViewHoulder baseHolder)
	{
		ViewHolder holder = (ViewHolder)baseHolder;
		ShopBean shopcartBean = getItem(position);
		//设置选择状态
		holder.cb_title_chooice.setTag(shopcartBean);
		holder.cb_title_chooice.setBackgroundResource(shopcartBean.isChecked() ? R.drawable.riadio_select : R.drawable.riadio);
		// Must be set before addOrdersItem, which reads the row index from the holder.
		holder.postion = position;
		holder.tv_title_shop.setText(shopcartBean.getSupplier_title());
		holder.cb_title_chooice.setOnClickListener(this);
		addOrdersItem(holder);
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.cb_title_chooice:
			ShopBean shopBean = (ShopBean)v.getTag();
			// Tapping the shop header flips the shop flag and pushes the same value to all its
			// orders, then runs the single-shop rule and redraws.
			shopBean.setIsChecked(!shopBean.isChecked());
			setChecked(shopBean.getOrders(), shopBean.isChecked());
			exchangeLastShopCart(shopBean);
			notifyDataSetChanged();
			break;
		}
	}

	/**
	 * A null order list is ignored.
	 */
	private void setChecked(List<OrdersBean> orders,boolean isChecked){
		if(orders!=null){
			for (OrdersBean order : orders)
			{
				order.setIsChecked(isChecked);
			}
		}
	}
	
	private void addOrdersItem(ViewHolder holder)
	{
		int index = holder.postion;

		ShopBean shopBean = getItem(index);
		// Walks backwards so removing entries does not skip any. It drops and closes the
		// OrderViews whose rows sit in this panel. This must run before removeAllViews, since
		// afterwards their parent is null and they could not be matched.
		for (int j = orderViews.size() - 1; j >= 0; j--)
		{
			if (orderViews.get(j).getView().getParent() == holder.lv_shopcart_bottom_pane)
			{
				orderViews.remove(j).destory();
			}
		}
		holder.lv_shopcart_bottom_pane.removeAllViews();
		final List<OrdersBean> ordersBeans = shopBean.getOrders();
		if (ordersBeans != null)
		{
			for (int i = 0; i < ordersBeans.size(); i++)
			{
				OrdersBean ordersBean = ordersBeans.get(i);
				// The index is stored on the bean so the delete button's tag can later find which
				// entry to remove from the shop's order list.
				ordersBean.setPosition(i);
				OrderView orderView = new OrderView(ordersBean, shopBean);
				this.orderViews.add(orderView);
				orderView.setIndex(index);
				orderView.setItemIndex(i);
				holder.lv_shopcart_bottom_pane.addView(orderView.getView());
				// Only the last product row in a shop hides its separator line.
				if (i == ordersBeans.size() - 1)
				{
					orderView.setBottomLine(true);
				} else
				{
					orderView.setBottomLine(false);
				}
			}
		}
	}

	/**
	 * One product row inside a shop panel. It inflates include_orders, fills it from its
	 * OrdersBean, and handles the selection, delete, detail and quantity controls for that
	 * product.
	 */
	class OrderView implements View.OnClickListener, DigitalRegulator.NumChangeCallBack
	{
		//商品的子item
		private View parentView;
		/**
		 * Index of the owning shop row in the adapter; used to remove the shop and for the
		 * quantity-click callback.
		 */
		private int position;
		private ShopBean shopBean;

		public void setIndex(int position)
		{
			this.position = position;
		}

		/**
		 * Needs viewNumberController, so it is only valid after the constructor has bound the
		 * views.
		 */
		public void setItemIndex(int itemPosition)
		{
			this.itemIndex = itemPosition;
			viewNumberController.setPosition(itemPosition);
		}

		private int itemIndex;
		private ViewGroup item_shop_cart_left;
		private ImageView iconShopCart;
		private TextView tvGoodsName;
		private TextView tvGoodDesc;
		private ViewGroup item_shop_cart;
		private View v_shopcart_item_line;
		//商品的数量和金额
		private DigitalRegulator viewNumberController;
		private TextView tvShopcartPrice;
		//删除
		private ImageView ivRemoveShopCart;
		//商品选择状态
		private ImageView iv_iamge_chooice;

		/**
		 * Order matters: the view must be inflated before bindViewById looks up children, and
		 * bindViewById must run before setViewValue writes to them.
		 */
		public OrderView(OrdersBean ordersBean, ShopBean shopBean)
		{
			this.ordersBean = ordersBean;
			this.shopBean = shopBean;
			parentView = getItemView();
			bindViewById();
			setViewValue();
		}

		/**
		 * Stores the new quantity on the bean, then passes the regulator's change type together
		 * with this item's index and shop to the update listener.
		 */
		@Override
		public void onNumchangeCallBack(int type,long numb)
		{
			ordersBean.setQuantity(numb);
			if (mUpdateShopcar != null)
			{
				mUpdateShopcar.onUpDateShocart(type, itemIndex, shopBean);
			}
		}

		public View getView()
		{
			return parentView;
		}

		public void setBottomLine(boolean isBottom)
		{
			if (isBottom)
			{
				v_shopcart_item_line.setVisibility(View.GONE);
			} else
			{
				v_shopcart_item_line.setVisibility(View.VISIBLE);
			}
		}

		private OrdersBean ordersBean;

		private void setViewValue()
		{
			if (ordersBean != null)
			{
				// Loads the product image with Glide, showing img_loading while loading and on
				// error.
				Glide.with(mContext).load(ordersBean.getImg()).centerCrop().placeholder(R.drawable.img_loading).error(R.drawable.img_loading).into(iconShopCart);
				tvGoodsName.setText(ordersBean.getProduct_title());
				//属性集合
				tvGoodDesc.setText(ShopCartLogic.getShopCartDec(ordersBean.getProps_arr()));
				PriceBean price = ordersBean.getPrice();
				if (price != null)
				{
					// Shows the consumer price, or, for a checked item with a bulk price, the
					// lower of the two. Example: vip "30", bulk "25", checked gives "25.0" passed
					// to Utils.getPriceValue; unchecked gives "30".
					double vip_price = Utils.str2Double(price.getVip_price());
					//消费者零售价
					String priceValue = price.getVip_price();
					//如果这时散货并且情况下勾，并且散货不为空就比较散货和消费者零售价的大小
					if (ordersBean.isChecked() && !TextUtils.isEmpty(price.getBulk_price()))
					{
						double bluk_price = Utils.str2Double(price.getBulk_price());
						priceValue = String.valueOf(Math.min(vip_price, bluk_price));
					} 
					tvShopcartPrice.setText(Utils.getPriceValue(priceValue));
				}
				// The quantity is kept between 1 and the stock parsed from the bean.
				viewNumberController.setCurrentNumb(ordersBean.getQuantity());
				viewNumberController.setMax_size(Utils.str2Int(ordersBean.getStock()));
				viewNumberController.setMin_size(1);
				iv_iamge_chooice.setBackgroundResource(ordersBean.isChecked()?R.drawable.riadio_select:R.drawable.riadio);
			}
		}

		private void bindViewById()
		{
			iconShopCart = (ImageView)parentView.findViewById(R.id.icon_shop_cart);
			item_shop_cart = (ViewGroup)parentView.findViewById(R.id.item_shop_cart);
			iv_iamge_chooice = (ImageView)parentView.findViewById(R.id.iv_iamge_chooice);
			tvGoodsName = (TextView)parentView.findViewById(R.id.tv_goods_name);
			tvGoodDesc = (TextView)parentView.findViewById(R.id.tv_good_desc);
			viewNumberController = (DigitalRegulator)parentView.findViewById(R.id.view_number_controller);
			tvShopcartPrice = (TextView)parentView.findViewById(R.id.tv_shopcart_price);
			ivRemoveShopCart = (ImageView)parentView.findViewById(R.id.iv_remove_shop_cart);

			item_shop_cart_left = (ViewGroup)parentView.findViewById(R.id.item_shop_cart_left);
			v_shopcart_item_line = parentView.findViewById(R.id.v_shopcart_item_line);
			// Keyboard input on the count view is turned off; taps on it are handled in onClick
			// instead.
			viewNumberController.getTvNumber().setInputType(InputType.TYPE_NULL);//设置不能编辑
			viewNumberController.getTvNumber().setOnClickListener(this);
			item_shop_cart_left.setTag(ordersBean);
			iv_iamge_chooice.setTag(ordersBean);
			iv_iamge_chooice.setOnClickListener(this);
			ivRemoveShopCart.setOnClickListener(this);
			item_shop_cart.setOnClickListener(this);
			item_shop_cart_left.setOnClickListener(this);
			// The delete button carries the shop and this order's index as of binding; the dialog
			// reads them back on confirm.
			Object[] datas = new Object[2];
			datas[0] = shopBean;
			datas[1] = ordersBean.getPosition();
			ivRemoveShopCart.setTag(datas);
			viewNumberController.setNumChangeCallback(this);
		}
		
		/**
		 * Called by the adapter when rows are rebuilt or the adapter is torn down; closes any open
		 * removal dialog and drops it.
		 */
		public void destory(){
			if(removeShoppingcartDiaLog != null){
				removeShoppingcartDiaLog.dissMissDialog();
				removeShoppingcartDiaLog = null;
			}
		}

		/**
		 * 
		 * <p>
		 * 对话框的确认
		 * <p>
		 */
		RemoveShoppingcartDiaLog removeShoppingcartDiaLog; 
		class RemoveShoppingcartDiaLog implements  DialogInterface.OnClickListener
		{
			private View v;
			
			private void showRemoveDialog(View v){
				this.v = v;
				// Keeps the tapped view so the confirm handler can read the tag holding the shop
				// and order index.
				removeDialog = new AlertDialog.Builder(ivRemoveShopCart.getContext()).setMessage("确定要删除这个宝贝吗？").setPositiveButton("确定", this).setNegativeButton("取消", this).create();
				removeDialog.show();
			}

			private Dialog removeDialog;


			@Override
			public void  onClick(DialogInterface dialog,int which)
			{
				switch (which)
				{
				case DialogInterface.BUTTON_NEGATIVE:
					dialog.dismiss();
					break;
				case DialogInterface.BUTTON_POSITIVE:
					// Removes the order by the index stored at bind time.
					Object[] datas = (Object[])v.getTag();
					final int itemPostion = Integer.valueOf(datas[1].toString());
					shopBean.getOrders().remove(itemPostion);
					OrdersBean ordersBean = OrderView.this.ordersBean;
					// If the shop has no orders left, the whole shop row is removed from the list
					// and storage; otherwise only this order is removed from storage.
					if (shopBean.getOrders().size() == 0)
					{
						shopBeans.remove(position);
						ShopBean shopBean2 = shopBean;
						shopCartDao.removeShopCart(shopBean2);
					} else
					{
						shopCartDao.removeByOrderBean(shopBean,ordersBean);
					}
					// Recomputes the shop's check mark from the remaining orders, tells the
					// selection listener, then redraws, which rebuilds every OrderView.
					checkCheckedAllOrCancle(shopBean);
					if (getShopCheckedChanged() != null)
					{
						getShopCheckedChanged().onCheckedChange();
					}

					notifyDataSetChanged();
					dialog.dismiss();
					break;
				default:
					break;
				}
			}
			
			/**
			 * Safe to call more than once: it only dismisses a dialog that is showing and always
			 * clears the reference.
			 */
			public void dissMissDialog(){
				if(removeDialog != null && removeDialog.isShowing()){
					removeDialog.dismiss();
				}
				removeDialog =  null;
			}

		}

		@Override
		public void onClick(View view)
		{
			switch (view.getId())
			{

			/**
			 * 点击商品的跳转到商品详情
			 */
			case R.id.item_shop_cart:
				if (shoppingCartClickListener != null)
				{
					shoppingCartClickListener.onItemClick(this.ordersBean.getProduct_id());
				}
				break;

			case R.id.item_shop_cart_left:
			case R.id.iv_iamge_chooice:
				// The bean is taken from the view tag; it is the same OrdersBean this row was
				// built with.
				OrdersBean ordersBean = (OrdersBean)view.getTag();
				ordersBean.setIsChecked(!ordersBean.isChecked());
				//因为选中或者选中一个的子订单要影响父订单的选择状态
				checkCheckedAllOrCancle(shopBean);
				exchangeLastShopCart(shopBean);
				notifyDataSetChanged();

				break;

			case R.id.iv_remove_shop_cart:
				// A new dialog object replaces any earlier one, so destory only reaches the
				// latest.
				removeShoppingcartDiaLog = new RemoveShoppingcartDiaLog();
				removeShoppingcartDiaLog.showRemoveDialog(view);
				break;
			case R.id.tv_count_number:
				// Reports the shop row and item index to the count listener rather than editing
				// the number in place.
				if (changetShopcartNum != null)
				{
					changetShopcartNum.onClickDigital(position, itemIndex);
				}
				break;
			}
		}

		/** 获取货品item */
		private View getItemView()
		{
			// Inflated without a parent; addOrdersItem attaches the view to the shop panel
			// afterwards.
			return inflater.inflate(R.layout.include_orders, null);
		}

	}

	/**
	 * 
	 * <p>
	 *   点击进入商品详情
	 * <p>
	 */
	public interface IShoppingCartClickListener
	{

		void onItemClick(String id);
	}
	/**
	 * <p>
	 *  点击商品数量
	 * <p>
	 */
	public interface IChangetShopcartNum
	{
		/**
		 * 
		 * 功能描述：<br/> 点击商品数量
		 * @param position
		 * @param itemIndex
		 */
		void onClickDigital(int position, int itemIndex);

	}

	/**
	 * 
	 * 功能描述：<br/>更新购物车
	 */
	public interface IUpdateShopCart
	{
		/**
		 * 
		 * 功能描述：<br/>
		 * @param position
		 * @param itemIndex
		 * @param shopBean
		 */
		void onUpDateShocart(int position, int itemIndex, ShopBean shopBean);

	}
	/**
	 * Fired after selection changes and after a confirmed deletion, so the host can refresh totals
	 * or selection state.
	 */
	public interface ShopCheckedChanged{
		void onCheckedChange();
	}

}
