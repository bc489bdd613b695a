/*
 * Hosts two MyMatterFragment tabs, personal and legal, and swaps between them by hiding and
 * showing them in one container. Both startAction overloads first check the login session: if the
 * user has an identity type, they open MyMatterListActivity with "0" followed by that type and
 * never start this screen. On start, initView clicks the tab that matches the mode extra, and that
 * click styles the tabs, creates the fragment on first use and calls switchFragment. Fragments are
 * tagged by mode so they can be found again after the activity is recreated.
 */
package com.pelnetro.bigapp.component.accomponentitemgovservice.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.pelnetro.bigapp.component.accomponentitemgovservice.R;
import com.pelnetro.bigapp.component.accomponentitemgovservice.contacts.GovServiceConstants;
import com.pelnetro.common.activity.CommonActivity;
import com.pelnetro.common.dto.MobileLoginResultDTO;
import com.pelnetro.common.utils.AppSessionUtils;

import java.util.HashMap;
import java.util.Map;

public class MyMatterListNewActivity extends CommonActivity implements View.OnClickListener {

    private TextView personalTabTv;
    private TextView legalTabTv;
    /**
     * This default is overwritten in onCreate by the intent extra, which is null when the no-mode
     * startAction overload was used.
     */
    private String mode = "01";

    private MyMatterFragment personalFragment;
    private MyMatterFragment legalFragment;
    private Fragment mCurrentFragment;
    private FragmentTransaction fTransaction;
    /**
     * Records fragments already passed to add(), because isAdded can still be false before the
     * asynchronous commit runs; this stops a second add of the same fragment.
     */
    private Map<Fragment, Object> fragmentAddFlag = new HashMap<>();

    public static void startAction(Activity activity) {
        if (verifyIdentidy(activity)) {
            return;
        }
        Intent intent = new Intent(activity, MyMatterListNewActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
    }

    /**
     * Returns true when it has already redirected, and callers then return early. For example, an
     * identity type of 1 opens MyMatterListActivity with mode "01". A null login or null identity
     * type returns false, so the caller opens this screen.
     */
    private static boolean verifyIdentidy(Activity activity) {
        MobileLoginResultDTO loginResultDTO = (MobileLoginResultDTO) AppSessionUtils.getInstance().getLoginInfo(activity);
        if (loginResultDTO != null && loginResultDTO.getIdentityType() != null) {
            MyMatterListActivity.startAction(activity,"0"+ loginResultDTO.getIdentityType());
            return true;
        }
        return false;
    }

    public static void startAction(Activity activity,String mode) {
        if (verifyIdentidy(activity)) {
            return;
        }
        Intent intent = new Intent(activity, MyMatterListNewActivity.class);
        intent.putExtra("mode", mode);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_matter_list_new);
        mode = getIntent().getStringExtra("mode");
        if (savedInstanceState != null) {
            // After recreation the fragment manager has already restored both fragments; looking
            // them up by tag keeps onClick from creating and adding duplicates.
            personalFragment = (MyMatterFragment) getSupportFragmentManager().findFragmentByTag(GovServiceConstants.MODE_TYPE_PERSONAL);
            legalFragment = (MyMatterFragment) getSupportFragmentManager().findFragmentByTag(GovServiceConstants.MODE_TYPE_LEAGAL);
        }
        initView();
    }


    private void initView() {
        personalTabTv = (TextView) findViewById(R.id.personal_tab);
        legalTabTv = (TextView) findViewById(R.id.legal_tab);
        personalTabTv.setOnClickListener(this);
        legalTabTv.setOnClickListener(this);
        // The constant is the receiver of equals, so a null mode is allowed and falls through to
        // the personal tab.
        if (GovServiceConstants.MODE_TYPE_LEAGAL.equals(mode)) {
            legalTabTv.performClick();
        } else {
            personalTabTv.performClick();
        }
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.personal_tab) {
            legalTabTv.setTextAppearance(mCommonContext, R.style.toolbarTabItem);
            legalTabTv.setBackgroundResource(R.color.transparent);
            personalTabTv.setTextAppearance(mCommonContext, R.style.toolbarTabItem_active);
            personalTabTv.setBackgroundResource(R.drawable.shape_toolbar_tab_item_bg);
            // Fragments are created lazily and kept, so switching tabs back and forth keeps each
            // list's state.
            if (personalFragment == null) {
                personalFragment = MyMatterFragment.createNew(GovServiceConstants.MODE_TYPE_PERSONAL);
            }
            switchFragment(personalFragment);
        } else if (id == R.id.legal_tab) {
            personalTabTv.setTextAppearance(mCommonContext, R.style.toolbarTabItem);
            personalTabTv.setBackgroundResource(R.color.transparent);
            legalTabTv.setTextAppearance(mCommonContext, R.style.toolbarTabItem_active);
            legalTabTv.setBackgroundResource(R.drawable.shape_toolbar_tab_item_bg);
            if (legalFragment == null) {
                legalFragment = MyMatterFragment.createNew(GovServiceConstants.MODE_TYPE_LEAGAL);
            }
            switchFragment(legalFragment);
        }
    }

    /**
     * Hides whatever was current, and also hides any other known tab fragment. This matters after
     * recreation, when mCurrentFragment is null but both restored fragments may be visible. The
     * target is then either added with its mode tag on first use or shown.
     */
    private void switchFragment(Fragment to) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fTransaction = fragmentManager.beginTransaction();
        if (mCurrentFragment != null) {
            fTransaction.hide(mCurrentFragment);
        }
        if (to != personalFragment && personalFragment != null) {
            fTransaction.hide(personalFragment);
        }
        if (to != legalFragment && legalFragment != null) {
            fTransaction.hide(legalFragment);
        }
        if (!to.isAdded() && fragmentAddFlag.get(to) == null) {
            fTransaction.add(R.id.my_matter_list_content, to,
                    to == personalFragment ? GovServiceConstants.MODE_TYPE_PERSONAL : GovServiceConstants.MODE_TYPE_LEAGAL);
            fragmentAddFlag.put(to, true);
        } else {
            fTransaction.show(to);
        }
        mCurrentFragment = to;
        // commitAllowingStateLoss lets the switch go through even if it happens after state was
        // saved, at the risk of this transaction being lost on restore.
        fTransaction.commitAllowingStateLoss();
    }

}
