/*
 * Builds one CameraConfiguration from the context and hands that same instance to a
 * PreviewFrameDispatcher, so the dispatcher reads the resolution kept by this manager's
 * configuration.
 */
package zxinglibrary.camera;

import android.content.Context;

/**
 * Holds the camera configuration and the callback that dispatches preview frames.
 */
@SuppressWarnings("deprecation")
public final class CameraManager {

  private static final String TAG = CameraManager.class.getSimpleName();
  private final Context context;
  private final CameraConfiguration configuration;

  private final PreviewFrameDispatcher previewCallback;


  private int cameraId = -1;

  public CameraManager(Context context) {
    this.context = context;
    this.configuration = new CameraConfiguration(context);
    previewCallback = new PreviewFrameDispatcher(configuration);
  }

}
