/*
 * Address kinds with codes 101, 102 and 103 and display names, found by constant name or by code.
 */
package com.pelnetro.innochina.entity.type.user;

/**
 * @Description:收货地址类型
 */
public enum AddressType {

    RECEIVE_GOODS(101, "收货"),
    RETURN_GOODS(102, "退货"),
    INVOICE(103, "收票");

    private int no;
    private String name;

    private AddressType(int no, String name) {
        this.no = no;
        this.name = name;
    }


    /**
     * Matches the constant name, for example "INVOICE", case for case; anything else gives null.
     */
    public static AddressType getType(String typeStr) {
        for (AddressType type : AddressType.values()) {
            if (type.toString().equals(typeStr)) {
                return type;
            }
        }
        return null;
    }


    /**
     * Returns the display name for codes 101–103 and null for any other code.
     */
    public static String getTypeName(int no) {
        for (AddressType type : AddressType.values()) {
            if (no == type.getNo()) {
                return type.getName();
            }
        }
        return null;
    }

    public int getNo() {
        return no;
    }

    public String getName() {
        return name;
    }

}
