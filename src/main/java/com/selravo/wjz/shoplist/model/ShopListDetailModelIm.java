/*
 * Fetches a wish-list item's detail, fetches recommended products and saves an item, each by
 * wrapping a callback-based ApiInterfaceMethods call in an RxJava Single. Each public method
 * builds a SingleOnSubscribe from a private factory, starts the call on the io scheduler and hands
 * the outcome to the caller's listener on the Android main thread. The subscribe lambdas take both
 * value and throwable but pass on only the value, so a failed Single reaches the listener as null.
 * Returned Disposables are dropped, which is why CheckResult is suppressed.
 */
package com.selravo.wjz.shoplist.model;

import android.annotation.SuppressLint;
import android.support.annotation.NonNull;

import com.selravo.wjz.api.imp.ApiInterfaceMethods;
import com.selravo.wjz.api.util.HttpListener;
import com.selravo.wjz.http.base.BaseResponse;
import com.selravo.wjz.shoplist.contract.ShopListDetailContract;
import com.selravo.wjz.shoplist.data.request.WishListDetailRequest;
import com.selravo.wjz.shoplist.data.request.WishListRecommendProductRequest;
import com.selravo.wjz.shoplist.data.request.WishListSaveRequest;
import com.selravo.wjz.shoplist.data.response.ShopListItem;
import com.selravo.wjz.shoplist.data.response.ShopListRecommendData;
import com.selravo.wjz.utils.CopyUtils;

import io.reactivex.Single;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.atomic.AtomicInteger;

public class ShopListDetailModelIm implements ShopListDetailContract.ShopListDetailModel {

    private AtomicInteger requestCount= new AtomicInteger();

    @SuppressLint("CheckResult")
    @Override
    public void requestShopListDetailData(WishListDetailRequest wishListDetailRequest,final ShopListDetailContract.OnGetShopListDetailDataListener onGetShopListDetailDataListener) {
        SingleOnSubscribe<ShopListItem> onSubscribe= createDetailSource(wishListDetailRequest);

        Single<ShopListItem> getDetailSingle=Single.create(onSubscribe);

        // subscribeOn(io) runs the subscribe function, and so the start of the API call, off the
        // main thread; observeOn moves the result back to the main thread.
        getDetailSingle.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((dt,throwable)->{
                    // dt is null whenever the Single failed, including when the source emitted
                    // null.
                    if(onGetShopListDetailDataListener!=null){
                        onGetShopListDetailDataListener.dataGetFinish(dt);
                    }
                });

    }

    @SuppressLint("CheckResult")
    @Override
    public void requestShopListRecommendProductData(WishListRecommendProductRequest wishListRecommendProductRequest,final ShopListDetailContract.OnGetShopListDetailDataListener onGetShopListDetailDataListener) {
        SingleOnSubscribe<ShopListRecommendData> onSubscribe= createRecommendSource(wishListRecommendProductRequest);
        Single.create(onSubscribe).subscribeOn(Schedulers.io()).
        observeOn(
                AndroidSchedulers.mainThread()
        ).subscribe(((shopListRecommendData, throwable) -> {
                    if(onGetShopListDetailDataListener!=null) onGetShopListDetailDataListener.dataGetFinish(shopListRecommendData);
                }));

    }
    @SuppressLint("CheckResult")
    @Override
    public void saveShopListDetailData(ShopListItem shopListItem,final ShopListDetailContract.OnSaveShopListDetailDataListener onSaveShopListDetailDataListener) {
        // The try only guards building the request: if copying properties throws, the stack trace
        // is printed and the listener is never called.
        try{
            SingleOnSubscribe<ShopListItem> onSubscribe= createSaveSource(toSaveRequest(shopListItem));
            Single.create(onSubscribe)
                    .subscribeOn(Schedulers.io())
                    .observeOn(
                            AndroidSchedulers.mainThread()
                    ).subscribe((shopListItem1,throwable)->{
                if(onSaveShopListDetailDataListener!=null) onSaveShopListDetailDataListener.dataSaveFinish(shopListItem1);
            });

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @NonNull
    private SingleOnSubscribe<ShopListItem> createDetailSource(WishListDetailRequest wishListDetailRequest) {
        // Subscribing starts getWishDetail; the hashCode() passed last is this model's, since a
        // lambda does not change what this refers to.
        return emitter -> ApiInterfaceMethods.getWishDetail(wishListDetailRequest, new HttpListener() {
            @Override
            public void finish(Object object) {
                onDetailResponse((BaseResponse<ShopListItem>) object);
            }

            public void onDetailResponse(BaseResponse<ShopListItem> basePostResponse) {
                if (basePostResponse != null && basePostResponse.getCode().equals("0")) {
                    if (basePostResponse.getData() != null) {
                        emitter.onSuccess(basePostResponse.getData());
                    } else {
                        // RxJava 2 turns a null onSuccess value into a NullPointerException error,
                        // so an empty payload reaches the listener as null.
                        emitter.onSuccess(null);
                    }
                } else if(basePostResponse!=null&& "fail_network".equals(basePostResponse.getCode())){
                    // Placeholder item whose id marks a network failure for the listener
                    final ShopListItem fakeItem=new ShopListItem();
                    // Only the id is set; every other field keeps its default.
                    fakeItem.setId(-524L);
                    emitter.onSuccess(fakeItem);
                }else{
                    // A null response or any other code also ends as null for the listener.
                    emitter.onSuccess(null);
                }
            }
        }, hashCode());
    }

    @NonNull
    private SingleOnSubscribe<ShopListRecommendData> createRecommendSource(WishListRecommendProductRequest wishListRecommendProductRequest){
        return emitter -> ApiInterfaceMethods.getWishRecommend(wishListRecommendProductRequest, new HttpListener() {
            @SuppressLint("CheckResult")
            @Override
            public void finish(Object object) {
                onRecommendResponse((BaseResponse<ShopListRecommendData>) object);
            }
            @SuppressLint("CheckResult")
            public void onRecommendResponse(BaseResponse<ShopListRecommendData> basePostResponse) {
                // Only code "0" with data emits; for any other response the emitter is never
                // signalled and the listener is not called.
                if (basePostResponse != null && basePostResponse.getCode().equals("0") && basePostResponse.getData() != null) {
                    emitter.onSuccess(basePostResponse.getData());
                }
            }
        }, hashCode());
    }

    @NonNull
    private SingleOnSubscribe<ShopListItem> createSaveSource(WishListSaveRequest wishListSaveRequest){
        return emitter -> ApiInterfaceMethods.saveWish(wishListSaveRequest, new HttpListener() {
            @Override
            public void finish(Object object) {
                onSaveResponse((BaseResponse<ShopListItem>) object);
            }

            public void onSaveResponse(BaseResponse<ShopListItem> basePostResponse) {
                // Unlike the detail source there is no network-failure placeholder: every outcome
                // other than code "0" with data reaches dataSaveFinish as null.
                if (basePostResponse != null && basePostResponse.getCode().equals("0")) {
                    if (basePostResponse.getData() != null) {
                        emitter.onSuccess(basePostResponse.getData());
                    } else {
                        emitter.onSuccess(null);
                    }
                } else {
                    emitter.onSuccess(null);
                }
            }
        },hashCode());
    }

    /**
     * Copies the item's properties onto a fresh WishListSaveRequest through CopyUtils; the checked
     * Exception it declares is caught by saveShopListDetailData.
     */
    private WishListSaveRequest toSaveRequest(ShopListItem shopListItem) throws Exception {
        WishListSaveRequest wishListSaveRequest=new WishListSaveRequest();
        CopyUtils.copyProperties(shopListItem,wishListSaveRequest);
        return wishListSaveRequest;
    }

}
