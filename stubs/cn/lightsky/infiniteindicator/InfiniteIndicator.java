package cn.lightsky.infiniteindicator;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cn.lightsky.infiniteindicator.indicator.CircleIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for InfiniteIndicator's banner view (cn.lightsky.infiniteindicator, not served by any
 * registry): a ViewPager of image pages (loaded through the app's ImageLoader) with a dot
 * indicator. start() turns the pages every interval until stop(); a touch holds the turning
 * while the finger is down. In infinite mode (more than one page) the pages wrap around.
 */
public class InfiniteIndicator extends FrameLayout {

    /** Where the dot indicator sits over the pages. */
    public enum IndicatorPosition {
        Center_Bottom(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL),
        Right_Bottom(Gravity.BOTTOM | Gravity.RIGHT);

        final int gravity;

        IndicatorPosition(int gravity) {
            this.gravity = gravity;
        }
    }

    private static final int INFINITE_ROUNDS = 1000;

    private final ViewPager mViewPager;
    private final CircleIndicator mIndicator;
    private final List<Page> mPages = new ArrayList<>();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private ImageLoader mImageLoader;
    private boolean mInfinite;
    private long mInterval = 2500;
    private boolean mRunning;

    private final Runnable mTurnPage = new Runnable() {
        @Override
        public void run() {
            if (!mRunning) {
                return;
            }
            if (mAdapter.getCount() > 1) {
                int next = mViewPager.getCurrentItem() + 1;
                mViewPager.setCurrentItem(next < mAdapter.getCount() ? next : 0, true);
            }
            mHandler.postDelayed(this, mInterval);
        }
    };

    private final PagerAdapter mAdapter = new PagerAdapter() {
        @Override
        public int getCount() {
            return isLooping() ? mPages.size() * INFINITE_ROUNDS : mPages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            final int index = position % mPages.size();
            final Page page = mPages.get(index);
            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            if (mImageLoader != null) {
                mImageLoader.displayImage(container.getContext(), imageView, page.res);
            }
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (page.onPageClickListener != null) {
                        page.onPageClickListener.onBannerClick(index, page);
                    }
                }
            });
            container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    };

    public InfiniteIndicator(Context context) {
        this(context, null);
    }

    public InfiniteIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        mViewPager = new ViewPager(context);
        mViewPager.setId(View.generateViewId());
        mViewPager.setAdapter(mAdapter);
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mIndicator = new CircleIndicator(context);
        int margin = Math.round(8 * context.getResources().getDisplayMetrics().density);
        LayoutParams indicatorParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                IndicatorPosition.Center_Bottom.gravity);
        indicatorParams.setMargins(margin, margin, margin, margin);
        addView(mIndicator, indicatorParams);
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (!mPages.isEmpty()) {
                    mIndicator.onPageScrolled(position % mPages.size(), positionOffset);
                }
            }

            @Override
            public void onPageSelected(int position) {
                if (!mPages.isEmpty()) {
                    mIndicator.onPageSelected(position % mPages.size());
                }
            }
        });
    }

    private boolean isLooping() {
        return mInfinite && mPages.size() > 1;
    }

    public void setPosition(IndicatorPosition position) {
        LayoutParams params = (LayoutParams) mIndicator.getLayoutParams();
        params.gravity = position.gravity;
        mIndicator.setLayoutParams(params);
    }

    public void setImageLoader(ImageLoader imageLoader) {
        mImageLoader = imageLoader;
    }

    /** Shows these pages in place of any shown before, starting at the first. */
    public void addPages(List<Page> pages) {
        mPages.clear();
        if (pages != null) {
            mPages.addAll(pages);
        }
        mIndicator.setCount(mPages.size());
        mAdapter.notifyDataSetChanged();
        showFirstPage();
    }

    public void setInfinite(boolean infinite) {
        mInfinite = infinite;
        mAdapter.notifyDataSetChanged();
        showFirstPage();
    }

    private void showFirstPage() {
        mViewPager.setCurrentItem(isLooping() ? mPages.size() * (INFINITE_ROUNDS / 2) : 0, false);
        mIndicator.onPageSelected(0);
    }

    /** Time between page turns, in milliseconds. */
    public void setInterval(long interval) {
        mInterval = interval;
    }

    public View getPagerIndicator() {
        return mIndicator;
    }

    /** Starts turning the pages every interval. */
    public void start() {
        mRunning = true;
        mHandler.removeCallbacks(mTurnPage);
        mHandler.postDelayed(mTurnPage, mInterval);
    }

    /** Stops turning the pages. */
    public void stop() {
        mRunning = false;
        mHandler.removeCallbacks(mTurnPage);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (mRunning) {
            int action = ev.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN) {
                mHandler.removeCallbacks(mTurnPage);
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                mHandler.removeCallbacks(mTurnPage);
                mHandler.postDelayed(mTurnPage, mInterval);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow() {
        mHandler.removeCallbacks(mTurnPage);
        super.onDetachedFromWindow();
    }
}
