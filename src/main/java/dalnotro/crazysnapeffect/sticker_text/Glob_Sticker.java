/*
 * Keeps sticker image resource ids in static lists that the rest of the app shares. setLists fills
 * six lists with mipmap ids, and setStickers turns one list of ids into StickerModel entries, each
 * flagged by whether its id already appears in SelectedSticker. The six lists start empty, so
 * setLists must run before they are read. setStickers writes the static stickerList and uses the
 * static isSelected flag as scratch, so concurrent calls would share both.
 */
package dalnotro.crazysnapeffect.sticker_text;

import java.util.ArrayList;

import dalnotro.crazysnapeffect.R;
import dalnotro.crazysnapeffect.model.StickerModel;

public class Glob_Sticker {


    /**
     * Stickers the user has chosen. setStickers only reads this list to set flags, and setLists
     * never clears it, so selections persist when the lists are rebuilt.
     */
    public static ArrayList<StickerModel> SelectedSticker = new ArrayList<>();
    /**
     * Each of List1 to List6 holds R.mipmap ids in the order they are added by setLists; the lists
     * hold 30, 30, 28, 50, 20 and 25 ids.
     */
    public static ArrayList<Integer> List1 = new ArrayList<>();
    public static ArrayList<Integer> List2 = new ArrayList<>();
    public static ArrayList<Integer> List3 = new ArrayList<>();
    public static ArrayList<Integer> List4 = new ArrayList<>();
    public static ArrayList<Integer> List5 = new ArrayList<>();
    public static ArrayList<Integer> List6 = new ArrayList<>();

    /**
     * Output of setStickers: one StickerModel per input id, in input order. setLists empties and
     * replaces it.
     */
    public static ArrayList<StickerModel> stickerList = new ArrayList<>();


    /**
     * Scratch flag for setStickers, set when a match is found and reset after each entry is built.
     */
    public static boolean isSelected;

    /**
     * Rebuilds all six lists from scratch, so calling it again gives the same contents and does
     * not append duplicates.
     */
    public static void setLists() {

        // Clearing the old instances first means any reference a caller kept to an old list now
        // sees it empty, rather than holding stale ids.
        List1.clear();
        List2.clear();
        List3.clear();
        List4.clear();
        List5.clear();
        List6.clear();
        stickerList.clear();

        // Fresh instances replace the cleared ones, so references taken after this call are
        // separate from those taken before it.
        List1 = new ArrayList<>();
        List2 = new ArrayList<>();
        List3 = new ArrayList<>();
        List4 = new ArrayList<>();
        List5 = new ArrayList<>();
        List6 = new ArrayList<>();

        stickerList = new ArrayList<>();


        // Ids are added in numeric order, so a sticker's position in its list matches its resource
        // name's number minus one.
        List1.add(R.mipmap.a1);
        List1.add(R.mipmap.a2);
        List1.add(R.mipmap.a3);
        List1.add(R.mipmap.a4);
        List1.add(R.mipmap.a5);
        List1.add(R.mipmap.a6);
        List1.add(R.mipmap.a7);
        List1.add(R.mipmap.a8);
        List1.add(R.mipmap.a9);
        List1.add(R.mipmap.a10);
        List1.add(R.mipmap.a11);
        List1.add(R.mipmap.a12);
        List1.add(R.mipmap.a13);
        List1.add(R.mipmap.a14);
        List1.add(R.mipmap.a15);
        List1.add(R.mipmap.a16);
        List1.add(R.mipmap.a17);
        List1.add(R.mipmap.a18);
        List1.add(R.mipmap.a19);
        List1.add(R.mipmap.a20);
        List1.add(R.mipmap.a21);
        List1.add(R.mipmap.a22);
        List1.add(R.mipmap.a23);
        List1.add(R.mipmap.a24);
        List1.add(R.mipmap.a25);
        List1.add(R.mipmap.a26);
        List1.add(R.mipmap.a27);
        List1.add(R.mipmap.a28);
        List1.add(R.mipmap.a29);
        List1.add(R.mipmap.a30);

        List2.add(R.mipmap.r1);
        List2.add(R.mipmap.r2);
        List2.add(R.mipmap.r3);
        List2.add(R.mipmap.r4);
        List2.add(R.mipmap.r5);
        List2.add(R.mipmap.r6);
        List2.add(R.mipmap.r7);
        List2.add(R.mipmap.r8);
        List2.add(R.mipmap.r9);
        List2.add(R.mipmap.r10);
        List2.add(R.mipmap.r11);
        List2.add(R.mipmap.r12);
        List2.add(R.mipmap.r13);
        List2.add(R.mipmap.r14);
        List2.add(R.mipmap.r15);
        List2.add(R.mipmap.r16);
        List2.add(R.mipmap.r17);
        List2.add(R.mipmap.r18);
        List2.add(R.mipmap.r19);
        List2.add(R.mipmap.r20);
        List2.add(R.mipmap.r21);
        List2.add(R.mipmap.r22);
        List2.add(R.mipmap.r23);
        List2.add(R.mipmap.r24);
        List2.add(R.mipmap.r25);
        List2.add(R.mipmap.r26);
        List2.add(R.mipmap.r27);
        List2.add(R.mipmap.r28);
        List2.add(R.mipmap.r29);
        List2.add(R.mipmap.r30);

        List3.add(R.mipmap.e1);
        List3.add(R.mipmap.e2);
        List3.add(R.mipmap.e3);
        List3.add(R.mipmap.e4);
        List3.add(R.mipmap.e5);
        List3.add(R.mipmap.e6);
        List3.add(R.mipmap.e7);
        List3.add(R.mipmap.e8);
        List3.add(R.mipmap.e9);
        List3.add(R.mipmap.e10);
        List3.add(R.mipmap.e11);
        List3.add(R.mipmap.e12);
        List3.add(R.mipmap.e13);
        List3.add(R.mipmap.e14);
        List3.add(R.mipmap.e15);
        List3.add(R.mipmap.e16);
        List3.add(R.mipmap.e17);
        List3.add(R.mipmap.e18);
        List3.add(R.mipmap.e19);
        List3.add(R.mipmap.e20);
        List3.add(R.mipmap.e21);
        List3.add(R.mipmap.e22);
        List3.add(R.mipmap.e23);
        List3.add(R.mipmap.e24);
        List3.add(R.mipmap.e25);
        List3.add(R.mipmap.e26);
        List3.add(R.mipmap.e27);
        List3.add(R.mipmap.e28);


        List4.add(R.mipmap.b1);
        List4.add(R.mipmap.b2);
        List4.add(R.mipmap.b3);
        List4.add(R.mipmap.b4);
        List4.add(R.mipmap.b5);
        List4.add(R.mipmap.b6);
        List4.add(R.mipmap.b7);
        List4.add(R.mipmap.b8);
        List4.add(R.mipmap.b9);
        List4.add(R.mipmap.b10);
        List4.add(R.mipmap.b11);
        List4.add(R.mipmap.b12);
        List4.add(R.mipmap.b13);
        List4.add(R.mipmap.b14);
        List4.add(R.mipmap.b15);
        List4.add(R.mipmap.b16);
        List4.add(R.mipmap.b17);
        List4.add(R.mipmap.b18);
        List4.add(R.mipmap.b19);
        List4.add(R.mipmap.b20);
        List4.add(R.mipmap.b21);
        List4.add(R.mipmap.b22);
        List4.add(R.mipmap.b23);
        List4.add(R.mipmap.b24);
        List4.add(R.mipmap.b25);
        List4.add(R.mipmap.b26);
        List4.add(R.mipmap.b27);
        List4.add(R.mipmap.b28);
        List4.add(R.mipmap.b29);
        List4.add(R.mipmap.b30);
        List4.add(R.mipmap.b31);
        List4.add(R.mipmap.b32);
        List4.add(R.mipmap.b33);
        List4.add(R.mipmap.b34);
        List4.add(R.mipmap.b35);
        List4.add(R.mipmap.b36);
        List4.add(R.mipmap.b37);
        List4.add(R.mipmap.b38);
        List4.add(R.mipmap.b39);
        List4.add(R.mipmap.b40);
        List4.add(R.mipmap.b41);
        List4.add(R.mipmap.b42);
        List4.add(R.mipmap.b43);
        List4.add(R.mipmap.b44);
        List4.add(R.mipmap.b45);
        List4.add(R.mipmap.b46);
        List4.add(R.mipmap.b47);
        List4.add(R.mipmap.b48);
        List4.add(R.mipmap.b49);
        List4.add(R.mipmap.b50);


        List5.add(R.mipmap.hello_1);
        List5.add(R.mipmap.hello_2);
        List5.add(R.mipmap.hello_3);
        List5.add(R.mipmap.hello_4);
        List5.add(R.mipmap.hello_5);
        List5.add(R.mipmap.hello_6);
        List5.add(R.mipmap.hello_7);
        List5.add(R.mipmap.hello_8);
        List5.add(R.mipmap.hello_9);
        List5.add(R.mipmap.hello_10);
        List5.add(R.mipmap.hello_11);
        List5.add(R.mipmap.hello_12);
        List5.add(R.mipmap.hello_13);
        List5.add(R.mipmap.hello_14);
        List5.add(R.mipmap.hello_15);
        List5.add(R.mipmap.hello_16);
        List5.add(R.mipmap.hello_17);
        List5.add(R.mipmap.hello_18);
        List5.add(R.mipmap.hello_19);
        List5.add(R.mipmap.hello_20);



        List6.add(R.mipmap.s2_1);
        List6.add(R.mipmap.s2_2);
        List6.add(R.mipmap.s2_3);
        List6.add(R.mipmap.s2_4);
        List6.add(R.mipmap.s2_5);
        List6.add(R.mipmap.s2_6);
        List6.add(R.mipmap.s2_7);
        List6.add(R.mipmap.s2_8);
        List6.add(R.mipmap.s2_9);
        List6.add(R.mipmap.s2_10);
        List6.add(R.mipmap.s2_11);
        List6.add(R.mipmap.s2_12);
        List6.add(R.mipmap.s2_13);
        List6.add(R.mipmap.s2_14);
        List6.add(R.mipmap.s2_15);
        List6.add(R.mipmap.s2_16);
        List6.add(R.mipmap.s2_17);
        List6.add(R.mipmap.s2_18);
        List6.add(R.mipmap.s2_19);
        List6.add(R.mipmap.s2_20);
        List6.add(R.mipmap.s2_21);
        List6.add(R.mipmap.s2_22);
        List6.add(R.mipmap.s2_23);
        List6.add(R.mipmap.s2_24);
        List6.add(R.mipmap.s2_25);

    }


    // Rebuilds stickerList from the given ids, marking those already in SelectedSticker
    public static void setStickers(ArrayList<Integer> stickerIds) {
        // Reused for each SelectedSticker element during the inner scan.
        StickerModel model;

        // Clears in place instead of replacing, so a holder of the current stickerList sees the
        // new contents. A null stickerIds throws on size() after this clear.
        stickerList.clear();
        // For each id, the inner loop scans all of SelectedSticker, so the cost is the product of
        // the two list sizes. For example, ids [x, y, z] with SelectedSticker holding y gives
        // [(x,false), (y,true), (z,false)]. An empty stickerIds leaves stickerList empty.
        for (int i = 0; i < stickerIds.size(); i++) {
            // The scan does not stop at the first match. A duplicate entry for the same id in
            // SelectedSticker sets the flag true again and changes nothing.
            for (int j = 0; j < SelectedSticker.size(); j++) {
                model = SelectedSticker.get(j);

                // stickerIds.get(i) is a boxed Integer, so equals matches by value; == could
                // compare two Integer references instead.
                if (stickerIds.get(i).equals(model.getStickerId())) {
                    isSelected = true;
                }
            }
            // The first entry also takes whatever value isSelected held on entry, since the flag
            // is reset only after each add.
            stickerList.add(new StickerModel(stickerIds.get(i), isSelected));
            // Without this reset, every id after the first match would be marked selected.
            isSelected = false;

        }
    }


}
