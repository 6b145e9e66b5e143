/*
 * Lists the items of one combo group, the entry at index value in
 * ComboDetailActivity.comboData.getItems(), each with a radio button, name, image and price. A tap
 * on a radio toggles the item's checked flag and adds or subtracts its price in the shared
 * comboData total, rounded to two decimals. It then writes the list back into the group and calls
 * ComboListener.setAmount so the screen can refresh. count tracks the items checked through this
 * adapter; once it reaches the group's selection limit, the item checked last is dropped before
 * the new one is added. comboData is static and must be loaded before any row is bound or tapped.
 */
package com.rennolor.adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rennolor.R;
import com.rennolor.activities.ComboDetailActivity;
import com.rennolor.httpConnect.Cons;
import com.rennolor.model.ComboItems;
import com.rennolor.utils.ComboListener;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ComboItemsAdapter extends RecyclerView.Adapter<ComboItemsAdapter.MyViewHolder> {

    Context context = null;
    List<ComboItems> comboItemsList = new ArrayList<>();
    /**
     * Index of this adapter's group inside comboData.getItems(); every read and write-back of the
     * selection limit and item list uses it.
     */
    int value=0;
    /**
     * Row and position of the item most recently checked through this adapter; only that item is
     * dropped when the limit is reached.
     */
    MyViewHolder previousViewHolder=null;
    /**
     * Changes by one on each check or uncheck done here and starts at 0, whatever the list's
     * checked flags are when the adapter is built.
     */
    int count=0;
    int previousPosition=0;

    ComboListener comboListener;




    public class MyViewHolder extends RecyclerView.ViewHolder {

        RadioButton radioButton;
        TextView name;
        ImageView imageView;
        TextView price;

        public MyViewHolder(View view) {
            super(view);
            radioButton =  view.findViewById(R.id.radio);
            name =  view.findViewById(R.id.name);
            imageView =  view.findViewById(R.id.image);
            price =  view.findViewById(R.id.price);

        }
    }




    public ComboItemsAdapter(Context context,int value, List<ComboItems> comboItemsList,ComboListener comboListener) {
        this.context = context;
        this.comboItemsList = comboItemsList;
        this.comboListener=comboListener;
        this.value=value;

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.combo_items, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {

        final ComboItems comboItem = comboItemsList.get(position);

        ComboDetailActivity.comboData.getItems().indexOf(comboItemsList);




        if(comboItem.getName()!=null){
            holder.name.setText(comboItem.getName());
        }

        if(comboItem.getImage()!=null&&!comboItem.getImage().equalsIgnoreCase("")){
            Picasso.with(context).load(Cons.COMBO_IMAGE + comboItem.getImage()).into(holder.imageView);
        }


        // A null, empty, "0" or "0.0" price shows no text. Any other value is shown as given after
        // "$ ", e.g. "2.5" gives "$ 2.5".
        if(comboItem.getPrice()!=null) {
            if (!comboItem.getPrice().equalsIgnoreCase("")) {

                if (comboItem.getPrice().equalsIgnoreCase("0")) {
                    holder.price.setText("");
                }else if(comboItem.getPrice().equalsIgnoreCase("0.0")){
                    holder.price.setText("");
                }else if(comboItem.getPrice().equalsIgnoreCase("") && comboItem.getPrice().equalsIgnoreCase("0")){
                    holder.price.setText("");
                }else{
                    holder.price.setText("$ " + comboItem.getPrice());
                }
            }else{
                holder.price.setText("");
            }
        }else{
            holder.price.setText("");

        }



        // The radio state comes from the model on every bind, because recycled rows may still show
        // another item's state.
        holder.radioButton.setChecked(comboItem.isChecked());



        holder.radioButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Unchecking: the price is taken off the total, count drops, and radioSelectedItem
                // returns to 0, which means not selected.
                if (comboItem.isChecked()) {

                    comboItem.setRadioSelectedItem(0);
                    if(comboItem.getPrice()!=null && !comboItem.getPrice().equalsIgnoreCase("") ){
                        ComboDetailActivity.comboData.setTotal_price(Double.parseDouble(ComboDetailActivity.comboData.getTotal_price()) - Double.parseDouble(comboItem.getPrice()) + "");

                    }
                    count--;
                    ComboDetailActivity.comboData.getItems().get(value).setItems_list(comboItemsList);
                    // Locale.US keeps the decimal point a dot, so the next Double.parseDouble can
                    // read the total back.
                    ComboDetailActivity.comboData.setTotal_price(String.format(Locale.US, "%.2f", Double.parseDouble(ComboDetailActivity.comboData.getTotal_price())));
                    comboListener.setAmount();
                    comboItem.setChecked(false);

                }else{

                    // When the selection limit is reached, the previously selected item is unchecked first
                    if(ComboDetailActivity.comboData.getItems().get(value).getSelection()!=null && !"".equals(ComboDetailActivity.comboData.getItems().get(value).getSelection()) ){
                        // The limit comes as a string. With a selection of "1" and one item
                        // already checked, the earlier item is unchecked and count falls to 0,
                        // then the new check raises it to 1 again.
                        if(count==Integer.parseInt(ComboDetailActivity.comboData.getItems().get(value).getSelection())){
                            if(previousViewHolder!=null){
                                Log.w("Avery","previous position===="+previousPosition+"/"+"===="+"selection===="+ComboDetailActivity.comboData.getItems().get(value).getSelection());
                                Log.w("Avery","Count value===="+count+"////"+"selection==="+ComboDetailActivity.comboData.getItems().get(value).getSelection());
                                previousViewHolder.radioButton.setChecked(false);
                                comboItemsList.get(previousPosition).setRadioSelectedItem(0);
                                comboItemsList.get(previousPosition).setChecked(false);
                                // the dropped option's price leaves the total too
                                String dropped = comboItemsList.get(previousPosition).getPrice();
                                if (dropped != null && !dropped.equalsIgnoreCase("")) {
                                    ComboDetailActivity.comboData.setTotal_price(String.format(Locale.US, "%.2f", Double.parseDouble(ComboDetailActivity.comboData.getTotal_price()) - Double.parseDouble(dropped)));
                                }
                                notifyDataSetChanged();
                                // The same reset is also written into the group's stored list in
                                // comboData, in case it is not the same list object as
                                // comboItemsList.
                                ComboDetailActivity.comboData.getItems().get(value).getItems_list().get(previousPosition).setRadioSelectedItem(0);
                                count--;
                            }
                        }

                    }

                    Log.w("Avery","Total Price=3=="+comboItem.isChecked());

                    // An item with a null or empty price is still checked, but the total is left
                    // unchanged.
                    if(comboItem.getPrice()!=null && !comboItem.getPrice().equalsIgnoreCase("") ){
                        comboItem.setRadioSelectedItem(position);
                        ComboDetailActivity.comboData.setTotal_price(Double.parseDouble(ComboDetailActivity.comboData.getTotal_price()) + Double.parseDouble(comboItem.getPrice()) + "");
                        ComboDetailActivity.comboData.setTotal_price(String.format(Locale.US, "%.2f", Double.parseDouble(ComboDetailActivity.comboData.getTotal_price())));
                    }
                    // Overwrites the value set just above. Storing position+1 keeps 0 free to mean
                    // unselected, e.g. the third row stores 3.
                    comboItem.setRadioSelectedItem(position+1);
                    ComboDetailActivity.comboData.getItems().get(value).setItems_list(comboItemsList);

                    comboListener.setAmount();
                    comboItem.setChecked(true);

                    // Recorded after the check so that the next tap at the limit drops this item.
                    previousViewHolder=holder;
                    previousPosition=position;
                    count++;
                }

                Log.w("Avery","data=="+ComboDetailActivity.comboData.getTotal_price()+"   "+"movie price==="+comboItem.getPrice()+"   moview radio ===" + comboItem.getRadioSelectedItem() );

                // Redraws every row so that all radio buttons match their models after the flags
                // change.
                notifyDataSetChanged();

            }
        });







    }


    @Override
    public int getItemCount() {
        // One row per item in this group.
        return comboItemsList.size();
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }
}
