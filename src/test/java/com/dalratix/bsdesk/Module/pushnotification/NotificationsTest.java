package com.dalratix.bsdesk.Module.pushnotification;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Looper;
import android.text.Html;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dalratix.bsdesk.Module.Navigation.BottomNavigation;
import com.dalratix.bsdesk.Module.splashmodule.SplashScreen;
import com.dalratix.bsdesk.R;
import com.dalratix.bsdesk.StandInTest;
import com.dalratix.bsdesk.helperUtilities.AppConstants.MyConstantVar;
import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OneSignal;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class NotificationsTest extends StandInTest {

    /** The row the list shows at that position. */
    private static View row(NotificationListActivity screen, int position) {
        ListView list = screen.findViewById(R.id.list_of_notifications);
        // Asks the adapter for a fresh row with no recycled view, so the row reflects the current
        // data even for positions that are not on screen.
        return screen.customNotificationListAdapter.getView(position, null, list);
    }

    private static boolean unread(View row) {
        // Unread rows use the opaque colour 0xFFEDE7F6. The cast assumes the row background is a
        // ColorDrawable.
        return ((ColorDrawable) row.findViewById(R.id.card_background_linear).getBackground()).getColor() == 0xFFEDE7F6;
    }

    /** Waits until the list shows all of the user's notifications (the second page comes after 3 s). */
    private static void waitForAll(NotificationListActivity screen, int count) {
        // The null check is needed because the adapter exists only after the first page has
        // arrived.
        waitUntil("the notifications", () -> screen.customNotificationListAdapter != null
                && screen.customNotificationListAdapter.getCount() == count);
    }

    @Test
    public void listMarksUnreadOpensOneMarkingItReadAndPushOpensTheList() {
        Store st = server.store();
        Store.User arun = st.userByUserName("arun.kumar");
        // The Store's list order is the order the rows are expected to appear in on screen.
        List<Store.Notification> all = st.notificationsOf(arun);
        BottomNavigation main = logIn("arun.kumar", "Arun@1234");
        main.findViewById(R.id.notification).performClick();
        NotificationListActivity screen = next(NotificationListActivity.class);
        waitForAll(screen, all.size());
        int first = -1;
        for (int i = 0; i < all.size(); i++) {
            View row = row(screen, i);
            // Each row shows the sender's name, looked up in the Store from the sender id.
            assertEquals(st.user(all.get(i).senderId).name, ((TextView) row.findViewById(R.id.username)).getText().toString());
            assertEquals(Store.d2(all.get(i).sentOn), ((TextView) row.findViewById(R.id.date_sent)).getText().toString());
            assertEquals(!all.get(i).viewed, unread(row));
            // Remembers the position of the first unread row for the open-and-mark step below.
            if (first < 0 && !all.get(i).viewed) first = i;
        }
        // At least one seeded notification must be unread. Otherwise first stays -1 and get
        // throws.
        Store.Notification n = all.get(first);

        row(screen, first).findViewById(R.id.card_background_linear).performClick();
        NotificationListDetailsActivity details = next(NotificationListDetailsActivity.class);
        // The body is HTML, so it is compared as rendered plain text.
        assertEquals(Html.fromHtml(n.body).toString(), ((TextView) details.findViewById(R.id.messagebody)).getText().toString());
        assertEquals(Store.d2(n.sentOn), ((TextView) details.findViewById(R.id.date_sent)).getText().toString());
        // The read mark is set by a server request, so the test polls the Store object until it
        // flips.
        waitUntil("the server to mark it read", () -> n.viewed);
        details.findViewById(R.id.back).performClick();
        assertTrue(details.isFinishing());
        // Going back reloads the list, so the full count is awaited again before the row is
        // checked.
        waitForAll(screen, all.size());
        assertFalse(unread(row(screen, first)));

        screen.findViewById(R.id.back).performClick();
        next(BottomNavigation.class);
        assertTrue(screen.isFinishing());

        // The push service hands over an opened notification: the app goes through the splash to the list.
        OneSignal.deliverNotificationOpened(new OSNotificationOpenResult());
        // Opening the notification routes the app through the splash screen before it reaches the
        // list.
        next(SplashScreen.class);
        NotificationListActivity opened = next(NotificationListActivity.class);
        // The redirect marker is no longer in preferences once the list has opened.
        assertFalse(opened.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).contains(MyConstantVar.redirectionNotification));
        waitForAll(opened, all.size());
    }

    /** Opening one while the next page is still 3 s away: the reload starts again from the first page. */
    @Test
    public void openingOneBeforeTheNextPageReloadsFromTheFirstPage() throws InterruptedException {
        Store st = server.store();
        List<Store.Notification> all = st.notificationsOf(st.userByUserName("arun.kumar"));
        BottomNavigation main = logIn("arun.kumar", "Arun@1234");
        main.findViewById(R.id.notification).performClick();
        NotificationListActivity screen = next(NotificationListActivity.class);
        // Waits only for the first page of 10 rows, so the later pages are still pending.
        waitForAll(screen, 10);
        // Finds the position of the first unread notification. It must fall within the first 10
        // rows for the tap below.
        int first = 0;
        while (all.get(first).viewed) first++;
        // The requests wait in line behind a held task, so the next page comes due before the read
        // mark is sent.
        CountDownLatch held = new CountDownLatch(1);
        // SERIAL_EXECUTOR runs tasks one at a time, so this blocked task stalls every AsyncTask
        // queued behind it.
        AsyncTask.SERIAL_EXECUTOR.execute(() -> {
            try {
                held.await();
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        });
        row(screen, first).findViewById(R.id.card_background_linear).performClick();
        // Moves the main looper clock ahead 3 s, so the delayed next-page load comes due while the
        // read request is still blocked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // Releases the queue. The read request and the reload then run in order.
        held.countDown();
        waitForAll(screen, all.size());
        // Checks every row's date in order, so a page that was duplicated or skipped by the reload
        // would fail here.
        for (int i = 0; i < all.size(); i++) {
            assertEquals(Store.d2(all.get(i).sentOn), ((TextView) row(screen, i).findViewById(R.id.date_sent)).getText().toString());
        }
    }

    @Test
    public void offlineTheListAsksToTryAgainUntilTheNetworkIsBack() {
        BottomNavigation main = logIn("arun.kumar", "Arun@1234");
        ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network is saved so it can be restored later in the test.
        NetworkInfo network = cm.getActiveNetworkInfo();
        // A null active network makes the device look offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        main.findViewById(R.id.notification).performClick();
        NotificationListActivity screen = next(NotificationListActivity.class);
        Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(texts(popup.getWindow().getDecorView()).contains("No internet connection"));
        // Retrying while still offline shows a toast and leaves the dialog open.
        popup.findViewById(R.id.try_again).performClick();
        assertEquals("please check your internet connection.", ShadowToast.getTextOfLatestToast());
        assertTrue(popup.isShowing());

        shadowOf(cm).setActiveNetworkInfo(network);
        // With the network restored, retrying closes the dialog and loads the list.
        popup.findViewById(R.id.try_again).performClick();
        assertFalse(popup.isShowing());
        waitForAll(screen, server.store().notificationsOf(server.store().userByUserName("arun.kumar")).size());
    }
}
