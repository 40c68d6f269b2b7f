/*
 * Runs the email and password sign-in screen on Firebase Auth, and offers password reset, account
 * creation and partner logins. Remote Config decides which partner buttons are shown. The login
 * button checks its input locally, then calls Firebase, and on success opens the launcher as a
 * fresh task. The keyboard listener added in onResume and the focus listener both scroll the form
 * through scrollContentToFocusedInput. The shared hasScrolled flag limits this to one jump for
 * each time the keyboard opens.
 */
package br.com.lorderen.zen.ui.profile;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.widget.NestedScrollView;

import br.com.lorderen.zen.R;
import br.com.lorderen.zen.activities.SignUpActivity;
import br.com.lorderen.zen.helper.AnalyticsHelper;
import br.com.lorderen.zen.helper.DisplayMetricsHelper;
import br.com.lorderen.zen.helper.KeyboardHelper;
import br.com.lorderen.zen.manager.SyncPolicyManager;
import br.com.lorderen.zen.ui.BaseActivity;
import br.com.lorderen.zen.ui.launcher.LauncherActivity;

import com.google.firebase.FirebaseNetworkException;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.EmailAuthProvider;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException;
import com.google.firebase.auth.FirebaseAuthInvalidUserException;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.net.MalformedURLException;
import java.net.URL;

public class SignInActivity extends BaseActivity implements View.OnFocusChangeListener {

    String TAG = "SignInActivity";
    Activity activity;
    /**
     * Filled with the trimmed input on every login tap, before validation runs, so they can hold
     * rejected values.
     */
    String meEmail = "";
    String mePass = "";

    private EditText edtInputEmail;
    private EditText edtInputPass;
    private NestedScrollView nsvMain;
    private LinearLayout nsvMainChild;
    /**
     * Written by the keyboard callback and not read in this class.
     */
    private boolean isSoftInputOpen = false;
    /**
     * True once the form has jumped to the focused field; only the keyboard-closed callback sets
     * it back to false.
     */
    private boolean hasScrolled = false;

    protected void onStop() {
        Log.i(TAG, "onStop");
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        Log.i(TAG, "onDestroy");
        // Also called from onPause; this removes whatever listener onResume registered.
        KeyboardHelper.Companion.removeAllKeyboardToggleListeners();
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signin);
        // Used by the listeners as their Context and as the Activity that scopes the sign-in
        // completion listener.
        activity = this;
        setEvents();

        AnalyticsHelper.logScreen(this, "SignIn");

        // Any non-empty playhub_login value shows the extra partner button; the click handler
        // reads the same key again.
        if(!FirebaseRemoteConfig.getInstance().getString("playhub_login").isEmpty())
            findViewById(R.id.btnOtherPartners).setVisibility(View.VISIBLE);
        else
            findViewById(R.id.btnOtherPartners).setVisibility(View.GONE);

        boolean showTimLogin = FirebaseRemoteConfig.getInstance().getBoolean("show_tim_login");
        findViewById(R.id.btnLoginWithTim).setVisibility(showTimLogin ? View.VISIBLE : View.GONE);
        boolean showMovistarLogin = FirebaseRemoteConfig.getInstance().getBoolean("show_movistar_login");
        findViewById(R.id.btnLoginWithMovistar).setVisibility(showMovistarLogin ? View.VISIBLE : View.GONE);
    }

    void setEvents() {
        edtInputEmail = findViewById(R.id.inputEmail);
        edtInputPass = findViewById(R.id.inputPass);
        nsvMain = findViewById(R.id.nsv_main);
        nsvMainChild = findViewById(R.id.nsv_main_child);

        edtInputEmail.setOnFocusChangeListener(this);
        edtInputPass.setOnFocusChangeListener(this);

        findViewById(R.id.btnLogin).setOnClickListener((view) -> {
            // Both fields are trimmed here, so a password with leading or trailing spaces is sent
            // without them.
            String submittedUsername = edtInputEmail.getText().toString().trim();
            String submittedPassword = edtInputPass.getText().toString().trim();

            meEmail = submittedUsername;
            mePass = submittedPassword;

            if (!validateEmailFormat(submittedUsername)) {
                alert("", getResources().getString(R.string.email_invalido));
                return;
            }

            // Only the length is checked: "abc" is rejected, "abcd" passes.
            if (submittedPassword.length() < 4) {
                alert("", getResources().getString(R.string.senha_curta));
                return;
            }

            //try to login in
            AuthCredential credential = EmailAuthProvider.getCredential(submittedUsername, submittedPassword);
            // The completion listener is tied to the activity, so Play Services drops it when the
            // activity stops. The failure listener has no such scope and can call alert after the
            // screen is gone, which is one reason alert catches exceptions.
            FirebaseAuth.getInstance().signInWithCredential(credential)
                    .addOnCompleteListener(activity, (task) -> {
                        //If signInWithEmail is ok then it will login, if not then will not
                        if (task.isSuccessful()) {
                            // Clears the stored sync date under the "user" key before the launcher
                            // opens for the newly signed-in account.
                            SyncPolicyManager.Companion.getInstance(this).clearSyncDate("user");
                            Intent intent = new Intent(getApplicationContext(), LauncherActivity.class);
                            // NEW_TASK with CLEAR_TASK makes the launcher the root of a fresh
                            // task, so Back cannot return to this sign-in screen.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                        }
                    })
                    .addOnFailureListener((e) -> {
                        // Each exception type maps to its own message, so a missing account, a
                        // wrong password and no network each get their own alert. Any other
                        // failure shows the generic server error.
                        if (e instanceof FirebaseAuthInvalidUserException) {
                            alert("", getResources().getString(R.string.general_alert_error_user_not_found));
                        } else if (e instanceof FirebaseAuthInvalidCredentialsException) {
                            alert("",getResources().getString(R.string.general_alert_error_invalid_password));
                        } else if (e instanceof FirebaseNetworkException) {
                            alert("",getResources().getString(R.string.general_alert_error_no_internet));
                        } else {
                            alert("", getResources().getString(R.string.general_alert_error_server));
                        }
                    });
        });

        findViewById(R.id.btnRecoveryPass).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unlike login, this text is not trimmed, so an email with a trailing space fails
                // the format check here.
                String emailAddress = edtInputEmail.getText().toString();

                if (!validateEmailFormat(emailAddress)) {
                    alert("",getResources().getText(R.string.email_invalido).toString());
                    return;
                }
                FirebaseAuth.getInstance().sendPasswordResetEmail(emailAddress).addOnCompleteListener(task ->  {
                    if (task.isSuccessful()) {
                        Toast.makeText(activity, R.string.email_enviado, Toast.LENGTH_LONG).show();
                    } else {
                        // Uses the exception's own message when there is one, and a fixed fallback
                        // when the task failed without an exception.
                        String errorMessage = task.getException() != null ? task.getException().getMessage() : "Erro desconhecido";
                        Toast.makeText(activity, "Error: " + errorMessage, Toast.LENGTH_LONG).show();
                    }
                });
            }
        });

        findViewById(R.id.btnCreateAccount).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getApplicationContext(), SignUpActivity.class));
            }
        });

        findViewById(R.id.btnLoginWithPhone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getApplicationContext(), PartnerClaroActivity.class));
            }
        });

        findViewById(R.id.btnLoginWithTim).setOnClickListener(view ->
                startActivity(new Intent(getApplicationContext(), PartnerTimActivity.class))
        );

        findViewById(R.id.btnLoginWithMovistar).setOnClickListener(view ->
                startActivity(new Intent(getApplicationContext(), PartnerMovistarActivity.class))
        );

        findViewById(R.id.btnOtherPartners).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.i("RemoteConfig playhub_login", FirebaseRemoteConfig.getInstance().getString("playhub_login"));
                // The URL is opened only if it parses as a java.net.URL and its text contains
                // "cloudfunctions". A malformed or non-matching value does nothing and shows no
                // message.
                String strURL = FirebaseRemoteConfig.getInstance().getString("playhub_login");
                if(!strURL.isEmpty()) {
                    try {
                        URL url = new URL(strURL);
                        strURL = url.toString();
                        if(strURL.contains("cloudfunctions")) {
                            Intent intent = new Intent(getApplicationContext(), ZenWebViewActivity.class);
                            intent.putExtra("playhub_target", strURL);
                            startActivity(intent);
                        }
                    } catch (MalformedURLException e) {}
                }

            }
        });
    }

    /**
     * Uses the Android platform email pattern, which checks the whole string, so an empty or
     * partial address is rejected.
     */
    private boolean validateEmailFormat(final String email) {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * Builds a dialog with no buttons. Any exception from show() is logged and sent to Crashlytics
     * instead of crashing the screen.
     */
    void alert(String title, String msg) {
        AlertDialog.Builder alertDialog =
                new AlertDialog.Builder(this, R.style.AlertDialog)
                        .setTitle(title).setMessage(msg);
        try {
            alertDialog.show();
        } catch (Exception e) {
            Log.i(TAG, "Could not show alertDialog, error: " + e.getMessage());
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Any on key up event, just check if it's the back button
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Every key is passed to super and then reported as handled, because each case returns
        // true.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                View view = activity.getCurrentFocus();
                if(view == null)
                    view = new View(activity); //pass an empty view cause it is required for the helper

                KeyboardHelper.Companion.forceCloseKeyboard(view);
                super.onKeyUp(keyCode, event);
                return true;
            default:
                super.onKeyUp(keyCode, event);
                return true;
        }
    }

    @Override
    public void onPause() {
        // Pairs with onResume, so each resume registers exactly one keyboard listener.
        KeyboardHelper.Companion.removeAllKeyboardToggleListeners();
        super.onPause();
    }

    /**
     * Listen for openning keyboard to scroll the scroll up, so we can see the forms
     */
    @Override
    public void onResume() {
        super.onResume();
        Log.i(TAG, "onResume");

        // When the keyboard opens, the form jumps to the focused field. When it closes, the bottom
        // padding is cleared, the one-jump flag is reset and the form scrolls back to the top.
        KeyboardHelper.Companion.addKeyboardToggleListener(this, (isOpen, keyboardHeightInPx) -> {
            isSoftInputOpen = isOpen;

            if (isOpen) {
                scrollContentToFocusedInput();
            } else {
                nsvMainChild.setPadding(0, 0, 0, 0);
                hasScrolled = false;
                nsvMain.smoothScrollTo(0, 0);
            }
        });

    }

    @Override
    public void onFocusChange(View editText, boolean hasFocus) {
        // A field gaining focus while the keyboard is already open does nothing after the first
        // jump, because hasScrolled is still true.
        if (hasFocus) {
            scrollContentToFocusedInput();
        }
    }

    private void scrollContentToFocusedInput() {
        // Setting the flag before the try means a failed attempt also counts as the one jump.
        if (!hasScrolled) {
            hasScrolled = true;
            try {
                // If focus is not an EditText, the cast throws; if nothing has focus, getBottom
                // throws. The catch handles both, though its log message names only the first
                // case.
                EditText currentFocus = (EditText) this.activity.getCurrentFocus();
                nsvMain.setSmoothScrollingEnabled(false);

                //Automatically scroll to the focused textView
                int _offset = currentFocus.getBottom();
                nsvMain.scrollTo(0, _offset);

            } catch (Exception e) {
                Log.i(TAG, "activity.getCurrentFocus() is not an EditText");
            }
        }
    }
}
