/*
 * Connects MainActivity to its two buttons. The constructor finds btn_first and btn_second in the
 * source view, stores them in the activity's fields and sends their clicks to onViewClicked.
 * unbind undoes each of these steps, using the kept View fields to detach the listeners.
 */
package meiz.donghua;

import android.view.View;
import android.widget.Button;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class MainActivity_ViewBinding implements Unbinder {
    public MainActivity target;

    public View btnFirstView;
    public View btnSecondView;

    @UiThread
    public MainActivity_ViewBinding(MainActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails with this description if the layout has no view with this id.
        view = Utils.findRequiredView(source, R.id.btn_first, "field 'btnFirst' and method 'onViewClicked'");
        target.btnFirst = Utils.castView(view, R.id.btn_first, "field 'btnFirst'", Button.class);
        btnFirstView = view;
        // The debouncing listener ignores further clicks until the current one has been handled.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_second, "field 'btnSecond' and method 'onViewClicked'");
        target.btnSecond = Utils.castView(view, R.id.btn_second, "field 'btnSecond'", Button.class);
        btnSecondView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        MainActivity target = this.target;
        // A second unbind fails here, because the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.btnFirst = null;
        target.btnSecond = null;

        // Removing the listeners drops their captured reference to the activity.
        btnFirstView.setOnClickListener(null);
        btnFirstView = null;
        btnSecondView.setOnClickListener(null);
        btnSecondView = null;
    }
}
