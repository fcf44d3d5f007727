/*
 * Shows a document named by the "path" intent extra in a WebView through an online viewer page,
 * and lets the user draw over it or save a capture of the screen. initData builds the viewer
 * address and the title once during onCreate. The doodle button builds the pen popup and shows the
 * DrawingView and its toolbar; after that, the brush button opens the popup, whose seek bar and
 * color group set the pen size and color. The screenshot button saves the whole window as a JPEG
 * and opens BasicActivity with that file. The activity stays registered on EventBus from onCreate
 * to onDestroy and closes itself on one message code.
 */
package com.norvario.education.teacher.microlesson;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cynorel.whiteboardlib.Utils.BitmapUtils;
import com.cynorel.whiteboardlib.Utils.ScreenUtils;
import com.norvario.education.BasicActivity;
import com.norvario.education.R;
import com.norvario.education.base.BaseActivity;
import com.norvario.education.entity.EventBusMsg;
import com.norvario.education.utils.FileUtils;
import com.norvario.education.utils.LogUtils;
import com.norvario.education.view.DrawingView;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OfficeActivity extends BaseActivity {

  @BindView(R.id.tv_creenshot)
  TextView tv_creenshot;
  @BindView(R.id.tv_tuya)
  TextView tv_tuya;
  @BindView(R.id.paint_bar)
  LinearLayout paint_bar;
  @BindView(R.id.brush)
  ImageButton brush;
  @BindView(R.id.undo)
  ImageButton undo;
  @BindView(R.id.quxiao)
  ImageButton quxiao;
  @BindView(R.id.img_screenshot)
  DrawingView mDrawingView;
  @BindView(R.id.ll_back)
  LinearLayout ll_back;
  @BindView(R.id.tv_title)
  TextView tv_title;
  @BindView(R.id.office)
 WebView webView;
  /**
   * Set in initStrokePop from the circle drawable's intrinsic width; setSeekBarProgress treats
   * seek bar progress as a percentage of it.
   */
  private int size;//当前画笔的最大宽度
  /**
   * Names screenshot files with fourteen digits from year down to second, so two captures within
   * one second write to the same file.
   */
  public String DATE_FORMAT_YMDHMS = "yyyyMMddHHmmss";
  /**
   * Popup size in dp; in landscape the width is also used as the popup's leftward offset.
   */
  int pupWindowsDPWidth = 300, strokePupWindowsDPHeight = 165;
  int strokeMode;//2：画笔
  PopupWindow  strokePopupWindow;
  static final int COLOR_BLACK = 0xFF000000;
  static final int COLOR_RED = 0xFFFF4444;
  static final int COLOR_GREEN = 0xFF99CC00;
  static final int COLOR_ORANGE = 0xFFFFBB33;
  static final int COLOR_BLUE = 0xFF33B5E5;
  RadioGroup strokeColorRG;
  ImageView strokeCircle;
  String url="";
  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_office);
    ButterKnife.bind(this);
    EventBus.getDefault().register(this);
    initData();

  }

  private void initData() {
    String urlFile = getIntent().getStringExtra("path");

    // Keeps the leading slash, which parseFormat then drops, so ".../files/plan.docx" becomes the
    // title "plan.docx".
    String substring = urlFile.substring(urlFile.lastIndexOf("/"), urlFile.length());

    tv_title.setText(parseFormat(substring));
    // The longer marker is tested first because any path containing it also contains the shorter
    // one; reversing the order would route those paths to the other viewer id.
    if (urlFile.contains("pubquanlang")) {
      url = "http://ow365.cn/?i=YOUR_PUB_APP_ID&n=5&furl=" +urlFile;
    } else if(urlFile.contains("quanlang")){
      url = "http://ow365.cn/?i=YOUR_APP_ID&n=5&furl=" +urlFile;
    }
    webView.loadUrl(url);
    webView.getSettings().setUserAgentString("android");
    //告诉WebView要支持javascript脚本
    webView.getSettings().setJavaScriptEnabled(true);
    //支持缩放
    webView.getSettings().setSupportZoom(true);
    webView.getSettings().setBuiltInZoomControls(true);
    webView.getSettings().setUseWideViewPort(true);
    LogUtils.i("文档url:" + url);
  }

  @OnClick({R.id.tv_creenshot,R.id.tv_tuya,R.id.ll_back,R.id.brush,R.id.undo,R.id.quxiao})
  public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.ll_back:
        finish();
        break;
      case R.id.undo:
        mDrawingView.undo();
        break;
      case R.id.brush:
        // The popup is only built in the doodle case, and the brush button sits in paint_bar,
        // which becomes visible only there.
        showParamsPopupWindow(view, 2);
        break;
      // Wipes the strokes before hiding the canvas and toolbar, so the next doodle session starts
      // blank.
      case R.id.quxiao:
        mDrawingView.clean();
        mDrawingView.setVisibility(View.GONE);
        paint_bar.setVisibility(View.GONE);
        break;
      case R.id.tv_tuya:
        // A new popup is built each time doodling starts, and the pen is reset to red at size 10,
        // so choices from an earlier session are not carried over.
        initStrokePop();
        mDrawingView.setVisibility(View.VISIBLE);
        paint_bar.setVisibility(View.VISIBLE);
        mDrawingView.clean();
        mDrawingView.initializePen();
        mDrawingView.setPenColor(getResources().getColor(R.color.color_ffff4444));
        mDrawingView.setPenSize(10);
        break;
      case R.id.tv_creenshot:
        // Draws the decor view, so the capture holds the document, any strokes and the visible
        // toolbars at full window size.
        View view1 = getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(view1.getWidth(), view1.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view1.draw(canvas);
        try {
          String dir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/全朗智慧云//ScreenShot/";
          FileUtils.createOrExistsDir(dir);
          String photoName= dir + File.separator + formatDateToString(new Date(),DATE_FORMAT_YMDHMS)+ ".jpg";
          File file = new File(photoName);
          FileOutputStream out = new FileOutputStream(file);
          // Compresses at JPEG quality 70.
          bitmap.compress(Bitmap.CompressFormat.JPEG, 70, out);
          out.close();
          //跳转界面
          Intent intent = new Intent(OfficeActivity.this, BasicActivity.class);
          intent.putExtra("filePath", photoName);
          startActivity(intent);
        } catch (Exception e) {
          e.printStackTrace();
        } finally {
          // The pixels are freed on both the success and failure paths, since nothing uses the
          // bitmap after compression.
          if (bitmap != null) {
            bitmap.recycle();
          }
        }
        break;
      default:
        break;
    }
  }

  /**
   * 显示画笔参数的PopupWindow
   */
  private void showParamsPopupWindow(View view, int mode) {

    // In landscape the popup is moved left by its own width and up by the anchor's height, so it
    // sits beside the button instead of below it.
    if (BitmapUtils.isLandScreen(this)) {
      if (mode == 2) {
        strokePopupWindow.showAsDropDown(view,  ScreenUtils.dip2px(this ,-pupWindowsDPWidth), -view.getHeight());  // 向左偏一个身位
      }
    } else {
      if (mode == 2) {
        strokePopupWindow.showAsDropDown(view, 0, 0);
      }
    }
  }

  private void initStrokePop() {
    this.strokeMode = 2;
    // Taken as the full size of the stroke preview circle; pen widths are scaled from it.
    size = getResources().getDrawable(R.drawable.circle).getIntrinsicWidth();

    LayoutInflater factory = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    View strokeParamSettingView = factory.inflate(R.layout.popup_sketch_stroke2, null);

    strokeCircle = (ImageView) strokeParamSettingView.findViewById(R.id.stroke_circle);
    SeekBar strokeSeekBar = (SeekBar) strokeParamSettingView.findViewById(R.id.stroke_seekbar);
    strokeColorRG = (RadioGroup) strokeParamSettingView.findViewById(R.id.stroke_color_radio_group);

    strokePopupWindow = new PopupWindow(this);
    strokePopupWindow.setContentView(strokeParamSettingView);

    strokePopupWindow.setWidth(ScreenUtils.dip2px(this ,pupWindowsDPWidth));
    strokePopupWindow.setHeight(ScreenUtils.dip2px(this ,strokePupWindowsDPHeight));
    strokePopupWindow.setFocusable(true);
    // A non-null background lets a focusable PopupWindow close on outside touches and the back key
    // on older platform versions.
    strokePopupWindow.setBackgroundDrawable(new BitmapDrawable());
    strokePopupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);  //设置动画

    strokeColorRG.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {


      @Override
      public void onCheckedChanged(RadioGroup group,int checkedId) {
        // Black stays the default when the checked id matches none of the five color buttons.
        int drawColor = COLOR_BLACK;

        if (checkedId == R.id.stroke_color_black) {
          drawColor = COLOR_BLACK;
        } else if (checkedId == R.id.stroke_color_red) {
          drawColor = COLOR_RED;
        } else if (checkedId == R.id.stroke_color_green) {
          drawColor = COLOR_GREEN;
        } else if (checkedId == R.id.stroke_color_orange) {
          drawColor = COLOR_ORANGE;
        } else if (checkedId == R.id.stroke_color_blue) {
          drawColor = COLOR_BLUE;
        }

        mDrawingView.setPenColor(drawColor);
      }
    });
    // Set before the listener is attached, so this starting value does not push a size to the
    // DrawingView.
    strokeSeekBar.setProgress(10);
    strokeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
      @Override
      public void onProgressChanged(SeekBar seekBar,int progress,boolean fromUser) {
        setSeekBarProgress(progress, 2);
      }

      @Override
      public void onStartTrackingTouch(SeekBar seekBar) {

      }

      @Override
      public void onStopTrackingTouch(SeekBar seekBar) {

      }

    });
  }
  /**
   * With size 60 and progress 10: w = round(60 / 100 * 10) = 6 and margin = (60 - 6) / 2 = 27. The
   * preview circle shrinks inside a fixed 60-pixel box, and the pen gets the same width.
   */
  protected void setSeekBarProgress(int progress, int mode) {  //屏幕上的粗细
    // Clamps to 1 so the preview and the pen never get a zero width.
    if (progress <= 1) {
      progress = 1;
    }
    int w = Math.round(((float) size) / 100 * progress);   //求出比例对应值
    // The subtraction and halving are integer division, so for an odd difference the margin rounds
    // down before Math.round runs.
    int margin = Math.round((size - w) / 2);  //求出外边框
    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(w, w);

    layoutParams.setMargins(margin, margin, margin, margin);
    strokeCircle.setLayoutParams(layoutParams);

    mDrawingView.setPenSize(w);
  }


  /**
   * 截取最后一个/之后的字符串
   */
  private String parseFormat(String url) {
    // When there is no slash, lastIndexOf gives -1, and the + 1 makes it return the whole string.
    return url.substring(url.lastIndexOf("/") + 1);
  }

  /**
   * 日期转换成字符串
   * @param date 日期
   * @param pattern 日期格式：如：yyyyMMddHHmmss
   * @return str
   */
  public static String formatDateToString(Date date, String pattern) {
    // A new formatter is built on each call, using the default locale and time zone.
    SimpleDateFormat formatter = new SimpleDateFormat(pattern);
    return formatter.format(date);
  }
  /**
   * A null or file scheme returns the URI path directly. A content URI returns the DATA column of
   * the first row from the content resolver. Any other scheme, a null or empty cursor, or a
   * missing column returns null, and the cursor is closed after it is read.
   */
  public String getRealFilePath( final Context context, final Uri uri ) {
    final String scheme = uri.getScheme();
    String data = null;
    if ( scheme == null )
      data = uri.getPath();
    else if ( ContentResolver.SCHEME_FILE.equals( scheme ) ) {
      data = uri.getPath();
    } else if ( ContentResolver.SCHEME_CONTENT.equals( scheme ) ) {
      Cursor cursor = context.getContentResolver().query( uri, new String[] { MediaStore.Images.ImageColumns.DATA }, null, null, null );
      if ( null != cursor ) {
        if ( cursor.moveToFirst() ) {
          int index = cursor.getColumnIndex( MediaStore.Images.ImageColumns.DATA );
          if ( index > -1 ) {
            data = cursor.getString( index );
          }
        }
        cursor.close();
      }
    }
    return data;
  }
  /**
   * Delivered on the main thread, so finish runs on the UI thread whatever thread posted the
   * message.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(EventBusMsg msg) {
    if (msg.what ==3006) {
      finish();
    }
  }
  @Override
  protected void onDestroy() {
    // Unregisters here to pair with the registration in onCreate, so a finished activity receives
    // no further events.
    EventBus.getDefault().unregister(this);
    super.onDestroy();
  }
}
