/*
 * Builds a stand-alone view that lists course names in a three-column grid. getCourseInfo stores
 * the context and the list in fields, inflates a container, and sets up its RecyclerView with a
 * grid layout, a spacing decoration and an inner adapter. That adapter holds no data of its own
 * and reads the outer fields, so each call points it at the latest list. The method returns null
 * when there is nothing to show.
 */
package com.norvario.education.teacher.course;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norvario.education.R;
import com.norvario.education.httprequest.httpresponse.GetCourseInfoResponse;
import com.norvario.education.student.adapter.GridItemDecoration;
import com.norvario.education.utils.StringUtil;

import java.util.List;

public class CourseInfoView implements View.OnClickListener {

    private Context mContext;
    private List<GetCourseInfoResponse.DataBean> courseInfoResponse;

    public CourseInfoView() {

    }

    public View getCourseInfo(Context context, List<GetCourseInfoResponse.DataBean> courseInfoResponse) {


        // Returns null rather than an empty view when the context is missing or the list is null
        // or empty, so callers must check for null.
        if (context == null || courseInfoResponse == null || courseInfoResponse.size() == 0) {
            return null;
        }
        this.mContext = context;
        this.courseInfoResponse = courseInfoResponse;
        // The view is inflated with a null parent, so layout params from the root XML are not
        // applied until the view is added to a parent.
        View view = LayoutInflater.from(mContext).inflate(R.layout.course_info_view, null);
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));

        // The second argument is 3, the same as the grid's span count set above.
        GridItemDecoration courseGridItemDecoration = new GridItemDecoration(140, 3);
        recyclerView.addItemDecoration(courseGridItemDecoration);
        recyclerView.setAdapter(new RecyclerViewAdapter());
        return view;
    }


    @Override
    public void onClick(View v) {

    }


    private class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.ViewHolder> {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Items are also inflated without a parent, so each item's own root layout params from
            // XML are not applied at inflation.
            View view = LayoutInflater.from(mContext).inflate(R.layout.teacher_item_course, null, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // Each DataBean is expected to have a course info object. An empty name clears the
            // text, so a recycled holder does not keep its previous title.
            String courseName = courseInfoResponse.get(position).getTchCourseInfo().getCourseName();
            if (StringUtil.isNotEmpty(courseName)) {
                holder.tv_course_title.setText(courseName);
            } else {
                holder.tv_course_title.setText("");
            }

        }

        @Override
        public int getItemCount() {
            // The count comes from the outer list, which getCourseInfo has already checked is not
            // empty.
            return courseInfoResponse.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {

            private TextView tv_course_title;

            public ViewHolder(View view) {
                super(view);
                tv_course_title = view.findViewById(R.id
                        .tv_course_title);

            }
        }
    }

}
