/*
 * Data holder for a loaded module: an instance id, a module id and a list of child modules of the
 * same type. The list can nest to any depth, and the setter stores the list reference exactly as
 * given.
 */
package com.pelnetro.common.dto;

import java.util.List;

/**
 * 加载模块
 *
 */
public class ModuleDTO{
	/**
	 * 实例Id
	 */
	private String instanceId;
	/**
	 * 模块Id
	 */
	private String moduleId;

	/**
	 * 子功能模块信息
	 */

    private List<ModuleDTO> moduleList;

	public String getInstanceId() {
		return instanceId;
	}

	public void setInstanceId(String instanceId) {
		this.instanceId = instanceId;
	}

	public String getModuleId() {
		return moduleId;
	}

	public void setModuleId(String moduleId) {
		this.moduleId = moduleId;
	}

	public List<ModuleDTO> getModuleList() {
		return moduleList;
	}

	public void setModuleList(List<ModuleDTO> subModuleList) {
		this.moduleList = subModuleList;
	}
}
