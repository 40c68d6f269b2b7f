/*
 * Gives typed access to the views of the tab_content layout, whose root must be a RelativeLayout
 * and which holds a BlurView from the imported blurview library. inflate builds the layout and
 * passes its root to bind, which looks up the four required children in order and throws a
 * NullPointerException naming the first ID not found. main and getRoot return the same root view.
 */
package br.com.lorderen.zen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import br.com.lorderen.zen.R;

import eightbitlab.com.blurview.BlurView;

public final class TabContentBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final RelativeLayout blockTabs;

    @NonNull
    public final BlurView blurTabs;

    @NonNull
    public final RelativeLayout btnSearch;

    @NonNull
    public final ViewPager contentViewPager;

    @NonNull
    public final RelativeLayout main;

    /**
     * Private, so instances come only from bind, after each argument has been checked for null.
     */
    private TabContentBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout blockTabs,
            @NonNull BlurView blurTabs, @NonNull RelativeLayout btnSearch,
            @NonNull ViewPager contentViewPager, @NonNull RelativeLayout main) {
        this.rootView = rootView;
        this.blockTabs = blockTabs;
        this.blurTabs = blurTabs;
        this.btnSearch = btnSearch;
        this.contentViewPager = contentViewPager;
        this.main = main;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static TabContentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TabContentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so bind gets the inflated root rather than parent; a true
        // attachToParent needs a non-null parent for the addView below.
        View root = inflater.inflate(R.layout.tab_content, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Any already inflated copy of tab_content can be bound; all four lookups run before the root
     * cast, so a missing child is reported before a wrong root type would throw
     * ClassCastException.
     */
    @NonNull
    public static TabContentBinding bind(@NonNull View rootView) {
        // Each required child is looked up in turn; the first missing one is reported by ID.
        int id;
        missingId: {
            id = R.id.block_tabs;
            RelativeLayout blockTabs = ViewBindings.findChildViewById(rootView, id);
            if (blockTabs == null) {
                break missingId;
            }

            id = R.id.blur_tabs;
            // The result is cast to BlurView on assignment, so a view of another class under
            // blur_tabs throws ClassCastException instead of the missing-view error.
            BlurView blurTabs = ViewBindings.findChildViewById(rootView, id);
            if (blurTabs == null) {
                break missingId;
            }

            id = R.id.btn_search;
            RelativeLayout btnSearch = ViewBindings.findChildViewById(rootView, id);
            if (btnSearch == null) {
                break missingId;
            }

            id = R.id.contentViewPager;
            ViewPager contentViewPager = ViewBindings.findChildViewById(rootView, id);
            if (contentViewPager == null) {
                break missingId;
            }

            RelativeLayout main = (RelativeLayout) rootView;

            return new TabContentBinding((RelativeLayout) rootView, blockTabs, blurTabs, btnSearch,
                    contentViewPager, main);
        }
        // id still holds the ID whose lookup failed, and getResourceName turns it into its
        // package:type/entry name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
