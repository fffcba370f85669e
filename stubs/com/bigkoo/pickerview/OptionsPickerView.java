// Stand-in for the Android-PickerView library: a dialog with up to three NumberPicker columns that hands the picked indexes to the listener.
package com.bigkoo.pickerview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.model.IPickerViewData;

import java.util.Collections;
import java.util.List;

public class OptionsPickerView {

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int options2, int options3, View v);
    }

    private final Builder builder;
    private List<?> items1;
    private List<? extends List<?>> linkedItems2;
    private List<?> items2;
    private List<?> items3;
    private int select1;
    private int select2;

    private OptionsPickerView(Builder builder) {
        this.builder = builder;
        this.select1 = builder.select1;
        this.select2 = builder.select2;
    }

    public void setPicker(List<?> options1Items) {
        items1 = options1Items;
    }

    /**
     * Two linked columns: options2Items holds one list for each entry of options1Items.
     */
    public void setPicker(List<?> options1Items, List<? extends List<?>> options2Items) {
        items1 = options1Items;
        linkedItems2 = options2Items;
    }

    /**
     * Independent columns; a null list leaves its column out.
     */
    public void setNPicker(List<?> options1Items, List<?> options2Items, List<?> options3Items) {
        items1 = options1Items;
        items2 = options2Items;
        items3 = options3Items;
    }

    public void setSelectOptions(int option1, int option2) {
        select1 = option1;
        select2 = option2;
    }

    public void show() {
        Context context = builder.context;
        final LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        final NumberPicker p1 = column(context, layout, items1, select1, 0);
        final NumberPicker p2;
        if (linkedItems2 != null && p1 != null) {
            p2 = column(context, layout, linked(p1.getValue()), select2, 1);
            p1.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    fill(p2, linked(newVal), 0, 1);
                }
            });
        } else {
            p2 = column(context, layout, items2, select2, 1);
        }
        final NumberPicker p3 = column(context, layout, items3, 0, 2);

        // The library draws its own wheel views rather than opening an AlertDialog; here the
        // platform dialog's two buttons take the place of its cancel and submit buttons, and the
        // title comes from setTitleText.
        new AlertDialog.Builder(context)
                .setTitle(builder.title)
                .setView(layout)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Nothing can be picked from an empty first column.
                        if (items1 == null || items1.isEmpty() || builder.listener == null) {
                            return;
                        }
                        builder.listener.onOptionsSelect(p1.getValue(),
                                p2 == null ? 0 : p2.getValue(), p3 == null ? 0 : p3.getValue(), layout);
                    }
                })
                .show();
    }

    private List<?> linked(int index) {
        return index < linkedItems2.size() ? linkedItems2.get(index) : Collections.emptyList();
    }

    private NumberPicker column(Context context, LinearLayout layout, List<?> items, int selected, int labelIndex) {
        if (items == null) {
            return null;
        }
        NumberPicker picker = new NumberPicker(context);
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        fill(picker, items, selected, labelIndex);
        layout.addView(picker, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        return picker;
    }

    private void fill(NumberPicker picker, List<?> items, int selected, int labelIndex) {
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        if (items == null || items.isEmpty()) {
            picker.setMaxValue(0);
            picker.setDisplayedValues(new String[]{""});
            return;
        }
        String label = builder.labels[labelIndex] == null ? "" : builder.labels[labelIndex];
        String[] texts = new String[items.size()];
        for (int i = 0; i < texts.length; i++) {
            Object item = items.get(i);
            String text = item instanceof IPickerViewData ? ((IPickerViewData) item).getPickerViewText() : String.valueOf(item);
            texts[i] = text + label;
        }
        picker.setMaxValue(texts.length - 1);
        picker.setDisplayedValues(texts);
        picker.setValue(Math.max(0, Math.min(selected, texts.length - 1)));
    }

    public static class Builder {
        private final Context context;
        private final OnOptionsSelectListener listener;
        private String title;
        private String[] labels = new String[3];
        private int select1;
        private int select2;

        public Builder(Context context, OnOptionsSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder setTitleText(String title) {
            this.title = title;
            return this;
        }

        public Builder setLabels(String label1, String label2, String label3) {
            labels = new String[]{label1, label2, label3};
            return this;
        }

        public Builder setSelectOptions(int option1, int option2) {
            select1 = option1;
            select2 = option2;
            return this;
        }

        // The look is the platform dialog's: colours, sizes and label placement are accepted and not used.
        public Builder setContentTextSize(int size) {
            return this;
        }

        public Builder setDividerColor(int color) {
            return this;
        }

        public Builder setTitleColor(int color) {
            return this;
        }

        public Builder setCancelColor(int color) {
            return this;
        }

        public Builder setSubmitColor(int color) {
            return this;
        }

        public Builder setBgColor(int color) {
            return this;
        }

        public Builder setTitleBgColor(int color) {
            return this;
        }

        public Builder setTextColorCenter(int color) {
            return this;
        }

        public Builder isCenterLabel(boolean centerLabel) {
            return this;
        }

        public Builder setBackgroundId(int color) {
            return this;
        }

        public OptionsPickerView build() {
            return new OptionsPickerView(this);
        }
    }
}
