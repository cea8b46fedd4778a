package com.prilafen.hhmall;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResourcePackageTest {

    @Test
    public void loadsTheAppsResourcePackage() {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals("HhMall", app.getString(R.string.app_name));
    }
}
