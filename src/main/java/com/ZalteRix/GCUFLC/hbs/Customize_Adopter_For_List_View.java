/*
 * Adapts donor records to a ListView, one row per record showing name, email, blood group, contact
 * number and picture. Rows are inflated fresh on each call and convertView is not reused. The list
 * is kept by reference, so getCount and getView read whatever the caller's list holds at the time.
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

import java.util.List;

public class Customize_Adopter_For_List_View extends BaseAdapter {

    private Context context;
    private List<Users_Data> data_list;


    public Customize_Adopter_For_List_View(Context context, List<Users_Data> data_list) {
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

        View view = View.inflate(context, R.layout.customize_list_view_for_donor_data, null);

        ImageView profile = view.findViewById(R.id.profile_Pic);
        TextView Name = view.findViewById(R.id.User_Name);
        TextView Email = view.findViewById(R.id.user_Email);
        TextView blood_Group = view.findViewById(R.id.blood_Group);
        TextView contact = view.findViewById(R.id.user_phone_number);

        try {

            Name.setText(data_list.get(position).getName());
            Email.setText(data_list.get(position).getEmail());
            blood_Group.setText(data_list.get(position).getBlood_group());
            contact.setText(data_list.get(position).getContact_number());

            String profile_Link = data_list.get(position).getProfilePicUrl();

            // NoProfile marks a record without a picture, which gets the default drawable;
            // otherwise the URL is parsed and Glide loads it into the image view.
            if (!profile_Link.equals("NoProfile")) {

                Uri PicUri = Uri.parse(profile_Link);
                //. ... Glide library is used for loading image....
                Glide.with(context).load(PicUri).into(profile);

            } else {
                profile.setImageResource(R.drawable.default_pic);
            }

        } catch (Exception ex) {
            // Any failure, such as a null picture URL, shows a toast and returns the row with
            // whatever was already filled in.
            Toast.makeText(context, "Error : ( " + ex + " )", Toast.LENGTH_SHORT).show();
        }

        return view;
    }


}
