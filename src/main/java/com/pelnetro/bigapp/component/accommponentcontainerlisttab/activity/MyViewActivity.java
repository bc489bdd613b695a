/*
 * Shows a screen with one text line and, when start_up is triggered, asks the router to start a
 * second activity. A static field holds the live instance so other code can reach it without a
 * reference.
 */
package com.pelnetro.bigapp.component.accommponentcontainerlisttab.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.melverio.router.ACRouter;
import com.melverio.router.RouterCallback;
import com.melverio.router.uri.ACUri;
import com.pelnetro.bigapp.component.accomponentcontainerlisttab.R;

public class MyViewActivity extends Activity {
    private static final int REQUEST_SECOND_CODE = 1102;
    /**
     * getInstance() returns the most recently created instance. It is null until onCreate has
     * run at least once, and again after that instance has been destroyed.
     */
    private static MyViewActivity instance = null;

    /**
     * Callers must null-check the result, because no instance is registered outside the onCreate
     * to onDestroy window.
     */
    public static MyViewActivity getInstance() {
        return instance;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.myview_main);
        TextView textView = findViewById(R.id.demo_textview);
        String str = getString(R.string.my_view_text);
        textView.setText(str);
        // Registration happens only after the layout and text are set, so getInstance never
        // returns an activity whose view is not built.
        instance = this;
    }

    @Override
    protected void onDestroy() {
        // The handle is cleared only if it still points to this activity. Destroying an older
        // instance after a newer one has registered leaves the newer handle in place.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    /**
     * The method takes a View, which is the signature an XML onClick attribute needs.
     */
    public void start_up(View view) {
        // The request carries param=view and requestCode 1102, the same value as
        // REQUEST_SECOND_CODE.
        String url = "second://activity/startSecondActivity?param=view&requestCode=1102";
        ACRouter.getACRouter().getmClient().invoke(this, new ACUri(url), new RouterCallback() {
            @Override
            public void callback(Result result) {
                // The router result is only logged and has no other effect.
                Log.i("callback", result + "");
            }
        });
    }
}
