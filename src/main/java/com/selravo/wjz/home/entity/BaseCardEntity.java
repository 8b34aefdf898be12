/*
 * Abstract card model that every card entity extends. It exposes identity, type, group, template
 * and payload accessors. Entities sort by template id alone, so product and light entities, which
 * return 0, sort before any operate entity with a positive template id.
 */
package com.selravo.wjz.home.entity;

import android.support.annotation.NonNull;

import com.selravo.wjz.home.base.IContentComparable;
import com.selravo.wjz.home.entity.data.CardDATA;

public abstract class BaseCardEntity<DATA extends CardDATA> implements IContentComparable<BaseCardEntity>, Comparable<BaseCardEntity>
{

    public abstract long getId();

    public abstract int getTypeId();

    public abstract String getTypeName();

    public abstract String getSubTitle();

    /*是否支持删除*/
    public abstract boolean supportDelete();

    public abstract void copyFrom(BaseCardEntity<DATA> other);

    public abstract String getCardLinkUrl();

    public abstract int getGroupTypeId();

    public abstract int getTemplateId();

    public abstract DATA getCardData();
    public abstract void setCardData(DATA data);

    @Override
    public int compareTo(@NonNull BaseCardEntity entity) {
        // Example: comparing a template id of 0 against 3 gives -1, so the first entity sorts
        // earlier.
        int selfTemplateId = getTemplateId();
        // Equal template ids compare as 0, so a stable sort keeps their relative order.
        return Integer.compare(selfTemplateId, entity.getTemplateId());
    }
}
