/*
 * Shows a horizontally scrolling menu of icon-and-title items from a Tangram cell, with a scroll
 * indicator. It uses one row when the row prop is 1 and two rows otherwise. cellInited reads the
 * items array and the props, then refreshAdapter hands the items to the reused MenuAdapter and
 * decides whether the indicator is shown. The adapter turns the flat item list into columns: the
 * top row takes items in order and the bottom row continues from index columnCount, with a padding
 * item at each end sized from the cell's style padding. A scroll listener sums horizontal offsets
 * into scrollX and feeds that total to the indicator, so the sum must be reset whenever the data
 * changes.
 */
package cn.prilafen.android.pontos.component;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.prilafen.android.lib.base.BaseConfig;
import cn.prilafen.android.lib.base.common.util.LogUtils;
import cn.prilafen.android.lib.base.router.PageRouter;
import cn.prilafen.android.pontos.R;
import cn.prilafen.android.pontos.PontosTraceUtils;
import cn.prilafen.android.pontos.customview.ScrollIndicator;

import com.density.DensityHelper;
import com.util.ColorUtils;
import com.bumptech.glide.Glide;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tmall.wireless.tangram.dataparser.concrete.Style;
import com.tmall.wireless.tangram.structure.BaseCell;
import com.tmall.wireless.tangram.structure.view.ITangramViewLifeCycle;

import org.json.JSONArray;
import org.json.JSONObject;

public class PontosScrollMenu extends FrameLayout implements ITangramViewLifeCycle {
    /**
     * Keys that parseProps reads from the cell's props object; they are static but not final, so
     * they can be reassigned.
     */
    public static String itemWidthKey = "itemWidth";
    public static String itemHeightKey = "itemHeight";
    public static String titleSizeKey = "titleSize";
    public static String titleColorKey = "titleColor";
    public static String hGapKey = "hGap";
    public static String vGapKey = "vGap";
    public static String rowKey = "row";
    /**
     * Pixel defaults converted from dp once, when the class is loaded.
     */
    public static final int DEFAULT_ITEM_WIDTH = DensityHelper.dpToPx(100.0);
    public static final int DEFAULT_ITEM_HEIGHT = DensityHelper.dpToPx(134.0);
    public static final int DEFAULT_GAP = DensityHelper.dpToPx(16.0);
    private RecyclerView menuList;
    private ScrollIndicator indicator;
    private JSONArray items;
    private MenuAdapter adapter;
    /**
     * Running sum of horizontal scroll deltas in pixels since the last resetScroll; it is never
     * read back from the RecyclerView, so it stays correct only if it is reset when the content
     * changes.
     */
    private int scrollX;
    /**
     * Leading and trailing padding in pixels, taken from the cell style; they size the two padding
     * items and are subtracted from the screen width in getCellWidth.
     */
    private int startPadding;
    private int endPadding;
    private BaseCell cell;
    /**
     * Vertical gap above each bottom-row item; only values above 0 are applied.
     */
    private int rowGap = DEFAULT_GAP;
    private int itemWidthPx = DEFAULT_ITEM_WIDTH;
    private int itemHeightPx = DEFAULT_ITEM_HEIGHT;
    /**
     * -1 marks titleSize as "not set", and titleColorSet marks titleColor. parseProps replaces
     * both values whenever the cell has props, and bindItem skips styling while titleSize stays
     * below 1 or the color is unset.
     */
    private int titleSize = -1;
    private int titleColor = -1;
    private boolean titleColorSet = false;
    /**
     * A value of 1 gives a single row of all items; any other value shows a second row.
     */
    private int rowCount = 2;
    public PontosScrollMenu(@NonNull Context context) {
        super(context);
        initView();
    }

    public PontosScrollMenu(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public PontosScrollMenu(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }
    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.pontos_scroll_menu_layout, this);
        menuList = (RecyclerView) findViewById(R.id.rv_menu_list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        menuList.setLayoutManager(linearLayoutManager);
        RecyclerView.RecycledViewPool pool = new RecyclerView.RecycledViewPool();
        pool.setMaxRecycledViews(0, 12);
        menuList.setRecycledViewPool(pool);

        indicator = (ScrollIndicator) findViewById(R.id.si_indicator);
        // Starts with the screen width as the scale; refreshAdapter replaces it with the full
        // content width whenever the indicator is shown.
        indicator.initScale(BaseConfig.getScreenWidth());
        menuList.setNestedScrollingEnabled(false);
        menuList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // dx is the change since the previous callback, so adding it up tracks the total
                // offset; for example, scrolls of 120 and -40 leave scrollX at 80.
                scrollX += dx;
                indicator.onScrollTo(scrollX);
                LogUtils.debug("total", "totla=" + scrollX);
            }
        });
    }

    /**
     * The adapter is built once and then reused; resetScroll runs first so that the indicator
     * starts from 0 for the new data.
     */
    private void refreshAdapter() {
        if (adapter == null) {
            adapter = new MenuAdapter();
            adapter.setIndicator(indicator);
        }
        resetScroll();
        adapter.setItems(items);
        menuList.setAdapter(adapter);
        // The indicator appears only when the items outnumber five columns of the current rows,
        // for example 11 items on two rows (11 > 10). Its scale is then the full content width:
        // cell width times column count, plus both paddings.
        if (adapter.getDataCount() > rowCount * 5) {
            indicator.setVisibility(VISIBLE);
            indicator.initScale(adapter.getCellWidth() * adapter.getColumnCount() + startPadding + endPadding);
        } else {
            indicator.setVisibility(GONE);
        }
        adapter.notifyDataSetChanged();
    }

    public void resetScroll() {
        scrollX = 0;
        indicator.onScrollTo(scrollX);
    }
    @Override
    public void cellInited(BaseCell cell) {
        if (cell != null) {
            // A missing items array leaves items null, which hides both the list and the indicator
            // below.
            items = cell.optJsonArrayParam("items");
        }
        this.cell = cell;
        parseProps(cell);
        if (items == null || items.length() <= 0) {
            menuList.setVisibility(GONE);
            indicator.setVisibility(GONE);
        } else {
            menuList.setVisibility(VISIBLE);
            refreshAdapter();
        }
    }

    /**
     * Each prop is optional and keeps its previous value when absent, except titleSize, which
     * falls back to 12, and titleColor, which falls back to base_ui_black_2.
     */
    private void parseProps(BaseCell cell) {
        JSONObject props = cell.optJsonObjectParam("props");
        if (props == null) {
            return;
        }
        if (props.has(vGapKey)) {
            // Style.parseSize gets -1 as its fallback, so an unparsable gap turns off the
            // bottom-row margin instead of using DEFAULT_GAP.
            rowGap = Style.parseSize(props.optString(vGapKey), -1);
        }
        // itemWidth sets the side of the square image in each item, not the cell width, which
        // comes from getCellWidth.
        if (props.has(itemWidthKey)) {
            itemWidthPx = Style.parseSize(props.optString(itemWidthKey), DEFAULT_ITEM_WIDTH);
        }
        if (props.has(itemHeightKey)) {
            itemHeightPx = Style.parseSize(props.optString(itemHeightKey), DEFAULT_ITEM_HEIGHT);
        }
        if (props.has(rowKey)) {
            // optInt yields 0 for a non-numeric value, which shows two rows like any value other
            // than 1.
            rowCount = props.optInt(rowKey);
        }
        if (props.has(titleSizeKey)) {
            titleSize = props.optInt(titleSizeKey);
        } else {
            titleSize = 12;
        }
        if (props.has(titleColorKey)) {
            String color = props.optString(titleColorKey);
            try {
              this.titleColor = ColorUtils.parseColor(color);
            } catch (Exception e) {
                this.titleColor = getResources().getColor(R.color.base_ui_black_2);
            }
        } else {
            this.titleColor = getResources().getColor(R.color.base_ui_black_2);
        }
        this.titleColorSet = true;
        // Padding index 1 feeds the trailing padding item and index 3 the leading one; without a
        // style padding, both keep their earlier values.
        if (cell.style != null && cell.style.padding != null) {
            endPadding = cell.style.padding[1];
            startPadding = cell.style.padding[3];
        }
    }
    @Override
    public void postBindView(BaseCell cell) {

    }
    @Override
    public void postUnBindView(BaseCell cell) {

    }

  /**
   * Position 0 is the leading padding item, positions 1 to columnCount are menu columns, and
   * columnCount+1 is the trailing padding item. Each column holds the top item at index position-1
   * and the bottom item at index columnCount+position-1.
   */
  @NBSInstrumented
  class MenuAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    private JSONArray items;
    private ScrollIndicator indicator;
    /**
     * Number of menu columns; it starts at 5 and only setItems changes it.
     */
    private int columnCount = 5;

    @Override public long getItemId(int position) {
      return position;
    }

    @Override public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
      bindHolder((MenuViewHolder) holder, position);
    }

    @NonNull @Override public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent,
        int viewType) {
      return createHolder(parent, viewType);
    }

    /**
     * For a single row, columnCount becomes the item count. For two rows with more than 10 items,
     * it becomes half the count rounded up, so 13 items give 7 columns. With 10 or fewer items on
     * two rows, it keeps its previous value, which is 5 on a fresh adapter.
     */
    public void setItems(JSONArray items) {
      this.items = items;
      int itemCount = getDataCount();
      if (rowCount == 1) {
        this.columnCount = itemCount;
      } else if (items != null && itemCount > 10) {
        // two rows share the columns, the top row takes the odd item
        this.columnCount = itemCount / 2 + itemCount % 2;
      }
    }

    public void setIndicator(ScrollIndicator indicator) {
      this.indicator = indicator;
    }

    private int getDataCount() {
      return this.items == null ? 0 : this.items.length();
    }

    public int getColumnCount() {
      return this.columnCount;
    }

    /**
     * Takes an adapter position and subtracts 1 to skip the leading padding item. Position 0 maps
     * to index -1, and positions past the data count return early; both give null, which bindItem
     * shows as an empty slot.
     */
    public JSONObject getItem(int position) {
      if (position >= 0 && position <= getDataCount()) {
        return items.optJSONObject(position - 1);
      }
      return null;
    }

    @NonNull public MenuViewHolder createHolder(@NonNull ViewGroup parent,
        int viewType) {
      // Both padding types share the header layout; only the width that bindHolder sets tells them
      // apart.
      if (viewType == 4097) {
        return new MenuViewHolder(
            LayoutInflater.from(getContext()).inflate(R.layout.pontos_scroll_menu_item_header, parent, false));
      } else if (viewType == 4099) {
        return new MenuViewHolder(
            LayoutInflater.from(getContext()).inflate(R.layout.pontos_scroll_menu_item_header, parent, false));
      } else {
        return new MenuViewHolder(
            LayoutInflater.from(getContext()).inflate(R.layout.pontos_scroll_menu_item, parent, false));
      }
    }

    /**
     * For padding items, only the width of the existing layout params changes, to startPadding or
     * endPadding.
     */
    public void bindHolder(@NonNull MenuViewHolder holder,
        int position) {
      if (getItemViewType(position) == 4098) {
        JSONObject json = getItem(position);
        bindItem(holder.topLayout, holder.toolImage, holder.toolText, json, position,
            false);
        if (rowCount > 1) {
          // With 13 items and 7 columns, position 7 asks for getItem(14), which is past the 13
          // items and returns null, so the bottom slot of the last column is cleared.
          JSONObject json2 = getItem(columnCount + position);
          bindItem(holder.bottomLayout, holder.bottomImage, holder.bottomText, json2,
              position + columnCount, true);
        } else {
          holder.bottomLayout.setVisibility(GONE);
        }
      } else if (getItemViewType(position) == 4097) {
        ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
        params.width = startPadding;
      } else if (getItemViewType(position) == 4099) {
        ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
        params.width = endPadding;
      }
    }

    private void bindItem(RelativeLayout layout, ImageView bgImage, TextView title,
        JSONObject json, int position, boolean isBottom) {
      if (json != null) {
        Glide.with(getContext()).load(json.optString("imgUrl")).into(bgImage);
        title.setText(json.optString("title"));
        RelativeLayout.LayoutParams params =
            (RelativeLayout.LayoutParams) bgImage.getLayoutParams();
        params.width = getImageSize();
        params.height = params.width;
        bgImage.setLayoutParams(params);

        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) layout.getLayoutParams();
        lp.width = this.getCellWidth();
        lp.height = this.getCellHeight();
        if (isBottom && rowGap > 0) {
          lp.setMargins(0, rowGap, 0, 0);
        }
        layout.setLayoutParams(lp);

        // The item JSON is stored as a tag so that onClick can read its linkUrl.
        layout.setTag(R.id.TANGRAM_ITEM_URL, json);
        layout.setOnClickListener(this);
        if (titleSize > 0) {
          title.setTextSize(titleSize);
        }
        if (titleColorSet) {
          title.setTextColor(titleColor);
        }
        // position - 1 turns the adapter position into the zero-based item index for tracking; for
        // example, with 7 columns the bottom item of column 1 reports 7.
        PontosTraceUtils.trackViewClickNamed(layout, cell,position - 1, json.optString("scm"));
      } else {
        // Clearing the image and text removes what a recycled holder may still show, and dropping
        // the listener stops clicks on an empty slot.
        Glide.with(getContext()).load("").into(bgImage);
        title.setText("");
        layout.setOnClickListener(null);
      }
    }

    /**
     * Divides the width between the paddings by 5, so five columns fill the screen whatever
     * columnCount is; for example, a 1080 px screen with 30 px paddings gives 204 px.
     */
    private int getCellWidth() {
      return (BaseConfig.getScreenWidth() - startPadding - endPadding) / 5;
    }

    private int getCellHeight() {
      return itemHeightPx;
    }

    private int getImageSize() {
      return itemWidthPx;
    }

    @Override public int getItemCount() {
      // The two extra positions hold the leading and trailing padding items.
      return this.columnCount + 2;
    }

    // 4097 and 4099 are the leading and trailing padding items, 4098 a menu column
    @Override public int getItemViewType(int position) {
      if (position == 0) {
        return 4097;
      }
      if (position == this.getItemCount() - 1) {
        return 4099;
      }
      return 4098;
    }

    @Override public void onClick(View v) {
      // Each return path pairs this enter call with onClickEventExit, so every click that is
      // entered is also closed.
      NBSActionInstrumentation.onClickEventEnter(v, this);
      Object tag = v.getTag(R.id.TANGRAM_ITEM_URL);
      if (!(tag instanceof JSONObject)) {
        NBSActionInstrumentation.onClickEventExit();
        return;
      }
      JSONObject json = (JSONObject) tag;
      if (!TextUtils.isEmpty(json.optString("linkUrl"))) {
        PageRouter.route(getContext(), json.optString("linkUrl"));
      }
      NBSActionInstrumentation.onClickEventExit();
    }

    class MenuViewHolder extends RecyclerView.ViewHolder {
      LinearLayout toolsLayout;
      RelativeLayout topLayout;
      ImageView toolImage;
      TextView toolText;
      RelativeLayout bottomLayout;
      ImageView bottomImage;
      TextView bottomText;

      MenuViewHolder(View itemView) {
        super(itemView);
        toolsLayout = (LinearLayout) itemView.findViewById(R.id.ll_tools);
        topLayout = (RelativeLayout) itemView.findViewById(R.id.rl_top_layout);
        toolImage = (ImageView) itemView.findViewById(R.id.img_tool);
        toolText = (TextView) itemView.findViewById(R.id.tv_tool);
        bottomLayout =
            (RelativeLayout) itemView.findViewById(R.id.rl_bottom_layout);
        bottomImage = (ImageView) itemView.findViewById(R.id.img_tool_bottom);
        bottomText = (TextView) itemView.findViewById(R.id.tv_tool_bottom);
      }
    }
  }
}
