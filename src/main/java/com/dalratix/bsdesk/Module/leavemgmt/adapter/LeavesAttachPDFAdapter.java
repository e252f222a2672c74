/*
 * Lists PDF attachments by file name in a RecyclerView and hands a tapped document to any app that
 * handles ACTION_VIEW. The bound row only shows text. The document URL, which is the "MyPrefs"
 * base URL plus the item's attachment path, is built only when the row is tapped.
 */
package com.dalratix.bsdesk.Module.leavemgmt.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalratix.bsdesk.Module.leavemgmt.model.PdfModel;
import com.dalratix.bsdesk.R;
import com.dalratix.bsdesk.helperUtilities.AppConstants.MyConstantVar;

import java.util.ArrayList;

public class LeavesAttachPDFAdapter extends RecyclerView.Adapter<LeavesAttachPDFAdapter.AdapterViewHolder>
{
    private Context context;
    public ArrayList<PdfModel> pdfModelArrayList;
    SharedPreferences sharedpreferences;
    public static final String MyPREFERENCES = "MyPrefs";

    public LeavesAttachPDFAdapter(Context context, ArrayList<PdfModel> pdfModelArrayList)
    {
        this.context = context;
        this.pdfModelArrayList = pdfModelArrayList;
        sharedpreferences = context.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
    }

    @NonNull
    @Override
    public AdapterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recyclerview_leave_attach_pdf, parent, false);
        return new AdapterViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull AdapterViewHolder holder, final int position)
    {
        // Only the file name is shown on the row. The attachment path is used only on tap.
        holder.textPDF.setText(pdfModelArrayList.get(position).getFileName());

        holder.linearPDF.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The base URL is read at tap time, so a value changed after binding is still
                // used. If no installed app can handle the VIEW intent, startActivity throws
                // ActivityNotFoundException.
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse( sharedpreferences.getString(MyConstantVar.imageUrl,"") + pdfModelArrayList.get(position).getAttachmentPath() )));
            }
        });
    }

    @Override
    public int getItemCount()
    {
        return pdfModelArrayList.size();
    }

    /**
     * Caches the name text and its clickable container once per inflated row.
     */
    public class AdapterViewHolder extends RecyclerView.ViewHolder
    {
        TextView textPDF;
        LinearLayout linearPDF;

        public AdapterViewHolder(@NonNull View itemView)
        {
            super(itemView);
            textPDF = itemView.findViewById(R.id.textPDF);
            linearPDF = itemView.findViewById(R.id.linearPDF);
        }
    }

}
