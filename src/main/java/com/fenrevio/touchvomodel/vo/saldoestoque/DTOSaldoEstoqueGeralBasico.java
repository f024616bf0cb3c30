/*
 * A flat stock balance keyed only by ids, with no descriptions or sub-balances, that adds internal
 * entry and exit quantities beside the regular ones.
 */
package com.fenrevio.touchvomodel.vo.saldoestoque;

import java.util.Date;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOSaldoEstoqueGeralBasico {

    private Long idCentroEstoque;
    private Long idGradeCor;
    private Long idLoteFabricacao;
    private Long idProduto;
    private Double quantidade;
    private Double valor;
    private Double valorMedio;
    /**
     * Product codes kept as text next to idProduto; nothing here checks that they match.
     */
    private String codAuxProduto;
    private String codSincronizacaoProduto;
    private Date dataSaldo;
    private Long idEmpresa;
    private Double quantidadeEntrada;
    private Double quantidadeEntradaInterno;
    private Double quantidadeSaida;
    private Double quantidadeSaidaInterno;
}
