/*
 * Manages the local folder of web app packages and the one WebSocket link to the IDE. The shared
 * instance picks a root under external storage, creates it if needed, and scans it for subfolders
 * holding config.xml. connectIde opens or reuses a WifiSocket and gives it a fresh WifiMsgHandler
 * holding one processor per command code. sendCmd, sendMessage and setFilePort then go through
 * that socket, and stop closes it.
 */
package com.melverio.ide;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.melverio.ide.command.ReceiveCommand;
import com.melverio.ide.entity.WebAppEntity;
import com.melverio.ide.processor.ProcessorConnect;
import com.melverio.ide.processor.ProcessorKeepAlive;
import com.melverio.ide.processor.ProcessorSendLog;
import com.melverio.ide.processor.ProcessorSendSync;
import com.melverio.ide.processor.ProcessorSync;
import com.melverio.ide.processor.ProcessorUpdate;

import java.io.File;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

/**
 * @description 这个里面就是一些wgt的管理及操作类
 */

public class WebAppManager {

	private Context mContext;

	/**
	 * Process-wide instance, created on the first getInstance call; later calls ignore their
	 * context, so the first caller's context is the one kept.
	 */
	private static WebAppManager sWebAppManager;

	private WifiSocket mWifiSocket;

	public File getmWebAppRootDir() {
		return mWebAppRootDir;
	}

	public void setmWebAppRootDir(File mWebAppRootDir) {
		this.mWebAppRootDir = mWebAppRootDir;
	}

	private File mWebAppRootDir;

	public static final String CONFIG_NAME = "config.xml";

	private WebAppManager(Context context) {
		this(context, Environment.getExternalStorageDirectory()
				+ "/ac/runner/wgt");
	}

	private WebAppManager(Context context, String path) {
		this.mContext = context;

		mWebAppRootDir = new File(path);
		// Creates the root and any missing parents so later scans and ProcessorSync start from an
		// existing folder; a failed mkdirs is not reported.
		if (!mWebAppRootDir.exists()) {
			mWebAppRootDir.mkdirs();
		}
		Log.e("WebAppManager", " path : " + mWebAppRootDir.getAbsolutePath());
		boolean canRead = mWebAppRootDir.canRead();
	}

	public static WebAppManager getInstance(final Context context) {
		if (sWebAppManager == null) {
			sWebAppManager = new WebAppManager(context);
		}
		return sWebAppManager;
	}

	/**
	 * Returns false without a command or an open socket; otherwise the socket's handler runs the
	 * matching processor on this device and nothing is sent.
	 */
	public boolean sendCmd(final ReceiveCommand command) {
		if (command == null) {
			return false;
		}
		if (mWifiSocket == null || !mWifiSocket.isOpen()) {
			return false;
		}

		mWifiSocket.sendCommand(command);

		return true;
	}

	public boolean connectIde(final String ip, final String port,
							  final WifiSyncListener wifiSyncListener) throws URISyntaxException {
		if (TextUtils.isEmpty(ip) || TextUtils.isEmpty(port)) {
			return false;
		}
		if (mWifiSocket == null) {
			mWifiSocket = new WifiSocket(ip, port);
			mWifiSocket.connect(mContext, getWifiMsgHandler(wifiSyncListener));
			return true;
		}

		// With the same ip and port, an open socket is kept and only gets a new handler bound to
		// the new listener, while a closed one is replaced, since it is not reconnected. A
		// different address closes the old socket first. True only means both strings were
		// non-empty, not that the link is up.
		if (ip.equals(mWifiSocket.getIp()) && port.equals(mWifiSocket.getPort())) {
			if (mWifiSocket.isOpen()) {
				mWifiSocket.resetWifiMsgHandler(getWifiMsgHandler(wifiSyncListener));
			} else {
				mWifiSocket = new WifiSocket(ip, port);
				mWifiSocket.connect(mContext, getWifiMsgHandler(wifiSyncListener));
			}
			return true;
		}
		if (mWifiSocket != null) {
			mWifiSocket.close();
		}
		mWifiSocket = new WifiSocket(ip, port);
		mWifiSocket.connect(mContext, getWifiMsgHandler(wifiSyncListener));

		return true;
	}

	public void stop() {
		if (mWifiSocket != null) {
			mWifiSocket.close();
		}
	}


	public void sendMessage(final String msg) {
		if (mWifiSocket != null) {
			mWifiSocket.send(msg);
		}

	}

	public boolean isConnected() {
		return mWifiSocket != null && mWifiSocket.isOpen();
	}

	public void setFilePort(String filePort) {
		if (mWifiSocket == null) {
			return;
		}
		mWifiSocket.setFilePort(filePort);
	}

	public List<WebAppEntity> getmWebAppEntitys() {

		return scanWebApp();
	}

	/**
	 * Only direct children of the root are checked, and the folder is rescanned on every call; a
	 * missing or unlistable root gives an empty list.
	 */
	private List<WebAppEntity> scanWebApp() {
		List<WebAppEntity> webAppEntitys = new ArrayList<WebAppEntity>();
		if (!mWebAppRootDir.exists()) {
			return webAppEntitys;
		}

		File[] webAppDirs = mWebAppRootDir.listFiles();
		if (webAppDirs == null) {
			return webAppEntitys;
		}
		for (File webAppDir : webAppDirs) {
			if (isWeWidget(webAppDir)) {
				WebAppEntity webAppEntity = new WebAppEntity(mContext, webAppDir);
				webAppEntitys.add(webAppEntity);
			}
		}

		return webAppEntitys;
	}

	private boolean isWeWidget(File webAppDir) {
		if (webAppDir == null || !webAppDir.exists()) {
			return false;
		}
		// A plain file also fails here, since no config.xml can exist under it.
		String configPath = webAppDir.getAbsolutePath() + File.separator + CONFIG_NAME;
		File configFile = new File(configPath);
		if (!configFile.exists()) {
			return false;
		}
		return true;
	}

	private WifiMsgHandler<ReceiveCommand> getWifiMsgHandler(final WifiSyncListener wifiSyncListener) {
		// Processors are keyed by their command code, so a later one with a code already present
		// replaces the earlier. ProcessorSync gets the root path with a trailing separator and the
		// web app list as scanned now, at connect time.
		WifiMsgHandler<ReceiveCommand> wifiMsgHandler = new WifiMsgHandler<ReceiveCommand>(wifiSyncListener);
		wifiMsgHandler.addProcessor(new ProcessorConnect());
		wifiMsgHandler.addProcessor(new ProcessorKeepAlive());
		wifiMsgHandler.addProcessor(new ProcessorUpdate(mContext));
		wifiMsgHandler.addProcessor(new ProcessorSync(mContext, mWebAppRootDir.getAbsolutePath() + File.separator, scanWebApp()));
		wifiMsgHandler.addProcessor(new ProcessorSendSync());
		wifiMsgHandler.addProcessor(new ProcessorSendLog());
		return wifiMsgHandler;
	}

}
