/*
 * Fetches the newest app version and shows an upgrade dialog for it. getNewestVersion asks
 * AppVersionAPI, built with the configured service URL, for upgrade data after a given version.
 * The caller then passes the resulting AppUpgradeDTO to showAutoUpdateDialog or
 * showManualUpdateDialog. Both build the dialog through createBuilder, add a dismiss button only
 * for non-forced upgrades, and finish in showDialog. A forced upgrade cannot be cancelled, and its
 * update button keeps the dialog open.
 */
package com.pelnetro.common.versionupdater;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.pelnetro.common.config.CommonConfig;
import com.pelnetro.innochina.entity.dto.generalconfig.appversion.AppUpgradeDTO;

/**
 * 版本升级提示：1 可选升级（可忽略该版本），2 强制升级（不可关闭）
 */
public class UpdateVersion {

    /**
     * Compared with getUpgradeType(); every other value is treated as optional.
     */
    private static final int UPGRADE_FORCE = 2;

    private Activity mActivity;

    public UpdateVersion(Activity activity) {
        this.mActivity = activity;
    }

    /**
     * 查询指定版本之后的升级信息
     */
    public void getNewestVersion(String version, AppVersionResultHandler<AppUpgradeDTO> resultHandler) {
        AppVersionAPI.getInstance(CommonConfig.getServiceUrl()).getAppLastVersion(mActivity, version, resultHandler);
    }

    /**
     * @param loadingMsg 加载提示，为空时不显示
     */
    public void getNewestVersion(String version, AppVersionResultHandler<AppUpgradeDTO> resultHandler, String loadingMsg) {
        AppVersionAPI.getInstance(CommonConfig.getServiceUrl()).getAppLastVersion(mActivity, version, resultHandler, loadingMsg);
    }

    /**
     * 启动时自动检查到新版本：可选升级可忽略此版本
     */
    public void showAutoUpdateDialog(AppUpgradeDTO appUpgradeDTO) {
        showAutoUpdateDialog(appUpgradeDTO, null);
    }

    /**
     * @param tips 提示文字，为空时显示升级说明
     */
    public void showAutoUpdateDialog(final AppUpgradeDTO appUpgradeDTO, String tips) {
        AlertDialog.Builder builder = createBuilder(appUpgradeDTO, tips);
        if (builder == null) {
            return;
        }
        // Only optional upgrades get the ignore button, so a forced dialog offers nothing but the
        // update button.
        if (appUpgradeDTO.getUpgradeType() != UPGRADE_FORCE) {
            builder.setNegativeButton("忽略此版本", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // 记下忽略的版本，之后按此版本检查升级
                    AppVersionAPI.seVersion(mActivity, appUpgradeDTO.getVersion());
                    dialog.dismiss();
                }
            });
        }
        showDialog(builder, appUpgradeDTO);
    }

    /**
     * 设置页手动检查更新
     */
    public void showManualUpdateDialog(AppUpgradeDTO appUpgradeDTO) {
        AlertDialog.Builder builder = createBuilder(appUpgradeDTO, null);
        if (builder == null) {
            return;
        }
        if (appUpgradeDTO.getUpgradeType() != UPGRADE_FORCE) {
            // A null listener still lets AlertDialog dismiss itself, which is all this button
            // needs to do.
            builder.setNegativeButton("以后再说", null);
        }
        showDialog(builder, appUpgradeDTO);
    }

    private void showDialog(AlertDialog.Builder builder, final AppUpgradeDTO appUpgradeDTO) {
        // The buttons exist only once the dialog is shown, so the listener can be replaced only
        // after show().
        AlertDialog dialog = builder.show();
        if (appUpgradeDTO.getUpgradeType() == UPGRADE_FORCE) {
            // 强制升级时点击按钮不关闭对话框
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openDownload(appUpgradeDTO.getDownloadUrl());
                }
            });
        }
    }

    private AlertDialog.Builder createBuilder(final AppUpgradeDTO appUpgradeDTO, String tips) {
        // Returning null makes both show methods do nothing, so no window is opened on an absent
        // or finishing activity.
        if (appUpgradeDTO == null || mActivity == null || mActivity.isFinishing()) {
            return null;
        }
        // Precedence is non-empty tips, then the DTO's upgrade text, then a fixed fallback. For
        // example, null tips with empty content give the fallback message.
        String message = !TextUtils.isEmpty(tips) ? tips : appUpgradeDTO.getUpgradeContent();
        if (TextUtils.isEmpty(message)) {
            message = "有新版本可以升级";
        }
        // A null version leaves only the title prefix. Only non-forced dialogs can be closed with
        // Back.
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity)
                .setTitle("发现新版本 " + (appUpgradeDTO.getVersion() == null ? "" : appUpgradeDTO.getVersion()))
                .setMessage(message)
                .setCancelable(appUpgradeDTO.getUpgradeType() != UPGRADE_FORCE)
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        openDownload(appUpgradeDTO.getDownloadUrl());
                    }
                });
        return builder;
    }

    /**
     * 用浏览器打开安装包下载地址
     */
    private void openDownload(String downloadUrl) {
        // An empty URL makes the update button do nothing. A forced dialog then stays open, while
        // an optional one still closes.
        if (TextUtils.isEmpty(downloadUrl)) {
            return;
        }
        // Failures, such as no app able to view the URL, are caught and logged, and the dialog is
        // left as it was.
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(downloadUrl));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mActivity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
