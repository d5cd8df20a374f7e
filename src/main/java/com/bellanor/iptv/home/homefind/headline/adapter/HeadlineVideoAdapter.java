/*
 * Binds a list of HeadlineVideoBean items into RecyclerView rows, each showing a play count, a
 * name and an image fetched through the shared HomeConfig image loader. The caller supplies the
 * list with setData and may register an OnItemClickListener, which receives the tapped row's bean
 * and position. Each row's ImageView tag carries the url that last loaded into it, so rebinding a
 * recycled row to the same url skips a new load.
 */
package com.bellanor.iptv.home.homefind.headline.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.home.HomeConfig;
import com.bellanor.iptv.home.homefind.headline.bean.HeadlineVideoBean;
import com.bellanor.iptv.utils.Log.W4Log;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;

public class HeadlineVideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context mContext;
    String TAG="HeadlineVideoAdapter";
    List<HeadlineVideoBean> listData;
    public HeadlineVideoAdapter(Context context){
        mContext = context;
    }
    /**
     * The list is kept by reference and no change is signalled here, so the caller refreshes the
     * adapter after replacing it.
     */
    public void setData( List<HeadlineVideoBean> listData){
        this.listData = listData;
    }
    OnItemClickListener listener;
    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }
    public interface OnItemClickListener  {
        void onItemClick( HeadlineVideoBean bean,int position);
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        W4Log.i(TAG,"onCreateViewHolder");
        // The parent is passed so its layout params apply to the row, but attachToRoot is false
        // because RecyclerView adds the view itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.headline_video_item_layout,viewGroup,false);
        return  new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        W4Log.i(TAG,"onBindViewHolder pos:"+i);
        final MyViewHolder mViewHolder = (MyViewHolder)viewHolder;
        final HeadlineVideoBean bean  = listData.get(i);
        // The index is fixed at bind time, so a click reports the position the row had when it was
        // last bound.
        final int position = i;
        mViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(listener!=null){
                    listener.onItemClick(bean,position);
                }
            }
        });
        // Concatenating with an empty string turns each value into its text form for setText.
        mViewHolder.playtimeText.setText(""+bean.getPlayNumber());
        mViewHolder.descriptionText.setText( ""+bean.getName());

        // If the view already has a tag, imageUrl must not be null, because equals is called on
        // it. An empty url on a recycled, tagged view is loaded too, so the old image is replaced.
        final String imageUrl = bean.getImageUrl();
        // The view's tag holds the url of the image it last loaded successfully
        if(mViewHolder.videoImage.getTag() == null ||
                (!mViewHolder.videoImage.getTag().equals(imageUrl) )){
            W4Log.i(TAG,"load image, imageUrl:"+imageUrl) ;
            HomeConfig.getInstance().getImageLoader().displayImage(imageUrl,mViewHolder.videoImage,HomeConfig.getInstance().getmHeadLineOptions(),new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String s, View view) {
                }

                @Override
                public void onLoadingFailed(String s, View view, FailReason failReason) {
                    // Clearing the tag on failure makes the next bind of this row retry, even for
                    // the same url.
                    mViewHolder.videoImage.setTag(null);
                }

                @Override
                public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                    // The captured imageUrl is stored, so the tag names the url requested in this
                    // bind.
                    mViewHolder.videoImage.setTag(imageUrl);
                }

                @Override
                public void onLoadingCancelled(String s, View view) {
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // The list is read directly, so setData must have run before RecyclerView asks for the
        // count.
        return listData.size();
    }
    /**
     * Looks up the three child views once per inflated row, so each bind only sets their contents.
     */
    class MyViewHolder extends RecyclerView.ViewHolder{
        ImageView videoImage;
        TextView playtimeText,descriptionText;

        public MyViewHolder(View view){
            super(view);
            videoImage = (ImageView)view.findViewById(R.id.video_image);
            playtimeText = (TextView)view.findViewById(R.id.playtimes_text);
            descriptionText = (TextView)view.findViewById(R.id.description);
        }
    }
}
