/*
 * Shows a list of cities, each with a name and a checkbox, and lets the user toggle their selected
 * flags. The constructor copies every City into a new list, so checking boxes changes only these
 * copies. The edited selections are read back through getData.
 */
package com.bellanor.iptv.setting.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.setting.City;

import java.util.ArrayList;

public class CitiesAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * Private copies of the caller's cities; checkbox changes are written here and nowhere else.
     */
    private ArrayList<City> dataTmp;

    private LayoutInflater inflater;
    public ArrayList<City> getData() {
        return dataTmp;
    }
    public CitiesAdapter(Context context, ArrayList<City> data) {
        this.context = context;
        this.dataTmp = new ArrayList<>();
        for(int i=0; i<data.size();i++){
            City city = data.get(i);
            // A new City is built field by field, so toggling a box never alters the list passed
            // in.
            this.dataTmp.add(new City(city.name,city.selected,city.lng,city.lat,city.ip));
        }
        this.inflater = LayoutInflater.from(context);

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view =  inflater.inflate(R.layout.layout_cities_list, parent, false);
        return new CitiesViewHolder(view);
    }

    @Override
    public void onBindViewHolder( RecyclerView.ViewHolder holder, int position){
        CitiesViewHolder viewHolder = (CitiesViewHolder)holder;
        viewHolder.textView.setText(dataTmp.get(position).name);
        // drop the listener of a recycled holder so setChecked does not write into its old position
        viewHolder.checkBox.setOnCheckedChangeListener(null);
        viewHolder.checkBox.setChecked(dataTmp.get(position).selected);
        viewHolder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Writes the new state into the copy at the bound position, so the box shows
                    // it again when the row is rebound after scrolling.
                    dataTmp.get(position).selected = isChecked;
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataTmp.size();
    }

    //声明ViewHolder类
    class CitiesViewHolder extends RecyclerView.ViewHolder{
        public TextView textView;
        public CheckBox checkBox;
        public CitiesViewHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.city_name);;
            checkBox = itemView.findViewById(R.id.city_name_check);
        }
    }
}
