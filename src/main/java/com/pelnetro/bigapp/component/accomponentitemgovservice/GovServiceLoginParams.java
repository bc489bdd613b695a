package com.pelnetro.bigapp.component.accomponentitemgovservice;

import com.pelnetro.innochina.core.entity.params.base.BaseParams;

/**
 * 政务登录参数
 */
public class GovServiceLoginParams extends BaseParams {
}
