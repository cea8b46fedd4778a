package cn.prilafen.android.media.tencent.editor.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The filter strip of the record and edit screens. The app ships no filter lookup pictures, so
 * the one choice is the original picture (no filter, a null bitmap).
 */
public class BFStaticFilterFragment extends Fragment {

    private FilterSelectListener listener;

    public void setFilterSelectListener(FilterSelectListener listener) {
        this.listener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        LinearLayout strip = new LinearLayout(getContext());
        strip.setGravity(Gravity.CENTER);
        strip.setBackgroundColor(0xCC000000);
        TextView original = new TextView(getContext());
        original.setText("原图");
        original.setTextColor(0xFFFFFFFF);
        original.setPadding(40, 40, 40, 40);
        original.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onFilterSelected(null);
                }
            }
        });
        strip.addView(original);
        return strip;
    }

    public interface FilterSelectListener {
        void onFilterSelected(Bitmap bitmap);
    }
}
