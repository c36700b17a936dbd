/*
 * Empty package-private helper class with only a public no-argument constructor.
 */
package com.galvivo.views.widgets.colorpicker;

class ColorPickerViewHelper {

    public ColorPickerViewHelper() {
    }
}
