package com.pelnetro.bigapp.config;

import com.dto.TabbarContainerDTO;

/**
 * 底部导航配置缓存
 */
public class Config {
    /**
     * 默认主题(ACComponentTabbarContainer0)
     */
    public static TabbarContainerDTO tabbarContainerDTO;
    /**
     * 其他主题(ACComponentTabbarContainer1)
     */
    public static TabbarContainerDTO tabbarContainerOtherDTO;
}
