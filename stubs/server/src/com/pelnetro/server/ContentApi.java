// Stand-in for the app's backend (stubs/server): used by tests and the start command, not part of the app.
package com.pelnetro.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

/**
 * Stands in for the app's backend: articles (articles.json) and what the detail screens call on them
 * - detail, previous/next, related news, comments (comments.json; a reply keeps rootId/parentCommentId),
 * praise, report types and reports, the agreement articles, the share callback, the street list of
 * a county (area_configs.json) and the page-dwell integral trigger (app_resource_load.json).
 */
public class ContentApi implements Api {

    private static final String CONTENT = "/tongplatform/business/content/v1";
    private static final String GENERAL = "/tongplatform/common/generalconfig/v1";
    /** Replies shown under a comment in the list; the rest open in the comment detail screen. */
    private static final int REPLIES_IN_LIST = 2;
    private static final int RELATED_MAX = 5;
    private static final int MAX_COMMENT_LENGTH = 500;

    @Override
    public void routes(Routes r) {
        r.get(CONTENT + "/article-recomm/{id}", this::article);
        r.get(CONTENT + "/article-recomm/getPreviousAndNext/{id}/{categoryId}", this::previousAndNext);
        r.get(CONTENT + "/article-recomm/getPreviousAndNext/{id}", this::previousAndNext);
        r.get(CONTENT + "/article-recomm/related-article/{recommendId}", this::related);

        r.post(CONTENT + "/social-comment/comment", this::postComment);
        r.post(CONTENT + "/social-comment/comment-list", this::commentList);
        r.get(CONTENT + "/social-comment/comment-list", this::commentList);
        r.post(CONTENT + "/social-comment/comment-detail-list", this::commentDetailList);
        r.get(CONTENT + "/social-comment/comment-detail-list", this::commentDetailList);
        r.delete(CONTENT + "/social-comment/comment/{id}", this::deleteComment);
        r.get(CONTENT + "/social-comment/comment-config", c -> commentConfig(c));
        r.get(CONTENT + "/social-comment/comment-count/{id}", c -> commentsOf(c, c.path("id")).size());

        r.post(CONTENT + "/social-praise/praise", this::praise);
        r.post(CONTENT + "/social-praise/cancel-praise", this::cancelPraise);
        r.post(CONTENT + "/social-praise/praise-count", c -> praisesOf(c, resourceId(c)).size());
        r.post(CONTENT + "/social-praise/is-praise", this::isPraised);

        r.get(CONTENT + "/social-report/report-type-list", c -> c.store().list("report_types"));
        r.get(CONTENT + "/social-report/article-report-type-list", c -> c.store().list("article_report_types"));
        r.post(CONTENT + "/social-report/report", c -> report(c, "report_types"));
        r.post(CONTENT + "/social-report/article-report", c -> report(c, "article_report_types"));

        for (String kind : new String[]{"privacy-agreement", "service-agreement", "authentication-agreement"}) {
            r.get("/tongplatform/common/article/v1/articles/" + kind, c -> agreement(c, kind));
        }

        r.post("/tongplatform/business/mall/v1/user/share/share-callback", this::shareCallback);
        r.get(GENERAL + "/area-configs/{regionInfoId}/listSon", this::listSon);
        r.post(GENERAL + "/app-resource-load/create-trigger", this::createTrigger);
        r.post(GENERAL + "/app-resource-load/trigger/add-integral", this::addIntegral);
    }

    // ---------- articles ----------

    /** By article id or recommend id; each read counts one access. */
    private JsonObject findArticle(Call c, String id) {
        JsonObject row = c.store().find("articles", "id", id);
        return row != null ? row : c.store().find("articles", "articleRecommendId", id);
    }

    private Object article(Call c) throws Reply {
        JsonObject row = findArticle(c, c.path("id"));
        if (row == null || intOf(row, "isDeleted") == 1) {
            throw Reply.fail("资讯不存在或已删除");
        }
        row.addProperty("accessCount", intOf(row, "accessCount") + 1);
        JsonObject dto = row.deepCopy();
        String articleId = Store.text(row, "id");
        dto.addProperty("praiseCount", praisesOf(c, articleId).size());
        dto.addProperty("replyCount", commentsOf(c, articleId).size());
        dto.addProperty("favorite", SettingApi.isFavorite(c, articleId));
        return dto;
    }

    /** Articles of the category (all when empty), newest first. */
    private List<JsonObject> sortedArticles(Call c, String categoryId) {
        List<JsonObject> rows = c.store().where("articles", a -> intOf(a, "isDeleted") != 1
                && (categoryId == null || categoryId.isEmpty() || categoryId.equals(Store.text(a, "categoryId"))));
        rows.sort(Comparator.comparingLong((JsonObject a) -> longOf(a, "publishTime")).reversed());
        return rows;
    }

    /** previous = the next newer article, next = the next older one (null at either end). */
    private Object previousAndNext(Call c) throws Reply {
        JsonObject row = findArticle(c, c.path("id"));
        if (row == null) {
            throw Reply.fail("资讯不存在或已删除");
        }
        List<JsonObject> rows = sortedArticles(c, c.path("categoryId"));
        int index = -1;
        for (int i = 0; i < rows.size(); i++) {
            if (Store.text(rows.get(i), "id").equals(Store.text(row, "id"))) {
                index = i;
            }
        }
        JsonObject result = new JsonObject();
        result.add("previous", index > 0 ? listItem(c, rows.get(index - 1)) : JsonNull.INSTANCE);
        result.add("next", index >= 0 && index + 1 < rows.size() ? listItem(c, rows.get(index + 1)) : JsonNull.INSTANCE);
        return result;
    }

    /** Other articles of the same category, newest first. */
    private Object related(Call c) throws Reply {
        JsonObject row = findArticle(c, c.path("recommendId"));
        if (row == null) {
            throw Reply.fail("资讯不存在或已删除");
        }
        JsonArray result = new JsonArray();
        for (JsonObject a : sortedArticles(c, Store.text(row, "categoryId"))) {
            if (!Store.text(a, "id").equals(Store.text(row, "id")) && result.size() < RELATED_MAX) {
                result.add(listItem(c, a));
            }
        }
        return result;
    }

    /** The ArticleListDTO fields of a row, with current counters. */
    private JsonObject listItem(Call c, JsonObject a) {
        JsonObject item = a.deepCopy();
        item.remove("content");
        String id = Store.text(a, "id");
        item.addProperty("praiseCount", praisesOf(c, id).size());
        item.addProperty("replyCount", commentsOf(c, id).size());
        return item;
    }

    private Object agreement(Call c, String kind) throws Reply {
        JsonObject row = c.store().find("agreements", "kind", kind);
        if (row == null) {
            throw Reply.fail("协议不存在");
        }
        return row;
    }

    // ---------- comments ----------

    private List<JsonObject> commentsOf(Call c, String resourceId) {
        return c.store().where("comments", r -> resourceId != null && resourceId.equals(Store.text(r, "resourceId")));
    }

    private static boolean isRoot(JsonObject comment) {
        String parent = Store.text(comment, "parentCommentId");
        return parent == null || parent.isEmpty();
    }

    private static String rootOf(JsonObject comment) {
        String root = Store.text(comment, "rootId");
        return root == null || root.isEmpty() ? Store.text(comment, "parentCommentId") : root;
    }

    private List<JsonObject> repliesOf(Call c, String rootId) {
        List<JsonObject> rows = c.store().where("comments", r -> !isRoot(r) && rootId.equals(rootOf(r)));
        rows.sort(Comparator.comparingLong(r -> longOf(r, "createTime")));
        return rows;
    }

    private Object commentConfig(Call c) {
        JsonObject config = c.store().object("article_config");
        JsonObject result = new JsonObject();
        result.addProperty("openComment", !config.has("openComment") || config.get("openComment").getAsBoolean());
        return result;
    }

    private Object postComment(Call c) throws Reply {
        JsonObject user = c.requireUser();
        String resourceId = c.param("resourceId");
        String content = c.param("content", "").trim();
        if (resourceId == null || resourceId.isEmpty()) {
            throw Reply.fail("评论对象不能为空");
        }
        if (content.isEmpty()) {
            throw Reply.fail("评论内容不能为空");
        }
        if (content.length() > MAX_COMMENT_LENGTH) {
            throw Reply.fail("评论内容不能超过" + MAX_COMMENT_LENGTH + "字");
        }
        if (!((JsonObject) commentConfig(c)).get("openComment").getAsBoolean()) {
            throw Reply.fail("评论功能已关闭");
        }
        JsonObject comment = new JsonObject();
        comment.addProperty("id", "cm" + c.store().nextId());
        comment.addProperty("resourceId", resourceId);
        comment.addProperty("resourceType", c.paramInt("resourceType", 2));
        String parentId = c.param("parentCommentId", "");
        comment.addProperty("parentCommentId", parentId);
        if (!parentId.isEmpty()) {
            JsonObject parent = c.store().find("comments", "id", parentId);
            if (parent == null) {
                throw Reply.fail("评论不存在或已删除");
            }
            comment.addProperty("rootId", isRoot(parent) ? Store.text(parent, "id") : rootOf(parent));
            if (!isRoot(parent)) {
                comment.addProperty("parentNickname", Store.text(parent, "nickname"));
                comment.addProperty("parentUserId", Store.text(parent, "userId"));
            }
        }
        long now = System.currentTimeMillis();
        comment.addProperty("userId", Store.text(user, "id"));
        comment.addProperty("nickname", nickname(user));
        comment.addProperty("photoUrl", Store.text(user, "photoUrl") == null ? "" : Store.text(user, "photoUrl"));
        comment.addProperty("content", content);
        comment.addProperty("createTime", now);
        comment.addProperty("lastdate", now);
        comment.addProperty("createTimeStr", format(now, "yyyy-MM-dd HH:mm"));
        comment.addProperty("showTime", format(now, "MM-dd HH:mm"));
        comment.addProperty("hasTop", 0);
        c.store().insert("comments", comment);
        updateArticleCounters(c, resourceId);
        return Store.text(comment, "id");
    }

    /** Root comments of the resource (pinned first, then newest), each with its first replies. */
    private Object commentList(Call c) {
        String resourceId = c.param("id");
        if (resourceId == null || resourceId.isEmpty()) {
            resourceId = c.param("resourceId");
        }
        List<JsonObject> roots = new ArrayList<>();
        for (JsonObject r : commentsOf(c, resourceId)) {
            if (isRoot(r)) {
                roots.add(r);
            }
        }
        roots.sort(Comparator.comparingInt((JsonObject r) -> intOf(r, "hasTop")).reversed()
                .thenComparing(Comparator.comparingLong((JsonObject r) -> longOf(r, "createTime")).reversed()));
        JsonArray result = new JsonArray();
        for (JsonObject root : Paging.page(c, roots)) {
            JsonObject dto = root.deepCopy();
            List<JsonObject> replies = repliesOf(c, Store.text(root, "id"));
            JsonArray shown = new JsonArray();
            for (int i = 0; i < replies.size() && i < REPLIES_IN_LIST; i++) {
                shown.add(replies.get(i).deepCopy());
            }
            dto.add("replyCommentList", shown);
            dto.addProperty("replyCount", replies.size());
            dto.addProperty("more", replies.size() > REPLIES_IN_LIST);
            result.add(dto);
        }
        return result;
    }

    /** The root comment first, then all its replies (oldest first), paged by the lastdate cursor. */
    private Object commentDetailList(Call c) throws Reply {
        JsonObject root = c.store().find("comments", "id", c.param("id"));
        if (root == null) {
            throw Reply.fail("评论不存在或已删除");
        }
        List<JsonObject> rows = new ArrayList<>();
        JsonObject head = root.deepCopy();
        head.addProperty("replyCount", repliesOf(c, Store.text(root, "id")).size());
        rows.add(head);
        rows.addAll(repliesOf(c, Store.text(root, "id")));
        return Paging.page(c, rows);
    }

    /** Only the author deletes; a root takes its replies with it. */
    private Object deleteComment(Call c) throws Reply {
        JsonObject user = c.requireUser();
        String id = c.path("id");
        JsonObject comment = c.store().find("comments", "id", id);
        if (comment == null) {
            throw Reply.fail("评论不存在或已删除");
        }
        if (!Store.text(user, "id").equals(Store.text(comment, "userId"))) {
            throw Reply.fail("只能删除自己的评论");
        }
        for (JsonObject r : c.store().where("comments", r -> id.equals(Store.text(r, "rootId"))
                || id.equals(Store.text(r, "parentCommentId")))) {
            c.store().remove("comments", "id", Store.text(r, "id"));
        }
        c.store().remove("comments", "id", id);
        updateArticleCounters(c, Store.text(comment, "resourceId"));
        return true;
    }

    // ---------- praise ----------

    private static String resourceId(Call c) throws Reply {
        String id = c.param("resourceId");
        if (id == null || id.isEmpty()) {
            throw Reply.fail("点赞对象不能为空");
        }
        return id;
    }

    private List<JsonObject> praisesOf(Call c, String resourceId) {
        return c.store().where("praises", r -> resourceId != null && resourceId.equals(Store.text(r, "resourceId")));
    }

    private JsonObject praiseOf(Call c, String resourceId, String userId) {
        for (JsonObject p : praisesOf(c, resourceId)) {
            if (userId.equals(Store.text(p, "userId"))) {
                return p;
            }
        }
        return null;
    }

    private Object praise(Call c) throws Reply {
        JsonObject user = c.requireUser();
        String resourceId = resourceId(c);
        if (praiseOf(c, resourceId, Store.text(user, "id")) == null) {
            JsonObject p = new JsonObject();
            p.addProperty("resourceId", resourceId);
            p.addProperty("resourceType", c.paramInt("resourceType", 2));
            p.addProperty("userId", Store.text(user, "id"));
            p.addProperty("createTime", System.currentTimeMillis());
            c.store().insert("praises", p);
            updateArticleCounters(c, resourceId);
        }
        return true;
    }

    private Object cancelPraise(Call c) throws Reply {
        JsonObject user = c.requireUser();
        String resourceId = resourceId(c);
        JsonObject p = praiseOf(c, resourceId, Store.text(user, "id"));
        if (p != null) {
            c.store().remove("praises", "id", Store.text(p, "id"));
            updateArticleCounters(c, resourceId);
        }
        return true;
    }

    private Object isPraised(Call c) throws Reply {
        JsonObject user = c.user();
        return user != null && praiseOf(c, resourceId(c), Store.text(user, "id")) != null;
    }

    private void updateArticleCounters(Call c, String resourceId) {
        JsonObject article = c.store().find("articles", "id", resourceId);
        if (article != null) {
            article.addProperty("praiseCount", praisesOf(c, resourceId).size());
            article.addProperty("replyCount", commentsOf(c, resourceId).size());
        }
    }

    // ---------- reports ----------

    /**
     * true for a new report; null content when this user (or device, for a visitor) has already
     * reported the resource (the app shows "请勿重复举报").
     */
    private Object report(Call c, String typeTable) throws Reply {
        String resourceId = c.param("resourceId");
        if (resourceId == null || resourceId.isEmpty()) {
            throw Reply.fail("举报对象不能为空");
        }
        String type = c.param("reportType");
        JsonObject reportType = c.store().find(typeTable, "id", type);
        if (reportType == null) {
            throw Reply.fail("请选择举报原因");
        }
        String reason = c.param("reason", "").trim();
        if ("其他".equals(Store.text(reportType, "content")) && reason.isEmpty()) {
            throw Reply.fail("请填写举报理由");
        }
        JsonObject user = c.user();
        String reporter = user != null ? Store.text(user, "id") : deviceId(c);
        for (JsonObject r : c.store().list("reports")) {
            if (resourceId.equals(Store.text(r, "resourceId")) && reporter.equals(Store.text(r, "reporter"))) {
                return JsonNull.INSTANCE;
            }
        }
        JsonObject report = new JsonObject();
        report.addProperty("resourceId", resourceId);
        report.addProperty("resourceName", c.param("resourceName", ""));
        report.addProperty("reportType", type);
        report.addProperty("reason", reason);
        report.addProperty("reporter", reporter);
        report.addProperty("createTime", System.currentTimeMillis());
        c.store().insert("reports", report);
        return true;
    }

    // ---------- share, streets, page integral ----------

    private Object shareCallback(Call c) throws Reply {
        JsonObject share = new JsonObject();
        JsonObject user = c.user();
        share.addProperty("shareId", c.param("shareId", ""));
        share.addProperty("shareType", c.param("shareType", ""));
        share.addProperty("categoryId", c.param("categoryId", ""));
        share.addProperty("userId", user == null ? "" : Store.text(user, "id"));
        share.addProperty("createTime", System.currentTimeMillis());
        c.store().insert("shares", share);
        return true;
    }

    /** The streets (AddressSteetDTO) under a county of city.json. */
    private Object listSon(Call c) {
        String parent = c.path("regionInfoId");
        JsonArray result = new JsonArray();
        for (JsonObject row : c.store().where("area_configs", r -> parent.equals(Store.text(r, "parentId")))) {
            JsonObject dto = new JsonObject();
            dto.addProperty("regionInfoId", Store.text(row, "regionInfoId"));
            dto.addProperty("name", Store.text(row, "name"));
            result.add(dto);
        }
        return result;
    }

    /** A sign for one page visit (PageTokenDTO); add-integral accepts it once, after the dwell time. */
    private Object createTrigger(Call c) {
        JsonObject trigger = new JsonObject();
        String sign = UUID.randomUUID().toString().replace("-", "");
        trigger.addProperty("triggerSign", sign);
        trigger.addProperty("resourceType", c.paramInt("resourceType", 0));
        trigger.addProperty("recommendId", c.param("recommendId", ""));
        trigger.addProperty("createTime", System.currentTimeMillis());
        trigger.addProperty("used", false);
        c.store().insert("page_triggers", trigger);
        JsonObject dto = new JsonObject();
        dto.addProperty("triggerSign", sign);
        return dto;
    }

    private Object addIntegral(Call c) throws Reply {
        JsonObject user = c.user();
        if (user == null) {
            return false;
        }
        JsonObject trigger = c.store().find("page_triggers", "triggerSign", c.param("triggerSign"));
        if (trigger == null || trigger.get("used").getAsBoolean()) {
            throw Reply.fail("无效的触发标识");
        }
        long dwell = 0;
        for (JsonObject config : c.store().list("app_resource_load")) {
            if (intOf(config, "resourceType") == intOf(trigger, "resourceType")) {
                dwell = longOf(config, "resourceTriggerTime");
            }
        }
        if (System.currentTimeMillis() - longOf(trigger, "createTime") < dwell) {
            throw Reply.fail("浏览时间不足");
        }
        trigger.addProperty("used", true);
        user.addProperty("integral", intOf(user, "integral") + 1);
        return true;
    }

    // ---------- helpers ----------

    private static String nickname(JsonObject user) {
        for (String field : new String[]{"nickname", "nickName", "userName", "phone"}) {
            String v = Store.text(user, field);
            if (v != null && !v.isEmpty()) {
                return v;
            }
        }
        return "";
    }

    private static String deviceId(Call c) {
        JsonObject base = c.baseParams();
        if (base.has("clientParams") && base.get("clientParams").isJsonObject()) {
            String id = Store.text(base.getAsJsonObject("clientParams"), "deviceId");
            if (id != null) {
                return "device:" + id;
            }
        }
        return "device:unknown";
    }

    private static int intOf(JsonObject row, String field) {
        JsonElement e = row.get(field);
        try {
            return e == null || e.isJsonNull() ? 0 : (int) e.getAsDouble();
        } catch (RuntimeException ex) {
            return 0;
        }
    }

    private static long longOf(JsonObject row, String field) {
        JsonElement e = row.get(field);
        try {
            return e == null || e.isJsonNull() ? 0 : e.getAsLong();
        } catch (RuntimeException ex) {
            return 0;
        }
    }

    private static String format(long time, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
    }
}
