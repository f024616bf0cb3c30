package com.fenrevio.touchvomodel.vo.opcoescontabeisbaixatitulos.web;


public class DTOOpcoesContabeisBaixaTitulos {

    public static class DTOOpcoesCtbBaixaTitClassClientes {
    }

    public static class DTOTipoDocOpcoesCtbBaixaTit {
    }

    public static class DTOTipoValoresTitulosOpcoesCtbBaixaTit {
    }
}
