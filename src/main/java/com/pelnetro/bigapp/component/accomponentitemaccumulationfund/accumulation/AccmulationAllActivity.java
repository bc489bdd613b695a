/*
 * Landing screen for housing-fund queries with two image buttons. Each tap first asks the login
 * component, through the router, to confirm login. Only if the callback reports true does it open
 * the account query screen (img_fund) or the loan list screen (img_fund_give). Both buttons go
 * through setCityLogin, so the login check runs on every tap rather than once per screen.
 */
package com.pelnetro.bigapp.component.accomponentitemaccumulationfund.accumulation;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import com.melverio.router.ACRouter;
import com.melverio.router.RouterCallback;
import com.melverio.router.uri.ACUri;
import com.pelnetro.bigapp.component.accomponentitemaccumulationfund.R;
import com.pelnetro.common.activity.CommonActivity;

public class AccmulationAllActivity extends CommonActivity {
    private boolean isRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_accmulation_all);
        setCenterTitle("公积金查询");
        initView();

    }


    private void initView() {
        ImageView img_fund = (ImageView) findViewById(R.id.img_fund);
        ImageView img_fund_give = (ImageView) findViewById(R.id.img_fund_give);
        img_fund.setOnClickListener(view -> setCityLogin((RouterCallback) result -> {
            // The router result's data is cast to boolean; a false result leaves the user on this
            // screen.
            if ((boolean) result.getData()) {
                startActivity(new Intent(AccmulationAllActivity.this, AccumulationRequestActivity.class));
            }
        }));
        img_fund_give.setOnClickListener(view -> setCityLogin((RouterCallback) result -> {
            if ((boolean) result.getData()) {
                startActivity(new Intent(AccmulationAllActivity.this, AccmulationContainActivity.class));
            }
        }));
    }

    /**
     * 对接登录模块
     */
    private void setCityLogin(RouterCallback routerCallback) {
        // The login component is reached only through this router URI, so a change to its scheme
        // or path must be matched here.
        String uri = "ACComponentLogin://method/login";
        ACRouter.getACRouter().getmClient()
                .invoke(this, new ACUri(uri), routerCallback);
    }
}
