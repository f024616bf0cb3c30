/*
 * Groups three static nested DTOs that share one shape: an identificador plus two other Long
 * fields, with Lombok accessors on each nested class. The outer class has no fields or accessors
 * and acts only as a namespace, referenced as DTOOpcoesContabeisBaixaTitulos.Name.
 */
package com.fenrevio.touchvomodel.vo.opcoescontabeisbaixatitulos.web;

import lombok.Getter;
import lombok.Setter;

public class DTOOpcoesContabeisBaixaTitulos {

    /**
     * Static, so it is created with new directly, without an outer instance.
     */
    @Getter
    @Setter
    public static class DTOOpcoesCtbBaixaTitClassClientes {

        private Long identificador;
        private Long classificacaoClientesIdentificador;
        private Long opcoesContabeisBaixaTitulosIdentificador;
    }

    @Getter
    @Setter
    public static class DTOTipoDocOpcoesCtbBaixaTit {

        private Long identificador;
        private Long tipoDocIdentificador;
        private Long opcoesContabeisBaixaTitulosIdentificador;
    }

    @Getter
    @Setter
    public static class DTOTipoValoresTitulosOpcoesCtbBaixaTit {

        private Long identificador;
        private Long tipoValoresTitulosIdentificador;
        private Long opcoesContabeisBaixaTitulosIdentificador;
    }
}
