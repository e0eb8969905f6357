package com.valrabex.wrapper.base.view;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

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

/**
 * Fragment counterpart of WrapperPickerActivity; also supports a standalone camera launch through
 * showCamera.
 */
public abstract class WrapperPickerFragment<P extends MvpBasePresenter> extends WrapperMvpFragment<P> {
    public abstract void obtainMediaResult(List<LocalMedia> mediaList);

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, so obtainMediaResult sees only successful
        // picks.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // Gallery picks from the showPictureSelector overloads arrive under
                // CHOOSE_REQUEST.
                case PictureConfig.CHOOSE_REQUEST:
                    List<LocalMedia> images = PictureSelector.obtainMultipleResult(data);
                    obtainMediaResult(images);
                    break;
                // Camera captures from showCamera arrive under REQUEST_CAMERA and use the same
                // callback, so subclasses cannot tell the two apart.
                case PictureConfig.REQUEST_CAMERA:
                    List<LocalMedia> list = PictureSelector.obtainMultipleResult(data);
                    obtainMediaResult(list);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * fragment is the one PictureSelector is created from, so the result is delivered to that
     * fragment's onActivityResult. maxNum caps the count and the minimum stays 1.
     */
    public void showPictureSelector(Fragment fragment, int maxNum, boolean singleMode, boolean showCamera, boolean useCropImg, boolean isCircle) {

        PictureSelectionModel model = PictureSelector.create(fragment)
                .openGallery(PictureMimeType.ofImage())//全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                .theme(R.style.picture_default_style)
                .maxSelectNum(maxNum)// 最大图片选择数量 int
                .imageSpanCount(4)// 每行显示个数 int
                .minSelectNum(1)// 最小选择数量 int
                .selectionMode(singleMode ? PictureConfig.SINGLE : PictureConfig.MULTIPLE)// 单选 or 多选 PictureConfig.SINGLE or PictureConfig.MULTIPLE
                .compressMaxKB(500)//压缩图片大小
                .compress(true)// 是否压缩 true or false
                .isCamera(showCamera);// 是否显示拍照按钮 true or false
        // Crop settings apply only when useCropImg is true; the ratio is fixed at 1:1 and isCircle
        // only matters here.
        if (useCropImg) {
            model
                    .enableCrop(useCropImg)// 是否裁剪 true or false
                    .hideBottomControls(false)// 是否显示uCrop工具栏，默认不显示 true or false
                    .circleDimmedLayer(isCircle)// 是否圆形裁剪 true or false
                    .withAspectRatio(1, 1)// 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
            ;
        }
        // CHOOSE_REQUEST ties this launch to the matching case in onActivityResult.
        model.forResult(PictureConfig.CHOOSE_REQUEST);
    }

    /**
     * Convenience form without cropping.
     */
    public void showPictureSelector(Fragment fragment, int maxNum, boolean singleMode, boolean showCamera) {
        showPictureSelector(fragment, maxNum, singleMode, showCamera, false, false);
    }

    /**
     * ofAll is passed to openGallery and selects the media type, for example image, video or
     * audio.
     */
    public void showPictureSelector(Fragment fragment, int maxNum, boolean singleMode, boolean showCamera, boolean useCropImg, boolean isCircle, int ofAll) {

        PictureSelectionModel model = PictureSelector.create(fragment)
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
     * Opens the camera directly for a single image, compressed to about 500 KB, with optional
     * square or circular crop.
     */
    public void showCamera(Fragment fragment, boolean useCropImg, boolean isCircle) {
        PictureSelectionModel model = PictureSelector
                .create(fragment)
                .openCamera(PictureMimeType.ofImage())// 单独拍照，也可录像或也可音频 看你传入的类型是图片or视频
                .theme(R.style.picture_default_style)// 主题样式(样式在values/styles)
                .compress(true)// 是否压缩 true or false
                .compressMaxKB(500);//压缩图片大小
        if (useCropImg) {
            model
                    .enableCrop(useCropImg)// 是否裁剪 true or false
                    .hideBottomControls(false)// 是否显示uCrop工具栏，默认不显示 true or false
                    .circleDimmedLayer(isCircle)// 是否圆形裁剪 true or false
                    .withAspectRatio(1, 1)// 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
            ;
        }
        // REQUEST_CAMERA routes the result to the camera case in onActivityResult; changing it
        // silently drops the capture.
        model.forResult(PictureConfig.REQUEST_CAMERA);
    }

    /**
     * Uses the hosting activity for RxPermissions. Toasts are shown only from the Observer on
     * denial, on error and on completion.
     */
    void requestPermission() {
        RxPermissions rxPermission = new RxPermissions(_mActivity);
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
                        // false means storage permission was denied.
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
                        showToast("申请权限onComplete");
                    }
                });
    }
}
