/*
 * Copies values between two objects by reflection, pairing each source method whose name contains
 * "get" with a target method named "set" plus the text after its first three characters.
 * findMethod picks that setter by name alone. Null values and empty collections are not copied, so
 * the target keeps what it had for them; any reflection exception is thrown to the caller.
 */
package com.selravo.wjz.utils;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

public class CopyUtils {

    public static void copyProperties(Object objSource, Object objTarget) throws Exception {
        copyPropertiesExcept(objSource, objTarget, null);
    }

    public static void copyPropertiesExcept(Object objSource, Object objTarget, String[] ignoreProperties) throws Exception {

        List ignoreList = null;
        if (ignoreProperties != null && ignoreProperties.length > 0) {
            ignoreList = Arrays.asList(ignoreProperties);
        }
        // getDeclaredMethods lists only methods declared on that class itself, so inherited
        // getters and setters take no part.
        Method[] getMethods = objSource.getClass().getDeclaredMethods();
        Method[] setMethods = objTarget.getClass().getDeclaredMethods();

        for (Method getMethod : getMethods) {

            String gettingMethodName = getMethod.getName();

            if (gettingMethodName.contains("get")) {
                // Example: "getUserName" yields "username" for the ignore check and "setUserName"
                // as the setter, so ignore entries must be lower case to match.
                if (ignoreList == null || !ignoreList.contains(gettingMethodName.substring(3).toLowerCase())) {
                    String settingMethodName = "set" + gettingMethodName.substring(3);
                    Method setMethod = findMethod(setMethods, settingMethodName);
                    if (null != setMethod) {
                        // The getter is invoked with no arguments; a matched method that needs
                        // arguments makes invoke throw.
                        Object value = getMethod.invoke(objSource);
                        if (null != value) {
                            if(value instanceof Collection){
                                if( ( (Collection)value).size()>0){
                                    setMethod.invoke(objTarget, value);
                                }
                            }else {
                                setMethod.invoke(objTarget, value);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns the first method with that exact name, whatever its parameter types, or null when
     * none matches.
     */
    public static Method findMethod(Method[] methods, String methodName) {
        Method method = null;
        for (int i = 0; i < methods.length; i++) {
            if (methods[i].getName().equals(methodName)) {
                method = methods[i];
                break;
            }
        }
        return method;
    }
}
