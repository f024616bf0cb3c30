/*
 * Holds a result with its own ids and dates, a full DTOGrupoNecessidadeCompra object and two lists
 * of bare Long ids, all through Lombok accessors.
 */
package com.fenrevio.touchvomodel.vo.planejamentoprodsobenc;

import com.fenrevio.touchvomodel.vo.gruponecesssidadecompra.DTOGrupoNecessidadeCompra;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOPlanejamentoProdSobEncRes {

    private DTOGrupoNecessidadeCompra grupoNecCompra;
    private Long identificador;
    private Long centroCustoComprasIdentificador;
    private Date dataLiberacaoCompras;
    private Long empresaIdentificador;
    private String observacao;
    private Long periodoProducaoIdentificador;
    private Long usuarioLibComprasIdentificador;
    private Short liberarCompras;
    /**
     * Both lists start empty. The lowercase p in itemplanProdSobEnc gives accessors named
     * getItemplanProdSobEnc and setItemplanProdSobEnc.
     */
    private List<Long> itemplanProdSobEnc = new ArrayList<>();
    private List<Long> previsaoConsProdutos = new ArrayList<>();
}
