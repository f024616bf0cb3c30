package com.fenrevio.touchvomodel.vo.ncm.web;


public class DTONcm {

    public static class DTORegraExcecaoCbsIbs {
    }
}
