/*
 * Runs the dress editor. A photo comes from the gallery or the camera and goes through the
 * cropper, and the cropped result is shown in saveDiscardImageView. Tapping a dress in the list
 * decodes its drawable and lays it over a full-screen canvas as a draggable overlay. Save captures
 * saveLayout as a bitmap, writes it as a JPEG under external storage and resets the editor;
 * discard does the same reset without writing anything. The gallery, camera and album buttons show
 * a ready interstitial first and carry on once it closes.
 */
package com.sollevo.dress.photo.editor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.sollevo.dress.photo.editor.custom.DraggableBitmap;
import com.sollevo.dress.photo.editor.custom.DraggableImageView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    public static final String TAG = "MainActivity";
    /**
     * Request codes 1 and 2 tell the gallery and camera results apart in onActivityResult; the
     * cropper uses its own code.
     */
    private static final int REQUEST_CODE_GALLERY = 1;
    private final int REQUEST_CODE_CAPTURE = 2;
    /**
     * bitmap is the last decoded dress and mergeBitmap is the captured editor view used for
     * saving. Both are recycled and set to null on save or discard.
     */
    private Bitmap bitmap, mergeBitmap;
    private DraggableBitmap stamp1;
    private DraggableImageView canvasImage;
    private Button deviceGallery, appGallery, discardButton;
    /**
     * Tracks whether the dress list panel is showing; openList flips this flag together with the
     * panel's visibility.
     */
    public boolean isDresslistOpen = false;
    private ImageView saveDiscardImageView, openDressList;
    private Button saveButton;
    private LinearLayout saveDiscardLayout;
    private RelativeLayout Dresslayout;
    private ListView DressListView;
    private MenAdaptor adapter;
    private FrameLayout saveLayout;
    private int screenWidth, screenHeight;
    private Uri imgUriPath;
    /**
     * Maps key 1 to the value addOverlayBitmap returned for the dress overlay, so later picks
     * replace that overlay instead of stacking new ones. It is recreated empty after each save or
     * discard.
     */
    private HashMap<Integer, Integer> replaceMap;

    public InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        BannerAdmob();
        InterstitialAdmob();
        // The screen size in pixels sets the size of the transparent base image so the canvas
        // matches the display. For example, a 1080 by 1920 screen gets a 1080 by 1920 base bitmap.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;

        canvasImage = findViewById(R.id.canvasImage);
        canvasImage.setImageBitmap(Bitmap
                .createScaledBitmap(BitmapFactory.decodeResource(getResources(),
                        R.drawable.trans), screenWidth, screenHeight,
                        true));

        replaceMap = new HashMap<Integer, Integer>();


        saveDiscardImageView = findViewById(R.id.m_imagview);
        saveButton = findViewById(R.id.saveBtn);
        saveButton.setOnClickListener(new View.OnClickListener() {
            FileOutputStream outStream;

            @Override
            public void onClick(View view) {

                // Captures the save layout through its drawing cache and copies it with
                // createBitmap, so the result still exists after the cache is disabled on the next
                // line.
                if (mergeBitmap == null) {
                    saveLayout.setDrawingCacheEnabled(true);
                    mergeBitmap = Bitmap.createBitmap(saveLayout.getDrawingCache());
                    saveLayout.setDrawingCacheEnabled(false);
                }

                // Images go to the AdsId.appDirectoryFolder folder at the external storage root
                // and are named with the current time in milliseconds plus .jpg, so each save gets
                // a new name unless two land in the same millisecond. mkdirs has no effect when
                // the folder already exists.
                File path = new File(Environment.getExternalStorageDirectory() + "/" + AdsId.appDirectoryFolder + "/");
                path.mkdirs();
                File myImage = new File(path, Long.toString(System.currentTimeMillis()) + ".jpg");


                // JPEG quality 80 of 100. A write error shows an error toast and keeps the edit.
                boolean saved = false;
                try {
                    outStream = new FileOutputStream(myImage);
                    if (!mergeBitmap.compress(Bitmap.CompressFormat.JPEG, 80, outStream))
                        throw new IOException("JPEG not written");
                    outStream.flush();
                    outStream.close();
                    saved = true;

                } catch (FileNotFoundException e) {
                    Log.d("In Saving File", "" + e);
                } catch (IOException e) {
                    Log.d("In Saving File", "" + e);
                } finally {
                    // Closes the stream on the paths where compress or flush threw before the
                    // close in the try block ran.
                    if (outStream != null) try { outStream.close(); } catch (IOException ignored) { }
                }
                if (!saved) {
                    Toast.makeText(MainActivity.this, "Error in saving image please try again!", Toast.LENGTH_LONG).show();
                    return;
                }

                Toast.makeText(MainActivity.this, "Image Saved in " + AdsId.appDirectoryFolder + " folder", Toast.LENGTH_LONG).show();

                // Resets the editor after a save: hides the preview and its buttons, clears the
                // overlays and the overlay map, and frees both bitmaps so the next dress pick adds
                // a fresh overlay.
                saveDiscardLayout.setVisibility(View.GONE);
                saveDiscardImageView.setVisibility(View.GONE);
                saveDiscardImageView.setImageBitmap(null);
                saveDiscardImageView.destroyDrawingCache();
                canvasImage.removeAll();
                replaceMap = new HashMap<Integer, Integer>();

                if (bitmap != null) {
                    bitmap.recycle();
                    bitmap = null;
                }
                if (mergeBitmap != null) {
                    mergeBitmap.recycle();
                    mergeBitmap = null;
                }


                // Asks the media scanner to index the new file so gallery apps can list it; the
                // callback only logs the path and the content uri.
                MediaScannerConnection.scanFile(MainActivity.this, new String[]{myImage.toString()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                    public void onScanCompleted(String path, Uri uri) {
                        Log.i("ExternalStorage", "Scanned " + path + ":");
                        Log.i("ExternalStorage", "-> uri=" + uri);
                    }
                });
            }
        });

        discardButton = findViewById(R.id.discardBtn);
        discardButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Same reset as after a save, with nothing written to storage.
                saveDiscardLayout.setVisibility(View.GONE);
                saveDiscardImageView.setVisibility(View.GONE);
                saveDiscardImageView.setImageBitmap(null);
                saveDiscardImageView.destroyDrawingCache();
                canvasImage.removeAll();
                replaceMap = new HashMap<Integer, Integer>();

                if (bitmap != null) {
                    bitmap.recycle();
                    bitmap = null;
                }
                if (mergeBitmap != null) {
                    mergeBitmap.recycle();
                    mergeBitmap = null;
                }
            }


        });

        deviceGallery = findViewById(R.id.G_button);
        deviceGallery.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // When an interstitial is ready it is shown, and onAdClosed opens the gallery and
                // requests a new ad. With no ad ready the gallery opens directly and no new
                // request is made.
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();

                    mInterstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();

                            openGallery();
                            requestNewInterstitial();
                        }
                    });

                } else {
                    openGallery();
                }
            }
        });


        openDressList = findViewById(R.id.openDressList);
        openDressList.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                openList();
            }
        });
        appGallery = findViewById(R.id.galleryBtn);
        appGallery.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // Same ad gate as the gallery button, leading to BlenderAlbum.
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                    mInterstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();
                            Intent albumIntent = new Intent(MainActivity.this, BlenderAlbum.class);
                            startActivity(albumIntent);
                            requestNewInterstitial();
                        }
                    });
                } else {

                    Intent albumIntent = new Intent(MainActivity.this, BlenderAlbum.class);
                    startActivity(albumIntent);

                }


            }
        });


        saveLayout = findViewById(R.id.saveView);
        saveDiscardLayout = findViewById(R.id.saveDiscardLayout);

        Dresslayout = findViewById(R.id.DressListViewLayout);
        DressListView = findViewById(R.id.DressListView);
        adapter = new MenAdaptor(this);
        DressListView.setAdapter(adapter);
        // Position i indexes Constant.menAddress, the same table MenAdaptor renders, so the tapped
        // row and the decoded drawable match. The first pick adds an overlay and stores its value
        // under key 1, and later picks swap the image in that overlay. For example, tapping row 0
        // and then row 4 leaves one overlay showing the fifth drawable.
        DressListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {


                canvasImage.setVisibility(View.VISIBLE);
                bitmap = BitmapFactory.decodeResource(MainActivity.this.getResources(), Constant.menAddress[i]);
                stamp1 = new DraggableBitmap(bitmap);

                if (replaceMap.containsKey(1)) {
                    canvasImage.replaceOverlayBitmap(stamp1, replaceMap.get(1));
                } else {
                    replaceMap.put(1, canvasImage.addOverlayBitmap(stamp1));

                }

            }
        });

        Button takePictureBtn = findViewById(R.id.takePictureBtn);

    }

    public void InterstitialAdmob() {
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(AdsId.ADMOBINIT);
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();

            }
        });
        requestNewInterstitial();
    }

    /**
     * Builds a default request and starts loading the interstitial. It runs at start and again
     * after each ad closes on the gallery, album and camera paths.
     */
    public void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);

    }

    public void BannerAdmob() {

        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequestbanner = new AdRequest.Builder().build();
        mAdView.loadAd(adRequestbanner);

    }

    /**
     * Camera path with the same ad gate: the camera opens after the ad closes, or at once if no ad
     * is loaded.
     */
    public void takePiC(View view) {


        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();

                    openCamera();
                    requestNewInterstitial();
                }
            });
        } else {
            openCamera();
        }


    }

    /**
     * Toggles the dress list panel between visible and gone and keeps isDresslistOpen in step with
     * it.
     */
    public void openList() {


        if (!isDresslistOpen) {
            Dresslayout.setVisibility(View.VISIBLE);
            isDresslistOpen = true;
        } else {
            Dresslayout.setVisibility(View.GONE);
            isDresslistOpen = false;
        }

    }

    @Override
    public void onClick(View view) {

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Other results, such as a cancel, are ignored; super runs only for OK and the crop error.
        if (resultCode == Activity.RESULT_OK || resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
            // The switch value is the request code for a successful result and the crop error code
            // otherwise, so a cropper failure lands in the error case whatever its request code.
            // For example, a gallery pick that returns OK with request code 1 goes to the gallery
            // case, which then sends the chosen image to the cropper.
            switch (resultCode == Activity.RESULT_OK ? requestCode : resultCode) {

                // The cropper's successful result: its output uri is shown in the preview, and the
                // save and discard controls appear.
                case CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE:
                    CropImage.ActivityResult result = CropImage.getActivityResult(data);
                    Uri resultUri = result.getUri();


                    saveDiscardImageView.setVisibility(View.VISIBLE);
                    saveDiscardImageView.setImageURI(resultUri);
                    saveDiscardLayout.setVisibility(View.VISIBLE);


                    break;
                case CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE:


                    Toast.makeText(this, "Error in loading image please try again!", Toast.LENGTH_LONG).show();


                    break;
                // The picked image's uri is read from the returned intent and passed to the
                // cropper with guidelines on. Any exception is logged and the flow stops there.
                case REQUEST_CODE_GALLERY:
                    try {
                        Uri selectedImageUri = data.getData();

                        CropImage.activity(selectedImageUri)
                                .setGuidelines(CropImageView.Guidelines.ON)
                                .start(MainActivity.this);

                    } catch (Exception e) {
                        Log.e(TAG, "Error while creating temp file", e);
                    }
                    break;
                // The camera wrote to the uri set by setImageUri, so that stored uri, not the
                // result intent, is what goes to the cropper.
                case REQUEST_CODE_CAPTURE:

                    try {
                        Uri selectedImageUri = getImageUri();

                        if (selectedImageUri == null) {

                            Toast.makeText(this, "Error in loading image please try again!", Toast.LENGTH_LONG).show();
                        }

                        CropImage.activity(selectedImageUri)
                                .setGuidelines(CropImageView.Guidelines.ON)
                                .start(MainActivity.this);
                    } catch (Exception e) {
                        Log.e(TAG, "Error while creating temp file", e);
                    }

                    break;
            }

            super.onActivityResult(requestCode, resultCode, data);
        }

    }

    private void openGallery() {
        Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
        photoPickerIntent.setType("image/*");

        startActivityForResult(photoPickerIntent, REQUEST_CODE_GALLERY);
    }

    private void openCamera() {

        // The camera writes its full image to the uri from setImageUri, which also stores that uri
        // for the capture result.
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, setImageUri());
        startActivityForResult(cameraIntent, REQUEST_CODE_CAPTURE);
    }

    /**
     * Always points to the same temp_image.png at the external storage root, so each capture
     * overwrites the last one. The uri is kept in imgUriPath for getImageUri.
     */
    public Uri setImageUri() {
        File file = new File(Environment.getExternalStorageDirectory(), "temp_image.png");

        Uri imgUri = Uri.fromFile(file);
        this.imgUriPath = imgUri;
        return imgUri;
    }


    public Uri getImageUri() {
        return imgUriPath;
    }


}
