/*
 * Extends a base story-posting activity and fills in three steps. onCreate sets the shared Kakao
 * instance before the base setup runs, then builds a non-cancelable progress dialog. postStory
 * builds the image path, optional launch metadata, the user's text and the share choice, and
 * passes them with a result handler to the kakao object. On back press it dismisses the dialog,
 * reports -500 with an empty JSON object to the static callback, and finishes. Both static fields
 * are shared by every instance and are only read here.
 */
package kr.co.sysavan;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.kakao.api.story.BasePostStoryActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import kr.co.sysavan.ssgamelib.KakaoManager;

import org.json.JSONObject;

/**
 * 게임용 카카오스토리 포스팅 액티비티로, {@link com.kakao.api.story.BasePostStoryActivity}를 확장했습니다.
 */
public class SSGameKakaoThirdPartyPostStoryActivity extends BasePostStoryActivity {
	/**
	 * When non-null, postStory adds it as the launch URL in two metadata entries, one for android
	 * and one for ios; when null, the metadata list stays empty.
	 */
	static String mExecuteUrl = null;
	/**
	 * Gets -500 and an empty JSONObject when the back key is pressed; this step is skipped while
	 * it is null.
	 */
	static PostStoryCallback mPostStoryResponse = null;

	AlertDialog dialog;

	@Override
	public void onBackPressed() {
		// 뒤로키를 누르면 진행 다이얼로그를 닫고 -500 결과를 알린 뒤 종료함.
		if(dialog.isShowing() || dialog.getWindow().isActive()) {
			dialog.dismiss();
		}
		
		if(mPostStoryResponse != null) {
			JSONObject jo = new JSONObject();
			mPostStoryResponse.onResult(-500, jo);
		}
		
		finish();
	}
	
	@Override
	protected void onCreate(android.os.Bundle savedInstanceState) {
		// Assigned before super.onCreate, so kakao is already set when the base setup runs.
		kakao = KakaoManager.getKakao(getApplicationContext());
		
		super.onCreate(savedInstanceState);
		
		ProgressBar pb = new ProgressBar(getApplicationContext());
		pb.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT));
		pb.setPadding(10, 10, 10, 10);

		dialog = new AlertDialog.Builder(this).create();  
		dialog.setView(pb);
		// Neither the back key nor an outside touch closes this dialog.
		dialog.setCancelable(false);
	};
	 
	@Override
	public void postStory() {
		// Example: a 320x240 bitmap yields mediaPath followed by "?width=320&height=240".
		String thisMediaPath = mediaPath + "?width=" + bitmap.getWidth() + "&height=" + bitmap.getHeight();
		ArrayList<Map<String, String>> metadata = new ArrayList<Map<String, String>>();
		
		if(mExecuteUrl != null) {
			Map<String, String> androidExecInfo = new HashMap<String, String>();
			androidExecInfo.put("os", "android");
			androidExecInfo.put("executeurl", mExecuteUrl);
			metadata.add(androidExecInfo);
	
			Map<String, String> iOSExecInfo = new HashMap<String, String>();
			iOSExecInfo.put("os", "ios");
			iOSExecInfo.put("executeurl", mExecuteUrl);
			metadata.add(iOSExecInfo);
		}
		
		String content = etContent.getText().toString();
		boolean enableShare = cbPermission.isChecked();
		// The result handler is built from both the activity and the application context.
		this.kakao.a(new PostStoryResultHandler(this, getApplicationContext()), content, thisMediaPath, enableShare, metadata);
	};
}
