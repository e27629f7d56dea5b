package com.flask.colorpicker.builder;

import android.content.DialogInterface;

// SKELETON: to be written
public interface ColorPickerClickListener {
    void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors);
}
