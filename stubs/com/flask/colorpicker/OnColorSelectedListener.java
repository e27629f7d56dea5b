package com.flask.colorpicker;

// SKELETON: to be written
public interface OnColorSelectedListener {
    void onColorSelected(int selectedColor);
}
