package com.fenrevio.touchvomodel.vo.itemreinf4040.web;


public class DTOItemReinf4040 {

    public static class DTOItemReinfDeducao4010 {
    }
}
