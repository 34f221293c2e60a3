/*
 * Shows wishlist products in a RecyclerView, each row with an image loaded by Picasso, a name and
 * a price. When the sale value is above zero the row shows a struck-through original price and the
 * sale price. Tapping a card opens HomeActivity with the product's name, image, price, sale value
 * and id as string extras. Tapping the delete icon posts the signed-in user's id and the product
 * id to a remove endpoint with Volley. On a 200 error_code the item is removed from the shared
 * list, and the adapter held in HomeActivity's static wishListAdapter field is told to redraw.
 */
package com.velrovio.a.digiteducation.Adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.velrovio.a.digiteducation.Activities.HomeActivity;
import com.velrovio.a.digiteducation.Model.AllShopCategoryModel;
import com.velrovio.a.digiteducation.R;
import com.velrovio.a.digiteducation.Util.Utils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class WishListAdapter extends RecyclerView.Adapter<WishListAdapter.ViewHolder> {
     /**
      * Used for resources, Picasso loads, Volley queues and starting activities.
      */
     Context context;
    /**
     * Held by reference, so removals after a successful delete also change the caller's list.
     */
    ArrayList<AllShopCategoryModel> list;
    /**
     * Holds the formatted price of the last row bound; each bind overwrites it.
     */
    String strPrice ="";

    public WishListAdapter(Context context, ArrayList<AllShopCategoryModel> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.wish_list_recycle_item,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final AllShopCategoryModel allShopCategoryModel=list.get(position);
        Picasso.with(context).load(allShopCategoryModel.getProduct_image()).fit().into(holder.images);
        holder.textTitle.setText(allShopCategoryModel.getProduct_name());
        // The sale value must be a whole-number string. For example, "0" takes the plain-price
        // branch and "450" takes the sale branch; text that isn't an integer throws
        // NumberFormatException out of the bind.
        int check=Integer.parseInt(allShopCategoryModel.getProduct_sale());
        if (check>0)
        {
            holder.textPsudoPrice.setText(context.getResources().getString(R.string.rupee)+" "+allShopCategoryModel.getProduct_price());
            // The original price gets the rupee string prefix and the strike flag OR-ed in, so it
            // is drawn crossed out above the sale price.
            holder.textPsudoPrice.setPaintFlags(holder.textPsudoPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            holder.textPrice.setText(context.getResources().getString(R.string.rupee)+" "+allShopCategoryModel.getProduct_sale());
            strPrice = holder.textPrice.getText().toString();
        }else {
            holder.textPrice.setText(context.getResources().getString(R.string.rupee)+" "+allShopCategoryModel.getProduct_price());
            // Recycled holders may still carry a sale row's text and strike flag, so this branch
            // empties the text and masks the flag off.
            holder.textPsudoPrice.setText("");
            holder.textPsudoPrice.setPaintFlags(holder.textPsudoPrice.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
            strPrice = holder.textPrice.getText().toString();
        }
        holder.cardview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each value goes through String.valueOf, so every extra arrives as a string
                // whatever type its getter returns.
                Intent intent=new Intent(context, HomeActivity.class);
                intent.putExtra("productname", String.valueOf(allShopCategoryModel.getProduct_name()));
                intent.putExtra("productimage", String.valueOf(allShopCategoryModel.getProduct_image()));
                intent.putExtra("productprice", String.valueOf(allShopCategoryModel.getProduct_price()));
                intent.putExtra("psudoprice", String.valueOf(allShopCategoryModel.getProduct_sale()));
                intent.putExtra("productid", String.valueOf(allShopCategoryModel.getProduct_id()));
                context.startActivity(intent);
            }
        });

        holder.wishlistdelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the model object rather than the position, so the response handler finds
                // the row by object and not by its bind-time index.
                deleteishList(allShopCategoryModel,allShopCategoryModel.getProduct_id());


            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView images,wishlistdelete;
        TextView textTitle,textPrice,textPsudoPrice;
        CardView cardview;
        public final View mView;

        public ViewHolder(View itemView) {
            super(itemView);
            mView = itemView;
            images=(ImageView)itemView.findViewById(R.id.images);
            textTitle=(TextView)itemView.findViewById(R.id.textTitle);
            textPrice=(TextView)itemView.findViewById(R.id.textPrice);
            textPsudoPrice=(TextView)itemView.findViewById(R.id.textPsudoPrice);
            wishlistdelete=(ImageView)itemView.findViewById(R.id.wishlistdelete);
            cardview=(CardView)itemView.findViewById(R.id.cardview);
        }
    }
    /**
     * Removes one product from the wishlist of the signed-in user on the server, then drops its row,
     * wherever it is in the list by then.
     */
    public void deleteishList(final AllShopCategoryModel item , final String product_id) {

        // A queue is made per call and stopped by whichever listener handles the reply.
        RequestQueue requestQueue = Volley.newRequestQueue(context);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://shop-host.example/api/removewishlist.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        requestQueue.stop();
                        Log.d("cartdetail", response);

                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            Log.d("detail ", response);
                            String message;
                            String code = jsonObject.getString("error_code");

                            if (code.equals("200")) {
                                // On success the toast text comes from the Wishlist_Remove field,
                                // not message; a 200 reply without that field throws before
                                // anything is removed.
                                message = jsonObject.getString("Wishlist_Remove");
                                Toast.makeText(context,message,Toast.LENGTH_SHORT).show();
                                // indexOf finds the item by equals when the reply arrives, so
                                // earlier removals don't point it at the wrong row.
                                int position = list.indexOf(item);
                                list.remove(position);
                                // Notifications go through the static adapter in HomeActivity, and
                                // notifyDataSetChanged on its own rebinds every row.
                                HomeActivity.wishListAdapter.notifyDataSetChanged();
                                HomeActivity.wishListAdapter.notifyItemChanged(position);
                                HomeActivity.wishListAdapter.notifyItemRangeChanged(position,list.size());

                            } else {

                                // Any other code shows the server's message field instead.
                                message = jsonObject.getString("message");

                                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                            }

                        } catch (Exception e) {
                            // Parse failures or missing fields end here with a stack trace, and
                            // the list and the rows stay as they were.
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        requestQueue.stop();

                        // Network or HTTP errors are only logged; the item stays in the list and
                        // the user gets no feedback.
                        Log.e("error", error.toString());
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                Map<String, String> params1 = new HashMap<>();
                // Form fields: a fixed method name, the user id read through Utils.getPref under
                // key id, and the product id.
                params1.put("method", "Wishlistremove");
                params1.put("user", Utils.getPref(context, "id", ""));
                params1.put("Product_ID", product_id);
                Log.d("params", "" + params1);
                return params1;
            }
        };

        // Allows 90 seconds per attempt with Volley's default retry count and backoff multiplier.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy
                (90000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                        DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        requestQueue.add(stringRequest);

    }


}
