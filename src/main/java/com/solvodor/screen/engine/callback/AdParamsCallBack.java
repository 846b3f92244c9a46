/*
 * Delivers a list of ad video entries and five plain string values in one call.
 */
package com.solvodor.screen.engine.callback;

import com.solvodor.screen.entity.ADInfo;

import java.util.List;

public interface AdParamsCallBack {
    void adParams(List<ADInfo.DataBean> videoList,String tsPlan,String tsOrder,
                  String tsBankRegister,String tsMine,String tsScreenRecord);

}
