/*
 * Draws the scanner overlay: each onDraw derives a square frame from the display size, darkens the
 * screen around it, paints L-shaped corner marks and a gradient band that moves down the frame,
 * then schedules another redraw of the frame area 80 ms later, which keeps the animation running.
 */
package zxinglibrary.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import cn.prilafen.android.resources.R;
import cn.prilafen.android.lib.base.common.util.AppUtils;

import com.google.zxing.ResultPoint;

import java.util.ArrayList;
import java.util.List;

import zxinglibrary.camera.CameraManager;

/**
 * This view is overlaid on top of the camera preview. It adds the viewfinder rectangle and partial
 * transparency outside it, as well as the laser scanner animation.
 *
 */
public final class ScanFrameView extends View {

  private CameraManager cameraManager;
  private final Paint paint;
  private final Paint scanLinePaint;
  private final int maskColor;
  private final int statusTextColor;
  private final int cornerColor;
  private int scanLineY;
  private final int transparentColor;
  private final int scanLineColor;
  /**
   * Bottom edge of the frame, written by getPreviewFrame on every draw; stays 0 until the first
   * draw.
   */
  private int frameTopOffset;

  private List<ResultPoint> resultPoints;
  private List<ResultPoint> lastResultPoints;


  public ScanFrameView(Context context, AttributeSet attrs) {
    super(context, attrs);
    this.transparentColor = 0x00000000;
    this.scanLineColor = 0x88FECD15;
    paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    scanLinePaint = new Paint();
    // drawScanLine installs a new vertical gradient before every draw, so this horizontal one is
    // never painted.
    scanLinePaint.setShader(new LinearGradient(0, 0, 80, 0, getResources().getColor(R.color.lib_scp_scan_corner), getResources().getColor(R.color.base_ui_transparent), Shader.TileMode.CLAMP));

    Resources resources = getResources();
    maskColor = resources.getColor(R.color.lib_scp_viewfinder_mask);
    statusTextColor = resources.getColor(R.color.lib_scp_status_text);
    cornerColor = resources.getColor(R.color.lib_scp_scan_corner);

    resultPoints = new ArrayList<>(10);
    lastResultPoints = null;
  }


  public void setCameraManager(CameraManager cameraManager) {
    this.cameraManager = cameraManager;
  }

  @SuppressLint("DrawAllocation")
  @Override
  public void onDraw(Canvas canvas) {
    Rect frame = getPreviewFrame();
    int width = canvas.getWidth();
    int height = canvas.getHeight();

    // Draw the exterior (i.e. outside the frame rect) darkened
    paint.setColor(maskColor);
    // Four bands cover the screen around the frame (above, left, right, below); the side bands end
    // at bottom + 1, where the lower band starts.
    canvas.drawRect(0, 0, width, frame.top, paint);
    canvas.drawRect(0, frame.top, frame.left, frame.bottom + 1, paint);
    canvas.drawRect(frame.right + 1, frame.top, width, frame.bottom + 1, paint);
    canvas.drawRect(0, frame.bottom + 1, width, height, paint);

    drawCorners(canvas, frame);
    drawScanLine(canvas, frame);

    // Only the frame plus a 6 px margin is redrawn after 80 ms, and each pass moves the scan band
    // one step.
    postInvalidateDelayed(80L, frame.left - 6, frame.top - 6, frame.right + 6, frame.bottom + 6);
  }

  private void drawCorners(Canvas canvas, Rect frame) {
    paint.setColor(cornerColor);
    paint.setStyle(Paint.Style.FILL);
    paint.setStrokeWidth(AppUtils.dp2px(getContext(), 0.5f));


    // Each corner is an L of two bars, w long and l thick: a 648 px frame gives w = 51 and l = 6,
    // and l is capped at 15 for large frames.
    int w = (int) (frame.width() * 0.08);
    int l = (int) (0.12 * w);
    if (l > 15) {
      l = 15;
    }

    // 左上角
    canvas.drawRect(frame.left + l, frame.top, frame.left, frame.top + w, paint);
    canvas.drawRect(frame.left + l, frame.top, frame.left + w, frame.top + l, paint);

    // 右上角
    canvas.drawRect(frame.right - l, frame.top, frame.right, frame.top + w, paint);
    canvas.drawRect(frame.right - w, frame.top, frame.right - l, frame.top + l, paint);

    // 左下角
    canvas.drawRect(frame.left, frame.bottom - w, frame.left + l, frame.bottom - l, paint);
    canvas.drawRect(frame.left, frame.bottom - l, frame.left + w, frame.bottom, paint);

    // 右下角
    canvas.drawRect(frame.right - l, frame.bottom - w, frame.right, frame.bottom - l, paint);
    canvas.drawRect(frame.right - w, frame.bottom - l, frame.right, frame.bottom, paint);
  }

  private void drawScanLine(Canvas canvas, Rect frame) {
    // A scanLineY of 0 means the band has not started yet. The band steps 15 px per draw and wraps
    // to the top once the next step would reach the bottom: with top 254 and bottom 902 it runs
    // 254, 269, ... 899, then 254 again.
    if (scanLineY == 0 || scanLineY + 15 >= frame.bottom) {
      scanLineY = frame.top;
    } else {
      scanLineY += 15;
    }

    // The band is up to 80 px tall and clipped at the frame bottom; its gradient is the full
    // scan-line colour at the lower edge and fades to transparent at the top, so it trails behind
    // the moving front.
    Rect scanRect = new Rect(frame.left, scanLineY, frame.right, Math.min(scanLineY + 80, frame.bottom));
    scanLinePaint.setShader(new LinearGradient(0, Math.min(scanLineY + 80, frame.bottom), 0, scanLineY, scanLineColor, transparentColor, Shader.TileMode.CLAMP));
    canvas.drawRect(scanRect, scanLinePaint);
  }

  private Rect getPreviewFrame() {
    WindowManager wm = (WindowManager) getContext()
            .getSystemService(Context.WINDOW_SERVICE);
    Display display = wm.getDefaultDisplay();
    @SuppressWarnings("deprecation") int screenWidth = display.getWidth();
    @SuppressWarnings("deprecation") int screenHeight = display.getHeight();

    // The frame side is 60% of the display width, centred horizontally, with a fifth of the
    // leftover height above it: 1080x1920 gives side 648, left 216, top 254.
    int oldWidth = (int) (screenWidth * 0.6);

    int left = (screenWidth - oldWidth) / 2;
    int top = (screenHeight - oldWidth) / 5;

    frameTopOffset=top+oldWidth;

    return new Rect(left, top, left + oldWidth, top + oldWidth);
  }

  /**
   * This value is only meaningful after onDraw has run once, and it follows the display size read
   * on the latest draw.
   */
  public int getFrameTopOffset(){
    return frameTopOffset;
  }

}
