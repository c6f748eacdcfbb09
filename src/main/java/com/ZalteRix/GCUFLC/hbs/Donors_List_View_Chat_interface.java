/*
 * While its view exists, keeps a live listener on the signed-in user's chat history node and
 * redraws the list on each change. Every update deserializes the children into the shared list and
 * sets a new history adapter, which then fills each row from donor data on its own.
 */
package com.ZalteRix.GCUFLC.hbs;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

/**
 * Lists the people the signed-in user has chatted with, from Chat History/<uid>, in the order
 * Firebase returns the children, which is by key. Each row shows that person's name, email and
 * picture.
 */
public class Donors_List_View_Chat_interface extends Fragment {


    private ListView historyListView;
    private Customize_Adopter_For_List_View_History historyAdapter;
    private List<Users_Chat_temp_history> list;
    private DatabaseReference historyReference;
    private ValueEventListener historyListener;



    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_chat_users, container, false);

    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {

        list = new ArrayList<>();

        // Needs a signed-in user, since the path ends with the current user's UID.
        historyReference = FirebaseDatabase.getInstance().getReference("Chat History").child(FirebaseAuth.getInstance().getCurrentUser().getUid());


        // Kept so onDestroyView removes this listener and no further updates reach a view that is
        // gone.
        historyListener = historyReference.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {

                // Cleared first so each snapshot replaces the list rather than adding to it.
                list.clear();

                for (DataSnapshot donerDataSnap : dataSnapshot.getChildren()) {

                    Users_Chat_temp_history users_chat_Data = donerDataSnap.getValue(Users_Chat_temp_history.class);

                    list.add(users_chat_Data);

                }
                // The adapter holds this same list object, which the next update clears and
                // refills.
                historyAdapter = new Customize_Adopter_For_List_View_History(getActivity(), list);
                historyListView = view.findViewById(R.id.listviewChat);
                historyListView.setAdapter(historyAdapter);

            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                // On a failed or denied read only a toast appears; the list keeps what it last
                // showed.
                Toast.makeText(getContext(), "Failed To Get", Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // onViewCreated listens again when the view comes back.
        historyReference.removeEventListener(historyListener);
    }

}
