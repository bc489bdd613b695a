package com.pelnetro.bigapp.component.accomponentitemmyservice.bean;

import com.pelnetro.common.dto.CommonModuleDTO;

/**
 * 我的服务组件配置
 */
public class MyServiceConfigDTO extends CommonModuleDTO<MyServiceOptionsDTO> {
}
