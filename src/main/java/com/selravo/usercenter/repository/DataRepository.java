package com.selravo.usercenter.repository;

import android.arch.lifecycle.MediatorLiveData;

import com.selravo.usercenter.data.viewmodel.BaseItemVM;

import java.util.List;

/**
 * @Desc 存取数据
 **/
public class DataRepository {
    /**
     * The lazily built shared instance; it holds the item list that UI code observes.
     */
    private static DataRepository instance = null;

    MediatorLiveData<List<BaseItemVM>> items;

    /**
     * The null check runs outside the lock and the lock does not check again, so two first calls
     * at once can each build an instance.
     */
    public static DataRepository getInstance() {
        if(instance == null) {
            synchronized (DataRepository.class) {
                instance = new DataRepository();
            }
        }

        return instance;
    }

    public DataRepository() {
        items = new MediatorLiveData<>();

    }


    public MediatorLiveData<List<BaseItemVM>> getItems() {
        return items;
    }



}
