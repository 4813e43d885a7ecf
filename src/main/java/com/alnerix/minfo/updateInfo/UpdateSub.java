/*
 * Hosts a four-step flow in R.id.frame_container, showing step fragments by index 0 to 3 and
 * walking back one step at a time. Back reads the current index from SharedData.update_saveBack,
 * which the step fragments keep current; UpdateSubStepOne sets it to 0.
 */
package com.alnerix.minfo.updateInfo;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.alnerix.minfo.R;
import com.alnerix.minfo.common.SharedData;
import com.alnerix.minfo.myProfile.MyProfile;
import com.alnerix.minfo.updateSubStep.UpdateSubStepOne;
import com.alnerix.minfo.updateSubStep.UpdateSubStepThree;
import com.alnerix.minfo.updateSubStep.UpdateSubStepTwo;
import com.alnerix.minfo.updateSubStep.UpdateSubStepTwoBackSide;

public class UpdateSub extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.update_sub);
        displayView(0);
    }

    @Override
    public void onBackPressed() {
        // At index 0, Back leaves for MyProfile. Otherwise it shows the previous step; for
        // example, index 2 (UpdateSubStepTwoBackSide) goes to index 1 (UpdateSubStepTwo).
        int position = SharedData.getInstance().update_saveBack;
        if (position == 0) {
            startActivity(new Intent(getApplicationContext(), MyProfile.class));
            finish();
        } else {
            displayView(position-1);
        }
    }

    private void displayView(int position) {
        // update the main content by replacing fragments
        Fragment fragment = null;
        switch (position) {
            case 0:
                fragment = new UpdateSubStepOne();
                break;
            case 1:
                fragment = new UpdateSubStepTwo();
                break;
            case 2:
                fragment = new UpdateSubStepTwoBackSide();
                break;
            case 3:
                fragment = new UpdateSubStepThree();
                break;
            // Any index outside 0 to 3 leaves fragment null, and the call only logs.
            default:
                break;
        }

        if (fragment != null) {
            FragmentManager fragmentManager = getFragmentManager();
            // The fragment is replaced without adding to the back stack, so Back is handled only
            // by onBackPressed above.
            fragmentManager.beginTransaction().replace(R.id.frame_container, fragment).commit();
        } else {
            // error in creating fragment
            Log.e("MainActivity", "Error in creating fragment");
        }
    }
}
