/*
 * Shows reward offers whose text is built from the offer type and amounts, with a button whose
 * label decides what a tap does. Rewards whose isRedeem is "1" show their coupon code under a
 * "Copy Code" button that copies the code to the clipboard; all others show "Buy", which passes
 * the reward to the OnRewardClickListener. setRewardList swaps the list without notifying
 * RecyclerView, so rows change only after the caller notifies the adapter. removeItem and
 * restoreItem change the list one position at a time and notify that position.
 */
package com.rennolor.adapters;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.rennolor.R;
import com.rennolor.datamanger.DataManager;
import com.rennolor.datamanger.TaxAndCurrencyDataManager;
import com.rennolor.interfaces.OnRewardClickListener;
import com.rennolor.model.RewardList;

import java.util.ArrayList;
import java.util.List;

public class AdapterRewards extends RecyclerView.Adapter<AdapterRewards.MyViewHolder> {

    private Context context;
    /**
     * The empty list is replaced by the constructor's argument, so it only matters if that
     * argument is absent from the flow.
     */
    private List<RewardList> rewardList = new ArrayList<>();
    TaxAndCurrencyDataManager taxAndCurrencyDataManager;
    /**
     * Receives every tap on a "Buy" button; this adapter does not act on a purchase itself.
     */
    private OnRewardClickListener onRewardClickListener;

    public AdapterRewards(Context context, List<RewardList> rewardList, OnRewardClickListener onRewardClickListener) {

        this.context = context;
        this.rewardList = rewardList;
        DataManager dataManager = new DataManager(context);
        taxAndCurrencyDataManager = dataManager.getTaxAndCurrencyDataManager();
        this.onRewardClickListener = onRewardClickListener;
    }

    public List<RewardList> getRewardList() {
        return rewardList;
    }

    public void setRewardList(List<RewardList> rewardList) {
        this.rewardList = rewardList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_single_offer, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        final RewardList reward = rewardList.get(position);


        try {
            // Type "off", in any case, means a fixed amount: amount 5 and minimum 20 give "$5off
            // on order of amount $20". Any other type is read as a percentage: "Get 5% off on
            // order of amount $20". The dollar sign is fixed text, not the stored currency.
            if (reward.getOffer_type().equalsIgnoreCase("off")){
                holder.offer_code.setText("$" + reward.getOffer_amount() + "off on order of amount $" + reward.getMinimum_requirement());
            }else{
                holder.offer_code.setText("Get "+reward.getOffer_amount()+"% off on order of amount $" + reward.getMinimum_requirement());
            }

            // A reward counts as redeemed only when isRedeem equals "1". Redeemed rewards take
            // their expiry from getOffer_expiry, the others from getValid_to.
            if (reward.getIsRedeem().equalsIgnoreCase("1")) {
                holder.description.setVisibility(View.VISIBLE);
                holder.btn_apply.setText("Copy Code");
                holder.description.setText(reward.getCoupon_code());
                holder.expiry_date.setText("Valid till " + reward.getOffer_expiry());
            } else {
                // Hiding the description here stops a recycled row from still showing an earlier
                // reward's coupon code.
                holder.description.setVisibility(View.GONE);
                holder.btn_apply.setText("Buy");
                holder.expiry_date.setText("Valid till " + reward.getValid_to());


            }

            holder.btn_apply.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The action follows the button's current label, set earlier in this bind,
                    // rather than the reward's flag, so the label text and this check must stay in
                    // step.
                    if (holder.btn_apply.getText().toString().equalsIgnoreCase("copy code")) {
                        ClipboardManager clipboard =
                                (ClipboardManager) context.getSystemService
                                        (Context.CLIPBOARD_SERVICE);

                        // The clip is labelled "code" and holds only the coupon code as plain
                        // text.
                        ClipData clip = ClipData.newPlainText("code",
                                reward.getCoupon_code());
                        clipboard.setPrimaryClip(clip);
                        Toast.makeText(context, "Copied to clipboard!", Toast.LENGTH_SHORT).show();
                    } else {

                        // The reward captured at this bind goes to the listener; the list and the
                        // redeem flag stay unchanged here.
                        onRewardClickListener.onClick(reward);


                    }

                }
            });

        } catch (IndexOutOfBoundsException e) {
            // Only IndexOutOfBoundsException raised inside the try is caught and printed.
            e.printStackTrace();
        }

    }

    @Override
    public int getItemCount() {
        return rewardList.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    /**
     * position must be a valid index or List.remove throws; the same index can later be passed to
     * restoreItem.
     */
    public void removeItem(int position) {
        rewardList.remove(position);
        // notify the item removed by position
        // to perform recycler view delete animations
        notifyItemRemoved(position);

    }

    /**
     * position may range from 0 to size; items at and after it shift down by one.
     */
    public void restoreItem(RewardList item, int position) {
        rewardList.add(position, item);
        // notify item added by position
        notifyItemInserted(position);
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView description, expiry_date, offer_code;
        public Button btn_apply;

        public MyViewHolder(View view) {
            super(view);

            description = view.findViewById(R.id.description);
            expiry_date = view.findViewById(R.id.expiry_date);
            offer_code = view.findViewById(R.id.offer_code);
            btn_apply = view.findViewById(R.id.btn_apply);
        }

    }
}
