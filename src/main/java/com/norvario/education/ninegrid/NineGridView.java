package com.norvario.education.ninegrid;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.norvario.education.ninegrid.preview.NineGridViewClickAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Up to nine thumbnails in a grid: one picture alone, four in two columns, any other count in
 * three columns. A tap goes to the adapter's onImageItemClick.
 */
public class NineGridView extends ViewGroup {
    public static final int MAX_SIZE = 9;
    private final int gridSpacing;
    private final List<ImageInfo> images = new ArrayList<>();
    private NineGridViewClickAdapter adapter;
    private int columnCount;
    private int rowCount;
    private int gridSize;

    public NineGridView(Context context) {
        this(context, null);
    }

    public NineGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gridSpacing = (int) (3 * context.getResources().getDisplayMetrics().density);
    }

    public void setAdapter(NineGridViewClickAdapter adapter) {
        this.adapter = adapter;
        setImages(adapter.getImageInfo());
    }

    public NineGridViewClickAdapter getAdapter() {
        return adapter;
    }

    public int getColumnCount() {
        return columnCount;
    }

    public int getRowCount() {
        return rowCount;
    }

    protected void setImages(List<ImageInfo> list) {
        images.clear();
        removeAllViews();
        if (list == null || list.isEmpty()) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        int count = Math.min(list.size(), MAX_SIZE);
        columnCount = count == 1 ? 1 : count == 4 ? 2 : 3;
        rowCount = (count + columnCount - 1) / columnCount;
        for (int i = 0; i < count; i++) {
            final int index = i;
            ImageInfo info = list.get(i);
            images.add(info);
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClick(v, index, images);
                }
            });
            addView(imageView);
            String url = info.getThumbnailUrl() != null ? info.getThumbnailUrl() : info.getBigImageUrl();
            Glide.with(getContext()).load(url).into(imageView);
        }
        requestLayout();
    }

    protected void onItemClick(View view, int index, List<ImageInfo> list) {
        if (adapter != null) {
            adapter.onImageItemClick(getContext(), this, index, list);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = 0;
        if (!images.isEmpty()) {
            int available = width - getPaddingLeft() - getPaddingRight();
            // A lone picture takes two thirds of the width, the others a third each.
            gridSize = columnCount == 1 ? available * 2 / 3 : (available - gridSpacing * 2) / 3;
            height = gridSize * rowCount + gridSpacing * (rowCount - 1) + getPaddingTop() + getPaddingBottom();
            int spec = MeasureSpec.makeMeasureSpec(gridSize, MeasureSpec.EXACTLY);
            for (int i = 0; i < getChildCount(); i++) {
                getChildAt(i).measure(spec, spec);
            }
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            int row = i / columnCount;
            int column = i % columnCount;
            int left = getPaddingLeft() + (gridSize + gridSpacing) * column;
            int top = getPaddingTop() + (gridSize + gridSpacing) * row;
            getChildAt(i).layout(left, top, left + gridSize, top + gridSize);
        }
    }
}
