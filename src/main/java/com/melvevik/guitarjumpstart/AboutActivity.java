/*
 * Shows the about screen: a set of tappable rows that open other apps or web pages, and a text row
 * that lets the user revoke ad consent. The consent manager comes in through a static setter, so
 * setConsentManager must run before onCreate for the consent row to be hidden or to do anything.
 * With no manager set, that row stays visible and tapping it does nothing. Each link row gives the
 * same tap feedback: it is tinted with the primary color, and 200 ms later the action runs and the
 * tint is cleared.
 */
package com.melvevik.guitarjumpstart;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.melvevik.guitarjumpstart.free.R;

public class AboutActivity extends AppCompatActivity {
	/**
	 * Shared by every instance of this activity and null until setConsentManager is called. Both
	 * the visibility check and the revoke click test it for null first.
	 */
	static ConsentManager consentManager;

	public static void setConsentManager(ConsentManager consentManager1) {
		consentManager = consentManager1;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about);

		final LinearLayout layoutAndroid = (LinearLayout)findViewById(R.id.layoutAndroid);
		final LinearLayout layoutDesktop = (LinearLayout)findViewById(R.id.layoutDesktop);
		final LinearLayout layoutYoutube = (LinearLayout)findViewById(R.id.layoutYoutube);
		final LinearLayout layoutFacebook = (LinearLayout)findViewById(R.id.layoutFacebook);
		final LinearLayout layoutTwitter = (LinearLayout)findViewById(R.id.layoutTwitter);
		final LinearLayout layoutGPlus = (LinearLayout)findViewById(R.id.layoutGPlus);
		final LinearLayout layoutMerch = (LinearLayout)findViewById(R.id.layoutMerch);
		final TextView revokeConsent = (TextView)findViewById(R.id.revokeconsentTextView);

		// With a manager set, either test alone hides the row, so it shows only while ads are
		// still enabled and isInEea() returns true.
		if(consentManager != null) {
			if(consentManager.adsDisabled) {
				revokeConsent.setVisibility(View.GONE); // Hide if ads were removed.
			}
			if(!consentManager.isInEea()) {
				revokeConsent.setVisibility(View.GONE); // Hide if not subject to GDPR.
			}
		}

		layoutAndroid.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v)
			{
				v.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
				// The 200 ms delay leaves the tint on screen before the action runs, and the same
				// Runnable clears the tint afterwards.
				v.postDelayed(new Runnable() {
					@Override public void run() {

						AppUtils.openMoreApps(AboutActivity.this);
						v.setBackgroundColor(Color.TRANSPARENT);}
				}, 200);
			}
		});

		layoutDesktop.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v)
			{
				v.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
				v.postDelayed(new Runnable() {
					@Override public void run() {
						// The target address comes from a string resource, so it is changed in
						// resources rather than here. The merch, video and social rows below
						// follow the same pattern, each with its own resource.
						String url = getResources().getString(R.string.webamparosoft);
						AppUtils.openUrl(AboutActivity.this, url);
						v.setBackgroundColor(Color.TRANSPARENT);}
				}, 200);
			}
		});

		layoutMerch.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v)
			{
				v.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
				v.postDelayed(new Runnable() {
					@Override public void run() {
						String url = getResources().getString(R.string.webmerch);
						AppUtils.openUrl(AboutActivity.this, url);
						v.setBackgroundColor(Color.TRANSPARENT);}
				}, 200);
			}
		});

		layoutYoutube.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v)
			{
				v.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
				v.postDelayed(new Runnable() {
					@Override public void run() {
						String url = getResources().getString(R.string.webyoutube);
						AppUtils.openUrl(AboutActivity.this, url);
						v.setBackgroundColor(Color.TRANSPARENT);}
				}, 200);
			}
		});

		layoutFacebook.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v)
			{
				v.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
				v.postDelayed(new Runnable() {
					@Override public void run() {
						String url = getResources().getString(R.string.webfacebook);
						AppUtils.openUrl(AboutActivity.this, url);
						v.setBackgroundColor(Color.TRANSPARENT);}
				}, 200);
			}
		});

		layoutTwitter.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v)
			{
				v.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
				v.postDelayed(new Runnable() {
					@Override public void run() {
						String url = getResources().getString(R.string.webtwitter);
						AppUtils.openUrl(AboutActivity.this, url);
						v.setBackgroundColor(Color.TRANSPARENT);}
				}, 200);
			}
		});

		layoutGPlus.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v)
			{
				v.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
				v.postDelayed(new Runnable() {
					@Override public void run() {
						String url = getResources().getString(R.string.webgoogleplus);
						AppUtils.openUrl(AboutActivity.this, url);
						v.setBackgroundColor(Color.TRANSPARENT);}
				}, 200);
			}
		});

		revokeConsent.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(consentManager != null) {
					// Consent is reset before new consent info is requested, so the request starts
					// from a cleared state. The toast is shown between the two calls.
					consentManager.resetConsent();
					Toast.makeText(getApplicationContext(), "Consent revoked!", Toast.LENGTH_SHORT).show();
					consentManager.requestConsentInfo();
				}
			}
		});
	}
}
