package zxinglibrary.view;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.ViewGroup;

import com.prilafen.hhmall.zxing.activity.CaptureActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;

/** The scanner's overlay over the camera preview: a square frame, 60% of the screen's width. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class ScanFrameViewTest {

    @Test
    public void theFrameIsCentredAFifthOfTheSpareHeightDown() {
        Activity capture = Robolectric.buildActivity(CaptureActivity.class).setup().get();
        ViewGroup content = (ViewGroup) ((ViewGroup) capture.findViewById(android.R.id.content)).getChildAt(0);
        ScanFrameView scan = (ScanFrameView) content.getChildAt(1);
        assertEquals(0, scan.getFrameTopOffset());

        scan.draw(new Canvas(Bitmap.createBitmap(360, 640, Bitmap.Config.ARGB_8888)));
        // side 216, top (640 - 216) / 5 = 84: the frame ends 300 px down
        assertEquals(300, scan.getFrameTopOffset());
    }
}
