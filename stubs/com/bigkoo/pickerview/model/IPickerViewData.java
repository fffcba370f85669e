// Stand-in for the Android-PickerView library: an item that gives its own text to a picker column.
package com.bigkoo.pickerview.model;

public interface IPickerViewData {

    String getPickerViewText();
}
