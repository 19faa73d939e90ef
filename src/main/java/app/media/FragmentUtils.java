/*
 * Finds a method by name and argument count through reflection and calls it on the target. The
 * search walks up from the target's class, so private and inherited methods are reached as well.
 */
package app.media;

import java.lang.reflect.Method;

/**
 * Reflective calls on fragment classes.
 */
public class FragmentUtils {

    /**
     * Calls the method of that name and argument count, public or not, declared on the target's
     * class or a superclass. Failures are ignored.
     */
    public static void invokeMethod(Object target, String name, Object[] args) {
        // A null args array is treated as no arguments.
        Object[] params = args == null ? new Object[0] : args;
        for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                // Only the name and parameter count are matched, not the types: among same-count
                // overloads, whichever getDeclaredMethods lists first is chosen, and wrong
                // argument types fail quietly.
                if (method.getName().equals(name) && method.getParameterTypes().length == params.length) {
                    try {
                        // Needed to call private or package methods through reflection.
                        method.setAccessible(true);
                        method.invoke(target, params);
                    } catch (Exception ignored) {
                    }
                    // Stops at the first match whether or not the call worked, so a method in a
                    // subclass hides one of the same name and count further up.
                    return;
                }
            }
        }
    }
}
