/*
 * Backs the image share dialog. applyModel pushes the given URL into imageUrl, and the share and
 * cancel actions forward to an IWindowListener set by attachWindowListener. Each action does
 * nothing while no listener is attached.
 */
package com.selravo.usercenter.data.viewmodel.widgetvm;

import android.databinding.ObservableField;

import com.selravo.usercenter.mvp.iface.IWindowListener;
import com.selravo.wjz.basicres.base.viewmodel.BaseViewModel;

public class ShareViewModel extends BaseViewModel<String> {

    public ObservableField<String> imageUrl = new ObservableField<>();

    private IWindowListener windowListener;

    @Override
    public void clear() {

    }

    public void shareToWechat(){

        if(windowListener!=null){
            // The argument tells the listener which target was chosen: 0 here, 1 from
            // shareToCircle.
            windowListener.shareToWechat(0);
        }

    }

    public void shareToCircle(){
        if(windowListener!=null){
            windowListener.shareToWechat(1);
        }
    }

    public void cancle(){
        if(windowListener!=null){
            windowListener.cancleDialog();
        }


    }

    @Override
    public void applyModel(String model) {
        imageUrl.set(model);
    }

    @Override
    public String convert2Model() {
        return null;
    }

    public void attachWindowListener(IWindowListener windowListener) {
        this.windowListener=windowListener;
    }

}
