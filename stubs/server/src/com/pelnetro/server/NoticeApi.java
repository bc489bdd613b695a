// Stand-in for the app's backend (stubs/server): used by tests and the start command, not part of the app.
package com.pelnetro.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * Stands in for the app's backend: the message centre of the logged-in user. Notify messages
 * (notify_messages.json, per user and third system) are listed newest first, paged by the
 * lastdate cursor; the rows a list page returns and a message whose detail is opened become read.
 * The systems list (notify_systems.json) carries each system's latest message and unread count;
 * system "1" holds the comment messages: replies by others to the user's comments (comments.json
 * plus comments posted since), read once listed ("comment_message_reads"). The count is all
 * unread notify and comment messages.
 */
public class NoticeApi implements Api {

    private static final String NOTIFY = "/tongplatform/base/user-info/v1/user-notify-message";
    private static final String COMMENT_SYSTEM = "1";

    @Override
    public void routes(Routes r) {
        r.get(NOTIFY + "/list-third-system", this::systems);
        r.post(NOTIFY + "/list", this::notifyList);
        r.post(NOTIFY + "/list-comment", this::commentList);
        r.get(NOTIFY + "/count-unread", this::countUnread);
        r.get(NOTIFY + "/{id}", this::detail);
    }

    private static String thirdId(Call c) {
        String thirdId = c.param("thirdId");
        return thirdId == null || "null".equals(thirdId) ? "" : thirdId;
    }

    private static long time(JsonObject row) {
        return row.has("createTime") ? row.get("createTime").getAsLong() : 0;
    }

    private static String format(long time, String pattern) {
        return new SimpleDateFormat(pattern).format(new Date(time));
    }

    private static boolean isRead(JsonObject row) {
        return row.has("read") && row.get("read").getAsBoolean();
    }

    private List<JsonObject> notifyOf(Call c, String userId, String thirdId) {
        List<JsonObject> rows = c.store().where("notify_messages", m -> userId.equals(Store.text(m, "userId"))
                && (thirdId == null || thirdId.equals(Store.text(m, "thirdId"))));
        rows.sort(Comparator.comparingLong(NoticeApi::time).reversed());
        return rows;
    }

    /** Replies by others to comments of this user, newest first. */
    private List<JsonObject> repliesTo(Call c, String userId) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject r : c.store().list("comments")) {
            if (userId.equals(Store.text(r, "userId"))) {
                continue;
            }
            JsonObject parent = c.store().find("comments", "id", Store.text(r, "parentCommentId"));
            if (parent != null && userId.equals(Store.text(parent, "userId"))) {
                rows.add(r);
            }
        }
        rows.sort(Comparator.comparingLong(NoticeApi::time).reversed());
        return rows;
    }

    private boolean commentRead(Call c, String userId, String commentId) {
        return !c.store().where("comment_message_reads", r -> userId.equals(Store.text(r, "userId"))
                && commentId.equals(Store.text(r, "commentId"))).isEmpty();
    }

    private int unreadComments(Call c, String userId) {
        int count = 0;
        for (JsonObject r : repliesTo(c, userId)) {
            if (!commentRead(c, userId, Store.text(r, "id"))) {
                count++;
            }
        }
        return count;
    }

    private static JsonObject notifyDto(JsonObject m) {
        JsonObject dto = new JsonObject();
        for (String key : new String[]{"id", "title", "summary", "coverPicUrl", "sourceResourceId", "openParams"}) {
            dto.addProperty(key, Store.text(m, key));
        }
        dto.addProperty("sourceType", m.get("sourceType").getAsInt());
        dto.addProperty("openType", m.get("openType").getAsInt());
        dto.addProperty("createTime", time(m));
        dto.addProperty("lastdate", time(m));
        dto.addProperty("createTimeStr", format(time(m), "yyyy-MM-dd HH:mm"));
        return dto;
    }

    private Object systems(Call c) throws Reply {
        String userId = Store.text(c.requireUser(), "id");
        JsonArray result = new JsonArray();
        for (JsonObject s : c.store().list("notify_systems")) {
            String id = Store.text(s, "thirdSystemId");
            JsonObject dto = s.deepCopy();
            String summary = "";
            long latest = 0;
            int unread;
            if (COMMENT_SYSTEM.equals(id)) {
                List<JsonObject> replies = repliesTo(c, userId);
                if (!replies.isEmpty()) {
                    summary = Store.text(replies.get(0), "nickname") + "：" + Store.text(replies.get(0), "content");
                    latest = time(replies.get(0));
                }
                unread = unreadComments(c, userId);
            } else {
                List<JsonObject> rows = notifyOf(c, userId, id);
                if (!rows.isEmpty()) {
                    summary = Store.text(rows.get(0), "title");
                    latest = time(rows.get(0));
                }
                unread = (int) rows.stream().filter(m -> !isRead(m)).count();
            }
            dto.addProperty("summary", summary);
            dto.addProperty("showTimeStr", latest == 0 ? "" : format(latest, "MM-dd HH:mm"));
            dto.addProperty("unReadCount", unread);
            result.add(dto);
        }
        return result;
    }

    private Object notifyList(Call c) throws Reply {
        String userId = Store.text(c.requireUser(), "id");
        JsonArray result = new JsonArray();
        for (JsonObject m : Paging.page(c, notifyOf(c, userId, thirdId(c)))) {
            m.addProperty("read", true);
            result.add(notifyDto(m));
        }
        return result;
    }

    /** The notify detail as the article detail screen shows it; opening it reads the message. */
    private Object detail(Call c) throws Reply {
        String userId = Store.text(c.requireUser(), "id");
        JsonObject m = c.store().find("notify_messages", "id", c.path("id"));
        if (m == null || !userId.equals(Store.text(m, "userId"))) {
            throw Reply.fail("消息不存在或已删除");
        }
        m.addProperty("read", true);
        JsonObject dto = notifyDto(m);
        dto.addProperty("content", Store.text(m, "content"));
        dto.addProperty("publishTimeStr", Store.text(dto, "createTimeStr"));
        return dto;
    }

    private Object commentList(Call c) throws Reply {
        String userId = Store.text(c.requireUser(), "id");
        JsonArray result = new JsonArray();
        for (JsonObject r : Paging.page(c, repliesTo(c, userId))) {
            String commentId = Store.text(r, "id");
            if (!commentRead(c, userId, commentId)) {
                JsonObject read = new JsonObject();
                read.addProperty("userId", userId);
                read.addProperty("commentId", commentId);
                c.store().insert("comment_message_reads", read);
            }
            JsonObject dto = r.deepCopy();
            dto.addProperty("commentDeleted", false);
            JsonObject mine = c.store().find("comments", "id", Store.text(r, "parentCommentId"));
            JsonArray replyTo = new JsonArray();
            replyTo.add(mine.deepCopy());
            dto.add("replyCommentList", replyTo);
            JsonObject article = c.store().find("articles", "id", Store.text(r, "resourceId"));
            if (article == null) {
                article = c.store().find("articles", "articleRecommendId", Store.text(r, "resourceId"));
            }
            boolean deleted = article == null || (article.has("isDeleted") && article.get("isDeleted").getAsInt() == 1);
            dto.addProperty("resourceDeleted", deleted);
            dto.addProperty("resourceTitle", article == null ? "" : Store.text(article, "title"));
            dto.addProperty("resourceType", r.has("resourceType") ? r.get("resourceType").getAsInt() : 2);
            JsonArray cover = new JsonArray();
            String coverUrl = article == null ? null : Store.text(article, "coverPicUrl");
            if (coverUrl != null && !coverUrl.isEmpty()) {
                JsonObject file = new JsonObject();
                file.addProperty("fileId", coverUrl);
                file.addProperty("filePath", coverUrl);
                cover.add(file);
            }
            dto.add("coverPic", cover);
            result.add(dto);
        }
        return result;
    }

    private Object countUnread(Call c) throws Reply {
        String userId = Store.text(c.requireUser(), "id");
        int count = (int) notifyOf(c, userId, null).stream().filter(m -> !isRead(m)).count();
        return count + unreadComments(c, userId);
    }
}
