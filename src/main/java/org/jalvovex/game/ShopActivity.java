/*
 * Shows a shop with three animated items and a close button. The item clicks go to
 * MenuActivity.instance.purchase as items 0, 1 and 2; the third is offered only while
 * GameEngine.lives is below 5, and otherwise an alert is shown. The close button finishes the
 * screen. onCreate sets the static instance, replaces the third item's background with the sc1
 * animation, and posts a starter runnable to each item view, each holding the AnimationDrawable
 * taken from that view's background.
 */
package org.jalvovex.game;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import org.jalvovex.jsjl.R;
import org.jalvovex.logic.AlertHelper;
import org.jalvovex.logic.GameEngine;

public class ShopActivity extends Activity implements android.view.View.OnClickListener {

	private ImageView shop1View;
	private ImageView shop2View;
	private Button closeButton;

	public static ShopActivity instance;

	private AudioManager audioManager;
	AnimationDrawable shop3Animation;
	AnimationDrawable shop2Animation;
	AnimationDrawable shop1Animation;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
	
		case R.id.shop1:
			// This relies on MenuActivity.instance having been set by a menu that was already
			// created.
			MenuActivity.instance.purchase(this, 0);
			break;
		case R.id.shop2:
			MenuActivity.instance.purchase(this, 1);
			break;
			
		
		
		case R.id.shop3:
			// Lives are checked here as well as in purchase, so at 5 or more only this alert
			// appears and purchase is never called.
			if(GameEngine.lives<5){
			MenuActivity.instance.purchase(this, 2);
			}
			else if(GameEngine.lives>=5){
				AlertHelper.show2(this, "您目前不需要兑换");
				
			}
			break;
		
		case R.id.butt4:
			ShopActivity.this.finish();
			break;
			
		
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		audioManager = (AudioManager) this
				.getSystemService(Context.AUDIO_SERVICE);
		TelephonyManager telMgr = (TelephonyManager) this
				.getSystemService(Context.TELEPHONY_SERVICE);
		telMgr.listen(new PhoneStateListener(), PhoneStateListener.LISTEN_CALL_STATE);
		telMgr.getCallState();
		this.getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		/*
		 * 设置为全屏效果：（无标题无状态栏）
		 */
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Set before the layout is inflated.
		instance = this;

		setContentView(R.layout.shop);
		shop1View = findViewById(R.id.shop1);
		shop2View = findViewById(R.id.shop2);
		ImageView shop3View = findViewById(R.id.shop3);
		closeButton = findViewById(R.id.butt4);

		shop3View.setBackgroundResource(R.drawable.sc1);

		shop1View.setOnClickListener(this);
		shop2View.setOnClickListener(this);
		shop3View.setOnClickListener(this);
		closeButton.setOnClickListener(this);

		// This replaces the background set above. getBackground has to be read after this call to
		// get the AnimationDrawable.
		shop3View.setBackgroundResource(R.anim.sc1);
		shop3Animation = (AnimationDrawable) shop3View.getBackground();
		shop3View.post(new Shop3AnimationStarter(this));

		// shop2 and shop1 have to have AnimationDrawable backgrounds from the layout, or these
		// casts throw ClassCastException.
		shop2Animation = (AnimationDrawable) shop2View.getBackground();
		shop2View.post(new Shop2AnimationStarter(this));

		shop1Animation = (AnimationDrawable) shop1View.getBackground();
		shop1View.post(new Shop1AnimationStarter(this));
	}

	protected void onDestroy() {
		super.onDestroy();

		Log.i("Activity", "sendEmptyMessage");
	}

	@Override
	protected void onPause() {
		super.onPause();

	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	

}
