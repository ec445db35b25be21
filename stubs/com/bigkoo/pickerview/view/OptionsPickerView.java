// Stand-in for Android-PickerView's option picker (com.bigkoo.pickerview.view.OptionsPickerView):
// a dialog with one to three linked columns (the second lists the entries of the first column's
// choice, the third those of the second's). Items implementing IPickerViewData show
// getPickerViewText(), others toString(). Confirming returns the chosen indexes.
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.contrarywind.interfaces.IPickerViewData;

import java.util.Collections;
import java.util.List;

public class OptionsPickerView<T> extends BasePickerView {
    private List<T> options1Items = Collections.emptyList();
    private List<List<T>> options2Items;
    private List<List<List<T>>> options3Items;
    private NumberPicker column1;
    private NumberPicker column2;
    private NumberPicker column3;

    public OptionsPickerView(PickerOptions options) {
        super(options);
    }

    public void setPicker(List<T> options1Items) {
        setPicker(options1Items, null, null);
    }

    public void setPicker(List<T> options1Items, List<List<T>> options2Items, List<List<List<T>>> options3Items) {
        this.options1Items = options1Items != null ? options1Items : Collections.<T>emptyList();
        this.options2Items = options2Items;
        this.options3Items = options3Items;
    }

    @Override
    protected View createContent(Context context) {
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        column1 = column(context, row);
        column2 = options2Items != null ? column(context, row) : null;
        column3 = options3Items != null ? column(context, row) : null;
        fill(column1, options1Items, options.option1);
        refreshColumn2();
        column1.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                refreshColumn2();
            }
        });
        if (column2 != null) {
            column2.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    refreshColumn3();
                }
            });
        }
        return row;
    }

    @Override
    protected void returnData(View v) {
        options.option1 = selected(column1);
        if (options.optionsSelectListener != null) {
            options.optionsSelectListener.onOptionsSelect(selected(column1), selected(column2), selected(column3), v);
        }
    }

    private void refreshColumn2() {
        if (column2 != null) {
            fill(column2, at(options2Items, selected(column1)), 0);
        }
        refreshColumn3();
    }

    private void refreshColumn3() {
        if (column3 != null) {
            fill(column3, at(at(options3Items, selected(column1)), selected(column2)), 0);
        }
    }

    private NumberPicker column(Context context, LinearLayout row) {
        NumberPicker picker = new NumberPicker(context);
        picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        picker.setWrapSelectorWheel(false);
        styleColumn(picker);
        row.addView(picker, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return picker;
    }

    /** Shows the items in the column, selecting index (kept in range); an empty list hides it. */
    private static void fill(NumberPicker picker, List<?> items, int index) {
        picker.setDisplayedValues(null);
        if (items == null || items.isEmpty()) {
            picker.setMinValue(0);
            picker.setMaxValue(0);
            picker.setVisibility(View.INVISIBLE);
            return;
        }
        String[] labels = new String[items.size()];
        for (int i = 0; i < labels.length; i++) {
            Object item = items.get(i);
            labels[i] = item instanceof IPickerViewData ? ((IPickerViewData) item).getPickerViewText() : String.valueOf(item);
        }
        picker.setMinValue(0);
        picker.setMaxValue(labels.length - 1);
        picker.setDisplayedValues(labels);
        picker.setValue(Math.max(0, Math.min(index, labels.length - 1)));
        picker.setVisibility(View.VISIBLE);
    }

    private static int selected(NumberPicker picker) {
        return picker == null || picker.getVisibility() != View.VISIBLE ? 0 : picker.getValue();
    }

    private static <E> E at(List<E> list, int index) {
        return list == null || index < 0 || index >= list.size() ? null : list.get(index);
    }
}
