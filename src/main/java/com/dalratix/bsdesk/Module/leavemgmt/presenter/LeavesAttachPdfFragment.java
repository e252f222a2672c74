/*
 * Shows the PDF attachments of a leave in a vertical list. When the view is created, it reads a
 * JSON array of attachments from the app's private "MyPrefs" preferences. It keeps the entries
 * whose AttachmentPath contains "pdf" and hands them to LeavesAttachPDFAdapter. An empty-state
 * layout is shown when no entry qualifies. LeavesAttachphotosFragment reads the same stored array
 * and keeps the entries this one skips.
 */
package com.dalratix.bsdesk.Module.leavemgmt.presenter;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalratix.bsdesk.Module.leavemgmt.adapter.LeavesAttachPDFAdapter;
import com.dalratix.bsdesk.Module.leavemgmt.model.PdfModel;
import com.dalratix.bsdesk.R;
import com.dalratix.bsdesk.helperUtilities.AppConstants.MyConstantVar;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LeavesAttachPdfFragment extends Fragment {

    SharedPreferences sharedpreferences;
    public static final String MyPREFERENCES = "MyPrefs";
    RecyclerView recyclerViewPDFList;
    LinearLayout no_records;

    LeavesAttachPDFAdapter leavesAttachPDFAdapter;

    private ArrayList<PdfModel> pdfModelArrayList;

    public LeavesAttachPdfFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_leaves_attach_pdf, container, false);


        sharedpreferences = getActivity().getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);

        no_records=(LinearLayout) rootView.findViewById(R.id.no_records);

        recyclerViewPDFList = (RecyclerView) rootView.findViewById(R.id.recyclerViewPDFList);
        recyclerViewPDFList.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(),LinearLayoutManager.VERTICAL,false);

        recyclerViewPDFList.setLayoutManager(linearLayoutManager);

        // Parsing runs synchronously inside onCreateView, so the adapter and the empty-state
        // visibility are both settled before the view is returned.
        getPDFList(sharedpreferences.getString(MyConstantVar.LSTATTACMENTS,""));

        return rootView;
    }

    /**
     * Rebuilds the list from scratch on every call. Any JSONException, from malformed JSON or from
     * an entry missing AttachmentPath or FileName, aborts the whole build: no adapter is attached
     * and no_records keeps its layout visibility.
     */
    public void getPDFList(String jsonDocumentData){

        pdfModelArrayList = new ArrayList<>();

        try {
            JSONArray jsonArrayAttachments = new JSONArray(jsonDocumentData);
            for(int i = 0 ; i < jsonArrayAttachments.length() ;  i++){
                JSONObject object = jsonArrayAttachments.getJSONObject(i);
                String documentPath = object.getString("AttachmentPath");
                String docName = object.getString("FileName");

                // This is a case-sensitive substring test anywhere in the path: "a/b.pdf" and
                // "pdfs/x.jpg" both match, while "A.PDF" does not.
                if(documentPath.contains("pdf")){

                    PdfModel model = new PdfModel(documentPath,docName);
                    pdfModelArrayList.add(model);
                }
            }

            leavesAttachPDFAdapter = new LeavesAttachPDFAdapter(getActivity(), pdfModelArrayList);
            recyclerViewPDFList.setAdapter(leavesAttachPDFAdapter);

            // The adapter is attached even when the list is empty, so the zero case is covered by
            // the placeholder rather than by skipping the adapter; no_records is hidden again as
            // soon as one PDF is found.
            if(pdfModelArrayList.size() == 0){
                no_records.setVisibility(View.VISIBLE);
            }
            else{
                no_records.setVisibility(View.GONE);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
