/*
 * Lists one row per Loyalty program, each with a name and a check-in button. A tap sends a Volley
 * GET for that program and passes the server's reply text to the CheckInListener given to the
 * constructor. The user name, api id and mobile number are fixed at construction and are shared by
 * every row. A ProgressDialog stays up while the request runs and closes on success or error. On
 * error only a log line is written and the listener is not called.
 */
package com.rennolor.adapters;

import android.app.Activity;
import android.app.ProgressDialog;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.rennolor.R;
import com.rennolor.httpConnect.Cons;
import com.rennolor.models.Loyalty;
import com.rennolor.services.CheckInListener;

import java.util.ArrayList;
import java.util.List;

public class CheckInAdapter extends RecyclerView.Adapter<CheckInAdapter.MyViewHolder> {

    /**
     * Kept in a field rather than a local so that both Volley callbacks can dismiss it; each tap
     * overwrites it with a new dialog.
     */
    private ProgressDialog progressDialog;



    private List<Loyalty> loyaltyList = new ArrayList<>();
    String userName="";
    String apiId="";
    String mobileNumber="";
    private Activity activity;

    CheckInListener checkInListener;
    public class MyViewHolder extends RecyclerView.ViewHolder{


        private TextView name;
        private Button checkIn;


        public MyViewHolder(final View view) {
            super(view);

            name= view.findViewById(R.id.name);
            checkIn= view.findViewById(R.id.check_in);


        }
    }


    /**
     * The list is stored by reference, so the caller's later changes to it appear after a notify
     * call.
     */
    public CheckInAdapter(List<Loyalty> loyaltyList, Activity activity,String mobileNumber, String userName, String apiId, CheckInListener checkInListener) {

        this.loyaltyList = loyaltyList;
        this.activity=activity;
        this.userName=userName;
        this.apiId=apiId;
        this.checkInListener=checkInListener;
        this.mobileNumber=mobileNumber;


    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.check_in_items, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        final  Loyalty loyalty = loyaltyList.get(position);


        holder.name.setText(loyalty.getName());

        holder.checkIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // loyalty is captured when the row is bound, so a tap checks in to whatever
                // program the row showed at its last bind.
                checkIn(userName,apiId,mobileNumber,loyalty.getLoyality_id(),loyalty);
            }
        });

    }


    /**
     * Does nothing at all, not even the dialog, when activity is null. The parameters shadow the
     * fields of the same names; the row's click handler passes those fields in.
     */
    public void checkIn(String userName,String apiId,String mobile,String loyalityId,Loyalty loyalty) {
        if (activity != null) {
            progressDialog = new ProgressDialog(activity);
            progressDialog.setMessage("Please Wait");
            progressDialog.show();

            // numOfPunches is fixed at 1, so each tap records a single punch. userName is appended
            // directly after Cons.CHECK_IN with no parameter name of its own. Each value is
            // URL-encoded.
            StringRequest strReq = new StringRequest(Request.Method.GET,
                    Cons.CHECK_IN+Uri.encode(userName)+"&api_id="+Uri.encode(apiId)+"&mobile="+Uri.encode(mobile)+"&loyaltyProgramId="+Uri.encode(loyalityId)+"&numOfPunches=1", new Response.Listener<String>() {
                @Override
                public void onResponse(String response)
                {
                    // Logs the raw reply before it goes to the listener.
                    Log.w("Avery","Check iN response===="+response);
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    // Only a non-null reply reaches checkInListener; the dialog has already been
                    // dismissed either way.
                    if(response!=null)
                    {
                        checkInListener.checkInResponse(response);
                    }



                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    // Writes the error to the log only; the listener gets no signal, so the caller
                    // learns of a failure only by the missing response.
                    if (activity != null) {
                        Log.w("Avery", "Check iN error====" +error.toString());
                    }



                }
            });

            // A new request queue is created for every tap, and stopped once its request has
            // finished.
            RequestQueue requestQueue = Volley.newRequestQueue(activity);
            requestQueue.addRequestFinishedListener(request -> requestQueue.stop());
            requestQueue.add(strReq);
            // The first attempt waits 5000 ms, with Volley's default retry count and backoff
            // multiplier.
            strReq.setRetryPolicy(new DefaultRetryPolicy(5000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        }
    }


    @Override
    public int getItemCount() {
        // One row per Loyalty entry; an empty list shows no rows.
        return loyaltyList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returns the default type, so every row uses the single check_in_items layout.
        return super.getItemViewType(position);
    }
}
