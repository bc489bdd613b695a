package com.pelnetro.bigapp.component.accomponentitemgovservice.params;

import com.pelnetro.innochina.core.entity.params.base.BaseParams;

/**
 * 专题事项数
 */
public class SpecialCountParams extends BaseParams {
}
