/*
 * Carries one verified identity for display: its id, name, icon and enterprise or personal name,
 * plus per-process level, info and privilege lists and a person level detail object. Identity is
 * defined by id alone, because equals and hashCode ignore every other field. So two objects with
 * id 5 but different names compare equal and land in the same hash bucket.
 */
package com.pelnetro.bigapp.component.accomponentitemauthcenter.dto;

import java.io.Serializable;
import java.util.List;

/**
 * 用于显示用户已认证的身份信息
 */
public class AuthIdentityDTO implements Serializable {

    private static final long serialVersionUID = 446418256465104227L;
    private Integer id; //身份id
    private String name; //身份名称
    private String iconId;//身份图标
    private String enterpriseName;//企业名称
    private String realName;//个人姓名
    private List<AuthLevelDTO> authLevelList;//该身份的每个认证流程的等级信息
    private List<AuthInfoDTO> authInfoList; //该身份的每个认证流程的认证信息
    private List<AuthPrivilegeDTO> authPrivilegeList; //该身份的每个认证流程的认证权益

    PersonAuthLevelDetailDTO personAuthLevelDetailDTO;

    /**
     * Returns 0 when id was never set, so callers cannot tell an unset id from an explicit 0
     * through this getter.
     */
    public int getId() {
        return id == null ? 0 : id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIconId() {
        return iconId;
    }

    public void setIconId(String iconId) {
        this.iconId = iconId;
    }

    public List<AuthLevelDTO> getAuthLevelList() {
        return authLevelList;
    }

    public void setAuthLevelList(List<AuthLevelDTO> authLevelList) {
        this.authLevelList = authLevelList;
    }

    public List<AuthInfoDTO> getAuthInfoList() {
        return authInfoList;
    }

    public void setAuthInfoList(List<AuthInfoDTO> authInfoList) {
        this.authInfoList = authInfoList;
    }

    public List<AuthPrivilegeDTO> getAuthPrivilegeList() {
        return authPrivilegeList;
    }

    public void setAuthPrivilegeList(List<AuthPrivilegeDTO> authPrivilegeList) {
        this.authPrivilegeList = authPrivilegeList;
    }

    public PersonAuthLevelDetailDTO getPersonAuthLevelDetailDTO() {
        return personAuthLevelDetailDTO;
    }

    public void setPersonAuthLevelDetailDTO(PersonAuthLevelDetailDTO personAuthLevelDetailDTO) {
        this.personAuthLevelDetailDTO = personAuthLevelDetailDTO;
    }

    /**
     * Uses only id, matching equals: a null id hashes to 31 and id 5 to 31 * 1 + 5 = 36.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((id == null) ? 0 : id.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        AuthIdentityDTO other = (AuthIdentityDTO) obj;
        // A null id equals only another null id. Since getId maps null to 0, an unset object and
        // one with id 0 have the same getId but are not equal.
        if (id == null) {
            if (other.id != null) {
                return false;
            }
        } else if (!id.equals(other.id)) {
            return false;
        }
        return true;
    }
}
