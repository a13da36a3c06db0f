/*
 * Robolectric tests of the editor screen, run with native graphics so that drawn pixels can be
 * read back. Helpers play the user: pick answers the gallery intent and follows it into
 * CropImageActivity, and pickAndCrop writes a 200 by 150 blue PNG and crops it there. pickDress
 * chooses a row of the dress list, and draw idles the main looper and then renders a view into a
 * bitmap. Tests check the intents, visibilities and pixels that result, and the save tests read
 * back the file written into the app's external folder.
 */
package com.sollevo.dress.photo.editor;

import android.app.Activity;
import android.content.Intent;
import android.content.SearchRecentSuggestionsProvider;
import android.content.pm.ProviderInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageActivity;
import com.theartofdev.edmodo.cropper.CropImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {

    /**
     * The same folder that the app saves into and BlenderAlbum lists; the tests assume it does not
     * exist until a save creates it.
     */
    private final File folder = new File(Environment.getExternalStorageDirectory(), AdsId.appDirectoryFolder);
    private MainActivity main;

    @Before
    public void setUp() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * A single move carries the whole displacement from the down point to the up point.
     */
    private static void drag(View view, float fromX, float fromY, float toX, float toY) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, toX, toY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, toX, toY, 0));
    }

    private ShadowActivity.IntentForResult tap(int id) {
        main.findViewById(id).performClick();
        return shadowOf(main).getNextStartedActivityForResult();
    }

    /** Checks that the cropper was started on source with guidelines on. */
    private Intent cropperStartedOn(Uri source) {
        ShadowActivity.IntentForResult crop = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE, crop.requestCode);
        assertEquals(CropImageActivity.class.getName(), crop.intent.getComponent().getClassName());
        assertEquals(source, crop.intent.getData());
        // The guidelines extra is read under the key CropImage uses, so this checks that the app
        // asked for Guidelines.ON.
        assertEquals(CropImageView.Guidelines.ON, crop.intent.getSerializableExtra("guidelines"));
        return crop.intent;
    }

    private Intent pick(Uri image) {
        ShadowActivity.IntentForResult pick = tap(R.id.G_button);
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals("image/*", pick.intent.getType());
        // Answers the pick as the gallery would, which must make the activity start the cropper on
        // that same URI.
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(image));
        return cropperStartedOn(image);
    }

    /** A blue photo picked, dragged on in the cropper if asked, cropped: returns the crop result. */
    private Intent pickAndCrop(float... drag) throws IOException {
        Bitmap photo = Bitmap.createBitmap(200, 150, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLUE);
        File file = new File(main.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent cropIntent = pick(Uri.fromFile(file));
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, cropIntent).setup().get();
        // CropImageActivity's content is a vertical LinearLayout with the crop view as child 0 and
        // the Crop button as child 1.
        ViewGroup layout = (ViewGroup) ((ViewGroup) cropper.findViewById(android.R.id.content)).getChildAt(0);
        if (drag.length > 0) {
            // Points are view pixels that the crop view divides by its scale. At scale 1, as
            // croppedRectangleShowsInThePreview expects, dragging from (10,20) to (110,80) yields
            // a 100 by 60 rectangle.
            drag(layout.getChildAt(0), drag[0], drag[1], drag[2], drag[3]);
        }
        layout.getChildAt(1).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(cropper).getResultCode());
        // Feeds the cropper's result back to the editor under the crop request code, as the system
        // would on return.
        shadowOf(main).receiveResult(cropIntent, Activity.RESULT_OK, shadowOf(cropper).getResultIntent());
        return shadowOf(cropper).getResultIntent();
    }

    private void pickDress(int row) {
        main.findViewById(R.id.openDressList).performClick();
        ((AdapterView<?>) main.findViewById(R.id.DressListView)).performItemClick(null, row, row);
    }

    private int dressColor(int row) {
        // Uses the colour at the dress image's corner as that dress's signature; the pixel
        // assertions assume this colour covers the spots they sample.
        return BitmapFactory.decodeResource(main.getResources(), Constant.menAddress[row]).getPixel(0, 0);
    }

    private Bitmap draw(int id) {
        // Idling the main looper first runs pending layout and posted work, so the view's size and
        // content are current.
        shadowOf(Looper.getMainLooper()).idle();
        View view = main.findViewById(id);
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Sums the channel differences and accepts below 40 to tolerate JPEG loss; for example,
     * differences of 10, 12 and 15 give 37, which passes.
     */
    private static boolean near(int color, int pixel) {
        return Math.abs(Color.red(color) - Color.red(pixel)) + Math.abs(Color.green(color) - Color.green(pixel))
                + Math.abs(Color.blue(color) - Color.blue(pixel)) < 40;
    }

    private void assertReset() {
        assertEquals(View.GONE, main.findViewById(R.id.m_imagview).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.saveDiscardLayout).getVisibility());
        // 0 is fully transparent, meaning no overlay is drawn at (5,5) after the reset.
        assertEquals(0, draw(R.id.canvasImage).getPixel(5, 5));
    }

    @Test
    public void galleryPickOpensTheCropper() {
        pick(Uri.parse("content://media/external/images/media/7"));
    }

    @Test
    public void cameraShotOpensTheCropper() {
        // Plays the device's media provider, which scans a file:// camera output for a target below 30.
        SearchRecentSuggestionsProvider media = new SearchRecentSuggestionsProvider() {
            @Override
            public boolean onCreate() {
                return true;
            }

            @Override
            public Bundle call(String method, String path, Bundle extras) {
                Bundle out = new Bundle();
                out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
                return out;
            }
        };
        ProviderInfo info = new ProviderInfo();
        info.authority = MediaStore.AUTHORITY;
        media.attachInfo(main, info);
        // Registers the provider under MediaStore.AUTHORITY so that resolver calls to that
        // authority reach it.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, media);

        ShadowActivity.IntentForResult shot = tap(R.id.takePictureBtn);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.intent.getAction());
        // The app is expected to point the camera at temp_image.png in external storage and then
        // crop that same file.
        Uri temp = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "temp_image.png"));
        assertEquals(temp, shot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        // A camera result carries no data intent, so the app must use the output file it chose
        // itself.
        shadowOf(main).receiveResult(shot.intent, Activity.RESULT_OK, null);
        cropperStartedOn(temp);
    }

    @Test
    public void croppedRectangleShowsInThePreview() throws IOException {
        // The drag makes a crop rectangle 100 wide and 60 high, which CropImageActivity writes as
        // the cropped PNG.
        Bitmap cropped = BitmapFactory.decodeFile(pickAndCrop(10, 20, 110, 80).getData().getPath());
        assertEquals(100, cropped.getWidth());
        assertEquals(60, cropped.getHeight());
        assertEquals(View.VISIBLE, main.findViewById(R.id.m_imagview).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.saveDiscardLayout).getVisibility());
    }

    @Test
    public void unreadableSourceGivesTheCropErrorCode() {
        Intent crop = new Intent().setData(Uri.fromFile(new File("missing.png")));
        // create() alone is enough, because CropImageActivity sets the error result and finishes
        // in onCreate when the source cannot be read.
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop).create().get();
        assertEquals(CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE, shadowOf(cropper).getResultCode());
        assertTrue(cropper.isFinishing());
    }

    @Test
    public void dressListOpensWithARowPerDressAndCloses() {
        main.findViewById(R.id.openDressList).performClick();
        assertEquals(View.VISIBLE, main.findViewById(R.id.DressListViewLayout).getVisibility());
        assertEquals(Constant.menAddress.length, ((AdapterView<?>) main.findViewById(R.id.DressListView)).getCount());
        main.findViewById(R.id.openDressList).performClick();
        assertEquals(View.GONE, main.findViewById(R.id.DressListViewLayout).getVisibility());
    }

    @Test
    public void pickedDressIsPlacedAndALaterPickReplacesIt() {
        // Row 3 and then row 7: the later pick must replace the overlay rather than stack a second
        // one, so after the later dress is dragged 200 pixels away, (5,5) shows nothing.
        pickDress(3);
        assertEquals(dressColor(3), draw(R.id.canvasImage).getPixel(5, 5));
        pickDress(7);
        assertEquals(dressColor(7), draw(R.id.canvasImage).getPixel(5, 5));
        drag(main.findViewById(R.id.canvasImage), 5, 5, 205, 205);
        assertEquals(0, draw(R.id.canvasImage).getPixel(5, 5));
    }

    @Test
    public void dressFollowsTheFinger() {
        pickDress(0);
        // The drag moves the dress by (100,50), so its corner lands on (100,50), and (99,49), just
        // outside, stays transparent.
        drag(main.findViewById(R.id.canvasImage), 10, 10, 110, 60);
        Bitmap moved = draw(R.id.canvasImage);
        assertEquals(dressColor(0), moved.getPixel(100, 50));
        assertEquals(0, moved.getPixel(99, 49));
        // This touch is meant to start off the dress, so the move that follows must leave the
        // dress where it was.
        drag(main.findViewById(R.id.canvasImage), 250, 250, 20, 20);
        assertEquals(dressColor(0), draw(R.id.canvasImage).getPixel(100, 50));
    }

    @Test
    public void saveWritesPhotoAndDressAsAJpegAndResets() throws IOException {
        pickAndCrop();
        pickDress(0);
        // Rendered before saving for its size only: the photo is sampled at the middle of this
        // render.
        Bitmap screen = draw(R.id.saveView);
        // A plain file in the folder's place makes the save fail, which must give the error toast;
        // deleting it lets the second save create the folder.
        assertTrue(folder.createNewFile());
        main.findViewById(R.id.saveBtn).performClick();
        assertEquals("Error in saving image please try again!", ShadowToast.getTextOfLatestToast());
        assertTrue(folder.delete());
        main.findViewById(R.id.saveBtn).performClick();

        File[] saved = folder.listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().endsWith(".jpg"));
        Bitmap jpeg = BitmapFactory.decodeFile(saved[0].getPath());
        // (30,45) should show the dress over the photo, and the centre the blue photo, with near
        // absorbing JPEG loss.
        assertTrue(near(dressColor(0), jpeg.getPixel(30, 45)));
        assertTrue(near(Color.BLUE, jpeg.getPixel(screen.getWidth() / 2, screen.getHeight() / 2)));
        assertEquals("Image Saved in " + AdsId.appDirectoryFolder + " folder", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(saved[0].getPath()));
        assertReset();
    }

    @Test
    public void discardResetsAndWritesNothing() throws IOException {
        pickAndCrop();
        pickDress(0);
        main.findViewById(R.id.discardBtn).performClick();
        assertFalse(folder.exists());
        assertReset();
    }

    @Test
    public void albumShowsTheSavedImages() throws IOException {
        main.findViewById(R.id.galleryBtn).performClick();
        Intent albumIntent = shadowOf(main).getNextStartedActivity();
        assertEquals(BlenderAlbum.class.getName(), albumIntent.getComponent().getClassName());
        BlenderAlbum album = Robolectric.buildActivity(BlenderAlbum.class, albumIntent).setup().get();
        // The folder does not exist yet, so the album lists nothing.
        assertEquals(0, ((AdapterView<?>) album.findViewById(R.id.albumGrid)).getCount());

        pickAndCrop();
        main.findViewById(R.id.saveBtn).performClick();
        // Copies the saved JPEG under a second name so that the album has two files.
        Files.copy(folder.listFiles()[0].toPath(), new File(folder, "second.jpg").toPath());
        // A new album is built because the first one read its list only once, in onCreate.
        album = Robolectric.buildActivity(BlenderAlbum.class, albumIntent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, ((ViewGroup) album.findViewById(R.id.albumGrid)).getChildCount());
    }
}
