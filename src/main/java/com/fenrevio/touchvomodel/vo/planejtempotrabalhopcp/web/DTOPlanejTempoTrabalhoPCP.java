package com.fenrevio.touchvomodel.vo.planejtempotrabalhopcp.web;


public class DTOPlanejTempoTrabalhoPCP {

    public static class DTODiaPlanejTempoTrabalhoPCP {
    }
}
