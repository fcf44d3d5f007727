/*
 * Shows a list of picture messages as square thumbnails in a RecyclerView. Each row inflates
 * item_post_activity, and binding sizes the row's image view from the article_post_et_w dimension
 * before Glide loads the message's picture URL into it. Glide uses the default image as
 * placeholder, on error and for a null URL, and caches all variants on disk. The adapter reads the
 * list it holds directly, so addData swaps in a new list and redraws every row.
 */
package com.norvario.education.preview.mission.movepicture;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.norvario.education.R;
import com.norvario.education.entity.PreviewDiscussPictureMsg;

import java.util.List;

/**
 * 讨论区文章图片上传预览
 */
public class PostArticleImgAdapter extends RecyclerView.Adapter<PostArticleImgAdapter.MyViewHolder> {

    private List<PreviewDiscussPictureMsg> mDatas;
    private final Context mContext;
    private final LayoutInflater mLayoutInflater;

    public PostArticleImgAdapter(Context context, List<PreviewDiscussPictureMsg> data) {
        mDatas = data;
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = mLayoutInflater.inflate(R.layout.item_post_activity, parent, false);
        return new MyViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // The holder's imageView was itself found by id sdv, so this lookup returns that same
        // view. Width and height both get one dimension, which makes the thumbnail square.
        ImageView simpleDraweeView=(ImageView)holder.imageView.findViewById(R.id.sdv);
        ViewGroup.LayoutParams layoutParams = simpleDraweeView.getLayoutParams();
        layoutParams.width=(int)mContext.getResources().getDimension(R.dimen.article_post_et_w);;
        layoutParams.height=(int)mContext.getResources().getDimension(R.dimen.article_post_et_w);;
        holder.imageView.setLayoutParams(layoutParams);
         Glide.with(mContext).load(mDatas.get(position).getPictureUrl()).error(R.drawable.ic_default_image).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.ic_default_image).fallback(R.drawable.ic_default_image).into(holder.imageView);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so the adapter can be built before data arrives.
        if (mDatas!=null){
                    if (mDatas.size()>0){
                        return mDatas.size();
                    }
        }
        return 0;
    }

    public void addData(List<PreviewDiscussPictureMsg> datas) {

        // Stores the given list itself in place of the old one rather than appending to it, and
        // rebinds all rows.
        mDatas = datas;
        notifyDataSetChanged();

    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        FrameLayout fl_root;

        public MyViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.sdv);
            fl_root = (FrameLayout) itemView.findViewById(R.id.fl_root);
        }
    }

}
