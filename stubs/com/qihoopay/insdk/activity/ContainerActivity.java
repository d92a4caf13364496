package com.qihoopay.insdk.activity;

import android.app.Activity;

/** Stand-in for the Qihoo 360 SDK's screen: a plain Activity. */
public class ContainerActivity extends Activity {
}
