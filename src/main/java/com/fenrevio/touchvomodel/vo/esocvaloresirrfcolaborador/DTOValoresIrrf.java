/*
 * Holds three summary fields and a list of DTOItensValoresIrrf rows in a mutable Lombok bean; the
 * list starts as an empty ArrayList.
 */
package com.fenrevio.touchvomodel.vo.esocvaloresirrfcolaborador;

import java.util.ArrayList;
import java.util.List;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOValoresIrrf {

    private List<DTOItensValoresIrrf> itens = new ArrayList<>();
    private String colaborador;
    private String evento;
    /**
     * Not computed from the items' valorDescontado values; it is set on its own.
     */
    private Double total;

    public DTOValoresIrrf() {
    }

    @Getter
    @Setter
    public static class DTOItensValoresIrrf {

        private String codigoReceita;
        private Long idColaborador;
        private String tipoValor;
        private Double valorDescontado;

        public DTOItensValoresIrrf() {
        }
    }
}
