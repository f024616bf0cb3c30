/*
 * Holds six summary fields and a list of DTOItensValoresInss rows in a mutable Lombok bean; the
 * list starts empty, not null.
 */
package com.fenrevio.touchvomodel.vo.esocvaloresinsscolaborador;

import java.util.ArrayList;
import java.util.List;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOValoresInss {

    private List<DTOItensValoresInss> itens = new ArrayList<>();
    private String colaborador;
    /**
     * Each item repeats idColaborador; nothing here copies it into the items or checks that they
     * match.
     */
    private Long idColaborador;
    private String tipoEvento;
    private Double vlrCalcEsocial;
    private Double vlrEnviado;
    private Double vlrFolha;

    public DTOValoresInss() {
    }

    @Getter
    @Setter
    public static class DTOItensValoresInss {

        private String codigoReceita;
        private Long idColaborador;
        private String tipoFolha;
        private String tipoValor;
        private Double valor;

        public DTOItensValoresInss() {
        }
    }
}
