/*
 * Lets a parent request leave for a student's lesson sessions: it loads the lesson, its session
 * dates and the leave types, collects a reason, a type and optional image attachments, and submits
 * them as one JSON list. Three lists share the screen: session dates toggled in place, uploaded
 * pictures, and leave types. Every server reply comes back through showContentView and is routed
 * by URL: the detail fills the lists, each upload adds a picture, and a successful submit closes
 * the screen. Attachments come from the picture selector or, for sick leave, from a system file
 * chooser, and both paths end in uploadFile.
 */
package com.obmeria.www.module.home.lesson;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.valrabex.wrapper.base.view.WrapperPickerActivity;
import com.valrabex.wrapper.core.model.BaseVo;
import com.obmeria.www.R;
import com.obmeria.www.module.basic.presenter.CustomerPresenter;
import com.obmeria.www.module.home.adapter.ApplyVacationAdapter;
import com.obmeria.www.module.home.adapter.VacationTypeAdapter;
import com.obmeria.www.module.home.vo.ApplyVacationVo;
import com.obmeria.www.module.home.vo.TempVacationBean;
import com.obmeria.www.module.home.vo.TempleVacationVo;
import com.obmeria.www.module.me.adapter.GridImageAdapter;
import com.obmeria.www.module.me.vo.GridImageVo;
import com.obmeria.www.module.order.vo.UploadVo;
import com.obmeria.www.utils.RequestParams;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import me.winds.widget.usage.TitleView;

public class ApplyVacationActivity extends WrapperPickerActivity<CustomerPresenter> {

    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.pRecyclerView)
    RecyclerView pRecyclerView;
    @BindView(R.id.tRecyclerView)
    RecyclerView tRecyclerView;
    @BindView(R.id.tv_file)
    TextView tvFile;
    @BindView(R.id.ll_file)
    LinearLayout llFile;

    private ApplyVacationAdapter vacationAdapter;
    private GridImageAdapter imageAdapter;
    private VacationTypeAdapter typeAdapter;

    /**
     * Both ids come from the launching intent and are sent with the detail request and with the
     * submission.
     */
    private String goodsId;
    private String studentId;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_student_name)
    TextView tvStudentName;
    @BindView(R.id.tv_lesson_num)
    TextView tvLessonNum;
    @BindView(R.id.tv_open_time)
    TextView tvOpenTime;
    @BindView(R.id.tv_close_time)
    TextView tvCloseTime;
    @BindView(R.id.tv_lesson_time)
    TextView tvLessonTime;
    @BindView(R.id.et_reason)
    EditText etReason;

    /**
     * Identifies the file-chooser result in onActivityResult.
     */
    private final static int REQUEST_CODE_SELECT_FILE = 12;

    /**
     * Use this to open the screen; initView reads the two extras back by these same keys.
     */
    public static Intent getIntent(Context mContext, String id, String studentId) {
        return new Intent(mContext, ApplyVacationActivity.class)
                .putExtra("goodsId", id)
                .putExtra("studentId", studentId);
    }

    @Override
    protected int getViewLayout() {
        return R.layout.activity_vacation_apply;
    }

    @Override
    protected void initView(Bundle savedBundle, TitleView titleView, Intent intent) {
        titleView.setTitle("请假管理");

        goodsId = intent.getStringExtra("goodsId");
        studentId = intent.getStringExtra("studentId");

        // The adapters must exist before the detail reply reaches processVacationData, which fills
        // them.
        initLessonAdapter();
        initPictureAdapter();
        initTypeAdapter();
    }

    @Override
    protected void loadData(Bundle savedBundle, Intent intent) {
        getDetail();
    }

    @Override
    public void showContentView(String url, BaseVo devo) {
        // Replies are matched by a substring of the request path, so each branch pairs with one of
        // the three paths used in the request methods below.
        if (url.contains("wxmp/student/qingjia/getGoodsView")) {
            processVacationData((ApplyVacationVo) devo);
        } else if (url.contains("wxmp/file/upload")) {
            processUploadFile((UploadVo) devo);
        } else if (url.contains("wxmp/student/leave/updateLeave")) {
            showToast("提交成功");
            finish();
        }
    }

    /**
     * Uploads each picked image's compressed path separately; each reply adds one picture through
     * processUploadFile.
     */
    @Override
    public void obtainMediaResult(List<LocalMedia> medias) {
        if (medias != null && medias.size() > 0) {
            for (int i = 0; i < medias.size(); i++) {
                LocalMedia media = medias.get(i);
                uploadFile(media.getCompressPath());
            }
        }
    }

    @OnClick({R.id.ll_file, R.id.btn_commit})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.ll_file:
                selectFileFromLocal();
                break;
            case R.id.btn_commit:
                //判断是否填写申请理由
                String reason = etReason.getText().toString().trim();
                if (TextUtils.isEmpty(reason)) {
                    showToast("请输入请假理由");
                    return;
                }
                //判断需要请假的时间是否有选择
                TempVacationBean tempVacationBean = vacationAdapter.getSelectData();
                // Submission stops here unless the adapter reports isHaveLeave, so at least one
                // date has to be marked.
                if (!tempVacationBean.isHaveLeave) {
                    showToast("请选择需要请假的日期");
                    return;
                }

                // Builds one entry per session in the returned data, each carrying that session's
                // id and isLeave plus the shared reason, attachment paths and leave type; e.g.
                // three sessions give a three-element JSON array.
                List<TempleVacationVo> list = new ArrayList<>();
                for (int i = 0; i < tempVacationBean.data.size(); i++) {
                    ApplyVacationVo.ServiceTimeListBean bean = tempVacationBean.data.get(i);

                    TempleVacationVo vo = new TempleVacationVo();

                    vo.isLeave = bean.isLeave;
                    vo.oldsAttachment = imageAdapter.getSelectPath();
                    vo.oldsRemarks = reason;
                    vo.timeId = bean.id;
                    vo.oldsType = typeAdapter.getSelectType();

                    list.add(vo);
                }
                commitVacation(JSON.toJSONString(list));
                break;
        }
    }

    /**
     * Below API 19 the chooser accepts any file type; from 19 on it offers a content picker and
     * the gallery, both limited to images.
     */
    protected void selectFileFromLocal() {
        Intent intent;
        if (Build.VERSION.SDK_INT < 19) {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("*/*");
            intent.addCategory(Intent.CATEGORY_OPENABLE);
        } else {
            Intent intent1 = new Intent(Intent.ACTION_GET_CONTENT);
            intent1.setType("image/*");
            Intent intent2 = new Intent(Intent.ACTION_PICK,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intent2.setType("image/*");
            intent = Intent.createChooser(intent1, "Select Image");
            intent.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{intent2});
        }

        startActivityForResult(intent, REQUEST_CODE_SELECT_FILE);
    }

    /**
     * The file picked from the attachment row is copied into the cache and uploaded, and the
     * upload's result is attached like a picked image.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_SELECT_FILE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            // The timestamp in the name keeps successive picks from overwriting each other in the
            // cache directory.
            File file = new File(getCacheDir(), "attachment_" + System.currentTimeMillis());
            // try-with-resources closes both streams even when the copy fails; the upload starts
            // only after the whole file has been written.
            try (InputStream in = getContentResolver().openInputStream(data.getData());
                 OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; )
                    out.write(buffer, 0, n);
                uploadFile(file.getPath());
            } catch (Exception e) {
                // Any failure, including a stream that cannot be opened, shows a read-failed toast
                // and uploads nothing.
                showToast("附件读取失败");
            }
        }
    }

    private void initLessonAdapter() {
        // Four session dates per row.
        mRecyclerView.setLayoutManager(new GridLayoutManager(mActivity, 4));
        vacationAdapter = new ApplyVacationAdapter();
        mRecyclerView.setAdapter(vacationAdapter);
        vacationAdapter.setOnItemClickListener((adapter, view, position) -> {
            ApplyVacationVo.ServiceTimeListBean bean = (ApplyVacationVo.ServiceTimeListBean) adapter.getItem(position);
            // Taps flip a session between "0" and "1"; "2" only shows a toast saying the leave has
            // timed out, and an empty or other value is left unchanged.
            if (!TextUtils.isEmpty(bean.isLeave)) {
                switch (bean.isLeave) {
                    case "0":
                        bean.isLeave = "1";
                        break;
                    case "1":
                        bean.isLeave = "0";
                        break;
                    case "2":
                        showToast("请假已经超时");
                        break;
                }
            }

            vacationAdapter.notifyDataSetChanged();
        });
    }

    private void initPictureAdapter() {
        List<GridImageVo> images = new ArrayList<>();
        // Seeds the grid with one entry so there is a cell to tap before anything has been
        // uploaded.
        GridImageVo vo = new GridImageVo(true, "", "");
        images.add(vo);

        pRecyclerView.setLayoutManager(new GridLayoutManager(mActivity, 3));
        imageAdapter = new GridImageAdapter(images);
        pRecyclerView.setAdapter(imageAdapter);
        imageAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Opens the selector only on a cell isCanAdd accepts and while capacity remains,
            // asking for at most canAddMax images.
            if (imageAdapter.isCanAdd(position) && imageAdapter.canAddMax() > 0) {
                showPictureSelector(imageAdapter.canAddMax(), false, true);
            }
        });

        // Any child-view tap in the image grid deletes the picture at that position.
        imageAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            imageAdapter.deletePicture(position);
        });
    }

    private void initTypeAdapter() {
        tRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false));
        typeAdapter = new VacationTypeAdapter();
        tRecyclerView.setAdapter(typeAdapter);
        typeAdapter.setOnItemClickListener((adapter, view, position) -> {
            ApplyVacationVo.DictsBean bean = (ApplyVacationVo.DictsBean) adapter.getItem(position);
            typeAdapter.setSelect(position);

            // The attachment row shows only for the type labelled sick leave and hides again when
            // another type is chosen.
            llFile.setVisibility(bean.dictLabel.equals("病假") ? View.VISIBLE : View.GONE);
        });
    }

    private void processVacationData(ApplyVacationVo dataVo) {
        tvName.setText(dataVo.courseName);
        // Falls back to the school name alone when the student or class is missing, since the
        // combined text needs both.
        if (dataVo.student != null && dataVo.student.bizClass != null) {
            tvStudentName.setText(dataVo.student.stuName + "," + dataVo.schoolName + dataVo.student.bizClass.className);
        } else {
            tvStudentName.setText(dataVo.schoolName);
        }
        tvLessonNum.setText("总课时数：" + dataVo.number);
        tvOpenTime.setText("开课时间：" + dataVo.serviceStime);
        tvCloseTime.setText("结束时间：" + dataVo.serviceEtime);
        tvLessonTime.setText(dataVo.serviceStime);
        // Replacing the data resets the session list to the server's state, so taps made before a
        // reload are lost.
        vacationAdapter.setNewData(dataVo.serviceTimeList);
        typeAdapter.setNewData(dataVo.dicts);
    }

    private void processUploadFile(UploadVo vo) {
        imageAdapter.insertPicture(vo);
    }

    /**
     * 请求数据
     */
    private void getDetail() {
        // The detail loads without the progress dialog, while uploads and submission show it.
        presenter.setNeedDialog(false);
        presenter.getData("wxmp/student/qingjia/getGoodsView", new RequestParams()
                .put("studentId", studentId)
                .put("goodsId", goodsId)
                .get(), ApplyVacationVo.class);
    }

    private void uploadFile(String filepath) {
        presenter.setNeedDialog(true);
        // Posts the file under the filedata key; the reply is parsed as UploadVo and routed to
        // processUploadFile.
        presenter.postData("wxmp/file/upload", new RequestParams().put("filedata", new File(filepath)).get(), UploadVo.class);
    }

    private void commitVacation(String json) {
        presenter.setNeedDialog(true);
        // The session list goes as a JSON string beside the student and goods ids; a reply for
        // this path shows success and finishes the activity.
        presenter.doPutJsonCustomer("wxmp/student/leave/updateLeave", new RequestParams()
                .put("stuId", studentId)
                .put("goodsId", goodsId)
                .put("list", json)
                .get(), BaseVo.class);
    }
}
