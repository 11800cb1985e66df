/*
 * The Retrofit interface behind PGNets. One method per call that PGService makes, under one
 * convention: a form POST to "<method name>" relative to the accessor's base URL, one @Field per
 * argument named as the argument that PGService passes. stubs/server answers the same paths.
 */
package com.cyleto.im.samim.nets;

import com.cyleto.im.samim.entities.AAentivity;
import com.cyleto.im.samim.entities.AddFriendEntity;
import com.cyleto.im.samim.entities.CircleItemEntity;
import com.cyleto.im.samim.entities.Circlepreview;
import com.cyleto.im.samim.entities.ColactionEntity;
import com.cyleto.im.samim.entities.FanYiBean;
import com.cyleto.im.samim.entities.GetmoneyEntivity;
import com.cyleto.im.samim.entities.ImFriendEntivity;
import com.cyleto.im.samim.entities.ImGroupEntivity;
import com.cyleto.im.samim.entities.LiangSortItem;
import com.cyleto.im.samim.entities.LoginEntivity;
import com.cyleto.im.samim.entities.MyCircleItem;
import com.cyleto.im.samim.entities.MyGiftItem;
import com.cyleto.im.samim.entities.NearbyEntivity;
import com.cyleto.im.samim.entities.PayTransferEntivity;
import com.cyleto.im.samim.entities.PayUrlInfoEntity;
import com.cyleto.im.samim.entities.PhpStatusEntivity;
import com.cyleto.im.samim.entities.ReadyEntivity;
import com.cyleto.im.samim.entities.RedPacketHistoryEntivity;
import com.cyleto.im.samim.entities.RequestRefereeEntity;
import com.cyleto.im.samim.entities.SearchGroupEntity;
import com.cyleto.im.samim.entities.SearchUserEntity;
import com.cyleto.im.samim.entities.SendCircleEntivity;
import com.cyleto.im.samim.entities.ShakeHistoryEntity;
import com.cyleto.im.samim.entities.TransferViewEntivity;
import com.cyleto.im.samim.entities.TransfreCreateEntivity;
import com.cyleto.im.samim.entities.UpdateProfileEntivity;
import com.cyleto.im.samim.entities.ValidateEntivity;
import com.cyleto.im.samim.entities.VersionEntivity;
import com.cyleto.im.samim.entities.WalletDetailsEntity;
import com.cyleto.im.samim.entities.YaoyiYao;
import com.cyleto.im.samim.entities.weixinBean;
import com.cyleto.im.samim.entities.weixinQRData;
import com.cyleto.im.samim.uis.beans.AATransDetailBean;
import com.cyleto.im.samim.uis.beans.ContactImportEntity;
import com.cyleto.im.samim.uis.beans.GetNoticeListEntity;
import com.cyleto.im.samim.uis.beans.GetVipNumBean;
import com.cyleto.im.samim.uis.beans.GlobalRoamingBeans;
import com.cyleto.im.samim.uis.beans.GroupLevelEntity;
import com.cyleto.im.samim.uis.beans.HomeDataAllBean;
import com.cyleto.im.samim.uis.beans.LabelBean;
import com.cyleto.im.samim.uis.beans.RechargeOrderBean;
import com.cyleto.im.samim.uis.beans.ReportResultBean;
import com.cyleto.im.samim.uis.beans.SAxiaohuaBean;
import com.cyleto.im.samim.uis.beans.ShowApiBaseBean;
import com.cyleto.im.samim.uis.beans.ShowApiContentBaseBean;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import rx.Observable;

public interface PGApi {

    //群音视频频道查询, HttpAssist.getAudioVideo 在其后接群id
    String getAudioVideo = PGNets.SERVER + "av/";

    //获取验证码
    @FormUrlEncoded
    @POST("getValidateNum")
    Observable<ValidateEntivity> getValidateNum(@Field("mobile") String mobile);

    //注册
    @FormUrlEncoded
    @POST("register")
    Observable<ImFriendEntivity> register(@Field("headUrl") String headUrl, @Field("mobile") String mobile, @Field("pwd") String pwd, @Field("name") String name, @Field("validateNum") String validateNum, @Field("recommandUserId") String recommandUserId);

    //登陆
    @FormUrlEncoded
    @POST("doLogin")
    Observable<LoginEntivity> doLogin(@Field("mobile") String mobile, @Field("pwd") String pwd, @Field("device") String device, @Field("UUID") String UUID);

    //设置个人隐私
    @FormUrlEncoded
    @POST("updatePrivateSetting")
    Observable<ValidateEntivity> updatePrivateSetting(@Field("needAuth") String needAuth, @Field("newNotification") String newNotification, @Field("searchMobile") String searchMobile, @Field("userId") String userId);

    //获取所有不同类型联系人
    @FormUrlEncoded
    @POST("ready")
    Observable<ReadyEntivity> ready(@Field("token") String token);

    //搜索用户
    @FormUrlEncoded
    @POST("queryUser")
    Observable<SearchUserEntity> queryUser(@Field("userId") String userId, @Field("mobile") String mobile);

    //添加好友认证
    @FormUrlEncoded
    @POST("requestFriend")
    Observable<AddFriendEntity> requestFriend(@Field("destType") String destType, @Field("destId") String destId, @Field("userId") String userId);

    //搜索群
    @FormUrlEncoded
    @POST("queryGroup")
    Observable<SearchGroupEntity> queryGroup(@Field("userId") String userId, @Field("groupName") String groupName);

    //创建群
    @FormUrlEncoded
    @POST("createGroup")
    Observable<ImGroupEntivity> createGroup(@Field("name") String name, @Field("ids") String ids, @Field("userId") String userId);

    //获取群成员
    @FormUrlEncoded
    @POST("getGroupMember")
    Observable<SearchUserEntity> getGroupMember(@Field("groupId") String groupId, @Field("userId") String userId, @Field("version") String version);

    //更改个人资料
    @FormUrlEncoded
    @POST("updateProfile")
    Observable<UpdateProfileEntivity> updateProfile(@Field("city") String city, @Field("name") String name, @Field("province") String province, @Field("sex") String sex, @Field("sign") String sign, @Field("userId") String userId);

    //设置群减少打扰
    @FormUrlEncoded
    @POST("setIgonre")
    Observable<ValidateEntivity> setIgonre(@Field("destId") String destId, @Field("destType") String destType, @Field("receiveTip") String receiveTip, @Field("userId") String userId);

    //接受好友申请
    @FormUrlEncoded
    @POST("acceptRequest")
    Observable<ImFriendEntivity> acceptRequest(@Field("destId") String destId, @Field("destType") String destType, @Field("friendGroupId") String friendGroupId, @Field("groupId") String groupId, @Field("userId") String userId);

    //添加群成员
    @FormUrlEncoded
    @POST("addGroupMember")
    Observable<ValidateEntivity> addGroupMember(@Field("groupId") String groupId, @Field("inviteIds") String inviteIds, @Field("userId") String userId);

    //更换头像
    @FormUrlEncoded
    @POST("updateHead")
    Observable<ValidateEntivity> updateHead(@Field("headUrl") String headUrl, @Field("userId") String userId);

    //置顶
    @FormUrlEncoded
    @POST("setTop")
    Observable<ValidateEntivity> setTop(@Field("destId") String destId, @Field("destType") String destType, @Field("userId") String userId);

    //屏蔽某人
    @FormUrlEncoded
    @POST("setBlock")
    Observable<ValidateEntivity> setBlock(@Field("blockId") String blockId, @Field("userId") String userId);

    //找回密码
    @FormUrlEncoded
    @POST("findPwd")
    Observable<UpdateProfileEntivity> findPwd(@Field("mobile") String mobile, @Field("pwd") String pwd, @Field("validateNum") String validateNum);

    //退群
    @FormUrlEncoded
    @POST("quitGroup")
    Observable<ValidateEntivity> quitGroup(@Field("groupId") String groupId, @Field("userId") String userId);

    //删除好友
    @FormUrlEncoded
    @POST("delFriend")
    Observable<ValidateEntivity> delFriend(@Field("destId") String destId, @Field("userId") String userId);

    //设置备注
    @FormUrlEncoded
    @POST("updateRemark")
    Observable<ValidateEntivity> updateRemark(@Field("destId") String destId, @Field("userId") String userId, @Field("remark") String remark);

    //移除黑名单
    @FormUrlEncoded
    @POST("removeBlack")
    Observable<ValidateEntivity> removeBlack(@Field("destId") String destId, @Field("userId") String userId);

    //发红包
    @FormUrlEncoded
    @POST("sendRedPacket")
    Observable<String> sendRedPacket(@Field("redPacketType") String redPacketType, @Field("userId") String userId, @Field("redPacketCount") String redPacketCount, @Field("redPacketContent") String redPacketContent, @Field("destId") String destId, @Field("destType") String destType, @Field("redPacketAmount") String redPacketAmount, @Field("command") String command);

    //发红包, 指定可领取的人
    @FormUrlEncoded
    @POST("sendRedPacket")
    Observable<String> sendRedPacket(@Field("redPacketType") String redPacketType, @Field("userId") String userId, @Field("redPacketCount") String redPacketCount, @Field("redPacketContent") String redPacketContent, @Field("destId") String destId, @Field("destType") String destType, @Field("redPacketAmount") String redPacketAmount, @Field("command") String command, @Field("limit") String limit);

    //获取聊天记录
    @FormUrlEncoded
    @POST("getMsgHistory")
    Observable<ValidateEntivity> getMsgHistory(@Field("size") String size, @Field("destId") String destId, @Field("destType") String destType, @Field("userId") String userId, @Field("startMsgId") String startMsgId);

    //获取红包记录
    @FormUrlEncoded
    @POST("getRedPacketHistory")
    Observable<RedPacketHistoryEntivity> getRedPacketHistory(@Field("redPacketId") String redPacketId, @Field("userId") String userId);

    //拆开红包
    @FormUrlEncoded
    @POST("openRedPacket")
    Observable<String> openRedPacket(@Field("redPacketId") String redPacketId, @Field("userId") String userId);

    //设置支付密码
    @FormUrlEncoded
    @POST("setPayPwd")
    Observable<ValidateEntivity> setPayPwd(@Field("pwd") String pwd, @Field("userId") String userId, @Field("validateNum") String validateNum);

    //检查支付密码
    @FormUrlEncoded
    @POST("validatePayPwd")
    Observable<String> validatePayPwd(@Field("pwd") String pwd, @Field("userId") String userId);

    //发送转账
    @FormUrlEncoded
    @POST("createTransfer")
    Observable<TransfreCreateEntivity> createTransfer(@Field("userId") String userId, @Field("msg") String msg, @Field("destId") String destId, @Field("amount") String amount, @Field("payPwd") String payPwd, @Field("groupId") String groupId);

    //查看转账
    @FormUrlEncoded
    @POST("viewTransfer")
    Observable<TransferViewEntivity> viewTransfer(@Field("userId") String userId, @Field("transId") String transId);

    //确认转账
    @FormUrlEncoded
    @POST("confimTransfer")
    Observable<TransferViewEntivity> confimTransfer(@Field("userId") String userId, @Field("transId") String transId);

    //根据人id 查找
    @FormUrlEncoded
    @POST("getUserById")
    Observable<ImFriendEntivity> getUserById(@Field("userId") String userId, @Field("destId") String destId);

    //取消置顶
    @FormUrlEncoded
    @POST("cancleTop")
    Observable<ValidateEntivity> cancleTop(@Field("destId") String destId, @Field("destType") String destType, @Field("userId") String userId);

    //根据群id 查找
    @FormUrlEncoded
    @POST("getGroupById")
    Observable<ImGroupEntivity> getGroupById(@Field("groupId") String groupId, @Field("userId") String userId);

    //获取钱包余额
    @FormUrlEncoded
    @POST("getBalance")
    Observable<String> getBalance(@Field("userId") String userId);

    //获取钱包流水
    @FormUrlEncoded
    @POST("getWalletHistory")
    Observable<List<WalletDetailsEntity>> getWalletHistory(@Field("userId") String userId);

    //修改群名称
    @FormUrlEncoded
    @POST("updateGroup")
    Observable<ValidateEntivity> updateGroup(@Field("name") String name, @Field("groupId") String groupId, @Field("userId") String userId);

    //修改群成员备注
    @FormUrlEncoded
    @POST("updateGroupMemberMark")
    Observable<ValidateEntivity> updateGroupMemberMark(@Field("groupId") String groupId, @Field("userId") String userId, @Field("markName") String markName);

    //认证
    @FormUrlEncoded
    @POST("updateAuth")
    Observable<ValidateEntivity> updateAuth(@Field("name") String name, @Field("validateNum") String validateNum, @Field("userId") String userId, @Field("idNo") String idNo, @Field("mobile") String mobile);

    //翻译
    @FormUrlEncoded
    @POST("getTextFanYi")
    Observable<FanYiBean> getTextFanYi(@Field("q") String q, @Field("from") String from, @Field("to") String to, @Field("appid") String appid, @Field("salt") String salt, @Field("sign") String sign);

    //paypal
    @FormUrlEncoded
    @POST("getPaypalUrl")
    Observable<PayUrlInfoEntity> getPaypalUrl(@Field("uid") String uid, @Field("num") String num, @Field("price") String price, @Field("name") String name, @Field("total") String total);

    //升级
    @POST("getVersion")
    Observable<VersionEntivity> getVersion();

    //设置补充信息
    @FormUrlEncoded
    @POST("authcheck")
    Observable<PhpStatusEntivity> authcheck(@Field("uid") String uid);

    //微信支付 获取token
    @FormUrlEncoded
    @POST("login")
    Observable<weixinBean> login(@Field("username") String username, @Field("password") String password);

    //微信支付 获取doToken
    @FormUrlEncoded
    @POST("getAppList")
    Observable<weixinBean> getAppList(@Field("token") String token);

    //微信支付 获取二维码
    @FormUrlEncoded
    @POST("getPayCodeUrl")
    Observable<weixinQRData> getPayCodeUrl(@Field("token") String token, @Field("total_fee") String total_fee, @Field("title") String title, @Field("app_id") String app_id);

    //导入通讯lu
    @FormUrlEncoded
    @POST("importPhone")
    Observable<ContactImportEntity> importPhone(@Field("phones") String phones, @Field("uid") String uid);

    //获取通讯录
    @FormUrlEncoded
    @POST("myContact")
    Observable<String> myContact(@Field("phones") String phones, @Field("uid") String uid, @Field("pageNo") String pageNo);

    //微信支付 提交微信订单
    @FormUrlEncoded
    @POST("wxorders")
    Observable<weixinBean> wxorders(@Field("uid") String uid, @Field("outTradeNo") String outTradeNo, @Field("money") String money);

    //推荐人
    @FormUrlEncoded
    @POST("setrefer")
    Observable<ValidateEntivity> setrefer(@Field("uid") String uid, @Field("mobile") String mobile);

    //获取推荐人
    @FormUrlEncoded
    @POST("getrefer")
    Observable<RequestRefereeEntity> getrefer(@Field("mobile") String mobile);

    //获取朋友的动态
    @FormUrlEncoded
    @POST("getcircle")
    Observable<MyCircleItem> getcircle(@Field("pageNo") String pageNo, @Field("userid") String userid);

    //获取自己的动态
    @FormUrlEncoded
    @POST("getmycircle")
    Observable<MyCircleItem> getmycircle(@Field("pageNo") String pageNo, @Field("userid") String userid);

    //获取某个好友的动态
    @FormUrlEncoded
    @POST("getfriendcircle")
    Observable<MyCircleItem> getfriendcircle(@Field("pageNo") String pageNo, @Field("userid") String userid);

    //发布动态
    @FormUrlEncoded
    @POST("postcircle")
    Observable<SendCircleEntivity> postcircle(@Field("images") String images, @Field("text") String text, @Field("userid") String userid, @Field("address") String address, @Field("lat") String lat, @Field("lng") String lng, @Field("at") String at, @Field("priv") String priv, @Field("uids") String uids, @Field("video") String video);

    //点赞
    @FormUrlEncoded
    @POST("getparise")
    Observable<ValidateEntivity> getparise(@Field("feedid") String feedid, @Field("userid") String userid);

    //评论
    @FormUrlEncoded
    @POST("getconmment")
    Observable<ValidateEntivity> getconmment(@Field("feedid") String feedid, @Field("userid") String userid, @Field("text") String text, @Field("replyid") String replyid);

    //取消点赞
    @FormUrlEncoded
    @POST("delparise")
    Observable<ValidateEntivity> delparise(@Field("feedid") String feedid, @Field("userid") String userid);

    //附近的人
    @FormUrlEncoded
    @POST("getnearby")
    Observable<NearbyEntivity> getnearby(@Field("lat") String lat, @Field("lnt") String lnt, @Field("page") String page, @Field("userid") String userid);

    //上传位置
    @FormUrlEncoded
    @POST("uplocation")
    Observable<ValidateEntivity> uplocation(@Field("lat") String lat, @Field("lnt") String lnt, @Field("userid") String userid);

    //摇一摇
    @FormUrlEncoded
    @POST("yaoyiyao")
    Observable<YaoyiYao> yaoyiyao(@Field("lat") String lat, @Field("lnt") String lnt, @Field("userid") String userid);

    //朋友圈权限预览
    @FormUrlEncoded
    @POST("getpreview")
    Observable<Circlepreview> getpreview(@Field("userid") String userid, @Field("destid") String destid);

    //获取金额
    @FormUrlEncoded
    @POST("getmoney")
    Observable<GetmoneyEntivity> getmoney(@Field("amount") String amount, @Field("userid") String userid);

    //提交提现
    @FormUrlEncoded
    @POST("paymoney")
    Observable<ValidateEntivity> paymoney(@Field("amout") String amout, @Field("destid") String destid, @Field("userid") String userid, @Field("psw") String psw);

    //添加收藏
    @FormUrlEncoded
    @POST("addcolaction")
    Observable<ValidateEntivity> addcolaction(@Field("category") String category, @Field("content") String content, @Field("url") String url, @Field("fromid") String fromid, @Field("fromname") String fromname, @Field("userid") String userid);

    //获取收藏
    @FormUrlEncoded
    @POST("getcolaction")
    Observable<ColactionEntity> getcolaction(@Field("pageNo") String pageNo, @Field("userId") String userId);

    //删除收藏
    @FormUrlEncoded
    @POST("deletelaction")
    Observable<ValidateEntivity> deletelaction(@Field("favoriteId") String favoriteId, @Field("userid") String userid);

    //删除朋友圈动态
    @FormUrlEncoded
    @POST("deletecircle")
    Observable<ValidateEntivity> deletecircle(@Field("feedid") String feedid, @Field("userid") String userid);

    //获取一个朋友圈动态
    @FormUrlEncoded
    @POST("getonecircle")
    Observable<CircleItemEntity> getonecircle(@Field("feedid") String feedid, @Field("userid") String userid);

    //转账支付
    @FormUrlEncoded
    @POST("paytransfer")
    Observable<PayTransferEntivity> paytransfer(@Field("amount") String amount, @Field("userid") String userid);

    //更换朋友圈背景
    @FormUrlEncoded
    @POST("setcircleback")
    Observable<ValidateEntivity> setcircleback(@Field("imgurl") String imgurl, @Field("userid") String userid);

    //获取朋友背景
    @FormUrlEncoded
    @POST("getfriendcircleback")
    Observable<String> getfriendcircleback(@Field("userid") String userid);

    //获取群公告
    @FormUrlEncoded
    @POST("getNoteList")
    Observable<GetNoticeListEntity> getNoteList(@Field("userId") String userId, @Field("groupId") String groupId, @Field("pageNo") String pageNo);

    //创建群公告
    @FormUrlEncoded
    @POST("createGroupNote")
    Observable<ValidateEntivity> createGroupNote(@Field("userId") String userId, @Field("groupId") String groupId, @Field("content") String content, @Field("title") String title);

    //修改群公告
    @FormUrlEncoded
    @POST("updateGroupNote")
    Observable<ValidateEntivity> updateGroupNote(@Field("userId") String userId, @Field("groupId") String groupId, @Field("noteId") String noteId, @Field("content") String content, @Field("title") String title);

    //修改朋友的朋友圈权限
    @FormUrlEncoded
    @POST("setFeedAuth")
    Observable<ValidateEntivity> setFeedAuth(@Field("userId") String userId, @Field("friendId") String friendId, @Field("priv") String priv, @Field("direct") String direct);

    //设置群头像
    @FormUrlEncoded
    @POST("setGroupHeader")
    Observable<ValidateEntivity> setGroupHeader(@Field("userId") String userId, @Field("groupId") String groupId, @Field("url") String url);

    //获取用户周边
    @FormUrlEncoded
    @POST("findNearby")
    Observable<GlobalRoamingBeans> findNearby(@Field("userId") String userId, @Field("latitude") String latitude, @Field("longitude") String longitude, @Field("sex") String sex, @Field("pageNo") String pageNo);

    //创建充值订单
    @FormUrlEncoded
    @POST("createRechargeOrder")
    Observable<RechargeOrderBean> createRechargeOrder(@Field("userId") String userId, @Field("subject") String subject, @Field("amount") String amount, @Field("type") String type, @Field("body") String body);

    //通用举报
    @FormUrlEncoded
    @POST("report")
    Observable<ReportResultBean> report(@Field("userId") String userId, @Field("destId") String destId, @Field("destType") String destType, @Field("imgs") String imgs, @Field("msg") String msg);

    //更新群简介
    @FormUrlEncoded
    @POST("updateGroupDesc")
    Observable<ValidateEntivity> updateGroupDesc(@Field("userId") String userId, @Field("groupId") String groupId, @Field("descriptions") String descriptions);

    //设置群管理员
    @FormUrlEncoded
    @POST("setGroupAdmin")
    Observable<ValidateEntivity> setGroupAdmin(@Field("userId") String userId, @Field("groupId") String groupId, @Field("destId") String destId, @Field("isSet") String isSet);

    //解散群
    @FormUrlEncoded
    @POST("dismissGroup")
    Observable<ValidateEntivity> dismissGroup(@Field("groupId") String groupId, @Field("userId") String userId);

    //转让群
    @FormUrlEncoded
    @POST("transGroup")
    Observable<ValidateEntivity> transGroup(@Field("groupId") String groupId, @Field("userId") String userId, @Field("destId") String destId);

    //转让群确认
    @FormUrlEncoded
    @POST("transGroupConfirm")
    Observable<ValidateEntivity> transGroupConfirm(@Field("groupId") String groupId, @Field("userId") String userId, @Field("accept") String accept);

    //送礼物
    @FormUrlEncoded
    @POST("sendFeedGift")
    Observable<ValidateEntivity> sendFeedGift(@Field("feedId") String feedId, @Field("destId") String destId, @Field("gift") String gift, @Field("userId") String userId);

    //我的礼物
    @FormUrlEncoded
    @POST("myGift")
    Observable<MyGiftItem> myGift(@Field("pageNo") String pageNo, @Field("userId") String userId);

    //获取靓号类型
    @POST("getNumberType")
    Observable<LiangSortItem> getNumberType();

    //获取靓号
    @FormUrlEncoded
    @POST("getVipNumber")
    Observable<GetVipNumBean> getVipNumber(@Field("sessid") String sessid, @Field("type") String type);

    //创建靓号订单
    @FormUrlEncoded
    @POST("createNumberOrder")
    Observable<RechargeOrderBean> createNumberOrder(@Field("amount") String amount, @Field("body") String body, @Field("headUrl") String headUrl, @Field("mobile") String mobile, @Field("name") String name, @Field("number") String number, @Field("pwd") String pwd, @Field("sessid") String sessid, @Field("subject") String subject, @Field("type") String type, @Field("validateNum") String validateNum, @Field("userId") String userId);

    //检查号码是否注册
    @FormUrlEncoded
    @POST("checkNumber")
    Observable<RechargeOrderBean> checkNumber(@Field("number") String number);

    //删除群公告
    @FormUrlEncoded
    @POST("deleteGroupNote")
    Observable<ValidateEntivity> deleteGroupNote(@Field("noteId") String noteId, @Field("groupId") String groupId, @Field("userId") String userId);

    //意见反馈
    @FormUrlEncoded
    @POST("feedback_submit")
    Observable<ValidateEntivity> feedback_submit(@Field("userId") String userId, @Field("feedbackid") String feedbackid, @Field("content") String content, @Field("pic") String pic, @Field("mobile") String mobile);

    //AA群发
    @FormUrlEncoded
    @POST("aaTrans")
    Observable<AAentivity> aaTrans(@Field("counts") String counts, @Field("destId") String destId, @Field("destType") String destType, @Field("msg") String msg, @Field("totalAmount") String totalAmount, @Field("userId") String userId);

    //AA详情
    @FormUrlEncoded
    @POST("aaTransDetail")
    Observable<AATransDetailBean> aaTransDetail(@Field("transId") String transId, @Field("userId") String userId);

    //AAPay
    @FormUrlEncoded
    @POST("aaTransPay")
    Observable<ValidateEntivity> aaTransPay(@Field("amount") String amount, @Field("destId") String destId, @Field("payPwd") String payPwd, @Field("transId") String transId, @Field("userId") String userId);

    /**
     * Posts destId, groupId and userId to removeGroupMember and yields the shared ValidateEntivity
     * reply with its info string.
     */
    @FormUrlEncoded
    @POST("removeGroupMember")
    Observable<ValidateEntivity> removeGroupMember(@Field("destId") String destId, @Field("groupId") String groupId, @Field("userId") String userId);

    @FormUrlEncoded
    @POST("updateJoinstatus")
    Observable<ValidateEntivity> updateJoinstatus(@Field("answer") String answer, @Field("groupId") String groupId, @Field("question") String question, @Field("status") String status, @Field("userId") String userId, @Field("fee") String fee);

    //发送入群请求
    @FormUrlEncoded
    @POST("requestGroupJoin")
    Observable<ValidateEntivity> requestGroupJoin(@Field("answer") String answer, @Field("groupId") String groupId, @Field("userId") String userId, @Field("fuserId") String fuserId);

    //入群支付
    @FormUrlEncoded
    @POST("payForGroupJoin")
    Observable<ValidateEntivity> payForGroupJoin(@Field("pwd") String pwd, @Field("groupId") String groupId, @Field("userId") String userId, @Field("fuserId") String fuserId);

    //邀请确认进群
    @FormUrlEncoded
    @POST("updateGroupMember")
    Observable<ValidateEntivity> updateGroupMember(@Field("destId") String destId, @Field("groupId") String groupId, @Field("ope") String ope, @Field("type") String type, @Field("userId") String userId, @Field("ext") String ext);

    //查询群等级
    @FormUrlEncoded
    @POST("queryGroupConfig")
    Observable<GroupLevelEntity> queryGroupConfig(@Field("userId") String userId);

    //群升级支付
    @FormUrlEncoded
    @POST("payForGroupLevel")
    Observable<ImGroupEntivity> payForGroupLevel(@Field("groupId") String groupId, @Field("level") String level, @Field("pwd") String pwd, @Field("userId") String userId);

    //扫码授权查询
    @FormUrlEncoded
    @POST("queryCode")
    Observable<ValidateEntivity> queryCode(@Field("time") String time, @Field("sign") String sign, @Field("appid") String appid, @Field("userId") String userId, @Field("sn") String sn);

    //授权登录
    @FormUrlEncoded
    @POST("authLogin")
    Observable<ValidateEntivity> authLogin(@Field("time") String time, @Field("sign") String sign, @Field("appid") String appid, @Field("userId") String userId, @Field("sn") String sn);

    //笑话段子
    @FormUrlEncoded
    @POST("xiaohua")
    Observable<ShowApiBaseBean<ShowApiContentBaseBean<SAxiaohuaBean>>> xiaohua(@Field("showapi_appid") String showapi_appid, @Field("showapi_sign") String showapi_sign, @Field("showapi_sign_method") String showapi_sign_method, @Field("showapi_res_gzip") String showapi_res_gzip, @Field("page") String page, @Field("maxResult") String maxResult);

    //历史
    @FormUrlEncoded
    @POST("lishi")
    Observable<ShowApiBaseBean<ShowApiContentBaseBean<SAxiaohuaBean>>> lishi(@Field("showapi_appid") String showapi_appid, @Field("showapi_sign") String showapi_sign, @Field("showapi_sign_method") String showapi_sign_method, @Field("showapi_res_gzip") String showapi_res_gzip, @Field("page") String page, @Field("maxResult") String maxResult);

    //绑定 推送
    @FormUrlEncoded
    @POST("bindXgToken")
    Observable<ValidateEntivity> bindXgToken(@Field("userId") String userId, @Field("device") String device, @Field("token") String token);

    //添加标签
    @FormUrlEncoded
    @POST("addMark")
    Observable<ValidateEntivity> addMark(@Field("userId") String userId, @Field("markName") String markName, @Field("friendIds") String friendIds);

    //标签列表
    @FormUrlEncoded
    @POST("userMarks")
    Observable<List<LabelBean>> userMarks(@Field("userId") String userId);

    //移除标签
    @FormUrlEncoded
    @POST("removeMark")
    Observable<ValidateEntivity> removeMark(@Field("userId") String userId, @Field("markId") String markId);

    //修改标签
    @FormUrlEncoded
    @POST("updateMark")
    Observable<ValidateEntivity> updateMark(@Field("userId") String userId, @Field("markName") String markName, @Field("markId") String markId, @Field("friendIds") String friendIds);

    //添加好友标签
    @FormUrlEncoded
    @POST("addFriendMark")
    Observable<ValidateEntivity> addFriendMark(@Field("friendId") String friendId, @Field("markIds") String markIds, @Field("userId") String userId);

    //获取好友的标签
    @FormUrlEncoded
    @POST("userFriendMark")
    Observable<List<LabelBean>> userFriendMark(@Field("friendId") String friendId, @Field("userId") String userId);

    //直播间状态
    @FormUrlEncoded
    @POST("live_State")
    Observable<ValidateEntivity> live_State(@Field("roomid") String roomid, @Field("authCode") String authCode);

    //首页数据
    @FormUrlEncoded
    @POST("getHomeData")
    Observable<HomeDataAllBean> getHomeData(@Field("authCode") String authCode, @Field("page") String page);

    //设置聊天背景
    @FormUrlEncoded
    @POST("setMsgSkin")
    Observable<ValidateEntivity> setMsgSkin(@Field("userId") String userId, @Field("msgSkin") String msgSkin);

    //一键添加好友
    @FormUrlEncoded
    @POST("acceptRequestOnestep")
    Observable<ValidateEntivity> acceptRequestOnestep(@Field("userId") String userId, @Field("destId") String destId, @Field("destType") String destType);

    //获取摇一摇历史
    @FormUrlEncoded
    @POST("getRockRecord")
    Observable<ShakeHistoryEntity> getRockRecord(@Field("userId") String userId, @Field("page") String page);
}
