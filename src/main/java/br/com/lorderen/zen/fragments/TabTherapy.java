/*
 * Shows one therapy package at a time, chosen by mood, and starts playback of its first track. The
 * constructor registers onUserLoad with UserManager. onUserLoad calls
 * retrieveTherapiesAndCreateLayout, which attaches a Firestore listener on "Content-Package" on
 * its first run. Each non-empty snapshot is stored through Content.saveTherapy, then
 * populate("neutral") draws the package and setEvents wires the mood buttons and the play button.
 * Play copies the selected package into Content.current and currentTrack. It then either opens
 * SubscribeActivity or queries "Content-Track" and opens ContentPlayActivity. rootView, selected
 * and the two listener registrations are shared across these steps, and onDestroy removes the
 * listeners.
 */
package br.com.lorderen.zen.fragments;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import br.com.lorderen.zen.R;
import br.com.lorderen.zen.activities.ContentPlayActivity;
import br.com.lorderen.zen.MainActivity;
import br.com.lorderen.zen.activities.SubscribeActivity;
import br.com.lorderen.zen.models.Content;
import br.com.lorderen.zen.models.ContentData;
import br.com.lorderen.zen.models.My;
import br.com.lorderen.zen.services.TherapyInfoManager;
import br.com.lorderen.zen.services.UserManager;
import br.com.lorderen.zen.Cache;
import br.com.lorderen.zen.utils.LocaleManager;
import br.com.lorderen.zen.utils.Nav;
import br.com.lorderen.zen.utils.Utils;

import com.bumptech.glide.Glide;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.firestore.EventListener;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.ListenerRegistration;
import com.google.firebase.firestore.QuerySnapshot;

import java.util.ArrayList;
import java.util.Map;

public class TabTherapy extends Fragment {
    /**
     * Set only when the host context is a MainActivity; otherwise it stays null, which is why the
     * callbacks check it before showing alerts or messages.
     */
    Activity mActivity;
    View rootView;
    String TAG = "TabTherapy";
    /**
     * The package last looked up by populate; null until therapy data has arrived and a matching
     * mood was found, and onSelected uses it as the sign that content is on screen.
     */
    ContentData selected = null;
    /**
     * Filled by onUserLoad from requireActivity and cast to MainActivity inside the package
     * snapshot callback to report readiness.
     */
    Activity activity;
    FirebaseFirestore mFirestoreInstance = FirebaseFirestore.getInstance();
    /**
     * Registration for the track query started from the play button; startTherapyTrack removes the
     * previous one before creating a new one.
     */
    ListenerRegistration contentListener;
    /**
     * Ids of contents a non-subscriber may play, read from Cache; when no cache entry exists it
     * stays null and every package goes to the paywall.
     */
    ArrayList<String> cachedFreeContentsList;

    public TabTherapy() {
        // The registration happens at construction, before the fragment is attached, so onUserLoad
        // must check isAdded itself before touching the activity.
        UserManager.getInstance().setOnUserUpdate("therapy", () -> onUserLoad());
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof MainActivity) {
            mActivity = (MainActivity) context;
        }
    }

    /**
     * Resets the mood strip to its start and redraws the neutral package, but only after a package
     * has been shown and the view exists.
     */
    public void onSelected() {
        Log.i(TAG, "onSelected");
        if (selected != null && rootView != null) {
            HorizontalScrollView horizontalScrollView = rootView.findViewById(R.id.horizontalScroll);
            horizontalScrollView.scrollTo(0, 0);
            populate("neutral");
        }
    }

    public void onUserLoad() {
        // Calls that arrive while the fragment is detached are ignored, since requireActivity
        // would throw.
        if (isAdded()) {
            activity = requireActivity();
            if (!(((MainActivity) activity).isUserUpdatedToZenReferral())) {
                // Users not updated to the referral state always fetch or refresh the therapy
                // layout.
                retrieveTherapiesAndCreateLayout();
            } else {
                // needUpdate is false only when the active tab is TabContent and the main activity
                // is both stopped and paused. For example, active TabContent, stopped true and
                // paused true skips the fetch and just reports ready; any other combination
                // refetches.
                boolean needUpdate = !(((MainActivity) activity).active.getClass().equals(TabContent.class)) || !((MainActivity) activity).isMainActivityStopped || !((MainActivity) activity).isMainActivityPaused;

                if (!needUpdate) {
                    ((MainActivity) activity).setReady("tabTherapy");
                    return;
                }

                retrieveTherapiesAndCreateLayout();
            }
        }
    }

    /**
     * A non-null listener marks that the Firestore package query is already attached, so later
     * calls only refresh the banner; onDestroy clears it.
     */
    EventListener contentPackageListener = null;
    ListenerRegistration contentPackageRegistration;

    public void hideTherapyBanner() {
        // Needs rootView, so it may only be called after onCreateView.
        rootView.findViewById(R.id.therapyBanner).setVisibility(View.GONE);
    }

    /**
     * Only the first call attaches the package listener; later calls refresh the therapy banner
     * for the current selection. The free-content cache key combines language and uid, e.g.
     * language "pt" and uid "abc" give "pt-offline_free_contents_uid_abc".
     */
    private void retrieveTherapiesAndCreateLayout() {
        String defaultLanguage = UserManager.getInstance().getDefaultLanguage(activity);
        String uid = UserManager.getInstance().getUid();
        Map<String, Object> cachedDataOnCacheManager = Cache.getInstance().getMap(defaultLanguage + "-offline_free_contents_uid_" + uid);
        if (cachedDataOnCacheManager != null) {
            cachedFreeContentsList = (ArrayList<String>) cachedDataOnCacheManager.get("data");
        }
        if (contentPackageListener == null) {
            // A non-empty snapshot stores the packages and redraws from the neutral mood; an error
            // is reported to Crashlytics. An empty snapshot without an error shows the internet
            // alert. Every branch then tells MainActivity that "tabTherapy" is ready.
            contentPackageListener = (EventListener<QuerySnapshot>) (value, error) -> {
                if (value != null && !value.isEmpty()) {
                    // populate static therapy
                    Content.saveTherapy(value.getDocuments());
                    populate("neutral");
                    setEvents();
                } else if (error != null) {
                    FirebaseCrashlytics.getInstance().recordException(error);
                    Log.i(TAG, error.getLocalizedMessage());
                } else  if (mActivity != null && mActivity.findViewById(R.id.main_content).findViewWithTag("internetAlert") == null) {
                    Utils.showInternetAlert(mActivity, (RelativeLayout) rootView.findViewById(R.id.content_view));
                }
                ((MainActivity) activity).setReady("tabTherapy");
            };

            // The listener stays attached, so each server change to a matching package fires the
            // callback again and resets the view to the neutral mood.
            contentPackageRegistration = mFirestoreInstance.collection("Content-Package").whereEqualTo("tab", "therapy").whereEqualTo("lang", new LocaleManager().getLanguage()).addSnapshotListener(contentPackageListener);
        } else {
            if (TherapyInfoManager.Companion.getInstance().getTherapyInfo() != null) {
                rootView.findViewById(R.id.therapyBanner).setVisibility(View.VISIBLE);
                // With no package selected yet there is nothing to fill the banner with, so the
                // method returns before the hide check below, which could not apply anyway because
                // the info is non-null here.
                if (selected == null) {
                    return;
                }
                TherapyInfoManager.Companion.getInstance().populateTherapyBanner(rootView, mActivity, selected);
            }
        }
        // Runs for both branches, keeping the banner hidden whenever no therapy info is available.
        if (TherapyInfoManager.Companion.getInstance().getTherapyInfo() == null) {
            rootView.findViewById(R.id.therapyBanner).setVisibility(View.GONE);
        }

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.tab_therapy, container, false);
        // Banner and content stay hidden until data arrives; populate makes the content visible
        // and the banner is shown only when therapy info exists.
        rootView.findViewById(R.id.therapyBanner).setVisibility(View.GONE);
        rootView.findViewById(R.id.therapyContent).setVisibility(View.GONE);

        return rootView;
    }

    @Override
    public void onDestroy() {
        // Removing the registration stops Firestore callbacks that would otherwise touch this
        // fragment's views after it is gone; clearing the listener lets a later retrieve attach a
        // fresh query.
        if (contentPackageRegistration != null) {
            contentPackageRegistration.remove();
            contentPackageRegistration = null;
        }
        contentPackageListener = null;
        if (contentListener != null) {
            contentListener.remove();
        }
        super.onDestroy();
    }

    //
    //  POPULATES
    //
    void populate(String mood) {
        rootView.findViewById(R.id.therapyContent).setVisibility(View.VISIBLE);
        setButtonsOff();
        selected = Content.getTherapy(mood);

        //Checks if all views are on stage
        if (rootView == null || getActivity() == null || selected == null) {
            return;
        }

        //Cria o gradiente de cor
        GradientDrawable gradient = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                new int[]{selected.getColor("colorA"), selected.getColor("colorB")});

        // Resolves the mood string to a view through Utils.getResId and undoes the 0.5 alpha set
        // by setButtonsOff, marking the active mood.
        rootView.findViewById(Utils.getResId(this.getActivity(), mood)).setAlpha(1);
        rootView.findViewById(R.id.content_view).setBackground(gradient);
        ((TextView) rootView.findViewById(R.id.description)).setText(Html.fromHtml(selected.getString("description")));
        Glide.with(rootView).load(selected.getString("brand")).into((ImageView) rootView.findViewById(R.id.brand));

        // The banner is shown and refilled for the new package only when TherapyInfoManager has
        // therapy info; otherwise its visibility is left unchanged.
        if (TherapyInfoManager.Companion.getInstance().getTherapyInfo() != null) {
            rootView.findViewById(R.id.therapyBanner).setVisibility(View.VISIBLE);
            TherapyInfoManager.Companion.getInstance().populateTherapyBanner(rootView, mActivity, selected);
        }

    }

    //set buttons color off
    void setButtonsOff() {
        // Both guards make this a no-op before the view exists or after the fragment is detached.
        if (!isAdded()) return;

        if (rootView == null) return;

        rootView.findViewById(R.id.neutral).setAlpha(.5f);
        rootView.findViewById(R.id.insomnia).setAlpha(.5f);
        rootView.findViewById(R.id.sad).setAlpha(.5f);
        rootView.findViewById(R.id.anxious).setAlpha(.5f);
        rootView.findViewById(R.id.discouraged).setAlpha(.5f);
        rootView.findViewById(R.id.angry).setAlpha(.5f);
        rootView.findViewById(R.id.worried).setAlpha(.5f);
        rootView.findViewById(R.id.sentimental).setAlpha(.5f);
        rootView.findViewById(R.id.animated).setAlpha(.5f);
    }

    /**
     * Called after every package snapshot; setOnClickListener replaces any earlier listener, so
     * repeated calls do not stack handlers. Each mood string must equal a package's "mood" field
     * for Content.getTherapy to find it.
     */
    void setEvents() {
        if (rootView == null) return;

        rootView.findViewById(R.id.neutral).setOnClickListener(new Button.OnClickListener() {
            public void onClick(View v) {
                populate("neutral");
            }
        });

        rootView.findViewById(R.id.insomnia).setOnClickListener(new Button.OnClickListener() {
            public void onClick(View v) {
                populate("insomnia");
            }
        });

        rootView.findViewById(R.id.sad).setOnClickListener(new Button.OnClickListener() {
            public void onClick(View v) {
                populate("sad");
            }
        });

        rootView.findViewById(R.id.anxious).setOnClickListener(new Button.OnClickListener() {
            public void onClick(View v) {
                populate("anxious");
            }
        });

        rootView.findViewById(R.id.discouraged).setOnClickListener(new Button.OnClickListener() {
            public void onClick(View v) {
                populate("discouraged");
            }
        });

        rootView.findViewById(R.id.angry).setOnClickListener(new Button.OnClickListener() {
            public void onClick(View v) {
                populate("angry");
            }
        });

        rootView.findViewById(R.id.worried).setOnClickListener(new Button.OnClickListener() {
            public void onClick(View v) {
                populate("worried");
            }
        });

        rootView.findViewById(R.id.sentimental).setOnClickListener(new Button.OnClickListener() {
            public void onClick(View v) {
                populate("sentimental");
            }
        });

        rootView.findViewById(R.id.animated).setOnClickListener(new Button.OnClickListener() {
            public void onClick(View v) {
                populate("animated");
            }
        });

        //
        //  PLAY BUTTON
        //
        rootView.findViewById(R.id.play).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selected package becomes both the current content and the current track;
                // with nothing selected the click does nothing.
                Content.current(selected);
                if (Content.current() == null) {
                    return;
                }

                Content.currentTrack(selected);

                // Subscribers always play. A non-subscriber plays only when the package id appears
                // in the cached free list; a missing list counts as not free.
                if (My.isSubscriber) {
                    startTherapyTrack();
                } else {
                    if (cachedFreeContentsList == null || !cachedFreeContentsList.contains(Content.current().getId())) {
                        try {
                            // The campaign name and the HTML-stripped title are stored on My
                            // before opening the paywall. Any exception on the way, such as a
                            // detached fragment, is logged and the errordata string is shown
                            // instead.
                            My.StartCheckoutCampaign = "Blocked Content";
                            My.paywallAnalyticsEvent = Utils.stripHtml(Content.current().getString("title"));
                            Nav.goToActivity(requireActivity(), SubscribeActivity.class, false);
                        } catch (Exception e) {
                            Log.i(TAG, "Could not redirect to SubscribeActivity");
                            if (mActivity != null) {
                                Utils.shortMsg(mActivity.getResources().getString(R.string.errordata));
                            }
                        }
                    } else {
                        startTherapyTrack();
                    }
                }
            }
        });
    }

    /**
     * Queries the tracks of the current package in the app language. The first returned document
     * becomes the current track, the playlist position is set to 1, and the player opens. The
     * listener is then removed so later snapshot updates do not open the player again.
     */
    private void startTherapyTrack() {
        if (contentListener != null) {
            contentListener.remove();
        }
        contentListener = FirebaseFirestore.getInstance().collection("Content-Track")
                .whereEqualTo("package", Content.current().getKey())
                .whereEqualTo("lang", new LocaleManager().getLanguage())
                .addSnapshotListener(new EventListener<QuerySnapshot>() {
                    @Override
                    public void onEvent(@Nullable QuerySnapshot value, @Nullable FirebaseFirestoreException error) {
                        if (value != null && !value.isEmpty()) {
                            Content.currentTrack(new ContentData(value.getDocuments().get(0)));
                            Content.playlistPostion(1);
                            Nav.goToActivity(TabTherapy.this.getActivity(), ContentPlayActivity.class, false);
                            contentListener.remove();
                        } else if (error != null) {
                            FirebaseCrashlytics.getInstance().recordException(error);
                            Log.i(TAG, error.getLocalizedMessage());
                        } else if (mActivity.findViewById(R.id.main_content).findViewWithTag("internetAlert") == null) {
                            Utils.showInternetAlert(getActivity(), (RelativeLayout) rootView.findViewById(R.id.content_view));
                        }
                    }
                });
    }
}
