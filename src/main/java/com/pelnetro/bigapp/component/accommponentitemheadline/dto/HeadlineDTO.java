package com.pelnetro.bigapp.component.accommponentitemheadline.dto;

import com.pelnetro.common.dto.CommonModuleDTO;

/**
 * 头条组件配置
 */
public class HeadlineDTO extends CommonModuleDTO<HeadlineOptionsDTO> {
}
