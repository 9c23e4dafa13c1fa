/*
 * A plain holder for violation totals: vehicle count, violation count, points, a fine amount
 * stored as a double, and a list of rules.
 */
package cn.callalin.calmetec.entity;

import java.util.List;

public class ViolationStats {// 违章统计

    private int vehicleCount;
    private int count;
    private int points;
    private double fine;
    /**
     * The numbers default to zero and rules stays null until setRules runs; getRules returns the
     * stored list, not a copy.
     */
    private List<WeiZhangRule> rules;

    public int getVehicleCount() {
        return vehicleCount;
    }

    public void setVehicleCount(int vehicleCount) {
        this.vehicleCount = vehicleCount;
    }

    public List<WeiZhangRule> getRules() {
        return rules;
    }

    public void setRules(List<WeiZhangRule> rules) {
        this.rules = rules;
    }

    public int getPoints() {
        return points;
    }

    public void setPoints(int points) {
        this.points = points;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public double getFine() {
        return fine;
    }

    public void setFine(double fine) {
        this.fine = fine;
    }

}
