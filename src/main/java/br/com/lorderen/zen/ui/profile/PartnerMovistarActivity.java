/*
 * Runs a two-step sign-up screen for one carrier. The first tap of the create-account button sends
 * the country code plus the typed phone number to the ostonValidateSubscription callable, and a
 * non-null reply switches the form to an email input. The second tap checks the email format and
 * sends phone, email, a freshly generated password and the carrier key to
 * ostonRegisterUserSubscription. A successful registration reply carries a custom token, which
 * ostonSignIn uses with Firebase Auth before restarting LauncherActivity in a cleared task. The
 * step and loading fields are shared by the click handler, showRegisterEmail and every alert, and
 * a keyboard listener added in onResume keeps the focused input in view.
 */
package br.com.lorderen.zen.ui.profile;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.widget.NestedScrollView;

import br.com.lorderen.zen.R;
import br.com.lorderen.zen.data.session.UserSession;
import br.com.lorderen.zen.helper.AnalyticsHelper;
import br.com.lorderen.zen.helper.DisplayMetricsHelper;
import br.com.lorderen.zen.helper.KeyboardHelper;
import br.com.lorderen.zen.helper.StringHelper;
import br.com.lorderen.zen.ui.BaseActivity;
import br.com.lorderen.zen.ui.launcher.LauncherActivity;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.functions.FirebaseFunctions;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

public class PartnerMovistarActivity extends BaseActivity {
    String TAG = "PartnerTimActivity";

    String phone = "";
    /**
     * Prepended to the typed digits in step 1 with no separator, so typing 3001234567 produces
     * +573001234567.
     */
    String countryCode = "+57";

    String pin = "";
    String email = "";
    String password = "";
    /**
     * 1 while the phone form is shown and 2 once showRegisterEmail has switched to the email form;
     * the click handler dispatches on this value.
     */
    int step = 1;
    /**
     * True while a request is in flight or an alert is waiting to be dismissed; the click handler
     * ignores taps while it is set.
     */
    boolean loading = false;
    /**
     * Guard for scrollContentToFocusedInput so a second keyboard event cannot start a scroll while
     * one is still animating.
     */
    private boolean hasScrolled = false;

    private NestedScrollView nsvMain;
    private LinearLayout nsvMainChild;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_partner_movistar);

        AnalyticsHelper.logScreen(this, "PartnerMovistar");

        nsvMain = findViewById(R.id.nsv_main);
        nsvMainChild = findViewById(R.id.nsv_main_child);

        // Prefills the phone input only when phone holds at least 8 characters and is not the
        // literal text "null".
        if (phone != null && !phone.equals("null") && phone.length() >= 8) {
            Log.i(TAG, "phone: " + phone);
            ((EditText) findViewById(R.id.inputPhone)).setText(phone);
        }

        findViewById(R.id.btnCreateAccount).setOnClickListener(v -> {
            // loading is set before any work so a double tap sends one request; showRegisterEmail
            // and the alert dialog's buttons clear it again.
            if (loading) return;
            loading = true;
            Log.i(TAG, "step: " + step);
            findViewById(R.id.btnCreateAccountText).setVisibility(View.GONE);
            findViewById(R.id.btnCreateAccountProgress).setVisibility(View.VISIBLE);
            if (step == 1){
                // The full number is kept in the field because step 2 sends the same number along
                // with the email.
                phone = (countryCode) + ((EditText) findViewById(R.id.inputPhone)).getText().toString();
                ostonValidateSubscription(phone);
            } else if(step == 2){
                email = ((EditText) findViewById(R.id.inputEmail)).getText().toString().trim();
                if (!StringHelper.validateEmailFormat(email)) {
                    // alert puts the button label back, but loading is only cleared when the
                    // dialog is dismissed, so the user corrects the email and taps again.
                    alert("", getResources().getText(R.string.email_invalido).toString(), false);
                    return;
                }
                ostonRegisterUserSubscription(phone, email);
            }
        });
    }

    @Override
    protected void onDestroy() {
        Log.i(TAG, "onDestroy");

        KeyboardHelper.Companion.removeAllKeyboardToggleListeners();

        super.onDestroy();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back and channel-up both close the soft keyboard first, using a new unattached View when
        // nothing has focus. The event is still passed to super, and true is returned for every
        // key.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_CHANNEL_UP) {
            View view = getCurrentFocus();
            if (view == null)
                view = new View(this);
            KeyboardHelper.Companion.forceCloseKeyboard(view);
            super.onKeyUp(keyCode, event);
            return true;
        }
        super.onKeyUp(keyCode, event);
        return true;
    }

    /**
     * Moves to step 2, the email step, so the next tap registers. It hides the phone, code and
     * flag views, dims the step1 and step2 markers and highlights step3.
     */
    void showRegisterEmail(){
        step = 2;
        loading = false;
        findViewById(R.id.step1).setAlpha(0.2f);
        findViewById(R.id.step2).setAlpha(0.2f);
        findViewById(R.id.step3).setAlpha(0.8f);
        findViewById(R.id.btnCreateAccountText).setVisibility(View.VISIBLE);
        findViewById(R.id.btnCreateAccountProgress).setVisibility(View.GONE);
        findViewById(R.id.layoutPhone).setVisibility(View.GONE);
        findViewById(R.id.inputCode).setVisibility(View.GONE);
        findViewById(R.id.inputEmail).setVisibility(View.VISIBLE);
        findViewById(R.id.flagLayout).setVisibility(View.GONE);
        ((TextView)findViewById(R.id.subtitle)).setText(R.string.claro_label_subtitle_email);
        ((TextView)findViewById(R.id.btnCreateAccountText)).setText(R.string.claro_button_label_email);
    }

    /**
     * Shows a one-button dialog after restoring the button label. loading is cleared on OK or
     * cancel rather than when the dialog opens, so taps stay blocked until the user dismisses it.
     * With toEdit true, dismissing also finishes the activity, and nothing is shown once the
     * activity is finishing.
     */
    void alert(String title, String msg, boolean toEdit){
        if (isFinishing()) return;
        findViewById(R.id.btnCreateAccountText).setVisibility(View.VISIBLE);
        findViewById(R.id.btnCreateAccountProgress).setVisibility(View.GONE);
        new AlertDialog.Builder(this, R.style.AlertDialog)
                .setTitle(title)
                .setMessage(msg)
                .setNeutralButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (toEdit) finish();
                        loading = false;
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        if (toEdit) finish();
                        loading = false;
                    }
                })
                .create().show();
    }

    /**
     * Any non-null data from the callable counts as a valid subscription, and its contents are not
     * read. A null result shows the generic message; a failed call is recorded in Crashlytics and
     * its message is shown.
     */
    void ostonValidateSubscription(String phone){

        Map<String, String> params = new HashMap<>();
        params.put("phone", phone);
        params.put("carrier", "movistar-co");

        FirebaseFunctions mFunctions = FirebaseFunctions.getInstance();

        mFunctions
                .getHttpsCallable("ostonValidateSubscription")
                .call(params)
                .addOnSuccessListener(result -> {
                    if (result.getData() != null) {
                        showRegisterEmail();
                    } else {
                        alert("", getResources().getString(R.string.alert_generic_title), false);
                    }
                }).addOnFailureListener(e -> {
            FirebaseCrashlytics.getInstance().recordException(e);
            alert("", e.getLocalizedMessage(), false);
        });
    }

    void ostonRegisterUserSubscription(String phone, String email){
        Map<String, String> params = new HashMap<>();

        params.put("phone", phone);
        params.put("email", email);
        // A new password is generated on every registration attempt and kept in the field before
        // it is sent.
        password = generatePassword();
        params.put("password", password);
        params.put("carrier", "movistar-co");


        FirebaseFunctions mFunctions = FirebaseFunctions.getInstance();

        mFunctions
                .getHttpsCallable("ostonRegisterUserSubscription")
                .call(params)
                .addOnSuccessListener(result -> {
                    if (result.getData() != null) {
                        // The reply is read as a map with a success flag and a token;
                        // String.valueOf lets both a Boolean true and the text "true" pass.
                        HashMap<String, Object> data = (HashMap<String, Object>) result.getData();
                        if (String.valueOf(data.get("success")).equals("true")) {
                            String token = data.get("token").toString();

                            HashMap<String, Object> map = new HashMap<>();
                            map.put("token", token);
                            // The token is wrapped in a map because ostonSignIn reads it under the
                            // key "token"; the return skips the generic alert below.
                            ostonSignIn(map);
                            return;

                        }
                    }
                    // Reached when the data is null or success is anything other than true.
                    alert("", getResources().getString(R.string.alert_generic_title), false);
                }).addOnFailureListener(e -> {
            FirebaseCrashlytics.getInstance().recordException(e);
            alert("", e.getLocalizedMessage(), false);
        });
    }

    /**
     * Draws 24 bytes from SecureRandom and encodes them as URL-safe Base64 with no line breaks or
     * padding. Because 24 is a multiple of 3, the result is always 32 characters of letters,
     * digits, '-' and '_'.
     */
    static String generatePassword() {
        byte[] bytes = new byte[24];
        new SecureRandom().nextBytes(bytes);
        return Base64.encodeToString(bytes, Base64.NO_WRAP | Base64.URL_SAFE | Base64.NO_PADDING);
    }

    void ostonSignIn(HashMap<String, Object> params){
        String token = (String) params.get("token");
        if (token == null) {
            alert("", getResources().getString(R.string.alert_generic_title), false);
            return;
        }

        // The stored user session is cleared before the custom-token sign-in starts.
        UserSession.INSTANCE.clear(this);

        FirebaseAuth mAuth = FirebaseAuth.getInstance();

        mAuth.signInWithCustomToken(token).addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                Intent i = new Intent(getApplicationContext(), LauncherActivity.class);
                // NEW_TASK with CLEAR_TASK starts LauncherActivity as the only activity in a fresh
                // task, which removes this screen from the back stack.
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(i);
            } else {
                alert("", task.getException().getLocalizedMessage(), false);
            }
        });
    }

    @Override
    public void onPause() {
        // The listener is registered in onResume and removed here, so keyboard events reach this
        // screen only while it is in the foreground.
        KeyboardHelper.Companion.removeAllKeyboardToggleListeners();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        KeyboardHelper.Companion.addKeyboardToggleListener(this, (isVisible, heightDiff) -> {
            if (isVisible) {
                scrollContentToFocusedInput();
            } else {
                // When the keyboard hides, the content's padding is reset to zero.
                nsvMainChild.setPadding(0, 0, 0, 0);
            }
        });
    }


    private void scrollContentToFocusedInput() {
        // Prevents overlapping scrolls. hasScrolled returns to false when the scroll
        // animation ends, or at once when no scroll is needed.
        if (!hasScrolled) {
            hasScrolled = true;
            nsvMain.setSmoothScrollingEnabled(false);

            EditText focusedInput = null;
            if ((getCurrentFocus() instanceof EditText)) {
                focusedInput = (EditText) getCurrentFocus();
            }

            if (focusedInput != null) {
                Rect rect = new Rect(nsvMain.getScrollX(), nsvMain.getScrollY(), nsvMain.getScrollX() + nsvMain.getWidth(), nsvMain.getScrollY() + nsvMain.getHeight());
                focusedInput.getDrawingRect(new Rect());
                // getLocalVisibleRect overwrites rect with the input's visible part in its own
                // coordinates and returns false only when no part of it is on screen; a scroll is
                // animated only in that case.
                if (focusedInput.getLocalVisibleRect(rect) == false) {
                    hasScrolled = true;
                    // The scroll target is the content's bottom minus the input's bottom. For a
                    // child bottom of 1800 px and an input bottom of 1200 px, scrollY animates to
                    // 600.
                    int scrollTo = findViewById(R.id.nsv_main_child).getBottom() - focusedInput.getBottom();

                    // The animator drives nsvMain's scrollY property; smooth scrolling stays off
                    // until onAnimationEnd turns it back on and releases the guard.
                    ObjectAnimator anim = ObjectAnimator.ofInt(nsvMain, "scrollY", scrollTo);
                    anim.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            nsvMain.setSmoothScrollingEnabled(true);
                            hasScrolled = false;
                        }
                    });

                    anim.start();
                    return;
                }
            }
            // No scroll was started, so the guard and smooth scrolling are restored now.
            hasScrolled = false;
            nsvMain.setSmoothScrollingEnabled(true);
        }
    }
}
