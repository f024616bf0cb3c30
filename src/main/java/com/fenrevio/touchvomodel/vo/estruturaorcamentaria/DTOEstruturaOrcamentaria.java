package com.fenrevio.touchvomodel.vo.estruturaorcamentaria;


public class DTOEstruturaOrcamentaria {

    public static class DTOEstruturaOrcamentariaPer {
    }
}
