package com.framework.util;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads an object's own instance fields by reflection.
 */
public class ObjectInfo {
    /**
     * The names of the object's declared instance fields; none for null.
     */
    public static String[] getFieldNames(Object object) {
        List<String> names = new ArrayList<String>();
        if (object != null) {
            // Only the object's own class is listed, not its superclasses, and getDeclaredFields
            // returns them in no fixed order.
            for (Field field : object.getClass().getDeclaredFields()) {
                // Synthetic fields, such as an inner class's reference to its outer instance, are
                // left out.
                if (!Modifier.isStatic(field.getModifiers()) && !field.isSynthetic()) {
                    names.add(field.getName());
                }
            }
        }
        return names.toArray(new String[names.size()]);
    }

    /**
     * The value of the named field of the object or of one of its superclasses; null when there is
     * no such field.
     */
    public static Object getFieldValueByName(String name, Object object) {
        if (object == null) {
            return null;
        }
        // Walks up to, but not including, Object. A field in a subclass wins over a superclass
        // field of the same name.
        for (Class<?> c = object.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                // Needed so private fields can be read.
                field.setAccessible(true);
                return field.get(object);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                // An unreadable field gives null, like a missing field, so the caller cannot tell
                // either from a null value.
                return null;
            }
        }
        return null;
    }
}
