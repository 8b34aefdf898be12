package com.selravo.wjz.home.vm;

import android.databinding.ObservableBoolean;
import android.databinding.ObservableLong;
import android.view.View;

import com.lanrovan.wjz.databinding.ObservableString;
import com.selravo.wjz.model.api.response.RespBootPic;

/**
 * The scrolling notice line above the home cards: shows the server's marquee text until the user
 * closes it.
 */
public class NoticeVM {

    public final ObservableBoolean visible = new ObservableBoolean(false);
    public final ObservableString text = new ObservableString();
    public final ObservableLong noticeId = new ObservableLong(0);

    private final INoticeVMAttach attach;

    public NoticeVM(INoticeVMAttach attach) {
        this.attach = attach;
    }

    public void bindMarquee(RespBootPic.AdMarquee adMarquee) {
        if (adMarquee == null || adMarquee.getContent() == null || adMarquee.getContent().isEmpty()) {
            visible.set(false);
            return;
        }
        noticeId.set(adMarquee.getId());
        text.setValue(adMarquee.getContent());
        visible.set(true);
    }

    public void onClose(View view) {
        visible.set(false);
        if (attach != null) {
            attach.onNoticeClose(noticeId.get());
        }
    }

    public interface INoticeVMAttach {
        void onNoticeClose(long id);
    }
}
