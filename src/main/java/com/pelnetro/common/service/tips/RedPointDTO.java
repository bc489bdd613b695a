/*
 * Top-level red-point reminder payload: a list of menus, each holding its items.
 */
package com.pelnetro.common.service.tips;

import java.util.List;

/**
 * 红点提醒
 */
public class RedPointDTO {
    private List<RedPointMenuDTO> listMenu;

    public List<RedPointMenuDTO> getListMenu() {
        return listMenu;
    }
}
