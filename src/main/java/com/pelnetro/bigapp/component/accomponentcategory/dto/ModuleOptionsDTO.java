package com.pelnetro.bigapp.component.accomponentcategory.dto;

import com.pelnetro.common.dto.ModuleDTO;

/**
 * 服务分类组件配置：options.style为"2"时用V2样式，options.navigationBar为导航栏上的组件
 */
public class ModuleOptionsDTO extends ModuleDTO {
    public Options options;

    public Options getOptions() {
        return options;
    }

    public void setOptions(Options options) {
        this.options = options;
    }

    public static class Options {
        public String style;
        public ComponentNavigationDTO navigationBar;

        public String getStyle() {
            return style;
        }

        public void setStyle(String style) {
            this.style = style;
        }

        public ComponentNavigationDTO getNavigationBar() {
            return navigationBar;
        }
    }
}
