/*
 * Reflection helpers that find a method by name on a service class or object and read its
 * parameters: their types, or the names given by the first value of each parameter's RouterParam
 * annotation, either alone or paired with the type as ProxyParam. Lookup returns the first
 * declared method whose name matches, so overloads are not told apart. getParamTypes and
 * getParamNames turn an empty name or a failed lookup into a RouterException. concatAll joins
 * arrays into one.
 */
package com.melverio.router;

import android.text.TextUtils;

import com.melverio.router.annotations.RouterParam;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.Arrays;

public class MethodUtil {

    /**
     * 通过调用和要调用的方法名寻找调用方法
     *
     * @param methodName
     * @param serviceProxy
     * @return
     */
    public static Method getMethod(String methodName, Object serviceProxy) {
        if (TextUtils.isEmpty(methodName)) {
            return null;
        }
        if (serviceProxy == null) {
            return null;
        }
        // Only methods declared by the class itself are searched, not inherited ones; if several
        // overloads share the name, whichever getDeclaredMethods lists first is returned, and that
        // order is unspecified.
        Method[] methods = serviceProxy.getClass().getDeclaredMethods();
        if (methods == null || methods.length == 0) {
            return null;
        }
        for (Method method : methods) {
            if (method == null) {
                continue;
            }
            String name = method.getName();
            if (methodName.equals(name)) {
                return method;
            }
        }
        return null;
    }

    /**
     * 通过调用和要调用的方法名寻找调用方法
     *
     * @param methodName
     * @param orgService
     * @return
     */
    public static Method getMethod(String methodName, Class<?> orgService) {
        if (TextUtils.isEmpty(methodName)) {
            return null;
        }
        if (orgService == null) {
            return null;
        }
        Method[] methods = orgService.getDeclaredMethods();
        if (methods == null || methods.length == 0) {
            return null;
        }
        for (Method method : methods) {
            if (method == null) {
                continue;
            }
            String name = method.getName();
            if (methodName.equals(name)) {
                return method;
            }
        }
        return null;
    }

    /**
     * 通过方法名获取调用方法的参数
     *
     * @param methodName
     * @param serviceProxy
     * @return
     */
    public static Class<?>[] getParamTypes(String methodName, Object serviceProxy) throws RouterException {
        // The lookup runs before the name check, but getMethod returns null for an empty name, so
        // an empty name still reaches the first exception below.
        Method method = getMethod(methodName, serviceProxy);
        if (TextUtils.isEmpty(methodName)) {
            throw new RouterException("路由调用了" + serviceProxy.getClass().getName() + "中一个方法名为null的方法", serviceProxy.getClass().getName(), methodName);
        }
        if (method == null) {
            throw new RouterException("在" + serviceProxy.getClass().getName() + "中未找到" + methodName + "方法", serviceProxy.getClass().getName(), methodName);
        }

        Class<?>[] parameterTypes = method.getParameterTypes();
        return parameterTypes;
    }

    /**
     * 通过方法名获取调用方法的参数 名称
     *
     * @param methodName
     * @param orgService
     * @return
     */
    public static String[] getParamNames(String methodName, Class<?> orgService) throws RouterException {
        if (TextUtils.isEmpty(methodName)) {
            throw new RouterException("路由调用了" + orgService.getName() + "中一个方法名为null的方法", orgService.getName(), methodName);
        }
        Method method = getMethod(methodName, orgService);
        if (method == null) {
            throw new RouterException("在" + orgService.getName() + "中未找到" + methodName + "方法", orgService.getName(), methodName);
        }
        // Counts parameter positions so that each name lands at its parameter's index.
        int i = 0;

        Annotation[][] annotation = method.getParameterAnnotations();
        // One slot per parameter; a slot stays null when its parameter has no RouterParam, and
        // only the first annotation value is used, so foo(@RouterParam("id") String a, int b)
        // yields ["id", null].
        String[] pramNames = new String[annotation.length];
        for (Annotation[] annotations : annotation) {
            for (Annotation anno : annotations) {
                if (anno instanceof RouterParam) {
                    RouterParam corParam = (RouterParam) anno;
                    pramNames[i] = corParam.value()[0];
                }
            }
            i++;
        }
        return pramNames;
    }


    /**
     * 获取组件的getProxyParams
     *
     * @param methodName 方法名
     * @param orgService 组件类
     * @return 参数数组
     */
    public static ProxyParam[] getProxyParams(String methodName, Class<?> orgService) {

        // getParameterTypes and getParameterAnnotations are both indexed by parameter position, so
        // j pairs each annotated name with its type; for foo(@RouterParam("id") String a, int b)
        // the result is [ProxyParam("id", String.class), null].
        Method method = getMethod(methodName, orgService);
        Class<?>[] parameterTypes = method.getParameterTypes();
        Annotation[][] annotation = method.getParameterAnnotations();

        ProxyParam[] proxyParams = new ProxyParam[annotation.length];


        int j = 0;

        for (Annotation[] annotations : annotation) {

            for (Annotation anno : annotations) {
                if (anno instanceof RouterParam) {
                    RouterParam corParam = (RouterParam) anno;
                    // 设置不同参数
                    proxyParams[j] = new ProxyParam(corParam.value()[0], parameterTypes[j]);
                }
            }
            j++;
        }


        return proxyParams;

    }


    /**
     * Sums all lengths, lets Arrays.copyOf keep first's component type and pad with nulls, then
     * copies each rest array at a running offset; first [a,b] with rest [c] and [d,e] gives length
     * 5, with copies at offsets 2 and 3.
     */
    public static <T> T[] concatAll(T[] first, T[]... rest) {
        int totalLength = first.length;
        for (T[] array : rest) {
            totalLength += array.length;
        }
        T[] result = Arrays.copyOf(first, totalLength);
        int offset = first.length;
        for (T[] array : rest) {
            System.arraycopy(array, 0, result, offset, array.length);
            offset += array.length;
        }
        return result;
    }


}
