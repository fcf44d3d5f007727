/*
 * Shows one test paper's sections and questions in a list, and lets the user create a task from
 * that paper. newInstance stores the duration, paper id and name as arguments. onCreateView reads
 * them, binds the views, sets up the list, starts the paper request and wraps the view in a
 * LoadSir layout. The paper response is flattened into section header rows and question rows for
 * PreViewPaperExamAdapter. The push button asks for confirmation before studentTask sends the task
 * request, and back presses go to child fragments first.
 */
package com.norvario.education.preview.course;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.kingja.loadsir.callback.Callback;
import com.kingja.loadsir.core.LoadService;
import com.kingja.loadsir.core.LoadSir;
import com.umeng.analytics.MobclickAgent;
import com.norvario.education.R;
import com.norvario.education.callback.EmptyCallback;
import com.norvario.education.callback.LoadingCallback;
import com.norvario.education.callback.NetErrorCallback;
import com.norvario.education.entity.Data;
import com.norvario.education.entity.EventBusMsg;
import com.norvario.education.entity.SectionExam;
import com.norvario.education.entity.TestPaperSectionList;
import com.norvario.education.httprequest.ApiCallback;
import com.norvario.education.httprequest.api.ApiAddTeachNewTask;
import com.norvario.education.httprequest.api.ApiGetTestPaperInfo;
import com.norvario.education.httprequest.httpresponse.AddStudentTaskResponse;
import com.norvario.education.httprequest.httpresponse.TestPaperInfoResponse;
import com.norvario.education.teacher.adapter.ExamSectionBean;
import com.norvario.education.utils.CommonDatas;
import com.norvario.education.utils.Constants;
import com.norvario.education.utils.FragmentUtils;
import com.norvario.education.utils.LogUtils;
import com.norvario.education.utils.ToastUtils;
import com.norvario.education.view.dialog.CommonTipDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class PreViewPaperDetailFragment extends Fragment implements FragmentUtils.OnBackClickListener {
    @BindView(R.id.tv_back)
    TextView mTvBack;
    @BindView(R.id.paper_name)
    TextView mTvPaperName;
    @BindView(R.id.rv)
    RecyclerView mRv;
    @BindView(R.id.tv_push)
    TextView mTvPush;
    Unbinder unbinder;
    private List<Data> mTestPaperSectionList;

    private static final String KEY_PAPER_ID = "PAPER_ID";
    private static final String KEY_PAPER_NAME = "key_name";
    /**
     * Flattened rows shown by the adapter. The list is rebuilt from scratch on every successful
     * paper request.
     */
    private ArrayList<ExamSectionBean> mList;
    private LoadService loadService;
    private ExamSectionBean mPushExamBean;
    private static final String KEY_DURATION = "DURATION";
    private String mDuration;
    private String mPaperId;
    private String mPaperName;
    private PreViewPaperExamAdapter mAdapter;

    /**
     * The three values are stored as Serializable extras and read back with getString in
     * onCreateView, which works because each of them is a String.
     */
    public static PreViewPaperDetailFragment newInstance(String duration, String id, String name) {
        Bundle args = new Bundle();
        args.putSerializable(KEY_PAPER_ID, id);
        args.putSerializable(KEY_DURATION, duration);
        args.putSerializable(KEY_PAPER_NAME, name);
        PreViewPaperDetailFragment fragment = new PreViewPaperDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mPaperId = getArguments().getString(KEY_PAPER_ID);
        mDuration = getArguments().getString(KEY_DURATION);
        // Dashes are stripped from the name once, here. The cleaned name is shown as the title and
        // is also sent as the task name in studentTask; for example "Unit-1-Test" becomes
        // "Unit1Test".
        mPaperName = getArguments().getString(KEY_PAPER_NAME).replace("-", "");
        View view = inflater.inflate(R.layout.fragment_paper_detail_preview, container, false);
        unbinder = ButterKnife.bind(this, view);
        mTvPaperName.setText(mPaperName);
        mTvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackClick();
            }
        });
        mTvPush.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonTipDialog tipDialog = new CommonTipDialog(getActivity(), "提示", "是否创建任务答题？", "取消", "确认", true);
                // Only the confirm button logs the analytics event and sends the task request.
                // Nothing here listens for cancel.
                tipDialog.setOnConfirmClickListener(new CommonTipDialog.ConfirmClickListener() {
                    @Override
                    public void onConfirmClick() {
                        MobclickAgent.onEvent(getContext(),"preview_course_resources_pager_push");
                        studentTask();
                    }
                });
                tipDialog.show();
            }
        });
        // The adapter must exist before getPaperDetail runs, because its success callback calls
        // mAdapter.setNewData.
        initRv();
        getPaperDetail();
        // Registering wraps the inflated view, and the returned load layout, not the inflated
        // view, becomes the fragment's root. Reload shows the loading page and repeats the paper
        // request.
        loadService = LoadSir.getDefault().register(view, new Callback.OnReloadListener() {
            @Override
            public void onReload(View v) {
                loadService.showCallback(LoadingCallback.class);
                getPaperDetail();
            }
        });
        return loadService.getLoadLayout();
    }

    private void studentTask() {
        // Sends the account id, the preview school id, the paper id, the course id, the fixed type
        // code "T01", the duration and the cleaned paper name taken from the fragment's arguments.
        new ApiAddTeachNewTask().AddTeachNewTask(CommonDatas.getAccountId(), CommonDatas.getPreviewSchoolId(), mPaperId,
                Constants.tchCourseId, "T01", mDuration, mPaperName, new ApiCallback<AddStudentTaskResponse>() {
                    @Override
                    public void onSuccess(AddStudentTaskResponse data) {
                        // On success, child fragments are cleared and event 3003 is posted with
                        // the course id, so listeners can react to the new task. onFailure shows
                        // the network-error message.
                        FragmentUtils.removeAllFragments(getChildFragmentManager());
                        EventBusMsg eventBusMsg = new EventBusMsg(3003, Constants.tchCourseId);
                        EventBus.getDefault().post(eventBusMsg);
                    }

                    @Override
                    public void onError(String message) {
                        // A server-side error only shows its message. The fragment stays as it is,
                        // so the user can press push again.
                        ToastUtils.showShortToast(message);
                    }

                    @Override
                    public void onFailure() {
                        ToastUtils.showLongToastSafe(R.string.net_error);
                    }
                });
    }

    private void initRv() {
        mRv.setLayoutManager(new LinearLayoutManager(getContext()));
        // Starts with no rows; getPaperDetail fills it through setNewData.
        mAdapter = new PreViewPaperExamAdapter(null);
        mRv.setAdapter(mAdapter);
    }

    private void getPaperDetail() {
        // Fetches the paper with the belong school id, while studentTask sends the preview school
        // id.
        new ApiGetTestPaperInfo().getTestPaperInfo(CommonDatas.getAccountId(), CommonDatas.getBelongSchoolId(), mPaperId, new ApiCallback<TestPaperInfoResponse>() {
            @Override
            public void onSuccess(TestPaperInfoResponse data) {
                mList = new ArrayList<>();
                // A result that arrives after the fragment is detached is dropped, and the views
                // are left untouched.
                if (!isAdded()){
                    return;
                }
                // Sections are numbered from 1 in response order, and the number picks the heading
                // prefix in the adapter. For example, sections with 3 and 2 questions give header
                // 1, questions 1 to 3, header 2, questions 1 to 2.
                int index = 1;
                for (TestPaperSectionList testPaperSectionList : data.getData()) {
                    ExamSectionBean sectionBean = new ExamSectionBean(true, testPaperSectionList.getTestPaperSectionInfo().getSectionName(),
                            testPaperSectionList.getTestPaperSectionInfo().getSectionExamNum(), testPaperSectionList.getTestPaperSectionInfo().getSectionScore(), index);
                    mList.add(sectionBean);
                    index++;
                    // Question numbering restarts at 1 in every section.
                    int index2 = 1;
                    for (SectionExam sectionExam : testPaperSectionList.getSectionExamList()) {
                        LogUtils.d(new Gson().toJson(sectionExam));
                        // The number is written into the question's own info object, which the
                        // adapter reads to fill the index label.
                        sectionExam.getSectionExamInfo().setExamIndex(index2);
                        mList.add(new ExamSectionBean(sectionExam));
                        index2++;
                    }
                }
                // setNewData replaces all rows, so a reload never duplicates the list.
                mAdapter.setNewData(mList);
                loadService.showSuccess();
            }

            @Override
            public void onError(String message) {
                // A server error shows the empty page together with the message. A tap on that
                // page goes through the reload listener.
                loadService.showCallback(EmptyCallback.class);
                ToastUtils.showLongToastSafe(message);
            }

            @Override
            public void onFailure() {
                // A network failure shows the network-error page, which also reloads through the
                // same listener.
                loadService.showCallback(NetErrorCallback.class);
                ToastUtils.showLongToastSafe(R.string.net_error);
            }
        });
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields, so the list, the title and the buttons must not be touched
        // after this.
        unbinder.unbind();
    }

    @Override
    public boolean onBackClick() {
        // A child fragment that handles the back press wins. Otherwise this fragment pops itself
        // off its own fragment manager, and the result tells the caller whether anything happened.
        if (FragmentUtils.dispatchBackPress(getChildFragmentManager())) {
            return true;
        }
        return FragmentUtils.popFragment(getFragmentManager());
    }
}
