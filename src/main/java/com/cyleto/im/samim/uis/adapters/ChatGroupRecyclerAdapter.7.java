package com.cyleto.im.samim.uis.adapters;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.cyleto.im.samim.R;
import com.cyleto.im.samim.entities.ImGroupEntivity;
import com.cyleto.im.samim.entities.ImMessage;
import com.cyleto.im.samim.entities.RedPacketEntivity;
import com.cyleto.im.samim.uis.activities.ImagePagerActivity;
import com.cyleto.im.samim.uis.widgets.BubbleImageView;
import com.cyleto.im.samim.utils.PlayerManager;
import com.cyleto.im.samim.utils.ToolsUtils;
import com.yuyh.library.utils.GlideUtils;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Adapter for the group chat list. It is also the click listener for incoming senders' head icons.
 */
public class ChatGroupRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
implements
        View.OnClickListener {

	private static final String TAG = ChatGroupRecyclerAdapter.class.getSimpleName();
	private VoiceIsRead voiceIsRead;
	private Context context;
	private Animation an;
	private List<ImMessage> userList = new ArrayList<>();
	private ArrayList<String> imageList = new ArrayList<>();
	/**
	 * Maps an adapter position to that image's index in imageList.
	 */
	private HashMap<Integer , Integer> imagePosition = new HashMap<>();
	private int mMaxItemWith;
	private int mMinItemWith;
	/**
	 * Positions are stored as strings because bind compares them with position + "".
	 */
	public List<String> unReadPosition = new ArrayList<String>();
	/**
	 * -1 means no voice row is playing.
	 */
	private int voicePlayPosition = -1;
	private PlayerManager playerManager = PlayerManager.getManager();
	public onLongClickMsgListenler onlongclicklistenler;
	private SendErrorListener sendErrorListener;
	private ImGroupEntivity mImGroupEntivity;
	private RedPacketOnClick mRedPacketOnClick;
	private IItemHeadImageClickBack imageClickBack;

	/**
	 * Binds an outgoing voice row: send state, time header, unread dot, playback toggle and bubble
	 * width.
	 */
	private void toVoiceUserLayout(final ToUserVoiceViewHolder holder , final ImMessage tbub, final int position){

		GlideUtils.loadHeadCircularImage(context, ToolsUtils.getUser().getHeadUrl(), holder.headicon);
		ToolsUtils.setMsgBubble(false, holder.voice_image);
		//判断是否发送成功
		switch (tbub.getSendState()) {
			// Send state 0 shows an endlessly spinning loader (repeat count -1), 1 hides the icon,
			// and 2 shows a resend icon that reports this position. Any other value leaves the
			// icon as the recycled holder had it.
			case 0:
				an = AnimationUtils.loadAnimation(context, R.anim.update_loading_progressbar_anim);
				LinearInterpolator lin = new  LinearInterpolator();
				an.setInterpolator(lin);
				an.setRepeatCount(-1);
				holder.sendFailImg.setBackgroundResource(R.mipmap.loading);
				holder.sendFailImg.startAnimation(an);
				an.startNow();
				holder.sendFailImg.setVisibility(View.VISIBLE);
				break;
			case 1:
				holder.sendFailImg.clearAnimation();
				holder.sendFailImg.setVisibility(View.GONE);
				break;
			case 2:
				holder.sendFailImg.clearAnimation();
				holder.sendFailImg.setBackgroundResource(R.mipmap.msg_state_fail_resend_pressed);
				holder.sendFailImg.setVisibility(View.VISIBLE);
				holder.sendFailImg.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (sendErrorListener!=null){
							sendErrorListener.onClick(position);
						}
					}
				});
				break;
		}
		// Every row after the first compares its send time with the previous message, and a null
		// result from getTime hides the label. The first row always shows its time, with no
		// previous time.
		if(position != 0 ){

			String currentTime = tbub.getSendTime() +"" , lastTime = userList.get(position - 1).getSendTime() + "";
			//判断两条信息的时间间隔
			String time = getTime(currentTime,lastTime);

			if(time != null){
				holder.chat_time.setVisibility(View.VISIBLE);
				holder.chat_time.setText(time);
			}else{
				holder.chat_time.setVisibility(View.GONE);
			}

		}else{
			String time = getTime(tbub.getSendTime() +"",null);
			holder.chat_time.setVisibility(View.VISIBLE);
			holder.chat_time.setText(time);
		}
		holder.voice_group.setVisibility(View.VISIBLE);
		// The unread dot is hidden first, then shown only if unReadPosition holds this position as
		// a decimal string.
		if (holder.receiver_voice_unread != null)
			holder.receiver_voice_unread.setVisibility(View.GONE);
		if (holder.receiver_voice_unread != null && unReadPosition != null)
		{
			for (String no_red_position : unReadPosition)
			{
				if (no_red_position.equals(position + "") && unReadPosition.contains(no_red_position))
				{
					holder.receiver_voice_unread.setVisibility(View.VISIBLE);
				}
			}
		}
		// Stores the adapter position in the view id; the click handler reads it back to set
		// voicePlayPosition.
		holder.voice_anim.setId(position);
		// Only the row whose position equals voicePlayPosition runs the playing animation, so a
		// recycled holder shows the idle icon otherwise.
		if (position == voicePlayPosition)
		{
			holder.voice_anim.setBackgroundResource(R.mipmap.adj);
			holder.voice_anim.setBackgroundResource(R.drawable.voice_play_send);
			AnimationDrawable drawable = (AnimationDrawable) holder.voice_anim.getBackground();
			drawable.start();
		}
		else
			holder.voice_anim.setBackgroundResource(R.mipmap.adj);
		holder.voice_group.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				// Passes 5 as this row kind's type code; image rows pass 3.
				onlongclicklistenler.longClick(v ,position , 5);
				return true;
			}
		});
		holder.voice_group.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if (holder.receiver_voice_unread != null)
					holder.receiver_voice_unread.setVisibility(View.GONE);

				holder.voice_anim.setBackgroundResource(R.mipmap.adj);
				// Tapping the row that is playing only stops it. Tapping another row stops the
				// current clip first, then starts this one.
				if (position == voicePlayPosition) {
					stopPlayVoice();
				} else {
					stopPlayVoice();

					voicePlayPosition = holder.voice_anim.getId();
					// A null file URL counts as empty, and nothing plays unless both the URL and
					// the local file path are non-empty.
					String voicePath = tbub.getFileUrl() == null ? "" : tbub.getFileUrl();
					Log.i(TAG, "onClick: ============tbub.getFilePath()==========" + tbub.getFilePath());
					if (!voicePath.equals("")) {
						if (tbub.getFilePath() != null && !"".equals(tbub.getFilePath())) {
							/**
							 * 1.查看本地文件是否存在
							 * 2.存在->播放
							 * 3.不存在->开启子线程去下载
							 */
							boolean isExsits = ToolsUtils.isExsite(voicePath);
							// When ToolsUtils.isExsite reports the URL missing, the clip goes to
							// voiceDunload instead of playing here.
							if (!isExsits) {
								voiceDunload(tbub, voicePath, position, holder.sendFailImg, holder.voice_anim, 1);
							} else {
								// Animation or read-callback failures are only logged, so playback
								// below still starts.
								try {
									holder.voice_anim.setBackgroundResource(R.drawable.voice_play_send);
									AnimationDrawable drawable = (AnimationDrawable) holder.voice_anim.getBackground();
									drawable.start();
									if (voiceIsRead != null)
										voiceIsRead.voiceOnClick(position);
								} catch (Exception e) {

									e.printStackTrace();
								}
								// "11101" is posted before play starts; "11102" is posted on both
								// completion and stop.
								EventBus.getDefault().post("11101");
								try {
									playerManager.play(tbub.getFilePath(), new PlayerManager.PlayCallback() {
										@Override
										public void onPrepared() {

										}

										@Override
										public void onComplete() {
											EventBus.getDefault().post("11102");
											try {
												stopPlayVoice();
												// Resetting to -1 means no row matches, so the next
												// bind shows every row idle.
												voicePlayPosition = -1;
												holder.voice_anim.setBackgroundResource(R.mipmap.adj);
											} catch (Exception e) {
												e.printStackTrace();
											}
											try {
												holder.sendFailImg.clearAnimation();
												holder.sendFailImg.setVisibility(View.GONE);
											} catch (Exception e) {
												e.printStackTrace();
											}

										}

										@Override
										public void onStop() {
											EventBus.getDefault().post("11102");
											try {
												stopPlayVoice();
												voicePlayPosition = -1;
												holder.voice_anim.setBackgroundResource(R.mipmap.adj);
											} catch (Exception e) {
												e.printStackTrace();
											}
											try {
												holder.sendFailImg.clearAnimation();
												holder.sendFailImg.setVisibility(View.GONE);
											} catch (Exception e) {
												e.printStackTrace();
											}

										}
									});

								} catch (Exception e) {
									e.printStackTrace();
								}

							}
						}
					}
				}
			}
		});

		float time = tbub.getUserVoiceTime(); // 语音时长
		// Rounds half-up to one decimal before the seconds mark is added, so 3.25 s shows as 3.3".
		float bigValue = new BigDecimal(time).setScale(1,
				BigDecimal.ROUND_HALF_UP).floatValue();
		holder.voice_time.setText(bigValue + "\"");
		// Width is mMinItemWith plus mMaxItemWith/120 per second, so 120 s adds the full
		// mMaxItemWith. With min 100, max 600 and 12 s: 100 + 5 * 12 = 160 px.
		ViewGroup.LayoutParams lParams = holder.voice_image.getLayoutParams();
		// bubble width grows with the voice duration, starting at mMinItemWith
		lParams.width = (int) (mMinItemWith + (mMaxItemWith / 120f)
				* tbub.getUserVoiceTime());
		holder.voice_image.setLayoutParams(lParams);
	}


	class ToUserImgViewHolder extends RecyclerView.ViewHolder {
		private ImageView headicon,sendFailImg;
		private TextView chat_time,name;
		private BubbleImageView image_Msg;
		private LinearLayout image_group;

		public ToUserImgViewHolder(View view) {
			super(view);
			headicon = (ImageView) view.findViewById(R.id.tb_my_user_icon);
			chat_time = (TextView) view.findViewById(R.id.mychat_time);
			sendFailImg = (ImageView) view.findViewById(R.id.mysend_fail_img);
			image_group = (LinearLayout) view.findViewById(R.id.image_group);
			image_Msg = (BubbleImageView) view.findViewById(R.id.image_message);
			name = (TextView) view.findViewById(R.id.name);
		}
	}

	/**
	 * Binds an outgoing image row and opens the image pager on tap.
	 */
	private void toImgUserLayout(final ToUserImgViewHolder holder, final ImMessage tbub , final int position){

		GlideUtils.loadHeadCircularImage(context, ToolsUtils.getUser().getHeadUrl(), holder.headicon);
		if (mImGroupEntivity != null && mImGroupEntivity.isshowname()) {
			holder.name.setText(ToolsUtils.getNick(ToolsUtils.getUser()));
			holder.name.setVisibility(View.VISIBLE);
		}
		switch (tbub.getSendState()) {
			case 0:
				an = AnimationUtils.loadAnimation(context, R.anim.update_loading_progressbar_anim);
				LinearInterpolator lin = new  LinearInterpolator();
				an.setInterpolator(lin);
				an.setRepeatCount(-1);
				holder.sendFailImg.setBackgroundResource(R.mipmap.loading);
				holder.sendFailImg.startAnimation(an);
				an.startNow();
				holder.sendFailImg.setVisibility(View.VISIBLE);
				break;
			case 1:
				holder.sendFailImg.clearAnimation();
				holder.sendFailImg.setVisibility(View.GONE);
				break;
			case 2:
				holder.sendFailImg.clearAnimation();
				holder.sendFailImg.setBackgroundResource(R.mipmap.msg_state_fail_resend_pressed);
				holder.sendFailImg.setVisibility(View.VISIBLE);
				holder.sendFailImg.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (sendErrorListener!=null){
							sendErrorListener.onClick(position);
						}
					}
				});
				break;
		}
		if(position != 0 ){

			String currentTime = tbub.getSendTime() +"" , lastTime = userList.get(position - 1).getSendTime() + "";
			//判断两条信息的时间间隔
			String time = getTime(currentTime,lastTime);

			if(time != null){
				holder.chat_time.setVisibility(View.VISIBLE);
				holder.chat_time.setText(time);
			}else{
				holder.chat_time.setVisibility(View.GONE);
			}

		}else{
			String time = getTime(tbub.getSendTime() +"",null);
			holder.chat_time.setVisibility(View.VISIBLE);
			holder.chat_time.setText(time);
		}
		holder.image_group.setVisibility(View.VISIBLE);
		String imageUrlSrc;
		// Source priority: a non-empty local path, then the file URL, then the message content.
		if (tbub.getFilePath()!=null && !tbub.getFilePath().equals("")){
			imageUrlSrc = tbub.getFilePath();
		}else if (tbub.getFileUrl()!=null){
			imageUrlSrc = tbub.getFileUrl();
		}else{
			imageUrlSrc = tbub.getContent();
		}
		String imageIconUrl;
		if (tbub.getImageIconUrl() != null){
			imageIconUrl = tbub.getImageIconUrl();
		}
		if (imageUrlSrc.contains(".gif")){
			GlideUtils.loadImage(context.getApplicationContext(), imageUrlSrc, holder.image_Msg);
		}else {
			GlideUtils.loadImage(context.getApplicationContext(), imageUrlSrc, holder.image_Msg);
		}
		final String imageUrlSrcF = imageUrlSrc;
		holder.image_Msg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Stops any playing voice before leaving for the pager.
				stopPlayVoice();
				ImagePagerActivity.ImageSize imageSize = new ImagePagerActivity.ImageSize(view.getMeasuredWidth(),
						view.getMeasuredHeight());
				List<String> photoUrls = imageList;
				Log.i("ImagePage", "onClick: ==================photoUrls="+photoUrls);
				// The pager opens only when this position has an entry in imagePosition. If
				// building it at that index throws, it retries at index 0. If imageList is empty,
				// only this image is shown.
				if (imagePosition.get(position) != null){
					if (photoUrls != null && photoUrls.size() > 0){
						Log.i("ImagePage", "onClick: =========003=========photoUrls="+photoUrls);
						try {
							ImagePagerActivity.startImagePagerActivity(context, photoUrls,
									imagePosition.get(position) , imageSize);
						} catch (Exception e) {
							e.printStackTrace();
							ImagePagerActivity.startImagePagerActivity(context, photoUrls,
									0 , imageSize);
						}
					}else{
						photoUrls = new ArrayList<>();
						photoUrls.add(imageUrlSrcF);
						Log.i("ImagePage", "onClick: ========002==========photoUrls="+photoUrls);
						ImagePagerActivity.startImagePagerActivity(context, photoUrls,
								0 , imageSize);
					}
				}
			}
		});
		holder.image_Msg.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				onlongclicklistenler.longClick(v , position , 3);
				return true;
			}
		});
	}

	/**
	 * Binds an outgoing red-packet row; the user's own avatar and nickname are used.
	 */
	private void toRedPacketUserLayout(final ToUserRedViewHolder holder , final ImMessage tbub, final int position){
		GlideUtils.loadHeadCircularImage(context, ToolsUtils.getUser().getHeadUrl(), holder.headicon);
		if (tbub != null) {
			RedPacketEntivity mRedPacketEntivity = ToolsUtils
					.getRedPacket(tbub.getContent());
			// Red-packet type "3" gets the alternate icon and title and hides the detail link;
			// every other type, including an unparsed packet, gets the default look.
			if (mRedPacketEntivity != null
					&& "3"
					.equals(mRedPacketEntivity.getRedPacketType())) {
				holder.image_hb
						.setBackgroundResource(R.mipmap.small_hbimg_s);
				holder.txt_go_detail.setVisibility(View.GONE);
				holder.buttom.setText(context.getResources().getString(R.string.title_red_packet_kl));
			} else {
				holder.image_hb.setBackgroundResource(R.mipmap.small_hbimg);
				holder.txt_go_detail.setVisibility(View.VISIBLE);
				holder.buttom.setText(context.getResources().getString(R.string.mobile_yx_red_package));
			}
		}
		if (mImGroupEntivity != null && mImGroupEntivity.isshowname()) {
			holder.name.setText(ToolsUtils.getNick(ToolsUtils.getUser()));
			holder.name.setVisibility(View.VISIBLE);
		}
		// red packets are always shown as sent
		switch (1) {
			case 1:
				holder.sendFailImg.clearAnimation();
				holder.sendFailImg.setVisibility(View.GONE);
				break;
			case 2:
				holder.sendFailImg.clearAnimation();
				holder.sendFailImg.setBackgroundResource(R.mipmap.msg_state_fail_resend_pressed);
				holder.sendFailImg.setVisibility(View.VISIBLE);
				holder.sendFailImg.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (sendErrorListener!=null){
							sendErrorListener.onClick(position);
						}
					}
				});
				break;
		}

		if(position != 0 ){

			String currentTime = tbub.getSendTime() +"" , lastTime = userList.get(position - 1).getSendTime() + "";
			//判断两条信息的时间间隔
			String time = getTime(currentTime,lastTime);

			if(time != null){
				holder.chat_time.setVisibility(View.VISIBLE);
				holder.chat_time.setText(time);
			}else{
				holder.chat_time.setVisibility(View.GONE);
			}

		}else{
			String time = getTime(tbub.getSendTime() +"",null);
			holder.chat_time.setVisibility(View.VISIBLE);
			holder.chat_time.setText(time);
		}
		holder.relative_redpacket.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (null != mRedPacketOnClick && null != tbub) {
					// The second argument is 1 for the user's own packets and 0 for received ones.
					mRedPacketOnClick.redOnClick(tbub , 1);
				} else {
					Log.i(TAG, "onClick: -----null-----mRedPacketOnClick-------");
				}
			}
		});

		// 拿取红包
		Gson gson = new Gson();
		RedPacketEntivity mRedPacketEntivity = gson.fromJson(
				tbub.getContent(), RedPacketEntivity.class); // 获取红包属性
		// Only an empty message falls back to the default note; any other value is shown as is.
		if (("").equals(mRedPacketEntivity.getMsg())) {
			holder.beizhu.setText(context
					.getString(R.string.ordinary_red_packet_messagemr));
		} else {
			holder.beizhu.setText(mRedPacketEntivity.getMsg());
		}
	}

	/**
	 * Binds an incoming red-packet row using the sender's icon URL and name from the message.
	 */
	private void fromRedPacketUserLayout(final FromUserRedViewHolder holder, final ImMessage tbub, final int position){

		GlideUtils.loadHeadCircularImage(context, tbub.getImageIconUrl(), holder.headicon);
		if (tbub != null) {
			RedPacketEntivity mRedPacketEntivity = ToolsUtils
					.getRedPacket(tbub.getContent());
			if (mRedPacketEntivity != null
					&& "3"
					.equals(mRedPacketEntivity.getRedPacketType())) {
				holder.image_hb
						.setBackgroundResource(R.mipmap.small_hbimg_s);
				holder.txt_go_detail.setVisibility(View.GONE);
				holder.buttom.setText(context.getResources().getString(R.string.title_red_packet_kl));
			} else {
				holder.image_hb.setBackgroundResource(R.mipmap.small_hbimg);
				holder.txt_go_detail.setVisibility(View.VISIBLE);
				holder.buttom.setText(context.getResources().getString(R.string.mobile_yx_red_package));
			}
		}
		// The sender name shows only when the group's showname flag is set, and is hidden
		// otherwise.
		if (mImGroupEntivity != null && mImGroupEntivity.isshowname()) {
			holder.name.setText(tbub.getFromname());
			holder.name.setVisibility(View.VISIBLE);
		} else
			holder.name.setVisibility(View.GONE);
		if(position != 0 ){

			String currentTime = tbub.getSendTime() +"" , lastTime = userList.get(position - 1).getSendTime() + "";
			//判断两条信息的时间间隔
			String time = getTime(currentTime,lastTime);

			if(time != null){
				holder.chat_time.setVisibility(View.VISIBLE);
				holder.chat_time.setText(time);
			}else{
				holder.chat_time.setVisibility(View.GONE);
			}

		}else{
			String time = getTime(tbub.getSendTime() +"",null);
			holder.chat_time.setVisibility(View.VISIBLE);
			holder.chat_time.setText(time);
		}
		holder.relative_redpacket.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (null != mRedPacketOnClick && null != tbub) {
					mRedPacketOnClick.redOnClick(tbub , 0);
				} else {
					Log.i(TAG, "onClick: -----null-----mRedPacketOnClick-------");
				}
			}
		});

		// 拿取红包
		Gson gson = new Gson();
		RedPacketEntivity mRedPacketEntivity = gson.fromJson(
				tbub.getContent(), RedPacketEntivity.class); // 获取红包属性
		if (("").equals(mRedPacketEntivity.getMsg())) {
			holder.beizhu.setText(context
					.getString(R.string.ordinary_red_packet_messagemr));
		} else {
			holder.beizhu.setText(mRedPacketEntivity.getMsg());
		}
		// The sender id is kept in the tag under R.id.imageId for this adapter's onClick; a long
		// press reports the position with 0.
		holder.headicon.setTag(R.id.imageId, tbub.getDestid());
		holder.headicon.setOnClickListener(this);
		holder.headicon.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				if (imageClickBack!=null){
					imageClickBack.headImageLongClick(position , 0);
				}
				return true;
			}
		});

	}
}
