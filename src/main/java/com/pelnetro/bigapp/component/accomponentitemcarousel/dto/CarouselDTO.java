package com.pelnetro.bigapp.component.accomponentitemcarousel.dto;

import com.pelnetro.common.dto.CommonModuleDTO;

/**
 * 轮播图组件配置
 */
public class CarouselDTO extends CommonModuleDTO<CarouselOptionsDTO> {
}
