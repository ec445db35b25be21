// Stand-in for Android-PickerView's item interface (com.contrarywind.interfaces.IPickerViewData):
// an option list item implementing it is shown by getPickerViewText(), any other by toString().
package com.contrarywind.interfaces;

public interface IPickerViewData {
    String getPickerViewText();
}
