/*
 * Holds one movement row of per-product stock accounting: product, color grade, lot and stock
 * center identifiers and names, movement date and direction, quantity, unit, average and total
 * values, balances before and after, and per-day inflow and outflow totals. The amount and balance
 * fields start at 0.0, and most numeric setters store 0.0 when given null, so arithmetic on those
 * fields works on a fresh or partly filled row. compareTo defines the sort order: especie,
 * subEspecie, product id, movement date, then entradaSaida. Sorting a list therefore puts each
 * product's movements in date order.
 */
package com.fenrevio.basementorservice.model.movimentoprodutos;

import com.fenrevio.basementortools.tools.methods.ToolMethods;

import java.util.Date;

public class RazaoAnalitico implements Comparable<RazaoAnalitico> {

    /**
     * Direction flag of the movement; compareTo uses it as the last tie-breaker, after product and
     * date.
     */
    private Short entradaSaida;
    /**
     * Quantity and value fields start at 0.0, and their setters turn null into 0.0, so they read
     * as numbers even before being set.
     */
    private Double quantidade = 0.0;
    private Double valorMedio = 0.0;
    private Double valorUnitario;
    /**
     * Set to 0.0 by the constructor rather than here; setValorMedioAnt stores its argument as
     * given, null included.
     */
    private Double valorMedioAnt;
    private Double valorTotal = 0.0;
    private String nomeProduto;
    private String loteFabricacao;
    private String descricao;
    private Long idProduto;
    private Long idGradeCor;
    private Long idLoteFabricacao;
    private Double saldoQuantitativo = 0.0;
    private Double saldoValor = 0.0;
    private Date dataMovimento;
    private String gradeCor;
    private String codAux;
    private String unidadeMedida;
    private Short movimentacaoFisica;
    private String centroEstoque;
    private String especie;
    private String subEspecie;
    private Long idCentroEstoque;
    private Integer tipoMovimento;
    /**
     * Balances before this movement; both start at 0.0, and their setters map null to 0.0.
     */
    private Double saldoQtdAnterior = 0.0;
    private Double saldoVlrAnterior = 0.0;

    /**
     * Per-day inflow and outflow totals start at 0.0, but their setters store the argument as
     * given, so a null passed in stays null.
     */
    private Double vlrEntradaDia = 0.0;
    private Double qtdEntradaDia = 0.0;
    private Double vlrSaidaDia = 0.0;
    private Double qtdSaidaDia = 0.0;

    /**
     * Gives valorMedioAnt and valorUnitario the same 0.0 starting value that the other amount
     * fields get at declaration; ids, names, dates and flags stay null.
     */
    public RazaoAnalitico() {
        valorMedioAnt = 0.0;
        valorUnitario = 0.0;
    }

    public Short getEntradaSaida() {
        return entradaSaida;
    }

    public void setEntradaSaida(Short entradaSaida) {
        this.entradaSaida = entradaSaida;
    }

    public Double getQuantidade() {
        return quantidade;
    }

    public void setQuantidade(Double quantidade) {
        if (quantidade == null) {
            quantidade = 0.0;
        }
        this.quantidade = quantidade;
    }

    public Double getValorMedio() {
        return valorMedio;
    }

    public void setValorMedio(Double valorMedio) {
        if (valorMedio == null) {
            valorMedio = 0.0;
        }
        this.valorMedio = valorMedio;
    }

    public Double getValorTotal() {
        return valorTotal;
    }

    public void setValorTotal(Double valorTotal) {
        if (valorTotal == null) {
            valorTotal = 0.0;
        }
        this.valorTotal = valorTotal;
    }

    public String getNomeProduto() {
        return nomeProduto;
    }

    public void setNomeProduto(String nomeProduto) {
        this.nomeProduto = nomeProduto;
    }

    public String getLoteFabricacao() {
        return loteFabricacao;
    }

    public void setLoteFabricacao(String loteFabricacao) {
        this.loteFabricacao = loteFabricacao;
    }

    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    public Long getIdProduto() {
        return idProduto;
    }

    public void setIdProduto(Long idProduto) {
        this.idProduto = idProduto;
    }

    public Double getSaldoQuantitativo() {
        return saldoQuantitativo;
    }

    /**
     * Assigns first and then replaces null with 0.0, which has the same effect as the guard in
     * setQuantidade.
     */
    public void setSaldoQuantitativo(Double saldoQuantitativo) {
        this.saldoQuantitativo = saldoQuantitativo;
        this.saldoQuantitativo = this.saldoQuantitativo == null ? 0.0 : this.saldoQuantitativo;
    }

    public Double getSaldoValor() {
        return saldoValor;
    }

    public void setSaldoValor(Double saldoValor) {
        this.saldoValor = saldoValor;
        this.saldoValor = this.saldoValor == null ? 0.0 : this.saldoValor;
    }

    public Date getDataMovimento() {
        return dataMovimento;
    }

    public void setDataMovimento(Date dataMovimento) {
        this.dataMovimento = dataMovimento;
    }

    public Long getIdGradeCor() {
        return idGradeCor;
    }

    public void setIdGradeCor(Long idGradeCor) {
        this.idGradeCor = idGradeCor;
    }

    public String getGradeCor() {
        return gradeCor;
    }

    public void setGradeCor(String gradeCor) {
        this.gradeCor = gradeCor;
    }

    public String getCodAux() {
        return codAux;
    }

    public void setCodAux(String codAux) {
        this.codAux = codAux;
    }

    public String getUnidadeMedida() {
        return unidadeMedida;
    }

    public void setUnidadeMedida(String unidadeMedida) {
        this.unidadeMedida = unidadeMedida;
    }

    public Double getSaldoQtdAnterior() {
        return saldoQtdAnterior;
    }

    public void setSaldoQtdAnterior(Double saldoQtdAnterior) {
        if (saldoQtdAnterior == null) {
            saldoQtdAnterior = 0.0;
        }
        this.saldoQtdAnterior = saldoQtdAnterior;
    }

    public Double getSaldoVlrAnterior() {
        return saldoVlrAnterior;
    }

    public void setSaldoVlrAnterior(Double saldoVlrAnterior) {
        if (saldoVlrAnterior == null) {
            saldoVlrAnterior = 0.0;
        }
        this.saldoVlrAnterior = saldoVlrAnterior;
    }

    public Short getMovimentacaoFisica() {
        return movimentacaoFisica;
    }

    public void setMovimentacaoFisica(Short movimentacaoFisica) {
        this.movimentacaoFisica = movimentacaoFisica;
    }

    public String getCentroEstoque() {
        return centroEstoque;
    }

    public void setCentroEstoque(String centroEstoque) {
        this.centroEstoque = centroEstoque;
    }

    public Long getIdCentroEstoque() {
        return idCentroEstoque;
    }

    public void setIdCentroEstoque(Long idCentroEstoque) {
        this.idCentroEstoque = idCentroEstoque;
    }

    public String getEspecie() {
        return especie;
    }

    public void setEspecie(String especie) {
        this.especie = especie;
    }

    public String getSubEspecie() {
        return subEspecie;
    }

    public void setSubEspecie(String subEspecie) {
        this.subEspecie = subEspecie;
    }

    public Long getIdLoteFabricacao() {
        return idLoteFabricacao;
    }

    public void setIdLoteFabricacao(Long idLoteFabricacao) {
        this.idLoteFabricacao = idLoteFabricacao;
    }

    public Integer getTipoMovimento() {
        return tipoMovimento;
    }

    public void setTipoMovimento(Integer tipoMovimento) {
        this.tipoMovimento = tipoMovimento;
    }


    public Double getQtdSaidaDia() {
        return qtdSaidaDia;
    }

    public void setQtdSaidaDia(Double qtdSaidaDia) {
        this.qtdSaidaDia = qtdSaidaDia;
    }

    /**
     * Compares key by key and returns at the first key that differs: especie, subEspecie,
     * idProduto, dataMovimento, entradaSaida. For example, two rows with equal categories and
     * products 10 and 12 return a negative value, so product 10 sorts first; with the same
     * product, the earlier date comes first. Once the comparison reaches idProduto, dataMovimento
     * or entradaSaida, both rows' values must be non-null, because compareTo is invoked on them
     * and is given the other row's value.
     */
    @Override
    public int compareTo(RazaoAnalitico o) {
        RazaoAnalitico r1 = this;
        RazaoAnalitico r2 = o;

        // The category key only applies when both rows have one; if either is null, this key is
        // skipped rather than ordering nulls first or last. The same holds for subEspecie below.
        if ((r1.getEspecie() != null) && (r2.getEspecie() != null)) {
            if (!ToolMethods.isEquals(r1.getEspecie(), r2.getEspecie())) {
                return r1.getEspecie().compareTo(r2.getEspecie());
            }
        }
        if ((r1.getSubEspecie() != null) && (r2.getSubEspecie() != null)) {
            if (!ToolMethods.isEquals(r1.getSubEspecie(), r2.getSubEspecie())) {
                return r1.getSubEspecie().compareTo(r2.getSubEspecie());
            }
        }

        // Differences are detected through ToolMethods.isEquals, and the order then comes from the
        // natural ordering of Long, Date and Short.
        if (!ToolMethods.isEquals(r1.getIdProduto(), r2.getIdProduto())) {
            return r1.getIdProduto().compareTo(r2.getIdProduto());
        }

        if (!ToolMethods.isEquals(r1.getDataMovimento(), r2.getDataMovimento())) {
            return r1.getDataMovimento().compareTo(r2.getDataMovimento());
        }
        // Final tie-breaker; rows equal on every key return 0 here.
        return r1.getEntradaSaida().compareTo(r2.getEntradaSaida());
    }

    public Double getValorMedioAnt() {
        return valorMedioAnt;
    }

    public void setValorMedioAnt(Double valorMedioAnt) {
        this.valorMedioAnt = valorMedioAnt;
    }

    public Double getVlrEntradaDia() {
        return vlrEntradaDia;
    }

    public void setVlrEntradaDia(Double vlrEntradaDia) {
        this.vlrEntradaDia = vlrEntradaDia;
    }

    public Double getQtdEntradaDia() {
        return qtdEntradaDia;
    }

    public void setQtdEntradaDia(Double qtdEntradaDia) {
        this.qtdEntradaDia = qtdEntradaDia;
    }

    public Double getVlrSaidaDia() {
        return vlrSaidaDia;
    }

    public void setVlrSaidaDia(Double vlrSaidaDia) {
        this.vlrSaidaDia = vlrSaidaDia;
    }

    public Double getValorUnitario() {
        return valorUnitario;
    }

    /**
     * Null becomes 0.0, matching the value the constructor puts here.
     */
    public void setValorUnitario(Double valorUnitario) {
        if (valorUnitario == null) {
            valorUnitario = 0.0;
        }
        this.valorUnitario = valorUnitario;
    }
}
