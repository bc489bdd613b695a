/*
 * Launches an Activity in place of a proxied interface call. invoke takes the target class from
 * the method's RouterImp and finds a Context among the call arguments, or else the context of a
 * Fragment argument. It turns the remaining parameters into Intent extras by type, then starts the
 * activity, or starts it for a result when a "requestCode" parameter is present. getPrimitiveParam
 * pairs MethodUtil's parameter definitions with args by position, and each get* helper returns the
 * first argument of its type. invoke always returns null.
 */
package com.melverio.router.processor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.support.v4.app.Fragment;

import com.melverio.router.MethodUtil;
import com.melverio.router.ProxyEntity;
import com.melverio.router.ProxyParam;
import com.melverio.router.annotations.RouterImp;

import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class ActivityProcessor extends PattenProcessor {

    /**
     * A parameter with this name is not stored as an extra; its int value replaces the Intent's
     * flags.
     */
    public static final String ACTIVITY_FLAGS = "flags";
    /**
     * A parameter with this name is not stored as an extra; it turns the launch into
     * startActivityForResult with its value as request code.
     */
    public static final String ACTIVITY_REQUEST_CODE = "requestCode";


    public ActivityProcessor(ProxyEntity proxy, Method method, Object[] args) {
        super(proxy, method, args);
    }

    @Override
    protected Object invoke() throws IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException {
        //具体实现的方法
        RouterImp routerImp = method.getAnnotation(RouterImp.class);
        //使用RouterImp中指明的类来作为被路由的类
        if (routerImp == null) {
            throw new InstantiationException("routerImp is null");
        }

        //跳转activity和start的方式无关
        Context context = getContext();
        // Looked up even when a Context exists, because the start-for-result path falls back to
        // it.
        Fragment fragment = getFragment();
        if (context == null) {
            if (fragment == null) {
                throw new InstantiationException("context or fragment is null");
            } else {
                // Only reached without a Context argument; a Fragment not yet attached yields a
                // null context here.
                context = fragment.getContext();
            }
        }


        Class<?> activity = routerImp.impClass();
        if (activity == null) {
            throw new InstantiationException("activity is null");
        }
        // Context, Activity and Fragment parameters are already left out, so the loop only sees
        // Intent values.
        ProxyParam[] params = getPrimitiveParam();
        //组合intent,根据参数类型来添加到intent
        Intent intent = new Intent(context, activity);
        boolean startActivityForResult = false;
        int requestCode = 0;
        for (ProxyParam proxyParam : params) {
            if (ACTIVITY_FLAGS.equals(proxyParam.getName())) {
                // The declared type must be exactly int; a parameter declared as Integer is
                // rejected.
                if (proxyParam.getType() != int.class) {
                    throw new InstantiationException("activity flag is not int");
                }
                // setFlags overwrites earlier flags rather than adding to them.
                intent.setFlags((int) proxyParam.getValue());
                continue;
            }
            if (ACTIVITY_REQUEST_CODE.equals(proxyParam.getName())) {
                if (proxyParam.getType() != int.class) {
                    throw new InstantiationException("activity request code is not int");
                }
                startActivityForResult = true;
                requestCode = (int) proxyParam.getValue();
                continue;
            }

            // Primitives and String are matched by declared type, the rest by runtime value;
            // Parcelable is tested before Serializable, so a value implementing both is stored as
            // Parcelable.
            if (proxyParam.getType() == String.class) {
                intent.putExtra(proxyParam.getName(), (String) proxyParam.getValue());
            } else if (proxyParam.getType() == int.class) {
                intent.putExtra(proxyParam.getName(), (int) proxyParam.getValue());
            } else if (proxyParam.getType() == boolean.class) {
                intent.putExtra(proxyParam.getName(), (boolean) proxyParam.getValue());
            } else if (proxyParam.getType() == long.class) {
                intent.putExtra(proxyParam.getName(), (long) proxyParam.getValue());
            } else if (proxyParam.getType() == short.class) {
                intent.putExtra(proxyParam.getName(), (short) proxyParam.getValue());
            } else if (proxyParam.getType() == float.class) {
                intent.putExtra(proxyParam.getName(), (float) proxyParam.getValue());
            } else if (proxyParam.getType() == double.class) {
                intent.putExtra(proxyParam.getName(), (double) proxyParam.getValue());
            } else if (proxyParam.getType() == byte.class) {
                intent.putExtra(proxyParam.getName(), (byte) proxyParam.getValue());
            } else if (proxyParam.getType() == char.class) {
                intent.putExtra(proxyParam.getName(), (char) proxyParam.getValue());
            } else if (proxyParam.getValue() instanceof Parcelable) {
                intent.putExtra(proxyParam.getName(), (Parcelable) proxyParam.getValue());
            } else if (proxyParam.getValue() instanceof Serializable) {
                intent.putExtra(proxyParam.getName(), (Serializable) proxyParam.getValue());
            } else {
                // A null value of another object type fails both instanceof tests and lands here
                // as a null String extra.
                intent.putExtra(proxyParam.getName(), (String) proxyParam.getValue());
            }
        }

        // An Activity argument wins over a Fragment for result launches; the plain launch uses
        // whatever Context was found above.
        if (startActivityForResult) {
            Activity activity1 = getActivity();
            if (activity1 != null) {
                activity1.startActivityForResult(intent, requestCode);
            } else {
                if (fragment == null) {
                    throw new InstantiationException("Start for result param no activity or fragment");
                }
                fragment.startActivityForResult(intent, requestCode);
            }

        } else {
            //跳转
            context.startActivity(intent);
        }


        return null;
    }

    //获取参数信息
    protected ProxyParam[] getPrimitiveParam() {
        // Definitions are matched to args by index, so the i-th definition must describe the i-th
        // argument.
        ProxyParam[] paramDefs = MethodUtil.getProxyParams(method.getName(), proxy.getOrgService());
        List<ProxyParam> primitiveParams = new ArrayList<>();
        for (int i = 0; i < paramDefs.length; i++) {
            if (paramDefs[i] == null) {
                continue;
            }
            // Compared by exact class, so only parameters declared as exactly Context, Activity or
            // Fragment are dropped.
            if (paramDefs[i].getType() == Context.class || paramDefs[i].getType() == Activity.class || paramDefs[i].getType() == Fragment.class) {
                continue;
            }
            paramDefs[i].setValue(args[i]);
            primitiveParams.add(paramDefs[i]);
        }
        return primitiveParams.toArray(new ProxyParam[primitiveParams.size()]);
    }

    protected Context getContext() {
        for (Object arg : args) {
            if (arg == null || arg.getClass().isPrimitive()) {
                continue;
            }
            try {
                // asSubclass throws ClassCastException for other types; it is printed and the scan
                // continues, e.g. args ("id", activity) print once and return the activity.
                arg.getClass().asSubclass(Context.class);
                return (Context) arg;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Same first-match scan as getContext, for a support-library Fragment.
     */
    protected Fragment getFragment() {
        for (Object arg : args) {
            if (arg == null || arg.getClass().isPrimitive()) {
                continue;
            }
            try {
                arg.getClass().asSubclass(Fragment.class);
                return (Fragment) arg;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Same first-match scan, for an Activity; that argument also satisfies getContext.
     */
    protected Activity getActivity() {
        for (Object arg : args) {
            if (arg == null || arg.getClass().isPrimitive()) {
                continue;
            }
            try {
                arg.getClass().asSubclass(Activity.class);
                return (Activity) arg;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }
}
