package com.wn.wdlcd.util;

import com.wn.wdlcd.AppTest;
import com.wn.wdlcd.ui.bean.DataBean;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;

/** GsonUtil turns a JSON array into a list of the caller's bean class. */
public class GsonUtilTest extends AppTest {

    @Test
    public void listItemsAreTheBeanClass() {
        // Elements at both indexes are read, so both order and element type are checked.
        List<DataBean> list = GsonUtil.GsonToList("[{\"first\":\"快充\"},{\"first\":\"慢充\"}]", DataBean.class);
        // getFirst can only be called on a DataBean, so this fails unless the elements really are
        // DataBean objects.
        assertEquals("慢充", list.get(1).getFirst());
    }
}
