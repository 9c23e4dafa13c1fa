package com.solvino.qichebaojia.lib.model.network.response;

import java.io.Serializable;
import java.util.List;

public class SerialDetailRsp implements Serializable {
    private com.solvino.qichebaojia.lib.model.entity.SerialEntity serial;
    private String appearanceImage;
    private boolean hasPanorama;
    private String imageCount;
    private String compositScore;
    private String ranking;
    private List<com.solvino.qichebaojia.lib.model.entity.SerialEntity> competitiveSerialList;
    private int crossCountryStar;
    private int faultCount;
    private com.solvino.qichebaojia.lib.model.entity.EntranceEntity configEntrance;
    private int maxHorsepower;
    private int enduranceMileage;
    private double fastChargeTime;
    private double slowChargeTime;
    private String newEnergySubsidy;
    private com.solvino.qichebaojia.lib.model.entity.ParallelImportSerialEntity parallelSerial;
    private int parallelSerialSize;
    private boolean newEnergy;

    public com.solvino.qichebaojia.lib.model.entity.SerialEntity getSerial() {
        return serial;
    }

    public void setSerial(com.solvino.qichebaojia.lib.model.entity.SerialEntity serial) {
        this.serial = serial;
    }

    public String getAppearanceImage() {
        return appearanceImage;
    }

    public void setAppearanceImage(String appearanceImage) {
        this.appearanceImage = appearanceImage;
    }

    public boolean isHasPanorama() {
        return hasPanorama;
    }

    public void setHasPanorama(boolean hasPanorama) {
        this.hasPanorama = hasPanorama;
    }

    public String getImageCount() {
        return imageCount;
    }

    public void setImageCount(String imageCount) {
        this.imageCount = imageCount;
    }

    public String getCompositScore() {
        return compositScore;
    }

    public void setCompositScore(String compositScore) {
        this.compositScore = compositScore;
    }

    public String getRanking() {
        return ranking;
    }

    public void setRanking(String ranking) {
        this.ranking = ranking;
    }

    public List<com.solvino.qichebaojia.lib.model.entity.SerialEntity> getCompetitiveSerialList() {
        return competitiveSerialList;
    }

    public void setCompetitiveSerialList(List<com.solvino.qichebaojia.lib.model.entity.SerialEntity> competitiveSerialList) {
        this.competitiveSerialList = competitiveSerialList;
    }

    public int getCrossCountryStar() {
        return crossCountryStar;
    }

    public void setCrossCountryStar(int crossCountryStar) {
        this.crossCountryStar = crossCountryStar;
    }

    public int getFaultCount() {
        return faultCount;
    }

    public void setFaultCount(int faultCount) {
        this.faultCount = faultCount;
    }

    public com.solvino.qichebaojia.lib.model.entity.EntranceEntity getConfigEntrance() {
        return configEntrance;
    }

    public void setConfigEntrance(com.solvino.qichebaojia.lib.model.entity.EntranceEntity configEntrance) {
        this.configEntrance = configEntrance;
    }

    public int getMaxHorsepower() {
        return maxHorsepower;
    }

    public void setMaxHorsepower(int maxHorsepower) {
        this.maxHorsepower = maxHorsepower;
    }

    public int getEnduranceMileage() {
        return enduranceMileage;
    }

    public void setEnduranceMileage(int enduranceMileage) {
        this.enduranceMileage = enduranceMileage;
    }

    public double getFastChargeTime() {
        return fastChargeTime;
    }

    public void setFastChargeTime(double fastChargeTime) {
        this.fastChargeTime = fastChargeTime;
    }

    public double getSlowChargeTime() {
        return slowChargeTime;
    }

    public void setSlowChargeTime(double slowChargeTime) {
        this.slowChargeTime = slowChargeTime;
    }

    public String getNewEnergySubsidy() {
        return newEnergySubsidy;
    }

    public void setNewEnergySubsidy(String newEnergySubsidy) {
        this.newEnergySubsidy = newEnergySubsidy;
    }

    public com.solvino.qichebaojia.lib.model.entity.ParallelImportSerialEntity getParallelSerial() {
        return parallelSerial;
    }

    public void setParallelSerial(com.solvino.qichebaojia.lib.model.entity.ParallelImportSerialEntity parallelSerial) {
        this.parallelSerial = parallelSerial;
    }

    public int getParallelSerialSize() {
        return parallelSerialSize;
    }

    public void setParallelSerialSize(int parallelSerialSize) {
        this.parallelSerialSize = parallelSerialSize;
    }

    public boolean isNewEnergy() {
        return newEnergy;
    }

    public void setNewEnergy(boolean newEnergy) {
        this.newEnergy = newEnergy;
    }

    public boolean shouldShowNewEnergyInfo() {
        return newEnergy && (enduranceMileage > 0 || maxHorsepower > 0 || fastChargeTime > 0 || slowChargeTime > 0);
    }
}
