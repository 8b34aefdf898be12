/*
 * Builds a four-column grid of theme choices for the theme screen. ThemeModel, created from the
 * activity's intent extras, supplies the item list, and this presenter acts as the adapter
 * callback that picks each row's view type, span width, spacing and binding. initSizes must run
 * once the list has its width, because it derives the tile sizes from that width and only then
 * asks the model to finish loading. The model's callback creates the adapter, span lookup and item
 * decoration on the first call and only notifies the adapter on later calls. Tapping a tile opens
 * the preview screen with that item.
 */
package com.selravo.wjz.mvp.presenter;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selravo.wjz.R;
import com.selravo.wjz.basicres.base.Base;
import com.selravo.wjz.activity.setting.ThemePreviewActivity;
import com.selravo.wjz.activity.sheet.ThemeActivity;
import com.selravo.wjz.adapter.MyViewHolder;
import com.selravo.wjz.adapter.RecycleAdapter;
import com.selravo.wjz.adapter.RecycleViewCallback;
import com.selravo.wjz.adapter.base.OnItemClickListener;
import com.selravo.wjz.custom_interface.TaskFinish;
import com.selravo.wjz.databinding.LayoutTopImageBottomTextWhitSelectBinding;
import com.selravo.wjz.model.view.VThemeItem;
import com.selravo.wjz.mvp.BasePresenter;
import com.selravo.wjz.mvp.model.ThemeModel;
import com.selravo.wjz.mvp.view.ThemeView;
import com.selravo.wjz.utils.DrawableUtil;
import com.selravo.wjz.basicres.utils.ImageUtil;
import com.selravo.wjz.utils.IntentUtil;

import java.util.HashMap;

public class ThemePresenter extends BasePresenter<ThemeView, ThemeModel>
    implements RecycleViewCallback<VThemeItem>{

    /**
     * Stays null until the first refreshAdapter call; whether it exists decides if refreshAdapter
     * builds the grid or only notifies it.
     */
    private RecycleAdapter<VThemeItem> themeAdapter;

    /**
     * Pixel sizes set in initSizes and read when binding: smallItemSize is the square edge of
     * type-0 tiles, while largeItemWidth and itemHeight size type-1 tiles.
     */
    private int smallItemSize;
    private int largeItemWidth;
    private int itemHeight;

    // view types returned by getItemViewType
    private final int viewTypeColorItem = 0;
    /**
     * Items whose getType() is 0 map here and take one of the four spans; items whose getType() is
     * 1 map to viewTypeColorItem and take two.
     */
    private final int viewTypeThemeItem = 1;
    /**
     * Both title types span all four columns and get zero item offsets.
     */
    private final int viewTypeColorTitle = 2;
    private final int viewTypeSexTitle = 3;


    /**
     * getIntentExtras reads through getActivity, so the view passed in must be a ThemeActivity
     * that already holds its intent.
     */
    public ThemePresenter(ThemeView view) {
        super(view);

        setViewModel(new ThemeModel(getIntentExtras()));
    }

    /**
     * Derives tile sizes from the list's measured width, so it must be called after layout; before
     * that getWidth returns 0 and the sizes come out negative, e.g. (0 - 5 * 48) / 4 = -60.
     */
    public void initSizes(){
        final float with = getView().getView(R.id.rlv_datalist).getWidth();
        final float offset = getActivity().getResources().getDimension(R.dimen.sixteen_dp);

        // Four small tiles share a row with five gaps of offset, and two large tiles share a row
        // with three: for a 1080 px list and a 48 px offset, small = (1080 - 240) / 4 = 210 and
        // large = (1080 - 144) / 2 = 468.
        smallItemSize = (int)(with - 5 * offset)/4;
        largeItemWidth = (int)(with - 3 * offset)/2;

        itemHeight = getActivity().getResources().getDimensionPixelSize(R.dimen.eighty_dp);

        // The adapter is built only after the model reports its data ready, so getThemeItems is
        // filled before the grid first asks for counts. The offset is truncated to whole pixels
        // for the decoration.
        getViewModel().initDataFinish(new TaskFinish() {
            @Override
            public void finish(Object data) {
                refreshAdapter((int)offset);
            }
        },0);

    }

    /**
     * The decoration captures spacing only on the first call; later calls ignore it and refresh
     * the existing adapter over the same list.
     */
    private void refreshAdapter(final int spacing){
        if(themeAdapter == null) {
            themeAdapter = new RecycleAdapter<VThemeItem>(getViewModel().getThemeItems(), ThemePresenter.this);
            final GridLayoutManager manager = new GridLayoutManager(getActivity(), 4);

            // Spans per row of 4: type-0 tiles take 1 (four per row), titles take 4 (a full row),
            // and everything else, including type-1 tiles and items of type -1, falls to the
            // default of 2 (two per row). The default label sitting before the title cases does
            // not change which case matches.
            manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int spam;
                    switch (getItemViewType(position)){
                        case viewTypeThemeItem:
                            spam = 1;
                            break;
                        default:spam = 2;
                            break;
                        case viewTypeColorTitle:
                        case viewTypeSexTitle:
                            spam = 4;
                            break;
                    }
                    return spam;
                }
            });

            final RecyclerView recyclerView = (RecyclerView) ThemePresenter.this.getView().getView(R.id.rlv_datalist);
            recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    final int position = parent.getChildLayoutPosition(view);

                    // Each tile gets left and bottom spacing. Only the first row of each tile
                    // group also gets top spacing, found by turning the adapter position into an
                    // index within the group.
                    switch (getItemViewType(position)){
                        case viewTypeColorItem:
                            // The index skips getColorItems().size() entries plus two more: with 8
                            // color items, position 10 gives index 0 and gets a top offset, while
                            // position 12 gives index 2 and does not, since two tiles fit per row.
                            int pos = position - getViewModel().getColorItems().size() - 2;
                            setItemOffset(pos, 2, outRect, spacing);
                            break;
                        case viewTypeThemeItem:
                            // The index skips one entry ahead of these tiles: position 1 gives
                            // index 0 and gets a top offset, while position 5 gives index 4 and
                            // does not, since four fit per row.
                            setItemOffset(position - 1, 4, outRect, spacing);
                            break;
                        case viewTypeColorTitle:
                        case viewTypeSexTitle:
                            // Titles sit flush with the list edges. Items of type -1 match no case
                            // and keep whatever outRect already holds.
                            outRect.set(0, 0, 0, 0);
                            break;
                    }
                }
            });
            recyclerView.setLayoutManager(manager);
            recyclerView.setAdapter(themeAdapter);
        }else {
            themeAdapter.notifyDataSetChanged();
        }
    }

    // items in the first row (position below the column count) also get a top offset
    private void setItemOffset(int position, int top, Rect outRect, int spacing){
        // Gaps are 70% of the spacing in integer math, so a spacing of 48 gives 336 / 10 = 33 px.
        // No right offset is set here.
        final int offset = spacing * 7 / 10;
        if(position < top) {
            outRect.top = offset;
        }

        outRect.left = offset;
        outRect.bottom = offset;
    }

    @Override
    public void onBindViewHolder(MyViewHolder<VThemeItem> holder, int position) {
        switch (getItemViewType(position)){
            case viewTypeColorItem:
            {
                final VThemeItem vThemeItem = getViewModel().getThemeItems().get(position);
                ThemeBindingHolder themeBindingHolder = (ThemeBindingHolder) holder;
                // The item is handed to the inflated layout's data binding under variable id 9,
                // and then the image is sized by type.
                themeBindingHolder.getBinding().setVariable(9, vThemeItem);

                // Type-1 tiles are largeItemWidth wide and itemHeight tall.
                bindThemeImage(largeItemWidth, itemHeight, holder, vThemeItem);

                // A new listener is attached on every bind, so a recycled holder opens the item it
                // shows now, not the one it was first bound to.
                holder.rootView.setOnClickListener(new OnItemClick(vThemeItem));
            }
            break;
            case viewTypeThemeItem:
            {
                final VThemeItem vThemeItem = getViewModel().getThemeItems().get(position);
                ThemeBindingHolder themeBindingHolder = (ThemeBindingHolder) holder;
                themeBindingHolder.getBinding().setVariable(9, vThemeItem);

                // Type-0 tiles are square, smallItemSize on each side.
                bindThemeImage(smallItemSize, smallItemSize, holder, vThemeItem);

                holder.rootView.setOnClickListener(new OnItemClick(vThemeItem));

            }
            break;
            default:
                break;
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MyViewHolder holder = null;

        switch (viewType){
            case viewTypeColorItem:
            case viewTypeThemeItem:
            {
                final View view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_top_image_bottom_text_whit_select, parent, false);
                LayoutTopImageBottomTextWhitSelectBinding binding = DataBindingUtil.bind(view);

                // No OnItemClickListener is passed; opening a preview is wired per bind through
                // OnItemClick instead.
                holder = new ThemeBindingHolder(view, binding, null);
            }
            break;
            case viewTypeColorTitle:
            {
                TextView textView = createTitleView(getActivity().getString(R.string.color_theme));
                holder = new ThemeHolder(textView);
            }
            break;
            case viewTypeSexTitle:
            {
                TextView textView = createTitleView(getActivity().getString(R.string.sex_theme));
                holder = new ThemeHolder(textView);
            }
            break;
            default:
                break;
        }

        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        int type = -1;
        final VThemeItem themeItem = getViewModel().getThemeItems().get(position);

        if(themeItem == null){
            return type;
        }

        if(themeItem.isIndivatualThemeTitle()){
            type = viewTypeSexTitle;
        }else if(themeItem.isColorThemeTitle()){
            type = viewTypeColorTitle;
        }else if(themeItem.getType() == 1){
            type = viewTypeColorItem;
        }else if(themeItem.getType() == 0){
            type = viewTypeThemeItem;
        }

        return type;
    }

    @Override
    public int getItemCount() {
        return getViewModel().getThemeItems().size();
    }


    @Override
    protected Base getActivity2() {
        return getActivity();
    }

    /**
     * Read once in the constructor to seed ThemeModel.
     */
    private Bundle getIntentExtras(){
        return getActivity().getIntent().getExtras();
    }

    /**
     * The cast requires the ThemeView to be the ThemeActivity itself; getActivity2 returns the
     * same object.
     */
    protected ThemeActivity getActivity(){
        return (ThemeActivity) getView();
    }


    /**
     * Builds a full-width, wrap-height title row with a 20dp left inset and 10dp above and below.
     * RecyclerView.LayoutParams are used because the view goes straight into the list. The text
     * size is in DIP, so it does not follow the system font scale.
     */
    private TextView createTitleView(String title){
        final int vpadding = getActivity().getResources().getDimensionPixelSize(R.dimen.ten_dp);
        final int hpadding = getActivity().getResources().getDimensionPixelSize(R.dimen.twenty_dp);
        ViewGroup.LayoutParams params = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        TextView textView = new TextView(getActivity());
        textView.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.color_f8f8f8));
        textView.setLayoutParams(params);
        textView.setPadding(hpadding, vpadding, 0, vpadding);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setText(title);
        textView.setTextColor(ContextCompat.getColor(getActivity(), R.color.color_999999));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);

        return textView;
    }

    /**
     * Resets the image's size on every bind because recycled holders keep their previous size,
     * then fills the image by item type. A null item leaves the holder as it was.
     */
    private void bindThemeImage(int width, int height, MyViewHolder<VThemeItem> holder, VThemeItem vThemeItem){
        if(vThemeItem != null){
            ImageView imageView = (ImageView) holder.findView(R.id.iv_image);

            ViewGroup.LayoutParams _params = imageView.getLayoutParams();
            _params.width = width;
            _params.height = height;
            imageView.setLayoutParams(_params);

            imageView.setScaleType(ImageView.ScaleType.FIT_XY);

            // Type 1 uses a drawable looked up from the item's cover name as the background and
            // insets the overlay icon 5dp from its right and bottom.
            if(vThemeItem.getType() == 1){
                imageView.setBackgroundResource(DrawableUtil.getDrawableId(vThemeItem.getTheme_img_cover()));

                ImageView selector = (ImageView) holder.findView(R.id.imageView);
                int padding = getActivity().getResources().getDimensionPixelSize(R.dimen.five_dp);
                selector.setPadding(0, 0, padding, padding);

            }else if(vThemeItem.getType() == 0){
                // Type 0 tints the shared color icon with the item's theme color. Color.parseColor
                // throws IllegalArgumentException for a string it cannot parse.
                imageView.setImageDrawable(ImageUtil.tintDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ic_theme_color), Color.parseColor(vThemeItem.getTheme_color())));
            }
        }
    }

    /**
     * Holds the data binding made in onCreateViewHolder so onBindViewHolder can push the item into
     * it. It hands the model's item list to MyViewHolder and registers itself as click listener on
     * the item view.
     */
    private class ThemeBindingHolder extends MyViewHolder<VThemeItem> {
        private ViewDataBinding binding;
        private View rootView4;

        ThemeBindingHolder(View itemView,  ViewDataBinding binding, OnItemClickListener<VThemeItem> listener) {
            super(itemView, getViewModel().getThemeItems(), listener);
            rootView4 = itemView;
            this.binding = binding;
            rootView4.setOnClickListener(this);
        }

        public ViewDataBinding getBinding(){
            return binding;
        }
    }

    /**
     * Holder for title rows, with no binding and no listener.
     */
    private class ThemeHolder extends MyViewHolder<VThemeItem> {
        ThemeHolder(View itemView) {
            super(itemView, getViewModel().getThemeItems(), null);
        }
    }

    /**
     * Keeps the item captured at bind time and passes it to the preview screen under the key
     * "theme".
     */
    private class OnItemClick implements View.OnClickListener{
        private VThemeItem item;
        OnItemClick(VThemeItem i){
            item = i;
        }
        @Override
        public void onClick(View view) {
            // The preview opens only for an item whose type is not -1.
            if(item != null && item.type.get() != -1){
                HashMap<String, Object> data = new HashMap<>();
                data.put("theme", item);
                IntentUtil.startActivity(getActivity(), ThemePreviewActivity.class, data);
            }
        }
    }

}
