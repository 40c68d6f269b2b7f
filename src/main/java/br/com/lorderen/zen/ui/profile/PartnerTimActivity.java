/*
 * Runs a three-step phone sign-up screen driven by one button. Step 1 sends the phone number, a
 * country key and the app language to ostonSendPinTim; step 2 sends the typed pin to
 * ostonValidatePinTim; step 3 sends a checked email together with the pin to ostonRegisterTim. A
 * validated pin whose reply holds a user map signs in at once; otherwise the form moves to the
 * email step, and a successful register reply feeds the same sign-in. ostonSignIn turns the token
 * from either reply into a Firebase Auth custom-token sign-in and restarts LauncherActivity in a
 * cleared task. The step, loading, phone, pin and countryIso3 fields carry state between taps and
 * callbacks.
 */
package br.com.lorderen.zen.ui.profile;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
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
import br.com.lorderen.zen.helper.LocaleManager;
import br.com.lorderen.zen.helper.StringHelper;
import br.com.lorderen.zen.ui.BaseActivity;
import br.com.lorderen.zen.ui.launcher.LauncherActivity;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.functions.FirebaseFunctions;

import java.util.HashMap;

public class PartnerTimActivity extends BaseActivity {
    /**
     * Set to this in onCreate. onKeyUp and scrollContentToFocusedInput use it for focus lookups
     * and as the context for the empty View.
     */
    Activity activity;

    String TAG = "PartnerTimActivity";

    String phone = "";
    String countryCode = "+55";
    /**
     * Sent with every request and checked before server errors are shown; it is recomputed from
     * countryCode on each step 1 tap.
     */
    String countryIso3 = "BRA";

    String pin = "";
    String email = "";
    String password = "";
    /**
     * 1 for phone entry, 2 for pin entry after showValidatePin and 3 for email entry after
     * showRegisterEmail; the click handler dispatches on this value.
     */
    int step = 1;
    /**
     * True while a request is in flight or an alert is waiting to be dismissed; taps are ignored
     * while it is set.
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
        setContentView(R.layout.activity_partner_tim);

        activity = this;

        AnalyticsHelper.logScreen(this, "PartnerTim");

        nsvMain = findViewById(R.id.nsv_main);
        nsvMainChild = findViewById(R.id.nsv_main_child);

        FirebaseAuth mAuth = FirebaseAuth.getInstance();
        FirebaseUser user = mAuth.getCurrentUser();

        // A signed-in non-anonymous user gets an alert with toEdit true, so dismissing it closes
        // the screen. The return also leaves the button without a click listener.
        if (!user.isAnonymous()) {
            alert("", getString(R.string.claro_alert_message_logged_user), true);
            return;
        }

        // Prefills the phone input only when phone holds at least 8 characters and is not the
        // literal text "null".
        if (phone != null && !phone.equals("null") && phone.length() >= 8) {
            Log.i(TAG, "phone: " + phone);
            ((EditText) findViewById(R.id.inputPhone)).setText(phone);
        }

        findViewById(R.id.btnCreateAccount).setOnClickListener(v -> {
            // loading is set before any work so a double tap sends one request; the show methods
            // and the alert dialog's buttons clear it again.
            if (loading) return;
            loading = true;
            Log.i(TAG, "step: " + step);
            findViewById(R.id.btnCreateAccountText).setVisibility(View.GONE);
            findViewById(R.id.btnCreateAccountProgress).setVisibility(View.VISIBLE);
            if (step == 1){
                phone = countryCode + ((EditText) findViewById(R.id.inputPhone)).getText().toString();
                // Derives the country key from the code: "+55" gives "BRA" and any other code
                // gives "PER". Steps 2 and 3 send the stored value again.
                countryIso3 = countryCode.equals("+55") ? "BRA" : "PER";
                HashMap<String, String> params = new HashMap<>();
                params.put("phone", phone);
                params.put("countryIso3", countryIso3); // "BRA" or "PER"
                params.put("lang", LocaleManager.getLanguage());
                ostonSendPin(params);
            } else if(step == 2){
                // The pin request reuses the phone and countryIso3 stored in step 1, so it carries
                // the same number and country the pin was requested for.
                pin = ((EditText) findViewById(R.id.inputCode)).getText().toString();
                HashMap<String, String> params = new HashMap<>();
                params.put("phone", phone);
                params.put("countryIso3", countryIso3); // "BRA" or "PER"
                params.put("pin", pin);
                params.put("lang", LocaleManager.getLanguage());
                ostonValidatePin(params);
            } else if (step == 3) {
                email = ((EditText) findViewById(R.id.inputEmail)).getText().toString().trim();
                if (!StringHelper.validateEmailFormat(email)) {
                    // alert puts the button label back, but loading stays set until the dialog is
                    // dismissed, after which the user can correct the email and tap again.
                    alert("", getResources().getText(R.string.email_invalido).toString(), false);
                    return;
                }
                HashMap<String, String> params = new HashMap<>();
                params.put("phone", phone);
                params.put("email", email);
                params.put("pin", pin);
                params.put("countryIso3", countryIso3); // "BRA" or "PER"
                params.put("lang", LocaleManager.getLanguage());
                // The pin kept from step 2 is sent along with the email.
                ostonRegister(params);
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
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_CHANNEL_UP) {
            // Back and channel-up both close the soft keyboard first, using a new unattached View
            // when nothing has focus. The event is still passed to super, and true is returned for
            // every key.
            View view = activity.getCurrentFocus();
            if (view == null)
                view = new View(activity);
            KeyboardHelper.Companion.forceCloseKeyboard(view);
            super.onKeyUp(keyCode, event);
            return true;
        }
        super.onKeyUp(keyCode, event);
        return true;
    }

    /**
     * Expects a map holding a String under "token": either the "data" map from the register reply
     * or the user map from pin validation. A missing token shows the generic message instead of
     * signing in.
     */
    void ostonSignIn(HashMap<String, Object> params){
        String token = (String) params.get("token");
        if (token == null) {
            alert("", getResources().getString(R.string.alert_generic_title), false);
            return;
        }

        FirebaseAuth mAuth = FirebaseAuth.getInstance();

        // The stored user session is cleared before the custom-token sign-in starts.
        UserSession.INSTANCE.clear(this);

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

    void ostonRegister(HashMap<String, String> params){
        FirebaseFunctions mFunctions = FirebaseFunctions.getInstance();

        mFunctions
                .getHttpsCallable("ostonRegisterTim")
                .call(params)
                .addOnSuccessListener(result -> {
                    if (result.getData() != null) {
                        HashMap<String, Object> data = (HashMap<String, Object>) result.getData();
                        // String.valueOf lets both a Boolean true and the text "true" count as
                        // success; the nested "data" map is passed on as the sign-in parameters.
                        if (String.valueOf(data.get("success")).equals("true")) {
                            ostonSignIn((HashMap<String, Object>) data.get("data"));
                        }else {
                            // The reply's errors value is shown as text only when countryIso3 is
                            // BRA.
                            if(countryIso3.equals("BRA"))
                            alert("", String.valueOf(data.get("errors")), false);
                        }
                    } else {
                        // A null result shows the generic message. A failed call below is recorded
                        // in Crashlytics and its message is shown.
                        alert("", getResources().getString(R.string.alert_generic_title), false);
                    }
                }).addOnFailureListener(e -> {
            FirebaseCrashlytics.getInstance().recordException(e);
            alert("", e.getLocalizedMessage(), false);
        });
    }

    void ostonValidatePin(HashMap<String, String> params){

        Log.i(TAG, "ostonValidatePin: " + params.get("phone"));
        FirebaseFunctions mFunctions = FirebaseFunctions.getInstance();

        mFunctions
                .getHttpsCallable("ostonValidatePinTim")
                .call(params)
                .addOnSuccessListener(result -> {
                    if (result.getData() != null) {
                        HashMap<String, Object> data = (HashMap<String, Object>) result.getData();
                        if (String.valueOf(data.get("success")).equals("true")) {
                            // A successful reply with a user map signs in at once and skips the
                            // email step. The email from that map is kept in the field, and the
                            // map itself must carry the token. Without a user map the form moves
                            // to step 3.
                            if (data.get("user") != null) {
                                HashMap<String, Object> user = (HashMap<String, Object>) ((HashMap) result.getData()).get("user");
                                email = String.valueOf(user.get("email"));
                                ostonSignIn(user);
                                return;
                            } else {
                                showRegisterEmail();
                            }
                        }else{
                            // The reply's errors value is shown as text only when countryIso3 is
                            // BRA.
                            if(countryIso3.equals("BRA"))
                            alert("", String.valueOf(data.get("errors")), false);
                        }
                    } else {
                        alert("", getResources().getString(R.string.alert_generic_title), false);
                    }
                }).addOnFailureListener(e -> {
            FirebaseCrashlytics.getInstance().recordException(e);
            alert("", e.getLocalizedMessage(), false);
        });
    }

    void ostonSendPin(HashMap<String, String> params){
        Log.i(TAG, "ostonSendPin: " + params.toString());
        FirebaseFunctions mFunctions = FirebaseFunctions.getInstance();

        mFunctions
                .getHttpsCallable("ostonSendPinTim")
                .call(params)
                .addOnSuccessListener(result -> {
                    if (result.getData() != null) {
                        HashMap<String, Object> data = (HashMap<String, Object>) result.getData();
                        Log.i(TAG, data.toString());
                        // Only a success flag equal to true advances the form to pin entry; the
                        // rest of the reply is only logged.
                        if (String.valueOf(data.get("success")).equals("true")) {
                            showValidatePin();
                        }else {
                            if(countryIso3.equals("BRA"))
                            alert("", String.valueOf(data.get("errors")), false);
                        }
                    } else {
                        alert("", getResources().getString(R.string.alert_generic_title), false);
                    }
                }).addOnFailureListener(e -> {
            FirebaseCrashlytics.getInstance().recordException(e);
            alert("", e.getLocalizedMessage(), false);
        });
    }

    /**
     * Moves to step 2 so the next tap validates the pin. It hides the phone and flag views, shows
     * the code input, dims the step1 marker and highlights step2.
     */
    void showValidatePin(){
        step = 2;
        loading = false;
        findViewById(R.id.step1).setAlpha(0.2f);
        findViewById(R.id.step2).setAlpha(0.8f);
        findViewById(R.id.btnCreateAccountText).setVisibility(View.VISIBLE);
        findViewById(R.id.btnCreateAccountProgress).setVisibility(View.GONE);
        findViewById(R.id.layoutPhone).setVisibility(View.GONE);
        findViewById(R.id.inputCode).setVisibility(View.VISIBLE);
        findViewById(R.id.flagLayout).setVisibility(View.GONE);
        ((TextView)findViewById(R.id.subtitle)).setText(R.string.claro_label_subtitle_pin);
        ((TextView)findViewById(R.id.btnCreateAccountText)).setText(R.string.claro_button_label_pin);
    }

    /**
     * Moves to step 3 so the next tap registers. It hides the phone, code and flag views, shows
     * the email input, dims the step1 and step2 markers and highlights step3.
     */
    void showRegisterEmail(){
        step = 3;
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
            if ((activity.getCurrentFocus() instanceof EditText)) {
                focusedInput = (EditText) activity.getCurrentFocus();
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
