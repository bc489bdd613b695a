/*
 * Component config that extends CommonModuleDTO, with its options typed as the nested Options
 * class.
 */
package com.pelnetro.bigapp.component.accomponentitemgovservice.dto;

import com.pelnetro.common.dto.CommonModuleDTO;

import java.io.Serializable;

/**
 * 特色服务组件配置
 */
public class GovConfigDTO extends CommonModuleDTO<GovConfigDTO.Options> implements Serializable {

    /**
     * Options is static, so it can be created without an outer instance. It holds only positionId.
     */
    public static class Options implements Serializable {
        private String positionId;

        public String getPositionId() {
            return positionId;
        }

        public void setPositionId(String positionId) {
            this.positionId = positionId;
        }
    }
}
