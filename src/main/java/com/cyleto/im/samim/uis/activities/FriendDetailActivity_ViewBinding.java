/*
 * Looks up views under source by id, stores them in the given FriendDetailActivity's fields and
 * sends taps on seven of them to the activity's single onClick. The constructor does all binding
 * in one pass, and unbind undoes it: it nulls the activity's fields, detaches the listeners and
 * drops the target. The constructor is marked for the UI thread. The layout must already contain
 * every id, or binding throws. unbind may run only once per binding.
 */
package com.cyleto.im.samim.uis.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyleto.im.samim.R;

public class FriendDetailActivity_ViewBinding<T extends FriendDetailActivity> implements Unbinder {
  /**
   * The bound activity. It becomes null after unbind, and that null is how a repeated unbind is
   * detected.
   */
  protected T target;

  /**
   * This and the six fields below keep each view that was given a click listener. They are held
   * apart from the activity's fields so unbind can still reach the view to remove its listener.
   */
  private View viewPreVBack;

  private View viewRight;

  private View viewImg;

  private View viewRelativeLabel;

  private View viewAlbum;

  private View viewSure;

  private View viewDelete;

  /**
   * target is final because each anonymous listener captures it. Every listener calls the same
   * target.onClick, so the activity has to tell the views apart from the View it receives, for
   * example by its id.
   */
  @UiThread
  public FriendDetailActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException, quoting the description string, if no view
    // with this id is under source. castView throws if the view is not an ImageView. A renamed or
    // retyped view in the layout therefore fails here, at bind time.
    view = Utils.findRequiredView(source, R.id.pre_v_back, "field 'pre_v_back' and method 'onClick'");
    target.pre_v_back = Utils.castView(view, R.id.pre_v_back, "field 'pre_v_back'", ImageView.class);
    viewPreVBack = view;
    // DebouncingOnClickListener drops a tap that arrives while another debounced tap is still
    // being handled, so a fast double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.right, "field 'right' and method 'onClick'");
    target.right = Utils.castView(view, R.id.right, "field 'right'", ImageView.class);
    viewRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img, "field 'img' and method 'onClick'");
    target.img = Utils.castView(view, R.id.img, "field 'img'", ImageView.class);
    viewImg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views without a click handler are found and type-checked in one call. They get no private
    // field because unbind has no listener to remove from them.
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.img_sex = Utils.findRequiredViewAsType(source, R.id.img_sex, "field 'img_sex'", ImageView.class);
    target.sex = Utils.findRequiredViewAsType(source, R.id.sex, "field 'sex'", TextView.class);
    target.city = Utils.findRequiredViewAsType(source, R.id.city, "field 'city'", TextView.class);
    target.sign = Utils.findRequiredViewAsType(source, R.id.sign, "field 'sign'", TextView.class);
    target.remark = Utils.findRequiredViewAsType(source, R.id.remark, "field 'remark'", TextView.class);
    target.code_im = Utils.findRequiredViewAsType(source, R.id.code_im, "field 'code_im'", TextView.class);
    view = Utils.findRequiredView(source, R.id.relative_label, "field 'relative_label' and method 'onClick'");
    target.relative_label = Utils.castView(view, R.id.relative_label, "field 'relative_label'", RelativeLayout.class);
    viewRelativeLabel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.label = Utils.findRequiredViewAsType(source, R.id.label, "field 'label'", TextView.class);
    view = Utils.findRequiredView(source, R.id.album, "field 'album' and method 'onClick'");
    target.album = Utils.castView(view, R.id.album, "field 'album'", LinearLayout.class);
    viewAlbum = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Bound for display only. Unlike album, none of these three images gets a click listener of
    // its own.
    target.img1 = Utils.findRequiredViewAsType(source, R.id.img1, "field 'img1'", ImageView.class);
    target.img2 = Utils.findRequiredViewAsType(source, R.id.img2, "field 'img2'", ImageView.class);
    target.img3 = Utils.findRequiredViewAsType(source, R.id.img3, "field 'img3'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.sure, "field 'sure' and method 'onClick'");
    target.sure = Utils.castView(view, R.id.sure, "field 'sure'", Button.class);
    viewSure = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.delete, "field 'delete' and method 'onClick'");
    target.delete = Utils.castView(view, R.id.delete, "field 'delete'", Button.class);
    viewDelete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Checking the cached target first makes a second unbind fail with a clear message instead of
    // a NullPointerException on the fields the first call already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the activity's fields stops it from holding the view tree after unbinding. Code that
    // reads these fields later must expect null.
    target.pre_v_back = null;
    target.right = null;
    target.img = null;
    target.name = null;
    target.img_sex = null;
    target.sex = null;
    target.city = null;
    target.sign = null;
    target.remark = null;
    target.code_im = null;
    target.relative_label = null;
    target.label = null;
    target.album = null;
    target.img1 = null;
    target.img2 = null;
    target.img3 = null;
    target.sure = null;
    target.delete = null;

    // Each listener holds the activity through its captured target, so a view that outlives the
    // activity would keep it reachable unless the listener is removed.
    viewPreVBack.setOnClickListener(null);
    viewPreVBack = null;
    viewRight.setOnClickListener(null);
    viewRight = null;
    viewImg.setOnClickListener(null);
    viewImg = null;
    viewRelativeLabel.setOnClickListener(null);
    viewRelativeLabel = null;
    viewAlbum.setOnClickListener(null);
    viewAlbum = null;
    viewSure.setOnClickListener(null);
    viewSure = null;
    viewDelete.setOnClickListener(null);
    viewDelete = null;

    // Cleared last, so the guard at the top fires on any later call.
    this.target = null;
  }
}
