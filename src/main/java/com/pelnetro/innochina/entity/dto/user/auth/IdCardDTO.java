/*
 * Wraps the front-side ID card result, which holds a name and card number in a nested static
 * class.
 */
package com.pelnetro.innochina.entity.dto.user.auth;

public class IdCardDTO {

    /**
     * Null until it is assigned.
     */
    private ForntDTO forntDTO;

    /**
     * 身份证正面识别结果
     */
    public static class ForntDTO {
        private String name;
        private String idCard;

        public String getName() {
            return name;
        }

        public String getIdCard() {
            return idCard;
        }
    }

    public ForntDTO getForntDTO() {
        return forntDTO;
    }
}
