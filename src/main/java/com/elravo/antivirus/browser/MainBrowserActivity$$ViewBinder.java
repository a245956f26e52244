/*
 * Copies the five views MainBrowserActivity marks with @BindView from a layout source into the
 * activity's fields, and returns an Unbinder that clears them again. bind only creates
 * ActivityUnbinder, whose constructor does every lookup; unbind nulls each field and then drops
 * the held activity, so the fields are null after unbind until bind runs again.
 */
package com.elravo.antivirus.browser;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.elravo.antivirus.browser.customview.RecentsList;
import com.elravo.security.R;

public class MainBrowserActivity$$ViewBinder<T extends MainBrowserActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    return new ActivityUnbinder<>(target, finder, source);
  }

  protected static class ActivityUnbinder<T extends MainBrowserActivity> implements Unbinder {
    protected T target;

    protected ActivityUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // The description string names the field for the error ButterKnife raises when the id is
      // absent from the layout; three fields are cast to their declared type, while ll_recents and
      // img_header stay plain View.
      target.recents = finder.findRequiredViewAsType(source, R.id.recents, "field 'recents'", RecentsList.class);
      target.img_add = finder.findRequiredViewAsType(source, R.id.img_add, "field 'img_add'", ImageView.class);
      target.ll_recents = finder.findRequiredView(source, R.id.ll_recents, "field 'll_recents'");
      target.img_header = finder.findRequiredView(source, R.id.img_header, "field 'img_header'");
      target.tv_count = finder.findRequiredViewAsType(source, R.id.tv_count, "field 'tv_count'", TextView.class);
    }

    @Override
    public void unbind() {
      target.recents = null;
      target.img_add = null;
      target.ll_recents = null;
      target.img_header = null;
      target.tv_count = null;
      // Dropping the activity last means a second unbind call fails on the null target.
      target = null;
    }
  }
}
