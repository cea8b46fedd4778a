package cn.prilafen.android.media.tencent.editor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The editor's tools: filter, music, text and effect.
 */
public class BFEditToolsView extends LinearLayout {

    private ToolsItemClickListener listener;

    public BFEditToolsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        addTool("滤镜", 0);
        addTool("音乐", 1);
        addTool("文字", 2);
        addTool("特效", 3);
    }

    private void addTool(String name, final int which) {
        TextView tool = new TextView(getContext());
        tool.setText(name);
        tool.setTextColor(0xFFFFFFFF);
        tool.setGravity(Gravity.CENTER);
        tool.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener == null) {
                    return;
                }
                switch (which) {
                    case 0:
                        listener.showFilterFragment();
                        break;
                    case 1:
                        listener.onMusicClicked();
                        break;
                    case 2:
                        listener.onTextClicked();
                        break;
                    default:
                        listener.onEffectClicked();
                        break;
                }
            }
        });
        addView(tool, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
    }

    public void setOnItemClickListener(ToolsItemClickListener listener) {
        this.listener = listener;
    }

    public interface ToolsItemClickListener {
        void showFilterFragment();

        void onMusicClicked();

        void onTextClicked();

        void onEffectClicked();
    }
}
