/*
 * Fills the drawer list from the drawer_sections array and attaches an ActionBarDrawerToggle that
 * drives the home button. Tapping a row replaces whatever fragment sits in fragments_container
 * with a new instance of the matching section and then closes the drawer. showSection() is the
 * only place that maps positions to fragments, so the order of drawer_sections has to line up with
 * its cases.
 */
package com.ZalteRix.GCUFLC.hbs;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * Main screen after sign-up: a drawer of the four sections (Donors, Map, Chats, About), each shown
 * in fragments_container, where the sections also open their own screens. It opens on Donors.
 */
public class Nav_Drawer extends AppCompatActivity {

    private DrawerLayout drawerLayout;
    private ActionBarDrawerToggle drawerToggle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nav_drawer);

        drawerLayout = findViewById(R.id.drawer_layout);
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.drawer_open, R.string.drawer_close);
        drawerLayout.addDrawerListener(drawerToggle);
        // Shows the home indicator; its taps reach onOptionsItemSelected, where the toggle opens
        // or closes the drawer.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        ListView drawerList = findViewById(R.id.drawer_list);
        drawerList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, getResources().getStringArray(R.array.drawer_sections)));
        drawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                showSection(i);
                drawerLayout.closeDrawers();
            }
        });

        // Only on a first start: after recreation the fragment manager restores the section that
        // was showing, and replacing it here would reset it.
        if (savedInstanceState == null) {
            showSection(0);
        }
    }

    private void showSection(int position) {
        Fragment section;
        switch (position) {
            case 1:
                section = new google_map();
                break;
            case 2:
                section = new Donors_List_View_Chat_interface();
                break;
            case 3:
                section = new fragment_about();
                break;
            // Position 0 and any unexpected position both fall back to the donors list.
            default:
                section = new Fragment_Donors();
                break;
        }
        // Each call makes a new fragment, so a section chosen again starts over instead of reusing
        // its earlier instance.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragments_container, section).commit();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Runs after state restoration so the indicator matches whether the drawer is actually
        // open.
        drawerToggle.syncState();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toggle consumes the home button; every other item goes to the default handling.
        return drawerToggle.onOptionsItemSelected(item) || super.onOptionsItemSelected(item);
    }
}
