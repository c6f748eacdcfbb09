/*
 * Adapts chat history entries to a ListView, where each entry names another user by selected_UID.
 * For each row it inflates a layout and returns it empty, then reads the Donor_Data_For_Users node
 * from Firebase and, when that data comes, fills the row's name, email and picture from the donor
 * whose UID matches. The donor node is read in full for every row drawn, so with ten visible rows
 * it is fetched ten times.
 */
package com.ZalteRix.GCUFLC.hbs;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.List;

public class Customize_Adopter_For_List_View_History extends BaseAdapter {

    private Context context;
    private List<Users_Chat_temp_history> data_list;

    public Customize_Adopter_For_List_View_History(Context context, List<Users_Chat_temp_history> data_list) {
        this.context = context;
        this.data_list = data_list;
    }

    @Override
    public int getCount() {
        return data_list.size();
    }

    @Override
    public Object getItem(int position) {
        return data_list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // Views are final so the callback below can still fill them after getView has returned.
        final View view = View.inflate(context, R.layout.customize_list_view_for_chat_history, null);

        final ImageView profile = view.findViewById(R.id.profile_Pic_History);
        final TextView Name = view.findViewById(R.id.User_Name_History);
        final TextView Email = view.findViewById(R.id.user_Email_History);


        // Holds this row's copy of all donor records; each row gets its own list.
        final List<Users_Data> list = new ArrayList<>();

        final DatabaseReference databaseReference = FirebaseDatabase.getInstance().getReference("Donor_Data_For_Users");
        // The row is returned blank at once and filled when donor data arrives. It is read once,
        // as getView runs again for every row the list draws.
        databaseReference.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                list.clear();


                for (DataSnapshot donerDataSnap : dataSnapshot.getChildren()) {
                    // Each child is turned into a Users_Data object by Firebase's bean mapping.
                    Users_Data users_data = donerDataSnap.getValue(Users_Data.class);
                    list.add(users_data);
                }

                if (list.size() > 0) {
                    for (int j = 0; j < list.size(); j++) {

                        try {

                            // Compares the row's selected UID with each donor's UID; every match
                            // overwrites the row, so with duplicate UIDs the last one wins. An
                            // exception here is caught per donor, so the loop goes on to the next
                            // one.
                            if (data_list.get(position).getSelected_UID().equals(list.get(j).getUID())) {
                                Name.setText(list.get(j).getName());
                                Email.setText(list.get(j).getEmail());
                                String profile_Link = list.get(j).getProfilePicUrl();

                                    if (!profile_Link.equals("NoProfile")) {

                                        Uri PicUri = Uri.parse(profile_Link);
                                        //. ... Glide library is used for loading image....
                                        Glide.with(context).load(PicUri).into(profile);

                                    } else {
                                        profile.setImageResource(R.drawable.default_pic);
                                    }


                            }

                        } catch (Exception ex) {
                            Toast.makeText(context, "Error : ( " + ex + " )", Toast.LENGTH_SHORT).show();
                        }
                    }

                }
            }


            // A cancelled read does nothing, leaving the row blank.
            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });


        return view;
    }


}
