package com.pelnetro.bigapp.component.accomponentitemuserinfo.dto;

import com.pelnetro.common.dto.CommonModuleDTO;

/**
 * 用户信息组件配置
 */
public class UserInfoModuleDTO extends CommonModuleDTO<UserInfoOptionsDTO> {
}
