/*
 * Draws a dim mask around a scan frame computed from the display size. Inside the frame it draws
 * either four corner brackets or a rotated ID card image, chosen by idCardType. onDraw recomputes
 * the frame on every pass, which also updates the value getFrameTopOffset returns, and then
 * schedules a redraw of the frame area 80 ms later, so the view keeps redrawing.
 */
package cn.prilafen.android.lib.base.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;

import cn.prilafen.android.lib.base.R;
import cn.prilafen.android.lib.base.common.util.DensityUtil;
import cn.prilafen.android.lib.base.utils.BitmapUtils;

/**
 * 视觉识别的扫描框
 *
 */
public final class ScanFrameView extends View {

    /**
     * Holds the frame's bottom edge (top plus box height), not its top; it stays 0 until the first
     * onDraw.
     */
    private int frameTop;

    private final int frameStyle = 0;

    /**
     * 扫描框四角颜色
     */
    private final int cornerColor = 0x88FECD15;
    /**
     * 四周蒙板色
     */
    private final int maskColor = 0xA0333333;

    /**
     * 0 draws the corner brackets, 1 the front card image and 2 the back card image; any other
     * value draws only the mask.
     */
    private int idCardType = 0;

    private final Paint paint;

    public ScanFrameView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    /**
     * 绘制四周蒙板和扫描框
     */
    @SuppressLint("DrawAllocation")
    @Override
    public void onDraw(Canvas canvas) {
        Rect frame = getPreviewFrame();
        int width = canvas.getWidth();
        int height = canvas.getHeight();

        paint.setColor(maskColor);
        // Four strips cover the areas above, left of, right of and below the frame. The +1 offsets
        // leave the frame's right and bottom rows uncovered.
        canvas.drawRect(0, 0, width, frame.top, paint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom + 1, paint);
        canvas.drawRect(frame.right + 1, frame.top, width, frame.bottom + 1, paint);
        canvas.drawRect(0, frame.bottom + 1, width, height, paint);
        drawFrame(canvas, frame);

        // Only the frame plus a 6 px border is invalidated, and this repeats every 80 ms while the
        // view is drawn.
        postInvalidateDelayed(80L, frame.left - 6, frame.top - 6, frame.right + 6, frame.bottom + 6);
    }

    private void drawFrame(Canvas canvas, Rect frame) {
        if (idCardType == 1) {
            drawImage(canvas, frame, R.drawable.lib_cert_img_id_card_front);
        } else if (idCardType == 2) {
            drawImage(canvas, frame, R.drawable.lib_cert_img_id_card_back);
        } else if (idCardType == 0) {
            int gap;
            paint.setColor(cornerColor);
            paint.setStyle(Paint.Style.FILL);
            paint.setStrokeWidth(DensityUtil.dp2px(getContext(), 0.5f));

            // Corner arms are 8% of the frame width long and 12% of that thick, capped at 15 px.
            // Example: a frame width of 830 gives a length of 66 and a thickness of 7.
            int leng = (int) (frame.width() * 0.08d);
            gap = (int) ((double) leng * 0.12d);
            if (gap > 15) {
                gap = 15;
            }

            // 左上角
            canvas.drawRect(frame.left, frame.top, frame.left + gap, frame.top +
                    leng, paint);
            canvas.drawRect(frame.left + gap, frame.top, frame.left + leng, frame.top +
                    gap, paint);
            // 右上角
            canvas.drawRect(frame.right - gap, frame.top, frame.right, frame.top +
                    leng, paint);
            canvas.drawRect(frame.right - leng, frame.top, frame.right - gap, frame.top +
                    gap, paint);
            // 左下角
            canvas.drawRect(frame.left, frame.bottom - leng, frame.left + gap, frame.bottom -
                    gap, paint);
            canvas.drawRect(frame.left, frame.bottom - gap, frame.left + leng, frame.bottom,
                    paint);
            // 右下角
            canvas.drawRect(frame.right - gap, frame.bottom - leng, frame.right,
                    frame.bottom - gap, paint);
            canvas.drawRect(frame.right - leng, frame.bottom - gap, frame.right,
                    frame.bottom, paint);
        }
    }

    private void drawImage(Canvas canvas, Rect frame, int resId) {
        // The resource is decoded and turned 90 degrees on every draw, then stretched to fill the
        // frame exactly.
        Bitmap srcImage = BitmapFactory.decodeResource(getContext().getResources(), resId);
        Bitmap rotatedImage = BitmapUtils.rotateBitmap(90, srcImage);
        canvas.drawBitmap(rotatedImage, new Rect(0, 0, rotatedImage.getWidth(), rotatedImage.getHeight()),
                new Rect(frame.left, frame.top, frame.left + frame.width(), frame.top + frame.height()), null);
    }

    /**
     * Uses fixed pixel margins of 125 horizontally and 300 vertically. The box is centred
     * horizontally, and its top sits at a third of the spare height. Example: a 1080x1920 display
     * gives a box of 830x1320 and a frame of (125, 200, 955, 1520), with frameTop 1520.
     */
    private Rect getPreviewFrame() {
        int width = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay().getWidth();
        int height = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay().getHeight();
        int marginX = 125;
        int marginY = 300;

        int boxWidth = width - marginX * 2;
        int boxHeight = height - marginY * 2;

        int left = (width - boxWidth) / 2;
        int top = (height - boxHeight) / 3;

        frameTop = top + boxHeight;
        Rect frame = new Rect(left, top, left + boxWidth, top + boxHeight);
        return frame;
    }

    public int getFrameTopOffset() {
        return frameTop;
    }

    public void setIdCardType(int idCardType) {
        this.idCardType = idCardType;
    }
}
