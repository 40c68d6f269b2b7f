/*
 * Drives the sign-in screen: email and password sign-in, password recovery, account creation,
 * Facebook login and the partner login screens. Firebase Authentication performs the email and
 * Facebook sign-ins. On success both paths cancel the user update listener, clear the user sync
 * date and restart at LauncherActivity, and both map failures to the same four alert messages.
 * Facebook results reach mCallbackManager through onActivityResult, which triggers the callback
 * registered in setEvents. A keyboard toggle listener added in onResume and removed in onPause and
 * onDestroy works with the focus listener to scroll the form so the focused field stays in view.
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
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.NestedScrollView;

import br.com.lorderen.zen.R;
import br.com.lorderen.zen.manager.SyncPolicyManager;
import br.com.lorderen.zen.ui.launcher.LauncherActivity;
import br.com.lorderen.zen.models.My;
import br.com.lorderen.zen.services.UserManager;
import br.com.lorderen.zen.AppManager;
import br.com.lorderen.zen.utils.KeyboardUtils;
import br.com.lorderen.zen.utils.KotlinUtils;
import br.com.lorderen.zen.utils.LocaleManager;
import br.com.lorderen.zen.utils.Nav;
import br.com.lorderen.zen.utils.Utils;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.firebase.FirebaseNetworkException;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.EmailAuthProvider;
import com.google.firebase.auth.FacebookAuthProvider;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException;
import com.google.firebase.auth.FirebaseAuthInvalidUserException;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.Arrays;

/**
 * The activity is its own focus listener, so onFocusChange serves both input fields.
 */
public class SignInActivity extends AppCompatActivity implements View.OnFocusChangeListener {

    String TAG = "SignInActivity";
    Activity activity;

    @Override
    protected void onPause() {
        // Removing every keyboard listener here pairs with onResume adding a new one, so listeners
        // do not pile up over pause and resume cycles.
        KeyboardUtils.Companion.removeAllKeyboardToggleListeners();
        super.onPause();
    }

    @Override
    protected void onStop() {
        Log.i(TAG, "onStop");
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        Log.i(TAG, "onDestroy");

        // Remove todos os listners criados
        KeyboardUtils.Companion.removeAllKeyboardToggleListeners();

        super.onDestroy();
    }

    /**
     * Scroll container that is moved when an input gains focus or the keyboard opens; assigned in
     * setEvents.
     */
    private NestedScrollView nsvMain;
    /**
     * Child of the scroll container whose padding is reset to zero whenever the keyboard closes.
     */
    private LinearLayout nsvMainChild;

    @Override
    protected void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.setContentView(this, R.layout.activity_signin);
        // An alpha of 50 out of 255 leaves the close label's background about 20% opaque.
        findViewById(R.id.labelAuth).getBackground().setAlpha(50);

        activity = this;

        //facebook
        mCallbackManager = CallbackManager.Factory.create();

        // Must run after mCallbackManager is created, because setEvents registers the Facebook
        // callback against it.
        setEvents();

        //botão de login por outros parceiros
        LocaleManager localeManager = new LocaleManager();
        String language = localeManager.getLanguage(this);
        // The first partner button shows only when the language is pt and My.setupInfo is loaded.
        // It is hidden again if its setting exists and is anything other than show, so a missing
        // setting leaves it visible.
        if (language.equals("pt") && My.setupInfo != null) {
            findViewById(R.id.btnOtherPartners).setVisibility(View.VISIBLE);
            //esconde o botão caso informado pela tabela de configuração
            if (My.setupInfo.get("campsoft_login") != null &&
                    !My.setupInfo.get("campsoft_login").equals("show")) {
                findViewById(R.id.btnOtherPartners).setVisibility(View.GONE);
            }
        }
        else {
            findViewById(R.id.btnOtherPartners).setVisibility(View.GONE);
        }

        // Oi login
        if (language.equals("pt") && My.setupInfo != null) {

            // The second partner button follows the same rule, using its own setting in
            // My.setupInfo.
            findViewById(R.id.btnLoginWithOi).setVisibility(View.VISIBLE);

            //esconde o botão caso informado pela tabela de configuração
            if (My.setupInfo.get("oi_login") != null &&
                    !My.setupInfo.get("oi_login").equals("show")) {

                findViewById(R.id.btnLoginWithOi).setVisibility(View.GONE);
            }

        } else {
            findViewById(R.id.btnLoginWithOi).setVisibility(View.GONE);
        }
    }

    /**
     * Wires every button and the Facebook callback. It has to run after the content view is set
     * and mCallbackManager exists, since it looks up views and registers against that manager.
     */
    void setEvents() {
        //obtém as referências para a view principal de conteúdo
        nsvMain = (NestedScrollView) findViewById(R.id.nsv_main);
        nsvMainChild = (LinearLayout) findViewById(R.id.nsv_main_child);

        //botão de fechar
        findViewById(R.id.labelAuth).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //receberá os dados de e-mail e senha
        edtInputEmail = (EditText) findViewById(R.id.inputEmail);
        edtInputPass = (EditText) findViewById(R.id.inputPass);

        //Adiciona o Listner que monitora o foco
        edtInputEmail.setOnFocusChangeListener(this);
        edtInputPass.setOnFocusChangeListener(this);

        //botão de login
        findViewById(R.id.btnLogin).setOnClickListener((view) -> {

                    // Drops any stored Facebook result before an email attempt.
                    loginResult = null;
                    // Both values are trimmed, so spaces around the password are removed before
                    // the length check and sign-in.
                    String email = edtInputEmail.getText().toString().trim();
                    String pass = edtInputPass.getText().toString().trim();
                    //keep
                    meEmail = email;
                    mePass = pass;

                    //valida campos
                    if (!validateEmailFormat(email)) {
                        alert("", getResources().getString(R.string.email_invalido));
                        return;
                    } else if (pass.length() < 4) {
                        // Passwords shorter than 4 characters after trimming are rejected before
                        // any network call; for example, " ab1 " trims to 3 characters and shows
                        // senha_curta.
                        alert("", getResources().getString(R.string.senha_curta));
                        return;
                    }

                    //cria a credencial obtendo o e-mail e senha do usuário
                    AuthCredential authCredential = EmailAuthProvider.getCredential(email, pass);

                    //linka a credencial ao firebase para autenticação
                    FirebaseAuth.getInstance()
                            .signInWithCredential(authCredential)
                            .addOnCompleteListener(activity, (task) -> {

                                // Only success is handled here; failures go to the listener below.
                                // Because this listener is bound to activity, it is removed if the
                                // activity stops before the task finishes.
                                if (task.isSuccessful()) {
                                    // A failure to send the player id is only logged and does not
                                    // stop the sign-in.
                                    try {
                                        UserManager.getInstance().checkAndSendOneSignalPlayerId();
                                    } catch (Exception exception) {
                                        Log.i(TAG, "sendOneSignalPlayerId error onResume: " + exception.getMessage());
                                    }
                                    //cancela o listner
                                    UserManager.getInstance().cancelOnUserUpdate();

                                    //reinicia o app
                                    AppManager.getInstance().setPrepared("deeplink");
                                    // Clearing the user sync date before restarting at
                                    // LauncherActivity means the restarted flow finds no recorded
                                    // user sync.
                                    SyncPolicyManager.Companion.getInstance(activity).clearSyncDate("user");
                                    Nav.restartActivity(activity, LauncherActivity.class);
                                }
                            })
                            .addOnFailureListener((e) -> {
                                // Exception types are checked in order: unknown user, bad
                                // credentials, no network, and anything else as a server error.
                                if (e instanceof FirebaseAuthInvalidUserException) {
                                    alert("", getResources().getString(R.string.general_alert_error_user_not_found));
                                } else if (e instanceof FirebaseAuthInvalidCredentialsException) {
                                    alert("", getResources().getString(R.string.general_alert_error_invalid_password));
                                } else if (e instanceof FirebaseNetworkException) {
                                    alert("", getResources().getString(R.string.general_alert_error_no_internet));
                                } else {
                                    alert("", getResources().getString(R.string.general_alert_error_server));
                                }
                            });
                }
        );

        //botão de recuperar senha
        findViewById(R.id.btnRecoveryPass).setOnClickListener(new View.OnClickListener() {
            // Recovery reads the email without trimming, unlike the login button, so an address
            // with a trailing space fails validateEmailFormat.
            @Override
            public void onClick(View v) {

                //obtém o e-mail
                final String email = edtInputEmail.getText().toString();

                //valida e-mail
                if (!validateEmailFormat(email)) {
                    alert("", getResources().getText(R.string.email_invalido).toString());
                    return;
                }

                //requisita o reset de password
                UserManager.getInstance().forgotPassword(email, new UserManager.Callback() {
                    @Override
                    public void done(String result) {
                        // Any result other than success shows email_naoexiste.
                        if (result.equals("success")) {
                            alert("", getResources().getText(R.string.email_enviado).toString());
                        } else {
                            alert("", getResources().getText(R.string.email_naoexiste).toString());
                        }
                    }
                });
            }
        });

        //botão de criar conta
        findViewById(R.id.btnCreateAccount).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Nav.goToActivity(activity, SignUpActivity.class, false);
            }
        });

        //botão de facebook
        findViewById(R.id.btnFacebookLogin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                //inicia o login
                LoginManager.getInstance().logInWithReadPermissions(
                        SignInActivity.this, Arrays.asList("public_profile", "email"));
            }
        });
        // Results reach this callback only because onActivityResult forwards them to
        // mCallbackManager.
        LoginManager.getInstance().registerCallback(mCallbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(final LoginResult loginResult) {
                //salva
                SignInActivity.this.loginResult = loginResult;

                //desloga do facebook
                LoginManager.getInstance().logOut();

                //cria a credencial obtendo o token facebook de acesso
                AuthCredential authCredential = FacebookAuthProvider.getCredential(loginResult.getAccessToken().getToken());

                //linka a credencial ao firebase para autenticação
                FirebaseAuth.getInstance().signInWithCredential(authCredential).addOnCompleteListener(activity, task1 -> {
                    // Same success steps as the email path, except that AppManager.setPrepared is
                    // not called here.
                    if (task1.isSuccessful()) {
                        try {
                            UserManager.getInstance().checkAndSendOneSignalPlayerId();
                        } catch (Exception exception) {
                            Log.i(TAG, "sendOneSignalPlayerId error onResume: " + exception.getMessage());
                        }

                        //cancela o listner
                        UserManager.getInstance().cancelOnUserUpdate();

                        //reinicia o app
                        SyncPolicyManager.Companion.getInstance(activity).clearSyncDate("user");
                        Nav.restartActivity(activity, LauncherActivity.class);
                    }
                }).addOnFailureListener((e) -> {
                    if (e instanceof FirebaseAuthInvalidUserException) {
                        alert("", getResources().getString(R.string.general_alert_error_user_not_found));
                    } else if (e instanceof FirebaseAuthInvalidCredentialsException) {
                        alert("", getResources().getString(R.string.general_alert_error_invalid_password));
                    } else if (e instanceof FirebaseNetworkException) {
                        alert("", getResources().getString(R.string.general_alert_error_no_internet));
                    } else {
                        alert("", getResources().getString(R.string.general_alert_error_server));
                    }
                });
            }

            @Override
            public void onCancel() {
                // A cancelled Facebook login is only logged; the screen stays as it is.
                Log.i(TAG, "login cancelado");
            }

            @Override
            public void onError(FacebookException error) {
                // Every Facebook SDK error shows the generic server error, whatever its cause.
                alert("", getResources().getString(R.string.general_alert_error_server));
            }
        });

        //botão de login por telefone
        findViewById(R.id.btnLoginWithPhone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Nav.goToActivity(activity, PartnerClaroActivity.class, false);
            }
        });

        //botão de login por telefone da Oi
        findViewById(R.id.btnLoginWithOi).setOnClickListener(v -> {
            Nav.goToActivity(activity, PartnerOiActivity.class, false);
        });

        //botão de login por parceiro
        findViewById(R.id.btnOtherPartners).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Nav.goToActivity(activity, PartnerLoginActivity.class, false);
            }
        });
    }

    private EditText edtInputEmail;
    private EditText edtInputPass;
    String meEmail = "";
    String mePass = "";
    /**
     * True only when the whole string matches Android's EMAIL_ADDRESS pattern; an empty string or
     * one with spaces fails.
     */
    private boolean validateEmailFormat(String target) {
        return Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    /**
     * Shows a dialog without buttons. show() can throw, for example when a sign-in callback
     * arrives after the window is gone, so any error is logged and reported to Crashlytics instead
     * of crashing the screen.
     */
    void alert(String title, String message) {

        //instancia o objeto de AlertDialog
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AlertDialog)
                .setTitle(title)
                .setMessage(message);

        try {
            //mostra
            builder.show();
        } catch(Exception e){
            Log.i(TAG, "Could not show alertDialog, error: " + e.getMessage());
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Created in onCreate and fed by onActivityResult; the Facebook login result passes through
     * it.
     */
    public CallbackManager mCallbackManager;
    /**
     * Last Facebook login result, set in onSuccess and reset at each email attempt.
     */
    LoginResult loginResult = null;

    /*
     * Trata o login do facebook
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without this forwarding, the FacebookCallback registered in setEvents would never be
        // called.
        mCallbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {

        // On back, closes the keyboard using the focused view, or a new View when nothing has
        // focus, then passes the event up and reports it as consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

                /*
                 * É retornado um objeto do tipo View. "getCurrentFocus()" pode ser um valor nulo
                 * Caso seja null, passa como parâmetro uma nova View
                 */
                View currentFocus = activity.getCurrentFocus();
                currentFocus = currentFocus != null ? currentFocus : new View(activity);

                // No caso do teclado aberto, apenas o fecha
                KeyboardUtils.Companion.forceCloseKeyboard(currentFocus);
                super.onKeyUp(keyCode, event);
                return true;
        }

        // Every other key also goes to the superclass and is reported as handled by returning
        // true.
        super.onKeyUp(keyCode, event);

        return true;
    }

    /**
     * Last keyboard state reported by the toggle listener.
     */
    private boolean isSoftInputOpen = false;
    /**
     * Limits scrollContentToFocusedInput to one scroll per keyboard opening; reset when the
     * keyboard closes.
     */
    private boolean hasScrolled = false;

    /**
     * Sempre que o contexto da activity for resumido, esta função será executada.
     *
     * Esta função controla a rolagem do conteúdo de acordo com a abertura do teclado.
     */
    @Override
    public void onResume() {
        super.onResume();

        AppManager.getInstance().onResume(this, null);

        Log.i(TAG, "onResume");

        //Cria um listener que será notificado sempre que o teclado for aberto ou fechado
        KeyboardUtils.Companion.addKeyboardToggleListener(this, (isSoftInputOpen, keyboardSize) -> {
            // A new listener is added on every resume; onPause removes it before the next one.
            this.isSoftInputOpen = isSoftInputOpen;

            if (isSoftInputOpen) {
                scrollContentToFocusedInput();
            } else {
                //Remove o padding e rola novamente para o topo
                nsvMainChild.setPadding(0, 0, 0, 0);
                // Resetting the flag lets the next focus change or keyboard opening scroll again.
                hasScrolled = false;
                nsvMain.smoothScrollTo(0, 0);
            }
        });
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        LocaleManager localeManager = new LocaleManager();
        super.attachBaseContext(localeManager.setLocale(newBase));
    }

    /**
     * Called for either input when its focus changes. Only gaining focus triggers the scroll,
     * which does nothing if hasScrolled is already set.
     */
    @Override
    public void onFocusChange(View view, boolean b) {

        /*
         * Caso tenha recebido o foco
         */
        if (b) {

            scrollContentToFocusedInput();

        }

    }

    /**
     * Scrolls nsvMain to the focused field's getBottom(), which is measured from that field's
     * parent. hasScrolled is set before the attempt, so even a failed attempt blocks further
     * scrolls until the keyboard closes.
     */
    private void scrollContentToFocusedInput() {
        if (!this.hasScrolled) {

            this.hasScrolled =  true;

            EditText focusedInput;

            try {

                /*
                 * É retornado um objeto do tipo View. Como este método foi chamado pois algum dos
                 * EditText teve o foco recebido, haverá um View com foco
                 */
                focusedInput = (EditText) activity.getCurrentFocus();

                // Smooth scrolling is turned off so scrollTo jumps straight to the field's bottom,
                // which is already in pixels.
                nsvMain.setSmoothScrollingEnabled(false);
                int focusedInputY = focusedInput.getBottom();
                nsvMain.scrollTo(
                        0,
                        focusedInputY
                );

            } catch (Exception e) {

                // Reached when nothing has focus or the focused view is not an EditText, since the
                // cast or getBottom() then throws.
                Log.i(TAG, "activity.getCurrentFocus() is not an EditText");

            }

        }
    }

}
