/*
 * A panel of shortcut tiles laid out in a TagFlowLayout. Releasing a tile either notifies a
 * keyBoardListener (switch keyboard, hide) or sends a key-press sequence through keyBoardHelper.
 * The arrays strings, stringt and strings_key run in parallel by index and hold label, caption and
 * main key code. Tile width is computed once, in initView, from mScreenWidth and the stored
 * Arc_Height, so mScreenWidth must be set before initView runs.
 */
package com.module.qjdesktop.commom.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.module.qjdesktop.commom.utils.DisplayUtils;
import com.module.qjdesktop.commom.utils.SPUtils;
import com.module.qjdesktop.keyboard.keyBoardHelper;
import com.qingjiaocloud.baselibrary.utils.ArraysUtlis;
import com.zalbero.sdk.cn.R;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

public class QdpQuickKeyboardUI extends LinearLayout {

    private TagAdapter tagAdapter;
    private TagFlowLayout tagFlowLayout;

    /**
     * Index 0 is the keyboard-switch tile, shown as an image, and index 7 is the collapse tile.
     * The touch handler finds its key ranges by looking up these labels, so any reordering must
     * keep the labels consistent with the ranges.
     */
    private String[] strings = {"", "Ctrl+A", "Ctrl+C", "Ctrl+V", "Ctrl+X", "Ctrl+S", "Ctrl+Z", "收起", "Ctrl+Alt+A", "Ctrl+Space", "Ctrl+E", "Ctrl+W", "Ctrl+F", "Ctrl+Shift+N"};
    private String[] stringt = {"", "全选", "复制", "粘贴", "剪切", "保存", "撤销", "", "QQ截屏", "切换输入法", "快速搜索", "关闭当前页", "查找", "新建文件夹"};
    /**
     * These codes are paired with labels by index. For example, index 1 ("Ctrl+A") sends 29 while
     * 114 is held. The entries at 0 and 7 are 0 because those tiles send no key.
     */
    private int[] strings_key = {0,  29,  31, 50, 52, 47, 54,0,   29,  62, 33, 51, 34,42};

    private keyBoardHelper keyBoardHelper;
    private int mScreenWidth;
    /**
     * This is the width in pixels applied to every tile, taken from getValue.
     */
    private int mDefault;

    public QdpQuickKeyboardUI(Context context) {
        super(context);
        mScreenWidth = context.getResources().getDisplayMetrics().widthPixels;
        initView();
    }

    /**
     * Only this constructor sets the listener and takes mScreenWidth from its caller. It does so
     * before initView() because getValue() reads mScreenWidth; the other constructors use the
     * display width.
     */
    public QdpQuickKeyboardUI(Context context, AttributeSet attrs, int screenWidth, keyBoardListener keyBoardListener) {
        super(context, attrs);
        mScreenWidth = screenWidth ;
        mKeyBoardListener = keyBoardListener;
        initView();
    }

    public QdpQuickKeyboardUI(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mScreenWidth = context.getResources().getDisplayMetrics().widthPixels;
        initView();
    }

    private void initView() {
        View inflate = LayoutInflater.from(getContext()).inflate(R.layout.keyboard_layout, this);
        RelativeLayout.LayoutParams layoutParams  = (RelativeLayout.LayoutParams) inflate.findViewById(R.id.ll_root).getLayoutParams();
        // The root height is fixed at 106dp, whatever the layout file declares.
        layoutParams.height= DisplayUtils.dp2px(getContext(),106);
        inflate.findViewById(R.id.ll_root).setLayoutParams(layoutParams);
        // This must run before the adapter builds any tile, because getView sets each tile's width
        // from mDefault.
        mDefault = getValue();
        Log.i("getValue", "mDefault ="+ mDefault);
        tagFlowLayout = inflate.findViewById(R.id.flowlayout);
        initAdapter(strings);

        tagFlowLayout.setAdapter(tagAdapter);
        keyBoardHelper =new keyBoardHelper(getContext());
    }

    private void initAdapter(String[] strings) {

        tagAdapter=new TagAdapter<String>(strings) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                View inflate = LayoutInflater.from(getContext()).inflate(R.layout.qdp_quick_keyboard_item, tagFlowLayout, false);

                LinearLayout linearLayout = inflate.findViewById(R.id.ll_session_item_root);
                LayoutParams layoutParams = (LayoutParams) linearLayout.getLayoutParams();
                TextView titleTv = inflate.findViewById(R.id.tv_title);
                TextView contentTv = inflate.findViewById(R.id.tv_content);
                LinearLayout contentLl = inflate.findViewById(R.id.ll_content);
                ImageView winImg = inflate.findViewById(R.id.img_win);
                // Tiles 6 and 13 get no top or right margin. getValue reserves six 3dp gaps for
                // seven tiles per row, which matches these two tiles ending rows of seven.
                if(position!=6&&position!=13) {
                    layoutParams.setMargins(0, DisplayUtils.dp2px(getContext(), 3), DisplayUtils.dp2px(getContext(), 3), 0);
                }
                // Tile 0 shows only the switch icon and hides the text block.
                if(position ==0){

                    winImg.setBackgroundResource(R.mipmap.quick_keyboard_switch);
                    winImg.setVisibility(VISIBLE);
                    winImg.bringToFront();
                    contentLl.setVisibility(GONE);
                } else if (position==7) {
                    titleTv.setText(s);
                    contentTv.setVisibility(GONE);
                }else {
                    //初始化数据
                    titleTv.setText(s);
                    contentTv.setText(stringt[position]);
                }




                layoutParams.width = mDefault;
                linearLayout.setLayoutParams(layoutParams);
                // The listener returns true for every event. The tile swaps to the pressed
                // background on down and back on up or cancel.
                linearLayout.setOnTouchListener((v, event) -> {
                    switch (event.getAction()){
                        case MotionEvent.ACTION_DOWN:
                            linearLayout.setBackground(getContext().getResources().getDrawable(R.drawable.keyboard_item_60_shape_bg));

                            break;
                        case MotionEvent.ACTION_UP:
                        // CANCEL falls through with UP, so a cancelled touch still fires the
                        // tile's action.
                        case MotionEvent.ACTION_CANCEL:
                            if (position == 0) {
                                //切换键盘
                                if (mKeyBoardListener !=null)
                                    mKeyBoardListener.changeKeyBoard();
                            }else if (position >= ArraysUtlis.getArraysIndexOf(strings,"Ctrl+A") &&
                                    position <= ArraysUtlis.getArraysIndexOf(strings,"Ctrl+Z")) {
                                //向远程发送信号
                                keyBoardHelper.setKeycode(114).onKeyDown();
                                // Example: at position 2 ("Ctrl+C") the sequence is 114 down, 31
                                // down, 31 up, 114 up.
                                keyBoardHelper.setKeycode(strings_key[position]).onKeyDown();
                                keyBoardHelper.setKeycode(strings_key[position]).onKeyUp();
                                keyBoardHelper.setKeycode(114).onKeyUp();
                            }else if (position == ArraysUtlis.getArraysLastIndexOf(strings,"收起")){
                                //收起键盘
                                if (mKeyBoardListener !=null)
                                    mKeyBoardListener.hide();
                            }else if (position >= ArraysUtlis.getArraysLastIndexOf(strings,"Ctrl+Alt+A") &&
                                    position <= ArraysUtlis.getArraysLastIndexOf(strings,"Ctrl+F")) {
                                //向远程发送信号
                                keyBoardHelper.setKeycode(114).onKeyDown();
                                // Ctrl+Alt+A
                                // Ctrl+space
                                if(position==ArraysUtlis.getArraysIndexOf(strings,"Ctrl+Alt+A")){
                                    // For position 8 the sequence is 114 down, 58 down, 29 down
                                    // and up, 58 up, 114 up. Both modifiers are released in the
                                    // reverse of the order they were pressed.
                                    keyBoardHelper.setKeycode(58).onKeyDown();
                                    keyBoardHelper.setKeycode(strings_key[position]).onKeyDown();
                                    keyBoardHelper.setKeycode(strings_key[position]).onKeyUp();
                                    keyBoardHelper.setKeycode(58).onKeyUp();
                                }else {
                                    // Positions 9 to 12 send only 114 plus their own key code.
                                    keyBoardHelper.setKeycode(strings_key[position]).onKeyDown();
                                    keyBoardHelper.setKeycode(strings_key[position]).onKeyUp();
                                }
                                keyBoardHelper.setKeycode(114).onKeyUp();

                            }else if (position == ArraysUtlis.getArraysLastIndexOf(strings,"Ctrl+Shift+N")){
                                //向远程发送信号
                                keyBoardHelper.setKeycode(114).onKeyDown();
                                // For position 13, 60 is held inside 114 around key 42, and the
                                // modifiers are released in reverse order.
                                keyBoardHelper.setKeycode(60).onKeyDown();
                                keyBoardHelper.setKeycode(strings_key[position]).onKeyDown();
                                keyBoardHelper.setKeycode(strings_key[position]).onKeyUp();
                                keyBoardHelper.setKeycode(60).onKeyUp();
                                keyBoardHelper.setKeycode(114).onKeyUp();
                            }

                            // The normal background is restored after the action, whichever branch
                            // ran.
                            linearLayout.setBackground(getContext().getResources().getDrawable(R.drawable.keyboard_item_50_shape_bg));

                            break;
                    }
                    return true;
                });
                return inflate;
            }
        };
    }
    static class ViewHolder{
        int position;
        View view;
        LinearLayout linearLayout;
        TextView titleTv;
        TextView contentTv;
        LinearLayout contentLl;
        ImageView winImg;

    }

    private int getValue() {
        int arcHeight = SPUtils.getInt(getContext(),"Arc_Height",0);
        Log.i("getValue", "arcHeight ="+ arcHeight);
        Log.i("getValue", "mScreenWidth ="+ mScreenWidth);
        // The screen width, minus the arc, minus 7dp on each side and six 3dp gaps, is split among
        // seven tiles with integer division. Example at density 3: (1080 - 0 - 42 - 54) / 7 = 140.
        return (mScreenWidth - arcHeight - DisplayUtils.dp2px(getContext(),7)*2 - DisplayUtils.dp2px(getContext(), 3)*6)/7;
    }

    /**
     * This stays null unless the four-argument constructor is used. Every call on it is
     * null-checked.
     */
    private keyBoardListener mKeyBoardListener;

    public interface keyBoardListener {

        //切换键盘
        void changeKeyBoard();

        //收起键盘
        void hide();
    }
}
