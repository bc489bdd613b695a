/*
 * Bridges script calls from a hosted web view to HTTP traffic: JSON requests through a shared
 * OkHttp client, multipart file uploads on their own threads, and file downloads into a temp
 * folder on external storage. Each entry point takes a string array whose first element is the
 * argument (JSON or an id) and whose optional second element is a callback id. Results, failures
 * and progress go back through callbackToJs from the base class. Callback ids and the id whose
 * progress is reported are single shared fields, so a later call replaces them for every transfer
 * in flight. Live transfers are kept in maps keyed by the caller's id so that the abort methods
 * can find them.
 */
package com.ac.plugin.acpluginnetwork;

import android.content.Context;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import com.melverio.engine.plugin.ACPluginBase;
import com.melverio.engine.ui.browser.webview.ACBrowserActivity;
import com.melverio.engine.ui.browser.webview.EBrowserView;
import com.melverio.engine.ui.browser.webview.PluginReleaseInterface;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Cookie;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class ACPluginNetwork extends ACPluginBase implements PluginReleaseInterface {

	/**
	 * Shared client from OkHttpUtil; requestAbort searches only this client's dispatcher, so
	 * downloads, which use their own client, cannot be aborted from there.
	 */
	private OkHttpClient client = OkHttpUtil.getClient();

	private Context m_context;
	/**
	 * Only one pending request callback id is held: a later request() replaces it, and the first
	 * response or failure to arrive consumes it and sets it back to null.
	 */
	private String callbackRequestId;
	private String callbackRequestAbortId;
	private String uploadUrl;
	private String callbackUploadFileId;
	private String filePath;
	private String callbackOnProgressUpdateId;
	private String uploadId;
	private String callbackAbortId;
	private String downloadUrl;
	private String callbackDownloadFileId;

	/**
	 * Most recent download started; release() stops only this one, while downloadMap keeps every
	 * download for downloadAbort.
	 */
	private DownloadInfo downloadInfo;
	private long downloadProgress;
	private long downloadTotalBytesWritten;
	private long downloadTotalBytesExpectedToWrite;

	/**
	 * Set by downloadOnProgressUpdate; every running download reports the progress of the download
	 * with this id, not its own.
	 */
	private String downloadId;
	private String download_callbackOnProgressUpdateId;
	private String download_callbackAbortId;

	// 上传 Map
	private Map<String, UploadThread> uploadMap = new HashMap<>();

	/**
	 * Download state by caller id; entries are added by download() and never removed, so a
	 * repeated id replaces the earlier entry and the earlier download can no longer be aborted by
	 * id.
	 */
	private Map<String, DownloadInfo> downloadMap = new HashMap<>();

	private final HashMap<String, List<Cookie>> cookieStore = new HashMap<>();

	/**
	 * The context is cast to the browser activity, so it must be one; the plugin then registers
	 * itself so that release() runs when the host releases its plugins.
	 */
	public ACPluginNetwork(Context context, EBrowserView inParent) {
		super((ACBrowserActivity) context, inParent);
		m_context = context;
		mContext.setPluginReleaseInterface(this);
	}

	@Override
	protected boolean clean() {
		return false;
	}

	/**
	 * Clears the go-on flag of the latest download so its read loop stops at the next chunk;
	 * uploads and other downloads keep running.
	 */
	@Override
	public void release() {
		if (downloadInfo != null)
			downloadInfo.isGoOn = false;
		Log.i("----realease--net---", "----realease---net--");
	}

	/**
	 * Parses the JSON argument and sends it asynchronously as a GET, a JSON POST or a form POST;
	 * every outcome ends in responseCallback or failureCallback. A JSON syntax error shows a toast
	 * and sends no callback.
	 */
	public void request(String[] params) {
		Log.i("----request-----", "----request-----");
		if (params == null || params.length < 1) {
			errorCallback(0, 0, "error params!");
			return;
		}
		Log.i("----params-----", "----params-----" + params.length);
		Log.i("----params[0]-----", "----params[0]-----" + params[0]);
		final String json = params[0];
		// The callback id is taken only when exactly two parameters are given; otherwise the id of
		// an earlier request stays in place.
		if (params.length == 2) {
			callbackRequestId = params[1];
		}
		try {
			JSONObject jsonObject = new JSONObject(json);
			String id = jsonObject.optString("id");
			String url = jsonObject.optString("url");
			JSONObject data = jsonObject.optJSONObject("data");
			Log.i("----params--data---", "----params---data--" + data);

			final JSONObject header = jsonObject.optJSONObject("header");
			String method = jsonObject.optString("method");
			// optString returns an empty string for a missing key, so a missing method defaults to
			// GET; any method other than GET is sent as a POST.
			if ("".equals(method) || method == null)
				method = "GET";

			Log.i("----params--header---", "----params---header--" + header);
			Log.i("----params--method---", "----params---method--" + method);

			if ("GET".equals(method)) {
				OkHttpUtil.getAsycRequest(m_context, data, id, url, new ResultCallback() {
					@Override
					public void onResponse(Object response, String statusCode, String str) {
						ACPluginNetwork.this.responseCallback(response, statusCode, str);
					}

					@Override
					public void onFailure(Exception e) {
						Log.i("请求失败", "请求失败" + e.getMessage());
						ACPluginNetwork.this.failureCallback();
					}
				});
			} else {
				// Only a header whose text contains "form" and not "json" goes to the form path.
				// For example, {"Content-Type":"application/x-www-form-urlencoded"} goes to the
				// form path, while a missing header or {"Accept":"text/plain"} goes to the JSON
				// path.
				if (header == null || header.toString().contains("json") || !header.toString().contains("form")) {
					OkHttpUtil.postAsycRequest_Json(m_context, data, id, header, url, new ResultCallback() {

						@Override
						public void onResponse(Object response, String statusCode, String str) {
							ACPluginNetwork.this.responseCallback(response, statusCode, str);
						}

						@Override
						public void onFailure(Exception e) {
							Log.i("请求失败", "请求失败" + e.getMessage());
							ACPluginNetwork.this.failureCallback();
						}
					});
				} else {
					OkHttpUtil.postAsyRequest_Form(m_context, data, id, header, url, new ResultCallback() {
						@Override
						public void onResponse(Object response, String statusCode, String str) {
							ACPluginNetwork.this.responseCallback(response, statusCode, str);
						}

						@Override
						public void onFailure(Exception e) {
							Log.i("请求失败", "请求失败" + e.getMessage());
							ACPluginNetwork.this.failureCallback();
						}
					});
				}
			}

		} catch (JSONException e) {
			Log.i("request", e.getMessage());
			Toast.makeText(m_context, "request_json_format_error", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Sends statusCode "-1" with fixed timeout text for any failure, including ones that are not
	 * timeouts, then consumes the shared callback id.
	 */
	private void failureCallback() {
		Toast.makeText(m_context, "请求失败", Toast.LENGTH_LONG).show();
		JSONObject jsonObject_callback = new JSONObject();

		try {
			jsonObject_callback.put("data", "请求超时");
			jsonObject_callback.put("statusCode", "-1");
			jsonObject_callback.put("header", "");
			if (callbackRequestId != null) {
				callbackToJs(Integer.parseInt(callbackRequestId), false, -1, jsonObject_callback);
				Log.i("---callbackRequestId---", "-----callbackRequestId----" + callbackRequestId);
				callbackRequestId = null;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Wraps the body, the status code and the header text into one object; a body that parses as a
	 * JSON object is nested as an object, otherwise it is sent as a plain string.
	 */
	private void responseCallback(Object response, String statusCode, String str) {

		final String responseStr = response.toString();
		Log.i("--responseStr--", "---responseStr--" + responseStr);
		JSONObject jsonObject_callback = new JSONObject();

		try {
			jsonObject_callback.put("data", toData(responseStr));
			jsonObject_callback.put("statusCode", statusCode);
			jsonObject_callback.put("header", str);
			if (callbackRequestId != null) {
				callbackToJs(Integer.parseInt(callbackRequestId), false, 0, jsonObject_callback);
				Log.i("---callbackRequestId---", "-----callbackRequestId----" + callbackRequestId);
				callbackRequestId = null;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Falls back to the raw string on any parse failure, so arrays, plain text and empty bodies
	 * come back unchanged as strings.
	 */
	private Object toData(String str) {
		try {
			return new JSONObject(str);
		} catch (JSONException e) {
			return str;
		}
	}

	/**
	 * Cancels every queued or running call on the shared client whose request tag equals the given
	 * id. Returns the success text if at least one call matched and the failure text otherwise.
	 * The callback id field is set to the request id and is not used further here.
	 */
	public String requestAbort(String[] params) {
		Log.i("----requestAbort-----", "----requestAbort-----");
		Log.i("-----requestAbort---", "----requestAbort-----" + params.length);
		if (params == null || params.length < 1) {
			errorCallback(0, 0, "error params!");
			return null;
		}
		String id = params[0];
		if (params.length == 2) {
			callbackRequestAbortId = params[1];
		}
		callbackRequestAbortId = id;
		Log.i("----requestAbort---id--", "----requestAbort--id---" + id);
		String result = "失败";
		for (Call call : client.dispatcher().queuedCalls()) {
			if (id.equals(call.request().tag())) {

				Log.i("---requestAbort-tag--", "----requestAbort--tag---" + call.request().tag());
				call.cancel();
				result = "成功";
			}
		}
		// Running calls are searched as well as queued ones, because a call moves from the queue
		// to the running list once the dispatcher starts it.
		for (Call call : client.dispatcher().runningCalls()) {
			if (id.equals(call.request().tag())) {

				Log.i("---requestAbort-tag--", "----requestAbort222--tag---" + call.request().tag());
				call.cancel();
				result = "成功";
			}
		}
		return result;
	}

	/**
	 * Records the URL and file path in shared fields and starts a new UploadThread under the
	 * caller's id. The thread copies both fields when it is constructed, so a later uploadFile
	 * call cannot change the target of a thread already created.
	 */
	public void uploadFile(final String[] params) {
		Log.i("----uploadFile-----", "----uploadFile-----");
		if (params == null || params.length < 1) {
			errorCallback(0, 0, "error params!");
			return;
		}
		Log.i("-----params---", "----uploadFile-----" + params.length);
		Log.i("-----params[0]---", "----params[0]-----" + params[0]);
		String content = params[0];
		if (params.length == 2) {
			callbackUploadFileId = params[1];
		}
		try {
			JSONObject jsonObject = new JSONObject(content);

			String id = jsonObject.optString("id");
			Log.i("----upload-----", "----upload--id---" + id);
			uploadUrl = jsonObject.optString("url");
			filePath = jsonObject.optString("filePath");
			Log.i("----url-----", "----url-----" + uploadUrl);
			Log.i("----filePath-----", "----filePath-----" + filePath);

			// 这三个参数现在用不上--可忽略了的
			String name = jsonObject.optString("name");
			String header = jsonObject.optString("header");
			String formData = jsonObject.optString("formData");
			Log.i("----name-----", "----name-----" + name);
			Log.i("----header-----", "----header-----" + header);
			Log.i("----formData-----", "----formData-----" + formData);

			// Creating the thread here, after the fields are set, is what fixes its URL and path;
			// moving the constructor above those assignments would make it upload the previous
			// file.
			UploadThread thread = new UploadThread();
			uploadMap.put(id, thread);
			thread.start();
		} catch (JSONException e) {
			Log.i("uploadFile", e.getMessage());
			Toast.makeText(m_context, "cor_uploadFile_json_format_error", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Streams one file as a multipart POST body and reports progress per chunk; cancel() stops it
	 * between chunks. The final result goes to the shared upload callback id, which the first
	 * thread to finish consumes.
	 */
	private class UploadThread extends Thread {
		public boolean isGoOn = true;

		public int progress;
		public volatile int currLength;
		public int fileLength;
		/**
		 * Field initializers run during construction, capturing the outer values as they are at
		 * that moment.
		 */
		private final String filePath = ACPluginNetwork.this.filePath;
		private final String uploadUrl = ACPluginNetwork.this.uploadUrl;

		/**
		 * Writes the part header, copies the file in 100 KB chunks, then writes the closing
		 * boundary and reads one line of the response. A non-200 status, a bad URL or any
		 * exception sends -1 with failure text. A cancel returns early with only a toast and sends
		 * no result callback.
		 */
		public void run() {
			int fileSize;
			String end = "\r\n";
			String twoHyphens = "--";
			String boundary = "******";
			HttpURLConnection urlConn = null;
			DataOutputStream dos = null;
			FileInputStream fis = null;

			File file = new File(filePath);
			try {
				// If the size cannot be read, fileLength stays 0 while the upload still runs.
				fileSize = (int) FileUtil.getFileSize(file);
				fileLength = fileSize;
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			try {

				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(m_context, "开始上传文件", Toast.LENGTH_LONG).show();
					}
				}, 1);

				URL url = new URL(uploadUrl);
				Log.i("---filePath---", "-----filePath----" + filePath);

				urlConn = (HttpURLConnection) url.openConnection();
				// Chunked streaming sends the body as it is written instead of buffering the whole
				// file to compute a length.
				urlConn.setChunkedStreamingMode(128 * 1024);// 128K
				/* 允许Input、Output，不使用Cache */
				urlConn.setDoInput(true);
				urlConn.setDoOutput(true);
				urlConn.setUseCaches(false);

				/* 设定传送的method=POST */
				urlConn.setRequestMethod("POST");
				urlConn.setRequestProperty("Connection", "Keep-Alive");
				urlConn.setRequestProperty("Charset", "UTF-8");
				urlConn.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + boundary);

				dos = new DataOutputStream(urlConn.getOutputStream());
				// The filename in the part header is the text after the last '/', e.g.
				// "/sdcard/a/b.jpg" gives "b.jpg"; the form field name is fixed.
				dos.writeBytes(twoHyphens + boundary + end);
				dos.writeBytes("Content-Disposition: form-data; name=\"img\"; filename=\"" + filePath.substring(filePath.lastIndexOf("/") + 1) + "\"" + end);
				dos.writeBytes(end);
				Log.i("---1111---", "-----111----");

				fis = new FileInputStream(filePath);
				byte[] buffer = new byte[100 * 1024]; // 100KB
				int count;

				Log.i("---222---", "-----222----");

				while ((count = fis.read(buffer)) != -1) {
					Log.i("---isGoOn-w--", "-----isGoOn--w--" + isGoOn);

					if (!isGoOn)
						break;
					currLength += count;
					// Percent sent, truncated: 300 KB of a 1000 KB file gives 300/1000*100 = 30.
					progress = (int) ((float) currLength / fileLength * 100);
					Log.i("---333---", "-----333----");
					Log.i("--w-currLength---", "---w--currLength----" + currLength);

					// Reports the thread registered under uploadId, not necessarily this one, so
					// with two uploads running each chunk of either reports the registered
					// upload's numbers.
					if (uploadId != null) {
						try {
							JSONObject jsonObject = new JSONObject();
							Log.i("----ProgressUpdate----", "----onProgressUpdate--id---" + uploadId);
							UploadThread uploadThread = uploadMap.get(uploadId);
							Log.i("----Progress--p-----", "----onProgress-----" + uploadThread.progress + "----" + uploadThread.currLength + "----" + uploadThread.currLength);

							jsonObject.put("progress", uploadThread.progress);
							jsonObject.put("totalBytesSent", uploadThread.currLength);

							jsonObject.put("totalBytesExpectedToSend", uploadThread.fileLength);
							jsonObject.put("id", uploadId);

							if (callbackOnProgressUpdateId != null) {
								callbackToJs(Integer.parseInt(callbackOnProgressUpdateId), true, 0, jsonObject);
								Log.i("---callbackProId---", "-----callbackOnProgressUpdateId----" + callbackOnProgressUpdateId);

							}

						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					dos.write(buffer, 0, count);
				}

				Log.i("---444---", "-----444----");

				// Cancelled: the closing boundary is never written, and the finally block
				// disconnects and closes the streams.
				if (!isGoOn) {
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(m_context, "取消上传成功", Toast.LENGTH_LONG).show();
						}
					});
					return;
				}

				fis.close();

				dos.writeBytes(end);
				dos.writeBytes(twoHyphens + boundary + twoHyphens + end);
				dos.flush();
				dos.close();

				// getResponseCode sends the request if needed and blocks until the status line
				// arrives.
				if (urlConn.getResponseCode() != HttpURLConnection.HTTP_OK) {
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(m_context, "上传失败", Toast.LENGTH_LONG).show();
						}
					});

					if (callbackUploadFileId != null) {
						callbackToJs(Integer.parseInt(callbackUploadFileId), false, -1, "上传失败");
						Log.i("---callbackUploaId---", "-----callbackUploadFileId----" + callbackUploadFileId);
						callbackUploadFileId = null;
					}
				} else {
					/* 取得Response内容 */
					Log.i("---555---", "-----555----");

					InputStream is = urlConn.getInputStream();
					InputStreamReader isr = new InputStreamReader(is, "utf-8");
					BufferedReader br = new BufferedReader(isr);
					// Only the first line of the response body is kept, so a multi-line body is
					// cut off.
					String result = br.readLine();
					Log.i("con--result", "---result---" + result);

					is.close();
					if (isGoOn) {
						JSONObject jsonObject_callback = new JSONObject();
						try {
							jsonObject_callback.put("data", toData(result));
							jsonObject_callback.put("statusCode", urlConn.getResponseCode());
							if (callbackUploadFileId != null) {
								callbackToJs(Integer.parseInt(callbackUploadFileId), false, 0, jsonObject_callback);
								Log.i("---callbackUploadId---", "-----callbackUploadFileId----" + callbackUploadFileId);
								callbackUploadFileId = null;
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					mHandler.postDelayed(new Runnable() {
						@Override
						public void run() {
							if (isGoOn == false) {
								Toast.makeText(m_context, "取消上传成功", Toast.LENGTH_LONG).show();
							}
						}
					}, 1);
				}
			} catch (MalformedURLException e) {
				e.printStackTrace();
				if (callbackUploadFileId != null) {
					callbackToJs(Integer.parseInt(callbackUploadFileId), false, -1, "上传失败");
					callbackUploadFileId = null;
				}
			} catch (Exception e) {
				e.printStackTrace();
				if (callbackUploadFileId != null) {
					callbackToJs(Integer.parseInt(callbackUploadFileId), false, -1, "上传失败");
					callbackUploadFileId = null;
				}
			} finally {
				// Runs on every path, including the cancel return, so the connection and both
				// streams are released; closing twice is harmless.
				if (urlConn != null)
					urlConn.disconnect();
				try {
					if (fis != null)
						fis.close();
					if (dos != null)
						dos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		/**
		 * Takes effect only when the read loop checks the flag at the start of the next chunk.
		 */
		public void cancel() {
			isGoOn = false;
		}
	}

	/**
	 * Returns the current time in milliseconds as a text id; two calls in the same millisecond
	 * return the same id.
	 */
	public String create(String[] params) {
		Log.i("----create-----", "----create-----");
		Log.i("----create-params---", "--create--params-----" + params.length);
		String id = String.valueOf(System.currentTimeMillis());
		Log.i("----create--id---", "----create---id--" + id);

		return id;
	}

	/**
	 * With one parameter the same string serves as both the upload id to watch and the callback
	 * id; a second parameter replaces only the callback id.
	 */
	public void uploadOnProgressUpdate(final String[] params) {
		Log.i("----ProgressUpdate-----", "----onProgressUpdate-----");
		Log.i("----ProgressUpdate-----", "----onProgressUpdate---params--" + params.length);
		if (params == null || params.length < 1) {
			errorCallback(0, 0, "error params!");
			return;
		}
		String id = params[0];
		callbackOnProgressUpdateId = id;
		if (params.length == 2) {
			callbackOnProgressUpdateId = params[1];
		}
		uploadId = id;
	}

	/**
	 * Cancels the upload stored under the id; an id never passed to uploadFile gives null from the
	 * map and the call fails. The result text is taken from the flag just cleared by cancel().
	 */
	public String uploadAbort(String[] params) {
		Log.i("----uploadAbort-----", "----uploadAbort-----");
		Log.i("----upAbort--params---", "----uploadAbort---params--" + params.length);
		if (params == null || params.length < 1) {
			errorCallback(0, 0, "error params!");
			return null;
		}
		String id = params[0];
		if (params.length == 2) {
			callbackAbortId = params[1];
		}
		callbackAbortId = id;
		UploadThread uploadThread = uploadMap.get(id);
		uploadThread.cancel();
		String result;
		if (uploadThread.isGoOn == true) {
			result = "失败";
		} else {
			result = "成功";
		}
		Log.i("----isGoOn-----", "----isGoOn-----" + uploadThread.isGoOn);
		return result;
	}

	/**
	 * Parses the id and URL, then hands them to download(); the header field is read only for
	 * logging. A JSON error shows the same toast text as uploadFile.
	 */
	public void downloadFile(String[] params) {

		Log.i("----downloadFile-----", "----downloadFile-----");
		if (params == null || params.length < 1) {
			errorCallback(0, 0, "error params!");
			return;
		}
		Log.i("-----params---", "----uploadFile-----" + params.length);
		Log.i("-----params[0]---", "----params[0]-----" + params[0]);
		String json = params[0];
		if (params.length == 2) {
			callbackDownloadFileId = params[1];
		}
		try {
			JSONObject jsonObject = new JSONObject(json);

			String id = jsonObject.optString("id");
			Log.i("----download---id--", "----download--id---" + id);

			downloadUrl = jsonObject.optString("url");
			Log.i("----download---url--", "----download--url---" + downloadUrl);

			// 这个参数现在用不上--可忽略了的
			String header = jsonObject.optString("header");
			Log.i("----header-----", "----header-----" + header);

			download(downloadUrl, id);

		} catch (JSONException e) {
			Log.i("uploadFile", e.getMessage());
			Toast.makeText(m_context, "cor_uploadFile_json_format_error", Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * Registers a DownloadInfo under the id, makes it the current download for release(), and
	 * enqueues a GET on a new OkHttp client. The body is written to a temp file, and the file path
	 * with the status code is sent to the shared download callback id.
	 */
	public void download(final String urls, final String id) {

		Log.i("--ddddddd-----", "-down---ddddddd-----");

		downloadInfo = new DownloadInfo();
		downloadInfo.id = id;
		downloadMap.put(id, downloadInfo);

		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(m_context, "开始下载文件", Toast.LENGTH_LONG).show();
			}
		}, 1);
		// A separate client, so requestAbort cannot see this call; downloadAbort works through the
		// flag instead.
		OkHttpClient client = new OkHttpClient();
		Request request = new Request.Builder().get().url(urls).build();
		Call call = client.newCall(request);
		call.enqueue(new Callback() {
			// Captured at enqueue time, so a later download() that replaces the outer field does
			// not change which record this callback updates.
			private final DownloadInfo downloadInfo = ACPluginNetwork.this.downloadInfo;

			@Override
			public void onFailure(Call failedCall, IOException exception) {
				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(m_context, "下载文件失败", Toast.LENGTH_LONG).show();
					}

				}, 1);

				if (callbackDownloadFileId != null) {
					callbackToJs(Integer.parseInt(callbackDownloadFileId), false, -1, "下载文件失败");
					Log.i("---callbackDownloaId---", "-----callbackDownloadFileId----" + callbackDownloadFileId);
					callbackDownloadFileId = null;
				}

			}

			@Override
			public void onResponse(Call responseCall, Response response) throws IOException {

				// contentLength returns -1 when the server sends no length, which makes the
				// progress figures negative.
				InputStream is = response.body().byteStream();
				long total = response.body().contentLength();
				downloadInfo.downloadTotalBytesExpectedToWrite = total;

				// 外部存储临时目录
				String destination = Environment.getExternalStorageDirectory().getAbsolutePath() + "/ACNetworkTemp/";
				// Names are TEMP_FILE_<millis>.png, because getFileType always returns png; two
				// downloads finishing in the same millisecond would share one name.
				String filename = "TEMP_FILE_" + getTimestamp() + "." + getFileType(urls);
				// 文件删除 (only an earlier file of the same name; paths returned before stay)
				FileUtil.delete(destination + filename);

				File filedirs = new File(destination);
				if (!filedirs.exists()) {
					// mkdir creates only the last directory level, which is enough here because
					// the external storage root already exists.
					filedirs.mkdir();
				}
				Log.i("--down111111-----", "-down111111-----");

				File file = new File(filedirs, filename);
				String tempFilePath = destination + filename;

				// Opened outside the try, so a failure to create the file leaves the response
				// stream unclosed and the exception goes back to OkHttp.
				FileOutputStream fos = new FileOutputStream(file);
				try {
				byte[] buffer = new byte[2048 * 1024];
				int len = 0;
				// Reads up to 2 MB at a time; a cleared flag breaks out before the chunk is
				// written, leaving a partial file on disk.
				while ((len = is.read(buffer)) != -1) {
					Log.i("--down--isGoOn-----", "-down---isGoOn-----" + downloadInfo.isGoOn);
					if (!downloadInfo.isGoOn)
						break;

					fos.write(buffer, 0, len);
					downloadInfo.downloadTotalBytesWritten += len;
					// For example, 1,048,576 of 4,194,304 bytes gives 0.25 * 100 = 25.
					downloadInfo.downloadProgress = (int) (downloadInfo.downloadTotalBytesWritten * 1.0f / total * 100);
					Log.i("--downloadProgress-----", "-downloadProgress-----" + downloadInfo.downloadProgress);

					// Like upload progress, this reports the registered download's record from the
					// map, whichever download's loop is running.
					if (downloadId != null) {
						try {
							DownloadInfo info = downloadMap.get(downloadId);
							JSONObject jsonObject = new JSONObject();
							jsonObject.put("progress", info.downloadProgress);
							jsonObject.put("totalBytesWritten", info.downloadTotalBytesWritten);
							jsonObject.put("totalBytesExpectedToWrite", info.downloadTotalBytesExpectedToWrite);
							jsonObject.put("id", downloadId);

							if (download_callbackOnProgressUpdateId != null) {
								Log.i("--11111-----", "-111111-----");

								callbackToJs(Integer.parseInt(download_callbackOnProgressUpdateId), true, 0, jsonObject);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}

				// The nested finally closes the response stream even when closing the file stream
				// throws.
				fos.flush();
				} finally {
					// 关闭输出流
					try {
						fos.close();
					} finally {
						is.close();
					}
				}

				// A cancelled download sends no result callback; only the toast below reports it.
				if (downloadInfo.isGoOn) {
					JSONObject jsonObject = new JSONObject();
					try {
						jsonObject.put("tempFilePath", tempFilePath);
						jsonObject.put("statusCode", response.code());
						if (callbackDownloadFileId != null) {
							Log.i("---calbackDownloadId---", "-----callbackDownloadFileId----" + callbackDownloadFileId);
							Log.i("----realeaslback--", "----realease---calback--");
							callbackToJs(Integer.parseInt(callbackDownloadFileId), false, 0, jsonObject);
							callbackDownloadFileId = null;
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				// Toast calls are posted to mHandler because this method runs on an OkHttp worker
				// thread.
				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						if (downloadInfo.isGoOn == true) {
							Toast.makeText(m_context, "下载文件成功", Toast.LENGTH_LONG).show();
						} else {
							Toast.makeText(m_context, "取消下载成功", Toast.LENGTH_LONG).show();
						}
					}

				}, 1);
			}

		});

	}

	/**
	 * Per-download state shared between the download callback that writes it, the progress
	 * reporter and downloadAbort, which clears isGoOn. The flag starts true when a record is
	 * created.
	 */
	private class DownloadInfo {
		public boolean isGoOn;
		public long downloadProgress;
		public long downloadTotalBytesWritten;
		public long downloadTotalBytesExpectedToWrite;
		public String id;

		public DownloadInfo() {
			this.isGoOn = true;
		}

	}

	/**
	 * Same id and callback handling as uploadOnProgressUpdate, applied to downloads.
	 */
	public void downloadOnProgressUpdate(final String[] params) {
		Log.i("---down-Progress-----", "---down-onProgress-----");
		Log.i("----down--Progress-----", "----downProgressUpdate---params--" + params.length);
		if (params == null || params.length < 1) {
			errorCallback(0, 0, "error params!");
			return;
		}
		String id = params[0];
		download_callbackOnProgressUpdateId = id;
		if (params.length == 2) {
			download_callbackOnProgressUpdateId = params[1];
		}
		downloadId = id;
		Log.i("----down--Progress----", "---down-onProgressUpdate--id---" + id);
	}

	/**
	 * Clears the flag of the download stored under the id; an unknown id gives null from the map
	 * and the call fails. The read loop stops at its next chunk.
	 */
	public String downloadAbort(String[] params) {
		Log.i("---down-abort-----", "--down--abort-----");
		Log.i("---downabort--params---", "---down-abort---params--" + params.length);
		if (params == null || params.length < 1) {
			errorCallback(0, 0, "error params!");
			return null;
		}
		String id = params[0];
		if (params.length == 2) {
			download_callbackAbortId = params[1];
		}
		download_callbackAbortId = id;
		DownloadInfo downloadInfo = downloadMap.get(id);
		// The flag is read back right after being cleared, so the result is the success text.
		downloadInfo.isGoOn = false;
		String result;
		if (downloadInfo.isGoOn == true) {
			result = "失败";
		} else {
			result = "成功";
		}
		Log.i("--abort--isGoOn-----", "--abort--isGoOn-----" + downloadInfo.isGoOn);
		return result;
	}

	/**
	 * The last path segment of the URL is only logged; the returned extension is the fixed "png".
	 */
	private String getFileType(String urls) {

		String tempStr = urls.substring(urls.lastIndexOf("/") + 1);
		Log.i("---tempStr---", "---tempStr---" + tempStr);

		String fileType = "png";

		Log.i("---fileType---", "---fileType---" + fileType);
		return fileType;
	}

	/**
	 * Millisecond clock value as text, used in temp file names.
	 */
	private String getTimestamp() {
		return String.valueOf(System.currentTimeMillis());
	}

}
