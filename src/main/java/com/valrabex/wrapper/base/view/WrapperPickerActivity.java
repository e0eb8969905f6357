/*
 * Abstract activity base that opens the PictureSelector gallery and passes the chosen media to
 * subclasses. Each showPictureSelector overload builds a selection model with the same grid,
 * compression and minimum settings. It adds square cropping only on request, then launches with
 * CHOOSE_REQUEST. onActivityResult matches that code on RESULT_OK and hands the parsed list to
 * obtainMediaResult. requestPermission asks for external-storage write access through
 * RxPermissions and reports denial, error and completion with toasts.
 */
package com.valrabex.wrapper.base.view;

import android.Manifest;
import android.content.Intent;

import com.valrabex.wrapper.R;
import com.valrabex.wrapper.base.presenter.MvpBasePresenter;
import com.luck.picture.lib.PictureSelectionModel;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.permissions.Permission;
import com.luck.picture.lib.permissions.RxPermissions;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.List;

public abstract class WrapperPickerActivity<P extends MvpBasePresenter> extends WrapperSwipeActivity<P> {
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The super call runs first, so the base class still sees every result before the picker
        // case is handled.
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result code, such as a cancelled pick, is ignored, so obtainMediaResult is
        // never called without a successful selection.
        if (resultCode == RESULT_OK) {
            // 图片、视频、音频选择结果回调
            switch (requestCode) {
                // Both showPictureSelector variants launch with this code, so this case catches
                // every picker result started here; other request codes fall through to default.
                case PictureConfig.CHOOSE_REQUEST:
                    List<LocalMedia> mediaList = PictureSelector.obtainMultipleResult(data);
                    obtainMediaResult(mediaList);
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * Subclass hook that receives the media list parsed from the result intent, reached only
     * through the CHOOSE_REQUEST branch above.
     */
    public abstract void obtainMediaResult(List<LocalMedia> mediaList);

    /**
     * maxNum caps the selection while minSelectNum stays fixed at 1; singleMode switches to single
     * selection. Only images are offered.
     */
    public void showPictureSelector(int maxNum, boolean singleMode, boolean showCamera, boolean useCropImg, boolean isCircle) {

        // The chain is held in model so the crop options can be added conditionally before
        // forResult launches the picker.
        PictureSelectionModel model = PictureSelector.create(mActivity)
                .openGallery(PictureMimeType.ofImage())//全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                .theme(R.style.picture_default_style)
                .maxSelectNum(maxNum)// 最大图片选择数量 int
                .imageSpanCount(4)// 每行显示个数 int
                .minSelectNum(1)// 最小选择数量 int
                .selectionMode(singleMode ? PictureConfig.SINGLE : PictureConfig.MULTIPLE)// 单选 or 多选 PictureConfig.SINGLE or PictureConfig.MULTIPLE
                .compressMaxKB(500)//压缩图片大小
                .compress(true)// 是否压缩 true or false
                .isCamera(showCamera);// 是否显示拍照按钮 true or false
        // Cropping is configured only when useCropImg is true, so isCircle has no effect
        // otherwise; withAspectRatio(1, 1) forces a square crop area.
        if (useCropImg) {
            model
                    .enableCrop(useCropImg)// 是否裁剪 true or false
                    .hideBottomControls(false)// 是否显示uCrop工具栏，默认不显示 true or false
                    .circleDimmedLayer(isCircle)// 是否圆形裁剪 true or false
                    .withAspectRatio(1, 1)// 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
            ;
        }
        // This request code must match the case in onActivityResult, or the selection never
        // reaches obtainMediaResult.
        model.forResult(PictureConfig.CHOOSE_REQUEST);
    }

    /**
     * Overload without cropping that passes false for both useCropImg and isCircle.
     */
    public void showPictureSelector(int maxNum, boolean singleMode, boolean showCamera) {
        showPictureSelector(maxNum, singleMode, showCamera, false, false);
    }

    /**
     * Same as the image-only overload except that ofAll picks the media type for openGallery, for
     * example PictureMimeType.ofVideo().
     */
    public void showPictureSelector(int maxNum, boolean singleMode, boolean showCamera, boolean useCropImg, boolean isCircle, int ofAll) {

        PictureSelectionModel model = PictureSelector.create(mActivity)
                .openGallery(ofAll)//全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                .theme(R.style.picture_default_style)
                .maxSelectNum(maxNum)// 最大图片选择数量 int
                .imageSpanCount(4)// 每行显示个数 int
                .minSelectNum(1)// 最小选择数量 int
                .selectionMode(singleMode ? PictureConfig.SINGLE : PictureConfig.MULTIPLE)// 单选 or 多选 PictureConfig.SINGLE or PictureConfig.MULTIPLE
                .compressMaxKB(500)//压缩图片大小
                .compress(true)// 是否压缩 true or false
                .isCamera(showCamera);// 是否显示拍照按钮 true or false
        if (useCropImg) {
            model
                    .enableCrop(useCropImg)// 是否裁剪 true or false
                    .hideBottomControls(false)// 是否显示uCrop工具栏，默认不显示 true or false
                    .circleDimmedLayer(isCircle)// 是否圆形裁剪 true or false
                    .withAspectRatio(1, 1)// 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
            ;
        }
        model.forResult(PictureConfig.CHOOSE_REQUEST);
    }

    /**
     * Requests WRITE_EXTERNAL_STORAGE twice: requestEach with a consumer that does nothing, then
     * request, whose Boolean result drives the toasts.
     */
    void requestPermission() {
        RxPermissions rxPermission = new RxPermissions(this);
        rxPermission.requestEach(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Permission>() {
                    @Override
                    public void accept(Permission permission) throws Exception {

                    }
                });
        rxPermission.request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Boolean granted) {
                        // A false value means the permission was refused, and only then is the
                        // denial toast shown.
                        if (!granted) {
                            showToast("权限被拒绝");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        showToast("申请权限出错");
                    }

                    @Override
                    public void onComplete() {
                        // Runs when the request stream completes, which can follow either a
                        // granted or a denied result.
                        showToast("申请权限onComplete");
                    }
                });
    }
}
