package com.fenrevio.touchvomodel.vo.lotefabricacao.web;


public class DTOLoteFabricacao {

    public static class DTOFichaTecnicaLoteFabricacao {
    }
}
