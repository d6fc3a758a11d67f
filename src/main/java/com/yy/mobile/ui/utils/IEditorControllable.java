/*
 * Declares hooks that set up a TextView editor in general, or for plain text, numeric, password,
 * multiline or read-only input.
 */
package com.yy.mobile.ui.utils;

import android.widget.TextView;

public interface IEditorControllable {
    public void setupEditor(TextView editor);
    public void setupTextInput(TextView editor);
    public void setupNumberInput(TextView editor);
    public void setupPasswordInput(TextView editor);
    public void setupMultilineInput(TextView editor);
    public void setupReadOnly(TextView editor);
}
