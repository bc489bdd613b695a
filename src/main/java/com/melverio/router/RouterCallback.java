package com.melverio.router;

/**
 * 路由调用结果回调；code 0 成功，1 调用异常，2 路由异常（缺少组件、方法或参数）
 */
public interface RouterCallback<T> {

    void callback(Result<T> result);

    class Result<T> {
        private int code;
        private String msg;
        private Object data;

        /**
         * data may be of another type than T (a Subject&lt;String&gt; passes Boolean results)
         */
        public Result(int code, String msg, Object data) {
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

        @SuppressWarnings("unchecked")
        public T getData() {
            return (T) data;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }
    }
}
