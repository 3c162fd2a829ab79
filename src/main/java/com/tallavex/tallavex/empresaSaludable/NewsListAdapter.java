/*
 * Feeds a RecyclerView with news posts, picking a row layout from how many images a post has, plus
 * a trailing loading row while more pages remain. onBindViewHolder fills the text through
 * bindPostInfo, then calls the image binder for that count. When online, each image binder loads
 * the remote URLs and saves every loaded bitmap to private storage under its image id; when
 * offline, it reads those saved files back instead. getItemCount, setData and addData share the
 * item list and the hasNextPage flag, and each change to them must be matched by the right notify
 * call. Image taps go to NewsListener with the row and the image index, and taps on the body
 * toggle the post's expanded state.
 */
package com.tallavex.tallavex.empresaSaludable;

import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.tallavex.tallavex.R;
import com.tallavex.tallavex.ui.AppController;
import com.tallavex.tallavex.utils.TextHelper;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

public class NewsListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Must be an AppCompatActivity whose application is AppController, because bindPostInfo casts
     * it that way; it also scopes the Glide requests and the imageDir storage.
     */
    private Context mContext;

    /**
     * Held by reference, not copied: addData appends into it and getData hands it out, so the
     * caller and the adapter share one list object.
     */
    private List<Noticia> mItems;
    private NewsListener newsListener;
    /**
     * When true, getItemCount reports one extra row at index mItems.size(), which getItemViewType
     * maps to the loading layout. It starts true, so an adapter with no items shows only the
     * loading row.
     */
    private boolean hasNextPage;
    /**
     * Chooses between network URLs and the files saved in imageDir for every later bind; it starts
     * true.
     */
    private boolean isOnline;
    /**
     * One Paint is reused for every measurement, so bindPostInfo resets its size and typeface from
     * each holder's body view before splitting text.
     */
    private Paint paint;

    public NewsListAdapter(Context ctx, NewsListener listener, List<Noticia> newsList)
    {
        mContext = ctx;
        newsListener = listener;
        mItems = newsList;
        hasNextPage = true;
        isOnline = true;
        paint = new Paint();
    }

    @Override
    public int getItemViewType(int position){
        // Positions past the data exist only as the loading row counted by getItemCount, so they
        // get type -1 and never index mItems.
        if(position >= mItems.size()){
            return -1;
        }else{
            // The view type is the raw image count, e.g. a post with 3 images uses type 3; counts
            // above 4 fall to the default case in onCreateViewHolder.
            return mItems.get(position).getImages().size();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        RecyclerView.ViewHolder holder;
        // Each case must build the holder class that onBindViewHolder casts to for the same type,
        // or binding throws ClassCastException.
        switch(viewType){
            case -1: //Loading (Pagination)
                view = LayoutInflater.from(mContext).inflate(R.layout.loading_pagination_layout, parent, false);
                // The loading row reuses the text-only holder class, but onBindViewHolder never
                // binds it because its position is past the data.
                holder = new NewsNoImageViewHolder(view);
                break;
            case 0: // No image
                view = LayoutInflater.from(mContext).inflate(R.layout.no_image_post_list_item, parent, false);
                holder = new NewsNoImageViewHolder(view);
                break;
            case 1: // One image
                view = LayoutInflater.from(mContext).inflate(R.layout.one_image_post_list_item, parent, false);
                holder = new NewsOneImageViewHolder(view);
                break;
            case 2: // Two images
                view = LayoutInflater.from(mContext).inflate(R.layout.two_images_post_list_item, parent, false);
                holder = new NewsTwoImagesViewHolder(view);
                break;
            case 3: // Three images
                view = LayoutInflater.from(mContext).inflate(R.layout.three_images_post_list_item, parent, false);
                holder = new NewsThreeImagesViewHolder(view);
                break;
            case 4: // Four images
                view = LayoutInflater.from(mContext).inflate(R.layout.four_images_post_list_item, parent, false);
                holder = new NewsFourImagesViewHolder(view);
                break;
            default: // More than four images
                // Posts with five or more images show no images at all, only their text.
                view = LayoutInflater.from(mContext).inflate(R.layout.no_image_post_list_item, parent, false);
                holder = new NewsNoImageViewHolder(view);
                break;
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Skips the loading row, whose position equals mItems.size().
        if(position < mItems.size())
        {
            final Noticia noticia = mItems.get(position);
            // Switches on the holder's type, which was fixed when the holder was created for that
            // image count, rather than reading the item's images again.
            switch(holder.getItemViewType())
            {
                case 0:
                    NewsNoImageViewHolder noImageHolder = (NewsNoImageViewHolder) holder;
                    bindPostInfo(noticia, noImageHolder);
                    break;
                case 1:
                    final NewsOneImageViewHolder oneImageHolder = (NewsOneImageViewHolder) holder;
                    bindPostInfo(noticia, oneImageHolder);
                    bindOneImage(noticia, oneImageHolder);
                    break;
                case 2:
                    final NewsTwoImagesViewHolder twoImagesHolder = (NewsTwoImagesViewHolder) holder;
                    bindPostInfo(noticia, twoImagesHolder);
                    bindTwoImages(noticia, twoImagesHolder);
                    break;
                case 3:
                    final NewsThreeImagesViewHolder threeImagesHolder = (NewsThreeImagesViewHolder) holder;
                    bindPostInfo(noticia, threeImagesHolder);
                    bindThreeImages(noticia, threeImagesHolder);
                    break;
                case 4:
                    final NewsFourImagesViewHolder fourImagesHolder = (NewsFourImagesViewHolder) holder;
                    bindPostInfo(noticia, fourImagesHolder);
                    bindFourImages(noticia, fourImagesHolder);
                    break;
                // Five or more images: text only, matching the no-image layout created for this
                // type.
                default:
                    NewsNoImageViewHolder defNoImageHolder = (NewsNoImageViewHolder) holder;
                    bindPostInfo(noticia, defNoImageHolder);
                    break;
            }
        }
    }

    /**
     * Fills the title, date, summary and body. It then rewraps the body into lines that fit the
     * width stored in AppController and wires the expand toggle.
     */
    private void bindPostInfo(Noticia noticia, final NewsBaseViewHolder holder) {
        holder.newsTitleText.setText(noticia.getTitle());
        holder.postTimeText.setText(noticia.getPublish_dateFormated());

        // The literal string "null" marks a missing summary and hides the view; visibility is set
        // on both branches because holders are recycled.
        if(noticia.getShort_text().equals("null")){
            holder.shortText.setVisibility(View.GONE);
        }
        else{
            holder.shortText.setVisibility(View.VISIBLE);
            holder.shortText.setText(noticia.getShort_text());
        }

        if(noticia.getText().equals("null")){
            holder.news_text.setVisibility(View.GONE);
        }
        else{
            holder.news_text.setVisibility(View.VISIBLE);
            holder.news_text.setText(noticia.getText());
        }

        // Measurements must use the font size and typeface the body view draws with, or the
        // computed line breaks would not match what is shown.
        paint.setTextSize(holder.news_text.getTextSize());
        paint.setTypeface(holder.news_text.getTypeface());

        // Requires mContext to be an AppCompatActivity whose Application is AppController; any
        // other context fails here with ClassCastException.
        AppController app = ((AppController) ((AppCompatActivity) mContext).getApplication());
        float availableWidth = app.getPostDescriptionWidth();
        // Splits the body into lines that fit the width, e.g. a body that wraps to 6 lines gives a
        // list of 6 strings.
        List<String> postDescriptionLines = TextHelper.splitWordsIntoStringsThatFit(noticia.getText(), availableWidth, paint);
        int numberLines = postDescriptionLines.size();
        // The full line count is stored before the body is clamped, so the view keeps that count
        // even when only 4 lines are visible.
        holder.news_text.setOriginalLines(numberLines);
        // Replaces the text set above with the pre-wrapped version joined by newlines, so each
        // measured line shows on its own line.
        holder.news_text.setText(TextUtils.join("\n", postDescriptionLines));
        // The listener reads the holder's current adapter position at tap time, so it still points
        // at the right row after rows are inserted above it.
        holder.news_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Flips the state on the model rather than the view, so a recycled holder shows
                // the right state when it is bound again.
                noticia.setExpanded(!noticia.isExpanded());
                mItems.set(holder.getAdapterPosition(), noticia);
                // Rebinding the row runs bindPostInfo again, which applies the new line limit
                // below.
                notifyItemChanged(holder.getAdapterPosition());
            }
        });
        // Collapsed bodies show at most 4 lines; expanded ones have no limit.
        if(noticia.isExpanded()){
            holder.news_text.setMaxLines(Integer.MAX_VALUE);
        }
        else{
            holder.news_text.setMaxLines(4);
        }
    }

    /**
     * Loads image 0 into the single image view. When online it comes from the network; otherwise
     * it is read from imageDir/<idImage>.jpg, the file an earlier online load saved under that id.
     */
    private void bindOneImage(final Noticia noticia, final NewsOneImageViewHolder holder) {
        if(isOnline) {
            Glide.with(mContext)
                    .load(noticia.getImages().get(0).getUrlImage())
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            // Returning false lets Glide go on with its default error handling for
                            // the target.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            // Each successful network load of a still image writes its bitmap
                            // to imageDir as "<idImage>.jpg" for offline use. The image id is
                            // what links this write to the offline read.
                            if (resource instanceof BitmapDrawable) saveToInternalStorage(mContext, ((BitmapDrawable)resource).getBitmap(), noticia.getImages().get(0).getIdImage());
                            // Returning false lets Glide still set the drawable on the view;
                            // saving is only a side effect.
                            return false;
                        }
                    })
                    .into(holder.imageView1);
        }else{
            // Uses the same directory and file-name scheme that saveToInternalStorage writes to,
            // so reads and writes must change together.
            ContextWrapper cw = new ContextWrapper(mContext);
            File directory = cw.getDir("imageDir", Context.MODE_PRIVATE);
            Glide.with(mContext)
                    .load(new File(new File(directory, noticia.getImages().get(0).getIdImage() + ".jpg").getPath()))
                    .into(holder.imageView1);
        }
        // Reports the row position and image index 0 to the listener.
        holder.imageView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                newsListener.imageClickAction(holder.getAdapterPosition(), 0);
            }
        });
    }

    /**
     * Applies the same load-or-read scheme to two images, each saved and read under its own image
     * id. Indexes 0 and 1 rely on the post having two images, which its view type reflects.
     */
    private void bindTwoImages(final Noticia noticia, final NewsTwoImagesViewHolder holder) {
        if(isOnline) {
            Glide.with(mContext)
                    .load(noticia.getImages().get(0).getUrlImage())
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            if (resource instanceof BitmapDrawable) saveToInternalStorage(mContext, ((BitmapDrawable) resource).getBitmap(), noticia.getImages().get(0).getIdImage());
                            return false;
                        }
                    }).into(holder.imageView1);

            Glide.with(mContext)
                    .load(noticia.getImages().get(1).getUrlImage())
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            if (resource instanceof BitmapDrawable) saveToInternalStorage(mContext, ((BitmapDrawable) resource).getBitmap(), noticia.getImages().get(1).getIdImage());
                            return false;
                        }
                    })
                    .into(holder.imageView2);
        }else{
            ContextWrapper cw = new ContextWrapper(mContext);
            File directory = cw.getDir("imageDir", Context.MODE_PRIVATE);
            Glide.with(mContext)
                    .load(new File(new File(directory, noticia.getImages().get(0).getIdImage() + ".jpg").getPath()))
                    .into(holder.imageView1);

            Glide.with(mContext)
                    .load(new File(new File(directory, noticia.getImages().get(1).getIdImage() + ".jpg").getPath()))
                    .into(holder.imageView2);
        }
        holder.imageView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                newsListener.imageClickAction(holder.getAdapterPosition(), 0);
            }
        });
        holder.imageView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                newsListener.imageClickAction(holder.getAdapterPosition(), 1);
            }
        });
    }


    /**
     * Three-image version of the same scheme; click indexes 0 to 2 follow the order of the image
     * views.
     */
    private void bindThreeImages(final Noticia noticia, final NewsThreeImagesViewHolder holder) {
        if(isOnline) {
            Glide.with(mContext)
                    .load(noticia.getImages().get(0).getUrlImage())
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            if (resource instanceof BitmapDrawable) saveToInternalStorage(mContext, ((BitmapDrawable) resource).getBitmap(), noticia.getImages().get(0).getIdImage());
                            return false;
                        }
                    }).into(holder.imageView1);

            Glide.with(mContext)
                    .load(noticia.getImages().get(1).getUrlImage())
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            if (resource instanceof BitmapDrawable) saveToInternalStorage(mContext, ((BitmapDrawable) resource).getBitmap(), noticia.getImages().get(1).getIdImage());
                            return false;
                        }
                    })
                    .into(holder.imageView2);

            Glide.with(mContext)
                    .load(noticia.getImages().get(2).getUrlImage())
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            if (resource instanceof BitmapDrawable) saveToInternalStorage(mContext, ((BitmapDrawable) resource).getBitmap(), noticia.getImages().get(2).getIdImage());
                            return false;
                        }
                    })
                    .into(holder.imageView3);
        }else{
            ContextWrapper cw = new ContextWrapper(mContext);
            File directory = cw.getDir("imageDir", Context.MODE_PRIVATE);
            Glide.with(mContext)
                    .load(new File(new File(directory, noticia.getImages().get(0).getIdImage() + ".jpg").getPath()))
                    .into(holder.imageView1);

            Glide.with(mContext)
                    .load(new File(new File(directory, noticia.getImages().get(1).getIdImage() + ".jpg").getPath()))
                    .into(holder.imageView2);

            Glide.with(mContext)
                    .load(new File(new File(directory, noticia.getImages().get(2).getIdImage() + ".jpg").getPath()))
                    .into(holder.imageView3);
        }
        holder.imageView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                newsListener.imageClickAction(holder.getAdapterPosition(), 0);
            }
        });
        holder.imageView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                newsListener.imageClickAction(holder.getAdapterPosition(), 1);
            }
        });
        holder.imageView3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                newsListener.imageClickAction(holder.getAdapterPosition(), 2);
            }
        });
    }

    /**
     * Four-image version of the same scheme, passing image indexes 0 to 3 to the listener.
     */
    private void bindFourImages(final Noticia noticia, final NewsFourImagesViewHolder holder) {
        if(isOnline) {
            Glide.with(mContext)
                    .load(noticia.getImages().get(0).getUrlImage())
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            if (resource instanceof BitmapDrawable) saveToInternalStorage(mContext, ((BitmapDrawable) resource).getBitmap(), noticia.getImages().get(0).getIdImage());
                            return false;
                        }
                    }).into(holder.imageView1);

            Glide.with(mContext)
                    .load(noticia.getImages().get(1).getUrlImage())
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            if (resource instanceof BitmapDrawable) saveToInternalStorage(mContext, ((BitmapDrawable) resource).getBitmap(), noticia.getImages().get(1).getIdImage());
                            return false;
                        }
                    })
                    .into(holder.imageView2);

            Glide.with(mContext)
                    .load(noticia.getImages().get(2).getUrlImage())
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            if (resource instanceof BitmapDrawable) saveToInternalStorage(mContext, ((BitmapDrawable) resource).getBitmap(), noticia.getImages().get(2).getIdImage());
                            return false;
                        }
                    })
                    .into(holder.imageView3);

            Glide.with(mContext)
                    .load(noticia.getImages().get(3).getUrlImage())
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            if (resource instanceof BitmapDrawable) saveToInternalStorage(mContext, ((BitmapDrawable) resource).getBitmap(), noticia.getImages().get(3).getIdImage());
                            return false;
                        }
                    })
                    .into(holder.imageView4);
        }else{
            ContextWrapper cw = new ContextWrapper(mContext);
            File directory = cw.getDir("imageDir", Context.MODE_PRIVATE);
            Glide.with(mContext)
                    .load(new File(new File(directory, noticia.getImages().get(0).getIdImage() + ".jpg").getPath()))
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            return false;
                        }
                    })
                    .into(holder.imageView1);

            Glide.with(mContext)
                    .load(new File(new File(directory, noticia.getImages().get(1).getIdImage() + ".jpg").getPath()))
                    .into(holder.imageView2);

            Glide.with(mContext)
                    .load(new File(new File(directory, noticia.getImages().get(2).getIdImage() + ".jpg").getPath()))
                    .into(holder.imageView3);

            Glide.with(mContext)
                    .load(new File(new File(directory, noticia.getImages().get(3).getIdImage() + ".jpg").getPath()))
                    .into(holder.imageView4);
        }
        holder.imageView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                newsListener.imageClickAction(holder.getAdapterPosition(), 0);
            }
        });
        holder.imageView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                newsListener.imageClickAction(holder.getAdapterPosition(), 1);
            }
        });
        holder.imageView3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                newsListener.imageClickAction(holder.getAdapterPosition(), 2);
            }
        });
        holder.imageView4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                newsListener.imageClickAction(holder.getAdapterPosition(), 3);
            }
        });
    }

    @Override
    public int getItemCount() {
        // While more pages remain, the count includes the loading row; e.g. 10 items with
        // hasNextPage true gives 11, and row 10 is the loader.
        if(hasNextPage)
        {
            return mItems.size() + 1;
        }
        return mItems.size();
    }

    /**
     * Replaces the list reference and the pagination flag, then redraws everything. The list
     * passed in must be mutable if addData is called later, since addData appends to it.
     */
    public void setData(List<Noticia> newsList, boolean hasNext)
    {
        hasNextPage = hasNext;
        mItems = newsList;
        notifyDataSetChanged();
    }

    /**
     * Appends a page. The new items go in at the old size, where the loading row was, so a loader
     * that is still needed slides below them.
     */
    public void addData(List<Noticia> newsList, boolean hasNext) {
        // After the last page the loading row goes; the list must be told, or it stops on an inconsistency.
        if (hasNextPage && !hasNext) notifyItemRemoved(mItems.size());
        hasNextPage = hasNext;
        // Captured before addAll so the insert range starts at the first new item; e.g. 10 old
        // items and 5 new ones give positions 10 to 14.
        int size = mItems.size();
        mItems.addAll(newsList);
        notifyItemRangeInserted(size, newsList.size());
    }

    /**
     * Returns the live list, so changes made by the caller alter the adapter's data without any
     * notify call.
     */
    public List<Noticia> getData(){
        return mItems;
    }

    /**
     * Writes the bitmap as a JPEG at quality 100 to imageDir/<id>.jpg, on a new thread for each
     * call, replacing any file with that id. Errors are only printed, so a failed write leaves
     * offline loads without that file.
     */
    private void saveToInternalStorage(final Context context, final Bitmap bitmapImage, final int id) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                ContextWrapper cw = new ContextWrapper(context);
                File directory = cw.getDir("imageDir", Context.MODE_PRIVATE);
                File mypath=new File(directory, id + ".jpg");
                FileOutputStream fos = null;

                try {
                    fos = new FileOutputStream(mypath);
                    // Use the compress method on the BitMap object to write image to the OutputStream
                    bitmapImage.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Closes the stream whether or not compress threw; the null check covers a
                    // failure to open the file.
                    try {
                        if (fos != null) fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

    /**
     * Only affects binds that happen afterwards; rows already on screen keep their images until
     * the caller triggers a rebind.
     */
    public void setIsOnline(boolean online){
        isOnline = online;
    }


}
