/*
 * Holds a transfer between an origin and a destination identifier, with a list of item rows and a
 * second list of link rows. Lombok supplies every accessor, and nothing here checks origin against
 * destination or fills any identifier.
 */
package com.fenrevio.touchvomodel.vo.transferenciacentroestoque.web;

import com.fenrevio.touchvomodel.vo.itemtransfcentroestoque.web.DTOItemTransfCentroEstoque;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOTransferenciaCentroEstoque {

    private Date dataTransferencia;
    private Long destinoIdentificador;
    private Long empresaIdentificador;
    /**
     * Starts as an empty list, so the getter returns null only after a setter stores null.
     */
    private List<DTOItemTransfCentroEstoque> itemTransfCentroEstoque = new ArrayList<>();
    private Long origemIdentificador;
    private Long identificador;
    private String observacao;
    private Long wmsEntradaEstoqueIdentificador;
    private Date dataCadastro;
    private Long pedidoIdentificador;
    private Long wmsSaidaEstoqueIdentificador;
    /**
     * Also starts empty, like itemTransfCentroEstoque; each link row holds three Long identifiers
     * and nothing ties them to the outer identificador.
     */
    private List<DTOTransferenciaCentroEstoque.DTOTransfCentroEstoqueItemEmbalagemProducao> itemEmbalagemProducao = new ArrayList<>();

    @Getter
    @Setter
    public static class DTOTransfCentroEstoqueItemEmbalagemProducao {

        private Long identificador;
        private Long itemEmbalagemProducaoIdentificador;
        private Long transferenciaCentroEstoqueIdentificador;
    }
}
