/*
 * Maps a yes/no choice between an integer code (1 or 2) and a display label, in both directions.
 * Each lookup scans values() in order. An unknown code gives null or "", and an unknown label
 * gives null or 0.
 */
package com.pelnetro.bigapp.component.accomponentitemauthenterprise.utils;

public enum BooleanType
{
    YES(1, "是"), NO(2, "否");

    private int code;

    private String value;

    private BooleanType(int code, String value)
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
     * For example, getValue(3) returns "" because getType(3) finds no constant and returns null.
     */
    public static String getValue(int code)
    {
        BooleanType type = getType(code);
        if (type != null)
        {
            return type.getValue();
        }
        return "";
    }

    public static BooleanType getType(int code)
    {
        BooleanType array[] = values();
        for (BooleanType enumType : array)
        {
            if (enumType.getCode() == code)
            {
                return enumType;
            }
        }
        return null;
    }
    
    public static BooleanType getType(String value)
    {
        BooleanType array[] = values();
        for (BooleanType enumType : array)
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
        BooleanType type = getType(value);
        if(type != null)
        {
            return type.getCode();
        }
        // 0 belongs to neither constant, so callers can tell an unmatched label from a real code.
        return 0;
    }
}
