/*
 * Walks the update flow hosted in UpdateSub, whose steps are fragments swapped in frame_container:
 * choose passport, photograph the front, then the back, then fill in and submit the step-three
 * form to the gateway. Each test signs in fresh and registers a camera activity so the capture
 * intent resolves. The photo is written here and the result fed back, and cropping goes through
 * CropImageActivity itself. Tests cover the order of field checks, data kept for a later update, a
 * gateway refusal, a date picker surviving recreation, and back navigation through the steps.
 */
package com.alnerix.minfo.updateInfo;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alnerix.minfo.AppTestBase;
import com.alnerix.minfo.R;
import com.alnerix.minfo.bean.ProvinceBean;
import com.alnerix.minfo.myProfile.MyProfile;
import com.alnerix.minfo.updateSubStep.UpdateSubStepOne;
import com.alnerix.minfo.updateSubStep.UpdateSubStepThree;
import com.alnerix.minfo.updateSubStep.UpdateSubStepTwo;
import com.alnerix.minfo.updateSubStep.UpdateSubStepTwoBackSide;
import com.google.common.io.ByteStreams;
import com.sun.net.httpserver.HttpServer;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Calendar;

import javax.imageio.ImageIO;

import gateway.GatewayStub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class UpdateFlowTest extends AppTestBase {
    private static final String ISDN = "066123456";
    /**
     * This is the My Profile that openUpdate clicks from; it is replaced by the reopened one when
     * a test updates twice.
     */
    private MyProfile myProfile;

    /** Signs in and opens My Profile; a camera app is installed. */
    @Before
    public void signedIn() throws Exception {
        final MyProfile profile = start(signIn(ISDN));
        // The update button turning visible is taken as My Profile having finished loading.
        waitFor(() -> profile.findViewById(R.id.btn_update).getVisibility() == View.VISIBLE);
        myProfile = profile;
        // Registers an activity for ACTION_IMAGE_CAPTURE in the package manager so the capture
        // intent has a handler.
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "camera";
        camera.activityInfo.name = "camera.Capture";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
    }

    private UpdateSub openUpdate() throws Exception {
        myProfile.findViewById(R.id.btn_update).performClick();
        UpdateSub update = start(shadowOf(myProfile).getNextStartedActivity());
        // Idling lets the first step's fragment attach before tests look it up.
        shadowOf(Looper.getMainLooper()).idle();
        return update;
    }

    private static Fragment step(UpdateSub update) {
        // Fragment transactions commit on the main looper, so it is idled before the current step
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        return update.getFragmentManager().findFragmentById(R.id.frame_container);
    }

    private static void click(UpdateSub update, int id) {
        step(update).getView().findViewById(id).performClick();
        // Idling after the click runs any step change or dialog the click posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Plays the camera's part, then crops through the crop screen. */
    private static void takePhoto(UpdateSub update) throws Exception {
        click(update, R.id.imageView_idCard);
        ShadowActivity.IntentForResult camera = shadowOf(update).getNextStartedActivityForResult();
        // The capture intent carries, in EXTRA_OUTPUT, the file URI where the app expects the
        // photo. A 64x40 black JPEG is written there, and then RESULT_OK is returned with no data.
        File photo = new File(((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        ImageIO.write(new BufferedImage(64, 40, BufferedImage.TYPE_INT_RGB), "jpg", photo);
        shadowOf(update).receiveResult(camera.intent, Activity.RESULT_OK, null);

        // On the photo result the app starts the crop screen for a result. That screen is built
        // from the intent, its Crop button is pressed, and whatever result it set is handed back
        // to UpdateSub.
        ShadowActivity.IntentForResult crop = shadowOf(update).getNextStartedActivityForResult();
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop.intent).setup().get();
        ArrayList<View> found = new ArrayList<View>();
        // findViewsWithText matches text containing Crop, ignoring case, and the first match is
        // taken as the button.
        cropper.getWindow().getDecorView().findViewsWithText(found, "Crop", View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        shadowOf(update).receiveResult(crop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
    }

    private static String latestMessage() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Gives null when no alert has been shown yet, so waitFor can poll it without throwing.
        return dialog == null ? null : String.valueOf(shadowOf(dialog).getMessage());
    }

    private void submitShows(UpdateSub update, int message) {
        click(update, R.id.btn_submit);
        // The latest alert's message must match, and the full-form test relies on each submit
        // reporting the next failing check in a fixed order.
        assertEquals(update.getString(message), latestMessage());
    }

    private static String dayText(Calendar day) {
        // Builds day/month/year without zero padding, adding 1 to the zero-based month; 5 March
        // 1990 gives 5/3/1990, the same form the date picker writes.
        return day.get(Calendar.DAY_OF_MONTH) + "/" + (day.get(Calendar.MONTH) + 1) + "/" + day.get(Calendar.YEAR);
    }

    private static void pickProvince(UpdateSub update, String name) {
        click(update, R.id.textView_province);
        Dialog provinces = ShadowDialog.getLatestDialog();
        ListView list = provinces.findViewById(R.id.listView_province);
        // Clicks every row whose province name matches, and getView supplies the row view that the
        // click needs.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((ProvinceBean) list.getAdapter().getItem(i)).getProvinceName().equals(name)) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
            }
        }
    }

    /** Fills every field of step three: Chan Sophea, 010203040, female, 12/11/1985, Kampot. */
    private static void fillForm(UpdateSub update) {
        View form = step(update).getView();
        ((EditText) form.findViewById(R.id.editText_full_name)).setText("Chan Sophea");
        ((EditText) form.findViewById(R.id.editText_id_number)).setText("010203040");
        ((CheckBox) form.findViewById(R.id.checkBox_female)).setChecked(true);
        ((TextView) form.findViewById(R.id.textView_dob)).setText("12/11/1985");
        pickProvince(update, "Kampot");
    }

    /** Confirms the form, waits for the gateway's success and opens My Profile as the app does. */
    private MyProfile submitAndReopenMyProfile(UpdateSub update) throws Exception {
        click(update, R.id.btn_submit);
        // Submit asks for confirmation first, and its positive button starts the gateway call.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        final String success = update.getString(R.string.update_info_success);
        waitFor(() -> success.equals(latestMessage()));
        // Pressing OK on the success alert is what starts My Profile.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        final MyProfile profile = start(shadowOf(update).getNextStartedActivity());
        waitFor(() -> profile.findViewById(R.id.linear_progress_detect).getVisibility() == View.GONE);
        return profile;
    }

    private UpdateSub throughBothPhotos() throws Exception {
        UpdateSub update = openUpdate();
        click(update, R.id.btn_passportID);
        // Choosing passport in step one moves to step two, the front photo.
        assertTrue(step(update) instanceof UpdateSubStepTwo);
        click(update, R.id.btn_next);
        // Pressing next without a front photo stays on step two and shows the step_2_error toast.
        assertEquals(update.getString(R.string.step_2_error), ShadowToast.getTextOfLatestToast());
        takePhoto(update);
        click(update, R.id.btn_next);

        // The class is matched exactly, so a plain UpdateSubStepTwo here would fail; the label
        // confirms the back side is being asked for.
        assertEquals(UpdateSubStepTwoBackSide.class, step(update).getClass());
        assertEquals(update.getString(R.string.take_back_side),
                ((TextView) step(update).getView().findViewById(R.id.textView_side)).getText().toString());
        takePhoto(update);
        click(update, R.id.btn_next);
        assertTrue(step(update) instanceof UpdateSubStepThree);
        return update;
    }

    @Test
    public void fullFormReachesTheGatewayAndMyProfileShowsIt() throws Exception {
        UpdateSub update = throughBothPhotos();
        View form = step(update).getView();
        // The front photo taken earlier must appear in step three.
        assertNotNull(((android.widget.ImageView) form.findViewById(R.id.imageView_front_Picture)).getDrawable());

        // Each field is left missing or wrong in turn, fixing one per submit, which fixes the
        // check order: name, characters in the name, ID number, gender, empty birth date, future
        // birth date, province.
        submitShows(update, R.string.error_fullName);
        ((EditText) form.findViewById(R.id.editText_full_name)).setText("Sok @ Dara");
        submitShows(update, R.string.error_special_char_full_name);
        ((EditText) form.findViewById(R.id.editText_full_name)).setText("Sok Dara");
        submitShows(update, R.string.error_id_no);
        ((EditText) form.findViewById(R.id.editText_id_number)).setText("N1234567");
        submitShows(update, R.string.error_gender);
        ((CheckBox) form.findViewById(R.id.checkBox_male)).setChecked(true);
        submitShows(update, R.string.error_dob_empty);
        // A birth date of tomorrow counts as being in the future and is refused.
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        ((TextView) form.findViewById(R.id.textView_dob)).setText(dayText(tomorrow));
        submitShows(update, R.string.error_dob);

        click(update, R.id.textView_dob);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // updateDate takes a zero-based month, so MARCH is written as 3, giving 5/3/1990.
        picker.updateDate(1990, Calendar.MARCH, 5);
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("5/3/1990", ((TextView) form.findViewById(R.id.textView_dob)).getText().toString());
        submitShows(update, R.string.error_province);

        pickProvince(update, "Siem Reap");
        assertEquals("Siem Reap", ((TextView) form.findViewById(R.id.textView_province)).getText().toString());

        // The reopened My Profile must show what was submitted, with the date zero-padded to
        // 05/03/1990.
        MyProfile profile = submitAndReopenMyProfile(update);
        String[] shown = {"Sok Dara", update.getString(R.string.passportID), "N1234567",
                update.getString(R.string.male), "05/03/1990", "Siem Reap"};
        int[] rows = {R.id.textView_full_name, R.id.textView_id_type, R.id.textView_id_number,
                R.id.textView_gender, R.id.textView_dob, R.id.textView_province};
        for (int i = 0; i < rows.length; i++) {
            assertEquals(shown[i], ((TextView) profile.findViewById(rows[i])).getText().toString());
        }
    }

    @Test
    public void updatingAgainOpensTheFormHoldingTheDataSent() throws Exception {
        UpdateSub update = throughBothPhotos();
        fillForm(update);
        // The field is replaced with the reopened My Profile so the second walk through the photos
        // starts from it.
        myProfile = submitAndReopenMyProfile(update);

        // On the second pass, step three comes prefilled with what the first submit sent,
        // including the female box and Kampot.
        View form = step(throughBothPhotos()).getView();
        assertEquals("Chan Sophea", ((EditText) form.findViewById(R.id.editText_full_name)).getText().toString());
        assertEquals("010203040", ((EditText) form.findViewById(R.id.editText_id_number)).getText().toString());
        assertTrue(((CheckBox) form.findViewById(R.id.checkBox_female)).isChecked());
        assertEquals("12/11/1985", ((TextView) form.findViewById(R.id.textView_dob)).getText().toString());
        assertEquals("Kampot", ((TextView) form.findViewById(R.id.textView_province)).getText().toString());
    }

    @Test
    public void gatewayRefusalWithOnlyAMessageCodeShowsThatMessage() throws Exception {
        UpdateSub update = throughBothPhotos();
        fillForm(update);
        // A one-off HTTP server on a free loopback port answers every request with an envelope
        // whose body holds only messageCode invalid_token; each request body is read in full
        // before the reply is sent.
        HttpServer gatewayRefusing = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        gatewayRefusing.createContext("/", exchange -> {
            ByteStreams.toByteArray(exchange.getRequestBody());
            byte[] reply = GatewayStub.envelope(1, "refused",
                    "<response><messageCode>invalid_token</messageCode></response>").getBytes("UTF-8");
            exchange.sendResponseHeaders(200, reply.length);
            exchange.getResponseBody().write(reply);
            exchange.close();
        });
        gatewayRefusing.start();
        // gateway.url is switched to this server for the submit only, and the test's own server is
        // stopped in finally.
        System.setProperty("gateway.url", "http://127.0.0.1:" + gatewayRefusing.getAddress().getPort() + "/apigw");
        try {
            click(update, R.id.btn_submit);
            ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            final String expired = update.getString(R.string.invalid_token);
            // The refusal must surface as the invalid_token string resource.
            waitFor(() -> expired.equals(latestMessage()));
        } finally {
            gatewayRefusing.stop(0);
        }
    }

    @Test
    public void datePickerOpenWhileTheScreenTurnsIsShownAgain() throws Exception {
        UpdateSub update = throughBothPhotos();
        click(update, R.id.textView_dob);
        // recreate acts like a configuration change, and the date picker must be showing again
        // afterwards.
        update.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(((DatePickerDialog) ShadowDialog.getLatestDialog()).isShowing());
    }

    @Test
    public void backReturnsStepByStepThenToMyProfile() throws Exception {
        UpdateSub update = throughBothPhotos();
        // Back, the back text and the back image each move one step back; back from step one
        // leaves for My Profile.
        update.onBackPressed();
        assertEquals(UpdateSubStepTwoBackSide.class, step(update).getClass());
        click(update, R.id.textView_back);
        assertEquals(UpdateSubStepTwo.class, step(update).getClass());
        click(update, R.id.imageView_back);
        assertEquals(UpdateSubStepOne.class, step(update).getClass());
        update.onBackPressed();
        assertEquals(MyProfile.class.getName(), shadowOf(update).getNextStartedActivity().getComponent().getClassName());
    }
}
