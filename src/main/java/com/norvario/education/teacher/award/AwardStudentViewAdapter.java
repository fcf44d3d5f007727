/*
 * Binds one StudentGroup per list row into a fixed layout of ten student slots, each made of a
 * name text, an avatar image and an online marker. convert first hides all thirty slot views,
 * because rows are recycled and a slot shown for an earlier group would otherwise stay visible. It
 * then walks indexes 0 to 9 of the group's student list and reveals only the slots whose student
 * is online: it loads the avatar as a circle, shows a selected drawable for a checked student, and
 * registers a child click. The group name and group background are set last, and the whole table
 * becomes clickable only if some slot was revealed.
 */
package com.norvario.education.teacher.award;

import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvario.education.R;
import com.norvario.education.entity.StudentGroup;
import com.norvario.education.imageloader.ImageLoader;
import com.norvario.education.utils.EmptyUtils;
import com.norvario.education.utils.StringUtil;

import java.util.List;

/**
 * Clicks registered through addOnClickListener on the avatars and the table reach the host through
 * BaseQuickAdapter's item-child click callback, so the host tells slots apart by view id.
 */
public class AwardStudentViewAdapter extends BaseQuickAdapter<StudentGroup, BaseViewHolder> {
    /**
     * data is passed to BaseQuickAdapter unchanged and is read as StudentGroup items. The layout
     * behind layoutResId must contain every id used in convert, or the getView calls there return
     * null and the visibility calls fail.
     */
    public AwardStudentViewAdapter(int layoutResId, List data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, StudentGroup item) {

        // Slots are set INVISIBLE rather than GONE, so hidden slots keep their layout space and
        // the ten positions stay in fixed places whichever students are online.
        helper.getView(R.id.student_one_name).setVisibility(View.INVISIBLE);
        helper.getView(R.id.student_two_name).setVisibility(View.INVISIBLE);
        helper.getView(R.id.student_thr_name).setVisibility(View.INVISIBLE);
        helper.getView(R.id.student_four_name).setVisibility(View.INVISIBLE);
        helper.getView(R.id.student_five_name).setVisibility(View.INVISIBLE);
        helper.getView(R.id.student_six_name).setVisibility(View.INVISIBLE);
        helper.getView(R.id.student_seven_name).setVisibility(View.INVISIBLE);
        helper.getView(R.id.student_eight_name).setVisibility(View.INVISIBLE);
        helper.getView(R.id.student_nine_name).setVisibility(View.INVISIBLE);
        helper.getView(R.id.student_ten_name).setVisibility(View.INVISIBLE);


        // Avatar views are reset too, because a recycled row may still show an avatar and a click
        // target from the group it held before.
        helper.getView(R.id.student_one).setVisibility(View.INVISIBLE);
        helper.getView(R.id.student_two).setVisibility(View.INVISIBLE);
        helper.getView(R.id.student_thr).setVisibility(View.INVISIBLE);
        helper.getView(R.id.student_four).setVisibility(View.INVISIBLE);
        helper.getView(R.id.student_five).setVisibility(View.INVISIBLE);
        helper.getView(R.id.student_six).setVisibility(View.INVISIBLE);
        helper.getView(R.id.student_seven).setVisibility(View.INVISIBLE);
        helper.getView(R.id.student_eight).setVisibility(View.INVISIBLE);
        helper.getView(R.id.student_nine).setVisibility(View.INVISIBLE);
        helper.getView(R.id.student_ten).setVisibility(View.INVISIBLE);


        // Online markers are reset last. Only the per-slot blocks below turn them back on, and
        // only for online students.
        helper.getView(R.id.student_one_online).setVisibility(View.INVISIBLE);
        helper.getView(R.id.student_two_online).setVisibility(View.INVISIBLE);
        helper.getView(R.id.student_thr_online).setVisibility(View.INVISIBLE);
        helper.getView(R.id.student_four_online).setVisibility(View.INVISIBLE);
        helper.getView(R.id.student_five_online).setVisibility(View.INVISIBLE);
        helper.getView(R.id.student_six_online).setVisibility(View.INVISIBLE);
        helper.getView(R.id.student_seven_online).setVisibility(View.INVISIBLE);
        helper.getView(R.id.student_eight_online).setVisibility(View.INVISIBLE);
        helper.getView(R.id.student_nine_online).setVisibility(View.INVISIBLE);
        helper.getView(R.id.student_ten_online).setVisibility(View.INVISIBLE);
        // An empty student list, as EmptyUtils judges it, counts as zero students: all ten slots
        // stay hidden, and the group name, background and table rule below still apply.
        // position is the student count, not an index. Each block checks position > i before it
        // reads index i, so a list shorter than ten is never read past its end. Students past
        // index 9 are never shown. For example, with 3 students only the blocks for indexes 0, 1
        // and 2 go on to test isOnline.
        int position = EmptyUtils.isEmpty(item.getStudentList()) ? 0 : item.getStudentList().size();
        // Set by any slot that gets revealed. At the end it decides whether the group table itself
        // gets a click listener.
        boolean addOnClickListener = false;
        // Slot one shows index 0. An offline student leaves the slot hidden and not clickable, and
        // every later block follows these same steps for its own index.
        if (position > 0 && item.getStudentList().get(0).isOnline()) {
            // An empty name clears the name view, so a recycled row shows no earlier name.
            if (StringUtil.isNotEmpty(item.getStudentList().get(0).getName())) {
                helper.setText(R.id.student_one_name, item.getStudentList().get(0).getName());
            } else {
                helper.setText(R.id.student_one_name, "");
            }
            helper.setVisible(R.id.student_one_name, true);
            helper.setVisible(R.id.student_one, true);
            helper.setVisible(R.id.student_one_online, true);
            // The avatar is loaded into the slot's ImageView first. For a checked student, that load
            // is cleared and the selected drawable set, so a load ending later cannot replace it.
            ImageLoader.getInstace().
                    loadCircleImg(mContext, (ImageView) helper.getView(R.id.student_one),
                            item.getStudentList().get(0).getUrl());
            if (item.getStudentList().get(0).isCheck()) {
                Glide.clear((ImageView) helper.getView(R.id.student_one));
                helper.setImageResource(R.id.student_one, R.drawable.award_student_selected);
            }
            // Only revealed avatars are registered as click targets, so a tap on an empty slot is
            // never reported.
            helper.addOnClickListener(R.id.student_one);
            addOnClickListener = true;
        }

        // Slot two, index 1. It follows the same steps as slot one and uses the student_two ids.
        if (position > 1 && item.getStudentList().get(1).isOnline()) {
            if (StringUtil.isNotEmpty(item.getStudentList().get(1).getName())) {
                helper.setText(R.id.student_two_name, item.getStudentList().get(1).getName());
            } else {
                helper.setText(R.id.student_two_name, "");
            }
            helper.setVisible(R.id.student_two_name, true);
            helper.setVisible(R.id.student_two, true);
            helper.setVisible(R.id.student_two_online, true);
            ImageLoader.getInstace().
                    loadCircleImg(mContext, (ImageView) helper.getView(R.id.student_two),
                            item.getStudentList().get(1).getUrl());
            if (item.getStudentList().get(1).isCheck()) {
                Glide.clear((ImageView) helper.getView(R.id.student_two));
                helper.setImageResource(R.id.student_two, R.drawable.award_student_selected);
            }
            helper.addOnClickListener(R.id.student_two);
            addOnClickListener = true;

        }


        // Slot three uses the ids spelled "thr", which is why every view for this slot is named
        // student_thr.
        if (position
                > 2 && item.getStudentList().get(2).isOnline()) {
            if (StringUtil.isNotEmpty(item.getStudentList().get(2).getName())) {
                helper.setText(R.id.student_thr_name, item.getStudentList().get(2).getName());

            } else {
                helper.setText(R.id.student_thr_name, "");
            }
            helper.setVisible(R.id.student_thr_name, true);
            helper.setVisible(R.id.student_thr, true);
            helper.setVisible(R.id.student_thr_online, true);
            ImageLoader.getInstace().
                    loadCircleImg(mContext, (ImageView) helper.getView(R.id.student_thr),
                            item.getStudentList().get(2).getUrl());
            if (item.getStudentList().get(2).isCheck()) {
                Glide.clear((ImageView) helper.getView(R.id.student_thr));
                helper.setImageResource(R.id.student_thr, R.drawable.award_student_selected);
            }
            helper.addOnClickListener(R.id.student_thr);
            addOnClickListener = true;
        }

        if (position > 3 && item.getStudentList().get(3).isOnline()) {
            if (StringUtil.isNotEmpty(item.getStudentList().get(3).getName())) {
                helper.setText(R.id.student_four_name, item.getStudentList().get(3).getName());
            } else {
                helper.setText(R.id.student_four_name, "");
            }
            helper.setVisible(R.id.student_four_name, true);
            helper.setVisible(R.id.student_four, true);
            helper.setVisible(R.id.student_four_online, true);
            ImageLoader.getInstace().
                    loadCircleImg(mContext, (ImageView) helper.getView(R.id.student_four),
                            item.getStudentList().get(3).getUrl());
            if (item.getStudentList().get(3).isCheck()) {
                Glide.clear((ImageView) helper.getView(R.id.student_four));
                helper.setImageResource(R.id.student_four, R.drawable.award_student_selected);
            }
            helper.addOnClickListener(R.id.student_four);
            addOnClickListener = true;
        }

        if (position > 4 && item.getStudentList().get(4).isOnline()) {
            if (StringUtil.isNotEmpty(item.getStudentList().get(4).getName())) {
                helper.setText(R.id.student_five_name, item.getStudentList().get(4).getName());

            } else {
                helper.setText(R.id.student_five_name, "");
            }
            helper.setVisible(R.id.student_five_name, true);
            helper.setVisible(R.id.student_five, true);
            helper.setVisible(R.id.student_five_online, true);
            ImageLoader.getInstace().
                    loadCircleImg(mContext, (ImageView) helper.getView(R.id.student_five),
                            item.getStudentList().get(4).getUrl());
            if (item.getStudentList().get(4).isCheck()) {
                Glide.clear((ImageView) helper.getView(R.id.student_five));
                helper.setImageResource(R.id.student_five, R.drawable.award_student_selected);
            }
            helper.addOnClickListener(R.id.student_five);
            addOnClickListener = true;
        }
        // Slot six, index 5. It is reached only when the group has at least six students.
        if (position > 5 && item.getStudentList().get(5).isOnline()) {
            if (StringUtil.isNotEmpty(item.getStudentList().get(5).getName())) {
                helper.setText(R.id.student_six_name, item.getStudentList().get(5).getName());
            } else {
                helper.setText(R.id.student_six_name, "");
            }
            helper.setVisible(R.id.student_six_name, true);
            helper.setVisible(R.id.student_six, true);
            helper.setVisible(R.id.student_six_online, true);
            ImageLoader.getInstace().
                    loadCircleImg(mContext, (ImageView) helper.getView(R.id.student_six),
                            item.getStudentList().get(5).getUrl());
            if (item.getStudentList().get(5).isCheck()) {
                Glide.clear((ImageView) helper.getView(R.id.student_six));
                helper.setImageResource(R.id.student_six, R.drawable.award_student_selected);
            }
            helper.addOnClickListener(R.id.student_six);
            addOnClickListener = true;
        }


        if (position > 6 && item.getStudentList().get(6).isOnline()) {
            if (StringUtil.isNotEmpty(item.getStudentList().get(6).getName())) {
                helper.setText(R.id.student_seven_name, item.getStudentList().get(6).getName());
            } else {
                helper.setText(R.id.student_seven_name, "");
            }
            helper.setVisible(R.id.student_seven_name, true);
            helper.setVisible(R.id.student_seven, true);
            helper.setVisible(R.id.student_seven_online, true);
            ImageLoader.getInstace().
                    loadCircleImg(mContext, (ImageView) helper.getView(R.id.student_seven),
                            item.getStudentList().get(6).getUrl());
            if (item.getStudentList().get(6).isCheck()) {
                Glide.clear((ImageView) helper.getView(R.id.student_seven));
                helper.setImageResource(R.id.student_seven, R.drawable.award_student_selected);
            }
            helper.addOnClickListener(R.id.student_seven);
            addOnClickListener = true;
        }


        if (position > 7 && item.getStudentList().get(7).isOnline()) {
            if (StringUtil.isNotEmpty(item.getStudentList().get(7).getName())) {
                helper.setText(R.id.student_eight_name, item.getStudentList().get(7).getName());
            } else {
                helper.setText(R.id.student_eight_name, "");
            }
            helper.setVisible(R.id.student_eight_name, true);
            helper.setVisible(R.id.student_eight, true);
            helper.setVisible(R.id.student_eight_online, true);
            ImageLoader.getInstace().
                    loadCircleImg(mContext, (ImageView) helper.getView(R.id.student_eight),
                            item.getStudentList().get(7).getUrl());
            if (item.getStudentList().get(7).isCheck()) {
                Glide.clear((ImageView) helper.getView(R.id.student_eight));
                helper.setImageResource(R.id.student_eight, R.drawable.award_student_selected);
            }
            helper.addOnClickListener(R.id.student_eight);
            addOnClickListener = true;
        }
        if (position > 8 && item.getStudentList().get(8).isOnline()) {
            if (StringUtil.isNotEmpty(item.getStudentList().get(8).getName())) {
                helper.setText(R.id.student_nine_name, item.getStudentList().get(8).getName());
            } else {
                helper.setText(R.id.student_nine_name, "");
            }
            helper.setVisible(R.id.student_nine_name, true);
            helper.setVisible(R.id.student_nine, true);
            helper.setVisible(R.id.student_nine_online, true);
            ImageLoader.getInstace().
                    loadCircleImg(mContext, (ImageView) helper.getView(R.id.student_nine),
                            item.getStudentList().get(8).getUrl());
            if (item.getStudentList().get(8).isCheck()) {
                Glide.clear((ImageView) helper.getView(R.id.student_nine));
                helper.setImageResource(R.id.student_nine, R.drawable.award_student_selected);
            }
            helper.addOnClickListener(R.id.student_nine);
            addOnClickListener = true;
        }

        // Slot ten is the last one. Index 9 is the highest the layout can show, and any further
        // students are ignored.
        if (position > 9 && item.getStudentList().get(9).isOnline()) {
            if (StringUtil.isNotEmpty(item.getStudentList().get(9).getName())) {
                helper.setText(R.id.student_ten_name, item.getStudentList().get(9).getName());
            } else {
                helper.setText(R.id.student_ten_name, "");
            }
            helper.setVisible(R.id.student_ten_name, true);
            helper.setVisible(R.id.student_ten, true);
            helper.setVisible(R.id.student_ten_online, true);
            ImageLoader.getInstace().
                    loadCircleImg(mContext, (ImageView) helper.getView(R.id.student_ten),
                            item.getStudentList().get(9).getUrl());
            if (item.getStudentList().get(9).isCheck()) {
                Glide.clear((ImageView) helper.getView(R.id.student_ten));
                helper.setImageResource(R.id.student_ten, R.drawable.award_student_selected);
            }
            helper.addOnClickListener(R.id.student_ten);
            addOnClickListener = true;
        }
        // A group with an empty name shows a fixed default label instead. Setting the text in both
        // branches keeps a recycled row from showing an earlier group's name.
        if (StringUtil.isNotEmpty(item.getGroupName())) {
            helper.setText(R.id.student_team_name, item.getGroupName());

        } else {
            helper.setText(R.id.student_team_name, "学生小组");
        }


        // The background is set in both branches, so a recycled row never keeps the previous
        // group's selected state.
        if (item.isGroupCheck()) {
            helper.setBackgroundRes(R.id.student_table, R.drawable.award_team_selected);
        } else {
            helper.setBackgroundRes(R.id.student_table, R.drawable.award_team);
        }
        // The whole group is clickable only when at least one student is online
        if (addOnClickListener)
            helper.addOnClickListener(R.id.student_table);
        else
            helper.getView(R.id.student_table).setOnClickListener(null);

    }
}
