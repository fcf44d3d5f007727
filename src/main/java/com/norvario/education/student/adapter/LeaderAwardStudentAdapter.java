/*
 * Lays out one student group per list row, using up to ten fixed student slots. Each slot has a
 * name, an avatar and an online indicator. convert first hides all thirty slot views, because rows
 * are recycled and views shown for an earlier group would otherwise stay visible. It then fills
 * slot N from list index N-1, but only when that index exists and the student is online. Students
 * after the tenth are never shown. Taps are reported through the adapter's child-click mechanism:
 * shown avatars register their own view ids, and the whole group table registers only when at
 * least one student slot was filled.
 */
package com.norvario.education.student.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvario.education.R;
import com.norvario.education.entity.LeaderStudentGroup;
import com.norvario.education.entity.Student;
import com.norvario.education.imageloader.ImageLoader;
import com.norvario.education.utils.StringUtil;

import java.util.List;

public class LeaderAwardStudentAdapter extends BaseQuickAdapter<LeaderStudentGroup, BaseViewHolder> {
    /**
     * The caller picks the row layout. It has to contain every student_* view id and the
     * student_team_name and student_table ids used in convert, because each helper call looks its
     * view up by that id.
     */
    public LeaderAwardStudentAdapter(int layoutResId, @Nullable List<LeaderStudentGroup> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, LeaderStudentGroup item) {
        // Set to true by any slot that is filled. It decides at the end whether the group table
        // takes clicks.
        boolean isGroupShow = false;
        // In this library, setVisible(false) makes a view invisible rather than gone, so empty
        // slots keep their place and the ten positions stay fixed in the layout.
        helper.setVisible(R.id.student_one_name, false);
        helper.setVisible(R.id.student_two_name, false);
        helper.setVisible(R.id.student_thr_name, false);
        helper.setVisible(R.id.student_four_name, false);
        helper.setVisible(R.id.student_five_name, false);
        helper.setVisible(R.id.student_six_name, false);
        helper.setVisible(R.id.student_seven_name, false);
        helper.setVisible(R.id.student_eight_name, false);
        helper.setVisible(R.id.student_nine_name, false);
        helper.setVisible(R.id.student_ten_name, false);

        helper.setVisible(R.id.student_one, false);
        helper.setVisible(R.id.student_two, false);
        helper.setVisible(R.id.student_thr, false);
        helper.setVisible(R.id.student_four, false);
        helper.setVisible(R.id.student_five, false);
        helper.setVisible(R.id.student_six, false);
        helper.setVisible(R.id.student_seven, false);
        helper.setVisible(R.id.student_eight, false);
        helper.setVisible(R.id.student_nine, false);
        helper.setVisible(R.id.student_ten, false);

        helper.setVisible(R.id.student_one_online, false);
        helper.setVisible(R.id.student_two_online, false);
        helper.setVisible(R.id.student_thr_online, false);
        helper.setVisible(R.id.student_four_online, false);
        helper.setVisible(R.id.student_five_online, false);
        helper.setVisible(R.id.student_six_online, false);
        helper.setVisible(R.id.student_seven_online, false);
        helper.setVisible(R.id.student_eight_online, false);
        helper.setVisible(R.id.student_nine_online, false);
        helper.setVisible(R.id.student_ten_online, false);


        // Each slot block checks count against its index before calling get, so a short list never
        // reads past its end. Slots are not packed together: with three students where the second
        // is offline, slots one and three are shown and slot two stays blank.
        int count = item.getStudentList().size();
        if (count > 0 && item.getStudentList().get(0).isOnline()) {
            isGroupShow = true;
            // An empty name clears the name view's text, so a recycled row shows no earlier name.
            if (StringUtil.isNotEmpty(item.getStudentList().get(0).getName())) {
                helper.setText(R.id.student_one_name, item.getStudentList().get(0).getName());
            } else {
                helper.setText(R.id.student_one_name, "");
            }
            helper.setVisible(R.id.student_one_name, true);
            helper.setVisible(R.id.student_one, true);
            helper.setVisible(R.id.student_one_online, true);
            // The avatar is loaded as a circle into the slot's image view. A checked student then
            // overrides it just below.
            ImageLoader.getInstace().loadCircleImg(mContext, (ImageView) helper.getView(R.id.student_one), item.getStudentList().get(0).getUrl());
            // A checked student's avatar slot shows the selected drawable instead of the loaded
            // avatar; the load is cleared, so it cannot replace the drawable when it ends.
            if (item.getStudentList().get(0).isCheck()) {
                Glide.clear((ImageView) helper.getView(R.id.student_one));
                helper.setImageResource(R.id.student_one, R.drawable.award_student_selected);
            }
            // This registers the avatar for the adapter's child-click callback, where the handler
            // can tell slots apart by view id. An offline student's slot gets no registration
            // during this bind.
            helper.addOnClickListener(R.id.student_one);
        }
        // Slots two to ten repeat slot one's steps exactly. Each slot's list index is one less
        // than its slot number, so slot two reads index 1.
        if (count > 1 && item.getStudentList().get(1).isOnline()) {
            isGroupShow = true;
            if (StringUtil.isNotEmpty(item.getStudentList().get(1).getName())) {
                helper.setText(R.id.student_two_name, item.getStudentList().get(1).getName());
            } else {
                helper.setText(R.id.student_two_name, "");
            }
            helper.setVisible(R.id.student_two_name, true);
            helper.setVisible(R.id.student_two, true);
            helper.setVisible(R.id.student_two_online, true);
            ImageLoader.getInstace().loadCircleImg(mContext, (ImageView) helper.getView(R.id.student_two), item.getStudentList().get(1).getUrl());
            if (item.getStudentList().get(1).isCheck()) {
                Glide.clear((ImageView) helper.getView(R.id.student_two));
                helper.setImageResource(R.id.student_two, R.drawable.award_student_selected);
            }
            helper.addOnClickListener(R.id.student_two);
        }
        if (count > 2 && item.getStudentList().get(2).isOnline()) {
            isGroupShow = true;
            if (StringUtil.isNotEmpty(item.getStudentList().get(2).getName())) {
                helper.setText(R.id.student_thr_name, item.getStudentList().get(2).getName());
            } else {
                helper.setText(R.id.student_thr_name, "");
            }
            helper.setVisible(R.id.student_thr_name, true);
            helper.setVisible(R.id.student_thr, true);
            helper.setVisible(R.id.student_thr_online, true);
            ImageLoader.getInstace().loadCircleImg(mContext, (ImageView) helper.getView(R.id.student_thr), item.getStudentList().get(2).getUrl());
            if (item.getStudentList().get(2).isCheck()) {
                Glide.clear((ImageView) helper.getView(R.id.student_thr));
                helper.setImageResource(R.id.student_thr, R.drawable.award_student_selected);
            }
            helper.addOnClickListener(R.id.student_thr);
        }
        if (count > 3 && item.getStudentList().get(3).isOnline()) {
            isGroupShow = true;
            if (StringUtil.isNotEmpty(item.getStudentList().get(3).getName())) {
                helper.setText(R.id.student_four_name, item.getStudentList().get(3).getName());
            } else {
                helper.setText(R.id.student_four_name, "");
            }
            helper.setVisible(R.id.student_four_name, true);
            helper.setVisible(R.id.student_four, true);
            helper.setVisible(R.id.student_four_online, true);
            ImageLoader.getInstace().loadCircleImg(mContext, (ImageView) helper.getView(R.id.student_four), item.getStudentList().get(3).getUrl());
            if (item.getStudentList().get(3).isCheck()) {
                Glide.clear((ImageView) helper.getView(R.id.student_four));
                helper.setImageResource(R.id.student_four, R.drawable.award_student_selected);
            }
            helper.addOnClickListener(R.id.student_four);
        }
        // Slot five reads index 4 and needs at least five students in the list.
        if (count > 4 && item.getStudentList().get(4).isOnline()) {
            isGroupShow = true;
            if (StringUtil.isNotEmpty(item.getStudentList().get(4).getName())) {
                helper.setText(R.id.student_five_name, item.getStudentList().get(4).getName());
            } else {
                helper.setText(R.id.student_five_name, "");
            }
            helper.setVisible(R.id.student_five_name, true);
            helper.setVisible(R.id.student_five, true);
            helper.setVisible(R.id.student_five_online, true);
            ImageLoader.getInstace().loadCircleImg(mContext, (ImageView) helper.getView(R.id.student_five), item.getStudentList().get(4).getUrl());
            if (item.getStudentList().get(4).isCheck()) {
                Glide.clear((ImageView) helper.getView(R.id.student_five));
                helper.setImageResource(R.id.student_five, R.drawable.award_student_selected);
            }
            helper.addOnClickListener(R.id.student_five);
        }
        if (count > 5 && item.getStudentList().get(5).isOnline()) {
            isGroupShow = true;
            if (StringUtil.isNotEmpty(item.getStudentList().get(5).getName())) {
                helper.setText(R.id.student_six_name, item.getStudentList().get(5).getName());
            } else {
                helper.setText(R.id.student_six_name, "");
            }
            helper.setVisible(R.id.student_six_name, true);
            helper.setVisible(R.id.student_six, true);
            helper.setVisible(R.id.student_six_online, true);
            ImageLoader.getInstace().loadCircleImg(mContext, (ImageView) helper.getView(R.id.student_six), item.getStudentList().get(5).getUrl());
            if (item.getStudentList().get(5).isCheck()) {
                Glide.clear((ImageView) helper.getView(R.id.student_six));
                helper.setImageResource(R.id.student_six, R.drawable.award_student_selected);
            }
            helper.addOnClickListener(R.id.student_six);
        }
        if (count > 6 && item.getStudentList().get(6).isOnline()) {
            isGroupShow = true;
            if (StringUtil.isNotEmpty(item.getStudentList().get(6).getName())) {
                helper.setText(R.id.student_seven_name, item.getStudentList().get(6).getName());
            } else {
                helper.setText(R.id.student_seven_name, "");
            }
            helper.setVisible(R.id.student_seven_name, true);
            helper.setVisible(R.id.student_seven, true);
            helper.setVisible(R.id.student_seven_online, true);
            ImageLoader.getInstace().loadCircleImg(mContext, (ImageView) helper.getView(R.id.student_seven), item.getStudentList().get(6).getUrl());
            if (item.getStudentList().get(6).isCheck()) {
                Glide.clear((ImageView) helper.getView(R.id.student_seven));
                helper.setImageResource(R.id.student_seven, R.drawable.award_student_selected);
            }
            helper.addOnClickListener(R.id.student_seven);
        }
        // Slot eight reads index 7. As with every slot, a checked student shows the selected
        // drawable in place of the avatar.
        if (count > 7 && item.getStudentList().get(7).isOnline()) {
            isGroupShow = true;
            if (StringUtil.isNotEmpty(item.getStudentList().get(7).getName())) {
                helper.setText(R.id.student_eight_name, item.getStudentList().get(7).getName());
            } else {
                helper.setText(R.id.student_eight_name, "");
            }
            helper.setVisible(R.id.student_eight_name, true);
            helper.setVisible(R.id.student_eight, true);
            helper.setVisible(R.id.student_eight_online, true);
            ImageLoader.getInstace().loadCircleImg(mContext, (ImageView) helper.getView(R.id.student_eight), item.getStudentList().get(7).getUrl());
            if (item.getStudentList().get(7).isCheck()) {
                Glide.clear((ImageView) helper.getView(R.id.student_eight));
                helper.setImageResource(R.id.student_eight, R.drawable.award_student_selected);
            }
            helper.addOnClickListener(R.id.student_eight);
        }
        if (count > 8 && item.getStudentList().get(8).isOnline()) {
            isGroupShow = true;
            if (StringUtil.isNotEmpty(item.getStudentList().get(8).getName())) {
                helper.setText(R.id.student_nine_name, item.getStudentList().get(8).getName());
            } else {
                helper.setText(R.id.student_nine_name, "");
            }
            helper.setVisible(R.id.student_nine_name, true);
            helper.setVisible(R.id.student_nine, true);
            helper.setVisible(R.id.student_nine_online, true);
            ImageLoader.getInstace().loadCircleImg(mContext, (ImageView) helper.getView(R.id.student_nine), item.getStudentList().get(8).getUrl());
            if (item.getStudentList().get(8).isCheck()) {
                Glide.clear((ImageView) helper.getView(R.id.student_nine));
                helper.setImageResource(R.id.student_nine, R.drawable.award_student_selected);
            }
            helper.addOnClickListener(R.id.student_nine);
        }
        // Slot ten reads index 9, the last index any slot reads. A list of eleven or more students
        // shows only its first ten.
        if (count > 9 && item.getStudentList().get(9).isOnline()) {
            isGroupShow = true;
            if (StringUtil.isNotEmpty(item.getStudentList().get(9).getName())) {
                helper.setText(R.id.student_ten_name, item.getStudentList().get(9).getName());
            } else {
                helper.setText(R.id.student_ten_name, "");
            }
            helper.setVisible(R.id.student_ten_name, true);
            helper.setVisible(R.id.student_ten, true);
            helper.setVisible(R.id.student_ten_online, true);
            ImageLoader.getInstace().loadCircleImg(mContext, (ImageView) helper.getView(R.id.student_ten), item.getStudentList().get(9).getUrl());
            if (item.getStudentList().get(9).isCheck()) {
                Glide.clear((ImageView) helper.getView(R.id.student_ten));
                helper.setImageResource(R.id.student_ten, R.drawable.award_student_selected);
            }
            helper.addOnClickListener(R.id.student_ten);
        }

        // A group with an empty name shows a fixed default label, so a recycled row never keeps an
        // earlier group's name.
        if (StringUtil.isNotEmpty(item.getGroupName())) {
            helper.setText(R.id.student_team_name, item.getGroupName());
        } else {
            helper.setText(R.id.student_team_name, "学生小组");
        }
        // The group's own checked flag picks the table background, separately from any individual
        // student's checked state. Both branches set a background, so a recycled row always gets
        // the right one.
        if (item.isGroupCheck()) {
            helper.setBackgroundRes(R.id.student_table, R.drawable.award_team_selected);
        } else {
            helper.setBackgroundRes(R.id.student_table, R.drawable.award_team);
        }
        // A group that has no students, or only offline students, is not registered for table
        // clicks in this bind. Selection is therefore offered only for groups with at least one
        // student shown.
        if (isGroupShow) {
            helper.addOnClickListener(R.id.student_table);
        }
    }
}
