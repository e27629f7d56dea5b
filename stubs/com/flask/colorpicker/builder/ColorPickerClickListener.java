// Stand-in for the colour picker library's ColorPickerClickListener (the library is not served
// here): the positive button's listener, handed the picked colour. allColors holds that one colour.
package com.flask.colorpicker.builder;

import android.content.DialogInterface;

public interface ColorPickerClickListener {
    void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors);
}
