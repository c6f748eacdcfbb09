/*
 * Shows one conversation between the signed-in user and the user whose UID is held in the static
 * selected_User_UID, and sends new messages into it. onViewCreated listens to Chats_Record under
 * the own UID and then the partner UID. On each change it rebuilds the message list and a new
 * adapter, and sets message_sr_no to one past the last message's number. The send button checks
 * mobile and Wi-Fi state: when offline it shows a dialog that reopens on dismissal until a network
 * connects, otherwise it stamps the time and calls sendmessage. UpdateUID must run before the view
 * is created, because the path is built from the static UID at that point.
 */
package com.ZalteRix.GCUFLC.hbs;

import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Toast;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class fragment_chat_user extends Fragment {
    /**
     * Set in onAttach; the click and dismiss handlers use it to get the connectivity service, so
     * they rely on onAttach having run first.
     */
    Context context;
    private ListView chatListView;
    private EditText message_content;
    /**
     * Refilled from scratch on every data change, in the order the snapshot returns its children.
     */
    private List<Users_Chat_temp> list;
    private Customize_Adopter_For_Chat_View_List chatAdapter;
    //Selected User
    static String selected_User_UID;
    //Data To Be Sent

    private String time;
    private Date currentTime;
    /**
     * Field initializers run when the fragment is constructed, so a user must already be signed
     * in; getCurrentUser() returns null otherwise and getUid() would throw.
     */
    DatabaseReference dbref_forChat = FirebaseDatabase.getInstance().getReference("Donor_Data_For_Users").child(FirebaseAuth.getInstance().getCurrentUser().getUid());
    /**
     * Written into the receiver's Chat History record as the partner UID, so the other side sees
     * who the message came from.
     */
    String uID = FirebaseAuth.getInstance().getCurrentUser().getUid();
    /**
     * Not changed anywhere in this class, so every copy written by sendmessage is stored with read
     * status false.
     */
    private Boolean Read_Status = false;
    private Boolean Sender = false;
    /**
     * Key for the next message; it starts at 0, so the first message of an empty conversation goes
     * under "0". The listener raises it, and sendmessage only reads it.
     */
    private int message_sr_no = 0;
    private DatabaseReference databaseReference;
    private ValueEventListener chatListener;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_chat_users, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        list = new ArrayList<Users_Chat_temp>();

        // The path is per pair, own UID then partner UID, so each user keeps a separate copy of
        // the same conversation.
        databaseReference = FirebaseDatabase.getInstance().getReference("Chats_Record").child(FirebaseAuth.getInstance().getCurrentUser().getUid()).child(selected_User_UID);
        chatListener = databaseReference.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // Clearing first makes each snapshot replace the list instead of appending to it.
                list.clear();
                for (DataSnapshot donerDataSnap : dataSnapshot.getChildren()) {
                    Users_Chat_temp users_chat_Data = donerDataSnap.getValue(Users_Chat_temp.class);
                    try {
                        list.add(users_chat_Data);
                        // The value left after the loop comes from the last child visited; e.g. a
                        // last message numbered 4 makes the next key 5. A child that maps to null
                        // is still added, but this call then throws and the catch shows a toast.
                        message_sr_no = users_chat_Data.getMessage_sr_no()+1;
                    } catch (Exception ex) {
                        Toast.makeText(getContext(), "Error: While updating data in chat view.  " + ex, Toast.LENGTH_LONG).show();
                    }

                }
                // A new adapter is built on every change, using the view passed to onViewCreated.
                chatAdapter = new Customize_Adopter_For_Chat_View_List(getActivity(), list);
                chatListView = view.findViewById(R.id.listviewChat);
                chatListView.setAdapter(chatAdapter);

            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                Toast.makeText(getContext(), "ccccccc", Toast.LENGTH_LONG).show();
            }
        });

        //SendMessage
        ImageButton btnSend = view.findViewById(R.id.btnSend);
        message_content = view.findViewById(R.id.et_msgContent);
        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean connected;
                ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                // getNetworkInfo returns null for network types the device lacks
                NetworkInfo mobileInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                // Counts as connected only when the mobile or the Wi-Fi network reports CONNECTED;
                // other network types are not checked.
                if ((mobileInfo != null && mobileInfo.getState() == NetworkInfo.State.CONNECTED) || (wifiInfo != null && wifiInfo.getState() == NetworkInfo.State.CONNECTED)) {
                    //we are connected to a network
                    connected = true;
                } else
                    connected = false;
                if (!connected) {
                    Custom_Dialog_Internet_Connection dialogBox = new Custom_Dialog_Internet_Connection(getActivity());

                    dialogBox.show();
                    // The listener is attached after show() but still runs on every later
                    // dismissal of this dialog.
                    dialogBox.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                            NetworkInfo mobileInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                            NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                            if ((mobileInfo != null && mobileInfo.getState() == NetworkInfo.State.CONNECTED) || (wifiInfo != null && wifiInfo.getState() == NetworkInfo.State.CONNECTED)) {
                                //connected again, the dialog stays closed
                            } else {
                                // Shows the same dialog again, so it keeps coming back until a
                                // mobile or Wi-Fi connection appears.
                                dialogBox.show();
                            }
                        }
                    });
                } else {
                    // The timestamp is stored as Date.toString() text, which uses the device's
                    // default time zone.
                    currentTime = Calendar.getInstance().getTime();
                    time = currentTime.toString();
                    sendmessage();
                }

            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // onViewCreated listens again when the view comes back.
        databaseReference.removeEventListener(chatListener);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    /**
     * Writes four records from the current text field. The message goes under both users'
     * Chats_Record with the same key message_sr_no: true as the sender flag for the own copy,
     * false for the partner's copy. Then each side's Chat History entry for the pair is replaced
     * with this message. None of the writes are awaited, and the key does not advance until the
     * listener sees the own copy arrive.
     */
    private void sendmessage() {

        Toast.makeText(context, "User May Offline Use phone number for contact thank You!", Toast.LENGTH_SHORT).show();
        Users_Chat_temp current_Msg_For_Sender = new Users_Chat_temp(message_content.getText().toString(), time, true,Read_Status,message_sr_no);
        FirebaseDatabase.getInstance().getReference("Chats_Record").child(FirebaseAuth.getInstance().getCurrentUser().getUid()).child(selected_User_UID).child(String.valueOf(message_sr_no)).setValue(current_Msg_For_Sender);

        Users_Chat_temp current_Msg_For_Reciver = new Users_Chat_temp(message_content.getText().toString(), time, false,Read_Status,message_sr_no);
        FirebaseDatabase.getInstance().getReference("Chats_Record").child(selected_User_UID).child(FirebaseAuth.getInstance().getCurrentUser().getUid()).child(String.valueOf(message_sr_no)).setValue(current_Msg_For_Reciver);

        Users_Chat_temp_history get_history_For_Sender = new Users_Chat_temp_history(message_content.getText().toString(),time,true,Read_Status,message_sr_no,selected_User_UID);
        // setValue replaces the whole node, so Chat History holds only the latest message for each
        // pair; the sender's record names the partner UID.
        FirebaseDatabase.getInstance().getReference("Chat History").child(FirebaseAuth.getInstance().getCurrentUser().getUid()).child( selected_User_UID).setValue(get_history_For_Sender);

        Users_Chat_temp_history get_history_For_Receiver = new Users_Chat_temp_history(message_content.getText().toString(),time,false,Read_Status,message_sr_no,uID);
        FirebaseDatabase.getInstance().getReference("Chat History").child(selected_User_UID).child( FirebaseAuth.getInstance().getCurrentUser().getUid()).setValue(get_history_For_Receiver);

        // Cleared only after all four records have read the text.
        message_content.setText(null);
    }

    /**
     * Sets a static field shared by every instance; it must be called before onViewCreated, which
     * builds the chat path from it.
     */
    public void UpdateUID(String uid) {
        selected_User_UID = uid;

    }
}
