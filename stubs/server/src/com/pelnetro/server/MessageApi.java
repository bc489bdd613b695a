// Stand-in for the app's backend (stubs/server): used by tests and the start command, not part of the app.
package com.pelnetro.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

/**
 * Stands in for the app's backend: weather now/details by city (weather.json; an unknown city is
 * "not found"), the analytics event upload (stored in "analytics_reports" so later reads see it),
 * the scan-code config (scan_code_config.json), the web login by QR code (qrcode_logins.json) and
 * the third-service login approval (third_auth_logins.json).
 */
public class MessageApi implements Api {

    private static final String WEATHER = "/tongplatform/common/third-party-extranet/v1/weather";
    private static final String THIRD = "/tongplatform/support/service/v1/third-auth-login";
    private static final String APP_KEY = "keykeykeykeykey";
    private static final String[] WEEK = {"星期一", "星期二", "星期三", "星期四", "星期五", "星期六", "星期日"};

    @Override
    public void routes(Routes r) {
        r.post(WEATHER + "/now-weather", this::nowWeather);
        r.post(WEATHER + "/app/details", this::weatherDetails);
        r.post("/tongplatform/base/user-info/v1/event", this::eventUpload);

        r.post("/tongplatform/common/generalconfig/v1/scan-code-config/load", c -> c.store().object("scan_code_config"));
        r.get("/tongplatform/base/user-sso/v1/user/qrcode-login/{uuid}/{status}", this::webLogin);
        r.get(THIRD + "/approval-info/{uuid}/{clientId}", this::thirdInfo);
        r.post(THIRD + "/allow/{uuid}", c -> thirdDecide(c, "allowed"));
        r.post(THIRD + "/cancelLogin/{uuid}", c -> thirdDecide(c, "cancelled"));
    }

    private JsonObject city(Call c) throws Reply {
        String location = c.param("location");
        if (location == null || location.isEmpty()) {
            throw Reply.fail("location 不能为空");
        }
        JsonObject row = c.store().find("weather", "location", location);
        if (row == null) {
            throw Reply.fail("未找到该城市的天气：" + location);
        }
        return row;
    }

    private Object nowWeather(Call c) throws Reply {
        JsonObject row = city(c);
        JsonObject now = new JsonObject();
        now.addProperty("text", Store.text(row, "text"));
        now.addProperty("code", Store.text(row, "code"));
        now.addProperty("temperature", Store.text(row, "temperature"));
        now.addProperty("picUrl", c.baseUrl() + "/stand-in/static/weather_" + Store.text(row, "code") + ".png");
        JsonObject out = new JsonObject();
        out.addProperty("location", Store.text(row, "location"));
        out.add("now", now);
        out.addProperty("lastUpdate", LocalDate.now().toString());
        return out;
    }

    private Object weatherDetails(Call c) throws Reply {
        JsonObject row = city(c);
        LocalDate today = LocalDate.now();
        JsonObject todayObj = new JsonObject();
        todayObj.addProperty("date", today.format(DateTimeFormatter.ISO_LOCAL_DATE));
        todayObj.addProperty("temperature", Store.text(row, "temperature"));
        todayObj.addProperty("text_day", Store.text(row, "text_day"));
        todayObj.addProperty("text_night", Store.text(row, "text_night"));
        todayObj.addProperty("high", Store.text(row, "high"));
        todayObj.addProperty("low", Store.text(row, "low"));
        todayObj.addProperty("dayMiniPicUrl", c.baseUrl() + "/stand-in/static/weather_" + Store.text(row, "code") + ".png");
        JsonArray daily = new JsonArray();
        JsonArray days = row.getAsJsonArray("daily");
        for (int i = 0; i < days.size(); i++) {
            JsonObject d = days.get(i).getAsJsonObject().deepCopy();
            LocalDate date = today.plusDays(i);
            d.addProperty("date", date.format(DateTimeFormatter.ISO_LOCAL_DATE));
            d.addProperty("weekDay", WEEK[date.getDayOfWeek().getValue() - 1]);
            d.addProperty("dayPicUrl", todayObj.get("dayMiniPicUrl").getAsString());
            daily.add(d);
        }
        JsonObject out = new JsonObject();
        out.addProperty("location", Store.text(row, "location"));
        out.addProperty("weekStr", WEEK[today.getDayOfWeek().getValue() - 1]);
        out.add("today", todayObj);
        out.add("daily", daily);
        return out;
    }

    /** A scanned web-login code: 2 scanned, 3 confirmed (the web side logs in as this user), 5 cancelled. */
    private Object webLogin(Call c) throws Reply {
        JsonObject user = c.requireUser();
        JsonObject row = c.store().find("qrcode_logins", "uuid", c.path("uuid"));
        if (row == null) {
            throw Reply.fail("2040110", "二维码无效");
        }
        if (row.get("expired").getAsBoolean()) {
            throw Reply.fail("2040109", "二维码已过期");
        }
        String status = c.path("status");
        if (!"2".equals(status) && !"3".equals(status) && !"5".equals(status)) {
            throw Reply.fail("status 不正确");
        }
        if (!"2".equals(status) && !"2".equals(Store.text(row, "status"))) {
            throw Reply.fail("请先扫码");
        }
        row.addProperty("status", status);
        row.addProperty("userId", Store.text(user, "id"));
        return true;
    }

    private JsonObject thirdRow(Call c) throws Reply {
        c.requireUser();
        JsonObject row = c.store().find("third_auth_logins", "uuid", c.path("uuid"));
        if (row == null) {
            throw Reply.fail("2040110", "二维码无效");
        }
        if (row.get("expired").getAsBoolean()) {
            throw Reply.fail("2040109", "二维码已过期");
        }
        return row;
    }

    private Object thirdInfo(Call c) throws Reply {
        JsonObject row = thirdRow(c);
        if (!Store.text(row, "clientId").equals(c.path("clientId"))) {
            throw Reply.fail("2040110", "二维码无效");
        }
        JsonObject out = new JsonObject();
        out.addProperty("clientId", Store.text(row, "clientId"));
        out.addProperty("serviceName", Store.text(row, "serviceName"));
        return out;
    }

    private Object thirdDecide(Call c, String status) throws Reply {
        JsonObject row = thirdRow(c);
        if (!"waiting".equals(Store.text(row, "status"))) {
            throw Reply.fail("2040110", "二维码无效");
        }
        row.addProperty("status", status);
        return true;
    }

    /** The report: header fields plus appStartupLogs/appPageLogs/appEventLogs/appUsageLogs/appErrorLogs. */
    private Object eventUpload(Call c) throws Reply {
        JsonObject body = c.body();
        if (body == null || !body.has("appId")) {
            throw Reply.fail("appId 不能为空");
        }
        if (!verified(Store.text(body, "appId"), c.header("appverify"))) {
            throw Reply.fail("应用校验失败");
        }
        JsonObject row = body.deepCopy();
        c.store().insert("analytics_reports", row);
        int count = 0;
        for (String key : new String[]{"appStartupLogs", "appPageLogs", "appEventLogs", "appUsageLogs", "appErrorLogs"}) {
            JsonElement list = body.get(key);
            if (list != null && list.isJsonArray()) {
                count += list.getAsJsonArray().size();
            }
        }
        return count;
    }

    /** appverify = "md5=" + md5(appId:appKey:ts) + ";ts=" + ts, the app key of the analytics SDK. */
    private static boolean verified(String appId, String header) {
        if (header == null || !header.startsWith("md5=") || !header.contains(";ts=")) {
            return false;
        }
        String md5 = header.substring(4, header.indexOf(";ts="));
        String ts = header.substring(header.indexOf(";ts=") + 4);
        try {
            java.security.MessageDigest digest = java.security.MessageDigest.getInstance("MD5");
            byte[] hash = digest.digest((appId + ":" + APP_KEY + ":" + ts).getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : hash) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString().equalsIgnoreCase(md5);
        } catch (Exception e) {
            return false;
        }
    }
}
