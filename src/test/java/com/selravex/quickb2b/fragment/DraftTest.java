package com.selravex.quickb2b.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.job.JobInfo;
import android.app.job.JobWorkItem;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;

import com.selravex.quickb2b.helper.UserSession;
import com.selravex.quickb2b.service.SaveDraftJobIntentService;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowJobScheduler;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import standin.StandInServer.Entry;

@Config(shadows = DraftTest.RecordingJobScheduler.class)
public class DraftTest extends ScreenTest {
    /** Keeps the work that JobIntentService enqueues, which Robolectric's JobScheduler drops. */
    @Implements(className = "android.app.JobSchedulerImpl", isInAndroidSdk = false)
    public static class RecordingJobScheduler extends ShadowJobScheduler.ShadowJobSchedulerImpl {
        static final List<Intent> work = new ArrayList<>();

        @Implementation
        @Override
        public int enqueue(JobInfo job, JobWorkItem item) {
            work.add(item.getIntent());
            return super.enqueue(job, item);
        }
    }

    private final SharedPreferences session = RuntimeEnvironment.getApplication().getSharedPreferences(UserSession.PREFS_NAME, 0);

    @Before
    public void clearWork() {
        RecordingJobScheduler.work.clear();
    }

    private static void runQueuedWork() {
        SaveDraftJobIntentService service = Robolectric.setupService(SaveDraftJobIntentService.class);
        for (Intent intent : RecordingJobScheduler.work) {
            ReflectionHelpers.callInstanceMethod(service, "onHandleWork", ClassParameter.from(Intent.class, intent));
        }
    }

    @Test
    public void backSavesTheOrderDetailsAndSendsEachItemOnceAsDraft() {
        signIn("101", 1);
        launch(order(CART.replace("]}", ",{\"item_code\":\"CAR03\",\"quantity\":\"\",\"item_price\":\"4.50\"}]}")));
        fragment.edtPONumber.setText("PO-77");

        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertEquals("Leave at the back", session.getString("comment", null));
        assertEquals("2030-01-03", session.getString("order_date", null));
        assertFalse(session.getBoolean("is_pickup", true));
        assertEquals("PO-77", session.getString("po_number", null));
        runQueuedWork();
        assertEquals(List.of(new Entry("APL01", 2), new Entry("BAN02", 3), new Entry("CAR03", 0)), server.drafts.get("101"));
    }

    @Test
    public void afterAnOrderTheDraftHoldsEveryItemWithQuantityZero() throws Exception {
        signIn("101", 0);
        launch(order(CART));
        click(fragment.txtPlaceOrder);
        waitFor(() -> !RecordingJobScheduler.work.isEmpty());

        runQueuedWork();
        assertEquals(List.of(new Entry("APL01", 0), new Entry("BAN02", 0)), server.drafts.get("101"));
    }

    @Test
    public void withNoNetworkTheDetailsAreSavedAndNothingIsQueued() {
        signIn("101", 1);
        launch(order(CART));
        shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        fragment.edtPONumber.setText("PO-9");

        activity.onBackPressed();
        assertEquals("PO-9", session.getString("po_number", null));
        assertTrue(RecordingJobScheduler.work.isEmpty());
    }
}
