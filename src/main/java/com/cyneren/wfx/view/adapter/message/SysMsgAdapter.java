/*
 * Binds a list of Message objects to list rows that show the message text under an optional time
 * header, and turns a tap on the text into navigation. setData swaps the whole list and asks for a
 * redraw. getView then reads items by position and reuses inflated rows through a ViewHolder kept
 * in each row's tag. A row's time header depends on both that row and the one before it, so the
 * order of the list passed to setData decides which rows get a header.
 */
package com.cyneren.wfx.view.adapter.message;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.message.Message;
import com.cyneren.wfx.comm.DataSource;
import com.cyneren.wfx.view.MainActivity;
import com.cyneren.wfx.module.view.adapter.dynamic.DateUtil;
import com.cyneren.wfx.view.mine.MyOrdersDetailActivity;
import com.cyneren.wfx.view.product.ProductDetailActivity;

import java.util.ArrayList;
import java.util.List;

public class SysMsgAdapter extends BaseAdapter {
   private Context context;
    /**
     * Starts empty, so getCount returns 0 until setData is called.
     */
    private List<Message> data = new ArrayList<Message>();
    private LayoutInflater layoutInflater;

    public SysMsgAdapter(Context context) {
        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);
    }
    
    /**
     * Keeps the caller's list by reference rather than copying it, then notifies the view to
     * rebind; getCount dereferences it with no null check, so a null list must not be passed.
     */
    public void setData(List<Message> data) {
        this.data = data;
		notifyDataSetChanged();
	}
    
    public List<Message> getData(){
    	return data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(final int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
    	ViewHolder viewHolder = null;
        // Child views are looked up only when a row is first inflated; recycled rows get their
        // holder back from the tag, so every field below is set on each bind to overwrite the
        // previous message's values.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.sys_msg_item, null);
            viewHolder = new ViewHolder();
            viewHolder.imgB = (ImageView)convertView.findViewById(R.id.img_b);
            viewHolder.time = (TextView)convertView.findViewById(R.id.time);
            viewHolder.content = (TextView)convertView.findViewById(R.id.content);
            convertView.setTag(viewHolder);
        } else {
        	viewHolder = (ViewHolder) convertView.getTag();
        }
        if (position == data.size()) {
        }
        final Message msg = data.get(position);
        // The first row has no predecessor, so it uses the one-argument msg_time. Every other row
        // passes the previous and current created_at, letting DateUtil.msg_time decide from the
        // pair. An empty result hides the header with GONE, which frees its space.
        if(position==0){
        	if ( TextUtils.isEmpty(DateUtil.msg_time(msg.created_at))) {
            	viewHolder.time.setVisibility(View.GONE);
    		}else{
    			viewHolder.time.setText(DateUtil.msg_time(msg.created_at));
            	viewHolder.time.setVisibility(View.VISIBLE);
    		}
        }else{
        	if ( TextUtils.isEmpty(DateUtil.msg_time(data.get(position-1).created_at,data.get(position).created_at))) {
            	viewHolder.time.setVisibility(View.GONE);
    		}else{
    			viewHolder.time.setText(DateUtil.msg_time(data.get(position-1).created_at,data.get(position).created_at));
            	viewHolder.time.setVisibility(View.VISIBLE);
    		}
        }
        // Product messages get a blue HTML suffix appended and are parsed with Html.fromHtml, so
        // any markup in content is rendered too; other types show content as plain text. equals is
        // called on msg_type, so it must not be null.
        if(msg.msg_type.equals("product")){
        	viewHolder.content.setText(Html.fromHtml(msg.content+"<font color='blue'>点这里啊~</font>:"));
        	
        }else{
        	viewHolder.content.setText(msg.content);
        }
        // A fresh listener capturing this row's msg is set on every bind, so a recycled row never
        // keeps the target of the message it showed before.
        viewHolder.content.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// Checks run in order: exact "product", then any type containing "trade", then any
				// containing "supplier_new_product_daily"; a type matching none does nothing on
				// tap. msg_value carries the id that the opened screen receives.
				if(msg.msg_type.equals("product")){
					Intent i=new Intent(context,ProductDetailActivity.class);
					i.putExtra("key_product_id", msg.msg_value);
					context.startActivity(i);
				}else if(msg.msg_type.contains("trade")){
					Intent intent = new Intent(context, MyOrdersDetailActivity.class);
					intent.putExtra("id", msg.msg_value);
					intent.putExtra("name", "");
				    context.startActivity(intent);
				}else if(msg.msg_type.contains("supplier_new_product_daily")){
					Intent intent = new Intent(context, MainActivity.class);
					 // CLEAR_TOP brings an existing MainActivity to the front and finishes the
					 // activities above it; the DataSource flag is set before startActivity, so it
					 // is already in place when MainActivity runs.
					 intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);//使得自身已经是最顶部的activity,
					 DataSource.setGoToShop(true);
					 context.startActivity(intent);
				}
				
			}});
        return convertView;
    }
    
	 /**
	  * Caches a row's child views so findViewById runs once per inflated row; getView assigns only
	  * imgB, time and content.
	  */
	 protected class ViewHolder {
		 	private ImageView imgB;
		 	private ImageView imgRight;
			private TextView time;
		 	private TextView title;
		 	private TextView content;
	 }
}
