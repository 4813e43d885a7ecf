/*
 * First step of the update flow: the user picks one of five ID document types, each mapped to a
 * code from "1" to "5". The picked button gets the normal background and the other four get the
 * disabled one. If MobileState reports mobile internet, doNext replaces this fragment with
 * UpdateSubStepTwo and stores the code in the first record of SharedData.subInfoUpdate. onResume
 * sets update_saveBack to 0, which the host activity's onBackPressed reads to leave the flow.
 */
package com.alnerix.minfo.updateSubStep;

import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnerix.minfo.R;
import com.alnerix.minfo.bean.UpdateSubBean;
import com.alnerix.minfo.common.SharedData;
import com.alnerix.minfo.log.SaveBugLog;
import com.alnerix.minfo.utilities.MobileState;

import java.util.ArrayList;
import java.util.List;

public class UpdateSubStepOne extends Fragment implements View.OnClickListener {

    private Button btn_cambodianID, btn_driverID, btn_passportID, btn_armyID, btn_otherID;
    private ImageView imageView_back;
    private TextView textView_back;
    /**
     * Code of the last picked type, "1" to "5". It starts empty and is written into the shared
     * record by doNext.
     */
    private String idType ="";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.update_sub_step_one, container, false);

        btn_cambodianID = (Button) rootView.findViewById(R.id.btn_cambodianID);
        btn_driverID = (Button) rootView.findViewById(R.id.btn_driverID);
        btn_passportID = (Button) rootView.findViewById(R.id.btn_passportID);
        btn_armyID = (Button) rootView.findViewById(R.id.btn_armyID);
        btn_otherID = (Button) rootView.findViewById(R.id.btn_otherID);
        imageView_back = (ImageView) rootView.findViewById(R.id.imageView_back);
        textView_back = (TextView) rootView.findViewById(R.id.textView_back);

        btn_cambodianID.setOnClickListener(this);
        btn_driverID.setOnClickListener(this);
        btn_passportID.setOnClickListener(this);
        btn_armyID.setOnClickListener(this);
        btn_otherID.setOnClickListener(this);

        imageView_back.setOnClickListener(this);
        textView_back.setOnClickListener(this);

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Marks this as step 0, so the host's Back, including the back image and text here, goes
        // to MyProfile instead of to an earlier step.
        SharedData.getInstance().update_saveBack = 0;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imageView_back:
                getActivity().onBackPressed();
                break;

            case R.id.textView_back:
                getActivity().onBackPressed();
                break;

            // Each type button follows the same pattern: store its code, highlight it, dim the
            // other four, then move on only when online. With no connection the highlight and the
            // code stay in place, and the user can tap again.
            case R.id.btn_cambodianID:
                idType = "1";
                setButtonEnable(btn_cambodianID);
                setButtonDisable(btn_driverID, btn_passportID, btn_otherID, btn_armyID);
                if (checkInternetState()) {
                    doNext();
                }
                break;

            case R.id.btn_driverID:
                idType = "2";
                setButtonEnable(btn_driverID);
                setButtonDisable(btn_cambodianID, btn_passportID, btn_otherID, btn_armyID);
                if (checkInternetState()) {
                    doNext();
                }
                break;

            case R.id.btn_passportID:
                idType = "3";
                setButtonEnable(btn_passportID);
                setButtonDisable(btn_cambodianID, btn_driverID, btn_otherID, btn_armyID);
                if (checkInternetState()) {
                    doNext();
                }
                break;

            case R.id.btn_armyID:
                idType = "4";
                setButtonEnable(btn_armyID);
                setButtonDisable(btn_cambodianID, btn_driverID, btn_otherID, btn_passportID);
                if (checkInternetState()) {
                    doNext();
                 }
                break;

            case R.id.btn_otherID:
                idType="5";
                setButtonEnable(btn_otherID);
                setButtonDisable(btn_cambodianID, btn_passportID, btn_driverID, btn_armyID);
                if (checkInternetState()) {
                    doNext();
                }
                break;

            default:
                break;
        }
    }

    /**
     * Gives all four buttons the disabled background, so the argument order does not matter. Any
     * failure is logged and also recorded with SaveBugLog under this class and method name.
     */
    public void setButtonDisable(Button btn1, Button btn2, Button btn3, Button btn4) {
        try {
            btn1.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_radius_layout_disable));
            btn2.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_radius_layout_disable));
            btn3.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_radius_layout_disable));
            btn4.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_radius_layout_disable));
        } catch (Exception e) {
            Log.e("Error: ", e.toString());
            new SaveBugLog().logBugByException(getActivity(), "UpdateSubStepOne", "setButtonDisable", e.toString());
        }
    }

    public void setButtonEnable(Button btn1) {
        try {
            btn1.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_radius_layout));
        } catch (Exception e) {
            Log.e("Error: ", e.toString());
            new SaveBugLog().logBugByException(getActivity(), "UpdateSubStepOne", "setButtonEnable", e.toString());
        }
    }

    public void doNext() {
        try {
            Fragment step_two = new UpdateSubStepTwo();
            if (step_two != null) {
                FragmentManager fragmentManager = getFragmentManager();
                // commit() only schedules the replacement, so the shared list below is updated in
                // this same call, before UpdateSubStepTwo is created on screen.
                fragmentManager.beginTransaction().replace(R.id.frame_container, step_two).commit();

                UpdateSubBean update = new UpdateSubBean();
                List<UpdateSubBean> subInfo = new ArrayList<UpdateSubBean>();
                SharedData sharedData = SharedData.getInstance();

                subInfo = sharedData.subInfoUpdate;

                // With no shared record, nothing is stored for the picked code, while the screen
                // still moves on. Otherwise the first record gets the code, and the shared list is
                // replaced by a new list holding just that record; any further records are no
                // longer in it.
                if (subInfo != null && !subInfo.isEmpty()) {
                    update = subInfo.get(0);

                    List<UpdateSubBean> lstSub = new ArrayList<UpdateSubBean>();

                    update.setIdType(idType);

                    lstSub.add(update);

                    sharedData.subInfoUpdate = lstSub;
                }

            }
        } catch (Exception e) {
            Log.e("Error: ", e.toString());
            new SaveBugLog().logBugByException(getActivity(), "UpdateSubStepOne", "doNext", e.toString());
        }
    }

    /**
     * True when MobileState.checkMobileInternetState reports a connection for the host activity.
     */
    public boolean checkInternetState() {
        return MobileState.checkMobileInternetState(getActivity());
    }
}
