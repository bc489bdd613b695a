package com.melverio.router;

/**
 * 路由调用结果回调；code 0 成功，1 调用异常，2 路由异常（缺少组件、方法或参数）
 */
public interface RouterCallback<T> {

    void callback(Result<T> result);

    class Result<T> {
        private int code;
        private String msg;
        private T data;

        public Result(int code, String msg, T data) {
            this.code = code;
            this.msg = msg;
            this.data = data;
        }

        public int getCode() {
            return code;
        }

        public String getMsg() {
            return msg;
        }

        public T getData() {
            return data;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }
    }
}
