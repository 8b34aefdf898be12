/*
 * Reads one field of the fixed BuildConfig class by reflection and returns it as the caller's
 * type, or the given default when it can't be read. UmengUtil reads its environment flags through
 * it.
 */
package com.lanrovan.wjz.tool.dataprovider;

import java.lang.reflect.Field;

public class BuildConfigProvider extends AppDataProvider {

    public static <T> T getBuildConfigValue(String filedName, T defaultValue) {
        Object value = readBuildConfigField(filedName, defaultValue);

        return (T)value;
    }

    /**
     * The default's runtime type picks the getter, so getBuildConfigValue("DEBUG", false) calls
     * getBoolean. A default of any other of the six types' kinds, or of none of them, keeps the
     * default. An IllegalArgumentException from a getter that doesn't match the field's type is
     * not caught and reaches the caller.
     */
    private static Object readBuildConfigField(String fieldName, Object valueType){
        Field field;
        // falls back to the given value when the field can't be read
        Object value = valueType;

        try {
            field = Class.forName("com.selravo.wjz.BuildConfig").getField(fieldName);

            if(valueType instanceof String){
                value = field.get(null);

            }else if (valueType instanceof Boolean){
                value = field.getBoolean(null);

            }else if (valueType instanceof Integer){
                value = field.getInt(null);

            }else if (valueType instanceof Double){
                value = field.getDouble(null);

            }else if (valueType instanceof Float){
                value = field.getFloat(null);

            }else if (valueType instanceof Long){
                value = field.getLong(null);
            }

        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (IndexOutOfBoundsException e){
            e.printStackTrace();
        }

        return value;
    }

}
