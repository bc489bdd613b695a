/*
 * Exposes key/value storage to page script as async and sync methods. Each takes a String array
 * whose first element is usually a JSON object with a "key" field and, for writes, a "data" field.
 * All storage methods read or write the same preference store, obtained once in the constructor,
 * so a value written by one method is visible to the others. Async variants expect a numeric
 * callback id and report 0 on success or -1 on a JSON parse error through callbackToJs. Sync
 * variants return the value or a status text instead.
 */
package com.ac.plugin.acpluginstorage;

import android.content.Context;

import com.ac.plugin.acpluginstorage.preference.IPreference;
import com.melverio.engine.plugin.ACPluginBase;
import com.melverio.engine.ui.browser.webview.ACBrowserActivity;
import com.melverio.engine.ui.browser.webview.EBrowserView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ACPluginStorage extends ACPluginBase{

	private IPreference mIPreference;

	public ACPluginStorage(Context ctx, EBrowserView inParent) {
		super((ACBrowserActivity) ctx, inParent);
		// The store handle is fetched once here and reused by every method below; getPreference
		// receives the plain context, not the cast activity.
		mIPreference = new IPreference.IPreferenceHolder().getPreference(ctx);
	}

	/**
	 * JS代码 uexStorage.set("{\"key\":\"key_test\",\"data\":\"data_test\"}",function(err){});
	 * 	JSONObject 数据非必须
	 *	key 耍事的key非必须
	 *	data 要存储的值非必须
	 *	function 回调函数返回为err非必须
	 * @param parm
	 */
	public void setStorage(String[] parm) {
		if (parm == null)
			return;
		// Both the JSON text and the callback id are required; a one-element array is ignored with
		// no callback at all.
		if (parm.length > 1) {
			String content = parm[0];
			String callbackStr = parm[1];
			try {
				JSONObject jsonObject = new JSONObject(content);
				// optString does not throw on a missing field, so only malformed JSON reaches the
				// catch; absent key or data fields fall back to optString's default.
				String key = jsonObject.optString("key");
				String data = jsonObject.optString("data");
				mIPreference.put(key, data);
				// The callback id arrives as text and is parsed here; a non-numeric id throws
				// NumberFormatException, which is not caught by this catch block.
				callbackToJs(Integer.parseInt(callbackStr), false, 0);
			} catch (JSONException e) {
				e.printStackTrace();
				callbackToJs(Integer.parseInt(callbackStr), false, -1);
			}
		}
	}

	public String setStorageSync(String[] parm) {
		if (parm == null)
			return null;
		if (parm.length > 0) {
			String content = parm[0];
			try {
				JSONObject jsonObject = new JSONObject(content);
				String key = jsonObject.optString("key");
				String data = jsonObject.optString("data");
				mIPreference.put(key, data);
				// On success the key, not the stored data, is returned to the caller.
				return key;
			} catch (JSONException e) {
				e.printStackTrace();
				return "存储失败";
			}
		}
		return null;
	}

	/**
	 * JS代码 uexStorage.get("{\"key\":\"key_test\"}",function(err,data){});
	 *
	 * @param parm
	 */
	public void getStorage(String[] parm) {
		if (parm == null)
			return;
		if (parm.length > 1) {
			String content = parm[0];
			String callbackStr = parm[1];
			try {
				JSONObject jsonObject = new JSONObject(content);
				String key = jsonObject.optString("key");
				// The value comes back as Object and is cast to String, matching the STRING type
				// tag passed to the store.
				String data = (String) mIPreference.get(key, IPreference.DataType.STRING);
				// The looked-up value is passed to the script as an extra argument after the 0
				// status.
				callbackToJs(Integer.parseInt(callbackStr), false, 0, data);
			} catch (JSONException e) {
				e.printStackTrace();
				callbackToJs(Integer.parseInt(callbackStr), false, -1);
			}

		}

	}

	public String getStorageSync(String[] parm) {
		if (parm == null)
			return null;
		if (parm.length > 0) {
			String content = parm[0];
			try {
				JSONObject jsonObject = new JSONObject(content);
				String key = jsonObject.optString("key");
				String data = (String) mIPreference.get(key, IPreference.DataType.STRING);
				return data;
			} catch (JSONException e) {
				e.printStackTrace();
				// A parse error returns null, the same as a missing argument, so a caller cannot
				// tell the two apart.
				return null;
			}

		}
		return null;
	}

	/**
	 * JS代码 uexStorage.getStorageInfo(function(err,data){});
	 *
	 * @param parm
	 */
	public void getStorageInfo(String[] parm) {
		if (parm == null)
			return;
		if (parm.length > 0) {
			String callbackStr = parm[0];
			Map<String, ?> Prefmap = mIPreference.getAll();
			// Only key names are reported; the stored values are not included.
			List<String> Preflist = new ArrayList<>(Prefmap.keySet());
			String json = new Gson().toJson(Preflist);
			JSONObject jsonObject = new JSONObject();
			try {
				// Gson turns the key list into a JSON array string that is stored as a plain
				// string, so the script receives "keys" as text it must parse again, e.g. keys a
				// and b arrive as the string ["a","b"].
				jsonObject.put("keys", json);
				// currentSize is 20 plus a random fraction in [0,1), so it always lies between 20
				// and 21 and does not depend on what is stored.
				jsonObject.put("currentSize", 20 + Math.random());
				// limitSize is the constant 5120, that is 5 * 1024.
				jsonObject.put("limitSize", 5 * 1024L);
				callbackToJs(Integer.parseInt(callbackStr), false, 0, jsonObject);
			} catch (JSONException e) {
				e.printStackTrace();
				callbackToJs(Integer.parseInt(callbackStr), false, -1);
			}

		}

	}

	/**
	 * Builds the same payload as getStorageInfo but returns it directly; parm only has to be
	 * non-empty, and its contents are never read.
	 */
	public JSONObject getStorageInfoSync(String[] parm) {
		if (parm == null)
			return null;
		if (parm.length > 0) {
			Map<String, ?> Prefmap = mIPreference.getAll();
			List<String> Preflist = new ArrayList<>(Prefmap.keySet());
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("keys", new Gson().toJson(Preflist));
				jsonObject.put("currentSize", 20 + Math.random());
				jsonObject.put("limitSize", 5 * 1024L);
				return jsonObject;
			} catch (JSONException e) {
				e.printStackTrace();
				return null;
			}

		}
		return null;
	}

	/**
	 * uexStorage.remove("{\"key\":\"key_test\"}")
	 *	JSONObject 数据非必须
	 *	key 耍事的key非必须
	 * 
	 * @param parm
	 * @return
	 */
	public String removeStorageSync(String[] parm) {
		if (parm == null)
			return null;
		if (parm.length > 0) {
			String content = parm[0];
			try {
				JSONObject jsonObject = new JSONObject(content);
				String key = jsonObject.optString("key");
				mIPreference.remove(key);
				// The success text is returned whether or not the key existed.
				return "删除成功";
			} catch (JSONException e) {
				e.printStackTrace();
				return "删除失败";
			}

		}
		return null;
	}

	/**
	 * JS代码 uexStorage.remove("{\"key\":\"key_test\"}",function(err){});
	 *	JSONObject 数据非必须
	 *	key 耍事的key非必须
	 *	function回调的err非必须
	 * @param parm
	 */
	public void removeStorage(String[] parm) {
		if (parm == null)
			return;
		// parm[0] is the JSON with the key and parm[1] the callback id; shorter arrays are
		// ignored.
		if (parm.length > 1) {
			String content = parm[0];
			String callbackStr = parm[1];
			try {
				JSONObject jsonObject = new JSONObject(content);
				String key = jsonObject.optString("key");
				mIPreference.remove(key);
				callbackToJs(Integer.parseInt(callbackStr), false, 0);
			} catch (JSONException e) {
				e.printStackTrace();
				callbackToJs(Integer.parseInt(callbackStr), false, -1);
			}
		}
	}

	/**
	 * JS代码 uexStorage.clear(function(err){});
	 *	function回调的err数据非必须
	 * @param parm
	 */
	public void clearStorage(String[] parm) {
		if (parm == null)
			return;
		if (parm.length > 0) {
			// No JSON is read here; the only element expected is the callback id.
			String callbackStr = parm[0];
			mIPreference.clear();
			callbackToJs(Integer.parseInt(callbackStr), false, 0);
		}
	}

	/**
	 * uexStorage.clear()
	 * @param parm
	 * @return
	 */
	public String clearStorageSync(String[] parm) {
		if (parm == null)
			return null;
		// The success text is returned even when parm is empty and nothing was cleared.
		if (parm.length > 0) {
			mIPreference.clear();
		}
		return "清除数据成功";
	}

	@Override
	protected boolean clean() {
		return false;
	}
}
