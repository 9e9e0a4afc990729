/*
 * Connects the annotated fields of BalanceActivity to views in its layout and routes clicks on the
 * six amount chips and the two channel buttons to onClickEx. The constructor looks up each view by
 * id, checks its type and stores it in the activity's field. For the eight clickable views it also
 * keeps the view in a field of its own and attaches a listener. unbind reverses this once, nulling
 * the activity's fields and detaching the listeners through the kept views.
 */
package com.wn.wdlcd.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.wn.wdlcd.R;

public class BalanceActivity_ViewBinding implements Unbinder {
    /**
     * Non-null until unbind; a null value marks the binding as already cleared.
     */
    private BalanceActivity target;

    /**
     * One kept view per clickable binding, paired with its id by the assignment in the
     * constructor. They are kept only so unbind can remove their listeners.
     */
    private View view2131231639;
    private View view2131231640;
    private View view2131231654;
    private View view2131231658;
    private View view2131231661;
    private View view2131231662;
    private View view2131230903;
    private View view2131230904;

    public BalanceActivity_ViewBinding(BalanceActivity target) {
        // Binds against the activity's decor view, so the activity's layout must already be set
        // when this runs.
        this(target, target.getWindow().getDecorView());
    }

    public BalanceActivity_ViewBinding(final BalanceActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is missing from the layout or the view has
        // another type, and the message names the field. A layout change that drops one of these
        // views therefore fails at bind time rather than on first use.
        target.lin_balbace_refun = Utils.findRequiredViewAsType(source, R.id.lin_balbace_refun, "field 'lin_balbace_refun'", LinearLayout.class);
        target.text_balance_ckmx = Utils.findRequiredViewAsType(source, R.id.text_balance_ckmx, "field 'text_balance_ckmx'", TextView.class);
        target.btn_select = Utils.findRequiredViewAsType(source, R.id.btn_select, "field 'btn_select'", Button.class);
        target.edit_balance = Utils.findRequiredViewAsType(source, R.id.edit_balance, "field 'edit_balance'", EditText.class);
        // For clickable views, the lookup and the cast are separate steps: the raw view is kept
        // for unbind, while the cast view goes into the activity's field.
        view = Utils.findRequiredView(source, R.id.tv_ten, "field 'tv_ten' and method 'onClickEx'");
        target.tv_ten = Utils.castView(view, R.id.tv_ten, "field 'tv_ten'", TextView.class);
        view2131231658 = view;
        // DebouncingOnClickListener filters rapid repeat clicks, then passes p0, the tapped view,
        // to onClickEx, which switches on its id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickEx(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_twenty, "field 'tv_twenty' and method 'onClickEx'");
        target.tv_twenty = Utils.castView(view, R.id.tv_twenty, "field 'tv_twenty'", TextView.class);
        view2131231661 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickEx(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_fifty, "field 'tv_fifty' and method 'onClickEx'");
        target.tv_fifty = Utils.castView(view, R.id.tv_fifty, "field 'tv_fifty'", TextView.class);
        view2131231639 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickEx(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_one_hundred, "field 'tv_one_hundred' and method 'onClickEx'");
        target.tv_one_hundred = Utils.castView(view, R.id.tv_one_hundred, "field 'tv_one_hundred'", TextView.class);
        view2131231654 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickEx(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_two_hundred, "field 'tv_two_hundred' and method 'onClickEx'");
        target.tv_two_hundred = Utils.castView(view, R.id.tv_two_hundred, "field 'tv_two_hundred'", TextView.class);
        view2131231662 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickEx(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_five_hundred, "field 'tv_five_hundred' and method 'onClickEx'");
        target.tv_five_hundred = Utils.castView(view, R.id.tv_five_hundred, "field 'tv_five_hundred'", TextView.class);
        view2131231640 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickEx(p0);
            }
        });
        // This label has no click binding, so no view is kept for it.
        target.text_balabce_money = Utils.findRequiredViewAsType(source, R.id.text_balabce_money, "field 'text_balabce_money'", TextView.class);
        // Both channel buttons also route to onClickEx, where their checked state is set by hand.
        view = Utils.findRequiredView(source, R.id.checkbox_balance_0, "field 'checkbox_balance_0' and method 'onClickEx'");
        target.checkbox_balance_0 = Utils.castView(view, R.id.checkbox_balance_0, "field 'checkbox_balance_0'", RadioButton.class);
        view2131230903 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickEx(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.checkbox_balance_1, "field 'checkbox_balance_1' and method 'onClickEx'");
        target.checkbox_balance_1 = Utils.castView(view, R.id.checkbox_balance_1, "field 'checkbox_balance_1'", RadioButton.class);
        view2131230904 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickEx(p0);
            }
        });
    }

    @Override
    public void unbind() {
        // Can run only once: a second call finds target null and throws. The target is cleared
        // first, and the local copy is then used to null every bound field, so the activity no
        // longer holds the views.
        BalanceActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.lin_balbace_refun = null;
        target.text_balance_ckmx = null;
        target.btn_select = null;
        target.edit_balance = null;
        target.tv_ten = null;
        target.tv_twenty = null;
        target.tv_fifty = null;
        target.tv_one_hundred = null;
        target.tv_two_hundred = null;
        target.tv_five_hundred = null;
        target.text_balabce_money = null;
        target.checkbox_balance_0 = null;
        target.checkbox_balance_1 = null;

        // Removing each listener stops the kept view from calling onClickEx on the unbound
        // activity; nulling the field then drops this binding's reference to the view.
        view2131231658.setOnClickListener(null);
        view2131231658 = null;
        view2131231661.setOnClickListener(null);
        view2131231661 = null;
        view2131231639.setOnClickListener(null);
        view2131231639 = null;
        view2131231654.setOnClickListener(null);
        view2131231654 = null;
        view2131231662.setOnClickListener(null);
        view2131231662 = null;
        view2131231640.setOnClickListener(null);
        view2131231640 = null;
        view2131230903.setOnClickListener(null);
        view2131230903 = null;
        view2131230904.setOnClickListener(null);
        view2131230904 = null;
    }
}
