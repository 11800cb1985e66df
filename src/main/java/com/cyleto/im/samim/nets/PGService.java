/*
 * Every public method is a thin relay to the remote calls the app makes. It takes string arguments
 * and picks one of the request interfaces exposed by the shared PGNets object (getApi, getApiP,
 * getApiW, getApiWP, getApiPP, getApiSA or getCeShi). It calls the matching method there and
 * returns that RxJava Observable with two schedulers attached. subscribeOn(Schedulers.io()) moves
 * subscription work off the calling thread. observeOn(AndroidSchedulers.mainThread()) delivers
 * each item, error and completion on the Android main thread. The class keeps no per-request
 * state: the only shared state is the singleton and the PGNets reference it takes once, so callers
 * get the instance through getInstance and then subscribe to what each method returns.
 */
package com.cyleto.im.samim.nets;

import com.cyleto.im.samim.app.App;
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
import com.cyleto.im.samim.utils.ToolsUtils;

import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PGService {

    private static final String TAG = "PGService";
    /**
     * Assigned once in the constructor and never reassigned, so every method below sends its
     * request through the same PGNets object returned by PGNets.getInstance() when this singleton
     * was first built.
     */
    private PGNets mNet;
    /**
     * Null until the first getInstance call; from then on it holds the single shared PGService.
     */
    private static PGService sInstance;

    private final int DEFAULT_SIZE = 15;

    /**
     * Private, so getInstance is the only way to get an object. The PGNets lookup happens here
     * once instead of in each request method.
     */
    private PGService() {
        mNet = PGNets.getInstance();
    }

    /**
     * Lazily creates the instance on the first call and returns that same object on every later
     * call, so all callers share one mNet.
     */
    public static PGService getInstance() {
        if (sInstance == null) {
            sInstance = new PGService();
        }
        return sInstance;
    }

    /*
    * 获取验证码
    * */
    public Observable<ValidateEntivity> getValidateNum(String mobile) {
        // The pattern used by every method in this class. The interface call builds the
        // Observable. subscribeOn makes subscription happen on the IO scheduler, and observeOn
        // switches delivery to the main thread. Operators a caller chains after this point
        // therefore also run on the main thread unless the caller adds another observeOn.
        return mNet.getApi().getValidateNum(mobile)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /*
    * 注册
    * */
    public Observable<ImFriendEntivity> register(String headUrl,String mobile, String pwd, String name, String validateNum, String recommandUserId) {
        // Arguments are forwarded in exactly the order received: head image URL, mobile, password,
        // name, verification code, recommending user id. A caller that swaps two strings gets no
        // compile error, because all six are String.
        return mNet.getApi()
                .register(headUrl,mobile,pwd,name,validateNum,recommandUserId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /*
    * 登陆
    * */
    public Observable<LoginEntivity> doLogin(String mobile, String pwd, String UUID) {
        // Inserts the fixed string "1" as the third argument, between the password and UUID.
        // Callers supply only mobile, password and UUID and cannot change that value through this
        // method.
        return mNet.getApi()
                .doLogin(mobile, pwd, "1", UUID)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /*
    * 设置个人隐私
    * */
    public Observable<ValidateEntivity> updatePrivateSetting(String needAuth, String newNotification, String searchMobile, String userId) {
        // All four settings are passed as strings, untouched, in the order needAuth,
        // newNotification, searchMobile, userId. No conversion or validation happens here, so the
        // caller must send values in the form the interface expects.
        return mNet.getApi()
                .updatePrivateSetting(needAuth, newNotification, searchMobile, userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    /*
    * 获取所有不同类型联系人
    * */
    public Observable<ReadyEntivity> ready(String token) {
        // Takes a token instead of a user id, unlike most calls in this class. The caller must
        // already hold that token before calling.
        return mNet.getApi().ready(token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /*
    * 搜索用户
    * */
    public Observable<SearchUserEntity> queryUser(String userId, String mobile) {
        // The requesting user's id goes first and the searched mobile second, matching the
        // interface's order.
        return mNet.getApi().queryUser(userId, mobile)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /*
    * 添加好友认证
    * */
    public Observable<AddFriendEntity> requestFriend(String destType, String destId, String userId) {
        // The target is identified by the pair destType and destId, followed by the requesting
        // userId. All three are forwarded without any check that destType matches destId.
        return mNet.getApi().requestFriend(destType, destId, userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /*
    * 搜索群
    * */
    public Observable<SearchGroupEntity> queryGroup(String userId,String groupName) {
        // The caller's own id comes first and the group name to search second.
        return mNet.getApi().queryGroup(userId,groupName)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /*
    * 创建群
    * */
    public Observable<ImGroupEntivity> createGroup(String name,String ids, String userId) {
        // The initial member ids travel as the single string ids. Any joining of several ids into
        // that string is done by the caller, not here.
        return mNet.getApi().createGroup(name, ids, userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /*
    * 获取群成员
    * */
    public Observable<SearchUserEntity> getGroupMember(String groupId, String userId) {
        // The version lookup runs synchronously on the thread that calls getGroupMember, before
        // subscribeOn takes effect. It needs App.getInstance() to be available at that moment. The
        // resulting version string is sent as the third argument, so the request carries the
        // running build's version without the caller passing it.
        String version = ToolsUtils.getVersion(App.getInstance().getApplicationContext());
        return mNet.getApi().getGroupMember(groupId, userId,version)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /*
    * 更改个人资料
    * */
    public Observable<UpdateProfileEntivity> updateProfile(String city,String name, String province, String sex, String sign, String userId) {
        // Six string fields are forwarded in the order city, name, province, sex, sign, userId.
        // Because all are String, a swapped pair compiles and is sent as is.
        return mNet.getApi().updateProfile(city,name, province, sex, sign, userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /*
    * 设置群减少打扰
    * */
    public Observable<ValidateEntivity> setIgonre(String destId, String destType, String receiveTip, String userId) {
        // receiveTip is passed as text together with the destination pair and the user id. The
        // mapping from the on/off state to that text is left to the caller.
        return mNet.getApi().setIgonre(destId, destType, receiveTip, userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /*
    * 接受好友申请
    */
    public Observable<ImFriendEntivity> acceptRequest(String destId, String destType, String friendGroupId, String groupId, String userId) {
        // Both friendGroupId and groupId are forwarded alongside destId and destType. This method
        // does not decide which one applies for a given destType.
        return mNet.getApi().acceptRequest(destId, destType, friendGroupId, groupId, userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /*
    * 添加群成员
    */
    public Observable<ValidateEntivity> addGroupMember(String groupId,String inviteIds,String userId) {
        // inviteIds is one string that may carry several members. The caller builds it before this
        // call.
        return mNet.getApi().addGroupMember(groupId, inviteIds, userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /*
    * 更换头像
    */
    public Observable<ValidateEntivity> updateHead(String headUrl,String userId) {
        // Sends only the new image URL and user id. Any upload of the image itself must already
        // have happened to produce headUrl.
        return mNet.getApi().updateHead(headUrl, userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /*
    * 置顶
    */
    public Observable<ValidateEntivity> setTop(String destId,String destType,String userId) {
        // Takes the same three values as cancleTop, so a conversation can be pinned and unpinned
        // with identical arguments.
        return mNet.getApi().setTop(destId, destType, userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /*
    * 屏蔽某人
    */
    public Observable<ValidateEntivity> setBlock(String blockId,String userId) {
        // blockId is the user being blocked and userId the one doing the blocking, in that order.
        return mNet.getApi().setBlock(blockId, userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /*
    * 找回密码
    */
    public Observable<UpdateProfileEntivity> findPwd(String mobile,String pwd,String validateNum) {
        // No user id is sent, only mobile, new password and verification code. Account
        // identification therefore rests on the mobile number.
        return mNet.getApi().findPwd(mobile, pwd, validateNum)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /*
    * 退群
    */
    public Observable<ValidateEntivity> quitGroup(String groupId, String userId) {
        // Group id first, then user id. This is the same order dismissGroup uses.
        return mNet.getApi().quitGroup(groupId, userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /*
    * 删除好友
    */
    public Observable<ValidateEntivity> delFriend(String destId, String userId) {
        return mNet.getApi().delFriend(destId, userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /*
    * 设置备注
    */
    public Observable<ValidateEntivity> updateRemark(String destId, String userId, String remark) {
        // The remark is the last argument, after the target and the owner.
        return mNet.getApi().updateRemark(destId, userId, remark)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }



    /*
    * 移除黑名单
    */
    public Observable<ValidateEntivity> removeBlack(String destId, String userId) {
        // Uses the same argument pair, in the same order, as delFriend.
        return mNet.getApi().removeBlack(destId, userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /*
    * 发红包
    */
    public Observable<String> sendRedPacket(String redPacketType, String userId, String redPacketCount, String redPacketContent, String destId,String destType,String redPacketAmount,String command) {
        // Eight-argument form; the nine-argument overload below adds limit. The reply is emitted
        // as a raw String rather than a parsed entity, so the subscriber has to interpret it.
        return mNet.getApi().sendRedPacket(redPacketType, userId, redPacketCount, redPacketContent, destId, destType,redPacketAmount,command)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Identical to the eight-argument overload except that limit is forwarded as a ninth, final
     * argument to a separate interface overload. Which overload runs is decided only by how many
     * arguments the caller passes.
     */
    public Observable<String> sendRedPacket(String redPacketType, String userId, String redPacketCount, String redPacketContent, String destId,String destType,String redPacketAmount,String command,String limit) {
        return mNet.getApi().sendRedPacket(redPacketType, userId, redPacketCount, redPacketContent, destId, destType,redPacketAmount,command,limit)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /*
    * 获取聊天记录
    */
    public Observable<ValidateEntivity> getMsgHistory(String size,String destId, String destType, String userId,String startMsgId) {
        // size comes first and startMsgId last, matching the interface. Both are strings, so page
        // size and the message to start from are formatted by the caller.
        return mNet.getApi().getMsgHistory(size, destId, destType, userId ,startMsgId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /*
    * 获取红包记录
    */
    public Observable<RedPacketHistoryEntivity> getRedPacketHistory(String redPacketId, String userId) {
        // Returns a parsed RedPacketHistoryEntivity, whereas openRedPacket on the same id returns
        // a raw String.
        return mNet.getApi().getRedPacketHistory(redPacketId, userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /*
    * 拆开红包
    */
    public Observable<String> openRedPacket(String redPacketId, String userId) {
        // Emits the reply as a plain String, so the subscriber parses the opening result itself.
        return mNet.getApi().openRedPacket(redPacketId, userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /*
    * 设置支付密码
    */
    public Observable<ValidateEntivity> setPayPwd(String pwd, String userId,String validateNum) {
        // Needs a verification code alongside the new payment password. Argument order is pwd,
        // userId, validateNum.
        return mNet.getApi().setPayPwd(pwd ,userId ,validateNum)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /*
    * 检查支付密码
    */
    public Observable<String> validatePayPwd(String pwd,String userId) {
        // The reply is a raw String that the subscriber interprets as pass or fail. Nothing here
        // parses it.
        return mNet.getApi().validatePayPwd(pwd,userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /*
      * 发送转账
      */
    public Observable<TransfreCreateEntivity> createTransfer(String userId, String msg, String destId, String amount, String payPwd,String groupId) {
        // The payment password and groupId travel with the amount and message in a single request.
        // There is no separate validatePayPwd step inside this method.
        return mNet.getApi().createTransfer(userId,msg,destId,amount,payPwd,groupId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /*
      * 查看转账
      */
    public Observable<TransferViewEntivity> viewTransfer(String userId, String transId) {
        // Takes the same pair and emits the same TransferViewEntivity type as confimTransfer, so
        // one result handler can serve both.
        return mNet.getApi().viewTransfer( userId, transId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /*
      * 确认转账
      */
    public Observable<TransferViewEntivity> confimTransfer(String userId, String transId) {
        // Same arguments and result type as viewTransfer; only the interface method differs.
        return mNet.getApi().confimTransfer( userId, transId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /*
      * 根据人id 查找
      */
    public Observable<ImFriendEntivity> getUserById(String userId,String destId) {
        // The requesting userId comes first and the looked-up destId second. getGroupById uses the
        // reverse order, group id before user id.
        return mNet.getApi().getUserById( userId, destId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /*
      * 取消置顶
      */
    public Observable<ValidateEntivity> cancleTop(String destId,String destType,String userId) {
        return mNet.getApi().cancleTop( destId, destType, userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /*
      * 根据群id 查找
      */
    public Observable<ImGroupEntivity> getGroupById(String groupId,String userId) {
        // groupId first, userId second, which is the opposite of getUserById.
        return mNet.getApi().getGroupById( groupId, userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    /*
    * 获取钱包余额
    */
    public Observable<String> getBalance(String userId) {
        // The balance arrives as a String, so any number conversion happens in the subscriber.
        return mNet.getApi().getBalance(userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /*
    * 获取钱包流水
    */
    public Observable<List<WalletDetailsEntity>> getWalletHistory(String userId) {
        // Emits the whole list as one item. The subscriber receives a List of WalletDetailsEntity
        // rather than one emission per entry.
        return mNet.getApi().getWalletHistory(userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /*
    * 修改群名称
    */
    public Observable<ValidateEntivity> updateGroup(String name,String groupId,String userId) {
        // The new name comes first, then the group, then the acting user.
        return mNet.getApi().updateGroup(name ,groupId ,userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /*
    * 修改群成员备注
    */
    public Observable<ValidateEntivity> updateGroupMemberMark(String groupId ,String userId,String markName) {
        // Here userId names the member whose mark is changed, and markName is the new text.
        return mNet.getApi().updateGroupMemberMark(groupId ,userId ,markName)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /*
    * 认证
    */
    public Observable<ValidateEntivity> updateAuth(String name ,String validateNum,String userId,String idNo,String mobile) {
        // Forwards name, verification code, user id, ID number and mobile in that order. All five
        // are strings, so their formats are the caller's responsibility.
        return mNet.getApi().updateAuth(name ,validateNum ,userId,idNo ,mobile)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }



    /*
    * 翻译
    */
    public Observable<FanYiBean> getTextFanYi(String q,String from,String to,String appid,String salt,String sign) {
        // Goes through getApiW rather than getApi. appid, salt and sign must already be computed
        // by the caller, because nothing here derives sign from q, salt or appid.
        return mNet.getApiW().getTextFanYi(q,from, to,appid, salt, sign)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /*
    * paypal
    */
    public Observable<PayUrlInfoEntity> getPaypalUrl(String uid, String num,String price,String name,String total) {
        // Uses getApiP. total is sent as a separate string from num and price, so this method does
        // not check that total matches num times price.
        return mNet.getApiP().getPaypalUrl(uid, num,price,name, total)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /*
    * 升级
    */
    public Observable<VersionEntivity> getVersion() {
        // Takes no arguments; the interface method alone determines the request.
        return mNet.getApi().getVersion()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /*
    * 设置补充信息
    */
    public Observable<PhpStatusEntivity> authcheck(String uid) {
        // Only the user id is sent, through getApiP.
        return mNet.getApiP().authcheck(uid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /*
    * 微信支付  获取token
    */
    public Observable<weixinBean> login(String username, String password) {
        // Uses getApiWP, like getAppList and getPayCodeUrl. Those two each need a token, which
        // this class neither stores nor passes on. The caller has to take it from a result such as
        // this one and supply it.
        return mNet.getApiWP().login(username,password)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    /*
   * 微信支付  获取doToken
   */
    public Observable<weixinBean> getAppList(String token) {
        // Needs a token from the caller. This class does not cache one from login.
        return mNet.getApiWP().getAppList(token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /*
    * 微信支付  获取二维码
    */
    public Observable<weixinQRData> getPayCodeUrl(String token, String total_fee,String title,String app_id) {
        // total_fee, title and app_id are forwarded as strings with the token. The caller must
        // supply an app_id and token obtained earlier, for example through getAppList and login.
        return mNet.getApiWP().getPayCodeUrl(token, total_fee,title,app_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /*
       * 导入通讯lu
       */
    public Observable<ContactImportEntity> importPhone(String phones, String uid) {
        // All phone numbers travel as the single string phones. The caller joins them before
        // calling.
        return mNet.getApiP().importPhone(phones,uid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /*
    * 获取通讯录
    */
    public Observable<String> myContact(String phones, String uid, String pageNo) {
        // Sends the same phones string as importPhone plus a page number. The reply is a raw
        // String the subscriber parses.
        return mNet.getApiP().  myContact(phones,uid,pageNo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /*
       * 微信支付  提交微信订单
       */
    public Observable<weixinBean> wxorders(String uid, String outTradeNo, String money) {
        // Goes through getApiP, not getApiWP like the three payment calls above. outTradeNo and
        // money are forwarded unchanged.
        return mNet.getApiP().wxorders(uid,outTradeNo,money)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /*
       * 推荐人
       */
    public Observable<ValidateEntivity> setrefer(String uid, String mobile) {
        // Links the user uid to a referrer identified by mobile.
        return mNet.getApiP().setrefer(uid,mobile)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /*
       * 获取推荐人
       */
    public Observable<RequestRefereeEntity> getrefer(String mobile) {
        // Looks up a referrer by mobile alone; no user id is sent.
        return mNet.getApiP().getrefer(mobile)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /*
       * 获取朋友的动态
       */
    public Observable<MyCircleItem> getcircle(String pageNo, String userid) {
        // pageNo is forwarded as text. getcircle, getmycircle and getfriendcircle take the same
        // two arguments and emit the same MyCircleItem type, differing only in which interface
        // method is called.
        return mNet.getApiP().getcircle(pageNo,userid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /*
       * 获取自己的动态
       */

    public Observable<MyCircleItem> getmycircle(String pageNo, String userid) {
        // Same signature and result type as getcircle and getfriendcircle.
        return mNet.getApiP().getmycircle(pageNo,userid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /*
    * 获取某个好友的动态
    */
    public Observable<MyCircleItem> getfriendcircle(String pageNo, String userid) {
        // Here userid identifies whose posts are fetched, passed after pageNo like the other two
        // feed calls.
        return mNet.getApiP().getfriendcircle(pageNo,userid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /*
       * 发布动态
       */
    public Observable<SendCircleEntivity> postcircle(String images, String userid, String text, String address, String lat, String lng, String at, String priv, String uids,String video) {
        // This method takes userid before text, but the interface receives text before userid. The
        // swap is made here, so callers follow this method's order and must not reorder to match
        // the interface.
        return mNet.getApiP().postcircle(images,text,userid,address,lat,lng,at,priv,uids,video)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /*
       * 点赞
       */
    public Observable<ValidateEntivity> getparise(String userid, String feedid) {
        // This method takes userid then feedid, but passes feedid first to the interface. Callers
        // use this method's order.
        return mNet.getApiP().getparise(feedid,userid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /*
      * 评论
    */
    public Observable<ValidateEntivity> getconmment(String userid, String replyid, String feedid, String text) {
        // Callers pass userid, replyid, feedid, text; the interface receives feedid, userid, text,
        // replyid. Example: getconmment(u, r, f, t) sends (f, u, t, r).
        return mNet.getApiP().getconmment(feedid,userid,text,replyid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /*
      * 取消点赞
      */
    public Observable<ValidateEntivity> delparise(String feedid, String userid) {
        // Unlike getparise, the parameter order here already matches the interface: feedid, then
        // userid.
        return mNet.getApiP().delparise(feedid,userid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /*
      * 附近的人
      */
    public Observable<NearbyEntivity> getnearby(String lat, String lnt, String page, String userid) {
        // Latitude, longitude, page and user id are forwarded as strings in that order.
        return mNet.getApiP().getnearby(lat,lnt,page,userid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /*
    * 上传位置
    */
    public Observable<ValidateEntivity> uplocation(String lat, String lnt, String userid) {
        // Same lat, lnt and userid triple as yaoyiyao, but this call returns only a status entity.
        return mNet.getApiP().uplocation(lat,lnt,userid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /*
    * 摇一摇
    */
    public Observable<YaoyiYao> yaoyiyao(String lat, String lnt, String userid) {
        // Takes the same three values as uplocation and returns a YaoyiYao result.
        return mNet.getApiP().yaoyiyao(lat,lnt,userid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /*
     * 朋友圈权限预览
     */
    public Observable<Circlepreview> getpreview(String userid, String destid) {
        // Compares the viewing user with destid; the result type is Circlepreview.
        return mNet.getApiP().getpreview(userid,destid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /*
    * 获取金额
    */
    public Observable<GetmoneyEntivity> getmoney(String amount, String userid) {
        // Sends the requested amount and user id and emits a GetmoneyEntivity.
        return mNet.getApiP().getmoney(amount,userid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /*
    * 提交提现
    */
    public Observable<ValidateEntivity> paymoney(String amout, String destid, String userid, String psw) {
        // The password psw is sent with the withdrawal in one request, and the amount parameter
        // keeps its spelling amout.
        return mNet.getApiP().paymoney(amout,destid,userid,psw)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /*
    * 添加收藏
    */
    public Observable<ValidateEntivity> addcolaction(String category, String url, String content, String fromname, String userid, String fromid) {
        // Callers pass category, url, content, fromname, userid, fromid; the interface receives
        // category, content, url, fromid, fromname, userid. Example: addcolaction(c, u, t, n, me,
        // f) sends (c, t, u, f, n, me).
        return mNet.getApiP().addcolaction(category,content,url,fromid,fromname,userid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /*
    * 获取收藏
    */
    public Observable<ColactionEntity> getcolaction(String pageNo, String userId) {
        // pageNo comes first, then the user id, as in the feed calls.
        return mNet.getApiP().getcolaction(pageNo,userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /*
    * 删除收藏
    */
    public Observable<ValidateEntivity> deletelaction(String favoriteId, String userid) {
        // favoriteId identifies the saved item; userid is its owner.
        return mNet.getApiP().deletelaction(favoriteId,userid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /*
     * 删除朋友圈动态
     */
    public Observable<ValidateEntivity> deletecircle(String feedid, String userid) {
        // Post id first, then user id. getonecircle uses the same pair.
        return mNet.getApiP().deletecircle(feedid,userid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /*
   * 获取一个朋友圈动态
   */
    public Observable<CircleItemEntity> getonecircle(String feedid, String userid) {
        // Same argument pair as deletecircle; the result is one CircleItemEntity.
        return mNet.getApiP().getonecircle(feedid,userid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /*
    * 转账支付
    */
    public Observable<PayTransferEntivity> paytransfer(String amount, String userid) {
        // Sends amount and user id; the result type is PayTransferEntivity.
        return mNet.getApiP().paytransfer(amount,userid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /*
    * 更换朋友圈背景
    */
    public Observable<ValidateEntivity> setcircleback(String imgurl, String userid) {
        // imgurl must already point to an uploaded image; only the URL is sent.
        return mNet.getApiP().setcircleback(imgurl,userid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /*
    * 获取朋友背景
    */
    public Observable<String> getfriendcircleback(String userid) {
        // The reply is a raw String that the subscriber turns into a background URL.
        return mNet.getApiP().getfriendcircleback(userid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /*
    * 获取群公告
    */
    public Observable<GetNoticeListEntity> getNoteList(String userId, String groupId, String pageNo) {
        // userId, groupId and pageNo are forwarded in that order for paged notice lists.
        return mNet.getApiP().getNoteList(userId,groupId,pageNo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /*
    * 创建群公告
    */
    public Observable<ValidateEntivity> createGroupNote(String userId, String groupId, String content, String title) {
        // content comes before title here and in updateGroupNote.
        return mNet.getApiP().createGroupNote(userId,groupId,content,title)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /*
   * 修改群公告
   */
    public Observable<ValidateEntivity> updateGroupNote(String userId, String groupId, String noteId, String content, String title) {
        // noteId sits between groupId and content, matching the interface.
        return mNet.getApiP().updateGroupNote(userId,groupId,noteId,content,title)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /*
  * 修改朋友的朋友圈权限
  */
    public Observable<ValidateEntivity> setFeedAuth(String userId, String friendId, String priv, String direct) {
        // priv and direct are forwarded as strings. Their accepted values are decided by the
        // caller and the server.
        return mNet.getApiP().setFeedAuth(userId,friendId,priv,direct)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /*
  * 设置群头像
  */
    public Observable<ValidateEntivity> setGroupHeader(String userId, String groupId, String url) {
        // The URL of an already uploaded image becomes the group's header; userId is sent first.
        return mNet.getApiP().setGroupHeader(userId,groupId,url)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /*
  * 获取用户周边
  */
    public Observable<GlobalRoamingBeans> findNearby(String userId, String latitude, String longitude, String sex, String pageNo) {
        // sex and pageNo filter and page the results after the coordinates, all forwarded as
        // strings.
        return mNet.getApiP().findNearby(userId,latitude,longitude,sex,pageNo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /*
    * 创建充值订单
    */
    public Observable<RechargeOrderBean> createRechargeOrder(String userId, String subject, String amount, String type, String body) {
        // type and body follow amount. The order returned is a RechargeOrderBean, the same type
        // createNumberOrder and checkNumber emit.
        return mNet.getApiP().createRechargeOrder(userId,subject,amount,type,body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /*
    * 通用举报
    */
    public Observable<ReportResultBean> report(String userId, String destId, String destType, String imgs, String msg) {
        // imgs carries any attached images as one string, with msg as the report text.
        return mNet.getApiP().report(userId,destId,destType,imgs,msg)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /*
    * 更新群简介
    */
    public Observable<ValidateEntivity> updateGroupDesc(String userId, String groupId, String descriptions) {
        // Forwards the user, the group and the new description text.
        return mNet.getApiP().updateGroupDesc(userId,groupId,descriptions)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /*
    * 设置群管理员
    */
    public Observable<ValidateEntivity> setGroupAdmin(String userId, String groupId, String destId, String isSet) {
        // isSet is a string flag forwarded unchanged; the same call serves both setting and
        // clearing.
        return mNet.getApiP().setGroupAdmin(userId,groupId,destId,isSet)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /*
    * 解散群
    */
    public Observable<ValidateEntivity> dismissGroup(String groupId, String userId) {
        // Group id first, then user id, as in quitGroup.
        return mNet.getApiP().dismissGroup(groupId,userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /*
    * 转让群
    */
    public Observable<ValidateEntivity> transGroup(String groupId, String userId, String destId) {
        // Starts a transfer to destId. transGroupConfirm below completes it with the recipient's
        // answer.
        return mNet.getApiP().transGroup(groupId,userId,destId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /*
    * 转让群确认
    */
    public Observable<ValidateEntivity> transGroupConfirm(String groupId, String userId, String accept) {
        // accept carries the recipient's answer to a transfer started by transGroup.
        return mNet.getApiP().transGroupConfirm(groupId,userId,accept)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /*
     * 送礼物
     */
    public Observable<ValidateEntivity> sendFeedGift(String feedId, String destId, String gift, String userId) {
        // Links the gift to a feed post and its author destId.
        return mNet.getApiP().sendFeedGift(feedId,destId,gift,userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /*
     * 我的礼物
     */
    public Observable<MyGiftItem> myGift(String pageNo, String userId) {
        // pageNo first, as in the other paged calls.
        return mNet.getApiP().myGift(pageNo,userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /*
     * 获取靓号类型
     */
    public Observable<LiangSortItem> getNumberType() {
        // Takes no arguments and returns the list of number types.
        return mNet.getApiP().getNumberType()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /*
     * 获取靓号
     */
    public Observable<GetVipNumBean> getVipNumber(String sessid, String type) {
        // sessid is passed through with the chosen type. The caller must keep the same sessid for
        // createNumberOrder.
        return mNet.getApiP().getVipNumber(sessid,type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /*
     * 创建靓号订单
     */
    public Observable<RechargeOrderBean> createNumberOrder(String amount, String body, String headUrl, String mobile, String name, String number, String pwd, String sessid, String subject, String type, String validateNum, String userId) {
        // Twelve strings are forwarded in exactly this order, starting with amount and ending with
        // userId. Since all share one type, any swap still compiles and reaches the interface.
        return mNet.getApiP().createNumberOrder(amount,body,headUrl,mobile,name,number,pwd,sessid,subject,type,validateNum,userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /*
     * 检查号码是否注册
     */
    public Observable<RechargeOrderBean> checkNumber(String number) {
        // Emits RechargeOrderBean, the same type as the order calls, rather than a dedicated
        // status entity.
        return mNet.getApiP().checkNumber(number)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /*
     * 删除群公告
     */
    public Observable<ValidateEntivity> deleteGroupNote(String noteId, String groupId, String userId) {
        // noteId comes first here, while createGroupNote and updateGroupNote start with userId.
        return mNet.getApiP().deleteGroupNote(noteId,groupId,userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /*
     * 意见反馈
     */
    public Observable<ValidateEntivity> feedback_submit(String userId, String feedbackid , String content, String pic, String mobile ) {
        // The only method that uses getApiPP.
        return mNet.getApiPP().feedback_submit(userId,feedbackid,content,pic,mobile)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /*
     * AA群发
     */
    public Observable<AAentivity> aaTrans(String counts, String destId, String destType, String msg, String totalAmount, String userId) {
        // counts and totalAmount are both sent. Any per-person split is not computed here.
        return mNet.getApiP().aaTrans(counts,destId,destType,msg,totalAmount,userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /*
     * AA详情
     */
    public Observable<AATransDetailBean> aaTransDetail(String transId, String userId) {
        // Fetches one AA transfer by transId for userId.
        return mNet.getApiP().aaTransDetail(transId,userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /*
     * AAPay
     */
    public Observable<ValidateEntivity> aaTransPay(String amount, String destId, String payPwd, String transId, String userId) {
        // Sends the payment password together with the amount in one request.
        return mNet.getApiP().aaTransPay(amount, destId, payPwd, transId, userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /*
     * removeGroupMember
     */
    public Observable<ValidateEntivity> removeGroupMember(String destId, String groupId, String userId) {
        // Removes destId from groupId on behalf of userId.
        return mNet.getApiP().removeGroupMember(destId, groupId, userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /*
     * updateJoinstatus
     */
    public Observable<ValidateEntivity> updateJoinstatus(String answer, String groupId, String question, String status, String userId, String fee) {
        // answer, question, status and fee are sent together, so one call sets the whole join
        // rule.
        return mNet.getApiP().updateJoinstatus(answer,groupId,question,status,userId,fee)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /*
     * 发送入群请求
     */
    public Observable<ValidateEntivity> requestGroupJoin(String answer, String groupId, String userId, String fuserId) {
        // fuserId is forwarded after userId; payForGroupJoin takes the same last three values.
        return mNet.getApiP().requestGroupJoin(answer,groupId,userId,fuserId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /*
     * 入群支付
     */
    public Observable<ValidateEntivity> payForGroupJoin(String pwd, String groupId, String userId, String fuserId) {
        // Same trailing groupId, userId, fuserId as requestGroupJoin, preceded by the payment
        // password.
        return mNet.getApiP().payForGroupJoin(pwd,groupId,userId,fuserId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /*
     * 邀请确认进群
     */
    public Observable<ValidateEntivity> updateGroupMember(String destId, String groupId, String ope, String type, String userId, String ext) {
        // ope, type and ext are forwarded as given; this method does not interpret them.
        return mNet.getApiP().updateGroupMember(destId,groupId,ope,type,userId,ext)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /*
     * 查询群等级
     */
    public Observable<GroupLevelEntity> queryGroupConfig(String userId) {
        // Takes only the user id and returns the level configuration.
        return mNet.getApiP().queryGroupConfig(userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /*
     * 群升级支付
     **/
    public Observable<ImGroupEntivity> payForGroupLevel(String groupId, String level, String pwd, String userId) {
        // Emits the updated ImGroupEntivity rather than a bare status.
        return mNet.getApiP().payForGroupLevel(groupId,level,pwd,userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /*
     * 扫码授权查询
     **/
    public Observable<ValidateEntivity> queryCode(String time, String sign, String appid, String userId, String sn) {
        // Takes the same five values, in the same order, as authLogin. The caller computes time
        // and sign.
        return mNet.getApiP().queryCode(time,sign,appid,userId,sn)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /*
     * 授权登录
     **/
    public Observable<ValidateEntivity> authLogin(String time, String sign, String appid, String userId, String sn) {
        // Same argument list as queryCode, sent to a different interface method.
        return mNet.getApiP().authLogin(time,sign,appid,userId,sn)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 笑话段子
     */

    public Observable<ShowApiBaseBean<ShowApiContentBaseBean<SAxiaohuaBean>>> xiaohua(String showapi_appid, String showapi_sign, String showapi_sign_method, String showapi_res_gzip, String page, String maxResult) {
        // Goes through getApiSA. The six showapi parameters, including the signature, are supplied
        // by the caller. The result nests SAxiaohuaBean inside two generic wrappers.
        return mNet.getApiSA().xiaohua(showapi_appid,showapi_sign,showapi_sign_method,showapi_res_gzip,page,maxResult)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 历史
     */

    public Observable<ShowApiBaseBean<ShowApiContentBaseBean<SAxiaohuaBean>>> lishi(String showapi_appid, String showapi_sign, String showapi_sign_method, String showapi_res_gzip, String page, String maxResult) {
        // Same parameters and nested result type as xiaohua; only the interface method differs.
        return mNet.getApiSA().lishi(showapi_appid,showapi_sign,showapi_sign_method,showapi_res_gzip,page,maxResult)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 绑定 推送
     */
    public Observable<ValidateEntivity> bindXgToken(String userId, String device, String token) {
        // Sends the device description and push token with the user id, in that order.
        return mNet.getApiP().bindXgToken(userId,device,token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 添加标签
     */
    public Observable<ValidateEntivity> addMark(String userId, String markName, String friendIds) {
        // friendIds lists the members of the new mark as one string.
        return mNet.getApiP().addMark(userId,markName,friendIds)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 标签列表
     */
    public Observable<List<LabelBean>> userMarks(String userId) {
        // Emits the full mark list as a single List item.
        return mNet.getApiP().userMarks(userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 移除标签
     */
    public Observable<ValidateEntivity> removeMark(String userId, String markId) {
        // Takes the mark id alone, after the user id.
        return mNet.getApiP().removeMark(userId,markId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 修改标签
     */
    public Observable<ValidateEntivity> updateMark(String userId, String markName, String markId, String friendIds) {
        // Replaces both the name and the member string for markId in one call.
        return mNet.getApiP().updateMark(userId,markName,markId,friendIds)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 添加好友标签
     */
    public Observable<ValidateEntivity> addFriendMark(String friendId, String markIds, String userId) {
        // markIds may name several marks in one string for a single friend.
        return mNet.getApiP().addFriendMark(friendId,markIds,userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取好友的标签
     */
    public Observable<List<LabelBean>> userFriendMark(String friendId, String userId) {
        // Emits the friend's marks as one List, like userMarks.
        return mNet.getApiP().userFriendMark(friendId,userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 直播间状态
     */
    public Observable<ValidateEntivity> live_State(String roomid, String userId) {
        // Uses getCeShi. roomid is followed by a fixed string literal written here, so callers
        // cannot supply that second argument. The scheduler chain matches the other methods
        // despite being on one line.
        return mNet.getCeShi().live_State(roomid,"YOUR_AUTH_CODE").subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 首页数据
     */
    public Observable<HomeDataAllBean> getHomeData(String userId, String page) {
        // The fixed string literal goes first and page second, through getCeShi.
        return mNet.getCeShi().getHomeData("YOUR_AUTH_CODE",page).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 设置聊天背景
     */
    public Observable<ValidateEntivity> setMsgSkin(String userId, String msgSkin) {
        // msgSkin is forwarded as text after the user id.
        return mNet.getApiP().setMsgSkin(userId,msgSkin)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 一键添加好友
     */
    public Observable<ValidateEntivity> acceptRequestOnestep(String userId, String destId, String destType) {
        // Takes userId first, then destId and destType, unlike acceptRequest, which puts the
        // destination first.
        return mNet.getApiP().acceptRequestOnestep(userId,destId,destType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取摇一摇历史
     */
    public Observable<ShakeHistoryEntity> getRockRecord(String userId, String page) {
        // The page number follows the user id for shake history paging.
        return mNet.getApiP().getRockRecord(userId,page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
