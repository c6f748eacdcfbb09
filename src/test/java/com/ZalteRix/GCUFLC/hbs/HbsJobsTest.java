/*
 * Drives the app through Robolectric the way a user would. form() fills a fresh sign-up screen
 * with a unique email, and register() presses Register and follows the started intent into
 * Nav_Drawer. The section helpers then click drawer rows, group buttons, list rows and dialog
 * buttons. Every action is followed by idle(), which runs the main looper so that asynchronous
 * auth, database and location callbacks finish before anything is asserted. Results are checked
 * both on screen and in the database through read(), while pictures come from the Gallery provider
 * and network and location changes go through the connectivity and location shadows.
 */
package com.ZalteRix.GCUFLC.hbs;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app's jobs from its start, as a user runs them, then the rules they rest on. The stand-ins
 * keep their data for the whole run, so each test signs up its own users.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HbsJobsTest {

    /**
     * Counts the forms built; combined with System.nanoTime() it keeps every generated email
     * distinct, so no sign-up collides with an earlier account.
     */
    private static int users;

    // ---- jobs ----

    @Test
    public void startShowsTheSignUpForm() {
        Context context = RuntimeEnvironment.getApplication();
        // Asks the package manager which activity the launcher would start, then builds that
        // activity with the same intent.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity start = Robolectric.buildActivity(Sinup_Activity.class, launch).setup().get();

        // The launcher entry must be the sign-up screen; Nav_Drawer is reached only through a
        // successful registration.
        assertEquals(Sinup_Activity.class.getName(), launch.getComponent().getClassName());
        Spinner groups = start.findViewById(R.id.sp_bloodGroup);
        // Order matters here, because form() picks a group by its index in this list.
        assertEquals(Arrays.asList("A+", "A-", "B+", "B-", "AB+", "AB-", "O+", "O-"), items(groups));
        assertEquals("Register", ((TextView) start.findViewById(R.id.sign_up_button)).getText().toString());
    }

    @Test
    public void signUpStoresTheDonorAndOpensTheDrawer() {
        Users_Data me = new Users_Data();
        Nav_Drawer drawer = signUp("Ayesha Khan", "B-", me);

        // The blood-group label itself becomes a path segment, as in Donor/B-/<uid>.
        Users_Data byGroup = read("Donor/B-/" + me.getUID(), Users_Data.class);
        assertEquals("Ayesha Khan", byGroup.getName());
        Users_Data stored = read("Donor_Data_For_Users/" + me.getUID(), Users_Data.class);
        assertEquals(me.getEmail(), stored.getEmail());
        // NoProfile is what a sign-up without a picture stores as the picture URL.
        assertEquals("NoProfile", stored.getProfilePicUrl());
        // Other users read both nodes, so neither holds the password.
        assertNull(byGroup.getPassword());
        assertNull(stored.getPassword());
        // The first section shown after registration is the donors list.
        assertTrue(section(drawer) instanceof Fragment_Donors);
    }

    @Test
    public void signUpWithAPictureUploadsItShrunk() throws Exception {
        // A 1600x1200 picture: with REQUIRED_SIZE 400, scale 2 leaves 800x600 and scale 4 would
        // leave 400x300, so the upload is expected at 800x600.
        File picture = new File(System.getProperty("java.io.tmpdir"), "hbs-gallery-" + System.nanoTime() + ".png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(1600, 1200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Robolectric.setupContentProvider(Gallery.class, "hbs.gallery");
        // Teaches MimeTypeMap the png and image/png pair, matching the type Gallery.getType
        // reports and the .png name asserted below.
        shadowOf(android.webkit.MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("png", "image/png");

        Sinup_Activity form = form("Bilal Ahmed", "A+");
        form.findViewById(R.id.sp_select_pic).performClick();
        // The pick is started for a result; nothing comes back to the form until receiveResult
        // answers it.
        Intent pick = shadowOf(form).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.getData());
        // Answers the pick as if the user chose the temporary file; Gallery.openFile resolves the
        // Uri's path back to that file.
        shadowOf(form).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://hbs.gallery" + picture.getPath())));
        register(form);

        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        // The stored URL is parsed as a Uri whose path names the uploaded file, so its folder and
        // name can be checked on disk.
        Uri stored = Uri.parse(read("Donor_Data_For_Users/" + uid, Users_Data.class).getProfilePicUrl());
        File upload = new File(stored.getPath());
        assertEquals("Donors_Profile_Pics", upload.getParentFile().getName());
        assertEquals(uid + ".png", upload.getName());
        Bitmap uploaded = BitmapFactory.decodeFile(upload.getPath());
        // Half of each side, showing that the reduced decode ran before the upload.
        assertEquals(800, uploaded.getWidth());
        assertEquals(600, uploaded.getHeight());

        // A picture that can't be opened leaves the user registered without one.
        Sinup_Activity unreadable = form("Rizwan Akhtar", "A+");
        unreadable.findViewById(R.id.sp_select_pic).performClick();
        shadowOf(unreadable).receiveResult(shadowOf(unreadable).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://hbs.gallery" + picture.getPath() + ".gone")));
        register(unreadable);
        // Read again, because registering the second form made its user the current one.
        uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        assertEquals("NoProfile", read("Donor_Data_For_Users/" + uid, Users_Data.class).getProfilePicUrl());
    }

    @Test
    public void drawerOpensEachSection() {
        Nav_Drawer drawer = signUp("Hamza Ali", "O+", new Users_Data());
        Class<?>[] sections = {Fragment_Donors.class, google_map.class, Donors_List_View_Chat_interface.class, fragment_about.class};
        // Runs backwards so the donors list, already shown at start, is checked last, after
        // another section has replaced it; each assertion then proves a fresh replacement.
        for (int i = sections.length - 1; i >= 0; i--) {
            openSection(drawer, i);
            assertSame(sections[i], section(drawer).getClass());
        }
    }

    @Test
    public void donorsOfTheChosenGroupAreListed() {
        Users_Data same = new Users_Data(), other = new Users_Data(), me = new Users_Data();
        signUp("Sana Malik", "AB+", same);
        signUp("Usman Tariq", "A-", other);
        Nav_Drawer drawer = signUp("Zara Sheikh", "AB+", me);

        // Pressing the AB+ button lists the donors of that group.
        List<String> listed = names(showDonors(drawer, R.id.blood_group_AB_plus));

        assertTrue(listed.contains("Sana Malik"));
        assertFalse(listed.contains("Usman Tariq"));
        // The signed-in user shares the group but is left out of their own list.
        assertFalse(listed.contains("Zara Sheikh"));
    }

    @Test
    public void aTappedDonorShowsTheDetailsAndYesOpensTheChat() {
        Users_Data donor = new Users_Data();
        signUp("Imran Qureshi", "B+", donor);
        Nav_Drawer drawer = signUp("Nadia Aslam", "O-", new Users_Data());

        Dialog dialog = tapDonor(drawer, R.id.blood_group_B_plus, "Imran Qureshi");
        // Each detail is rendered as the label, a space, a colon, two spaces and then the value.
        assertEquals("Donor Name :  Imran Qureshi", text(dialog, R.id.Dialog_userName));
        assertEquals("Email :  " + donor.getEmail(), text(dialog, R.id.Dialog_Email));
        // 03001234567 is the number form() types in for every user.
        assertEquals("Contact Number :  03001234567", text(dialog, R.id.Dialog_Conatct_Number));

        dialog.findViewById(R.id.btn_yes).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertTrue(section(drawer) instanceof fragment_chat_user);
        // selected_User_UID is a static field on fragment_chat_user that holds the donor whose
        // chat is open.
        assertEquals(donor.getUID(), fragment_chat_user.selected_User_UID);
    }

    @Test
    public void chatSendsNumberedMessagesAndShowsThem() {
        Users_Data donor = new Users_Data(), me = new Users_Data();
        signUp("Kamran Javed", "A-", donor);
        Nav_Drawer drawer = signUp("Mehwish Raza", "A-", me);
        openChat(drawer, R.id.blood_group_A_nvg, "Kamran Javed");

        // Twelve messages, so the keys run from 0 to 11 and the last bubble sits at adapter
        // position 11.
        for (int i = 0; i < 12; i++) {
            send(drawer, "hello " + i);
        }

        for (int i = 0; i < 12; i++) {
            // Each message is stored twice, under sender/receiver and under receiver/sender, with
            // the same index.
            Users_Chat_temp mine = read("Chats_Record/" + me.getUID() + "/" + donor.getUID() + "/" + i, Users_Chat_temp.class);
            Users_Chat_temp theirs = read("Chats_Record/" + donor.getUID() + "/" + me.getUID() + "/" + i, Users_Chat_temp.class);
            assertEquals("hello " + i, mine.getSms_content());
            // getSender is true in the sender's copy and false in the receiver's copy.
            assertTrue(mine.getSender());
            assertEquals("hello " + i, theirs.getSms_content());
            assertFalse(theirs.getSender());
        }
        // Chat History keeps one entry per pair in each direction, naming the other party's uid;
        // note the space in the node name.
        assertEquals(donor.getUID(), read("Chat History/" + me.getUID() + "/" + donor.getUID(), Users_Chat_temp_history.class).getSelected_UID());
        assertEquals(me.getUID(), read("Chat History/" + donor.getUID() + "/" + me.getUID(), Users_Chat_temp_history.class).getSelected_UID());
        ListView bubbles = section(drawer).getView().findViewById(R.id.listviewChat);
        View last = bubbles.getAdapter().getView(11, null, bubbles);
        assertEquals("hello 11", ((TextView) last.findViewById(R.id.tv_msgSender)).getText().toString());
    }

    @Test
    public void chatsListShowsTheDonorsChattedWith() {
        Users_Data first = new Users_Data(), second = new Users_Data();
        signUp("Faisal Iqbal", "O+", first);
        signUp("Rabia Noor", "O+", second);
        Nav_Drawer drawer = signUp("Ali Haider", "B-", new Users_Data());
        // One message is sent to each donor, so that both donors appear in the history.
        for (String name : new String[]{"Faisal Iqbal", "Rabia Noor"}) {
            openChat(drawer, R.id.blood_group_O_plus, name);
            send(drawer, "Can you donate?");
        }

        openSection(drawer, 2);
        ListView chats = section(drawer).getView().findViewById(R.id.listviewChat);
        List<String> rows = new ArrayList<>();
        List<View> views = new ArrayList<>();
        for (int i = 0; i < chats.getAdapter().getCount(); i++) {
            // Rows are created first and read only after idle(), because each row fills its name
            // and email from a database read that completes on the main looper.
            views.add(chats.getAdapter().getView(i, null, chats));
        }
        idle();
        for (View row : views) {
            rows.add(((TextView) row.findViewById(R.id.User_Name_History)).getText() + " "
                    + ((TextView) row.findViewById(R.id.user_Email_History)).getText());
        }
        // Sorted because the order of the history list is not what is being checked.
        Collections.sort(rows);
        assertEquals(Arrays.asList("Faisal Iqbal " + first.getEmail(), "Rabia Noor " + second.getEmail()), rows);

        // Rows are filled once: a row the list has let go keeps no listener on the donors.
        FirebaseDatabase.getInstance().getReference("Donor_Data_For_Users/" + first.getUID() + "/name").setValue("Faisal I.");
        idle();
        for (View row : views) {
            // No row picked up the renamed value.
            assertFalse(((TextView) row.findViewById(R.id.User_Name_History)).getText().toString().equals("Faisal I."));
        }
    }

    @Test
    public void mapShowsTheChosenGroupAndTheUsersOwnFix() {
        Users_Data donor = new Users_Data(), other = new Users_Data(), me = new Users_Data();
        for (int i = 0; i < 200; i++) { // more entries than the map's first 200 marker slots
            FirebaseDatabase.getInstance().getReference("Location/far-" + i)
                    .setValue(new Users_lat_loc_Location(30.0, 70.0, "far-" + i, "Far Donor", "B+", "03001234567"));
        }
        // Each donor reports a fix from the Map section, which is what writes Location/<uid>.
        reportFix(signUp("Tariq Mehmood", "AB-", donor), 31.52, 74.35);
        reportFix(signUp("Hina Butt", "O-", other), 31.40, 74.20);

        Users_lat_loc_Location stored = read("Location/" + donor.getUID(), Users_lat_loc_Location.class);
        assertEquals(31.52, stored.getLat(), 1e-9);
        assertEquals("Tariq Mehmood", stored.getName());
        assertEquals("AB-", stored.getBlood_group());
        // The contact number comes from the profile, not from the location fix.
        assertEquals("03001234567", stored.getContact_number());

        Nav_Drawer drawer = signUp("Saad Anwar", "A+", me);
        // The viewer's own fix, which must appear as a marker of its own.
        ViewGroup map = reportFix(drawer, 31.45, 74.30);
        Spinner group = section(drawer).getView().findViewById(R.id.blood_Group_Map);
        // Selects by the spinner's labels; the markers for the chosen group are read only after
        // idle().
        group.setSelection(items(group).indexOf("AB-"));
        idle();
        // labels() reads each child of the map's view as a TextView, so markers are told apart by
        // text: donors by uid and the viewer by a fixed label.
        List<String> markers = labels(map);
        assertTrue(markers.contains("Users Current Location"));
        assertTrue(markers.contains(donor.getUID()));
        // Hina Butt is O-, so she is filtered out even though her fix is stored.
        assertFalse(markers.contains(other.getUID()));

        // Taps the donor's marker at its position among the labels.
        map.getChildAt(markers.indexOf(donor.getUID())).performClick();
        idle();
        assertEquals("Donor Name :  Tariq Mehmood", text(ShadowDialog.getLatestDialog(), R.id.Dialog_userName));
        // The marker's dialog opens the chat itself.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
        idle();
        assertTrue(section(drawer) instanceof fragment_chat_user);
    }

    /** Each section the user has left stops listening to the database and the device's location. */
    @Test
    public void sectionsLeftBehindStopListening() {
        Users_Data donor = new Users_Data(), me = new Users_Data();
        signUp("Adeel Shah", "A+", donor);
        Nav_Drawer drawer = signUp("Sadia Akram", "A+", me);
        // Visits every listening section in turn (donors list, chat, chat history, map) and then
        // leaves for About.
        ListView donors = showDonors(drawer, R.id.blood_group_A_plus);
        openChat(drawer, R.id.blood_group_A_plus, "Adeel Shah");
        send(drawer, "Are you free on Sunday?");
        ListView chat = section(drawer).getView().findViewById(R.id.listviewChat);
        openSection(drawer, 2);
        ListView chats = section(drawer).getView().findViewById(R.id.listviewChat);
        ViewGroup map = reportFix(drawer, 31.50, 74.33);
        List<String> markers = labels(map);
        openSection(drawer, 3);
        // The adapters are captured after leaving; a section still listening would swap them when
        // the data below changes.
        Object[] adapters = {donors.getAdapter(), chat.getAdapter(), chats.getAdapter()};

        // Each write touches a node one of the left sections read: a donor profile, a chat record,
        // a chat history entry and Location.
        FirebaseDatabase.getInstance().getReference("Donor_Data_For_Users/" + donor.getUID() + "/location").setValue("Multan");
        FirebaseDatabase.getInstance().getReference("Chats_Record/" + me.getUID() + "/" + donor.getUID() + "/1")
                .setValue(new Users_Chat_temp("Yes", "now", false, false, 1));
        FirebaseDatabase.getInstance().getReference("Chat History/" + me.getUID() + "/" + donor.getUID())
                .setValue(new Users_Chat_temp_history("Yes", "now", false, false, 1, donor.getUID()));
        FirebaseDatabase.getInstance().getReference("Location/walk-in")
                .setValue(new Users_lat_loc_Location(31.6, 74.4, "walk-in", "Walk In", "A+", "03001234567"));
        deviceFix(drawer, 32.0, 75.0, 10); // past the 9 s update interval

        // The same adapter instances remain after the writes, so no leftover listener replaced
        // them.
        assertArrayEquals(adapters, new Object[]{donors.getAdapter(), chat.getAdapter(), chats.getAdapter()});
        assertEquals(markers, labels(map));
        // The device fix at 32.0 did not reach Location/<uid>; the stored latitude is still the
        // 31.50 from the map visit.
        assertEquals(31.50, read("Location/" + me.getUID(), Users_lat_loc_Location.class).getLat(), 1e-9);
    }

    @Test
    public void aboutShowsSixPictures() {
        Nav_Drawer drawer = signUp("Asma Gul", "AB-", new Users_Data());
        openSection(drawer, 3);
        View about = section(drawer).getView();
        for (int id : new int[]{R.id.b1, R.id.b2, R.id.b3, R.id.b4, R.id.b5, R.id.b6}) {
            // Each of b1 to b6 has an image loaded.
            assertNotNull(((ImageView) about.findViewById(id)).getDrawable());
        }
        // With the network connected by default, About raises no offline dialog.
        assertNull(ShadowDialog.getLatestDialog());
    }

    // ---- rules the jobs rest on ----

    @Test
    public void signUpChecksShowTheirErrors() {
        Sinup_Activity form = form("Omar Farooq", "A+");
        EditText email = form.findViewById(R.id.email), password = form.findViewById(R.id.password),
                confirm = form.findViewById(R.id.et_Comfirm_Password), name = form.findViewById(R.id.et_Donor_Name);

        // Each check is tried on its own: the other fields keep the valid values from form(), and
        // the error is read from the field under test.
        email.setText("");
        assertEquals("Enter a valid Email Address!", errorAfterRegister(form, email));
        email.setText("omar.farooq." + users + "@example.com");
        password.setText("abc");
        confirm.setText("abc");
        // Three characters is below the six required.
        assertEquals("Password is Too short Please Enter minimum 6 characters!", errorAfterRegister(form, password));
        password.setText("secret1");
        confirm.setText("secret2");
        assertEquals("Please Enter Same Password in both fields!", errorAfterRegister(form, confirm));
        // No failed check starts Nav_Drawer.
        assertNull(shadowOf(form).getNextStartedActivity());

        confirm.setText("secret1");
        name.setText("Om");
        // A two-letter name is rejected.
        assertEquals("You Should enter Your Name", errorAfterRegister(form, name));
        assertNull(shadowOf(form).getNextStartedActivity());
        name.setText("Omar Farooq");
        // With every field valid, the same form registers normally.
        register(form);
        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        assertEquals("Omar Farooq", read("Donor_Data_For_Users/" + uid, Users_Data.class).getName());
    }

    @Test
    public void aSecondSignUpWithTheSameEmailFails() {
        Users_Data first = new Users_Data();
        signUp("Iqra Nawaz", "B+", first);

        Sinup_Activity again = form("Iqra Nawaz", "B+");
        ((EditText) again.findViewById(R.id.email)).setText(first.getEmail());
        again.findViewById(R.id.sign_up_button).performClick();
        idle();

        // The auth failure is shown as a toast starting with this text, and the form stays open.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Authentication failed."));
        assertNull(shadowOf(again).getNextStartedActivity());
    }

    @Test
    public void offlineDialogComesBackUntilConnected() {
        signUp("Waqas Riaz", "O-", new Users_Data());
        Nav_Drawer drawer = signUp("Laila Shah", "A+", new Users_Data());
        setNetwork(ConnectivityManager.TYPE_MOBILE, NetworkInfo.State.DISCONNECTED);

        openSection(drawer, 3);
        // Opening About while offline must raise the offline dialog.
        assertDialogStaysWhileOffline(ConnectivityManager.TYPE_MOBILE);

        // A Wi-Fi-only tablet has no mobile network at all.
        setNetwork(ConnectivityManager.TYPE_MOBILE, null);
        // With the mobile type removed, opening a chat and pressing Send must raise the dialog
        // again, and this time it is Wi-Fi coming up that clears it.
        openChat(drawer, R.id.blood_group_O_nvg, "Waqas Riaz");
        ((EditText) section(drawer).getView().findViewById(R.id.et_msgContent)).setText("Are you free?");
        section(drawer).getView().findViewById(R.id.btnSend).performClick();
        idle();
        assertDialogStaysWhileOffline(ConnectivityManager.TYPE_WIFI);
    }

    private void assertDialogStaysWhileOffline(int network) {
        // Takes the latest dialog the app showed, which must be the offline one.
        Dialog offline = ShadowDialog.getLatestDialog();
        assertTrue(offline instanceof Custom_Dialog_Internet_Connection);
        offline.findViewById(R.id.btn_Internet_Ok).performClick();
        idle();
        // Still showing after OK while offline, because it is shown again on dismissal.
        assertTrue(offline.isShowing());
        setNetwork(network, NetworkInfo.State.CONNECTED);
        offline.findViewById(R.id.btn_Internet_Ok).performClick();
        idle();
        // Once the network is connected, OK dismisses the dialog for good.
        assertFalse(offline.isShowing());
    }

    // ---- driving the app ----

    /** Signs a new user up from the launcher and returns the drawer it opens; fills in the user's uid and email. */
    private Nav_Drawer signUp(String name, String group, Users_Data user) {
        Sinup_Activity form = form(name, group);
        // Read before registering, because form() generated the address.
        user.setEmail(((EditText) form.findViewById(R.id.email)).getText().toString());
        Nav_Drawer drawer = register(form);
        // Registration signs the new user in, so the current user is the one just created.
        user.setUID(FirebaseAuth.getInstance().getCurrentUser().getUid());
        return drawer;
    }

    private Sinup_Activity form(String name, String group) {
        // setup() takes the activity through create, start and resume so that its views exist.
        Sinup_Activity form = Robolectric.buildActivity(Sinup_Activity.class).setup().get();
        ((EditText) form.findViewById(R.id.et_Donor_Name)).setText(name);
        ((EditText) form.findViewById(R.id.email)).setText("donor" + (++users) + "." + System.nanoTime() + "@example.com");
        ((EditText) form.findViewById(R.id.password)).setText("secret1");
        ((EditText) form.findViewById(R.id.et_Comfirm_Password)).setText("secret1");
        ((EditText) form.findViewById(R.id.user_location)).setText("Lahore");
        ((EditText) form.findViewById(R.id.et_user_contactNumber)).setText("03001234567");
        Spinner groups = form.findViewById(R.id.sp_bloodGroup);
        // The group is chosen by its position among the spinner's labels; a label missing from the
        // list gives -1.
        groups.setSelection(items(groups).indexOf(group));
        return form;
    }

    private Nav_Drawer register(Sinup_Activity form) {
        form.findViewById(R.id.sign_up_button).performClick();
        // Lets the asynchronous auth and database work of sign-up finish before checking where it
        // went.
        idle();
        Intent next = shadowOf(form).getNextStartedActivity();
        assertEquals(Nav_Drawer.class.getName(), next.getComponent().getClassName());
        // The form finishes itself after starting the drawer.
        assertTrue(form.isFinishing());
        // The drawer is built from the intent the form started, so whatever that intent carries
        // reaches it.
        Nav_Drawer drawer = Robolectric.buildActivity(Nav_Drawer.class, next).setup().get();
        // Lets the first section load its data.
        idle();
        return drawer;
    }

    private String errorAfterRegister(Sinup_Activity form, EditText field) {
        form.findViewById(R.id.sign_up_button).performClick();
        idle();
        // String.valueOf turns a missing error into the text null instead of throwing, so the
        // mismatch shows up in the assertion.
        return String.valueOf(field.getError());
    }

    private void openSection(Nav_Drawer drawer, int position) {
        ListView list = drawer.findViewById(R.id.drawer_list);
        // Fires the drawer list's click listener with the position, as a tap on that row would.
        list.performItemClick(list.getChildAt(position), position, position);
        idle();
    }

    private ListView showDonors(Nav_Drawer drawer, int groupButton) {
        openSection(drawer, 0);
        section(drawer).getView().findViewById(groupButton).performClick();
        idle();
        // The list for the group just chosen.
        return section(drawer).getView().findViewById(R.id.listview);
    }

    private Dialog tapDonor(Nav_Drawer drawer, int groupButton, String name) {
        ListView donors = showDonors(drawer, groupButton);
        // A name that is not listed gives -1.
        int row = names(donors).indexOf(name);
        donors.performItemClick(null, row, row);
        idle();
        return ShadowDialog.getLatestDialog();
    }

    private void openChat(Nav_Drawer drawer, int groupButton, String name) {
        // Yes in the donor's dialog opens the chat section.
        tapDonor(drawer, groupButton, name).findViewById(R.id.btn_yes).performClick();
        idle();
    }

    private void send(Nav_Drawer drawer, String message) {
        ((EditText) section(drawer).getView().findViewById(R.id.et_msgContent)).setText(message);
        // Send reads the text field, so the field is filled first.
        section(drawer).getView().findViewById(R.id.btnSend).performClick();
        idle();
    }

    /** Opens the Map section, grants the location permission if asked, and reports a fix from the device; returns the map's view. */
    private ViewGroup reportFix(Nav_Drawer drawer, double latitude, double longitude) {
        openSection(drawer, 1);
        // If the Map section asked for a location permission, the permission is granted to the app
        // and the result is handed back as the system would.
        ShadowActivity.PermissionsRequest asked = shadowOf(drawer).getLastRequestedPermission();
        if (asked != null) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
            drawer.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
            idle();
        }
        // A fix stamped 0 s after the device started.
        deviceFix(drawer, latitude, longitude, 0);
        // The map is a child fragment of the section, found by R.id.map.
        Fragment map = section(drawer).getChildFragmentManager().findFragmentById(R.id.map);
        return (ViewGroup) map.getView();
    }

    /** Sets the state of one network type; null takes the type off the device. */
    /** The device reports a fix taken the given number of seconds after it started. */
    private static void deviceFix(Activity activity, double latitude, double longitude, long seconds) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        // Elapsed real time in nanoseconds, for example 10 s becomes 10,000,000,000 ns, so fixes
        // can be ordered by when they were taken.
        fix.setElapsedRealtimeNanos(java.util.concurrent.TimeUnit.SECONDS.toNanos(seconds));
        // Delivers the fix to whatever listeners the app registered with the location manager.
        shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        idle();
    }

    private static void setNetwork(int type, NetworkInfo.State state) {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The DetailedState is picked by the same name as the State (CONNECTED maps to CONNECTED),
        // with subtype 0 and the network marked available.
        shadowOf(connectivity).setNetworkInfo(type, state == null ? null : ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.valueOf(state.name()), type, 0, true, state));
    }

    private static Fragment section(FragmentActivity activity) {
        // Whichever section fragment currently fills the container.
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragments_container);
    }

    private static List<String> names(ListView donors) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < donors.getAdapter().getCount(); i++) {
            // The donors adapter's items are Users_Data records.
            names.add(((Users_Data) donors.getAdapter().getItem(i)).getName());
        }
        return names;
    }

    private static List<String> items(Spinner spinner) {
        List<String> items = new ArrayList<>();
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
            items.add(spinner.getAdapter().getItem(i).toString());
        }
        return items;
    }

    private static List<String> labels(ViewGroup map) {
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < map.getChildCount(); i++) {
            labels.add(((TextView) map.getChildAt(i)).getText().toString());
        }
        return labels;
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** Reads what the database holds at the path, as the app's own listeners do. */
    private static <T> T read(String path, final Class<T> type) {
        // A final list lets the anonymous listener hand its value out.
        final List<T> value = new ArrayList<>();
        FirebaseDatabase.getInstance().getReference(path).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // getValue maps the node onto the bean through its no-argument constructor and
                // setters; an absent node gives null.
                value.add(dataSnapshot.getValue(type));
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
        // The callback runs on the main looper, so it has run by the time idle() returns.
        idle();
        // If onCancelled fired instead, the list is empty and get(0) throws, which fails the test.
        return value.get(0);
    }

    private static void idle() {
        // Runs every task queued on the main looper, including tasks those tasks queue in turn.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The device's gallery: serves picture files by their path. */
    public static class Gallery extends ContentProvider {

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            // Every file is reported as a PNG.
            return "image/png";
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws java.io.FileNotFoundException {
            // The Uri's path is a filesystem path; a missing file throws FileNotFoundException,
            // which the unreadable-picture check depends on.
            return ParcelFileDescriptor.open(new File(uri.getPath()), ParcelFileDescriptor.MODE_READ_ONLY);
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // Queries, inserts, deletes and updates return null or 0, because the provider only
            // serves file contents.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }
}
