/*
 * Collects a four-character code one keystroke at a time. Each character typed into et_code is
 * moved out of the field at once and appended to codes, and the delete key pops the last entry.
 * Both paths end in showCode, which redraws the four TextViews, recolors the four line views so
 * the next slot stands out, and reports to the listener. The listener gets onSucess with the
 * joined code once four entries exist, and onInput after every other change, clears included.
 */
package com.gartedor.myView;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gartedor.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 函数：验证码输入控件
 **/
public class YangzhengmaView extends RelativeLayout {
    public interface OnInputListener {
        void onInput();

        void onSucess(String code);
    }

    private Context context;
    private TextView tv_code1;
    private TextView tv_code2;
    private TextView tv_code3;
    private TextView tv_code4;
    private EditText et_code;
    private View v1;
    private View v2;
    private View v3;
    private View v4;
    /**
     * Entered characters in order, one string per slot; afterTextChanged never lets it grow past
     * four.
     */
    private List<String> codes = new ArrayList<>();
    private InputMethodManager imm;
    private OnInputListener onInputListener;

    public YangzhengmaView(Context context) {
        super(context);
        this.context = context;
        loadView();
    }

    public YangzhengmaView(Context context, AttributeSet attr) {
        super(context, attr);
        this.context = context;
        loadView();
    }

    /**
     * Passing this as the parent attaches the inflated layout to this view, so the child ids are
     * found under it; views must be bound before initEvent attaches listeners to et_code.
     */
    private void loadView() {
        imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = LayoutInflater.from(context).inflate(R.layout.phone_yangzhengma, this);
        initView(view);
        initEvent();
    }

    private void initView(View view) {
        tv_code1 = (TextView) view.findViewById(R.id.tv_code1);
        tv_code2 = (TextView) view.findViewById(R.id.tv_code2);
        tv_code3 = (TextView) view.findViewById(R.id.tv_code3);
        tv_code4 = (TextView) view.findViewById(R.id.tv_code4);
        et_code = (EditText) view.findViewById(R.id.et_code);
        v1 = view.findViewById(R.id.v1);
        v2 = view.findViewById(R.id.v2);
        v3 = view.findViewById(R.id.v3);
        v4 = view.findViewById(R.id.v4);
    }

    /**
     * Applies the size to the four display slots only; TextView.setTextSize(float) reads it in sp.
     */
    public void setTextSize(int size)
    {
        tv_code1.setTextSize(size);
        tv_code2.setTextSize(size);
        tv_code3.setTextSize(size);
        tv_code4.setTextSize(size);
    }

    /**
     * Empties the slots and the field; showCode then reports onInput with no characters to any
     * listener.
     */
    public void setTextDel()
    {
        codes.clear();
        et_code.setText("");
        showCode();
    }

    private void initEvent() {
        et_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the field below calls this watcher again with empty text, and this
                // check ends that nested call.
                if (s == null || s.length() <= 0)
                    return;
                // The field never keeps text, so the next keystroke arrives alone; whatever it
                // held, one character when typed, becomes a single slot, and with four entries
                // already stored it is dropped.
                et_code.setText("");
                if (codes.size() < 4) {
                    codes.add(s.toString());
                    showCode();
                }
            }
        });
        et_code.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-down of delete counts, so one press removes one entry. Returning
                // true consumes it; with nothing stored, false lets the EditText handle the key.
                if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (codes.size() > 0) {
                        codes.remove(codes.size() - 1);
                        showCode();
                        return true;
                    }
                }
                return false;
            }
        });
    }

    private void showCode() {
        String code1 = "";
        String code2 = "";
        String code3 = "";
        String code4 = "";
        if (codes.size() >= 1)
            code1 = codes.get(0);
        if (codes.size() >= 2)
            code2 = codes.get(1);
        if (codes.size() >= 3)
            code3 = codes.get(2);
        if (codes.size() >= 4)
            code4 = codes.get(3);
        tv_code1.setText(code1);
        tv_code2.setText(code2);
        tv_code3.setText(code3);
        tv_code4.setText(code4);
        // Always resets to the resource default colors, so colors a caller passes to setColor last
        // only until the next change.
        setColor(0, 0);
        callBack();
    }

    /**
     * Zero for either argument picks the resource default. Every line gets the background color,
     * then the line of the next empty slot gets bottomColor: with two entries that is v3, with
     * three or four it is v4.
     */
    public void setColor(int backgroundColor, int bottomColor) {
        if (backgroundColor == 0)
            backgroundColor = getResources().getColor(R.color.btn_gray_pressed_status);
        if (bottomColor == 0)
            bottomColor = getResources().getColor(R.color.btn_gray_pressed);

        v1.setBackgroundColor(backgroundColor);
        v2.setBackgroundColor(backgroundColor);
        v3.setBackgroundColor(backgroundColor);
        v4.setBackgroundColor(backgroundColor);

        if (codes.size() == 0)
            v1.setBackgroundColor(bottomColor);
        if (codes.size() == 1)
            v2.setBackgroundColor(bottomColor);
        if (codes.size() == 2)
            v3.setBackgroundColor(bottomColor);
        if (codes.size() >= 3)
            v4.setBackgroundColor(bottomColor);
    }

    /**
     * Example: typing the fourth character gives size 4 and onSucess with all four joined;
     * deleting one then drops to three and gives onInput.
     */
    private void callBack() {
        if (onInputListener == null)
            return;
        if (codes.size() == 4)
            onInputListener.onSucess(getPhoneCode());
        else
            onInputListener.onInput();
    }

    public void setOnInputListener(OnInputListener onInputListener) {
        this.onInputListener = onInputListener;
    }

    public void showSoftInput() {
        if (imm == null || et_code == null)
            return;
        // The keyboard request and focus run 200 ms later through the field's message queue, not
        // within this call.
        et_code.postDelayed(new Runnable() {
            @Override
            public void run() {
                imm.showSoftInput(et_code, 0);
                et_code.setFocusable(true);
                et_code.requestFocus();
            }
        }, 200);
    }

    /**
     * 获取验证码
     *
     * @return 验证码
     */
    public String getPhoneCode() {
        // Joins the entries in order; with none stored the result is empty.
        StringBuilder stringBuilder = new StringBuilder();
        for (String str : codes)
            stringBuilder.append(str);
        return stringBuilder.toString();
    }
}
