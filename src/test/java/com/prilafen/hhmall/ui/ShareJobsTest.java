package com.prilafen.hhmall.ui;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.prilafen.hhmall.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testsupport.ServerRule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Posters and sharing: product and gift posters, invite posters, campaign, order and store posters. */
@RunWith(RobolectricTestRunner.class)
public class ShareJobsTest {
    @Rule
    public ServerRule server = new ServerRule();

    @Before
    public void signIn() {
        UiTests.login(server);
    }

    @org.junit.After
    public void settle() throws Exception {
        UiTests.settle(server);
    }

    /** The page of the share screen's pager at that index, once the notes of the product chose the pages. */
    private android.support.v4.app.Fragment page(android.app.Activity activity, int index) throws Exception {
        ViewPager pager = activity.findViewById(R.id.viewpager);
        server.await(() -> pager.getAdapter() != null);
        pager.setCurrentItem(index);
        return ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(index);
    }

    @Test
    public void productPosterAsksForTheSharingOfItsProductAndListsItsNotes() throws Exception {
        ShareAdPosterActivity activity = Robolectric.buildActivity(ShareAdPosterActivity.class, new Intent().putExtra("skuId", "1001")).setup().get();
        server.await(() -> server.lastParams("/greatmart-web/api/share/share") != null);
        assertEquals("1001", server.lastParams("/greatmart-web/api/share/share").get("skuId").getAsString());
        // the product has a note: the second page lists the notes
        com.prilafen.hhmall.ui.fragment.SharePrdExperienceItemFragment notes =
                (com.prilafen.hhmall.ui.fragment.SharePrdExperienceItemFragment) page(activity, 1);
        server.await(() -> notes.getView() != null && ((android.support.v7.widget.RecyclerView) notes.getView()
                .findViewById(R.id.recylerV)).getAdapter().getItemCount() == 1);
        assertEquals("1001", server.lastParams("/greatmart-web/api/note/list/skuId").get("skuId").getAsString());
    }

    @Test
    public void notesOfAProductReturnedToTwiceBeforeTheirAnswerAreListedOnce() throws Exception {
        org.robolectric.android.controller.ActivityController<ShareAdPosterActivity> screen = Robolectric.buildActivity(
                ShareAdPosterActivity.class, new Intent().putExtra("skuId", "1001")).setup();
        android.support.v4.app.Fragment notes = page(screen.get(), 1);
        server.await(() -> notes.getView() != null);
        // left and returned to twice in a row: each return asks for the first page again
        screen.pause().resume().pause().resume();
        UiTests.settle(server);
        assertEquals(1, ((android.support.v7.widget.RecyclerView) notes.getView().findViewById(R.id.recylerV)).getAdapter().getItemCount());
    }

    /** A mounted album, and the note picture n1 (60 x 80) on the server. */
    private void holdNotePicture() {
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        android.graphics.Bitmap.createBitmap(60, 80, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, png);
        server.store().object("ugc.files").addProperty("n1", java.util.Base64.getEncoder().encodeToString(png.toByteArray()));
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void aNoteSavedTwiceDrawsItsPictureAsTheProductsCardIntoTheAlbumBothTimes() throws Exception {
        // the note's picture, as the server holds it, and the product it tells of
        holdNotePicture();
        com.google.gson.JsonObject note = server.store().list("ui.notes").get(0).getAsJsonObject();
        note.getAsJsonArray("picList").add("https://img.shop.example/ugc/files/n1");
        note.getAsJsonArray("relateProductList").add(new com.google.gson.Gson().fromJson(
                "{\"skuId\":\"1001\",\"productName\":\"有机大米 5kg\",\"goodsPrice\":\"59.90\",\"suggestPrice\":\"89.00\",\"tagList\":[]}",
                com.google.gson.JsonObject.class));
        ShareAdPosterActivity activity = Robolectric.buildActivity(ShareAdPosterActivity.class, new Intent().putExtra("skuId", "1001")).setup().get();
        android.support.v4.app.Fragment notes = page(activity, 1);
        server.await(() -> notes.getView() != null && ((android.support.v7.widget.RecyclerView) notes.getView()
                .findViewById(R.id.recylerV)).findViewHolderForAdapterPosition(0) != null);
        android.view.View save = ((android.support.v7.widget.RecyclerView) notes.getView().findViewById(R.id.recylerV))
                .findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.download_btn);
        java.io.File album = new java.io.File(android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_DCIM), "Camera");

        UiTests.tap(save);
        server.await(() -> album.list((dir, name) -> name.startsWith("hhmall_")) != null && album.list((dir, name) -> name.startsWith("hhmall_")).length == 1
                && "文案已复制，图片已保存至相册".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        UiTests.tap(save);
        server.await(() -> album.list((dir, name) -> name.startsWith("hhmall_")).length == 2);
    }

    @Test
    public void productMaterialsOfAProductWithoutNotesCopyItsShareText() throws Exception {
        ShareAdPosterActivity activity = Robolectric.buildActivity(ShareAdPosterActivity.class, new Intent().putExtra("skuId", "1002")).setup().get();
        com.prilafen.hhmall.ui.fragment.ShareSelectFragment select = (com.prilafen.hhmall.ui.fragment.ShareSelectFragment) page(activity, 1);
        server.await(() -> select.getView() != null && select.getView().findViewById(R.id.ll_copy).getVisibility() == android.view.View.VISIBLE);
        UiTests.tap(select.getView().findViewById(R.id.ll_copy));
        android.content.ClipboardManager clipboard = (android.content.ClipboardManager)
                activity.getSystemService(android.content.Context.CLIPBOARD_SERVICE);
        assertEquals("手工挂面 2kg 仅需19.90元", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void productPosterWhoseNoteListFailsStillShowsItsPosterAndMaterials() throws Exception {
        // a note the server cannot read: its note list answers with an error
        server.store().list("ui.notes").add(new com.google.gson.JsonObject());
        ShareAdPosterActivity activity = Robolectric.buildActivity(ShareAdPosterActivity.class, new Intent().putExtra("skuId", "1001")).setup().get();
        assertTrue(page(activity, 1) instanceof com.prilafen.hhmall.ui.fragment.ShareSelectFragment);
    }

    @Test
    public void giftPosterAsksForTheSharingOfTheGiftPack() throws Exception {
        Robolectric.buildActivity(ShareAdGiftPosterActivity.class, new Intent().putExtra("skuId", "1006")).setup();
        server.await(() -> server.lastParams("/greatmart-web/api/share/share") != null);
        assertEquals("1006", server.lastParams("/greatmart-web/api/share/share").get("skuId").getAsString());
    }

    @Test
    public void invitePosterShowsThePostersOfTheInvitation() throws Exception {
        HhMallInviteActivity activity = Robolectric.buildActivity(HhMallInviteActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.view_pager);
        server.await(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2);
        assertEquals("0", server.lastParams("/greatmart-web/api/share/share").get("type").getAsString());
    }

    @Test
    public void campaignPosterShowsTheCampaign() throws Exception {
        ShareActivityPosterActivity activity = Robolectric.buildActivity(ShareActivityPosterActivity.class).setup().get();
        TextView tip = activity.findViewById(R.id.tip);
        server.await(() -> "五一大促".equals(tip.getText().toString()));
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void orderPostersOfOneAndOfTwoProductsDrawTheOrderWithItsPictures() throws Exception {
        for (String orderId : new String[] {"80001", "90004"}) {
            ShareOrderPosterActivity activity = Robolectric.buildActivity(ShareOrderPosterActivity.class,
                    new Intent().putExtra("orderId", orderId)).setup().get();
            android.widget.ImageView poster = activity.findViewById(R.id.image);
            server.await(() -> poster.getDrawable() instanceof android.graphics.drawable.BitmapDrawable);
            assertTrue(((android.graphics.drawable.BitmapDrawable) poster.getDrawable()).getBitmap().getHeight() > 40);
        }
    }

    @Test
    public void orderPosterOfAnUnknownOrderCanStillBeClosed() throws Exception {
        ShareOrderPosterActivity activity = Robolectric.buildActivity(ShareOrderPosterActivity.class,
                new Intent().putExtra("orderId", "99999")).setup().get();
        server.await(() -> server.lastParams("/greatmart-web/api/order/share") != null);
        UiTests.tap(activity.findViewById(R.id.close_btn));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void storePosterShowsTheStoresProducts() throws Exception {
        com.google.gson.JsonArray store = new com.google.gson.JsonArray();
        store.add("1001");
        server.store().object("ui.store").add("20001", store);
        ShareStorePosterActivity activity = Robolectric.buildActivity(ShareStorePosterActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.viewpager);
        server.await(() -> pager.getAdapter() != null && pager.getAdapter().getCount() > 0);
    }

    @Test
    public void notePreviewPagesThroughTheNotesPictures() {
        com.prilafen.hhmall.model.SharePrdExperienceItemBean.RowsBean note = new com.google.gson.Gson().fromJson(
                "{\"contentId\":7001,\"picList\":[\"http://127.0.0.1/a.png\",\"http://127.0.0.1/b.png\"],\"relateProductList\":[]}",
                com.prilafen.hhmall.model.SharePrdExperienceItemBean.RowsBean.class);
        ShareExperienceImagePreviewActivity activity = Robolectric.buildActivity(ShareExperienceImagePreviewActivity.class,
                new Intent().putExtra("data", note).putExtra("index", 1)).setup().get();
        ViewPager pager = activity.findViewById(R.id.view_pager);
        assertEquals(1, pager.getCurrentItem());
        assertTrue(pager.getAdapter().getCount() >= 2);
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void aNoteWhoseProductTagHasNoColoursPreviewsAndAnswersItsSaveWithTheQrCode() throws Exception {
        holdNotePicture();
        com.prilafen.hhmall.model.SharePrdExperienceItemBean.RowsBean note = new com.google.gson.Gson().fromJson(
                "{\"contentId\":7001,\"picList\":[\"https://img.shop.example/ugc/files/n1\",\"https://img.shop.example/ugc/files/n1\"],"
                        + "\"relateProductList\":[{\"skuId\":\"1001\",\"productName\":\"有机大米 5kg\",\"goodsPrice\":\"59.90\","
                        + "\"suggestPrice\":\"89.00\",\"tagList\":[{\"tagName\":\"新品\",\"fontColor\":\"\",\"tagColor\":\"\"}]}]}",
                com.prilafen.hhmall.model.SharePrdExperienceItemBean.RowsBean.class);
        ShareExperienceImagePreviewActivity activity = Robolectric.buildActivity(ShareExperienceImagePreviewActivity.class,
                new Intent().putExtra("data", note).putExtra("index", 1)).setup().get();

        // a long press on the picture, then 保存带二维码的图片
        android.view.View picture = activity.previewAdapter.getRootLayout(1).findViewById(R.id.preview_image);
        picture.dispatchTouchEvent(android.view.MotionEvent.obtain(0, android.os.SystemClock.uptimeMillis(), android.view.MotionEvent.ACTION_DOWN, 10, 10, 0));
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        UiTests.tap(org.robolectric.Shadows.shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.save_with_qr));
        server.await(() -> "图片下载失败".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        assertTrue(!activity.isFinishing());
    }

    @Test
    public void materialPreviewPagesThroughTheMaterialsPictures() {
        com.prilafen.hhmall.model.SuCaiListItemBean.RowsBean material = new com.google.gson.Gson().fromJson(
                "{\"contentId\":9,\"picDtoList\":[{\"picId\":1,\"type\":1,\"url\":\"http://127.0.0.1/a.png\"},"
                        + "{\"picId\":2,\"type\":1,\"url\":\"http://127.0.0.1/b.png\"}],\"productList\":[]}",
                com.prilafen.hhmall.model.SuCaiListItemBean.RowsBean.class);
        ImagePreviewActivity activity = Robolectric.buildActivity(ImagePreviewActivity.class,
                new Intent().putExtra("data", material).putExtra("index", 1)).setup().get();
        ViewPager pager = activity.findViewById(R.id.view_pager);
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void dailyWordsPreviewComposesTheCardWithTheQrCode() {
        com.prilafen.hhmall.model.SuCaiListItemBean.RowsBean.SoulBean soul = new com.google.gson.Gson().fromJson(
                "{\"soulId\":3,\"soulLanguage\":\"今天也要加油\",\"url\":\"http://127.0.0.1/c.png\"}",
                com.prilafen.hhmall.model.SuCaiListItemBean.RowsBean.SoulBean.class);
        ImagePreviewGiftActivity activity = Robolectric.buildActivity(ImagePreviewGiftActivity.class, new Intent()
                .putExtra("data", soul).putExtra("action", 1).putExtra("imageurl", soul.getUrl())
                .putExtra("qr", "https://shop.example/smm/invite?a=HH20001")).setup().get();
        android.widget.ImageView preview = activity.findViewById(R.id.preview_image);
        assertTrue(preview.getDrawable() instanceof android.graphics.drawable.BitmapDrawable);
    }
}
