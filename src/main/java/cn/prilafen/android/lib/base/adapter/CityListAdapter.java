/*
 * Backs a city picker list where each row is either a plain city name or a section holding a
 * nested three-column grid of cities drawn by HotCityAdapter. The row kind comes from each item's
 * type: type 4 maps to view type 11 and a text row, and every other type gets a grid section. Taps
 * from both row kinds, including those forwarded from the nested grids, reach the single
 * CityClickListener, so setClickListener must be called before the user can tap. scrollToSection
 * works only after setLayoutManager has supplied the list's LinearLayoutManager.
 */
package cn.prilafen.android.lib.base.adapter;

import android.app.Activity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.prilafen.android.lib.base.beans.user.ChosenCity;
import cn.prilafen.android.lib.base.view.decoration.GridSpacingItemDecoration;
import cn.prilafen.android.resource.R;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.List;

public class CityListAdapter extends RecyclerView.Adapter<CityListAdapter.BaseCityHolder> {
    private Activity activity;
    /**
     * These are the outer rows, and getItemCount and every position lookup index into this list.
     */
    private List<ChosenCity> cities;
    /**
     * This list feeds the grid of any section whose name lacks the literal checked in
     * onBindViewHolder.
     */
    private List<ChosenCity> hotCities;
    /**
     * This list feeds the grid of a section whose name contains that literal.
     */
    private List<ChosenCity> searchCities;
    private CityClickListener clickListener;
    /**
     * The field is assigned only when a section without the literal is first bound, and
     * updateHotCities calls it directly, so that bind must come first.
     */
    private HotCityAdapter hotCityAdapter;
    private LinearLayoutManager layoutManager;
    /**
     * The tag is passed unchanged to each nested HotCityAdapter as its label.
     */
    private String tag;

    public void setClickListener(CityClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public CityListAdapter(Activity activity, List<ChosenCity> cities, List<ChosenCity> hotCities, List<ChosenCity> searchCities, String tag) {
        this.activity = activity;
        this.cities = cities;
        this.hotCities = hotCities;
        this.searchCities = searchCities;
        this.tag = tag;
    }

    public void updateHotCities(List<ChosenCity> hotCities) {
        this.hotCities = hotCities;
        hotCityAdapter.updateCities(hotCities);
    }

    public ChosenCity getFirstHotCity() {
        // Returns null instead of throwing when the hot list is null or empty.
        return (hotCities != null && hotCities.size() > 0) ? hotCities.get(0) : null;
    }

    public void setHotCityTitle(String title) {
        // Does nothing until a hot section has been bound and hotCityAdapter exists.
        if (hotCityAdapter != null) {
            hotCityAdapter.setTitle(title);
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (cities.get(position).getType() == 4) {
            return 11;
        }
        // The default view type from super is 0, which onCreateViewHolder turns into a grid
        // section.
        return super.getItemViewType(position);
    }

    @Override
    public BaseCityHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        // Any view type other than 11 becomes a grid section, so this check must stay in step with
        // getItemViewType.
        if (viewType != 11) {
            View view = inflater.inflate(R.layout.base_item_hot_city_recyclerview, parent, false);
            return new HotCitySectionHolder(view);
        } else {
            View view = inflater.inflate(R.layout.base_item_common_city, parent, false);
            return new CommonCityHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(BaseCityHolder holder, int position) {
        int adapterPosition = holder.getAdapterPosition();
        final ChosenCity city = cities.get(adapterPosition);
        if (holder instanceof CommonCityHolder) {
            CommonCityHolder commonHolder = (CommonCityHolder) holder;
            commonHolder.nameView.setText(city.getCityName());
            // A new listener on each bind captures this row's city, so a recycled row reports the
            // city it now shows.
            commonHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    clickListener.onCityClick(city);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        } else if (holder instanceof HotCitySectionHolder) {
            if (city == null) return;
            HotCitySectionHolder sectionHolder = (HotCitySectionHolder) holder;
            // The nested adapter is created only once per holder, and later binds of the same
            // holder keep the grid it already has.
            if (sectionHolder.recyclerView.getAdapter() == null) {
                // The section name decides the data: a name containing the literal shows
                // searchCities, and any other name shows hotCities.
                if (city.getCityName().contains("热门")) {
                    sectionHolder.recyclerView.setAdapter(new HotCityAdapter(activity, searchCities, tag, new HotCityAdapter.HotCityClickListener() {
                        @Override
                        public void onCityClick(ChosenCity selectedCity) {
                            // Taps in the nested grid are forwarded to the outer listener.
                            clickListener.onCityClick(selectedCity);
                        }
                    }));

                } else {
                    // The adapter is kept in a field so updateHotCities and setHotCityTitle can
                    // reach this grid later, and binding another such section replaces the
                    // reference.
                    hotCityAdapter = new HotCityAdapter(activity, hotCities, tag, new HotCityAdapter.HotCityClickListener() {
                        @Override
                        public void onCityClick(ChosenCity selectedCity) {
                            clickListener.onCityClick(selectedCity);
                        }
                    });
                    sectionHolder.recyclerView.setAdapter(hotCityAdapter);
                }
            }
        }
    }

    static class BaseCityHolder extends RecyclerView.ViewHolder {
        public BaseCityHolder(View itemView) {
            super(itemView);
        }
    }

    class HotCitySectionHolder extends BaseCityHolder {
        private final RecyclerView recyclerView;

        public HotCitySectionHolder(View view) {
            super(view);
            recyclerView = (RecyclerView) view.findViewById(R.id.item_hot_city_recylerview);
            recyclerView.setHasFixedSize(true);
            // The column count given here (3) matches the one passed to the spacing decoration, so
            // the spacing lines up with the columns.
            final GridLayoutManager layoutManager = new GridLayoutManager(view.getContext(), 3, LinearLayoutManager.VERTICAL, false);
            recyclerView.setLayoutManager(layoutManager);
            int margin = view.getContext().getResources().getDimensionPixelSize(R.dimen.base_grid_city_margin);
            recyclerView.addItemDecoration(new GridSpacingItemDecoration(3, margin));
        }
    }

    class CommonCityHolder extends BaseCityHolder {
        private final TextView nameView;

        public CommonCityHolder(View view) {
            super(view);
            nameView = (TextView) view.findViewById(R.id.item_common_city_tv_name);
        }
    }

    @Override
    public int getItemCount() {
        // Returns zero rows for a null list.
        return cities != null ? cities.size() : 0;
    }

    /**
     * Scrolls so the first row whose section contains the first character of sectionStr sits at
     * the top. For example, "BJ" matches the first section containing "B". Null or empty input, an
     * empty list or no match leaves the scroll where it is.
     */
    public void scrollToSection(String sectionStr) {
        if (cities == null || cities.isEmpty()) {
            return;
        }
        if (TextUtils.isEmpty(sectionStr)) {
            return;
        }

        int count = cities.size();
        for (int i = 0; i < count; i++) {
            // The layoutManager check sits inside the loop, so without one the whole list is
            // scanned and nothing scrolls.
            if (cities.get(i).getSection().contains(sectionStr.substring(0, 1)) && layoutManager != null) {
                layoutManager.scrollToPositionWithOffset(i, 0);
                return;
            }
        }
    }

    public void setLayoutManager(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    public interface CityClickListener {
        void onCityClick(ChosenCity city);
    }
}
