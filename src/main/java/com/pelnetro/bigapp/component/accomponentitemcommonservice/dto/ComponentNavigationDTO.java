package com.pelnetro.bigapp.component.accomponentitemcommonservice.dto;

import com.pelnetro.bigapp.component.accomponentcategory.dto.CustomOptionsDTO;
import com.pelnetro.common.dto.CommonModuleDTO;

/**
 * 传给搜索组件的组件配置
 */
public class ComponentNavigationDTO extends CommonModuleDTO<CustomOptionsDTO> {
}
