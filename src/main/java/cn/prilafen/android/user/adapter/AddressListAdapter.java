/*
 * Backs a ListView of AddressInfo rows, each showing name, phone, a selected check mark, a default
 * tag, an optional label and a one-line address. Rows are recycled through a view holder kept in
 * the row's tag. The adapter itself is the click listener of every row's edit icon; the row's
 * AddressInfo is stored in the icon's tag at bind time, so onClick reads the item from the tag
 * rather than from a position and passes it to AddressEditListener. setAddresses keeps the
 * caller's list by reference and clearAddresses empties that same list in place.
 */
package cn.prilafen.android.user.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.prilafen.android.lib.base.beans.user.AddressInfo;
import cn.prilafen.android.user.R;
import cn.prilafen.android.user.util.ImageUtils;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class AddressListAdapter extends BaseAdapter implements View.OnClickListener {
    private Context context;
    private AddressEditListener editListener;
    /**
     * Starts as an empty list so getCount and getView work before setAddresses is called.
     */
    private List<AddressInfo> addresses = new ArrayList<>();

    public AddressListAdapter(Context context){
        this.context = context;
    }

    public void setAddresses(List<AddressInfo> addresses){
        // A null list is ignored and the current rows stay.
        if(addresses == null){
            return;
        }
        // The list is kept, not copied, so a later clearAddresses also empties the caller's list.
        this.addresses = addresses;
        notifyDataSetChanged();
    }

    public void clearAddresses(){
        // Redraws only when there was something to remove.
        if(this.addresses != null && !this.addresses.isEmpty()){
            this.addresses.clear();
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return addresses == null ? 0 : addresses.size();
    }

    @Override
    public Object getItem(int position) {
        return getAddress(position);
    }

    public AddressInfo getAddress(int position) {
        if(addresses == null){
            return null;
        }

        // Out-of-range positions give null; for three addresses, position 3 returns null and
        // getView returns the row unbound.
        if(position >= 0 && position < addresses.size()){
            return addresses.get(position);
        }else{
            return null;
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // All rows share one layout, so recycled views fit any position.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AddressViewHolder holder;
        // The tag check makes a recycled view without an AddressViewHolder get a fresh inflate
        // instead of a bad cast.
        if(convertView != null && convertView.getTag() instanceof AddressViewHolder){
            holder = (AddressViewHolder) convertView.getTag();
        }else{
            holder = new AddressViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.user_list_item_address, null);
            holder.checkBox = (ImageView)convertView.findViewById(R.id.iv_checkbox);
            holder.nameView = (TextView)convertView.findViewById(R.id.tv_address_name);
            holder.phoneView = (TextView)convertView.findViewById(R.id.tv_address_phone_number);
            holder.defaultTagView = (TextView)convertView.findViewById(R.id.default_tag);
            holder.addressTagView = (TextView)convertView.findViewById(R.id.address_tag);
            holder.detailView = (TextView)convertView.findViewById(R.id.tv_address_detail);
            holder.editView = (ImageView)convertView.findViewById(R.id.tv_edit);
            // One listener serves every row; which address was tapped comes from the tag set
            // during binding.
            holder.editView.setOnClickListener(this);
            convertView.setTag(holder);
        }

        AddressInfo info = getAddress(position);
        if(info == null){
            // An unbound row keeps whatever a recycled view last showed.
            return convertView;
        }

        holder.checkBox.setVisibility(info.isSelected ? View.VISIBLE : View.GONE);
        holder.nameView.setText(info.name);
        holder.phoneView.setText(info.mobile);
        // Only a defaultFlag of exactly 1 shows the default tag.
        holder.defaultTagView.setVisibility(info.defaultFlag == 1 ? View.VISIBLE : View.GONE);

        if(!info.label.isEmpty()){
            holder.addressTagView.setVisibility(View.VISIBLE);
            holder.addressTagView.setText(info.label);
        }else{
            holder.addressTagView.setVisibility(View.GONE);
        }
        // Reset on every bind so a recycled row's edit icon points at the address now shown.
        holder.editView.setTag(info);

        StringBuilder addressText = new StringBuilder();
        // When province and city names are equal and non-empty, the text is province, district and
        // address joined by spaces, so "A", "A", district "B", address "C" gives "A B C";
        // otherwise ImageUtils.formatAddress builds it.
        if(info != null
                && !TextUtils.isEmpty(info.provinceName)
                && !TextUtils.isEmpty(info.cityName)
                && info.provinceName.equals(info.cityName)){
            addressText.append(info.provinceName + " " + info.districtName + " " + info.address);
        }else{
            addressText.append(ImageUtils.formatAddress(info));
        }


        holder.detailView.setText(addressText.toString());
        return convertView;
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        int id = v.getId();
        Object obj = v.getTag();
        // Clicks whose tag is not an AddressInfo are ignored; the exit hook still runs before
        // returning so enter and exit calls stay paired.
        if(obj == null || !(obj instanceof AddressInfo)){
            NBSActionInstrumentation.onClickEventExit();
            return;
        }
        if(id == R.id.tv_edit){
            editListener.onEditAddress((AddressInfo)obj);
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    private static class AddressViewHolder{
        ImageView checkBox;
        TextView nameView;
        TextView phoneView;
        TextView defaultTagView;
        TextView addressTagView;
        TextView detailView;
        ImageView editView;
    }

    public interface AddressEditListener{
        void onEditAddress(AddressInfo addr);
    }

    public void setEditListener(AddressEditListener editListener) {
        this.editListener = editListener;
    }
}
