package com.ralvetec.client;

/**
 * The client SDK's main screen is not in the tree; of it, crash reports (CrashReportBuilder) read
 * only the id of the user signed in, which stays null while nobody has signed in to the SDK.
 */
public class MainActivity {
    public static String userId;
}
