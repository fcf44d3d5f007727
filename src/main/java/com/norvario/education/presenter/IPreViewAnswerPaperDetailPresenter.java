/*
 * Serves an answer-paper detail view: it rotates a chosen picture, compresses and uploads pictures
 * or recordings to an OSS bucket, and submits the answer through ApiSaveExamAnswerNew.
 * getOssUploadPolicy is the usual entry point. It first gets bucket, directory, endpoint and
 * client from HttpUtils.getUploadPolicy, then sends pictures through compressPicList and
 * UploadPicFile, or recordings through UploadAudioFile, and reports each outcome back to the view.
 * Single re-uploads go through getUploadPolicyPicSinge then doesObjectExist, or through
 * getUploadPolicyAudio then uploadAudioSinge. The fields startTime and currentNumber are shared by
 * asynchronous callbacks, and currentNumber is reset at the start of each batch.
 */
package com.norvario.education.presenter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Environment;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.norvario.education.callback.HttpCall;
import com.norvario.education.entity.AudioBean;
import com.norvario.education.entity.PreviewDiscussPictureMsg;
import com.norvario.education.entity.Result;
import com.norvario.education.entity.StudentAnswerEvent;
import com.norvario.education.httprequest.ApiCallback;
import com.norvario.education.httprequest.api.ApiSaveExamAnswerNew;
import com.norvario.education.httprequest.httpresponse.BaseResponse;
import com.norvario.education.mvp.BasePresenter;
import com.norvario.education.presenter.contract.IPreViewAnswerPaperDetailContact;
import com.norvario.education.utils.CommonDatas;
import com.norvario.education.utils.EmptyUtils;
import com.norvario.education.utils.FileUtils;
import com.norvario.education.utils.HttpUtils;
import com.norvario.education.utils.LogUtils;
import com.norvario.education.utils.StoredDatas;
import com.norvario.education.utils.StringUtil;
import com.norvario.education.utils.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class IPreViewAnswerPaperDetailPresenter extends BasePresenter<IPreViewAnswerPaperDetailContact.View> implements IPreViewAnswerPaperDetailContact.Presenter{
  /**
   * Shared by every compression task of one batch: each task's onStart overwrites it and each
   * onSuccess subtracts it to log the elapsed milliseconds.
   */
  private long startTime; //图片压缩开始时间
  /**
   * Counts list items that are finished in the running picture or audio batch, whether uploaded,
   * failed or skipped. Both UploadPicFile and UploadAudioFile reset it to 0, and a batch's final
   * view callback fires only when it reaches the list size.
   */
  private int currentNumber; //图片上传数量或音频上传数量



  /**
   * The view handed to BasePresenter is the mView that every method here reads and calls back.
   */
  public IPreViewAnswerPaperDetailPresenter(IPreViewAnswerPaperDetailContact.View mView) {
    super(mView);
  }

  /**
   * 图片旋转
   * */
  @Override
  public void getRotate(ArrayList<PreviewDiscussPictureMsg> discussPictureMsgList,final int mPosition) {
    /**这里进行图片旋转*/
    mView.showLoading("图片旋转中...");
    LogUtils.files("旋转图片地址："+discussPictureMsgList.get(mPosition).getPictureUrl());
    // Values containing "http" are treated as remote: OkGo downloads them to a file first. Any
    // other value is decoded directly as a local path. Both branches rotate by the EXIF angle plus
    // 90, because decodeFile returns the stored pixels without applying the EXIF orientation.
    if (discussPictureMsgList.get(mPosition).getPictureUrl().contains("http")){
      OkGo.<File>get(discussPictureMsgList.get(mPosition).getPictureUrl())
              .execute(new FileCallback(){
                @Override
                public void onStart(Request<File, ? extends Request> request) {
                  super.onStart(request);
                }

                @Override
                public void downloadProgress(Progress progress) {
                  super.downloadProgress(progress);
                }

                @Override
                public void onSuccess(Response<File> response) {
                  //获得图片的宽高
                  BitmapFactory.Options options = new BitmapFactory.Options();
                  Bitmap bitmap = BitmapFactory.decodeFile(response.body().getAbsolutePath(), options);
                  int degree = readPictureDegree(response.body().getAbsolutePath());
                  // Example: EXIF says 90, so the stored pixels are turned 180 degrees. If the
                  // file cannot be decoded, bitmap is null, rotaingImageView returns null, and
                  // saveBitmap's compress throws, which ends in its "旋转保存失败" branch.
                  saveBitmap(rotaingImageView(degree+90,bitmap),mPosition);
                }

                @Override
                public void onError(Response<File> response) {
                  super.onError(response);
                  // A failed download ends the loading state with an error, and onRotateSuccess is
                  // not called, so the list item keeps its old picture.
                  mView.hideLoadingError("图片旋转失败，请检查网络");
                  LogUtils.fileE("图片旋转失败，请检查网络");
                }
              });
    }else {
      //获得图片的宽高
      BitmapFactory.Options options = new BitmapFactory.Options();
      Bitmap bitmap = BitmapFactory.decodeFile(discussPictureMsgList.get(mPosition).getPictureUrl(), options);
      int degree = readPictureDegree(discussPictureMsgList.get(mPosition).getPictureUrl());
      saveBitmap(rotaingImageView(degree+90,bitmap),mPosition);
    }
  }
  /**
   * 保存图片
   * */
  public void saveBitmap(Bitmap finalBitmap, int mPosition) {
    // The folder is created first so that FileOutputStream can open a new file inside it.
    FileUtils.createOrExistsDir(Environment.getExternalStorageDirectory().getAbsolutePath()+ "/全朗高分云//temporaryImg");
    // The name combines account id, whole seconds since the epoch and five random characters, so
    // repeated rotations of the same picture produce distinct files.
    String mTempPath = Environment.getExternalStorageDirectory().getAbsolutePath()+ "/全朗高分云//temporaryImg/" +
            CommonDatas.getAccountId()+"_"+System.currentTimeMillis()/1000+"_"+
            Utils.getRandomString(5)+".png";
    try {
      FileOutputStream out = new FileOutputStream(mTempPath);
      try {
        finalBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        out.flush();
      } finally {
        // Closing in finally releases the file even when compress or flush throws. The exception
        // still reaches the outer catch.
        out.close();
      }
      // The bitmap is not used after it is written. The view receives only the file path, so its
      // memory can be freed here.
      if (!finalBitmap.isRecycled()) {
        finalBitmap.recycle();   //回收图片所占的内存
        System.gc();  //提醒系统及时回收
      }
      // The success message comes before onRotateSuccess, which hands the new local path and the
      // same position to the view so it can replace that item.
      mView.hideLoadingSuccess("保存成功");
      mView.onRotateSuccess(mTempPath,mPosition);
    } catch (Exception e) {
      e.printStackTrace();
      mView.hideLoadingError("旋转保存失败");
      LogUtils.fileE("旋转保存失败:"+e.getMessage());
    }
  }

  /**
   * 旋转角度
   * */
  public Bitmap rotaingImageView(int angle , Bitmap bitmap) {
    // A null bitmap, for example from an unreadable file, is passed straight through for the
    // caller to handle.
    if (bitmap == null) {
      return null;
    }
    Matrix matrix = new Matrix();
    matrix.postRotate(angle);
    // Positive angles turn clockwise on screen, and with quarter turns width and height swap: a
    // 400x300 bitmap rotated 90 becomes 300x400. An angle of 360 (EXIF 270 plus 90) returns the
    // same orientation. Passing true filters the pixels during the transform.
    return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
  }
  /**
   * 读取图片属性：旋转的角度
   * */
  public int readPictureDegree(String path) {
    // Stays 0 when the tag is missing, when the orientation is a flip or transpose value not
    // listed below, or when the file cannot be read.
    int degree  = 0;
    try {
      ExifInterface exifInterface = new ExifInterface(path);
      //获取图片的旋转角度，有些系统把拍照的图片旋转了，有的没有旋转
      int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
      // Only the three pure rotation values map to degrees. Every other orientation value keeps 0.
      switch (orientation) {
        case ExifInterface.ORIENTATION_ROTATE_90:
          degree = 90;
          break;
        case ExifInterface.ORIENTATION_ROTATE_180:
          degree = 180;
          break;
        case ExifInterface.ORIENTATION_ROTATE_270:
          degree = 270;
          break;
        default:
          break;
      }
    } catch (IOException e) {
      // An unreadable file is logged and treated as unrotated instead of failing the rotation.
      e.printStackTrace();
    }
    return degree;
  }



  /**
   * 上传图片，请求上传token
   * */
  @Override
  public void getOssUploadPolicy(final Result mResult, ArrayList<PreviewDiscussPictureMsg> dragImages, Activity mActivity,final int jumpNumber,final List<AudioBean> audioList,final long taskStartTime,final String spendTime) {
    // When the view is gone, only a log entry is written. No upload and no save take place.
    if (mView == null){
      LogUtils.fileE("view = null ");
      return;
    }
    // For an unmodified answer nothing is uploaded. It is resubmitted with "S01" only when the
    // view's finish status is S01 or S02; otherwise the view is told the save succeeded without
    // any request.
    if (mView.isModify()){
      // Answer type "A07" goes down the recording path. Every other type goes down the picture
      // path.
      if (mView.getAnswerType().equals("A07")){
        if (EmptyUtils.isNotEmpty(audioList)){
          // The non-empty URLs are gathered only to decide whether any recording exists.
          // UploadAudioFile still receives the full audioList, empty entries included.
          final List<String> audioString = new ArrayList<>();
          for (int i=0;i<audioList.size();i++){
            if (StringUtil.isNotEmpty(audioList.get(i).getUrl())){
              audioString.add(audioList.get(i).getUrl());
            }
          }
          if (EmptyUtils.isNotEmpty(audioString)){
            // The busy state is set before the policy request, and each failure callback clears it
            // again.
            mView.onAudioUpload(true);
            HttpUtils.getUploadPolicy("T06", new HttpCall.UploadPolicyCallBack() {
            @Override
            public void onSuccessUploadPolicy(String mBucketName, String mDir, String endpoint, OSSClient oss) {
              // On this path the answer is not saved here. The outcome reaches the view through
              // onUpdateAudioAdapter or onAudioError.
              UploadAudioFile(mBucketName,mDir,audioList,endpoint,oss);
            }

            @Override
            public void onErrorUploadPolicy(String error) {
              LogUtils.fileE(error);
              mView.onShowTip(error);
              mView.onAudioUpload(false);
              // Only with finish status S01 is event 7004, carrying jumpNumber, posted on EventBus
              // after a policy error. Other statuses only show the tip.
              if (mView.getStrFinish().equals("S01")){
                EventBus.getDefault().post(new StudentAnswerEvent(7004,jumpNumber));
              }
            }

            @Override
            public void onFailureUploadPolicy(String message) {
              mView.onShowTip("网络错误，上传失败");
              mView.onAudioUpload(false);
              if (mView.getStrFinish().equals("S01")){
                EventBus.getDefault().post(new StudentAnswerEvent(7004,jumpNumber));
              }
            }
          });
          }else {
            // No recording has a URL, so the view clears its audio state and the answer is saved
            // with an empty strFinish.
            mView.cleanAudio();
            saveExamAnswer(jumpNumber,"",taskStartTime,spendTime,null,0);
          }
        }else {
          mView.cleanAudio();
          saveExamAnswer(jumpNumber,"",taskStartTime,spendTime,null,0);
        }
      }else {
        // The picture path mirrors the recording path. A non-empty list is compressed and
        // uploaded, and an empty one is saved at once with an empty strFinish.
        if (EmptyUtils.isNotEmpty(dragImages)){
          mView.onUpload(true);
          HttpUtils.getUploadPolicy("T06", new HttpCall.UploadPolicyCallBack() {
          @Override
          public void onSuccessUploadPolicy(String mBucketName, String mDir, String endpoint, OSSClient oss) {
            // Compression runs only after a policy arrives, so a policy failure leaves every
            // picture untouched.
            compressPicList(mBucketName,mDir,dragImages,mActivity,endpoint,oss);
          }

          @Override
          public void onErrorUploadPolicy(String error) {
            mView.onShowTip(error);
            mView.onUpload(false);
            if (mView.getStrFinish().equals("S01")){
              EventBus.getDefault().post(new StudentAnswerEvent(7004,jumpNumber));
            }
          }

          @Override
          public void onFailureUploadPolicy(String message) {
            mView.onShowTip("网络错误，上传失败");
            mView.onUpload(false);
            if (mView.getStrFinish().equals("S01")){
              EventBus.getDefault().post(new StudentAnswerEvent(7004,jumpNumber));
            }
          }
        });
        }else {
          saveExamAnswer(jumpNumber,"",taskStartTime,spendTime,null,0);
        }
      }
    }else {
      // Only the finish statuses S01 and S02 trigger a request here.
      if (mView.getStrFinish().equals("S01") || mView.getStrFinish().equals("S02")){
        saveExamAnswer(jumpNumber,"S01",taskStartTime,spendTime,null,0);
      }else {
        mView.onSaveSuccess();
      }
    }
  }



  /**
   * 翻页，更新答案，实现方法
   * */
  @Override
  public void saveExamAnswer(int jumpNumber,String strFinish, long taskStartTime, String spendTime, JSONArray practiceId,int exercisesCount){
    // Nothing is sent once the view is detached.
    if (mView == null){
      return;
    }
    long currentTime = System.currentTimeMillis();
    // Whole seconds since the task started, or 0 when no start time was recorded. Example: started
    // 125,400 ms ago gives 125. The long value passes through parseInt, so more than
    // Integer.MAX_VALUE seconds would throw NumberFormatException.
    int elapsedSinceStartTime = taskStartTime == 0 ? 0 : Integer.parseInt(String.valueOf((currentTime - taskStartTime) / 1000)); // 任务开始到现在的时间差
    LogUtils.files("任务开始时间："+taskStartTime);
    // spendTime is seconds already spent before this start, parsed as an int. A non-numeric,
    // non-empty value throws NumberFormatException.
    int spendSeconds = StringUtil.isNotEmpty(spendTime) ? Integer.parseInt(spendTime) : 0;
    // The stored duration is in minutes, as the multiplication by 60 below shows. A missing value
    // becomes "0".
    String examDuration = StringUtil.isNotEmpty(StoredDatas.getAnswerData("duration")) ?StoredDatas.getAnswerData("duration") : "0";
    long countDownNum;
    // The value sent is time used, capped at the full duration. Example: duration "30", elapsed
    // 600, spent 300 leaves 900 seconds, so 600+300=900 is sent. With elapsed 1500 and spent 400
    // the countdown is negative, so 1800 is sent. A non-numeric duration always falls to elapsed
    // plus spent.
    if (getCountDownNum(taskStartTime, spendTime) && StringUtil.strIsNum(examDuration)) {
      countDownNum = Long.parseLong(examDuration) * 60;
    } else {
      countDownNum = elapsedSinceStartTime + spendSeconds;
    }
    // Each missing piece becomes "" so that the concatenation below never contains "null".
    String textAnswer = StringUtil.isEmpty(mView.getSingleResult().getAnswer()) ? "" : mView.getSingleResult().getAnswer();
    String picAnswer = StringUtil.isEmpty(mView.getSingleResult().getPicPath()) ? "" : mView.getSingleResult().getPicPath();
    String audioAnswer = StringUtil.isEmpty(mView.getSingleResult().getMp3Path()) ? "" : mView.getSingleResult().getMp3Path();
    String mAnswer;
    // With "S01" the answer is text, then picture, then audio. With any other strFinish the audio
    // part is left out and strFinish itself is appended, which adds nothing for the "" used on the
    // upload paths.
    if (strFinish.equals("S01")){ //只有返回键的时候才判断是否点击了修改
      mAnswer = textAnswer+picAnswer+audioAnswer;
      LogUtils.files("返回时未修改答案："+textAnswer+picAnswer+audioAnswer);
    }else {
      mAnswer = textAnswer+picAnswer+strFinish;
    }
    // Every argument except the answer, duration, practiceId and count is read fresh from the
    // view. The view's own finish status is sent separately from the strFinish parameter.
    new ApiSaveExamAnswerNew()
                    .saveExamAnswer(mView.getExamId(), mView.getGroupId(), mView.getAutoScoring(), mView.getTitleType(), mAnswer,
                            mView.getKnowledgePointId(), mView.getExamGroupId(), mView.getExamGroupAutoScoring(), mView.getExamGroupTitleType(),countDownNum,mView.getStrFinish(),practiceId,exercisesCount, new ApiCallback<BaseResponse>() {
                              @Override
                              public void onSuccess(BaseResponse model) {
                                mView.onSaveSuccess();
                              }

                              @Override
                              public void onError(String msg) {
                                mView.onSaveError(msg);
                                LogUtils.fileE(msg);
                              }

                              @Override
                              public void onFailure() {
                              // A network failure reaches the view as a fixed message. onError
                              // passes the server's message on.
                              mView.onSaveError("网络错误，请稍后再试");
                              }
                            });
  }

  //上传音频的单个
  @Override
  public void getUploadPolicyAudio(final String url, final int mPosition) {
    // The busy state is set before the policy request. Both failure callbacks clear it, and
    // uploadAudioSinge clears it when the upload ends.
    mView.onAudioUpload(true);
    HttpUtils.getUploadPolicy("T06", new HttpCall.UploadPolicyCallBack() {
      @Override
      public void onSuccessUploadPolicy(String mBucketName, String mDir, String endpoint, OSSClient oss) {
        uploadAudioSinge(mBucketName,mDir,url,endpoint,mPosition,oss);
      }

      @Override
      public void onErrorUploadPolicy(String error) {
        mView.onShowTip(error);
        mView.onAudioUpload(false);
        LogUtils.fileE(error);
      }

      @Override
      public void onFailureUploadPolicy(String message) {
        // Unlike the batch paths, the raw failure message is shown here.
        mView.onShowTip(message);
        mView.onAudioUpload(false);
      }
    });
  }

  //上传单个图片
  @Override
  public void getUploadPolicyPicSinge(final String picPath, final int mPosition, final String picName) {
    HttpUtils.getUploadPolicy("T06", new HttpCall.UploadPolicyCallBack() {
      @Override
      public void onSuccessUploadPolicy(String mBucketName, String mDir, String endpoint, OSSClient oss) {
        // The existence check runs first, so a picture already stored under picName is not
        // uploaded again.
        doesObjectExist(mBucketName,mDir,picPath,endpoint,mPosition,oss,picName);
      }

      @Override
      public void onErrorUploadPolicy(String error) {
        mView.onShowTip(error);
        mView.onUpload(false);
        LogUtils.fileE(error);
      }

      @Override
      public void onFailureUploadPolicy(String message) {
        mView.onShowTip("网络错误，上传失败");
        mView.onUpload(false);
      }
    });
  }

  /**
   * 获得倒计时
   * */
  @Override
  public boolean getCountDownNum(long taskStartTime,String dStartTimer) {
    // The remaining time is duration*60 - (elapsed + spent), and true means it has run out (≤ 0).
    // Example: 45 minutes, elapsed 2000, spent 700 gives 2700-2700=0, so the result is true. A
    // non-numeric duration leaves the remainder at 0, which also returns true.
    long currentTime = System.currentTimeMillis();
    int elapsedSinceStartTime = taskStartTime == 0 ? 0 : Integer.parseInt(String.valueOf((currentTime - taskStartTime) / 1000)); // 任务开始到现在的时间差
    LogUtils.files("任务开始时间："+taskStartTime);
    int spendSeconds = StringUtil.isNotEmpty(dStartTimer) ? Integer.parseInt(dStartTimer) : 0;
    String  examDuration = "0";
    if (StringUtil.isNotEmpty(StoredDatas.getAnswerData("duration"))){
      examDuration = StoredDatas.getAnswerData("duration");
    }
    long countDownNum = 0;
    if (StringUtil.strIsNum(examDuration)){
      countDownNum = Long.parseLong(examDuration) * 60 - (elapsedSinceStartTime + spendSeconds);
    }
    if (countDownNum <= 0) {
      return true;
    }else {
      return false;
    }
  }


  /**
   *单个图片上传的实现内容
   * */
  private void doesObjectExist(final String mBucketName, final String mDir, final String picPath, final String endpoint, final int mPosition, final OSSClient oss, String picName) {
      // picName alone is the object key here; mDir is only passed along and never prefixed.
      LogUtils.files("单个图片上传，"+"bucketName:"+mBucketName+"，objectName："+"/"+picName+"，endpoint:"+endpoint);
    try {
      // This check is a synchronous request on the calling thread. It decides between reusing the
      // stored object and uploading a new one.
      boolean isExist = oss.doesObjectExist(mBucketName, picName);
      if (isExist){
        LogUtils.files("doesObjectExistobject exist.");
        // The view receives an HTML img tag. Its URL is the bucket's virtual-host address on the
        // endpoint, with the max_width_1000 processing style appended.
        String url = "<img src=\"" + "http://"+mBucketName+ "." + endpoint + "/" + picName + "?x-oss-process=style/max_width_1000" + "\"/>";
        LogUtils.files("单个图片已存在oss，不再执行上传，url = "+url);
        mView.onShowTip("图片上传成功");
        mView.onUpload(false);
        mView.onUpdatePicSingleSuccess(url, mPosition); //更新单个图片的位置
      }else {
        LogUtils.files("doesObjectExistobject does not exist.");
        UploadPicFileSingle(mBucketName,mDir,picPath,endpoint,mPosition,oss,picName);
      }
    } catch(ClientException e){
      e.printStackTrace();
      LogUtils.fileE("判断oss是否存在文件异常："+e.getMessage());
      UploadPicFileSingle(mBucketName,mDir,picPath,endpoint,mPosition,oss,picName);
    }catch (ServiceException e){
      e.printStackTrace();
      UploadPicFileSingle(mBucketName,mDir,picPath,endpoint,mPosition,oss,picName);
    }
  }

  private void UploadPicFileSingle(String mBucketName, String mDir, String picPath, final String endpoint, final int mPosition, OSSClient oss, String picName) {
    // The file at picPath is stored under picName. Progress is forwarded with the position so the
    // view can update that item.
    HttpUtils.ossAsyncPut(mBucketName, picName, picPath, oss, new HttpCall.OssAsyncPutCallBack() {
      @Override
      public void onProgress(int progress, String currentSize, String totalSize) {
        mView.onPicSingleProgress(progress,currentSize,totalSize,mPosition);
      }

      @Override
      public void onSuccess(String picName) {
        mView.onShowTip("图片上传成功");
        String url = "<img src=\"" + "http://"+mBucketName+ "." + endpoint + "/" + picName + "?x-oss-process=style/max_width_1000" + "\"/>";
        LogUtils.files("单个图片上传成功，url = "+url);
        mView.onUpload(false);
        mView.onUpdatePicSingleSuccess(url,mPosition); //更新单个图片的位置
      }

      @Override
      public void onFailure() {
        mView.onShowTip("图片上传失败");
        mView.onUpload(false);
        // A failure clears the busy state and reports the position, so the view can mark only that
        // picture.
        mView.onUpdatePicSingleFailure(mPosition);
      }
    });
  }

  /**
   * 上传音频的实现位置
   * */
  private void uploadAudioSinge(String mBucketName, String mDir, final String url, final String endpoint, final int mPosition, OSSClient oss){
    // Recordings get a fresh key under mDir: account id, whole seconds, five random characters and
    // ".mp3". Retrying the same file therefore creates a new object each time.
    HttpUtils.ossAsyncPut(mBucketName, mDir + "/" + CommonDatas.getAccountId() + "_" + System.currentTimeMillis() / 1000 + "_" + Utils.getRandomString(5) + ".mp3", url, oss, new HttpCall.OssAsyncPutCallBack() {
      @Override
      public void onProgress(int progress, String currentSize, String totalSize) {
        mView.onAudioSingleProgress(progress,currentSize,totalSize,mPosition);
      }

      @Override
      public void onSuccess(String objectName) {
        // The view stores an HTML audio snippet that points at the uploaded object. mUrl is only
        // written to the log.
        String audioUrl = "<span><audio controls=\"controls\" " + "<source=\"\" src=\"" + "http://"+mBucketName+ "." + endpoint + "/" + objectName + "\"" + "type=\"audio/mp3\">音频</span>";
        String mUrl = "http://" + mBucketName + "." + endpoint + "/" + objectName+ "?x-oss-process=style/max_width_1000";
        LogUtils.i("audioUrl = "+audioUrl);
        LogUtils.files("单个录音上传成功："+mUrl);
        mView.onAudioUpload(false);
        mView.onAudioSingleSuccess(audioUrl,mPosition);
      }

      @Override
      public void onFailure() {
        mView.onAudioUpload(false);
        // On failure only the position is reported. No partial URL is produced.
        mView.onAudioSingleFalure(mPosition);
      }
    });
  }

  /**
   * 压缩图片
   * */
  private void compressPicList(String mBucketName, String mDir, final ArrayList<PreviewDiscussPictureMsg> dragImages, final Activity mActivity, final String endpoint, final OSSClient oss) {
    // Compressed copies are written to this folder, which is created if it is missing.
    String mTempPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/全朗高分云-课堂教师//temp";
    File mTempFile = new File(mTempPath);
    if (!mTempFile.exists()) {
      mTempFile.mkdirs();
    }
    // Items whose picture URL is null are skipped entirely. If the last item is null, no branch
    // calls UploadPicFile.
    for (int i = 0; i < dragImages.size(); i++) {
          if (dragImages.get(i).getPictureUrl() != null){
            if (dragImages.get(i).getPictureUrl().contains("http")){
              // Uploading is started only from the last list index. This happens either here, when
              // that item is already remote, or when its compression ends, with or without an error.
              // Earlier items never trigger the upload on their own.
              if (i == dragImages.size()-1){
                UploadPicFile(mBucketName,mDir,dragImages,endpoint,oss);
              }
            }else {
              // sourceFile is used only to log the original size and name.
              final File sourceFile = new File(dragImages.get(i).getPictureUrl());
              final int finalI = i;
              // Compression is asynchronous, so the loop starts one task per local picture and
              // returns before any of them finish.
              Luban.with(mActivity)
                      .load(dragImages.get(i).getPictureUrl())        //传入要压缩的图片
                      .ignoreBy(100)                                  //忽略不压缩图片的大小
                      .setTargetDir(mTempPath)                        //设置压缩后文件存储位
                      .filter(new CompressionPredicate() {            //设置当前压缩任务的过滤接口，返回 false，该图片将不会被压缩
                        @Override
                        public boolean apply(String path) {
                          // Empty paths and GIFs are excluded from compression. A GIF keeps its
                          // original path for the upload.
                          return !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif"));
                        }
                      })
                      .setCompressListener(new OnCompressListener() { //设置回调

                        @Override
                        public void onStart() {
                          // 压缩开始前调用
                          LogUtils.files("图片压缩前大小=" + sourceFile.length() + "  压缩前文件名路径：" + dragImages.get(finalI).getPictureUrl());      //压缩前图片大小
                          startTime = System.currentTimeMillis();                              //开始时间
                        }

                        @Override
                        public void onSuccess(File file) {
                          // 压缩成功后调用，返回压缩后的图片文件
                          long endTime = System.currentTimeMillis() - startTime;                    //图片压缩耗时
                          LogUtils.files("图片压缩后大小=" + file.length() + "  压缩后文件名路径：" + file.getAbsolutePath() + "   图片压缩耗时：" + endTime + "(毫秒)"); //记录图片压缩后的大小
                          // The item now points at the compressed copy, so that copy is uploaded
                          // instead of the original.
                          dragImages.get(finalI).setPictureUrl(file.getAbsolutePath());
                          if (finalI == dragImages.size()-1){
                            UploadPicFile(mBucketName,mDir,dragImages,endpoint,oss);
                          }
                        }

                        @Override
                        public void onError(Throwable e) {
                          // 当压缩过程出现问题时调用
                          mView.onShowTip("图片压缩出错！" + e.getMessage());
                          LogUtils.files("图片压缩出错！" + "文件名：" + sourceFile.getName() + "学生账号：" + CommonDatas.getAccountId() + "  学生姓名：" + CommonDatas.getUserName() + "  err_msg:" + e.getMessage());
                          if (finalI == dragImages.size()-1){
                            UploadPicFile(mBucketName,mDir,dragImages,endpoint,oss);
                          }
                        }
                      }).launch();    //启动压缩
            }
          }
    }
  }

  /**
   * 上传图片列表
   * */
  private void UploadPicFile(final String mBucketName, String mDir, final ArrayList<PreviewDiscussPictureMsg> dragImages, final String endpoint, OSSClient oss) {
    // The counter is reset so that this batch's completion test starts from zero.
    currentNumber = 0;
    for (int i = 0; i < dragImages.size(); i++) {
      // Items that already have an httpUrl, or that are marked as errors, are not uploaded again
      // and only count as finished. Example: with three pictures of which the first is already
      // uploaded, the count is 1 before any upload completes.
      if (StringUtil.isEmpty(dragImages.get(i).getHttpUrl())  && !dragImages.get(i).isError()){
        // Each object gets a unique key under mDir from account id, whole seconds and five random
        // characters. The key is kept final for the failure callback below.
        final String finalDir = mDir + "/" + CommonDatas.getAccountId() + "_" + System.currentTimeMillis() / 1000 + "_" + Utils.getRandomString(5) + ".png";
        final int finalI = i;
        HttpUtils.ossAsyncPut(mBucketName, finalDir, dragImages.get(i).getPictureUrl(), oss, new HttpCall.OssAsyncPutCallBack() {
          @Override
          public void onProgress(int progress, String currentSize, String totalSize) {
            dragImages.get(finalI).setDownloadProgress(progress); //设置进度
            dragImages.get(finalI).setCurrentSize(currentSize); //当前大小
            dragImages.get(finalI).setTotalSize(totalSize); //全部大小
            dragImages.get(finalI).setUpload(true); //正在上传
            // The fourth argument is the number of items finished so far, not the index of the
            // item reporting progress.
            mView.onProgress(progress,currentSize,totalSize,currentNumber);
          }

          @Override
          public void onSuccess(String objectName) {
            String url = "<img src=\"" + "http://"+mBucketName+ "." + endpoint + "/" + objectName + "?x-oss-process=style/max_width_1000" + "\"/>";
            String picUrl = "http://" + mBucketName + "." + endpoint + "/" + objectName+ "?x-oss-process=style/max_width_1000";
            LogUtils.i("picUrl = "+picUrl);
            // The img tag, not the bare URL, is stored as the item's httpUrl. Later items are
            // skipped when this is non-empty.
            dragImages.get(finalI).setHttpUrl(url);
            dragImages.get(finalI).setDownloadProgress(100); //设置进度
            dragImages.get(finalI).setUpload(false);
            currentNumber++;
            // Only the callback that brings the count to the list size reports to the view.
            // Completing on a success calls onUpdateAdapter, and completing on a failure calls
            // onUpdatePicError.
            if (currentNumber == dragImages.size()) {
              LogUtils.i("执行此处代码");
              mView.onUpload(false);
              mView.onUpdateAdapter(dragImages);
              LogUtils.files("图片全部上传成功！");
            }
          }

          @Override
          public void onFailure() {
            currentNumber++;
            dragImages.get(finalI).setHttpUrl("");
            dragImages.get(finalI).setError(true); //设置上传失败
            dragImages.get(finalI).setUpload(false);
            // The intended object key is stored as picName. doesObjectExist and
            // UploadPicFileSingle use a picName directly as the object key.
            dragImages.get(finalI).setPicName(finalDir);
            dragImages.get(finalI).setDownloadProgress(0); //设置进度
            if (currentNumber == dragImages.size()) {
              mView.onUpload(false);
              mView.onUpdatePicError(dragImages);
              LogUtils.files("部分图片上传成功！");
              // Failed pictures are listed by 1-based position, and only for the log.
              List<String> downFileStr = new ArrayList<>();
              for (int i = 0; i < dragImages.size(); i++) {
                if (StringUtil.isEmpty(dragImages.get(i).getHttpUrl())) {
                  downFileStr.add("第" + (i + 1) + "张图片上传失败");
                }
              }
              LogUtils.files("上传失败图片"+downFileStr.toString());
            }
          }
        });
      }else {
        // Skipped items count immediately. If every item is skipped, onUpdateAdapter fires inside
        // this loop before the method returns.
        currentNumber++;
        if (currentNumber == dragImages.size()){
          mView.onUpload(false);
          mView.onUpdateAdapter(dragImages);
        }
      }
    }
  }

  private void UploadAudioFile(String mBucketName, String mDir, final List<AudioBean> audioBeanList, final String endpoint, OSSClient oss) {
    // The counter is reset here as well. This batch uses the same field as the picture batch.
    currentNumber = 0;
    for (int i = 0; i < audioBeanList.size(); i++) {
      LogUtils.i("音频数据:"+ audioBeanList.get(i).getUrl());
        // Only non-empty local paths are uploaded. Remote URLs and empty entries go to the branch
        // below.
        if (StringUtil.isNotEmpty(audioBeanList.get(i).getUrl()) && !audioBeanList.get(i).getUrl().contains("http")) {
          final int finalI = i;
          HttpUtils.ossAsyncPut(mBucketName, mDir + "/" + CommonDatas.getAccountId() + "_" + System.currentTimeMillis() / 1000 + "_" + Utils.getRandomString(5) + ".mp3", audioBeanList.get(i).getUrl(), oss, new HttpCall.OssAsyncPutCallBack() {
            @Override
            public void onProgress(int progress, String currentSize, String totalSize) {
              audioBeanList.get(finalI).setDownloadProgress(progress); //设置进度
              audioBeanList.get(finalI).setCurrentSize(currentSize); //当前大小
              audioBeanList.get(finalI).setTotalSize(totalSize); //全部大小
              // As with pictures, the last argument is the number of recordings finished so far.
              mView.onAudioProgress(progress,currentSize,totalSize,currentNumber);
            }
            @Override
            public void onSuccess(String objectName) {

              // The stored snippet points at the new object, and mUrl is only logged.
              String audioUrl = "<span><audio controls=\"controls\" " + "<source=\"\" src=\"" + "http://"+mBucketName+ "." + endpoint + "/" + objectName + "\"" + "type=\"audio/mp3\">音频</span>";
              String mUrl = "http://" + mBucketName + "." + endpoint + "/" + objectName+ "?x-oss-process=style/max_width_1000";
              LogUtils.i("audioUrl = "+audioUrl);
              LogUtils.files("录音上传成功："+mUrl);
              audioBeanList.get(finalI).setHttpUrl(audioUrl);
              audioBeanList.get(finalI).setDownloadProgress(100); //设置进度
              currentNumber++;
              // On completion both busy flags are cleared before the adapter is refreshed, so the
              // view leaves both upload states.
              if (currentNumber == audioBeanList.size()) {
                mView.onUpload(false);
                LogUtils.files("音频全部上传成功！");
                List<String> downFileStr = new ArrayList<>();
                for (int i = 0; i < audioBeanList.size(); i++) {
                    downFileStr.add(audioBeanList.get(i).getHttpUrl());
                }
                LogUtils.files("音频结果："+downFileStr.toString());
                mView.onAudioUpload(false);
                mView.onUpdateAudioAdapter(audioBeanList);
              }
            }
            @Override
            public void onFailure() {
                // The failed item is marked and its httpUrl emptied, which puts it in the failure
                // list built below.
                audioBeanList.get(finalI).setError(true);
                audioBeanList.get(finalI).setHttpUrl("");
                currentNumber++;
                if (currentNumber == audioBeanList.size()) {
                  mView.onUpload(false);
                  LogUtils.files("部分音频上传成功！");
                  List<String> downFileStr = new ArrayList<>();
                  for (int i = 0; i < audioBeanList.size(); i++) {
                    if (StringUtil.isEmpty(audioBeanList.get(i).getHttpUrl())) {
                      downFileStr.add("第" + (i + 1) + "张图片上传失败");
                    }
                  }
                  LogUtils.files(downFileStr.toString());
                  mView.onAudioUpload(false);
                  mView.onAudioError(audioBeanList);
                }
            }
          });
        }else{//不上传的逻辑
            // A remote URL is wrapped in the same audio snippet without uploading and marked
            // complete. An empty entry has both url and httpUrl cleared.
            if (StringUtil.isNotEmpty(audioBeanList.get(i).getUrl()) && audioBeanList.get(i).getUrl().contains("http")) {
                String audioUrl = "<span><audio controls=\"controls\" " + "<source=\"\" src=\"" + audioBeanList.get(i).getUrl() + "\"" + "type=\"audio/mp3\">音频</span>";
                audioBeanList.get(i).setHttpUrl(audioUrl);
                audioBeanList.get(i).setDownloadProgress(100); //设置进度
            } else {
                audioBeanList.get(i).setHttpUrl("");
                audioBeanList.get(i).setUrl("");
            }
              LogUtils.files("无需上传url=" + audioBeanList.get(i).getUrl() + ",http:" + audioBeanList.get(i).getHttpUrl());
              currentNumber++;
              // If no item needed an upload, this completes synchronously inside the loop. Success
              // is logged only when every httpUrl is non-empty, but the view always receives
              // onUpdateAudioAdapter from this branch.
              if (currentNumber == audioBeanList.size()) {
                  LogUtils.i("执行此处代码");
                  mView.onUpload(false);
                  List<String> downFileStr = new ArrayList<>();
                  for (int i1 = 0; i1 < audioBeanList.size(); i1++) {
                      if (StringUtil.isEmpty(audioBeanList.get(i1).getHttpUrl())) {
                          downFileStr.add("第" + (i1 + 1) + "张图片上传失败");
                      }
                  }
                  if (EmptyUtils.isNotEmpty(downFileStr)) {
                      LogUtils.files("音频部分上传成功："+downFileStr.toString());
                  } else {
                      LogUtils.files("音频全部上传成功！");
                  }
                  mView.onAudioUpload(false);
                  mView.onUpdateAudioAdapter(audioBeanList);
              }
          }
    }
  }
}
