package com.pelnetro.common.utils.form.chooseaddress;

/**
 * 街道（由 area-configs listSon 接口取得）
 */
public class Street extends Area {
}
