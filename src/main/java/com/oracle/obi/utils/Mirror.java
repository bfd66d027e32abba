/*
 * Builds method names from a prefix, a capitalized core name and a suffix, finds a matching method
 * on an object's runtime class by a case-insensitive name scan, and invokes it reflectively. The
 * public entry points choose a lookup (public methods with or without an argument-count check, or
 * methods declared on the class itself) and pass the found Method to one of four private invokers.
 * The invokers catch the three checked reflection exceptions, print them and carry on, so
 * value-returning calls yield null on failure. No state is kept between calls; every lookup
 * re-reads the class's methods.
 */
package com.oracle.obi.utils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;

public class Mirror {

    /**
     * Prefixes used by findSetter and findGetter; since matching ignores case, "set" plus "title"
     * matches a method named setTitle.
     */
    public final static String SETTER = "set";
    public static final String GETTER = "get";
    public static final int HASH_SEED = 17;
    public static final int HASH_OFFSET = 31;

    /**
     * Name is precedingText + capitalized methodName + trailingText, e.g. ("name", "get", "Value")
     * gives "getNameValue"; the lookup also requires the parameter count to equal param.length, so
     * param must be non-null, and the elements of param are spread as the call's arguments.
     */
    public Object invokeMyMethod(Object myPelObject, String methodName, String precedingText, String trailingText, Object[] param) {
        Object object = null;
        Object[] arglist = {};
        Method myMethod = getMethod(myPelObject, methodName, precedingText, trailingText, param);
        arglist = param;
        // When no method matched, myMethod is null and invoke throws NullPointerException, which
        // is not among the caught types and reaches the caller.
        object = invokeNonVoidSingleParamMethod(myPelObject, arglist, myMethod);
        return object;
    }

    /**
     * Unlike invokeMyMethod, lookup uses getDeclaredMethods, so only methods declared on the
     * runtime class itself are searched (inherited ones are not), and the first name match wins
     * with no argument-count check.
     */
    public void invokeMyVoidMethod(Object myPelObject, String methodName, String precedingText, String trailingText, Object[] param) {
        Object[] arglist = {};
        Method myMethod = getDeclaredMethod(myPelObject, methodName, precedingText, trailingText);
        arglist = param;
        invokeVoidMethod(myPelObject, arglist, myMethod);
    }

    /**
     * For propName "title" this looks for a public method named "setTitle" (any case) and calls it
     * with passing as its one argument.
     */
    public void invokeDeclaredSetter(Object myObject, String propName, Object passing) {
        Method myMethod = findSetter(myObject, propName);
        invokeVoidSingleParamMethod(myObject, passing, myMethod);
    }

    /**
     * Looks for a public "get" + capitalized propName method and calls it with no arguments; a
     * null result means either the getter returned null or the call failed.
     */
    public Object invokeDeclaredGetter(Object myObject, String propName) {
        Method myMethod = findGetter(myObject, propName);
        return invokeNonVoidNoParamMethod(myObject, myMethod);
    }

    /**
     * The elements of passing become the separate arguments of the call.
     */
    private void invokeVoidMethod(Object myObject, Object[] passing, Method myMethod) {
        try {

            myMethod.invoke(myObject, passing);
        }
        catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        catch (InvocationTargetException e) {
            e.printStackTrace();
        }

    }

    /**
     * Because passing has static type Object, the varargs call wraps it in a one-element array, so
     * even a null or an array value is delivered as exactly one argument.
     */
    private void invokeVoidSingleParamMethod(Object myObject, Object passing, Method myMethod) {
        try {

            myMethod.invoke(myObject, passing);
        }
        catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        catch (InvocationTargetException e) {
            e.printStackTrace();
        }

    }

    private Object invokeNonVoidNoParamMethod(Object myObject, Method myMethod) {
        Object object = null;
        try {

            // Exceptions thrown inside the target arrive wrapped in InvocationTargetException and
            // are only printed, leaving object as null.
            object = myMethod.invoke(myObject);
        }
        catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        catch (InvocationTargetException e) {
            e.printStackTrace();
        }

        return object;
    }

    /**
     * The whole array is spread as the argument list, so it supports any arity, not just one
     * parameter.
     */
    private Object invokeNonVoidSingleParamMethod(Object myObject, Object[] passing, Method myMethod) {
        Object object = null;
        try {

            object = myMethod.invoke(myObject, passing);
        }
        catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        catch (InvocationTargetException e) {
            e.printStackTrace();
        }

        return object;
    }

    private Method findGetter(Object currentObj, String propName) {

        Method currentMethod = getMethod(currentObj, propName, GETTER);
        return currentMethod;
    }

    private Method findSetter(Object currentObj, String propName) {
        Method currentMethod = getMethod(currentObj, propName, SETTER);
        return currentMethod;
    }

    private Method getMethod(Object currentObj, String methodName, String precedingText, String trailingText) {
        Method[] methods = currentObj.getClass().getMethods();
        String myMethodName = fixMethodName(precedingText, trailingText, methodName);

        for (int x = 0; x < methods.length; x++) {

            if (methods[x].getName().equalsIgnoreCase(myMethodName))
                return methods[x];
        }

        return null;
    }

    /**
     * getMethods includes inherited public methods and returns them in no particular order, so
     * among same-named overloads with equal parameter counts the one chosen is not fixed.
     */
    private Method getMethod(Object currentObj, String methodName, String precedingText, String trailingText, Object[] passing) {
        Method[] methods = currentObj.getClass().getMethods();
        String myMethodName = fixMethodName(precedingText, trailingText, methodName);

        for (int x = 0; x < methods.length; x++) {

            if (methods[x].getName().equalsIgnoreCase(myMethodName)) {
                if (methods[x].getParameterTypes().length == passing.length)
                    return methods[x];
            }
        }

        return null;
    }

    /**
     * getDeclaredMethods includes non-public methods, but no setAccessible call is made, so
     * invoking a private one fails with IllegalAccessException, which invokeVoidMethod only
     * prints.
     */
    private Method getDeclaredMethod(Object currentObj, String methodName, String precedingText, String trailingText) {
        Method[] methods = currentObj.getClass().getDeclaredMethods();
        String myMethodName = fixMethodName(precedingText, trailingText, methodName);

        for (int x = 0; x < methods.length; x++) {

            if (methods[x].getName().equalsIgnoreCase(myMethodName))
                return methods[x];
        }

        return null;
    }

    private Method getMethod(Object currentObj, String methodName, String getOrSet) {
        Method[] methods = currentObj.getClass().getMethods();
        String myMethodName = fixGetterSetterMethodName(getOrSet, methodName);

        for (int x = 0; x < methods.length; x++) {

            if (methods[x].getName().equalsIgnoreCase(myMethodName))
                return methods[x];
        }

        return null;
    }

    /**
     * StringBuilder.append writes "null" for a null String, so a null precedingText or
     * trailingText becomes part of the searched name, e.g. null + "Name" + "" gives "nullName".
     */
    private String fixMethodName(final String precedingText, final String trailingText, final String methodName) {

        StringBuilder strBuild = new StringBuilder();

        strBuild.append(precedingText);

        strBuild.append(formatMethodName(methodName));

        strBuild.append(trailingText);

        return strBuild.toString();
    }

    private String fixGetterSetterMethodName(final String getOrSet, final String methodName) {

        StringBuilder strBuild = new StringBuilder();

        strBuild.append(getOrSet);
        strBuild.append(formatMethodName(methodName));

        return strBuild.toString();

    }

    /**
     * Only the first character is upper-cased, using the default locale: "url" becomes "Url" and
     * "uRL" becomes "URL"; an empty name throws StringIndexOutOfBoundsException from charAt(0).
     */
    public String formatMethodName(final String methodName) {
        char fc = methodName.charAt(0);
        String mn = methodName.substring(1, methodName.length());
        return String.valueOf(fc).toUpperCase() + mn;
    }

    /**
     * The result takes its runtime element type from first, e.g. [a, b] and [c] give [a, b, c];
     * elements of second not storable in that type raise ArrayStoreException.
     */
    public static <T> T[] concat(T[] first, T[] second) {
        T[] result = Arrays.copyOf(first, first.length + second.length);
        System.arraycopy(second, 0, result, first.length, second.length);
        return result;
    }
}
