/*
 * Shows donors of one blood group, excluding the signed-in user, and opens a chat dialog when one
 * is tapped. While its view exists it listens to the whole Donor_Data_For_Users node; every change
 * rebuilds the full list, reads the group last chosen in Fragment_Donors from its static field,
 * filters to that group, and sets a new adapter on the list view. Taps index into the filtered
 * list, so both must stay in step; onDestroyView removes the listener.
 */
package com.ZalteRix.GCUFLC.hbs;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.List;

public class Donors_List_View extends Fragment {

    private ListView donorsListView;
    private Customize_Adopter_For_List_View donorsAdapter;
    /**
     * The rows currently shown; null until the first data arrives, so a tap before then throws and
     * ends in the toast.
     */
    List<Users_Data> listSorted;
    private List<Users_Data> list;
    private DatabaseReference databaseReference;
    private ValueEventListener donorsListener;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.donors_list_view, container, false);

    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {

        ListView listView = view.findViewById(R.id.listview);

        list = new ArrayList<>();

        databaseReference = FirebaseDatabase.getInstance().getReference("Donor_Data_For_Users");

        // The returned listener is kept so onDestroyView can remove this exact one.
        donorsListener = databaseReference.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // Cleared so each snapshot replaces the list instead of adding to it.
                list.clear();

                for (DataSnapshot donerDataSnap : dataSnapshot.getChildren()) {
                    try {
                        Users_Data users_data = donerDataSnap.getValue(Users_Data.class);
                        // Each child is checked on its own; an exception, such as a null UID,
                        // skips only that donor with a toast.
                        if(!users_data.getUID().equals(FirebaseAuth.getInstance().getCurrentUser().getUid())) {
                            list.add(users_data);

                        }
                    } catch (Exception ex) {
                        Toast.makeText(getContext(), "Error : ( " + ex + " )", Toast.LENGTH_SHORT).show();
                    }
                }


                // bloodgroup is static, so a new instance returns the group chosen on the previous
                // screen.
                String BGroup = new Fragment_Donors().bGroupString();

                updateList(view, BGroup);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                Toast.makeText(getContext(), "Canceled Activity Donors_List_View", Toast.LENGTH_LONG).show();
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {


                try {
                    // creating pop up message for user to start a chat

                    String selected_User_UID = listSorted.get(i).getUID();
                    Toast.makeText(getContext(), selected_User_UID, Toast.LENGTH_LONG).show();
                    Users_Data data_To_dialog = new Users_Data();

                    // Searches by UID and keeps the last match, so if positions 1 and 3 share a
                    // UID, tapping 1 opens the donor at 3.
                    for (int j = 0; j < listSorted.size(); j++) {

                        if (listSorted.get(j).getUID().equals(selected_User_UID)) {
                            data_To_dialog = listSorted.get(j);
                        }
                    }

                    Custom_Dialog Dialog = new Custom_Dialog(getActivity(), data_To_dialog);
                    Dialog.show();

                } catch (Exception ex) {
                    Toast.makeText(getContext(), "Error : ( " + ex + " )", Toast.LENGTH_SHORT).show();
                }

            }
        });
    }



    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // onViewCreated listens again when the view comes back.
        databaseReference.removeEventListener(donorsListener);
    }

    void  updateList(View view, String BGroup){

        listSorted = new ArrayList<>();

        for(int i=0; i<list.size(); i++) {

            // Exact string match: A+ matches A+ only, not a+ or A +.
            if (list.get(i).getBlood_group().equals(BGroup)) {
                listSorted.add(list.get(i));
            }
        }
        try {


            // A new adapter is built on every update, over the newly built listSorted.
            donorsAdapter = new Customize_Adopter_For_List_View(getActivity(), listSorted);
            donorsListView = view.findViewById(R.id.listview);
            donorsListView.setAdapter(donorsAdapter);

        }
        catch (Exception ex) {
            Toast.makeText(getContext(), "Error : ( " + ex + " )", Toast.LENGTH_SHORT).show();
        }
    }
}
