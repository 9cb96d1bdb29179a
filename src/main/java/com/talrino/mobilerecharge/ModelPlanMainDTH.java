/*
 * Groups DTH plans under a category name. The list reference is kept as passed in, so edits to the
 * returned list change this object's contents.
 */
package com.talrino.mobilerecharge;

import java.util.List;

/**
 * A category of DTH plans with its plans.
 */
public class ModelPlanMainDTH {

    private String category;
    /**
     * Stays null until it is set, so iterate over it only after checking.
     */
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
