/*
 * Shows one test paper's sections and questions in a list and lets the teacher push either the
 * whole paper or a single question to the students currently online. Arguments from newInstance
 * feed onCreateView, which wires the buttons, sets up the list and starts getPaperDetail; that
 * callback fills mList and mData, which both push paths later read. Pushing the paper goes through
 * createTask and then LocalControlUtils.pushPaper. Pushing a question goes through createTask, a
 * cache write of mData, then sendPushExamMsg, which opens the result screen for the question held
 * in mPushExamBean, and both paths share the static click timer behind isFastClick.
 */
package com.norvario.education.teacher.course;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.SimpleClickListener;
import com.google.gson.Gson;
import com.kingja.loadsir.callback.Callback;
import com.kingja.loadsir.core.LoadService;
import com.kingja.loadsir.core.LoadSir;
import com.umeng.analytics.MobclickAgent;
import com.norvario.education.MainActivity;
import com.norvario.education.R;
import com.norvario.education.callback.EmptyCallback;
import com.norvario.education.callback.LoadingCallback;
import com.norvario.education.callback.NetErrorCallback;
import com.norvario.education.entity.Data;
import com.norvario.education.entity.EventBusMsg;
import com.norvario.education.entity.SectionExam;
import com.norvario.education.entity.TestPaperSectionList;
import com.norvario.education.httprequest.ApiCallback;
import com.norvario.education.httprequest.api.ApiCreateTask;
import com.norvario.education.httprequest.api.ApiGetTestPaperInfo;
import com.norvario.education.httprequest.httpresponse.BaseResponse;
import com.norvario.education.httprequest.httpresponse.CreateCourseTaskResponse;
import com.norvario.education.httprequest.httpresponse.TestPaperInfoResponse;
import com.norvario.education.httprequest.localapi.LocalApiCacheTeacherInfo;
import com.norvario.education.httprequest.localapi.LocalApiPushTopic;
import com.norvario.education.teacher.adapter.ExamSectionBean;
import com.norvario.education.teacher.adapter.PaperExamAdapter;
import com.norvario.education.teacher.whiteboard.TeaWhiteBoardFragment;
import com.norvario.education.utils.CommonDatas;
import com.norvario.education.utils.Constants;
import com.norvario.education.utils.EmptyUtils;
import com.norvario.education.utils.FragmentUtils;
import com.norvario.education.utils.LocalControlUtils;
import com.norvario.education.utils.LogUtils;
import com.norvario.education.utils.TeacherLocalControlUtils;
import com.norvario.education.utils.TimeUtils;
import com.norvario.education.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class PaperDetailFragment extends Fragment implements FragmentUtils.OnBackClickListener {

	/**
	 * Bundle keys written by newInstance and read back in onCreateView; the values are stored with
	 * putSerializable but, being Strings, come back through getString.
	 */
	private final static String KEY_PAPER_ID = "PAPER_ID";
    private final static String KEY_DURATION = "DURATION";
    private final static String KEY_PAPER_NAME = "key_name";
    @BindView(com.norvario.education.R.id.tv_back)
    TextView mTvBack;
    @BindView(com.norvario.education.R.id.paper_name)
    TextView mTvPaperName;
    @BindView(com.norvario.education.R.id.rv)
    RecyclerView mRv;

    /**
     * Set by ButterKnife.bind in onCreateView and released in onDestroyView, after which the bound
     * view fields are null.
     */
    Unbinder unbinder;
    @BindView(com.norvario.education.R.id.tv_push)
    TextView mTvPush;
    private String mPaperId;
    private String mDuration;
    private String mPaperName;
    private PaperExamAdapter mAdapter;
    /**
     * Flat list given to the adapter: each section's header row followed by its question rows. It
     * stays null until the first successful load, which pushPaper treats as empty.
     */
    private ArrayList<ExamSectionBean> mList;
    private List<Data> mTestPaperSectionList;
	/**
	 * Whole paper response from the last successful load; handed to LocalControlUtils.pushPaper
	 * and cached before a single question is pushed.
	 */
	private TestPaperInfoResponse mData;
	/**
	 * Question row picked for a single push; sendPushExamMsg reads it only after both the
	 * create-task and push-topic calls have succeeded.
	 */
	private ExamSectionBean mPushExamBean;
	/**
	 * Wraps the inflated view so loading, empty and network-error states can replace it; its load
	 * layout is the view this fragment returns.
	 */
	private LoadService loadService;
	
	
	
	/**
	 * Packs the three values into the fragment arguments so they are still there when the system
	 * re-creates the fragment.
	 */
	public static PaperDetailFragment newInstance(String duration, String paperId, String name) {
        Bundle args = new Bundle();
        args.putSerializable(KEY_PAPER_ID, paperId);
        args.putSerializable(KEY_DURATION, duration);
        args.putSerializable(KEY_PAPER_NAME, name);
        PaperDetailFragment fragment = new PaperDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mPaperId = getArguments().getString(KEY_PAPER_ID);
        mDuration = getArguments().getString(KEY_DURATION);
        // Every hyphen is removed from the name before it is shown and written to the shared
        // Constants.KEY_TASK_NAME; a missing name argument makes replace throw
        // NullPointerException.
        mPaperName = getArguments().getString(KEY_PAPER_NAME).replace("-", "");
        View view = inflater.inflate(com.norvario.education.R.layout.fragment_paper_detail, container, false);
        unbinder = ButterKnife.bind(this, view);
        mTvPaperName.setText(mPaperName);
        Constants.KEY_TASK_NAME=mPaperName;
        // While Constants.isListeningInfo is set, the whole-paper push button is hidden.
        if (Constants.isListeningInfo){
            mTvPush.setVisibility(View.GONE);
        }
        mTvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends a synthetic back-key down event to the host activity, so the header button
                // takes the same route as the hardware back key.
                getActivity().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            }
        });
        mTvPush.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
	            // Checks run in order: classroom mode with no room id opens a reminder dialog, a
	            // running whiteboard task blocks the push, and only then is the click timer
	            // consulted, so the first two rejections do not move the timer.
	            if (Constants.isClassroom &&  CommonDatas.getAppClassRoomId()== 0){
		            TeacherLocalControlUtils.showRemindDialog(getActivity());
		            return;
	            }
                if (TeaWhiteBoardFragment.isWhiteBoardDoing()){
                    ToastUtils.showShortToast("请先结束已存在的白板任务！");
                    return;
                }
                if (!isFastClick()){
                    ToastUtils.showShortToast("你的操作太快啦！请等待3秒！");
                    return;
                }
                MobclickAgent.onEvent(getContext(),"course_details_pager_push_pager");
                pushPaper();
            }
        });
        initRv();
        getPaperDetail();

        // Registering here makes the returned load layout the fragment's root; a reload shows the
        // loading state and repeats the request.
        loadService = LoadSir.getDefault().register(view, new Callback.OnReloadListener() {
            @Override
            public void onReload(View v) {
                loadService.showCallback(LoadingCallback.class);
                getPaperDetail();
            }
        });
        return loadService.getLoadLayout();
    }


    /**
     * Static, so the 3000 ms spacing is shared by every instance of this fragment and by both the
     * paper and the question push buttons.
     */
    private static long lastClickTime;
    private static final int MIN_CLICK_DELAY_TIME = 3000;



    /**
     * 距上次点击是否已超过最小间隔（同时记录本次点击时间）
     */
    public static boolean isFastClick() {
        // Returns true when at least 3000 ms have passed since the previous call, and records the
        // current time either way. Example: after a call at time t, a call at t+2000 returns false
        // and moves the mark to t+2000, so a call at t+4500 also returns false; a call at t+5000
        // returns true.
        boolean flag = false;
        long curClickTime = System.currentTimeMillis();
        if ((curClickTime - lastClickTime) >= MIN_CLICK_DELAY_TIME) {
            flag = true;
        }
        lastClickTime = curClickTime;
        return flag;
    }

    /**
     * 推送测试题
     */
	private void pushExam(int examId) {
		if (EmptyUtils.isEmpty(examId)) {
			return;
		}
		String studentId = "";
		List<String> onlineStudent = ((MainActivity) getActivity()).onlineStudent;
		// Online ids come from the hosting activity, which must be a MainActivity for the cast to
		// succeed; an empty list stops the push with a toast.
		if (EmptyUtils.isEmpty(onlineStudent)) {
			ToastUtils.showShortToast("暂无在线学生");
			return;
		}
        // Joins the ids with '|' and the substring below drops the trailing separator; ids a and b
        // give a|b. The empty check above keeps the string at least one character long.
        for (String s : onlineStudent) {
            LogUtils.file(s);
            studentId += s + "|";
        }
        String nowTime = TimeUtils.date2String(new Date());
        // End time is now plus mDuration with a unit of 60000 ms, so mDuration is taken as
        // minutes; Long.parseLong throws NumberFormatException if it is null or not a number.
        String endTime = TimeUtils.millis2String(TimeUtils.getMillis(new Date(), Long.parseLong(mDuration), 1 * 60 * 1000));
        String taskTitle = "试题-" + TimeUtils.date2String(new Date(), "yyyyMMdd HH:mm");
        // Same create-task call as pushPaper, but with the question id where pushPaper passes the
        // paper id twice, a fixed "30" where it passes mDuration, and "pushExam" where it passes
        // "suitangceshi".
        new ApiCreateTask().createTask(CommonDatas.getAccountId(), CommonDatas.getBelongSchoolId(), CommonDatas.getCourseId(),
                "T03", taskTitle, "T10", "R03"
                , examId
				+ "", "0", "30", "S01", "1",
                "pushExam",  CommonDatas.getClassId()+ "|" + nowTime + "|" + endTime, "", studentId.substring(0, studentId.length() - 1), new ApiCallback<CreateCourseTaskResponse>() {
            @Override
            public void onSuccess(CreateCourseTaskResponse response) {
	            // A response arriving after the fragment is detached is dropped, so neither the
	            // cache write nor the push topic call happens.
	            if (!isAdded()) return;
                ToastUtils.showShortToast("创建成功");
	            // Caches the loaded paper response under a key built from the paper id, with 3600
	            // as its lifetime argument; the result is only logged, and sendPushExamMsg below
	            // starts without waiting for it.
	            new LocalApiCacheTeacherInfo().CacheInfo("HC_getTestPaper_" + mPaperId, new Gson().toJson(mData), 3600,new ApiCallback<BaseResponse>() {
		            @Override
		            public void onSuccess(BaseResponse response) {
			            if (response.getCode().equals("0")) {
				            LogUtils.files("设置HC_getTestPaper缓存信息成功：" + new Gson().toJson(mData));
			            }
		            }
		            @Override
		            public void onError(String message) {
			            LogUtils.files("设置HC_getTestPaper缓存信息失败：" + message);
		            }
		            
		            @Override
		            public void onFailure() {
			            LogUtils.files("设置HC_getTestPaper缓存信息超时");
		            }
	            });
	            // Only the first entry of the response data is read; an empty data list makes
	            // get(0) throw.
	            sendPushExamMsg(mPaperId, response.getData().get(0).getTaskId() + "", response.getData().get(0).getTaskType()
			            , response.getData().get(0).getDuration() + "", response.getData().get(0).getTchCourseId() + "", examId+"");
            }

            @Override
            public void onError(String message) {
                ToastUtils.showShortToast(message);
            }

            @Override
            public void onFailure() {
                ToastUtils.showLongToastSafe(R.string.net_error);
            }
        });

    }

	/**
	 * 开启测试题监听，推送测试题
	 *
	 * @param paperId  试卷的id
	 * @param taskId     创建的任务的id
	 * @param taskType  创建的任务的类型
	 * @param duration   创建的任务的时长
	 * @param courseId  创建的任务的课程id
	 * @param examId  创建的任务的考试id
	 */
	private void sendPushExamMsg(String paperId, String taskId, String taskType, String duration, String courseId,String examId) {
		// The topic call takes its arguments in a different order from this method's parameters,
		// with the paper id after the course id and the account id last; examId is not sent here
		// and only reaches PaperResultActivity.
		new LocalApiPushTopic().PushTopic(taskId, taskType, duration, courseId,paperId, CommonDatas.getAccountId(), new ApiCallback<BaseResponse>() {
			@Override
			public void onSuccess(BaseResponse response) {
				if (!isAdded()) return;
				
				// Without a stored question there is nothing to show, so the success is ignored.
				if (EmptyUtils.isEmpty(mPushExamBean)) return;
				
				Constants.IS_PUSH_EXAMPLE_FROM_PAPER = true;
				Constants.TEACHER_CURENT_PUSH_EXAMPLE_STATE = false;
				LogUtils.e("高分云---->PaperDetailFragment--->sendPushExamMsg:" + Constants.IS_PUSH_EXAMPLE_FROM_PAPER);
                // The result screen takes a list, so the single pushed question is wrapped in a
                // one-element list.
                ArrayList<ExamSectionBean> mPushExamList = new ArrayList<>();
                mPushExamList.add(mPushExamBean);
				PaperResultActivity.newIntent(getActivity(), mPushExamList, taskId+"", courseId, false,examId);
				EventBusMsg msg = new EventBusMsg(6004, "");
				EventBus.getDefault().post(msg);
			}
			
			@Override
			public void onError(String message) {
				ToastUtils.showShortToast(message);
			}
			
			@Override
			public void onFailure() {
				ToastUtils.showLongToastSafe(R.string.net_error);
			}
		});
	}
	
	/**
     * 推送试卷
     */
    private void pushPaper() {
        // A paper push needs an id and a loaded, non-empty list; before the first successful load
        // mList is null and the toast is shown.
        if (EmptyUtils.isEmpty(mPaperId)) {
            return;
        }
        if (EmptyUtils.isEmpty(mList)) {
            ToastUtils.showShortToast("试卷内容为空，请勿推送！");
            return;
        }
//      从MainActivity获取在线学生标识
        String studentId = "";
        List<String> onlineStudent = ((MainActivity) getActivity()).onlineStudent;
        if (EmptyUtils.isEmpty(onlineStudent)) {
            ToastUtils.showShortToast("暂无在线学生");
            return;
        }
        LogUtils.file("pushPaper--推试卷--创建任务： ", "在线学生人数 ："+onlineStudent.size()+"--在线学生ID名单 ：" +onlineStudent.toString());
        Log.i("pushPaper--推试卷--创建任务： ", "在线学生人数 ："+onlineStudent.size()+"--在线学生ID名单 ：" +onlineStudent.toString());
        for (String s : onlineStudent) {
            studentId += s + "|";
        }
        LogUtils.file("推试卷学生ID名单"+studentId.substring(0, studentId.length() - 1));
        Log.i("推试卷学生ID名单",studentId.substring(0, studentId.length() - 1));
        String nowTime = TimeUtils.date2String(new Date());
        // As in the question push, the end time is now plus mDuration minutes; this parse sits
        // before the try block, so a bad duration is not caught by it.
        String endTime = TimeUtils.millis2String(TimeUtils.getMillis(new Date(), Long.parseLong(mDuration), 1 * 60 * 1000));
        // Exceptions thrown while building the title or starting the request are printed and the
        // push is dropped; failures reported through the callback go to onError and onFailure
        // instead.
        try {
            String taskTitle = mPaperName + "-" + TimeUtils.date2String(new Date(), "yyyyMMdd-HH:mm");

            new ApiCreateTask().createTask(CommonDatas.getAccountId(), CommonDatas.getBelongSchoolId(), CommonDatas.getCourseId(),
                    "T03", taskTitle, "T10", "R02"
                    , mPaperId, mPaperId, mDuration, "S01", "1",
                    "suitangceshi",  CommonDatas.getClassId()+ "|" + nowTime + "|" + endTime, "", studentId.substring(0, studentId.length() - 1), new ApiCallback<CreateCourseTaskResponse>() {
                @Override
                public void onSuccess(CreateCourseTaskResponse response) {
	                if (!isAdded()) return;
                    ToastUtils.showShortToast("创建成功");
                    int taskId = response.getData().get(0).getTaskId();
                    String taskType = response.getData().get(0).getTaskType();
                    int duration = response.getData().get(0).getDuration();
                    int paperId = response.getData().get(0).getTestPaperId();
                    int courseId = response.getData().get(0).getTchCourseId();
                    String taskName = response.getData().get(0).getTaskName();
                    LogUtils.file("pushPaper--推试卷--创建任务成功： ", " taskId = "+taskId +" taskType = "+taskType + " duration = "+duration+ " paperId = "+paperId +" courseId = " +courseId);
					// Besides isAdded, getActivity is tested again because
					// LocalControlUtils.pushPaper receives the activity.
					if (getActivity() == null) return;
					// Passes the created task's values, read from the first data entry, together
					// with the flat section list and the whole paper response.
					LocalControlUtils.pushPaper(getActivity(),taskId+"",taskType,duration+"","" + paperId,courseId+"",taskName,mList,mData);
                }

                @Override
                public void onError(String message) {
                    ToastUtils.showShortToast(message);
                }

                @Override
                public void onFailure() {
                    ToastUtils.showLongToastSafe(R.string.net_error);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    private void initRv() {
        mRv.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter starts with no data; getPaperDetail supplies the rows through setNewData.
        mAdapter = new PaperExamAdapter(null);
        mRv.setAdapter(mAdapter);
        mRv.addOnItemTouchListener(new SimpleClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only the push button inside a row is handled; plain and long clicks fall to the
                // empty overrides below.
                if (view.getId() == com.norvario.education.R.id.tv_push_exam_item) {
	                if (Constants.isClassroom &&  CommonDatas.getAppClassRoomId()== 0){
		                TeacherLocalControlUtils.showRemindDialog(getActivity());
		                return;
	                }
                    if (TeaWhiteBoardFragment.isWhiteBoardDoing()){
                        ToastUtils.showShortToast("请先结束已存在的白板任务！");
                        return;
                    }

                    // The row is stored only after the fast-click check. A rejected click keeps
                    // the question that sendPushExamMsg will use later.
                    ExamSectionBean clickedBean = mAdapter.getItem(position);
                    if (EmptyUtils.isEmpty(clickedBean)) {
	                    ToastUtils.showShortToast("试卷内容为空，请勿推送！");
                        return;
                    }
                    if (!isFastClick()){
                        ToastUtils.showShortToast("你的操作太快啦！请等待3秒！");
                        return;
                    }
                    mPushExamBean = clickedBean;
                    MobclickAgent.onEvent(getContext(),"course_details_pager_push_exam");
                    // The question id comes from the SectionExam the row was built from, held in
                    // its t field.
                    pushExam(mAdapter.getItem(position).t.getSectionExamInfo().getExamId());
                }

            }

            @Override
            public void onItemLongClick(BaseQuickAdapter adapter, View view, int position) {

            }

            @Override
            public void onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {

            }

            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

            }
        });
    }

    private void getPaperDetail() {
        new ApiGetTestPaperInfo().getTestPaperInfo(CommonDatas.getAccountId(), CommonDatas.getBelongSchoolId(), mPaperId, new ApiCallback<TestPaperInfoResponse>() {
            @Override
            public void onSuccess(TestPaperInfoResponse response) {
                // The list is replaced before the isAdded check, so a response arriving after
                // detach leaves mList empty and mData unchanged.
                mList = new ArrayList<>();
                if (!isAdded()) return;
                // Builds the flat list: one header row per section numbered from 1 across the
                // paper, then its questions numbered from 1 within that section. Example: sections
                // of 3 and 2 questions give 7 rows: header 1, questions 1-3, header 2, questions
                // 1-2.
                int size = 1;
                for (TestPaperSectionList datum : response.getData()) {
                    ExamSectionBean section = new ExamSectionBean(true,  datum.getTestPaperSectionInfo().getSectionName(), datum.getTestPaperSectionInfo().getSectionExamNum(),datum.getTestPaperSectionInfo().getSectionScore(),size++);
                    mList.add(section);
                    int index = 1;
                    for (SectionExam datum1 : datum.getSectionExamList()) {
                        LogUtils.d(new Gson().toJson(datum1));
	                    // The index is written into the response's own objects, so mData, stored
	                    // below, carries the same numbering.
	                    datum1.getSectionExamInfo().setExamIndex(index++);
                        ExamSectionBean element = new ExamSectionBean(datum1);
                        mList.add(element);
                    }
                }
                mAdapter.setNewData(mList);
                // The content view appears only once the adapter holds the rows, and mData is set
                // last.
                loadService.showSuccess();
                mData = response;
            }

            @Override
            public void onError(String message) {
                // A server error shows the empty state, while a network failure below shows the
                // network-error state.
                loadService.showCallback(EmptyCallback.class);
                ToastUtils.showLongToastSafe(message);
            }

            @Override
            public void onFailure() {
                loadService.showCallback(NetErrorCallback.class);
                ToastUtils.showLongToastSafe(R.string.net_error);
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife bindings; a second unbind throws IllegalStateException.
        unbinder.unbind();
    }


    @Override
    public boolean onBackClick() {
        // Child fragments get the back press first; only if none handles it is this fragment
        // popped from its own manager, and that result is returned.
        if (FragmentUtils.dispatchBackPress(getChildFragmentManager())) {
            return true;
        }
        return FragmentUtils.popFragment(getFragmentManager());
    }
}
