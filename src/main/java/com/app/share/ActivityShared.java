/*
 * Share screen that reads a title, description, link and icon address from the launching intent,
 * sets up the WeChat and QQ SDK objects and shows a ShareDialog whose choice drives the rest.
 * Choices 0 and 1 send a webpage message to a WeChat chat or the timeline. Choices 2 and 3 log in
 * to QQ and share from the login callback, and choice 4 copies the link to the clipboard. Results
 * come back through onNewIntent for WeChat and onActivityResult for QQ, and most paths end by
 * calling finish.
 */
package com.app.share;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.app.impl.BaseFragmentActivity;
import com.app.util.StringUtil;
import com.app.util.ToastUtil2;
import com.app.view.ShareDialog;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.ucs.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityShared extends BaseFragmentActivity implements View.OnClickListener,
        ShareDialog.ShareItemListener, IWXAPIEventHandler {

    private ShareDialog shareDialog;

    private IWXAPI wxApi;

    public Tencent qqApi;

    private String title;

    private String description;

    private String shareUrl;

    private String iconUrl;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Extras are read before the dialog appears, so the share fields are set before any choice
        // can use them.
        readIntentExtras();
        initSdks();
    }

    @Override
    public void onClick(View view) {
        return;
    }

    private void readIntentExtras() {
        iconUrl = getIntent().getStringExtra("QQShareIconUrl");
        shareUrl = getIntent().getStringExtra("shareUrl");
        title = getIntent().getStringExtra("title");
        description = getIntent().getStringExtra("description");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent stores the new intent, so getIntent below hands it to handleIntent, which
        // calls back onReq or onResp on this activity.
        setIntent(intent);

        if (wxApi != null) {
            wxApi.handleIntent(this.getIntent(), this);
        }
    }

    private void initSdks() {
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", true);

        qqApi = Tencent.createInstance("YOUR_QQ_APP_ID", this.getApplicationContext());

        shareDialog = new ShareDialog(context, shareDialog);
        shareDialog.show();
        // Dialog choices reach onItemSelected through this listener.
        shareDialog.setListener(this);
    }

    @Override
    public void onItemSelected(int which) {
        // which is the dialog item index: 0 is WeChat chat, 1 is WeChat timeline, 2 and 3 are QQ,
        // and 4 copies the link; other values do nothing and leave the screen open.
        switch (which) {
            case 0:
                runOnUiThread(new Runnable() {
                    public void run() {
                        shareToWeixin(0);
                    }
                });
                this.finish();
                break;

            case 1:
                runOnUiThread(new Runnable() {
                    public void run() {
                        shareToWeixin(1);
                    }
                });
                this.finish();
                break;

            case 2:
                // The activity stays open while login runs; the share itself happens later in the
                // login callback.
                loginQQ();
                break;

            case 3:
                // Same QQ login path as case 2.
                loginQQ();
                break;

            case 4:
                // With an empty link nothing is copied and the screen stays open.
                if (!StringUtil.isEmpty(shareUrl)) {
                    android.content.ClipboardManager clip = (android.content.ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);
                    if (clip.hasPrimaryClip()) {
                        clip.getPrimaryClip().getItemAt(0).getText();
                    }
                    // A plain-text clip with no label that holds only the link.
                    ClipData textCd = ClipData.newPlainText(null, shareUrl);
                    clip.setPrimaryClip(textCd);
                    ToastUtil2.show(context, getString(R.string.shared_copied));
                    this.finish();
                }
                break;

            default:
                break;
        }
    }

    private void shareToWeixin(int scene) {
        // The WeChat package is checked before any SDK call; the caller closes the screen either
        // way.
        if (!isWeixinInstalled()) {
            ToastUtil2.show(this, getString(R.string.shared_noweixin));
            return;
        }

        wxApi.registerApp("YOUR_WX_APP_ID");
        WXWebpageObject webpage = new WXWebpageObject();
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = description;
        webpage.webpageUrl = shareUrl;

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The thumbnail comes from a bundled drawable; attachThumb falls back to an asset image if
        // decoding returns null.
        Bitmap defaultBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.share_mai_logo);
        attachThumb(defaultBitmap, msg);
        // Scene 0 selects a chat and 1 the timeline; any other value leaves the request's default
        // scene.
        if (scene == 0) {
            req.scene = SendMessageToWX.Req.WXSceneSession;
        } else if (scene == 1) {
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
        }

        // The transaction tag is "webpage" followed by the current millisecond time, so each
        // request gets its own tag.
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        wxApi.sendReq(req);
    }

    private void shareToQQ() {
        // Shares only with a valid session that has an openId; otherwise nothing happens and the
        // screen stays open.
        if (isQQSessionValid()) {
            final Bundle params = new Bundle();
            // QQ share parameters: req_type 1, with the title, summary, image address and target
            // link taken from the intent extras.
            params.putInt("req_type", 1);
            params.putString("title", title);
            params.putString("summary", description);
            params.putString("imageUrl", iconUrl);
            params.putString("targetUrl", shareUrl);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    qqApi.shareToQQ(ActivityShared.this, params, new IUiListener() {
                        @Override
                        public void onCancel() {
                            ToastUtil2.show(getApplicationContext(), getString(R.string.shared_cancel));
                            finish();
                        }

                        @Override
                        public void onComplete(Object response) {
                            ToastUtil2.show(getApplicationContext(), getString(R.string.shared_succed));
                            finish();
                        }

                        @Override
                        public void onError(UiError uiError) {
                            // Every QQ result closes the screen; the failure toast appears only
                            // when an error object is given.
                            if (uiError != null) {
                                ToastUtil2.show(getApplicationContext(), getString(R.string.shared_failed));
                            }
                            finish();
                        }
                    });
                }
            });
        }
    }

    /**
     * add Thumb to WXMediaMessage
     */
    private void attachThumb(Bitmap defaultBitmap, WXMediaMessage msg) {
        try {
            // If the drawable could not be decoded, the asset logo is used instead; an IOException
            // while opening it leaves thumbData unset.
            if (defaultBitmap == null) {
                defaultBitmap = BitmapFactory.decodeStream(
                        getResources().getAssets().open("phone_szzc_logo.png"));
                msg.thumbData = compressBitmap(defaultBitmap, true);
            } else {
                msg.thumbData = compressBitmap(defaultBitmap, true);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * check WeChat installed on phone
     *
     * @return true : installed
     */
    private boolean isWeixinInstalled() {
        return PackageUtil.isInstalled(context, "com.tencent.mm");
    }

    /**
     * check QQ installed on phone
     *
     * @return true : installed
     */
    private boolean isQQInstalled() {
        return PackageUtil.isInstalled(context, "com.tencent.mobileqq");
    }

    /**
     * compress bitmap
     */
    private byte[] compressBitmap(Bitmap bitmap, boolean canReceique) {
        // Encodes the bitmap as PNG in memory; when the flag is true the bitmap is recycled
        // afterwards, so callers must not use it again.
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 50, output);
        if (canReceique) {
            bitmap.recycle();
        }
        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    private String buildTransaction(final String type) {
        // The conditional covers only the left operand: a null type gives the bare millisecond
        // string, otherwise the type is prefixed to it.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type
                + System.currentTimeMillis();
    }

    /**
     * check the status of Session
     */
    private boolean isQQSessionValid() {
        // A live session and a known openId are both required before shareToQQ will send.
        return qqApi.isSessionValid() && qqApi.getOpenId() != null;
    }

    private void loginQQ() {
        // Without the QQ app, the user sees a toast and the screen closes.
        if (!isQQInstalled()) {
            ToastUtil2.show(this, getString(R.string.shared_noqq));
            finish();
            return;
        }

        QQShareListener listener = new QQShareListener() {

            @Override
            protected void onSuccess(Object result) {
                // The token, expiry deadline and openid are saved to preferences before sharing;
                // optString yields empty strings for missing keys, so none is null.
                TencentShareEntry entry = parseQQLoginResult(result.toString());
                SharePrefs.putString("tx_access_token", entry.access_token);
                SharePrefs.putString("tx_expires_in", entry.expires_in);
                SharePrefs.putString("tx_openid", entry.openid);
                // Sharing starts only from this success callback.
                shareToQQ();
            }

            @Override
            public void onError(UiError e) {
                // super logs the error, then the screen closes.
                super.onError(e);
                finish();
            }

            @Override
            public void onCancel() {
                super.onCancel();
                finish();
            }
        };
        // With a session that is already valid, no login starts, nothing is shared and the
        // screen closes.
        if (!qqApi.isSessionValid()) {
            // Starts QQ login with this list of permission scopes; the result reaches the listener
            // through the onActivityResult forwarding.
            qqApi.login(this, "get_user_info,get_simple_userinfo,get_user_profile,get_app_friends,add_share,"
                    + "add_topic,list_album,upload_pic,add_album,set_user_face,get_vip_info,get_vip_rich_info,"
                    + "get_intimate_friends_weibo,match_nick_tips_weibo", listener);
        } else {
            finish();
        }
    }

    public TencentShareEntry parseQQLoginResult(String result) {
        TencentShareEntry codeEntry = new TencentShareEntry();
        try {
            JSONObject s = new JSONObject(result);
            codeEntry.access_token = s.optString("access_token");
            // When expires_in is missing or empty, the entry keeps its empty default.
            if (!TextUtils.isEmpty(s.optString("expires_in"))) {
                // expires_in is seconds from now and becomes an absolute millisecond deadline: for
                // 7776000 it is now plus 7776000000 ms.
                long endTime = System.currentTimeMillis() + Long.parseLong(s.optString("expires_in")) * 1000;
                codeEntry.expires_in = "" + endTime;
            }
            codeEntry.openid = s.optString("openid");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return codeEntry;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // QQ login and share results arrive as activity results and must be handed to the SDK so
        // that its listeners are called.
        qqApi.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The QQ session is dropped whenever this screen is destroyed.
        qqApi.logout(this);
    }

    @Override
    public void onReq(BaseReq req) {
        // WeChat callbacks only show the request or response as text in a toast.
        if (req != null) {
            ToastUtil2.show(this, req.toString());
        }

    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp != null) {
            ToastUtil2.show(this, resp.toString());
        }
    }
}
