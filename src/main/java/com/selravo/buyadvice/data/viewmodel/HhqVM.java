/*
 * Turns an HhqResponse into bindable fields for a card with a header and exactly two entries, and
 * reports taps on either entry to the inherited window listener. applyModel fills the header
 * fields and, when the response holds two items, the two numbered sets of entry fields. The click
 * handlers later read those same fields back, so a tap always carries whatever applyModel last
 * stored.
 */
package com.selravo.buyadvice.data.viewmodel;

import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.text.TextUtils;
import android.view.View;

import com.selravo.buyadvice.data.response.HhqResponse;
import com.selravo.wjz.R;

/**
 * hhq viewmodel
 */

public class HhqVM extends BaseWindowClickItemVM<HhqResponse> {

    public ObservableField<String> tile = new ObservableField<>();
    public ObservableField<String> subTitle = new ObservableField<>();
    /**
     * Always set to false by applyModel, so this card shows no header arrow.
     */
    public ObservableBoolean arrow_visible = new ObservableBoolean();
    public ObservableBoolean sub_title_visible = new ObservableBoolean();

    public ObservableField<String> typeName1 = new ObservableField<>();
    public ObservableField<String> title1 = new ObservableField<>();
    public ObservableField<String> tagInfo1 = new ObservableField<>();
    /**
     * True only when the first entry's tag text is non-null and non-empty; stays null until
     * applyModel fills entry one.
     */
    public ObservableField<Boolean> tagInfo1Visible = new ObservableField<>();
    public ObservableField<String> pictUrl1 = new ObservableField<>();
    public ObservableField<String> linkUrl1 = new ObservableField<>();

    public ObservableField<String> typeName2 = new ObservableField<>();
    public ObservableField<String> title2 = new ObservableField<>();
    public ObservableField<String> tagInfo2 = new ObservableField<>();
    public ObservableField<Boolean> tagInfo2Visible = new ObservableField<>();
    public ObservableField<String> pictUrl2 = new ObservableField<>();
    public ObservableField<String> linkUrl2 = new ObservableField<>();


    @Override
    public int getLayoutId() {
        return R.layout.buyadvice_item_hhq;
    }

    @Override
    public int sortOrder() {
        // Fixed rank among the item types shown here: top is 0, video 1, jwy 2, this card 3, and
        // hy and its loading item 5.
        return 3;
    }

    @Override
    public int id() {
        return 0;
    }

    @Override
    public void applyModel(HhqResponse model) {
        if (model != null) {
            tile.set(model.getTitle());
            subTitle.set(model.getSubTitle());
            arrow_visible.set(false);
            sub_title_visible.set(!TextUtils.isEmpty(model.getSubTitle()));

            // Entry fields are written only for a list of exactly two; with null, one or three
            // items they keep their earlier values, or null on a fresh instance.
            if (model.getItems() != null && model.getItems().size() == 2) {
                typeName1.set(model.getItems().get(0).getTypeName());
                title1.set(model.getItems().get(0).getTitle());
                tagInfo1.set(model.getItems().get(0).getTagInfo());
                tagInfo1Visible.set(!TextUtils.isEmpty(model.getItems().get(0).getTagInfo()));
                pictUrl1.set(model.getItems().get(0).getPictUrl());
                linkUrl1.set(model.getItems().get(0).getLinkUrl());

                typeName2.set(model.getItems().get(1).getTypeName());
                title2.set(model.getItems().get(1).getTitle());
                tagInfo2.set(model.getItems().get(1).getTagInfo());
                tagInfo2Visible.set(!TextUtils.isEmpty(model.getItems().get(1).getTagInfo()));
                pictUrl2.set(model.getItems().get(1).getPictUrl());
                linkUrl2.set(model.getItems().get(1).getLinkUrl());
            }
        }

    }

    @Override
    public void initView(View view, ItemVM viewModel) {

    }

    /**
     * Bound to the first entry's tap; sends the values currently held in the entry-one fields.
     */
    public void onData1Click() {
        handleClick(title1.get(), typeName1.get(), tagInfo1.get(), pictUrl1.get(), linkUrl1.get());
    }

    public void onData2Click() {
        handleClick(title2.get(), typeName2.get(), tagInfo2.get(), pictUrl2.get(), linkUrl2.get());
    }

    /**
     * Copies the five values into a new HhqItemVM and passes it to onChildClick; with no listener
     * attached the tap is dropped and nothing is built.
     */
    private void handleClick(String title, String typeName, String tagInfo, String pictUrl, String linkUrl) {
        if (windowListener != null) {
            HhqItemVM vm = new HhqItemVM();
            vm.title.set(title);
            vm.typeName.set(typeName);
            vm.tagInfo.set(tagInfo);
            vm.pictUrl.set(pictUrl);
            vm.linkUrl.set(linkUrl);
            windowListener.onChildClick(vm);
        }
    }
}
