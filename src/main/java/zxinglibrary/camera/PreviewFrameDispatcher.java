package zxinglibrary.camera;

import android.graphics.Point;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

/**
 * Receives camera preview frames and sends each one, together with the resolution, to the
 * pending handler. The handler is cleared after a single frame has been delivered.
 */
final class PreviewFrameDispatcher implements Camera.PreviewCallback {

  private static final String TAG = "b";

  private final CameraConfiguration configuration;
  private Handler handler;
  private int messageWhat;

  PreviewFrameDispatcher(CameraConfiguration configuration) {
    this.configuration = configuration;
  }


  @Override
  public void onPreviewFrame(byte[] data, Camera camera) {
    Point cameraResolution = configuration.getScreenResolution();
    // Read once into a local so the check and the send use the same handler even if the field
    // changes between them.
    Handler thePreviewHandler = handler;
    if (cameraResolution != null && thePreviewHandler != null) {
      // arg1 and arg2 carry the resolution width and height; obj carries the raw frame bytes.
      Message message = thePreviewHandler.obtainMessage(messageWhat, cameraResolution.x,
          cameraResolution.y, data);
      message.sendToTarget();
      // One-shot delivery: later frames are only logged while the handler stays null.
      handler = null;
    } else {
      Log.d(TAG, "Got preview callback, but no handler or resolution available");
    }
  }

}
