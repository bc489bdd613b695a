/*
 * Keeps one process-wide copy of the red-point reminder tree (menus that hold components) fetched
 * from the server, prunes it against locally stored click records, and answers whether a menu or
 * component should show a reminder. init loads or reloads the tree and stamps currentTime,
 * filterData prunes it, onAccessService records a click and prunes again, and the lookup methods
 * read the pruned tree. They all share the data and currentTime fields of the single instance, so
 * lookups return only null or false until a load has succeeded.
 */
package com.pelnetro.common.service.tips;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.pelnetro.common.StaticApplication;
import com.pelnetro.common.config.CommonConfig;
import com.pelnetro.common.http.AppHttpResultHandler;
import com.pelnetro.common.http.AppHttpUtils;
import com.pelnetro.common.service.tips.cache.ServiceClickBean;
import com.pelnetro.common.service.tips.cache.ServiceClickDao;
import com.pelnetro.common.utils.GsonUtil;
import com.pelnetro.common.utils.StringUtil;
import com.pelnetro.common.utils.VersionUtils;

import java.util.Iterator;
import java.util.List;

public class ServiceTipsWrapper {
	/**
	 * The application context, not the caller's, is stored so the singleton holds no Activity.
	 */
	private Context mContext;

	private RedPointDTO data;
	/**
	 * Wall-clock time of the last successful load; filterData compares click times against it.
	 */
	private long currentTime;

	private static ServiceTipsWrapper instance = new ServiceTipsWrapper();

	private ServiceTipsWrapper() {
	}

	public static ServiceTipsWrapper getInstance(Context context) {
		if (context != null) {
			instance.setContext(context.getApplicationContext());
		}

		return instance;
	}

	/**
	 * A cached tree is passed to handler at once with a null full result, and a request is still
	 * sent, so a handler can get onSuccess twice: first the old tree, then the reloaded one.
	 */
	public void init(final AppHttpResultHandler<RedPointDTO> handler) {

		if (data != null) {
			handler.onSuccess(data, null);
		}
		String installTime = "" + VersionUtils.getInstallTime(mContext);
		String appVersionId = getAppVersionId();
		String url = CommonConfig
				.getUrl("/tongplatform/common/generalconfig/v1/resource-update-remind/list"
						+ "?installTime=" + installTime
						+ ""
						+ "&appVersionId=" + appVersionId);
		AppHttpUtils.getJson(mContext, url, new AppHttpResultHandler<Object>() {
			@Override
			public void onSuccess(Object result, JsonObject allResult) {
				super.onSuccess(result, allResult);

				// Stamped before filtering, so clicks made up to this moment no longer count as
				// newer than the load.
				currentTime = System.currentTimeMillis();

				if (result != null && !TextUtils.isEmpty(result.toString())) {
					data = GsonUtil.jsonToBean(result.toString(),
							RedPointDTO.class);
					data = filterData(data);
					if (handler != null) {
						handler.onSuccess(data, allResult);
					}
				} else {
					// An empty response clears the cache without calling handler.
					data = null;
				}

			}

			@Override
			public boolean onFail(JsonObject allResult) {
				if (handler != null) {
					handler.onFail(allResult);
				}
				return true;

			}

			@Override
			public boolean onSysFail(JsonObject allResult) {
				if (handler != null) {
					handler.onSysFail(allResult);
				}
				return true;
			}
		});
	}

	/**
	 * Reads "appVersionId" from the app config, falling back to an empty string, which is then
	 * sent as an empty query value.
	 */
	private String getAppVersionId() {
		return StaticApplication.getString(
				StaticApplication.appConfig, "appVersionId", "");
	}

	/**
	 * Prunes the tree in place and returns the same object. A component is dropped when its click
	 * record is newer than currentTime or its remindType is null or 0. A menu is dropped when its
	 * list is null or ends up empty. Example: loaded at 1000 and clicked at 2000 gives 1000 <
	 * 2000, so the component is removed. After a reload at 3000 the same click no longer removes
	 * it, so a click hides a reminder only until the next load.
	 */
	public RedPointDTO filterData(RedPointDTO data) {
		if (data == null) {
			return data;
		}
		List<RedPointMenuDTO> listMenu = data.getListMenu();
		if (listMenu == null) {
			return data;
		}
		// 去掉加载后已点击过的和没有提醒类型的项，以及因此变空的菜单
		Iterator<RedPointMenuDTO> it1 = listMenu.iterator();
		while (it1.hasNext()) {
			RedPointMenuDTO redPointMenuDTO = it1.next();
			List<RedPointComponentDTO> listComponent = redPointMenuDTO
					.getList();
			if (listComponent == null) {
				it1.remove();
				continue;
			}
			Iterator<RedPointComponentDTO> it = listComponent.iterator();
			while (it.hasNext()) {
				RedPointComponentDTO redPointComponentDTO = it.next();
				ServiceClickBean bean = ServiceClickDao.get(mContext)
						.getById(redPointComponentDTO.getResourceId());
				if (bean != null && currentTime < bean.getTime()) {
					it.remove();
					continue;
				}
				if (redPointComponentDTO.getRemindType() == null
						|| redPointComponentDTO.getRemindType() == 0) {
					it.remove();
				}
			}

			if (listComponent == null || listComponent.size() == 0) {
				it1.remove();
			}
		}
		return data;
	}

	public Context getContext() {
		return mContext;
	}

	public void setContext(Context mContext) {
		this.mContext = mContext;
	}

	/**
	 * The click time is later than currentTime, so pruning right after saving hides the matching
	 * component before any reload. If nothing is loaded, the prune does nothing.
	 */
	public void onAccessService(String serviceId) {
		ServiceClickBean bean = new ServiceClickBean();
		bean.setServiceId(serviceId);
		bean.setTime(System.currentTimeMillis());
		ServiceClickDao.get(mContext).saveOrUpdate(bean);
		filterData(data);
	}

	/**
	 * Returns the first component whose id equals instanceId and whose resource id equals
	 * serviceId. Menus with a null list are removed from the cached tree along the way.
	 */
	public RedPointComponentDTO getRedPoint(String instanceId, String serviceId) {
		if (data == null) {
			return null;
		}
		List<RedPointMenuDTO> listMenu = data.getListMenu();
		if (listMenu == null) {
			return null;
		}

		Iterator<RedPointMenuDTO> it = listMenu.iterator();
		while (it.hasNext()) {
			RedPointMenuDTO redPointMenuDTO = it.next();
			List<RedPointComponentDTO> listComponent = redPointMenuDTO
					.getList();
			if (listComponent == null) {
				it.remove();
				continue;
			}

			Iterator<RedPointComponentDTO> it1 = listComponent.iterator();
			while (it1.hasNext()) {
				RedPointComponentDTO redPointComponentDTO = it1.next();
				if (redPointComponentDTO.getId().equals(instanceId)
						&& redPointComponentDTO.getResourceId().equals(
								serviceId)) {
					return redPointComponentDTO;
				}
			}
		}
		return null;
	}


	/**
	 * instanceId may name a menu or a component. A menu with that id gives true only if it still
	 * holds components; otherwise each menu's components are searched by id. A null menu entry
	 * ends the search with false.
	 */
	public boolean hasRedPoint(String instanceId) {
		if (data == null) {
			return false;
		}
		List<RedPointMenuDTO> listMenu = data.getListMenu();
		if (listMenu == null) {
			return false;
		}

		Iterator<RedPointMenuDTO> it = listMenu.iterator();
		while (it.hasNext()) {
			RedPointMenuDTO redPointMenuDTO = it.next();
			if (redPointMenuDTO == null) {
				break;
			}

			if (redPointMenuDTO.getId().equals(instanceId)) {
				if (redPointMenuDTO.getList() == null
						|| redPointMenuDTO.getList().size() == 0) {
					return false;
				} else {
					return true;
				}
			}

			List<RedPointComponentDTO> listComponent = redPointMenuDTO
					.getList();
			if (listComponent == null) {
				it.remove();
				continue;
			}

			Iterator<RedPointComponentDTO> it1 = listComponent.iterator();
			while (it1.hasNext()) {
				RedPointComponentDTO redPointComponentDTO = it1.next();
				if (redPointComponentDTO.getId().equals(instanceId)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * serviceIds is comma-separated, and the result is true as soon as one entry, paired with
	 * instanceId, finds a component. Example: for "a,b", b is checked only if a found nothing.
	 */
	public boolean hasRedPointCategory(String instanceId, String serviceIds) {
		if (StringUtil.isEmpty(serviceIds)) {
			return false;
		}

		String[] servieArray = serviceIds.split(",");
		if (servieArray != null) {
			for (String string : servieArray) {
				RedPointComponentDTO redPoint = getRedPoint(instanceId, string);
				if (redPoint != null) {
					return true;
				}
			}
		}

		return false;
	}
}
