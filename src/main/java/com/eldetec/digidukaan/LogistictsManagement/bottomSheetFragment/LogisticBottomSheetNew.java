package com.eldetec.digidukaan.LogistictsManagement.bottomSheetFragment;

import android.content.Context;

import com.eldetec.digidukaan.LogistictsManagement.logistictsBottomSheet;

/**
 * The courier booking sheet that OrderDetail opens: the same pages (rate and intro, weight and
 * pieces, service type, COD amount) and arguments as logistictsBottomSheet, whose static fields
 * the pages read.
 */
public class LogisticBottomSheetNew extends logistictsBottomSheet {

    public LogisticBottomSheetNew(String mGateway, Context context, String CodAmount, boolean isPaidOnline, String destination, Integer minCodAm, String origin, String id, String cityId, String advance, String discount, String shipmentType) {
        super(mGateway, context, CodAmount, isPaidOnline, destination, minCodAm, origin, id, cityId, advance, discount, shipmentType);
    }

    public LogisticBottomSheetNew() {
    }
}
