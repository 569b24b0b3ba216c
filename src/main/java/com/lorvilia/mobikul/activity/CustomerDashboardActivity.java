/*
 * Shows the customer's dashboard, with a collapsing header holding the name, banner and profile
 * images above a three-tab pager, and lets the customer replace either image from the gallery or
 * the camera. pickTarget is set by the two edit click handlers and decides the dialog title, the
 * upload endpoint, and which stored URL and image view get refreshed. A pick runs from the dialog
 * through a permission check or request, then an activity result for request code 1 or 2, then
 * uploadImage. uploadImage decodes the file, rotates it by its EXIF orientation, re-encodes it as
 * JPEG and posts it as multipart. imageUri is shared between these steps: the camera path sets it
 * before launch, uploadImage reads from it instead of the media store whenever it is non-null, and
 * the result and upload callbacks clear it.
 */
package com.lorvilia.mobikul.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.databinding.DataBindingUtil;
import androidx.loader.content.CursorLoader;
import androidx.viewpager.widget.ViewPager;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.android.material.appbar.AppBarLayout;
import com.lorvilia.mobikul.adapter.CustomerDashboardPagerAdapter;
import com.lorvilia.mobikul.connection.ApiInterface;
import com.lorvilia.mobikul.connection.RetrofitClient;
import com.lorvilia.mobikul.databinding.ActivityCustomerDashboardBinding;
import com.lorvilia.mobikul.helper.AppPreferences;
import com.lorvilia.mobikul.helper.AuthKeyStore;
import com.lorvilia.mobikul.helper.ErrorHandler;
import com.lorvilia.mobikul.helper.ImageLoaderHelper;
import com.lorvilia.mobikul.model.customer.accountInfo.UploadPicResponseData;
import com.lorvilia.mobikulGrocery.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CustomerDashboardActivity extends BaseActivity {


    // 1 = profile picture, 2 = banner image
    private int pickTarget = 0;
    private ActivityCustomerDashboardBinding binding;
    /**
     * Plain file uri of the camera output, set by createCameraImageUri before the capture intent
     * starts. It is cleared when a pick is cancelled or an upload gets a response or fails.
     * uploadImage treats any non-null value as meaning the photo is in this file.
     */
    private Uri imageUri;

    /**
     * File names look like JPEG_<yyyyMMdd_HHmmss>_<random>.jpg, because createTempFile inserts
     * random characters before the suffix. Locale.US keeps the timestamp digits ASCII on any
     * device locale. The DCIM/Camera directory is made first when missing, as createTempFile needs
     * it.
     */
    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        folder.mkdirs();
        File image = File.createTempFile(imageFileName,".jpg", folder);

        return image;
    }

    /**
     * Returns the uri given to the camera as EXTRA_OUTPUT and stores the matching file uri in
     * imageUri. On API 24 and up that return value is the FileProvider content uri; below 24 it is
     * the file uri itself. If the temp file cannot be made, null is returned. If the pre-24 DCIM
     * folder can neither be found nor made, imageUri is returned as it stands.
     */
    private Uri createCameraImageUri() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                // The app reads the photo from imageUri's file; the camera app is handed the file
                // provider's uri for it, as a file uri given to another app throws.
                File image = createImageFile();
                imageUri =  Uri.fromFile(image);
                return FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", image);
            } catch (IOException e) {
                // No file, so no photo can be read back: imageUri is cleared.
                imageUri = null;
                e.printStackTrace();
            }
        }else {
            // Below API 24 the file is named IMG_ followed by the current millisecond clock and
            // .jpg, directly in DCIM under external storage, and the camera app gets its plain
            // file uri.
            final File sd = new File(Environment.getExternalStorageDirectory() + "/DCIM");

            if (sd.isDirectory() || sd.mkdir()) {

                imageUri = Uri.fromFile(new File(sd, "IMG_" + String.valueOf(System.currentTimeMillis()) + ".jpg"));
            }
        }
        return imageUri;
    }

    /**
     * Darkens the icon of the selected tab and resets the other two to their light versions, so
     * exactly one dark icon shows for positions 0 to 2. Any other position leaves the icons as
     * they are.
     */
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            switch (position){
                case 0: binding.tabLayout.getTabAt(0).setIcon(ContextCompat.getDrawable(CustomerDashboardActivity.this, R.drawable.ic_address_book_wrapper_dark));
                    binding.tabLayout.getTabAt(1).setIcon(ContextCompat.getDrawable(CustomerDashboardActivity.this, R.drawable.ic_order_wrapper));
                    binding.tabLayout.getTabAt(2).setIcon(ContextCompat.getDrawable(CustomerDashboardActivity.this, R.drawable.ic_vector_review_wrapper));
                    break;
                case 1: binding.tabLayout.getTabAt(0).setIcon(ContextCompat.getDrawable(CustomerDashboardActivity.this, R.drawable.ic_address_book_wrapper));
                    binding.tabLayout.getTabAt(1).setIcon(ContextCompat.getDrawable(CustomerDashboardActivity.this, R.drawable.ic_order_wrapper_dark));
                    binding.tabLayout.getTabAt(2).setIcon(ContextCompat.getDrawable(CustomerDashboardActivity.this, R.drawable.ic_vector_review_wrapper));
                    break;
                case 2:   binding.tabLayout.getTabAt(0).setIcon(ContextCompat.getDrawable(CustomerDashboardActivity.this, R.drawable.ic_address_book_wrapper));
                    binding.tabLayout.getTabAt(1).setIcon(ContextCompat.getDrawable(CustomerDashboardActivity.this, R.drawable.ic_order_wrapper));
                    binding.tabLayout.getTabAt(2).setIcon(ContextCompat.getDrawable(CustomerDashboardActivity.this, R.drawable.ic_vector_review_wrapper_dark));
                    break;
            }

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    /**
     * Sets the same icons onPageSelected(0) would, since page 0 is shown first. It must run after
     * setupWithViewPager, which creates the tabs. getTabAt returns null for a missing index, and
     * the resulting NullPointerException is only logged.
     */
    private void setupTabIcons(){
        try{
            binding.tabLayout.getTabAt(0).setIcon(ContextCompat.getDrawable(this, R.drawable.ic_address_book_wrapper_dark));
            binding.tabLayout.getTabAt(1).setIcon(ContextCompat.getDrawable(this, R.drawable.ic_order_wrapper));
            binding.tabLayout.getTabAt(2).setIcon(ContextCompat.getDrawable(this, R.drawable.ic_vector_review_wrapper));
        }catch (NullPointerException e){
            Log.e("DEBUG", "SETTING UP ICON FOR DASHBOARD TABS ");
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // 1 = gallery, 2 = camera
            if (1 == requestCode || 2 == requestCode) {
                // The camera is launched with EXTRA_OUTPUT, so its result may carry no intent, or
                // one without a uri; the file path then comes from imageUri, set before launch.
                if (data == null || data.getData() == null) {
                    uploadImage(imageUri);
                } else {
                    uploadImage(data.getData());
                }
            }
        } else {
            // Nothing was taken, so a later gallery pick must not read the camera's file.
            imageUri = null;
        }
    }

    /**
     * pickTarget is set before the dialog opens because both the dialog title and the later
     * uploadImage call, which runs after the activity result returns, read it.
     */
    public void onClickEditBannerImage(View v) {
        pickTarget = 2;
        showImagePickerDialog();
    }
    public void onClickEditProfilePic(View v) {
        pickTarget = 1;
        showImagePickerDialog();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(CustomerDashboardActivity.this, R.layout.activity_customer_dashboard);
        applyInputFilters(binding.toolbar);
        setHomeUpEnabled(true);
        loadProfileImage();
        loadBannerImage();
        progressDialog = createProgressDialog(SweetAlertDialog.PROGRESS_TYPE);
        progressDialog.setTitleText(getString(R.string.please_wait));
        progressDialog.setCancelable(false);
        progressDialog.show();

        binding.customerName.setText(AppPreferences.getCustomerName(this));
        binding.viewPager.setAdapter(new CustomerDashboardPagerAdapter(getSupportFragmentManager(), this));
        // A limit of 2 keeps all three pages alive, because from any page the other two are at
        // most two positions away, so switching tabs does not recreate them.
        binding.viewPager.setOffscreenPageLimit(2);

        binding.viewPager.addOnPageChangeListener(pageChangeListener);

        binding.tabLayout.setupWithViewPager(binding.viewPager);
        setupTabIcons();
        // Shows the title only while the app bar is fully collapsed. With a range of 300, offsets
        // run from 0 to -300; at -300 the sum is 0 and the title is set. At -299, isCollapsed is
        // true, so the title becomes a single space and the flag resets.
        binding.appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            boolean isCollapsed = false;
            int totalScrollRange = -1;
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // The range is read once on the first callback and cached, so later changes to the
                // header's height are not seen.
                if (totalScrollRange == -1) {
                    totalScrollRange = appBarLayout.getTotalScrollRange();
                }
                if ((totalScrollRange + verticalOffset) == 0) {
                    binding.collapsingToolbar.setTitle(getResources().getString(R.string.customer_dashboard_activity_title));
                    isCollapsed = true;
                } else if (isCollapsed) {
                    binding.collapsingToolbar.setTitle(" ");
                    isCollapsed = false;
                }
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without adding items or calling super, so the menu shows no entries.
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Request codes match those used in showImagePickerDialog: 1 for gallery and 2 for camera.
        // Request 1 opens the same picker, with the same result code, as the dialog's
        // already-granted path.
        switch (requestCode) {
            // camera
            case 2:
                // The camera opens only when both requested permissions, storage and camera, were
                // granted, as launching it without the camera permission throws. An empty result
                // means the request was interrupted.
                if (grantResults.length > 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, createCameraImageUri());
                    // The write grant lets the camera app write the photo into the FileProvider
                    // uri, which it could not do otherwise.
                    takePictureIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    startActivityForResult(takePictureIntent, 2);
                }
                break;
            // gallery
            case 1:
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                intent.setType("image/*");
                startActivityForResult(Intent.createChooser(intent, getString(R.string.select_file)), 1);
                break;

            default:
                return;
        }
    }


    /**
     * Offers gallery, camera and cancel. Each pick either launches its intent when permission is
     * already held or requests it, so the launch then happens in onRequestPermissionsResult. Below
     * API 23 with permission missing, a tap does nothing, as runtime requests start at 23.
     */
    public void showImagePickerDialog()
    {
        // The click listener matches these labels by text equality, not by index, so the order of
        // the array can change but each label must stay distinct.
        CharSequence options[] = new CharSequence[]{getResources().getString(R.string.choose_from_library),getResources().getString(R.string.camera_pick), getResources().getString(R.string.cancel)};

        AlertDialog.Builder builder = new AlertDialog.Builder(CustomerDashboardActivity.this);
        if (pickTarget == 1) {
            builder.setTitle(getResources().getString(R.string.add_profile_image));
        }else {
            builder.setTitle(getResources().getString(R.string.add_banner_image));
        }

        builder.setItems(options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                if ( options[which].equals( getResources().getString(R.string.choose_from_library) ) ) {
                    if (ContextCompat.checkSelfPermission(CustomerDashboardActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        intent.setType("image/*");
                        startActivityForResult(Intent.createChooser(intent, getString(R.string.select_file)), 1);
                    }  else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        String[] permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
                        requestPermissions(permissions, 1);
                    }
                } else if ( options[which].equals( getResources().getString(R.string.camera_pick) ) ) {
                    // The camera path needs both write storage and camera permission. The request
                    // below lists them in that order, and onRequestPermissionsResult checks
                    // grantResults[0] and [1] on that basis.
                    if (ContextCompat.checkSelfPermission(CustomerDashboardActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(CustomerDashboardActivity.this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, createCameraImageUri());
                        takePictureIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        startActivityForResult(takePictureIntent, 2);
                    }  else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
                        requestPermissions(permissions, 2);
                    }
                }
                else if ( options[which].equals( getResources().getString(R.string.cancel) ) ) {
                    dialog.dismiss();
                }
            }
        });

        builder.show();

    }


    /**
     * Loads the banner from its stored URL with its stored color and no placeholder. Any exception
     * is only logged, so a bad stored value cannot stop onCreate.
     */
    public void loadBannerImage() {
        try {
            ImageLoaderHelper.loadImage(binding.bannerImage, AppPreferences.getBannerImageUrl(this, null), null, AppPreferences.getBannerImageColor(this, null));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as loadBannerImage but for the profile view, with a placeholder drawable shown until
     * the image loads.
     */
    public void loadProfileImage() {
        try {
            ImageLoaderHelper.loadImage(binding.profileImage, AppPreferences.getProfileImageUrl(this, null), ContextCompat.getDrawable(this, R.drawable.placeholder_customer_profile), AppPreferences.getProfileImageColor(this, null));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a progress dialog, resolves a file path, decodes and rotates the image, compresses it
     * to JPEG and sends it with the store id and screen density to the profile or banner endpoint
     * chosen by pickTarget. The callbacks dismiss the dialog, and on success they save the
     * returned URL and reload the matching view.
     */
    public void uploadImage(Uri uri) {
        try {
            progressDialog = createProgressDialog(SweetAlertDialog.PROGRESS_TYPE);
            progressDialog.getProgressHelper().setBarColor(getResources().getColor(R.color.colorAccent));
            progressDialog.setTitleText(getString(R.string.please_wait));
            progressDialog.setCancelable(false);
            progressDialog.show();

            Bitmap bitmap = null;
            String imagePath = null;
            // With no camera file set, the picked uri is resolved to a file path through the media
            // store DATA column, using the first row of the cursor.
            if (imageUri == null) {
                String[] filePathColumn = {MediaStore.Images.Media.DATA};

                CursorLoader cursorLoader = new CursorLoader(this, uri, filePathColumn, null, null, null);
                Cursor cursor = cursorLoader.loadInBackground();
                int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                cursor.moveToFirst();
                String picturePath = cursor.getString(columnIndex);
                cursor.close();

                bitmap = BitmapFactory.decodeFile(picturePath);
                File file = new File(picturePath);
                imagePath = file.getAbsolutePath();
            } else {
                // The camera photo is read straight from the file behind imageUri.
                bitmap = BitmapFactory.decodeFile(imageUri.getPath());
                imagePath = imageUri.getPath();
            }

            try {
                ExifInterface exif = new ExifInterface(imagePath);
                int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 1);
                Matrix matrix = new Matrix();
                // EXIF orientation 6 needs a 90 degree clockwise turn, 3 needs 180 and 8 needs
                // 270. Any other value leaves the identity matrix, so createBitmap returns the
                // image unturned. For example, a 4000x3000 photo tagged 6 becomes 3000x4000.
                if (orientation == 6) {
                    matrix.postRotate(90);
                } else if (orientation == 3) {
                    matrix.postRotate(180);
                } else if (orientation == 8) {
                    matrix.postRotate(270);
                }
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true); // rotating bitmap
            } catch (Exception e) {
                e.printStackTrace();
            }

            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            // Quality 80 of 100. The whole compressed image is held in memory as one byte array
            // for the request body.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, stream);

            RequestBody imageBody = RequestBody.create(MediaType.parse("image/*"), stream.toByteArray());
            // The form field is named image, and the file name is the last segment of the picked
            // uri. For a media store uri ending in /42, the name sent is 42.
            MultipartBody.Part part = MultipartBody.Part.createFormData("image", new File(uri.getPath()).getName(), imageBody);
            RequestBody storeIdBody = RequestBody.create(MediaType.parse("text/plain"), String.valueOf(AppPreferences.getStoreId(this)));
            // Display density goes as text, for example 2.0 on an xhdpi screen.
            RequestBody density = RequestBody.create(MediaType.parse("text/plain"), String.valueOf(getResources().getDisplayMetrics().density));
            Call<UploadPicResponseData> call;
            ApiInterface apiInterface;

            // The URL is the base URL plus the profile path plus the customer id. For customer 15
            // it ends in apphttp/index/uploadprofilepic/customerId/15.
            if (pickTarget == 1) {
                apiInterface = RetrofitClient.getMobikulRetrofit().create(ApiInterface.class);
                call = apiInterface.uploadCustomerImagePic(RetrofitClient.getMobikulRetrofit().baseUrl() + "apphttp/index/uploadprofilepic/customerId/" + AppPreferences.getCustomerId(this), AuthKeyStore.getInstance().getAuthKey(), "YOUR_API_USERNAME", "YOUR_API_PASSWORD", part, storeIdBody, density);
                call.enqueue(new Callback<UploadPicResponseData>() {
                    @Override
                    public void onResponse(Call<UploadPicResponseData> call, Response<UploadPicResponseData> response) {
                        progressDialog.dismiss();
                        // Clearing imageUri on every response makes the next gallery pick go
                        // through the media store instead of reusing this camera file.
                        imageUri = null;
                        // isResponseValid is given true and handles invalid responses itself, so
                        // this callback just stops.
                        if (!ErrorHandler.isResponseValid(CustomerDashboardActivity.this, response, true)) {
                            return;
                        }
                        if (response.body().isSuccess()) {

                            Toast.makeText(CustomerDashboardActivity.this, getString(R.string.refreshing_profile_image), Toast.LENGTH_SHORT).show();
                            // The new URL is saved under customerProfileImage in the
                            // customerPreference file, then loadProfileImage reloads the view from
                            // preferences.
                            SharedPreferences.Editor editor = AppPreferences.getSharedPreferenceEditor(CustomerDashboardActivity.this, "customerPreference");
                            editor.putString("customerProfileImage", response.body().getUrl());
                            editor.apply();
                            loadProfileImage();
                        } else {
                            // The error dialog replaces the field's dialog and shows the server's
                            // message as its content.
                            progressDialog = createProgressDialog(SweetAlertDialog.ERROR_TYPE);
                            progressDialog.setTitleText(getString(R.string.some_error));
                            progressDialog.setContentText(response.body().getMessage());
                            progressDialog.show();
                        }
                    }

                    @Override
                    public void onFailure(Call<UploadPicResponseData> call, Throwable t) {
                        progressDialog.dismiss();
                        imageUri = null;
                        Toast.makeText(CustomerDashboardActivity.this, getString(R.string.error_please_try_again), Toast.LENGTH_SHORT).show();
                    }
                });
            } else if (pickTarget == 2) {
                apiInterface = RetrofitClient.getMobikulRetrofit().create(ApiInterface.class);
                call = apiInterface.uploadCustomerImagePic(RetrofitClient.getMobikulRetrofit().baseUrl() + "apphttp/index/uploadbannerpic/customerId/" + AppPreferences.getCustomerId(this), AuthKeyStore.getInstance().getAuthKey(), "YOUR_API_USERNAME", "YOUR_API_PASSWORD", part, storeIdBody, density);
                call.enqueue(new Callback<UploadPicResponseData>() {
                    @Override
                    public void onResponse(Call<UploadPicResponseData> call, Response<UploadPicResponseData> response) {
                        progressDialog.dismiss();
                        imageUri = null;
                        if (!ErrorHandler.isResponseValid(CustomerDashboardActivity.this, response, true)) {
                            return;
                        }
                        if (response.body().isSuccess()) {

                            Toast.makeText(CustomerDashboardActivity.this, getString(R.string.refreshing_banner_image), Toast.LENGTH_SHORT).show();
                            SharedPreferences.Editor editor = AppPreferences.getSharedPreferenceEditor(CustomerDashboardActivity.this, "customerPreference");
                            editor.putString("customerBannerImage", response.body().getUrl());
                            editor.apply();
                            loadBannerImage();
                        } else {
                            progressDialog = createProgressDialog(SweetAlertDialog.ERROR_TYPE);
                            progressDialog.setTitleText(getString(R.string.some_error));
                            progressDialog.setContentText(response.body().getMessage());
                            progressDialog.show();
                        }
                    }

                    @Override
                    public void onFailure(Call<UploadPicResponseData> call, Throwable t) {
                        progressDialog.dismiss();
                        imageUri = null;
                        Toast.makeText(CustomerDashboardActivity.this, getString(R.string.error_please_try_again), Toast.LENGTH_SHORT).show();
                    }
                });

            }

        } catch (Exception e) {
            // Reached when building the request throws, for example when the media store returns
            // no cursor or the file does not decode and the bitmap stays null. The dialog is
            // dismissed and a retry toast is shown.
            progressDialog.dismiss();
            Toast.makeText(this, getString(R.string.error_please_try_again), Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }
}
