/*
 * Gives typed managers the greenDAO DAO for their entity. The entity class is read by reflection
 * from the subclass's generic superclass, and the matching DAO is fetched from the DaoSession.
 */
package com.selravo.wjz.op.base;

import com.selravo.wjz.greendao.DaoSession;

import java.lang.reflect.ParameterizedType;

import org.greenrobot.greendao.AbstractDao;

/**
 * 数据库管理基类。
 */
public class BaseDbManager<R, T extends AbstractDao> {
    //数据访问对象
    private T          dao;
    //数据库会话
    private DaoSession daoSession;

    /**
     * 构造方法，初始化。
     *
     * @param daoSession 数据库会话
     */
    public BaseDbManager(DaoSession daoSession) {
        this.daoSession = daoSession;
        //获取泛型的class类型
        Class clazz = (Class<R>) ((ParameterizedType) getClass()
                .getGenericSuperclass())
                .getActualTypeArguments()[0];
        //通过DaoSession获取泛型参数的DAO对象
        dao = (T) this.daoSession.getDao(clazz);
    }

    /**
     * 获取泛型的DAO对象。
     *
     * @return 泛型的DAO实例。
     */
    protected T getDao() {
        return dao;
    }

    /**
     * 清除会话。
     */
    protected void clearSession() {
        daoSession.clear();
    }
}
