/*
 * Redeem screen for one reward card. It shows the card from intent extras and requires a payout
 * detail that is not blank. It then posts a user_redeem request to the server's api.php. The
 * request is a Gson-serialized RequestSignature with the user's email, Firebase uid, points,
 * method, detail and title added, sent Base64-encoded in one data field. The first
 * ANDROID_REWARDS_APP entry of the answer supplies the message to show, and a success value of "1"
 * closes the screen.
 */
package com.ixlalia.play.Activity;

import cz.msebera.android.httpclient.Header;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.auth.FirebaseAuth;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.ixlalia.play.R;
import com.ixlalia.play.Utils.RequestSignature;
import com.ixlalia.play.Utils.StringDecryptor;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.squareup.picasso.Picasso;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Redeem form for one reward card: the user types the payout detail the card's hint asks for, and
 * the server records the request and takes the card's points.
 */
public class Paytm extends AppCompatActivity {

    /**
     * Set in onCreate so that redeem can read the current user's email and uid when the request is
     * sent.
     */
    FirebaseAuth auth;
    EditText detailEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paytm);
        auth = FirebaseAuth.getInstance();

        Intent intent = getIntent();
        ((TextView) findViewById(R.id.title)).setText(intent.getStringExtra("title"));
        ((TextView) findViewById(R.id.sub_title)).setText(intent.getStringExtra("sub"));
        ((TextView) findViewById(R.id.amount)).setText(intent.getStringExtra("point"));
        String image = intent.getStringExtra("img");
        // Picasso is called only for a non-empty url. Otherwise the layout's own image stays.
        if (image != null && !image.isEmpty()) {
            Picasso.with(this).load(image).placeholder(R.drawable.placeholder_image)
                    .error(R.drawable.placeholder_image).into((ImageView) findViewById(R.id.image));
        }
        detailEdit = findViewById(R.id.detail);
        // The hint extra tells the user which detail this payout method wants.
        detailEdit.setHint(intent.getStringExtra("hint"));

        findViewById(R.id.redeem).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The input is trimmed, so text of only spaces counts as empty and is flagged
                // instead of sent.
                String detail = detailEdit.getText().toString().trim();
                if (detail.isEmpty()) {
                    detailEdit.setError("Required");
                } else {
                    redeem(detail);
                }
            }
        });
    }

    private void redeem(String detail) {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();

        // Gson turns the signature object into a JSON tree. The cast treats it as an object, so
        // the request fields can be added next to the signature's own fields.
        JsonObject jsonObject = (JsonObject) new Gson().toJsonTree(new RequestSignature());
        jsonObject.addProperty("method_name", "user_redeem");
        jsonObject.addProperty("email", auth.getCurrentUser().getEmail());
        jsonObject.addProperty("firebase_id", auth.getCurrentUser().getUid());
        // points, method and title come from the intent extras that opened the card, not from
        // anything typed on the screen.
        jsonObject.addProperty("points", getIntent().getStringExtra("point"));
        jsonObject.addProperty("method", getIntent().getStringExtra("method"));
        jsonObject.addProperty("detail", detail);
        jsonObject.addProperty("title", getIntent().getStringExtra("title"));

        // The whole JSON text is sent Base64-encoded in a single "data" parameter rather than as
        // separate form fields.
        params.put("data", RequestSignature.base64Encode(jsonObject.toString()));

        client.post(StringDecryptor.decrypt(getString(R.string.token)) + "api.php", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                try {
                    // Expects a body such as {"ANDROID_REWARDS_APP":[{"msg":"...","success":"1"}]}
                    // and reads only the first array entry.
                    JSONObject answer = new JSONObject(new String(bytes))
                            .getJSONArray("ANDROID_REWARDS_APP").getJSONObject(0);
                    Toast.makeText(Paytm.this, answer.getString("msg"), Toast.LENGTH_LONG).show();
                    // For any other success value the screen stays open, so the user can change
                    // the detail and try again.
                    if (answer.getString("success").equals("1")) {
                        finish();
                    }
                } catch (JSONException e) {
                    // A body that is not this JSON shape, or that lacks msg or success, ends here
                    // and shows the generic message.
                    e.printStackTrace();
                    Toast.makeText(Paytm.this, getString(R.string.wrong), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                // Connection errors and non-2xx statuses get the same generic message, and the
                // screen stays open.
                Toast.makeText(Paytm.this, getString(R.string.wrong), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
