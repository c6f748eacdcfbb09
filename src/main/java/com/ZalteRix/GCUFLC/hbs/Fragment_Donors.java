/*
 * Offers eight blood-group buttons and, when one is pressed, records its group and opens the donor
 * list for it. The group lives in a static field rather than being passed to the list fragment;
 * Donors_List_View reads it through bGroupString on a fresh instance whenever its data changes.
 * Each button sets the field first and then replaces the activity's fragment container with a new
 * Donors_List_View, adding the step to the back stack so Back returns here.
 */
package com.ZalteRix.GCUFLC.hbs;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

public class Fragment_Donors extends Fragment {

    /**
     * Static, so one value is shared by every instance and outlives this fragment; it is null
     * until a button has been pressed, and the last press wins.
     */
    static String bloodgroup ;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_donors, container, false);

    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {

        Button load_A_plus_Data = view.findViewById(R.id.blood_group_A_plus);
        Button load_A_nvg_Data = view.findViewById(R.id.blood_group_A_nvg);

        Button load_B_plus_Data = view.findViewById(R.id.blood_group_B_plus);
        Button load_B_nvg_Data = view.findViewById(R.id.blood_group_B_nvg);


        Button load_AB_plus_Data = view.findViewById(R.id.blood_group_AB_plus);
        Button load_AB_nvg_Data = view.findViewById(R.id.blood_group_AB_nvg);

        Button load_O_plus_Data = view.findViewById(R.id.blood_group_O_plus);
        Button load_O_nvg_Data = view.findViewById(R.id.blood_group_O_nvg);



        load_A_plus_Data.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Set before the transaction, so the value is in place by the time the list
                // fragment reads it.
                bloodgroup = "A+";

                // A new list fragment each time; the back-stack entry lets Back return to this
                // picker.
                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.fragments_container, new Donors_List_View()).addToBackStack("a").commit();

            }
        });


        load_A_nvg_Data.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The minus groups are stored with a trailing hyphen, which must equal the blood
                // group strings in donor records exactly.
                bloodgroup = "A-";

                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.fragments_container, new Donors_List_View()).addToBackStack("a").commit();

            }
        });


        load_B_plus_Data.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                bloodgroup = "B+";

                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.fragments_container, new Donors_List_View()).addToBackStack("a").commit();

            }
        });


        load_B_nvg_Data.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                bloodgroup = "B-";

                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.fragments_container, new Donors_List_View()).addToBackStack("a").commit();

            }
        });


        // The AB and O buttons follow the same pattern as A and B.
        load_AB_plus_Data.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                bloodgroup = "AB+";

                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.fragments_container, new Donors_List_View()).addToBackStack("a").commit();

            }
        });


        load_AB_nvg_Data.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                bloodgroup = "AB-";

                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.fragments_container, new Donors_List_View()).addToBackStack("a").commit();

            }
        });


        load_O_plus_Data.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                bloodgroup = "O+";

                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.fragments_container, new Donors_List_View()).addToBackStack("a").commit();

            }
        });


        load_O_nvg_Data.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                bloodgroup = "O-";

                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.fragments_container, new Donors_List_View()).addToBackStack("a").commit();

            }
        });
    }


    /**
     * Reads the static field, so any instance, even one never shown, returns the last group
     * chosen.
     */
    public String bGroupString (){
        return bloodgroup;

    }
}
