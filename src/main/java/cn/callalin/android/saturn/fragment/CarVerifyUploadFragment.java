package cn.callalin.android.saturn.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.util.List;

import cn.callalin.android.saturn.api.CarVerifyApi;
import cn.callalin.android.saturn.data.CarVerifyListJsonData;
import cn.callalin.android.saturn.ui.ImageAttachmentView;

/** Sends a car's licence photo and plate for verification (arguments: "__car_verify__"). */
public class CarVerifyUploadFragment extends BaseSaturnFragment {
    private ImageSelectFragment images;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final CarVerifyListJsonData car = getArguments() == null ? null
                : (CarVerifyListJsonData) getArguments().getSerializable("__car_verify__");
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        final EditText carNo = new EditText(inflater.getContext());
        carNo.setHint("车牌号");
        if (car != null) {
            carNo.setText(car.getCarNo());
        }
        root.addView(carNo);
        final ImageAttachmentView attachment = new ImageAttachmentView(inflater.getContext());
        root.addView(attachment);
        attachment.setSelectImageClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                android.content.Intent intent = new android.content.Intent(android.content.Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                startActivityForResult(intent, 1988);
            }
        });
        Button submit = new Button(inflater.getContext());
        submit.setText("提交认证");
        root.addView(submit);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final List<ImageAttachmentView.ImageUploadData> list = attachment.getImageUploadDataList();
                if (list.isEmpty()) {
                    Toast.makeText(getContext(), "请添加行驶证照片", Toast.LENGTH_SHORT).show();
                    return;
                }
                final String no = carNo.getText().toString().trim();
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        boolean ok = false;
                        try {
                            ok = new CarVerifyApi().upload(car == null ? 0 : car.getId(), no, list.get(0).getUrl());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        final boolean done = ok;
                        final android.app.Activity activity = getActivity();
                        if (activity != null) {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(activity, done ? "已提交，请等待审核" : "提交失败，请稍后重试", Toast.LENGTH_SHORT).show();
                                    if (done) {
                                        activity.finish();
                                    }
                                }
                            });
                        }
                    }
                }).start();
            }
        });
        attachmentView = attachment;
        return root;
    }

    private ImageAttachmentView attachmentView;

    @Override
    public void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
        if (requestCode == 1988 && attachmentView != null) {
            attachmentView.parseImageResult(data, requestCode, resultCode);
        }
    }

    @Override
    public String getStatName() {
        return "车主认证上传";
    }
}
