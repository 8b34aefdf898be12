/*
 * Reads a public static field of a named class by reflection, choosing the typed getter from the
 * runtime type of the default value passed in.
 */
package com.lanrovan.wjz.tool.dataprovider;

import java.lang.reflect.Field;

public abstract class AppDataProvider {

    /**
     * valueType only selects the getter: a String default uses field.get, a Boolean uses
     * getBoolean, and so on. Any other type, or any caught failure, leaves the result null rather
     * than the default. Other exceptions, such as an IllegalArgumentException when the getter
     * doesn't match the field's type, reach the caller.
     */
    private static Object readField(String fullClassName, String fieldName, Object valueType){
        Field field;
        Object value = null;

        try {
            field = Class.forName(fullClassName).getField(fieldName);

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

    public static <T> T getValue(String fullClassName, String filedName, T defaultValue) {
        Object value = readField(fullClassName, filedName, defaultValue);

        return (T)value;
    }
}
