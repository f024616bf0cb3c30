/*
 * Holds one separation map: its identifier, a company identifier and a list of rows. Each row
 * names a grade, a lot and an address by text and identifier, with a quantity. itensMapa is null
 * until set, and Lombok supplies all accessors.
 */
package com.fenrevio.touchvomodel.vo.wmspedido.web;

import com.fenrevio.basementortools.tools.dtotransfer.annotations.DTOToString;
import java.util.List;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOWmsPedidoMapaSep {

    private Long identificador;
    private Long empresaIdentificador;
    private List<DTOWmsPedidoMapaSep.DTOWmsPedidoMapaSepItem> itensMapa;

    /**
     * A line of the picking map: how much of the grade to take from which lot and address.
     */
    @Getter
    @Setter
    public static class DTOWmsPedidoMapaSepItem {

        @DTOToString
        private String gradeCor;
        private Long gradeCorIdentificador;
        @DTOToString
        private String loteFabricacao;
        private Long loteFabricacaoIdentificador;
        @DTOToString
        private String wmsEndereco;
        private Long wmsEnderecoIdentificador;
        /**
         * distancia is a String, so any numeric use needs parsing.
         */
        private String distancia;
        private Double quantidade;

        public DTOWmsPedidoMapaSepItem() {
        }
    }
}
