/*
 * Loads the class roster and the sub-group student data, and runs the app version check, choosing
 * between the server APIs and a local cache. When Constants.isClassroom is false, every request
 * goes straight to the server and nothing is cached. In classroom mode a cache key is built from
 * the current ids. A server read, or a server fallback after an unusable cache entry, writes its
 * JSON back under that key. A cache read turns the stored JSON back into the same type the server
 * returns. Results reach callers only through their callback objects; the roster is also written
 * to StoredDatas before onSuccessCallBack fires, so the callback can read it from there.
 */
package com.norvario.education.utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.norvario.education.callback.HttpCallBack;
import com.norvario.education.httprequest.ApiCallback;
import com.norvario.education.httprequest.api.ApiGetClassStu;
import com.norvario.education.httprequest.api.ApiGetStudentData;
import com.norvario.education.httprequest.api.ApiUpdateAPP;
import com.norvario.education.httprequest.httpresponse.BaseResponse;
import com.norvario.education.httprequest.httpresponse.GetClassStuResponse;
import com.norvario.education.httprequest.httpresponse.StudentDataResponse;
import com.norvario.education.httprequest.httpresponse.UpdateAPPResponse;
import com.norvario.education.httprequest.localapi.LocalApiCacheStudentInfo;
import com.norvario.education.httprequest.localapi.LocalApiGetCache;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * All members are static and keep no state of their own; each request reads the current account,
 * school, class and teacher ids from CommonDatas at the moment it is made.
 */
public class StudentLocalControlUtils extends HttpCallBack {
    /**
     * 获取班级学生名单
     */
    public static void getClassStu(boolean isNetwork, final ClassStudentCallBack classStudentCallBack) {
        // In classroom mode isNetwork picks the path: true fetches from the server and refreshes
        // the cache, false tries the cache first and falls back to the server. Outside classroom
        // mode isNetwork is ignored.
        if (Constants.isClassroom) {
            if (isNetwork) {
                // On success the roster is stored and the caller notified before the cache write
                // starts, so the caller never waits on the cache write or hears its outcome.
                new ApiGetClassStu().GetClassStu(CommonDatas.getAccountId(), CommonDatas.getBelongSchoolId(), CommonDatas.getClassId(), new ApiCallback<GetClassStuResponse>() {
                    @Override
                    public void onSuccess(GetClassStuResponse getClassStuResponse) {
                        // Only the first entry of the response data is read; an empty data list
                        // gives an empty roster.
                        final ArrayList<GetClassStuResponse.DataBean.ClassStudentBean> mClassStudent = getClassStuResponse.getData().isEmpty() ? new ArrayList<GetClassStuResponse.DataBean.ClassStudentBean>() : getClassStuResponse.getData().get(0).getClassStudent();
                        // StoredDatas must hold the new roster before onSuccessCallBack runs,
                        // because the callback carries no data and callers read the roster from
                        // StoredDatas.
                        StoredDatas.setClassStudent(mClassStudent);
                        classStudentCallBack.onSuccessCallBack();

                        // The key is "HC_getClassStudent_" plus the class id, so class "C7" gives
                        // "HC_getClassStudent_C7". Only the roster list is cached, not the whole
                        // response, which is why the cache path parses it with a TypeToken for the
                        // list type.
                        new LocalApiCacheStudentInfo().CacheInfo("HC_getClassStudent_" + CommonDatas.getClassId(), new Gson().toJson(mClassStudent), 60 * 60, CommonDatas.getAccountId(), new ApiCallback<BaseResponse>() {
                            @Override
                            public void onSuccess(BaseResponse baseResponse) {
                                // Only code "0" is logged as success; any other code is dropped
                                // without a log line.
                                if (baseResponse.getCode().equals("0"))
                                    LogUtils.files("设置getClassStudent缓存信息成功：" + new Gson().toJson(mClassStudent));
                            }

                            @Override
                            public void onError(String s) {
                                LogUtils.files("设置getClassStudent缓存信息失败：" + s);
                            }

                            @Override
                            public void onFailure() {
                                LogUtils.files("设置getClassStudent缓存信息超时：");
                            }
                        });
                    }

                    @Override
                    public void onError(String s) {
                        classStudentCallBack.onErrorCallBack(s);
                    }

                    @Override
                    public void onFailure() {
                        classStudentCallBack.onFailureCallBack();
                    }
                });
            }
            else {
                // Reads the same key that a server read writes, so the entry belongs to the class
                // id current at call time.
                new LocalApiGetCache().GetCache("HC_getClassStudent_" + CommonDatas.getClassId(), new ApiCallback<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse baseResponse) {
                        // An entry counts as usable only when the code is "0" and the value is not
                        // the empty object "{}"; any other reply is treated as a miss.
                        if ("0".equals(baseResponse.getCode()) && !"{}".equals(baseResponse.getValue())) {
                            LogUtils.files("获取getClassStudent缓存数据成功：" + baseResponse.getValue());
                            // The TypeToken keeps the generic element type, so Gson builds
                            // ClassStudentBean objects rather than untyped maps.
                            Type type = new TypeToken<ArrayList<GetClassStuResponse.DataBean.ClassStudentBean>>() {
                            }.getType();
                            ArrayList<GetClassStuResponse.DataBean.ClassStudentBean> classStudentBeans = new Gson().fromJson(baseResponse.getValue(), type);
                            StoredDatas.setClassStudent(classStudentBeans);
                            classStudentCallBack.onSuccessCallBack();

                        }
                        else {
                            // On a miss the roster is fetched from the server with true, so the
                            // fresh roster is written back to the cache.
                            getClassStudentPlatform(classStudentCallBack, true);
                        }
                    }

                    @Override
                    public void onError(String s) {
                        // When the cache call itself errors or times out, the server is still
                        // queried, but false skips the cache write.
                        getClassStudentPlatform(classStudentCallBack, false);
                    }

                    @Override
                    public void onFailure() {
                        getClassStudentPlatform(classStudentCallBack, false);
                    }
                });
            }

        }
        else {
            // Outside classroom mode the roster goes straight into StoredDatas with no cache
            // involved; errors and timeouts are passed to the caller unchanged.
            new ApiGetClassStu().GetClassStu(CommonDatas.getAccountId(), CommonDatas.getBelongSchoolId(), CommonDatas.getClassId(), new ApiCallback<GetClassStuResponse>() {
                @Override
                public void onSuccess(GetClassStuResponse getClassStuResponse) {
                    StoredDatas.setClassStudent(getClassStuResponse.getData().isEmpty() ? new ArrayList<GetClassStuResponse.DataBean.ClassStudentBean>() : getClassStuResponse.getData().get(0).getClassStudent());
                    classStudentCallBack.onSuccessCallBack();
                }

                @Override
                public void onError(String s) {
                    classStudentCallBack.onErrorCallBack(s);
                }

                @Override
                public void onFailure() {
                    classStudentCallBack.onFailureCallBack();
                }
            });
        }

    }

    /**
     * This is the server fallback for the cache path of getClassStu; isSetCache decides whether
     * the fetched roster is written back under the class key.
     */
    private static void getClassStudentPlatform(final ClassStudentCallBack classStudentCallBack,
                                                final boolean isSetCache) {
        // The same message is logged for a cache miss and for a cache error or timeout.
        LogUtils.files("获取getClassStudent缓存数据失败:读取云平台数据并设置缓存");
        new ApiGetClassStu().GetClassStu(CommonDatas.getAccountId(), CommonDatas.getBelongSchoolId(), CommonDatas.getClassId(), new ApiCallback<GetClassStuResponse>() {
            @Override
            public void onSuccess(GetClassStuResponse getClassStuResponse) {

                final ArrayList<GetClassStuResponse.DataBean.ClassStudentBean> mClassStudent = getClassStuResponse.getData().isEmpty() ? new ArrayList<GetClassStuResponse.DataBean.ClassStudentBean>() : getClassStuResponse.getData().get(0).getClassStudent();
                StoredDatas.setClassStudent(mClassStudent);
                classStudentCallBack.onSuccessCallBack();
                // The cache write comes after the caller has been notified, and its outcome is
                // only logged.
                if (isSetCache) {
                    new LocalApiCacheStudentInfo().CacheInfo("HC_getClassStudent_" + CommonDatas.getClassId(), new Gson().toJson(mClassStudent), 60 * 60, CommonDatas.getAccountId(), new ApiCallback<BaseResponse>() {
                        @Override
                        public void onSuccess(BaseResponse baseResponse) {
                            if (baseResponse.getCode().equals("0"))
                                LogUtils.files("设置getClassStudent缓存信息成功：" + new Gson().toJson(mClassStudent));

                        }

                        @Override
                        public void onError(String s) {
                            LogUtils.files("设置getClassStudent缓存信息失败：" + s);
                        }

                        @Override
                        public void onFailure() {
                            LogUtils.files("设置getClassStudent缓存信息超时");
                        }
                    });
                }
            }

            @Override
            public void onError(String s) {
                classStudentCallBack.onErrorCallBack(s);
            }

            @Override
            public void onFailure() {
                classStudentCallBack.onFailureCallBack();
            }
        });
    }

    /**
     * 获取子学习小组的学生信息
     */
    public static void getStudentData(String accountId,
                                      String belongSchoolId,
                                      final String schClsId,
                                      final String courseCode,
                                      boolean isNetwork,
                                      final StudentDataCallBack studentDataCallBack) {

        // Sub-group data follows the same classroom and isNetwork split as getClassStu, but hands
        // the whole StudentDataResponse to the callback instead of storing it.
        if (Constants.isClassroom) {
            if (isNetwork) {
                // The teacher account from CommonDatas is sent along with the ids given by the
                // caller.
                new ApiGetStudentData().getData(accountId, belongSchoolId, CommonDatas.getTeacherAccount(), schClsId, courseCode, new ApiCallback<StudentDataResponse>() {
                    @Override
                    public void onSuccess(final StudentDataResponse studentDataResponse) {
                        // A null or empty data list calls onNotCallBack and is never cached, so
                        // only non-empty responses reach the cache from here.
                        if ((studentDataResponse.getData() == null) || (studentDataResponse.getData().size() == 0)) {
                            studentDataCallBack.onNotCallBack();
                        }
                        else {
                            studentDataCallBack.onSuccessCallBack(studentDataResponse);
                            // The key joins the class id from CommonDatas (not the schClsId
                            // argument), the course code and the teacher account: class "C7",
                            // course "MATH" and teacher "T9" give
                            // "HC_getSubGroupStudent_C7_MATH_T9". The full response is stored, and
                            // write errors and timeouts are ignored.
                            new LocalApiCacheStudentInfo().CacheInfo("HC_getSubGroupStudent_" + CommonDatas.getClassId() + "_" + courseCode + "_" + CommonDatas.getTeacherAccount(), new Gson().toJson(studentDataResponse), 60 * 60, CommonDatas.getAccountId(), new ApiCallback<BaseResponse>() {
                                @Override
                                public void onSuccess(BaseResponse baseResponse) {
                                    if (baseResponse.getCode().equals("0"))
                                        LogUtils.files("设置getClassStudent缓存信息成功：" + new Gson().toJson(studentDataResponse));
                                }

                                @Override
                                public void onError(String s) {
                                }

                                @Override
                                public void onFailure() {
                                }
                            });
                        }

                    }

                    @Override
                    public void onError(String s) {
                        studentDataCallBack.onErrorCallBack(s);
                    }

                    @Override
                    public void onFailure() {
                        studentDataCallBack.onFailureCallBack();
                    }
                });
            }
            else {
                // A different course code or teacher account reads a different entry, even for the
                // same class.
                new LocalApiGetCache().GetCache("HC_getSubGroupStudent_" + CommonDatas.getClassId() + "_" + courseCode + "_" + CommonDatas.getTeacherAccount(), new ApiCallback<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse baseResponse) {
                        // The cached response is passed to onSuccessCallBack without the
                        // empty-data check, which relies on only non-empty responses being stored.
                        if ("0".equals(baseResponse.getCode()) && !"{}".equals(baseResponse.getValue())) {
                            LogUtils.files("获取getSubGroupStudent缓存数据成功：" + baseResponse.getValue());
                            StudentDataResponse studentDataResponse = new Gson().fromJson(baseResponse.getValue(), StudentDataResponse.class);
                            studentDataCallBack.onSuccessCallBack(studentDataResponse);

                        }
                        else {
                            LogUtils.files("获取getSubGroupStudent缓存数据失败:读取云平台数据并设置缓存");
                            // A miss fetches with caching; the error and timeout branches below
                            // fetch without caching.
                            getSubGroupStudentPlatform(accountId, belongSchoolId, schClsId, courseCode, studentDataCallBack, true);
                        }
                    }

                    @Override
                    public void onError(String s) {
                        getSubGroupStudentPlatform(accountId, belongSchoolId, schClsId, courseCode, studentDataCallBack, false);
                    }

                    @Override
                    public void onFailure() {
                        getSubGroupStudentPlatform(accountId, belongSchoolId, schClsId, courseCode, studentDataCallBack, false);
                    }
                });
            }

        }
        else {
            // Outside classroom mode empty data still goes to onNotCallBack, but nothing is
            // cached.
            new ApiGetStudentData().getData(accountId, belongSchoolId, CommonDatas.getTeacherAccount(), schClsId, courseCode, new ApiCallback<StudentDataResponse>() {
                @Override
                public void onSuccess(StudentDataResponse studentDataResponse) {
                    if ((studentDataResponse.getData() == null) || (studentDataResponse.getData().size() == 0)) {
                        studentDataCallBack.onNotCallBack();
                    }
                    else {
                        studentDataCallBack.onSuccessCallBack(studentDataResponse);
                    }

                }

                @Override
                public void onError(String s) {
                    studentDataCallBack.onErrorCallBack(s);
                }

                @Override
                public void onFailure() {
                    studentDataCallBack.onFailureCallBack();
                }
            });
        }
    }

    /**
     * This is the server fallback for the cache path of getStudentData. It makes the same
     * empty-data check, and when isSetCache is true it writes non-empty results back under the
     * sub-group key.
     */
    private static void getSubGroupStudentPlatform(String accountId,
                                                   String belongSchoolId,
                                                   final String schClsId,
                                                   final String courseCode,
                                                   final StudentDataCallBack studentDataCallBack,
                                                   final boolean isSetCache) {
        new ApiGetStudentData().getData(accountId, belongSchoolId, CommonDatas.getTeacherAccount(), schClsId, courseCode, new ApiCallback<StudentDataResponse>() {
            @Override
            public void onSuccess(final StudentDataResponse studentDataResponse) {
                if ((studentDataResponse.getData() == null) || (studentDataResponse.getData().size() == 0)) {
                    studentDataCallBack.onNotCallBack();
                }
                else {
                    studentDataCallBack.onSuccessCallBack(studentDataResponse);
                    // The cache is written only for a non-empty result, and only when the earlier
                    // cache read returned a miss rather than an error.
                    if (isSetCache)
                        new LocalApiCacheStudentInfo().CacheInfo("HC_getSubGroupStudent_" + CommonDatas.getClassId() + "_" + courseCode + "_" + CommonDatas.getTeacherAccount(), new Gson().toJson(studentDataResponse), 60 * 60, CommonDatas.getAccountId(), new ApiCallback<BaseResponse>() {
                            @Override
                            public void onSuccess(BaseResponse baseResponse) {
                                if (baseResponse.getCode().equals("0"))
                                    LogUtils.files("设置getClassStudent缓存信息成功：" + new Gson().toJson(studentDataResponse));

                            }

                            @Override
                            public void onError(String s) {
                                LogUtils.files("设置getClassStudent缓存信息失败：" + s);
                            }

                            @Override
                            public void onFailure() {
                                LogUtils.files("设置getClassStudent缓存信息超时");
                            }
                        });
                }

            }

            @Override
            public void onError(String s) {
                studentDataCallBack.onErrorCallBack(s);
            }

            @Override
            public void onFailure() {
                studentDataCallBack.onFailureCallBack();
            }
        });
    }

    /**
     * The version check has no network flag: in classroom mode it always tries the cache first.
     */
    public static void getCheckVersion(final String accountId,
                                       final String belongSchoolId,
                                       final String schClsId,
                                       final CheckVersionCallBack checkVersionCallBack) {
        if (Constants.isClassroom) {
            // The key joins "HC_getLatestModuleVerionUserLevel_T01_" with the school and class
            // ids, so school "S1" and class "C7" end in "_T01_S1_C7". The whole UpdateAPPResponse
            // is stored under it.
            new LocalApiGetCache().GetCache("HC_getLatestModuleVerionUserLevel_T01_" + belongSchoolId + "_" + schClsId, new ApiCallback<BaseResponse>() {
                @Override
                public void onSuccess(BaseResponse baseResponse) {
                    if ("0".equals(baseResponse.getCode()) && !"{}".equals(baseResponse.getValue())) {
                        LogUtils.files("获取getLatestModuleVerionUserLevel缓存数据成功：" + baseResponse.getValue());
                        UpdateAPPResponse updateAPPResponse = new Gson().fromJson(baseResponse.getValue(), UpdateAPPResponse.class);
                        checkVersionCallBack.onSuccessCallBack(updateAPPResponse);
                    }
                    else {
                        LogUtils.files("获取getLatestModuleVerionUserLevel缓存数据失败:读取云平台数据并设置缓存");
                        getCheckVersionPlatform(accountId, belongSchoolId, schClsId, checkVersionCallBack, true);
                    }
                }

                @Override
                public void onError(String s) {
                    getCheckVersionPlatform(accountId, belongSchoolId, schClsId, checkVersionCallBack, false);
                }

                @Override
                public void onFailure() {
                    getCheckVersionPlatform(accountId, belongSchoolId, schClsId, checkVersionCallBack, false);
                }
            });
        }
        else {
            // Outside classroom mode, errors and timeouts show a toast and never reach
            // checkVersionCallBack, so the caller hears only of success.
            new ApiUpdateAPP().UpdateAPP(accountId, belongSchoolId, schClsId, new ApiCallback<UpdateAPPResponse>() {
                @Override
                public void onSuccess(UpdateAPPResponse updateAPPResponse) {
                    checkVersionCallBack.onSuccessCallBack(updateAPPResponse);
                }

                @Override
                public void onError(String s) {
                    // Concatenating with "" turns a null message into the text "null" before it is
                    // shown.
                    ToastUtils.showShortToast("" + s);
                    LogUtils.files(s);
                }

                @Override
                public void onFailure() {
                    ToastUtils.showShortToast("网络错误，获取更新失败！");
                }
            });
        }
    }

    /**
     * This server fetch serves both cache outcomes of getCheckVersion. Like the direct path, it
     * reports failures only by toast and log, and it caches the response when isSetCache is true.
     */
    private static void getCheckVersionPlatform(String accountId,
                                                final String belongSchoolId,
                                                final String schClsId,
                                                final CheckVersionCallBack checkVersionCallBack,
                                                final boolean isSetCache) {
        new ApiUpdateAPP().UpdateAPP(accountId, belongSchoolId, schClsId, new ApiCallback<UpdateAPPResponse>() {
            @Override
            public void onSuccess(UpdateAPPResponse updateAPPResponse) {
                checkVersionCallBack.onSuccessCallBack(updateAPPResponse);
                // The callback runs before the cache write, so a failed write does not affect what
                // the caller receives.
                if (isSetCache)
                    new LocalApiCacheStudentInfo().CacheInfo("HC_getLatestModuleVerionUserLevel_T01_" + belongSchoolId + "_" + schClsId, new Gson().toJson(updateAPPResponse), 60 * 60, CommonDatas.getAccountId(), new ApiCallback<BaseResponse>() {
                        @Override
                        public void onSuccess(BaseResponse baseResponse) {
                            if (baseResponse.getCode().equals("0"))
                                LogUtils.files("设置getLatestModuleVerionUserLevel缓存信息成功：" + new Gson().toJson(updateAPPResponse));
                        }

                        @Override
                        public void onError(String s) {
                            LogUtils.files("设置getLatestModuleVerionUserLevel缓存信息失败：" + s);
                        }

                        @Override
                        public void onFailure() {
                            LogUtils.files("设置getLatestModuleVerionUserLevel缓存信息超时");
                        }
                    });
            }

            @Override
            public void onError(String s) {
                ToastUtils.showShortToast("" + s);
                LogUtils.files(s);
            }

            @Override
            public void onFailure() {
                ToastUtils.showShortToast("网络错误，获取更新失败！");
            }
        });
    }
}
