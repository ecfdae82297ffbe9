/*
 * Confirms the test application is noitaclippAlabolG, takes the opened handler held in
 * OneSignal.started, feeds it three open results built by opened, and compares the lines it logged
 * under the OneSignalExample tag.
 */
package com.onesignal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.galsatro.noequipment.noitaclippAlabolG;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** App start hooks, seen from the push service's package: it calls the handler that init kept. */
@RunWith(RobolectricTestRunner.class)
public class AppStartHooksTest {

    @Test
    public void applicationSetsUpPushAndItsHandlerLogsCustomKeyAndButton() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof noitaclippAlabolG);
        OneSignal.NotificationOpenedHandler handler = OneSignal.started.openedHandler;
        handler.notificationOpened(opened(new JSONObject().put("customkey", "v1"), OSNotificationAction.ActionType.Opened, null));
        // The data is null and the button id is b1, so a null payload must not throw and must log
        // only the button line.
        handler.notificationOpened(opened(null, OSNotificationAction.ActionType.ActionTaken, "b1"));
        // An empty data object with no button must log nothing, which is why only two lines are
        // expected.
        handler.notificationOpened(opened(new JSONObject(), OSNotificationAction.ActionType.Opened, null));
        List<String> logs = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("OneSignalExample")) logs.add(item.msg);
        // The order must match the calls, and any extra line under this tag fails the test.
        assertEquals(Arrays.asList("customkey set with value: v1", "Button pressed with id: b1"), logs);
    }

    /**
     * Sets only notification.payload.additionalData, action.type and action.actionID; every other
     * field keeps its default.
     */
    private static OSNotificationOpenResult opened(JSONObject data, OSNotificationAction.ActionType type, String button) {
        OSNotificationOpenResult result = new OSNotificationOpenResult();
        result.notification = new OSNotification();
        result.notification.payload = new OSNotificationPayload();
        result.notification.payload.additionalData = data;
        result.action = new OSNotificationAction();
        result.action.type = type;
        result.action.actionID = button;
        return result;
    }
}
