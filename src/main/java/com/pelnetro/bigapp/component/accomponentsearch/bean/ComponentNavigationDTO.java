package com.pelnetro.bigapp.component.accomponentsearch.bean;

import com.pelnetro.bigapp.component.accomponentcategory.dto.CustomOptionsDTO;
import com.pelnetro.common.dto.CommonModuleDTO;

/**
 * 搜索组件配置
 */
public class ComponentNavigationDTO extends CommonModuleDTO<CustomOptionsDTO> {
}
