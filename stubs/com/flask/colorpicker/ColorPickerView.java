package com.flask.colorpicker;

// SKELETON: to be written
public class ColorPickerView {
    public enum WHEEL_TYPE {
        FLOWER
    }
}
