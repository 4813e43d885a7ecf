/*
 * Records one exception-style error and one user-style error through SaveBugLog, then reads them
 * back from TransLogDB and checks that both are stored with an empty web-service code.
 */
package com.alnerix.minfo.log;

import com.alnerix.minfo.database.TransLog;
import com.alnerix.minfo.database.TransLogDB;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class SaveBugLogTest {

    @Test
    public void errorsAreStoredForSendingWithAnEmptyWsCode() {
        new SaveBugLog().logBugByException(RuntimeEnvironment.getApplication(), "Help", "createPageList", "boom");
        new SaveBugLog().logBugByUser(RuntimeEnvironment.getApplication(), "UpdateSubStepThree", "doSubmit", "dob");
        List<TransLog> logs = new TransLogDB(RuntimeEnvironment.getApplication()).getAllLog();
        // getAllLog gives the later entry first, so index 0 is the logBugByUser call and index 1
        // is the logBugByException call.
        assertEquals(2, logs.size());
        assertEquals("doSubmit", logs.get(0).getMethodName());
        assertEquals("", logs.get(0).getWsCode());
        assertEquals("Help", logs.get(1).getClassName());
        assertEquals("boom", logs.get(1).getErrorMessage());
        assertEquals("", logs.get(1).getWsCode());
    }
}
