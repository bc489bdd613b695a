/*
 * Bridges image tasks between JavaScript in the web view and native screens: picking photos,
 * previewing a list of URLs, reading an image's size and type, and saving an image to the device
 * gallery. Each public entry point parses a JSON options string from param[0] and may take a
 * callback id from param[1]. The picker and image-info ids are kept in fields so that a later
 * activity result or Glide load can answer the right JS call. Picking goes through
 * startActivityForResult and comes back in onActivityResult, while image info and saving wait for
 * Glide to deliver a bitmap before calling back through callbackToJs.
 */
package com.selvono.plugin.corpluginimage;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Log;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.melverio.engine.plugin.ACPluginBase;
import com.melverio.engine.ui.browser.webview.ACBrowserActivity;
import com.melverio.engine.ui.browser.webview.EBrowserView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ACPluginImage extends ACPluginBase {
    private RelativeLayout labelViewContainer;
    private static final int REQUEST_CHOOSE_IMAGE = 100;
    private static final String TAG = "ACPluginImage";
    public static final int TAKE_IMAGE_PHOTO = 1024;
    public static final String KEY_DATA = "key_data";
    public static final long MAX_PHOTO_SIZE = 10 * 1024 * 1024;
    /**
     * Static, so the latest chooseImage call sets the limit for every instance. The value 9 is the
     * default used when no count is given.
     */
    public static int MAX_PHOTO_COUNT = 9;
    private Bitmap bitmap;
    private File cropOutput;
    private Context context;
    private String openPickerFuncId;
    private double cropQuality = 0.5;
    private boolean cropUsePng = false;
    private int cropMode = 1;
    private String openBrowserFuncId;
    private String openImageInforId;
    private String compressImageFunCbId = "";
    private String openCropperId;

    public ACPluginImage(Context context, EBrowserView eBrowserView) {
        super((ACBrowserActivity) context, eBrowserView);
        this.context = context;
        cropOutput = null;

        // If any one of storage, camera or phone-state permission is missing, it asks for all
        // three with request code 110. It does not wait for the answer, so later calls may run
        // before the user responds.
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(context, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                ) {
            ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE}, 110);

        }
    }

    @Override
    protected boolean clean() {
        return false;
    }

    //获取图片
    public void chooseImage(String[] param) {
        Log.e(TAG, "openPicker " + param);
        if (param == null || param.length < 1) {
            errorCallback(0, 0, "error params!");
            return;
        }
        String optionsStr = param[0];//options
        String funcId = null;
        // Only a two-element array supplies a callback id. It is saved in openPickerFuncId because
        // the answer arrives later in onActivityResult.
        if (param.length == 2) {
            funcId = param[1];//funcId
            openPickerFuncId = funcId;
        }
        try {
            JSONObject optionsJson = new JSONObject(optionsStr);
            String sourceType = optionsJson.optString("sourceType");
            //限制图片数量
            int count = optionsJson.optInt("count");
            boolean clip = optionsJson.optBoolean("clip");
            // 拍照来源不做处理
            if (!sourceType.equals("拍照")) {
                // optInt returns 0 for a missing or non-numeric count, which becomes the default
                // of 9. For example, count 3 limits the picker to 3, and an absent count allows 9.
                if (count == 0) {
                    MAX_PHOTO_COUNT = 9;
                } else {
                    MAX_PHOTO_COUNT = count;
                }
                Intent intent = new Intent(mContext, CustomImageSelectActivity.class);
                intent.putExtra("count",MAX_PHOTO_COUNT);
                // Request code TAKE_IMAGE_PHOTO routes the picker's answer to the matching branch
                // in onActivityResult.
                startActivityForResult(intent, TAKE_IMAGE_PHOTO);

            }


        } catch (JSONException e1) {
            Log.i(TAG, e1.getMessage());
            Toast.makeText(context, "cor_image_json_format_error", Toast.LENGTH_SHORT).show();
        }


    }

    /**
     * 图片预览
     */
    public void previewImage(String[] param) {
        if (param == null || param.length < 1) {
            errorCallback(0, 0, "error params!");
            return;
        }
        String optionsStr = param[0];//options
        String funcId = null;
        if (param.length == 2) {
            funcId = param[1];//funcId
            openBrowserFuncId = funcId;
        }

        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(optionsStr);
            // Without "urls" the call ends with a toast and no callback.
            if (!jsonObject.has("urls")) {
                Toast.makeText(context, context.getResources().getString(R.string.cor_image_data_cannot_null), Toast.LENGTH_SHORT).show();
                return;
            }

            JSONArray jsonArray = jsonObject.getJSONArray("urls");
            //预览当前图片
            String current = jsonObject.optString("current");
            ArrayList<String> arrayList = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                String urls = jsonArray.getString(i);
                ImageBean imagedata = new ImageBean();
                imagedata.setPath(urls);
                arrayList.add(urls);
            }
            Intent intent = new Intent(context, PreviewActivity.class); // 将被启动的Activity
            // The list and the current URL travel under the keys "iamgeList" and "current", which
            // the preview screen has to read.
            intent.putStringArrayListExtra("iamgeList", arrayList);
            intent.putExtra("current", current);
            startActivityForResult(intent, 2002);
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(context, "cor_image_json_format_error", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * 获取图片信息
     */
    public JSONObject getImageInfo(String[] param) {

        String optionsStr = param[0];//options
        String funcId = null;
        if (param.length == 2) {
            funcId = param[1];//funcId
            // Kept in a field rather than a local variable. If a second call starts before the
            // first image loads, both loads answer with the newer id.
            openImageInforId = funcId;
        }
        // Returned at once while still empty. Glide fills it later on another callback, and the
        // filled object reaches JS only through callbackToJs.
        JSONObject result = new JSONObject();
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(optionsStr);
            // getString throws JSONException when "src" is missing. That is caught below, leaving
            // the result empty and sending no callback.
            final String imagePath = jsonObject.getString("src");
            Glide.with(mContext).asBitmap().load(imagePath).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                    try {
                        result.put("width", resource.getWidth());
                        result.put("height", resource.getHeight());
                        result.put("path", imagePath);
                        //类型
                        String substring = imagePath.substring(imagePath.lastIndexOf(".") + 1);
                        result.put("type", substring);
                        if (openImageInforId != null) {
                            int fId = Integer.parseInt(openImageInforId);
                            callbackToJs(fId, false, 0, result);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == TAKE_IMAGE_PHOTO) {

            // A null result intent returns here without calling JS, which also skips
            // super.onActivityResult below.
            if (data == null) {
                return;
            }

            JSONObject resultObject = new JSONObject();
            ArrayList<String> Photos = data.getStringArrayListExtra(KEY_DATA);

            ArrayList<String> list = new ArrayList<String>();

            JSONArray tempFilePaths = new JSONArray();
            JSONArray tempFiles = new JSONArray();
            // Each picked path goes into tempFilePaths, and into tempFiles wrapped with the fixed
            // size string "12".
            for (int i = 0; i < Photos.size(); i++) {
                String Uri = Photos.get(i);
                list.add(Uri);
                tempFilePaths.put(Uri);
                Size s = new Size();
                s.setPath("" + Photos.get(i));
                s.setSize("12");
                try {
                    // Relies on Size.toString producing JSON object text. Otherwise the
                    // JSONException is printed and that entry is left out of tempFiles.
                    tempFiles.put(new JSONObject(s.toString()));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            try {
                resultObject.put("tempFilePaths", tempFilePaths);
                resultObject.put("tempFiles", tempFiles);
                String result = resultObject.toString();
                // Uses the id saved by the latest chooseImage call. Without an id, the result is
                // built but not sent.
                if (openPickerFuncId != null) {
                    int fId = Integer.parseInt(openPickerFuncId);
                    callbackToJs(fId, false, 0, resultObject);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        // Reached for every request code except a TAKE_IMAGE_PHOTO result with null data, so the
        // base class still sees the other activity results.
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void saveImageToPhotosAlbum(String[] param) {
        if (param == null || param.length < 1) {
            errorCallback(0, 0, "error params!");
            return;
        }
        String optionsStr = param[0];//options
        String funcId = null;
        if (param.length == 2) {
            funcId = param[1];//funcId
        }
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(optionsStr);
            // A missing key and an empty string both stop with a toast and no callback, even when
            // a callback id was given.
            if (!jsonObject.has("filePath") || TextUtils.isEmpty(jsonObject.getString("filePath"))) {
                Toast.makeText(context, "cor_image_filePath_cannot_null", Toast.LENGTH_SHORT).show();
                return;
            }

            String filePath = jsonObject.getString("filePath");
            // Copied into a final local so the anonymous Glide target can use it. This id is not
            // stored in a field, so each save answers its own call.
            final String saveCbId = funcId;

            Glide.with(context).asBitmap().load(filePath).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                    int width = resource.getWidth();
                    boolean result = saveImageToGallery(context, resource);
                    if (result) {
                        Toast.makeText(context, "保存成功", Toast.LENGTH_SHORT).show();
                    }
                    if (saveCbId != null) {
                        // Sends status 0 on success and -1 on failure, while the toast appears
                        // only on success.
                        callbackToJs(Integer.parseInt(saveCbId), false, result ? 0 : -1, result ? "保存成功" : "保存失败");
                    }
                }

                @Override
                public void onLoadFailed(Drawable errorDrawable) {
                    super.onLoadFailed(errorDrawable);
                    if (saveCbId != null) {
                        callbackToJs(Integer.parseInt(saveCbId), false, -1, "保存失败");
                    }
                }
            });


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a javascript: URL that calls methodName with jsonData only if that name is defined.
     * For "cb" and "{}" it yields javascript:if(cb){cb('{}');}. jsonData is placed raw inside
     * single quotes, so it must not contain an unescaped single quote or line break.
     */
    public void callBackPluginJs(String methodName, String jsonData) {
        String js = "javascript:" + "if(" + methodName + "){"
                + methodName + "('" + jsonData + "');" + "}";
        onCallback(js);
    }


    /**
     * 保存图片至相册
     */
    public static boolean saveImageToGallery(Context ctx, Bitmap bmp) {
        // 首先保存图片
        String storePath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "demouser";
        // Writes the bitmap as a JPEG of quality 60 into a folder named demouser under external
        // storage, using a file name made of the current milliseconds plus ".jpg". It then inserts
        // the file into the media store and asks the media scanner to index it. An IOException
        // makes it return false.
        File appDir = new File(storePath);
        String fileName = System.currentTimeMillis() + ".jpg";
        String path = appDir.getAbsolutePath();
        if (!appDir.exists()) {
            // mkdir creates only this last folder. If the parent is missing, mkdir fails and
            // opening the stream throws FileNotFoundException, which the IOException handler
            // catches.
            appDir.mkdir();
        }
        try {
            FileOutputStream fos = new FileOutputStream(appDir + "/" + fileName);
            //通过io流的方式来压缩保存图片
            boolean isSuccess = bmp.compress(Bitmap.CompressFormat.JPEG, 60, fos);
            fos.flush();
            fos.close();

            //把文件插入到系统图库
            MediaStore.Images.Media.insertImage(ctx.getContentResolver(), appDir.getAbsolutePath() + "/" + fileName, fileName, null);

            //保存图片后发送广播通知更新数据库
            Uri uri = Uri.fromFile(new File(appDir, fileName));
            // The scan broadcast lets gallery apps see the new file, and it is sent even when
            // compress reported failure.
            ctx.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
            // The return value reflects only whether compress succeeded, not whether the
            // media-store insert did.
            if (isSuccess) {
                return true;
            } else {
                return false;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }


}
