/*
 * Registers a blood donor. It checks the email and password fields, creates a Firebase Auth
 * account, optionally uploads a picture chosen from the gallery to Firebase Storage, then writes
 * the donor profile to the Realtime Database and opens Nav_Drawer. The Register button runs
 * authuser, which calls addDonor once the account is created. addDonor starts uploadImg when a
 * picture is waiting; otherwise it writes the records. The upload's completion listener calls
 * addDonor again and then either authuser or the navigation. Because these steps finish in
 * asynchronous callbacks, the flags btn_sinupClickFlag, imgUploading, imgstatus and
 * user_registered carry state between them and must be kept in step.
 */
package com.ZalteRix.GCUFLC.hbs;

import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.Toast;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;

public class Sinup_Activity extends AppCompatActivity {

    /**
     * True while no account request has gone through. authuser clears it before calling
     * createUserWithEmailAndPassword and sets it back only on a validation or auth failure, so
     * once the account exists, later clicks skip account creation and only retry saving the
     * profile.
     */
    boolean btn_sinupClickFlag;
    private EditText et_email,  et_password, et_confirm_password, et_name, et_city, et_contactNumber;
    Button btn_Register;
    private ProgressBar progressBar;
    private FirebaseAuth auth;
    private Spinner spinner_bloodGroup;
    private Button btnSignIn;
    /**
     * imgUploading is true from the start of an upload until its completion listener runs, and it
     * blocks both a second upload and the database write; imgstatus marks a picked image that has
     * not been uploaded yet.
     */
    boolean imgUploading=false, imgstatus=false;

    /**
     * Set only after both database records are written; addDonor returns it and the upload
     * completion listener reads it.
     */
    boolean user_registered = false;

    Uri downloadUrl;// downloadurl only will hold value if there is any img..so we can put any str we want in db img_ref.
    /**
     * Request code sent with the gallery intent and matched again in onActivityResult.
     */
    private static final int PICK_IMAGE =100 ;
    Uri ImageUri;
    Bitmap img = null;//store uploading img data

    /**
     * Folder in the default Storage bucket where each picture is stored as the user id plus an
     * extension.
     */
    StorageReference imageStorageRef;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sinup);

        // Reset so the first Register click goes through validation and account creation.
        btn_sinupClickFlag = true;
        imgUploading=false;
        auth = FirebaseAuth.getInstance();
        btn_Register = findViewById(R.id.sign_up_button);
        et_email = findViewById(R.id.email);
        et_password = findViewById(R.id.password);
        et_confirm_password = findViewById(R.id.et_Comfirm_Password);
        progressBar = findViewById(R.id.progressBar);
        et_name = findViewById(R.id.et_Donor_Name);
        et_city = findViewById(R.id.user_location);
        et_contactNumber = findViewById(R.id.et_user_contactNumber);
        spinner_bloodGroup = findViewById(R.id.sp_bloodGroup);
        btnSignIn = findViewById(R.id.sign_in_button);
        // Must follow the findViewById calls, because it sets filters on the fields assigned just
        // above.
        et_Field_Limit();
        Button btn_upload = findViewById(R.id.sp_select_pic);

        //storage folder for profile pics
        imageStorageRef = FirebaseStorage.getInstance().getReference("Donors_Profile_Pics");

        btn_Register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                authuser();
            }
        });

        btn_upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openGallery();
            }
        });


        btnSignIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes this screen rather than starting a sign-in activity.
                finish();
            }
        });

    }

    /**
     * Caps how many characters each field accepts: 30 for name, email and city, and 15 for both
     * passwords and the contact number. The 15-character password cap sits above the 6-character
     * minimum checked in authuser and addDonor.
     */
    private void et_Field_Limit()
    {
        et_name.setFilters(new InputFilter[] {new InputFilter.LengthFilter(30)});
        et_email.setFilters(new InputFilter[] {new InputFilter.LengthFilter(30)});
        et_password.setFilters(new InputFilter[] {new InputFilter.LengthFilter(15)});
        et_confirm_password.setFilters(new InputFilter[] {new InputFilter.LengthFilter(15)});
        et_city.setFilters(new InputFilter[] {new InputFilter.LengthFilter(30)});
        et_contactNumber.setFilters(new InputFilter[] {new InputFilter.LengthFilter(15)});
    }

    private void openGallery()//open gallery images, select one and come back here with img data
    {
        //openin the gallery
        Intent gallery = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // The picked image comes back through onActivityResult with request code PICK_IMAGE.
        startActivityForResult(gallery, PICK_IMAGE );

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled pick returns a result other than RESULT_OK and is ignored, so an earlier
        // choice and imgstatus stay as they were.
        if(requestCode==PICK_IMAGE && resultCode==RESULT_OK)
        {
            imgstatus =true;
            ImageUri = data.getData();//we get a uri of img selected in our var. it is uploaded to storage later
        }
    }

    /**
     * Asks the content resolver for the picked file's MIME type and maps it to an extension; for
     * example, image/png gives png. It is used only to name the stored file.
     */
    private String getFileExtension(Uri uri)//util func: file extension from the mime type of the uri
    {
        ContentResolver cR=getContentResolver();
        MimeTypeMap mime=MimeTypeMap.getSingleton();
        return mime.getExtensionFromMimeType(cR.getType(uri));

    }

    /**
     * Decodes the picked image through Class_Image_Size_Reducer, re-encodes it as JPEG and uploads
     * the bytes under the current user's id. It is called from addDonor, which must run after the
     * account exists because the storage path uses getCurrentUser().
     */
    private void uploadImg()//main upload
    {
        progressBar.setVisibility(View.VISIBLE);
        if(ImageUri!=null&&!imgUploading)
        {
            imgUploading = true;
            // Cleared at once so the repeat addDonor call from the completion listener does not
            // start another upload.
            imgstatus = false;

            Class_Image_Size_Reducer imageReducer = new Class_Image_Size_Reducer();

            try
            {
                img = imageReducer.decodeBitmapUri(this, ImageUri);
            } catch (FileNotFoundException e)
            {
                e.printStackTrace();
                // the donor is then added without a picture
                Toast.makeText(this, "Image Uploading Failed", Toast.LENGTH_LONG).show();
                imgUploading = false;
                return;
            }

            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // Re-encodes at JPEG quality 30 out of 100 to shrink the upload; the stored file's
            // extension still follows the original MIME type.
            img.compress(Bitmap.CompressFormat.JPEG, 30, baos);
            byte[] image_in_bitmap = baos.toByteArray();

            String userID = FirebaseAuth.getInstance().getCurrentUser().getUid();
            StorageReference imageRef = imageStorageRef.child(userID+"."+getFileExtension(ImageUri));//now save this on user
            UploadTask uploadTask = imageRef.putBytes(image_in_bitmap);

            uploadTask.addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(@NonNull Exception exception) {
                    // Handle unsuccessful uploads
                    Toast.makeText(Sinup_Activity.this, "Image Uploading Failed", Toast.LENGTH_LONG).show();
                }
            }).addOnSuccessListener(new OnSuccessListener<UploadTask.TaskSnapshot>() {
                @Override
                public void onSuccess(UploadTask.TaskSnapshot taskSnapshot) {
                    Toast.makeText(Sinup_Activity.this, "Profile Pic Updated", Toast.LENGTH_LONG).show();
                    // Kept in the field so addDonor can store its text as the profile picture link
                    // instead of NoProfile.
                    downloadUrl = taskSnapshot.getDownloadUrl();//here we can get our url for our img

                }
            }).addOnCompleteListener(this, new OnCompleteListener<UploadTask.TaskSnapshot>() {
                @Override
                public void onComplete(@NonNull Task<UploadTask.TaskSnapshot> task)
                {
                    // Runs after success and failure alike. Clearing imgUploading first lets this
                    // addDonor call write the records, using downloadUrl if onSuccess has stored
                    // one.
                    imgUploading = false;//has inner calss to get this var values thats why global accesible
                    addDonor();
                    // If addDonor still reports no registration, for example because a profile
                    // field failed its length check, authuser runs again; with btn_sinupClickFlag
                    // already false, it only retries addDonor.
                    if(!user_registered)
                    {
                        authuser();
                    }
                    else
                    {
                        progressBar.setVisibility(View.GONE);
                        startActivity(new Intent(Sinup_Activity.this, Nav_Drawer.class));
                        finish();
                    }
                }
            });
        }
        else
        {
            // Reached when no URI was picked or an upload is already running.
            Toast.makeText(this,"Image not selected.",Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Hides any spinner left showing, for example after returning from the gallery.
        progressBar.setVisibility(View.GONE);
    }

    /**
     * Entry point of the Register button. The first branch validates the credentials and creates
     * the account; the else branch runs once an account request has been made and only retries
     * saving the profile.
     */
    private void authuser() {
        progressBar.setVisibility(View.VISIBLE);

        if(btn_sinupClickFlag) {
            btn_sinupClickFlag=false;
            String email = et_email.getText().toString().trim();
            String password = et_password.getText().toString().trim();
            String confirm_password = et_confirm_password.getText().toString().trim();
            //here we need to check if bth inputs are valid or not

            if (TextUtils.isEmpty(email)) {
                // Each check here reports one field, hides the spinner and sets btn_sinupClickFlag
                // back to true so another click can retry. The checks run in order, so only the
                // first failure is shown.
                et_email.setError("Enter a valid Email Address!");
                progressBar.setVisibility(View.GONE);
                btn_sinupClickFlag=true;
                return;
            }

            if (TextUtils.isEmpty(password)) {
                et_password.setError("Enter Password");
                progressBar.setVisibility(View.GONE);
                btn_sinupClickFlag=true;
                return;
            }
            if (TextUtils.isEmpty(confirm_password)) {
                et_confirm_password.setError("Confirm Your Password");
                progressBar.setVisibility(View.GONE);
                btn_sinupClickFlag=true;
                return;
            }
            // Length is measured after trim, so surrounding spaces do not count; for example,
            // "abc12" has 5 characters and is rejected here.
            if (password.length() < 6) {
                et_password.setError("Password is Too short Please Enter minimum 6 characters!");
                progressBar.setVisibility(View.GONE);
                btn_sinupClickFlag=true;
                return;
            }
            if (!password.equals(confirm_password))
            {
                et_confirm_password.setError("Please Enter Same Password in both fields!");
                progressBar.setVisibility(View.GONE);
                btn_sinupClickFlag=true;
                return;
            }

            //create User
            auth.createUserWithEmailAndPassword(email, password)
                    .addOnCompleteListener(this, new OnCompleteListener<AuthResult>()
                    {
                        @Override
                        public void onComplete(@NonNull Task<AuthResult> task) {
                            progressBar.setVisibility(View.GONE);
                            if (!task.isSuccessful())
                            {
                                Toast.makeText(Sinup_Activity.this, "Authentication failed." + task.getException(),
                                        Toast.LENGTH_LONG).show();
                                // Re-arming the flag lets the next click try account creation
                                // again; the exception text is shown in the toast.
                                btn_sinupClickFlag=true;
                            }
                            else {
                                // When an image is waiting, addDonor only starts the upload and
                                // returns false, so navigation here is skipped and the upload's
                                // completion listener handles it instead.
                                if(addDonor()&&!imgUploading)
                                {
                                    startActivity(new Intent(Sinup_Activity.this, Nav_Drawer.class));
                                    finish();
                                }

                            }
                        }
                    });

        }
        else
        {
            // The account already exists from an earlier click, so this only retries the profile
            // write, for example after the user fixes a field that addDonor rejected.
            if(addDonor()&&!imgUploading) //call add donor
            {
                progressBar.setVisibility(View.GONE);
                startActivity(new Intent(Sinup_Activity.this, Nav_Drawer.class));
                finish();
            }

        }

    }

    /**
     * Checks the profile fields and starts an image upload if one is pending; otherwise it writes
     * the same Users_Data object to Donor/<blood group>/<uid> and Donor_Data_For_Users/<uid>. It
     * returns user_registered, so the first call with a pending image returns false.
     */
    private boolean addDonor()
    {
        String name = et_name.getText().toString().trim();
        String email = et_email.getText().toString().trim();
        String password = et_password.getText().toString().trim();
        String bloodgroup = spinner_bloodGroup.getSelectedItem().toString();
        String location = et_city.getText().toString().trim();
        String contact = et_contactNumber.getText().toString().trim();

        if (name.length() >=4 &&  email.length() >=10 && password.length() >=6 && !TextUtils.isEmpty(bloodgroup)  && location.length() >=4 && contact.length() >=6)
        {
            if(imgstatus)
            {
                // uploadImg sets imgUploading, so the block below is skipped and this call writes
                // nothing.
                uploadImg();//now take uploaded img reference and pass it to db
            }
            if(!imgUploading)
            {
                String profile_pic_Url;
                if(downloadUrl!= null)//non-null means we have a url for the profile pic
                {
                    profile_pic_Url = downloadUrl.toString();
                }
                else
                {
                    // Stored when no picture was uploaded or the upload failed.
                    profile_pic_Url="NoProfile";
                }
                // Other users read both nodes, so the password stays with FirebaseAuth alone.
                Users_Data donor_data=new Users_Data(name,email,null,bloodgroup,location,contact, profile_pic_Url,FirebaseAuth.getInstance().getCurrentUser().getUid());//new obj donor class for db


                // The blood group is part of the key, which groups donors by type; the second
                // write keeps a copy keyed by uid alone.
                FirebaseDatabase.getInstance().getReference("Donor").child(bloodgroup).child(FirebaseAuth.getInstance().getCurrentUser().getUid()).setValue(donor_data);//full path and set data to current user
                FirebaseDatabase.getInstance().getReference("Donor_Data_For_Users").child(FirebaseAuth.getInstance().getCurrentUser().getUid()).setValue(donor_data);//full path and set data to current user//val of our donor file
                Toast.makeText(this,"congratulations! You have successfully Registered! Thank You for being member of HBS!",Toast.LENGTH_LONG).show();
                user_registered = true;
            }
        }
        else if(name.length()<4)
        {
            // These branches only hide the spinner and leave btn_sinupClickFlag unchanged, so once
            // the account exists the next Register click goes straight back to addDonor.
            et_name.setError("You Should enter Your Name");
            progressBar.setVisibility(View.GONE);
        }
        else if(email.length()<10)
        {
            et_email.setError("You Should enter Your Email");
            progressBar.setVisibility(View.GONE);
        }
        else if(password.length()<6)
        {
            et_password.setError("Your Should enter a Password");
            progressBar.setVisibility(View.GONE);
        }
        else if(TextUtils.isEmpty(bloodgroup))
        {
            Toast.makeText(this,"You Should Select your Blood group",Toast.LENGTH_LONG).show();
            progressBar.setVisibility(View.GONE);
        }
        else if(location.length()<4)
        {
            et_city.setError("You Should Select your Location");
            progressBar.setVisibility(View.GONE);
        }
        else if(contact.length()<6)
        {
            et_contactNumber.setError("You Should enter a valid Contact Number");
            progressBar.setVisibility(View.GONE);
        }
        return user_registered;

    }

}
