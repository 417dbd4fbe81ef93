/*
 * Runs the shop certification flow end to end: the mine tab, the income screen, the certification
 * form, its ID picture screen and its payout account screen, then checks what the server stored
 * and what the app shows afterwards. The camera and the device's photos are played by the test:
 * takePhoto answers the capture intent by writing bytes into the uri the app supplied, and
 * DevicePhotos serves a fixed set of images under the MediaStore authority. Screens that return to
 * the form are handed back with driver.returnResult, and server state is read through
 * MineRoutes.current(). The FileProvider cache is cleared before each test's backend and app
 * start.
 */
package com.cyneren.wfx.jobs.mine;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.cyneren.wfx.R;
import com.cyneren.wfx.comm.Gallery.GalleryActivity;
import com.cyneren.wfx.module.view.album.AlbumItem;
import com.cyneren.wfx.start.JobTestBase;
import com.cyneren.wfx.module.PlatformMainActivity1;
import com.cyneren.wfx.module.mine.ApplySuccessActivity;
import com.cyneren.wfx.module.mine.MyBasicInfoActivity;
import com.cyneren.wfx.module.mine.MyCertifyActivity;
import com.cyneren.wfx.module.mine.MyCertifyAddAlipayActivity;
import com.cyneren.wfx.module.mine.MyCertifyInfoActivity;
import com.cyneren.wfx.module.mine.MyCertifyUpdateInfoActivity;
import com.cyneren.wfx.module.mine.MyIncomeOrWithdrawActivity;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.URI;
import java.util.ArrayList;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import backendstub.MineRoutes;

/**
 * Job 42, identity and payout-account certification: the seed account 13700137000 (shop 20003, not certified,
 * new menu) opens 我的 → 我的收入 → 我要提现, which sends it to the certification form. The camera is a device:
 * the test plays it, writing the picture into the uri the app hands it and answering RESULT_OK; the device's photos
 * (for the album) are the test's MediaStore provider.
 */
@RunWith(RobolectricTestRunner.class)
public class CertifyJobsTest extends JobTestBase<MineDriver> {
    /**
     * Two distinct byte arrays used as camera pictures; their only role is to be written by
     * takePhoto and found again, byte for byte, among the server's stored images.
     */
    private static final byte[] FRONT = {(byte) 0xFF, (byte) 0xD8, 'f', 'r', 'o', 'n', 't', (byte) 0xFF, (byte) 0xD9};
    private static final byte[] BACK = {(byte) 0xFF, (byte) 0xD8, 'b', 'a', 'c', 'k', (byte) 0xFF, (byte) 0xD9};

    /**
     * Set by income(); the certification test later taps the avatar on this screen to reach the
     * profile.
     */
    private PlatformMainActivity1 main;

    public CertifyJobsTest() {
        super(MineDriver::new);
    }

    /**
     * Overrides the superclass's setup method, so JUnit runs only this one; it must call super
     * itself, after the cache is cleared.
     */
    @Override
    @Before
    public void startStandIn() throws Exception {
        // Each test is a new device with new storage folders: FileProvider keeps the folders of the first in a static cache.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        // sCache is a private static field, hence setAccessible and get with a null receiver.
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        super.startStandIn();
    }

    private MyIncomeOrWithdrawActivity income() {
        // newMenuMineTab's screen is stored in main for later taps on it.
        main = driver.newMenuMineTab();
        // The grid entry is looked for by id until it exists, and only then clicked.
        driver.waitUntil("the mine tab", () -> main.findViewById(R.id.ll_mine_grid_6) != null);
        MineDriver.click(main, R.id.ll_mine_grid_6);
        MyIncomeOrWithdrawActivity income = driver.follow(MyIncomeOrWithdrawActivity.class);
        // The withdraw button must be enabled before a test taps it.
        driver.waitUntil("the withdraw button", () -> income.findViewById(R.id.btn_withdraw).isEnabled());
        return income;
    }

    /** The form's 更新 (ID pictures) screen. */
    private MyCertifyUpdateInfoActivity pictures(MyCertifyActivity certify) {
        MineDriver.click(certify, R.id.layout_update);
        // CAMERA is granted on the application before the pictures screen is followed, so its 拍照
        // choice can start the capture intent that takePhoto asserts.
        shadowOf(certify.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        return driver.follow(MyCertifyUpdateInfoActivity.class);
    }

    /** Taps the upload button, then 拍照 on the sheet, and plays the camera taking this picture. */
    private void takePhoto(Activity screen, int button, byte[] picture) throws Exception {
        MineDriver.click(screen, button);
        ArrayList<View> rows = new ArrayList<>();
        // The sheet's rows are found by their text across the window's view tree, and the first
        // match is tapped.
        screen.getWindow().getDecorView().findViewsWithText(rows, "拍照", View.FIND_VIEWS_WITH_TEXT);
        rows.get(0).performClick();
        // The shadow records the capture intent in place of a running camera; the test asserts its
        // action and reads the output uri the app put in it.
        ShadowActivity.IntentForResult camera = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The picture is written through the content resolver into that uri, and
        // try-with-resources closes the stream so the bytes are complete before the result is
        // delivered.
        try (OutputStream out = screen.getContentResolver().openOutputStream(output)) {
            out.write(picture);
        }
        // RESULT_OK with no data intent: the app has to read the picture from the uri it chose.
        shadowOf(screen).receiveResult(camera.intent, Activity.RESULT_OK, null);
    }

    private static byte[] stored(String url) {
        // Only the url's path is used to look the image up on the server side, so its host and
        // query play no part.
        return MineRoutes.current().privateImage(URI.create(url).getPath());
    }

    @Test
    public void certifyWithBothIdPicturesAndAnAlipayAccount() throws Exception {
        // Both pictures are taken and shown before saving; the pictures screen and then the payout
        // account screen are returned to the form before the form's own fields are filled and
        // sent.
        MyIncomeOrWithdrawActivity income = income();
        MineDriver.click(income, R.id.btn_withdraw);
        MyCertifyActivity certify = driver.follow(MyCertifyActivity.class);
        MyCertifyUpdateInfoActivity pictures = pictures(certify);
        takePhoto(pictures, R.id.btn_upload_01, FRONT);
        driver.waitUntil("the front picture", () -> pictures.findViewById(R.id.layout_id_front_img).isShown());
        takePhoto(pictures, R.id.btn_upload02, BACK);
        driver.waitUntil("the back picture", () -> pictures.findViewById(R.id.layout_id_back_img).isShown());
        MineDriver.click(pictures, R.id.tv_bar_right_title);
        // The pictures screen's result is delivered to the form that started it.
        driver.returnResult(pictures, certify);

        MineDriver.click(certify, R.id.layout_alipay);
        MyCertifyAddAlipayActivity alipay = driver.follow(MyCertifyAddAlipayActivity.class);
        MineDriver.type(alipay, R.id.et_name, "王芳");
        MineDriver.type(alipay, R.id.et_alipay_no, "wangfang@example.com");
        MineDriver.click(alipay, R.id.tv_bar_right_title);
        driver.returnResult(alipay, certify);
        MineDriver.type(certify, R.id.et_name, "王芳");
        MineDriver.type(certify, R.id.et_id_no, "330106199207150032");
        MineDriver.click(certify, R.id.tv_bar_right_title);

        ApplySuccessActivity done = driver.follow(ApplySuccessActivity.class);
        assertTrue(MineDriver.texts(done), MineDriver.shows(done, "提交成功"));
        // comeBackTo returns to the income screen, which must then show the review as pending.
        driver.comeBackTo(income);
        driver.waitUntil("the pending review", () -> MineDriver.shows(income, "认证审核中"));
        // The server's account for shop 20003 must hold the application: authenticated set to 1,
        // the contact name, both pictures stored as taken, and the payout account's number.
        JSONObject account = MineRoutes.current().accountOf("20003");
        JSONObject auth = account.getJSONObject("auth");
        assertEquals("1", account.getString("authenticated"));
        assertEquals("王芳", auth.getString("contact_name"));
        assertArrayEquals(FRONT, stored(auth.getString("id_card_front")));
        assertArrayEquals(BACK, stored(auth.getString("id_card_back")));
        assertEquals("wangfang@example.com", account.getJSONObject("cash_account").getString("num"));

        // Kept and shown again: the profile's 认证信息.
        main.findViewById(R.id.userAvatarImage).performClick();
        MyBasicInfoActivity profile = driver.follow(MyBasicInfoActivity.class);
        MineDriver.click(profile, R.id.layout_certify);
        MyCertifyInfoActivity info = driver.follow(MyCertifyInfoActivity.class);
        driver.waitUntil("the certification info", () -> MineDriver.shows(info, "330106199207150032"));
        assertTrue(MineDriver.texts(info), MineDriver.shows(info, "审核中") && MineDriver.shows(info, "王芳"));
    }

    /**
     * The front picture from the album (从相册选择), the device's photos: one picked in 所有图片, then the album 相机
     * chosen, which holds it: it is still shown picked there.
     */
    @Test
    public void aPickedPhotoStaysPickedInAnotherAlbum() throws Exception {
        // Registers DevicePhotos for the MediaStore authority, so the gallery's queries reach its
        // three rows.
        Robolectric.setupContentProvider(DevicePhotos.class, MediaStore.AUTHORITY);
        MyIncomeOrWithdrawActivity income = income();
        MineDriver.click(income, R.id.btn_withdraw);
        MyCertifyUpdateInfoActivity pictures = pictures(driver.follow(MyCertifyActivity.class));
        // Reading external storage is granted so the gallery can query the photos.
        shadowOf(pictures.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        MineDriver.click(pictures, R.id.btn_upload_01);
        ArrayList<View> rows = new ArrayList<>();
        pictures.getWindow().getDecorView().findViewsWithText(rows, "从相册选择", View.FIND_VIEWS_WITH_TEXT);
        rows.get(0).performClick();
        GalleryActivity gallery = driver.follow(GalleryActivity.class);
        RecyclerView grid = gallery.findViewById(R.id.galleryGridView);
        // Three grid children for the three rows of the all-photos view.
        driver.waitUntil("the photos", () -> grid.getChildCount() == 3);
        // With the newest first, child 1 is b.jpg, taken at 2000, between a.jpg at 3000 and c.jpg
        // at 1000.
        grid.getChildAt(1).findViewById(R.id.galleryImage).performClick();
        // pass(100) lets the pick's update run before the mark is read.
        driver.pass(100);
        // badge() reports the resource the mark's drawable was created from; message_num_1 is
        // expected on the picked photo.
        assertEquals(R.drawable.message_num_1, badge(grid, 1));

        // The bar title opens the album list.
        MineDriver.click(gallery, R.id.tv_bar_title);
        ListView albums = MineDriver.firstOf(gallery.getWindow().getDecorView(), ListView.class);
        for (int i = 0; i < albums.getCount(); i++) {
            // Albums are matched by bucket name, not by position, and each match is clicked with
            // its child view and index.
            if ("相机".equals(((AlbumItem) albums.getItemAtPosition(i)).getmBucketName())) {
                albums.performItemClick(albums.getChildAt(i), i, i);
            }
        }
        // The camera album holds a.jpg and b.jpg, so two children; b.jpg is again at position 1,
        // where the same mark must show.
        driver.waitUntil("the album's photos", () -> grid.getChildCount() == 2);
        assertEquals(R.drawable.message_num_1, badge(grid, 1));
    }

    private static int badge(RecyclerView grid, int position) {
        // findViewHolderForAdapterPosition returns null for a position not laid out, so callers
        // pass a shown position.
        ImageView mark = grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.selectImage);
        // The drawable's shadow tells which resource created it.
        return shadowOf(mark.getDrawable()).getCreatedFromResId();
    }

    /** The device's photos (MediaStore's images): a.jpg and b.jpg in the album 相机, c.jpg in 下载, the newest first. */
    public static class DevicePhotos extends ContentProvider {
        private SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            // create(null) opens an in-memory database, so each provider instance starts from the
            // three rows inserted below.
            db = SQLiteDatabase.create(null);
            // The columns carry MediaStore's image column names, so the app's projections,
            // selections and sort orders run against them as written.
            db.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY, _data TEXT, bucket_id INTEGER,"
                    + " bucket_display_name TEXT, datetaken INTEGER, date_modified INTEGER)");
            // a.jpg and b.jpg share bucket 101 while c.jpg is alone in 102; datetaken and
            // date_modified fall in the same order, a.jpg newest.
            db.execSQL("INSERT INTO images VALUES (1, '/sdcard/DCIM/Camera/a.jpg', 101, '相机', 3000, 3),"
                    + " (2, '/sdcard/DCIM/Camera/b.jpg', 101, '相机', 2000, 2), (3, '/sdcard/Download/c.jpg', 102, '下载', 1000, 1)");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // The uri is ignored and every query reads the images table; a null selection matches
            // every row, any other is wrapped in parentheses, and an unknown column in projection,
            // selection or sortOrder makes SQLite throw.
            return db.query("images", projection, selection == null ? null : "(" + selection + ")", args, null, null, sortOrder);
        }

        @Override
        public String getType(Uri uri) {
            // Every uri is typed as JPEG.
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Writes are unsupported: an insert, delete or update from the app throws and fails
            // the test.
            throw new UnsupportedOperationException();
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            throw new UnsupportedOperationException();
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            throw new UnsupportedOperationException();
        }
    }

    /** The form refuses a bad ID number, and the pictures screen a missing picture, before anything is applied for. */
    @Test
    public void aBadIdNumberOrAMissingPictureIsRefused() throws Exception {
        // An ID number the form rejects with a toast; the form stays open and nothing is sent.
        MyIncomeOrWithdrawActivity income = income();
        MineDriver.click(income, R.id.btn_withdraw);
        MyCertifyActivity certify = driver.follow(MyCertifyActivity.class);
        MineDriver.type(certify, R.id.et_name, "王芳");
        MineDriver.type(certify, R.id.et_id_no, "330106199207150031");
        MineDriver.click(certify, R.id.tv_bar_right_title);
        assertTrue(driver.toasted("请填写有效的身份证号码"));

        MyCertifyUpdateInfoActivity pictures = pictures(certify);
        // Only the front picture is taken, so saving the pictures is refused and the screen does
        // not finish.
        takePhoto(pictures, R.id.btn_upload_01, FRONT);
        driver.waitUntil("the front picture", () -> pictures.findViewById(R.id.layout_id_front_img).isShown());
        MineDriver.click(pictures, R.id.tv_bar_right_title);
        assertTrue(driver.toasted("请将认证资料上传完整"));
        assertFalse(pictures.isFinishing());
        // Neither refusal reached the server: the account is still not certified and no apply_auth
        // request was logged.
        assertEquals("0", MineRoutes.current().accountOf("20003").getString("authenticated"));
        assertFalse(server.requests().contains("POST /api/manager/shop/apply_auth"));
    }
}
