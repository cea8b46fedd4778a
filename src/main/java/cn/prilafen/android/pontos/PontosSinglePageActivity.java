/*
 * Renders a dsl page as a Tangram list in a RecyclerView. initData first runs the base's loadDsl,
 * then builds the engine with six registered component types and binds it to the recycler view
 * found in initContentView. When the dsl arrives, onDslLoaded hands the merged items to the
 * engine. The engine is destroyed with the activity, and the lifecycle overrides wrap base calls
 * in performance instrumentation.
 */
package cn.prilafen.android.pontos;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;

import cn.prilafen.android.pontos.component.PontosHProduct;
import cn.prilafen.android.pontos.component.PontosImageView;
import cn.prilafen.android.pontos.component.PontosTextView;
import cn.prilafen.android.pontos.component.PontosThreeProductListItem;
import cn.prilafen.android.pontos.component.PontosTwoProductListItem;
import cn.prilafen.android.pontos.component.PontosWeexContainer;
import cn.prilafen.android.pontos.support.PontosClickSupport;

import com.density.DensityHelper;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.tmall.wireless.tangram.TangramBuilder;
import com.tmall.wireless.tangram.TangramEngine;

/**
 * 基于tangram的单页面
 */
@NBSInstrumented
public class PontosSinglePageActivity extends PontosBaseActivity {

    protected TangramEngine engine; //tangram引擎
    protected TangramBuilder.InnerBuilder builder; //tangram builder
    protected RecyclerView recyclerView;

    @Override
    protected int getContentLayout() {
        return R.layout.bricks_activity_single_page;
    }

    @Override
    protected void initContentView() {
        super.initContentView();

        // This runs on every initContentView call, including the one renderPage makes after the
        // dsl loads, so the view is looked up again each time. Up to 10 off-screen item views are
        // kept for reuse.
        recyclerView = (RecyclerView) findViewById(R.id.main_view);
        recyclerView.setItemViewCacheSize(10);
    }

    @Override
    protected void initData() {
        super.initData();

        initTangramBuilder();
    }

    @Override
    protected void onDslLoaded() {
        super.onDslLoaded();
        // items already carry their data from fillItemData. The engine is built in initData right
        // after the request starts.
        engine.setData(items);
    }

    /**
     * 生成tangram builder
     */
    private void initTangramBuilder() {
        builder = TangramBuilder.newInnerBuilder(this);
        // Each string is matched against an item's type in the dsl, and that item is rendered by
        // the class registered for the type.
        builder.registerCell("component-text", PontosTextView.class);
        builder.registerCell("image", PontosImageView.class);
        builder.registerCell("v-two-product", PontosTwoProductListItem.class);
        builder.registerCell("v-three-product", PontosThreeProductListItem.class);
        builder.registerCell("h-product", PontosHProduct.class);
        builder.registerCell("weex", PontosWeexContainer.class);

        engine = builder.build();
        DensityHelper.setDesignWidth(750);
        // Cell clicks are routed to PontosClickSupport.
        engine.addSimpleClickSupport(new PontosClickSupport());
        // bindView needs the recyclerView that initContentView assigns. The layout manager read
        // below is taken after this binding.
        engine.bindView(recyclerView);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                engine.onScrolled();
            }
        });
        engine.getLayoutManager().setFixOffset(0, 40, 0, 0);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // engine is null if initData never ran.
        if (engine != null) {
            engine.destroy();
        }
    }

    @Override
    protected void onCreate(Bundle arg0) {
        // Tracing starts before super.onCreate so the base's setup falls inside the measured span.
        // The overrides below bracket each super call the same way.
        NBSTraceEngine.startTracing(this.getClass().getName());//性能埋点开始处

        super.onCreate(arg0);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, this.getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }
}
