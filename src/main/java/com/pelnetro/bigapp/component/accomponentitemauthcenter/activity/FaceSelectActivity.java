/*
 * Lets the user pick one of several authentication ways for one authentication item. The
 * "KEY_DATA" extra carries an AuthInfoDTO as JSON. Its name becomes the title, and each entry in
 * its list of used ways is inflated as a tappable row. Tapping a row routes to that way's
 * startAuth URI with the item's current status, then closes this screen. The screen also closes
 * when a child activity returns RESULT_OK.
 */
package com.pelnetro.bigapp.component.accomponentitemauthcenter.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melverio.router.ACRouter;
import com.melverio.router.RouterCallback;
import com.melverio.router.uri.ACUri;
import com.pelnetro.bigapp.component.accomponentitemauthcenter.R;
import com.pelnetro.bigapp.component.accomponentitemauthcenter.dto.AuthInfoDTO;
import com.pelnetro.bigapp.component.accomponentitemauthcenter.dto.AuthWayDTO;
import com.pelnetro.common.activity.CommonActivity;
import com.pelnetro.common.utils.GsonUtil;
import com.pelnetro.common.utils.StringUtil;

import java.util.List;

/**
 *  认证方式选择页面
 */

public class FaceSelectActivity extends CommonActivity{

    /**
     * The data argument must be AuthInfoDTO JSON. FaceAuthFailActivity and
     * PersonalAuthFailActivity pass their stored auth-info string straight through.
     */
    public static void startAction(Activity activity, String data) {
        Intent intent = new Intent(activity, FaceSelectActivity.class);
        intent.putExtra("KEY_DATA", data);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_face_select, R.layout.layout_toolbar_normal);
        if (getIntent() != null) {
            String data = getIntent().getStringExtra("KEY_DATA");
            // An empty extra stops setup early, leaving an empty list and no title set by this
            // method.
            if(StringUtil.isEmpty(data)){
                return;
            }
            final AuthInfoDTO authInfoDTO = GsonUtil.jsonToBean(data,AuthInfoDTO.class);
            setCenterTitle(authInfoDTO.getAuthName());
            LinearLayout layout = (LinearLayout)findViewById(R.id.layout_auth_list);
            LayoutInflater inflater = LayoutInflater.from(this);
            List<AuthWayDTO> authWays = authInfoDTO.getUsedAuthWays();
            // A null list of ways produces no rows. An empty list has the same result.
            if(authWays!=null){
                for(final AuthWayDTO authWayDTO:authWays){
                    // Passing the parent with attachToRoot false applies the row's layout params.
                    // The view is added explicitly below.
                    View view = inflater.inflate(R.layout.auth_item,layout,false);
                    TextView textView = (TextView)view.findViewById(R.id.text_name);
                    textView.setText(authWayDTO.getName());
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String url = authWayDTO.getAuthWayId() + "://method/startAuth?authStatus=" +  authInfoDTO.getAuthStatus() + "&requestCode=20";
                            ACRouter.getACRouter().getmClient().invoke(FaceSelectActivity.this, new ACUri(url), new RouterCallback<Boolean>() {
                                @Override
                                public void callback(Result<Boolean> result) {

                                }
                            });
                            finish();
                        }
                    });
                    layout.addView(view);
                }
            }
        }


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK closes the screen. Any other result code, including cancellation, leaves
        // it open.
        if(resultCode== Activity.RESULT_OK){
            finish();
        }
    }
}
