/*
 * Connects a MainActivity to views found under a root view. The constructor looks up each required
 * view by id, stores some of them in the activity's fields, and adds click or item-click listeners
 * that forward taps to activity methods. unbind reverses this: it nulls the activity's fields,
 * removes every listener and drops the held views. The `target` field is the shared state that
 * records whether bindings are live, and a second unbind call throws.
 */
package com.valtato.zibaye;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public final class MainActivity_ViewBinding implements Unbinder {
  /**
   * unbind sets this to null, and that null is what makes a repeated unbind fail.
   */
  private MainActivity target;

  /**
   * This view and the others below are kept only so unbind can remove the listeners set on them;
   * views that get no listener are not held here.
   */
  private View listMusicItemView;

  private View repeatButtonView;

  private View playButtonView;

  private View nextButtonView;

  private View backButtonView;

  private View stopButtonView;

  private View settingButtonView;

  private View newAppsView;

  private View shareAppView;

  /**
   * Uses the window's decor view as the root, so ids are searched across the whole activity
   * window.
   */
  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent, so a layout missing any of these ids makes
    // construction fail instead of leaving a null field. The description string appears in that
    // error.
    view = Utils.findRequiredView(source, R.id.listMusicNameId, "field 'musicListView' and method 'clickMedia'");
    target.musicListView = Utils.castView(view, R.id.listMusicNameId, "field 'musicListView'", ListView.class);
    listMusicItemView = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        // Only the row position is forwarded, so tapping the third row calls clickMedia(2).
        target.clickMedia(p2);
      }
    });
    view = Utils.findRequiredView(source, R.id.repeatButtonID, "field 'repeatButton' and method 'clickRepeat'");
    target.repeatButton = Utils.castView(view, R.id.repeatButtonID, "field 'repeatButton'", ImageButton.class);
    repeatButtonView = view;
    // A DebouncingOnClickListener ignores a click that comes right after another one, which stops
    // quick double taps from reaching the activity twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // castParam casts the clicked view to ImageButton to match clickRepeat's parameter. The
        // method and argument names are used in the error if that cast fails.
        target.clickRepeat(Utils.castParam(p0, "doClick", 0, "clickRepeat", 0, ImageButton.class));
      }
    });
    // Views with no listener are cast and assigned directly, and no separate reference is kept for
    // them.
    target.seekBar = Utils.findRequiredViewAsType(source, R.id.seekBarId, "field 'seekBar'", SeekBar.class);
    view = Utils.findRequiredView(source, R.id.playButtonID, "field 'playButton' and method 'clickPlayBtn'");
    target.playButton = Utils.castView(view, R.id.playButtonID, "field 'playButton'", ImageButton.class);
    playButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickPlayBtn();
      }
    });
    target.tvMusicName = Utils.findRequiredViewAsType(source, R.id.musicNameId, "field 'tvMusicName'", TextView.class);
    target.tvCurrentPosition = Utils.findRequiredViewAsType(source, R.id.tvCurrentPosition, "field 'tvCurrentPosition'", TextView.class);
    target.tvDuration = Utils.findRequiredViewAsType(source, R.id.tvDuration, "field 'tvDuration'", TextView.class);
    target.lyShowContent = Utils.findRequiredViewAsType(source, R.id.lyShowContentId, "field 'lyShowContent'", LinearLayout.class);
    target.appNameListView = Utils.findRequiredViewAsType(source, R.id.listAppNameId, "field 'appNameListView'", ListView.class);
    // This view and the ones after it only get listeners, so the activity has no field for them.
    view = Utils.findRequiredView(source, R.id.nextButtonID, "method 'clickNext'");
    nextButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickNext();
      }
    });
    view = Utils.findRequiredView(source, R.id.backButtonID, "method 'clickBack'");
    backButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.stopButtonID, "method 'clickStopBtn'");
    stopButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickStopBtn();
      }
    });
    // The goToButtonID view is the one bound to clickSettingBtn.
    view = Utils.findRequiredView(source, R.id.goToButtonID, "method 'clickSettingBtn'");
    settingButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSettingBtn();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvGetNewAppsId, "method 'getNewApp'");
    newAppsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.getNewApp();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvShareAppId, "method 'getShareApp'");
    shareAppView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.getShareApp();
      }
    });
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // Copying target into a local lets the check and the clearing below work on the same value.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so any later unbind call reaches the exception above.
    this.target = null;

    // Nulls every activity field the constructor assigned, so the activity no longer holds these
    // views.
    target.musicListView = null;
    target.repeatButton = null;
    target.seekBar = null;
    target.playButton = null;
    target.tvMusicName = null;
    target.tvCurrentPosition = null;
    target.tvDuration = null;
    target.lyShowContent = null;
    target.appNameListView = null;

    ((AdapterView<?>) listMusicItemView).setOnItemClickListener(null);
    // Each listener is removed before its view reference is dropped, because once the field is
    // null the view can no longer be reached. Otherwise the listener would keep a reference to
    // target.
    listMusicItemView = null;
    repeatButtonView.setOnClickListener(null);
    repeatButtonView = null;
    playButtonView.setOnClickListener(null);
    playButtonView = null;
    nextButtonView.setOnClickListener(null);
    nextButtonView = null;
    backButtonView.setOnClickListener(null);
    backButtonView = null;
    stopButtonView.setOnClickListener(null);
    stopButtonView = null;
    settingButtonView.setOnClickListener(null);
    settingButtonView = null;
    newAppsView.setOnClickListener(null);
    newAppsView = null;
    shareAppView.setOnClickListener(null);
    shareAppView = null;
  }
}
