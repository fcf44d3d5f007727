/*
 * Renders one StudentGroup as a row with a group header and ten avatar slots, each slot made of an
 * avatar view, a name label and an online marker. Every bind first hides all slots and resets each
 * avatar to the plain male icon, then fills slots from the student list in a fixed, non-sequential
 * order: list index 0 goes to student_two, 1 to student_seven, 2 to student_one, 3 to
 * student_eight, 4 to student_thr, 5 to student_six, 6 to student_ten, 7 to student_four, 8 to
 * student_nine and 9 to student_five. A filled avatar's drawable comes from the student's sex and
 * from its cadreType and identityType codes. Only the first ten students are drawn, and the header
 * shows the group name or a fixed default title.
 */
package com.norvario.education.teacher.student;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvario.education.R;
import com.norvario.education.entity.StudentGroup;
import com.norvario.education.utils.EmptyUtils;
import com.norvario.education.utils.StringUtil;

import java.util.List;

/**
 * Uses the library's BaseViewHolder unchanged; all per-row work happens in convert, and the
 * adapter keeps no state of its own beyond what the base class holds.
 */
public class StudentViewAdapter extends BaseQuickAdapter<StudentGroup, BaseViewHolder> {
    /**
     * The layout named by layoutResId must contain every view id touched in convert, or the holder
     * lookups there fail. The list is raw-typed and passed straight to the base class, so its
     * elements must be StudentGroup instances; a different element type only surfaces as a
     * ClassCastException when a row is bound.
     */
    public StudentViewAdapter(int layoutResId, List data) {
        super(layoutResId, data);
    }

    /**
     * Called by the base adapter each time a row is bound, with the StudentGroup at that position.
     * Row views are recycled, so the holder may still show another group's students; the method
     * therefore first puts every view into a known hidden state and only then turns on what this
     * group needs.
     */
    @Override
    protected void convert(BaseViewHolder holder, StudentGroup studentGroup) {
        // The header container starts hidden; it is turned back on only when the group has
        // students or, with no students, has a non-empty group name.
        holder.setVisible(R.id.tudent_table, false);
        // All ten name labels are hidden, and a label is shown again only for a slot that receives
        // a student. The library's setVisible switches between visible and invisible rather than
        // gone, so hidden slots keep their space and the grid does not shift.
        holder.setVisible(R.id.student_one_name, false);
        holder.setVisible(R.id.student_two_name, false);
        holder.setVisible(R.id.student_thr_name, false);
        holder.setVisible(R.id.student_four_name, false);
        holder.setVisible(R.id.student_five_name, false);
        holder.setVisible(R.id.student_six_name, false);
        holder.setVisible(R.id.student_seven_name, false);
        holder.setVisible(R.id.student_eight_name, false);
        holder.setVisible(R.id.student_nine_name, false);
        holder.setVisible(R.id.student_ten_name, false);
        // The click listeners are registered on all ten avatar slots on every bind, even on hidden
        // ones. Click handling is therefore keyed by view id, not by list index. Whoever handles
        // the clicks has to map slot ids back to list positions using the order below. Each avatar
        // gets back the layout's plain icon, so a recycled row keeps no earlier student's role.
        holder.setVisible(R.id.student_one, false).addOnClickListener(R.id.student_one).setBackgroundRes(R.id.student_one, R.drawable.male_icon);
        holder.setVisible(R.id.student_two, false).addOnClickListener(R.id.student_two).setBackgroundRes(R.id.student_two, R.drawable.male_icon);
        holder.setVisible(R.id.student_thr, false).addOnClickListener(R.id.student_thr).setBackgroundRes(R.id.student_thr, R.drawable.male_icon);
        holder.setVisible(R.id.student_four, false).addOnClickListener(R.id.student_four).setBackgroundRes(R.id.student_four, R.drawable.male_icon);
        holder.setVisible(R.id.student_five, false).addOnClickListener(R.id.student_five).setBackgroundRes(R.id.student_five, R.drawable.male_icon);
        holder.setVisible(R.id.student_six, false).addOnClickListener(R.id.student_six).setBackgroundRes(R.id.student_six, R.drawable.male_icon);
        holder.setVisible(R.id.student_seven, false).addOnClickListener(R.id.student_seven).setBackgroundRes(R.id.student_seven, R.drawable.male_icon);
        holder.setVisible(R.id.student_eight, false).addOnClickListener(R.id.student_eight).setBackgroundRes(R.id.student_eight, R.drawable.male_icon);
        holder.setVisible(R.id.student_nine, false).addOnClickListener(R.id.student_nine).setBackgroundRes(R.id.student_nine, R.drawable.male_icon);
        holder.setVisible(R.id.student_ten, false).addOnClickListener(R.id.student_ten).setBackgroundRes(R.id.student_ten, R.drawable.male_icon);
        // Online markers are hidden too, so a marker left over from a previously bound online
        // student never shows beside a slot that is now empty or holds an offline student.
        holder.setVisible(R.id.student_one_online, false);
        holder.setVisible(R.id.student_two_online, false);
        holder.setVisible(R.id.student_thr_online, false);
        holder.setVisible(R.id.student_four_online, false);
        holder.setVisible(R.id.student_five_online, false);
        holder.setVisible(R.id.student_six_online, false);
        holder.setVisible(R.id.student_seven_online, false);
        holder.setVisible(R.id.student_eight_online, false);
        holder.setVisible(R.id.student_nine_online, false);
        holder.setVisible(R.id.student_ten_online, false);
        // With no students no slot is filled, so the row is either just the header with the group
        // name or, when the name is empty as well, nothing visible at all. EmptyUtils decides what
        // counts as an empty list here.
        if (EmptyUtils.isEmpty(studentGroup.getStudentList())) {
            if (StringUtil.isNotEmpty(studentGroup.getGroupName())) {
                holder.setVisible(R.id.tudent_table, true);
                // Only the group name is written in this branch; when the name is empty the header
                // stays hidden, so no default title is needed.
                holder.setText(R.id.student_team_name, studentGroup.getGroupName());
            }
        } else {
            // The size is read once, and every block below is guarded by size > i before it calls
            // get(i), so no index past the end is read. A list of 3 fills only student_two,
            // student_seven and student_one; a list of 12 fills all ten slots and leaves entries
            // 10 and 11 undrawn.
            int size = studentGroup.getStudentList().size();
            // With at least one student the header is always shown, and a missing group name is
            // replaced by a fixed default title so the header is never blank.
            holder.setVisible(R.id.tudent_table, true);
            if (StringUtil.isNotEmpty(studentGroup.getGroupName())) {
                holder.setText(R.id.student_team_name, studentGroup.getGroupName());
            } else {
                holder.setText(R.id.student_team_name, "学生小组");
            }

            // Index 0 goes to the student_two slot. Each of the ten blocks that follow repeats the
            // same four steps for its own slot: write the name, show label and avatar, pick a role
            // drawable, and set the online marker.
            if (size > 0) {
                // An empty name clears the label text; the label is still made visible on the
                // next lines.
                if (StringUtil.isNotEmpty(studentGroup.getStudentList().get(0).getName())) {
                    holder.setText(R.id.student_two_name, studentGroup.getStudentList().get(0).getName());
                } else {
                    holder.setText(R.id.student_two_name, "");
                }
                holder.setVisible(R.id.student_two_name, true);
                // Showing the avatar is what makes the click listener registered during the reset
                // reachable for this slot; avatars left invisible receive no taps.
                holder.setVisible(R.id.student_two, true);
                // The avatar background changes only when cadreType is non-null and at least one
                // of cadreType or identityType is non-empty. In every other case the slot keeps
                // the plain icon set above.
                if (StringUtil.isNotEmpty(studentGroup.getStudentList().get(0).getCadreType()) || StringUtil.isNotEmpty(studentGroup.getStudentList().get(0).getIdentityType())) {
                    if (studentGroup.getStudentList().get(0).getCadreType() != null) {
                        // The four outcomes are tested in a fixed order and the first match wins:
                        // cadreType "T02" with identityType "I02" gives *_student, identityType
                        // "I02" with any other cadreType gives *_leader, cadreType "T02" with any
                        // other identityType gives *_squad, and anything else gives the plain
                        // icons. cadreType can be dereferenced because the line above ruled out
                        // null, while identityType is compared with the literal first, so a null
                        // identityType just fails its test.
                        if (studentGroup.getStudentList().get(0).getCadreType().equals("T02") && "I02".equals(studentGroup.getStudentList().get(0).getIdentityType())) {
                            //学生
                            if (studentGroup.getStudentList().get(0).getSex().equals("男")) {
                                holder.setBackgroundRes(R.id.student_two, R.drawable.male_student);
                            } else {
                                holder.setBackgroundRes(R.id.student_two, R.drawable.female_student);
                            }
                        } else if ("I02".equals(studentGroup.getStudentList().get(0).getIdentityType())) {
                            //组长
                            if (studentGroup.getStudentList().get(0).getSex().equals("男")) {
                                holder.setBackgroundRes(R.id.student_two, R.drawable.male_leader);
                            } else {
                                holder.setBackgroundRes(R.id.student_two, R.drawable.female_leader);
                            }
                        } else if (studentGroup.getStudentList().get(0).getCadreType().equals("T02")) {
                            //班干部
                            if (studentGroup.getStudentList().get(0).getSex().equals("男")) {
                                holder.setBackgroundRes(R.id.student_two, R.drawable.male_squad);
                            } else {
                                holder.setBackgroundRes(R.id.student_two, R.drawable.female_squad);
                            }
                        } else {
                            // Neither code matched, yet the icon is still set again here: the
                            // reset above always uses the male plain icon, while this step gives a
                            // student whose sex does not match the female plain icon.
                            if (studentGroup.getStudentList().get(0).getSex().equals("男")) {
                                holder.setBackgroundRes(R.id.student_two, R.drawable.male_icon);
                            } else {
                                holder.setBackgroundRes(R.id.student_two, R.drawable.female_icon);
                            }
                        }

                    }
                }
                // The marker follows isOnline exactly. The explicit false branch agrees with the
                // reset at the top, so the result does not depend on that reset having run first.
                if (studentGroup.getStudentList().get(0).isOnline()) {
                    holder.setVisible(R.id.student_two_online, true);
                } else {
                    holder.setVisible(R.id.student_two_online, false);
                }

            }
            // Index 1 fills the student_seven slot, which is why slot names do not follow list
            // order.
            if (size > 1) {

                if (StringUtil.isNotEmpty(studentGroup.getStudentList().get(1).getName())) {
                    holder.setText(R.id.student_seven_name, studentGroup.getStudentList().get(1).getName());
                } else {
                    holder.setText(R.id.student_seven_name, "");
                }
                holder.setVisible(R.id.student_seven_name, true);
                holder.setVisible(R.id.student_seven, true);

                // The role test is written as one condition here but gives the same result as the
                // nested checks used for index 0. With cadreType null and identityType "I02", for
                // example, the condition fails and the slot keeps the plain male icon from the
                // reset, whatever the sex.
                if ((StringUtil.isNotEmpty(studentGroup.getStudentList().get(1).getCadreType()) || StringUtil.isNotEmpty(studentGroup.getStudentList().get(1).getIdentityType())) && studentGroup.getStudentList().get(1).getCadreType() != null) {
                    if (studentGroup.getStudentList().get(1).getCadreType().equals("T02") && "I02".equals(studentGroup.getStudentList().get(1).getIdentityType())) {
                        //学生
                        if (studentGroup.getStudentList().get(1).getSex().equals("男")) {
                            holder.setBackgroundRes(R.id.student_seven, R.drawable.male_student);
                        } else {
                            holder.setBackgroundRes(R.id.student_seven, R.drawable.female_student);
                        }
                    } else if ("I02".equals(studentGroup.getStudentList().get(1).getIdentityType())) {
                        //组长
                        if (studentGroup.getStudentList().get(1).getSex().equals("男")) {
                            holder.setBackgroundRes(R.id.student_seven, R.drawable.male_leader);
                        } else {
                            holder.setBackgroundRes(R.id.student_seven, R.drawable.female_leader);
                        }
                    } else if (studentGroup.getStudentList().get(1).getCadreType().equals("T02")) {
                        //班干部
                        if (studentGroup.getStudentList().get(1).getSex().equals("男")) {
                            holder.setBackgroundRes(R.id.student_seven, R.drawable.male_squad);
                        } else {
                            holder.setBackgroundRes(R.id.student_seven, R.drawable.female_squad);
                        }
                    } else {
                        if (studentGroup.getStudentList().get(1).getSex().equals("男")) {
                            holder.setBackgroundRes(R.id.student_seven, R.drawable.male_icon);
                        } else {
                            holder.setBackgroundRes(R.id.student_seven, R.drawable.female_icon);
                        }
                    }
                }
                // As in every slot, the marker is set from isOnline of the same list entry that
                // supplied the name, index 1 here.
                if (studentGroup.getStudentList().get(1).isOnline()) {
                    holder.setVisible(R.id.student_seven_online, true);
                } else {
                    holder.setVisible(R.id.student_seven_online, false);
                }

            }
            // Index 2 fills student_one, the first slot by name, even though it is the third
            // student in the list.
            if (size > 2) {

                if (StringUtil.isNotEmpty(studentGroup.getStudentList().get(2).getName())) {
                    holder.setText(R.id.student_one_name, studentGroup.getStudentList().get(2).getName());
                } else {
                    holder.setText(R.id.student_one_name, "");
                }
                holder.setVisible(R.id.student_one_name, true);
                holder.setVisible(R.id.student_one, true);

                // Same four-way role choice as index 0; for example cadreType "T02" with an empty
                // identityType passes this outer test and ends in the *_squad drawable.
                if ((StringUtil.isNotEmpty(studentGroup.getStudentList().get(2).getCadreType()) || StringUtil.isNotEmpty(studentGroup.getStudentList().get(2).getIdentityType())) && studentGroup.getStudentList().get(2).getCadreType() != null) {
                    if (studentGroup.getStudentList().get(2).getCadreType().equals("T02") && "I02".equals(studentGroup.getStudentList().get(2).getIdentityType())) {
                        //学生
                        if (studentGroup.getStudentList().get(2).getSex().equals("男")) {
                            holder.setBackgroundRes(R.id.student_one, R.drawable.male_student);
                        } else {
                            holder.setBackgroundRes(R.id.student_one, R.drawable.female_student);
                        }
                    } else if ("I02".equals(studentGroup.getStudentList().get(2).getIdentityType())) {
                        //组长
                        if (studentGroup.getStudentList().get(2).getSex().equals("男")) {
                            holder.setBackgroundRes(R.id.student_one, R.drawable.male_leader);
                        } else {
                            holder.setBackgroundRes(R.id.student_one, R.drawable.female_leader);
                        }
                    } else if (studentGroup.getStudentList().get(2).getCadreType().equals("T02")) {
                        //班干部
                        if (studentGroup.getStudentList().get(2).getSex().equals("男")) {
                            holder.setBackgroundRes(R.id.student_one, R.drawable.male_squad);
                        } else {
                            holder.setBackgroundRes(R.id.student_one, R.drawable.female_squad);
                        }
                    } else {
                        if (studentGroup.getStudentList().get(2).getSex().equals("男")) {
                            holder.setBackgroundRes(R.id.student_one, R.drawable.male_icon);
                        } else {
                            holder.setBackgroundRes(R.id.student_one, R.drawable.female_icon);
                        }
                    }

                }

                // The online marker for student_one is driven by list index 2, matching the name
                // and avatar written above.
                if (studentGroup.getStudentList().get(2).isOnline()) {
                    holder.setVisible(R.id.student_one_online, true);
                } else {
                    holder.setVisible(R.id.student_one_online, false);
                }

            }
            // Index 3 goes to student_eight, so with four students the visible slots are
            // student_two, student_seven, student_one and student_eight.
            if (size > 3) {

                if (StringUtil.isNotEmpty(studentGroup.getStudentList().get(3).getName())) {
                    holder.setText(R.id.student_eight_name, studentGroup.getStudentList().get(3).getName());
                } else {
                    holder.setText(R.id.student_eight_name, "");
                }
                holder.setVisible(R.id.student_eight_name, true);
                holder.setVisible(R.id.student_eight, true);

                // An entry with cadreType "T02" and identityType "I02" takes the first branch and
                // never reaches the *_leader or *_squad checks, because the combined case is
                // tested first.
                if ((StringUtil.isNotEmpty(studentGroup.getStudentList().get(3).getCadreType()) || StringUtil.isNotEmpty(studentGroup.getStudentList().get(3).getIdentityType())) && studentGroup.getStudentList().get(3).getCadreType() != null) {
                    if (studentGroup.getStudentList().get(3).getCadreType().equals("T02") && "I02".equals(studentGroup.getStudentList().get(3).getIdentityType())) {
                        //学生
                        if (studentGroup.getStudentList().get(3).getSex().equals("男")) {
                            holder.setBackgroundRes(R.id.student_eight, R.drawable.male_student);
                        } else {
                            holder.setBackgroundRes(R.id.student_eight, R.drawable.female_student);
                        }
                    } else if ("I02".equals(studentGroup.getStudentList().get(3).getIdentityType())) {
                        //组长
                        if (studentGroup.getStudentList().get(3).getSex().equals("男")) {
                            holder.setBackgroundRes(R.id.student_eight, R.drawable.male_leader);
                        } else {
                            holder.setBackgroundRes(R.id.student_eight, R.drawable.female_leader);
                        }
                    } else if (studentGroup.getStudentList().get(3).getCadreType().equals("T02")) {
                        //班干部
                        if (studentGroup.getStudentList().get(3).getSex().equals("男")) {
                            holder.setBackgroundRes(R.id.student_eight, R.drawable.male_squad);
                        } else {
                            holder.setBackgroundRes(R.id.student_eight, R.drawable.female_squad);
                        }
                    } else {
                        if (studentGroup.getStudentList().get(3).getSex().equals("男")) {
                            holder.setBackgroundRes(R.id.student_eight, R.drawable.male_icon);
                        } else {
                            holder.setBackgroundRes(R.id.student_eight, R.drawable.female_icon);
                        }
                    }
                }
                // An entry whose isOnline is false still leaves its name and avatar visible; only
                // the marker is hidden.
                if (studentGroup.getStudentList().get(3).isOnline()) {
                    holder.setVisible(R.id.student_eight_online, true);
                } else {
                    holder.setVisible(R.id.student_eight_online, false);
                }

            }
            // Index 4 goes to student_thr.
            if (size > 4) {

                if (StringUtil.isNotEmpty(studentGroup.getStudentList().get(4).getName())) {
                    holder.setText(R.id.student_thr_name, studentGroup.getStudentList().get(4).getName());
                } else {
                    holder.setText(R.id.student_thr_name, "");
                }
                holder.setVisible(R.id.student_thr_name, true);
                holder.setVisible(R.id.student_thr, true);

                // With a non-null cadreType other than "T02" and an identityType other than "I02",
                // this outer test still passes if either is non-empty, every inner test fails, and
                // the final branch picks the plain icon by sex.
                if ((StringUtil.isNotEmpty(studentGroup.getStudentList().get(4).getCadreType()) || StringUtil.isNotEmpty(studentGroup.getStudentList().get(4).getIdentityType())) && studentGroup.getStudentList().get(4).getCadreType() != null) {
                    if (studentGroup.getStudentList().get(4).getCadreType().equals("T02") && "I02".equals(studentGroup.getStudentList().get(4).getIdentityType())) {
                        //学生
                        if (studentGroup.getStudentList().get(4).getSex().equals("男")) {
                            holder.setBackgroundRes(R.id.student_thr, R.drawable.male_student);
                        } else {
                            holder.setBackgroundRes(R.id.student_thr, R.drawable.female_student);
                        }
                    } else if ("I02".equals(studentGroup.getStudentList().get(4).getIdentityType())) {
                        //组长
                        if (studentGroup.getStudentList().get(4).getSex().equals("男")) {
                            holder.setBackgroundRes(R.id.student_thr, R.drawable.male_leader);
                        } else {
                            holder.setBackgroundRes(R.id.student_thr, R.drawable.female_leader);
                        }
                    } else if (studentGroup.getStudentList().get(4).getCadreType().equals("T02")) {
                        //班干部
                        if (studentGroup.getStudentList().get(4).getSex().equals("男")) {
                            holder.setBackgroundRes(R.id.student_thr, R.drawable.male_squad);
                        } else {
                            holder.setBackgroundRes(R.id.student_thr, R.drawable.female_squad);
                        }
                    } else {
                        if (studentGroup.getStudentList().get(4).getSex().equals("男")) {
                            holder.setBackgroundRes(R.id.student_thr, R.drawable.male_icon);
                        } else {
                            holder.setBackgroundRes(R.id.student_thr, R.drawable.female_icon);
                        }
                    }
                }
                // Marker for student_thr follows list index 4.
                if (studentGroup.getStudentList().get(4).isOnline()) {
                    holder.setVisible(R.id.student_thr_online, true);
                } else {
                    holder.setVisible(R.id.student_thr_online, false);
                }

            }
            // Index 5 goes to student_six, one of two slots, with student_nine for index 8, whose
            // name matches the student's one-based position in the list.
            if (size > 5) {

                if (StringUtil.isNotEmpty(studentGroup.getStudentList().get(5).getName())) {
                    holder.setText(R.id.student_six_name, studentGroup.getStudentList().get(5).getName());
                } else {
                    holder.setText(R.id.student_six_name, "");
                }
                holder.setVisible(R.id.student_six_name, true);
                holder.setVisible(R.id.student_six, true);

                // Worked case: cadreType "" and identityType "I02" pass the outer test because
                // identityType is non-empty and cadreType is non-null; "" is not "T02", so the
                // second branch picks the *_leader drawable.
                if ((StringUtil.isNotEmpty(studentGroup.getStudentList().get(5).getCadreType()) || StringUtil.isNotEmpty(studentGroup.getStudentList().get(5).getIdentityType())) && studentGroup.getStudentList().get(5).getCadreType() != null) {
                    if (studentGroup.getStudentList().get(5).getCadreType().equals("T02") && "I02".equals(studentGroup.getStudentList().get(5).getIdentityType())) {
                        //学生
                        if (studentGroup.getStudentList().get(5).getSex().equals("男")) {
                            holder.setBackgroundRes(R.id.student_six, R.drawable.male_student);
                        } else {
                            holder.setBackgroundRes(R.id.student_six, R.drawable.female_student);
                        }
                    } else if ("I02".equals(studentGroup.getStudentList().get(5).getIdentityType())) {
                        //组长
                        if (studentGroup.getStudentList().get(5).getSex().equals("男")) {
                            holder.setBackgroundRes(R.id.student_six, R.drawable.male_leader);
                        } else {
                            holder.setBackgroundRes(R.id.student_six, R.drawable.female_leader);
                        }
                    } else if (studentGroup.getStudentList().get(5).getCadreType().equals("T02")) {
                        //班干部
                        if (studentGroup.getStudentList().get(5).getSex().equals("男")) {
                            holder.setBackgroundRes(R.id.student_six, R.drawable.male_squad);
                        } else {
                            holder.setBackgroundRes(R.id.student_six, R.drawable.female_squad);
                        }
                    } else {
                        if (studentGroup.getStudentList().get(5).getSex().equals("男")) {
                            holder.setBackgroundRes(R.id.student_six, R.drawable.male_icon);
                        } else {
                            holder.setBackgroundRes(R.id.student_six, R.drawable.female_icon);
                        }
                    }
                }
                // Marker for student_six follows list index 5.
                if (studentGroup.getStudentList().get(5).isOnline()) {
                    holder.setVisible(R.id.student_six_online, true);
                } else {
                    holder.setVisible(R.id.student_six_online, false);
                }

            }
            // Index 6 goes to student_ten.
            if (size > 6) {

                if (StringUtil.isNotEmpty(studentGroup.getStudentList().get(6).getName())) {
                    holder.setText(R.id.student_ten_name, studentGroup.getStudentList().get(6).getName());
                } else {
                    holder.setText(R.id.student_ten_name, "");
                }
                holder.setVisible(R.id.student_ten_name, true);
                holder.setVisible(R.id.student_ten, true);

                // Worked case: cadreType "T02" and identityType "I02" reach the first branch, and
                // the sex comparison then chooses between male_student and female_student.
                if ((StringUtil.isNotEmpty(studentGroup.getStudentList().get(6).getCadreType()) || StringUtil.isNotEmpty(studentGroup.getStudentList().get(6).getIdentityType())) && studentGroup.getStudentList().get(6).getCadreType() != null) {
                    if (studentGroup.getStudentList().get(6).getCadreType().equals("T02") && "I02".equals(studentGroup.getStudentList().get(6).getIdentityType())) {
                        //学生
                        if (studentGroup.getStudentList().get(6).getSex().equals("男")) {
                            holder.setBackgroundRes(R.id.student_ten, R.drawable.male_student);
                        } else {
                            holder.setBackgroundRes(R.id.student_ten, R.drawable.female_student);
                        }
                    } else if ("I02".equals(studentGroup.getStudentList().get(6).getIdentityType())) {
                        //组长
                        if (studentGroup.getStudentList().get(6).getSex().equals("男")) {
                            holder.setBackgroundRes(R.id.student_ten, R.drawable.male_leader);
                        } else {
                            holder.setBackgroundRes(R.id.student_ten, R.drawable.female_leader);
                        }
                    } else if (studentGroup.getStudentList().get(6).getCadreType().equals("T02")) {
                        //班干部
                        if (studentGroup.getStudentList().get(6).getSex().equals("男")) {
                            holder.setBackgroundRes(R.id.student_ten, R.drawable.male_squad);
                        } else {
                            holder.setBackgroundRes(R.id.student_ten, R.drawable.female_squad);
                        }
                    } else {
                        if (studentGroup.getStudentList().get(6).getSex().equals("男")) {
                            holder.setBackgroundRes(R.id.student_ten, R.drawable.male_icon);
                        } else {
                            holder.setBackgroundRes(R.id.student_ten, R.drawable.female_icon);
                        }
                    }
                }
                // Marker for student_ten follows list index 6.
                if (studentGroup.getStudentList().get(6).isOnline()) {
                    holder.setVisible(R.id.student_ten_online, true);
                } else {
                    holder.setVisible(R.id.student_ten_online, false);
                }

            }
            // Index 7 goes to student_four.
            if (size > 7) {

                if (StringUtil.isNotEmpty(studentGroup.getStudentList().get(7).getName())) {
                    holder.setText(R.id.student_four_name, studentGroup.getStudentList().get(7).getName());
                } else {
                    holder.setText(R.id.student_four_name, "");
                }
                holder.setVisible(R.id.student_four_name, true);
                holder.setVisible(R.id.student_four, true);

                // Each setBackgroundRes in these branches replaces the plain icon set during the
                // reset; the last call for an avatar is the drawable that shows.
                if ((StringUtil.isNotEmpty(studentGroup.getStudentList().get(7).getCadreType()) || StringUtil.isNotEmpty(studentGroup.getStudentList().get(7).getIdentityType())) && studentGroup.getStudentList().get(7).getCadreType() != null) {
                    if (studentGroup.getStudentList().get(7).getCadreType().equals("T02") && "I02".equals(studentGroup.getStudentList().get(7).getIdentityType())) {
                        //学生
                        if (studentGroup.getStudentList().get(7).getSex().equals("男")) {
                            holder.setBackgroundRes(R.id.student_four, R.drawable.male_student);
                        } else {
                            holder.setBackgroundRes(R.id.student_four, R.drawable.female_student);
                        }
                    } else if ("I02".equals(studentGroup.getStudentList().get(7).getIdentityType())) {
                        //组长
                        if (studentGroup.getStudentList().get(7).getSex().equals("男")) {
                            holder.setBackgroundRes(R.id.student_four, R.drawable.male_leader);
                        } else {
                            holder.setBackgroundRes(R.id.student_four, R.drawable.female_leader);
                        }
                    } else if (studentGroup.getStudentList().get(7).getCadreType().equals("T02")) {
                        //班干部
                        if (studentGroup.getStudentList().get(7).getSex().equals("男")) {
                            holder.setBackgroundRes(R.id.student_four, R.drawable.male_squad);
                        } else {
                            holder.setBackgroundRes(R.id.student_four, R.drawable.female_squad);
                        }
                    } else {
                        if (studentGroup.getStudentList().get(7).getSex().equals("男")) {
                            holder.setBackgroundRes(R.id.student_four, R.drawable.male_icon);
                        } else {
                            holder.setBackgroundRes(R.id.student_four, R.drawable.female_icon);
                        }
                    }
                }
                // Marker for student_four follows list index 7.
                if (studentGroup.getStudentList().get(7).isOnline()) {
                    holder.setVisible(R.id.student_four_online, true);
                } else {
                    holder.setVisible(R.id.student_four_online, false);
                }

            }
            // Index 8 goes to student_nine.
            if (size > 8) {

                if (StringUtil.isNotEmpty(studentGroup.getStudentList().get(8).getName())) {
                    holder.setText(R.id.student_nine_name, studentGroup.getStudentList().get(8).getName());
                } else {
                    holder.setText(R.id.student_nine_name, "");
                }
                holder.setVisible(R.id.student_nine_name, true);
                holder.setVisible(R.id.student_nine, true);

                // Same role choice; an entry with both codes empty but cadreType non-null fails
                // the outer test and keeps the reset icon.
                if ((StringUtil.isNotEmpty(studentGroup.getStudentList().get(8).getCadreType()) || StringUtil.isNotEmpty(studentGroup.getStudentList().get(8).getIdentityType())) && studentGroup.getStudentList().get(8).getCadreType() != null) {
                    if (studentGroup.getStudentList().get(8).getCadreType().equals("T02") && "I02".equals(studentGroup.getStudentList().get(8).getIdentityType())) {
                        //学生
                        if (studentGroup.getStudentList().get(8).getSex().equals("男")) {
                            holder.setBackgroundRes(R.id.student_nine, R.drawable.male_student);
                        } else {
                            holder.setBackgroundRes(R.id.student_nine, R.drawable.female_student);
                        }
                    } else if ("I02".equals(studentGroup.getStudentList().get(8).getIdentityType())) {
                        //组长
                        if (studentGroup.getStudentList().get(8).getSex().equals("男")) {
                            holder.setBackgroundRes(R.id.student_nine, R.drawable.male_leader);
                        } else {
                            holder.setBackgroundRes(R.id.student_nine, R.drawable.female_leader);
                        }
                    } else if (studentGroup.getStudentList().get(8).getCadreType().equals("T02")) {
                        //班干部
                        if (studentGroup.getStudentList().get(8).getSex().equals("男")) {
                            holder.setBackgroundRes(R.id.student_nine, R.drawable.male_squad);
                        } else {
                            holder.setBackgroundRes(R.id.student_nine, R.drawable.female_squad);
                        }
                    } else {
                        if (studentGroup.getStudentList().get(8).getSex().equals("男")) {
                            holder.setBackgroundRes(R.id.student_nine, R.drawable.male_icon);
                        } else {
                            holder.setBackgroundRes(R.id.student_nine, R.drawable.female_icon);
                        }
                    }
                }
                // Marker for student_nine follows list index 8.
                if (studentGroup.getStudentList().get(8).isOnline()) {
                    holder.setVisible(R.id.student_nine_online, true);
                } else {
                    holder.setVisible(R.id.student_nine_online, false);
                }

            }
            // Index 9 goes to student_five and is the last slot; no block reads index 10 or
            // higher, so further students are never drawn and cannot be clicked from this row.
            if (size > 9) {
                if (StringUtil.isNotEmpty(studentGroup.getStudentList().get(9).getName())) {
                    holder.setText(R.id.student_five_name, studentGroup.getStudentList().get(9).getName());
                } else {
                    holder.setText(R.id.student_five_name, "");
                }
                holder.setVisible(R.id.student_five_name, true);
                holder.setVisible(R.id.student_five, true);

                // Same role choice as the earlier slots, applied to the tenth student and drawn on
                // student_five.
                if ((StringUtil.isNotEmpty(studentGroup.getStudentList().get(9).getCadreType()) || StringUtil.isNotEmpty(studentGroup.getStudentList().get(9).getIdentityType())) && studentGroup.getStudentList().get(9).getCadreType() != null) {
                    if (studentGroup.getStudentList().get(9).getCadreType().equals("T02") && "I02".equals(studentGroup.getStudentList().get(9).getIdentityType())) {
                        //学生
                        if (studentGroup.getStudentList().get(9).getSex().equals("男")) {
                            holder.setBackgroundRes(R.id.student_five, R.drawable.male_student);
                        } else {
                            holder.setBackgroundRes(R.id.student_five, R.drawable.female_student);
                        }
                    } else if ("I02".equals(studentGroup.getStudentList().get(9).getIdentityType())) {
                        //组长
                        if (studentGroup.getStudentList().get(9).getSex().equals("男")) {
                            holder.setBackgroundRes(R.id.student_five, R.drawable.male_leader);
                        } else {
                            holder.setBackgroundRes(R.id.student_five, R.drawable.female_leader);
                        }
                    } else if (studentGroup.getStudentList().get(9).getCadreType().equals("T02")) {
                        //班干部
                        if (studentGroup.getStudentList().get(9).getSex().equals("男")) {
                            holder.setBackgroundRes(R.id.student_five, R.drawable.male_squad);
                        } else {
                            holder.setBackgroundRes(R.id.student_five, R.drawable.female_squad);
                        }
                    } else {
                        if (studentGroup.getStudentList().get(9).getSex().equals("男")) {
                            holder.setBackgroundRes(R.id.student_five, R.drawable.male_icon);
                        } else {
                            holder.setBackgroundRes(R.id.student_five, R.drawable.female_icon);
                        }
                    }
                }
                // Marker for student_five follows list index 9, the last entry this row can show.
                if (studentGroup.getStudentList().get(9).isOnline()) {
                    holder.setVisible(R.id.student_five_online, true);
                } else {
                    holder.setVisible(R.id.student_five_online, false);
                }

            }

        }
    }
}
