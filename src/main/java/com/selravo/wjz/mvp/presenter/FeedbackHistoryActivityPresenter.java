/*
 * Presents the feedback conversation as a chat list in a RecyclerView; this presenter is both the
 * list's data callback and the builder of its row holders. Rows come from the view model's message
 * list, and resolveViewType turns each message's type and owner into one of five row layouts,
 * which getItemViewType, onCreateViewHolder and onBindViewHolder must agree on. onCreate wires the
 * adapter and asks the model to load data. The load callback either hides the empty prompt and
 * jumps to the last row, or shows the no-feedback text. Tapping an image row opens a full-size
 * viewer.
 */
package com.selravo.wjz.mvp.presenter;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selravo.wjz.api.imp.ApiInterface;
import com.selravo.wjz.R;
import com.selravo.wjz.basicres.base.Base;
import com.selravo.wjz.activity.other.PhotoBigPicActivity;
import com.selravo.wjz.activity.setting.FeedbackHistoryActivity;
import com.selravo.wjz.adapter.MyViewHolder;
import com.selravo.wjz.adapter.RecycleAdapter;
import com.selravo.wjz.adapter.RecycleViewCallback;
import com.selravo.wjz.adapter.base.OnItemClickListener;
import com.selravo.wjz.custom_interface.TaskFinish;
import com.selravo.wjz.http.ImageOptionUtil;
import com.selravo.wjz.logic.CirclePointManager;
import com.selravo.wjz.model.api.UserInfo;
import com.selravo.wjz.model.view.CirclePointModel;
import com.selravo.wjz.model.view.MessageModel;
import com.selravo.wjz.mvp.BasePresenter;
import com.selravo.wjz.mvp.model.FeedbackHistoryModel;
import com.selravo.wjz.mvp.view.FeedbackHistoryView;
import com.selravo.wjz.other.EventCenter;
import com.selravo.wjz.basicres.utils.ImageUtil;
import com.selravo.wjz.utils.IntentUtil;
import com.lanrovan.wjz.tool.StringUtil;
import com.selravo.wjz.utils.UserInfoUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import org.greenrobot.eventbus.EventBus;

/**
 * 反馈记录mvp
 */
public class FeedbackHistoryActivityPresenter extends BasePresenter<FeedbackHistoryView, FeedbackHistoryModel> implements RecycleViewCallback<MessageModel> {

    /**
     * Pixel size of the four_dp dimension, passed to every image and avatar display-option call in
     * this class.
     */
    private int imageSize;
    /**
     * View-type ids handed to RecyclerView. onCreateViewHolder switches on them, so each must stay
     * distinct. typeTime is also the fallback for any unrecognised message type.
     */
    private final int typeTime = 0;
    private final int typeRightText = 1;
    private final int typeLeftImage = 2;
    private final int typeRightImage = 3;
    private final int typeLeftText = 4;

    /**
     * Sized avatar URL of the signed-in user, shown beside rows whose owner is not 1. It stays
     * null when no user info is available.
     */
    private String avatarUrl;

    /**
     * Created in onCreate over the model's message list, so the list and this adapter share one
     * backing collection.
     */
    private RecycleAdapter<MessageModel> adapter;
    @Override
    protected Base getActivity2() {
        return getFeedbackActivity();
    }

    public FeedbackHistoryActivityPresenter(FeedbackHistoryView view) {
        super(view);
        setViewModel(new FeedbackHistoryModel());
        // The view is cast to FeedbackHistoryActivity here, so the constructor fails unless the
        // view passed in is that activity.
        Resources resources = getFeedbackActivity().getResources();
        imageSize = resources.getDimensionPixelSize(R.dimen.four_dp);
        UserInfo userInfo = UserInfoUtil.getInstance().getUserInfo();
        if (userInfo != null) {
            avatarUrl = userInfo.getHead();
            // Rewrites the stored head value into a 200x200 image URL on the image host.
            avatarUrl = ImageOptionUtil.buildImageUrl("https://cdn.example/", avatarUrl, 200, 200);
        }

        // Runs at construction, so the flag is cleared each time the presenter is built.
        postCirclePointEvent();
    }

    private void postCirclePointEvent() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Clears point flag 2 and broadcasts event code 59 with a CirclePointModel for id
                // 2 set to false. This runs on a new background thread, so the constructor does
                // not wait on it.
                CirclePointManager.removePointFlag(2L);
                EventBus.getDefault().post(new EventCenter(59, new CirclePointModel(2L, false)));
            }
        }).start();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The adapter delegates counts, view types and binding back to this presenter through
        // RecycleViewCallback.
        adapter = new RecycleAdapter<>(getViewModel().getMessages(), this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getFeedbackActivity());
        final RecyclerView recyclerView = (RecyclerView) getView().getView(R.id.rlv_datalist);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
        // The callback fires when the model finishes loading; the activity's hash code is passed
        // along with it.
        getViewModel().initDataFinish(new TaskFinish() {
            @Override
            public void finish(Object obj) {
                TextView tv_no_date_prompt = (TextView) getView().getView(R.id.tv_no_date_prompt);

                // The empty-state icon goes above the prompt text. setBounds is required because
                // setCompoundDrawables draws a drawable only within its set bounds.
                Drawable top = ContextCompat.getDrawable(getFeedbackActivity(), R.drawable.ic_write_no_data);
                top.setBounds(0, 0, top.getIntrinsicWidth(), top.getIntrinsicHeight());
                tv_no_date_prompt.setCompoundDrawables(null, top, null, null);

                if (getViewModel().getMessages().size() > 0) {
                    tv_no_date_prompt.setVisibility(View.GONE);
                    // Jumps to the last row (with 12 messages, position 11), then refreshes the
                    // adapter so the loaded rows are bound.
                    recyclerView.scrollToPosition(adapter.getItemCount() - 1);
                    adapter.notifyDataSetChanged();
                } else {
                    tv_no_date_prompt.setText(R.string.have_no_feedback);
                    tv_no_date_prompt.setVisibility(View.VISIBLE);
                }
            }
        }, getFeedbackActivity().hashCode());
    }

    @Override
    public void onBindViewHolder(MyViewHolder<MessageModel> holder, int position) {
        // Binding recomputes the row type from the same message, so the holder casts below match
        // the holder onCreateViewHolder built for this position.
        MessageModel messageModel = getViewModel().getMessages().get(position);
        int type = resolveViewType(messageModel);
        if (type == typeTime) {
            TimeViewHolder timeViewHolder = (TimeViewHolder) holder;
            timeViewHolder.timeView.setText(messageModel.getContent());
        } else {
            if (type == typeLeftImage || type == typeRightImage) {
                ImageViewHolder imageViewHolder = (ImageViewHolder) holder;
                ImageView imageView = imageViewHolder.imageView;
                // Clears any picture left from a recycled row before the asynchronous load
                // replaces it.
                imageView.setImageBitmap(null);
                // The message content is turned into an image URL with option 3.
                // imageLoadingListener then resizes the view when the bitmap arrives.
                String url = ImageOptionUtil.getOssImageUrl(getFeedbackActivity(), messageModel.getContent(), 3);
                ImageLoader.getInstance().displayImage(url, imageView, ImageUtil.getImageOptions(imageSize), imageLoadingListener);
            } else {
                TextViewHolder textViewHolder = (TextViewHolder) holder;
                textViewHolder.textView.setText(messageModel.getContent());
            }

            // Both text and image holders extend CommonViewHolder, which is why this cast holds
            // for every non-time row.
            ImageView avatar = ((CommonViewHolder)holder).avatarView;
            int owner = messageModel.getOwner();
            // Owner 1 rows get the app logo avatar options instead of the user's avatar URL. All
            // other owners show avatarUrl, with the default square avatar as fallback.
            if (owner == 1) {
                ImageLoader.getInstance().displayImage("", avatar, ImageUtil.getAvatarOptions(imageSize, R.mipmap.ic_logo));
            } else {
                ImageLoader.getInstance().displayImage(avatarUrl, avatar, ImageUtil.getAvatarOptions(imageSize, R.drawable.ic_default_avator_square));
            }
        }
    }

    /**
     * Shared by all image rows. Only the completion callback acts; the others are empty.
     */
    private ImageLoadingListener imageLoadingListener = new ImageLoadingListener() {
        @Override
        public void onLoadingStarted(String imageUri, View view) {
        }

        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            // A null bitmap leaves the layout untouched. Otherwise the view is sized to the
            // bitmap, capped at the seventy_nine_dp width, with height scaled to keep the aspect
            // ratio. With a 240px cap, a 480x300 bitmap gives scale 0.5 and a 240x150 view; a
            // 200x100 bitmap keeps 200x100.
            if (null != loadedImage) {
                ViewGroup.LayoutParams params = view.getLayoutParams();
                Resources resources = getFeedbackActivity().getResources();
                int photoSize = resources.getDimensionPixelSize(R.dimen.seventy_nine_dp);
                if (loadedImage.getWidth() > photoSize) {
                    float scale = (float) photoSize / loadedImage.getWidth();
                    params.width = photoSize;
                    params.height = (int) (loadedImage.getHeight() * scale);
                } else {
                    params.width = loadedImage.getWidth();
                    params.height = loadedImage.getHeight();
                }
                view.setLayoutParams(params);
            }
        }

        @Override
        public void onLoadingCancelled(String imageUri, View view) {
        }
    };

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        LayoutInflater layoutInflater = LayoutInflater.from(getFeedbackActivity());

        // Each case inflates with attachToRoot false, so RecyclerView adds the row itself and the
        // inflated root receives RecyclerView layout params.
        switch (type) {
            case typeLeftText: {
                View view = layoutInflater.inflate(R.layout.layout_msg_left_text_item, parent, false);
                return new TextViewHolder(view);
            }

            case typeLeftImage: {
                View view = layoutInflater.inflate(R.layout.layout_msg_left_image_item, parent, false);
                return new ImageViewHolder(view);
            }

            case typeRightImage: {
                View view = layoutInflater.inflate(R.layout.layout_msg_right_image_item, parent, false);
                return new ImageViewHolder(view);
            }

            case typeRightText: {
                View view = layoutInflater.inflate(R.layout.layout_msg_right_text_item, parent, false);
                return new TextViewHolder(view);
            }

            // Covers typeTime and any other id. The textview layout's root must be a TextView for
            // the cast into TimeViewHolder.
            default: {
                View view = layoutInflater.inflate(R.layout.textview, parent, false);
                return new TimeViewHolder((TextView) view);
            }
        }
    }

    /**
     * Defers to resolveViewType, so the type here matches what onBindViewHolder computes for the
     * same position.
     */
    @Override
    public int getItemViewType(int position) {
        MessageModel messageModel = getViewModel().getMessages().get(position);
        return resolveViewType(messageModel);
    }

    @Override
    public int getItemCount() {
        return getViewModel().getMessages().size();
    }

    /**
     * Message type 0 maps to a text row and type 1 to an image row, each on the left when owner is
     * 1 and on the right otherwise. Type -1 and any other type become a centred time row showing
     * the content as text. Example: type 1 with owner 2 gives typeRightImage.
     */
    private int resolveViewType(MessageModel messageModel) {
        int type;
        int msgType = messageModel.getType();
        switch (msgType) {
            case 0:
                if (messageModel.getOwner() == 1) {
                    type = typeLeftText;
                } else {
                    type = typeRightText;
                }
                break;
            case 1:
                if (messageModel.getOwner() == 1) {
                    type = typeLeftImage;
                } else {
                    type = typeRightImage;
                }
                break;
            case -1:
            default:
                type = typeTime;
                break;
        }

        return type;
    }

    /**
     * Casts the MVP view, so every getFeedbackActivity call depends on the view being a
     * FeedbackHistoryActivity.
     */
    protected FeedbackHistoryActivity getFeedbackActivity() {
        return (FeedbackHistoryActivity) getView();
    }

    /**
     * Base for text and image rows, holding the avatar view that onBindViewHolder fills. Each
     * subclass assigns avatarView in its constructor.
     */
    private class CommonViewHolder extends MyViewHolder<MessageModel> {
        ImageView avatarView;

        public CommonViewHolder(View itemView) {
            super(itemView, getViewModel().getMessages(), itemClickListener);
        }
    }

    /**
     * Built from a bare TextView rather than through findView, and styled once per holder here
     * instead of on each bind.
     */
    private class TimeViewHolder extends MyViewHolder {
        TextView timeView;

        public TimeViewHolder(TextView itemView) {
            super(itemView, getViewModel().getMessages(), itemClickListener);
            this.timeView = itemView;
            timeView.setTextSize(11);
            // These are the RecyclerView.LayoutParams created by the inflate call, so the cast
            // holds. The row spans the full width with a twenty_dp top margin.
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) timeView.getLayoutParams();
            params.width = RecyclerView.LayoutParams.MATCH_PARENT;
            params.height = RecyclerView.LayoutParams.WRAP_CONTENT;
            params.setMargins(0, getFeedbackActivity().getResources().getDimensionPixelSize(R.dimen.twenty_dp), 0, 0);
            timeView.setLayoutParams(params);
            timeView.setBackgroundColor(ContextCompat.getColor(getFeedbackActivity(), R.color.transparent));
            timeView.setTextColor(ContextCompat.getColor(getFeedbackActivity(), R.color.color_999999));
            timeView.setGravity(Gravity.CENTER);
        }
    }

    /**
     * Looks up the avatar and message text inside the inflated left or right text layout, so both
     * layouts must provide iv_avator and tv_msg.
     */
    private class TextViewHolder extends CommonViewHolder {
        TextView textView;

        public TextViewHolder(View itemView) {
            super(itemView);
            avatarView = (ImageView) findView(R.id.iv_avator);
            textView = (TextView) findView(R.id.tv_msg);
        }
    }

    /**
     * Same lookup for the image layouts, which must provide iv_avator and iv_image.
     */
    private class ImageViewHolder extends CommonViewHolder {
        ImageView imageView;

        public ImageViewHolder(View itemView) {
            super(itemView);
            avatarView = (ImageView) findView(R.id.iv_avator);
            imageView = (ImageView) findView(R.id.iv_image);
        }
    }

    /**
     * Passed to every holder through MyViewHolder along with the message list, so click events
     * arrive with the tapped MessageModel.
     */
    private OnItemClickListener itemClickListener = new OnItemClickListener<MessageModel>() {
        @Override
        public void onItemClick(ViewGroup parent, View view, MessageModel obj, int position) {
            handleItemClick(parent, view, obj, position);
        }

        @Override
        public boolean onItemLongClick(ViewGroup parent, View view, MessageModel obj, int position) {
            return handleItemLongClick(parent, view, obj, position);
        }

        public void handleItemClick(ViewGroup parent, View view, MessageModel obj, int position) {
            // Only type 1 messages react to taps; text and time rows fall to the default case.
            int type = obj.getType();
            switch (type) {
                case 1:
                    String urlPic = obj.getContent();
                    // Empty content opens nothing. Otherwise the content is appended to the image
                    // host and passed through ApiInterface.debugHost, and PhotoBigPicActivity is
                    // launched with the result in the urlPic extra.
                    if (StringUtil.isNotEmpty(urlPic)) {
                        String url = ApiInterface.debugHost("https://cdn.example/" + urlPic);
                        IntentUtil.startActivity(getFeedbackActivity(), PhotoBigPicActivity.class, "urlPic", url);
                    }
                    break;
                default:
                    break;
            }
        }

        public boolean handleItemLongClick(ViewGroup parent, View view, MessageModel obj, int position) {

            // Returning false leaves long presses unconsumed.
            return false;
        }
    };
}
