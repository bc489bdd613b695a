// Stand-in for the app's backend (stubs/server): used by tests and the start command, not part of the app.
package com.pelnetro.server;

/**
 * Stands in for the app's backend: an answer of the stand-in server. Handlers return content for
 * status 1 and throw a Reply for every other answer.
 */
public class Reply extends Exception {

    public static final int SUCCESS = 1;
    public static final int FAIL = 0;
    public static final int NOT_LOGGED_IN = 2;

    final int httpStatus;
    final int status;
    final String code;
    final String message;
    final Object content;
    final byte[] rawBody;
    final String rawType;

    private Reply(int httpStatus, int status, String code, String message, Object content, byte[] rawBody, String rawType) {
        super(message, null, false, false);
        this.httpStatus = httpStatus;
        this.status = status;
        this.code = code;
        this.message = message;
        this.content = content;
        this.rawBody = rawBody;
        this.rawType = rawType;
    }

    static Reply ok(Object content) {
        return new Reply(200, SUCCESS, "0", "成功", content, null, null);
    }

    public static Reply fail(String message) {
        return fail("1", message);
    }

    public static Reply fail(String code, String message) {
        return new Reply(200, FAIL, code, message, null, null, null);
    }

    public static Reply notLoggedIn() {
        return new Reply(200, NOT_LOGGED_IN, "2", "未登录或登录已失效，请重新登录", null, null, null);
    }

    /** An HTTP error status with a status-0 envelope (unknown path, bad request). */
    public static Reply status(int httpStatus, String message) {
        return new Reply(httpStatus, FAIL, String.valueOf(httpStatus), message, null, null, null);
    }

    /** A body outside the envelope, e.g. a stored file. */
    public static Reply raw(String contentType, byte[] body) {
        return new Reply(200, SUCCESS, null, null, null, body, contentType);
    }
}
