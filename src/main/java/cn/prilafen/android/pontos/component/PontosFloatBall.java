/*
 * Shows a floating button that EventBus messages switch between a back-to-top button, a page
 * counter and hidden. The view registers with the default EventBus on bind and unregisters on
 * unbind. Being a sticky subscriber, it also receives the latest sticky JsonEvent as soon as it
 * registers. A tap is possible only in back-to-top mode, and it posts a scroll-to-top event
 * carrying the data from the back-to-top message, then hides the button.
 */
package cn.prilafen.android.pontos.component;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.prilafen.android.pontos.R;
import cn.prilafen.android.pontos.PontosTraceUtils;
import cn.prilafen.android.pontos.model.JsonEvent;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tmall.wireless.tangram.structure.BaseCell;
import com.tmall.wireless.tangram.structure.view.ITangramViewLifeCycle;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.EventBus;

@NBSInstrumented
public class PontosFloatBall extends FrameLayout implements View.OnClickListener, ITangramViewLifeCycle {


    private LinearLayout containerLayout;
    private TextView currentPageView;
    private TextView totalPageView;
    /**
     * Stored on bind only for click tracking; the event handling never reads it.
     */
    private BaseCell cell;

    public PontosFloatBall(@NonNull Context context) {
        super(context);
        initView();
    }

    public PontosFloatBall(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public PontosFloatBall(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }


    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.pontos_float_ball_layout, this);
        containerLayout = (LinearLayout) findViewById(R.id.ll_fix_containor);
        currentPageView = findViewById(R.id.tv_current_page);
        totalPageView = findViewById(R.id.tv_total_page);
    }

    @Override
    public void postBindView(BaseCell cell) {
        this.cell = cell;
        // The check matters because EventBus throws if the same subscriber is registered twice,
        // and a view can be bound again without an unbind in between.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
		PontosTraceUtils.trackViewClick(containerLayout, this.cell, -1);
    }

    @Override
    public void postUnBindView(BaseCell cell) {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }


    @Subscribe(sticky = true)
    public void updateBall(JsonEvent event) {
        if (event == null) {
            return;
        }
        if ("KEY_GO_BACK_TOP".equals(event.key)) {

            // The event data is kept as the container's tag so that onClick can send it back with
            // the scroll-to-top event.
            containerLayout.setTag(event.data);
            containerLayout.setVisibility(VISIBLE);
            containerLayout.setBackground(getResources().getDrawable(R.drawable.pontos_back_top));

            currentPageView.setVisibility(INVISIBLE);
            totalPageView.setVisibility(INVISIBLE);
            // Only this branch installs the click listener, which is why onClick can only fire
            // while the back-to-top icon is showing.
            containerLayout.setOnClickListener(this);
        } else if ("KEY_REFRESH_PAGE".equals(event.key)) {
            containerLayout.setVisibility(VISIBLE);
            containerLayout.setBackground(getResources().getDrawable(R.drawable.pontos_page_indicator));

            currentPageView.setVisibility(VISIBLE);
            currentPageView.setText(String.valueOf(event.data));

            totalPageView.setVisibility(VISIBLE);
            totalPageView.setText(String.valueOf(event.data2));
            containerLayout.setOnClickListener(null);

        } else if ("KEY_HIDE_BALL".equals(event.key) || "sec-kill-tab-change".equals(event.key)) {
            containerLayout.setVisibility(INVISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        if (v.getId() == R.id.ll_fix_containor) {
            // Posted as a normal event, not a sticky one, so only subscribers that are registered
            // at this moment receive it.
            EventBus.getDefault().post(new JsonEvent("KEY_SCROLL_TOP", v.getTag()));
            containerLayout.setVisibility(INVISIBLE);
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void cellInited(BaseCell cell) {
        // ignored.
    }

}
