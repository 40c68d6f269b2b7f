/*
 * Runs account sign-up with an email and password that are each typed twice, and keeps the soft
 * keyboard and scroll view in step with the form. The create button checks the fields locally,
 * then builds one email credential. If a user is already signed in, the credential is linked to
 * that user; otherwise a new account is created and then signed in with the same credential. On
 * success the profile is updated through UserManager, the "user" sync date is cleared and the app
 * restarts at LauncherActivity. Keyboard toggle and focus events both lead to a single scroll
 * toward the focused field.
 */
package br.com.lorderen.zen.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.NestedScrollView;

import br.com.lorderen.zen.R;
import br.com.lorderen.zen.manager.SyncPolicyManager;
import br.com.lorderen.zen.services.UserManager;
import br.com.lorderen.zen.ui.launcher.LauncherActivity;
import br.com.lorderen.zen.AppManager;
import br.com.lorderen.zen.utils.KeyboardUtils;
import br.com.lorderen.zen.utils.KotlinUtils;
import br.com.lorderen.zen.utils.LocaleManager;
import br.com.lorderen.zen.utils.Nav;
import br.com.lorderen.zen.utils.Utils;

import com.facebook.CallbackManager;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.EmailAuthProvider;
import com.google.firebase.auth.FirebaseAuth;

import java.util.regex.Pattern;

public class SignUpActivity extends AppCompatActivity implements View.OnFocusChangeListener {

    String  TAG = "SignUpActivity";
    Activity activity;
    public CallbackManager mCallbackManager;

    private NestedScrollView nsvMain;
    /**
     * Written by the keyboard toggle listener registered in onResume, so it holds the latest
     * visibility that listener reported.
     */
    private boolean isSoftInputOpen = false;
    /**
     * Set before the first scroll attempt and never reset, so this activity instance scrolls at
     * most once, even when that attempt throws.
     */
    private boolean hasScrolled = false;
    /**
     * The close button clears this, so onDestroy then skips removing keyboard listeners; otherwise
     * onDestroy removes every keyboard toggle listener, not only the one this screen added.
     */
    private boolean shouldRemoveKeyboardListener = true;

    @Override protected void onStop() { super.onStop(); Log.i(TAG, "onStop"); }

    @Override protected void onDestroy() {
        super.onDestroy(); Log.i(TAG, "onDestroy");
        if (shouldRemoveKeyboardListener)
            KeyboardUtils.Companion.removeAllKeyboardToggleListeners();
    }

    /**
     * Back closes the keyboard before the default handling; both branches return true, so every
     * key-up is reported as consumed.
     */
    @Override public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            View view = activity.getCurrentFocus();
            // With nothing focused, a new View is created so forceCloseKeyboard always gets a
            // non-null view.
            if(view == null) view = new View(activity);
            KeyboardUtils.Companion.forceCloseKeyboard(view);
            super.onKeyUp(keyCode, event); return true;
        } else {
            super.onKeyUp(keyCode, event); return true;
        }
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Utils.setContentView(this, R.layout.activity_signup);
        // Drawable alpha runs from 0 to 255, so 50 leaves the close button background about 20%
        // opaque.
        findViewById(R.id.btnClose).getBackground().setAlpha(50);

        activity = this;

        // Created here because onActivityResult forwards every result to it, so it must exist
        // before any result can arrive.
        mCallbackManager = CallbackManager.Factory.create();

        // Reached from the welcome screen, no main screen has loaded the user yet: load it here.
        if (!UserManager.getInstance().isAuth()) UserManager.getInstance().initialize(this, res -> Log.i(TAG, "user load: " + res));

        // Runs after setContentView because it looks up the layout's views.
        setEvents();
    }

    void setEvents() {
        findViewById(R.id.inputEmail).setOnFocusChangeListener(this);
        findViewById(R.id.inputEmail2).setOnFocusChangeListener(this);
        findViewById(R.id.inputPass).setOnFocusChangeListener(this);
        findViewById(R.id.inputPass2).setOnFocusChangeListener(this);

        nsvMain = findViewById(R.id.nsv_main);

        findViewById(R.id.btnCreateAccount).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                final String email = ((EditText) findViewById(R.id.inputEmail)).getText().toString().trim();
                final String email2 = ((EditText) findViewById(R.id.inputEmail2)).getText().toString().trim();
                String pass = ((EditText) findViewById(R.id.inputPass)).getText().toString();
                final String pass2 = ((EditText) findViewById(R.id.inputPass2)).getText().toString();
                if (!validateEmailFormat(email)) {
                    alert("", getResources().getText(R.string.email_invalido).toString());
                } else if (pass == null || pass.length() < 6) {
                    alert("", getResources().getText(R.string.senha_curta).toString());
                } else if (!email.equals(email2)) {
                    alert("", getResources().getText(R.string.error_emaildiferente).toString());
                } else if (!pass.equals(pass2)) {
                    alert("", getResources().getText(R.string.invalid_password).toString());
                } else {
                    // Built once: it is either linked to the current user or used to sign in after
                    // the account is created.
                    final AuthCredential credential = EmailAuthProvider.getCredential(email, pass);
                    final FirebaseAuth mAuth = FirebaseAuth.getInstance();
                    // A signed-in user keeps its identity and gains the email credential; with no
                    // current user a fresh account is created.
                    if (mAuth.getCurrentUser() != null) {
                        mAuth.getCurrentUser().linkWithCredential(credential).addOnCompleteListener(activity, new OnCompleteListener<AuthResult>() {
                            @Override
                            public void onComplete(@NonNull Task<AuthResult> task) {
                                // Both success paths run the same UserManager sequence and then
                                // clear the user sync date and restart through LauncherActivity,
                                // which loads the registered user. A change to one should be
                                // mirrored in the other.
                                if (task.isSuccessful()) {
                                    // Identity linked and active
                                    UserManager.getInstance().updateEmail(email);
                                    UserManager.getInstance().setDevice();
                                    UserManager.getInstance().setPasswordVerified();
                                    UserManager.getInstance().cancelOnUserUpdate();
                                    SyncPolicyManager.Companion.getInstance(activity).clearSyncDate("user");
                                    Nav.restartActivity(activity, LauncherActivity.class);
                                } else {
                                    alert("", task.getException().getLocalizedMessage());
                                }
                            }});
                    } else {
                        // This listener is not tied to the activity, so it still runs after the
                        // activity has stopped. The nested sign-in listener below is activity-scoped
                        // and is dropped once the activity stops.
                        mAuth.createUserWithEmailAndPassword(email, pass).addOnCompleteListener(new OnCompleteListener<AuthResult>() {
                            @Override
                            public void onComplete(@NonNull Task<AuthResult> task) {
                                if (task.isSuccessful()) {
                                    // Sign in success, update UI with the signed-in user's information
                                    Log.d(TAG, "createUserWithEmail:success");

                                    // Account creation is followed by an explicit sign-in with the
                                    // same credential before the profile updates below.
                                    mAuth.signInWithCredential(credential).addOnCompleteListener(activity, new OnCompleteListener<AuthResult>() {
                                        @Override
                                        public void onComplete(@NonNull Task<AuthResult> task) {
                                            if (task.isSuccessful()) {
                                                // Identity linked and active
                                                UserManager.getInstance().updateEmail(email);
                                                UserManager.getInstance().setDevice();
                                                UserManager.getInstance().setPasswordVerified();
                                                UserManager.getInstance().cancelOnUserUpdate();
                                                SyncPolicyManager.Companion.getInstance(activity).clearSyncDate("user");
                                                Nav.restartActivity(activity, LauncherActivity.class);
                                            } else {
                                                alert("", task.getException().getLocalizedMessage());
                                            }
                                        }});
                                } else {
                                    // If sign in fails, display a message to the user.
                                    Log.w(TAG, "createUserWithEmail:failure", task.getException());
                                    alert("", task.getException().getLocalizedMessage());
                                }
                            }
                        });
                    }

                }

            }
        });

        findViewById(R.id.btnClose).setOnClickListener(new View.OnClickListener() {
            // Clearing the flag before finish() makes onDestroy leave the keyboard toggle
            // listeners registered.
            @Override public void onClick(View v) { shouldRemoveKeyboardListener = false; finish(); }
        });

    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Pass the activity result back to the Facebook SDK
        mCallbackManager.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * matches() needs the whole string to fit Patterns.EMAIL_ADDRESS, so an empty field fails and
     * shows the invalid-email alert.
     */
    private boolean validateEmailFormat(String str) {
        Pattern emailPattern = Patterns.EMAIL_ADDRESS;
        return emailPattern.matcher(str).matches();
    }

    void alert(String title, String text) {
        new AlertDialog.Builder(this,R.style.AlertDialog).setTitle(title).setMessage(text).show();
    }

    /**
     * The keyboard listener is added on every resume: when the keyboard shows it tries the
     * one-time scroll, and when it hides it resets the scroll view's padding to zero.
     */
    @Override public void onResume() {
        super.onResume();
        AppManager.getInstance().onResume(this, null);
        Log.i(TAG, "onResume");
        KeyboardUtils.Companion.addKeyboardToggleListener(this, (isVisible, keyboardHeight) -> {
            isSoftInputOpen = isVisible;
            if(isVisible) scrollContentToFocusedInput();
            else nsvMain.setPadding(0,0,0,0);
        });
    }


    /**
     * Wraps the base context before it is attached, so resources resolve in the locale
     * LocaleManager picks.
     */
    @Override protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(new LocaleManager().setLocale(newBase));
    }

    /**
     * Gaining focus in any of the four inputs tries the same one-time scroll as the keyboard
     * listener.
     */
    @Override public void onFocusChange(View view, boolean hasFocus) {
        if(hasFocus) scrollContentToFocusedInput();
    }

    /**
     * Scrolls the view so its top is at the focused EditText's bottom edge, measured in its
     * parent. If focus is null or not an EditText, the cast or getBottom throws and the catch logs
     * it; hasScrolled is already true by then, so no later scroll happens. For example, a bottom
     * of 840 px gives scrollTo(0, 840).
     */
    private void scrollContentToFocusedInput() {
        if(!hasScrolled) {
            hasScrolled = true;
            try {
                EditText editText = (EditText) activity.getCurrentFocus();
                nsvMain.setSmoothScrollingEnabled(false);
                int pad = editText.getBottom();
                nsvMain.scrollTo(0, pad);
            } catch (Exception e) {
                Log.i(TAG, "activity.getCurrentFocus() is not an EditText");
            }
        }
    }
}
