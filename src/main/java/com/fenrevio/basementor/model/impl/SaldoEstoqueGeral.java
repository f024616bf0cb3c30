/*
 * Stock balance of a product for a company, stock center, grade, location and lot on a date,
 * exposed to the stock availability interface. The interface's quantity is the quantidade field
 * itself, so writing the available quantity back overwrites the stored balance. subSaldo nests
 * further balances of the same type.
 */
package com.fenrevio.basementor.model.impl;

import com.fenrevio.basementor.model.interfaces.InterfaceEstoqueDisp;
import com.fenrevio.basementor.model.vo.CentroEstoque;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.GradeCor;
import com.fenrevio.basementor.model.vo.Localizacao;
import com.fenrevio.basementor.model.vo.LoteFabricacao;
import com.fenrevio.basementor.model.vo.Produto;
import java.util.Date;
import java.util.List;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class SaldoEstoqueGeral implements InterfaceEstoqueDisp<SaldoEstoqueGeral> {

    private CentroEstoque centroEstoque;
    private Date dataSaldo;
    private Empresa empresa;
    private GradeCor gradeCor;
    private Long identificador;
    private Localizacao localizacao;
    private LoteFabricacao loteFabricacao;
    private Produto produto;
    private Double quantidade;
    private Double quantidadeEntrada;
    private Double quantidadeSaida;
    private List<SaldoEstoqueGeral> subSaldo;
    private Double valor;
    private Double valorMedio;

    public SaldoEstoqueGeral() {
    }

    @Override
    public SaldoEstoqueGeral getSource() {
        // Returns itself, because the balance is its own source object.
        return this;
    }

    @Override
    public Double getQuantidadeAvaliacao() {
        return quantidade;
    }

    @Override
    public void setQuantidadeAvaliacao(Double quantidade) {
        // Writes straight into quantidade; after the availability component writes back what is
        // left, the original balance quantity is gone.
        this.quantidade = quantidade;
    }

    /**
     * The lot's fabrication date when the balance is of a lot, else the date of the balance.
     */
    @Override
    public Date getDataAvaliacao() {
        // A lot whose fabrication date is set returns that date, even when dataSaldo is later.
        // With no lot, or a lot whose fabrication date is null, it returns dataSaldo, which may
        // itself be null.
        return loteFabricacao != null && loteFabricacao.getDataFabricacao() != null ? loteFabricacao.getDataFabricacao() : dataSaldo;
    }
}
