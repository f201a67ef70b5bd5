/*
 * A four-tab tip editor in which the tabs share one EditText, and the text typed under each tab is
 * kept in mTipMap keyed by tab index 0 to 3. A tab tap goes through clickProcess, which saves the
 * input under currentPosition via saveContentByPosition, restyles that tab as filled or
 * unselected, selects the tapped tab and then restores or clears the input from the map. Tab looks
 * come from three helpers that each pair a drawable with a text color. Per-tab hints come from
 * tipsBeanList, which must be set before taps do anything. The input's focus listener either
 * notifies mOnTipsEditStateChangeListener or resets the bottom margin.
 */
package com.taobao.trip.discovery.qwitter.publish.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.trip.common.api.TripUserTrack;
import com.taobao.trip.common.util.Utils;
import com.taobao.trip.commonbusiness.utils.CollectionUtils;
import com.taobao.trip.discovery.R;
import com.taobao.trip.discovery.qwitter.home.follow.model.DiscoveryPublishConfigBean;
import com.taobao.trip.discovery.util.ScreenUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PluginTipsView extends LinearLayout {
    /**
     * Holds the text for each tab index; an entry is overwritten on each tab switch, and the whole
     * map is replaced by setTipContentList.
     */
    Map<Integer, String> mTipMap = new HashMap<>();
    List<TextView> mTipTabViews;
    EditText mInput;
    Context mContext;
    public static final int MAXTABNUMBER = 4;
    /**
     * Stays -1 only if initView returned early; initView sets it to 0, and clickProcess ignores
     * taps while it is negative.
     */
    public int currentPosition = -1;
    private View tipsBg;

    /**
     * Indexed by tab position to pick the input hint, so it needs an entry for each tab that can
     * be tapped; while it is null or empty, taps are ignored.
     */
    private List<DiscoveryPublishConfigBean.TipsBean> tipsBeanList;

    public void setTipsBeanList(List<DiscoveryPublishConfigBean.TipsBean> tipsBeanList) {
        this.tipsBeanList = tipsBeanList;
    }
    /**
     * Only the first tab is restyled here; the shared background stays hidden until the next tab
     * tap makes it visible again.
     */
    public void initTipTitle() {
        TextView textView = mTipTabViews.get(0);
        if (textView != null) {
            setTextUnSelected(textView);
            tipsBg.setVisibility(GONE);
        }
    }
    /**
     * Tab 0 is always styled as selected; each later index i is marked filled when the map has
     * more than i entries and a non-empty value at i. Each filled tab also writes its text into
     * the input, so the last one wins: with {0:"a",1:"",2:"b",3:""}, tab 2 is filled, tabs 1 and 3
     * are unselected, and the input shows "b".
     */
    public void setTipsContent(){
        if(!CollectionUtils.isEmpty(getAllViews())){
            for (int i = 0; i < getAllViews().size(); i++) {
                if(i == 0){
                    //选中
                    setTextSelected(getAllViews().get(0));
                }else{//填充
                    if(mTipMap.size() > i && mTipMap.get(i) != null && mTipMap.get(i).length() > 0){
                        setTextFilled(getAllViews().get(i));
                        mInput.setText(mTipMap.get(i));
                    }else{
                        setTextUnSelected(getAllViews().get(i));
                    }
                }
            }
        }
    }
    public interface OnTipsEditStateChangeListener{
        public void onTipsEditFocused();
    }
    private OnTipsEditStateChangeListener mOnTipsEditStateChangeListener;

    /**
     * The activity stored here is the one passed to the keyboard call that clickProcess posts.
     */
    public void setActivity(FragmentActivity fragmentActivity){
        mContextActivity = new WeakReference<>(fragmentActivity).get();
    }
    private Activity mContextActivity;

    public PluginTipsView(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    public PluginTipsView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    public PluginTipsView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    /**
     * Writes the input into the map under the selected tab and restyles it, so the map includes
     * text still being edited, which otherwise is saved only on a tab switch.
     */
    public void saveCurrentContent(){
        saveContentByPosition(currentPosition);
    }
    public void setOnTipsEditStateChangeListener(OnTipsEditStateChangeListener listener){
        mOnTipsEditStateChangeListener = listener;
    }
    /**
     * Without a Context this returns early, leaving the tab list, the input and the listeners
     * unset. The four tabs are added in order, so a list index equals the position that
     * clickProcess receives.
     */
    private void initView() {
        if (mContext == null) {
            return;
        }
        mTipTabViews = new ArrayList<>();
        LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.discovery_tips_view_layout, this);
        final TextView first = (TextView) findViewById(R.id.first_tips);
        mTipTabViews.add(first);
        final TextView second = (TextView) findViewById(R.id.second_tips);
        mTipTabViews.add(second);
        final TextView third = (TextView) findViewById(R.id.third_tips);
        mTipTabViews.add(third);
        final TextView four = (TextView) findViewById(R.id.four_tips);
        mTipTabViews.add(four);
        tipsBg = findViewById(R.id.discovery_publish_tips_bg);
        mInput = (EditText) findViewById(R.id.input);
        mInput.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The else branch also runs when the input gains focus but no listener is set, so
                // the margin is reset in that case too.
                if(hasFocus && mOnTipsEditStateChangeListener != null)
                    mOnTipsEditStateChangeListener.onTipsEditFocused();
                else
                    resetBottomMargin();
            }
        });
        //默认选中第一个
        currentPosition = 0;
        first.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                clickProcess(0, true, v);
            }
        });
        second.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                clickProcess(1, true, v);
            }
        });
        third.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                clickProcess(2, true, v);
            }
        });
        four.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                clickProcess(3, true, v);
            }
        });
    }

    /**
     * 失去焦点 重置 marginBottom
     */
    private void resetBottomMargin() {
        // Existing LinearLayout params are reused; otherwise a match-parent by wrap-content set is
        // built so the 10dp bottom margin can still be applied.
        LayoutParams layoutParams = (LayoutParams) getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        }
        layoutParams.bottomMargin = ScreenUtils.dpToPx(getContext(), 10f);
        setLayoutParams(layoutParams);
    }

    /**
     * The old tab's text is saved before currentPosition moves; in the other order, the input's
     * text would be stored under the new tab.
     */
    private void clickProcess(final int position, boolean needShowKeyBoard, View v) {
        if(currentPosition < 0 || CollectionUtils.isEmpty(tipsBeanList)){
            return;
        }
        if(tipsBg.getVisibility() == View.GONE){
            tipsBg.setVisibility(View.VISIBLE);
        }
        // A null bean gives an empty hint instead of leaving the previous tab's hint in place.
        mInput.setHint( tipsBeanList.get(position) == null ? "" : tipsBeanList.get(position).getHint());
        saveContentByPosition(currentPosition);
        TextView textView = mTipTabViews.get(position);
        if (textView != null) {
            setTextSelected(textView);
        }
        currentPosition = position;
        // Text is restored only when the map holds an entry for position. For example, after
        // typing only on tab 0 and tapping tab 2, tab 2 has no entry, so the input is cleared. The
        // tracking value is 1-based.
        if (position >= 0 && mTipMap.containsKey(position)) {
            String content = mTipMap.get(position);
            mInput.setText(content);
            if (needShowKeyBoard) {
                // The keyboard call is queued on the main looper, so it runs after the current
                // click has been handled and the text has been set.
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        Utils.showKeyboard(mInput,mContextActivity);
                    }
                });
            }
            //埋点
            TripUserTrack.getInstance().uploadClickPropsWithSpmCD(v, "changeTips",
                    null, "tips", position + 1 + "");
        } else {
            mInput.setText("");
        }
    }


    /**
     * Empty input is still stored as "", which gives the position a map key, so a later return to
     * this tab takes the restore branch in clickProcess.
     */
    private void saveContentByPosition(int position) {
        String content = mInput.getText().toString();
        TextView textView = mTipTabViews.get(position);
        if (textView != null) {
            setInputTextCache(position, content);
            if (content.length() > 0) {
                setTextFilled(textView);
            } else {
                setTextUnSelected(textView);
            }
        }
    }

    /**
     * Both branches put, so the value is stored whether or not an entry exists, overwriting
     * earlier text; nothing happens if the map is null.
     */
    public void setInputTextCache(int position, String data) {
        if (mTipMap != null) {
            if (mTipMap.get(position) == null) {
                mTipMap.put(position, data);
            } else {
                mTipMap.put(position, data);
            }
        }

    }

    /**
     * Filled and selected tabs share one text color and differ only in their background drawable.
     */
    private void setTextFilled(TextView textView) {
        if (textView != null) {
            textView.setBackgroundResource(R.drawable.discovery_publish_filled_tips_shape);
            textView.setTextColor(Color.parseColor("#FCA500"));
        }
    }

    private void setTextUnSelected(TextView textView) {
        if (textView != null) {
            textView.setBackgroundResource(R.drawable.discovery_publish_unselect_tips_shape);
            textView.setTextColor(Color.parseColor("#7C7C7C"));
        }
    }

    private void setTextSelected(TextView textView) {
        if (textView != null) {
            textView.setBackgroundResource(R.drawable.discovery_publish_selected_tips_shape);
            textView.setTextColor(Color.parseColor("#FCA500"));
        }

    }

    /**
     * Returns the live list, whose order matches the tab positions.
     */
    public List<TextView> getAllViews() {
        return mTipTabViews;
    }

    /**
     * Returns the live map, so callers see, and can change, the cached text.
     */
    public Map<Integer,String> getmTipContentMap () {
        return mTipMap;
    }

    /**
     * 设置提示内容
     * @param contentList 填充数据
     */
    public void setTipContentList (List<String> contentList) {
        // A null or empty list leaves the map as it was; otherwise old entries are cleared and
        // item i goes under tab i, e.g. ["a","b"] gives {0:"a",1:"b"}.
        if(!CollectionUtils.isEmpty(contentList)){
            mTipMap.clear();
            for (int i = 0; i < contentList.size(); i++) {
                mTipMap.put(i,contentList.get(i));
            }
        }
    }

    /**
     * 初始化 提示词、默认输入
     * @param defaultInput
     */
    public void initEditView(String defaultInput, String hint) {
        // The hint is always replaced, while a null defaultInput leaves the current text in place.
        mInput.setHint(hint);
        if (defaultInput != null) {
            mInput.setText(defaultInput);
        }
    }

    public Editable getEditTextContent() {
        // The EditText's own Editable is returned, so edits made to it show in the input.
        return mInput.getText();
    }

}
