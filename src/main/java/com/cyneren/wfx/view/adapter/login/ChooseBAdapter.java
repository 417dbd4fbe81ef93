/*
 * Shows a list of ChooseB items, each row with its title, a Glide-loaded picture and a check mark
 * that is visible only while the item's is_select flag is true. Tapping a row's frame flips that
 * flag on the item in the list and redraws, so the selection lives in the list passed to setData
 * and can be read back through getData. Until setData is called, getCount reports 0 and no rows
 * are drawn.
 */
package com.cyneren.wfx.view.adapter.login;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.login.ChooseB;

import java.util.List;

public class ChooseBAdapter extends BaseAdapter {
    private Context context;
    /**
     * The caller's list is stored as given, so selection toggles write straight into the caller's
     * ChooseB objects.
     */
    private List<ChooseB> data;

    public ChooseBAdapter(Context context) {
        this.context = context;

    }

    public void setData(List<ChooseB> data) {
        this.data = data;
        // Redraws the list so rows match the new data, including any selection flags it already
        // carries.
        notifyDataSetChanged();
    }

    public List<ChooseB> getData() {
        return data;
    }


    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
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
        final ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.login_choose_b_item, null);
            holder = new ViewHolder();
            holder.cb = (ImageView) convertView.findViewById(R.id.cb_choose);
            holder.image = (ImageView) convertView.findViewById(R.id.img_b);
            holder.layout_frame= (FrameLayout) convertView.findViewById(R.id.layout_frame);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            // Storing the holder in the tag lets a recycled row skip the findViewById lookups.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();

        }

        // The listener is set again on every bind so it captures this call's position; a recycled
        // view would otherwise keep toggling the item it showed before.
        holder.layout_frame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //改变数据源
                data.get(position).is_select = !data.get(position).is_select;
                notifyDataSetChanged();
            }
        });

        if (data.get(position).is_select) {
            holder.cb.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the check mark's space, so the row layout does not
            // shift when selection changes.
            holder.cb.setVisibility(View.INVISIBLE);
        }
        holder.name.setText(data.get(position).title);
        // The placeholder shows while the picture loads, and centerCrop fills the image view.
        Glide.with(context).load(data.get(position).pic).centerCrop().placeholder(R.drawable.img_loading).into(holder.image);

        return convertView;
    }

    static class ViewHolder {
        ImageView image;
        ImageView cb;
        FrameLayout layout_frame;
        TextView name;
    }
}
