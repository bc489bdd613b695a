// Stand-in for the app's backend (stubs/server): used by tests and the start command, not part of the app.
package com.pelnetro.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * Stands in for the app's backend: attachment upload (multipart, one "files" part per file) and
 * download of what was uploaded. The files stay in memory for the run.
 */
public class FileApi implements Api {

    private static final String UPLOAD = "/zuul/tongplatform/common/third-party-extranet/v1/attachment";
    static final String DOWNLOAD = "/stand-in/files";
    /** Files shipped with the seeds (stubs/server/data/files), linked from seed rows as ${baseUrl}/stand-in/static/NAME. */
    static final String STATIC = "/stand-in/static";

    @Override
    public void routes(Routes r) {
        r.post(UPLOAD + "/upload-pics", c -> upload(c, true));
        r.post(UPLOAD + "/upload-files", c -> upload(c, false));
        r.get(DOWNLOAD + "/{fileId}/{name}", this::download);
        r.get(STATIC + "/{name}", this::seedFile);
    }

    /** List&lt;FileResultDTO&gt;, one per "files" part, in order. */
    private Object upload(Call c, boolean picturesOnly) throws Reply {
        JsonArray result = new JsonArray();
        for (Call.Part part : c.files()) {
            if (!"files".equals(part.name)) {
                continue;
            }
            if (part.data.length == 0) {
                throw Reply.fail("文件为空：" + part.fileName);
            }
            if (picturesOnly && !isPicture(part)) {
                throw Reply.fail("只能上传图片：" + part.fileName);
            }
            Store.Blob blob = c.store().putBlob(part.fileName, part.contentType, part.data);
            JsonObject dto = new JsonObject();
            dto.addProperty("fileId", blob.id);
            dto.addProperty("filePath", c.baseUrl() + DOWNLOAD + "/" + blob.id + "/" + blob.name);
            dto.addProperty("fileName", blob.name);
            dto.addProperty("name", blob.name);
            dto.addProperty("fileSize", blob.data.length);
            dto.addProperty("fileType", blob.contentType);
            result.add(dto);
        }
        if (result.size() == 0) {
            throw Reply.fail("没有上传的文件");
        }
        return result;
    }

    private Object download(Call c) throws Reply {
        Store.Blob blob = c.store().blob(c.path("fileId"));
        if (blob == null) {
            throw Reply.status(404, "文件不存在");
        }
        throw Reply.raw(blob.contentType == null ? "application/octet-stream" : blob.contentType, blob.data);
    }

    private Object seedFile(Call c) throws Reply {
        String name = c.path("name");
        byte[] data = c.store().seedFile(name);
        if (data == null) {
            throw Reply.status(404, "文件不存在");
        }
        String type = name.endsWith(".png") ? "image/png" : name.endsWith(".html") ? "text/html;charset=UTF-8"
                : "application/octet-stream";
        throw Reply.raw(type, data);
    }

    /** By content type or, for octet-stream parts, by the picture file signatures. */
    private static boolean isPicture(Call.Part part) {
        if (part.contentType != null && part.contentType.startsWith("image/")) {
            return true;
        }
        byte[] d = part.data;
        return d.length > 3 && ((d[0] & 0xff) == 0x89 && d[1] == 'P' && d[2] == 'N' && d[3] == 'G'
                || (d[0] & 0xff) == 0xff && (d[1] & 0xff) == 0xd8
                || d[0] == 'G' && d[1] == 'I' && d[2] == 'F');
    }
}
