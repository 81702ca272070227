/*
 * Builds a two-photo composition and saves it as an image. Two photos picked from the gallery go
 * through CropImgActivity and are shown in img1 and img2, under a frame bitmap and over a
 * background bitmap, both loaded from asset folders. Stickers and text bitmaps are added as
 * StickerImageView children of framelayout. Color effects apply to the background, frame and both
 * photos at once. Saving renders mainframlayout into a bitmap, writes it as a JPEG, opens
 * ShareActivity and shows an interstitial ad if one is loaded. Static fields (photo, myURI,
 * finalbitmap, TextActivity.finalBitmapText) carry bitmaps between this screen and the screens it
 * starts.
 */
package lanrotix.couplephotosuit;

import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import lanrotix.couplephotosuit.Adapter.BgAdapter;
import lanrotix.couplephotosuit.Adapter.FrameAdapter;
import lanrotix.couplephotosuit.Adapter.StickerAdapter;
import lanrotix.couplephotosuit.DemoStickerTExt.DemoStickerView;
import lanrotix.couplephotosuit.DemoStickerTExt.StickerImageView;
import lanrotix.couplephotosuit.Effect.Effects;
import lanrotix.couplephotosuit.FreeHandCrop.CropImgActivity;
import lanrotix.couplephotosuit.Interface.BgClick;
import lanrotix.couplephotosuit.Interface.FrameClick;
import lanrotix.couplephotosuit.Interface.StickerClick;
import lanrotix.couplephotosuit.MyTouch.MultiTouchListener;
import lanrotix.couplephotosuit.Text.TextActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Random;

/**
 * The three asset adapters call back into onimageclick, onbgclick and onstickerclick with the
 * tapped position, and every button and effect thumbnail shares the single onClick switch.
 */
public class EditActivity extends AppCompatActivity implements BgClick, FrameClick, StickerClick, View.OnClickListener {

    ImageView img_frame, bgimageview;
    private ImageView ef_original, ef1, ef2, ef4, ef5, ef6, ef7, ef9, ef10, ef11, ef12, ef14, ef15, ef16, ef17;
    private ImageView ef18, ef19, ef20, ef21, ef22;
    ImageView frame, bgbtn, sticker, text, effect;
    /**
     * Holds the last rendered composition; createfinalbitmap sets it just before ShareActivity
     * starts.
     */
    public static Bitmap finalbitmap;
    StickerAdapter stickerAdapter;
    ImageView imgglry1, imgglry2;
    ImageView img1, img2;
    /**
     * URI of the most recent gallery pick, overwritten on each pick.
     */
    public static Uri myURI;
    /**
     * The two cropped photos; flip and save both need both to be non-null, and back navigation
     * sets them to null so a later visit starts without them.
     */
    private static Bitmap photo1, photo2;
    /**
     * Handoff slot: set from the gallery pick before CropImgActivity starts, then read back when
     * request 6 or 7 returns.
     */
    public static Bitmap photo;
    public static boolean isCrop;
    RecyclerView bglistview, stickerlistview;
    BgAdapter bgAdapter;
    StickerImageView stickerImageView;
    HorizontalScrollView horizontalScrollView;
    /**
     * Records which gallery button started the pick, so the result chooses crop request 6 or 7.
     */
    boolean blnIsSelected1 = false, blnIsSelected2 = false;
    /**
     * One show/hide toggle per panel button; each flag flips only when its own button is pressed,
     * so the flags do not track each other.
     */
    boolean isvisibleframe = true, isvisiblesticker = true, isvisiblebgbtn = true, isvisibleeffect = true;
    FrameLayout framelayout, mainframlayout;
    Handler handler = new Handler();
    LinearLayout ll;
    LinearLayout linearlayout;
    ImageView back, save, btn_flip, image5;
    FrameAdapter dataAdapter;
    ArrayList<String> imagelist;
    RecyclerView framelistview;
    /**
     * Ids of every sticker and text view added, so removeBorder can find them again inside
     * framelayout.
     */
    ArrayList<Integer> stickerid = new ArrayList<>();
    /**
     * True means the next flip press puts photo1 in img1; each press inverts it.
     */
    boolean isflip = true;
    //text
    private boolean flag = false;
    /**
     * Request code for TextActivity; it must differ from the gallery (1) and crop (6, 7) codes
     * that onActivityResult also switches on.
     */
    private static final int TEX_OK = 5;
    ArrayList<String> stickerlist,bglist;
    /**
     * Id of the most recently added sticker or text view.
     */
    private int view_id;


    private InterstitialAd mInterstitialAdMob;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_display_image);

        // The ad must be created before loadAdmobAd, which dereferences mInterstitialAdMob.
        mInterstitialAdMob = createAdmobFullAd();
        loadAdmobAd();

        // init must run first because the fill methods use the list views and img_frame it looks
        // up.
        init();

        // Each argument names an asset folder; its entries become the items of the matching list.
        fillframedata("frame");
        fillstickerdata("sticker");
        fillbgdata("bg");



        frame.setOnClickListener(this);
        bgbtn.setOnClickListener(this);
        sticker.setOnClickListener(this);
        text.setOnClickListener(this);
        effect.setOnClickListener(this);
        back.setOnClickListener(this);
        save.setOnClickListener(this);
        btn_flip.setOnClickListener(this);
        imgglry1.setOnClickListener(this);
        imgglry2.setOnClickListener(this);
        ef_original.setOnClickListener(this);
        ef1.setOnClickListener(this);
        ef2.setOnClickListener(this);
        ef4.setOnClickListener(this);
        ef5.setOnClickListener(this);
        ef6.setOnClickListener(this);
        ef7.setOnClickListener(this);
        ef9.setOnClickListener(this);
        ef14.setOnClickListener(this);
        ef15.setOnClickListener(this);
        ef16.setOnClickListener(this);
        ef17.setOnClickListener(this);
        ef18.setOnClickListener(this);
        ef19.setOnClickListener(this);
        ef20.setOnClickListener(this);
        ef21.setOnClickListener(this);
        ef22.setOnClickListener(this);
    }

    /**
     * Lists the asset folder into bglist and attaches a horizontal BgAdapter that reports taps to
     * onbgclick.
     */
    private void fillbgdata(String path) {
        bglist = new ArrayList<>();
        bglist.clear();

        AssetManager am = getResources().getAssets();
        try {
            // AssetManager.list returns bare names, so the folder prefix is added to make each
            // entry openable by AssetManager.open.
            String[] files = am.list(path);
            if (files != null) {
                for (int i = 0; i < files.length; i++) {
                    bglist.add(path + "/" + files[i]);
                }
            }
        } catch (IOException e) {
            // On a listing failure the list stays empty and the adapter is still attached, showing
            // no items.
            e.printStackTrace();
        }
        RecyclerView.LayoutManager bgLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
        bglistview.setLayoutManager(bgLayoutManager);
        bglistview.setItemAnimator(new DefaultItemAnimator());
        bgAdapter = new BgAdapter(EditActivity.this, bglist, this);
        bglistview.setAdapter(bgAdapter);

    }

    /**
     * Passed to each StickerImageView; when a sticker reports a touch, every sticker's controls
     * are hidden.
     */
    private DemoStickerView.OnTouchSticker onTouchSticker = new DemoStickerView.OnTouchSticker() {
        @Override
        public void onTouchedSticker() {
            removeBorder();
        }
    };

    /**
     * Hides the control items of each tracked sticker; used on sticker touch and before capturing
     * the final bitmap so the controls are not rendered.
     */
    private void removeBorder() {
        for (int i = 0; i < stickerid.size(); i++) {
            // Searches only inside framelayout; an id that no longer resolves to a
            // StickerImageView fails the instanceof check and is skipped.
            View view = framelayout.findViewById(stickerid.get(i));
            if (view instanceof StickerImageView) {
                ((StickerImageView) view).setControlItemsHidden(true);
            }
        }
    }

    /**
     * Same pattern as fillbgdata, for the sticker folder; taps reach onstickerclick.
     */
    private void fillstickerdata(String path) {
        stickerlist = new ArrayList<>();
        stickerlist.clear();

        AssetManager am = getResources().getAssets();
        try {
            String[] files = am.list(path);
            if (files != null) {
                for (int i = 0; i < files.length; i++) {
                    stickerlist.add(path + "/" + files[i]);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        RecyclerView.LayoutManager stickerLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
        stickerlistview.setLayoutManager(stickerLayoutManager);
        stickerlistview.setItemAnimator(new DefaultItemAnimator());
        stickerAdapter = new StickerAdapter(EditActivity.this, stickerlist, this);
        stickerlistview.setAdapter(stickerAdapter);
    }


    /**
     * Decodes the asset at the given position into a new StickerImageView and adds it to
     * framelayout with a random positive id.
     */
    private void addsticker(int position) {
        stickerImageView = new StickerImageView(this, onTouchSticker);

        AssetManager am = getAssets();
        try (InputStream in = am.open(stickerlist.get(position))) {
            // BitmapFactory.decodeStream returns null for undecodable data, in which case the
            // sticker is still added without an image.
            stickerImageView.setImageBitmap(BitmapFactory.decodeStream(in));
        } catch (IOException e) {
            e.printStackTrace();
        }
        Random r = new Random();
        // Random id made non-negative: for example -7 becomes -7 - (-14) = 7. For
        // Integer.MIN_VALUE the doubling wraps to 0, so that value stays negative.
        view_id = r.nextInt();
        if (view_id < 0) {
            view_id = view_id - (view_id * 2);
        }
        stickerImageView.setId(view_id);
        stickerid.add(view_id);
        // Tapping a sticker shows its controls again after removeBorder hid them.
        stickerImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((StickerImageView) v).setControlItemsHidden(false);
            }
        });

        framelayout.addView(stickerImageView);
    }


    /**
     * Lists the frame folder, attaches FrameAdapter (taps reach onimageclick), and shows the frame
     * at index 16 as the starting frame.
     */
    private void fillframedata(String path) {

        imagelist = new ArrayList<>();
        imagelist.clear();

        AssetManager am = getResources().getAssets();
        try {
            String[] files = am.list(path);
            if (files != null) {
                for (int i = 0; i < files.length; i++) {
                    imagelist.add(path + "/" + files[i]);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        RecyclerView.LayoutManager FLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
        framelistview.setLayoutManager(FLayoutManager);
        framelistview.setItemAnimator(new DefaultItemAnimator());
        dataAdapter = new FrameAdapter(EditActivity.this, imagelist, this);
        framelistview.setAdapter(dataAdapter);

        // default frame shown on start
        AssetManager am1 = getAssets();
        // Needs at least 17 frame assets; a shorter list makes get throw
        // IndexOutOfBoundsException, which this IOException catch does not handle.
        try (InputStream in = am1.open(imagelist.get(16))) {
            img_frame.setImageBitmap(BitmapFactory.decodeStream(in));
        } catch (IOException e) {
            e.printStackTrace();
        }

    }


    /**
     * Looks up all views, hides the bottom panel, and renders each effect thumbnail with its
     * effect.
     */
    private void init() {
        img_frame = findViewById(R.id.img_frame);
        img1 = findViewById(R.id.img1);
        // Each photo view gets its own MultiTouchListener instance; onActivityResult attaches a
        // fresh one when a cropped photo arrives.
        img1.setOnTouchListener(new MultiTouchListener());
        img2 = findViewById(R.id.img2);
        img2.setOnTouchListener(new MultiTouchListener());
        bgimageview = findViewById(R.id.bgimageview);
        // White shows through whenever bgimageview has no bitmap, as after onbgclick(0).
        bgimageview.setBackgroundColor(Color.WHITE);
        btn_flip = findViewById(R.id.btn_flip);
        horizontalScrollView = findViewById(R.id.horizontalscroll);
        imgglry1 = findViewById(R.id.imgglry1);
        imgglry2 = findViewById(R.id.imgglry2);
        linearlayout = findViewById(R.id.linearlayout);
        ll = findViewById(R.id.ll);
        framelayout = findViewById(R.id.framelayout);
        mainframlayout = findViewById(R.id.mainframlayout);
        framelistview = findViewById(R.id.framelistview);
        stickerlistview = findViewById(R.id.stickerlistview);
        bglistview = findViewById(R.id.bglistview);

        // The bottom panel starts hidden; the frame, sticker, bg and effect buttons make it
        // visible.
        linearlayout.setVisibility(View.GONE);
        frame = findViewById(R.id.frame);
        bgbtn = findViewById(R.id.bgbtn);
        sticker = findViewById(R.id.sticker);
        text = findViewById(R.id.textbtn);
        effect = findViewById(R.id.effect);
        back = findViewById(R.id.ic_back);
        save = findViewById(R.id.btn_save);
        ef_original = findViewById(R.id.ef_original);
        ef1 = findViewById(R.id.ef1);
        ef2 = findViewById(R.id.ef2);
        ef4 = findViewById(R.id.ef4);
        ef5 = findViewById(R.id.ef5);
        ef6 = findViewById(R.id.ef6);
        ef7 = findViewById(R.id.ef7);
        ef9 = findViewById(R.id.ef9);
        ef14 = findViewById(R.id.ef14);
        ef15 = findViewById(R.id.ef15);
        ef16 = findViewById(R.id.ef16);
        ef17 = findViewById(R.id.ef17);
        ef18 = findViewById(R.id.ef18);
        ef19 = findViewById(R.id.ef19);
        ef20 = findViewById(R.id.ef20);
        ef21 = findViewById(R.id.ef21);
        ef22 = findViewById(R.id.ef22);
        // Each thumbnail receives the same Effects call that its click later applies to the four
        // main views, so it previews that effect.
        Effects.applyEffectNone(ef_original);
        Effects.applyEffect1(ef1);
        Effects.applyEffect2(ef2);
        Effects.applyEffect4(ef4);
        Effects.applyEffect5(ef5);
        Effects.applyEffect6(ef6);
        Effects.applyEffect7(ef7);
        Effects.applyEffect9(ef9);
        Effects.applyEffect14(ef14);
        Effects.applyEffect15(ef15);
        Effects.applyEffect16(ef16);
        Effects.applyEffect17(ef17);
        Effects.applyEffect18(ef18);
        Effects.applyEffect19(ef19);
        Effects.applyEffect20(ef20);
        Effects.applyEffect21(ef21);
        Effects.applyEffect22(ef22);

    }


    /**
     * Replaces the frame bitmap with the tapped asset; a failed open leaves the previous frame
     * showing.
     */
    @Override
    public void onimageclick(int position) {
        AssetManager am1 = getAssets();
        try (InputStream in = am1.open(imagelist.get(position))) {
            img_frame.setImageBitmap(BitmapFactory.decodeStream(in));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears the static photos before leaving so they are not shown or saved on the next visit.
     */
    @Override
    public void onBackPressed() {
        photo1 = null;
        photo2 = null;
        super.onBackPressed();
    }


    /**
     * Same as addsticker, but the image is the bitmap TextActivity left in its static
     * finalBitmapText.
     */
    private void addtext() {
        stickerImageView = new StickerImageView(this, onTouchSticker);
        stickerImageView.setImageBitmap(TextActivity.finalBitmapText);
        Random r = new Random();
        view_id = r.nextInt();
        if (view_id < 0) {
            view_id = view_id - (view_id * 2);
        }
        stickerImageView.setId(view_id);
        stickerid.add(view_id);
        stickerImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((StickerImageView) v).setControlItemsHidden(false);
            }
        });

        framelayout.addView(stickerImageView);

    }

    /**
     * Dispatches every button and effect thumbnail by view id.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_flip:
                // Trace: request 6 puts photo2 in img1, so the first press (isflip true) shows
                // photo1 in img1 and photo2 in img2, and the second press returns to photo2 in
                // img1.
                if (photo1 != null && photo2 != null) {
                    if (isflip) {
                        img1.setImageBitmap(photo1);
                        img2.setImageBitmap(photo2);
                        isflip = !isflip;
                    } else {
                        img1.setImageBitmap(photo2);
                        img2.setImageBitmap(photo1);
                        isflip = !isflip;
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "please select image first", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.ic_back:
                // Calls super.onBackPressed directly, which skips this class's override, so the
                // photos are cleared here as well.
                photo1 = null;
                photo2 = null;
                super.onBackPressed();
                finish();
                break;

            case R.id.btn_save:
                // Saving requires both photos; otherwise only a toast is shown.
                if (photo1 != null && photo2 != null) {
                    createfinalbitmap();
                } else {
                    Toast.makeText(getApplicationContext(), "please select image first", Toast.LENGTH_SHORT).show();
                }

                break;

            case R.id.imgglry1:
                // Exactly one flag is true during a pick, and onActivityResult uses it to choose
                // the crop request code.
                blnIsSelected1 = true;
                blnIsSelected2 = false;
                openGallery();
                break;

            case R.id.imgglry2:
                blnIsSelected2 = true;
                blnIsSelected1 = false;
                openGallery();
                break;

            case R.id.frame:
                // First press shows the panel with only the frame list; the next press hides all
                // four lists but leaves linearlayout itself visible.
                if (isvisibleframe) {
                    linearlayout.setVisibility(View.VISIBLE);
                    framelistview.setVisibility(View.VISIBLE);
                    stickerlistview.setVisibility(View.GONE);
                    horizontalScrollView.setVisibility(View.GONE);
                    bglistview.setVisibility(View.GONE);
                    isvisibleframe = !isvisibleframe;
                } else {
                    framelistview.setVisibility(View.GONE);
                    stickerlistview.setVisibility(View.GONE);
                    horizontalScrollView.setVisibility(View.GONE);
                    bglistview.setVisibility(View.GONE);
                    isvisibleframe = !isvisibleframe;
                }


                break;

            case R.id.sticker:
                // Same toggle pattern as the frame case, showing only the sticker list.
                if (isvisiblesticker) {
                    linearlayout.setVisibility(View.VISIBLE);
                    framelistview.setVisibility(View.GONE);
                    horizontalScrollView.setVisibility(View.GONE);
                    bglistview.setVisibility(View.GONE);
                    stickerlistview.setVisibility(View.VISIBLE);
                    isvisiblesticker = !isvisiblesticker;

                } else {
                    stickerlistview.setVisibility(View.GONE);
                    framelistview.setVisibility(View.GONE);
                    bglistview.setVisibility(View.GONE);
                    horizontalScrollView.setVisibility(View.GONE);
                    isvisiblesticker = !isvisiblesticker;
                }
                break;
            case R.id.bgbtn:
                // Same toggle pattern, showing only the background list.
                if (isvisiblebgbtn) {
                    linearlayout.setVisibility(View.VISIBLE);
                    framelistview.setVisibility(View.GONE);
                    stickerlistview.setVisibility(View.GONE);
                    horizontalScrollView.setVisibility(View.GONE);
                    bglistview.setVisibility(View.VISIBLE);
                    isvisiblebgbtn = !isvisiblebgbtn;

                } else {
                    framelistview.setVisibility(View.GONE);
                    stickerlistview.setVisibility(View.GONE);
                    horizontalScrollView.setVisibility(View.GONE);
                    bglistview.setVisibility(View.GONE);
                    isvisiblebgbtn = !isvisiblebgbtn;
                }
                break;

            case R.id.textbtn:
                // Result returns as TEX_OK, which adds the text bitmap as a sticker.
                Intent intent = new Intent(EditActivity.this, TextActivity.class);
                startActivityForResult(intent, TEX_OK);
                break;
            case R.id.effect:
                // Same toggle pattern, showing only the horizontal effect thumbnail strip.
                if (isvisibleeffect) {
                    linearlayout.setVisibility(View.VISIBLE);
                    framelistview.setVisibility(View.GONE);
                    stickerlistview.setVisibility(View.GONE);
                    bglistview.setVisibility(View.GONE);
                    horizontalScrollView.setVisibility(View.VISIBLE);
                    isvisibleeffect = !isvisibleeffect;

                } else {
                    horizontalScrollView.setVisibility(View.GONE);
                    bglistview.setVisibility(View.GONE);
                    framelistview.setVisibility(View.GONE);
                    stickerlistview.setVisibility(View.GONE);
                    isvisibleeffect = !isvisibleeffect;
                }
                break;
            case R.id.ef_original:
                // Effect cases apply to the background, frame and both photos, but not to stickers
                // or text already added.
                Effects.applyEffectNone(bgimageview);
                Effects.applyEffectNone(img_frame);
                Effects.applyEffectNone(img1);
                Effects.applyEffectNone(img2);
                break;

            case R.id.ef1:
                Effects.applyEffect1(bgimageview);
                Effects.applyEffect1(img_frame);
                Effects.applyEffect1(img1);
                Effects.applyEffect1(img2);
                break;
            case R.id.ef2:
                Effects.applyEffect2(bgimageview);
                Effects.applyEffect2(img_frame);
                Effects.applyEffect2(img1);
                Effects.applyEffect2(img2);
                break;
            case R.id.ef4:
                Effects.applyEffect4(bgimageview);
                Effects.applyEffect4(img_frame);
                Effects.applyEffect4(img1);
                Effects.applyEffect4(img2);
                break;
            case R.id.ef5:
                Effects.applyEffect5(bgimageview);
                Effects.applyEffect5(img_frame);
                Effects.applyEffect5(img1);
                Effects.applyEffect5(img2);
                break;
            case R.id.ef6:
                Effects.applyEffect6(bgimageview);
                Effects.applyEffect6(img_frame);
                Effects.applyEffect6(img1);
                Effects.applyEffect6(img2);
                break;
            case R.id.ef7:
                Effects.applyEffect7(bgimageview);
                Effects.applyEffect7(img_frame);
                Effects.applyEffect7(img1);
                Effects.applyEffect7(img2);
                break;
            case R.id.ef9:
                Effects.applyEffect9(bgimageview);
                Effects.applyEffect9(img_frame);
                Effects.applyEffect9(img1);
                Effects.applyEffect9(img2);
                break;
            case R.id.ef14:
                Effects.applyEffect14(bgimageview);
                Effects.applyEffect14(img_frame);
                Effects.applyEffect14(img1);
                Effects.applyEffect14(img2);
                break;
            case R.id.ef15:
                Effects.applyEffect15(bgimageview);
                Effects.applyEffect15(img_frame);
                Effects.applyEffect15(img1);
                Effects.applyEffect15(img2);
                break;
            case R.id.ef16:
                Effects.applyEffect16(bgimageview);
                Effects.applyEffect16(img_frame);
                Effects.applyEffect16(img1);
                Effects.applyEffect16(img2);
                break;
            case R.id.ef17:
                Effects.applyEffect17(bgimageview);
                Effects.applyEffect17(img_frame);
                Effects.applyEffect17(img1);
                Effects.applyEffect17(img2);
                break;
            case R.id.ef18:
                Effects.applyEffect18(bgimageview);
                Effects.applyEffect18(img_frame);
                Effects.applyEffect18(img1);
                Effects.applyEffect18(img2);
                break;
            case R.id.ef19:
                Effects.applyEffect19(bgimageview);
                Effects.applyEffect19(img_frame);
                Effects.applyEffect19(img1);
                Effects.applyEffect19(img2);
                break;
            case R.id.ef20:
                Effects.applyEffect20(bgimageview);
                Effects.applyEffect20(img_frame);
                Effects.applyEffect20(img1);
                Effects.applyEffect20(img2);
                break;
            case R.id.ef21:
                Effects.applyEffect21(bgimageview);
                Effects.applyEffect21(img_frame);
                Effects.applyEffect21(img1);
                Effects.applyEffect21(img2);
                break;
            case R.id.ef22:
                Effects.applyEffect22(bgimageview);
                Effects.applyEffect22(img_frame);
                Effects.applyEffect22(img1);
                Effects.applyEffect22(img2);
                break;


        }
    }

    @Override
    public void onstickerclick(int position) {
        addsticker(position);
    }

    /**
     * Picks one image from external media; the result returns with request code 1.
     */
    private void openGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        intent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Canceled or failed results are ignored, leaving the current photos unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    // Gallery result: the bitmap is loaded into the static photo before
                    // CropImgActivity starts; if loading throws, the crop screen is not opened.
                    myURI = data.getData();
                    if (blnIsSelected1) {
                        try {
                            isCrop = true;
                            photo = MediaStore.Images.Media.getBitmap(getContentResolver(), myURI);
                            Intent intent = new Intent(EditActivity.this, CropImgActivity.class);
                            startActivityForResult(intent, 6);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                    } else if (blnIsSelected2) {
                        try {
                            isCrop = true;
                            photo = MediaStore.Images.Media.getBitmap(getContentResolver(), myURI);
                            Intent intent = new Intent(EditActivity.this, CropImgActivity.class);
                            startActivityForResult(intent, 7);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                    }
                    break;
                // Crop from the first gallery button: the image is stored as photo2 and shown in
                // img1.
                case 6:
                    photo2 = photo;
                    img1.setImageBitmap(photo2);
                    img1.setOnTouchListener(new MultiTouchListener());
                    break;
                // Crop from the second gallery button: stored as photo1 and shown in img2.
                case 7:
                    photo1 = photo;
                    img2.setImageBitmap(photo1);
                    img2.setOnTouchListener(new MultiTouchListener());
                    break;
                // Text result: wraps TextActivity.finalBitmapText in a new sticker view.
                case TEX_OK:
                    addtext();
            }
        }
    }

    /**
     * Hides the panel, gallery buttons and sticker controls, captures mainframlayout, saves it,
     * and only on success opens ShareActivity and tries to show the ad.
     */
    private void createfinalbitmap() {
        linearlayout.setVisibility(View.GONE);
        // Nothing in this class makes the two gallery buttons visible again after a save.
        imgglry1.setVisibility(View.GONE);
        imgglry2.setVisibility(View.GONE);
        removeBorder();
        finalbitmap = getbitmap(mainframlayout);
        if (!saveImage(finalbitmap)) {
            // On a failed save the user stays here; saveImage has already shown a toast.
            return;
        }
        Intent intent = new Intent(EditActivity.this, ShareActivity.class);
        startActivity(intent);
        // The ad is requested after ShareActivity starts, and only shows if it has finished
        // loading.
        showAdmobInterstitial();
    }

    /**
     * Draws the view into a new bitmap of its current size. A view that has not been laid out has
     * width or height 0, which makes createBitmap throw. ARGB_8888 uses 4 bytes per pixel, so
     * 1080x1080 takes about 4.7 MB.
     */
    private Bitmap getbitmap(View finalView) {
        int width = finalView.getWidth();
        int height = finalView.getHeight();
        Bitmap returnedBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(returnedBitmap);
        finalView.draw(canvas);
        return returnedBitmap;
    }

    @Override
    public void onbgclick(int position) {
        // Position 0 removes the background bitmap so the white color set in init shows; any other
        // position loads that asset.
        if (position == 0) {
            bgimageview.setImageBitmap(null);
        } else {
            AssetManager am1 = getAssets();
            try (InputStream in = am1.open(bglist.get(position))) {
                bgimageview.setImageBitmap(BitmapFactory.decodeStream(in));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Writes the bitmap as a JPEG at quality 100 into Glob.Edit_Folder_name under external
     * storage. The name comes from the time to the second, so two saves within the same second get
     * the same name and the later one overwrites the earlier. Returns false, after a toast, when
     * the file could not be written.
     */
    private boolean saveImage(final Bitmap finalBitmap) {
        Log.v("TAG", "saveImageInCache is called");
        // Folder under the external storage root, created if absent; mkdirs's result is not
        // checked, so a failure surfaces as an exception when the file is opened.
        final File path = (new File(Environment.getExternalStorageDirectory()
                .getAbsolutePath() + "/" + Glob.Edit_Folder_name));
        path.mkdirs();
        // Produces names of the form yyyyMMdd_HHmmss.jpeg.
        final SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss");
        final String currentTimeStamp = sdf.format(new Date());
        String fname = currentTimeStamp + ".jpeg";
        File file = new File(path, fname);
        file.renameTo(file);
        String URI = "file://" + Environment.getExternalStorageDirectory()
                .getAbsolutePath() + "/" + Glob.Edit_Folder_name + "/" + fname;
        // The plain path is stored before the write, so Glob._url names the file even when the
        // write then fails.
        Glob._url=        Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + Glob.Edit_Folder_name + "/" + fname;
        Log.d("cache uri=", URI);
        try {
            FileOutputStream out = new FileOutputStream(file);
            // Quality 100 is the JPEG maximum; the JPEG format also discards alpha.
            finalBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();

            // Asks the media scanner to index the new file so gallery apps can list it.
            getApplicationContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
            return true;

        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "Could not save the image", Toast.LENGTH_SHORT).show();
            return false;
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Builds the interstitial with the ad unit id from resources; only onAdClosed does work.
     */
    private InterstitialAd createAdmobFullAd() {
        InterstitialAd mInterstitialAd;
        mInterstitialAd = new InterstitialAd(EditActivity.this);
        mInterstitialAd.setAdUnitId(getString(R.string.AdMob_InterstitialAd));
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdOpened() {

            }

            @Override
            public void onAdClosed() {
                // Starts loading the next ad as soon as one is closed, so a later save may have
                // one ready.
                loadAdmobAd();
            }
        });
        return mInterstitialAd;
    }

    private void loadAdmobAd() {
        mInterstitialAdMob.loadAd(new AdRequest.Builder().build());
    }

    private void showAdmobInterstitial() {
        // An ad that has not finished loading is skipped, with no retry here.
        if (mInterstitialAdMob != null && mInterstitialAdMob.isLoaded()) {
            mInterstitialAdMob.show();
        }
    }

}
