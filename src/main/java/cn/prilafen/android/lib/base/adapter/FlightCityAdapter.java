/*
 * Shows a flat list of flight city results, each row binding a city's name and its code after a
 * fixed country label, and passes the tapped city to the listener given to the constructor.
 * updateCities either swaps in a new list or empties the current one, then redraws every row.
 */
package cn.prilafen.android.lib.base.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.prilafen.android.lib.base.beans.user.ChosenCity;
import cn.prilafen.android.resource.R;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.List;

public class FlightCityAdapter extends RecyclerView.Adapter<FlightCityAdapter.FlightCityHolder> {
    private FlightCityClickListener clickListener;
    private Activity activity;
    private List<ChosenCity> cities;
    private String label;

    public FlightCityAdapter(Activity activity, List<ChosenCity> cities, String label, FlightCityClickListener clickListener) {
        this.activity = activity;
        this.cities = cities;
        this.label = label;
        this.clickListener = clickListener;
    }

    /**
     * A null argument clears the list already held, which is the caller's own list object, rather
     * than replacing it. A non-null list is kept by reference, so later changes the caller makes
     * show up on the next redraw.
     */
    public void updateCities(List<ChosenCity> cities) {
        if (cities== null){
            this.cities.clear();
        }else {
            this.cities = cities;
        }
        this.notifyDataSetChanged();
    }

    @Override
    public FlightCityHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.base_item_flight_city_result_layout, parent, false);
        return new FlightCityHolder(view);
    }

    @Override
    public void onBindViewHolder(FlightCityHolder holder, int position) {
        final ChosenCity city = cities.get(position);
        holder.cityNameView.setText(city.getCityName());
        // For a city code PEK this shows "中国 PEK".
        holder.cityCodeView.setText(String.format("中国 %s", city.getCityCode()));
        // A fresh listener per bind ties the row to its current city after recycling.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                clickListener.onCityClick(city);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    @Override
    public int getItemCount() {
        // Returns zero for both a null and an empty list.
        return cities != null && !cities.isEmpty() ? cities.size() : 0;
    }

    public interface FlightCityClickListener {
        void onCityClick(ChosenCity city);
    }

    class FlightCityHolder extends RecyclerView.ViewHolder {
        private final TextView cityCodeView;
        private final TextView cityNameView;

        public FlightCityHolder(View view) {
            super(view);
            cityNameView = (TextView) view.findViewById(R.id.item_city_result_tv_name);
            cityCodeView = (TextView) view.findViewById(R.id.item_city_result_tv_cityCode);
        }
    }
}
