/*
 * Pairs a category name with its ModelPlanSubDTH list. Callers must null-check the list, which is
 * never initialised here, and the setter keeps the given list by reference.
 */
package com.mobile.onepayexpress.model;

import java.util.List;

public class ModelPlanMainDTH {
    private String category = "";
    private List<ModelPlanSubDTH> plandetails;

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public List<ModelPlanSubDTH> getPlandetails() {
        return plandetails;
    }

    public void setPlandetails(List<ModelPlanSubDTH> plandetails) {
        this.plandetails = plandetails;
    }
}
