package com.norvalia.webservice;

import com.norvalia.data.ReportData;

import java.util.ArrayList;

/**
 * The rows of the last other-service (utility) report, shown by OSerReport.
 */
public class ReportRows {
    public static ArrayList<ReportData> reportList = new ArrayList<ReportData>();
}
