/*
 * Keeps a registry of router services keyed by module id and dispatches calls described by an
 * ACUri to them. Registration wraps each service interface in a dynamic proxy handled by
 * CorInvocationHandler. invoke finds the entry for the URI's module and builds the argument array
 * by matching each declared parameter to a URI param by name, converting its text to the
 * parameter's type. It then calls the proxy method reflectively. Some parameters come from the
 * router instead of the URI: RouterCallback ones, Subject ones on "message" URIs, and unmatched
 * Context, Activity or Fragment ones. Failures after the null-URI check go to the callback as a
 * Result with code 2 for routing errors or 1 for other exceptions, and are logged.
 */
package com.melverio.router;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;

import com.melverio.router.annotations.RouterSubject;
import com.melverio.router.annotations.RouterUri;
import com.melverio.router.processor.CorInvocationHandler;
import com.melverio.router.uri.ACUri;
import com.google.gson.Gson;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;

/**
 * 服务代理管理器
 * 由此类可以进行服务的注册和获取。
 */
public class ServiceProxyManager {
    /**
     * Created lazily by getInstance on first use; lookups inside this class go through this same
     * instance.
     */
    private static ServiceProxyManager sServiceProxyManager;

    /**
     * Maps a module id to its proxy entry; a second registration under the same id replaces the
     * first.
     */
    private HashMap<String, ProxyEntity> serviceStubs = new HashMap<String, ProxyEntity>();

    private ServiceProxyManager() {
    }

    public static ServiceProxyManager getInstance() {
        if (sServiceProxyManager == null) {
            sServiceProxyManager = new ServiceProxyManager();
        }
        return sServiceProxyManager;
    }

    /**
     * Returns the live map itself, not a copy, so changes made by a caller alter the registry.
     */
    public HashMap<String, ProxyEntity> getServiceStubs() {
        return serviceStubs;
    }

    /**
     * Builds a proxy that implements only the stub's interface and whose calls go to a
     * CorInvocationHandler built for that interface, then stores it with the interface under the
     * stub's module id.
     */
    public void regist(ServiceStub mServiceStub) {

        Class<?> service = mServiceStub.getmService();
        ClassLoader classLoader = service.getClassLoader();
        Object object = Proxy.newProxyInstance(classLoader, new Class[]{service}, new CorInvocationHandler(service));
        serviceStubs.put(mServiceStub.getmModule(), new ProxyEntity(service, object));
    }

    /**
     * Returns the entry registered under id, or null for a null or empty id or when neither lookup
     * below finds one.
     */
    public ProxyEntity getServiceProxy(String id) {

        if (id == null) {
            return null;
        }

        if (TextUtils.isEmpty(id)) {
            return null;
        }

        ProxyEntity serviceProxy = getInstance().getServiceStubs().get(id);

        // 未直接注册时按组件id再查找一次
        if (serviceProxy == null) {
            // The second key comes from ACComponentBase.getId and is tried only when the exact id
            // is not registered.
            String childModuleId = ACComponentBase.getId(id);
            serviceProxy = getInstance().getServiceStubs().get(childModuleId);
        }


        return serviceProxy;
    }

    /**
     * Delegates to the Context variant with a null context, so unmatched Context or Activity
     * parameters receive null.
     */
    public void invoke(ACUri corUri, RouterCallback callback) {
        invoke((Context) null, corUri, callback);
    }

    /**
     * 支持Fragment的路由服务
     */
    public void invoke(Fragment fragment, ACUri corUri, RouterCallback callback) {
        // A null URI is only logged; the callback is not called.
        if (corUri == null) {
            Log.e(ServiceProxyManager.this.getClass().getName(), "路由调用异常：\n异常信息：corUri is null");
            return;
        }

        ProxyEntity setvice = getServiceProxy(corUri.getModule());
        if (setvice == null) {
            String msg = "路由调用异常：\n异常信息：缺少组件" + corUri.getModule();
            // Exceptions from the callback are swallowed, including the one a null callback
            // causes, so the log line below is still written.
            try {
                callback.callback(new RouterCallback.Result(2, msg, msg));
            } catch (Exception e1) {
            }
            Log.e(corUri.getModule(), msg);
            return;
        }

        try {
            ACUri.Param[] params = corUri.getmParam();
            // Types come from the proxy's method and names from the interface's method; both
            // arrays are read with the same index i, so entry i of each describes the same
            // parameter.
            Class<?>[] types = MethodUtil.getParamTypes(corUri.getMethod(), setvice.proxyObject);
            String[] paramNames = MethodUtil.getParamNames(corUri.getMethod(), setvice.orgService);
            Object[] invokeObjects = new Object[types.length];

            for (int i = 0; i < types.length; i++) {
                // The checks run in this order, so a RouterCallback parameter always gets the
                // caller's callback even if the URI carries a param with its name.
                if (types[i] == RouterCallback.class) {
                    invokeObjects[i] = callback;
                } else if ("message".equals(corUri.getPatten()) && types[i] == Subject.class) {
                    invokeObjects[i] = getRouterCallbackList(corUri);
                    if (invokeObjects[i] == null) {
                        throw new RouterException("触发订阅异常，未找到订阅主题，请检查" + setvice.getOrgService().getName()
                                + "中" + corUri.getMethod() + "RouterSubject注解值是否被正确的设置", setvice.getOrgService().getName(), corUri.getMethod());
                    }
                } else {
                    // Parameters are matched by name, not position, so URI params may come in any
                    // order and extra ones are ignored.
                    ACUri.Param param = getParam(paramNames[i], params);
                    if (param == null) {
                        // With no URI param of that name, only a Fragment parameter can still be
                        // filled, from the fragment argument; any other parameter aborts the call
                        // with a RouterException.
                        if (types[i] == Fragment.class) {
                            invokeObjects[i] = fragment;
                        } else {
                            throw new RouterException("传入参数与方法定义不匹配", setvice.getOrgService().getName(), corUri.getMethod());
                        }
                    } else if (types[i] == String.class) {
                        invokeObjects[i] = String.valueOf(param.getValue());
                    } else if (types[i] == int.class) {
                        // Numeric text is parsed strictly: "42" gives 42, while "4x" throws
                        // NumberFormatException, which ends in the generic catch with code 1.
                        invokeObjects[i] = Integer.parseInt(param.getValue());
                    } else if (types[i] == boolean.class) {
                        // Boolean.parseBoolean never throws: only "true", in any letter case,
                        // gives true, and anything else gives false.
                        invokeObjects[i] = Boolean.parseBoolean(param.getValue());
                    } else if (types[i] == long.class) {
                        invokeObjects[i] = Long.parseLong(param.getValue());
                    } else if (types[i] == short.class) {
                        invokeObjects[i] = Short.parseShort(param.getValue());
                    } else if (types[i] == float.class) {
                        invokeObjects[i] = Float.parseFloat(param.getValue());
                    } else if (types[i] == double.class) {
                        invokeObjects[i] = Double.parseDouble(param.getValue());
                    } else {
                        // Any other declared type is built by Gson from the value read as JSON,
                        // e.g. {"id":3} for a class with an int field id.
                        invokeObjects[i] = new Gson().fromJson(param.getValue(), types[i]);
                    }
                }
            }
            // The method is resolved on the proxy, so the call below runs through the invocation
            // handler.
            Method method = MethodUtil.getMethod(corUri.getMethod(), setvice.proxyObject);
            if (method == null) {
                throw new RouterException("在" + setvice.getOrgService().getName() + "中未找到" + corUri.getMethod() + "方法", setvice.getOrgService().getName(), corUri.getMethod());
            }

            method.invoke(setvice.proxyObject, invokeObjects);
        } catch (RouterException e) {
            try {
                callback.callback(new RouterCallback.Result(2, e.getMessage(), e.getMessage()));
            } catch (Exception e2) {
            }
            Log.e(corUri.getModule(),
                    "路由调用异常：\n异常位于：" + corUri.getModule() + "组件中" + e.getClassName() + "类的" + e.getMethodName()
                            + "\n异常信息：" + e.getMessage());


        } catch (Exception e) {
            try {
                callback.callback(new RouterCallback.Result(1, e.getMessage(), e.getMessage()));
            } catch (Exception e2) {
            }
            Log.e(corUri.getModule(),
                    "路由调用异常：\n异常位于：" + corUri.getModule() + "组件中" + setvice.getProxyObject().getClass().getName() + "类的"
                            + corUri.getMethod() + "\n异常信息：" + e.getMessage());
        }
    }


    /**
     * Same flow as the Fragment variant, except that unmatched Context or Activity parameters
     * receive context.
     */
    public void invoke(Context context, ACUri corUri, RouterCallback callback) {
        if (corUri == null) {
            Log.e(ServiceProxyManager.this.getClass().getName(), "路由调用异常：\n异常信息：corUri is null");
            return;
        }

        ProxyEntity setvice = getServiceProxy(corUri.getModule());
        if (setvice == null) {
            String msg = "路由调用异常：\n异常信息：缺少组件" + corUri.getModule();
            try {
                callback.callback(new RouterCallback.Result(2, msg, msg));
            } catch (Exception e1) {
            }
            Log.e(corUri.getModule(), msg);
            return;
        }

        try {
            ACUri.Param[] params = corUri.getmParam();
            Class<?>[] types = MethodUtil.getParamTypes(corUri.getMethod(), setvice.proxyObject);
            String[] paramNames = MethodUtil.getParamNames(corUri.getMethod(), setvice.orgService);
            Object[] invokeObjects = new Object[types.length];

            for (int i = 0; i < types.length; i++) {
                if (types[i] == RouterCallback.class) {
                    invokeObjects[i] = callback;
                } else if ("message".equals(corUri.getPatten()) && types[i] == Subject.class) {
                    invokeObjects[i] = getRouterCallbackList(corUri);
                    if (invokeObjects[i] == null) {
                        throw new RouterException("触发订阅异常，未找到订阅主题，请检查" + setvice.getOrgService().getName()
                                + "中" + corUri.getMethod() + "RouterSubject注解值是否被正确的设置", setvice.getOrgService().getName(), corUri.getMethod());
                    }
                } else {
                    ACUri.Param param = getParam(paramNames[i], params);
                    if (param == null) {
                        if (types[i] == Context.class) {
                            invokeObjects[i] = context;
                        } else if (types[i] == Activity.class) {
                            // Activity parameters also receive context, so an Activity must be
                            // passed here; any other object makes the reflective call throw
                            // IllegalArgumentException, which is reported with code 1.
                            invokeObjects[i] = context;
                        } else {
                            throw new RouterException("传入参数与方法定义不匹配", setvice.getOrgService().getName(), corUri.getMethod());
                        }
                    } else if (types[i] == String.class) {
                        invokeObjects[i] = String.valueOf(param.getValue());
                    } else if (types[i] == int.class) {
                        invokeObjects[i] = Integer.parseInt(param.getValue());
                    } else if (types[i] == boolean.class) {
                        invokeObjects[i] = Boolean.parseBoolean(param.getValue());
                    } else if (types[i] == long.class) {
                        invokeObjects[i] = Long.parseLong(param.getValue());
                    } else if (types[i] == short.class) {
                        invokeObjects[i] = Short.parseShort(param.getValue());
                    } else if (types[i] == float.class) {
                        invokeObjects[i] = Float.parseFloat(param.getValue());
                    } else if (types[i] == double.class) {
                        invokeObjects[i] = Double.parseDouble(param.getValue());
                    } else {
                        invokeObjects[i] = new Gson().fromJson(param.getValue(), types[i]);
                    }
                }
            }
            Method method = MethodUtil.getMethod(corUri.getMethod(), setvice.proxyObject);

            method.invoke(setvice.proxyObject, invokeObjects);
        } catch (RouterException e) {
            try {
                callback.callback(new RouterCallback.Result(2, e.getMessage(), e.getMessage()));
            } catch (Exception e2) {
            }
            Log.e(corUri.getModule(),
                    "路由调用异常：\n异常位于：" + corUri.getModule() + "组件中" + e.getClassName() + "类的" + e.getMethodName()
                            + "\n异常信息：" + e.getMessage());


        } catch (Exception e) {
            try {
                callback.callback(new RouterCallback.Result(1, e.getMessage(), e.getMessage()));
            } catch (Exception e2) {
            }
            Log.e(corUri.getModule(),
                    "路由调用异常：\n异常位于：" + corUri.getModule() + "组件中" + setvice.getProxyObject().getClass().getName() + "类的"
                            + corUri.getMethod() + "\n异常信息：" + e.getMessage());
        }
    }

    //获取订阅的主题，如未找到认为是null。
    private Subject<String> getRouterCallbackList(ACUri acUri) {

        // Annotations are read from the interface method, where they are declared, not from the
        // proxy.
        if (acUri == null || TextUtils.isEmpty(acUri.getModule()) || TextUtils.isEmpty(acUri.getMethod())) {
            return null;
        }
        ProxyEntity proxyEntity = getServiceProxy(acUri.getModule());
        Method method = MethodUtil.getMethod(acUri.getMethod(), proxyEntity.getOrgService());
        RouterUri mUriAnno = method.getAnnotation(RouterUri.class);
        RouterSubject mSubjectAnno = method.getAnnotation(RouterSubject.class);
        String subjectCode;
        // A non-empty RouterUri data value takes precedence over the RouterSubject value; with
        // neither annotation the method has no subject and null is returned.
        if (mUriAnno != null && !TextUtils.isEmpty(mUriAnno.data())) {
            subjectCode = mUriAnno.data();
        } else if (mSubjectAnno != null) {
            subjectCode = mSubjectAnno.value();
        } else {
            return null;
        }
        // getSubject returns an empty subject when the component has no subjects yet, and null
        // when it has some but none under this code.
        return SubjectTable.getInstance().getSubject(acUri.getModule(), subjectCode);
    }

    /**
     * Returns the first param whose name equals name, or null when params is null or none matches.
     */
    private ACUri.Param getParam(String name, ACUri.Param[] params) {

        if (params == null) {
            return null;
        }

        for (ACUri.Param param : params) {
            if (name.equals(param.getName())) {
                return param;
            }
        }
        return null;
    }

    /**
     * Passes the text form of jObject to Gson and returns the object it builds of the given type.
     */
    private <T> T getJsonParam(String jObject, Class<T> type) {
        return new Gson().fromJson(String.valueOf(jObject), type);
    }
}
