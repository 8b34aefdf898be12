/*
 * Holds the display state of one bill row as observable fields for data binding, filled from a
 * UserBillEntity by bindBill, which setModel also calls. bindBill formats the main amount, an
 * optional second amount in the base currency, a red or green amount text and, for other users'
 * bills, the owner's name. It also lays the bill's comma-separated picture list into a photo grid
 * inside the bound layout. The grid needs both a binding and a picture string, so attachBinding
 * and bindBill each try to fill it and whichever runs last succeeds. Tapping a photo opens a
 * read-only preview of all the row's photos, starting at the tapped one.
 */
package com.selravo.wjz.budget.vm;

import android.content.Context;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ObservableInt;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;

import com.selravo.wjz.R;
import com.selravo.wjz.activity.MyApplication;
import com.selravo.wjz.budget.entity.UserBillEntity;
import com.selravo.wjz.logic.BillHelper;
import com.selravo.wjz.mvp.PresenterController;
import com.selravo.wjz.ui.recycleview.GridSpacingItemDecoration;
import com.selravo.wjz.picker.PhotoItemType;
import com.selravo.wjz.picker.PhotoPreviewActivity;
import com.selravo.wjz.picker.adapter.GridImageAdapter;
import com.selravo.wjz.picker.bean.IViewItem;
import com.selravo.wjz.picker.bean.PhotoEntity;
import com.selravo.wjz.picker.bean.PhotoMedia;
import com.selravo.wjz.ui.view.TextViewUtil;
import com.selravo.wjz.utils.IntentUtil;
import com.selravo.wjz.utils.NumberUtil;
import com.selravo.wjz.utils.UserInfoUtil;
import com.lanrovan.wjz.databinding.ObservableString;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BillItemVM extends BaseViewModel<UserBillEntity> implements
        GridImageAdapter.ILayoutProvider,
        GridImageAdapter.OnPhotoItemClickListener<IViewItem>{

    public ObservableInt catelogIcon = new ObservableInt();

    public ObservableString picUrl = new ObservableString();
    public ObservableString catelogName = new ObservableString();
    public ObservableString amountText = new ObservableString();
    public ObservableString foreignAmount = new ObservableString();
    public ObservableString content = new ObservableString();
    public ObservableString remark = new ObservableString();
    /**
     * True only when the entity's allow value is exactly 1; any other value counts as not allowed.
     */
    public ObservableBoolean baoxiaoAllowed = new ObservableBoolean();
    public ObservableInt baoxiaoHad = new ObservableInt();

    public ObservableString userName = new ObservableString();

    /**
     * Starts true, so a row shows until setVisible(false) is called.
     */
    public ObservableBoolean visible = new ObservableBoolean(true);

    public ObservableField<SpannableStringBuilder>  amountSpannable = new ObservableField<>();

    private UserBillEntity billEntity;

    private IBillItemVMAttach attachCallback;

    private ViewDataBinding binding;

    private Context context;


    /**
     * Without a callback the application context is used, and bindBill never sets userName.
     */
    public BillItemVM() {
        context = MyApplication.getInstance().getAppContext().getApplicationContext();
    }

    /**
     * The callback supplies the context and is the only source of other users' names.
     */
    public BillItemVM(IBillItemVMAttach attachCallback) {
        this.attachCallback = attachCallback;
        this.context = attachCallback.getContext();
    }

    public void attachBinding(ViewDataBinding v) {
        binding = v;
        // Reuses the picture string already bound, so a bill bound before its layout still gets
        // its photos once the binding arrives.
        showPhotos(picUrl.getValue());
    }


    private void showPhotos(String pic) {

        // Skips quietly when there is no picture or no binding yet.
        if (!TextUtils.isEmpty(pic) && binding != null) {

            RecyclerView rvPhotos = binding.getRoot().findViewById(R.id.rv_photo_select);
            if (rvPhotos != null) {
                fillPhotoGrid(rvPhotos, pic);
            }
        }
    }

    private void fillPhotoGrid(RecyclerView rvPhotos, String pic) {
        // The layout manager, adapter and spacing decoration are created only on the first fill of
        // a RecyclerView, so rebinding a row does not add a second decoration.
        if (rvPhotos.getAdapter() == null) {
            setupPhotoGrid(rvPhotos);
        }
        GridImageAdapter gridImageAdapter = (GridImageAdapter) rvPhotos.getAdapter();
        List<IViewItem> photoEntityList = parsePhotoList(pic);
        ((GridLayoutManager) rvPhotos.getLayoutManager()).setSpanCount(photoEntityList.size());
        gridImageAdapter.setItems(photoEntityList);
    }

    private void setupPhotoGrid(RecyclerView rvPhotos) {
        // Three columns is only the initial value; fillPhotoGrid replaces it with the photo count
        // each time.
        rvPhotos.setLayoutManager(new GridLayoutManager(context, 3, GridLayoutManager.VERTICAL, false));
        GridImageAdapter adapter = new GridImageAdapter(context, null, this, this);
        // The adapter is capped at three photos.
        adapter.setMaxItemCount(3);
        GridSpacingItemDecoration itemDecoration = new GridSpacingItemDecoration(3, context.getResources().getDimensionPixelSize(R.dimen.dp_8), false);
        rvPhotos.addItemDecoration(itemDecoration);
        rvPhotos.setAdapter(adapter);
    }

    @NonNull
    private List<IViewItem> parsePhotoList(String pic) {
        List<IViewItem> photoEntityList = new ArrayList<>();
        if(!TextUtils.isEmpty(pic)) {
            // Each comma-separated piece becomes one PhotoEntity; trailing empty pieces are
            // dropped by String.split, so "a.jpg," yields one entry.
            String[] picArr = pic.split(",");
            for (String f : picArr) {
                PhotoEntity photoEntity = new PhotoEntity(f);
                photoEntityList.add(photoEntity);
            }
        }
        return photoEntityList;
    }


    public void bindBill(UserBillEntity billEntity) {

        if (billEntity != null) {

            billEntity.attachViewModel(this);
            this.billEntity = billEntity;
            catelogIcon.set(BillHelper.getCategoryIconRes(billEntity.getCatelog_icon()));

            String cash;
            String aCash;
            String amount;
            String tempAmount;
            String subSb;

            String pic = billEntity.getPic();
            picUrl.setValue(pic);
            showPhotos(pic);

            cash = billEntity.getCatelog_name();
            catelogName.setValue(cash);

            content.setValue(billEntity.getContent());
            remark.setValue(billEntity.getRemark());
            baoxiaoAllowed.set(billEntity.getBaoxiao_allow() == 1);
            baoxiaoHad.set(billEntity.getBaoxiao_had());
            String baseCurrency = PresenterController.getInstance().getCurrency();
            amount = PresenterController.getInstance().getCurrencySymbol(baseCurrency);
            // Base-currency bills show base symbol plus cash and clear the second line; other
            // bills show their own currency symbol plus amount, with base symbol plus cash on the
            // second line.
            if (BillHelper.isBaseCurrency(billEntity.getCurrency())) {
                aCash = NumberUtil.stripTrailingZeros(NumberUtil.formatCurrency(billEntity.getCash()));
                subSb = amount + aCash;
                amountText.setValue(subSb);
                foreignAmount.setValue(null);
            } else {
                aCash = NumberUtil.stripTrailingZeros(NumberUtil.formatCurrency(billEntity.getAmount()));
                tempAmount = PresenterController.getInstance().getCurrencySymbol(billEntity.getCurrency());
                subSb = tempAmount + aCash;
                amountText.setValue(subSb);
                subSb = NumberUtil.stripTrailingZeros(NumberUtil.formatCurrency(billEntity.getCash()));
                subSb = amount + subSb;
                foreignAmount.setValue(subSb);
            }
            // The colored text always uses cash, the base-currency value, and has no symbol;
            // expenses are red, everything else green.
            String numberStr = NumberUtil.stripTrailingZeros(NumberUtil.formatCurrency(billEntity.getCash()));
            SpannableStringBuilder ssb;
            if (billEntity.isExpense()) {
                ssb = TextViewUtil.createSingleStyleText(context, numberStr, R.style.text_color_red_size_15);
                amountSpannable.set(ssb);
            } else {
                ssb = TextViewUtil.createSingleStyleText(context, numberStr, R.style.text_color_green_size_15);
                amountSpannable.set(ssb);
            }

            if (attachCallback != null) {
                // Only bills of a different uid get a name; the current user's own bills clear it,
                // so isUserNameEmpty is true for them.
                if (billEntity.getUid() != UserInfoUtil.getInstance().getUid()) {
                    userName.setValue(attachCallback.getUserNameByUid(billEntity.getUid()));
                } else {
                    userName.setValue(null);
                }
            }


        }
    }

    public UserBillEntity getBillEntity() {
        return billEntity;
    }

    public boolean isPicEmpty() {
        return TextUtils.isEmpty(picUrl.getValue());
    }

    public boolean isForeignAmountEmpty() {
        return TextUtils.isEmpty(foreignAmount.getValue());
    }

    public boolean isUserNameEmpty() {
        return TextUtils.isEmpty(userName.getValue());
    }

    public boolean isRemarkEmpty() {
        return TextUtils.isEmpty(remark.getValue());
    }

    public boolean isContentEmpty() {
        return TextUtils.isEmpty(content.getValue());
    }

    public void setVisible(boolean visible) {
        this.visible.set(visible);
    }

    public interface IBillItemVMAttach {

        Context getContext();

        String getUserNameByUid(long uid);

        void handleImageClick(String pic);
    }


    @Override
    public void setModel(UserBillEntity model) {
        bindBill(model);
    }

    @Override
    public UserBillEntity getModel() {
        return getBillEntity();
    }

    @Override
    public int getLayoutResIdByItemType(int itemType) {
        // Only the photo item type has a layout; any other type gets 0.
        if(itemType == PhotoItemType.ITEM_PHOTO.getValue()){
            return R.layout.view_item_photo_small;
        }
        return 0;
    }

    private void openPhotoPreview( List<IViewItem> dataList, int position) {
        List<String> urlList = new ArrayList<>();
        if(dataList != null && dataList.size() > 0){
            for(IViewItem item: dataList){
                urlList.add(item.getImageUrl());
            }
        }

        // The preview opens only when at least one URL was collected, so an empty or null list
        // does nothing.
        if(urlList != null && urlList.size() > 0){
            List<PhotoMedia> photoMedias = new ArrayList<>();
            for(String url: urlList){
                PhotoMedia photoMedia = new PhotoMedia();
                photoMedia.setImageUrl(url);
                if(url.startsWith("file://")){
                    photoMedia.setPath(url.replace("file://", ""));
                }
                photoMedias.add(photoMedia);
            }

            HashMap<String, Object> dataMap = new HashMap<>();

            dataMap.put("photo_list", photoMedias);
            dataMap.put("photo_is_edit", false); // 不可以編輯照片
            dataMap.put("photo_position", position); // item點選空間的位置
            IntentUtil.startActivity(context, PhotoPreviewActivity.class, dataMap);
        }
    }

    @Override
    public void onItemClick(IViewItem item, List<IViewItem> dataLst, int position) {
        openPhotoPreview(dataLst, position);
    }

    @Override
    public void onItemLongClick(IViewItem item, List<IViewItem> dataLst, int position) {
        // nothing
    }

    /**
     * Always the negation of isForeignAmountEmpty.
     */
    public boolean hasForeignAmount() {
        return !TextUtils.isEmpty(foreignAmount.getValue());
    }

    /**
     * Counts the comma-separated pieces of the current picture string, e.g. "a,b" with count 3
     * gives false; an empty or null string always gives false.
     */
    public boolean hasPhotoCountAtLeast(int count) {
        String pic = picUrl.getValue();
        if(!TextUtils.isEmpty(pic)){
            String[] photos = pic.split(",");
            return photos.length >= count;
        }
        return false;
    }

}
