/*
 * Recalculates the pricing fields of one held product price record, writing every result straight
 * back into that record. The arithmetic is delegated to CompCalculosTabelaPreco. Sale price
 * calculations and ajustaValor also receive this helper's decimal places and rounding fraction.
 * Any change to the sale price or the profit margin ends in afterCalcVenda. That step refreshes
 * the minimum and maximum values and the percentage changes against the previous cost and sale
 * price. A record must be supplied through the constructor or build before any calc method is
 * used. The rounding settings should be set before it too, through the chainable setters.
 */
package com.fenrevio.basementorservice.helpers.impl.pretabelaprecos;

import com.fenrevio.basementor.constants.enums.EnumConstIncrementarSubstituir;
import com.fenrevio.basementor.constants.enums.EnumConstPercentualValor;
import com.fenrevio.basementor.model.vo.PreTabelaPrecoBaseProduto;
import com.fenrevio.basementorservice.components.tabelapreco.CompCalculosTabelaPreco;
import com.fenrevio.basementorservice.helpers.AbstractHelper;
import com.fenrevio.basementortools.tools.number.ToolNumber;

import org.springframework.stereotype.Component;

@Component
public class HelperPreTabelaPrecosProduto implements AbstractHelper<PreTabelaPrecoBaseProduto> {

    private PreTabelaPrecoBaseProduto preTabPreco;
    /**
     * Both default to 0 and are only used by the sale price calculations and ajustaValor.
     */
    private Integer nrCasasDec = 0;
    private Integer fracaoArredondamento = 0;
    private final CompCalculosTabelaPreco compCalculos = new CompCalculosTabelaPreco();

    public HelperPreTabelaPrecosProduto() {
    }

    public HelperPreTabelaPrecosProduto(PreTabelaPrecoBaseProduto produto) {
        this.preTabPreco = produto;
    }

    @Override
    public PreTabelaPrecoBaseProduto get() {
        return preTabPreco;
    }

    @Override
    public HelperPreTabelaPrecosProduto build(PreTabelaPrecoBaseProduto data) {
        this.preTabPreco = data;
        return this;
    }

    /**
     * Derives the sale price from the stored cost and margin, rounds it with the current settings,
     * stores it, then refreshes the dependent fields.
     */
    public Double calcValorVenda() {
        Double valor = compCalculos.calcValorVenda(preTabPreco.getValorCusto(), preTabPreco.getMargemLucro(), nrCasasDec, fracaoArredondamento);
        preTabPreco.setValorVenda(valor);
        afterCalcVenda();
        return valor;
    }

    /**
     * Reads the stored sale price, so the result is only current after the sale price has been
     * calculated.
     */
    public Double calcValorMin() {
        Double valor = compCalculos.calcValorMin(preTabPreco.getValorVenda(), preTabPreco.getPercMinimo());
        preTabPreco.setVlrMinimo(valor);
        return valor;
    }

    public Double calcValorMax() {
        Double valor = compCalculos.calcValorMax(preTabPreco.getValorVenda(), preTabPreco.getPercMaximo());
        preTabPreco.setVlrMaximo(valor);
        return valor;
    }

    /**
     * Inverse of calcValorMin: derives the percentage from the stored sale price and minimum
     * value.
     */
    public Double calcPercMin() {
        Double valor = compCalculos.calcPercMin(preTabPreco.getValorVenda(), preTabPreco.getVlrMinimo());
        preTabPreco.setPercMinimo(valor);
        return valor;
    }

    public Double calcPercMax() {
        Double valor = compCalculos.calcPercMax(preTabPreco.getValorVenda(), preTabPreco.getVlrMaximo());
        preTabPreco.setPercMaximo(valor);
        return valor;
    }

    /**
     * Keeps the sale price as stored and derives the margin from it and the cost; the dependent
     * fields are then refreshed against that unchanged sale price.
     */
    public Double calcMargemLucro() {
        Double ret = compCalculos.calcMargemLucro(preTabPreco.getValorCusto(), preTabPreco.getValorVenda());
        preTabPreco.setMargemLucro(ret);
        afterCalcVenda();
        return ret;
    }

    /**
     * Adjusts the stored margin with the given operator and amount. The sale price is then
     * recalculated from it through calcValorVenda, which also runs afterCalcVenda.
     */
    public Double calcMargemLucro(EnumConstIncrementarSubstituir operador, Double margemAdicional) {
        Double ret = compCalculos.calcMargemLucro(preTabPreco.getMargemLucro(), operador, margemAdicional);
        preTabPreco.setMargemLucro(ret);
        calcValorVenda();
        return ret;
    }

    /**
     * Adjusts the stored sale price directly, with rounding, then recomputes the margin from cost
     * and the new price. The value returned is that margin, not the sale price.
     */
    public Double calcValorVenda(EnumConstIncrementarSubstituir operador, Double margemAdicional, EnumConstPercentualValor opcaoValor) {
        Double ret = compCalculos.calcValorVenda(preTabPreco.getValorVenda(), operador, margemAdicional, opcaoValor, nrCasasDec, fracaoArredondamento);
        preTabPreco.setValorVenda(ret);
        ret = compCalculos.calcMargemLucro(preTabPreco.getValorCusto(), preTabPreco.getValorVenda());
        preTabPreco.setMargemLucro(ret);
        afterCalcVenda();
        return ret;
    }

    /**
     * Must run after the sale price is stored: the minimum, maximum and sale difference all read
     * valorVenda. The cost difference is refreshed here too, although cost is not changed by these
     * methods.
     */
    private void afterCalcVenda() {
        calcValorMin();
        calcValorMax();
        calcDifCustoAnt();
        calcDifVendaAnt();
    }

    /**
     * Rounds with the current settings without touching the held record.
     */
    public Double ajustaValor(Double valor) {
        return compCalculos.ajustaValor(valor, nrCasasDec, fracaoArredondamento);
    }

    /**
     * Percentage difference from the previous cost to the current cost, stored in
     * percValorCustoAnt.
     */
    private Double calcDifCustoAnt() {
        Double dif = ToolNumber.calcDifPercentual(preTabPreco.getValorCustoAnt(), preTabPreco.getValorCusto());
        preTabPreco.setPercValorCustoAnt(dif);
        return dif;
    }

    private Double calcDifVendaAnt() {
        Double dif = ToolNumber.calcDifPercentual(preTabPreco.getValorVendaAnt(), preTabPreco.getValorVenda());
        preTabPreco.setPercValorVendaAnt(dif);
        return dif;
    }

    public Integer getNrCasasDec() {
        return nrCasasDec;
    }

    public HelperPreTabelaPrecosProduto setNrCasasDec(Integer nrCasasDec) {
        this.nrCasasDec = nrCasasDec;
        return this;
    }

    public Integer getFracaoArredondamento() {
        return fracaoArredondamento;
    }

    public HelperPreTabelaPrecosProduto setFracaoArredondamento(Integer fracaoArredondamento) {
        this.fracaoArredondamento = fracaoArredondamento;
        return this;
    }
}
