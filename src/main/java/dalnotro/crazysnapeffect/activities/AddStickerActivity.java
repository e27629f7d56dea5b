/*
 * Toggles stickers in and out of a selection that lives in Glob_Sticker's static lists rather than
 * in the activity. onCreate builds the grid over Glob_Sticker.stickerList. A tap on a tab or on a
 * sticker calls Glob_Sticker.setStickers with the current category and then notifyDataSetChanged,
 * so the grid always reflects both the category and the selection. The done button closes with
 * RESULT_OK and puts no data in the result.
 */
package dalnotro.crazysnapeffect.activities;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import java.util.ArrayList;

import dalnotro.crazysnapeffect.R;
import dalnotro.crazysnapeffect.adapter.MultipleStickerAdapter;
import dalnotro.crazysnapeffect.model.StickerModel;
import dalnotro.crazysnapeffect.sticker_text.Glob_Sticker;

/**
 * Picks stickers from six categories. Every tap adds the sticker to Glob_Sticker.SelectedSticker
 * or takes it out again; done returns RESULT_OK and the caller reads the picks from that list.
 */
public class AddStickerActivity extends AppCompatActivity implements View.OnClickListener {
    private GridView gv_sticker;
    private MultipleStickerAdapter stickerAdapter;
    /**
     * Sticker ids of the tab now shown. Each toggle passes it to setStickers again, so the grid
     * stays on the same category.
     */
    private ArrayList<Integer> currentList;
    /**
     * The highlighted tab. It is null only until the setCategory call at the end of onCreate.
     */
    private TextView currentTab;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_sticker);

        // setLists gives stickerList a new object, so the adapter is made after it.
        Glob_Sticker.setLists();
        gv_sticker = (GridView) findViewById(R.id.gv_sticker);
        stickerAdapter = new MultipleStickerAdapter(this, Glob_Sticker.stickerList);
        gv_sticker.setAdapter(stickerAdapter);

        gv_sticker.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i indexes stickerList, the same list the adapter draws, so this is the
                // id of the tapped sticker.
                int stickerId = Glob_Sticker.stickerList.get(i).getStickerId();
                boolean removed = false;
                // Linear search by id. Only the first match is removed, and the break ends the
                // loop because removal shifts the later items.
                for (int j = 0; j < Glob_Sticker.SelectedSticker.size(); j++) {
                    if (Glob_Sticker.SelectedSticker.get(j).getStickerId() == stickerId) {
                        Glob_Sticker.SelectedSticker.remove(j);
                        removed = true;
                        break;
                    }
                }
                // No match means this is a new pick, so it is appended. Ids therefore never appear
                // twice in SelectedSticker.
                if (!removed) {
                    Glob_Sticker.SelectedSticker.add(new StickerModel(stickerId, true));
                }
                // Rebuilt so the check marks follow the selection.
                Glob_Sticker.setStickers(currentList);
                stickerAdapter.notifyDataSetChanged();
            }
        });

        findViewById(R.id.tv_done).setOnClickListener(this);
        findViewById(R.id.tv_tab1).setOnClickListener(this);
        findViewById(R.id.tv_tab2).setOnClickListener(this);
        findViewById(R.id.tv_tab3).setOnClickListener(this);
        findViewById(R.id.tv_tab4).setOnClickListener(this);
        findViewById(R.id.tv_tab5).setOnClickListener(this);
        findViewById(R.id.tv_tab6).setOnClickListener(this);

        // The first tab is shown on opening. This call must come after the adapter is created,
        // because setCategory notifies that adapter.
        setCategory(findViewById(R.id.tv_tab1), Glob_Sticker.List1);
    }

    /**
     * Un-highlights the previous tab, colours the new one, records list as currentList and
     * rebuilds the shown stickers. The cast requires every tab view to be a TextView.
     */
    private void setCategory(View tab, ArrayList<Integer> list) {
        if (currentTab != null) {
            currentTab.setBackgroundColor(Color.TRANSPARENT);
        }
        currentTab = (TextView) tab;
        currentTab.setBackgroundColor(Color.parseColor("#546E7A"));
        currentList = list;
        Glob_Sticker.setStickers(currentList);
        stickerAdapter.notifyDataSetChanged();
        // Scrolls back to the first item so a newly chosen category does not open part-way down.
        gv_sticker.setSelection(0);
    }

    @Override
    public void onClick(View v) {
        // Switching tabs never clears SelectedSticker, so picks made in one category carry over to
        // the others.
        switch (v.getId()) {
            case R.id.tv_done:
                setResult(RESULT_OK);
                finish();
                break;
            case R.id.tv_tab1:
                setCategory(v, Glob_Sticker.List1);
                break;
            case R.id.tv_tab2:
                setCategory(v, Glob_Sticker.List2);
                break;
            case R.id.tv_tab3:
                setCategory(v, Glob_Sticker.List3);
                break;
            case R.id.tv_tab4:
                setCategory(v, Glob_Sticker.List4);
                break;
            case R.id.tv_tab5:
                setCategory(v, Glob_Sticker.List5);
                break;
            case R.id.tv_tab6:
                setCategory(v, Glob_Sticker.List6);
                break;
        }
    }
}
