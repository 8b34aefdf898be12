/*
 * Holds one shared ItemsLiveData for the item view models, reached through a lazily created
 * repository instance. The live data keeps a plain list field in step with its observable value,
 * so callers can read the current list directly and publish changes from any thread.
 */
package com.selravo.usercenter.repository;

import android.arch.lifecycle.MediatorLiveData;

import com.selravo.usercenter.data.viewmodel.BaseItemVM;

import java.util.ArrayList;
import java.util.List;

/**
 * @Desc 存取数据
 **/
public class DataRepository {
    private static DataRepository instance = null;

    ItemsLiveData items;

    public static DataRepository getInstance() {
        if(instance == null) {
            synchronized (DataRepository.class) {
                instance = new DataRepository();
            }
        }

        return instance;
    }

    public DataRepository() {
        items = new ItemsLiveData();

    }


    public ItemsLiveData getItems() {
        return items;
    }

    /**
     * The shared item list; the model rebuilds it in place on worker threads and posts it.
     */
    public static class ItemsLiveData extends MediatorLiveData<List<BaseItemVM>> {

        public synchronized List<BaseItemVM> getList() {
            // The first read creates an empty list and posts it, so callers never receive null.
            if (list == null) {
                setList(new ArrayList<BaseItemVM>());
            }
            return list;
        }

        private List<BaseItemVM> list;

        public synchronized void setList(List<BaseItemVM> list) {
            this.list = list;
            // postValue lets worker threads publish, and delivery to observers happens later on
            // the main thread.
            postValue(list);
        }

        public void updateList(List<BaseItemVM> list) {
            setList(list);
        }

        @Override
        public synchronized void setValue(List<BaseItemVM> value) {
            // Keeps the list field in step when the value is set directly on the main thread, so
            // getList returns what observers saw.
            list = value;
            super.setValue(value);
        }
    }



}
