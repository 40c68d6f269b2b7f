/*
 * Shows the signed-in user's profile (names, email, uid, optional phone, app version) and lets the
 * user edit first or last name, change the password or sign out. populate() reads values from
 * UserManager and FirebaseAuth into the views. It runs once in onCreate and again each time
 * UserManager fires the "edit" callback, which is registered in onCreate and removed in onDestroy.
 * A "disable_profile_edit" flag from the subscription status is read once at creation; it greys
 * out fields and disables the edit buttons on every populate. Name edits use a shared one-field
 * dialog, while the password change checks its inputs, re-authenticates with the current password
 * and then updates.
 */
package br.com.lorderen.zen.activities;

import br.com.lorderen.zen.MainActivity;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import br.com.lorderen.zen.R;
import br.com.lorderen.zen.services.UserManager;
import br.com.lorderen.zen.AppManager;
import br.com.lorderen.zen.utils.LocaleManager;
import br.com.lorderen.zen.utils.Nav;
import br.com.lorderen.zen.utils.Utils;

import com.facebook.CallbackManager;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.HashMap;
import java.util.Objects;

public class UserEditActivity extends AppCompatActivity {

    String  TAG = "UserEditActivity";
    Activity activity;
    public CallbackManager mCallbackManager;
    /**
     * Defaults to false, so editing stays enabled when the subscription status has no such entry.
     */
    boolean disableEditProfile = false;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState); Utils.setContentView(this, R.layout.activity_user_edit);
        findViewById(R.id.btnClose).getBackground().setAlpha(50); activity = this;
        HashMap<String, Object>subscriptionStatus = UserManager.getInstance().subscriptionStatus();
        Log.i(TAG, "subscriptionStatus.disable_profile_edit: " + subscriptionStatus.get("disable_profile_edit"));
        // The value goes through toString and parseBoolean, so a Boolean true or any case of the
        // string "true" gives true, and anything else (such as "1" or "yes") gives false.
        if (subscriptionStatus.get("disable_profile_edit") != null){
            disableEditProfile = Boolean.parseBoolean(Objects.requireNonNull(subscriptionStatus.get("disable_profile_edit")).toString());
        }
        // Must come after the flag is parsed: populate calls _verifyDisableEditProfile, which
        // reads disableEditProfile.
        setEvents();
        populate();
        // The "edit" key ties this callback to this screen; onDestroy removes it by the same key
        // so it stops repopulating a destroyed activity.
        UserManager.getInstance().setOnUserUpdate("edit", () -> {
            Log.i(TAG, "repopulate edit");
            populate();
        });
    }

    @Override protected void onDestroy() { super.onDestroy(); UserManager.getInstance().removeOnUserUpdate("edit"); }

    void setEvents() {

        findViewById(R.id.btnClose).setOnClickListener(new View.OnClickListener() { @Override public void onClick(View v) { finish(); } });

        // Signs out, marks "deeplink" as prepared on AppManager, then restarts at MainActivity.
        findViewById(R.id.btnSignOut).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                UserManager.getInstance().signOut();
                AppManager.getInstance().setPrepared("deeplink");
                Nav.restartActivity(activity, MainActivity.class);
            }
        });

        findViewById(R.id.btnFirstName).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // show() comes first because the custom layout is installed into the dialog when
                // it is shown, and the findViewById lookups below depend on it.
                final Dialog dialog = createDialog();
                dialog.show();
                ((TextView) dialog.findViewById(R.id.txtTitle)).setText(getString(R.string.editar_nome));
                ((TextView) dialog.findViewById(R.id.inputEdit)).setText(UserManager.getInstance().getString("firstName"));
                ((TextView) dialog.findViewById(R.id.txtSave)).setText(getString(R.string.atualizar_nome));
                dialog.findViewById(R.id.btnSave).setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        // Trimmed text is saved as it stands, and an empty name is passed to
                        // update as well.
                        String text = ((TextView) dialog.findViewById(R.id.inputEdit)).getText().toString().trim();
                        UserManager.getInstance().update("firstName", text);
                        dialog.cancel();
                    }
                });
            }
        });

        findViewById(R.id.btnLastName).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                final Dialog dialog = createDialog();
                dialog.show();
                ((TextView) dialog.findViewById(R.id.txtTitle)).setText(getString(R.string.editar_sobrenome));
                ((TextView) dialog.findViewById(R.id.inputEdit)).setText(UserManager.getInstance().getString("lastName"));
                ((TextView) dialog.findViewById(R.id.txtSave)).setText(getString(R.string.atualizar_sobrenome));
                dialog.findViewById(R.id.btnSave).setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        String text = ((TextView) dialog.findViewById(R.id.inputEdit)).getText().toString().trim();
                        UserManager.getInstance().update("lastName", text);
                        dialog.cancel();
                    }
                });
            }
        });

        findViewById(R.id.btnPass).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                final Dialog dialog = createPassDialog();
                dialog.show();
                ((TextView) dialog.findViewById(R.id.txtTitle)).setText(getString(R.string.alterar_senha));
                ((TextView) dialog.findViewById(R.id.txtSave)).setText(getString(R.string.atualizar_senha));
                dialog.findViewById(R.id.btnSave).setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        // Checks run in order (current password not empty, new one at least 6
                        // characters, new and confirmation equal) and only the first failure is
                        // shown. For example, current "abc" and new "12345" gives the
                        // short-password alert.
                        final String pass1 = ((TextView) dialog.findViewById(R.id.inputCurrentPass)).getText().toString();
                        final String newPass1 = ((TextView) dialog.findViewById(R.id.inputNewPass1)).getText().toString();
                        final String newPass2 = ((TextView) dialog.findViewById(R.id.inputNewPass2)).getText().toString();
                        if (pass1.isEmpty())                                alert("", getText(R.string.general_alert_pass_empty).toString());
                        else if (newPass1.length() < 6)                     alert("", getText(R.string.senha_curta_edit).toString());
                        else if (!newPass1.equals(newPass2))                alert("", getText(R.string.senha_diferente).toString());
                        else {
                            // The callback receives "success" or a message, and that message is
                            // shown directly as the alert text.
                            UserManager.getInstance().reAuth(pass1, new UserManager.Callback() {
                                @Override public void done(String s) {
                                    if (s.equals("success")) {
                                        // Failure shows a generic server error; success shows the
                                        // password-changed alert.
                                        UserManager.getInstance().updatePass(newPass1)
                                            .addOnFailureListener(new OnFailureListener() {
                                                @Override public void onFailure(@NonNull Exception exception) {
                                                    alert("", getString(R.string.general_alert_error_server));
                                                }
                                            }).addOnSuccessListener(new OnSuccessListener<Void>() {
                                                @Override public void onSuccess(Void aVoid) {
                                                    alert(getText(R.string.partner_sucesso).toString(), getString(R.string.senha_alterada_sucesso));
                                                }
                                            });
                                    } else alert("", s);
                                }
                            });
                            // The dialog closes as soon as re-authentication starts; its outcome
                            // arrives later as an alert on the activity.
                            dialog.cancel();
                        }
                    }
                });
            }
        });

    }

    void populate() {

        // Start empty, so a missing user, a null email or stored "null" values all show as blank
        // text.
        String email = "";
        String firstName = "";
        String lastName = "";

        if(FirebaseAuth.getInstance().getCurrentUser() != null) email = FirebaseAuth.getInstance().getCurrentUser().getEmail();
        // A stored value equal to the literal string "null" is treated as no name and shown blank.
        if(!Objects.equals(UserManager.getInstance().getString("firstName"), "null")) firstName = UserManager.getInstance().getString("firstName");
        if(!Objects.equals(UserManager.getInstance().getString("lastName"), "null")) lastName = UserManager.getInstance().getString("lastName");

        ((TextView) findViewById(R.id.textFirstName)).setText(firstName);
        ((TextView) findViewById(R.id.textLastName)).setText(lastName);
        ((TextView) findViewById(R.id.textEmail)).setText(email);
        ((TextView) findViewById(R.id.textUID)).setText("id: " + UserManager.getInstance().getUid());

        _verifyDisableEditProfile();

        // The phone row is made visible only when the stored phone is non-null, not "null" and
        // non-empty; otherwise it keeps its layout visibility.
        if (UserManager.getInstance().getString("phone") != null &&
                !UserManager.getInstance().getString("phone").equals("null") &&
                !UserManager.getInstance().getString("phone").isEmpty()){

            findViewById(R.id.btnPhone).setVisibility(View.VISIBLE);

            // The displayed number comes from the subscription status "phone" entry, not from the
            // string checked above; String.valueOf turns a missing entry into "null".
            String No = String.valueOf(UserManager.getInstance().subscriptionStatus().get("phone"));
            // replaceFirst formats the first run of digits. "+5511987654321" becomes "+55 (11)
            // 98765-4321". In the else branch, "+14155550123" splits as 14 / 15555 / 0123 and
            // becomes "+14 15555-0123".
            if(No.contains("+55"))
                ((TextView) findViewById(R.id.textPhone)).setText(No.replaceFirst("(\\d{2})(\\d{2})(\\d{5})(\\d+)", "$1 ($2) $3-$4"));
            else
                ((TextView) findViewById(R.id.textPhone)).setText(No.replaceFirst("(\\d{2})(\\d{5})(\\d+)", "$1 $2-$3"));
        }

        // Reads the installed version name of this app's own package; a NameNotFoundException is
        // recorded to Crashlytics and the version text is left unchanged.
        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            ((TextView) findViewById((R.id.appVersion))).setText("v." + pInfo.versionName);
        } catch (PackageManager.NameNotFoundException  e) { FirebaseCrashlytics.getInstance().recordException(e); e.printStackTrace(); }

    }

    /**
     * Text colors change only when editing is disabled, while the four buttons' enabled state is
     * set both ways on every populate.
     */
    private void _verifyDisableEditProfile() {
        if(disableEditProfile) { // Grey out the profile fields when editing is disabled
            ((TextView) findViewById(R.id.textFirstName)).setTextColor(this.getResources().getColor(R.color.textColorLight, this.getTheme()));
            ((TextView) findViewById(R.id.textFirstName)).setHintTextColor(this.getResources().getColor(R.color.textColorLight, this.getTheme()));
            ((TextView) findViewById(R.id.textEmail)).setHintTextColor(this.getResources().getColor(R.color.textColorLight, this.getTheme()));
            ((TextView) findViewById(R.id.textLastName)).setTextColor(this.getResources().getColor(R.color.textColorLight, this.getTheme()));
            ((TextView) findViewById(R.id.textLastName)).setHintTextColor(this.getResources().getColor(R.color.textColorLight, this.getTheme()));
            ((TextView) findViewById(R.id.textPass)).setTextColor(this.getResources().getColor(R.color.textColorLight, this.getTheme()));
        }
        findViewById(R.id.btnEmail).setEnabled(!disableEditProfile);
        findViewById(R.id.btnFirstName).setEnabled(!disableEditProfile);
        findViewById(R.id.btnLastName).setEnabled(!disableEditProfile);
        findViewById(R.id.btnPass).setEnabled(!disableEditProfile);

    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mCallbackManager.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Each click builds a new dialog from dialog_edit, inflated with no parent, so name edits
     * never share a dialog instance.
     */
    Dialog createDialog() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity, R.style.AlertDialog);
        LayoutInflater inflater = activity.getLayoutInflater();
        dialogBuilder.setView(inflater.inflate(R.layout.dialog_edit, null));
        return dialogBuilder.create();
    }

    /**
     * Tapping the wrapper area moves focus onto the wrapper and hides the soft keyboard, so a tap
     * outside the fields dismisses it.
     */
    Dialog createPassDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.AlertDialog);
        LayoutInflater inflater = activity.getLayoutInflater();
        View view = inflater.inflate(R.layout.dialog_newpass, null);
        builder.setView(view);
        LinearLayout linearLayout = view.findViewById(R.id.wrapper);
        linearLayout.setOnClickListener(v -> {
            linearLayout.requestFocus();
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        });

        return builder.create();
    }



    /**
     * The alert is skipped while the activity is finishing; any exception from show() is logged
     * and recorded to Crashlytics instead of being thrown to the async callbacks that call this.
     */
    void alert(String title, String text) {
        if (!isFinishing()) {
            try {
                new AlertDialog.Builder(this, R.style.AlertDialog).setTitle(title).setMessage(text).show();
            } catch (Exception exception) {
                Log.i(TAG, "Could not show alert dialog: " + exception);
                FirebaseCrashlytics.getInstance().recordException(new Exception("Could not show alert dialog: " + exception));
            }
        } else Log.i(TAG, "Activity is finishing, Could not show alert dialog");
    }

    @Override public void onResume() { super.onResume(); AppManager.getInstance().onResume(this, null); }

    /**
     * Wraps the base context so this screen's resources use the locale LocaleManager selects.
     */
    @Override protected void attachBaseContext(Context newBase) { super.attachBaseContext(new LocaleManager().setLocale(newBase)); }
}
