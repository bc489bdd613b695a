package com.melverio.router.uri;

import android.text.TextUtils;

/**
 * Uri实现
 * 该类的主要格式如下，
 * module://patten/method?p1=v1&p2=v2......
 * <p>
 * 目前支持的patten类型有消息方法，activity
 */
public class ACUri {

    public static final String MODULE_SEPARATOR = "://";
    public static final String PATTEN_SEPARATOR = "/";
    public static final String PARAM_SEPARATOR = "?";
    /**
     * String.split takes a regular expression, where a bare "?" is a quantifier, so splitting uses
     * this bracketed form while contains uses the plain one.
     */
    public static final String PARAM_SEPARATOR_SPLIT = "[?]";
    public static final String PARAM_SEPARATOR_AND = "&";
    public static final String PARAM_SEPARATOR_EQUAL_SIGN = "=";


    private String module;
    private String patten;
    private String method;
    private Param[] mParam;



    /**
     * An empty or null uri leaves every field null.
     */
    public ACUri(String uri){
        if (TextUtils.isEmpty(uri)){
            return;
        }
        init(uri);
    }

    /**
     * A uri without "://" or without "/" after the patten throws ArrayIndexOutOfBoundsException.
     */
    public void init(String uri) {
        module = uri.split(MODULE_SEPARATOR)[0];
        patten = uri.split(MODULE_SEPARATOR)[1].split(PATTEN_SEPARATOR)[0];
        if (!uri.contains(PARAM_SEPARATOR)) {
            method = uri.split(MODULE_SEPARATOR)[1].split(PATTEN_SEPARATOR)[1];
        } else {
            method = uri.split(MODULE_SEPARATOR)[1].split(PATTEN_SEPARATOR)[1].split(PARAM_SEPARATOR_SPLIT)[0];
            if(!uri.contains(PARAM_SEPARATOR_AND)){
                String[] singleKv = uri.split(PARAM_SEPARATOR_SPLIT)[1].split(PARAM_SEPARATOR_EQUAL_SIGN);
                // A key without "=" gets an empty value, e.g. "?debug" gives debug="".
                Param param = new Param(singleKv[0], singleKv.length>1?singleKv[1]:"");
                mParam=new Param[]{param};
            }else {
                String[] params = uri.split(PARAM_SEPARATOR_SPLIT)[1].split(PARAM_SEPARATOR_AND);
                mParam= new Param[params.length];
                for(int index=0;index<params.length;index++){
                    // "a=b=c" splits into three parts, so the value kept is "b".
                    String[] kv = params[index].split(PARAM_SEPARATOR_EQUAL_SIGN);
                    mParam[index]=new Param(kv[0],kv.length>1?kv[1]:"");
                }
            }
        }
    }

    public String getModule() {
        return module;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public String getPatten() {
        return patten;
    }

    public void setPatten(String patten) {
        this.patten = patten;
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public Param[] getmParam() {
        return mParam;
    }

    public void setmParam(Param[] mParam) {
        this.mParam = mParam;
    }


    public Object[] getParamValues(){
        // mParam stays null for a uri without "?", so this requires a query.
        Object[] params = new Object[mParam.length];
        for (int i = 0; i < mParam.length; i++) {
            params[i] = mParam[i].getValue();
        }
        return params;
    }

    public static class Param {
        private String name;
        private String value;

        public Param(String name, String value) {
            this.name = name;
            this.value = value;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }

    public static final class Patten {
        public static final String METHOD = "method";
        public static final String ACTIVITY = "activity";
        public static final String MESSAGE = "message";

    }
}
