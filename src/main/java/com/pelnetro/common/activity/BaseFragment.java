/*
 * Holds a module's instance id and lazily turns that instance's config string into the typed
 * configDto, alongside title and extra parameter fields. init stores the id and copies it into the
 * arguments Bundle; getConfigDto fetches the config through ModuleManager and parses it with Gson
 * on first access, keeping the result until init brings a different id.
 */
package com.pelnetro.common.activity;

import android.os.Bundle;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.pelnetro.common.moudlemanage.ModuleManager;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Base of a configured component fragment. ModuleManager hands it its instance id; the config of
 * that instance (ModuleManager.getConfigStr) is parsed into T, the type argument the subclass
 * names. A subclass without a type argument gets the config as a JsonObject.
 */
public class BaseFragment<T> extends CommonFragment implements IBaseModule {

    private String instanceId;
    private T configDto;
    private String extraParams;
    private boolean showTitle = true;
    private String topTitle;

    @Override
    public void init(String instanceId) {
        // A different non-null id drops the cached config so the next getConfigDto parses the new
        // instance's config; the same id or null keeps the cached one.
        if (instanceId != null && !instanceId.equals(this.instanceId)) {
            configDto = null;
        }
        this.instanceId = instanceId;
        // Modules read their instance id from the arguments ("id", "KEY_ID").
        Bundle arguments = getArguments();
        if (arguments == null) {
            arguments = new Bundle();
            // setArguments is refused once the fragment's state has been saved, so the new Bundle
            // is attached only before that point.
            if (!isStateSaved()) {
                setArguments(arguments);
            }
        }
        arguments.putString("id", instanceId);
        arguments.putString("KEY_ID", instanceId);
    }

    public String getInstanceId() {
        return instanceId;
    }

    @SuppressWarnings("unchecked")
    public T getConfigDto() {
        // A null config string or a Gson failure leaves configDto null, so a later call tries the
        // lookup and parse again.
        if (configDto == null && instanceId != null) {
            String config = ModuleManager.getConfigStr(instanceId);
            if (config != null) {
                try {
                    configDto = (T) new Gson().fromJson(config, getConfigType());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return configDto;
    }

    public void setConfigDto(T configDto) {
        this.configDto = configDto;
    }

    private Type getConfigType() {
        Class<?> clazz = getClass();
        // Walks up to the class that extends BaseFragment directly and takes its type argument;
        // for A extends BaseFragment<NewsConfig> it returns NewsConfig.class, while a type
        // variable argument or a raw BaseFragment superclass falls back to JsonObject.
        while (clazz != null && clazz != BaseFragment.class) {
            Type type = clazz.getGenericSuperclass();
            if (type instanceof ParameterizedType
                    && ((ParameterizedType) type).getRawType() == BaseFragment.class) {
                Type argument = ((ParameterizedType) type).getActualTypeArguments()[0];
                if (argument instanceof Class || argument instanceof ParameterizedType) {
                    return argument;
                }
                break;
            }
            clazz = clazz.getSuperclass();
        }
        return JsonObject.class;
    }

    public void setExtraParams(String extraParams) {
        this.extraParams = extraParams;
    }

    public boolean isShowTitle() {
        return showTitle;
    }

    public void setShowTitle(boolean showTitle) {
        this.showTitle = showTitle;
    }

    public String getTopTitle() {
        return topTitle;
    }

    public void setTopTitle(String topTitle) {
        this.topTitle = topTitle;
    }
}
