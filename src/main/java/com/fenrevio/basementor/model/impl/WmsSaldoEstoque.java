/*
 * WMS stock balance of one address, product, grade and lot, with the day's entries and exits,
 * reservations, weight, volume and address score. For the availability interface it reads and
 * overwrites saldoAtualDisponivel, never saldoAtual. It dates itself by the lot's fabrication
 * date, falling back to dataSaldo. No field is computed from another here, so saldoAtualDisponivel
 * is whatever the loader stored.
 */
package com.fenrevio.basementor.model.impl;

import com.fenrevio.basementor.model.interfaces.InterfaceEstoqueDisp;
import java.util.Date;
import lombok.Getter;
import lombok.Setter;

/**
 * A WMS balance of one address, grade and lot. As a stock availability it offers the balance less
 * the reserved quantity, dated by the lot's fabrication (the balance date when the lot has none).
 */
@Getter
@Setter
public class WmsSaldoEstoque implements InterfaceEstoqueDisp<WmsSaldoEstoque> {

    private Long idLoteFabricacao;
    private Long idWmsEndereco;
    private String codAuxproduto;
    private String codWmsEndereco;
    private Date dataFabricacaoLote;
    private Date dataSaldo;
    private Date dataValidLote;
    private String especie;
    private String fabricante;
    private Long idEmpresa;
    private Long idEspecie;
    private Long idFabricante;
    private Long idGradeCor;
    private Long idProduto;
    private Long idSubespecie;
    private String loteFabricacao;
    private String nomeCor;
    private Double pesoUtilizado;
    private String produto;
    private Double qtdEntradaDia;
    private Double qtdEntradaDiaReserva;
    private Double qtdReserva;
    private Double qtdReservaAnterior;
    private Double qtdSaidaDia;
    private Double qtdSaidaDiaReserva;
    private Double saldoAtual;
    private Double saldoAtualDisponivel;
    private Double scoreEndereco;
    private String subespecie;
    private String unMedidaProduto;
    private Double volumeUtilizado;
    private String wmsEndereco;

    public WmsSaldoEstoque() {
    }

    @Override
    public WmsSaldoEstoque getSource() {
        // Returns itself, because the balance is its own source object.
        return this;
    }

    @Override
    public Double getQuantidadeAvaliacao() {
        // Returned as stored, null if never set; saldoAtual and qtdReserva are not consulted.
        return saldoAtualDisponivel;
    }

    @Override
    public void setQuantidadeAvaliacao(Double quantidade) {
        // Only saldoAtualDisponivel changes, so saldoAtual still shows the full balance after the
        // component takes from it.
        saldoAtualDisponivel = quantidade;
    }

    @Override
    public Date getDataAvaliacao() {
        // Only the copied dataFabricacaoLote is checked, with no lot object involved; when it is
        // null the result is dataSaldo, which may also be null.
        return dataFabricacaoLote != null ? dataFabricacaoLote : dataSaldo;
    }
}
