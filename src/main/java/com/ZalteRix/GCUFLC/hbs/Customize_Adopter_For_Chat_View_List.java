/*
 * Adapts a list of chat messages to a ListView, one row per message. Each row is inflated fresh,
 * ignoring convertView, and its layout depends on getSender: false picks the received-message
 * layout, true the sender-side layout, each with its own text and time views.
 */
package com.ZalteRix.GCUFLC.hbs;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

public class Customize_Adopter_For_Chat_View_List extends BaseAdapter {

    private Context context;
    /**
     * Kept by reference, not copied, so counts and rows follow the caller's list.
     */
    private List<Users_Chat_temp> Chat_list;


    public Customize_Adopter_For_Chat_View_List(Context context, List<Users_Chat_temp> data_list) {
        this.context = context;
        this.Chat_list = data_list;

    }

    @Override
    public int getCount() {
        return Chat_list.size();
    }

    @Override
    public Object getItem(int position) {
        return Chat_list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as its id, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        TextView MessageToShow = null ;
        TextView Time= null;

        View view = null;

        // A false sender flag uses customize_chat_view with the views Time and tv_msg.
        if(!Chat_list.get(position).getSender()) {
             view = View.inflate(context, R.layout.customize_chat_view, null);
             Time = view.findViewById(R.id.Time);
             MessageToShow= view.findViewById(R.id.tv_msg);

            try {

                MessageToShow.setText(Chat_list.get(position).getSms_content());
                Time.setText(Chat_list.get(position).getTime());

            } catch (Exception ex) {
                // A failure while setting text only raises a toast; the inflated row is still
                // returned.
                Toast.makeText(context, "Error : ( " + ex + " )", Toast.LENGTH_SHORT).show();
            }


        }
        else if (Chat_list.get(position).getSender() == true) {

            view = View.inflate(context, R.layout.customize_chat_view_sender_end, null);

            MessageToShow = view.findViewById(R.id.tv_msgSender);
            Time = view.findViewById(R.id.TimeSender);

            try {
                MessageToShow.setText(Chat_list.get(position).getSms_content());
                Time.setText(Chat_list.get(position).getTime());

            } catch (Exception ex) {
                Toast.makeText(context, "Error : ( " + ex + " )", Toast.LENGTH_SHORT).show();
            }
        }
        return view;
    }


}
