/*
 * Builds the category tab of the file manager home screen: a grid of six file-category cards with
 * item counts and "new" badges, followed by native and prop ad tiles, plus storage, usage-access,
 * guide and recommendation cards in a scroll view. onCreate creates the presenter, the Volley
 * queue, the image loader and the adapter. The first onResume then schedules staggered Bolts tasks
 * on the UI thread that bind the grid and fill each card. loadCategoryCounts starts background
 * counters that post what-11 and what-12 messages to the CallbackHandler. handleMessage compares
 * each count with a stored baseline, updates the adapter and buffers the counts in recordCounts,
 * which onDestroyView writes to the "TShare" preferences. onDestroy releases the queue, the
 * presenter links, the ad controller, the adapter contents and the handler.
 */
package unnamed;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import bolts.Continuation;
import bolts.Task;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.swirl.fm.R;
import com.belvoto.filemanager.FileExplorerActivity;
import com.belvoto.filemanager.SafeWebViewActivity;
import com.belvoto.filemanager.widget.InScrollGridView;
import com.belvoto.transfer.TheApplication;
import com.belvoto.transfer.utils.DiskScanner;
import com.belvoto.transfer.widget.AdCategoryMediumView;
import com.belvoto.transfer.widget.AdKindView;

import common.disk.clean.ui.DeviceInfoGraph;
import common.disk.clean.ui.HomeStorageSpaceSizeGraph;
import common.window.FloatWindowService;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.Callable;

public final class CategoryFragment extends AbstractPickFragment implements View.OnClickListener, AdapterView.OnItemClickListener, CallbackHandler.HandlerCallback {

	/**
	 * Looked up inside scrollView by the first onResume task and null before that; showStorageInfo
	 * uses the null state to decide whether to draw now or cache the values.
	 */
	View deviceInfoCard;
	View phoneInfoCard;
	View recentFileCard;
	View recommendCard;

	/**
	 * Bound to the adapter in the first onResume task and cleared in onDestroy.
	 */
	GridView kindsGrid;
	ScrollView scrollView;

	/**
	 * Supplies the item load/show and warm tasks chained in onResume; onDestroy clears its
	 * fragment and callback references.
	 */
	CategoryPresenter presenter;
	ImageLoader imageLoader;
	CategoryAdapter adapter;
	/**
	 * Every pending request on this queue is cancelled and the queue is stopped in onDestroy.
	 */
	private RequestQueue requestQueue;
	/**
	 * Receives what 11 (category count) and what 12 (downloads count) from the background tasks in
	 * loadCategoryCounts; see handleMessage.
	 */
	protected CallbackHandler handler = new CallbackHandler(this);
	/**
	 * Reset to false in onCreate and set to true as soon as the first onResume task has scheduled
	 * the guide card.
	 */
	boolean guideLoaded;

	/**
	 * Set by StorageAnalysisContinuation so that its graph refresh runs only once.
	 */
	boolean storageAnalysisShown;
	HomeStorageSpaceSizeGraph storageGraph;
	/**
	 * Filled by showStorageInfo when it is called before the cards are bound; the first onResume
	 * task passes them back into showStorageInfo once the card views exist.
	 */
	StorageInfo phoneStorageInfo;
	StorageInfo sdcardStorageInfo;

	/**
	 * Inflated from a ViewStub only when usage access is supported and not granted; onResume skips
	 * the usage-access refresh while this is null.
	 */
	View usageAccessCard;

    HomeFragment.HomeTipListener guideListener;
    boolean guideEnabled;

	/**
	 * Latest count per "record_count_category_item:<id>" key. It is created in the first onResume
	 * task, so counts that arrive earlier are shown but not buffered for onDestroyView.
	 */
	HashMap<String, Integer> recordCounts;

    /**
     * The ad listener only sets adLoadedFlag; onResume shows the ad when the tab is visible and
     * then clears the flag, so each load is shown at most once.
     */
    FlowAdController flowAdController;
    boolean adLoadedFlag = false;

    /** 是否已打开使用情况访问设置 */
    private boolean usageAccessPending;
    /** 标签页是否可见 */
    private boolean visibleToUser = false;
    /** 是否执行过恢复操作 */
    private boolean resumeHandled = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Set up the shared objects before onCreateView so that the adapter exists when onResume
		// binds it.
		super.onCreate(savedInstanceState);

		presenter = new CategoryPresenter(this);

		// Created only when still null, so an existing queue and loader are reused.
		if(requestQueue == null) {
			requestQueue = RequestQueueProvider.getInstance(context).getQueue();
		}
		if(imageLoader == null) {
			imageLoader = new ImageLoader(requestQueue, BitmapCacheProvider.getCache());
		}

		// The adapter starts with all six CategoryKind values in declaration order, so grid
		// positions 0 to 5 are the category cards.
		adapter = new CategoryAdapter(getActivity().getLayoutInflater(), CategoryKind.values(), imageLoader, this);

		guideLoaded = false;
	}

	@Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The cards are not looked up here; the first onResume task finds them inside the scroll
		// view.
		return inflater.inflate(R.layout.filemanager_home_type, container, false);
	}

	@Override public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// scrollView is the root for every later findViewById call in the onResume tasks, so it
		// must be set before those tasks run.
		scrollView = (ScrollView) view.findViewById(R.id.scroll_view);
	}

	@Override
	public void onResume() {
		super.onResume();

		// The setup below runs only on the first resume; later resumes only run the usage-access
		// refresh and the ad show at the end of this method.
		if(!resumeHandled) {
			resumeHandled = true;

			// The setup runs on the UI thread 50 ms after the first resume, and the delays inside
			// it count from that point. For example, the item load starts about 1650 ms after
			// resume.
			Task.delay(50)
					.onSuccess(new Continuation<Void, Void>() {
						@Override
						public Void then(Task<Void> task) throws Exception {
							// Counts that arrive after this line are buffered and saved in
							// onDestroyView.
							recordCounts = new HashMap<>();
							kindsGrid = (GridView) scrollView.findViewById(R.id.kindsGrid);
							kindsGrid.setAdapter(adapter);
							kindsGrid.setOnItemClickListener(CategoryFragment.this);
                            GridStyler.apply(kindsGrid);

							// The items load on a background thread after 1600 ms, and the show
							// step runs on the UI thread only if the load task succeeded.
							Task.delay(1600).continueWith(presenter.getItemsLoadTask(), Task.BACKGROUND_EXECUTOR)
									.onSuccess(presenter.getItemsShowTask(), Task.UI_THREAD_EXECUTOR);

							// Same pattern 200 ms later for the warm tasks: the first runs in the
							// background, the second on the UI thread after it succeeds.
							Task.delay(1800).continueWith(presenter.getKeepWarmTask(), Task.BACKGROUND_EXECUTOR)
									.onSuccess(presenter.getDeepWarmTask(), Task.UI_THREAD_EXECUTOR);

							// init ad
							AdCategoryMediumView flowAd = (AdCategoryMediumView) scrollView.findViewById(R.id.flowAd);
							View flowAdCard = scrollView.findViewById(R.id.flowAdCard);
							// The three network branches are empty, so a load from any network
							// only marks the ad as ready.
							flowAdController = new FlowAdController(context, flowAd, flowAdCard, 12, imageLoader,
									new AdLoadListener() {
										@Override
										public void onAdLoaded(AdNetwork network) {
                                            if (network == AdNetwork.FACEBOOK_NATIVE) {

                                            } else if (network == AdNetwork.ADMOB_NATIVE) {

                                            } else if (network == AdNetwork.APP_LOVIN_NATIVE) {

                                            }

                                            adLoadedFlag = true;
                                        }
                                    });
							// prop and HM ad tiles
							new AdLoader(CategoryFragment.this).load();

                            // Captured as a final local so that the delayed continuation can
                            // search the same scroll view.
                            final ScrollView w = scrollView;
							// Usage-access card, 1500 ms after setup.
							Task.delay(1500)
									.onSuccess(new Continuation<Void, Void>() {
										@Override
										public Void then(Task<Void> task) throws Exception {
											final Context applicationContext = getActivity().getApplicationContext();
                                            // show usage access card
											if (UsageAccessSupport.isSupported() && !UsageAccessPermission.isGranted(applicationContext) && !((HomeFragment)getParentFragment()).showUsageHint) {
												// A ViewStub can be inflated only once; this code
												// runs once because of resumeHandled.
												ViewStub uar = (ViewStub) w.findViewById(R.id.stub_usage_access_card_end);
												usageAccessCard = uar.inflate();
												usageAccessCard.setOnClickListener(CategoryFragment.this);
												if(!guideLoaded) {
                                                    UsageAccessManager.requestAccess(applicationContext);
												}
                                            }
                                            return null;
                                        }
                                    }, Task.UI_THREAD_EXECUTOR);

                            final ScrollView w1 = scrollView;
									// Guide card, 1300 ms after setup.
									Task.delay(1300)
									.onSuccess(new Continuation<Void, Void>() {
										@Override
										public Void then(Task<Void> task) throws Exception {
											// pair.first picks the feature the card describes, and
											// pair.second picks the resolver that decides how the
											// card is built.
											final Pair<String, String> pair = CategoryInfoProvider.get("main");
											final LinearLayout layout = (LinearLayout) w1.findViewById(R.id.guide_view);
											final Context context = CategoryFragment.this.context;
											GuideDialogCallback.Configurer configurer = new GuideDialogCallback.Configurer() {
												@Override
												public void configure(GuideDialogBuilder.Options options) {
													final String activityFlag = pair.first;
													GuideConfig.Entry entry = null;
													// Only the two known flags, compared without case,
													// produce an entry. Any other value leaves entry
													// null, and no card is added.
													if (!TextUtils.isEmpty(activityFlag)) {
														entry = new GuideConfig.Entry();
														if ("GuidesSmartlocker".equalsIgnoreCase(activityFlag)) {
															entry.titleRes = R.string.charginglocker_dialog_smart_charge_title;
															entry.summaryRes = R.string.super_locker_setting_des;
															entry.buttonRes = R.string.clean_func_card_lock_button;
															entry.extra = -1;
														} else if ("GuidesCallShow".equalsIgnoreCase(activityFlag)) {
															entry.titleRes = R.string.clean_func_card_call_title;
															entry.summaryRes = R.string.clean_func_card_calll_summary;
															entry.buttonRes = R.string.clean_func_card_lock_button;
															entry.extra = -1;
														}
													}

													if (entry != null) {
														options.titleRes = entry.titleRes;
														options.summaryRes = entry.summaryRes;
														options.buttonRes = entry.buttonRes;
														// On tap the listener logs the click, turns on the
														// matching feature and changes the button text to
														// the success string.
														options.listener = new GuideActionListener() {
															@Override
															public void onAction() {
																if ("GuidesSmartlocker".equals(pair.first)) {
																	SfmTracker.logClick("smart_locker_activate_btn", "smart_locker_gdc_card", null, null);
																} else if ("GuidesCallShow".equals(pair.first)) {
																	SfmTracker.logClick("call_reminder_activate_btn", "call_reminder_gdc_card", null, null);
																}

																final String activityFlag = pair.first;
																if (!TextUtils.isEmpty(activityFlag)) {
																	new GuideConfig.Entry();
																	if ("GuidesSmartlocker".equalsIgnoreCase(activityFlag)) {
																		SdkConfig.setSmartLockerEnabled(TheApplication.appContext, true);
																	} else if ("GuidesCallShow".equalsIgnoreCase(activityFlag)) {
																		CallShowSettings.setEnabled(TheApplication.appContext, true);
																	}
																}

																// Searches the whole guide_view layout, so it finds
																// the first btn_action view in it.
																final TextView b = (TextView) layout.findViewById(R.id.btn_action);
																b.setText(CategoryFragment.this.getText(R.string.clean_func_card_success));
															}
														};

														// build the guide card view
														View view;
														// The card view is built only when both context and
														// resolver are set; otherwise view stays null.
														if (options.context != null && options.resolver != null) {
															GuideDialogBuilder builder = new GuideDialogBuilder(options.context, options.resolver);
															builder.titleRes = options.titleRes;
															builder.summaryRes = options.summaryRes;
															builder.buttonRes = options.buttonRes;
															builder.listener = options.listener;
															if (builder.context != null && builder.resolver != null) {
																// The layout comes from the resolver, so different
																// guide types can use different card layouts.
																view = LayoutInflater.from(builder.context).inflate(builder.resolver.layoutRes, null);
																if (view != null) {
																	TextView titleView = (TextView) view.findViewById(com.saner.R.id.tv_title);
																	TextView summaryView = (TextView) view.findViewById(com.saner.R.id.tv_summary);
																	TextView actionButton = (TextView) view.findViewById(com.saner.R.id.btn_action);
																	if (titleView != null) {
																		// A resource id of zero or less is treated as absent
																		// and clears the text.
																		if (builder.titleRes <= 0) {
																			titleView.setText("");
																		} else {
																			titleView.setText(builder.titleRes);
																		}
																	}
																	if (summaryView != null) {
																		if (builder.summaryRes <= 0) {
																			summaryView.setText("");
																		} else if (GuideResolver.isAppNameFormat(builder.resolver.type)) {
																			CharSequence appName = builder.context.getApplicationInfo()
																					.loadLabel(builder.context.getPackageManager());
																			summaryView.setText(String.format(builder.context.getResources().getString(builder.summaryRes), appName));
																		} else {
																			summaryView.setText(builder.summaryRes);
																		}
																	}
																	if (actionButton != null) {
																		if (builder.buttonRes <= 0) {
																			actionButton.setText("");
																		} else {
																			actionButton.setText(builder.buttonRes);
																		}
																		// The builder makes the click listener that calls
																		// the options listener set above.
																		actionButton.setOnClickListener(builder.newActionClickListener());
																	}
																}
															} else {
																view = null;
															}
														} else {
															view = null;
														}
														layout.addView(view);
													}
												}
											};
											// The string resolver is tried first; the layout card
											// is configured and added only when it yields no
											// positive id and GuideResolver finds a match.
											if (GuideStringResolver.resolve(pair.second) > 0) {
												final int messageRes = GuideStringResolver.resolve(pair.second);
												new GuideDialogFactory.Builder(context).messageRes = messageRes;
											} else if (GuideResolver.resolve(pair.second) != null) {
												GuideResolver resolver = GuideResolver.resolve(pair.second);
												GuideDialogBuilder.Options options = new GuideDialogBuilder.Options(context);
												options.resolver = resolver;
												configurer.configure(options);
											}
											return null;
										}
									}, Task.UI_THREAD_EXECUTOR);
							// Set right after scheduling, before any of the delayed tasks run.
							guideLoaded = true;

							// storage analysis card
							storageGraph = (HomeStorageSpaceSizeGraph) scrollView.findViewById(R.id.storage_space_size_graph);
							// Stops any running scan before the activity opens the storage view;
							// hosts other than FileExplorerActivity ignore the click.
							storageGraph.setOnClickAnalysisListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									ScanController.getInstance(context).stopScan();

									FragmentActivity activity = getActivity();
									if (activity instanceof FileExplorerActivity) {
										((FileExplorerActivity)activity).onStorageCardClick(true, "storage_usage_card");
									}
								}
							});

							// notify category init
							Task.delay(1200)
									.onSuccess(new Continuation<Void, Void>() {
										@Override
										public Void then(Task<Void> task) throws Exception {
											// Sent on a background thread 1200 ms after setup.
											LocalBroadcast.getInstance(context).sendBroadcast(new Intent("action_category_init"));
											return null;
										}
									}, Task.BACKGROUND_EXECUTOR);

							Task.delay(1300)
									.onSuccess(new Continuation<Void, Void>() {
										@Override
										public Void then(Task<Void> task) throws Exception {
											// The graph is made visible and refreshed 1300 ms
											// after setup.
											storageGraph.setVisibility(View.VISIBLE);
											storageGraph.refresh();
											return null;
										}
									}, Task.UI_THREAD_EXECUTOR);

                            // recommend ad card
							recommendCard = scrollView.findViewById(R.id.recommend_root);
							// The singleton busy flag blocks a second check while one is running;
							// it is reset on every path below, and a check that finds it set gets
							// no offer.
							RecommendAdCheckFlag flag = RecommendAdCheckFlag.getInstance();
							AdOffer offer;
							if (flag.busy) {
								offer = null;
							} else {
								flag.busy = true;
								Context appContext = TheApplication.appContext;
								CaRecommendAdConfig config = CaRecommendAdConfig.getInstance(appContext);
								long currentTimeMillis = System.currentTimeMillis();
								// daily show limit reached
								if (PrefsUtil.getCount(appContext, "sp_key_category_recommend_ad_today_shown_time") >= config.maxTimeInDay) {
									flag.busy = false;
									offer = null;
								} else {
									// interval (seconds) is converted to milliseconds, so 3600
									// becomes 3,600,000 ms. A zero or negative elapsed time, for
									// example after the clock moved back, does not block the
									// offer.
									long intervalMillis = config.interval * 1000L;
									long elapsed = currentTimeMillis - PrefsUtil.getLong(appContext, "sp_key_category_recommend_ad_last_shown_time");
									// Example: with an interval of 3600 and the last show 10
									// minutes ago, elapsed is 600,000 ms, which is less than
									// 3,600,000, so no offer is made.
									if (elapsed > 0L && elapsed < intervalMillis) {
										flag.busy = false;
										offer = null;
									} else {
										flag.busy = false;
										// getNextAd can still return null, in which case the card
										// is left as it is.
										offer = CaRecommendAdConfig.getNextAd();
									}
								}
							}
							final AdOffer recommendationOffer = offer;

							if (recommendationOffer != null) {
								// Only a non-null offer makes the card visible and is counted as
								// shown.
								recommendCard.setVisibility(View.VISIBLE);
								// The show counts toward the daily limit and starts the interval.
								PrefsUtil.recordShown(TheApplication.appContext, "sp_key_category_recommend_ad_today_shown_time", "sp_key_category_recommend_ad_last_shown_time");

								// bgWithCover
								ImageView cover = (ImageView) recommendCard.findViewById(R.id.bgWithCover);
								// setBackground exists from API 16; older versions use
								// setBackgroundDrawable. Either way the drawable sits behind the
								// banner that Glide loads into the same view.
								if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
									cover.setBackground(new DrawableFactory(TheApplication.appContext));
								} else {
									cover.setBackgroundDrawable(new DrawableFactory(TheApplication.appContext));
								}
								GlideFactory.with(CategoryFragment.this)
										.load(recommendationOffer.bannerUrl)
										.into(cover);

								// One locale is read for the title, the description and the action
								// text.
								Locale currentLocale = Locale.getDefault();

								// title
								TextView title = (TextView) recommendCard.findViewById(R.id.title);
								title.setText(recommendationOffer.getTitle(currentLocale));

								// desc
								TextView desc = (TextView) recommendCard.findViewById(R.id.desc);
								desc.setText(recommendationOffer.getText(currentLocale));

								// action
								TextView action = (TextView) recommendCard.findViewById(R.id.action);
								// Lookup order: full locale in lower case (such as "pt_br"), then
								// the language alone ("pt"), then "en". If all three are empty,
								// the empty or null value is set.
								String actionText = recommendationOffer.actionTexts.get(currentLocale.toString().toLowerCase());
								if (TextUtils.isEmpty(actionText)) {
									actionText = recommendationOffer.actionTexts.get(currentLocale.getLanguage().toLowerCase());
								}
								if (TextUtils.isEmpty(actionText)) {
									actionText = recommendationOffer.actionTexts.get("en");
								}
								action.setText(actionText);

								// The click is logged with the offer's package name; install
								// offers open the market page, and other offers open apkUrl.
								recommendCard.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										SfmTracker.logClick("recommended_card", "category_tab", "category_tab", recommendationOffer.packageName);

										// open url or market
										if (recommendationOffer.isInstallAction()) {
											AppUtils.openMarket(TheApplication.appContext, recommendationOffer.gpOffer);
										} else {
											AppUtils.openUrl(TheApplication.appContext, (recommendationOffer.apkUrl));
										}
									}
								});
							}

							// device info card
							deviceInfoCard = scrollView.findViewById(R.id.device_info_card);
							phoneInfoCard = scrollView.findViewById(R.id.phone_info_card);
							recentFileCard = scrollView.findViewById(R.id.recent_file_card);
							showStorageInfo(phoneStorageInfo, sdcardStorageInfo);

							return null;
						}
					}, Task.UI_THREAD_EXECUTOR);

        }

        // This block runs on every resume once the usage card exists. When refreshPending returns
        // true, the card is hidden and marked dismissed.
        if (UsageAccessSupport.isSupported() && usageAccessCard != null) {
            final FragmentActivity activity = getActivity();
            if (activity != null && !activity.isFinishing()) {
                Context applicationContext = activity.getApplicationContext();
                if (UsageAccessManager.refreshPending(applicationContext, usageAccessPending)) {
                    usageAccessCard.setVisibility(View.GONE);
                    UsageAccessCardHelper.markDismissed(context, true);
                }

                // usageAccessPending is set only when onClick opened the settings screen; clearing
                // it below makes these steps run once per visit to settings.
                if (usageAccessPending) {
                    SharedPrefs.putBoolean(applicationContext, "nofctpw", true);

                    FloatWindowService.setMode(context, 1);
                }

                usageAccessPending = false;
            }
        }

        // ad show
        if (visibleToUser && adLoadedFlag && flowAdController != null) {
            adLoadedFlag = false;
            flowAdController.show();
        }
	}

	/**
	 * Three cases. With both infos, the device card gets two graphs. With phone only, the phone
	 * card and the recent-card click are set up. With neither, or with sdcard only, no storage
	 * card is drawn. If the matching card is not bound yet, the values are cached and the method
	 * returns before showing the recent-file card.
	 */
	public void showStorageInfo(final StorageInfo phoneInfo, final StorageInfo sdcardInfo) {
		if (phoneInfo != null && sdcardInfo != null) {
			if (deviceInfoCard == null) {
				phoneStorageInfo = phoneInfo;
				sdcardStorageInfo = sdcardInfo;
				return;
			} else {
				deviceInfoCard.setVisibility(View.VISIBLE);
				// phone pie-graph
				DeviceInfoGraph deviceInfoGraph = (DeviceInfoGraph) deviceInfoCard.findViewById(R.id.phone_storage);
				// Multiplying by 1.0 makes this a floating-point division; for example, 24 GB used
				// of 64 GB gives 0.375. A zero total gives NaN or Infinity.
				deviceInfoGraph.setSize(phoneInfo.usedBytes / (1.0 * phoneInfo.totalBytes));
				// phone storage name
				TextView phoneStorageName = (TextView) deviceInfoCard.findViewById(R.id.phone_storage_name);
				// Appends to whatever text the view already holds, so each call adds another
				// marker.
				phoneStorageName.setText(phoneStorageName.getText() + " >");
				// phone storage used size
				TextView phoneStorageUsedSize = (TextView) deviceInfoCard.findViewById(R.id.phone_storage_used_size);
				phoneStorageUsedSize.setText(phoneInfo.usedText + "/" + phoneInfo.totalText);
				// phone card storage
				View phoneCardStorage = deviceInfoCard.findViewById(R.id.phone_storage_card);
				phoneCardStorage.setOnClickListener(new View.OnClickListener() {
					@Override public void onClick(View v) {
						// Opens this storage in the host explorer activity.
						explorer.openStoragePath(phoneInfo);
					}
				});

				// sdcard pie-graph
				DeviceInfoGraph sdcardPieGraph = (DeviceInfoGraph) deviceInfoCard.findViewById(R.id.sdcard);
				// Same ratio for the SD card, for example 8 GB used of 32 GB gives 0.25.
				sdcardPieGraph.setSize(sdcardInfo.usedBytes / (1.0 * sdcardInfo.totalBytes));
				// sdcard storage name
				TextView sdcardStorageName = (TextView) deviceInfoCard.findViewById(R.id.sdcard_name);
				sdcardStorageName.setText(sdcardStorageName.getText() + " >");
				// sdcard storage used size
				TextView sdcardStorageUsedSize = (TextView) deviceInfoCard.findViewById(R.id.sdcard_used_size);
				sdcardStorageUsedSize.setText(sdcardInfo.usedText + "/" + sdcardInfo.totalText);
				// sdcard card storage
				View sdcardCardStorage = deviceInfoCard.findViewById(R.id.sdcard_storage_card);
				sdcardCardStorage.setOnClickListener(new View.OnClickListener() {
					@Override public void onClick(View v) {
						explorer.openStoragePath(sdcardInfo);
					}
				});
			}
		} else if (phoneInfo != null) {
			// Only the phone value is cached here; the SD card cache keeps its previous value.
			if (phoneInfoCard == null) {
				phoneStorageInfo = phoneInfo;
				return;
			} else {
				phoneInfoCard.setVisibility(View.VISIBLE);
				// phone pie-graph
				DeviceInfoGraph deviceInfoGraph = (DeviceInfoGraph) phoneInfoCard.findViewById(R.id.phone_storage);
				deviceInfoGraph.setSize(phoneInfo.usedBytes / (1.0 * phoneInfo.totalBytes));
				// phone storage name
				TextView phoneStorageName = (TextView) phoneInfoCard.findViewById(R.id.phone_storage_name);
				phoneStorageName.setText(phoneStorageName.getText() + " >");
				// phone storage used size
				TextView phoneStorageUsedSize = (TextView) phoneInfoCard.findViewById(R.id.phone_storage_used_size);
				phoneStorageUsedSize.setText(phoneInfo.usedText + "/" + phoneInfo.totalText);
				// phone card storage
				View phoneCardStorage = phoneInfoCard.findViewById(R.id.phone_storage_card);
				phoneCardStorage.setOnClickListener(new View.OnClickListener() {
					@Override public void onClick(View v) {
						explorer.openStoragePath(phoneInfo);
					}
				});

				// recent card
				View recentCard = recentFileCard.findViewById(R.id.phone_recent_card);
				recentCard.setOnClickListener(new View.OnClickListener() {
					@Override public void onClick(View v) {
						// Goes back to the home page and switches its pager to page 1, unless page
						// 1 is already showing.
						FileExplorerActivity activity = explorer;
						activity.showHomePage();
						HomeFragment home = activity.homeFragment;
						// switch to the recent page
						if (home.viewPager != null && home.pagerAdapter != null && home.viewPager.getCurrentItem() != 1) {
							home.viewPager.setCurrentItem(1);
						}
					}
				});
			}
		}

		// Runs in every case except the early returns above.
		recentFileCard.setVisibility(View.VISIBLE);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Buffered counts are written to the private "TShare" preferences. commit writes them
		// synchronously, and nothing is written when the map is null or empty.
		if (recordCounts != null && !recordCounts.isEmpty()) {
			Set<String> keys  = recordCounts.keySet();
			Iterator<String> it = keys.iterator();
			String key;
			SharedPreferences.Editor editor = getContext().getSharedPreferences("TShare", Context.MODE_PRIVATE).edit();
			while (it.hasNext()) {
				key = it.next();
				editor.putInt(key, recordCounts.get(key));
			}
			editor.commit();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		if(requestQueue != null) {
			// A filter that accepts every request cancels all pending requests before the queue
			// stops.
			requestQueue.cancelAll(new RequestQueue.RequestFilter() {
				@Override public boolean apply(Request<?> request) {
					return true;
				}
			});
			requestQueue.stop();
		}

		if(presenter != null) {
			CategoryPresenter presenter = this.presenter;
			// Cleared so that presenter tasks finishing later no longer reach this fragment.
			presenter.fragment = null;
			presenter.callback = null;
		}

        if(flowAdController != null) {
            flowAdController.release();
        }

		// Drops image loads still queued for the explorer.
		GlideImageLoader.get(explorer).clearPending();

		// Empties the three item lists and cancels any running pulse animators, dropping them so
		// that a new adapter would create its own.
		if(adapter != null) {
			CategoryAdapter adapter = this.adapter;
			if (adapter.kindItems != null) {
				adapter.kindItems.clear();
			}
			if (adapter.recommendedItems != null) {
				adapter.recommendedItems.clear();
			}
			if (adapter.adItems != null) {
				adapter.adItems.clear();
			}
			if (adapter.scaleXAnimator != null) {
				if (adapter.scaleXAnimator.isRunning()) {
					adapter.scaleXAnimator.cancel();
				}
				adapter.scaleXAnimator = null;
			}
			if (adapter.scaleYAnimator != null) {
				if (adapter.scaleYAnimator.isRunning()) {
					adapter.scaleYAnimator.cancel();
				}
				adapter.scaleYAnimator = null;
			}
		}
		adapter = null;

		kindsGrid = null;

		// Released last, after the other teardown; the background count tasks post their results
		// to this handler.
		handler.release();
	}

	/** 分类标签 */
	enum CategoryKind {
		/**
		 * The id (1 to 6) is used in the "record_count_category_item:<id>" keys and as arg1 of
		 * what-11 messages. Enum constants are process-wide singletons, so their count fields are
		 * shared by every adapter and outlive the fragment.
		 */
		PHOTOS(1, R.string.images, -1737212293),
		MUSIC(2, R.string.music, -1200330513),
		VIDEOS(3, R.string.videos, -1260681617),
		APPS(4, R.string.apps, -1704130786),
		DOWNLOADS(5, R.string.filemanager_sidebar_menu_downloads, -1613497870),
		DOCS(6, R.string.docs, -1351882537);

		/** 文件类型ID */
		private int id;
		/** 名称字符串资源ID */
		private int titleRes;
		/** 项目数 */
		private String countText;
		/** 增加数 */
		private String countLabel;
		/** 图标 */
		private int iconRes;

		/**
		 * Every card starts with count text "0" and an empty badge label.
		 */
		CategoryKind(int id, int titleRes, int iconRes) {
			this.titleRes = titleRes;
			this.countText = "0";
			this.iconRes = iconRes;
			this.id = id;
			setCount(-1);
		}

		/**
		 * Examples: 0 or a negative value gives "" (badge hidden), 5 gives "5", and 1200 gives
		 * "999+".
		 */
		public void setCount(int count) {
			if (count <= 0) {
				countLabel = "";
			} else if (count > 999) {
				countLabel = "999+";
			} else {
				countLabel = String.valueOf(count);
			}
		}
	}

	/**
	 * 标签适配器
	 */
	final static class CategoryAdapter extends BaseAdapter {

		/** 标签项目 */
		List<CategoryKind> kindItems;
		/** 推荐项目 */
		List<NativeAd> recommendedItems;
		/** 道具广告列表 */
		List<AdInfo> adItems;
		/** 上下文 */
		private Context context;
		/** 布局载入器 */
		private LayoutInflater inflater;

		/**
		 * The Volley image loader that the native-ad holders use.
		 */
		private ImageLoader imageLoader;

		/**
		 * Glide requests tied to the fragment; they load the card icons and prop-ad icons.
		 */
		private GlideRequestManager glideRequests;

		private boolean animating;

		/** 呼吸动画-缩放-宽度 */
		ObjectAnimator scaleXAnimator;
		/** 呼吸动画-缩放-高度 */
		ObjectAnimator scaleYAnimator;

		/** 标签卡片是否允许显示动画 */
		boolean animateEnabled = false;

		/**
		 * All three lists are created here, so getCount and getItem can rely on them being
		 * non-null until onDestroy clears them.
		 */
		CategoryAdapter(LayoutInflater inflater, CategoryKind[] kindArray, ImageLoader loader, Fragment fragment) {
			this.recommendedItems = new ArrayList<>();
			this.kindItems = new ArrayList<>();
			this.adItems = new ArrayList<>();
			this.inflater = inflater;
			this.context = fragment.getContext();
			Collections.addAll(kindItems, kindArray);
			// Clears badge labels left on the shared enum constants by an earlier adapter.
			resetKindLabels();

			this.imageLoader = loader;
			this.glideRequests = GlideFactory.with(fragment);

		}

		private void resetKindLabels() {
			for (CategoryKind kind : kindItems) {
				kind.countLabel = "";
			}
		}

		@Override public int getCount() {
			// Kinds come first, then recommended native ads, then prop ads. For example, 6 kinds,
			// 1 recommended and 2 ads give 9.
			return kindItems.size() + recommendedItems.size() + adItems.size();
		}

		@Override public Object getItem(int position) {
			final int kindCount = kindItems.size();
			// With 6 kinds and 1 recommended ad, position 6 maps to recommendedItems[0], and
			// position 8 maps to adItems[8 - 6 - 1] = adItems[1].
			return position < kindCount ? kindItems.get(position) :
					position < kindCount + recommendedItems.size() ? recommendedItems.get(position - kindCount) :
							adItems.get(position - kindCount - recommendedItems.size());
		}

		@Override public int getItemViewType(int position) {
			final int kindCount = kindItems.size();
			// Types 0, 1 and 2 match getViewTypeCount, so a recycled convertView always has the
			// holder class for its own type.
			return position < kindCount ? 0 :
					position < kindCount + recommendedItems.size() ? 1 : 2;
		}

		@Override public int getViewTypeCount() {
			return 3;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final Object item = getItem(position);

			View view = convertView;
			Object holder;
			// A new view is inflated for its type, and its holder is stored as the tag so recycled
			// views can skip findViewById.
			if(view == null) {
				int type = getItemViewType(position);
				if (type == 0) {
					view = inflater.inflate(R.layout.filemanager_home_kind_item, parent, false);
					holder = new KindViewHolder(view);
				} else if (type == 1) {
					view = inflater.inflate(R.layout.filemanager_home_kind_ad_item, parent, false);
					holder = new KindAdViewHolder(view);
				} else {
					view = inflater.inflate(R.layout.filemanager_home_kind_prop_ad_item, parent, false);
					holder = new PropAdViewHolder(view);
				}
				view.setTag(holder);
			} else {
				holder = view.getTag();
			}

            // Returns without binding while the grid is expanded, so a recycled view keeps its
            // earlier content and a new view stays unbound.
            if (parent instanceof InScrollGridView && ((InScrollGridView) parent).expanded)
                return view;

			if (holder instanceof KindViewHolder) {
				// kind title
                ((KindViewHolder) holder).titleView.setText(((CategoryKind) item).titleRes);

                // kind icon
                glideRequests.as(Integer.class).apply(GlideOptions.withDefaults(glideRequests.context))
                        .load(((CategoryKind) item).iconRes)
				    	.into(((KindViewHolder)holder).icon);

				// count content
                ((KindViewHolder)holder).countView.setText(((CategoryKind)item).countText);
				// An empty label (count of zero or less) hides the badge.
				if(TextUtils.isEmpty(((CategoryKind)item).countLabel)) {
					((KindViewHolder)holder).diffView.setVisibility(View.GONE);
				}else{
                    ((KindViewHolder)holder).diffView.setText(((CategoryKind)item).countLabel);
					((KindViewHolder)holder).diffView.setVisibility(View.VISIBLE);
				}
            } else if (holder instanceof KindAdViewHolder) {
				// The native ad is set only when the holder has none yet, so rebinding does not
				// replace an ad already shown.
				boolean adNotLoaded = ((KindAdViewHolder) holder).adView.nativeAd == null;
				if(adNotLoaded || animating) {
                    animating = false;
					((KindAdViewHolder) holder).adView.setNativeAd((NativeAd) item);
				}

            } else if(holder instanceof PropAdViewHolder) {
				((PropAdViewHolder)holder).propLayout.setVisibility(View.GONE);

				final AdInfo info = (AdInfo) item;
				// Type 0 gets a string resource as its text, and every other type gets "...".
				switch(info.jumpType) {
					case 0:
						((PropAdViewHolder)holder).contentView.setText(ResStrings.getString(R.string.ad_facebook_text_ad));
						break;
					case 1:
						((PropAdViewHolder)holder).contentView.setText("...");
						break;
					default:
						((PropAdViewHolder)holder).contentView.setText("...");
						break;
				}

				if (!TextUtils.isEmpty(info.title)) {
					((PropAdViewHolder)holder).titleView.setText(info.title);
				}
				// The prop layout was hidden above and is shown again only when the icon bitmap
				// loads; a failed load keeps it hidden.
				if (!TextUtils.isEmpty(info.iconUrl)) {
					final Object propHolder = holder;
					glideRequests.load(info.iconUrl).asBitmap().listener(new ImageLoadListener() {
						@Override
						public boolean onLoadFailed () {
							((PropAdViewHolder) propHolder).propLayout.setVisibility(View.GONE);
							return false;
						}

						@Override
						public boolean onResourceReady(Object resource) {
							Bitmap bitmap = (Bitmap) resource;
							if (bitmap != null) {
								((PropAdViewHolder) propHolder).propLayout.setVisibility(View.VISIBLE);

								// The pulse runs only for types 1 and 2, only while the tab is
								// visible, and only when that type's interval has passed since the
								// time stored under its key.
								if (info.jumpType == 1) {
									if (animateEnabled && isAdStale(info.interval, PrefsUtil.KEY_KIND_AD_TIME)) {
										startPulseAnimation(((PropAdViewHolder) propHolder).icon);
									}
								} else if (info.jumpType == 2) {
									if (animateEnabled && isAdStale(info.interval, PrefsUtil.KEY_PROP_AD_TIME)) {
										startPulseAnimation(((PropAdViewHolder) propHolder).icon);
									}
								}
							}
							return false;
						}
					}).into(((PropAdViewHolder)holder).icon);
            	}
        	}
			return view;
		}

		/**
		 * True when the clock is earlier than the stored time or when more than the interval has
		 * passed. For example, with an interval of 3,600,000 ms and a record from 2 hours ago,
		 * 7,200,000 is greater than 3,600,000, so the result is true.
		 */
		boolean isAdStale(long intervalMillis, String key) {
			long currentTimeMillis = System.currentTimeMillis();
			long recordTimeMillis = PrefsUtil.getLong(context, key);
			return currentTimeMillis < recordTimeMillis || (currentTimeMillis - recordTimeMillis) > intervalMillis;
		}

		/**
		 * The animators are created once, for the first view passed in, and later calls restart
		 * them on that same view. A run that is already going is not restarted, and each start
		 * records the pulse count and time.
		 */
		public void startPulseAnimation(View view) {
			if(view != null) {
				if (scaleXAnimator == null || scaleYAnimator == null) {
					// Scales 1 → 0.8 → 1 over 1500 ms. A repeat count of 3 gives four runs, about
					// 6 seconds in all.
					scaleXAnimator = ObjectAnimator.ofFloat(view, "scaleX", 1.0f, 0.8f, 1f);
					scaleYAnimator = ObjectAnimator.ofFloat(view, "scaleY", 1.0f, 0.8f, 1f);
					scaleXAnimator.setDuration(1500);
					scaleXAnimator.setRepeatCount(3);
					scaleYAnimator.setDuration(1500);
					scaleYAnimator.setRepeatCount(3);
					scaleXAnimator.setInterpolator(new PulseInterpolator());
					scaleYAnimator.setInterpolator(new PulseInterpolator());
				}
				if (!scaleXAnimator.isRunning()) {
					scaleXAnimator.start();
					scaleYAnimator.start();
					PrefsUtil.recordShown(context, PrefsUtil.KEY_PULSE_COUNT, PrefsUtil.KEY_KIND_AD_TIME);
				}
			}
		}

		/** 标签视图持有器 */
		final class KindViewHolder {
			/** 卡片图标 */
			ImageView icon;
			/** 卡片名称 */
			TextView titleView;
			/** 卡片内容 */
			TextView countView;
            /** 卡片内容变化量 */
            TextView diffView;

			KindViewHolder(View view) {
				// Same ids as the prop layout, but looked up in the category card layout.
				icon = (ImageView) view.findViewById(R.id.ivItemIcon);
				titleView = (TextView) view.findViewById(R.id.tvItemTitle);
				countView = (TextView) view.findViewById(R.id.tvItemContent);
				diffView = (TextView) view.findViewById(R.id.tvDiffCount);
			}
		}

		/** 广告项目持有器 */
		final class KindAdViewHolder {
			/** 分类广告视图 */
			AdKindView adView;

			KindAdViewHolder(View view) {
				adView = (AdKindView) view.findViewById(R.id.kindAdItem);
				// Native ads in this grid load images through the shared Volley loader.
				adView.setImageLoader(imageLoader);
			}
		}

		final class PropAdViewHolder {
			ImageView icon;
			LinearLayout propLayout;
			TextView titleView;
			TextView contentView;

			PropAdViewHolder(View view) {
				icon = (ImageView) view.findViewById(R.id.ivItemIcon);
				propLayout = (LinearLayout) view.findViewById(R.id.prop_layout);
				titleView = (TextView) view.findViewById(R.id.tvItemTitle);
				contentView = (TextView) view.findViewById(R.id.tvItemContent);
			}
		}
	}

	/** 重置或追加广告项目 */
	final void setAdItems(boolean resetAll, final AdInfo... newAdItems) {
		// Precondition: adapter is set only from onCreate until onDestroy. resetAll replaces the
		// ad tiles; otherwise the new items are appended after the existing ones.
		if(resetAll) {
			// 清除所有广告项目
			adapter.adItems.clear();
		}
		// 加载广告至广告项目列表
        CategoryAdapter adapter = this.adapter;
        Collections.addAll(adapter.adItems, newAdItems);
		// 刷新广告项目
		adapter.notifyDataSetChanged();
    }

	public void loadCategoryCounts() {

		// Does nothing while the fragment is detached.
		if(handler == null || !isAdded())
			return;

		// 11: category count obtained, 12: downloads count obtained
		Task.callInBackground(new Callable<Void>() {
			@Override
			public Void call() throws Exception {
				ArrayList<FileEntry> fileEntries = new ArrayList<>();
				// The downloads result travels as an Integer in obj with what 12; the other
				// counters send a CountResult with what 11 and the kind id in arg1. The six tasks
				// run in parallel, so their results can arrive in any order.
				File downloadFile = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
				if(downloadFile != null) {
					FileEntry sourceEntry = new DirectoryFileSource(downloadFile);
					fileEntries.add(sourceEntry);
					DiskScanner scanner = new DiskScanner();
					// Counts the files in the public Downloads directory with DiskScanner.
					int filesCount = scanner.getFilesCountInDirs(fileEntries, false);
					handler.sendMessage(handler.obtainMessage(12, filesCount));
				}
				return null;
			}
		});

		// count videos
		Task.callInBackground(new Callable<Void>() {
			@Override
			public Void call() throws Exception {
				DiskCounter.CountResult videoCount = DiskCounter.countVideos(TheApplication.appContext);
				handler.sendMessage(handler.obtainMessage(11, CategoryKind.VIDEOS.id, 0, videoCount));
				return null;
			}
		});
		// count music
		Task.callInBackground(new Callable<Void>() {
			@Override
			public Void call() throws Exception {
				DiskCounter.CountResult musicCount = DiskCounter.countMusic(TheApplication.appContext);
				handler.sendMessage(handler.obtainMessage(11, CategoryKind.MUSIC.id, 0, musicCount));
				return null;
			}
		});
		// count photos
		Task.callInBackground(new Callable<Void>() {
			@Override
			public Void call() throws Exception {
                ImageSettings config = ImageSettings.getInstance(context);
				DiskCounter.CountResult photoCount = DiskCounter.countPhotos(TheApplication.appContext, config.getScanPaths());
				handler.sendMessage(handler.obtainMessage(11, CategoryKind.PHOTOS.id, 0, photoCount));
				return null;
			}
		});
		// count app
		Task.callInBackground(new Callable<Void>() {
			@Override
			public Void call() throws Exception {
				int appCount = DimenUtils.getAppCount(context);
				// Apps have only a count, so the size field is 0.
				DiskCounter.CountResult appResult = new DiskCounter.CountResult(appCount, 0L);
				handler.sendMessage(handler.obtainMessage(11, CategoryKind.APPS.id, 0, appResult));
				return null;
			}
		});

		// count docs
		Task.callInBackground(new Callable<Void>() {
			@Override
			public Void call() throws Exception {
				// Puts a new map into the static document cache, which the docs scan then fills
				// while it counts.
				HashMap<String, ArrayList<FileEntry>> entryMap = DocumentCache.instance.entries = new HashMap<>();
                DiskScanner scanner = new DiskScanner();
				DiskCounter.CountResult docsResult = scanner.getDocsCount(entryMap);
				handler.sendMessage(handler.obtainMessage(11, CategoryKind.DOCS.id, 0, docsResult));
				return null;
			}
		});

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		// Returns when detached, or when ClickGuard refuses the click.
		if(!isAdded() || !ClickGuard.isAllowed())
			return;

		final Object item = adapter.getItem(position);
		if (item instanceof CategoryKind) {

			final CategoryKind kind = (CategoryKind) item;
			if (kind != null) {
				// request the item click interstitial ad
				ItemClickInterstitialManager manager = ItemClickInterstitialManager.getInstance(context);
				// Before navigating, the code may start an interstitial load for the item-click
				// placement. Any pending ad that is loaded, loading or showing is first parked in
				// AdCache under the placement id.
				if (ItemClickConfig.getInstance(manager.context).isEnabled()) {
					if (manager.pendingAd != null && (manager.pendingAd.isLoaded() || manager.pendingAd.isLoading() || manager.pendingAd.isShowing())) {
						AdCache.getInstance().put("SLFM-CategoryItem-Inter-0016", manager.pendingAd);
						manager.pendingAd = null;
					}
					boolean requestDue;
					if (manager.canRequest()) {
						long lastRequestTime = SharedPrefs.getLong(manager.context, "item_click_interstitial_ad_request_timestamp");
						long elapsed = System.currentTimeMillis() - lastRequestTime;
						ItemClickConfig config = ItemClickConfig.getInstance(manager.context);
						long defaultInterval = config.getLong("item.click.ia.request.interval.min", 0L);
						long intervalMinutes = config.remoteConfig.getLong(config.context, "rHvmUvA", defaultInterval);
						// A negative interval counts as 0. Example: an interval of 3 minutes and a
						// last request 2 minutes ago gives 120,000 > 180,000, which is false, so
						// no request is made.
						requestDue = elapsed > (intervalMinutes < 0L ? 0L : intervalMinutes) * 60000L;
					} else {
						requestDue = false;
					}
					// A new request also needs the manager to be idle with no loaded ad; any old
					// loader is destroyed first.
					if (requestDue && !manager.isLoading() && !manager.hasLoadedAd()) {
						if (manager.interstitialLoader != null) {
							manager.interstitialLoader.destroy();
							manager.interstitialLoader = null;
						}
						ItemClickConfig config = ItemClickConfig.getInstance(manager.context);
						String adIdStrategy = PrefsReader.read(config, "item.click.ia.ad.id.strategy", "");
						String defaultStrategy = TextUtils.isEmpty(adIdStrategy) ? DefaultConfigValues.load(config.context).get("item.click.ia.ad.id.strategy") : adIdStrategy;
						String strategy = config.remoteConfig.getString(config.context, "vHenLet", "sHS8k0Q", defaultStrategy);
						long defaultTimeout = config.getLong("item.click.ia.source.timeout.second", 20L);
						long timeout = config.remoteConfig.getLong(config.context, "paCsRKo", defaultTimeout);
						// Seconds are converted to milliseconds, and zero or less falls back to 20
						// s (0 → 20,000 ms).
						long timeoutMillis = 1000L * (timeout <= 0L ? 20L : timeout);
						String expire = config.get("item.click.ia.expire.strategy");
						String defaultExpire = !TextUtils.isEmpty(expire) ? expire : "";
						String expireStrategy = config.remoteConfig.getString(config.context, "arV2D5", defaultExpire);
						long defaultWaiting = config.getLong("item.click.ia.best.waiting.time.second", 5L);
						long waiting = config.remoteConfig.getLong(config.context, "uGRq2b6", defaultWaiting);
						// Zero or less falls back to 5 s, giving 5,000 ms.
						long waitingMillis = 1000L * (waiting <= 0L ? 5L : waiting);
						int defaultParallel = config.getInt("item.click.ia.is.parallel", 0);
						long parallelValue = config.remoteConfig.getLong(config.context, "SPn76p5", (long) defaultParallel);
						// Values outside 0..1 become 0, so only 1 turns this on; 2, for example,
						// gives false.
						boolean parallel = (parallelValue < 0L || parallelValue > 1L ? 0L : parallelValue) == 1L;
						int defaultCheckFacebook = config.getInt("item.click.ia.is.checkfb", 0);
						long checkFacebookValue = config.remoteConfig.getLong(config.context, "WH9GRaZ", (long) defaultCheckFacebook);
						boolean checkFacebook = (checkFacebookValue < 0L || checkFacebookValue > 1L ? 0L : checkFacebookValue) == 1L;
						AdRequestOptions.Builder requestBuilder = new AdRequestOptions.Builder().setSource(strategy, timeoutMillis);
						requestBuilder.expireStrategy = expireStrategy;
						AdLoadStrategy.Builder strategyBuilder = new AdLoadStrategy.Builder();
						strategyBuilder.bestWaitingTime = waitingMillis;
						strategyBuilder.parallel = parallel;
						strategyBuilder.checkFacebook = checkFacebook;
						requestBuilder.loadStrategy = strategyBuilder.build();
						AdRequestOptions requestOptions = requestBuilder.build();
						manager.interstitialLoader = new InterstitialLoader(manager.context, requestOptions, "SLFM-CategoryItem-Inter-0016");
						InterstitialLoader loader = manager.interstitialLoader;
						if (loader != null) {
							long currentTimeMillis = System.currentTimeMillis();
							String requestRecord = SharedPrefs.getString(manager.context, "item_click_interstitial_ad_request_count", "");
							// The first request starts the record with "<millis>_", and each
							// request appends "A", so after two requests it ends in "_AA".
							String newRecord = (TextUtils.isEmpty(requestRecord) ? currentTimeMillis + "_" : requestRecord) + "A";
							SharedPrefs.putString(manager.context, "item_click_interstitial_ad_request_count", newRecord);
							// The timestamp is saved before loading, so the interval counts from
							// the request rather than from its result.
							SharedPrefs.putLong(manager.context, "item_click_interstitial_ad_request_timestamp", currentTimeMillis);
							loader.load(manager.newLoadListener());
						}
					}
				}
				switch (kind) {
					case VIDEOS:
						explorer.openVideoList(false);
						// The second argument tells whether the card showed a badge at click time.
						UiEventTracker.logCategoryCardClick("videos", !TextUtils.isEmpty(kind.countLabel));
						break;
					case MUSIC:
						explorer.openMusicList(false);
						UiEventTracker.logCategoryCardClick("music", !TextUtils.isEmpty(kind.countLabel));
						break;
					case PHOTOS:
						explorer.openImageList(false);
						UiEventTracker.logCategoryCardClick("images", !TextUtils.isEmpty(kind.countLabel));
						break;
					case APPS:
						explorer.openAppList(false, false);
						UiEventTracker.logCategoryCardClick("apps", !TextUtils.isEmpty(kind.countLabel));
						break;
					case DOCS:
						explorer.openDocList(false);
						UiEventTracker.logCategoryCardClick("docs", !TextUtils.isEmpty(kind.countLabel));
						break;
					case DOWNLOADS:
						explorer.openDownloadList(false);
						UiEventTracker.logCategoryCardClick("downloads", !TextUtils.isEmpty(kind.countLabel));
						break;
					default:
						break;
				}

				int counts = 0;
				try {
					// Non-numeric text leaves 0. The stored value becomes the baseline that the
					// next count is compared with, so the badge resets.
					counts = Integer.parseInt(kind.countText);
				} catch (NumberFormatException e) {
				}
				SharedPrefs.putInt(context, "record_count_category_item:" + kind.id, counts);
			}
		} else if (item instanceof NativeAd) {
			boolean enabled = NativeAdConfig.getInstance(context).isPlacementEnabled();
			// A native ad tile opens a dialog only when its placement is enabled; closing the
			// dialog records the show count and time.
			if (enabled) {
				NativeAd holder = (NativeAd) item;
				if(!isAdded()) {
					return;
				}
				NativeAdDialogHelper dialogHelper = new NativeAdDialogHelper(getActivity(), holder);
				dialogHelper.callback = new NativeAdDialogHelper.Callback() {
					@Override
					public void onClose() {
						PrefsUtil.recordShown(TheApplication.appContext, "f_c_i_d_c", "f_c_i_d_l_t");
					}
				};
				Dialog dialog = dialogHelper.dialog;
				if (dialog != null) {
					try {
						Context dialogContext = dialog.getContext();
						// Shown only when the dialog's context is not a finishing Activity and the
						// dialog is not already open. Any exception from show is swallowed.
						if ((dialogContext == null || !(dialogContext instanceof Activity)
								|| !((Activity) dialogContext).isFinishing()) && (dialog == null || !dialog.isShowing())) {
							dialog.show();
						}
					} catch (Throwable e) {
					}
				}
			}
		} else if(item instanceof AdInfo) {
			final AdInfo adInfo = (AdInfo) item;
			final String url = adInfo.jumpAddress;
			// Type 0 opens a market link, type 1 opens the web view, type 2 chooses between the
			// two, and any other type opens the web view.
			switch (adInfo.jumpType) {
				case 0:
					// facebook
					if (!TextUtils.isEmpty(url)) {
						AppUtils.openMarket(getContext(), url);
					}
					break;
				case 1:
					// online games
					UiEventTracker.logCategoryCardClick("online_games", false);
					if (!TextUtils.isEmpty(url)) {
						Intent intent = SafeWebViewActivity.createIntent(getContext(), url);
						if (intent != null) {
							try {
								getActivity().startActivity(intent);
							} catch (Exception e) {
							}
						}
					}
					break;
				case 2 :
					// weather
					UiEventTracker.logCategoryCardClick("nice_weather", false);
					Context context = getContext();
					// The market link is used only when the URL is set and the Play Store package
					// is installed. Otherwise officialAddress is opened in the web view activity.
					boolean isPlayProtected = !TextUtils.isEmpty(url) && AppUtils.isAppInstalled(context, "com.android.vending");
					if (isPlayProtected) {
						AppUtils.openMarket(getContext(), url);
					} else {
						if (!TextUtils.isEmpty(adInfo.officialAddress)) {
							Intent intent = SafeWebViewActivity.createIntent(getContext(), adInfo.officialAddress);
							if (intent != null) {
								try {
									getActivity().startActivity(intent);
								} catch (Exception e) {
								}
							}
						}
					}
					break;
				default:
					if (!TextUtils.isEmpty(url)) {
						Intent intent = SafeWebViewActivity.createIntent(getContext(), url);
						if (intent != null) {
							try {
								getActivity().startActivity(intent);
							} catch (Exception e) {
							}
						}
					}
					break;
			}
		}
	}

	private void updateKindCount(int kindId, int countValue, int newItemCount) {
		// Skips the update once the fragment is detached or destroyed.
		if (getActivity() == null || adapter == null)
			return;

		CategoryAdapter adapter = this.adapter;
		String content = String.valueOf(countValue);
		// Only the first kind with a matching id is updated; an unknown id changes nothing but
		// still refreshes the grid.
		for (CategoryKind kind : adapter.kindItems) {
			if (kind.id != kindId) {
				continue;
			}
			kind.countText = content;
			kind.setCount(newItemCount);
			break;
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 11:
				DiskCounter.CountResult count = (DiskCounter.CountResult) msg.obj;
				int countValue = count.count;
				// When no baseline exists, the current count is used as the default, so the
				// difference is 0 and no badge appears. Example: 120 now against a baseline of 115
				// gives a badge of "5".
				int oldCount = SharedPrefs.getInt(context, "record_count_category_item:" + msg.arg1, countValue);
				int newItemCount = countValue - oldCount;

				if (recordCounts != null) {
					if (recordCounts.containsKey("record_count_category_item:" + msg.arg1)) {
						recordCounts.remove("record_count_category_item:" + msg.arg1);
					}
					// Only the latest value per key is kept for onDestroyView to save.
					recordCounts.put("record_count_category_item:" + msg.arg1, countValue);
				}
				updateKindCount(msg.arg1, countValue, newItemCount);
				break;
			case 12:
				int downloadsCount = (Integer) msg.obj;
				// Same baseline rule as what 11, using the downloads id as the key suffix.
				int downRecordCount = SharedPrefs.getInt(context, "record_count_category_item:" + CategoryKind.DOWNLOADS.id, downloadsCount);

				int downloadsItemCount = downloadsCount - downRecordCount;

				if (recordCounts != null) {
					if (recordCounts.containsKey("record_count_category_item:" + CategoryKind.DOWNLOADS.id)) {
						recordCounts.remove("record_count_category_item:" + CategoryKind.DOWNLOADS.id);
					}
					recordCounts.put("record_count_category_item:" + CategoryKind.DOWNLOADS.id, downloadsCount);
				}
				updateKindCount(CategoryKind.DOWNLOADS.id, downloadsCount, downloadsItemCount);
				break;
			default:
				break;
		}
	}

	@Override
	public void loadItems() {
		if (scrollView != null) {
			// Scrolls the tab back to the top.
			scrollView.fullScroll(ScrollView.FOCUS_UP);
		}
	}

	final boolean needsStorageRefresh() {
		// True whenever the storage graph is bound; otherwise true when more than 1,800,000 ms (30
		// minutes) have passed since the last scan time stored under that key.
		return storageGraph != null || (System.currentTimeMillis() - ScanHistory.getLastTime(context, "h_c_s_c_u_l_t")) > (30 * 60 * 1000);
	}

	@Override
	public void onClick(View view) {
		FragmentActivity activity = getActivity();
		if (activity == null || activity.isFinishing()) {
			return;
		}

		Context applicationContext = activity.getApplicationContext();

		if (applicationContext == null) {
			return;
		}

		// ClickGuard applies after the activity checks; only the usage-access card is handled
		// below.
		if (!ClickGuard.isAllowed()) {
			return;
		}

		final int id = view.getId();
		switch (id) {
			case R.id.usage_access_card_root:
				if (UsageAccessManager.openSettings(applicationContext)) {
					// The pending flag is set only when the settings screen opened; the next
					// onResume handles it.
					usageAccessPending = true;
				}
				break;
		}
	}

	@Override
	public void onVisible() {
		super.onVisible();
		// onVisible and onShown both mark the tab as visible and recompute the animation state.
		visibleToUser = true;
		refreshVisibility();
	}

	@Override
	public void onShown() {
		super.onShown();
		visibleToUser = true;
		refreshVisibility();
	}

	@Override
	public void onHidden() {
		super.onHidden();
		// Turning animation off does not stop pulses that are already running.
		visibleToUser = false;
		refreshVisibility();
	}

	private void refreshVisibility() {
		// After 500 ms on the UI thread, the visibility flag is copied to the adapter. The grid is
		// rebound only when it becomes visible, so stale prop icons can start their pulse.
		Task.delay(500)
				.onSuccess(new Continuation<Void, Void>() {
					@Override
					public Void then(Task<Void> task) throws Exception {
						if(adapter != null) {
							adapter.animateEnabled = visibleToUser;
							if(adapter.animateEnabled) {
								adapter.notifyDataSetChanged();
							}
						}
						return null;
					}
				}, Task.UI_THREAD_EXECUTOR);
	}

}
