/*
 * Screen that asks for an email address, posts it as JSON to the forgot-password endpoint, and
 * sends the user to the login screen once the server replies. The submit listener rejects a blank
 * entry, then calls getForgotPassword, which builds the body with getForgotPasswordJson and runs
 * HttpConnectionPost against Cons.FORGOT_API. The callback's preExecute creates and shows the
 * progress dialog, and postExecute dismisses it before reading the reply, so the two share pDialog
 * and depend on that call order.
 */
package com.rennolor.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.rennolor.R;
import com.rennolor.httpConnect.Cons;
import com.rennolor.httpConnect.HttpCallBack;
import com.rennolor.httpConnect.HttpConnectionPost;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgetPassword extends AppCompatActivity {

    EditText email;
    Button submittbn;
    ImageView back;
    /**
     * Assigned only in preExecute; postExecute dismisses it without a null check, so each request
     * needs preExecute to run first.
     */
    ProgressDialog pDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_password);

        email = findViewById(R.id.forgot_email);
        submittbn = findViewById(R.id.forgot_pass);
        back = findViewById(R.id.back);

        // The fullscreen flag is applied only below API 28 (Android P); newer devices keep the
        // normal window.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        submittbn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The check is on trimmed text, so an entry of only spaces counts as empty and no
                // request is sent.
                if (email.getText().toString().trim().isEmpty()) {
                    Toast.makeText(getApplicationContext(), "Please enter your email!", Toast.LENGTH_SHORT).show();
                    return;
                }
                getForgotPassword();
            }
        });
    }



    private void getForgotPassword() {
        // Hides the soft keyboard while the request runs.
        getWindow().setSoftInputMode( WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        new HttpConnectionPost(getForgotPasswordJson(), new HttpCallBack() {
            @Override
            public void preExecute() {

                pDialog = new ProgressDialog(ForgetPassword.this);
                pDialog.setMessage("Please Wait");
                pDialog.show();


            }

            @Override
            public void postExecute(String result) {
                Log.e("taylor","response==="+result);
                pDialog.dismiss();
                // A null result is treated as the server being unreachable: the user sees the
                // login_no_server message and stays on this screen.
                if (result == null) {
                    Toast.makeText(getApplicationContext(), R.string.login_no_server, Toast.LENGTH_SHORT).show();
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Any reply with a "msg" field shows that text and goes to login, whatever the
                    // outcome. A missing field or non-JSON reply throws, is caught, and the user
                    // stays here with an error message.
                    String message = jsonObject.getString("msg");
                    Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(ForgetPassword.this, ActivityLogin.class);
                    startActivity(intent);
                    finish();
                    email.setText("");
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), "Internal Server Error", Toast.LENGTH_SHORT).show();
                }

            }
        }, Cons.FORGOT_API).execute();
    }

    //make json of the forgot password request
    private JSONObject getForgotPasswordJson() {
        JSONObject object = new JSONObject();
        try {
            // The raw field text is sent, not the trimmed value the blank check used, so any
            // surrounding spaces reach the server.
            object.put("email", email.getText().toString());
            Log.w("email",email.getText().toString());
        } catch (JSONException e) {
            // If put fails, the object is still returned, just without the email key.
            e.printStackTrace();
        }
        return object;
    }
}
