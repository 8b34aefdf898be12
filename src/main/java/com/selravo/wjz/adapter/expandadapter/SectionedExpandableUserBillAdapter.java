/*
 * Shows a RecyclerView list that mixes bill rows, date section headers, a chart slot and a budget
 * suggestion card. getItemViewType picks a layout resource id for each entry from its class and
 * content. onCreateViewHolder uses that same id both to inflate and to decide which child views
 * the holder looks up, and onBindViewHolder switches on it to fill them. The bound rows share the
 * current user id, the sheet id and a user-id-to-nickname map, which refreshData reloads; it
 * should run before binding so categories and other users' names resolve. Bills with pictures show
 * a small nested photo grid, and tapping a photo opens a full preview screen.
 */
package com.selravo.wjz.adapter.expandadapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selravo.wjz.R;
import com.selravo.wjz.db.service.UserSheetShareService;
import com.selravo.wjz.greendao.BudgetAdviceDb;
import com.selravo.wjz.greendao.UserSheetCatalogDb;
import com.selravo.wjz.home.card.light.ILightClickListener;
import com.selravo.wjz.home.util.ViewHelper;
import com.selravo.wjz.logic.BillHelper;
import com.selravo.wjz.model.api.UserBill;
import com.selravo.wjz.model.view.HomeChartEmpterModel;
import com.selravo.wjz.model.view.SectionUserBill;
import com.selravo.wjz.model.view.SuggestionEmpterModel;
import com.selravo.wjz.mvp.PresenterController;
import com.selravo.wjz.ui.recycleview.GridSpacingItemDecoration;
import com.selravo.wjz.picker.PhotoItemType;
import com.selravo.wjz.picker.PhotoPreviewActivity;
import com.selravo.wjz.picker.adapter.GridImageAdapter;
import com.selravo.wjz.picker.bean.IViewItem;
import com.selravo.wjz.picker.bean.PhotoEntity;
import com.selravo.wjz.picker.bean.PhotoMedia;
import com.selravo.wjz.basicres.utils.ImageUtil;
import com.selravo.wjz.utils.IntentUtil;
import com.selravo.wjz.utils.MemoryData;
import com.selravo.wjz.utils.NumberUtil;
import com.lanrovan.wjz.tool.StringUtil;
import com.selravo.wjz.utils.UserInfoUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zzhoujay.richtext.RichText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The adapter is also the layout provider and photo-click listener handed to every nested
 * GridImageAdapter it creates, so photo taps from any row arrive back here.
 */
public class SectionedExpandableUserBillAdapter extends RecyclerView.Adapter implements GridImageAdapter.ILayoutProvider, GridImageAdapter.OnPhotoItemClickListener<IViewItem> {
    /**
     * The view-type constants are layout resource ids, so one value serves as the RecyclerView
     * view type, the layout to inflate and the switch key in bindHolder.
     */
    private static final int ITEM_TYPE_ITEM = R.layout.item_account_adapter_view;
    private static final int ITEM_TYPE_ITEM_NATIONALITY_PIC = R.layout.item_account_adapter_view_special;
    private static final int ITEM_TYPE_ITEM_CENTER = R.layout.item_account_adapter_view_center;
    private static final int ITEM_TYPE_SECTION_TOP = R.layout.item_account_adapter_yestoday_top;
    private static final int ITEM_TYPE_CHART = R.layout.adapter_item_home_chart_view;
    private static final int ITEM_TYPE_SUGGEST = R.layout.item_suggest;
    private final Context context;
    /**
     * Compared with each bill's uid: when they differ the row shows the other user's nickname, and
     * a bill only gets the compact center layout when they match.
     */
    private long currentUid;
    /**
     * Stays 0 until refreshData or refreshSheetId runs; while it is not positive, bindCatalog
     * shows the unknown-category icon and a blank name.
     */
    private long sheetId;
    /**
     * Replaced only by refreshData when the sheet id is positive; until then lookups miss and
     * other users' names are shown as a single space.
     */
    private HashMap<Long, String> uidNicks = new HashMap<>();
    final ItemClickListener itemClickListener;
    final SectionStateChangeListener sectionStateChangeListener;
    /**
     * The caller's list, held by reference and returned as is by getItems, so edits made through
     * either reference change what the adapter shows and need a notify call.
     */
    private ArrayList<Object> items;

    /**
     * Reads the user id once here; the sheet id is not loaded, so bills bound before refreshData
     * or refreshSheetId show the unknown category.
     */
    public SectionedExpandableUserBillAdapter(Context context, ArrayList<Object> items, ItemClickListener itemClickListener, SectionStateChangeListener sectionStateChangeListener) {
        this.context = context;
        this.itemClickListener = itemClickListener;
        this.sectionStateChangeListener = sectionStateChangeListener;
        this.items = items;
        currentUid = UserInfoUtil.getInstance().getUid();
    }

    public ArrayList<Object> getItems() {
        return items;
    }

    //---------------------------------suggest start ------------------------

    BudgetAdviceDb budgetAdvice;

    /**
     * The suggestion card is filled only while this advice is non-null; otherwise its row stays as
     * inflated.
     */
    public void setBudgetAdvice(BudgetAdviceDb budgetAdvice) {
        this.budgetAdvice = budgetAdvice;
    }

    ILightClickListener lightClickListener;

    /**
     * Optional: when it is null the suggestion card's text and close icon get no click handlers.
     */
    public void setLightClickListener(ILightClickListener lightClickListener) {
        this.lightClickListener = lightClickListener;
    }

    //---------------------------------suggest end ------------------------

    private View adviceView;

    /**
     * When set, this exact View instance becomes the chart row instead of a freshly inflated
     * layout.
     */
    public void setAdviceView(View view) {
        adviceView = view;
    }

    /**
     * The sheet id is read first because the nickname map and the sheet cache are only reloaded
     * when it is positive; with an id of 0 the previous map is kept.
     */
    public void refreshData() {
        refreshSheetId();
        currentUid = UserInfoUtil.getInstance().getUid();
        if (sheetId > 0) {
            uidNicks = UserSheetShareService.getInstance().getUidNickMap();
            MemoryData.cacheSheet(sheetId);
        }
    }

    public void refreshSheetId() {
        sheetId = PresenterController.getInstance().getSheetId();
    }

    /**
     * Looks up only the child views that belong to its layout; the rest stay null, which is why
     * bindHolder null-checks bottomLine before use.
     */
    protected class ViewHolder extends RecyclerView.ViewHolder {

        int layoutRes;
        View root;

        ImageView catelogIcon;
        ImageView picView;
        TextView catelogName;
        TextView subCatelogName;
        TextView otherUserName;
        TextView remarkText;
        TextView amountText;
        TextView foreignCashText;
        TextView reimburseText;
        View bottomLine;
        ImageView exampleIcon;
        RecyclerView photoList;
        //合并section
        RelativeLayout dateLayout;
        TextView dateText;
        TextView summaryText;
        View topLine;
        View bottomLineSection;

        public ViewHolder(View itemView, int layoutRes) {
            super(itemView);
            // The chart holder returns before storing layoutRes or root, so layoutRes stays 0,
            // bindHolder's switch matches no case and the chart view is left exactly as supplied.
            if (layoutRes == ITEM_TYPE_CHART) {
                return;
            }
            this.layoutRes = layoutRes;
            this.root = itemView;
            if (layoutRes == ITEM_TYPE_ITEM || layoutRes == ITEM_TYPE_ITEM_NATIONALITY_PIC) {
                catelogIcon = (ImageView) itemView.findViewById(R.id.iv_account_item_fuleiimg);
                picView = (ImageView) itemView.findViewById(R.id.iv_pic_id);
                catelogName = (TextView) itemView.findViewById(R.id.item_account_fulei);
                subCatelogName = (TextView) itemView.findViewById(R.id.item_account_zilei);
                otherUserName = (TextView) itemView.findViewById(R.id.tv_other_user_id);
                remarkText = (TextView) itemView.findViewById(R.id.tv_remark_id);
                amountText = (TextView) itemView.findViewById(R.id.tv_account_jine);
                foreignCashText = (TextView) itemView.findViewById(R.id.tv_foreign_cash);
                reimburseText = (TextView) itemView.findViewById(R.id.item_account_baoxiao);
                bottomLine = itemView.findViewById(R.id.item_view_v_bottom_line);
                exampleIcon = (ImageView) itemView.findViewById(R.id.iv_user_billlist_item_example);
                photoList = (RecyclerView) itemView.findViewById(R.id.rv_photo_select);
            } else if (layoutRes == ITEM_TYPE_ITEM_CENTER) {
                catelogIcon = (ImageView) itemView.findViewById(R.id.iv_account_item_fuleiimg);
                catelogName = (TextView) itemView.findViewById(R.id.item_account_fulei);
                amountText = (TextView) itemView.findViewById(R.id.tv_account_jine);
                reimburseText = (TextView) itemView.findViewById(R.id.item_account_baoxiao);
                bottomLine = itemView.findViewById(R.id.item_view_v_bottom_line);
                exampleIcon = (ImageView) itemView.findViewById(R.id.iv_user_billlist_item_example);
            } else {
                //合并section
                this.dateLayout = (RelativeLayout) itemView.findViewById(R.id.item_date_relative_father_view_id);
                // This branch serves the section header and also the suggestion layout;
                // findViewById returns null for any id the inflated layout lacks.
                this.dateText = (TextView) itemView.findViewById(R.id.item_account_riqi);
                this.summaryText = (TextView) itemView.findViewById(R.id.tv_account_jine);
                this.topLine = itemView.findViewById(R.id.view_top_line_id);
                this.bottomLineSection = itemView.findViewById(R.id.view_bottom_line_id);
                bottomLine = itemView.findViewById(R.id.item_view_v_bottom_line);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        bindHolder((ViewHolder) holder, position);
    }

    public ViewHolder inflateHolder(ViewGroup parent, int layoutRes) {
        ViewHolder holder;
        // The chart row reuses adviceView when one was set; without it the chart type falls
        // through to the plain inflate below.
        if (layoutRes == ITEM_TYPE_CHART && adviceView != null) {
            holder = new ViewHolder(adviceView, layoutRes);
        } else if (layoutRes == ITEM_TYPE_SUGGEST) {
            // Inflated with a null parent, so the root element's layout attributes are not applied
            // from a parent here, unlike the other rows.
            View mFooterView = LayoutInflater.from(context).inflate(R.layout.item_suggest, null);
            holder = new ViewHolder(mFooterView, layoutRes);
        } else {
            View view = LayoutInflater.from(context).inflate(layoutRes, parent, false);
            holder = new ViewHolder(view, layoutRes);
        }
        return holder;
    }

    public void bindHolder(final ViewHolder holder, final int position) {
        if (holder.bottomLine != null) {
            // Hides the divider on the last row of the whole list; any holder whose layout has the
            // divider id takes part.
            if (position == getItemCount() - 1) {
                holder.bottomLine.setVisibility(View.GONE);
            } else {
                holder.bottomLine.setVisibility(View.VISIBLE);
            }
        }

        switch (holder.layoutRes) {
            case ITEM_TYPE_ITEM:
            case ITEM_TYPE_ITEM_NATIONALITY_PIC:
                // getItemViewType gives these two types only to UserBill entries, so the cast
                // matches the entry at this position.
                final UserBill item = (UserBill) items.get(position);

                holder.root.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        itemClickListener.itemClicked(item);
                    }
                });
                // Returns false, leaving the long-press unconsumed by this handler.
                holder.root.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        itemClickListener.itemLongClicked(item);
                        return false;
                    }
                });

                // The nested photo grid gets the same two handlers as the row, so the grid view
                // itself forwards the same bill to itemClickListener.
                holder.photoList.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        itemClickListener.itemClicked(item);
                    }
                });
                holder.photoList.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        itemClickListener.itemLongClicked(item);
                        return false;
                    }
                });

                bindCatalog(holder, item);

                if (StringUtil.isNotEmpty(item.getContent())) {
                    holder.subCatelogName.setVisibility(View.VISIBLE);
                    holder.subCatelogName.setText(item.getContent());
                } else {
                    holder.subCatelogName.setVisibility(View.GONE);
                }
                if (StringUtil.isNotEmpty(item.getRemark())) {
                    holder.remarkText.setVisibility(View.VISIBLE);
                    holder.remarkText.setText(item.getRemark());
                } else {
                    holder.remarkText.setVisibility(View.GONE);
                }

                // The default currency and its symbol are looked up on every bind, so a currency
                // change takes effect on the next rebind without recreating holders.
                String defaultCurrencyCode = PresenterController.getInstance().getCurrency();
                String defaultCurrencySymbol = PresenterController.getInstance().getCurrencySymbol(defaultCurrencyCode);

                // Base-currency bills show only the cash value with the default symbol; other
                // bills swap roles, so the foreign amount becomes the main figure and the base
                // cash moves to the small foreign-cash text.
                if (BillHelper.isBaseCurrency(item.getCurrency())) {
                    holder.foreignCashText.setVisibility(View.GONE);
                    holder.amountText.setText(defaultCurrencySymbol + NumberUtil.stripTrailingZeros(NumberUtil.formatCurrency(item.getCash().doubleValue())));
                } else {
                    holder.foreignCashText.setVisibility(View.VISIBLE);

                    String foreignCurrencySymbol = PresenterController.getInstance().getCurrencySymbol(item.getCurrency());
                    //本币金额显示在外币说明字段
                    holder.foreignCashText.setText(defaultCurrencySymbol + NumberUtil.stripTrailingZeros(NumberUtil.formatCurrency(item.getCash().doubleValue())));
                    //外币金额作为主金额，金额可能为null
                    double ammount = item.getAmmount() != null ? item.getAmmount().doubleValue() : 0;
                    // A null foreign amount is shown as 0 with the foreign symbol rather than
                    // failing.
                    holder.amountText.setText(foreignCurrencySymbol + NumberUtil.stripTrailingZeros(NumberUtil.formatCurrency(ammount)));
                }

                bindReimburse(holder, item);
                bindDirectionColor(holder, item);
                bindExample(holder, item);

                //有图片显示图片，没有图片不显示
                if (StringUtil.isNotEmpty(item.getPic())) {
                    holder.picView.setVisibility(View.VISIBLE);
                    holder.photoList.setVisibility(View.VISIBLE);
                    setupPhotos(holder.photoList, item.getPic());
                } else {
                    holder.picView.setVisibility(View.GONE);
                    holder.photoList.setVisibility(View.GONE);
                }
                // Only bills from another user show a name; a missing nickname falls back to a
                // single space.
                if (currentUid == item.getUid()) {
                    holder.otherUserName.setVisibility(View.GONE);
                } else {
                    holder.otherUserName.setVisibility(View.VISIBLE);
                    String nickName = uidNicks.get(item.getUid());
                    nickName = StringUtil.isEmpty(nickName) ? " " : nickName;
                    holder.otherUserName.setText(nickName);
                }
                break;
            case ITEM_TYPE_ITEM_CENTER:
                // Center rows are chosen only for the current user's base-currency bills with no
                // content, remark or picture, so only the category, base cash, reimburse tag and
                // example icon need binding.
                final UserBill itemCenter = (UserBill) items.get(position);

                holder.root.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        itemClickListener.itemClicked(itemCenter);
                    }
                });
                holder.root.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        itemClickListener.itemLongClicked(itemCenter);
                        return false;
                    }
                });

                bindCatalog(holder, itemCenter);

                String defaultCurrencyCode2 = PresenterController.getInstance().getCurrency();
                String defaultCurrencySymbol2 = PresenterController.getInstance().getCurrencySymbol(defaultCurrencyCode2);
                holder.amountText.setText(defaultCurrencySymbol2 + NumberUtil.stripTrailingZeros(NumberUtil.formatCurrency(itemCenter.getCash().doubleValue())));

                bindReimburse(holder, itemCenter);
                bindDirectionColor(holder, itemCenter);
                bindExample(holder, itemCenter);
                break;
            case ITEM_TYPE_SECTION_TOP:
                final SectionUserBill section = (SectionUserBill) items.get(position);

                // Divider rules: with a single item the header hides the top line and shows the
                // bottom one; the first of several hides both; the last shows both; any other
                // shows only the top.
                if (position == 0) {
                    holder.topLine.setVisibility(View.GONE);
                    if (items.size() == 1) {
                        holder.bottomLineSection.setVisibility(View.VISIBLE);
                    } else {
                        holder.bottomLineSection.setVisibility(View.GONE);
                    }
                } else if (position == items.size() - 1) {
                    holder.topLine.setVisibility(View.VISIBLE);
                    holder.bottomLineSection.setVisibility(View.VISIBLE);
                } else {
                    holder.topLine.setVisibility(View.VISIBLE);
                    holder.bottomLineSection.setVisibility(View.GONE);
                }

                holder.dateText.setText(section.getOnlyShowYearMonthDayAndBottomWeek(context));
                String defaultCurrencyCode3 = PresenterController.getInstance().getCurrency();
                String defaultCurrencySymbol3 = PresenterController.getInstance().getCurrencySymbol(defaultCurrencyCode3);
                holder.summaryText.setText(section.getCostAndIncomeForSearchResult(context, defaultCurrencySymbol3));
                holder.root.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The adapter only flips the section's flag here and does not touch items;
                        // the listener gets the new state and decides how the list should change.
                        section.setExpanded(!section.isExpanded);
                        sectionStateChangeListener
                                .onSectionStateChanged(section, section.isExpanded());
                    }
                });

                break;
            case ITEM_TYPE_SUGGEST:
                // The suggestion views are looked up on each bind because the holder does not keep
                // them for this layout.
                if (holder.itemView != null) {
                    TextView tv_rich = (TextView) holder.itemView.findViewById(R.id.tv_rich);
                    ImageView iv_clear = (ImageView) holder.itemView.findViewById(R.id.iv_clear);
                    ImageView iv_advice_logo = (ImageView) holder.itemView.findViewById(R.id.iv_advice_logo);
                    // Both the advice and the rich-text view must exist; with no advice set the
                    // card is left unbound.
                    if (tv_rich != null && budgetAdvice != null) {
                        ImageLoader.getInstance().displayImage(ViewHelper.getImageUrl(budgetAdvice.getImg_url()), iv_advice_logo, ImageUtil.getDisplayOptions(R.drawable.ic_light_card_holder));
                        // post queues the rich-text rendering on the view's message queue, so it
                        // runs after the current bind finishes.
                        tv_rich.post(() -> RichText.from(budgetAdvice.getAdvice_content()).into(tv_rich));
                        if (lightClickListener != null) {
                            tv_rich.setOnClickListener(v -> lightClickListener.onRichTxtClick(budgetAdvice));
                            iv_clear.setOnClickListener(v -> lightClickListener.onCloseClick(budgetAdvice));
                        }
                    }
                }
                break;
        }
    }

    /**
     * Each nested RecyclerView gets its grid adapter once and keeps it when the holder is
     * recycled; later binds only replace the photo items. The span count equals the photo count,
     * so "a.jpg,b.jpg" gives two columns.
     */
    private void setupPhotos(RecyclerView photoList, String pic) {
        if (photoList.getAdapter() == null) {
            initPhotoGrid(photoList);
        }
        GridImageAdapter adapter = (GridImageAdapter) photoList.getAdapter();

        List<IViewItem> photoEntities = splitPhotos(pic);
        GridLayoutManager layoutManager = (GridLayoutManager) photoList.getLayoutManager();
        layoutManager.setSpanCount(photoEntities.size());
        adapter.setItems(photoEntities);
    }

    /**
     * Starts with three columns, 8dp spacing and a cap of three items; this adapter is passed as
     * both the layout provider and the click listener.
     */
    private void initPhotoGrid(RecyclerView photoList) {
        //渲染九宫格
        photoList.setLayoutManager(new GridLayoutManager(context, 3, GridLayoutManager.VERTICAL, false));
        GridImageAdapter adapter = new GridImageAdapter(context, null, this, this);
        adapter.setMaxItemCount(3);
        photoList.addItemDecoration(new GridSpacingItemDecoration(3, context.getResources().getDimensionPixelSize(R.dimen.dp_8), false));
        photoList.setAdapter(adapter);
    }

    /**
     * Splits the comma-separated picture string into one PhotoEntity per part, e.g. "a.jpg,b.jpg"
     * gives two; String.split drops trailing empty parts, and a null or empty string gives an
     * empty list.
     */
    private List<IViewItem> splitPhotos(String photos) {
        List<IViewItem> photoList = new ArrayList<>();
        if (!TextUtils.isEmpty(photos)) {
            String[] split = photos.split(",");
            for (String s : split) {
                photoList.add(new PhotoEntity(s));
            }
        }
        return photoList;
    }

    /**
     * The example badge shows only for example bills that are not child-sheet examples; every
     * other bill hides it.
     */
    private void bindExample(ViewHolder holder, UserBill item) {
        if (item.isExample()) {
            if (item.isChildShhetExample()) {
                holder.exampleIcon.setVisibility(View.GONE);
            } else {
                holder.exampleIcon.setVisibility(View.VISIBLE);
            }
        } else {
            holder.exampleIcon.setVisibility(View.GONE);
        }
    }

    /**
     * A reimburse tag appears only when reimbursement is allowed (value 1); a null or non-1 "had"
     * value is shown as still needing reimbursement in red, and 1 as done in green.
     */
    private void bindReimburse(ViewHolder holder, UserBill item) {
        if (item.getBaoxiao_allow() == 1) {
            holder.reimburseText.setVisibility(View.VISIBLE);
            if (item.getBaoxiao_had() != null && item.getBaoxiao_had() == 1) {
                holder.reimburseText.setText(R.string.have_reimbursing);
                holder.reimburseText.setTextColor(ContextCompat.getColor(context, R.color.color_40c1aa));
                holder.reimburseText.setBackgroundResource(R.drawable.shape_bg_baoxiao_40c1aa_radio);
            } else {
                holder.reimburseText.setText(R.string.need_reimbursing);
                holder.reimburseText.setTextColor(ContextCompat.getColor(context, R.color.color_ff5a5b));
                holder.reimburseText.setBackgroundResource(R.drawable.shape_bg_baoxiao_ff5a5b_radio);
            }
        } else {
            holder.reimburseText.setVisibility(View.GONE);
        }
    }

    /**
     * Direction 1 colors the amount green; any other value, including 0, colors it red.
     */
    private void bindDirectionColor(ViewHolder holder, UserBill item) {
        if (item.getDirection() == 1) {
            holder.amountText.setTextColor(ContextCompat.getColor(context, R.color.color_40c1aa));
        } else {
            holder.amountText.setTextColor(ContextCompat.getColor(context, R.color.theme_red_color));
        }
    }

    /**
     * Needs a positive sheet id and a category id; when either is missing it re-reads the sheet id
     * so later binds can resolve, but this row keeps the unknown icon until it is bound again.
     */
    private void bindCatalog(ViewHolder holder, UserBill item) {
        UserSheetCatalogDb catalog;

        // A category id with no stored catalog also shows the unknown icon and a blank name, then
        // returns before the name and icon checks.
        if (sheetId > 0 && item.getCatelog1() != null) {
            catalog = BillHelper.getCatalog(sheetId, item.getCatelog1());
            if (catalog == null) {
                holder.catelogIcon.setImageResource(R.drawable.ic_catelog_unkown);
                holder.catelogName.setText(" ");
                return;
            }
            if (StringUtil.isNotEmpty(catalog.getName())) {
                holder.catelogName.setText("" + catalog.getName());
            } else {
                holder.catelogName.setText(" ");
            }
            if (StringUtil.isNotEmpty(catalog.getIcon_code())) {
                int resId = BillHelper.getCategoryIconRes(catalog.getIcon_code());
                holder.catelogIcon.setImageResource(resId);
            } else {
                holder.catelogIcon.setImageResource(R.drawable.ic_catelog_unkown);
            }
        } else {
            refreshSheetId();
            holder.catelogIcon.setImageResource(R.drawable.ic_catelog_unkown);
            holder.catelogName.setText(" ");
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Checks run in order: suggestion, chart, section, then bill. A plain own base-currency bill
     * gets the center layout; a foreign-currency bill with at least three pictures gets the
     * special layout, e.g. "a,b,c" does but "a,b" falls back to the normal item layout.
     */
    @Override
    public int getItemViewType(int position) {
        if (items.get(position) instanceof SuggestionEmpterModel) {
            return ITEM_TYPE_SUGGEST;
        }
        if (items.get(position) instanceof HomeChartEmpterModel) {
            return ITEM_TYPE_CHART;
        }
        if (items.get(position) instanceof SectionUserBill) {
            return ITEM_TYPE_SECTION_TOP;
        }

        if (items.get(position) instanceof UserBill) {
            if (isSelfCenterItem(position)) {
                return ITEM_TYPE_ITEM_CENTER;
            } else {
                UserBill userBill = (UserBill) items.get(position);
                if (isForeignCurrency(userBill) && hasPhotoCount(userBill, 3)) {
                    return ITEM_TYPE_ITEM_NATIONALITY_PIC;
                }
                return ITEM_TYPE_ITEM;
            }
        }
        // Entries of any other class get 0 as their view type.
        return 0;
    }

    /**
     * Foreign means anything BillHelper does not treat as the base currency.
     */
    private boolean isForeignCurrency(UserBill userBill) {
        return !BillHelper.isBaseCurrency(userBill.getCurrency());
    }

    /**
     * Counts comma-separated parts of the picture string; with count 3, "a,b,c" returns true and
     * an empty string returns false.
     */
    private boolean hasPhotoCount(UserBill userBill, int count) {
        String photos = userBill.getPic();
        if (TextUtils.isEmpty(photos)) {
            return false;
        }
        String[] split = photos.split(",");
        return split.length >= count;
    }


    /**
     * 记一账，没有备注，没有标签，没有照片，我，非外币
     */
    private boolean isSelfCenterItem(int position) {
        // The do-while(false) lets each failed check break out with result still false; all five
        // checks must pass before result becomes true.
        boolean result = false;
        if (items.get(position) instanceof UserBill) {
            UserBill item = (UserBill) items.get(position);
            do {
                if (StringUtil.isNotEmpty(item.getContent())) {
                    break;
                }
                if (StringUtil.isNotEmpty(item.getRemark())) {
                    break;
                }
                if (StringUtil.isNotEmpty(item.getPic())) {
                    break;
                }
                if (currentUid != item.getUid()) {
                    break;
                }
                if (!BillHelper.isBaseCurrency(item.getCurrency())) {
                    break;
                }
                result = true;
            } while (false);
        }
        return result;
    }

    /**
     * Photo items in the nested grid use the small photo layout; any other item type gets 0.
     */
    @Override
    public int getLayoutResIdByItemType(int viewType) {
        if (viewType == PhotoItemType.ITEM_PHOTO.getValue()) {
            return R.layout.view_item_photo_small;
        }
        return 0;
    }

    /**
     * A tap on any photo opens the preview over the whole photo list of that row, starting at the
     * tapped index.
     */
    @Override
    public void onItemClick(IViewItem item, List<IViewItem> allItems, int position) {
        openPhotoPreview(allItems, position);
    }

    private void openPhotoPreview(List<IViewItem> items, int currentIndex) {
        List<String> photos = new ArrayList<>();
        if (items != null && items.size() > 0) {
            for (IViewItem item : items) {
                photos.add(item.getImageUrl());
            }
        }
        if (photos == null || photos.size() <= 0) {
            return;
        }
        List<PhotoMedia> photoMedias = new ArrayList<>();
        for (String photo : photos) {
            PhotoMedia photoMedia = new PhotoMedia();
            photoMedia.setImageUrl(photo);
            if (photo.startsWith("file://")) {
                photoMedia.setPath(photo.replace("file://", ""));
            }
            photoMedias.add(photoMedia);
        }
        HashMap<String, Object> bundle = new HashMap<>();
        bundle.put("photo_list", photoMedias);
        // The preview opens read-only, with the position key choosing the first photo shown.
        bundle.put("photo_is_edit", false);
        bundle.put("photo_position", currentIndex);
        IntentUtil.startActivity(context, PhotoPreviewActivity.class, bundle);
    }

    @Override
    public void onItemLongClick(IViewItem item, List allItems, int position) {

    }
}
