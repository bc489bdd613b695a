/*
 * Gson-mapped tree for a bottom tab bar. The container lists tabs, each tab carries display
 * options and its own child modules, and children may nest further to any depth. Every child list
 * accepts either subModuleList or moduleList as the JSON key when read, and is written back as
 * subModuleList.
 */
package com.dto;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 底部导航配置(ACComponentTabbarContainer0/1)，各级子模块在配置中写作moduleList，
 * 以便ComponentConfigLoader按instanceId登记每个tab的配置
 */
public class TabbarContainerDTO {

    private String instanceId;
    private String moduleId;
    /**
     * alternate applies only when reading; writing always uses the value name.
     */
    @SerializedName(value = "subModuleList", alternate = {"moduleList"})
    private List<SubModuleListBeanDTO> subModuleList;

    public String getInstanceId() {
        return instanceId;
    }

    public void setInstanceId(String instanceId) {
        this.instanceId = instanceId;
    }

    public String getModuleId() {
        return moduleId;
    }

    public void setModuleId(String moduleId) {
        this.moduleId = moduleId;
    }

    public List<SubModuleListBeanDTO> getSubModuleList() {
        return subModuleList;
    }

    public void setSubModuleList(List<SubModuleListBeanDTO> subModuleList) {
        this.subModuleList = subModuleList;
    }

    /**
     * 底部导航的一个tab
     */
    public static class SubModuleListBeanDTO {

        private String instanceId;
        private String moduleId;
        /**
         * Null when the JSON has no options object.
         */
        private OptionsBeanDTO options;
        /**
         * Children of a tab use SubModuleListBean, not this class, so they carry no options.
         */
        @SerializedName(value = "subModuleList", alternate = {"moduleList"})
        private List<SubModuleListBean> subModuleList;

        public String getInstanceId() {
            return instanceId;
        }

        public void setInstanceId(String instanceId) {
            this.instanceId = instanceId;
        }

        public String getModuleId() {
            return moduleId;
        }

        public void setModuleId(String moduleId) {
            this.moduleId = moduleId;
        }

        public OptionsBeanDTO getOptions() {
            return options;
        }

        public void setOptions(OptionsBeanDTO options) {
            this.options = options;
        }

        public List<SubModuleListBean> getSubModuleList() {
            return subModuleList;
        }

        public void setSubModuleList(List<SubModuleListBean> subModuleList) {
            this.subModuleList = subModuleList;
        }

        /**
         * tab的标题、图标(drawable名称)及样式
         */
        public static class OptionsBeanDTO {

            /**
             * All option values are strings, including isIndex, prominent and dark, so callers
             * compare them as text.
             */
            private String title;
            private String image;
            private String selectedImage;
            private String isIndex;
            private String prominent;
            private String dark;

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getImage() {
                return image;
            }

            public String getSelectedImage() {
                return selectedImage;
            }

            public String getIsIndex() {
                return isIndex;
            }

            public String getProminent() {
                return prominent;
            }

            public String getDark() {
                return dark;
            }
        }

        /**
         * tab下的子模块
         */
        public static class SubModuleListBean {

            private String instanceId;
            private String moduleId;
            /**
             * Recursive: each child may hold a list of its own type, giving any nesting depth; a
             * missing list stays null rather than empty.
             */
            @SerializedName(value = "subModuleList", alternate = {"moduleList"})
        private List<SubModuleListBean> subModuleList;

            public String getInstanceId() {
                return instanceId;
            }

            public void setInstanceId(String instanceId) {
                this.instanceId = instanceId;
            }

            public String getModuleId() {
                return moduleId;
            }

            public void setModuleId(String moduleId) {
                this.moduleId = moduleId;
            }

            public List<SubModuleListBean> getSubModuleList() {
                return subModuleList;
            }

            public void setSubModuleList(List<SubModuleListBean> subModuleList) {
                this.subModuleList = subModuleList;
            }
        }
    }
}
