/*
 * Adapts a list of contacts into swipeable rows. It supplies YLBaseSwipeAdapter with the row
 * layout, a ContactViewHolder factory, the view lookups and the per-row binding. Each row shows
 * the name, an unread badge and the avatar. It also shows a letter header on the first row of each
 * sort-letter group and allows swipe-to-delete only for friends that are not official accounts.
 * Section lookups scan the list from the top, comparing the first character of getSortLetters.
 * Taps on the row surface and on the delete button go to optional listeners with the row position.
 * setShowHeader turns both headers and divider lines on or off.
 */
package com.cyneren.wfx.module.view.adapter.chat;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.friend.ContactBean;
import com.cyneren.wfx.comm.CharacterParser;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.module.view.adapter.BaseViewHolder;
import com.cyneren.wfx.module.view.widget.quickscroll.Scrollable;
import com.cyneren.wfx.module.view.widget.swipe.SwipeLayout;
import com.cyneren.wfx.module.view.widget.swipe.adapters.YLBaseSwipeAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 通讯录列表适配器
 */
public class ContactsAdapter extends YLBaseSwipeAdapter<ContactBean> implements SectionIndexer, Scrollable{
    /**
     * 统一设定，如若发生变化，有所不同，则单独处理
     */
    public static final String PARAM_NUMERIC_HEADER = "#";
    /**
     * Optional; while null, taps on the row surface are ignored.
     */
    private OnContentClickListener mContentListener;
    public interface OnContentClickListener{
        void OnContentClick(int position);
    }

    public void setOnContentClickListener(OnContentClickListener contentListener){
        this.mContentListener = contentListener;
    }

    public interface OnDeleteClickListener{
        void onDeleteClick(int position);
    }
    private OnDeleteClickListener mDeleteListener;
    public void setOnDeleteClickListener(OnDeleteClickListener deleteListener){
        this.mDeleteListener = deleteListener;
    }

    /**
     * The same list object is handed to the base class, so the section scans below read the very
     * rows the base class shows.
     */
    private List<ContactBean> chatUserInfos=new ArrayList<>();

    public ContactsAdapter(List<ContactBean> chatUserInfos,Context context){
        super(chatUserInfos,context);
        this.chatUserInfos=chatUserInfos;
    }


    @Override
    protected void bindViewById(View convertView, BaseViewHolder viewHolder) {
        // The holder always comes from createViewHolder, which is why this cast holds.
        ContactViewHolder holder =(ContactViewHolder)viewHolder;
        holder.avatarView = (SimpleDraweeView)convertView.findViewById(R.id.icon_user);
        holder.nameText = (TextView)convertView.findViewById(R.id.tv_chat_name);
        holder.sortKeyLayout=(ViewGroup)convertView.findViewById(R.id.sort_key_layout);
        holder.sortKeyText=(TextView)convertView.findViewById(R.id.sort_key);
        holder.dividerLine = convertView.findViewById(R.id.item_line);
        holder.unreadBadge =(TextView)convertView.findViewById(R.id.tv_point);
        holder.swipeLayout = (SwipeLayout)convertView.findViewById(R.id.swipeLayout);
        holder.deleteButton = (TextView)convertView.findViewById(R.id.tv_delete);
    }

    @Override
    protected BaseViewHolder createViewHolder() {
        return new ContactViewHolder();
    }

    @Override
    protected int getItemRes() {
        return R.layout.item_constancts;
    }

    /**
     * 取名称拼音的首字母，数字统一归为#
     * @param item_name
     * @return
     */
    protected String getFirstLetter(String item_name) {
        // Stays empty when the name is null or empty.
        String result="";
        if (item_name != null&&item_name.length()>0) {
            // Takes the first character of the spelling CharacterParser returns for the name,
            // upper-cased with the English locale, e.g. a spelling starting "zhang" gives "Z".
            result=	CharacterParser.getInstance().getSelling(item_name).substring(0, 1)
                    .toUpperCase(Locale.ENGLISH);
        }

        // Uses -1 as the fallback, so only a letter that Utils.getInteger reads as a number of 0
        // or more is grouped under "#", e.g. "3" becomes "#".
        if (Utils.getInteger(result, -1)>=0)
            result=PARAM_NUMERIC_HEADER;
        return result;
    }

    @Override
    public String getIndicatorForPosition(int childPosition, int groupPosition) {
        // childPosition is used as the flat row index and groupPosition is ignored; a missing name
        // yields null instead of a letter.
        String name = getItemName(childPosition);
        if(TextUtils.isEmpty(name))
            return null;
        return getFirstLetter(name);
    }

    /**
     * 得到条目名称，出错时返回null
     * @param pos
     * @return
     */
    protected String getItemName(int pos){
        String result=null;
        // Any exception, such as an out-of-range position or a missing item, is swallowed, so
        // callers get null.
        try{
            result=getItem(pos).getFriendName(mContext);
        }
        catch (Exception e){
        }

        return result;
    }

    @Override
    public Object[] getSections() {
        return new Object[0];
    }

    @Override
    public int getPositionForCharset(int section) {
        return this.getPositionForSection(section);
    }

    @Override
    public int getPositionForSection(int section) {
        // section is a character code. The first row whose upper-cased first sort letter equals it
        // is returned, e.g. section 'B' finds the first contact sorted under b or B. The result is
        // -1 when no row matches. Each row needs non-empty sort letters.
        for (int i = 0; i < getCount(); i++) {
            String sortStr = chatUserInfos.get(i).getSortLetters().toUpperCase();
            char firstChar = sortStr.charAt(0);
            if (firstChar == section) {
                return i;
            }
        }

        return -1;
    }

    @Override
    public int getSectionForPosition(int position) {
        // Returns the first sort character of the row as its int code, without upper-casing.
        return chatUserInfos.get(position).getSortLetters().charAt(0);
    }

    @Override
    protected void setItemValue(final int position,BaseViewHolder viewHolder)
    {
        final ContactViewHolder contactHolder=(ContactViewHolder)viewHolder;
        final ContactBean data=getItem(position);
        contactHolder.nameText.setText(data.getFriendName(mContext));
        // Divider lines follow the header setting, so a list without headers shows no dividers
        // either.
        if(!showHeader)
            contactHolder.dividerLine.setVisibility(View.GONE);
        else
            contactHolder.dividerLine.setVisibility(View.VISIBLE);
        long unreadCount=data.getUnreadCount();
        // Only positive counts show the badge; zero or less hides it, which also clears a recycled
        // row's badge.
        if (unreadCount>0){
            contactHolder.unreadBadge.setText(String.valueOf(unreadCount));
            contactHolder.unreadBadge.setVisibility(View.VISIBLE);
        }
        else {
            contactHolder.unreadBadge.setVisibility(View.GONE);
        }
        // The avatar URL is passed through qiniuUrlProcess with 75 before it is parsed into a URI.
        Uri uri = Utils.parseStr2Uri(Utils.qiniuUrlProcess(data.getTo_userinfo().getAvatar(), 75));
        contactHolder.avatarView.setImageURI(uri);
        int section = getSectionForPosition(position);
        // The header appears only on the first row of its letter group, and not on group rows or
        // with headers off, e.g. rows sorted A, A, B get headers at 0 and 2.
        if(position == getPositionForSection(section)&&!data.isGroup()&&showHeader){
            contactHolder.sortKeyLayout.setVisibility(View.VISIBLE);
            contactHolder.sortKeyText.setText(data.getSortLetters());
        }else{
            contactHolder.sortKeyLayout.setVisibility(View.GONE);
        }

        // Swipe is re-enabled or disabled on every bind, so a recycled row never keeps the
        // previous contact's swipe state.
        if(data.isFriend() && !data.isOfficialAccount()){//官方账号不允许删除
            contactHolder.swipeLayout.setSwipeEnabled(true);
        }else {
            contactHolder.swipeLayout.setSwipeEnabled(false);
        }
        // Both listeners are recreated on each bind so they capture this row's position rather
        // than a recycled row's.
        contactHolder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mDeleteListener != null){
                    mDeleteListener.onDeleteClick(position);
                }
                // The swipe closes after the tap whether or not a delete listener is set.
                contactHolder.swipeLayout.close();
            }
        });
        contactHolder.swipeLayout.getSurfaceView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mContentListener != null){
                    mContentListener.OnContentClick(position);
                }
            }
        });
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        // Every row uses the same swipe layout id.
        return R.id.swipeLayout;
    }

    class ContactViewHolder extends BaseViewHolder{
        TextView nameText;
        SimpleDraweeView avatarView;
        ViewGroup sortKeyLayout;
        View dividerLine;
        TextView sortKeyText;
        TextView unreadBadge;
        SwipeLayout swipeLayout;
        TextView deleteButton;
    }

    /**
     * Defaults to true; changes apply to rows bound afterwards, and the setter returns this for
     * chaining.
     */
    private boolean showHeader=true;

    public ContactsAdapter setShowHeader(boolean showHeader) {
        this.showHeader = showHeader;
        return this;
    }


    @Override
    public int getScrollPosition(int section, int position) {
        // The section value is passed through unchanged as the scroll position.
        return section;
    }

    /**
     * 检测下一个元素是否仍属于当前这组
     */
    private int checkNextEqualsSelection(int currSection,int nextSection){
        if (currSection!=getCount()-1){
            if (chatUserInfos.get(currSection + 1).
                    getSortLetters().toUpperCase().charAt(0) == nextSection){
                return currSection+1;
            }
            else{
                return -1;
            }
        }
        else {
            return currSection;//返回当前的最后一个元素
        }
    }

    /**
     * 当前选中的分组
     */
    private boolean isSelectionEnd(int currSection) {
        int currSectionType=getSectionForPosition(currSection);
        boolean result=false;
        for (int i=0;i<getCount();i++){
            if (chatUserInfos.get(i).
                    getSortLetters().toUpperCase().charAt(0) == currSectionType){
                int temp=checkNextEqualsSelection(i,currSectionType);
                if (currSection==temp){
                    return true;
                }
                else{
                    return false;
                }
            }
        }

        return result;
    }
}
