/*
 * Application subclass that, at process start, stores itself in a static field, initializes the
 * emulator library with a files path, sets which Chromium pak files to extract and the private
 * data directory suffix, then installs logging through the stored context.
 */
package com.sybelio.iptv.activity;

import android.content.Context;

import com.sybelio.iptv.util.LogHandler.LogInstance;
import com.welratro.GameEmulator;

import org.chromium.base.PathUtils;
import org.chromium.content.app.ContentApplication;
import org.chromium.content.browser.ResourceExtractor;

public class MApplication extends ContentApplication
{
    private static MApplication sInstance;

    private static final String PRIVATE_DATA_DIRECTORY_SUFFIX = "content_shell";
    private static final String[] MANDATORY_PAK_FILES = { "content_shell.pak",
            "icudtl.dat" };
    
    @Override
    public void onCreate()
    {
        super.onCreate();
		
        // Assigned before the logging call below, which reads it back through getAppContext.
        sInstance = this;
        GameEmulator.init(this, "/data/data/com.sybelio.softiptv/files/");
        initializeApplicationParameters();
        LogInstance.getInstance(getAppContext()).installLogConfigure();
    }
    
    public static void initializeApplicationParameters()
    {
        ResourceExtractor.setMandatoryPaksToExtract(MANDATORY_PAK_FILES);
        PathUtils.setPrivateDataDirectorySuffix(PRIVATE_DATA_DIRECTORY_SUFFIX);
    }
    
    /**
     * Returns null until onCreate has run.
     */
    public static Context getAppContext()
    {
        return sInstance;
    }
}
