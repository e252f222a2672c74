/*
 * Shows a list of image attachments in a RecyclerView and opens a full-screen view when one is
 * tapped. Each row loads a thumbnail with Picasso from the base URL stored in the "MyPrefs" shared
 * preferences plus the item's attachment path. A tap starts FullPhotoActivity with the row
 * position as an extra. The adapter keeps a reference to the caller's list, so getItemCount
 * follows later changes to it, but RecyclerView redraws only when the caller notifies the adapter.
 */
package com.dalratix.bsdesk.Module.leavemgmt.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalratix.bsdesk.Module.leavemgmt.FullPhotoActivity;
import com.dalratix.bsdesk.Module.leavemgmt.model.ImageModel;
import com.dalratix.bsdesk.R;
import com.dalratix.bsdesk.helperUtilities.AppConstants.MyConstantVar;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class LeavesAttachImagesAdapter extends RecyclerView.Adapter<LeavesAttachImagesAdapter.AdapterViewHolder>
{
    private Context context;
    public ArrayList<ImageModel> imageModelArrayList;
    SharedPreferences sharedpreferences;
    public static final String MyPREFERENCES = "MyPrefs";

    public LeavesAttachImagesAdapter(Context context, ArrayList<ImageModel> imageModelArrayList)
    {
        this.context = context;
        this.imageModelArrayList = imageModelArrayList;
        // The preferences are opened once here, but the base URL is read again on every bind, so a
        // changed value shows up the next time a row is bound.
        sharedpreferences = context.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
    }

    @NonNull
    @Override
    public AdapterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recyclerview_leave_attach_images, parent, false);
        return new AdapterViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull AdapterViewHolder holder, final int position)
    {
        // The URL is the base string followed by the attachment path: base "B/" and path "x.jpg"
        // give "B/x.jpg". The same default drawable is shown while loading and on failure, and the
        // bitmap is resized to exactly 400x400.
        Picasso.with(context)
                .load(sharedpreferences.getString(MyConstantVar.imageUrl,"") + imageModelArrayList.get(position).getAttachmentPath()) // image url
                .placeholder(R.drawable.image_default) // any placeholder to load at start
                .error(R.drawable.image_default) // any image in case of error
                .resize(400, 400)
                .into(holder.imageView);

        holder.linearImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context,FullPhotoActivity.class);
                // The position is sent as a String rather than an int, so the receiver has to read
                // it with getStringExtra.
                intent.putExtra("Position",String.valueOf(position));
                // The activity is started from the clicked view's context, not the adapter's
                // stored context.
                view.getContext().startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return imageModelArrayList.size();
    }

    /**
     * Looks up the thumbnail and its clickable container once per inflated row, so rebinding does
     * not search the view tree again.
     */
    public class AdapterViewHolder extends RecyclerView.ViewHolder
    {
        ImageView imageView;
        LinearLayout linearImage;

        public AdapterViewHolder(@NonNull View itemView)
        {
            super(itemView);
            imageView = itemView.findViewById(R.id.imageView);
            linearImage = itemView.findViewById(R.id.linearImage);
        }
    }

}
