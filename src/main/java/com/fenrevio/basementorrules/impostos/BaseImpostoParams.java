package com.fenrevio.basementorrules.impostos;

import com.fenrevio.basementor.constants.enums.number.EnumConstTipoArredondamento;

import lombok.Getter;

/**
 * Inputs shared by the taxes charged as a rate over the document amounts (social contribution,
 * INSS, IR, ISS, Lei 10.833, others, RAT, SENAR). Percentages are on a 0 to 100 scale; null
 * amounts count as zero.
 */
@Getter
public abstract class BaseImpostoParams {

    private final double aliquota;
    private final double percRed;
    /**
     * The value already on the document; kept when the tax is typed by the user.
     */
    private final double valor;
    private final double valorMinimo;
    private final double valorFrete;
    private final double valorSeguro;
    private final double valorDespAcess;
    private final double valorDesconto;
    private final double vrProdServ;
    private final EnumConstTipoArredondamento modoArredondamento;

    protected BaseImpostoParams(Double aliquota, Double percRed, Double valor, Double valorMinimo,
                                Double valorFrete, Double valorSeguro, Double valorDespAcess, Double valorDesconto,
                                Double vrProdServ, EnumConstTipoArredondamento modoArredondamento) {
        this.aliquota = UtilImpostos.nvl(aliquota);
        this.percRed = UtilImpostos.nvl(percRed);
        this.valor = UtilImpostos.nvl(valor);
        this.valorMinimo = UtilImpostos.nvl(valorMinimo);
        this.valorFrete = UtilImpostos.nvl(valorFrete);
        this.valorSeguro = UtilImpostos.nvl(valorSeguro);
        this.valorDespAcess = UtilImpostos.nvl(valorDespAcess);
        this.valorDesconto = UtilImpostos.nvl(valorDesconto);
        this.vrProdServ = UtilImpostos.nvl(vrProdServ);
        this.modoArredondamento = modoArredondamento == null ? EnumConstTipoArredondamento.ROUND_HALF_EVEN : modoArredondamento;
    }

    /**
     * Products/services plus accessory expenses, freight and insurance; the discount does not
     * reduce it. Example: 1000 + 50 + 30 + 20 = 1100.
     */
    public double getBaseCalculo() {
        return vrProdServ + valorDespAcess + valorFrete + valorSeguro;
    }

    /**
     * The base after the reduction percentage.
     */
    public double getBaseCalculoReduzida() {
        return UtilImpostos.reduzir(getBaseCalculo(), percRed);
    }

    /**
     * rate x reduced base / 100, zeroed below the minimum, rounded to 2 places.
     */
    public double calcularValor() {
        double v = aliquota / 100.0 * getBaseCalculoReduzida();
        return ajustarMinimo(v);
    }

    /**
     * A value below the minimum is not charged (0); the result is rounded to 2 places.
     */
    public double ajustarMinimo(double v) {
        if (v < valorMinimo) {
            v = 0.0;
        }
        return UtilImpostos.arredondar(v, modoArredondamento);
    }

    public double arredondar(double v) {
        return UtilImpostos.arredondar(v, modoArredondamento);
    }
}
