/*
 * Seven weekdays, each holding a display name and an index from 0 to 6. Each constant overrides
 * nextDay to step one day forward and ThirdDay to step two days forward, and both wrap from the
 * end of the week to the start. getTypeNameById finds a constant by its display name. toString
 * returns the same names the constructors received.
 */
package com.pelnetro.bigapp.component.accomponentitemweather.util;

public enum WeekDateEnum {
    //一天
    MON("星期一", 0) {
        @Override
        public WeekDateEnum nextDay() {
            return TUES;
        }

        @Override
        public WeekDateEnum ThirdDay() {
            return WEDNES;
        }
    },
    //二天
    TUES("星期二", 1) {
        @Override
        public WeekDateEnum nextDay() {
            return WEDNES;
        }

        @Override
        public WeekDateEnum ThirdDay() {
            return THURS;
        }
    },
    //三天
    WEDNES("星期三", 2) {
        @Override
        public WeekDateEnum nextDay() {
            return THURS;
        }

        @Override
        public WeekDateEnum ThirdDay() {
            return FRI;
        }
    },
    //四天
    THURS("星期四", 3) {
        @Override
        public WeekDateEnum nextDay() {
            return FRI;
        }

        @Override
        public WeekDateEnum ThirdDay() {
            return SATUR;
        }
    },
    //五天
    FRI("星期五", 4) {
        @Override
        public WeekDateEnum nextDay() {
            return SATUR;
        }

        @Override
        public WeekDateEnum ThirdDay() {
            return SUN;
        }
    }, //六天
    SATUR("星期六", 5) {
        @Override
        public WeekDateEnum nextDay() {
            return SUN;
        }

        @Override
        public WeekDateEnum ThirdDay() {
            // Two days after SATUR wraps to MON, just as SUN.nextDay returns MON. Both methods
            // form a closed cycle, so chained calls always return a constant and never null.
            return MON;
        }
    },
    //七天
    SUN("星期日", 6) {
        @Override
        public WeekDateEnum nextDay() {
            return MON;
        }

        @Override
        public WeekDateEnum ThirdDay() {
            return TUES;
        }
    };


    /**
     * Every constructor call overwrites the -1 initializer, so each constant starts with its index
     * from 0 to 6.
     */
    private int typeId=-1;

    private String typeName;

    WeekDateEnum(String typeName, int typeId) {
        this.typeId=typeId;
        this.typeName=typeName;
    }

    public int getTypeId() {
        return typeId;
    }

    /**
     * Enum constants are single shared instances, so these setters change the value for every user
     * in the process. setTypeName also changes what getTypeNameById matches, while toString keeps
     * its fixed names.
     */
    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public abstract WeekDateEnum nextDay();
    public abstract WeekDateEnum ThirdDay();

    /**
     * Matches on display name, not on id, using equals over all seven values, and the first match
     * wins. With no match, including a null argument, it returns null.
     */
    public static WeekDateEnum getTypeNameById(String typeName) {
        WeekDateEnum type = null;
        WeekDateEnum[] values = WeekDateEnum.values();
        for (WeekDateEnum _type : values) {
            if (_type.getTypeName().equals(typeName)) {
                type = _type;
                break;
            }
        }
        return type;
    }

    @Override
    public String toString() {
        // The switch lists all seven constants, so no constant reaches the final return null.
        switch (this) {
            case MON:
                return "星期一";
            case TUES:
                return "星期二";
            case WEDNES:
                return "星期三";
            case THURS:
                return "星期四";
            case FRI:
                return "星期五";
            case SATUR:
                return "星期六";
            case SUN:
                return "星期日";
        }
        return null;
    }


}
