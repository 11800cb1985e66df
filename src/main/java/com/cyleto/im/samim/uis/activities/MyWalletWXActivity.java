/*
 * Wallet home screen with a header (pay code, balance, bank card) above a three-column grid of
 * nine service tiles. onCreate colours the status bar before calling super.onCreate. initViews
 * styles the title bar, shows the "明细" button that opens MyWalletDetailsActivity, and calls
 * initAdapter. initAdapter fills the tile list and builds the adapter, then calls initHeadView.
 * initHeadView inflates the header, wires its clicks, sets up the grid and loads the balance into
 * the header's txt_money, once per setup rather than on each resume.
 */
package com.cyleto.im.samim.uis.activities;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.cyleto.im.samim.R;
import com.cyleto.im.samim.entities.UserEntivity;
import com.cyleto.im.samim.nets.PGService;
import com.cyleto.im.samim.uis.adapters.WalletWXAdapter;
import com.cyleto.im.samim.uis.beans.WalletWXItemBean;
import com.cyleto.im.samim.uis.widgets.GridDivider;
import com.cyleto.im.samim.utils.ToolsUtils;
import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的钱包
 */

public class MyWalletWXActivity extends BaseSwipeBackActivity{

    @BindView(R.id.ok)
    TextView ok;
    @BindView(R.id.recycler_view)
    RecyclerView recycler_view;
    @BindView(R.id.relative_title)
    RelativeLayout relative_title;

    private LinearLayout linear_getpay;
    private LinearLayout linear_money;
    private LinearLayout linear_YHCard;
    private TextView txt_money;
    List<WalletWXItemBean> datas;
    private WalletWXAdapter mWalletWXAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // On API 21 and above the window is switched to non-translucent and drawn behind the
        // status bar, then given the gray_wallet colour. DRAWS_SYSTEM_BAR_BACKGROUNDS must be set
        // for setStatusBarColor to have effect. On older versions the status bar is left as it is.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.gray_wallet));
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected String getTitleText() {
        return "我的钱包";
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // The title bar uses the same gray_wallet colour as the status bar, so the two look like
        // one band.
        relative_title.setBackgroundColor(getResources().getColor(R.color.gray_wallet));
        ok.setText("明细");
        ok.setVisibility(View.VISIBLE);
        initAdapter();
    }

    @Override
    @OnClick({R.id.pre_v_back,R.id.ok})
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.pre_v_back:
                scrollToFinishActivity();
                break;
            case R.id.ok:
                startActivity(MyWalletDetailsActivity.class);
            break;
        }
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_my_wallet_wx;
    }

    /**
     * 初始化适配器
     */
    private void initAdapter() {
        // Order matters here: datas is filled before the adapter is created, and initHeadView runs
        // last because it calls setHeadView and isHeader on mWalletWXAdapter.
        datas = new ArrayList<>();
        initAdapterDatas();
        mWalletWXAdapter = new WalletWXAdapter(this, datas);
        mWalletWXAdapter.setViewOnclickListener(new WalletWXAdapter.ViewOnclickListener() {

            @Override
            public void OnClick(int type, int pos) {
                switch (type) {
                    case 0:
                        ShowApiXiaoHuaActivity.start(MyWalletWXActivity.this);
                    break;
                    case 1:
                        ShowApiLishiActivity.start(MyWalletWXActivity.this);
                        break;
                    default:
                        showToast("敬请期待！");
                        break;
                }
            }

        });
        initHeadView();
    }

    /**
     * Adds nine tiles with types 0 to 8, each with its own icon. Their types are the values the
     * click switch above checks.
     */
    private void initAdapterDatas() {
        datas.add(new WalletWXItemBean(0, "笑话大全", R.mipmap.wallet_wx_s_1));
        datas.add(new WalletWXItemBean(1, "历史上的今天", R.mipmap.wallet_wx_s_2));
        datas.add(new WalletWXItemBean(2, "随机猜谜语", R.mipmap.wallet_wx_s_3));
        datas.add(new WalletWXItemBean(3, "今日油价", R.mipmap.wallet_wx_s_4));
        datas.add(new WalletWXItemBean(4, "健康资讯", R.mipmap.wallet_wx_s_5));
        datas.add(new WalletWXItemBean(5, "疾病查询", R.mipmap.wallet_wx_s_6));
        datas.add(new WalletWXItemBean(6, "空气质量查询", R.mipmap.wallet_wx_s_7));
        datas.add(new WalletWXItemBean(7, "彩票开奖查询", R.mipmap.wallet_wx_s_8));
        datas.add(new WalletWXItemBean(8, "健康图书", R.mipmap.wallet_wx_s_9));
    }

    private void initHeadView() {
        // Inflated with no parent and handed to the adapter as its header. The views are kept in
        // fields so getBalance can write to txt_money later.
        View view = LinearLayout.inflate(this, R.layout.activity_my_wallet_wx_head, null);
        linear_getpay= (LinearLayout) view.findViewById(R.id.linear_getpay);
        linear_money= (LinearLayout) view.findViewById(R.id.linear_money);
        linear_YHCard= (LinearLayout) view.findViewById(R.id.linear_YHCard);
        txt_money= (TextView) view.findViewById(R.id.txt_money);

        linear_getpay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intentget = new Intent(MyWalletWXActivity.this, QRcodeGetPayMoney.class);
                // The type extra of -11 is passed as it is to QRcodeGetPayMoney.
                intentget.putExtra("type",-11);
                startActivity(intentget);
            }
        });

        linear_money.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(MyWalletActivity.class);
            }
        });

        linear_YHCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bank card entry has no screen yet and only shows the coming-soon toast.
                showToast("敬请期待！");
            }
        });

        mWalletWXAdapter.setHeadView(view);

        // Three columns. Header positions span the whole row and each tile spans one column, so
        // the nine tiles fill three rows below the header.
        final GridLayoutManager manager = new GridLayoutManager(this, 3);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return mWalletWXAdapter.isHeader(position) ? manager.getSpanCount() : 1;
            }
        });

        recycler_view.setLayoutManager(manager);
        recycler_view.addItemDecoration(new GridDivider(this, true));
        recycler_view.setAdapter(mWalletWXAdapter);
        // Called only after txt_money has been found, since onNext writes to it.
        getBalance();
    }

    /**
     * 获取钱包余额
     */
    public void getBalance() {
        // Gets PGService directly because this class keeps no service field. With no stored user,
        // no request is made and the header balance is left blank.
        UserEntivity userEntivity = ToolsUtils.getUser();
        if (userEntivity != null) {
            String userID = userEntivity.getId() + "";
            PGService.getInstance().getBalance(userID).subscribe(new AbsAPICallback<String>() {
                @Override
                protected void onResultError(ApiException ex) {
                    showToast(getResources().getString(R.string.net_visit_exception));
                }

                @Override
                public void onNext(String s) {
                    // The server's balance string is shown as it is in the header.
                    txt_money.setText(s);
                }
            });
        }
    }
}
