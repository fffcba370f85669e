/*
 * Sets up a screen with a DragGridView and keeps image URLs in two lists: list, which starts with
 * one fixed URL, and list_temp, which holds four more. add1 splices list_temp into list and puts
 * that starting URL back as the last element. add2 to add4 each append one further URL.
 */
package com.drarolin.led.activity;

import com.drarolin.led.R;
import com.drarolin.led.base.BaseActivity;
import com.drarolin.led.view.DragGridView;

import java.util.ArrayList;
import java.util.List;

public class ImageSwipGirdActivity extends BaseActivity {


    /**
     * add1 removes the last element, so this list must hold at least one entry before add1 runs.
     */
    private List<String> list;
    /**
     * The four URLs that add1 copies into list; add1 does not change this list itself.
     */
    private List<String> list_temp = new ArrayList<>();
    int position = 0;
    @Override
    public void initView() {
        super.initView();
        setContentView(R.layout.activity_image_swip_gird);
        DragGridView swipGrid = (DragGridView) findViewById(R.id.swipGrid);
        list = new ArrayList<>();
        list.add("https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1536832874333&di=c478868fc08fb4fdaa59568d4c6e2470&imgtype=0&src=http%3A%2F%2Fstatic.oeofo.com%2F201610%2F27%2F131242571000812.png");
        list_temp.add("https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1536836660743&di=2b964eb162d7c80ed44b0170eb9597fa&imgtype=0&src=http%3A%2F%2Fimgsrc.baidu.com%2Fimgad%2Fpic%2Fitem%2F8b82b9014a90f6037cb445933312b31bb151edda.jpg");
        list_temp.add("https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1536836660743&di=8eeee039a1fc847b1eba61088c4a1984&imgtype=0&src=http%3A%2F%2Fimgsrc.baidu.com%2Fimgad%2Fpic%2Fitem%2F3801213fb80e7beca9004ec5252eb9389b506b38.jpg");
        list_temp.add("https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1536836660743&di=c4a37d95238a88d14a0166186b2b4a68&imgtype=0&src=http%3A%2F%2Fimgsrc.baidu.com%2Fimgad%2Fpic%2Fitem%2F42166d224f4a20a4ea0d8d139a529822730ed0d7.jpg");
        list_temp.add("https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1536836660743&di=5f580fb7627feaa01114e7949366005c&imgtype=0&src=http%3A%2F%2Fimgsrc.baidu.com%2Fimgad%2Fpic%2Fitem%2F96dda144ad345982cc2e364606f431adcaef84ba.jpg");

    }


    /**
     * Removes the trailing URL, appends all of list_temp, then appends the same URL that list
     * starts with. From the initial single entry, one call yields 5 entries and a second yields 9.
     */
    private void add1() {
        list.remove(list.size() - 1);
        list.addAll(list_temp);
        list.add("https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1536832874333&di=c478868fc08fb4fdaa59568d4c6e2470&imgtype=0&src=http%3A%2F%2Fstatic.oeofo.com%2F201610%2F27%2F131242571000812.png");
    }


    /**
     * Appends one URL; add3 and add4 append the same string, so repeated calls add duplicates.
     */
    private void add2() {
        list.add("https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1536832874333&di=7c8694ecf6c99387c555e3f329037d49&imgtype=0&src=http%3A%2F%2Fpic27.photophoto.cn%2F20130526%2F0036036820588350_b.jpg");
    }

    private void add3() {
        list.add("https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1536832874333&di=7c8694ecf6c99387c555e3f329037d49&imgtype=0&src=http%3A%2F%2Fpic27.photophoto.cn%2F20130526%2F0036036820588350_b.jpg");
    }

    private void add4() {
        list.add("https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1536832874333&di=7c8694ecf6c99387c555e3f329037d49&imgtype=0&src=http%3A%2F%2Fpic27.photophoto.cn%2F20130526%2F0036036820588350_b.jpg");
    }
}
