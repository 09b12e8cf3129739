/*
 * Base class for the tests here: a fresh Activity and instance are built before every test, and
 * mEvents collects every event that instance fires.
 */
package com.tormeria.uniplugin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import io.dcloud.feature.uniapp.UniSDKInstance;
import io.dcloud.feature.uniapp.dom.AbsAttr;
import io.dcloud.feature.uniapp.ui.action.AbsComponentData;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Plays the runtime's part for the tests: an Activity, the instance that collects fired events,
 * attributes, and running the main looper's posted work.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class HostTest {

    public record Event(String name, Map<String, Object> detail) {
    }

    protected Activity mActivity;
    protected UniSDKInstance mInstance;
    protected final List<Event> mEvents = new ArrayList<>();

    @Before
    public void setUpHost() {
        mActivity = Robolectric.buildActivity(Activity.class).setup().get();
        // Each fired event is stored with the detail map from its params, cast unchecked; params
        // without a detail give a null detail.
        mInstance = new UniSDKInstance(mActivity, (name, params) -> mEvents.add(new Event(name, (Map<String, Object>) params.get("detail"))));
    }

    /** Attributes from name/value pairs. */
    protected static AbsComponentData attrs(String... pairs) {
        AbsAttr attrs = new AbsAttr();
        // Takes the arguments two at a time as name then value; an odd count throws
        // ArrayIndexOutOfBoundsException on the last name.
        for (int i = 0; i < pairs.length; i += 2) {
            attrs.put(pairs[i], pairs[i + 1]);
        }
        return new AbsComponentData(attrs);
    }

    protected static void idle() {
        // Runs all work posted to the main looper so far, such as Handler callbacks from
        // background threads.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected void grant(String... permissions) {
        // Grants the permissions to the test application so that permission checks pass.
        shadowOf(mActivity.getApplication()).grantPermissions(permissions);
    }

    /** The events fired under that name, in order. */
    protected List<Event> events(String name) {
        List<Event> list = new ArrayList<>();
        for (Event event : mEvents) {
            if (event.name().equals(name)) {
                list.add(event);
            }
        }
        return list;
    }
}
