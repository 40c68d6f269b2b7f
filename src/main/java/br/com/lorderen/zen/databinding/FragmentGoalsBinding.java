/*
 * Binds the views of the goals fragment layout to typed fields, so callers reach them without
 * doing their own id lookups. A caller either inflates the layout through one of the inflate
 * methods, which both end in bind, or passes an already inflated root straight to bind. bind
 * resolves each required child id in a fixed order. It then either builds a holder whose
 * references never change or throws an exception naming the first id it could not find.
 */
package br.com.lorderen.zen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.lorderen.zen.R;

/**
 * Holds one final reference per view, each set once in the private constructor. Only bind calls
 * that constructor, and only after every lookup succeeded, so a holder never carries a null or
 * partly filled set of views.
 */
public final class FragmentGoalsBinding implements ViewBinding {
    /**
     * The inflated top-level view that getRoot returns; bind fills both this field and main with
     * that same object cast to ConstraintLayout.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView ballon;

    @NonNull
    public final Button btnChooseGoal;

    @NonNull
    public final RelativeLayout btnClose;

    @NonNull
    public final Button btnGoMain;

    @NonNull
    public final Button btnGoal1;

    @NonNull
    public final Button btnGoal2;

    @NonNull
    public final Button btnGoal3;

    @NonNull
    public final Button btnGoal4;

    @NonNull
    public final Button btnGoal5;

    @NonNull
    public final Button btnGoal6;

    @NonNull
    public final Button btnSaveGoal;

    @NonNull
    public final ConstraintLayout constraintLayout;

    @NonNull
    public final ConstraintLayout layoutAlert;

    @NonNull
    public final ConstraintLayout layoutMain;

    /**
     * Not looked up by id: bind assigns the root itself here, so main and getRoot() are the same
     * view object.
     */
    @NonNull
    public final ConstraintLayout main;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final ScrollView scrollView3;

    @NonNull
    public final ConstraintLayout spinner;

    @NonNull
    public final TextView textView2;

    @NonNull
    public final TextView textView4;

    @NonNull
    public final TextView textView5;

    @NonNull
    public final TextView textView6;

    /**
     * Only stores its arguments; every check that a view is present happens in bind before this
     * runs. Many parameters share a type, so swapping two at the call would still compile and
     * would silently bind the wrong views.
     */
    private FragmentGoalsBinding(@NonNull ConstraintLayout rootView, @NonNull TextView ballon,
            @NonNull Button btnChooseGoal, @NonNull RelativeLayout btnClose, @NonNull Button btnGoMain,
            @NonNull Button btnGoal1, @NonNull Button btnGoal2, @NonNull Button btnGoal3, @NonNull Button btnGoal4,
            @NonNull Button btnGoal5, @NonNull Button btnGoal6, @NonNull Button btnSaveGoal,
            @NonNull ConstraintLayout constraintLayout, @NonNull ConstraintLayout layoutAlert,
            @NonNull ConstraintLayout layoutMain, @NonNull ConstraintLayout main, @NonNull ProgressBar progressBar,
            @NonNull ScrollView scrollView3, @NonNull ConstraintLayout spinner, @NonNull TextView textView2,
            @NonNull TextView textView4, @NonNull TextView textView5, @NonNull TextView textView6) {
        this.rootView = rootView;
        this.ballon = ballon;
        this.btnChooseGoal = btnChooseGoal;
        this.btnClose = btnClose;
        this.btnGoMain = btnGoMain;
        this.btnGoal1 = btnGoal1;
        this.btnGoal2 = btnGoal2;
        this.btnGoal3 = btnGoal3;
        this.btnGoal4 = btnGoal4;
        this.btnGoal5 = btnGoal5;
        this.btnGoal6 = btnGoal6;
        this.btnSaveGoal = btnSaveGoal;
        this.constraintLayout = constraintLayout;
        this.layoutAlert = layoutAlert;
        this.layoutMain = layoutMain;
        this.main = main;
        this.progressBar = progressBar;
        this.scrollView3 = scrollView3;
        this.spinner = spinner;
        this.textView2 = textView2;
        this.textView4 = textView4;
        this.textView5 = textView5;
        this.textView6 = textView6;
    }

    /**
     * Narrows the ViewBinding return type to ConstraintLayout, so callers need no cast, and
     * returns the same object on every call.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentGoalsBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and no attaching, so the root gets no layout params generated by
        // a container. Use the three-argument form when a container exists.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentGoalsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Passes parent so the root's layout params are built for that container, but always
        // passes false for attaching. With true, LayoutInflater would return the parent rather
        // than the layout root. Attaching is therefore done by hand next, so bind always receives
        // the layout's own root.
        View root = inflater.inflate(R.layout.fragment_goals, parent, false);
        // When attachToParent is true, parent must be non-null, or addView fails with a
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentGoalsBinding bind(@NonNull View rootView) {
        // A missing view breaks out with its id, which is reported below.
        int id;
        // The block ends in a return, so it can only be left by a break. The code after it
        // therefore runs exactly when a lookup came back null, with id still holding that lookup's
        // id. The label and the later local variable can share the name because Java keeps labels
        // in their own namespace.
        missingId: {
            id = R.id.ballon;
            // findChildViewById searches the views below rootView for the id and returns null if
            // none matches. If a view of a different class sits under that id, the typed
            // assignment fails with a ClassCastException instead of reaching the null check.
            TextView ballon = ViewBindings.findChildViewById(rootView, id);
            if (ballon == null) {
                break missingId;
            }

            id = R.id.btn_choose_goal;
            Button btnChooseGoal = ViewBindings.findChildViewById(rootView, id);
            if (btnChooseGoal == null) {
                break missingId;
            }

            id = R.id.btn_close;
            RelativeLayout btnClose = ViewBindings.findChildViewById(rootView, id);
            if (btnClose == null) {
                break missingId;
            }

            id = R.id.btn_go_main;
            Button btnGoMain = ViewBindings.findChildViewById(rootView, id);
            if (btnGoMain == null) {
                break missingId;
            }

            id = R.id.btn_goal_1;
            Button btnGoal1 = ViewBindings.findChildViewById(rootView, id);
            if (btnGoal1 == null) {
                break missingId;
            }

            id = R.id.btn_goal_2;
            Button btnGoal2 = ViewBindings.findChildViewById(rootView, id);
            if (btnGoal2 == null) {
                break missingId;
            }

            id = R.id.btn_goal_3;
            Button btnGoal3 = ViewBindings.findChildViewById(rootView, id);
            if (btnGoal3 == null) {
                break missingId;
            }

            id = R.id.btn_goal_4;
            Button btnGoal4 = ViewBindings.findChildViewById(rootView, id);
            if (btnGoal4 == null) {
                break missingId;
            }

            id = R.id.btn_goal_5;
            Button btnGoal5 = ViewBindings.findChildViewById(rootView, id);
            if (btnGoal5 == null) {
                break missingId;
            }

            id = R.id.btn_goal_6;
            Button btnGoal6 = ViewBindings.findChildViewById(rootView, id);
            if (btnGoal6 == null) {
                break missingId;
            }

            id = R.id.btn_save_goal;
            Button btnSaveGoal = ViewBindings.findChildViewById(rootView, id);
            if (btnSaveGoal == null) {
                break missingId;
            }

            id = R.id.constraintLayout;
            ConstraintLayout constraintLayout = ViewBindings.findChildViewById(rootView, id);
            if (constraintLayout == null) {
                break missingId;
            }

            id = R.id.layout_alert;
            ConstraintLayout layoutAlert = ViewBindings.findChildViewById(rootView, id);
            if (layoutAlert == null) {
                break missingId;
            }

            id = R.id.layout_main;
            ConstraintLayout layoutMain = ViewBindings.findChildViewById(rootView, id);
            if (layoutMain == null) {
                break missingId;
            }

            // A cast of the root itself, with no lookup. If the layout's root is not a
            // ConstraintLayout, bind fails here with a ClassCastException rather than the
            // missing-view exception. id is left unchanged because this step cannot break.
            ConstraintLayout main = (ConstraintLayout) rootView;

            id = R.id.progress_bar;
            ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            id = R.id.scrollView3;
            ScrollView scrollView3 = ViewBindings.findChildViewById(rootView, id);
            if (scrollView3 == null) {
                break missingId;
            }

            id = R.id.spinner;
            ConstraintLayout spinner = ViewBindings.findChildViewById(rootView, id);
            if (spinner == null) {
                break missingId;
            }

            id = R.id.textView2;
            TextView textView2 = ViewBindings.findChildViewById(rootView, id);
            if (textView2 == null) {
                break missingId;
            }

            id = R.id.textView4;
            TextView textView4 = ViewBindings.findChildViewById(rootView, id);
            if (textView4 == null) {
                break missingId;
            }

            id = R.id.textView5;
            TextView textView5 = ViewBindings.findChildViewById(rootView, id);
            if (textView5 == null) {
                break missingId;
            }

            id = R.id.textView6;
            TextView textView6 = ViewBindings.findChildViewById(rootView, id);
            if (textView6 == null) {
                break missingId;
            }

            // Reached only when every lookup returned non-null. The root is cast again for the
            // rootView field, so rootView and main hold the same reference.
            return new FragmentGoalsBinding((ConstraintLayout) rootView, ballon, btnChooseGoal, btnClose, btnGoMain,
                    btnGoal1, btnGoal2, btnGoal3, btnGoal4, btnGoal5, btnGoal6, btnSaveGoal, constraintLayout,
                    layoutAlert, layoutMain, main, progressBar, scrollView3, spinner, textView2, textView4, textView5,
                    textView6);
        }
        // Turns the numeric id into its full resource name, for example
        // br.com.lorderen.zen:id/btn_goal_3, so the message names the id as it appears in the
        // layout.
        String missingId = rootView.getResources().getResourceName(id);
        // Checks stop at the first missing view. For example, if both btn_close and textView6 are
        // absent, the message names only btn_close, because it is looked up earlier and the later
        // lookups never run.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
