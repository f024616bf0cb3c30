/*
 * Detailed flat stock balance by product, grade, lot, stock center and company. It adds the
 * product's name, NCM and unit, and the lot's code, fabrication and expiry dates. It keeps the
 * previous quantity and value next to the current ones, with entries and exits; every field starts
 * null.
 */
package com.fenrevio.basementor.model.impl;

import java.util.Date;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class SaldoEstoqueGeralDetBasico {

    private String codAuxProduto;
    private String codSincronizacaoProduto;
    private Date dataFabricacao;
    private Date dataSaldo;
    private Date dataValidade;
    private Long idCentroEstoque;
    private Long idEmpresa;
    private Long idGradeCor;
    private Long idLoteFabricacao;
    private Long idProduto;
    private String loteFabricacao;
    private String ncm;
    private String nomeProduto;
    private Double quantidade;
    private Double quantidadeAnterior;
    private Double quantidadeEntrada;
    private Double quantidadeSaida;
    private String unidadeMedida;
    private Double valor;
    private Double valorAnterior;
    private Double valorMedio;

    public SaldoEstoqueGeralDetBasico() {
    }
}
