/*
 * Runtime annotation that ViewPage.getPageName reads, through superclasses too, as a page name.
 */
package com.jalvotra.point.page;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 页面浏览注释标记，需要页面浏览统计的类型需要标记此注释
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface PageName {
    String value();
}
