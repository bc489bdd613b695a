/*
 * Holds the on/off switches for article detail features and a settings object fetched from the
 * server. The twelve boolean flags are static and start at their field defaults, so the static
 * getters work without an instance. Only init, setToIm and setVoiceAssistant change them. init is
 * called on the singleton from getInstance: it overwrites every flag present under
 * funcModule.ACComponentCommonArticle in StaticApplication.appConfig, then requests the
 * article-config endpoint while the DTO is still null. getNewsConfigDto returns null until that
 * request succeeds, so callers must handle null.
 */
package com.pelnetro.common.detail.config;

import android.content.Context;

import com.google.gson.JsonObject;
import com.pelnetro.common.StaticApplication;
import com.pelnetro.common.config.CommonConfig;
import com.pelnetro.common.http.AppHttpResultHandler;
import com.pelnetro.common.http.AppHttpUtils;
import com.pelnetro.common.utils.GsonUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class NewsConfig {

	private static NewsConfig instance;
	private static NewsConfigDto newsConfigDto;

	private static boolean praise = true;  //点赞
	private static boolean comment = true;
	private static boolean favorite = true;
	private static boolean toIm = false;
	private static boolean voiceAssistant = false;
	private static boolean browse = true;
	private static boolean social = true;
	private static boolean source = true;  // 文章来源
	private static boolean sourceAddress = true;
	private static boolean prev = false;
	private static boolean next = false;
	private static boolean more = true; // 更多

	private NewsConfig(Context context) {
		this.context = context;
	}

	private Context context;

	/**
	 * Creates the shared instance lazily; the Context from the first call is the one kept, and
	 * later calls' context argument is ignored.
	 */
	public static NewsConfig getInstance(Context context) {
		if (instance == null) {
			instance = new NewsConfig(context);
		}

		return instance;
	}

	public static boolean isPraise() {
		return praise;
	}

	public static boolean isComment() {
		return comment;
	}

	public static boolean isVoiceAssistant() {
		return voiceAssistant;
	}

	public static void setVoiceAssistant(boolean voiceAssistant) {
		NewsConfig.voiceAssistant = voiceAssistant;
	}

	public static boolean isFavorite() {
		return favorite;
	}

	public static boolean isToIm() {
		return toIm;
	}

	public static void setToIm(boolean toIm) {
		NewsConfig.toIm = toIm;
	}

	public static boolean isBrowse() {
		return browse;
	}

	public static boolean isSocial() {
		return social;
	}

	public static boolean isSource() {
		return source;
	}

	public static boolean isSourceAddress() {
		return sourceAddress;
	}

	public static boolean isPrev() {
		return prev;
	}

	public static boolean isNext() {
		return next;
	}

	public static boolean isMore() {
		return more;
	}

	public void init() {
		JSONObject appConfig = StaticApplication.appConfig;
		if (appConfig != null) {
			JSONObject joParent;
			try {
				// getJSONObject throws JSONException when funcModule or ACComponentCommonArticle
				// is absent, and the catch below absorbs it, so the flags keep their current
				// values. Each flag is assigned as soon as it is read, so a non-boolean value
				// partway through stops the sequence: earlier flags stay updated and later ones
				// stay unchanged.
				joParent = appConfig.getJSONObject("funcModule");
				if(null != joParent){
					JSONObject moContent =joParent.getJSONObject("ACComponentCommonArticle");
					if(null != moContent){
						// Each key is applied only when present, so a partial config such as
						// {"praise": false} turns off praise and leaves the other eleven flags as
						// they were.
						if (moContent.has("praise")) {
							praise = moContent.getBoolean("praise");
						}

						if (moContent.has("comment")) {
							comment = moContent.getBoolean("comment");
						}

						if (moContent.has("favorite")) {
							favorite = moContent.getBoolean("favorite");
						}

						if (moContent.has("voiceAssistant")) {
							voiceAssistant = moContent.getBoolean("voiceAssistant");
						}

						if (moContent.has("toIm")) {
							toIm = moContent.getBoolean("toIm");
						}

						if (moContent.has("browse")) {
							browse = moContent.getBoolean("browse");
						}

						if (moContent.has("social")) {
							social = moContent.getBoolean("social");
						}

						if (moContent.has("source")) {
							source = moContent.getBoolean("source");
						}

						if (moContent.has("sourceAddress")) {
							sourceAddress = moContent.getBoolean("sourceAddress");
						}

						if (moContent.has("prev")) {
							prev = moContent.getBoolean("prev");
						}

						if (moContent.has("next")) {
							next = moContent.getBoolean("next");
						}

						if (moContent.has("more")) {
							more = moContent.getBoolean("more");
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		// Once the DTO has been fetched, later init calls only re-read the local flags and skip
		// the network request.
		if(newsConfigDto != null){
			return;
		}

		String url = CommonConfig.getUrl("tongplatform/common/generalconfig/v1/article-config/");
		// Only the success path stores anything; onSysFail leaves newsConfigDto null, so a later
		// init call requests it again.
		AppHttpUtils.getJson(context, url, new AppHttpResultHandler<Object>(){
			@Override
			public boolean onSysFail(JsonObject allResult) {
				return true;
			}

			@Override
			public void onSuccess(Object result, JsonObject allResult) {
				// result is turned back into JSON text with toString and mapped onto NewsConfigDto
				// by GsonUtil.jsonToBean.
				newsConfigDto = GsonUtil.jsonToBean(result.toString(), NewsConfigDto.class);
				super.onSuccess(result, allResult);
			}
		});
	}

	public NewsConfigDto getNewsConfigDto(){
		return newsConfigDto;
	}
}
