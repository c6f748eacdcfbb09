/*
 * Shows a fixed About page: it inflates fragemt_about and fills six image boxes with drawables.
 * When attached, it checks for a connected mobile or Wi-Fi network; if neither is up, it shows
 * Custom_Dialog_Internet_Connection, which reappears each time it is dismissed until a connection
 * exists.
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
import android.widget.ImageView;

public class fragment_about extends Fragment{

    ImageView box1,box2,box3,box4,box5,box6;
    ImageView box7,box8,box9,box10,box11,box12,box13;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragemt_about,container,false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        box1 = view.findViewById(R.id.b1);
        box2 = view.findViewById(R.id.b2);
        box3 = view.findViewById(R.id.b3);
        box4 =  view.findViewById(R.id.b4);
        box5 =  view.findViewById(R.id.b5);
        box6 =  view.findViewById(R.id.b6);

        // The drawables do not follow the box numbers; for example, box3 gets about_11. Change
        // these pairs to reorder the pictures.
        box1.setImageResource(R.drawable.about_1);
        box2.setImageResource(R.drawable.about_2);
        box3.setImageResource(R.drawable.about_11);
        box4.setImageResource(R.drawable.about_3);
        box5.setImageResource(R.drawable.about_9);
        box6.setImageResource(R.drawable.about_8);

    }

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);

        ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);

        // getNetworkInfo returns null for network types the device lacks
        NetworkInfo mobileInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // Counts as online only if one of the networks reports CONNECTED, so a network that is
        // still CONNECTING brings up the dialog.
        boolean connection = (mobileInfo != null && mobileInfo.getState() == NetworkInfo.State.CONNECTED)
                || (wifiInfo != null && wifiInfo.getState() == NetworkInfo.State.CONNECTED);

        if(!connection)
        {
            // onAttach runs before onCreateView, so the dialog can appear before the page content.
            final Custom_Dialog_Internet_Connection dbox = new Custom_Dialog_Internet_Connection(getActivity());
            dbox.show();
            dbox.setOnDismissListener(new DialogInterface.OnDismissListener()
            {
                @Override
                public void onDismiss(DialogInterface dialog)
                {
                    // Re-queries the network state on every dismissal instead of reusing the
                    // earlier result, since the user may have turned a network on while the dialog
                    // was open; the dialog is shown again only while both networks are still down.
                    ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo mobileInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                    NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                    if((mobileInfo == null || mobileInfo.getState() != NetworkInfo.State.CONNECTED)
                            && (wifiInfo == null || wifiInfo.getState() != NetworkInfo.State.CONNECTED))
                    {
                        dbox.show();
                    }
                }
            });
        }
    }
}
