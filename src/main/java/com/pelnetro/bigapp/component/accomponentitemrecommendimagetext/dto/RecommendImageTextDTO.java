package com.pelnetro.bigapp.component.accomponentitemrecommendimagetext.dto;

import com.pelnetro.common.dto.CommonModuleDTO;

/**
 * 推荐图文组件配置
 */
public class RecommendImageTextDTO extends CommonModuleDTO<RecommendImageTextOptionsDTO> {
}
