/*
 * ModuleDTO subclass that adds a typed options payload, so each component can name its own
 * configuration class as T.
 */
package com.pelnetro.common.dto;

/**
 * 组件实例配置（app_config.json 中 moduleList 的一项），options 为各组件自己的配置
 */
public class CommonModuleDTO<T> extends ModuleDTO {

    private T options;

    public T getOptions() {
        return options;
    }

    public void setOptions(T options) {
        this.options = options;
    }
}
