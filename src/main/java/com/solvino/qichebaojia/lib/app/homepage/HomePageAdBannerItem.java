package com.solvino.qichebaojia.lib.app.homepage;

public class HomePageAdBannerItem {

}
