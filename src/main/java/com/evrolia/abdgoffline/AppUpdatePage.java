package com.evrolia.abdgoffline;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evrolia.abdgoffline.server.WebserviceCall;

/**
 * Shown when the server asks for a newer build: the server's message, the update address
 * (HomeData.AppUpdateURL) and an Update button that opens that address.
 */
public class AppUpdatePage extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.appupdatepage);
		String msg = WebserviceCall.userDetailsMap == null ? null : WebserviceCall.userDetailsMap.get("MSG");
		((TextView) findViewById(R.id.update_MsgTv)).setText(msg != null ? msg : "A new version of the application is available. Please update.");
		((TextView) findViewById(R.id.update_UrlTv)).setText(HomeData.AppUpdateURL);
		View update = findViewById(R.id.update_UpdateBtn);
		update.setEnabled(HomeData.AppUpdateURL != null && HomeData.AppUpdateURL.length() > 0);
		update.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(HomeData.AppUpdateURL)));
	}
}
