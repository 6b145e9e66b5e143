package com.rennolor.adapters;

import android.app.Activity;
import android.app.ProgressDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rennolor.R;
import com.rennolor.activities.StoreActivity;
import com.rennolor.httpConnect.Cons;
import com.rennolor.models.BusinessData;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for businesses. Tapping a row opens StoreActivity for that business.
 */
public class BusinessAdapter extends RecyclerView.Adapter<BusinessAdapter.MyViewHolder> {

    private ProgressDialog progressDialog;
    private List<BusinessData> businessList = new ArrayList<BusinessData>();
    private Activity activity;

    public BusinessAdapter(List<BusinessData> businessList, Activity activity) {
        this.businessList = businessList;
        this.activity = activity;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.business_items, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // The item is captured as final, so the click opens the business bound in this call.
        final BusinessData business = businessList.get(position);
        holder.mainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StoreActivity.start(activity, business);
            }
        });
        // The row text is the address, city, state and country joined by single spaces. It is
        // shown only when the company name is non-null, even though the name itself is not shown;
        // otherwise the row's text is emptied.
        if (business.getCompany_name() != null) {
            holder.business_name.setText(business.getAddress() + " " + business.getCity() + " " + business.getState() + " " + business.getCountry());
        } else {
            holder.business_name.setText("");
        }
        // The logo is loaded only when present. Its URL is BASE_IMAGE_URL followed directly by the
        // logo path. Without one, a recycled row drops the logo it showed.
        if (business.getLogo() != null) {
            Picasso.with(activity).load(Cons.BASE_IMAGE_URL + business.getLogo()).into(holder.business_image);

        } else {
            Picasso.with(activity).cancelRequest(holder.business_image);
            holder.business_image.setImageDrawable(null);
        }
    }

    @Override
    public int getItemCount() {
        return businessList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The default view type is returned, so every row uses the same business_items layout.
        return super.getItemViewType(position);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout mainLayout;
        ImageView business_image;
        TextView business_name;

        public MyViewHolder(View view) {
            super(view);
            mainLayout = view.findViewById(R.id.main_layout);
            business_image = view.findViewById(R.id.business_image);
            business_name = view.findViewById(R.id.business_name);
        }
    }


}
