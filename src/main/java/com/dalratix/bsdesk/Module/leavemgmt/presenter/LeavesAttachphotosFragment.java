/*
 * Shows the image attachments of a leave in a three-column grid. On view creation it reads the
 * JSON attachment array from the same "MyPrefs" preference key that LeavesAttachPdfFragment uses.
 * It keeps each entry whose AttachmentPath lacks "pdf", wraps the path in an ImageModel and binds
 * the list through LeavesAttachImagesAdapter. An empty-state layout appears when nothing is left
 * after filtering.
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
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalratix.bsdesk.Module.leavemgmt.adapter.LeavesAttachImagesAdapter;
import com.dalratix.bsdesk.Module.leavemgmt.model.ImageModel;
import com.dalratix.bsdesk.R;
import com.dalratix.bsdesk.helperUtilities.AppConstants.MyConstantVar;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LeavesAttachphotosFragment extends Fragment {

    SharedPreferences sharedpreferences;
    public static final String MyPREFERENCES = "MyPrefs";
    RecyclerView recyclerViewImageList;
    LinearLayout no_records;

    LeavesAttachImagesAdapter leavesAttachImagesAdapter;

    private ArrayList<ImageModel> imageModelArrayList;

    public LeavesAttachphotosFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_leaves_attachphotos, container, false);


        sharedpreferences = getActivity().getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);

        no_records=(LinearLayout) rootView.findViewById(R.id.no_records);

        recyclerViewImageList = (RecyclerView) rootView.findViewById(R.id.recyclerViewImageList);
        recyclerViewImageList.setHasFixedSize(true);
        // Three cells per row; GridLayoutManager lays rows out vertically by default.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(),3);

        recyclerViewImageList.setLayoutManager(gridLayoutManager);

        getImagesList(sharedpreferences.getString(MyConstantVar.LSTATTACMENTS,""));

        return rootView;
    }

    /**
     * Only AttachmentPath is read here, so an entry without FileName does not abort parsing as it
     * does in the PDF list. A missing AttachmentPath or malformed JSON still throws, leaving no
     * adapter attached.
     */
    public void getImagesList(String jsonImageData){

        imageModelArrayList = new ArrayList<>();

        try {
            JSONArray jsonArrayAttachments = new JSONArray(jsonImageData);
            for(int i = 0 ; i < jsonArrayAttachments.length() ;  i++){
                JSONObject object = jsonArrayAttachments.getJSONObject(i);
                String documentPath = object.getString("AttachmentPath");

                // This is the complement of the PDF filter: any path without the substring "pdf"
                // is treated as an image whatever its extension, so "x.docx" lands here.
                if(!documentPath.contains("pdf")){

                    ImageModel model = new ImageModel(documentPath);
                    imageModelArrayList.add(model);
                }
            }

            leavesAttachImagesAdapter = new LeavesAttachImagesAdapter(getActivity(), imageModelArrayList);
            recyclerViewImageList.setAdapter(leavesAttachImagesAdapter);

            // Visibility follows the filtered count, not the raw array length: an array of three
            // PDF entries gives zero images and shows no_records.
            if(imageModelArrayList.size() == 0){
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
