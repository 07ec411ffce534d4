/*
 * Subclasses supply the layout, views, data and presenter through abstract hooks, and onCreate
 * calls them once in a fixed order. When isState() is overridden to return true, NFC foreground
 * dispatch runs between onResume and onPause. Each tag then arrives in onNewIntent, which hands it
 * to one of two empty hooks chosen by the tag's technology.
 */
package com.bratadex.fwsy_common.base;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.NfcA;
import android.nfc.tech.NfcV;
import android.os.Bundle;

import org.greenrobot.eventbus.EventBus;

import java.util.Arrays;
import java.util.List;

import butterknife.ButterKnife;

/**
 * Base screen: binds the layout, creates the presenter, registers with EventBus on request and,
 * when isState() is true, takes NFC tags in the foreground.
 */
public abstract class BaseMvpActivity<P extends BasePresenter> extends Activity {

    protected P mvpPresenter;
    protected Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // The layout must be set before ButterKnife.bind, because bind looks up the annotated
        // views inside it.
        setContentView(getLayout());
        ButterKnife.bind(this);
        // The presenter is created before initView and initData so both can use it; screens that
        // have no presenter return null here.
        mvpPresenter = createPresenter();
        initView();
        initData();
    }

    protected abstract int getLayout();

    protected abstract void initView();

    protected abstract void initData();

    protected abstract P createPresenter();

    /**
     * true: the screen takes NFC tags while it is in the foreground.
     */
    public boolean isState() {
        return false;
    }

    public boolean isRegisterEventBus() {
        return false;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs again after every onStop, so the isRegistered check keeps EventBus from
        // registering the same screen twice.
        if (isRegisterEventBus() && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // getDefaultAdapter returns null on devices without NFC, so both lifecycle methods skip
        // the dispatch calls there.
        NfcAdapter nfcAdapter = NfcAdapter.getDefaultAdapter(this);
        if (isState() && nfcAdapter != null) {
            // SINGLE_TOP sends the tag to this running instance through onNewIntent instead of
            // starting a new copy. FLAG_MUTABLE lets the system add the tag extras to the intent.
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
                    new Intent(this, getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), PendingIntent.FLAG_MUTABLE);
            nfcAdapter.enableForegroundDispatch(this, pendingIntent, null, null);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        NfcAdapter nfcAdapter = NfcAdapter.getDefaultAdapter(this);
        if (isState() && nfcAdapter != null) {
            nfcAdapter.disableForegroundDispatch(this);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Tag tag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
        if (tag == null) {
            return;
        }
        List<String> techList = Arrays.asList(tag.getTechList());
        // NfcV is checked first, so a tag that reports both technologies goes to the NfcV hook;
        // tags that report neither are dropped.
        if (techList.contains(NfcV.class.getName())) {
            doNfcTechAnalysisDenseTube(intent);
        } else if (techList.contains(NfcA.class.getName())) {
            doNfcTechAnalysis02(intent);
        }
    }

    /**
     * NfcV 标签
     */
    public void doNfcTechAnalysisDenseTube(Intent intent) {
    }

    /**
     * NfcA 标签
     */
    public void doNfcTechAnalysis02(Intent intent) {
    }

    @Override
    protected void onDestroy() {
        if (mvpPresenter != null) {
            mvpPresenter.detachView();
        }
        super.onDestroy();
    }
}
