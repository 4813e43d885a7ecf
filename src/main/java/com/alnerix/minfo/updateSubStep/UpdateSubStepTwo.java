package com.alnerix.minfo.updateSubStep;

import android.app.Fragment;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alnerix.minfo.R;
import com.alnerix.minfo.bean.UpdateSubBean;
import com.alnerix.minfo.common.SharedData;

/**
 * Step two, index 1 of UpdateSub: the photo of the ID card's front side. It works as the back
 * side step does, but keeps the image as the front side and goes on to the back side.
 */
public class UpdateSubStepTwo extends UpdateSubStepTwoBackSide {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        ((TextView) rootView.findViewById(R.id.textView_side)).setText(R.string.take_front_side);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        SharedData.getInstance().update_saveBack = 1;
    }

    @Override
    protected Fragment nextStep() {
        return new UpdateSubStepTwoBackSide();
    }

    @Override
    protected void storeImage(UpdateSubBean updateSubInfo, Bitmap image) {
        updateSubInfo.setEncodeFrontImage(encodeImageBitmap(image));
        updateSubInfo.setFrontImage(image);
    }
}
