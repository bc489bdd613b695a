package com.pelnetro.common.utils.form.chooseaddress;

/**
 * 区县
 */
public class County extends Area {
}
