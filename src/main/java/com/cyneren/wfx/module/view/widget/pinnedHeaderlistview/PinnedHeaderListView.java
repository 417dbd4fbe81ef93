/*
 * ListView that registers itself as its own scroll listener and forwards each event to any
 * listener a caller sets. On every scroll it walks back from the first visible row to the nearest
 * section header row. It then asks the adapter for that section's header view, measures it, and
 * paints it over the top of the list in `dispatchDraw`, shifted up by `headerOffset` when the next
 * header row gets close. Positions passed to the adapter exclude the list's own header views. Only
 * an adapter implementing `PinnedSectionedHeaderAdapter` gets a pinned header.
 */
package com.cyneren.wfx.module.view.widget.pinnedHeaderlistview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * ListView that keeps the header of the section being scrolled through pinned at its top; the
 * next section's header pushes it up as it arrives. The adapter tells which rows start a section
 * and builds the header views.
 */
public class PinnedHeaderListView extends ListView implements AbsListView.OnScrollListener {

    /**
     * Implemented by the adapter. All positions are adapter positions, not counting the list's
     * header views.
     */
    public interface PinnedSectionedHeaderAdapter {
        boolean isSectionHeader(int position);

        int getSectionForPosition(int position);

        View getSectionHeaderView(int section, View convertView, ViewGroup parent);

        int getSectionHeaderViewType(int section);
    }

    private PinnedSectionedHeaderAdapter sectionAdapter;
    private OnScrollListener onScrollListener;
    private View currentHeader;
    /**
     * View type of `currentHeader`. The old view is offered back to the adapter for reuse only
     * when the types match. The value is -1 before any header has been built.
     */
    private int currentHeaderViewType = -1;
    /**
     * Vertical shift of the pinned header. It is zero or negative.
     */
    private float headerOffset;

    public PinnedHeaderListView(Context context) {
        super(context);
        // `super` is called because the override below only stores a caller's listener. This makes
        // the list report its scrolling to this class.
        super.setOnScrollListener(this);
    }

    public PinnedHeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnScrollListener(this);
    }

    public PinnedHeaderListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        super.setOnScrollListener(this);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        sectionAdapter = adapter instanceof PinnedSectionedHeaderAdapter ? (PinnedSectionedHeaderAdapter) adapter : null;
        // Clearing `currentHeader` ensures a header view from the old adapter is neither drawn nor
        // offered for reuse.
        currentHeader = null;
        super.setAdapter(adapter);
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        // The caller's listener is stored, not registered. It still receives every callback
        // because `onScroll` and `onScrollStateChanged` forward to it.
        onScrollListener = l;
    }

    /**
     * Shows the row at position (of the adapter) at the top.
     */
    public void scrollToPosition(int position) {
        // `setSelection` counts the list's header views, so they are added to the adapter
        // position.
        setSelection(position + getHeaderViewsCount());
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (onScrollListener != null) {
            onScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
        updatePinnedHeader(firstVisibleItem, visibleItemCount);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (onScrollListener != null) {
            onScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    private void updatePinnedHeader(int firstVisibleItem, int visibleItemCount) {
        // `firstVisibleItem` counts list header views. For example, with one list header,
        // `firstVisibleItem` 3 is adapter position 2.
        int position = firstVisibleItem - getHeaderViewsCount();
        // The adapter the list returns counts its header and footer views, so they are subtracted
        // here.
        int count = getAdapter() == null ? 0 : getAdapter().getCount() - getHeaderViewsCount() - getFooterViewsCount();
        // Nothing is pinned when the list is empty or a list header or footer view is at the top.
        if (sectionAdapter == null || count <= 0 || position < 0 || position >= count) {
            currentHeader = null;
            invalidate();
            return;
        }
        int headerPosition = position;
        // Linear walk back to the section's header row. For example, with headers at 0 and 5,
        // position 7 walks back to 5.
        while (headerPosition >= 0 && !sectionAdapter.isSectionHeader(headerPosition)) {
            headerPosition--;
        }
        if (headerPosition < 0) {
            currentHeader = null;
            invalidate();
            return;
        }
        int section = sectionAdapter.getSectionForPosition(headerPosition);
        int viewType = sectionAdapter.getSectionHeaderViewType(section);
        View convertView = viewType == currentHeaderViewType ? currentHeader : null;
        currentHeader = sectionAdapter.getSectionHeaderView(section, convertView, this);
        currentHeaderViewType = viewType;
        // The header is not a child of the list, so it is never laid out in a normal pass and must
        // be measured and laid out here.
        layoutHeader(currentHeader);

        headerOffset = 0;
        int headerHeight = currentHeader.getMeasuredHeight();
        // Looks for the next section header among the visible rows. Child index `i` is the row at
        // `position` + `i`.
        for (int i = 1; i < visibleItemCount; i++) {
            int p = position + i;
            if (p >= count) {
                break;
            }
            if (sectionAdapter.isSectionHeader(p)) {
                View child = getChildAt(i);
                if (child != null && child.getTop() < headerHeight) {
                    // Example: a header 40 tall with the next header row's top at 25 gives an
                    // offset of -15. The pinned header is drawn 15 pixels higher, so it looks
                    // pushed up.
                    headerOffset = child.getTop() - headerHeight;
                }
                // Only the first header row below the top matters.
                break;
            }
        }
        invalidate();
    }

    private void layoutHeader(View header) {
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        // The width is fixed to the list's content width, or 0 before layout. The height comes
        // from the layout params if they give a positive value; otherwise the header measures its
        // own height.
        int widthSpec = MeasureSpec.makeMeasureSpec(Math.max(width, 0), MeasureSpec.EXACTLY);
        ViewGroup.LayoutParams lp = header.getLayoutParams();
        int heightSpec = lp != null && lp.height > 0
                ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        header.measure(widthSpec, heightSpec);
        header.layout(0, 0, header.getMeasuredWidth(), header.getMeasuredHeight());
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Drawn after the children, so the pinned header covers the rows beneath it.
        super.dispatchDraw(canvas);
        if (currentHeader == null) {
            return;
        }
        int saveCount = canvas.save();
        // Only left padding is applied, so the header starts at the very top of the view plus its
        // offset.
        canvas.translate(getPaddingLeft(), headerOffset);
        // Clipping to the header's bounds keeps it from painting outside them. `restoreToCount`
        // then undoes both the translate and the clip.
        canvas.clipRect(0, 0, currentHeader.getMeasuredWidth(), currentHeader.getMeasuredHeight());
        currentHeader.draw(canvas);
        canvas.restoreToCount(saveCount);
    }
}
