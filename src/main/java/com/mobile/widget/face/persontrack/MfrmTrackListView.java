/*
 * Shows a list of trajectory points through TrackListViewAdapter, with a full-screen zoomable
 * photo overlay above it. updateList keeps the list so a tapped row can be mapped back to its
 * point. Tapping a row starts a Glide load of that point's big picture into bgImg and flips the
 * overlay's visibility. Tapping the picture itself flips it again, and the back icon is forwarded
 * to a MfrmTrackListViewDelegate.
 */
package com.mobile.widget.face.persontrack;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.signature.StringSignature;
import com.mobile.support.common.base.BaseView;
import com.mobile.widget.face.R;
import com.mobile.widget.face.main.TouchImageView;

import java.util.List;
import java.util.UUID;

public class MfrmTrackListView extends BaseView implements TouchImageView.TouchImageViewDelegate, TrackListViewAdapter.TrackListAdapterDelegate {

  private ListView listView;
  private TrackListViewAdapter listViewAdapter;
  private ImageView backImg;
  private RelativeLayout backgroundRl;
  private TouchImageView bgImg;
  /**
   * Tracks whether the photo overlay is shown; every row or picture tap flips it.
   */
  private boolean isOpenBg = false;
  private List<TrajectoryInfo> trajectoryInfoList;
  private String photoPath;
  /**
   * Holds the pending Glide target so a new row tap can cancel the previous load.
   */
  private SimpleTarget<GlideDrawable> photoTarget;

  public MfrmTrackListView(Context context, AttributeSet attr) {
    super(context, attr);
  }

  @Override
  protected void setInflate() {
    view = LayoutInflater.from(context).inflate(R.layout.activity_track_list_view, this);
  }

  @Override
  protected void initViews() {
    backImg = (ImageView) this.findViewById(R.id.back_img);

    listView = (ListView) findViewById(R.id.list_track);
    listViewAdapter = new TrackListViewAdapter(context);

    listView.setAdapter(listViewAdapter);

    listViewAdapter.setDelegate(this);

    backgroundRl = (RelativeLayout) findViewById(R.id.alarmdetails_bg);
    bgImg = (TouchImageView) findViewById(R.id.catchpicturebg);

    backgroundRl.setBackgroundColor(this.getResources().getColor(R.color.black));
  }

  @Override
  protected void addListener() {

    backImg.setOnClickListener(this);
    bgImg.setOnClickListener(this);
    bgImg.setDelegate(this);
  }

  @Override
  public void initData(Object... params) {

  }

  public void setImgBackground(boolean isExpand) {
    if (isExpand) {
      backgroundRl.setVisibility(VISIBLE);
      // The default picture is set on each opening, so it shows until a Glide load replaces it.
      bgImg.setImageResource(R.drawable.alarmpicture);
    } else {
      // INVISIBLE hides the overlay but keeps its layout space.
      backgroundRl.setVisibility(View.INVISIBLE);
    }
  }

  public void updateList(List<TrajectoryInfo> trajectoryInfoList) {

    this.trajectoryInfoList = trajectoryInfoList;

    listViewAdapter.updataList(trajectoryInfoList);
    listViewAdapter.notifyDataSetChanged();
  }

  // ************** 所有的点击事件 ***************


  @Override
  protected void onClickListener(View v) {
    int id = v.getId();
    if (id == R.id.back_img) {
      // Back is forwarded only when the delegate implements this view's delegate interface.
      if (delegate instanceof MfrmTrackListViewDelegate) {
        ((MfrmTrackListViewDelegate) delegate).onClickBack();
      }
    } else if (id == R.id.catchpicturebg) {

      isOpenBg = !isOpenBg;

      setImgBackground(isOpenBg);

    }
  }

  @Override
  public void onClickListItem(int position) {
    isOpenBg = !isOpenBg;

    if (trajectoryInfoList != null) {

      photoPath = trajectoryInfoList.get(position).getBigPic();

      if (photoPath != null) {
        // Disabled while the picture loads; both callbacks below re-enable it.
        bgImg.setEnabled(false);
        if (photoTarget != null) {
          // Cancelling the old target keeps an earlier, slower load from replacing the picture for
          // this row.
          Glide.clear(photoTarget);
        }
        bgImg.resetZoom();
        Glide.with(context)
                .load(photoPath)
                .error(R.drawable.alarmpicture)
                .signature(new StringSignature(UUID.randomUUID()
                        .toString()))
                .fitCenter()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(photoTarget = new SimpleTarget<GlideDrawable>() {
                  @Override
                  public void onLoadFailed(Exception e, Drawable errorDrawable) {
                    bgImg.setEnabled(true);
                    bgImg.setImageDrawable(errorDrawable);
                  }

                  @Override
                  public void onResourceReady(GlideDrawable drawable,
                                              GlideAnimation<? super GlideDrawable> arg1) {
                    bgImg.setEnabled(true);
                    bgImg.setImageDrawable(drawable);
                  }
                });
      }

      // Runs after the load is started, so when opening, the default picture appears first and
      // onResourceReady swaps in the loaded one.
      setImgBackground(isOpenBg);
    }


  }

  @Override
  public void onClickSingle() {

  }


  public interface MfrmTrackListViewDelegate {
    void onClickBack();
  }

}
