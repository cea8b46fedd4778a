/*
 * Renders a grid of selectable city cells and shows a location icon on cells whose city has type 1
 * or 12. It remembers the last such holder so setTitle can relabel that cell. Binding marks a cell
 * selected from its city's flag. A tap on an already selected city finishes the hosting activity,
 * and any other tap updates the cell's selected state and reports the city to the listener.
 */
package cn.prilafen.android.lib.base.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.prilafen.android.lib.base.beans.user.ChosenCity;
import cn.prilafen.android.resource.R;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.List;

public class HotCityAdapter extends RecyclerView.Adapter<HotCityAdapter.HotCityHolder> {
    private List<ChosenCity> cities;
    private HotCityClickListener clickListener;
    private Activity activity;
    /**
     * This is the last holder bound to a type 1 or 12 city, and rebinding that holder to another
     * type does not reset the field.
     */
    private HotCityHolder selectedHolder;
    private String label;

    public void updateCities(List<ChosenCity> cities) {
        // The new list is kept by reference and every cell is redrawn, and a null list shows an
        // empty grid because getItemCount returns 0.
        this.cities = cities;
        this.notifyDataSetChanged();
    }

    public HotCityAdapter(Activity activity, List<ChosenCity> cities, String label, HotCityClickListener clickListener) {
        this.cities = cities;
        this.activity = activity;
        this.label = label;
        this.clickListener = clickListener;
    }

    @Override
    public HotCityHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.base_item_hot_city, parent, false);
        return new HotCityHolder(view);
    }

    public void setTitle(String title) {
        // Does nothing before any type 1 or 12 city has been bound.
        if (selectedHolder != null) {
            selectedHolder.nameView.setText(title);
        }
    }

    @Override
    public void onBindViewHolder(final HotCityHolder holder, int position) {
        final ChosenCity city = cities.get(position);
        int cityType = city.getType();
        if (cityType == 1
                || cityType == 12) {
            holder.locationIcon.setVisibility(View.VISIBLE);
            selectedHolder = holder;
        } else {
            holder.locationIcon.setVisibility(View.GONE);
        }
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // The decision uses the city's isSelected flag, not the view's selected state.
                if (city.isSelected()) {
                    activity.finish();
                } else {
                    // A city whose name equals this exact literal is still reported but its cell
                    // is left unselected, while any other name marks the cell selected before the
                    // listener runs.
                    if (city.getCityName().equals("获取定位")) {
                        holder.rootView.setSelected(false);
                    } else {
                        holder.rootView.setSelected(true);
                    }
                    clickListener.onCityClick(city);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        // This runs on every bind, so a recycled cell shows this city's flag and any selection an
        // earlier tap set on the view is overwritten.
        holder.rootView.setSelected(city.isSelected());
        holder.nameView.setText(city.getCityName());
    }

    @Override
    public int getItemCount() {
        // Returns zero for a null list.
        return cities != null ? cities.size() : 0;
    }

    class HotCityHolder extends RecyclerView.ViewHolder {
        private final TextView nameView;
        private final ImageView locationIcon;
        private final View rootView;

        public HotCityHolder(View view) {
            super(view);
            rootView = view.findViewById(R.id.item_hot_city_ll_root);
            locationIcon = (ImageView) view.findViewById(R.id.item_hot_city_iv_location);
            nameView = (TextView) view.findViewById(R.id.item_hot_city_tv_name);
        }
    }

    public interface HotCityClickListener {
        void onCityClick(ChosenCity city);
    }
}
