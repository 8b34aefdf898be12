/*
 * Shows category entries as a grid of ItemDragView children split into horizontal pages, and lets
 * the user swipe between pages or long-press an item and drag it to a new slot. Page data maps a
 * page number to that page's entries. Each entry becomes a child with a fixed point in content
 * coordinates, offset by pageWidth per page, and onLayout places every child at its point. onTouch
 * drives both gestures: without a drag it scrolls pages through scrollX and a Scroller; during a
 * drag it previews the new order with animations, auto-scrolls near page edges, and on release
 * commitDragSwap reorders the children and reports each swap to the position listener. Page
 * selection, scroll offsets and scroll states go to PageIndicator listeners in ViewPager terms,
 * and dragContainer, which touch handling uses without a null check, is only set by
 * createDragContainer.
 */
package com.selravo.wjz.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.annotation.Px;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.selravo.wjz.R;
import com.selravo.wjz.activity.bill.BillDetailsActivity;
import com.selravo.wjz.greendao.UserSheetCatalogDb;
import com.selravo.wjz.home.point.SkyLineManager;
import com.selravo.wjz.home.util.DrawableRefereceManager;
import com.selravo.wjz.logic.BillHelper;
import com.selravo.wjz.model.view.VUserSheetCatelog;
import com.selravo.wjz.ui.base.IDragContainer;
import com.selravo.wjz.ui.base.IViewPager;
import com.lanrovan.wjz.common.logger.LogUtil;
import com.lanrovan.wjz.common.point.PointSdkWrapper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The layout registers itself as its own touch, click and long-click listener, so children receive
 * no touches and are found by hit-testing the press position.
 */
public class ItemDragViewLayout extends LinearLayout implements View.OnClickListener, View.OnLongClickListener, View.OnTouchListener, IViewPager {

    public static final String TAG = ItemDragViewLayout.class.getSimpleName();

    //滚动状态，与 ViewPager 的状态值一致
    private static final int SCROLL_STATE_IDLE = 0;
    private static final int SCROLL_STATE_DRAGGING = 1;
    private static final int SCROLL_STATE_SETTLING = 2;

    //布局属性--------------
    private int parentWidth;//parent的宽度
    private int maxLines = 3;//最大行数
    private int maxColumns = 5;//最大列数
    /**
     * itemWidth comes only from computeSizes; itemHeight can be preset with setItemHeight,
     * otherwise it copies itemWidth.
     */
    private int itemWidth, itemHeight;//Item的宽度、高度
    /**
     * Both are whole multiples of the item size, so integer division can leave pageWidth below
     * parentWidth, e.g. parentWidth 1000 with 3 columns gives itemWidth 333 and pageWidth 999.
     */
    private int pageWidth, pageHeight;//页面 宽度、高度
    ///////////////////////

    private LinkedHashMap<Integer, List<VUserSheetCatelog>> pageData;//数据源 Key-页码 ;Value-每页要显示的数据

    /**
     * -1 means no drag. onLongClick sets dragIndex, a move updates dropIndex only when the preview
     * animation is accepted, and both return to -1 on up or cancel.
     */
    private int dragIndex = -1, dropIndex = -1;//拖动中的Item、拖放完成Item
    /**
     * Replaced by a new instance on each scrollToPage and polled by computeScroll on every redraw.
     */
    Scroller scroller;
    private OnItemPositionChangedListener positionChangedListener;
    private OnItemClickListener itemClickListener;
    private OnItemDragListener dragListener;
    private ItemDraggablePolicy draggablePolicy;
    private long animationDuration = 150;//变化动画执行时长 150ms
    /**
     * Holds one entry per child in child order. addView appends -1, which means the child has not
     * been moved by a drag preview.
     */
    private List<Integer> positionMap = new ArrayList<>();//变化前后位置映射表 Index-初始位置；Value-变换后位置
    private List<View> childViews = new ArrayList<>();//ItemDragViewLayout 底下的 ItemDragView的集合
    private int currentPage = 0;
    /**
     * The last auto page scroll posted during a drag; scrollScheduled keeps at most one pending at
     * a time.
     */
    private Runnable scrollTask;
    private float contentX, contentY;//ItemDragViewLayout content坐标系中的当前坐标（包含滚动偏移）
    private float lastRawX, lastRawY;//上一次事件的坐标
    private boolean scrollScheduled = false;
    private float downX, downY;//拦截时 Down Event 的坐标
    private float downContentX, downContentY;//ItemDragViewLayout content坐标系的开始坐标(用于Click判断浮动范围 Event)
    private float moveRawX;//touch时手指所在原始x坐标点，不是ItemDragViewLayout浮动坐标
    private boolean pageDragging = false;
    /**
     * touchSlop is the paging touch slop. The fling limits are in pixels per second.
     */
    private int touchSlop, maxFlingVelocity, minFlingVelocity;
    private VelocityTracker velocityTracker;
    /**
     * Set to false when the finger moves past the slop or after a page scroll, and set back to
     * true 500 ms after release.
     */
    private boolean clickEnabled = true;//clickable

    /**
     * Holds one of the three SCROLL_STATE constants and changes only through setScrollState, which
     * notifies the listeners.
     */
    private int scrollState = 0;

    private List<PageIndicator> pageListeners = new ArrayList<>();
    private int pageCount;
    private Context context;
    LayoutInflater inflater;
    private IDragContainer dragContainer;


    /**
     * Child View
     */
    private List<ItemDragView> itemViews;

    @Override
    public void notifyDataChanged(Object o) {
        // The argument must be a LinkedHashMap of page to entries; any other type fails the cast.
        refreshPages((LinkedHashMap<Integer, List<VUserSheetCatelog>>) o);
    }

    public ItemDragViewLayout(Context context) {
        this(context, null);
    }

    public ItemDragViewLayout(final Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ItemDragViewLayout(final Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.context = context;
        inflater = LayoutInflater.from(context);
        itemViews = new ArrayList<>();
        touchSlop = ViewConfiguration.get(context).getScaledPagingTouchSlop();
        // One tracker is kept for the life of the view and is cleared after each fling check.
        velocityTracker = VelocityTracker.obtain();
        maxFlingVelocity = ViewConfiguration.get(context).getScaledMaximumFlingVelocity();
        minFlingVelocity = ViewConfiguration.get(context).getScaledMinimumFlingVelocity();

        initListeners();
    }


    private void initListeners() {
        setOnLongClickListener(this);
        setOnTouchListener(this);
        setOnClickListener(this);
    }

    public void setParentWidth(int width) {
        this.parentWidth = width;
    }

    public void setMaxLines(int maxLines) {
        this.maxLines = maxLines;
    }

    public void setItemHeight(int itemHeight) {
        this.itemHeight = itemHeight;
    }

    @Override
    public void requestLayout() {
        // Params are null until the view has layout params, and then only the framework request
        // runs.
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params != null) {
            // Sizes the view to one page, e.g. 5 columns and 3 rows of 200 px give 1000 x 600. Any
            // width set earlier is replaced, and children on later pages lie to the right of this
            // width and come into view through scrollX.
            params.height = maxLines * itemHeight;
            params.width = itemWidth * maxColumns;
        }

        super.requestLayout();
    }

    public void setMaxColumns(int maxColumns) {
        this.maxColumns = maxColumns;
    }

    /**
     * Stores the data and page count without creating children; buildItemViews must run before
     * anything is shown.
     */
    public void setPageData(LinkedHashMap<Integer, List<VUserSheetCatelog>> data) {
        pageData = data;
        pageCount = data.size();
    }

    /**
     * Rebuilds every child from the new data. When the page count changes it resizes, notifies
     * indicators and, if the old scroll lies past the new last page, moves there. E.g. pageWidth
     * 1000, scrollX 2000, and the data shrinks from 3 to 2 pages: 2000 > 1000, so page 1 is
     * selected and scrolled to.
     */
    public void refreshPages(LinkedHashMap<Integer, List<VUserSheetCatelog>> data) {
        this.pageData = data;
        int pageCount = pageData.size();
        // The overridden addView appends one entry per child, so both lists are emptied first to
        // stay aligned with the rebuilt children.
        positionMap.clear();
        childViews.clear();
        buildItemViews();

        if (this.pageCount != pageCount) {
            this.pageCount = pageCount;
            getLayoutParams().width = pageCount * pageWidth;
            requestLayout();
            notifyPageIndicatorsChanged();

            // The rebuilt layout is narrower, so a scroll position beyond the last page would show
            // an empty area.
            if (getScrollX() > (this.pageCount - 1) * pageWidth) {
                int currentPageIndex = this.pageCount - 1;
                setCurrentPage(currentPageIndex);
                scrollToPage(currentPageIndex);
            }
        }
    }

    /**
     * Removes every child and creates one per entry, positioned by page key and by index within
     * the page.
     */
    public void buildItemViews() {
        removeAllViews();

        // Sizes are computed only once, so setParentWidth, setMaxColumns and setMaxLines must be
        // called before the first build; later changes to them do not resize the items.
        if (itemWidth == 0 || itemHeight == 0) {
            computeSizes(parentWidth, maxColumns, maxLines);
        }

        int count = 0;
        for (Map.Entry<Integer, List<VUserSheetCatelog>> entry : pageData.entrySet()) {
            // This local shadows the field. The key is used as a zero-based page number when
            // computing the x offset.
            int currentPage = entry.getKey();

            for (int index = 0; index < entry.getValue().size(); index++) {
                final VUserSheetCatelog catelog = entry.getValue().get(index);

                // Wraps the entry so the item view reads its icon, label and data through
                // IItemDragData; inflateItemView reads each value once.
                ItemDragView itemDragView = addItemView(new IItemDragData() {
                    @Override
                    public Object getData() {
                        return catelog;
                    }

                    @Override
                    public Drawable getIcon() {
                        int iconResId = BillHelper.getCategoryIconRes(catelog.getIcon_code());
                        return DrawableRefereceManager.getInstance().getDrawableRef(iconResId).get();
                    }

                    @Override
                    public String getLabel() {
                        return catelog.getName();
                    }
                });

                // Turns the index within the page into a grid cell. E.g. 5 columns, index 7 on
                // page 1, itemWidth 200, itemHeight 200, pageWidth 1000: row 1, col 2, point
                // (2*200 + 1000, 200) = (1400, 200).
                int row = index / maxColumns;
                int col = index % maxColumns;
                itemDragView.setPoint(col * itemWidth + pageWidth * currentPage, row * itemHeight);

                // Entries with either of these icon codes stay fixed. They cannot be long-pressed
                // into a drag, and updateDragAnimations rejects them as drop targets.
                if ("-1001".equals(catelog.getIcon_code()) || "-1000".equals(catelog.getIcon_code())) {
                    itemDragView.setDraggable(false);
                }
                // addView(View) ends in the overridden addView(View, int), which appends the
                // matching positionMap and childViews entries.
                this.addView(itemDragView);
                count++;
            }
        }

        LogUtil.tag(TAG).i("==> end to build ItemDragView total count: " + count);
    }

    @Override
    public void addView(View child, int index) {
        // Children are only added here with index -1, which appends them, so list positions keep
        // matching child indices.
        super.addView(child, index);
        positionMap.add(-1);
        childViews.add(child);
    }

    @Override
    public void removeViewAt(int index) {
        super.removeViewAt(index);
        // Removes the entry at the same index so later positionMap entries still line up with
        // their children.
        positionMap.remove(index);
    }

    /**
     * Returns the host activity's page title type when the context is BillDetailsActivity and 0
     * otherwise, because the failed cast is caught. It is used only as a parameter of the sort
     * events.
     */
    private int getPageTitleType() {
        try {
            BillDetailsActivity billDetailActivity = (BillDetailsActivity) context;
            return billDetailActivity.getPageTitleType();
        } catch (Exception e) {
        }
        return 0;
    }

    /**
     * E.g. layoutWidth 1080, 5 columns, 3 rows, no preset height: itemWidth 216, itemHeight 216,
     * pageWidth 1080, pageHeight 648.
     */
    private void computeSizes(int layoutWidth, int maxCols, int maxRows) {
        itemWidth = layoutWidth / maxCols;
        if (itemHeight == 0) {
            itemHeight = itemWidth;//方形，高度根据宽度来
        }

        pageWidth = itemWidth * maxCols;
        pageHeight = itemHeight * maxRows;
    }

    /**
     * Inflates the view, keeps a reference to it in itemViews and gives it the shared item size.
     */
    private ItemDragView addItemView(IItemDragData itemData) {
        ItemDragView itemDragView = inflateItemView(itemData);
        itemViews.add(itemDragView);
        itemDragView.setDimens(itemWidth, itemHeight);
        return itemDragView;
    }

    private ItemDragView inflateItemView(IItemDragData item) {
        // Inflated without a parent, so the view has no layout params; its position comes only
        // from its point in onLayout.
        ItemDragView itemDragView = (ItemDragView) inflater.inflate(R.layout.view_item_drag, null);
        itemDragView.setIcon(item.getIcon());
        itemDragView.setLabel(item.getLabel());
        itemDragView.setDATA(item.getData());
        return itemDragView;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int count = this.getChildCount();
        for (int i = 0; i < count; i++) {
            ItemDragView itemDragView = (ItemDragView) this.getChildAt(i);
            Point point = itemDragView.getPoint();
            itemDragView.layout(point.x, point.y, point.x + itemWidth, point.y + itemHeight);
        }
    }

    /**
     * Step 1: 截取 Touch Down Event
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Only ACTION_DOWN is intercepted. Taking the down routes the rest of the gesture to this
        // view's own touch listener instead of the children.
        boolean result = true;

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                // Stops the container from taking the gesture at once; onTouch releases this when
                // a page swipe hits the first or last page.
                dragContainer.disallowInterceptTouchEvent(true);
                break;
            default:
                result = false;
                break;
        }

        return result;
    }


    /**
     * Uses the view-local x modulo pageWidth. E.g. pageWidth 1000: x 30 gives zone 0, x 960 gives
     * zone 1, and x 500 gives zone 2.
     */
    private int getTouchZone(MotionEvent ev) {
        int zone = 0;//0-左 1-右 2-中间
        float x = ev.getX();
        float y = ev.getY();

        float offsetX = x % pageWidth;

        //left zone
        if (offsetX <= pageWidth * 0.05f) {
            zone = 0;
        }
        //right zone
        else if (offsetX >= pageWidth * 0.95f) {
            zone = 1;
        } else {
            zone = 2;
        }

        return zone;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean result = true;

        velocityTracker.addMovement(event);

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Content coordinates add the scroll offset so they compare directly with the
                // children's points.
                contentX = event.getX() + getScrollX();
                contentY = event.getY() + getScrollY();
                lastRawX = event.getX();
                lastRawY = event.getY();
                moveRawX = event.getX();

                downContentX = event.getX() + getScrollX();
                downContentY = event.getY() + getScrollY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A drag ended. It counts as a failure when the item is still in its start slot or
                // never reached a target.
                if (dragIndex != -1) {
                    if (dropIndex == dragIndex || dropIndex == -1) {
                        PointSdkWrapper.logEvent("CategorySort_Failed");
                        SkyLineManager.create().put("wjz_jz_page_title", getPageTitleType()).send("wjz_jz_catelogsort_fail");
                    } else {
                        PointSdkWrapper.logEvent("CategorySort_Success");
                        SkyLineManager.create().put("wjz_jz_page_title", getPageTitleType()).send("wjz_jz_catelogsort_success");
                    }
                    // commitDragSwap leaves dragIndex equal to dropIndex after moving the dragged
                    // view there, so releaseDrag gets the dragged view at its final slot.
                    commitDragSwap();
                    releaseDrag(dragIndex);
                } else {
                    //fling
                    velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);

                    float velocityX = velocityTracker.getXVelocity();
                    velocityTracker.clear();

                    // fling flags
                    if (Math.abs(velocityX) > minFlingVelocity) {
                        if (velocityX < 0) {
                            if (isValidPage(currentPage + 1)) {
                                scrollToPage(currentPage + 1);
                            } else if (currentPage == pageCount - 1 || currentPage == 0) {
                                scrollToPage(currentPage);
                            }
                        } else if (velocityX > 0) {
                            if (isValidPage(currentPage - 1)) {
                                scrollToPage(currentPage - 1);
                            } else if (currentPage == 0 || currentPage == pageCount - 1) {
                                scrollToPage(currentPage);
                            }
                        }
                    } else {
                        //not a fling, snap back to this page
                        if (getScrollX() % pageWidth != 0) {
                            scrollToPage(currentPage);
                        }
                    }
                }

                // blocking click event
                if (pageDragging || scrollState != SCROLL_STATE_IDLE || !clickEnabled) {
                    clickEnabled = false;
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            clickEnabled = true;
                        }
                    }, 500);
                }

                pageDragging = false;
                dropIndex = dragIndex = -1;
                // Any pending edge auto-scroll is cancelled because the finger has left.
                removeCallbacks(scrollTask);
                scrollScheduled = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragIndex != -1) {
                    // notify parent not to intercept touch event.
                    requestDisallowInterceptTouchEvent(true);

                    // notify drag offset
                    notifyDragPosition((int) (event.getX() - lastRawX), (int) (event.getY() - lastRawY));

                    // check whether drag affected or not?
                    int index = hitTestItemIndex(contentX, contentY);
                    if (index != -1 && dropIndex != index) {
                        if (updateDragAnimations(index)) {
                            dropIndex = index;
                        }
                    }

                    // auto scroll page or not
                    int zone = getTouchZone(event);
                    if (zone == 0 && currentPage > 0) {
                        //to scroll left page
                        if (scrollState != SCROLL_STATE_DRAGGING && !scrollScheduled) {
                            postDelayed(scrollTask = createScrollTask(currentPage - 1), 800);
                            scrollScheduled = true;
                        }
                    } else if (zone == 1 && currentPage < pageCount - 1) {
                        //to scroll right page
                        if (scrollState != SCROLL_STATE_DRAGGING && !scrollScheduled) {
                            postDelayed(scrollTask = createScrollTask(currentPage + 1), 800);
                            scrollScheduled = true;
                        }

                    } else {
                        if (scrollScheduled) {
                            removeCallbacks(scrollTask);
                            scrollScheduled = false;
                        }
                    }
                } else {
                    // check whether need to scroll page or not
                    if (!pageDragging) {
                        float deltaX = event.getX() - downX;
                        if (deltaX > touchSlop) {
                            // to scroll left
                            if (pageCount > 1 && currentPage != 0) {
                                pageDragging = true;
                                setScrollState(SCROLL_STATE_DRAGGING);
                            } else {
                                // On the first page there is nothing to the left, so the container
                                // is allowed to take the gesture.
                                if (!canScrollPage(1)) {
                                    // reach scroll bound, let parent intercept
                                    dragContainer.disallowInterceptTouchEvent(false);
                                }
                            }
                        } else if (deltaX < -touchSlop) {
                            // to scroll right
                            if (pageCount > 1 && currentPage < pageCount - 1) {
                                pageDragging = true;
                                setScrollState(SCROLL_STATE_DRAGGING);
                            } else {
                                // There is no later page, so the container is allowed to take the
                                // gesture.
                                if (!canScrollPage(-1)) {
                                    // reach scroll bound, let parent intercept
                                    dragContainer.disallowInterceptTouchEvent(false);
                                }
                            }
                        }

                        // blocking click event
                        if (clickEnabled && isMovedBeyondSlop(downContentX, downContentY, event.getX() + getScrollX(), event.getY() + getScrollY())) {
                            clickEnabled = false;
                        }
                    }

                    if (pageDragging) {
                        // The content moves with the finger by the change since the previous move
                        // event.
                        int delta = (int) (event.getX() - moveRawX);

                        if (canScrollPage(1) || canScrollPage(-1)) {
                            scrollBy(-delta, 0);
                        } else {
                            // reach scroll bound, let parent intercept
                            dragContainer.disallowInterceptTouchEvent(false);
                        }
                    }
                }

                // These values are updated after every move so that drag and scroll deltas are per
                // event.
                contentX = event.getX() + getScrollX();
                contentY = event.getY() + getScrollY();
                lastRawX = event.getX();
                lastRawY = event.getY();
                moveRawX = event.getX();
                break;
            default:
                break;
        }

        return dragIndex == -1 ? false : result;
    }

    /**
     * Dims the pressed item and passes its icon and image position to the drag listener, which
     * shows the floating copy.
     */
    private void startDrag(int index) {
        ItemDragView itemDragView = (ItemDragView) getChildAt(index);
        itemDragView.setAlpha(0.5f);

        Point point = itemDragView.getImageViewPoint();

        if (dragListener != null) {
            dragListener.onItemDragStart(itemDragView.getIconDrawable(), point.x, point.y);
        }
        PointSdkWrapper.logEvent("CategorySort_Start");

        SkyLineManager.create().put("wjz_jz_page_title", getPageTitleType()).send("wjz_jz_catelogsort_start");
    }


    private void notifyDragPosition(int x, int y) {
        if (dragListener != null) {
            dragListener.onDragPositionChanged(x, y);
        }
    }

    /**
     * Passes the view and its image position to the drag listener so the floating copy can be
     * finished.
     */
    private void releaseDrag(int index) {
        ItemDragView itemDragView = (ItemDragView) getChildAt(index);
        Point point = itemDragView.getImageViewPoint();

        if (dragListener != null) {
            dragListener.onItemDragRelease(itemDragView, point.x, point.y);
        }
    }

    /**
     * Uses straight-line distance. E.g. with touchSlop 16, a move of (9, 12) is 15 and stays a
     * click, while (12, 16) is 20 and is not.
     */
    private boolean isMovedBeyondSlop(float downX, float downY, float moveX, float moveY) {
        return Math.sqrt(
                Math.pow(Math.abs(moveX - downX), 2) + Math.pow(Math.abs(moveY - downY), 2)
        ) >= touchSlop;
    }

    /**
     * Clears scrollScheduled after it runs so a later hold at an edge can schedule the next page.
     */
    private Runnable createScrollTask(final int targetPage) {
        return new Runnable() {
            @Override
            public void run() {
                scrollToPage(targetPage);
                scrollScheduled = false;
            }
        };
    }


    /**
     * A negative direction moves toward later pages and is allowed while scrollX is below
     * (pageCount - 1) * pageWidth. A positive direction moves toward earlier pages and is refused
     * at scrollX 0. E.g. 3 pages of 1000: at 2000 only earlier pages are reachable, and at 0 only
     * later ones. A single page never scrolls.
     */
    private boolean canScrollPage(int direction) {
        boolean result = false;

        if (pageCount > 1) {
            int scrollX = getScrollX();

            //right
            if (direction < 0) {
                result = scrollX >= (pageCount - 1) * pageWidth ? false : true;
            } else if (direction > 0) {
                result = scrollX == 0 || scrollX <= -(pageCount - 1) * pageWidth ? false : true;
            }
        }

        return result;
    }

    /**
     * Get the View from ItemDragViewLayout
     *
     * @param page  page index
     * @param index item index within the page
     */
    @Override
    public View getViewByPosition(int page, int index) {
        // Assumes every earlier page is full. E.g. 5 columns and 3 lines: page 1, index 2 is child
        // 17. getChildAt returns null past the last child.
        int position = page * maxColumns * maxLines + index;
        return getChildAt(position);
    }

    @Override
    public int getCurrentPageIndex() {
        return currentPage;
    }

    private boolean isValidPage(int page) {
        return page >= 0 && page <= pageCount - 1;
    }

    @Override
    public void scrollTo(@Px int x, @Px int y) {
        //bound
        if (currentPage == 0 && getScrollX() >= 0 && x < 0) {
            return;
        }

        if (currentPage == pageCount - 1 && getScrollX() <= -currentPage * pageWidth && x > pageWidth * pageCount) {
            return;
        }

        // After scrolling, the selected page is the nearest one. E.g. pageWidth 1000: x 1500
        // selects page 2 and x 1499 selects page 1. Listeners then get the first visible page and
        // the fraction, e.g. 1300 gives 1, 0.3, 300.
        super.scrollTo(x, y);

        setCurrentPage(getScrollX() % pageWidth >= pageWidth / 2 ? getScrollX() / pageWidth + 1 : getScrollX() / pageWidth);

        int offset = getScrollX();

        float offsetPercent = (float) (offset % pageWidth) / pageWidth;

        dispatchPageScrolled(getFirstVisiblePageIndex(), offsetPercent, offset % pageWidth);
    }

    private int getFirstVisiblePageIndex() {
        return getScrollX() / pageWidth;
    }

    @SuppressLint("WrongCall")
    private void commitDragSwap() {
        if (dropIndex == dragIndex || dropIndex == -1) {
            return;
        }

        List<ItemDragView> itemDragViews = new ArrayList<>();
        for (int index = 0; index < getChildCount(); index++) {
            // Clearing the animations drops the fill-after preview offsets, so views show at their
            // real points after relayout.
            getChildAt(index).clearAnimation();
            itemDragViews.add((ItemDragView) getChildAt(index));
        }

        // Children are removed and re-added in the new order; re-adding gives positionMap a fresh
        // -1 for each child.
        removeAllViews();
        positionMap.clear();
        childViews.clear();

        List<UserSheetCatalogDb> allUpdates = new ArrayList<>();

        while (dragIndex != dropIndex) {
            if (dragIndex < dropIndex && dragIndex + 1 <= itemDragViews.size() - 1) {
                Collections.swap(itemDragViews, dragIndex, dragIndex + 1);
                swapPoints(itemDragViews.get(dragIndex), itemDragViews.get(dragIndex + 1));
                if (positionChangedListener != null) {
                    List<UserSheetCatalogDb> updates = positionChangedListener.onItemPositionSwap(dragIndex, dragIndex + 1);
                    if (updates != null && updates.size() > 0) {
                        mergeItems(allUpdates, updates);
                    }

                }
                dragIndex++;
            } else if (dragIndex > dropIndex && dragIndex - 1 >= 0) {
                Collections.swap(itemDragViews, dragIndex, dragIndex - 1);
                swapPoints(itemDragViews.get(dragIndex), itemDragViews.get(dragIndex - 1));
                if (positionChangedListener != null) {
                    List<UserSheetCatalogDb> updates = positionChangedListener.onItemPositionSwap(dragIndex, dragIndex - 1);
                    if (updates != null && updates.size() > 0) {
                        mergeItems(allUpdates, updates);
                    }
                }
                dragIndex--;
            }
        }

        if (positionChangedListener != null) {
            positionChangedListener.onItemPositionChangeFinish(allUpdates);
        }

        for (int index = 0; index < itemDragViews.size(); index++) {
            addView(itemDragViews.get(index));
        }

        // Calls onLayout directly so the new points apply immediately instead of on the next
        // layout pass.
        onLayout(true, getLeft(), getTop(), getRight(), getBottom());
    }


    /**
     * Appends only records not already present, using equals through contains, so an entry touched
     * by several swaps is reported once.
     */
    private void mergeItems(List<UserSheetCatalogDb> oldItems, List<UserSheetCatalogDb> newItems) {
        if (newItems == null || newItems.size() == 0) {
            return;
        }

        for (UserSheetCatalogDb catalog : newItems) {
            if (!oldItems.contains(catalog)) {
                oldItems.add(catalog);
            }
        }
    }

    private void swapPoints(ItemDragView v1, ItemDragView v2) {
        // v1's coordinates are copied first so they survive v1.setPoint.
        Point p1 = new Point(v1.getPoint().x, v1.getPoint().y);

        v1.setPoint(v2.getPoint().x, v2.getPoint().y);
        v2.setPoint(p1.x, p1.y);
    }

    /**
     * Previews moving the dragged item to targetIndex. The dragged child goes to the target slot,
     * children between shift one slot toward the drag's start, and others return to their own
     * slot. Each child animates from its current preview slot, from positionMap or its own index,
     * to the new one. E.g. drag 1 to 3: children 2 and 3 go to slots 1 and 2, and child 1 goes to
     * slot 3. A non-draggable target returns false without animating.
     */
    private boolean updateDragAnimations(int targetIndex) {
        boolean result = false;

        ItemDragView itemDragView = (ItemDragView) getChildAt(targetIndex);
        if (itemDragView.isDraggable()) {
            for (int index = 0; index < getChildCount(); index++) {
                View view = getChildAt(index);

                int firstPosition, secondPosition;

                if (index == dragIndex) {
                    if (positionMap.get(index) != -1) {
                        firstPosition = positionMap.get(index);
                        secondPosition = targetIndex;
                    } else {
                        firstPosition = index;
                        secondPosition = targetIndex;
                    }
                } else {
                    // Dragging forward pulls the items after the start back one slot; dragging
                    // backward pushes the items from the target up one slot.
                    if (dragIndex < targetIndex && index >= dragIndex + 1 && index <= targetIndex) {
                        secondPosition = index - 1;
                    } else if (targetIndex < dragIndex && index >= targetIndex && index < dragIndex) {
                        secondPosition = index + 1;
                    } else {
                        secondPosition = index;
                    }

                    if (positionMap.get(index) != -1) {
                        firstPosition = positionMap.get(index);
                    } else {
                        firstPosition = index;
                    }
                }

                // Children already at their slot keep their current animation state.
                if (firstPosition != secondPosition) {
                    Point firstPoint = ((ItemDragView) getChildAt(firstPosition)).getPoint();
                    Point secondPoint = ((ItemDragView) getChildAt(secondPosition)).getPoint();

                    // TranslateAnimation ABSOLUTE values are offsets from the view's laid-out
                    // position, so both slot points are made relative to its left and top.
                    Point firstDeltaPoint = new Point(firstPoint.x - view.getLeft(), firstPoint.y - view.getTop());
                    Point secondDeltaPoint = new Point(secondPoint.x - view.getLeft(), secondPoint.y - view.getTop());

                    TranslateAnimation animation = new TranslateAnimation(
                            TranslateAnimation.ABSOLUTE, firstDeltaPoint.x,//fromXValue
                            TranslateAnimation.ABSOLUTE, secondDeltaPoint.x,//toXValue
                            TranslateAnimation.ABSOLUTE, firstDeltaPoint.y,//fromYValue
                            TranslateAnimation.ABSOLUTE, secondDeltaPoint.y//toYValue
                    );
                    animation.setDuration(animationDuration);
                    animation.setFillEnabled(true);
                    // Fill-after holds the view at its preview slot until commitDragSwap clears
                    // it.
                    animation.setFillAfter(true);
                    view.clearAnimation();
                    view.startAnimation(animation);

                    positionMap.set(index, secondPosition);
                }
            }

            result = true;
        }

        return result;
    }

    private boolean canDrag() {
        // With no policy set, dragging is allowed.
        return draggablePolicy != null ? draggablePolicy.canItemDraggable() : true;
    }

    @Override
    public boolean onLongClick(View v) {
        boolean result = true;

        if (!canDrag() || pageDragging) {
            return false;
        }

        int index = hitTestItem(downContentX, downContentY);
        if (index != -1) {
            if (((ItemDragView) getChildAt(index)).isDraggable()) {
                dragIndex = index;
                startDrag(dragIndex);
            } else {
                result = false;
            }
        } else {
            result = false;
        }

        return result;
    }

    @Override
    public void onClick(View v) {
        if (!clickEnabled) {
            return;
        }

        int index = hitTestItem(downContentX, downContentY);
        if (index != -1) {
            ItemDragView itemDragView = (ItemDragView) getChildAt(index);
            if (itemClickListener != null) {
                itemClickListener.onItemClick(itemDragView, itemDragView.getDATA());
            }
        }
    }

    /**
     * Returns the first child whose area contains the point, with right and bottom edges excluded,
     * or -1.
     */
    private int hitTestItem(float downX, float downY) {
        int index = -1;

        for (int pos = 0; pos < getChildCount(); pos++) {
            ItemDragView itemDragView = ((ItemDragView) this.getChildAt(pos));

            Point point = itemDragView.getPoint();
            if ((downX >= point.x && downX < point.x + itemDragView.getWidth())
                    && (downY >= point.y && downY < point.y + itemDragView.getHeight())) {
                index = pos;
                break;
            }
        }

        return index;
    }


    /**
     * Any running scroll is stopped first. E.g. page 2, pageWidth 1000, scrollX 1300: dx is 700.
     * When already aligned, no scroll starts and the state is unchanged; postInvalidate leads to
     * computeScroll.
     */
    private void scrollToPage(int page) {
        if (scroller != null) {
            scroller.abortAnimation();
        }

        scroller = new Scroller(context);
        int dx = pageWidth * page - getScrollX();
        if (dx != 0) {
            scroller.startScroll(getScrollX(), 0, dx, 0);
            setScrollState(SCROLL_STATE_SETTLING);
        }

        postInvalidate();
    }

    @Override
    public void computeScroll() {
        // Each frame applies the scroller's position through scrollTo, which updates the page and
        // notifies listeners. When finished it reports idle, and setScrollState ignores repeats on
        // later draws.
        if (scroller != null) {
            if (scroller.computeScrollOffset()) {
                scrollTo(scroller.getCurrX(), 0);

                postInvalidate();
            } else {
                setScrollState(SCROLL_STATE_IDLE);
            }
        }
    }

    /**
     * Find the index of the child whose area contains the given content coordinate.
     *
     * @return child index, or -1 if none
     */
    private int hitTestItemIndex(float downX, float downY) {
        int index = -1;

        for (int pos = 0; pos < getChildCount(); pos++) {
            ItemDragView itemDragView = ((ItemDragView) this.getChildAt(pos));

            Point point = itemDragView.getPoint();
            if ((downX >= point.x && downX < point.x + itemDragView.getWidth())
                    && (downY >= point.y && downY < point.y + itemDragView.getHeight())) {
                index = pos;
                break;
            }
        }

        return index;
    }

    @Override
    public void setCurrentItem(int position) {
        if (isValidPage(position)) {
            scrollToPage(position);
        }
    }

    @Override
    public int getPageCount() {
        return pageCount;
    }

    @Override
    public void addOnPageChangeListener(PageIndicator listener) {
        if (pageListeners.contains(listener)) {
            return;
        }
        if (listener != null) {
            pageListeners.add(listener);
        }

        if (listener != null) {
            listener.onPageSelected(currentPage);
        }

    }

    @Override
    public void removeOnPageChangeListener(PageIndicator listener) {
        if (pageListeners.contains(listener)) {
            pageListeners.remove(listener);
        }
    }

    /**
     * Indicators are told the page count changed.
     */
    private void notifyPageIndicatorsChanged() {

        if (pageListeners.size() > 0) {
            for (PageIndicator listener : pageListeners) {
                if (listener != null) {
                    listener.notifyDataSetChanged();
                }
            }
        }
    }

    private void dispatchPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (pageListeners.size() > 0) {
            for (ViewPager.OnPageChangeListener listener : pageListeners) {
                if (listener != null) {
                    listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }
            }
        }
    }

    /**
     * Listeners are notified only when the page actually changes.
     */
    private void setCurrentPage(int index) {
        if (index == currentPage) {
            return;
        }

        currentPage = index;
        if (pageListeners.size() > 0) {
            for (ViewPager.OnPageChangeListener listener : pageListeners) {
                listener.onPageSelected(index);
            }

        }

    }

    private void setScrollState(int state) {
        if (scrollState == state) {
            return;
        }

        scrollState = state;
        if (pageListeners.size() > 0) {
            for (ViewPager.OnPageChangeListener listener : pageListeners) {
                listener.onPageScrollStateChanged(toViewPagerState(state));
            }
        }
    }

    /**
     * Any value other than the three states maps to -1.
     */
    private int toViewPagerState(int state) {
        switch (state) {
            case SCROLL_STATE_IDLE:
                return ViewPager.SCROLL_STATE_IDLE;
            case SCROLL_STATE_SETTLING:
                return ViewPager.SCROLL_STATE_SETTLING;
            case SCROLL_STATE_DRAGGING:
                return ViewPager.SCROLL_STATE_DRAGGING;
            default:
                return -1;
        }
    }


    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setOnItemPositionChangedListener(OnItemPositionChangedListener listener) {
        this.positionChangedListener = listener;
    }

    public void setItemDraggablePolicy(ItemDraggablePolicy policy) {
        this.draggablePolicy = policy;
    }

    /**
     * Wraps this layout in a new container, which becomes both the drag listener and the target of
     * intercept requests. The returned container is what belongs in the view hierarchy, and this
     * must run before the first touch.
     */
    public IDragContainer createDragContainer() {
        ItemDragViewContainer itemDragViewContainer = new ItemDragViewContainer(context);
        itemDragViewContainer.addView(ItemDragViewLayout.this);
        dragContainer = itemDragViewContainer;

        itemDragViewContainer.setProxyView(this);

        ItemDragViewLayout.this.setOnItemDragListener(itemDragViewContainer);

        itemDragViewContainer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return itemDragViewContainer;
    }


    public void setOnItemDragListener(OnItemDragListener listener) {
        this.dragListener = listener;
    }


    /**
     * onItemPositionSwap is called for each adjacent swap with child indices and may return
     * records to save. onItemPositionChangeFinish gets the merged list once per drag that changed
     * the order.
     */
    public interface OnItemPositionChangedListener {
        List<UserSheetCatalogDb> onItemPositionSwap(int oldPosition, int newPosition);

        void onItemPositionChangeFinish(List<UserSheetCatalogDb> updates);
    }

    /**
     * The image coordinates come from the item's getImageViewPoint, and onDragPositionChanged
     * receives per-event deltas.
     */
    public interface OnItemDragListener {
        void onItemDragStart(Drawable drawable, int imageX, int imageY);

        void onDragPositionChanged(int x, int y);

        void onItemDragRelease(View v, int imageX, int imageY);
    }


    /**
     * Receives the touched item view and the entry it was built from.
     */
    public interface OnItemClickListener<DATA> {
        void onItemClick(View v, DATA data);
    }

    /**
     * Checked on every long press before a drag may start.
     */
    public interface ItemDraggablePolicy {
        boolean canItemDraggable();
    }

    /**
     * Supplies an item's entry, icon and label; buildItemViews wraps each catalog entry in one.
     */
    public interface IItemDragData<T> {
        T getData();

        Drawable getIcon();

        String getLabel();
    }
}
