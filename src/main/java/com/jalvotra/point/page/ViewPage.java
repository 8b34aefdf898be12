/*
 * Sends page open and close marks for an object to both the Lotuseed and Umeng trackers. The page
 * is named by the PageName annotation on the object's class or its nearest annotated superclass,
 * and otherwise by the class's full name. beginPage can also take an extra value from a public
 * method annotated with ParamValue, found by reflection.
 */
package com.jalvotra.point.page;

import com.jalvotra.point.event.PointLotuseedEvent;
import com.jalvotra.point.event.PointUmengEvent;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;

public class ViewPage {

    /**
     * 页面浏览，页面打开
     *
     * @param point
     */
    public static void beginPage(Object point) {
        beginPageWithValue(point, getParamValue(point));
    }

    /**
     * 页面浏览，页面打开
     *
     * @param point
     * @param value
     */
    public static void beginPageWithValue(Object point, String value) {
        if (point != null) {
            String pageName = getPageName(point.getClass());
            sendPageBegin(pageName, value);
        }
    }

    /**
     * Lotuseed is called before Umeng. Each checks its own enabled flag, so either one may drop
     * the mark on its own.
     */
    private static void sendPageBegin(String pageName, String value) {
        PointLotuseedEvent.getInstance().trackPageBegin(pageName, value);
        PointUmengEvent.getInstance().beginPageView(pageName, value);
    }

    /**
     * 页面浏览，页面关闭
     *
     * @param point
     */
    public static void endPage(Object point) {
        if (point != null) {
            String pageName = getPageName(point.getClass());
            PointLotuseedEvent.getInstance().trackPageEnd(pageName);
            PointUmengEvent.getInstance().endPageView(pageName);
        }
    }

    /**
     * 根据页面class获取页面名称
     *
     * @param clazz
     * @return 或者页面名称
     */
    public static String getPageName(Class clazz) {
        if (clazz == null) {
            return null;
        }

        // Fallback when no class in the chain carries PageName, so a class com.x.HomeActivity is
        // reported under that full name.
        String pageName = clazz.getName();

        Class superClazz = clazz;
        while (true) {
            if (superClazz == null) break;
            // Walks up getSuperclass until the parent is null. An annotation on a base class
            // therefore names all its subclasses, and the nearest annotated class wins.
            Annotation pageNameAnnotion = superClazz.getAnnotation(PageName.class);
            if (pageNameAnnotion instanceof PageName) {
                PageName pn = (PageName) pageNameAnnotion;
                pageName = pn.value();
                break;
            }
            superClazz = superClazz.getSuperclass();
        }

        return pageName;
    }

    /**
     * 获取ParamValue注解的方法，若有该注解的方法则认为方法返回的参数值
     *
     * @param obj
     * @return
     */
    public static String getParamValue(Object obj) {
        if (obj == null) return null;
        try {
            // getMethods lists only public methods, inherited ones included. The first annotated
            // one found is invoked with no arguments and its result is cast to String. Any
            // exception, such as a non-String result or a method that needs arguments, is printed
            // and null is returned.
            Method[] methodes = obj.getClass().getMethods();
            for (Method method : methodes) {
                Annotation methodAnn = method.getAnnotation(ParamValue.class);
                if (methodAnn != null) {
                    return (String) method.invoke(obj);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
