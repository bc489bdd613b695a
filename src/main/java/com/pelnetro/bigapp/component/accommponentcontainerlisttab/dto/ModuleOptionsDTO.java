/*
 * Extends ModuleDTO with one options object, which holds the single-module title, the title bar
 * configuration and the floating buttons.
 */
package com.pelnetro.bigapp.component.accommponentcontainerlisttab.dto;

import com.pelnetro.common.dto.ModuleDTO;

import java.util.List;

/**
 * 首页容器配置：moduleList为依次排列的子模块，options为标题栏及悬浮按钮
 */
public class ModuleOptionsDTO extends ModuleDTO {

    private OptionsDTO options;

    public OptionsDTO getOptions() {
        return options;
    }

    public void setOptions(OptionsDTO options) {
        this.options = options;
    }

    /**
     * Static nested class, so it can be created without an outer instance; navigationBar and
     * hoverButton have getters only.
     */
    public static class OptionsDTO {
        /**
         * 单模块时显示的标题
         */
        private String topTitle;
        private ComponentNavigationDTO navigationBar;
        /**
         * Null until filled, since the field has no initialiser.
         */
        private List<HoverItemDTO> hoverButton;

        public String getTopTitle() {
            return topTitle;
        }

        public void setTopTitle(String topTitle) {
            this.topTitle = topTitle;
        }

        public ComponentNavigationDTO getNavigationBar() {
            return navigationBar;
        }

        public List<HoverItemDTO> getHoverButton() {
            return hoverButton;
        }
    }
}
