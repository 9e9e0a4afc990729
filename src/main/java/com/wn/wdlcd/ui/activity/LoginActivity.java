package com.wn.wdlcd.ui.activity;

/**
 * 登录
 * The sign-in target of every "please sign in" path (Intent and route /ui/activity/LoginActivity).
 * It is the phone login screen itself: layout, checks, requests and the stored token all come from
 * LoginPhoneActivity. ButterKnife finds no LoginActivity_ViewBinding and falls back to the
 * superclass's LoginPhoneActivity_ViewBinding.
 */
public class LoginActivity extends LoginPhoneActivity {
}
