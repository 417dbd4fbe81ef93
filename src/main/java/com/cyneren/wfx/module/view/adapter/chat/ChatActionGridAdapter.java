/*
 * Shows one page of chat action entries in a grid. The adapter keeps the whole action list and the
 * index of the page it shows, and turns each grid position into a list index using the page size
 * from ChatSplitPage. Each cell shows an image, a name and a "new" marker. The image is a bundled
 * resource when the entry has a resource id, and its icon URI otherwise. The marker shows only
 * while the entry is flagged new and ShopConfig holds no opened flag for its id and ver_code.
 */
package com.cyneren.wfx.module.view.adapter.chat;

import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jalvador.comm.ShopConfig;
import com.cyneren.wfx.R;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.module.view.widget.ChatSplitPage;

import java.util.ArrayList;
import java.util.List;

public class ChatActionGridAdapter extends BaseAdapter {


    /**
     * Full, unpaged action list shared by every page; the constructor replaces this empty default
     * with the caller's list.
     */
    private List<ChatActionModel> actionModels=new ArrayList<>();
    private ChatSplitPage chatSplitPage;
    private int currentPageIndex;
    private String ver_code;


    public ChatActionGridAdapter(List<ChatActionModel> actionModels,ChatSplitPage chatSplitPage,int currentPageIndex,String ver_code){
        this.actionModels=actionModels;
        this.chatSplitPage =chatSplitPage;
        this.currentPageIndex=currentPageIndex;
        this.ver_code=ver_code;
    }

    @Override
    public int getCount() {
        // On the last page only the remainder is shown, e.g. 10 actions with limit 8 on page index
        // 1 give 10 - 1 * 8 = 2 cells; any other page shows a full pageLimit.
        int actionSize=actionModels.size();
        int pageLimit=chatSplitPage.getPAGE_LIMIT();
        // A list exactly one page long is returned whole here.
        if (actionSize==pageLimit){
            return actionSize;
        }
        else if ((currentPageIndex + 1) == chatSplitPage.getPage_size()){
            return actionSize - currentPageIndex * pageLimit;
        }
        {
            return pageLimit;
        }
    }

    @Override
    public ChatActionModel getItem(int arg0) {
        // The position on the page becomes an index into the full list, e.g. page 1, limit 8, cell
        // 2 reads action 10; getItemId returns the same absolute index.
        return actionModels.get(currentPageIndex * chatSplitPage.getPAGE_LIMIT() + arg0);
    }

    @Override
    public long getItemId(int arg0) {
        return currentPageIndex * chatSplitPage.getPAGE_LIMIT() + arg0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ChatActionViewHolder holder;
        // A new cell is inflated once and its holder kept as the view tag, so recycled cells skip
        // the findViewById lookups.
        if (view==null){
            holder=new ChatActionViewHolder();
            view=LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_action,viewGroup,false);
            holder.action_img=(SimpleDraweeView)view.findViewById(R.id.iv_actionimg);
            holder.action_name=(TextView)view.findViewById(R.id.tv_actionname);
            holder.iv_new_tip=(ImageView)view.findViewById(R.id.iv_new_tip);
            view.setTag(holder);
        }
        else {
            holder=(ChatActionViewHolder)view.getTag();
        }

        holder.chatActionModel=getItem(i);

        if (holder.chatActionModel!=null){
            if (holder.chatActionModel.getResId()!=0){
                holder.action_img.setImageURI(Uri.parse("res://com.cyneren.wfx/" + holder.chatActionModel.getResId()));
            }
            else {
                holder.action_img.setImageURI(Utils.parseStr2Uri(holder.chatActionModel.getIcon()));
            }

            // When getAction_name() returns non-zero the text comes from getActionName(),
            // otherwise from getName().
            if (holder.chatActionModel.getAction_name()!=0)
                holder.action_name.setText(holder.chatActionModel.getActionName());
            else
                holder.action_name.setText(holder.chatActionModel.getName());

            // The opened flag is looked up by action id together with ver_code; an empty or null
            // flag counts as not opened, so the tip stays visible.
            String openedFlag = ShopConfig.getInstance().getChatActionItemOpened(holder.chatActionModel.getId(), ver_code);
            if (holder.chatActionModel.getIs_new()==1 && TextUtils.isEmpty(openedFlag)){
                holder.iv_new_tip.setVisibility(View.VISIBLE);
            }
            else {
                holder.iv_new_tip.setVisibility(View.GONE);
            }
        }

        return view;
    }


    public class ChatActionViewHolder{
        public SimpleDraweeView action_img;
        public TextView action_name;
        public ChatActionModel chatActionModel;
        public ImageView iv_new_tip;//new提示图片
    }


}
