/*
 * Shows the chosen user's details in a titleless dialog and lets the viewer start a chat with
 * them. The constructor only stores the host activity and the user; onCreate binds the views and
 * fills them, loading the picture from its URL with Glide or using a default image. Pressing yes
 * closes the dialog and swaps a chat fragment for that user into the activity's fragment
 * container; pressing no just closes it.
 */
package com.ZalteRix.GCUFLC.hbs;

import android.app.Dialog;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;

public class Custom_Dialog extends Dialog implements View.OnClickListener {

    Button yes,cancel;
    /**
     * Set to true only by the yes button and never reset; start_Chat_status reports it.
     */
    boolean startChat =false;
    FragmentActivity activity;
    TextView name,b_group,email,number;
    Users_Data UInfo;
    ImageView P_Pic;



    public Custom_Dialog(FragmentActivity activity, Users_Data selectedUserInfo) {
        super(activity);
        this.activity = activity;
        this.UInfo = selectedUserInfo;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before content is set, so this must
        // stay ahead of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_custom__dialog);

        name = findViewById(R.id.Dialog_userName);
        b_group = findViewById(R.id.Dialog_Blood_Group);
        email = findViewById(R.id.Dialog_Email);
        number = findViewById(R.id.Dialog_Conatct_Number);
        P_Pic = findViewById(R.id.Dialog_Profile_Pic);

        try{

            name.setText("Donor Name :  " + UInfo.getName());
            b_group.setText("Donor's Blood Group :  " + UInfo.getBlood_group());
            email.setText("Email :  " + UInfo.getEmail());
            number.setText("Contact Number :  " + UInfo.getContact_number());

            // The string NoProfile marks a user without a picture; a null URL would throw here and
            // end in the error toast below.
            if (!UInfo.getProfilePicUrl().equals("NoProfile")) {

                Uri PicUri = Uri.parse(UInfo.getProfilePicUrl());
                //. ... Glide library is used for loading image....
                Glide.with(activity).load(PicUri).into(P_Pic);

            } else {
                P_Pic.setImageResource(R.drawable.default_pic);
            }

            // The buttons are bound inside the try, so an exception above leaves them without
            // click listeners.
            yes = findViewById(R.id.btn_yes);
            cancel = findViewById(R.id.btn_no);

            yes.setOnClickListener(this);
            cancel.setOnClickListener(this);
        }
        catch(Exception ex){
            Toast.makeText(activity, "Error : ( " + ex +" )", Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.btn_yes:
                Custom_Dialog.this.dismiss();

                //call code for chat

                startChat=true;

                fragment_chat_user chatFragment = new fragment_chat_user();
                // The UID is handed over before the transaction attaches the fragment.
                chatFragment.UpdateUID(UInfo.getUID());

                // Added to the back stack, so Back brings back the previous fragment in the
                // container.
                activity.getSupportFragmentManager().beginTransaction().replace(R.id.fragments_container, chatFragment).addToBackStack("a").commit();



                break;

            case R.id.btn_no:
                Custom_Dialog.this.dismiss();
                try {
                    Custom_Dialog.this.finalize();
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
                break;
            default:
                break;
        }
        Custom_Dialog.this.dismiss();
    }

    public boolean start_Chat_status(){
        return startChat;
    }

}
