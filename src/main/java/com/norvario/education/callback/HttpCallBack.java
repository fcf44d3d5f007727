/*
 * Groups the listener interfaces that request code reports results through, nested so callers name
 * them as HttpCallBack members. Success methods carry the parsed response or data. Where present,
 * an error method takes a message string and a failure method takes no arguments. OnCallBack adds
 * loadingUI and StudentDataCallBack adds onNotCallBack. CheckVersionCallBack, FileCallBack,
 * OnChar, RecoverCallBack and ClassStateCallBack each have a single method.
 */
package com.norvario.education.callback;

import com.github.mikephil.charting.data.PieEntry;
import com.lzy.okgo.model.Response;
import com.norvario.education.entity.CorrectInfo;
import com.norvario.education.httprequest.httpresponse.RecoverStudentTaskResponse;
import com.norvario.education.httprequest.httpresponse.StudentDataResponse;
import com.norvario.education.httprequest.httpresponse.TestPaperInfoResponse;
import com.norvario.education.httprequest.httpresponse.UpdateAPPResponse;

import java.util.ArrayList;
import java.util.HashMap;

public abstract class HttpCallBack {

    public interface OnCallBack {
        /**
         * Success hands over the raw OkGo string response, leaving parsing to the implementer.
         */
        void onSuccessCallBack(Response<String> response);

        void onErrorCallBack(String message);

        void onFailureCallBack();

        void loadingUI();
    }

    public interface TestPaperInfoCallBack {
        void onSuccessCallBack(TestPaperInfoResponse response);

        void onErrorCallBack(String message);

        void onFailureCallBack();
    }

    public interface ClassStateCallBack {
        void onClassStateCallBack(String state);
    }

    public interface StudentDataCallBack {
        void onSuccessCallBack(StudentDataResponse response);

        void onErrorCallBack(String message);

        void onFailureCallBack();

        void onNotCallBack();
    }

    public interface AttendCallBack {
        void onSuccessCallBack(int state);

        void onErrorCallBack(String message);
    }

    public interface FinishClassCallBack {
        void onSuccessCallBack(String message);

        void onErrorCallBack(String message);

        void onFailureCallBack();
    }


    public interface ClassStudentCallBack {
        void onSuccessCallBack();

        void onErrorCallBack(String message);

        void onFailureCallBack();
    }

    public interface CheckVersionCallBack {
        void onSuccessCallBack(UpdateAPPResponse response);
    }

    public interface FileCallBack {
        void onSuccessCallBack();
    }

    public interface CallBack {
        void onSuccessCallBack();

        void onErrorCallBack(String message);
    }

    public interface OnChar {
        void onSuccessCallBack(ArrayList<PieEntry> list);
    }


    public interface LeaderCorrcet{
        /**
         * Success delivers CorrectInfo lists keyed by string, together with the item id.
         */
        void onSuccess(HashMap<String,ArrayList<CorrectInfo>> mdataCorretsMap,String itemID);
        void onError(String message);
    }

    public interface RecoverCallBack{
        void onSuccess(RecoverStudentTaskResponse response);
    }

}
