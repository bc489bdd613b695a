// Stand-in for the app's backend (stubs/server): used by tests and the start command, not part of the app.
package com.pelnetro.server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Stands in for the app's backend: paging of lists by what the request sends. Page numbers are
 * 1-based (pageNo, pageNum, page, current); a lastdate/lastId cursor starts after the row whose
 * field (createTime/id) equals it; the size comes from pageSize, size or rows (default 10).
 */
public final class Paging {

    private Paging() {
    }

    public static int pageSize(Call c) {
        int size = c.paramInt("pageSize", 0);
        if (size <= 0) {
            size = c.paramInt("size", 0);
        }
        if (size <= 0) {
            size = c.paramInt("rows", 10);
        }
        return size;
    }

    public static int pageNo(Call c) {
        for (String name : new String[]{"pageNo", "pageNum", "page", "current"}) {
            int n = c.paramInt(name, 0);
            if (n > 0) {
                return n;
            }
        }
        return 1;
    }

    /** The slice of rows the request asks for. */
    public static <T> List<T> page(Call c, List<T> rows) {
        int size = pageSize(c);
        int from = (pageNo(c) - 1) * size;
        String lastdate = c.param("lastdate");
        String lastId = c.param("lastId");
        if (lastdate != null && !"0".equals(lastdate) && !lastdate.isEmpty()) {
            from = after(rows, "createTime", lastdate);
        } else if (lastId != null && !lastId.isEmpty() && !"0".equals(lastId)) {
            from = after(rows, "id", lastId);
        }
        if (from >= rows.size()) {
            return new ArrayList<>();
        }
        return new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + size)));
    }

    /** {records, total, pageNo, pageSize} of the page. */
    public static JsonObject pageResult(Call c, List<?> rows) {
        JsonObject result = new JsonObject();
        result.add("records", StandInServer.toJson(page(c, rows)));
        result.addProperty("total", rows.size());
        result.addProperty("pageNo", pageNo(c));
        result.addProperty("pageSize", pageSize(c));
        return result;
    }

    private static int after(List<?> rows, String field, String value) {
        for (int i = 0; i < rows.size(); i++) {
            Object row = rows.get(i);
            if (row instanceof JsonObject && value.equals(Store.text((JsonObject) row, field))) {
                return i + 1;
            }
        }
        return 0;
    }
}
