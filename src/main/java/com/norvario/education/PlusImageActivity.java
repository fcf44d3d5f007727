/*
 * Pages full-screen through a list of image paths, with an optional delete. onCreate reads the
 * parallel "img_list" and "dragImages" lists, removes their trailing add-button entry when isDel
 * is false, and opens the page given by "position". Deleting removes the current index from both
 * lists together; leaving through back() appends a placeholder path again and returns both lists
 * with result code 11. The "n/total" indicator is refreshed on every page change and deletion.
 */
package com.norvario.education;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norvario.education.base.BaseActivity;
import com.norvario.education.teacher.adapter.ViewPagerAdapter;
import com.norvario.education.utils.Utils;
import com.norvario.education.view.CollectDialog;

import java.util.ArrayList;

/**
 * 图片全屏activity
 */
public class PlusImageActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.position_tv)
    TextView positionTv;
    @BindView(R.id.back_iv)
    ImageView back_iv;//返回
    @BindView(R.id.delete_iv)
    ImageView delete_iv;//删除
    private ViewPagerAdapter mAdapter;
    private int mPosition;
    /**
     * Result code that back() sets when it returns the edited lists.
     */
    private int RESULT_CODE_VIEW_IMG = 11;

    /**
     * Both lists are kept the same length and always edited at the same index.
     */
    private ArrayList<String> dragImages;//存操作后的数据源
    private ArrayList<String> originImages;//存原数据源
    private boolean isDel;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plus_image);
        ButterKnife.bind(this);

        originImages = getIntent().getStringArrayListExtra("img_list");
        dragImages = getIntent().getStringArrayListExtra("dragImages");
        isDel = getIntent().getBooleanExtra("isDel", false);
        // When isDel is false, both lists must be non-null and non-empty, because their last entry
        // is dropped as the add placeholder and the delete button is shown.
        if (!isDel) {
            //去掉最后一个加号图片
            originImages.remove(originImages.size() - 1);
            dragImages.remove(dragImages.size() - 1);
            delete_iv.setVisibility(View.VISIBLE);//删除按钮显示
        } else {
            delete_iv.setVisibility(View.GONE);//删除按钮隐藏
        }
        mPosition = getIntent().getIntExtra("position", 0);
        initViews();
    }

    private void initViews() {
        viewPager.addOnPageChangeListener(this);
        mAdapter = new ViewPagerAdapter(this, originImages);
        viewPager.setAdapter(mAdapter);
        // The indicator is 1-based: mPosition 0 of 3 images reads "1/3".
        positionTv.setText((mPosition + 1) + "/" + originImages.size());
        viewPager.setCurrentItem(mPosition);
    }

    private void back() {
        // With isDel true the lists cannot be edited here, so the activity closes without setting
        // a result.
        if (isDel) {
            finish();
        } else {
            //用于加号添加图片按钮
            String path = getString(R.string.glide_plus_icon_string) + Utils.getPackageInfo().packageName
                    + "/mipmap/" + R.mipmap.plus_icon;
            originImages.add(path);
            dragImages.add(path);
            Intent intent = getIntent();
            intent.putStringArrayListExtra("img_list", originImages);
            intent.putStringArrayListExtra("dragImages", dragImages);
            setResult(RESULT_CODE_VIEW_IMG, intent);
            finish();
        }
    }

    @OnClick({R.id.back_iv, R.id.delete_iv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back_iv:
                back();
                break;
            case R.id.delete_iv:
                deletePic();
                break;
        }
    }

    /**
     * 删除图片
     */
    private void deletePic() {
        final CollectDialog dialog = new CollectDialog(PlusImageActivity.this);
        dialog.setTitle("全朗高分云提示").setMessage("要删除这张照片吗?").setPositive("确定").setNegtive("取消")
                .setSingle(false).setError(false).setOnClickBottomListener(new CollectDialog.OnClickBottomListener() {
            @Override
            public void onPositiveClick() {
                //更新数据
                originImages.remove(mPosition);
                dragImages.remove(mPosition);
                setPosition();
                dialog.dismiss();
            }

            @Override
            public void onNegtiveClick() {
                dialog.dismiss();
            }
        }).show();
    }

    private void setPosition() {
        // Deleting the last image leaves an empty list, and the activity leaves through back().
        if (originImages.size() == 0) {
            back();
        }
        if (mPosition >= originImages.size() && originImages.size() > 0) {
            mPosition = originImages.size() - 1;
        }
        positionTv.setText((mPosition + 1) + "/" + originImages.size());
        mAdapter.notifyDataSetChanged();
        viewPager.setCurrentItem(mPosition);
        if (originImages.size() == 0) {
            back();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key goes through back() so the edited lists are returned just as with the back
        // icon.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Tracks the visible page so that deletion removes the image being shown.
        mPosition = position;
        positionTv.setText((mPosition + 1) + "/" + originImages.size());
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
