/*
 * Holds the context and the resolution Point that PreviewFrameDispatcher attaches to each frame
 * message; getScreenResolution returns the stored Point, which stays null until something assigns
 * it.
 */
package zxinglibrary.camera;

import android.content.Context;
import android.graphics.Point;

import java.util.regex.Pattern;

/**
 * Keeps the screen resolution used for camera preview frames.
 */
final class CameraConfiguration {

  private static final String TAG = "a";

  private static final Pattern COMMA_PATTERN = Pattern.compile(",");

  private final Context context;

  private Point screenResolution;

  CameraConfiguration(Context context) {
    this.context = context;
  }

  Point getScreenResolution() {
    return screenResolution;
  }

}
