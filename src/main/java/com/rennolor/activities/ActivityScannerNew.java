/*
 * Turns a camera photo of a receipt into recognised text and lets the user credit a reward wallet.
 * onCreate builds the views, shows the intro panel and asks for camera permission. The Continue
 * button's label acts as the screen's state: its click handler opens the camera, calls the wallet
 * API or parses the stored word list, depending on the current text. A successful camera result
 * starts ML Kit recognition, which logs the recognised text, and switches to the result layout
 * with the captured bitmap. processWordsAndShow and checkForTotal share the amounts list to pick
 * the largest number as the total.
 */
package com.rennolor.activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.mlkit.vision.common.InputImage;
import com.google.mlkit.vision.text.Text;
import com.google.mlkit.vision.text.TextRecognition;
import com.google.mlkit.vision.text.TextRecognizer;
import com.rennolor.R;
import com.rennolor.helper.SessionManager;
import com.rennolor.httpConnect.Cons;
import com.rennolor.models.RewardWalletResponse;
import com.rennolor.services.ApiClient;
import com.rennolor.services.ApiInterface;
import com.rennolor.utils.ImagesFromFetching;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ActivityScannerNew extends AppCompatActivity {
    private TextView txtOrderId,txtName,txtTotalAmount;
    private LinearLayout layoutHolders;
    private Button btnContinue,capture;
    private ImageView capturedImage,imageView;
    public ImagesFromFetching imageRequests;
    /**
     * Word list handed to processWordsAndShow when the button label is neither "Scan" nor "Add to
     * wallet".
     */
    private ArrayList<String> stringList = new ArrayList<>();
    /**
     * Request code passed to requestPermissions and matched again in onRequestPermissionsResult.
     */
    public static final int RequestPermissionCode = 1;
    private SessionManager sessionManager;
    /**
     * Numbers parsed by processWordsAndShow. Values are appended on every call and never cleared,
     * so checkForTotal always sees the values from earlier calls as well.
     */
    List<Double> amounts = new ArrayList<>();
    private RelativeLayout showRelative1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scanner);
        sessionManager = new SessionManager(this);
        initViews();
        // Starts on the intro panel, with the result block and the recapture button hidden until a
        // photo comes back.
        setVisibility();
        // Camera permission is requested up front so the capture flow started from either button
        // can use the camera.
        EnableRuntimePermission();
    }

    private void setVisibility() {
            showRelative1.setVisibility(View.VISIBLE);
            layoutHolders.setVisibility(View.GONE);
            capture.setVisibility(View.GONE);
    }

    private void initViews() {
        txtOrderId = findViewById(R.id.txtOrderId);
        txtName = findViewById(R.id.txtName);
        txtTotalAmount = findViewById(R.id.txtTotalAmount);
        layoutHolders = findViewById(R.id.layoutHolders);
        btnContinue = findViewById(R.id.btnContinue);
        capturedImage = findViewById(R.id.capturedImage);
        showRelative1 = findViewById(R.id.showRelative1);
        capture = findViewById(R.id.capture);
        imageView = findViewById(R.id.imageView);
        imageRequests = new ImagesFromFetching(ActivityScannerNew.this);
        // Recapture first returns the layout to the intro state, then reopens the camera.
        capture.setOnClickListener(view -> {
            setVisibility();
            openCamera();
        });
        // The click handler below chooses its action by this text, so every setText on btnContinue
        // changes its behaviour. For example, showNextLevel sets "Add to wallet", which routes to
        // updateToWallet, while processWordsAndShow sets "Update to wallet", which falls to the
        // last branch and runs processWordsAndShow again.
        btnContinue.setText("Scan");
        btnContinue.setOnClickListener(view -> {
            if (btnContinue.getText().toString().equalsIgnoreCase("Scan")){
                openCamera();
            }else if (btnContinue.getText().toString().equalsIgnoreCase("Add to wallet")){
                updateToWallet();
            }else {
                processWordsAndShow(stringList);
            }
        });
        layoutHolders.setVisibility(View.GONE);
    }

    /**
     * Posts the fixed value "2" with the session's mobile number. A status of "1" opens
     * ActivityPointsCreated with the same "2"; any other status shows the server's message. A
     * non-2xx reply is only logged.
     */
    private void updateToWallet() {
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        apiInterface.updateRewardWallet("2", sessionManager.getMobileNumber())
                .enqueue(new Callback<RewardWalletResponse>() {
                    @Override
                    public void onResponse(Call<RewardWalletResponse> call, Response<RewardWalletResponse> response) {
                        if (response.isSuccessful()){
                            // On a 2xx reply the body is read directly, with status compared
                            // case-insensitively against "1".
                            if (response.body().getStatus().equalsIgnoreCase("1")){
                                ActivityPointsCreated.start("2",ActivityScannerNew.this);
                            }else {
                                Toast.makeText(ActivityScannerNew.this, response.body().getMsg(), Toast.LENGTH_SHORT).show();
                            }
                        }else {
                            Log.w("Dana", "Response of reward wallet== error=="+response.message());
                        }
                    }

                    @Override
                    public void onFailure(Call<RewardWalletResponse> call, Throwable t) {
                        Log.w("Dana", "Response of reward wallet== error===failure===="+t.getLocalizedMessage());
                        Toast.makeText(ActivityScannerNew.this, t.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Keeps only tokens made entirely of digits. For example, ["Total", "120", "12.50", "45"] adds
     * 120.0 and 45.0; "12.50" is skipped because the dot is not a digit. An empty string passes
     * isDigitsOnly but makes Double.valueOf throw, and that exception is swallowed. Name and order
     * ID are always set to "Not Found".
     */
    private void processWordsAndShow(ArrayList<String> stringList) {
        layoutHolders.setVisibility(View.VISIBLE);
        btnContinue.setText("Update to wallet");
        capture.setVisibility(View.VISIBLE);
        for(int i = 0; i < stringList.size(); i++) {
            if (TextUtils.isDigitsOnly(stringList.get(i))){
                try {
                    Double result = Double.valueOf(stringList.get(i));
                    Log.d("DanaGraphics", "processWordsAndShow: result=="+result);
                    amounts.add(result);
                } catch(NumberFormatException e) {
                }
            }
        }
        checkForTotal(amounts);
        txtName.setText("Not Found");
        txtOrderId.setText("Not Found");
    }

    /**
     * Linear scan for the largest value, shown through String.valueOf(Double). With [120.0, 45.0]
     * the text becomes "120.0". An empty list shows the fallback text instead.
     */
    private void checkForTotal(List<Double> amounts) {
        Log.d("DanaGraphics", "checkForTotal: array size=="+amounts.size());
        if (amounts.size() > 0){
            Double maxValue = amounts.get(0);
            for (int i=1;i<amounts.size();i++){
                if (amounts.get(i) > maxValue) {
                    maxValue = amounts.get(i);
                }
            }
            txtTotalAmount.setText(String.valueOf(maxValue));
        }else {
            txtTotalAmount.setText("Not Found 111");
        }
    }


    /**
     * The photo comes back through onActivityResult, which only acts on
     * Cons.IMAGE_CAMERA_REQUEST_CODE.
     */
    private void openCamera() {
        imageRequests.getCameraReady();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled capture or a different request code leaves the screen unchanged.
        if (requestCode == Cons.IMAGE_CAMERA_REQUEST_CODE && resultCode == RESULT_OK) {
            Uri uri = imageRequests.getCameraUri();
            String selectedImagePath = ImagesFromFetching.getPath(ActivityScannerNew.this, uri);
            // Recognition runs asynchronously, so the layout switch and the bitmap display below
            // happen before any text result arrives.
            runTextRecognizer(uri);
            showNextLevel();
            Bitmap bitmap = imageRequests.requestForImageRequestCode();
            if (bitmap != null) {
                capturedImage.setImageBitmap(bitmap);
            }
        }
    }

    private void showNextLevel() {
        showRelative1.setVisibility(View.GONE);
        layoutHolders.setVisibility(View.VISIBLE);
        btnContinue.setText("Add to wallet");
        capture.setVisibility(View.VISIBLE);
    }

    /**
     * If the file at the URI cannot be opened, the IOException is printed, image stays null and no
     * recognition runs.
     */
    private void runTextRecognizer(Uri uri) {
        InputImage image = null;
        try {
            image = InputImage.fromFilePath(ActivityScannerNew.this, uri);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (image!=null){
            TextRecognizer recognizer = TextRecognition.getClient();
            recognizer
                    .process(image)
                    .addOnSuccessListener(this::findLines)
                    .addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(@NonNull Exception e) {
                        }
                    })
                    .addOnCompleteListener(task -> recognizer.close());
        }
    }

    /**
     * Walks the block, line and element levels of the ML Kit result. It logs the full text and
     * each line; the corner points and boxes are read but not stored.
     */
    private void findLines(com.google.mlkit.vision.text.Text text) {
        String resultText = text.getText();
        Log.d("DanaGraphics", "findLines: resultText==="+resultText);
        for (com.google.mlkit.vision.text.Text.TextBlock block : text.getTextBlocks()) {
            String blockText = block.getText();
            Point[] blockCornerPoints = block.getCornerPoints();
            Rect blockFrame = block.getBoundingBox();
            for (com.google.mlkit.vision.text.Text.Line line : block.getLines()) {
                String lineText = line.getText();
                Log.d("DanaGraphics", "findLines: resultText==lineText="+lineText);
                Point[] lineCornerPoints = line.getCornerPoints();
                Rect lineFrame = line.getBoundingBox();
                for (com.google.mlkit.vision.text.Text.Element element : line.getElements()) {
                    String elementText = element.getText();
                    Point[] elementCornerPoints = element.getCornerPoints();
                    Rect elementFrame = element.getBoundingBox();
                }
            }
        }
    }

    private void showToast(String str) {
        Toast.makeText(getApplicationContext(), str, Toast.LENGTH_SHORT).show();
    }


    /**
     * When Android says a rationale should be shown, only the explanatory toast appears and no
     * request is made on this call.
     */
    public void EnableRuntimePermission() {
        if (ActivityCompat.shouldShowRequestPermissionRationale(ActivityScannerNew.this,
                Manifest.permission.CAMERA)) {
            Toast.makeText(ActivityScannerNew.this, "CAMERA permission allows us to Access CAMERA app", Toast.LENGTH_LONG).show();
        } else {
            ActivityCompat.requestPermissions(ActivityScannerNew.this, new String[]{
                    Manifest.permission.CAMERA}, RequestPermissionCode);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case RequestPermissionCode:
                // A grant needs no action. A denial, or an empty result array from an interrupted
                // request, shows the warning toast.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                } else {
                    Toast.makeText(ActivityScannerNew.this, "Permission Canceled, Now your application cannot access CAMERA.", Toast.LENGTH_LONG).show();
                }
                break;
        }
    }
}
