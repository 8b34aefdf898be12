/*
 * Runs a goods search off the main thread and delivers its result to a listener on the main
 * thread. createSubscriber wraps the callback-based ApiMethods.searchGoods call in an RxJava
 * Single and turns the server response code into the emitted value. search subscribes that Single
 * on the io scheduler and observes it on the Android main thread.
 */
package com.selravo.buyadvice.mvp.presenter;

import android.annotation.SuppressLint;
import android.support.annotation.NonNull;

import com.selravo.buyadvice.api.ApiMethods;
import com.selravo.buyadvice.data.request.GoodsSearchRequest;
import com.selravo.buyadvice.data.response.GoodsSearchResponse;
import com.selravo.buyadvice.mvp.contract.GoodsSearchResultDataGetListener;
import com.selravo.wjz.http.base.BaseResponse;
import com.selravo.wjz.api.util.HttpListener;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.BiConsumer;
import io.reactivex.schedulers.Schedulers;

public class GoodsSearchPresenter {

    @SuppressLint("CheckResult")
    public void search(final GoodsSearchRequest request, final GoodsSearchResultDataGetListener listener){
        // The Disposable returned by subscribe is not kept, which is what the CheckResult
        // suppression covers.
        Single.create(createSubscriber(request))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BiConsumer<GoodsSearchResponse, Throwable>() {
                    @Override
                    public void accept(GoodsSearchResponse response, Throwable o) throws Exception {
                        if (listener != null) {
                            listener.dataGetFinish(response);
                        }
                    }
                });
    }

    @NonNull
    private SingleOnSubscribe<GoodsSearchResponse> createSubscriber(final GoodsSearchRequest request) {
        return new SingleOnSubscribe<GoodsSearchResponse>() {
            @Override
            public void subscribe(final SingleEmitter e) throws Exception {
                ApiMethods.searchGoods(request, new HttpListener() {
                    @Override
                    public void finish(Object o) {
                        // The untyped callback result is cast without a check to a BaseResponse of
                        // GoodsSearchResponse.
                        handleResponse((BaseResponse<GoodsSearchResponse>) o);
                    }

                    public void handleResponse(BaseResponse<GoodsSearchResponse> response) {
                        // Code "0" emits the payload, or null when the response carries no data.
                        if (response != null && response.getCode().equals("0")) {
                            if (response.getData() != null) {
                                e.onSuccess(response.getData());
                            } else {
                                e.onSuccess(null);
                            }
                        } else if (response != null && "fail_network".equals(response.getCode())) {
                            // A "fail_network" code becomes a new response with code -524, so the
                            // listener can tell a network failure from other outcomes, which emit
                            // null.
                            GoodsSearchResponse resp = new GoodsSearchResponse();
                            resp.setCode(-524L);
                            e.onSuccess(resp);
                        } else {
                            e.onSuccess(null);
                        }
                    }
                }, GoodsSearchPresenter.this.hashCode());
            }
        };
    }


}
