// Stand-in for the colour picker library's OnColorSelectedListener (the library is not served
// here): told of every colour the user picks in ColorPickerView.
package com.flask.colorpicker;

public interface OnColorSelectedListener {
    void onColorSelected(int selectedColor);
}
