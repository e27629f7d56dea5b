/*
 * Lets the user put text labels and picture stickers over a base image, then renders the whole
 * frame to a JPEG on external storage and opens ShareActivity. onCreate calls bindView and then
 * addText, which builds the text dialog, the color palette and the font lists, and wires each tool
 * button. The static id chooses both the current entry of textModels and the view in save_layout
 * that the text tools act on. Flags such as flagForTextNew, flagforText and flagForBG decide what
 * the save button and the palette do. Stickers come back from AddStickerActivity through
 * Glob_Sticker.SelectedSticker in onActivityResult, and an OK result from ShareActivity finishes
 * this screen.
 */
package dalnotro.crazysnapeffect.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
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

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import dalnotro.crazysnapeffect.Glob.Globals;
import dalnotro.crazysnapeffect.Interface.OnTouch;
import dalnotro.crazysnapeffect.R;
import dalnotro.crazysnapeffect.activities.textHelper.adapter.ColorAdapter;
import dalnotro.crazysnapeffect.activities.textHelper.adapter.FontAdapter1;
import dalnotro.crazysnapeffect.activities.textHelper.adapter.FontAdapter2;
import dalnotro.crazysnapeffect.activities.textHelper.model.ColorModel;
import dalnotro.crazysnapeffect.activities.textHelper.model.TextModel;
import dalnotro.crazysnapeffect.activities.textHelper.stickerViewText.StickerTextView;
import dalnotro.crazysnapeffect.activities.textHelper.stickerViewText.StickerView2;
import dalnotro.crazysnapeffect.sticker_text.Glob_Sticker;
import dalnotro.crazysnapeffect.sticker_text.StickerView;
import dalnotro.crazysnapeffect.view.HorizontalListView;

public class ImageEditingActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Request code for AddStickerActivity; ShareActivity is started with the literal 11, and
     * onActivityResult tells the two apart by these values.
     */
    private static final int FROM_STICKER = 12;
    /**
     * Holds the captured and trimmed frame; Create_save_image sets it before ShareActivity starts.
     * It is static, so it outlives this activity instance.
     */
    public static Bitmap finalBitmap;
    /**
     * Text of the selected label; the edit button passes it to openTextDialog to prefill the
     * input.
     */
    public static CharSequence currentText;
    /**
     * Path string of the last JPEG written by saveImage.
     */
    public static String urlForShareImage;
    /**
     * View id of the selected text label, and also its index in textModels. Delete, front, flip
     * and background color all look the view up with save_layout.findViewById(id). Being static,
     * it keeps its value across instances.
     */
    public static int id;
    private static ArrayList<Integer> collageArraylist;
    /**
     * True while a text label is selected or was just applied; it switches iv_save between acting
     * as "done" and acting as save.
     */
    private static boolean flagForTextNew = false;
    StickerTextView stickerText;
    EditText textInput;
    int textColor;
    ArrayList<String> fontNames;
    Dialog textDialog;
    private FontAdapter1 fontAdapter1;
    private FontAdapter2 fontAdapter2;
    private ColorAdapter colorAdapter;
    private ImageView iv_save;
    private FrameLayout save_layout;
    private ImageView container;
    private HorizontalListView colorPicker, hlv_font;
    private GridView gv_font2;
    /**
     * The one sticker that is in edit mode, or null before any sticker is added; setCurrentEdit
     * and removeBorder clear its edit state.
     */
    private StickerView mCurrentView;
    private boolean flagForFlip = true;
    /**
     * Stickers in the order they were added; onTop moves an entry to the end of this list.
     */
    private ArrayList<View> mStickers = new ArrayList<>();
    private int stickerId;
    private StickerTextView selectedText;
    private ImageView iv_align;
    private LinearLayout ll_donedialog, ll_closedialog;
    private SeekBar seek_text_size;
    private TextView tv_text;
    private LinearLayout ll_bottom, ll_bottom2;
    private LinearLayout ll_dialog1;
    private LinearLayout ll_drwr;
    private Typeface type;
    int viewCount = 0;
    /**
     * Font asset files; a tap in either font list uses its position directly as an index into this
     * array.
     */
    String[] fontFiles = {"BLANCH_CONDENSED.otf", "MavenProLight-200.otf", "Sullivan-Regular.otf", "vevey.ttf", "font22.ttf", "4.ttf", "font26.ttf", "font27.ttf",
            "font30.ttf", "font31.otf", "font36.TTF", "font2.ttf", "3.ttf", "font9.ttf", "font12.ttf",
            "font16.TTF", "font20.ttf"
    };
    int nextTextId = 0; //generate unique id for each textview
    /**
     * One entry per text ever added. Each is appended at index nextTextId, the same value given to
     * the view as its id, and this list is never shortened here, so textModels.get(id) finds the
     * label with view id id.
     */
    ArrayList<TextModel> textModels = new ArrayList<>();
    /**
     * Palette entries, refilled in addText; entry 0 is built from a drawable and R.integer.trans,
     * each other entry from one color integer.
     */
    ArrayList<ColorModel> colorModels = new ArrayList<>();
    /**
     * flagforText and flagForBG pick whether a palette tap colors the text or its background; the
     * color and background buttons set one and clear the other.
     */
    private boolean flagforText = false;
    private boolean flagForBG = false;
    private boolean flagForEdit = false;
    /**
     * Armed after a palette color is applied, so a second tap on the same position opens the color
     * wheel instead.
     */
    private boolean flagForTextColorPicker = false;
    private boolean flagForBgColorPicker = false;
    /**
     * Toggle for the font grid drawer: true means the next tap on the handle collapses the grid,
     * false means it expands it.
     */
    private boolean flagForDrwr = true;
    private boolean flagForFlipText = true;
    /**
     * Tracks whether the two text bars ll_bottom and ll_bottom2 are hidden, so touch handlers know
     * when to animate them in.
     */
    private boolean textBarsHidden = true;
    /**
     * Palette position applied last; compared with the next tap to detect a second tap on the same
     * color.
     */
    int lastColorPosition = 0;
    /**
     * These three are written only by animationBottomBar. ll_done_Click and the close button
     * compare them with matches, which for these plain literals works like equals; only
     * "textdialogdone" and "textDialogclose" get special handling.
     */
    String bottomBarDoneAction = "";
    String bottomBarCloseAction = "";
    String bottomBarTitle = "";

    /**
     * Id of the text whose touch last opened the bars.
     */
    private int lastTouchedId;
    /**
     * Text alignment state: 0 left, 1 center, 2 right; openTextDialog resets it to 1.
     */
    private int flagForAlign = 1;

    /**
     * Callback handed to each new StickerTextView. It reads the static id as it stands and does
     * not set it, so it selects whatever label id names at that moment.
     */
    StickerView2.OnTouchSticker onTouchSticker = new StickerView2.OnTouchSticker() {
        @Override
        public void onTouchedSticker() {
            try {
                // removeBorder runs first; when id equals lastTouchedId it has just set
                // textBarsHidden to true, so the check below passes and the bars animate in again
                // even for the same text.
                touchHandler.removeBorder();
                flagForTextNew = true;
                iv_save.setImageResource(R.mipmap.ic_done_text);
                // If textModels has no entry at id this throws, and the empty catch below ends the
                // handler with only the steps before it done.
                currentText = textModels.get(id).getText();

                selectedText = textModels.get(id).getStickerTextView();
                findViewById(R.id.ll_bottom_main).setVisibility(View.GONE);
                // The bars slide in only when they are hidden (textBarsHidden true) or when a
                // different text is touched than last time. Touching the same text again leaves
                // them as they are.
                if (textBarsHidden || id != lastTouchedId) {
                    lastTouchedId = id;

                    textBarsHidden = false;
                    ll_bottom2.setVisibility(View.VISIBLE);
                    ll_bottom.setVisibility(View.VISIBLE);
                    ll_bottom.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_up_out));
                    ll_bottom2.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_up_out));

                }
                // Hides the control items of every label listed in textModels, the touched one
                // included.
                removeBorderText();

            } catch (Exception e) {
            }
        }
    };

    /**
     * Common "deselect" routine: ends sticker editing, hides the text control items, closes every
     * panel and, under the condition below, hides the text bars. Save, sticker picking and taps on
     * the empty frame all go through it.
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
            // The bars are hidden when they are showing, or when id still names the text they
            // opened for. Setting textBarsHidden back to true lets the next touch animate them in
            // again.
            if (!textBarsHidden || id == lastTouchedId) {
                textBarsHidden = true;
                ll_bottom.setVisibility(View.GONE);
                colorPicker.setVisibility(View.GONE);
                ll_bottom2.setVisibility(View.GONE);
            }

        }
    };
    /**
     * Rebuilt on every onResume; shown after a save only if it has loaded by then.
     */
    private InterstitialAd interstitialAd;

    /**
     * Order matters: capture, trim, write the file, then open ShareActivity, which is started
     * only when the file was written.
     */
    private void Create_save_image() {

        // Draws save_layout as it is on screen, so the capture holds the base image, the stickers
        // and the text labels. openAnimation runs just before this and clears borders and edit
        // frames.
        finalBitmap = getMainFrameBitmap(save_layout);
        // If every pixel is transparent this gives null; compress then throws inside saveImage's
        // try, so it returns false and the toast below shows.
        finalBitmap = trimTransparentEdges(finalBitmap);

        if (!saveImage(finalBitmap)) {
            Toast.makeText(this, "Image not saved", Toast.LENGTH_SHORT).show();
            return;
        }

        Intent sendIntent = new Intent(ImageEditingActivity.this, ShareActivity.class);
        // Request code 11: when ShareActivity returns RESULT_OK, onActivityResult finishes this
        // screen too.
        startActivityForResult(sendIntent, 11);
        // Shows the ad only if it has finished loading; otherwise nothing happens.
        showFBInterstitial();
    }

    /**
     * Builds the text tools once and binds their listeners. It must run after bindView, and before
     * any tap, because touchHandler and the save_layout listener use colorPicker and the other
     * panels assigned here.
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

        // Palette of 17 entries: position 0 is the drawable entry, positions 1 to 16 are the color
        // integers c1 to c16 in the order listed.
        colorModels = new ArrayList<>();
        colorModels.add(new ColorModel(ContextCompat.getDrawable(getApplicationContext(), R.mipmap.ic_add_text2), (getResources().getInteger(R.integer.trans))));
        colorModels.add(new ColorModel(getResources().getInteger(R.integer.c3), (getResources().getInteger(R.integer.c3))));
        colorModels.add(new ColorModel(getResources().getInteger(R.integer.c1), (getResources().getInteger(R.integer.c1))));
        colorModels.add(new ColorModel(getResources().getInteger(R.integer.c2), (getResources().getInteger(R.integer.c2))));
        colorModels.add(new ColorModel(getResources().getInteger(R.integer.c4), (getResources().getInteger(R.integer.c4))));
        colorModels.add(new ColorModel(getResources().getInteger(R.integer.c5), (getResources().getInteger(R.integer.c5))));
        colorModels.add(new ColorModel(getResources().getInteger(R.integer.c6), (getResources().getInteger(R.integer.c6))));
        colorModels.add(new ColorModel(getResources().getInteger(R.integer.c7), (getResources().getInteger(R.integer.c7))));
        colorModels.add(new ColorModel(getResources().getInteger(R.integer.c8), (getResources().getInteger(R.integer.c8))));
        colorModels.add(new ColorModel(getResources().getInteger(R.integer.c9), (getResources().getInteger(R.integer.c9))));
        colorModels.add(new ColorModel(getResources().getInteger(R.integer.c10), (getResources().getInteger(R.integer.c10))));
        colorModels.add(new ColorModel(getResources().getInteger(R.integer.c11), (getResources().getInteger(R.integer.c11))));
        colorModels.add(new ColorModel(getResources().getInteger(R.integer.c12), (getResources().getInteger(R.integer.c12))));
        colorModels.add(new ColorModel(getResources().getInteger(R.integer.c13), (getResources().getInteger(R.integer.c13))));
        colorModels.add(new ColorModel(getResources().getInteger(R.integer.c14), (getResources().getInteger(R.integer.c14))));
        colorModels.add(new ColorModel(getResources().getInteger(R.integer.c15), (getResources().getInteger(R.integer.c15))));
        colorModels.add(new ColorModel(getResources().getInteger(R.integer.c16), (getResources().getInteger(R.integer.c16))));

        //list fonts
        fontNames = new ArrayList<>();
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

        //dialog to add text
        textDialog = new Dialog(this);
        textDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        textDialog.setContentView(R.layout.dialog);
        textDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        iv_align = (ImageView) textDialog.findViewById(R.id.iv_align);
        iv_align.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Each tap moves one step through center, right, left. Starting from the 1 that
                // openTextDialog sets, the first tap gives right, the second left and the third
                // center again.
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

        //bottom Navbar
        ll_bottom = (LinearLayout) findViewById(R.id.ll_bottom);
        ll_bottom2 = (LinearLayout) findViewById(R.id.ll_bottom2);
        colorPicker = (HorizontalListView) findViewById(R.id.text_picker);
        hlv_font = (HorizontalListView) findViewById(R.id.hlv_font);
        gv_font2 = (GridView) findViewById(R.id.gv_font2);
        ll_drwr = (LinearLayout) findViewById(R.id.ll_drwr);
        tv_text = (TextView) findViewById(R.id.tv_text);

        //dialog

        ll_dialog1 = (LinearLayout) textDialog.findViewById(R.id.dialog1);


        // Size slider for the input, 0 to 100, starting at 30. The listener is attached after
        // setProgress(30), and textInput is first assigned in openTextDialog, so the callback
        // cannot run before an EditText exists.
        seek_text_size = (SeekBar) textDialog.findViewById(R.id.seek_text_size);
        seek_text_size.setProgress(30);
        seek_text_size.setMax(100);
        seek_text_size.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekbar) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekbar) {

            }

            @Override
            public void onProgressChanged(SeekBar sb, int progress, boolean fromUser) {
                // Sizes below 16 are shown as 16. For example, dragging to 10 sets the input to
                // size 16 while the slider stays at 10 until ll_done_Click raises it.
                if (progress <= 15)
                    progress = 16;
                textInput.setTextSize(progress);

            }
        });
        //text picker
        colorAdapter = new ColorAdapter(this, colorModels);

        colorPicker.setAdapter(colorAdapter);
        // First tap on a color applies it, arms the matching wheel flag and records the position.
        // For example, in text mode a tap on 3 colors the text and sets lastColorPosition to 3; a
        // second tap on 3 opens the wheel and disarms the flag; a tap on 5 then applies color 5.
        colorPicker.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
                colorAdapter.setSelectedPosition(position);
                colorAdapter.notifyDataSetChanged();

                // a second tap on the same color opens the full color picker
                if ((flagForTextColorPicker || flagForBgColorPicker) && position == lastColorPosition) {
                    if (flagforText && position == lastColorPosition) {

                        // The wheel starts at textColor, the palette color applied last, and OK
                        // paints selectedText, the label chosen when the color tool opened.
                        ColorPickerDialogBuilder.with(ImageEditingActivity.this)
                                .setTitle("Choose color")
                                .initialColor(textColor)
                                .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                                .density(12)
                                .setOnColorSelectedListener(new OnColorSelectedListener() {
                                    @Override
                                    public void onColorSelected(int selectedColor) {
                                    }
                                })
                                .setPositiveButton("ok", new ColorPickerClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {
                                        selectedText.setTextColor(selectedColor);

                                    }
                                })
                                .setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                    }
                                })
                                .build()
                                .show();
                        flagForTextColorPicker = false;
                    } else if (flagForBG && position == lastColorPosition) {

                        // Same wheel for the background; OK paints the view that id names in
                        // save_layout.
                        ColorPickerDialogBuilder.with(ImageEditingActivity.this)
                                .setTitle("Choose color")
                                .initialColor(textColor)
                                .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                                .density(12)
                                .setOnColorSelectedListener(new OnColorSelectedListener() {
                                    @Override
                                    public void onColorSelected(int selectedColor) {
                                    }
                                })
                                .setPositiveButton("ok", new ColorPickerClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {
                                        save_layout.findViewById(id).setBackgroundColor(selectedColor);
                                    }
                                })
                                .setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {

                                    }
                                })
                                .build()
                                .show();
                        flagForBgColorPicker = false;
                    }
                } else {


                    // With neither mode set, the tap only moves the adapter highlight; the return
                    // below leaves lastColorPosition and the flags as they were.
                    if (flagforText) {
                        textColor = colorModels.get(position).getTextColor();
                        selectedText.setTextColor(textColor);
                        flagForTextColorPicker = true;

                    } else if (flagForBG) {
                        textColor = colorModels.get(position).getTextColor();
                        save_layout.findViewById(id).setBackgroundColor(textColor);
                        flagForBgColorPicker = true;
                    } else {
                        return;
                    }
                    lastColorPosition = position;
                }


            }
        });

        // Horizontal font strip; each tap loads the typeface from assets again and applies it to
        // selectedText.
        fontAdapter1 = new FontAdapter1(this, fontFiles, fontNames);
        hlv_font.setAdapter(fontAdapter1);
        // The parameter id shadows the static field inside this listener, and the field is not
        // read here.
        hlv_font.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                fontAdapter1.setSelectedPosition(position);
                fontAdapter1.notifyDataSetChanged();

                type = Typeface.createFromAsset(getAssets(), fontFiles[position]);
                selectedText.setTypeface(type);
            }
        });

        // Font grid in the drawer; choosing a font there also collapses the drawer and sets
        // flagForDrwr to false, so the next handle tap expands it.
        fontAdapter2 = new FontAdapter2(this, fontFiles, fontNames);
        gv_font2.setAdapter(fontAdapter2);
        gv_font2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                fontAdapter2.setSelectedPosition(position);
                fontAdapter2.notifyDataSetChanged();
                type = Typeface.createFromAsset(getAssets(), fontFiles[position]);
                selectedText.setTypeface(type);
                flagForDrwr = false;
                gv_font2.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim
                        .push_up_in));
                ll_drwr.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim
                        .push_up_in));
                // Hides the grid 300 ms later, so it stays visible while the push_up_in animation
                // plays.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        gv_font2.setVisibility(View.GONE);
                    }
                }, 300);
            }
        });

        // Drawer handle: closes the other panels, keeps the strip and the handle, and toggles the
        // grid by flagForDrwr, collapsing with push_up_in followed by a delayed hide, or expanding
        // with push_up_out.
        ll_drwr.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                colorPicker.setVisibility(View.GONE);
                hlv_font.setVisibility(View.GONE);
                gv_font2.setVisibility(View.GONE);
                ll_dialog1.setVisibility(View.GONE);
                // Shown again after the hide calls above, so only the grid changes state and the
                // handle and strip stay on screen.
                ll_drwr.setVisibility(View.VISIBLE);
                hlv_font.setVisibility(View.VISIBLE);

                if (flagForDrwr) {
                    flagForDrwr = false;
                    gv_font2.setVisibility(View.VISIBLE);
                    gv_font2.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R
                            .anim
                            .push_up_in));
                    ll_drwr.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R
                            .anim
                            .push_up_in));
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            gv_font2.setVisibility(View.GONE);
                        }
                    }, 300);

                } else {
                    flagForDrwr = true;
                    gv_font2.setVisibility(View.VISIBLE);
                    gv_font2.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R
                            .anim
                            .push_up_out));
                    ll_drwr.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R
                            .anim
                            .push_up_out));
                }
            }
        });

        // Opens the font panel with strip, grid and handle sliding in, and sets the bar to Font
        // with its close and done icons showing.
        findViewById(R.id.iv_font).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                colorPicker.setVisibility(View.GONE);
                ll_dialog1.setVisibility(View.GONE);
                animationBottomBar("fontclose", "fontdone", "Font");
                fontAdapter1.notifyDataSetChanged();
                fontAdapter2.notifyDataSetChanged();
                currentText = textModels.get(id).getText();
                hlv_font.setVisibility(View.VISIBLE);
                gv_font2.setVisibility(View.VISIBLE);
                ll_drwr.setVisibility(View.VISIBLE);
                hlv_font.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim
                        .push_up_out));
                gv_font2.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim
                        .push_up_out));
                ll_drwr.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim
                        .push_up_out));

            }
        });

        // Removes the selected label's view from save_layout and returns to the main bar. Its
        // textModels entry stays, so later ids still match their list indexes, and
        // removeBorderText skips it because the lookup finds no view.
        findViewById(R.id.btndelete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                View view = save_layout.findViewById(id);
                colorPicker.setVisibility(View.GONE);
                hlv_font.setVisibility(View.GONE);
                gv_font2.setVisibility(View.GONE);
                ll_drwr.setVisibility(View.GONE);
                save_layout.removeView(view);
                removeBorderText();
                if (!textBarsHidden || id == lastTouchedId) {
                    textBarsHidden = true;
                    ll_bottom.setVisibility(View.GONE);
                    colorPicker.setVisibility(View.GONE);
                    ll_bottom2.setVisibility(View.GONE);
                }
                ll_dialog1.setVisibility(View.GONE);
                flagForTextNew = false;
                iv_save.setImageResource(R.mipmap.ic_save);
                findViewById(R.id.ll_bottom_main).setVisibility(View.VISIBLE);
            }
        });
        // Starts a new label: flagForEdit false makes ll_done_Click add a view instead of editing
        // one.
        findViewById(R.id.iv_add_text).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                colorPicker.setVisibility(View.GONE);
                hlv_font.setVisibility(View.GONE);
                gv_font2.setVisibility(View.GONE);
                ll_dialog1.setVisibility(View.GONE);
                ll_drwr.setVisibility(View.GONE);
                flagForEdit = false;
                openTextDialog("");
            }
        });


        // Text color mode: refreshes selectedText from textModels by id so palette taps and the
        // wheel act on the current label.
        findViewById(R.id.iv_text_color).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                colorPicker.setVisibility(View.GONE);
                hlv_font.setVisibility(View.GONE);
                gv_font2.setVisibility(View.GONE);
                ll_dialog1.setVisibility(View.GONE);
                ll_drwr.setVisibility(View.GONE);
                colorAdapter.notifyDataSetChanged();
                animationBottomBar("Colorclose", "Colordone", "Color");
                flagforText = true;
                flagForBG = false;
                selectedText = textModels.get(id).getStickerTextView();
                colorPicker.setVisibility(View.VISIBLE);
                colorPicker.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R
                        .anim
                        .push_up_out));
            }
        });
        // Background mode: it does not refresh selectedText, because background colors are applied
        // through save_layout.findViewById(id).
        findViewById(R.id.iv_text_bg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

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
                colorPicker.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R
                        .anim
                        .push_up_out));
            }
        });

        // bringToFront moves the view to the end of save_layout's children so it draws above the
        // others.
        findViewById(R.id.iv_front).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                View view = save_layout.findViewById(id);
                colorPicker.setVisibility(View.GONE);
                hlv_font.setVisibility(View.GONE);
                gv_font2.setVisibility(View.GONE);
                ll_dialog1.setVisibility(View.GONE);
                ll_drwr.setVisibility(View.GONE);
                view.bringToFront();
            }
        });


        // Negates the view's own scaleX, so each tap toggles that label: 1 becomes -1, then 1
        // again.
        findViewById(R.id.iv_flip_hori).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                View view = save_layout.findViewById(id);
                colorPicker.setVisibility(View.GONE);
                hlv_font.setVisibility(View.GONE);
                gv_font2.setVisibility(View.GONE);
                ll_dialog1.setVisibility(View.GONE);
                ll_drwr.setVisibility(View.GONE);
                view.setScaleX(-view.getScaleX());
            }
        });
        findViewById(R.id.iv_flip_vert).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                View view = save_layout.findViewById(id);
                colorPicker.setVisibility(View.GONE);
                hlv_font.setVisibility(View.GONE);
                gv_font2.setVisibility(View.GONE);
                ll_dialog1.setVisibility(View.GONE);
                ll_drwr.setVisibility(View.GONE);
                float sign;
                // flagForFlipText is shared by all texts, so the toggle is per activity. After one
                // text is turned upside down, the next tap on another text keeps it upright.
                if (flagForFlipText) {
                    sign = -1;
                    flagForFlipText = false;
                } else {
                    sign = 1;
                    flagForFlipText = true;
                }
                // Sets a direction rather than toggling it, and keeps the magnitude: a scaleY of
                // 1.5 with sign -1 becomes -1.5.
                view.setScaleY(sign * Math.abs(view.getScaleY()));
            }
        });

        // Reopens the dialog prefilled with currentText; flagForEdit true makes ll_done_Click
        // update the label at id.
        findViewById(R.id.iv_edit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                colorPicker.setVisibility(View.GONE);
                hlv_font.setVisibility(View.GONE);
                gv_font2.setVisibility(View.GONE);
                ll_dialog1.setVisibility(View.GONE);
                ll_drwr.setVisibility(View.GONE);
                flagForEdit = true;
                openTextDialog(currentText);
            }
        });
        // Closes the font and color panels, then lets ll_done_Click act on whichever mode
        // bottomBarDoneAction names.
        findViewById(R.id.ll_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                colorPicker.setVisibility(View.GONE);
                hlv_font.setVisibility(View.GONE);
                gv_font2.setVisibility(View.GONE);
                ll_drwr.setVisibility(View.GONE);
                ll_done_Click();
            }
        });

        // In text dialog mode this clears flagForEdit and slides the input panel away; in the
        // other modes it only resets the bar, so colors or fonts already applied stay.
        findViewById(R.id.ll_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                colorPicker.setVisibility(View.GONE);
                hlv_font.setVisibility(View.GONE);
                gv_font2.setVisibility(View.GONE);
                ll_drwr.setVisibility(View.GONE);
                if (bottomBarCloseAction.matches("textDialogclose")) {
                    flagForEdit = false;
                    animationBottomBar("", "", "Text");

                    ll_dialog1.setVisibility(View.GONE);
                    ll_dialog1.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim
                            .push_up_in));
                } else {
                    animationBottomBar("", "", "Text");
                }
            }
        });


    }

    /**
     * Sets the bar mode and title together. An empty close action hides both icons with INVISIBLE,
     * which keeps their layout space; ("", "", "Text") is the reset used across this class.
     */
    private void animationBottomBar(String close, String done, String title) {
        bottomBarCloseAction = close;
        bottomBarDoneAction = done;
        bottomBarTitle = title;
        tv_text.setText(bottomBarTitle);
        tv_text.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim
                .push_up_out));
        if (bottomBarCloseAction.matches("")) {
            findViewById(R.id.iv_close).setVisibility(View.INVISIBLE);
            findViewById(R.id.iv_done).setVisibility(View.INVISIBLE);
        } else {
            findViewById(R.id.iv_close).setVisibility(View.VISIBLE);
            findViewById(R.id.iv_done).setVisibility(View.VISIBLE);
        }

    }

    /**
     * Binds the frame, the base image and the save button. A tap on an empty part of save_layout
     * deselects everything and returns to the main bar.
     */
    private void bindView() {

        save_layout = (FrameLayout) findViewById(R.id.save_layout);
        save_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                touchHandler.removeBorder();
                findViewById(R.id.ll_bottom_main).setVisibility(View.VISIBLE);
                removeBorderText();
                flagForTextNew = false;
                iv_save.setImageResource(R.mipmap.ic_save);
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

        container = (ImageView) findViewById(R.id.container);
        // Shows the static bitmap from CollageEditingActivity as the base layer; a null bitmap
        // leaves the ImageView empty.
        container.setImageBitmap(CollageEditingActivity.finalBitmap);
        iv_save = (ImageView) findViewById(R.id.iv_save);
        iv_save.setOnClickListener(this);
    }

    /**
     * Renders a view into a new ARGB_8888 bitmap, keeping alpha so trimTransparentEdges can find
     * the content. A width or height of 0 makes createBitmap throw, so the view must already be
     * laid out.
     */
    private Bitmap getMainFrameBitmap(View v) {
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        v.draw(c);
        return b;
    }

    /**
     * Builds an interstitial with the placement id from R.string.fb_interstitial; every listener
     * callback is empty, so loading errors and dismissal change nothing here.
     */
    private void initFBInterstitial(Context context) {
        // The ad of an earlier resume is released before a new one takes its place.
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        interstitialAd = new InterstitialAd(this, context.getResources().getString(R.string.fb_interstitial));
        interstitialAd.setAdListener(new InterstitialAdListener() {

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
            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }

            @Override
            public void onAdClicked(Ad ad) {
            }
        });
    }


    /**
     * Confirms the text dialog when bottomBarDoneAction is "textdialogdone"; in every other mode
     * it only resets the bar.
     */
    private void ll_done_Click() {
        if (bottomBarDoneAction.matches("textdialogdone")) {
            // An empty input shows a toast and returns, leaving the dialog open and the bar mode
            // unchanged.
            if (textInput.getText().toString().equals("")) {
                Toast.makeText(this, "add text first", Toast.LENGTH_SHORT).show();
                return;
            }
            animationBottomBar("", "", "Text");
            flagForTextNew = true;
            iv_save.setImageResource(R.mipmap.ic_done_text);
            textDialog.dismiss();
            // Deselects before the bars are shown below; removeBorder may have hidden ll_bottom,
            // and the steps that follow make it visible again.
            touchHandler.removeBorder();
            ll_dialog1.setVisibility(View.GONE);
            ll_dialog1.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim
                    .push_up_in));
            String text = textInput.getText().toString();

            if (flagForEdit) {
                flagForEdit = false;
                stickerText = textModels.get(id).getStickerTextView();
                // The label takes the input's current width and height and is centered in the
                // frame.
                stickerText.setLayoutParams(new FrameLayout.LayoutParams(textInput.getWidth(), textInput.getHeight(), Gravity.CENTER));
                stickerText.setText(text);
                stickerText.setGravity(textInput.getGravity());
                // Raises a slider value under 16 to 16 before reading it, matching the input
                // preview: progress 10 becomes 16 and the label gets size 16.
                if (seek_text_size.getProgress() <= 15)
                    seek_text_size.setProgress(16);
                stickerText.setTextSize1(seek_text_size.getProgress());
                // Every applied text starts white, including an edited one.
                stickerText.setTextColor(Color.WHITE);
                ll_bottom.setVisibility(View.VISIBLE);
                ll_bottom2.setVisibility(View.VISIBLE);
                ll_bottom.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_up_out));
                ll_bottom2.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_up_out));
                // Replaces the entry at the same index with the same id, keeping the index and id
                // equal.
                textModels.set(id, new TextModel(id, stickerText, text));
                currentText = textModels.get(id).getText();
                selectedText = textModels.get(id).getStickerTextView();
            } else {
                // New label: the view id, the static id and the new list index are all nextTextId,
                // which is raised last. The first label gets id 0, textModels grows to size 1 and
                // nextTextId becomes 1.
                removeBorderText();
                stickerText = new StickerTextView(getApplicationContext(), onTouchSticker);
                stickerText.setLayoutParams(new FrameLayout.LayoutParams(textInput.getWidth(), textInput.getHeight(), Gravity.CENTER));
                stickerText.setText(text);
                stickerText.setGravity(textInput.getGravity());
                if (seek_text_size.getProgress() <= 15)
                    seek_text_size.setProgress(16);
                stickerText.setTextSize1(seek_text_size.getProgress());
                stickerText.setTextColor(Color.WHITE);
                stickerText.setId(nextTextId);
                id = nextTextId;
                save_layout.addView(stickerText);
                ll_bottom.setVisibility(View.VISIBLE);
                ll_bottom2.setVisibility(View.VISIBLE);
                ll_bottom.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_up_in));
                ll_bottom2.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_up_in));
                stickerText.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_out));
                textModels.add(new TextModel(nextTextId, stickerText, text));
                currentText = textModels.get(id).getText();
                selectedText = textModels.get(id).getStickerTextView();
                nextTextId++;
            }


            // Set on both paths; selecting a label by click makes its view id the current id and
            // refreshes currentText and selectedText.
            stickerText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ll_bottom.setVisibility(View.VISIBLE);
                    ll_bottom.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_up_out));
                    id = v.getId();
                    currentText = textModels.get(v.getId()).getText();
                    selectedText = textModels.get(id).getStickerTextView();

                }
            });
        } else {
            animationBottomBar("", "", "Text");
        }
    }

    /**
     * Starts a load only when an ad object exists and has not loaded yet.
     */
    private void loadFBInterstitial() {

        if (interstitialAd != null) {
            if (!interstitialAd.isAdLoaded()) {
                interstitialAd.loadAd();
            }
        }
    }

    /**
     * Runs removeBorder before a save or a sticker pick, so edit frames and panels are closed
     * first.
     */
    private void openAnimation() {
        touchHandler.removeBorder();
    }

    /**
     * Opens the text input for a new or an edited label. Each call rebinds the dialog's close and
     * done listeners, resets size and alignment, and puts the given text with the cursor at its
     * end.
     */
    private void openTextDialog(CharSequence text) {
        ll_dialog1.setVisibility(View.VISIBLE);
        ll_dialog1.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim
                .push_up_out));
        // If the slider is already at 30 no change callback fires, so setTextSize(30) below sets
        // the input size directly.
        seek_text_size.setProgress(30);
        ll_closedialog = (LinearLayout) textDialog.findViewById(R.id.ll_closedialog);
        ll_closedialog.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (flagForEdit)
                    findViewById(R.id.ll_bottom_main).setVisibility(View.GONE);
                else
                    findViewById(R.id.ll_bottom_main).setVisibility(View.VISIBLE);
                textDialog.dismiss();
            }
        });
        ll_donedialog = (LinearLayout) textDialog.findViewById(R.id.ll_donedialog);
        ll_donedialog.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                ll_done_Click();
            }
        });
        // Puts the bar in text dialog mode, so ll_done and ll_close act on the dialog.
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
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // If the event is a key-down event on the "enter" button
                if ((event.getAction() == KeyEvent.ACTION_DOWN) &&
                        (keyCode == KeyEvent.KEYCODE_ENTER)) {
                    // Perform action on key press
                    ll_done_Click();
                    return true;
                }else if((event.getAction() == KeyEvent.ACTION_DOWN) &&
                        (keyCode == KeyEvent.KEYCODE_BACK)){
                findViewById(R.id.ll_bottom_main).setVisibility(View.VISIBLE);
                    return true;
                }
                return false;
            }
        });
        textDialog.show();
        // The window attributes are copied and widened to MATCH_PARENT after show, so the dialog
        // fills the screen.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = textDialog.getWindow();
        lp.copyFrom(window.getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        tv_text.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim
                .push_up_out));
        save_layout.invalidate();
    }

    /**
     * Hides the control items of every label in textModels. A deleted label's lookup gives null,
     * which fails the instanceof test and is skipped.
     */
    private void removeBorderText() {
        for (int k = 0; k < textModels.size(); k++) {
            View tv = save_layout.findViewById(textModels.get(k).getId());
            if (tv instanceof StickerTextView)
                ((StickerTextView) tv).setControlItemsHidden(true);
        }
    }

    /**
     * Writes the bitmap as a JPEG at quality 100 under the external storage root in the folder
     * Globals.Edit_Folder_name. JPEG stores no alpha channel. It returns false on any exception.
     */
    private boolean saveImage(Bitmap finalBitmap) {
        File externalBasePath = Environment
                .getExternalStorageDirectory();
        File myDir = new File(externalBasePath
                .getAbsolutePath() + "/" + Globals.Edit_Folder_name);
        // mkdirs' result is not checked; a folder that already exists is fine, and a failure
        // surfaces when the stream opens.
        myDir.mkdirs();
        // Names files by second, so a save at 14:05:09 gets a name ending in _140509.jpeg, and two
        // saves in the same second write the same file.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss")
                .format(new Date());

        String imageFileName = timeStamp + ".jpeg";
        File file = new File(myDir, imageFileName);
        String uriString = "file://" + externalBasePath.getAbsolutePath()
                + "/" + Globals.Edit_Folder_name
                + imageFileName;
        urlForShareImage = externalBasePath.getAbsolutePath()
                + "/" + Globals.Edit_Folder_name
                + imageFileName;
        Log.d("cache uri=", uriString);
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            finalBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
            // Asks the media scanner to index the new file through the file URI built above.
            sendBroadcast(new Intent(
                    Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse(
                    uriString)));
        } catch (Exception e) {
            // A failure is logged and reported, and Create_save_image opens no ShareActivity.
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Entry point from lltext: hides the main bar and opens the dialog for a new label.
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
     * Keeps at most one sticker in edit mode: the previous one leaves edit mode before the new one
     * enters it.
     */
    private void setCurrentEdit(StickerView stickerView) {
        if (mCurrentView != null) {
            mCurrentView.setInEdit(false);
        }
        mCurrentView = stickerView;
        stickerView.setInEdit(true);
    }

    // crops the bitmap to the bounds of its non-transparent pixels, null if there are none
    Bitmap trimTransparentEdges(Bitmap source) {
        // minX and minY end as the smallest opaque column and row, and maxX and maxY as the
        // largest. For example, a 10×8 bitmap with opaque pixels only in columns 2–5 of rows 3–4
        // gives minX 2, maxX 5, minY 3 and maxY 4, which is a 4×2 crop at (2, 3).
        int maxX = 0, maxY = 0;
        int minX = source.getWidth();
        int minY = source.getHeight();
        // The outer loop walks rows and the inner loop walks columns.
        for (int y = 0; y < source.getHeight(); y++) {
            for (int x = 0; x < source.getWidth(); x++) {

                // Shifting by 24 and masking with 0xff gives the alpha byte, 0 to 255; any nonzero
                // alpha counts as content, so 0x80FF0000 gives 128 and is kept. Each pixel is read
                // once, so a 1080×1080 capture costs 1,166,400 getPixel calls.
                if ((source.getPixel(x, y) >> 24 & 0xff) > 0) {
                    if (x < minX)
                        minX = x;
                    if (x > maxX)
                        maxX = x;
                    if (y < minY)
                        minY = y;
                    if (y > maxY)
                        maxY = y;
                }
            }
        }
        // With no opaque pixel the start values survive (maxX 0, minX the width), so for a
        // bitmap of nonzero width this is true only when every pixel is fully transparent.
        if (maxX < minX || maxY < minY) {
            return null;
        } else
            return Bitmap.createBitmap(source, minX, minY, maxX - minX + 1, maxY - minY + 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results other than RESULT_OK are ignored for both request codes.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case FROM_STICKER:

                    // Adds one StickerView per picked entry, in list order; each becomes the
                    // current edit in turn, so the last one added stays in edit mode.
                    for (int a = 0; a < Glob_Sticker.SelectedSticker.size(); a++) {

                        final StickerView sticker = new StickerView(this);
                        stickerId = Glob_Sticker.SelectedSticker.get(a).getStickerId();
                        sticker.setImageResource(stickerId);
                        sticker.setOperationListener(new StickerView.OperationListener() {
                            @Override
                            public void onDeleteClick() {
                                mStickers.remove(sticker);
                                save_layout.removeView(sticker);
                            }

                            @Override
                            public void onEdit(StickerView stickerView) {
                                // mCurrentView is not null here, because setCurrentEdit has
                                // already run for this sticker.
                                mCurrentView.setInEdit(false);
                                mCurrentView = stickerView;
                                mCurrentView.setInEdit(true);
                            }

                            @Override
                            public void onTop(StickerView stickerView) {
                                // Reorders only mStickers: with [A, B, C], onTop(A) gives [B, C,
                                // A], and a sticker already last returns at once.
                                int position = mStickers.indexOf(stickerView);
                                if (position == mStickers.size() - 1) {
                                    return;
                                }
                                StickerView stickerTemp = (StickerView) mStickers.remove(position);
                                mStickers.add(mStickers.size(), stickerTemp);
                            }

                        });
                        // addView with params replaces the params set on the next line, so each
                        // sticker fills save_layout, centered.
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

                // ShareActivity finished OK: this screen reports RESULT_OK to its caller and
                // closes.
                case 11:
                    setResult(RESULT_OK);
                    finish();
                    break;
            }
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_Back:
                finish();
                break;
            case R.id.iv_save:
                // With no label selected, iv_save saves the frame. With one selected, it acts as
                // done: it deselects, restores the main bar and switches the icon back to save.
                if (!flagForTextNew) {
                    openAnimation();
                    Create_save_image();
                } else {
                    findViewById(R.id.ll_bottom_main).setVisibility(View.VISIBLE);
                    removeBorderText();
                    touchHandler.removeBorder();
                    flagForTextNew = false;
                    iv_save.setImageResource(R.mipmap.ic_save);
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
            case R.id.lltext:
                selectText();
                break;
            case R.id.llsticker:
                openAnimation();
                // Cleared before launching, so only stickers picked in this visit come back in
                // onActivityResult.
                Glob_Sticker.SelectedSticker.clear();
                startActivityForResult(new Intent(ImageEditingActivity.this, AddStickerActivity.class), FROM_STICKER);
                break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_editing);
        // bindView must run first, since the listeners set in addText use save_layout and iv_save.
        bindView();
        addText();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // A new InterstitialAd is built on every resume, in place of the last one, and loaded.
        initFBInterstitial(ImageEditingActivity.this);
        loadFBInterstitial();
    }

    /**
     * Shows the interstitial only when one exists and has loaded; otherwise the call does nothing.
     */
    public void showFBInterstitial() {

        if (interstitialAd != null) {
            if (interstitialAd.isAdLoaded()) {
                interstitialAd.show();
            }

        }

    }
}
