/*
 * WeChat callback activity built on Umeng's. On creation it reuses its launch intent to start two
 * other activities in turn. When WeChat returns a mini-program launch response, it publishes the
 * response's extMsg through the router subject "ACComponentShare"/"WXMINI" and then finishes.
 */
package com.pelnetro.bigapp.component.accomponentshare.wxapi;

import android.content.Intent;
import android.os.Bundle;

import com.melverio.router.RouterCallback;
import com.melverio.router.Subject;
import com.melverio.router.SubjectTable;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if(intent!=null){

            // The same Intent object is reused. setClass only changes its target, so both
            // activities receive the extras that arrived here.
            intent.setClass(this,WXH5EntryActivity.class);
            startActivity(intent);

            intent.setClass(this,WXSnapshotEntryActivity.class);
            startActivity(intent);

        }
    }

    @Override
    public void onResp(BaseResp resp) {
        // The superclass handles every response first; this activity finishes itself only after a
        // mini-program launch response.
        super.onResp(resp);
        if(resp.getType() == ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM){
            WXLaunchMiniProgram.Resp launchMiniProResp = (WXLaunchMiniProgram.Resp) resp;
            String extraData = launchMiniProResp.extMsg;
            notifyLoginStatus(extraData);
            finish();
        }
    }

    private void notifyLoginStatus(String extraData){
        Subject<String> subject = SubjectTable.getInstance().getSubject("ACComponentShare","WXMINI");
        // Observers of this subject get result code 0 and the mini program's extMsg under the key
        // "extraData".
        RouterCallback.Result result = new RouterCallback.Result<String>(0,"extraData",extraData);
        subject.notify(result);
    }


}
