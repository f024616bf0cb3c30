/*
 * Bundles the input of one ICMS calculation into objects whose fields are all final. IcmsParams
 * carries the item amounts, flags and states, and nests ParamsCalcIcms for the item's own ICMS and
 * ParamsCalcST for substitution. AliquotasEstaduaisNcm and AliquotasEstaduaisProduto hold
 * per-state rates listed inside ParamsCalcIcms. The two settings objects are constructor
 * arguments, so a caller builds them first and then IcmsParams. IcmsParams, ParamsCalcIcms and
 * ParamsCalcST unwrap their Double amounts through UtilImpostos.nvl into primitive fields and
 * store the other arguments as given, except that ParamsCalcIcms replaces null rate lists; Lombok
 * generates only getters.
 */
package com.fenrevio.basementorrules.impostos.icms.model;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorEntSaida;
import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.constants.enums.cfop.EnumConstCfop;
import com.fenrevio.basementor.constants.enums.impostos.icms.EnumConstContrEstadoIcms;
import com.fenrevio.basementor.constants.enums.impostos.icms.EnumConstMotivoDesoneracaoIcms;
import com.fenrevio.basementor.constants.enums.impostos.icms.EnumConstNFeIncidenciaIcms;
import com.fenrevio.basementor.constants.enums.impostos.icms.EnumConstTipoAliquotaFCP;
import com.fenrevio.basementor.constants.enums.impostos.icms.EnumConstTipoAliquotaIcms;
import com.fenrevio.basementor.constants.enums.impostos.icms.EnumConstTipoCalcIcmsST;
import com.fenrevio.basementor.constants.enums.impostos.icms.EnumConstTipoCalculoDiferencaAliquota;
import com.fenrevio.basementor.constants.enums.impostos.icms.EnumConstTipoIcmsDispensado;
import com.fenrevio.basementor.constants.enums.modalidadeicms.EnumConstModIcms;
import com.fenrevio.basementor.constants.enums.modalidadeicmsst.EnumConstModIcmsST;
import com.fenrevio.basementor.constants.enums.modelofiscalicms.EnumConstModFiscalDifal;
import com.fenrevio.basementor.constants.enums.modelofiscalicms.EnumConstModFiscalDifalST;
import com.fenrevio.basementor.constants.enums.nfe.EnumConstNFeVersao;
import com.fenrevio.basementor.constants.enums.number.EnumConstTipoArredondamento;
import com.fenrevio.basementor.constants.enums.regimetributario.EnumConstRegimeTributario;
import com.fenrevio.basementor.constants.enums.uf.EnumConstUF;
import com.fenrevio.basementorrules.impostos.UtilImpostos;
import com.fenrevio.basementorrules.impostos.ipi.model.IPICalculado;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import lombok.Getter;

/**
 * Everything one ICMS calculation needs, already resolved by the caller (rates, ST index, FCP
 * rate...), so the calculation reads no database. Null amounts count as zero.
 */
@Getter
public class IcmsParams {

    /**
     * Enum, object, String, Long and Date arguments such as this one are stored without a null
     * check, so their getters can return null; only the Double amounts are defaulted.
     */
    private final EnumConstNFeIncidenciaIcms incidenciaIcms;
    /**
     * Kept by reference and not copied, so the caller and this object share the same IPICalculado
     * instance.
     */
    private final IPICalculado ipiCalculado;
    /**
     * Monetary inputs are primitive double, so after construction they are never null, and
     * arithmetic on them cannot throw on unboxing.
     */
    private final double valorFrete;
    private final double valorSeguro;
    private final double valorDespAcessorias;
    private final double valorDesconto;
    private final double valorProdServ;
    /**
     * ICMS relieved (dispensed) on the item before this calculation.
     */
    private final double valorIcmsDispensado;
    /**
     * Passed in separately from valorIcmsDispensado; IcmsCalculado has output fields with both
     * names, but nothing here copies these inputs into it.
     */
    private final double valorIcmsSemAprov;
    private final EnumConstCfop tipoCfop;
    /**
     * Only carried through: the caller chooses the rounding mode, and no code in this class
     * rounds.
     */
    private final EnumConstTipoArredondamento tipoArredondamento;
    private final EnumConstNFeVersao versaoNFe;
    /**
     * PIS, COFINS, ICMS and IPI relief percentages of the Suframa customer, used by the presumed
     * ST base.
     */
    private final double aliqPisSuf;
    /**
     * Each Suframa relief rate is defaulted on its own, so a missing COFINS rate leaves the PIS,
     * ICMS and IPI rates untouched.
     */
    private final double aliqCofinsSuf;
    private final double aliqIcmsSuf;
    private final double aliqIpiSuf;
    /**
     * Total quantity of the item, the count that per-unit amounts such as
     * ParamsCalcIcms.valorTabIcms and ParamsCalcST.valorTabIcmsST relate to: a unit amount of 2.50
     * over 10 units comes to 25.00.
     */
    private final double quantidadeTotal;
    /**
     * SIM for a sale to the final consumer: the IPI is part of the ICMS base.
     */
    private final EnumConstantsMentorSimNao consumidorFinal;
    /**
     * SIM to add the IPI that is not in the base to the ICMS "outros" column.
     */
    private final EnumConstantsMentorSimNao embutirIpiBCIcms;
    /**
     * SIM to add the ICMS ST to the ICMS "outros" column.
     */
    private final EnumConstantsMentorSimNao embutirIcmsSTBCIcms;
    /**
     * Which accessory amounts form the base of the Suframa relief together with the products.
     */
    private final EnumConstantsMentorSimNao incluiDespAcessDesoneracao;
    private final EnumConstantsMentorSimNao incluiFreteDesoneracao;
    private final EnumConstantsMentorSimNao incluiSeguroDesoneracao;
    /**
     * The yes/no settings are EnumConstantsMentorSimNao enums, not booleans, so null is a possible
     * third state when the caller passes none.
     */
    private final EnumConstContrEstadoIcms contribuinteEstado;
    private final EnumConstantsMentorEntSaida entradaSaida;
    private final EnumConstantsMentorSimNao calculaDifAliquotaEntrada;
    private final EnumConstantsMentorSimNao naoCalcularFCP;
    /**
     * The NCM is kept as a String, the type AliquotasEstaduaisNcm.ncm also uses; String.equals
     * compares characters exactly, so differently formatted codes do not match.
     */
    private final String ncm;
    private final String nomeProduto;
    private final Long idProduto;
    private final EnumConstRegimeTributario regimeTributario;
    /**
     * Origin and destination states use EnumConstUF, the same type the entries of the per-state
     * rate lists in ParamsCalcIcms carry.
     */
    private final EnumConstUF ufOrigem;
    private final EnumConstUF ufDestino;
    /**
     * Both settings objects must exist before this constructor runs; paramsCalcST comes before
     * paramsCalcIcms in its argument list, and neither is checked for null.
     */
    private final ParamsCalcST paramsCalcST;
    private final ParamsCalcIcms paramsCalcIcms;
    /**
     * java.util.Date is mutable and stored by reference, so a caller that changes the same Date
     * afterwards changes what getDataEmissao returns.
     */
    private final Date dataEmissao;
    /**
     * SIM when the sale to a Suframa area relieves the ICMS (the customer is enabled, the model's
     * relief reason is Suframa and the product does not opt out).
     */
    private final EnumConstantsMentorSimNao calcularIcmsDesoneradoSuframa;
    /**
     * Suframa ICMS percentage, defaulted like the amounts; it is held apart from aliqIcmsSuf, and
     * nothing here relates the two.
     */
    private final double percIcmsSuframa;

    /**
     * Arguments are positional, and many neighbours share a type (runs of Double or
     * EnumConstantsMentorSimNao), so swapping two of them still compiles; their order matches the
     * field declarations, which helps check a call.
     */
    public IcmsParams(EnumConstNFeIncidenciaIcms incidenciaIcms, IPICalculado ipiCalculado,
                      Double valorFrete, Double valorSeguro, Double valorDespAcessorias, Double valorDesconto,
                      Double valorProdServ, Double valorIcmsDispensado, Double valorIcmsSemAprov,
                      EnumConstCfop tipoCfop, EnumConstTipoArredondamento tipoArredondamento, EnumConstNFeVersao versaoNFe,
                      Double aliqPisSuf, Double aliqCofinsSuf, Double aliqIcmsSuf, Double aliqIpiSuf, Double quantidadeTotal,
                      EnumConstantsMentorSimNao consumidorFinal, EnumConstantsMentorSimNao embutirIpiBCIcms,
                      EnumConstantsMentorSimNao embutirIcmsSTBCIcms, EnumConstantsMentorSimNao incluiDespAcessDesoneracao,
                      EnumConstantsMentorSimNao incluiFreteDesoneracao, EnumConstantsMentorSimNao incluiSeguroDesoneracao,
                      EnumConstContrEstadoIcms contribuinteEstado, EnumConstantsMentorEntSaida entradaSaida,
                      EnumConstantsMentorSimNao calculaDifAliquotaEntrada, EnumConstantsMentorSimNao naoCalcularFCP,
                      String ncm, String nomeProduto, Long idProduto, EnumConstRegimeTributario regimeTributario,
                      EnumConstUF ufOrigem, EnumConstUF ufDestino, ParamsCalcST paramsCalcST, ParamsCalcIcms paramsCalcIcms,
                      Date dataEmissao, EnumConstantsMentorSimNao calcularIcmsDesoneradoSuframa, Double percIcmsSuframa) {
        this.incidenciaIcms = incidenciaIcms;
        this.ipiCalculado = ipiCalculado;
        // Each boxed amount goes through UtilImpostos.nvl before it lands in a double field,
        // because assigning a null Double straight to a double would throw NullPointerException on
        // unboxing.
        this.valorFrete = UtilImpostos.nvl(valorFrete);
        this.valorSeguro = UtilImpostos.nvl(valorSeguro);
        this.valorDespAcessorias = UtilImpostos.nvl(valorDespAcessorias);
        this.valorDesconto = UtilImpostos.nvl(valorDesconto);
        this.valorProdServ = UtilImpostos.nvl(valorProdServ);
        this.valorIcmsDispensado = UtilImpostos.nvl(valorIcmsDispensado);
        this.valorIcmsSemAprov = UtilImpostos.nvl(valorIcmsSemAprov);
        this.tipoCfop = tipoCfop;
        this.tipoArredondamento = tipoArredondamento;
        this.versaoNFe = versaoNFe;
        this.aliqPisSuf = UtilImpostos.nvl(aliqPisSuf);
        this.aliqCofinsSuf = UtilImpostos.nvl(aliqCofinsSuf);
        this.aliqIcmsSuf = UtilImpostos.nvl(aliqIcmsSuf);
        this.aliqIpiSuf = UtilImpostos.nvl(aliqIpiSuf);
        this.quantidadeTotal = UtilImpostos.nvl(quantidadeTotal);
        // From here down, every argument except percIcmsSuframa is stored as given, with no
        // defaulting.
        this.consumidorFinal = consumidorFinal;
        this.embutirIpiBCIcms = embutirIpiBCIcms;
        this.embutirIcmsSTBCIcms = embutirIcmsSTBCIcms;
        this.incluiDespAcessDesoneracao = incluiDespAcessDesoneracao;
        this.incluiFreteDesoneracao = incluiFreteDesoneracao;
        this.incluiSeguroDesoneracao = incluiSeguroDesoneracao;
        this.contribuinteEstado = contribuinteEstado;
        this.entradaSaida = entradaSaida;
        this.calculaDifAliquotaEntrada = calculaDifAliquotaEntrada;
        this.naoCalcularFCP = naoCalcularFCP;
        this.ncm = ncm;
        this.nomeProduto = nomeProduto;
        this.idProduto = idProduto;
        this.regimeTributario = regimeTributario;
        this.ufOrigem = ufOrigem;
        this.ufDestino = ufDestino;
        this.paramsCalcST = paramsCalcST;
        this.paramsCalcIcms = paramsCalcIcms;
        this.dataEmissao = dataEmissao;
        this.calcularIcmsDesoneradoSuframa = calcularIcmsDesoneradoSuframa;
        this.percIcmsSuframa = UtilImpostos.nvl(percIcmsSuframa);
    }

    /**
     * ICMS rate of a state (UF) for an NCM.
     */
    @Getter
    public static class AliquotasEstaduaisNcm {

        /**
         * Static nested and immutable: one entry of the state/NCM rate list, which can be built
         * without any IcmsParams instance.
         */
        private final EnumConstUF uf;
        private final String ncm;
        /**
         * Left as a boxed Double with no nvl, unlike every other rate in this file, so a missing
         * rate stays null, and reading it as a double throws NullPointerException.
         */
        private final Double aliquota;

        public AliquotasEstaduaisNcm(EnumConstUF uf, String ncm, Double aliquota) {
            this.uf = uf;
            this.ncm = ncm;
            this.aliquota = aliquota;
        }
    }

    /**
     * ICMS rate of a state (UF) set on the product.
     */
    @Getter
    public static class AliquotasEstaduaisProduto {

        private final EnumConstUF uf;
        /**
         * Same as in AliquotasEstaduaisNcm: boxed and not defaulted, so it may be null.
         */
        private final Double aliquota;

        public AliquotasEstaduaisProduto(EnumConstUF uf, Double aliquota) {
            this.uf = uf;
            this.aliquota = aliquota;
        }
    }

    /**
     * Settings of the item's own ICMS.
     */
    @Getter
    public static class ParamsCalcIcms {

        /**
         * These type enums are stored without checks, so null passes through to the getters.
         */
        private final EnumConstTipoAliquotaIcms tipoAliquotaIcms;
        private final EnumConstTipoIcmsDispensado tipoIcmsDispensado;
        private final EnumConstTipoAliquotaFCP tipoAliquotaFCP;
        private final EnumConstTipoCalculoDiferencaAliquota tipoCalculoDifAliquota;
        /**
         * Inclusion flags for the ICMS base, each of which may be null; they are separate from the
         * ST flags in ParamsCalcST and from the Suframa relief flags on IcmsParams, so each base
         * is configured on its own.
         */
        private final EnumConstantsMentorSimNao incluiDesconto;
        private final EnumConstantsMentorSimNao incluiFrete;
        private final EnumConstantsMentorSimNao incluiSeguro;
        private final EnumConstantsMentorSimNao incluiDespAcess;
        private final EnumConstantsMentorSimNao recuperarTributos;
        /**
         * SIM to deduct the ICMS relieved before this calculation from the base.
         */
        private final EnumConstantsMentorSimNao incluirIcmsDispensado;
        private final EnumConstantsMentorSimNao calcularIcmsSimples;
        /**
         * SIM when the base reduction also applies to freight, insurance and expenses.
         */
        private final EnumConstantsMentorSimNao incluiDespAcessCalcRed;
        /**
         * Numeric settings are unwrapped to double through UtilImpostos.nvl, so the getters here
         * never return null.
         */
        private final double aliquotaIcms;
        private final double percRedBC;
        private final double indiceCalcImportacao;
        private final double aliquotaProduto;
        private final double aliquotaSimples;
        private final double aliquotaOrigemDestino;
        /**
         * Two FCP rates are kept side by side, and nothing in this class chooses between them.
         */
        private final double aliquotaFCP;
        private final double aliquotaFCPUF;
        /**
         * Fixed base per unit (pauta) of the state table.
         */
        private final double valorTabIcms;
        private final double percDiferimento;
        /**
         * The caller chooses the modality, DIFAL model and relief reason enums;
         * calcularIcmsDesoneradoSuframa on IcmsParams is set separately, so this class does not
         * tie motivoDesoneracao to it.
         */
        private final EnumConstModIcms modalidadeIcms;
        private final EnumConstantsMentorSimNao embutirIpiIcmsOutros;
        private final EnumConstModFiscalDifal modFiscalDifal;
        private final EnumConstMotivoDesoneracaoIcms motivoDesoneracao;
        /**
         * Per-state rate lists whose entries carry an EnumConstUF; nothing here rejects two
         * entries for the same state or NCM.
         */
        private final List<AliquotasEstaduaisNcm> aliquotasEstaduaisNcm;
        private final List<AliquotasEstaduaisProduto> aliquotasEstaduaisProduto;

        /**
         * Positional like the outer constructor, with eight flags and then ten Double rates in a
         * row, so swapping two arguments within either run compiles without complaint.
         */
        public ParamsCalcIcms(EnumConstTipoAliquotaIcms tipoAliquotaIcms, EnumConstTipoIcmsDispensado tipoIcmsDispensado,
                              EnumConstTipoAliquotaFCP tipoAliquotaFCP, EnumConstTipoCalculoDiferencaAliquota tipoCalculoDifAliquota,
                              EnumConstantsMentorSimNao incluiDesconto, EnumConstantsMentorSimNao incluiFrete,
                              EnumConstantsMentorSimNao incluiSeguro, EnumConstantsMentorSimNao incluiDespAcess,
                              EnumConstantsMentorSimNao recuperarTributos, EnumConstantsMentorSimNao incluirIcmsDispensado,
                              EnumConstantsMentorSimNao calcularIcmsSimples, EnumConstantsMentorSimNao incluiDespAcessCalcRed,
                              Double aliquotaIcms, Double percRedBC, Double indiceCalcImportacao, Double aliquotaProduto,
                              Double aliquotaSimples, Double aliquotaOrigemDestino, Double aliquotaFCP, Double aliquotaFCPUF,
                              Double valorTabIcms, Double percDiferimento, EnumConstModIcms modalidadeIcms,
                              EnumConstantsMentorSimNao embutirIpiIcmsOutros, EnumConstModFiscalDifal modFiscalDifal,
                              EnumConstMotivoDesoneracaoIcms motivoDesoneracao,
                              List<AliquotasEstaduaisNcm> aliquotasEstaduaisNcm,
                              List<AliquotasEstaduaisProduto> aliquotasEstaduaisProduto) {
            this.tipoAliquotaIcms = tipoAliquotaIcms;
            this.tipoIcmsDispensado = tipoIcmsDispensado;
            this.tipoAliquotaFCP = tipoAliquotaFCP;
            this.tipoCalculoDifAliquota = tipoCalculoDifAliquota;
            this.incluiDesconto = incluiDesconto;
            this.incluiFrete = incluiFrete;
            this.incluiSeguro = incluiSeguro;
            this.incluiDespAcess = incluiDespAcess;
            this.recuperarTributos = recuperarTributos;
            this.incluirIcmsDispensado = incluirIcmsDispensado;
            this.calcularIcmsSimples = calcularIcmsSimples;
            this.incluiDespAcessCalcRed = incluiDespAcessCalcRed;
            this.aliquotaIcms = UtilImpostos.nvl(aliquotaIcms);
            this.percRedBC = UtilImpostos.nvl(percRedBC);
            this.indiceCalcImportacao = UtilImpostos.nvl(indiceCalcImportacao);
            this.aliquotaProduto = UtilImpostos.nvl(aliquotaProduto);
            this.aliquotaSimples = UtilImpostos.nvl(aliquotaSimples);
            this.aliquotaOrigemDestino = UtilImpostos.nvl(aliquotaOrigemDestino);
            this.aliquotaFCP = UtilImpostos.nvl(aliquotaFCP);
            this.aliquotaFCPUF = UtilImpostos.nvl(aliquotaFCPUF);
            this.valorTabIcms = UtilImpostos.nvl(valorTabIcms);
            this.percDiferimento = UtilImpostos.nvl(percDiferimento);
            this.modalidadeIcms = modalidadeIcms;
            this.embutirIpiIcmsOutros = embutirIpiIcmsOutros;
            this.modFiscalDifal = modFiscalDifal;
            this.motivoDesoneracao = motivoDesoneracao;
            // A null list becomes a fresh empty LinkedList, so callers can iterate without a null
            // check; a non-null list is kept by reference and not copied, so the caller's later
            // changes to it show here despite the final field.
            this.aliquotasEstaduaisNcm = aliquotasEstaduaisNcm == null ? new LinkedList<>() : aliquotasEstaduaisNcm;
            this.aliquotasEstaduaisProduto = aliquotasEstaduaisProduto == null ? new LinkedList<>() : aliquotasEstaduaisProduto;
        }
    }

    /**
     * Settings of the ICMS due by tax substitution (ST), with the index, rate and standard
     * discount already looked up by the caller.
     */
    @Getter
    public static class ParamsCalcST {

        private final EnumConstModIcmsST modalidadeIcmsST;
        private final EnumConstTipoCalcIcmsST tipoCalcIcmsST;
        /**
         * ST base inclusion flags, independent of the ICMS base flags in ParamsCalcIcms, so a
         * discount can count in one base and not the other.
         */
        private final EnumConstantsMentorSimNao incluiDescontoST;
        private final EnumConstantsMentorSimNao incluiFreteST;
        private final EnumConstantsMentorSimNao incluiSeguroST;
        private final EnumConstantsMentorSimNao incluiDespAcessST;
        private final EnumConstantsMentorSimNao incluiIPIST;
        private final EnumConstantsMentorSimNao calcularIcmsPresumidoST;
        private final EnumConstModFiscalDifalST modFiscalDifalST;
        /**
         * Added-value multiplier (MVA) of the ST base: 1.40 for a 40% margin.
         */
        private final double indiceAlteracaoST;
        /**
         * ST rate, unwrapped through nvl like every number in this class.
         */
        private final double aliquotaIcmsST;
        /**
         * Standard discount percentage taken off the ST base.
         */
        private final double descontoPadraoST;
        private final double percReducaoST;
        /**
         * Maximum/suggested price per unit of the state table (PRECO_TAB_MAX_SUG).
         */
        private final double valorTabIcmsST;
        /**
         * Held apart from IcmsParams.valorFrete; nothing here adds the two.
         */
        private final double valorFreteRepasse;
        /**
         * ST base retained in an earlier operation (CST 60/500), for the FCP-ST retained.
         */
        private final double valorBCSTRetido;

        /**
         * Arguments follow the field order: the enum settings come first, then the seven Double
         * amounts, each defaulted through nvl.
         */
        public ParamsCalcST(EnumConstModIcmsST modalidadeIcmsST, EnumConstTipoCalcIcmsST tipoCalcIcmsST,
                            EnumConstantsMentorSimNao incluiDescontoST, EnumConstantsMentorSimNao incluiFreteST,
                            EnumConstantsMentorSimNao incluiSeguroST, EnumConstantsMentorSimNao incluiDespAcessST,
                            EnumConstantsMentorSimNao incluiIPIST, EnumConstantsMentorSimNao calcularIcmsPresumidoST,
                            EnumConstModFiscalDifalST modFiscalDifalST, Double indiceAlteracaoST, Double aliquotaIcmsST,
                            Double descontoPadraoST, Double percReducaoST, Double valorTabIcmsST, Double valorFreteRepasse,
                            Double valorBCSTRetido) {
            this.modalidadeIcmsST = modalidadeIcmsST;
            this.tipoCalcIcmsST = tipoCalcIcmsST;
            this.incluiDescontoST = incluiDescontoST;
            this.incluiFreteST = incluiFreteST;
            this.incluiSeguroST = incluiSeguroST;
            this.incluiDespAcessST = incluiDespAcessST;
            this.incluiIPIST = incluiIPIST;
            this.calcularIcmsPresumidoST = calcularIcmsPresumidoST;
            this.modFiscalDifalST = modFiscalDifalST;
            this.indiceAlteracaoST = UtilImpostos.nvl(indiceAlteracaoST);
            this.aliquotaIcmsST = UtilImpostos.nvl(aliquotaIcmsST);
            this.descontoPadraoST = UtilImpostos.nvl(descontoPadraoST);
            this.percReducaoST = UtilImpostos.nvl(percReducaoST);
            this.valorTabIcmsST = UtilImpostos.nvl(valorTabIcmsST);
            this.valorFreteRepasse = UtilImpostos.nvl(valorFreteRepasse);
            this.valorBCSTRetido = UtilImpostos.nvl(valorBCSTRetido);
        }
    }
}
