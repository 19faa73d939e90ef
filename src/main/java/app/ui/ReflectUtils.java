/*
 * Reflection helpers: one calls an object's getInterfaceDescriptor, and the other reads an int
 * field declared on the enclosing class of the object's class.
 */
package app.ui;

import android.os.RemoteException;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;

public class ReflectUtils {
    /**
     * getDeclaredMethod searches only the runtime class itself, so an inherited method is not
     * found.
     */
    public static String invokeInterfaceDescriptor(Object object) throws NoSuchMethodException, InvocationTargetException, IllegalAccessException {
       return (String) object.getClass().getDeclaredMethod("getInterfaceDescriptor")
               .invoke(object);
    }

    public static int getEnclosingIntField(Object object, String fieldName) throws RemoteException, NoSuchFieldException, IllegalAccessException {
        // 字段声明在外部类上，从该对象读取
        Class enclosingClass =object.getClass().getEnclosingClass();
        // A top-level class has no enclosing class, so this throws a NullPointerException.
        Field intField = enclosingClass.getDeclaredField(fieldName);
        intField.setAccessible(true);

        return (int)intField.get(object);
    }
}
