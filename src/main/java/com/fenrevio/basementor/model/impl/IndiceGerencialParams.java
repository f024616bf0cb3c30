/*
 * Input for calculating a management index over a period: the index, the interval, the company id
 * range, the provisioned range, the entry kind and the date kind. It can also carry the account
 * balances, the target values, the previous result and the values of the formula variables. Four
 * flags choose which value kinds are calculated. Each wider constructor first delegates to the
 * eight-argument one, so the period dates are always derived the same way.
 */
package com.fenrevio.basementor.model.impl;

import com.fenrevio.basementor.constants.enums.filtroanaliseorcamentaria.EnumConstFiltroAnaliseOrcamentaria;
import com.fenrevio.basementor.constants.enums.lancamentogerencial.EnumTipoLancamentoCTBGerencial;
import com.fenrevio.basementor.model.vo.CentroCusto;
import com.fenrevio.basementor.model.vo.IndiceGerencial;
import com.fenrevio.basementor.model.vo.IntervaloControleGerPer;
import com.fenrevio.basementor.model.vo.MetaControleGerencial;
import java.util.Date;
import java.util.List;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class IndiceGerencialParams {

    /**
     * Previously calculated result of the index, for calculations that build on it.
     */
    private IndiceGerencialCalculado anterior;
    private Date dataFinal;
    private Date dataInicial;
    private Short exibirLinhasZeradas;
    private IndiceGerencial indiceGerencial;
    private IntervaloControleGerPer intervaloControleGerPer;
    private List<SaldoContaGerencial> saldosContasGerenciais;
    private List<IndiceGerencialParams.VarAberta> variaveisAbertas;
    private List<IndiceGerencialParams.VarCentroCusto> variaveisCentroCusto;
    /**
     * All four flags default to true, including with the no-argument constructor, so a caller must
     * turn off the kinds it does not want.
     */
    private boolean calcularMeta = true;
    private boolean calcularOrcado = true;
    private boolean calcularProvisionado = true;
    private boolean calcularRealizado = true;
    private MetaControleGerencial valoresMeta;
    private EnumConstFiltroAnaliseOrcamentaria filtroEmpresa;
    private Long idEmpFinal;
    private Long idEmpInicial;
    private Short provisionadoFinal;
    private Short provisionadoInicial;
    private Short tipoData;
    private EnumTipoLancamentoCTBGerencial tipoLancamento;

    /**
     * Parameters to calculate the index over the period of the given interval, for the companies
     * with ids between idEmpInicial and idEmpFinal, the management entries provisioned between
     * provisionadoInicial and provisionadoFinal of the given kind, dated by tipoData. Meta,
     * budgeted, provisioned and realized values are all calculated unless switched off.
     */
    public IndiceGerencialParams(IndiceGerencial indiceGerencial, IntervaloControleGerPer intervaloControleGerPer, Long idEmpInicial, Long idEmpFinal,
                                 Short provisionadoInicial, Short provisionadoFinal, EnumTipoLancamentoCTBGerencial tipoLancamento, Short tipoData) {
        this.indiceGerencial = indiceGerencial;
        this.intervaloControleGerPer = intervaloControleGerPer;
        this.idEmpInicial = idEmpInicial;
        this.idEmpFinal = idEmpFinal;
        this.provisionadoInicial = provisionadoInicial;
        this.provisionadoFinal = provisionadoFinal;
        this.tipoLancamento = tipoLancamento;
        this.tipoData = tipoData;
        // The dates are copied from the interval only here. A null interval leaves them null, and
        // a later setIntervaloControleGerPer does not update them.
        if (intervaloControleGerPer != null) {
            this.dataInicial = intervaloControleGerPer.getDataInicial();
            this.dataFinal = intervaloControleGerPer.getDataFinal();
        }
    }

    /**
     * As above, with the company filter of the budget analysis.
     */
    public IndiceGerencialParams(IndiceGerencial indiceGerencial, IntervaloControleGerPer intervaloControleGerPer, Long idEmpInicial, Long idEmpFinal,
                                 Short provisionadoInicial, Short provisionadoFinal, EnumTipoLancamentoCTBGerencial tipoLancamento, Short tipoData,
                                 EnumConstFiltroAnaliseOrcamentaria filtroEmpresa) {
        // Delegates first so the dates come from the interval, then adds only the filter.
        this(indiceGerencial, intervaloControleGerPer, idEmpInicial, idEmpFinal, provisionadoInicial, provisionadoFinal, tipoLancamento, tipoData);
        this.filtroEmpresa = filtroEmpresa;
    }

    /**
     * As above, with the values of the cost-centre variables and of the open variables of the
     * index formulas.
     */
    public IndiceGerencialParams(IndiceGerencial indiceGerencial, IntervaloControleGerPer intervaloControleGerPer, Long idEmpInicial, Long idEmpFinal,
                                 Short provisionadoInicial, Short provisionadoFinal, EnumTipoLancamentoCTBGerencial tipoLancamento, Short tipoData,
                                 List<IndiceGerencialParams.VarCentroCusto> variaveisCentroCusto, List<IndiceGerencialParams.VarAberta> variaveisAbertas) {
        // The lists are stored as given, and either may be null.
        this(indiceGerencial, intervaloControleGerPer, idEmpInicial, idEmpFinal, provisionadoInicial, provisionadoFinal, tipoLancamento, tipoData);
        this.variaveisCentroCusto = variaveisCentroCusto;
        this.variaveisAbertas = variaveisAbertas;
    }

    /**
     * Leaves everything null except the four calculation flags, which stay true.
     */
    public IndiceGerencialParams() {
    }

    /**
     * Numeric value supplied for a named open variable of the index formulas.
     */
    @Getter
    @Setter
    public static class VarAberta {

        private Double valor;
        private String variavel;

        public VarAberta() {
        }
    }

    /**
     * Binds a formula variable name to the cost centre whose values it stands for.
     */
    @Getter
    @Setter
    public static class VarCentroCusto {

        private CentroCusto centroCusto;
        private String variavel;

        public VarCentroCusto() {
        }
    }
}
