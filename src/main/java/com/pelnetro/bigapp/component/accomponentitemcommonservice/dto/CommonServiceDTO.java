package com.pelnetro.bigapp.component.accomponentitemcommonservice.dto;

import com.pelnetro.common.dto.CommonModuleDTO;

/**
 * 常用服务组件配置
 */
public class CommonServiceDTO extends CommonModuleDTO<CommonServiceOptionsDTO> {
}
