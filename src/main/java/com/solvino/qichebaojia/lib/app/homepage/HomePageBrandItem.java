package com.solvino.qichebaojia.lib.app.homepage;

import java.io.Serializable;
import java.util.List;

public class HomePageBrandItem implements Serializable {
    private List<com.solvino.qichebaojia.lib.model.entity.BrandEntity> brandList;

    public List<com.solvino.qichebaojia.lib.model.entity.BrandEntity> getBrandList() {
        return brandList;
    }

    public void setBrandList(List<com.solvino.qichebaojia.lib.model.entity.BrandEntity> brandList) {
        this.brandList = brandList;
    }

}
