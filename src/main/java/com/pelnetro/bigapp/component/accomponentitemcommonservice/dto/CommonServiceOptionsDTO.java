/*
 * Holds the grid's column count, row count and position id for the common service component.
 */
package com.pelnetro.bigapp.component.accomponentitemcommonservice.dto;

/**
 * 常用服务组件配置项：网格列数、行数与推广位置
 */
public class CommonServiceOptionsDTO {
    private String positionId;
    private int column;
    /**
     * Getter only. It reads 0 unless filled without a setter, for example by reflection.
     */
    private int row;

    public String getPositionId() {
        return positionId;
    }

    public void setPositionId(String positionId) {
        this.positionId = positionId;
    }

    public int getColumn() {
        return column;
    }

    public void setColumn(int column) {
        this.column = column;
    }

    public int getRow() {
        return row;
    }
}
