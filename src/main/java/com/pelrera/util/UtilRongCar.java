/*
 * Resolves a resource id at run time by reading a static field of the app's generated R class
 * through reflection.
 */
package com.pelrera.util;

import android.content.Context;

/**
 * Looks resource ids up by name, so the push code needs no import of the app's R.
 */
public class UtilRongCar {

    /**
     * @param cls  ".R$layout" 或 ".R$id"
     * @param name 资源名
     * @return 资源id，找不到时为0
     */
    public static int getR(Context context, String cls, String name) {
        try {
            // Example: cls ".R$id" and name "title" read field title of the class named by the
            // package name plus ".R$id"; getInt(null) works because the field is static. Any
            // failure gives 0, which is never a valid resource id.
            return Class.forName(context.getPackageName() + cls).getField(name).getInt(null);
        } catch (Exception e) {
            return 0;
        }
    }
}
