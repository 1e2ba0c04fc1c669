package com.norvalia;

import com.norvalia.data.ServiceItem;

import java.util.ArrayList;

/**
 * Builds the shared home-page tile lists in GlobalData: the bill payment tiles and the booking
 * tiles, titled from BasePage's label lists (which the grid's dispatch compares against).
 */
public class ServiceMenu {

    /** Retailers get the bill tiles; members above them the top-up and member tiles ("Topup and Other Services"). */
    public static void buildUtilityServices() {
        boolean upper = SessionConfig.currentLevel < SessionConfig.retailerLevel;
        String[] labels = upper ? BasePage.getMenuLabels(AppController.getInstance()) : BasePage.getBillLabels(AppController.getInstance());
        int[] icons = upper ? BasePage.getRechargeIconIds() : BasePage.getBillIconIds();
        GlobalData.utilityServices = new ArrayList<>();
        for (int i = 0; i < labels.length; i++) {
            ServiceItem item = new ServiceItem();
            item.setTitle(labels[i]);
            item.setImageId(icons[i]);
            GlobalData.utilityServices.add(item);
        }
    }

    public static void buildBookingServices() {
        String[] labels = BasePage.getTravelLabels(AppController.getInstance());
        int[] icons = BasePage.getTravelIconIds();
        GlobalData.bookingServices = new ArrayList<>();
        for (int i = 0; i < labels.length; i++) {
            ServiceItem item = new ServiceItem();
            item.setTitle(labels[i]);
            item.setImageId(icons[i]);
            GlobalData.bookingServices.add(item);
        }
    }
}
