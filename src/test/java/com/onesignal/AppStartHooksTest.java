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
        ae.f handler = ae.started.openedHandler;
        handler.a(opened(new JSONObject().put("customkey", "v1"), w.a_2.Opened, null));
        handler.a(opened(null, w.a_2.ActionTaken, "b1"));
        handler.a(opened(new JSONObject(), w.a_2.Opened, null));
        List<String> logs = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("OneSignalExample")) logs.add(item.msg);
        assertEquals(Arrays.asList("customkey set with value: v1", "Button pressed with id: b1"), logs);
    }

    private static x opened(JSONObject data, w.a_2 type, String button) {
        x result = new x();
        result.a = new OSNotification();
        result.a.d = new OSNotificationPayload();
        result.a.d.d = data;
        result.b = new w();
        result.b.a = type;
        result.b.b = button;
        return result;
    }
}
