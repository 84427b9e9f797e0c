/*
 * Runs a drama detail page: it reads a drama item and content id from its arguments, loads the
 * full detail and a related list on background tasks, and plays the chosen episode inside a player
 * container through the shared PlayerManager. The detail callback builds the recycler list from
 * typed beans, and related results are cached or appended depending on whether the adapter exists
 * yet. Item clicks and actions from the list are routed to sharing, downloads, collect and like
 * toggles, episode playback and related cards, each followed by an analytics report. Play requests
 * made while the fragment is paused are held as a flag and replayed in onResume. Download progress
 * events are re-posted on the event bus keyed by video id.
 */
package com.dorvotia.dramavideo.player;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvotia.dramavideo.bean.DramaBean;
import com.dorvotia.dramavideo.bean.DramaItem;
import com.dorvotia.dramavideo.bean.DramaVideo;
import com.dorvotia.dramavideo.db.DramaDatabase;
import com.dorvotia.dramavideo.dialog.CollectSuccessDialog;
import com.dorvotia.dramavideo.dialog.DramaDownSelectDialog;
import com.downloader.dramvideo.R;
import com.smart.base.fragment.BaseFragment;
import com.smart.base.holder.BaseRecyclerViewHolder;
import com.smart.browser.DownloadRecord;
import com.smart.browser.ScreenUtils;
import com.smart.browser.PlayPageType;
import com.smart.browser.DownloadEvents;
import com.smart.browser.PrefsUtils;
import com.smart.browser.OnlineVideoItem;
import com.smart.browser.AppContext;
import com.smart.browser.ViewStyler;
import com.smart.browser.ItemSelectionCallback;
import com.smart.browser.DownloadStarter;
import com.smart.browser.DramaFavoriteDao;
import com.smart.browser.AppLogger;
import com.smart.browser.ToastUtils;
import com.smart.browser.DownloadStore;
import com.smart.browser.DownloadError;
import com.smart.browser.DownloadLauncher;
import com.smart.browser.PlayStats;
import com.smart.browser.TypedDramaBean;
import com.smart.browser.CollectDao;
import com.smart.browser.RelateData;
import com.smart.browser.DramaItemConverter;
import com.smart.browser.RelateRepository;
import com.smart.browser.PlayerManager;
import com.smart.browser.DramaHistoryFactory;
import com.smart.browser.DramaPlayTracker;
import com.smart.browser.Analytics;
import com.smart.browser.DownloadIntent;
import com.smart.browser.TaskRunner;
import com.smart.browser.JsonSerializer;
import com.smart.browser.DramaStats;
import com.smart.browser.DramaReporter;
import com.smart.browser.EventBus;
import com.smart.browser.ImageLoader;
import com.smart.entity.item.DramaSubtitles;
import com.smart.entity.item.SZItem;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

/**
 * 短剧详情页
 */
public class DramaPlayerFragment extends BaseFragment
    implements ItemSelectionCallback, DownloadEvents.Listener {

  private RecyclerView recyclerView;
  private FrameLayout playerContainer;
  private ImageView coverView;
  private ImageView playingIcon;

  private View topBarView;
  private View loadingView;
  private View bottomPlayButton;

  private DramaPlayerAdapter adapter;

  /**
   * Either taken from the AppContext cache in parseArguments or replaced on a background thread by
   * RelateRepository.loadDetail.
   */
  private DramaItem dramaItem;
  /**
   * Episode being shown; its mLocalItem links it to local or already-playing content and drives
   * subtitle choice.
   */
  private DramaVideo currentVideo;
  /**
   * Related results kept so initRelateList can add them when the adapter is built after they
   * arrive.
   */
  private List<DramaBean> relateBeans;
  /**
   * Set while a related request is running; stays set after a non-null result, so later loadRelate
   * calls return early.
   */
  private boolean isLoadingRelate = false;
  /**
   * Ids of related cards already reported as exposed, so each card's exposure is sent once.
   */
  private List<String> relatedIds = new ArrayList<>();

  private String portalFrom;
  private String contentId;
  private String enterVideoId = "";

  /**
   * True between onPause and onResume; playDramaVideo checks it to defer playback.
   */
  private boolean isPaused = false;
  /**
   * Set when playDramaVideo was called during a pause, so onResume replays it.
   */
  private boolean resumeRestartPlay = false;

  @Override
  public int getContentViewLayout() {
    return R.layout.A;
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // Arguments are parsed here so contentId and dramaItem exist before onViewCreated calls
    // loadDramaDetail.
    parseArguments(getArguments());
    EventBus.getInstance().post("start_media_play", "ol_video");
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Pairs with the addListener call in onViewCreated.
    DownloadStarter.removeListener(this);
  }

  @Override
  public void onPause() {
    super.onPause();
    this.isPaused = true;
  }

  @Override
  public void onResume() {
    super.onResume();
    // isPaused is cleared before replaying, otherwise playDramaVideo would see the pause again and
    // only re-set the flag.
    boolean currentPaused = this.isPaused;
    this.isPaused = false;
    if (currentPaused && resumeRestartPlay) {
      resumeRestartPlay = false;
      // The replay uses the fields currentVideo and dramaItem, not the arguments of the deferred
      // call.
      playDramaVideo(currentVideo, dramaItem, "enter");
    }
    AppLogger.log("Drama.PlayerF", "onResume  hasPaused = " + currentPaused + "    ;; resumeRestartPlay = " + resumeRestartPlay);
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    initView(view);

    // loadDramaDetail may play at once when local data is complete; the related request runs
    // alongside it and its result is cached if the adapter is not built yet.
    loadDramaDetail();
    loadRelate();

    DownloadStarter.addListener(this);

    // LinkedHashMap keeps the extras in insertion order for the report.
    LinkedHashMap<String, String> extras = new LinkedHashMap<>();
    if (dramaItem != null) {
      extras.put("drama_id", dramaItem.drama_id);
      DramaVideo video = dramaItem.getDramaVideo();
      if (video != null) {
        extras.put("name", video.title);
        extras.put("categories", JsonSerializer.toJson(dramaItem.categories));
        extras.put("nation", JsonSerializer.toJson(dramaItem.countries));
        extras.put("video_id", video.video_id);
      }
    }
    DramaStats.reportPageShow("/DramaPlayer/X/X", portalFrom, extras);
    DramaPlayTracker.onEnter();
  }

  private void initView(View rootView) {
    // Sizes the status-bar spacer to the device's status bar height.
    ViewStyler.setHeight(rootView.findViewById(R.id.U0), ScreenUtils.getStatusBarHeight(mContext));

    loadingView = rootView.findViewById(R.id.a1);

    playerContainer = rootView.findViewById(R.id.Q0);
    coverView = rootView.findViewById(R.id.s1);
    // Tapping the cover goes through startVideoPlay, which reuses content that is already playing
    // for the same episode.
    coverView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        startVideoPlay(currentVideo, dramaItem, "click_img_switch");
      }
    });
    playingIcon = rootView.findViewById(R.id.L0);

    topBarView = rootView.findViewById(R.id.Q);
    topBarView.setPadding(0, ScreenUtils.getStatusBarHeight(mContext), 0, 0);

    recyclerView = rootView.findViewById(R.id.c1);

    bottomPlayButton = rootView.findViewById(R.id.B);
    bottomPlayButton.setVisibility(View.GONE);
    bottomPlayButton.setOnClickListener(v -> {
      DramaDownSelectDialog.showIfNeeded(getActivity(), dramaItem, getPagePath());
      Analytics.reportClick("/DramaPlay/BottomPlay/X", contentId, new LinkedHashMap<>());
    });

    rootView.findViewById(R.id.M).setOnClickListener(v -> getActivity().finish());
    // Retry: reruns the whole detail load.
    rootView.findViewById(R.id.f1).setOnClickListener(v -> loadDramaDetail());
  }

  /**
   * A new adapter is created on every call. Bean type 1 is always added, types 2 and 3 only when
   * there is more than one episode, type 4 only when related results are cached; for example 3
   * episodes and 5 related items give types 1, 2, 3, 4, while one episode and no related items
   * give only type 1.
   */
  private void initRelateList(DramaItem dramaItem) {
    adapter = new DramaPlayerAdapter(getRequestManager());
    LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
    recyclerView.setLayoutManager(layoutManager);
    adapter.setItemClickListener(this);
    recyclerView.setAdapter(adapter);

    List<DramaBean> beans = new ArrayList<>();
    beans.add(new TypedDramaBean(dramaItem, 1));

    if (dramaItem.dramVideoList.size() > 1) {
      beans.add(new TypedDramaBean(dramaItem, 2));
    }

    if (dramaItem.dramVideoList.size() > 1) {
      beans.add(new TypedDramaBean(dramaItem, 3));
    }

    if (relateBeans != null && !relateBeans.isEmpty()) {
      beans.add(new TypedDramaBean(relateBeans, 4));
    }

    adapter.updateData(beans, true);
  }

  @Override
  public void onItemClick(BaseRecyclerViewHolder holder, int type) {
    if (110 == type) {
      DramaDownSelectDialog.showIfNeeded(getActivity(), dramaItem, getPagePath());
      Analytics.reportClick("/DramaPlay/Episodes/X", contentId, new LinkedHashMap<>());
    } else if (111 == type) {
      Analytics.reportShow("/DramaPlay/Episodes/X", contentId, new LinkedHashMap<>());
    }
  }

  @Override
  public void onItemAction(BaseRecyclerViewHolder holder, int position, Object obj, int type) {
    if (123 == type) {
      shareDrama();
    } else if (124 == type) {
      downloadDefaultVideo();
    } else if (125 == type) {
      if (dramaItem == null) {
        return;
      }
      TaskRunner.exec(new TaskRunner.TaskCallback() {
        // Written in execute and read in callback; true means the item was stored before the
        // toggle and has now been removed.
        boolean alreadySaved = false;

        @Override
        public void execute() {
          // Toggle: an existing entry is deleted, otherwise a new collect entry built from the
          // item is inserted.
          CollectDao collectDao = DramaDatabase.DaoHolder.instance.getCollectDao();
          if (collectDao.exists(dramaItem.drama_id)) {
            collectDao.delete(dramaItem.drama_id);
            alreadySaved = true;
          } else {
            alreadySaved = false;
            collectDao.insert(DramaHistoryFactory.collectItem(dramaItem));
          }
        }

        @Override
        public void callback(Exception e) {
          LinkedHashMap<String, String> extras = new LinkedHashMap<>();
          // Removal shows a toast; a new save shows the success dialog instead.
          if (alreadySaved) {
            ToastUtils.show("Successfully Removed!", 0);
            extras.put("status", "un_save");
          } else {
            CollectSuccessDialog.Companion.show(getChildFragmentManager(), true);
            extras.put("status", "save");
          }
          // contentId equals dramaItem.id whenever the item came in through the arguments.
          extras.put("drama_id", contentId);
          extras.put("name", dramaItem.title);
          extras.put("categorie", JsonSerializer.toJson(dramaItem.categories));
          Analytics.reportClick("/DramaPlay/Svav/X", null, extras);
        }
      });
    } else if (126 == type) {
      if (dramaItem == null) {
        return;
      }
      TaskRunner.exec(new TaskRunner.TaskCallback() {
        boolean alreadyLiked = false;

        @Override
        public void execute() {
          // Same toggle as the collect branch, against the like table, with no dialog on success.
          DramaFavoriteDao favoriteDao = DramaDatabase.DaoHolder.instance.getLikeDao();
          if (favoriteDao.exists(dramaItem.drama_id)) {
            favoriteDao.delete(dramaItem.drama_id);
            alreadyLiked = true;
          } else {
            alreadyLiked = false;
            favoriteDao.insert(DramaHistoryFactory.likeItem(dramaItem));
          }
        }

        @Override
        public void callback(Exception e) {
          LinkedHashMap<String, String> extras = new LinkedHashMap<>();
          if (alreadyLiked) {
            ToastUtils.show("Successfully Removed!", 0);
            extras.put("status", "un_like");
          } else {
            extras.put("status", "like");
          }
          extras.put("drama_id", contentId);
          extras.put("name", dramaItem.title);
          extras.put("categorie", JsonSerializer.toJson(dramaItem.categories));
          Analytics.reportClick("/DramaPlay/like/X", null, extras);
        }
      });
    } else if (obj instanceof DramaVideo) {
      DramaVideo video = (DramaVideo) obj;
      // Joins the holder's adapter position and the inner position, e.g. holder 2 and position 5
      // give "2_5".
      String positionText = (holder.getAdapterPosition() + "_") + position;
      // Kept as "play" when the type matches none of the three branches; the click is still
      // reported.
      String fromSource = "play";

      if (121 == type) {
        startVideoPlay(video, dramaItem, "click");
        fromSource = "play_list";

      } else if (301 == type) {
        startVideoPlay(video, dramaItem, "click");
        fromSource = "res_detector_play";

      } else if (120 == type) {
        downloadVideo(video);
        fromSource = "res_detector_down";
      }
      DramaStats.reportVideoClick(video, positionText, fromSource, portalFrom);
    } else if (obj instanceof DramaItem) {
      DramaItem related = (DramaItem) obj;
      if (300 == type) {
        String id = related.id;
        // Linear search in the list; only the first exposure of an id is reported.
        if (!relatedIds.contains(id)) {
          relatedIds.add(id);
          DramaReporter.reportExposure(related, "/DramaPlay/Relate/x", String.valueOf(position));
        }
      } else if (301 == type) {
        // Related dramas open through PlayStats rather than in this fragment's player.
        PlayStats.INSTANCE.startPlay(mContext, related, "/DramaPlay/Relate/x", null, false);
        DramaReporter.reportClick(related, "/DramaPlay/Relate/x", position + "", "card");

      } else if (120 == type) {
        downloadVideo(related.getDramaVideo());
        DramaReporter.reportClick(related, "/DramaPlay/Relate/x", position + "", "btn_down");

      } else if (121 == type) {
        PlayStats.INSTANCE.startPlay(mContext, related, "/DramaPlay/Relate/x", null, false);
        DramaReporter.reportClick(related, "/DramaPlay/Relate/x", position + "", "btn_play");
      }
    }
  }

// ===============================================
  // 播放视频
  private void startVideoPlay(DramaVideo video, DramaItem item, String playFrom) {
    // 考虑已经正在播放，直接从此时进入精细页面，此时需要对应
    if (video != null
            && PlayerManager.getInstance().isPlaying()
            && (PlayerManager.getInstance().getPlayItem() != null
            && Objects.equals(PlayerManager.getInstance().getPlayItem().getId(), video.id))) {
      // When the player is already playing this episode, its content item is attached so playVideo
      // and subtitle selection continue from the same source.
      video.mLocalItem = PlayerManager.getInstance().getPlayItem().getContentItem();
    }

    // Goes straight to playVideo, skipping the pause and floating-player checks in playDramaVideo.
    playVideo(video, item, playFrom, true);
  }

  // 更换播放内容接口
  public void playDramaVideo(DramaVideo video, DramaItem item, String playFrom) {
    AppLogger.log("Drama.PlayerF", "playDramaVideo isPause =  " + this.isPaused);
    // While paused only the flag is recorded; the video passed here is not stored.
    if (this.isPaused) {
      this.resumeRestartPlay = true;
      return;
    }

    if (video == null) {
      return;
    }
    showCover(video);

    // With the player floating, only the cover and the playing icon are shown and the player is
    // not taken over.
    if (PlayerManager.getInstance().isFloating()) {
      playingIcon.setVisibility(View.VISIBLE);
      return;
    }

    playingIcon.setVisibility(View.GONE);
    playVideo(video, item, playFrom, true);
  }

  private void playVideo(DramaVideo video, DramaItem item, String playFrom, boolean ifShowLoading) {
    // Without an item there is no episode list to build, so nothing plays; a null video falls back
    // to the item's default episode.
    if (item == null) {
      return;
    }

    if (video == null) {
      video = item.getDramaVideo();
    }

    // The chosen subtitle language is passed into every converted SZItem; no subtitle gives an
    // empty language.
    DramaSubtitles defaultSub = getSubtitleForVideo(video);
    String defaultLang = defaultSub == null ? "" : defaultSub.lang;

    List<SZItem> szItemList = DramaItemConverter.toSZItemList(item, defaultLang);

    // 将 video 转为 SZItem
    SZItem current = null;
    // Looks up the episode in the converted list by id so the player receives it together with its
    // place in the playlist.
    for (SZItem szItem : szItemList) {
      if (TextUtils.equals(szItem.getId(), video.id)) {
        current = szItem;
        break;
      }
    }

    // 保底
    if (current == null) {
      // Used when the episode's id is not in the item's list.
      current = DramaItemConverter.toSZItem(video, defaultLang);
    }

    // Stored before play so onResume and the cover click reuse this episode.
    this.currentVideo = video;
    // Page type is set before play is called.
    PlayerManager.getInstance().setPageType(PlayPageType.VIDEO_DETAIL);
    PlayerManager.getInstance()
            .play(
                    item,
                    playerContainer,
                    szItemList,
                    current,
                    portalFrom,
                    ifShowLoading);
  }

  private void showCover(DramaVideo video) {
    // Uses the first frame when present, otherwise the cover image.
    String url = TextUtils.isEmpty(video.first_frame) ? video.cover : video.first_frame;
    ImageLoader.load(mContext, url, coverView, R.color.b);
    coverView.setVisibility(View.VISIBLE);
  }

  @Nullable
  private DramaSubtitles getSubtitleForVideo(@Nullable DramaVideo video) {
    if (video == null
            || video.subtitles == null
            || video.subtitles.isEmpty()) {
      return null;
    }

    DownloadIntent localItem = video.mLocalItem;
    if (localItem instanceof OnlineVideoItem) {
      if (((OnlineVideoItem) localItem).getSource() instanceof OnlineVideoItem.VideoSource) {
        String subtitleUrl = ((OnlineVideoItem.VideoSource) ((OnlineVideoItem) localItem).getSource()).getSubtitleUrl();
        List<DramaSubtitles> subs = ((OnlineVideoItem.VideoSource) ((OnlineVideoItem) localItem).getSource()).getSubtitles();
        if (subs != null) {
          // Matches against the source's own subtitle list, not video.subtitles.
          for (DramaSubtitles sub : subs) {
            if (TextUtils.equals(subtitleUrl, sub.url)) {
              return sub;
            }
          }
        }
      }
    }

    DramaSubtitles result = null;
    // Locale.getLanguage gives a language code such as "en", compared exactly with sub.lang.
    String currentLocale = Locale.getDefault().getLanguage();
    for (DramaSubtitles sub : video.subtitles) {
      if (TextUtils.equals(currentLocale, sub.lang)) {
        result = sub;
        break;
      }
    }

    if (result == null) {
      result = video.subtitles.get(0);
    }
    return result;
  }

  // 请求详情数据
  private void loadDramaDetail() {
    // Without a content id nothing can be loaded, so the activity is closed.
    if (TextUtils.isEmpty(this.contentId)) {
      getActivity().finish();
      return;
    }

    this.loadingView.setVisibility(View.VISIBLE);

    boolean ifNeedAsyncRemote = true;   // 本地数据完整时已直接播放，回调中不再播放
    // Fast path: with an item and an episode that already has local content, playback and the list
    // start without waiting for the network.
    if (this.currentVideo != null
            && this.dramaItem != null
            && this.currentVideo.mLocalItem != null) {
      setTopBarVisible(false);
      this.loadingView.setVisibility(View.GONE);
      playDramaVideo(currentVideo, dramaItem, "enter");
      initRelateList(dramaItem);
      loadRelate();

      ifNeedAsyncRemote = false;
      AppLogger.log("Drama.PlayerF", "drama_play_local");

      // On the fast path the remote load runs only when the item reports it needs an update, and
      // its callback does not play again.
      if (!dramaItem.isNeedUpdate()) {
        return;
      }
    }
    final boolean playInCallback = ifNeedAsyncRemote;

    TaskRunner.exec(new TaskRunner.TaskCallback() {
      // True when execute replaced dramaItem from the repository; reported with the load result.
      boolean detailUpdated = false;

      @Override
      public void callback(Exception e) {
        DramaStats.reportDetailLoad(dramaItem, contentId, detailUpdated, portalFrom, e);

        loadingView.setVisibility(View.GONE);

        // The top bar is shown only when no item is available after the load.
        if (dramaItem != null) {
          setTopBarVisible(false);
          // The adapter is rebuilt here even on the fast path, so the list is recreated after a
          // refresh.
          initRelateList(dramaItem);

          if (playInCallback) {
            AppLogger.log("Drama.PlayerF", "drama_play_callback");

            playDramaVideo(currentVideo, dramaItem, "enter");
            loadRelate();
          }
        } else {
          setTopBarVisible(true);
        }
      }

      @Override
      public void execute() throws Exception {
        // Reloads when there is no item, the item asks for an update, or the
        // "drama_play_update_detail" preference is set (its default is the debug flag).
        if (dramaItem == null || dramaItem.isNeedUpdate()
                || PrefsUtils.getBoolean(AppContext.getContext(), "drama_play_update_detail", AppLogger.isDebug())) {
          dramaItem = RelateRepository.loadDetail(contentId);
          detailUpdated = true;
        }

        // 进入详情播放时，进行数据校对
        List<DramaVideo> videoList = dramaItem.dramVideoList;
        // The local content is captured before currentVideo is replaced, so it can be moved onto
        // the fresh episode object.
        DownloadIntent local = currentVideo == null ? null : currentVideo.mLocalItem;

        // The loop has no break, so if several episodes share enterVideoId the last one wins.
        if (!TextUtils.isEmpty(enterVideoId)
                && (videoList != null && !videoList.isEmpty())) {
          for (DramaVideo video : videoList) {
            if (TextUtils.equals(video.video_id, enterVideoId)) {
              currentVideo = video;
            }
          }
        }

        // Falls back to the item's default episode when no entry id matched.
        if (currentVideo == null) {
          currentVideo = dramaItem.getDramaVideo();
        }

        if (currentVideo != null) {
          // Carries over existing local content; otherwise a completed download found by play_url
          // supplies it.
          if (local != null) {
            currentVideo.mLocalItem = local;
          } else {
            DownloadRecord record = DownloadStore.getInstance().findByUrl(currentVideo.play_url);
            if (record != null && record.getStatus() == DownloadRecord.Status.COMPLETED) {
              AppLogger.log("Drama.PlayerF", "has_query_download_record");
              currentVideo.mLocalItem = record.getContentItem();
            }
          }
        }
      }
    });
  }

  // 加载相关推荐；Adapter 尚未创建时先缓存，创建后追加到列表末尾
  private void loadRelate() {
    // Related items are requested by content id, so none are loaded without one.
    if (TextUtils.isEmpty(this.contentId)) {
      return;
    }

    if (this.isLoadingRelate) {
      return;
    }

    this.isLoadingRelate = true;

    TaskRunner.exec(new TaskRunner.TaskCallback() {
      List<DramaBean> relates;

      @Override
      public void execute() throws Exception {
        RelateData data = RelateRepository.loadRelate(contentId);
        AppLogger.log("Drama.PlayerF", "loadDramaRelate  " + data.items.size());

        relates = data.items;
      }

      @Override
      public void callback(Exception e) {
        // A null result clears the flag so a later call can retry.
        if (relates != null) {
          relateBeans = relates;
          // Before the adapter exists the result is only cached, and initRelateList adds it;
          // afterwards it is appended as a type 4 bean at the end.
          if (adapter == null) {
            relateBeans = relates;
          } else {
            if (!relates.isEmpty()) {
              TypedDramaBean bean = new TypedDramaBean(relates, 4);
              adapter.addItem(adapter.getDataCount(), bean);
            }
          }
        } else {
          isLoadingRelate = false;
        }
      }
    });
  }


  private void setTopBarVisible(boolean visible) {
    this.topBarView.setVisibility(visible ? View.VISIBLE : View.GONE);
  }

  @Override
  public void onDownloadChanged(DownloadRecord task) {
    try {
      String videoId = task.getContentItem().getId();
      EventBus.getInstance().post("drama_down_status_change", videoId);
    } catch (Exception e) {
      /* intentionally empty */
    }
  }

  @Override
  public void onDownloadCompleted(DownloadRecord task, boolean isNew, DownloadError state) {
    try {
      String videoId = task.getContentItem().getId();
      EventBus.getInstance().post("drama_down_status_change", videoId);
    } catch (Exception e) {
      /* intentionally empty */
    }
  }

  // 顶部下载：弹出选集下载
  private void downloadDefaultVideo() {
    if (this.dramaItem == null) {
      return;
    }
    DramaDownSelectDialog.showIfNeeded(getActivity(), this.dramaItem, getPagePath());

    LinkedHashMap<String, String> extras = new LinkedHashMap<>();
    extras.put("drama_id", this.contentId);
    extras.put("name", this.dramaItem.title);
    extras.put("categorie", JsonSerializer.toJson(this.dramaItem.categories));
    Analytics.reportClick("/DramaPlay/TopDownload/X", this.contentId, extras);
  }

  private void downloadVideo(DramaVideo video) {
    if (video == null) {
      return;
    }
    // Starts a single download tagged with this page's path.
    DownloadLauncher.startDownload(mContext, video, getPagePath());
  }

  private void shareDrama() {
    if (this.dramaItem == null) {
      return;
    }
    Intent sendIntent = new Intent();
    sendIntent.setAction(Intent.ACTION_SEND);
    // The text comes from ScreenUtils with an empty first argument and the "detail" tag.
    String shareText = ScreenUtils.getShareText("", "detail");
    sendIntent.putExtra(Intent.EXTRA_TEXT, shareText);
    sendIntent.setType("text/plain");
    startActivity(Intent.createChooser(sendIntent, "Share"));

    LinkedHashMap<String, String> extras = new LinkedHashMap<>();
    extras.put("drama_id", this.contentId);
    extras.put("name", this.dramaItem.title);
    extras.put("categorie", JsonSerializer.toJson(this.dramaItem.categories));
    Analytics.reportClick("/DramaPlay/Save/X", this.contentId, extras);
  }


  /**
   * Single page path shared by the download dialog and direct downloads.
   */
  private String getPagePath() {
    return "/DramaPlay/X/X";
  }

  /**
   * When the cache holds an item under data_key, its id overrides the content_id argument and its
   * default episode becomes currentVideo. enterVideoId is null when the argument is absent, which
   * TextUtils.isEmpty in loadDramaDetail handles.
   */
  private void parseArguments(@Nullable Bundle bundle) {
    if (bundle == null) {
      return;
    }
    this.portalFrom = bundle.getString("portal_from");
    this.enterVideoId = bundle.getString("enter_video_id");
    String key = bundle.getString("data_key", "");
    if (!TextUtils.isEmpty(key)) {
      Object item = AppContext.get(key);
      if (item instanceof DramaItem) {
        this.dramaItem = (DramaItem) item;
      }
    }
    this.contentId = bundle.getString("content_id", "");
    if (dramaItem != null) {
      this.contentId = dramaItem.id;
      this.currentVideo = dramaItem.getDramaVideo();
    }
    AppLogger.log("Drama.PlayerF", "dramaItemId = " + this.contentId + "    ;; dramaItem = " + this.dramaItem + "    " + this.enterVideoId);
  }
}
