package com.pelnetro.common.detail;

/**
 * Each constant pairs a unique number with a name equal to the constant's own name.
 */
public enum FilePrexTypeEnum
{
    /** default */
    DEFAULT(1, "DEFAULT"),

    /** Excel */
    EXCEL(2, "EXCEL"),

    /** pic */
    PIC(3, "PIC"),

    /** PDF */
    PDF(4, "PDF"),

    /** PPT */
    PPT(5, "PPT"),

    /** word */
    WORD(6, "WORD");

    /** 编号 */
    private int no;

    /** 类型名称 */
    private String name;

    /**
     * <默认构造函数>
     */
    FilePrexTypeEnum(int n, String name)
    {
        this.no = n;
        this.name = name;
    }

    /**
     * <根据编号返回其类型>
     * @param n
     *            编号
     * @return FilePrexTypeEnum 类型
     */
    public static FilePrexTypeEnum getType(int n)
    {
        // Returns null for a number with no constant, e.g. 0 or 7.
        FilePrexTypeEnum[] xfts = FilePrexTypeEnum.values();
        for (FilePrexTypeEnum xft : xfts)
        {
            if (xft.getNo() == n)
            {
                return xft;
            }
        }
        return null;
    }

    /**
     * <根据编号返回类型名称>
     * 
     * @return String 类型名称
     */
    public static String getTypeName(int n)
    {
        String fileType = null;
        // Scans all constants without stopping. Since the numbers are unique, the result equals
        // getType(n).getName(), or null when nothing matches.
        for (FilePrexTypeEnum es : FilePrexTypeEnum.values())
        {
            if (n == es.getNo())
            {
                fileType = es.getName();
            }
        }
        return fileType;
    }

    /**
     * 获取编号
     * 
     * @return 返回 编号
     */
    public int getNo()
    {
        return no;
    }

    /**
     * 获取类型名称
     * 
     * @return 返回 类型名称
     */
    public String getName()
    {
        return name;
    }
}
