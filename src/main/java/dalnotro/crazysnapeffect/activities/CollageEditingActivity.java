/*
 * Runs the collage editing screen. A collage layout fragment sits in the container, and image
 * stickers and movable text stickers are placed in save_layout, which is drawn into a static
 * bitmap and handed to ImageEditingActivity on save. Frame thumbnails carry a lock flag that is
 * stored as Gson JSON in preferences, and watching a rewarded video unlocks a locked frame. Text
 * is edited through a full-screen dialog and bottom tool bars that share state through fields: the
 * static id selects the text, and the doneAction and closeAction strings steer the shared done and
 * close buttons. touchHandler.removeBorder is the common deselect step.
 */
package dalnotro.crazysnapeffect.activities;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorSelectedListener;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import dalnotro.crazysnapeffect.Interface.OnTouch;
import dalnotro.crazysnapeffect.R;
import dalnotro.crazysnapeffect.activities.textHelper.adapter.ColorAdapter;
import dalnotro.crazysnapeffect.activities.textHelper.adapter.FontAdapter1;
import dalnotro.crazysnapeffect.activities.textHelper.adapter.FontAdapter2;
import dalnotro.crazysnapeffect.activities.textHelper.model.ColorModel;
import dalnotro.crazysnapeffect.activities.textHelper.model.TextModel;
import dalnotro.crazysnapeffect.activities.textHelper.stickerViewText.StickerTextView;
import dalnotro.crazysnapeffect.activities.textHelper.stickerViewText.StickerView2;
import dalnotro.crazysnapeffect.adapter.SelectFrameAdapter;
import dalnotro.crazysnapeffect.fragment.Collage_1;
import dalnotro.crazysnapeffect.fragment.Collage_10;
import dalnotro.crazysnapeffect.fragment.Collage_12;
import dalnotro.crazysnapeffect.fragment.Collage_13;
import dalnotro.crazysnapeffect.fragment.Collage_14;
import dalnotro.crazysnapeffect.fragment.Collage_2;
import dalnotro.crazysnapeffect.fragment.Collage_3;
import dalnotro.crazysnapeffect.fragment.Collage_4;
import dalnotro.crazysnapeffect.fragment.Collage_5;
import dalnotro.crazysnapeffect.fragment.Collage_6;
import dalnotro.crazysnapeffect.fragment.Collage_7;
import dalnotro.crazysnapeffect.fragment.Collage_8;
import dalnotro.crazysnapeffect.fragment.Collage_9;
import dalnotro.crazysnapeffect.model.FrameSelectionModel;
import dalnotro.crazysnapeffect.parser.Utils;
import dalnotro.crazysnapeffect.sticker_text.Glob_Sticker;
import dalnotro.crazysnapeffect.sticker_text.StickerView;
import dalnotro.crazysnapeffect.view.HorizontalListView;

public class CollageEditingActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Request code for AddStickerActivity. When that screen returns RESULT_OK, onActivityResult
     * adds one image sticker per entry of Glob_Sticker.SelectedSticker. The save screen uses the
     * literal code 11 instead.
     */
    private static final int FROM_STICKER = 12;
    /**
     * Snapshot of save_layout, set by Create_save_image just before ImageEditingActivity starts.
     * It is static, so it outlives this activity instance, and it is replaced on every save.
     */
    public static Bitmap finalBitmap;
    /**
     * Frame thumbnails with their lock state in getPosition: 0 means locked, and any other value
     * lets the layout load. It is static and replaced as a whole by setDefaultFrameList and
     * getLockList, so an adapter built on an older list object does not see later loads.
     */
    public static ArrayList<FrameSelectionModel> collageArraylist = new ArrayList<>();
    /**
     * Text of the selected text sticker. iv_edit fills the dialog with it, and ll_done_Click
     * refreshes it after each create or edit.
     */
    public static CharSequence currentText;
    /**
     * True while a text sticker is selected and its tool bars are up; iv_save then only closes the
     * tools instead of saving. A save_layout tap, delete and iv_save itself clear it.
     */
    private static boolean flagForTextNew;
    /**
     * Index in texts of the selected text sticker, which is also that sticker's view id in
     * save_layout and its TextModel id. Every text tool handler acts on the view or entry at this
     * value.
     */
    public static int id;
    ArrayList<String> fontNames;
    /**
     * Mirror state of the whole save_layout for llflip. While true, the next tap rotates it to 180
     * degrees.
     */
    private boolean flagForFlip = true;
    StickerTextView stickerTextView;
    private ImageView iv_save;
    private HorizontalListView hlv_Collage;

    private SelectFrameAdapter frameAdapter;

    private StickerTextView selectedText;

    /**
     * Position in hlv_Collage of the last tapped frame. loadFragment uses it to pick the layout,
     * and the reward callbacks use it to pick which frame to unlock. It is set even when the
     * tapped frame is locked.
     */
    int selectedIndex = 0;
    /**
     * Image stickers in the order they were added. onTop moves one to the end and onDeleteClick
     * removes it; text stickers are kept in texts instead.
     */
    private ArrayList<View> mStickers = new ArrayList<>();
    private int stickerId;
    /**
     * Image sticker that currently shows its edit frame. setCurrentEdit keeps this to one sticker
     * at a time.
     */
    private StickerView mCurrentView;
    EditText textInput;
    private LinearLayout ll_bottom;
    private LinearLayout ll_bottom2;
    private LinearLayout ll_dialog1;
    private LinearLayout ll_drwr;
    private HorizontalListView colorPicker, hlv_font;

    private FontAdapter1 fontAdapter1;
    private FontAdapter2 fontAdapter2;
    private GridView gv_font2;

    /**
     * Asset file names of the fonts. Both font lists index this array with the tapped position.
     */
    String[] fontFiles = {"BLANCH_CONDENSED.otf", "MavenProLight-200.otf", "Sullivan-Regular.otf", "vevey.ttf", "font22.ttf",
            "4.ttf", "font26.ttf", "font27.ttf", "font30.ttf", "font31.otf", "font36.TTF", "font2.ttf", "3.ttf", "font9.ttf",
            "font12.ttf", "font16.TTF", "font20.ttf"};
    private Typeface type;
    /**
     * Id for the next new text sticker. It only grows, so the ids of deleted texts are never
     * reused, and each text's index in texts stays equal to its id.
     */
    int nextTextId = 0;

    /**
     * One TextModel per text sticker ever created, at index equal to its id. Delete removes only
     * the view, so entries stay and later indices never shift.
     */
    ArrayList<TextModel> texts = new ArrayList<>();
    ArrayList<ColorModel> colors = new ArrayList<>();


    private LinearLayout ll_abc;
    private boolean flagforText = false;
    private boolean flagForBG = false;
    private boolean flagForEdit = false;
    /**
     * Armed by a swatch tap in text or background mode. A second tap on the same swatch opens the
     * full color picker and disarms the flag.
     */
    private boolean flagForTextColorPicker = false, flagForBgColorPicker = false;
    /**
     * Color of the last swatch applied. It is also the starting color of the full picker.
     */
    int selectedTextColor;
    private ColorAdapter colorAdapter;
    /**
     * True while the font grid is shown, so the next tap on the drawer handle hides it.
     */
    private boolean flagForDrwr = true;
    /**
     * Vertical flip toggle for iv_flip_vert. It is one field shared by all text stickers, not one
     * per sticker.
     */
    private boolean flagForFlipText = true;
    Dialog textDialog;
    private TextView tv_text;
    /**
     * True while the text tool bars ll_bottom and ll_bottom2 are hidden.
     */
    private boolean textBarsHidden = true;
    private int lastTouchedId;
    private LinearLayout ll_donedialog, ll_closedialog;
    /**
     * Swatch index of the last color applied, which the second-tap test compares against. Starts
     * at 0.
     */
    int lastColorIndex = 0;
    /**
     * Action keys set by animationBottomBar. ll_done_Click and the ll_close handler read them to
     * decide what the shared bar buttons do.
     */
    String doneAction = "";
    String closeAction = "";
    String bottomBarTitle = "";
    /**
     * Alignment of the dialog input: 0 left, 1 center, 2 right.
     */
    private int flagForAlign = 1;
    private ImageView iv_align;
    private SeekBar seek_text_size;
    private FrameLayout save_layout;

    private InterstitialAd fbInterstitialAd;
    private com.google.android.gms.ads.InterstitialAd mInterstitialAdMob;
    private RewardedVideoAd mRewardedVideoAd;
    private ProgressDialog progressDialog;

    /**
     * True when no user is waiting for the rewarded ad. showRewardedVideo sets it false while a
     * load is pending, so onRewardedVideoAdLoaded then shows the ad right away.
     */
    private boolean adLoaded = true;
    /**
     * Set by a failed rewarded load and cleared by a successful one. It makes the next
     * showRewardedVideo start a new load instead of waiting on a load that has ended.
     */
    private boolean adLoadFailed = false;


    /**
     * Callback handed to every StickerTextView. It treats the text at the current id as selected:
     * it clears the image sticker frame and text handles, hides the main bar and raises the text
     * bars. Any exception, such as texts having no entry at id, is swallowed and the touch does
     * nothing.
     */
    StickerView2.OnTouchSticker stickerListener = new StickerView2.OnTouchSticker() {
        @Override
        public void onTouchedSticker() {
            try {
                touchHandler.removeBorder();

                flagForTextNew = true;

                currentText = texts.get(id).getText();
                selectedText = texts.get(id).getStickerTextView();
                findViewById(R.id.ll_bottom_main).setVisibility(View.GONE);


                // The bottom bars slide in only on the first touch, or when a different text is
                // touched than the one recorded in lastTouchedId. Touching the same text again
                // leaves them as they are.
                if (textBarsHidden || id != lastTouchedId) {
                    textBarsHidden = false;
                    lastTouchedId = id;
                    ll_bottom2.setVisibility(View.VISIBLE);
                    ll_bottom.setVisibility(View.VISIBLE);
                    ll_bottom.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_up_out));
                    ll_bottom2.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_up_out));
                }

                // Hides the handles of every text, including the one just touched.
                removeBorderText();
            } catch (Exception ignored) {
            }
        }
    };

    /**
     * Shared deselect step, used by the save_layout tap, openAnimation, iv_save and text done. It
     * ends editing on the framed image sticker, hides every text handle and closes every text tool
     * panel.
     */
    OnTouch touchHandler = new OnTouch() {
        @Override
        public void removeBorder() {
            if (mCurrentView != null) {
                mCurrentView.setInEdit(false);
            }
            removeBorderText();
            colorPicker.setVisibility(View.GONE);
            hlv_font.setVisibility(View.GONE);
            gv_font2.setVisibility(View.GONE);
            ll_dialog1.setVisibility(View.GONE);
            ll_drwr.setVisibility(View.GONE);
            // Hides the text tool bars if a text opened them (textBarsHidden false) or the current
            // id is the last one that did. Setting textBarsHidden back to true lets the next text
            // touch animate the bars in again.
            if (!textBarsHidden || id == lastTouchedId) {
                textBarsHidden = true;
                ll_bottom.setVisibility(View.GONE);
                colorPicker.setVisibility(View.GONE);
                ll_bottom2.setVisibility(View.GONE);
            }
        }
    };


    /**
     * createAdmobInterstitial must be assigned before loadAdmobAd, which loads through the field.
     * The Facebook ad shows itself once loaded. addText wires the panels that touchHandler hides,
     * so nothing may call removeBorder before onCreate finishes.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collage_editing);
        showFbFullAd();
        mInterstitialAdMob = createAdmobInterstitial();
        loadAdmobAd();

        bindView();
        loadRewardedVideoAd();
        loadFragment();
        addText();
    }


    /**
     * On first run, when LOCK_KEY is false, this seeds the default list and saves it. It then
     * always reloads from the lockList preference, so saved unlock states win, and binds the frame
     * adapter.
     */
    private void loadFrameList() {
        if (!Utils.getBoolPref(this, "LOCK_KEY")) {
            setDefaultFrameList();
            saveList();
        }
        getLockList();
        setListAdapter();
    }

    /**
     * Wires the canvas and the frame strip. iv_save routes to this activity's onClick(View).
     * loadFrameList runs last because setListAdapter needs hlv_Collage.
     */
    private void bindView() {

        ll_abc = (LinearLayout) findViewById(R.id.ll_abc);
        save_layout = (FrameLayout) findViewById(R.id.save_layout);

        // A tap on the canvas outside any sticker deselects everything and shows the main bar. It
        // also clears flagForTextNew, so the next iv_save tap saves at once.
        save_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                touchHandler.removeBorder();

                findViewById(R.id.ll_bottom_main).setVisibility(View.VISIBLE);

                removeBorderText();

                flagForTextNew = false;
                colorPicker.setVisibility(View.GONE);
                hlv_font.setVisibility(View.GONE);
                gv_font2.setVisibility(View.GONE);
                ll_dialog1.setVisibility(View.GONE);
                ll_drwr.setVisibility(View.GONE);
                if (!textBarsHidden || id == lastTouchedId) {
                    textBarsHidden = true;
                    ll_bottom.setVisibility(View.GONE);
                    colorPicker.setVisibility(View.GONE);
                    ll_bottom2.setVisibility(View.GONE);
                }
            }
        });

        hlv_Collage = (HorizontalListView) findViewById(R.id.hlv_Collage);
        iv_save = (ImageView) findViewById(R.id.iv_save);

        iv_save.setOnClickListener(this);
        loadFrameList();
    }


    /**
     * Builds the text tool UI: icons, the swatch list, both font lists, the input dialog and the
     * listeners of every text tool button. It runs once from onCreate and assigns colorPicker,
     * hlv_font, gv_font2, ll_drwr and ll_dialog1, which touchHandler and many handlers use.
     */
    private void addText() {
        findViewById(R.id.hello).setVisibility(View.VISIBLE);

        ((ImageView) findViewById(R.id.iv_add_text)).setImageResource(R.mipmap.ic_add_text2);
        ((ImageView) findViewById(R.id.iv_edit)).setImageResource(R.mipmap.ic_edit);
        ((ImageView) findViewById(R.id.iv_flip_vert)).setImageResource(R.mipmap.ic_flip_vert);
        ((ImageView) findViewById(R.id.iv_flip_hori)).setImageResource(R.mipmap.ic_flip_hori);
        ((ImageView) findViewById(R.id.iv_front)).setImageResource(R.mipmap.ic_flip_to_front);
        ((ImageView) findViewById(R.id.btndelete)).setImageResource(R.mipmap.ic_delete);
        ((ImageView) findViewById(R.id.iv_font)).setImageResource(R.mipmap.ic_font_new);
        ((ImageView) findViewById(R.id.iv_text_color)).setImageResource(R.mipmap.format_color_fill);


        // Seventeen swatches. The first pairs an icon drawable with the trans integer, and each of
        // the others passes one color integer for both arguments. A tap applies getTextColor of
        // the tapped entry.
        colors = new ArrayList<>();
        ColorModel colorModel = new ColorModel(ContextCompat.getDrawable(getApplicationContext(), R.mipmap.ic_add_text2), getResources().getInteger(R.integer.trans));
        colors.add(colorModel);
        colors.add(new ColorModel(getResources().getInteger(R.integer.c3), getResources().getInteger(R.integer.c3)));
        colors.add(new ColorModel(getResources().getInteger(R.integer.c1), getResources().getInteger(R.integer.c1)));
        colors.add(new ColorModel(getResources().getInteger(R.integer.c2), getResources().getInteger(R.integer.c2)));
        colors.add(new ColorModel(getResources().getInteger(R.integer.c4), getResources().getInteger(R.integer.c4)));
        colors.add(new ColorModel(getResources().getInteger(R.integer.c5), getResources().getInteger(R.integer.c5)));
        colors.add(new ColorModel(getResources().getInteger(R.integer.c6), getResources().getInteger(R.integer.c6)));
        colors.add(new ColorModel(getResources().getInteger(R.integer.c7), getResources().getInteger(R.integer.c7)));
        colors.add(new ColorModel(getResources().getInteger(R.integer.c8), getResources().getInteger(R.integer.c8)));
        colors.add(new ColorModel(getResources().getInteger(R.integer.c9), getResources().getInteger(R.integer.c9)));
        colors.add(new ColorModel(getResources().getInteger(R.integer.c10), getResources().getInteger(R.integer.c10)));
        colors.add(new ColorModel(getResources().getInteger(R.integer.c11), getResources().getInteger(R.integer.c11)));
        colors.add(new ColorModel(getResources().getInteger(R.integer.c12), getResources().getInteger(R.integer.c12)));
        colors.add(new ColorModel(getResources().getInteger(R.integer.c13), getResources().getInteger(R.integer.c13)));
        colors.add(new ColorModel(getResources().getInteger(R.integer.c14), getResources().getInteger(R.integer.c14)));
        colors.add(new ColorModel(getResources().getInteger(R.integer.c15), getResources().getInteger(R.integer.c15)));
        colors.add(new ColorModel(getResources().getInteger(R.integer.c16), getResources().getInteger(R.integer.c16)));


        // Display names for the fonts, given to both font adapters together with fontFiles.
        fontNames = new ArrayList<String>();
        fontNames.add("AbrahamLincoln");
        fontNames.add("Airship 27-Regular");
        fontNames.add("Arvil_Sans");
        fontNames.add("Bender-Inline");
        fontNames.add("BLANCH_CONDENSED");
        fontNames.add("cubano-regular-webfont");
        fontNames.add("Franchise-Bold");
        fontNames.add("GearedSlab");
        fontNames.add("governor");
        fontNames.add("Haymaker");
        fontNames.add("Liberator");
        fontNames.add("MavenProLight-200");
        fontNames.add("mensch");
        fontNames.add("Muncie");
        fontNames.add("Sullivan-Regular");
        fontNames.add("Tommaso");
        fontNames.add("ValenciaRegular");
        fontNames.add("vevey");

        // A title-less dialog with a transparent background; openTextDialog makes it full screen
        // after each show. ll_dialog1, iv_align, the size seek bar, the input field and the
        // dialog's own done and close buttons live in it.
        textDialog = new Dialog(this);
        textDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        textDialog.setContentView(R.layout.dialog);
        textDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        iv_align = (ImageView) textDialog.findViewById(R.id.iv_align);
        // Cycles the input alignment center, right, left, center. Trace: flagForAlign 1 becomes 2
        // (right), then 0 (left), then 1 (center). Only the input changes here; ll_done_Click
        // copies its gravity to the sticker.
        iv_align.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (flagForAlign == 0) {
                    flagForAlign = 1;
                    iv_align.setImageResource(R.mipmap.ic_align_center);
                    textInput.setGravity(Gravity.CENTER);
                } else if (flagForAlign == 1) {
                    flagForAlign = 2;
                    iv_align.setImageResource(R.mipmap.ic_align_right);
                    textInput.setGravity(Gravity.RIGHT);
                } else {
                    flagForAlign = 0;
                    iv_align.setImageResource(R.mipmap.ic_align_left);
                    textInput.setGravity(Gravity.LEFT);
                }

            }
        });

        ll_bottom = (LinearLayout) findViewById(R.id.ll_bottom);
        ll_bottom2 = (LinearLayout) findViewById(R.id.ll_bottom2);

        colorPicker = (HorizontalListView) findViewById(R.id.text_picker);

        hlv_font = (HorizontalListView) findViewById(R.id.hlv_font);
        gv_font2 = (GridView) findViewById(R.id.gv_font2);
        ll_drwr = (LinearLayout) findViewById(R.id.ll_drwr);
        tv_text = (TextView) findViewById(R.id.tv_text);

        ll_dialog1 = (LinearLayout) textDialog.findViewById(R.id.dialog1);
        seek_text_size = (SeekBar) textDialog.findViewById(R.id.seek_text_size);
        // Starts at 30 to match the 30sp size that openTextDialog gives the input.
        seek_text_size.setProgress(30);
        seek_text_size.setMax(100);
        seek_text_size.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
                if (progress <= 15)
                    progress = 16;
                textInput.setTextSize(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        colorAdapter = new ColorAdapter(this, colors);
        colorPicker.setAdapter(colorAdapter);
        // A swatch tap in text mode colors selectedText, and in background mode colors the
        // background of the view with the current id. With neither mode set, the tap only moves
        // the highlight and returns before lastColorIndex is updated.
        colorPicker.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, final int i, long l) {
                colorAdapter.setSelectedPosition(i);

                colorAdapter.notifyDataSetChanged();
                // A second tap on the color just applied opens the full color picker
                if ((flagForTextColorPicker || flagForBgColorPicker) && i == lastColorIndex) {
                    // Either armed flag passes the test above, so the mode in force at the second
                    // tap, not the one that armed it, decides which picker opens.
                    if (flagforText) {
                        ColorPickerDialogBuilder
                                .with(CollageEditingActivity.this)
                                .setTitle("Choose color")
                                .initialColor(selectedTextColor)
                                .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                                .density(12)
                                .setOnColorSelectedListener(new OnColorSelectedListener() {
                                    @Override
                                    public void onColorSelected(int selectedColor) {

                                    }
                                })
                                .setPositiveButton("ok", new ColorPickerClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int selectedColor,
                                                        Integer[] allColors) {
                                        // OK on the full picker colors the text but leaves
                                        // selectedTextColor, the next starting color, unchanged.
                                        selectedText.setTextColor(selectedColor);

                                    }
                                })
                                .setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                    }
                                })
                                .build()
                                .show();
                        // Disarming lets a third tap on the same swatch apply it again and re-arm.
                        // Trace: tap swatch 3 applies and arms with lastColorIndex 3, a second tap
                        // opens the picker, and a third tap applies again.
                        flagForTextColorPicker = false;

                    } else if (flagForBG) {
                        ColorPickerDialogBuilder
                                .with(CollageEditingActivity.this)
                                .setTitle("Choose color")
                                .initialColor(selectedTextColor)
                                .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                                .density(12)
                                .setOnColorSelectedListener(new OnColorSelectedListener() {
                                    @Override
                                    public void onColorSelected(int selectedColor) {

                                    }
                                })
                                .setPositiveButton("ok", new ColorPickerClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int selectedColor,
                                                        Integer[] allColors) {
                                        // Colors the background of the view with the current id,
                                        // the selected text sticker.
                                        save_layout.findViewById(id).setBackgroundColor(selectedColor);
                                    }
                                })
                                .setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                    }
                                })
                                .build()
                                .show();
                        flagForBgColorPicker = false;
                    }
                } else {
                    if (flagforText) {
                        // In text mode the swatch colors selectedText, which must already point at
                        // the selected sticker text. The iv_text_color handler sets it before
                        // showing the palette.
                        selectedTextColor = colors.get(i).getTextColor();
                        selectedText.setTextColor(selectedTextColor);
                        flagForTextColorPicker = true;
                    } else if (flagForBG) {
                        selectedTextColor = colors.get(i).getTextColor();
                        save_layout.findViewById(id).setBackgroundColor(selectedTextColor);
                        flagForBgColorPicker = true;
                    } else {
                        return;
                    }

                }
                // Remembers this swatch for the second-tap test. Both the apply path and the
                // picker path reach this line.
                lastColorIndex = i;
            }
        });


        fontAdapter1 = new FontAdapter1(this, fontFiles, fontNames);
        hlv_font.setAdapter(fontAdapter1);
        // Each strip tap loads the typeface from assets again and sets it on selectedText.
        hlv_font.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                fontAdapter1.setSelectedPosition(i);
                fontAdapter1.notifyDataSetChanged();
                type = Typeface.createFromAsset(getAssets(), fontFiles[i]);
                selectedText.setTypeface(type);


            }
        });

        fontAdapter2 = new FontAdapter2(this, fontFiles, fontNames);
        gv_font2.setAdapter(fontAdapter2);
        // A grid pick applies the font, then collapses the grid. flagForDrwr becomes false so the
        // next handle tap reopens it, and the 300 ms delay lets the slide animation play before
        // the grid is hidden.
        gv_font2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                fontAdapter2.setSelectedPosition(i);
                fontAdapter2.notifyDataSetChanged();
                type = Typeface.createFromAsset(getAssets(), fontFiles[i]);
                selectedText.setTypeface(type);


                flagForDrwr = false;
                gv_font2.startAnimation(AnimationUtils.loadAnimation(
                        getApplicationContext(), R.anim.push_up_in));
                ll_drwr.startAnimation(AnimationUtils.loadAnimation(
                        getApplicationContext(), R.anim.push_up_in));

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        gv_font2.setVisibility(View.GONE);
                    }
                }, 300);
            }
        });


        // The drawer handle closes the other panels, keeps the font strip and toggles the grid by
        // flagForDrwr. The true branch animates it away and hides it after 300 ms, and the false
        // branch leaves it shown.
        ll_drwr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                colorPicker.setVisibility(View.GONE);
                hlv_font.setVisibility(View.GONE);
                gv_font2.setVisibility(View.GONE);
                ll_dialog1.setVisibility(View.GONE);
ll_drwr.setVisibility(View.VISIBLE);
                hlv_font.setVisibility(View.VISIBLE);
                if (flagForDrwr) {
                    flagForDrwr = false;
                    gv_font2.setVisibility(View.VISIBLE);
                    gv_font2.startAnimation(AnimationUtils.loadAnimation(
                            getApplicationContext(), R.anim.push_up_in));
                    ll_drwr.startAnimation(AnimationUtils.loadAnimation(
                            getApplicationContext(), R.anim.push_up_in));


                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            gv_font2.setVisibility(View.GONE);
                        }
                    }, 300);
                } else {
                    flagForDrwr = true;
                    gv_font2.setVisibility(View.VISIBLE);
                    gv_font2.startAnimation(AnimationUtils.loadAnimation(
                            getApplicationContext(), R.anim.push_up_out));
                    ll_drwr.startAnimation(AnimationUtils.loadAnimation(
                            getApplicationContext(), R.anim.push_up_out));
                }
            }
        });


        // Opens the font tools: it sets the bar to Font with close and done visible, refreshes
        // currentText from texts at id and slides in the strip, grid and handle.
        findViewById(R.id.iv_font).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                colorPicker.setVisibility(View.GONE);
                ll_dialog1.setVisibility(View.GONE);


                animationBottomBar("fontclose", "fontdone", "Font");
                fontAdapter1.notifyDataSetChanged();
                fontAdapter2.notifyDataSetChanged();
                currentText = texts.get(id).getText();
                hlv_font.setVisibility(View.VISIBLE);
                gv_font2.setVisibility(View.VISIBLE);
                ll_drwr.setVisibility(View.VISIBLE);
                hlv_font.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_up_out));
                gv_font2.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_up_out));
                ll_drwr.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_up_out));

            }
        });


        // Removes the selected text's view from save_layout. Its texts entry stays, so the ids of
        // the other texts still index their entries, and it then returns to the main bar with
        // flagForTextNew cleared.
        findViewById(R.id.btndelete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final View sticker = save_layout.findViewById(id);
                colorPicker.setVisibility(View.GONE);
                hlv_font.setVisibility(View.GONE);
                gv_font2.setVisibility(View.GONE);
                ll_drwr.setVisibility(View.GONE);


                save_layout.removeView(sticker);
                removeBorderText();

                if (!textBarsHidden || id == lastTouchedId) {
                    textBarsHidden = true;
                    ll_bottom.setVisibility(View.GONE);
                    colorPicker.setVisibility(View.GONE);
                    ll_bottom2.setVisibility(View.GONE);
                }
                ll_dialog1.setVisibility(View.GONE);

                flagForTextNew = false;
                findViewById(R.id.ll_bottom_main).setVisibility(View.VISIBLE);
            }
        });


        // Opens an empty dialog in new-text mode, which sets flagForEdit false. Unlike selectText,
        // this leaves the main bar's visibility as it is.
        findViewById(R.id.iv_add_text).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                colorPicker.setVisibility(View.GONE);
                hlv_font.setVisibility(View.GONE);
                gv_font2.setVisibility(View.GONE);
                ll_dialog1.setVisibility(View.GONE);
                ll_drwr.setVisibility(View.GONE);
                flagForEdit = false;

                openTextDialog("");
            }
        });


        // Enters text color mode. selectedText is taken from texts at id before the swatches
        // appear, since the swatch listener colors it.
        findViewById(R.id.iv_text_color).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                colorPicker.setVisibility(View.GONE);
                hlv_font.setVisibility(View.GONE);
                gv_font2.setVisibility(View.GONE);
                ll_dialog1.setVisibility(View.GONE);
                ll_drwr.setVisibility(View.GONE);
                colorAdapter.notifyDataSetChanged();
                animationBottomBar("Colorclose", "Colordone", "Color");
                flagforText = true;
                flagForBG = false;
                selectedText = texts.get(id).getStickerTextView();
                colorPicker.setVisibility(View.VISIBLE);
                colorPicker.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_up_out));
            }
        });

        // Enters background color mode: swatches then color the background of the view with the
        // current id.
        findViewById(R.id.iv_text_bg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                colorPicker.setVisibility(View.GONE);
                hlv_font.setVisibility(View.GONE);
                gv_font2.setVisibility(View.GONE);
                ll_dialog1.setVisibility(View.GONE);
                ll_drwr.setVisibility(View.GONE);
                colorAdapter.notifyDataSetChanged();
                animationBottomBar("BgColorclose", "BgColordone", "Bg Color");
                flagForBG = true;
                flagforText = false;
                colorPicker.setVisibility(View.VISIBLE);
                colorPicker.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_up_out));
            }
        });


        // bringToFront reorders the sticker inside save_layout so it draws above its siblings,
        // which the saved bitmap also shows.
        findViewById(R.id.iv_front).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final View sticker = save_layout.findViewById(id);
                colorPicker.setVisibility(View.GONE);
                hlv_font.setVisibility(View.GONE);
                gv_font2.setVisibility(View.GONE);
                ll_dialog1.setVisibility(View.GONE);
                ll_drwr.setVisibility(View.GONE);
                sticker.bringToFront();
            }
        });

        // Mirrors the sticker by negating scaleX. The state lives on the view, so two taps on one
        // sticker restore it.
        findViewById(R.id.iv_flip_hori).setOnClickListener(new View.OnClickListener() {
            @SuppressLint("NewApi")
            @Override
            public void onClick(View v) {
                final View sticker = save_layout.findViewById(id);
                colorPicker.setVisibility(View.GONE);
                hlv_font.setVisibility(View.GONE);
                gv_font2.setVisibility(View.GONE);
                ll_dialog1.setVisibility(View.GONE);
                ll_drwr.setVisibility(View.GONE);
                sticker.setScaleX(-sticker.getScaleX());
            }
        });

        findViewById(R.id.iv_flip_vert).setOnClickListener(new View.OnClickListener() {
            @SuppressLint("NewApi")
            @Override
            public void onClick(View v) {
                final View sticker = save_layout.findViewById(id);
                colorPicker.setVisibility(View.GONE);
                hlv_font.setVisibility(View.GONE);
                gv_font2.setVisibility(View.GONE);
                ll_dialog1.setVisibility(View.GONE);
                ll_drwr.setVisibility(View.GONE);
                float sign;


                // Because the toggle is shared, the sign alternates on each tap whichever sticker
                // is selected. Example: a tap on text 0 gives it -1, and the next tap, on text 1,
                // gives text 1 +1.
                if (flagForFlipText) {
                    flagForFlipText = false;
                    sign = -1;
                } else {
                    flagForFlipText = true;
                    sign = 1;
                }
                // Turns the sticker upside down by toggling the sign of scaleY; its size stays.
                sticker.setScaleY(sign * Math.abs(sticker.getScaleY()));
            }
        });

        // Opens the dialog prefilled with currentText in edit mode. On done, ll_done_Click then
        // rewrites the sticker at id instead of creating one.
        findViewById(R.id.iv_edit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                colorPicker.setVisibility(View.GONE);
                hlv_font.setVisibility(View.GONE);
                gv_font2.setVisibility(View.GONE);
                ll_dialog1.setVisibility(View.GONE);
                ll_drwr.setVisibility(View.GONE);
                flagForEdit = true;
                openTextDialog(currentText);
            }
        });


        // The bar's done button closes the font and color panels, then runs the same done logic as
        // the dialog's button.
        findViewById(R.id.ll_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                colorPicker.setVisibility(View.GONE);
                hlv_font.setVisibility(View.GONE);
                gv_font2.setVisibility(View.GONE);
                ll_drwr.setVisibility(View.GONE);
                ll_done_Click();
            }
        });

        // In text-dialog mode, close leaves edit mode and slides ll_dialog1 away. In every mode it
        // resets the bar to the Text title and hides its close and done icons.
        findViewById(R.id.ll_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                colorPicker.setVisibility(View.GONE);
                hlv_font.setVisibility(View.GONE);
                gv_font2.setVisibility(View.GONE);
                ll_drwr.setVisibility(View.GONE);
                if (closeAction.matches("textDialogclose")) {

                    flagForEdit = false;
                    animationBottomBar("", "", "Text");
                    ll_dialog1.setVisibility(View.GONE);
                    ll_dialog1.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_up_in));
                } else {
                    animationBottomBar("", "", "Text");
                }
            }
        });

    }

    /**
     * Acts only when doneAction is textdialogdone, as openTextDialog sets it; other actions only
     * reset the bar. matches takes a regex, but these literal strings have no special characters,
     * so it behaves as equality.
     */
    private void ll_done_Click() {
        if (doneAction.matches("textdialogdone")) {
            // Empty input creates nothing and keeps the dialog open, and done stays armed. Only a
            // toast is shown.
            if (textInput.getText().toString().equals("")) {
                Toast.makeText(CollageEditingActivity.this, "add text first", Toast.LENGTH_SHORT).show();
            } else {
                animationBottomBar("", "", "Text");
                flagForTextNew = true;
                textDialog.dismiss();
                touchHandler.removeBorder();
                ll_dialog1.setVisibility(View.GONE);
                ll_dialog1.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_up_in));
                String text = textInput.getText().toString();
                if (flagForEdit) {

                    flagForEdit = false;
                    stickerTextView = texts.get(id).getStickerTextView();
                    // The sticker takes the current width and height of the dialog's input field,
                    // centered in save_layout.
                    stickerTextView.setLayoutParams(new FrameLayout.LayoutParams(textInput.getWidth(),
                            textInput.getHeight(), Gravity.CENTER));
                    stickerTextView.setText(text);
                    stickerTextView.setGravity(textInput.getGravity());
                    if (seek_text_size.getProgress() <= 15) {
                        seek_text_size.setProgress(16);
                    }
                    stickerTextView.setTextSize1(seek_text_size.getProgress());
                    // An edit resets the text color to white, so a color applied earlier is
                    // replaced.
                    stickerTextView.setTextColor(Color.WHITE);
                    ll_bottom.setVisibility(View.VISIBLE);
                    ll_bottom2.setVisibility(View.VISIBLE);
                    ll_bottom.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_up_out));
                    ll_bottom2.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_up_out));

                    // Replacing at index id keeps each text's list index equal to its id.
                    texts.set(id, new TextModel(id, stickerTextView, text));
                    currentText = texts.get(id).getText();
                    selectedText = texts.get(id).getStickerTextView();

                } else {
                    removeBorderText();

                    // New sticker: the view id and id both become nextTextId before it is added.
                    // Example: the first text gets id 0 at index 0 and nextTextId becomes 1, and
                    // the second gets id 1.
                    stickerTextView = new StickerTextView(getApplicationContext(), stickerListener);
                    stickerTextView.setLayoutParams(new FrameLayout.LayoutParams(textInput.getWidth(),
                            textInput.getHeight(), Gravity.CENTER));
                    stickerTextView.setText(text);
                    stickerTextView.setGravity(textInput.getGravity());
                    if (seek_text_size.getProgress() <= 15) {
                        seek_text_size.setProgress(16);
                    }
                    stickerTextView.setTextSize1(seek_text_size.getProgress());
                    stickerTextView.setTextColor(Color.WHITE);
                    stickerTextView.setId(nextTextId);
                    id = nextTextId;
                    save_layout.addView(stickerTextView);
                    ll_bottom.setVisibility(View.VISIBLE);
                    ll_bottom2.setVisibility(View.VISIBLE);
                    ll_bottom.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_up_in));
                    ll_bottom2.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_up_in));
                    stickerTextView.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_out));
                    texts.add(new TextModel(nextTextId, stickerTextView, text));
                    currentText = texts.get(id).getText();
                    selectedText = texts.get(id).getStickerTextView();
                    nextTextId = nextTextId + 1;
                }
                // A click selects this text; its view id is its index in texts. The listener is
                // set again after each edit, replacing the earlier one.
                stickerTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ll_bottom.setVisibility(View.VISIBLE);
                        ll_bottom.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_up_out));
                        id = view.getId();
                        currentText = texts.get(view.getId()).getText();
                        selectedText = texts.get(id).getStickerTextView();
                    }
                });
            }
        } else {

            animationBottomBar("", "", "Text");

        }
    }

    /**
     * After a frame is allowed, this swaps in its layout and lets the adapter mark selectedIndex.
     */
    private void adCloseContent() {
        loadFragment();
        frameAdapter.background(selectedIndex);
    }

    /**
     * The adapter is rebuilt after each reload because getLockList replaces the list object, and
     * an old adapter would keep showing the old list.
     */
    private void setListAdapter() {
        frameAdapter = new SelectFrameAdapter(CollageEditingActivity.this, collageArraylist);
        hlv_Collage.setAdapter(frameAdapter);
        // A locked frame (position 0) starts the rewarded ad when online and shows a toast when
        // offline; an unlocked one loads at once. selectedIndex is set first either way so the
        // reward callbacks know the frame.
        hlv_Collage.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                selectedIndex = i;
                if (collageArraylist.get(i).getPosition() == 0) {

                    if (Utils.CheckNet(CollageEditingActivity.this)) {
                        showRewardedVideo();
                    } else {
                        Toast.makeText(CollageEditingActivity.this, "Please Turn on Internet Connection to Unlock Frame", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    adCloseContent();
                }
                frameAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Defaults: the first two frames unlocked, the other eleven locked, thirteen in all, matching
     * loadFragment's indices 0 to 12. It sets LOCK_KEY so seeding happens once; the caller saves
     * the list.
     */
    public void setDefaultFrameList() {

        collageArraylist = new ArrayList<>();
        collageArraylist.add(new FrameSelectionModel(1, R.mipmap.thum1));
        collageArraylist.add(new FrameSelectionModel(1, R.mipmap.thum2));
        collageArraylist.add(new FrameSelectionModel(0, R.mipmap.thum3));
        collageArraylist.add(new FrameSelectionModel(0, R.mipmap.thum4));
        collageArraylist.add(new FrameSelectionModel(0, R.mipmap.thum5));
        collageArraylist.add(new FrameSelectionModel(0, R.mipmap.thum6));
        collageArraylist.add(new FrameSelectionModel(0, R.mipmap.thum7));
        collageArraylist.add(new FrameSelectionModel(0, R.mipmap.thum8));
        collageArraylist.add(new FrameSelectionModel(0, R.mipmap.thum9));
        collageArraylist.add(new FrameSelectionModel(0, R.mipmap.thum10));
        collageArraylist.add(new FrameSelectionModel(0, R.mipmap.thum11));
        collageArraylist.add(new FrameSelectionModel(0, R.mipmap.thum12));
        collageArraylist.add(new FrameSelectionModel(0, R.mipmap.thum13));
        Utils.setBoolPref(this, "LOCK_KEY", true);
    }

    /**
     * Rebuilds the list from the lockList JSON; if the preference is null, the list is left as it
     * is. Copying into a new ArrayList keeps it resizable, unlike the fixed-size list from
     * Arrays.asList.
     */
    public void getLockList() {
        Gson gson = new Gson();
        String dataList = Utils.getPrefString(this, "lockList");
        if (dataList != null) {
            collageArraylist = new ArrayList<>();
            FrameSelectionModel[] frameArray = gson.fromJson(dataList, FrameSelectionModel[].class);
            List<FrameSelectionModel> frameList = Arrays.asList(frameArray);
            collageArraylist.addAll(new ArrayList<>(frameList));
        }
    }

    /**
     * Stores the whole list as JSON, after seeding and after each unlock.
     */
    private void saveList() {
        Gson gson = new Gson();
        Utils.setPrefString(this, "lockList", gson.toJson(collageArraylist));
    }

    /**
     * Request 11 is the save screen: RESULT_OK there closes this activity and passes RESULT_OK up.
     * Other requests act only on RESULT_OK, so a cancelled sticker pick adds nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 11 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        } else if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case FROM_STICKER:
                    // Each picked sticker becomes a StickerView added to save_layout and
                    // mStickers, and setCurrentEdit frames it. After the loop, only the last one
                    // added is in edit.
                    for (int i = 0; i < Glob_Sticker.SelectedSticker.size(); i++) {
                        final StickerView sticker = new StickerView(this);
                        stickerId = Glob_Sticker.SelectedSticker.get(i).getStickerId();
                        sticker.setImageResource(stickerId);
                        sticker.setOperationListener(new StickerView.OperationListener() {
                            @Override
                            public void onDeleteClick() {
                                mStickers.remove(sticker);
                                save_layout.removeView(sticker);
                            }

                            @Override
                            public void onEdit(StickerView stickerView) {
                                // mCurrentView is already set here, because setCurrentEdit ran
                                // when each sticker was added.
                                mCurrentView.setInEdit(false);
                                mCurrentView = stickerView;
                                mCurrentView.setInEdit(true);
                            }

                            @Override
                            public void onTop(StickerView stickerView) {
                                // Moves the sticker to the end of mStickers, or does nothing if it
                                // is already last. Only the list order changes here.
                                int position = mStickers.indexOf(stickerView);
                                if (position == mStickers.size() - 1) {
                                    return;
                                }
                                StickerView stickerTemp = (StickerView) mStickers.remove(position);
                                mStickers.add(mStickers.size(), stickerTemp);
                            }
                        });
                        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                                FrameLayout.LayoutParams.MATCH_PARENT,
                                FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER);
                        sticker.setLayoutParams(new FrameLayout.LayoutParams(200, 200, Gravity.CENTER));
                        save_layout.addView(sticker, params);
                        mStickers.add(sticker);
                        setCurrentEdit(sticker);
                        removeBorderText();

                    }
                    break;
            }
        }
    }

    /**
     * The snapshot is taken before the save screen starts so finalBitmap is in place for it. The
     * AdMob interstitial shows only if one has loaded.
     */
    private void Create_save_image() {
        finalBitmap = getMainFrameBitmap(save_layout);
        startActivityForResult(new Intent(CollageEditingActivity.this, ImageEditingActivity.class), 11);
        showAdmobInterstitial();
    }

    /**
     * Keeps a single framed sticker: the previous one loses its edit frame before the new one
     * gains it.
     */
    private void setCurrentEdit(StickerView newSticker) {
        if (mCurrentView != null) {
            mCurrentView.setInEdit(false);
        }
        mCurrentView = newSticker;
        mCurrentView.setInEdit(true);
    }

    /**
     * Draws the view and its children into a new ARGB_8888 bitmap of the view's current size, 4
     * bytes per pixel, so 1080 by 1080 takes about 4.7 MB. The view must be laid out, since
     * createBitmap rejects a width or height of zero.
     */
    private Bitmap getMainFrameBitmap(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }

    /**
     * Routes clicks by view id; bindView registers iv_save with this listener.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_Back:
                finish();
                break;

            case R.id.iv_save:
                // Saving takes two taps while text tools are open: the first closes them and
                // clears flagForTextNew, and the second saves.
                if (!flagForTextNew) {
                    Create_save_image();
                } else {

                    findViewById(R.id.ll_bottom_main).setVisibility(View.VISIBLE);


                    removeBorderText();
                    touchHandler.removeBorder();
                    flagForTextNew = false;
                    colorPicker.setVisibility(View.GONE);
                    hlv_font.setVisibility(View.GONE);
                    gv_font2.setVisibility(View.GONE);
                    ll_dialog1.setVisibility(View.GONE);
                    ll_drwr.setVisibility(View.GONE);
                    if (!textBarsHidden || id == lastTouchedId) {
                        textBarsHidden = true;
                        ll_bottom.setVisibility(View.GONE);
                        colorPicker.setVisibility(View.GONE);
                        ll_bottom2.setVisibility(View.GONE);
                    }

                }
                break;

            case R.id.llcollage:
                openAnimation();

                break;


            case R.id.llsticker:
                openAnimation();

                // Clears the shared selection first, so onActivityResult adds only the stickers
                // picked this time.
                Glob_Sticker.SelectedSticker.clear();
                startActivityForResult(new Intent(CollageEditingActivity.this, AddStickerActivity.class), FROM_STICKER);
                break;

            case R.id.lltext:
                selectText();
                break;

            // Mirrors the whole canvas, alternating 180 and 360 degrees; 360 looks the same as 0.
            case R.id.llflip:
                openAnimation();
                if (flagForFlip) {
                    save_layout.setRotationY(180);
                    flagForFlip = false;
                } else {
                    save_layout.setRotationY(360);
                    flagForFlip = true;
                }

                break;
        }

    }

    /**
     * Stores the close and done actions and the title, then animates the title in. An empty close
     * action hides both icons; INVISIBLE keeps their space in the bar.
     */
    private void animationBottomBar(String close, String done, String title) {
        closeAction = close;
        doneAction = done;
        bottomBarTitle = title;
        tv_text.setText(bottomBarTitle);
        tv_text.startAnimation(AnimationUtils.loadAnimation(
                getApplicationContext(), R.anim.push_up_out));
        if (closeAction.matches("")) {
            findViewById(R.id.iv_close).setVisibility(View.INVISIBLE);
            findViewById(R.id.iv_done).setVisibility(View.INVISIBLE);
        } else {
            findViewById(R.id.iv_close).setVisibility(View.VISIBLE);
            findViewById(R.id.iv_done).setVisibility(View.VISIBLE);
        }

    }

    /**
     * Deselects everything, then plays the bottom animation on ll_abc.
     */
    private void openAnimation() {


        touchHandler.removeBorder();
        ll_abc.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_bottom));
    }

    /**
     * Same as iv_add_text, but it also hides the main bar first.
     */
    private void selectText() {
        findViewById(R.id.ll_bottom_main).setVisibility(View.GONE);

        colorPicker.setVisibility(View.GONE);
        hlv_font.setVisibility(View.GONE);
        gv_font2.setVisibility(View.GONE);
        ll_drwr.setVisibility(View.GONE);
        flagForEdit = false;

        openTextDialog("");
    }

    /**
     * Opens the dialog empty for a new text or with the current text for an edit. Each open resets
     * size 30, center alignment and the cursor to the end, rebinds the dialog buttons and key
     * listener, and sets the bar actions that ll_done_Click and ll_close test.
     */
    private void openTextDialog(CharSequence text) {

        ll_dialog1.setVisibility(View.VISIBLE);
        ll_dialog1.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_up_out));
        seek_text_size.setProgress(30);
        ll_closedialog =
                (LinearLayout) textDialog.findViewById(R.id.ll_closedialog);
        ll_closedialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing during an edit keeps the main bar hidden, since the selected text's
                // tools stay up; closing a new text brings the main bar back.
                if (flagForEdit) {
                    findViewById(R.id.ll_bottom_main).setVisibility(View.GONE);
                } else {
                    findViewById(R.id.ll_bottom_main).setVisibility(View.VISIBLE);
                }

                textDialog.dismiss();
            }
        });
        ll_donedialog =
                (LinearLayout) textDialog.findViewById(R.id.ll_donedialog);
        ll_donedialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ll_done_Click();
            }
        });
        animationBottomBar("textDialogclose", "textdialogdone", "Text");

        textInput = (EditText) textDialog.findViewById(R.id.edittext);
        textInput.setTextSize(30);
        textInput.requestFocus();
        textInput.setGravity(Gravity.CENTER);
        flagForAlign = 1;
        iv_align.setImageResource(R.mipmap.ic_align_center);
        textInput.setText(text);
        textInput.setSelection(textInput.getText().length());

        textInput.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Enter on key down acts like done, and returning true consumes it before the
                // input handles the key. Back on key down shows the main bar and is consumed too.
                if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER)) {
                    ll_done_Click();
                    return true;
                } else if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_BACK)) {
                    findViewById(R.id.ll_bottom_main).setVisibility(View.VISIBLE);
                    return true;
                } else {

                    return false;
                }
            }
        });

        // The window size is set after show, making the dialog fill the screen both ways.
        textDialog.show();
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        Window window = textDialog.getWindow();
        layoutParams.copyFrom(window.getAttributes());
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(layoutParams);
        tv_text.startAnimation(AnimationUtils.loadAnimation(
                getApplicationContext(), R.anim.push_up_out));
        save_layout.invalidate();
    }


    /**
     * Hides the handles on every text sticker. A deleted text's id no longer finds a view,
     * findViewById returns null, instanceof fails, and the entry is skipped.
     */
    private void removeBorderText() {
        for (int i = 0; i < texts.size(); i++) {
            View v = save_layout.findViewById(texts.get(i).getId());
            if (v instanceof StickerTextView) {
                ((StickerTextView) v).setControlItemsHidden(true);
            }
        }
    }

    /**
     * Maps selectedIndex to a layout fragment and replaces R.id.container with it under a tag. The
     * order is not numeric: 2 maps to Collage_12, 3 to Collage_13, 10 to Collage_3, 11 to
     * Collage_4 and 12 to Collage_14. Indices outside 0 to 12 return with no change, as does any
     * device below Honeycomb.
     */
    private void loadFragment() {
        FragmentTransaction frag_trans = null;
        Fragment frag = null;
        String FRAGMENT_TAG = "";
        if (selectedIndex == 0) {
            System.gc();
            Runtime.getRuntime().gc();
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) return;
            frag_trans = getFragmentManager().beginTransaction();
            frag = new Collage_1();
            FRAGMENT_TAG = "Collage_1";
        } else if (selectedIndex == 1) {
            System.gc();
            Runtime.getRuntime().gc();
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) return;
            frag_trans = getFragmentManager().beginTransaction();
            frag = new Collage_2();
            FRAGMENT_TAG = "Collage_2";
        } else if (selectedIndex == 2) {
            System.gc();
            Runtime.getRuntime().gc();
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) return;
            frag_trans = getFragmentManager().beginTransaction();
            frag = new Collage_12();
            FRAGMENT_TAG = "Collage_12";
        } else if (selectedIndex == 3) {
            System.gc();
            Runtime.getRuntime().gc();
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) return;
            frag_trans = getFragmentManager().beginTransaction();
            frag = new Collage_13();
            FRAGMENT_TAG = "Collage_13";
        } else if (selectedIndex == 4) {
            System.gc();
            Runtime.getRuntime().gc();
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) return;
            frag_trans = getFragmentManager().beginTransaction();
            frag = new Collage_5();
            FRAGMENT_TAG = "Collage_5";
        } else if (selectedIndex == 5) {
            System.gc();
            Runtime.getRuntime().gc();
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) return;
            frag_trans = getFragmentManager().beginTransaction();
            frag = new Collage_6();
            FRAGMENT_TAG = "Collage_6";
        } else if (selectedIndex == 6) {
            System.gc();
            Runtime.getRuntime().gc();
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) return;
            frag_trans = getFragmentManager().beginTransaction();
            frag = new Collage_7();
            FRAGMENT_TAG = "Collage_7";
        } else if (selectedIndex == 7) {
            System.gc();
            Runtime.getRuntime().gc();
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) return;
            frag_trans = getFragmentManager().beginTransaction();
            frag = new Collage_8();
            FRAGMENT_TAG = "Collage_8";
        } else if (selectedIndex == 8) {
            System.gc();
            Runtime.getRuntime().gc();
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) return;
            frag_trans = getFragmentManager().beginTransaction();
            frag = new Collage_9();
            FRAGMENT_TAG = "Collage_9";
        } else if (selectedIndex == 9) {
            System.gc();
            Runtime.getRuntime().gc();
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) return;
            frag_trans = getFragmentManager().beginTransaction();
            frag = new Collage_10();
            FRAGMENT_TAG = "Collage_10";
        } else if (selectedIndex == 10) {
            System.gc();
            Runtime.getRuntime().gc();
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) return;
            frag_trans = getFragmentManager().beginTransaction();
            frag = new Collage_3();
            FRAGMENT_TAG = "Collage_3";
        } else if (selectedIndex == 11) {
            System.gc();
            Runtime.getRuntime().gc();
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) return;
            frag_trans = getFragmentManager().beginTransaction();
            frag = new Collage_4();
            FRAGMENT_TAG = "Collage_4";
        } else if (selectedIndex == 12) {
            System.gc();
            Runtime.getRuntime().gc();
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) return;
            frag_trans = getFragmentManager().beginTransaction();
            frag = new Collage_14();
            FRAGMENT_TAG = "Collage_14";
        } else {
            return;
        }
        frag_trans.replace(R.id.container, frag, FRAGMENT_TAG).commit();

    }


    /**
     * Loads the Facebook interstitial at start; onAdLoaded shows it at once. Its other callbacks
     * do nothing.
     */
    private void showFbFullAd() {
        fbInterstitialAd = new InterstitialAd(this, getString(R.string.fb_interstitial));
        fbInterstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
            }

            @Override
            public void onError(Ad ad, AdError adError) {
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Show the interstitial as soon as it is loaded
                if (fbInterstitialAd == null || !fbInterstitialAd.isAdLoaded()) {
                    return;
                }
                fbInterstitialAd.show();
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });
        fbInterstitialAd.loadAd();
    }

    /**
     * Builds the AdMob interstitial and loads a new ad after each close, so the next save can show
     * one.
     */
    private com.google.android.gms.ads.InterstitialAd createAdmobInterstitial() {
        com.google.android.gms.ads.InterstitialAd interstitialAd = new com.google.android.gms.ads.InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.admob_inter));
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                loadAdmobAd();
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }
        });
        return interstitialAd;
    }

    /**
     * Shows only a loaded ad; otherwise the save goes on with no ad and nothing is queued.
     */
    private void showAdmobInterstitial() {
        if (mInterstitialAdMob != null) {
            if (mInterstitialAdMob.isLoaded()) {
                mInterstitialAdMob.show();
            }
        }
    }

    private void loadAdmobAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAdMob.loadAd(adRequest);
    }

    /**
     * Makes a new non-cancelable progress dialog, attaches the listener again and starts a load.
     * It runs at start, after each close and on a retry after failure, so progressDialog always
     * refers to the newest dialog.
     */
    private void loadRewardedVideoAd() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please wait ad is loading...");
        progressDialog.setCanceledOnTouchOutside(false);
        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
        mRewardedVideoAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {
            @Override
            public void onRewardedVideoAdLoaded() {
                // If a user is waiting (adLoaded false), this dismisses the dialog and shows the
                // ad. Otherwise the ad is kept for the next showRewardedVideo, where isLoaded is
                // true.
                adLoadFailed = false;
                if (!adLoaded) {
                    adLoaded = true;
                    progressDialog.dismiss();
                    mRewardedVideoAd.show();
                }

            }

            @Override
            public void onRewardedVideoAdOpened() {

            }

            @Override
            public void onRewardedVideoStarted() {

            }

            @Override
            public void onRewardedVideoAdClosed() {
                // If onRewarded has already unlocked the frame, the list is reloaded and its
                // layout loads; if not, only the list reloads, so the thumbnail stays locked.
                // Either way the next ad starts loading.
                if (collageArraylist.get(selectedIndex).getPosition() == 0) {
                    getLockList();
                    setListAdapter();
                } else {
                    getLockList();
                    setListAdapter();
                    adCloseContent();
                }
                loadRewardedVideoAd();
            }

            @Override
            public void onRewarded(RewardItem rewardItem) {
                // Unlocks the frame at selectedIndex, stores the list, then reloads and rebinds
                // it.
                collageArraylist.get(selectedIndex).setPosition(1);
                saveList();
                getLockList();
                setListAdapter();
            }

            @Override
            public void onRewardedVideoAdLeftApplication() {

            }

            @Override
            public void onRewardedVideoAdFailedToLoad(int i) {
                adLoadFailed = true;
                // A user waiting in showRewardedVideo is let go again.
                progressDialog.dismiss();
            }

            @Override
            public void onRewardedVideoCompleted() {

            }
        });

        mRewardedVideoAd.loadAd(getString(R.string.ad_unit_rewarded_id), new AdRequest.Builder().build());
    }

    private void showRewardedVideo() {
        // The dialog cannot be cancelled by the user. It is dismissed here when an ad is ready, or
        // later in onRewardedVideoAdLoaded or onRewardedVideoAdFailedToLoad.
        progressDialog.show();
        if (mRewardedVideoAd.isLoaded()) {
            progressDialog.dismiss();
            mRewardedVideoAd.show();
        } else {
            // Marks a user as waiting, so onRewardedVideoAdLoaded shows the ad; while a load is
            // still running, the dialog stays until a load callback ends it.
            adLoaded = false;
            if (adLoadFailed) {
                // The new load brings a new dialog, which is shown in place of this one.
                progressDialog.dismiss();
                loadRewardedVideoAd();
                progressDialog.show();
            }
        }
    }

    /**
     * Passes the activity lifecycle to the rewarded ad so it resumes, pauses and is released along
     * with this screen.
     */
    @Override
    public void onResume() {
        mRewardedVideoAd.resume(this);
        super.onResume();
    }

    @Override
    public void onPause() {
        mRewardedVideoAd.pause(this);
        super.onPause();
    }

    @Override
    public void onDestroy() {
        mRewardedVideoAd.destroy(this);
        super.onDestroy();
    }
}
