/*
 * Renders one student group per row, with up to ten fixed avatar slots fed by the group's student
 * list in order: index 0 fills slot one and index 9 fills slot ten. Every bind first hides all
 * thirty slot views and clears all ten names, because rows are recycled, and then shows only the
 * slots whose student is online, each with either a selected marker or the loaded avatar. A
 * fallback group name and a selected or plain background follow, and the group area is made
 * clickable only if some student was shown. Clicks on slots and on the group area are reported
 * through the adapter's child-click mechanism.
 */
package com.norvario.education.student.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvario.education.R;
import com.norvario.education.entity.Student;
import com.norvario.education.entity.StudentGroup;
import com.norvario.education.imageloader.ImageLoader;
import com.norvario.education.utils.StringUtil;

import java.util.List;

public class AwardStudentAdapter extends BaseQuickAdapter<StudentGroup, BaseViewHolder> {
    /**
     * The list is raw, so a wrong item type surfaces only as a cast failure when a row is bound.
     */
    public AwardStudentAdapter(int layoutResId, List data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, StudentGroup item) {
        // Turns true once any slot is shown; at the end it decides whether the whole group area
        // takes clicks.
        boolean mk = false;
        // Every slot's name, avatar and online marker is hidden first so that a recycled row keeps
        // no extra students. For example, a row reused from a group of seven for a group of three
        // would otherwise still show slots four to seven.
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
        // Names are blanked as well, since a slot whose student has an empty name keeps the text
        // set here.
        helper.setText(R.id.student_one_name, "");
        helper.setText(R.id.student_two_name, "");
        helper.setText(R.id.student_thr_name, "");
        helper.setText(R.id.student_four_name, "");
        helper.setText(R.id.student_five_name, "");
        helper.setText(R.id.student_six_name, "");
        helper.setText(R.id.student_seven_name, "");
        helper.setText(R.id.student_eight_name, "");
        helper.setText(R.id.student_nine_name, "");
        helper.setText(R.id.student_ten_name, "");
        // Only the first ten students can appear; entries at index 10 or above are never read.
        int size = item.getStudentList().size();
        // Each block repeats the same steps for one index. The size guard keeps get from throwing
        // on shorter lists, so a group of four touches indexes 0 to 3 only.
        if (size > 0) {
            // An offline student leaves its slot hidden from the reset above, and no click is
            // registered for it in this bind.
            if (item.getStudentList().get(0).isOnline()) {
                mk = true;
                // An empty name leaves the TextView text cleared above, so no name from a reused
                // row is shown, although the view is made visible either way.
                if (StringUtil.isNotEmpty(item.getStudentList().get(0).getName())) {
                    helper.setText(R.id.student_one_name, item.getStudentList().get(0).getName());
                }
                // The name, avatar and online marker are shown together, so after a bind the three
                // views of a slot are either all visible or all hidden.
                helper.setVisible(R.id.student_one_name, true);
                helper.setVisible(R.id.student_one, true);
                helper.setVisible(R.id.student_one_online, true);
                // The avatar is loaded only for an unchecked student, and a load still running
                // from an earlier bind is cleared, so no load can replace the selected image.
                if (item.getStudentList().get(0).isCheck()){
                    Glide.clear((ImageView) helper.getView(R.id.student_one));
                    // The selected drawable replaces the avatar; the student's url is not read in
                    // this case.
                    helper.setImageResource(R.id.student_one,R.drawable.award_student_selected);
                } else {
                    // An unchecked student gets a circular image from its url through the shared
                    // loader.
                    ImageLoader.getInstace().loadCircleImg(mContext, (ImageView) helper.getView(R.id.student_one), item.getStudentList().get(0).getUrl());
                }
                // Registers the avatar as a child-click source, so the adapter's child-click
                // listener receives taps on it.
                helper.addOnClickListener(R.id.student_one);
            }
        }
        if (size > 1) {
            if (item.getStudentList().get(1).isOnline()) {
                // Any single online student is enough to set mk.
                mk = true;
                if (StringUtil.isNotEmpty(item.getStudentList().get(1).getName())) {
                    helper.setText(R.id.student_two_name, item.getStudentList().get(1).getName());
                }
                helper.setVisible(R.id.student_two_name, true);
                helper.setVisible(R.id.student_two, true);
                helper.setVisible(R.id.student_two_online, true);
                if (item.getStudentList().get(1).isCheck()){
                    Glide.clear((ImageView) helper.getView(R.id.student_two));
                    helper.setImageResource(R.id.student_two,R.drawable.award_student_selected);
                } else {
                    ImageLoader.getInstace().loadCircleImg(mContext, (ImageView) helper.getView(R.id.student_two), item.getStudentList().get(1).getUrl());
                }
                helper.addOnClickListener(R.id.student_two);
            }
        }
        if (size > 2) {
            if (item.getStudentList().get(2).isOnline()) {
                mk = true;
                if (StringUtil.isNotEmpty(item.getStudentList().get(2).getName())) {
                    helper.setText(R.id.student_thr_name, item.getStudentList().get(2).getName());
                }
                helper.setVisible(R.id.student_thr_name, true);
                helper.setVisible(R.id.student_thr, true);
                helper.setVisible(R.id.student_thr_online, true);
                if (item.getStudentList().get(2).isCheck()){
                    Glide.clear((ImageView) helper.getView(R.id.student_thr));
                    helper.setImageResource(R.id.student_thr,R.drawable.award_student_selected);
                } else {
                    ImageLoader.getInstace().loadCircleImg(mContext, (ImageView) helper.getView(R.id.student_thr), item.getStudentList().get(2).getUrl());
                }
                helper.addOnClickListener(R.id.student_thr);
            }
        }
        // The blocks for indexes 3 to 9 follow the same pattern with their own slot ids. The
        // selected state is read from isCheck on every bind, so changing a student's check flag
        // and refreshing the row swaps between the avatar and the marker.
        if (size > 3) {
            if (item.getStudentList().get(3).isOnline()) {
                mk = true;
                if (StringUtil.isNotEmpty(item.getStudentList().get(3).getName())) {
                    helper.setText(R.id.student_four_name, item.getStudentList().get(3).getName());
                }
                helper.setVisible(R.id.student_four_name, true);
                helper.setVisible(R.id.student_four, true);
                helper.setVisible(R.id.student_four_online, true);
                if (item.getStudentList().get(3).isCheck()){
                    Glide.clear((ImageView) helper.getView(R.id.student_four));
                    helper.setImageResource(R.id.student_four,R.drawable.award_student_selected);
                } else {
                    ImageLoader.getInstace().loadCircleImg(mContext, (ImageView) helper.getView(R.id.student_four), item.getStudentList().get(3).getUrl());
                }
                helper.addOnClickListener(R.id.student_four);
            }
        }

        if (size > 4) {
            if (item.getStudentList().get(4).isOnline()) {
                mk = true;
                if (StringUtil.isNotEmpty(item.getStudentList().get(4).getName())) {
                    helper.setText(R.id.student_five_name, item.getStudentList().get(4).getName());
                }
                helper.setVisible(R.id.student_five_name, true);
                helper.setVisible(R.id.student_five, true);
                helper.setVisible(R.id.student_five_online, true);
                if (item.getStudentList().get(4).isCheck()){
                    Glide.clear((ImageView) helper.getView(R.id.student_five));
                    helper.setImageResource(R.id.student_five,R.drawable.award_student_selected);
                } else {
                    ImageLoader.getInstace().loadCircleImg(mContext, (ImageView) helper.getView(R.id.student_five), item.getStudentList().get(4).getUrl());
                }
                helper.addOnClickListener(R.id.student_five);
            }
        }
        if (size > 5) {
            if (item.getStudentList().get(5).isOnline()) {
                mk = true;
                if (StringUtil.isNotEmpty(item.getStudentList().get(5).getName())) {
                    helper.setText(R.id.student_six_name, item.getStudentList().get(5).getName());
                }
                helper.setVisible(R.id.student_six_name, true);
                helper.setVisible(R.id.student_six, true);
                helper.setVisible(R.id.student_six_online, true);
                if (item.getStudentList().get(5).isCheck()){
                    Glide.clear((ImageView) helper.getView(R.id.student_six));
                    helper.setImageResource(R.id.student_six,R.drawable.award_student_selected);
                } else {
                    ImageLoader.getInstace().loadCircleImg(mContext, (ImageView) helper.getView(R.id.student_six), item.getStudentList().get(5).getUrl());
                }
                helper.addOnClickListener(R.id.student_six);
            }
        }
        if (size > 6) {
            if (item.getStudentList().get(6).isOnline()) {
                mk = true;
                if (StringUtil.isNotEmpty(item.getStudentList().get(6).getName())) {
                    helper.setText(R.id.student_seven_name, item.getStudentList().get(6).getName());
                }
                helper.setVisible(R.id.student_seven_name, true);
                helper.setVisible(R.id.student_seven, true);
                helper.setVisible(R.id.student_seven_online, true);
                if (item.getStudentList().get(6).isCheck()){
                    Glide.clear((ImageView) helper.getView(R.id.student_seven));
                    helper.setImageResource(R.id.student_seven,R.drawable.award_student_selected);
                } else {
                    ImageLoader.getInstace().loadCircleImg(mContext, (ImageView) helper.getView(R.id.student_seven), item.getStudentList().get(6).getUrl());
                }
                helper.addOnClickListener(R.id.student_seven);
            }
        }
        if (size > 7) {
            if (item.getStudentList().get(7).isOnline()) {
                mk = true;
                if (StringUtil.isNotEmpty(item.getStudentList().get(7).getName())) {
                    helper.setText(R.id.student_eight_name, item.getStudentList().get(7).getName());
                }
                helper.setVisible(R.id.student_eight_name, true);
                helper.setVisible(R.id.student_eight, true);
                helper.setVisible(R.id.student_eight_online, true);
                if (item.getStudentList().get(7).isCheck()){
                    Glide.clear((ImageView) helper.getView(R.id.student_eight));
                    helper.setImageResource(R.id.student_eight,R.drawable.award_student_selected);
                } else {
                    ImageLoader.getInstace().loadCircleImg(mContext, (ImageView) helper.getView(R.id.student_eight), item.getStudentList().get(7).getUrl());
                }
                helper.addOnClickListener(R.id.student_eight);
            }
        }
        if (size > 8) {
            if (item.getStudentList().get(8).isOnline()) {
                mk = true;
                if (StringUtil.isNotEmpty(item.getStudentList().get(8).getName())) {
                    helper.setText(R.id.student_nine_name, item.getStudentList().get(8).getName());
                }
                helper.setVisible(R.id.student_nine_name, true);
                helper.setVisible(R.id.student_nine, true);
                helper.setVisible(R.id.student_nine_online, true);
                if (item.getStudentList().get(8).isCheck()){
                    Glide.clear((ImageView) helper.getView(R.id.student_nine));
                    helper.setImageResource(R.id.student_nine,R.drawable.award_student_selected);
                } else {
                    ImageLoader.getInstace().loadCircleImg(mContext, (ImageView) helper.getView(R.id.student_nine), item.getStudentList().get(8).getUrl());
                }
                helper.addOnClickListener(R.id.student_nine);
            }
        }
        // This is the last slot; with ten or more students, index 9 is the final one shown.
        if (size > 9) {
            if (item.getStudentList().get(9).isOnline()) {
                mk = true;
                if (StringUtil.isNotEmpty(item.getStudentList().get(9).getName())) {
                    helper.setText(R.id.student_ten_name, item.getStudentList().get(9).getName());
                }
                helper.setVisible(R.id.student_ten_name, true);
                helper.setVisible(R.id.student_ten, true);
                helper.setVisible(R.id.student_ten_online, true);
                if (item.getStudentList().get(9).isCheck()){
                    Glide.clear((ImageView) helper.getView(R.id.student_ten));
                    helper.setImageResource(R.id.student_ten,R.drawable.award_student_selected);
                } else {
                    ImageLoader.getInstace().loadCircleImg(mContext, (ImageView) helper.getView(R.id.student_ten), item.getStudentList().get(9).getUrl());
                }
                helper.addOnClickListener(R.id.student_ten);
            }
        }
        // A name that StringUtil.isNotEmpty rejects falls back to a fixed label, so text from a
        // reused row never remains here.
        if (StringUtil.isNotEmpty(item.getGroupName())) {
            helper.setText(R.id.student_team_name, item.getGroupName());
        }else {
            helper.setText(R.id.student_team_name, "学生小组");
        }

        // The group background follows the group's own check flag, independent of which students
        // are checked.
        if (item.isGroupCheck()){
            helper.setBackgroundRes(R.id.student_table,R.drawable.award_team_selected);
        }else {
            helper.setBackgroundRes(R.id.student_table,R.drawable.award_team);
        }
        // A group with no online student among its first ten gets no click on its area. For
        // example, twelve students with only index 11 online leave mk false and every slot hidden.
        if (mk) {
            helper.addOnClickListener(R.id.student_table);
        }

    }
}
