package com.fennotix.sdk.framework.utils;

import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Member;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Fluent reflection: {@code reflect(x).method("name", args).get()}.
 * <p>
 * Methods (public, inherited ones included) and constructors are matched by name and argument
 * count: an exact match of the argument classes first, otherwise a loose one where a wrapper
 * matches its primitive, a subclass its superclass and null any reference type; among loose
 * matches the most specific wins. Every failure, including an exception thrown by the called
 * code, is thrown as a {@link ReflectException}.
 */
public final class ReflectUtils {

    /**
     * Thrown when a class, constructor or method cannot be found or called.
     */
    public static class ReflectException extends RuntimeException {

        public ReflectException(String message, Throwable cause) {
            super(message, cause);
        }
    }

    private final Class<?> type;
    /**
     * null for reflect(Class) and for results that are null. Only static methods can then be
     * called; an instance method fails inside invoke and is thrown as a ReflectException.
     */
    private final Object object;

    private ReflectUtils(Class<?> type, Object object) {
        this.type = type;
        this.object = object;
    }

    /**
     * Loads the named class.
     */
    public static ReflectUtils reflect(String className) {
        try {
            // Class.forName also runs the class's static initialisers.
            return reflect(Class.forName(className));
        } catch (ClassNotFoundException e) {
            throw new ReflectException("class not found: " + className, e);
        }
    }

    public static ReflectUtils reflect(Class<?> clazz) {
        return new ReflectUtils(clazz, null);
    }

    /**
     * Wraps an instance.
     */
    public static ReflectUtils reflect(Object object) {
        // null wraps Object.class with no instance, so get() returns null.
        return new ReflectUtils(object == null ? Object.class : object.getClass(), object);
    }

    /**
     * Creates an instance of the wrapped class and wraps it.
     */
    public ReflectUtils newInstance(Object... args) {
        // Declared constructors include private ones; setAccessible below lets those be called
        // too.
        Constructor<?> constructor = find(Arrays.asList(type.getDeclaredConstructors()), args);
        if (constructor == null) {
            throw new ReflectException("no constructor of " + type.getName() + " for " + describe(args), null);
        }
        try {
            constructor.setAccessible(true);
            return reflect(constructor.newInstance(args));
        } catch (InvocationTargetException e) {
            // Unwrapped, so the cause is the exception the constructor itself threw.
            throw new ReflectException("constructor of " + type.getName() + " failed", e.getCause());
        } catch (Exception e) {
            throw new ReflectException("cannot create " + type.getName(), e);
        }
    }

    /**
     * Calls the named method at once and wraps its result (null for a void method).
     */
    public ReflectUtils method(String name, Object... args) {
        List<Method> named = new ArrayList<Method>();
        // Only public methods, inherited ones included. Bridge methods are dropped so that a
        // generic override is not matched a second time through its erased signature.
        for (Method method : type.getMethods()) {
            if (method.getName().equals(name) && !method.isBridge()) {
                named.add(method);
            }
        }
        Method method = find(named, args);
        if (method == null) {
            throw new ReflectException("no method " + name + " on " + type.getName() + " for " + describe(args), null);
        }
        try {
            // Needed to call a public method declared in a non-public class.
            method.setAccessible(true);
            // Primitive results arrive boxed. A void method returns null, so the result is wrapped
            // as Object.class.
            return reflect(method.invoke(object, args));
        } catch (InvocationTargetException e) {
            throw new ReflectException(name + " of " + type.getName() + " failed", e.getCause());
        } catch (Exception e) {
            throw new ReflectException("cannot call " + name + " on " + type.getName(), e);
        }
    }

    /**
     * The wrapped object, cast to what the caller expects.
     */
    @SuppressWarnings("unchecked")
    public <T> T get() {
        return (T) object;
    }

    private static <M extends AccessibleObject & Member> M find(List<M> candidates, Object[] args) {
        M best = null;
        for (M candidate : candidates) {
            Class<?>[] parameters = parameterTypes(candidate);
            if (parameters.length != args.length) {
                continue;
            }
            if (matchesExactly(parameters, args)) {
                // An exact match wins at once, whatever its position in the list.
                return candidate;
            }
            if (matchesLoosely(parameters, args)
                    && (best == null || isMoreSpecific(parameters, parameterTypes(best)))) {
                best = candidate;
            }
        }
        return best;
    }

    private static Class<?>[] parameterTypes(Member member) {
        return member instanceof Method
                ? ((Method) member).getParameterTypes()
                : ((Constructor<?>) member).getParameterTypes();
    }

    private static boolean matchesExactly(Class<?>[] parameters, Object[] args) {
        for (int i = 0; i < args.length; i++) {
            // A null argument, or a primitive parameter, is never an exact match, because getClass
            // returns the wrapper class. So f(int) is only ever a loose match for 1.
            if (args[i] == null || parameters[i] != args[i].getClass()) {
                return false;
            }
        }
        return true;
    }

    private static boolean matchesLoosely(Class<?>[] parameters, Object[] args) {
        for (int i = 0; i < args.length; i++) {
            // null is refused only for primitive parameters. There is no widening: an Integer does
            // not match a long parameter, because Long.isInstance(Integer) is false.
            if (args[i] == null ? parameters[i].isPrimitive() : !wrap(parameters[i]).isInstance(args[i])) {
                return false;
            }
        }
        return true;
    }

    /**
     * True when every parameter of a can be passed where b's is expected.
     */
    private static boolean isMoreSpecific(Class<?>[] a, Class<?>[] b) {
        for (int i = 0; i < a.length; i++) {
            // Both sides are wrapped, so int and Integer count as equally specific.
            if (!wrap(b[i]).isAssignableFrom(wrap(a[i]))) {
                return false;
            }
        }
        return true;
    }

    private static Class<?> wrap(Class<?> type) {
        if (!type.isPrimitive()) {
            return type;
        }
        if (type == int.class) {
            return Integer.class;
        } else if (type == boolean.class) {
            return Boolean.class;
        } else if (type == long.class) {
            return Long.class;
        } else if (type == double.class) {
            return Double.class;
        } else if (type == float.class) {
            return Float.class;
        } else if (type == short.class) {
            return Short.class;
        } else if (type == byte.class) {
            return Byte.class;
        } else if (type == char.class) {
            return Character.class;
        }
        // Only void.class can reach here.
        return Void.class;
    }

    private static String describe(Object[] args) {
        List<String> names = new ArrayList<String>();
        for (Object arg : args) {
            names.add(arg == null ? "null" : arg.getClass().getName());
        }
        return names.toString();
    }
}
