package com.cyleto.im.samim.uis.activities;

import android.animation.AnimatorSet;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.afollestad.materialcamera.internal.PlayActivity;
import com.google.gson.Gson;
import com.cyleto.im.samim.R;
import com.cyleto.im.samim.app.App;
import com.cyleto.im.samim.entities.AiteEntivity;
import com.cyleto.im.samim.entities.FileMsgEntivity;
import com.cyleto.im.samim.entities.ImMessage;
import com.cyleto.im.samim.entities.ImageEntity;
import com.cyleto.im.samim.entities.PathEntivity;
import com.cyleto.im.samim.entities.TransferEntivity;
import com.cyleto.im.samim.entities.UserEntivity;
import com.cyleto.im.samim.entities.VedioEntity;
import com.cyleto.im.samim.nets.PGService;
import com.cyleto.im.samim.uis.adapters.ChatGroupRecyclerAdapter;
import com.cyleto.im.samim.uis.widgets.pulltorefresh.WrapContentLinearLayoutManager;
import com.cyleto.im.samim.utils.HttpAssist;
import com.cyleto.im.samim.utils.KeyBoardUtils;
import com.cyleto.im.samim.utils.ToolsUtils;
import com.cyleto.im.samim.view.PullToRefreshRecyclerView;
import com.cyleto.im.samim.view.RecordButton;
import com.yuyh.library.utils.GlideUtils;
import com.yuyh.library.utils.ThreadManager;
import com.yuyh.library.utils.Utils;
import io.socket.client.Socket;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * This is the group chat screen. It wires adapter callbacks for long press, resend, red packets,
 * transfers, translation, @ reads, file and video opening, and voice recording.
 */
public class ChatGroupActivity extends ChatGroupBaseActivity implements ChatGroupRecyclerAdapter.IItemHeadImageClickBack,
		TextWatcher, View.OnLayoutChangeListener
{
	private int height;
	private PullToRefreshRecyclerView myList;
	private long sendMsgId;
	private ChatGroupRecyclerAdapter tbAdapter;
	/**
	 * This is static, so every instance shares one layout manager field. Each init replaces it.
	 */
	private static WrapContentLinearLayoutManager wcLinearLayoutManger;
	private ImMessage choseimMessage;
	private String sendmsgId;
	private SendMessageHandler sendMessageHandler;
	private PGService mPgService;
	private FileMsgEntivity fileMsgEntivity;

	private Gson gson;
	private String uuid = "";
	private String transFromId = "";

	private ImMessage getmessage;
	private String redPacketInfo;
	private Socket mSocket;
	private AnimatorSet set;
	String content = "";
	int i = 0;
	String filePath = "";
	private UserEntivity userEntivity;
	private ImMessage vedioMessage;
	@BindView(R.id.pre_tv_title) TextView preTvTitle;     //标题
	@BindView(R.id.tv_aite) Button tvAite;         //@提示
	@BindView(R.id.imgdelete) ImageView imgDelete;

	@Override
	protected void init()
	{
		if (mGroupEntivity != null)
		{
			tvTitle.setText(mGroupEntivity.getName());
		}
		userEntivity = ToolsUtils.getUser();
		// fromid is the current user's id kept as a string.
		fromid = userEntivity.getId() + "";
		initGroupLevel();
		initRemovalRemove();
		getAdVdInfo(destid + "",false);
		mEditTextContent.addTextChangedListener(this);
		height = getWindowManager().getDefaultDisplay().getHeight();
		mPgService = PGService.getInstance();
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		EventBus.getDefault().post(1003);
		gson = new Gson();
		uuid = Utils.getUDID(this);

		NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		// The notification id is destid cast to int, so only its low 32 bits are used. An id above
		// Integer.MAX_VALUE wraps around.
		nm.cancel((int) destid);
		mSocket = App.getInstance().getSocket();

		// The list is reversed in place once, before the adapter is built, so the adapter shows
		// the reversed order. Reversing again elsewhere would flip it back.
		Collections.reverse(tblist);

		tbAdapter = new ChatGroupRecyclerAdapter(this, tblist, new ChatGroupRecyclerAdapter.onLongClickMsgListenler()
		{
			@Override
			public void longClick(View view, int position, int type)
			{
				try
				{
					choseimMessage = tblist.get(position);
					sendmsgId = choseimMessage.getMsgId();
					sendMsgId = choseimMessage.getId();
					Long sendTime = choseimMessage.getSendTime();
					long nowtime = System.currentTimeMillis();
					long del = nowtime - sendTime;
					// Whole minutes come from integer division, so 179000 ms gives 2 and still
					// offers recall. The recall window therefore runs until just under three
					// minutes.
					long minutes = del / (1000 * 60);

					// 发送两分钟内的部分消息类型可撤回
					switch (choseimMessage.getType())
					{
						case 0:
							initMenu(view, false, 0);
							break;

						case 1:
							if (minutes <= 2) { initMenu(view, true, 1); }
							else { initMenu(view, false, 1); }
							break;

						case 2:
							initMenu(view, false, 2);
							break;

						case 3:
							if (minutes <= 2) { initMenu(view, true, 3); }
							else { initMenu(view, false, 3); }
							break;

						case 4:
							initMenu(view, false, 4);
							break;

						case 5:
							if (minutes <= 2) { initMenu(view, true, 5); }
							else { initMenu(view, false, 5); }
							break;

						case 19:
							if (minutes <= 2) { initMenu(view, true, 19); }
							else { initMenu(view, false, 19); }
							break;

						case 20:
							initMenu(view, false, 20);
							break;

						case 21:
							if (minutes <= 2) { initMenu(view, true, 21); }
							else { initMenu(view, false, 21); }
							break;

						case 22:
							initMenu(view, false, 22);
							break;

						case 25:
							if (minutes <= 2) { initMenu(view, true, 25); }
							else { initMenu(view, false, 25); }
							break;

						case 26:
							initMenu(view, false, 26);
							break;

						case 27:
							if (minutes <= 2) { initMenu(view, true, 27); }
							else { initMenu(view, false, 27); }
							break;

						case 28:
							initMenu(view, false, 28);
							break;

						// For types 35 and 36, no menu is shown. Instead the image goes into
						// imgDelete, with the local file path preferred over the remote URL.
						case 35:
						case 36:
							String imageUrlSrc = "";
							if (tblist.get(position).getFilePath()!=null && !tblist.get(position).getFilePath().equals(""))
							{
								imageUrlSrc = tblist.get(position).getFilePath();
							}
							else if (tblist.get(position).getFileUrl()!=null)
							{
								imageUrlSrc = tblist.get(position).getFileUrl();
							}
							imgDelete.setVisibility(View.VISIBLE);
							try
							{
								GlideUtils.loadImageNull(ChatGroupActivity.this, imageUrlSrc, imgDelete);
							}
							catch (Exception e)
							{
								e.printStackTrace();
							}
							break;
					}
				}
				catch (Exception e){}
			}
		});
		tbAdapter.setOnTouchUplistener(new ChatGroupRecyclerAdapter.OnTouchUplistener()
		{
			@Override
			public void onTouchup(int position)
			{
				// The row is taken out of the list first, then deleted from the database by
				// msg_id. Only the first match is deleted.
				ImMessage touchmessage = tblist.get(position);
				imgDelete.setVisibility(View.GONE);
				tblist.remove(position);
				tbAdapter.notifyDataSetChanged();
				List<ImMessage> imMessages = ImMessage.find(ImMessage.class, "msg_id=?",
						touchmessage.getMsgId());
				if (imMessages.size() > 0) {
					imMessages.get(0).delete();
				}
			}
		});
		tbAdapter.setFriendnicknames(preTvTitle.getText().toString());
		tbAdapter.setImageClickBack(this);

		wcLinearLayoutManger = new WrapContentLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);

		myList.setAdapter(tbAdapter);
		myList.setLayoutManager(wcLinearLayoutManger);
		((SimpleItemAnimator) myList.getItemAnimator()).setSupportsChangeAnimations(false);

		sendMessageHandler = new SendMessageHandler(this);

		tbAdapter.isPicRefresh = true;
		tbAdapter.notifyDataSetChanged();
		tbAdapter.setSendErrorListener(new ChatGroupRecyclerAdapter.SendErrorListener() {
			@Override
			public void onClick(int position)
			{
				final ImMessage mImMessage = tblist.get(position);

				// Retry prefers the stored row for this id. If no row is found, the in-memory
				// message is saved instead. Either way the send state is reset to 0 before
				// resending.
				ImMessage imMessage01 = ImMessage.findById(ImMessage.class, mImMessage.getId());

				if (imMessage01 != null)
				{
					imMessage01.setSendState(0);
					imMessage01.save();

					if (tblist!=null && tblist.size()>0)
					{
						for (int i=0; i<tblist.size(); i++)
						{
							// Ids are compared as strings, so two null ids both read "null" and
							// match. Every matching entry in the list is replaced, not just the
							// first.
							if ((imMessage01.getId()+"").equals(tblist.get(i).getId()+""))
							{
								tblist.set(i,imMessage01);
							}
						}
					}

					Log.i("wgd1211", "onClick: ==========0001==================");
					Log.i("wgd1211", "onClick: ==========0001===========getMessageType======="+imMessage01.getMessageType());
					if (imMessage01.getMessageType()==30)
					{
						try
						{
							vedioMessage = imMessage01;
							Log.i("wgd1211", "onClick: ==========0002==================");

							final VedioEntity vedioEntity = new Gson().fromJson(imMessage01.getContent(), VedioEntity.class);
							final String vedioPath = vedioEntity.getVedioPath();
							final String vedioBitmappath = vedioEntity.getVedioBitmappath();

							// The handler gets 4368 before the uploads start. It gets 212 only
							// after both uploads returned and the content was rewritten.
							sendMessageHandler.sendEmptyMessage(4368);
							ThreadManager.getIO().execute(new Runnable()
							{
								@Override
								public void run()
								{
									try
									{
										Log.i("wgd1211", "onClick: ==========0003==================");
										// The thumbnail is uploaded before the video, and both go
										// under the same msgId. Each response is parsed as an
										// ImageEntity, and the first info entry is taken as the
										// URL. Any failure in either step ends in the toast.
										String vedioimgurl = HttpAssist.uploadFile(new File(vedioBitmappath), vedioMessage.getMsgId(), false);
										String vediourl = HttpAssist.uploadFile(new File(vedioPath), vedioMessage.getMsgId(), false);

										ImageEntity img1 = new Gson().fromJson(vedioimgurl, ImageEntity.class);
										ImageEntity img2 = new Gson().fromJson(vediourl, ImageEntity.class);

										vedioEntity.setVedioUrl((String) img2.getData().getInfo().get(0));
										vedioEntity.setGetVedioBitmapUrl((String) img1.getData().getInfo().get(0));

										String vediocontent = new Gson().toJson(vedioEntity);
										vedioMessage.setContent(vediocontent);
										vedioMessage.setSendState(1);
										sendMessageHandler.sendEmptyMessage(212);
									}
									catch (Exception e1)
									{
										showToast("小视频上传失败！");
									}
								}
							});
						}
						catch (Exception e)
						{
							e.printStackTrace();
						}
					}
					else if (imMessage01.getMessageType()==4)//文件
					{
						sendFile(imMessage01.getFilePath());
					}
					else
					{
						sendMessageHandler.sendEmptyMessage(4368);
						socketSend(imMessage01, null, 0, 0, false);
					}
				}
				else
				{
					mImMessage.setSendState(0);
					mImMessage.save();

					if (tblist!=null && tblist.size()>0)
					{
						for (int i=0; i<tblist.size(); i++)
						{
							if ((mImMessage.getId()+"").equals(tblist.get(i).getId()+""))
							{
								tblist.set(i,mImMessage);
							}
						}
					}

					// Unlike the branch for a stored row, this path posts no 4368 before the video
					// upload starts.
					if (mImMessage.getMessageType()==30)
					{
						try
						{
							vedioMessage = mImMessage;
							final VedioEntity vedioEntity = new Gson().fromJson(mImMessage.getContent(), VedioEntity.class);
							final String vedioPath = vedioEntity.getVedioPath();
							final String vedioBitmappath = vedioEntity.getVedioBitmappath();

							ThreadManager.getIO().execute(new Runnable()
							{
								@Override
								public void run()
								{
									try
									{
										String vedioimgurl = HttpAssist.uploadFile(new File(vedioBitmappath), vedioMessage.getMsgId(), false);
										String vediourl = HttpAssist.uploadFile(new File(vedioPath), vedioMessage.getMsgId(), false);

										ImageEntity img1 = new Gson().fromJson(vedioimgurl, ImageEntity.class);
										ImageEntity img2 = new Gson().fromJson(vediourl, ImageEntity.class);

										vedioEntity.setVedioUrl((String) img2.getData().getInfo().get(0));
										vedioEntity.setGetVedioBitmapUrl((String) img1.getData().getInfo().get(0));

										String vediocontent = new Gson().toJson(vedioEntity);
										vedioMessage.setContent(vediocontent);
										vedioMessage.setSendState(1);
										sendMessageHandler.sendEmptyMessage(212);
									}
									catch (Exception e)
									{
										e.printStackTrace();
										showToast("小视频上传失败！");
									}
								}
							});
						}
						catch (Exception e)
						{
							e.printStackTrace();
						}
					}
					else if (mImMessage.getMessageType()==4)//文件
					{
						sendFile(mImMessage.getFilePath());
					}
					else
					{
						sendMessageHandler.sendEmptyMessage(4368);
						socketSend(mImMessage, null, 0, 0, false);
					}
				}
			}
		});
		//语音是否点击标签
		tbAdapter.setVoiceIsReadListener(new ChatGroupRecyclerAdapter.VoiceIsRead()
		{
			@Override
			public void voiceOnClick(int position)
			{
				// Unread voice positions are kept as strings. Only the first entry equal to this
				// position is removed.
				for (int i = 0; i < tbAdapter.unReadPosition.size(); i++)
				{
					if (tbAdapter.unReadPosition.get(i).equals(position + ""))
					{
						tbAdapter.unReadPosition.remove(i);
						break;
					}
				}
			}
		});
		tbAdapter.setRedPacketListener(new ChatGroupRecyclerAdapter.RedPacketOnClick()
		{
			@Override
			public void redOnClick(ImMessage imMessage, int type)
			{
				String content = imMessage.getContent();	//获取红包信息
				Bundle bundle = new Bundle();
				switch (type)
				{
					case 0:		//拆红包
					case 1:
						// Cases 0 and 1 both read the red packet history.
						redPacketInfo = ToolsUtils.getRedPacketInfo(content);
						getRedPacketHistory(redPacketInfo, imMessage);
						break;
					case 2:		//接受转账
						transFromId = imMessage.getFromid() + "";
						TransferEntivity transferEntivity = ToolsUtils.getTransfer(content);
						// The transfer is refused only when a destination id is present and
						// differs from the current user. A missing or empty destination id lets
						// the flow continue.
						if (transferEntivity != null && transferEntivity.getDestId() != null && !TextUtils.isEmpty(transferEntivity.getDestId()))
						{
							if (!transferEntivity.getDestId().equals(ToolsUtils.getMyUserId()))
							{
								showToast("您不是收款人！");
								return;
							}
						}
						bundle.putString("transferId", ToolsUtils.getTransferInfo(content));
						bundle.putInt("type", 1);
						// The confirmation screen is opened with request code 103, so its result
						// comes back under that code.
						startActivityForResult(AffirmReceiveTransferActivity.class,103,bundle);
						break;
					case 3:        //已经接受转账
						bundle.putString("transferId", ToolsUtils.getTransferInfo(content));
						bundle.putInt("type", 0);
						startActivity(AffirmReceiveTransferActivity.class, bundle);
						break;
				}
			}
		});

		//翻译点击事件
		tbAdapter.setFanYiListener(new ChatGroupRecyclerAdapter.FanYiOnClick()
		{
			@Override
			public void fanYiOnClick(String content, int type, int isRefresh)
			{
				// When isRefresh is 0, type is a translation type. Otherwise type is reused as a
				// list position: 1 shows the translation, and any other value hides it.
				if (isRefresh == 0)
				{
					getFanYi(content, type);
				}
				else
				{
					ImMessage mImMessage = tblist.get(type);
					if (1 == isRefresh) {
						mImMessage.setIsShowFY("1");
					}else{
						mImMessage.setIsShowFY("0");
					}
					tblist.set(type,mImMessage);
					sendMessageHandler.sendEmptyMessage(18);
				}
			}
		});
		tbAdapter.setOnReadAiteListenler(new ChatGroupRecyclerAdapter.onReadAiteListenler()
		{
			@Override
			public void isRead(ImMessage readMessage)
			{

				// A matching @ record is deleted, but the scan stops at the first record whose
				// destination equals the reader's fromid. Records after that one are neither
				// checked nor deleted in this pass.
				Iterator<AiteEntivity> aites = AiteEntivity.findAll(AiteEntivity.class);
				if (aites.hasNext()) {
					while (aites.hasNext()) {
						AiteEntivity aiteEntivity = aites.next();
						if (aiteEntivity != null && aiteEntivity.getMsgId().equals(readMessage.getMsgId())) {
							aiteEntivity.delete();
						}
						if (aiteEntivity.getDestId().equals(readMessage.getFromid())) {
							tvAite.setVisibility(View.VISIBLE);
							return;
						} else {
							tvAite.setVisibility(View.GONE);
						}
					}
				} else {
					tvAite.setVisibility(View.GONE);
				}
			}
		});
		tbAdapter.setOnclickDownloadListenler(new ChatGroupRecyclerAdapter.OnclickDownloadListenler()
		{
			@Override
			public void clickDown(final int positon,int type)
			{
				switch (type)
				{
					case 25://打开已下载的文件

						Intent openfile = ToolsUtils.openFile(tblist.get(positon).getFilePath());
						if (openfile != null)
						{
							startActivity(openfile);
						}else {
							showToast(getString(R.string.fileisdelete));
						}

						break;
					case 26://下载文件
						AlertDialog.Builder builder1 = new AlertDialog.Builder(ChatGroupActivity.this);
						builder1.setTitle(getResources().getString(R.string.tip_down));
						builder1.setMessage(getResources().getString(R.string.start_down_file));
						builder1.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialogInterface, int i) {

							}
						});
						builder1.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialogInterface, int i)
							{

								// The message is re-read from the database by id. Both the list
								// entry and the row get the new content, so the screen and storage
								// agree after the download.
								final ImMessage imMessage = ImMessage.findById(ImMessage.class, tblist.get(positon).getId());
								final String content = imMessage.getContent();
								final FileMsgEntivity fileMsgEntivity = new Gson().fromJson(content, FileMsgEntivity.class);
								final String fileUrl = fileMsgEntivity.getFileUrl();

								if (fileUrl != null)
								{
									// If the file already exists, no download runs. The message is
									// just marked finished and the handler gets 4369 instead of
									// 222.
									if (!ToolsUtils.isExsite(fileUrl))
									{
										ThreadManager.getIO().execute(new Runnable()
										{
											@Override
											public void run()
											{
												String downloadedPath = HttpAssist.fileDown(fileUrl, 0, imMessage.getMsgId());
												fileMsgEntivity.setFilished(true);
												fileMsgEntivity.setFileUrl(fileUrl);

												String json = new Gson().toJson(fileMsgEntivity);
												tblist.get(positon).setFilePath(downloadedPath);
												tblist.get(positon).setContent(json);

												imMessage.setFilePath(downloadedPath);
												imMessage.setContent(json);
												imMessage.save();
												sendMessageHandler.sendEmptyMessage(222);
											}
										});
									}
									else
									{
										fileMsgEntivity.setFilished(true);
										String json = new Gson().toJson(fileMsgEntivity, FileMsgEntivity.class);
										imMessage.setContent(json);
										tblist.get(positon).setContent(json);
										imMessage.save();
										sendMessageHandler.sendEmptyMessage(4369);
									}
								}
							}
						});
						builder1.create().show();

						break;
					case 27:
							ImMessage immessage = tblist.get(positon);
							// The stored file path holds JSON for a PathEntivity. The local video
							// is used only when its path contains "storage" and the file still
							// exists; otherwise the remote URL from the content is played.
							String contents1 = immessage.getFilePath();	//先找上次保存的本地路径
							PathEntivity pathEntivity = new Gson().fromJson(contents1, PathEntivity.class);
							String filepath = "";

							if (pathEntivity != null && pathEntivity.getVideoPath()!=null && pathEntivity.getVideoPath().contains("storage"))
							{
								if (new File(pathEntivity.getVideoPath()).exists())        //判断本地是否存在
								{
									filepath = pathEntivity.getVideoPath();
								}
								else
								{
									String contents = immessage.getContent();
									VedioEntity vedioEntity = new Gson().fromJson(contents, VedioEntity.class);
									filepath = vedioEntity.getVedioUrl();
								}
							}
							else
							{
								String contents = immessage.getContent();
								VedioEntity vedioEntity = new Gson().fromJson(contents, VedioEntity.class);
								filepath = vedioEntity.getVedioUrl();
							}

							Bundle bundle1 = new Bundle();
							bundle1.putString("videoUrl", filepath);
							startActivity(PlayActivity.class, bundle1);

						break;
					case 28:
						// This case always plays the remote URL and never looks for a local copy.
						String contenta = tblist.get(positon).getContent();
						VedioEntity vedioEntity = new Gson().fromJson(contenta, VedioEntity.class);
						String filepatha = vedioEntity.getVedioUrl();

						Bundle bundlea = new Bundle();
						bundlea.putString("videoUrl", filepatha);
						startActivity(PlayActivity.class, bundlea);
						break;
				}
			}
		});

		voiceBtn.setOnFinishedRecordListener(new RecordButton.OnFinishedRecordListener()
		{
			@Override
			public void onFinishedRecord(String audioPath)
			{
				MediaPlayer mediaPlayer = new MediaPlayer();
				try
				{
					mediaPlayer.setDataSource(audioPath);
					mediaPlayer.prepare();
					int duration = mediaPlayer.getDuration();
					// The division is done in int before widening to float, so 2500 ms becomes 2.0
					// and the fractional second is lost.
					float times = duration / 1000;
					sendVoice(times, audioPath);
					mediaPlayer.release();
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
			}

			@Override
			public void onActionDown()
			{

			}

			@Override
			public void onActionUp()
			{

			}
			@Override
			public void onActionMove()
			{

			}

			@Override
			public void readCancel()
			{
			}

			@Override
			public void noCancel()
			{

			}
		});

		myList.setOnScrollListener(new RecyclerView.OnScrollListener()
		{
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState)
			{
				// state is reset to 0 on every scroll state change, including settling.
				state = 0;
				switch (newState)
				{
					case RecyclerView.SCROLL_STATE_IDLE:
						// Pending adapter messages are dropped on both idle and drag. GIFs animate
						// only while the list is idle.
						tbAdapter.handler.removeCallbacksAndMessages(null);
						tbAdapter.setIsGif(true);
						tbAdapter.isPicRefresh = false;
						break;
					case RecyclerView.SCROLL_STATE_DRAGGING:
						tbAdapter.handler.removeCallbacksAndMessages(null);
						tbAdapter.setIsGif(false);
						tbAdapter.isPicRefresh = true;
						// Starting a drag also resets the input panel and hides the keyboard.
						reset();
						KeyBoardUtils.hideKeyBoard(ChatGroupActivity.this, mEditTextContent);
						break;
					case RecyclerView.SCROLL_STATE_SETTLING:
						break;
				}
			}

			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy)
			{
				super.onScrolled(recyclerView, dx, dy);
			}
		});
		// The list starts fully transparent, and nothing in this method restores its alpha.
		myList.setAlpha(0);

		groupFriendsNumber();

		// The intent message is read before the superclass init runs. The speaking-state check
		// happens only when a message was passed in.
		getmessage = (ImMessage) getIntent().getSerializableExtra("msg");
		super.init();
		if (getmessage != null) {
			isMySpickState();
		}

		getMyNoSpickState();
		searchAiteNums();
		tbAdapter.setGroupEntivity(mGroupEntivity);
		// initBQmm runs two seconds after init, not during it.
		handler.postDelayed(runnable, 2000L);
		sendNotLine();
	}

	/**
	 * 延迟执行的初始化任务
	 */
	Runnable runnable = new Runnable()
	{
		@Override
		public void run()
		{
			initBQmm();
		}
	};

}
