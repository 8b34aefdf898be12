/*
 * Turns a flat article list into flipper items that each hold two articles, pairing entries 0 and
 * 1, 2 and 3, and so on. With an odd count, the last item has only its first slot filled, and a
 * null list gives an empty result rather than null.
 */
package com.selravo.wjz.home.util;

import android.databinding.ObservableArrayList;
import android.support.annotation.NonNull;

import com.selravo.wjz.home.entity.data.ArticalResObj;
import com.selravo.wjz.home.entity.data.flowcard.ViewFlipperResObj;
import com.lanrovan.wjz.tool.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class CardDataHelper  {

    @NonNull
    public static List<ViewFlipperResObj> toViewFlipperList(ObservableArrayList<ArticalResObj> artList){
        List<ViewFlipperResObj> list = new ArrayList<>();
        if(null != artList){
            int size = artList.size();
            // Stepping by 2 with size 5, i takes the values 0, 2 and 4, which gives three items,
            // the last one built from entry 4 alone.
            for(int i = 0; i < size;i += 2){
                ViewFlipperResObj obj = new ViewFlipperResObj();
                ArticalResObj first = artList.get(i);
                // A null entry leaves its slot unset, but the item is still added; each slot is
                // marked visible only when its title is not empty.
                if(null != first){
                    obj.setLink_url1(first.getLink_url());
                    obj.setTag_img_url1(first.getTag_img_url());
                    obj.setTitle1(first.getTitle());
                    obj.setIs_visiable1(!StringUtil.isEmpty(first.getTitle()));
                }
                if(i+1 < size){
                    ArticalResObj second = artList.get(i+1);
                    if(null != second){
                        obj.setLink_url2(second.getLink_url());
                        obj.setTag_img_url2(second.getTag_img_url());
                        obj.setTitle2(second.getTitle());
                        obj.setIs_visiable2(!StringUtil.isEmpty(second.getTitle()));
                    }
                }
                list.add(obj);
            }
        }
       return list;
   }
}
