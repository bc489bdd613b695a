/*
 * Maps gender between an integer code (1 or 2) and a display label, in both directions. Each
 * lookup scans values() in order. An unknown code gives null or "", and an unknown label gives
 * null or 0.
 */
package com.pelnetro.bigapp.component.accomponentitemauthenterprise.utils;

public enum GenderType
{
    MAN(1, "男"), WEMEN(2, "女");

    private int code;

    private String value;

    private GenderType(int code, String value)
    {
        this.code = code;
        this.value = value;
    }

    public int getCode()
    {
        return code;
    }

    public String getValue()
    {
        return value;
    }

    /**
     * For example, getValue(0) returns "" because getType(0) finds no constant and returns null.
     */
    public static String getValue(int code)
    {
        GenderType type = getType(code);
        if (type != null)
        {
            return type.getValue();
        }
        return "";
    }

    public static GenderType getType(int code)
    {
        GenderType array[] = values();
        for (GenderType enumType : array)
        {
            if (enumType.getCode() == code)
            {
                return enumType;
            }
        }
        return null;
    }
    
    public static GenderType getType(String value)
    {
        GenderType array[] = values();
        for (GenderType enumType : array)
        {
            // equals is called on the constant's label, so a null argument matches nothing and the
            // method returns null.
            if (enumType.getValue().equals(value))
            {
                return enumType;
            }
        }
        return null;
    }
    
    public static int getCode(String value)
    {
        GenderType type = getType(value);
        if(type != null)
        {
            return type.getCode();
        }
        // 0 belongs to neither constant, so callers can tell an unmatched label from a real code.
        return 0;
    }
}
