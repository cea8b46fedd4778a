/*
 * Shows the user's quota amount on a card with a QR code and offers to share a picture of that
 * card. Loading runs as a chain of requests: the QR code image comes first, then, only when the
 * intent brought no amount, member info and the quota follow. Otherwise the card is bound right
 * away. Binding goes through a RefreshHandler message and ends by opening the share menu, and
 * sharing snapshots the card view into a bitmap. Any failed or empty response switches to the
 * network error page.
 */
package cn.prilafen.android.lib.base.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.prilafen.android.cash.commonview.BFImageView;
import cn.prilafen.android.lib.base.R;
import cn.prilafen.android.lib.base.beans.LibTransformDetail;
import cn.prilafen.android.lib.base.beans.LibTransformInput;
import cn.prilafen.android.lib.base.beans.LibUserInfoOutput;
import cn.prilafen.android.lib.base.beans.LibUserQuota;
import cn.prilafen.android.lib.base.common.handler.ContextHandler;
import cn.prilafen.android.lib.base.common.util.DensityUtil;
import cn.prilafen.android.lib.base.common.util.StringHelper;
import cn.prilafen.android.lib.base.login.LoginFacade;
import cn.prilafen.android.lib.base.net.ApiEndpoint;
import cn.prilafen.android.lib.base.net.RequestHelper;
import cn.prilafen.android.lib.base.net.ResultCallback;
import cn.prilafen.android.lib.base.net.error.ApiError;
import cn.prilafen.android.lib.base.ui.dialog.TitleMenuDialogFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PrilaFenQuotaShareActivity extends BaseActivity implements TitleMenuDialogFragment.OnShareSelectedListener {

    /**
     * It comes from the intent or from the quota request and may be empty, in which case 0.00 is
     * shown.
     */
    private String quotaAmount;
    private String qrCodeUrl;
    /**
     * The eye icon toggles this; it starts true unless the intent extra says otherwise.
     */
    private boolean quotaAmountVisible = true;
    private TextView quotaMoneyView;
    private TextView quotaBeatView;
    private ImageView eyeIcon;
    /**
     * This points to the most recent menu from showShareDialog, and shareToSocial needs it to be
     * set.
     */
    private TitleMenuDialogFragment shareMenuDialog;
    private View quotaBackground;

    @Override
    protected int getLayoutId() {
        return R.layout.lib_activity_black_fish_quota_share;
    }

    @Override
    protected int getTitleResId() {
        return R.string.lib_black_fish;
    }

    @Override
    protected void setupNetworkContent() {
        // This runs after super has inflated this layout into the nested content frame, and
        // useNetworkErrorPage always forces that frame. So these lookups succeed here, where they
        // would fail in initViews.
        super.setupNetworkContent();
        quotaBackground = (View) findViewById(R.id.rl_quota_bg);
        quotaMoneyView = (TextView) findViewById(R.id.tv_black_fish_quota_money);
        quotaBeatView = (TextView) findViewById(R.id.tv_black_fish_quota_beat);
        eyeIcon = (ImageView) findViewById(R.id.iv_eye);
        eyeIcon.setOnClickListener(this);
        quotaMoneyView.setTypeface(DensityUtil.getNumberTypeface());
        findViewById(R.id.iv_qr_quota).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        super.initData();
        Intent intent = getIntent();
        if (intent != null) {
            quotaAmount = intent.getStringExtra("quota_amount");
            quotaAmountVisible = intent.getBooleanExtra("quota_amount_show", true);
        }
        // An empty amount makes the whole chain run: QR code, then member info, then quota.
        loadShareCode(TextUtils.isEmpty(quotaAmount));
    }

    private void bindQuotaData() {
        // Level 1 gets the special card background. Any other level, including the 0 stored when
        // superMemberStatus is 3, gets the normal one.
        int backgroundResId = LoginFacade.getMemberLevel() == 1 ? R.drawable.lib_quota_share_card_bg :
                R.drawable.lib_quota_share_normal_card_bg;
        quotaBackground.setBackgroundResource(backgroundResId);
        updateQuotaDisplay(quotaAmountVisible, quotaAmount);
        quotaBeatView.setText(getString(R.string.lib_my_quota_beat_other_person,
                calcBeatPercent(quotaAmount)));
        BFImageView qrView = (BFImageView) findViewById(R.id.iv_qr_quota);
        // An empty string is passed instead of a null URL.
        qrView.setImageURL(TextUtils.isEmpty(qrCodeUrl) ? "" : qrCodeUrl);
        // Opening the share menu is the last step of each bind, so every refresh message opens a
        // new menu.
        showShareDialog();
    }

    private void showShareDialog() {
        // No menu is shown once the activity is finishing.
        if(isFinishing()){
            return;
        }
        shareMenuDialog = new TitleMenuDialogFragment();
        shareMenuDialog.setOnShareSelectedListener(this);
        Bundle args = new Bundle();
        // Channel 0, way 1 and a fully transparent background are fixed for this screen.
        args.putInt("share_channel", 0);
        args.putInt("share_way", 1);
        args.putFloat("background_alpha", 0.0f);
        shareMenuDialog.showShareMenu(getSupportFragmentManager(), args);
    }

    private Bitmap captureBitmap(View view) {
        // 打开图像缓存
        view.setDrawingCacheEnabled(true);
        // 得到可视组件的缓存Bitmap
        view.buildDrawingCache(true);
        // 从缓存Bitmap中复制截图
        Bitmap bmNeedToSave = Bitmap.createBitmap(view.getDrawingCache());
        //清空图像缓存
        view.setDrawingCacheEnabled(false);
        return bmNeedToSave;
    }

    private void updateQuotaDisplay(boolean quotaAmountVisible, String quotaAmount) {
        // An empty amount is shown as 0.00, or as *.** when masked.
        if (TextUtils.isEmpty(quotaAmount)) {
            quotaAmount = "0.00";
        }
        quotaMoneyView.setText(getString(R.string.lib_money_symbol, quotaAmountVisible ?
                quotaAmount : maskAmount(quotaAmount)));
        eyeIcon.setImageResource(quotaAmountVisible ? R.drawable.lib_eye_open :
                R.drawable.lib_eye_close);
    }

    /**
     * Only digits are replaced, so separators stay: 12,000.00 becomes **,***.**.
     */
    private String maskAmount(String amount) {
        if (TextUtils.isEmpty(amount)) {
            return "*";
        }
        StringBuilder sb = new StringBuilder();
        int len = amount.length();
        for (int idx = 0; idx < len; idx++) {
            char ch = amount.charAt(idx);
            if (ch >= '0' && ch <= '9') {
                sb.append("*");
            } else {
                sb.append(ch);
            }
        }
        return sb.toString();
    }

    private String calcBeatPercent(String quotaAmount) {
        // Input that yields no number falls back to the 0 given here and shows 0%. Amounts from 1
        // to 999 give beat 0 and 50%.
        int intValue = StringHelper.parseInt(StringHelper.toIntegerString(quotaAmount), 0);
        // Integer division by 1000: 12000 gives beat 12 and "62%", and any value of 50000 or
        // more gives "99%".
        int beat = intValue / 1000;
        if (intValue == 0) {
            return intValue + "%";
        } else {
            if (beat >= 50) {
                return 99 + "%";
            } else {
                return (50 + beat) + "%";
            }
        }
    }

    private void loadQuota() {
        RequestHelper.startLoader(this, ApiEndpoint.MEMBER_QUOTA,
                new Object(), new ResultCallback<LibUserQuota>() {
                    @Override
                    public void onSuccess(LibUserQuota libUserQuota, boolean fromCache) {
                        // Loading is hidden on every outcome, which ends the spinner that
                        // loadUserInfo started.
                        hideLoading();
                        if (libUserQuota != null) {
                            hideNetworkError();
                            // The quota from the server replaces the empty amount, and binding is
                            // posted as a message rather than run inline.
                            quotaAmount = libUserQuota.totalAmount;
                            new RefreshHandler(PrilaFenQuotaShareActivity.this).sendEmptyMessage(0);
                        } else {
                            showNetworkError(0);
                        }
                    }

                    @Override
                    public void onError(ApiError errorInfo) {
                        hideLoading();
                        showNetworkError(0);
                    }
                });
    }

    private void loadUserInfo() {
        // Only this step shows the spinner; it stays up through loadQuota, which hides it.
        showLoading();
        RequestHelper.startLoader(this, ApiEndpoint.MEMBER_INFO,
                new Object(), new ResultCallback<LibUserInfoOutput>() {
                    @Override
                    public void onSuccess(LibUserInfoOutput libUserInfoOutput, boolean fromCache) {
                        if (libUserInfoOutput != null && libUserInfoOutput.base != null) {
                            // A superMemberStatus of 3 stores level 0; otherwise the reported
                            // level is stored, and bindQuotaData reads it later to pick the card.
                            LoginFacade.setMemberLevel(libUserInfoOutput.base.superMemberStatus != 3
                                    ? libUserInfoOutput.base.memberLevel : 0);
                            loadQuota();
                        } else {
                            hideLoading();
                            showNetworkError(0);
                        }
                    }

                    @Override
                    public void onError(ApiError errorInfo) {
                        hideLoading();
                        showNetworkError(0);
                    }
                });
    }

    private void loadShareCode(final boolean loadUserInfo) {
        LibTransformInput transformInput = new LibTransformInput();
        transformInput.moduleKey = new ArrayList<>();
        transformInput.moduleKey.add("share_code");
        RequestHelper.startLoader(this, ApiEndpoint.TFS_QUERY,
                transformInput, new ResultCallback<HashMap<String, List<LibTransformDetail>>>() {
                    @Override
                    public void onSuccess(HashMap<String, List<LibTransformDetail>> transformDetailHashMap, boolean fromCache) {
                        // The map, the list and the first entry must all be non-null and the list
                        // non-empty; only the first entry's selectImg is used.
                        if (transformDetailHashMap != null && transformDetailHashMap.get("share_code") != null
                                && !transformDetailHashMap.get("share_code").isEmpty() &&
                                transformDetailHashMap.get("share_code").get(0) != null) {
                            qrCodeUrl = transformDetailHashMap.get("share_code").get(0).selectImg;
                            // An amount from the intent means member info and quota are skipped,
                            // and the card binds straight away.
                            if (loadUserInfo) {
                                loadUserInfo();
                            } else {
                                hideNetworkError();
                                new RefreshHandler(PrilaFenQuotaShareActivity.this).sendEmptyMessage(0);
                            }
                        } else {
                            hideLoading();
                            showNetworkError(0);
                        }
                    }

                    @Override
                    public void onError(ApiError errorInfo) {
                        hideLoading();
                        showNetworkError(0);
                    }
                });
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_eye) {
            // The toggle only redraws the amount and icon; nothing is loaded again.
            quotaAmountVisible = !quotaAmountVisible;
            updateQuotaDisplay(quotaAmountVisible, quotaAmount);
        } else if (id == R.id.iv_qr_quota) {
            // Tapping the QR code opens a fresh share menu.
            showShareDialog();
        } else {
            // Other clicks go to BaseActivity's empty onClick.
            super.onClick(view);
        }
    }

    @Override
    public void shareToSocial(int selectedChannel) {
        // This does nothing until showShareDialog has created a menu. The card is snapshotted anew
        // for each share, so the masked or shown amount at that moment is what gets shared.
        if (null != shareMenuDialog) {
            shareMenuDialog.setShareContent("", captureBitmap(quotaBackground), null, null, null);
            shareMenuDialog.shareByChannel(selectedChannel);
        }
    }

    /**
     * It is an inner class, so it can reach this activity's bindQuotaData. handle casts its object
     * argument to Context and passes it on, but handleRefresh only needs a non-null message to
     * bind.
     */
    private class RefreshHandler extends ContextHandler {
        public RefreshHandler(Context context) {
            super(context);
        }

        @Override
        public void handle(Object o, Message msg) {
            handleRefresh((Context) o, msg);
        }

        public void handleRefresh(Context c, Message msg) {
            if (msg == null) return;
            bindQuotaData();
        }
    }

    @Override
    protected boolean useNetworkErrorPage() {
        // This always returns true, which also forces the wrapper layout and lets the error page
        // show and refresh.
        return true;
    }
}
