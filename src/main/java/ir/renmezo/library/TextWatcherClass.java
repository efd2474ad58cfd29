/*
 * Turns an Enter key press in a TextView into a callback. enter attaches a watcher that strips any
 * newline typed into the view and then reports the given code to the InterfaceTxtEnter passed to
 * the constructor.
 */
package ir.renmezo.library;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

public class TextWatcherClass {
    private InterfaceTxtEnter interfaceTxtEnter;

    public TextWatcherClass(InterfaceTxtEnter interfaceTxtEnter) {
        this.interfaceTxtEnter = interfaceTxtEnter;
    }

    public void enter(final TextView txt, final int code_call_back_enter) {
        txt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // setText fires afterTextChanged again, but the rewritten text has no newline, so
                // the callback runs once per Enter.
                if (s.toString().contains("\n")) {
                    txt.setText(s.toString().replace("\n", ""));
                    interfaceTxtEnter.interfaceTxtEnter(code_call_back_enter);
                }
            }
        });
    }

    public interface InterfaceTxtEnter {
        void interfaceTxtEnter(int cod_callback);
    }
}
