/*
 * Shows a three-page help walkthrough in a ViewPager with a dot indicator, and goes to MyProfile
 * when the user leaves. onCreate sets up the action bar and indicator, then an AsyncTask builds
 * the page views in doInBackground and hands them to HelpAdapter in onPostExecute. createPageList
 * gets each page from createPageView, which also sets the page's image from the help_step_update
 * typed array. Errors are logged through SaveBugLog: a page that fails is skipped, and a list that
 * fails leaves the pager without an adapter.
 */
package com.alnerix.minfo.help;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import com.alnerix.minfo.R;
import com.alnerix.minfo.log.SaveBugLog;
import com.alnerix.minfo.myProfile.MyProfile;
import com.rd.PageIndicatorView;

import java.util.ArrayList;
import java.util.List;

public class Help extends AppCompatActivity {
    /**
     * Set by the background task and read in onPostExecute; it stays null if building the list
     * failed.
     */
    List<View> pageList;
    ViewPager pager;
    PageIndicatorView indicatorView;
    private ActionBar actionBar;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.help);

        actionBar = getSupportActionBar();
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setTitle(getString(R.string.help));

        pager = (ViewPager) findViewById(R.id.viewPager);
        indicatorView = (PageIndicatorView) findViewById(R.id.pageIndicatorView);
        indicatorView.setSelectedColor(Color.rgb(16, 116, 106));
        indicatorView.setUnselectedColor(Color.GRAY);
        // Fixed at three to match the three guide layouts, so the indicator still shows three dots
        // if a page is skipped.
        indicatorView.setCount(3);
        new CreatePageListTask().execute();
    }

    @Override
    public void onBackPressed() {
        // super finishes this activity, and then MyProfile is started explicitly. Back therefore
        // always lands on MyProfile, whichever screen opened Help.
        super.onBackPressed();
        startActivity(new Intent(Help.this, MyProfile.class));
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item, including the action bar's up arrow, is handled as a back press.
        onBackPressed();
        return super.onOptionsItemSelected(item);
    }

    private List<View> createPageList() {
        List<View> pageList = null;
        try {
            pageList = new ArrayList<View>();
            // Each layout is inflated twice, once for the null check and once for the view that is
            // added, so the added view is a separate instance from the one checked.
            if (createPageView(R.layout.guide_four) != null) {
                pageList.add(createPageView(R.layout.guide_four));
            }
            if (createPageView(R.layout.guide_five) != null) {
                pageList.add(createPageView(R.layout.guide_five));
            }
            if (createPageView(R.layout.guide_six) != null) {
                pageList.add(createPageView(R.layout.guide_six));
            }
        } catch (Exception e) {
            Log.e("Error: ", e.toString());
            SaveBugLog saveBugLog = new SaveBugLog();
            saveBugLog.logBugByException(this, "Help", "createPageList", e.toString());
            // Pages added before the failure are dropped too, and onPostExecute then sets no
            // adapter.
            pageList = null;
        }
        return pageList;
    }

    private View createPageView(int layout) throws Exception {
        View view = null;
        try {
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflating with a null parent means the layout params of the XML root are not applied
            // to the page.
            view = inflater.inflate(getResources().getLayout(layout), null);
            view.setBackgroundColor(getResources().getColor(R.color.gray));
            if (layout == R.layout.guide_four) {
                ImageView imageView_step_four = (ImageView) view.findViewById(R.id.imageView_step_four);
                // Typed arrays are indexed from zero, so indexes 3, 4 and 5 are the fourth to
                // sixth entries. The second argument is returned when that entry holds no
                // resource.
                imageView_step_four.setImageResource(
                        getResources().obtainTypedArray(R.array.help_step_update).getResourceId(3, 3));
            }

            if (layout == R.layout.guide_five) {
                ImageView imageView_step_five = (ImageView) view.findViewById(R.id.imageView_step_five);
                imageView_step_five.setImageResource(
                        getResources().obtainTypedArray(R.array.help_step_update).getResourceId(4, 4));
            }

            if (layout == R.layout.guide_six) {
                ImageView imageView_step_six = (ImageView) view.findViewById(R.id.imageView_step_six);
                imageView_step_six.setImageResource(
                        getResources().obtainTypedArray(R.array.help_step_update).getResourceId(5, 5));
            }
        } catch (Exception e) {
            Log.e("Error: ", e.toString());
            SaveBugLog saveBugLog = new SaveBugLog();
            saveBugLog.logBugByException(this, "Help", "createPageView", e.toString());
            // A failed page returns null, so createPageList leaves it out and the other pages
            // still show.
            view = null;
        }
        return view;
    }

    private class CreatePageListTask extends AsyncTask<String, Byte, Integer> {

        @Override
        protected Integer doInBackground(String... params) {
            try {
                // Runs off the main thread. The result goes through the outer field, and
                // onPostExecute reads it on the main thread.
                pageList = createPageList();
            } catch (Exception e) {
                Log.e("Error: ", e.toString());
                SaveBugLog saveBugLog = new SaveBugLog();
                saveBugLog.logBugByException(Help.this, "Help", "doInBackground", e.toString());
            }
            // onPostExecute does not use this value.
            return 0;
        }

        @Override
        protected void onPostExecute(Integer integer) {
            super.onPostExecute(integer);
            try {
                // Skipped when createPageList failed, which leaves the pager with no adapter.
                if (pageList != null) {
                    HelpAdapter adapter = new HelpAdapter();
                    adapter.setData(pageList);
                    pager.setAdapter(adapter);
                }

            } catch (Exception e) {
                Log.e("Error: ", e.toString());
                SaveBugLog saveBugLog = new SaveBugLog();
                saveBugLog.logBugByException(Help.this, "Help", "onPostExecute", e.toString());
            }
        }
    }

}
