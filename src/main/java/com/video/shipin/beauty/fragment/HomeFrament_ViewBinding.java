/*
 * Binds views from the fragment's layout into the fragment's fields by id and routes six buttons
 * to its onClick method. The constructor looks up each view in turn, and a required lookup fails
 * with an exception naming the field if the id is missing or the view has a different type. Only
 * the six clickable views are also kept here, so that unbind can later detach their listeners and
 * drop these references. The fragment's own fields are left as they are.
 */
package com.video.shipin.beauty.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.video.shipin.beauty.R;

public class HomeFrament_ViewBinding implements Unbinder {
      /**
       * Saved only so unbind can remove the click listener; non-clickable views get no such field.
       */
      private View qib1View;

      private View qib2View;

      private View qib3View;

      private View qib4View;

      private View qibwdzpView;

      private View qibdzxcView;

      public HomeFrament_ViewBinding(final HomeFrament target, View source) {
            target.topbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topbar'", QMUITopBarLayout.class);
            target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", ImageView.class);
            // Clickable views are found and cast in two steps because the plain view is also
            // needed for the saved reference and the listener. The description text appears in the
            // error if the lookup fails.
            View view = Utils.findRequiredView(source, R.id.qib1, "field 'qib1' and method 'onClick'");
            target.qib1 = Utils.castView(view, R.id.qib1, "field 'qib1'", QMUIAlphaImageButton.class);
            this.qib1View = view;
            // The debouncing listener filters rapid repeated clicks before forwarding to the
            // fragment's single onClick, which tells the buttons apart by view id.
            view.setOnClickListener(new DebouncingOnClickListener() {
                  @Override
                  public void doClick(View view) {
                        target.onClick(view);
                  }
            });
            view = Utils.findRequiredView(source, R.id.qib2, "field 'qib2' and method 'onClick'");
            target.qib2 = Utils.castView(view, R.id.qib2, "field 'qib2'", QMUIAlphaImageButton.class);
            this.qib2View = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                  @Override
                  public void doClick(View view) {
                        target.onClick(view);
                  }
            });
            view = Utils.findRequiredView(source, R.id.qib3, "field 'qib3' and method 'onClick'");
            target.qib3 = Utils.castView(view, R.id.qib3, "field 'qib3'", QMUIAlphaImageButton.class);
            this.qib3View = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                  @Override
                  public void doClick(View view) {
                        target.onClick(view);
                  }
            });
            view = Utils.findRequiredView(source, R.id.qib4, "field 'qib4' and method 'onClick'");
            target.qib4 = Utils.castView(view, R.id.qib4, "field 'qib4'", QMUIAlphaImageButton.class);
            this.qib4View = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                  @Override
                  public void doClick(View view) {
                        target.onClick(view);
                  }
            });
            // Views without a click handler are found and cast in one step.
            target.bg = Utils.findRequiredViewAsType(source, R.id.bg, "field 'bg'", ImageView.class);
            view = Utils.findRequiredView(source, R.id.qibwdzp, "field 'qibwdzp' and method 'onClick'");
            target.qibwdzp = Utils.castView(view, R.id.qibwdzp, "field 'qibwdzp'", QMUIAlphaImageButton.class);
            this.qibwdzpView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                  @Override
                  public void doClick(View view) {
                        target.onClick(view);
                  }
            });
            target.dz = Utils.findRequiredViewAsType(source, R.id.dz, "field 'dz'", TextView.class);
            view = Utils.findRequiredView(source, R.id.qibdzxc, "field 'qibdzxc' and method 'onClick'");
            target.qibdzxc = Utils.castView(view, R.id.qibdzxc, "field 'qibdzxc'", QMUIAlphaImageButton.class);
            this.qibdzxcView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                  @Override
                  public void doClick(View view) {
                        target.onClick(view);
                  }
            });
            target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
      }

      /**
       * Detaches each listener and nulls the saved reference. Every saved view is dereferenced
       * without a check, so the constructor must have completed.
       */
      @Override
      public void unbind() {
            qib1View.setOnClickListener(null);
            qib1View = null;
            qib2View.setOnClickListener(null);
            qib2View = null;
            qib3View.setOnClickListener(null);
            qib3View = null;
            qib4View.setOnClickListener(null);
            qib4View = null;
            qibwdzpView.setOnClickListener(null);
            qibwdzpView = null;
            qibdzxcView.setOnClickListener(null);
            qibdzxcView = null;
      }
}
