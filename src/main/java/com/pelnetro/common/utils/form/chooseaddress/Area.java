/*
 * Base for every address level. It holds an id and a display name, plus two transient UI fields: a
 * chosen flag and a candidate list. Being transient, those two are left out by serializers that
 * honour the modifier.
 */
package com.pelnetro.common.utils.form.chooseaddress;

import java.util.List;

/**
 * 地址选择的一级（省、市、区县、街道的共同父类）；选中标题时 areaList 保存该级的候选列表
 */
public class Area {
    private String areaId;
    private String areaName;
    private transient boolean chooseFlag;
    private transient List<Area> areaList;

    public String getAreaId() {
        return areaId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public boolean isChooseFlag() {
        return chooseFlag;
    }

    public void setChooseFlag(boolean chooseFlag) {
        this.chooseFlag = chooseFlag;
    }

    public List<Area> getAreaList() {
        return areaList;
    }

    public void setAreaList(List<Area> areaList) {
        this.areaList = areaList;
    }
}
