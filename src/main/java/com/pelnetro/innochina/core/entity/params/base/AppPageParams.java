package com.pelnetro.innochina.core.entity.params.base;

/**
 * 分页请求参数
 */
public class AppPageParams extends BaseParams {
}
