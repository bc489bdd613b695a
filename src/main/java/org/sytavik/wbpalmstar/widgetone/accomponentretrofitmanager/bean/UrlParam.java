/*
 * Each constant describes one server endpoint: a host, a path, whether the call needs a login, and
 * an optional class used to parse the response. getFinalUrl and getEntireUrl join the host and the
 * path, leaving the host out when it equals Hosts.NO_HOST. getEntireUrl first fills "{key}"
 * placeholders from a map. Enum constants are single shared instances, so resetHost and
 * resetSpliceUrl change the endpoint for every later caller.
 */
package org.sytavik.wbpalmstar.widgetone.accomponentretrofitmanager.bean;

import com.pelnetro.common.config.CommonConfig;

import java.util.Map;

import org.sytavik.wbpalmstar.widgetone.accomponentretrofitmanager.constant.Hosts;

public enum UrlParam {

	/**
	 * The three-argument constructor gives this constant the default host Hosts.HOST_URL.
	 */
	reqRegister("pubtest/quickReg", null, false),                                    			//注册
	/**
	 * CommonConfig.getServiceUrl() runs once, when the enum is first initialized, so later changes
	 * to it are not seen here.
	 */
	reqNowWeather(CommonConfig.getServiceUrl(), "/tongplatform/common/third-party-extranet/v1/weather/now-weather", null, true),
    reqServerList(CommonConfig.getServiceUrl(),"/tongplatform/support/service/v1/service/list-index-service",null,true),  //平台服务列表
    reqCommitSerVer(CommonConfig.getServiceUrl(),"/tongplatform/support/service/v1/service/custom",null,true),
    reqAllCategorySerVer(CommonConfig.getServiceUrl(),"/tongplatform/support/service/v1/service/list-cus-service-category",null,true),
    reqListIndexSerVer(CommonConfig.getServiceUrl(),"/tongplatform/support/service/v1/service/list-index-service",null,true),
	/**
	 * Through the constructor chain this gets Hosts.HOST_URL, an empty path, no parse class and
	 * needLogin false.
	 */
	LastUrlParam("");

	private String host = Hosts.HOST_URL;
	private String spliceUrl = null;
	private boolean needLogin = false;
	private Class<?extends BaseData> parseClass = null;

	// host+spliceUrl+parseClass+needLogin
	UrlParam(String host, String spliceUrl, Class<?extends BaseData> parseClass, boolean needLogin) {
		this.host = host;
		this.spliceUrl = spliceUrl;
		this.parseClass = parseClass;
		this.needLogin = needLogin;
	}

	// spliceUrl+parseClass+needLogin
	UrlParam(String spliceUrl, Class<?extends BaseData> parseClass, boolean needLogin) {
		// Every shorter constructor ends here, so the host is Hosts.HOST_URL unless one is given.
		this(Hosts.HOST_URL, spliceUrl, parseClass, needLogin);
	}

	// spliceUrl+parseClass
	UrlParam(String spliceUrl, Class<?extends BaseData> parseClass) {
		this(spliceUrl, parseClass, false);
	}

	// spliceUrl+needLogin
	UrlParam(String spliceUrl, boolean needLogin) {
		this(spliceUrl, null, needLogin);
	}

	// spliceUrl
	UrlParam(String spliceUrl) {
		this(spliceUrl, null);
	}

	/**
	 * 重置Host
	 */
	public UrlParam resetHost(String host) {
		this.host = host;
		// Returning this lets a call be chained, e.g. reqRegister.resetHost(h).getFinalUrl().
		return this;
	}

	public void resetSpliceUrl(String spliceUrl) {
		this.spliceUrl = spliceUrl;
	}

	public boolean isNeedLogin() {
		return this.needLogin;
	}

	public String getFinalUrl() {
		if (host.equals(Hosts.NO_HOST)) {
			return spliceUrl;
		}
		return this.host + this.spliceUrl;
	}

	/**
	 * 创建解析类的实例
	 */
	public BaseData getBaseData() {
		BaseData baseData = null;
		try {
			if (this.parseClass != null) {
				// newInstance needs an accessible no-argument constructor. If it fails, the trace
				// is printed and null is returned, as also happens when no parse class is set.
				baseData = this.parseClass.newInstance();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return baseData;
	}

	/**
	 * 获取拼接后的url
	 */
	public String getEntireUrl(Map<String, Object> param) {
		String url = this.spliceUrl;
		if (param != null) {
			for (Map.Entry<String, Object> entry : param.entrySet()) {
				Object key = entry.getKey();
				Object val = entry.getValue();
				// Replaces every "{key}", e.g. "/item/{id}" with id=7 gives "/item/7". Keys and values go
				// in literally, so "$" or "\" in them are kept as they are.
				url = url.replace("{" + key.toString() + "}", val.toString());
			}
		}
		// The host is added after substitution, so placeholders are only looked for in the path.
		if (!this.host.equals(Hosts.NO_HOST)) {
			url = this.host + url;
		}
		return url;
	}
}
