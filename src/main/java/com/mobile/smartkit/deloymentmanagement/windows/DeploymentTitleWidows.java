/*
 * Collects a deployment caption in a text field inside an XPopup partial-shadow popup. On confirm
 * it hands the trimmed text to a delegate; on reset it clears the field and notifies. initViews
 * wires the reset and confirm views, sets the label and hint, and installs an input filter and a
 * limit watcher through the static setEditTextInhibitInputSpeChat. setTitle can prefill the field
 * once those views exist.
 */
package com.mobile.smartkit.deloymentmanagement.windows;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lxj.xpopup.impl.PartShadowPopupView;
import com.mobile.smartkit.R;
import com.mobile.smartkit.deloymentmanagement.common.utils.SmartkitMaxLimitTextWatcher;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DeploymentTitleWidows extends PartShadowPopupView implements View.OnClickListener {
    private EditText titleEdit;
    private TextView title;
    private TextView titleReset;
    private TextView titleConfirm;
    private Context mContext;
    private DeploymentTitleWidowsDelegate deploymentTitleWidowsDelegate;

    public DeploymentTitleWidows(@NonNull Context context) {
        super(context);
        this.mContext = context;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.smartkit_dlg_input_view;
    }

    @Override
    protected void initPopupContent() {
        super.initPopupContent();
        initViews();
    }

    private void initViews() {
        titleEdit = (EditText) findViewById(R.id.smartkit_edittext);
        titleReset = (TextView) findViewById(R.id.smartkit_reset);
        titleConfirm = (TextView) findViewById(R.id.smartkit_confirm);

        titleReset.setOnClickListener(this);
        titleConfirm.setOnClickListener(this);

        title = (TextView) findViewById(R.id.smartkit_title);
        title.setText(R.string.smartkit_deployment_caption);
        titleEdit.setHint(R.string.smartkit_deployment_input_caption);
        // The limit of 256 is passed on to SmartkitMaxLimitTextWatcher along with the field.
        setEditTextInhibitInputSpeChat(titleEdit, 256);
    }

    /**
     * Static, so any EditText can get the same rules. setFilters replaces whatever filters the
     * field already had, including a length filter declared in XML.
     */
    public static void setEditTextInhibitInputSpeChat(EditText editText, int number) {

        // Rejects any input that contains special characters
        InputFilter filter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence charSequence, int i, int i1, Spanned spanned, int i2, int i3) {
                // The pattern is one character class tested against the whole incoming source
                // text. A single match rejects the entire insert, so pasting text that contains
                // one such character inserts nothing. Returning null keeps the input as typed.
                Pattern pattern = Pattern.compile("[`~!\uff01@#$%^&()_?\uff1f+<>:\"\\{}.|\\\\/;\'[\\/]/]");
                Matcher matcher = pattern.matcher(charSequence.toString());
                if (matcher.find()) {
                    return "";
                }
                return null;
            }
        };
        editText.setFilters(new InputFilter[]{filter});
        editText.addTextChangedListener(new SmartkitMaxLimitTextWatcher(editText, number));
    }

    /**
     * Does nothing before initPopupContent has run, since titleEdit is still null. An empty or
     * null name keeps the current text instead of clearing it.
     */
    public void setTitle(String name) {
        if (titleEdit != null) {
            if (TextUtils.isEmpty(name)) {
                return;
            }
            titleEdit.setText(name);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The field is cleared before the delegate is told, so the delegate sees an empty field.
        if (id == R.id.smartkit_reset) {
            if (titleEdit != null) {
                titleEdit.setText("");
            }
            if (deploymentTitleWidowsDelegate != null) {
                deploymentTitleWidowsDelegate.onClickDeploymentTitleReset();
            }
        } else if (id == R.id.smartkit_confirm) {
            // Falls back to an empty string when the field is absent. Otherwise the text is
            // trimmed, so "  abc " is confirmed as "abc" and whitespace-only input as "".
            String name = "";
            if (titleEdit != null) {
                name = titleEdit.getText().toString().trim();
            }
            if (deploymentTitleWidowsDelegate != null) {
                deploymentTitleWidowsDelegate.onClickDeploymentTitleConfirm(name);
            }
        }
    }

    public void setDelegate(DeploymentTitleWidowsDelegate deploymentTitleWidowsDelegate) {
        this.deploymentTitleWidowsDelegate = deploymentTitleWidowsDelegate;
    }

    public interface DeploymentTitleWidowsDelegate {
        void onClickDeploymentTitleReset();

        void onClickDeploymentTitleConfirm(String taskName);
    }
}
