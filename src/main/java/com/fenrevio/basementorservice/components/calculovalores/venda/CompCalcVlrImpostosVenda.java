/*
 * Computes every tax on each item of a sale and writes the results into the item's fiscal record.
 * For each item that has a fiscal model, the entry method first copies missing incidence and
 * modality codes from the model. It then runs nine standalone taxes, then IPI, ICMS and PIS/COFINS
 * in a fixed order, and finally the item total with taxes. The order matters: ICMS receives the
 * IPI result as a parameter, PIS/COFINS reads ICMS and IPI values just stored by those steps, and
 * the total sums values left by all of them. Each tax step builds a parameter object from the
 * fiscal model, the product and the item amounts, calls a static calculator and copies its result
 * fields back onto the shared fiscal record.
 */
package com.fenrevio.basementorservice.components.calculovalores.venda;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorEntSaida;
import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.constants.enums.cfop.EnumConstCfop;
import com.fenrevio.basementor.constants.enums.impostos.cide.EnumConstTipoCalcCide;
import com.fenrevio.basementor.constants.enums.impostos.contsocial.EnumConstTipoCalcContSocial;
import com.fenrevio.basementor.constants.enums.impostos.funrural.EnumConstTipoCalcFunrural;
import com.fenrevio.basementor.constants.enums.impostos.icms.EnumConstContrEstadoIcms;
import com.fenrevio.basementor.constants.enums.impostos.icms.EnumConstMotivoDesoneracaoIcms;
import com.fenrevio.basementor.constants.enums.impostos.icms.EnumConstNFeIncidenciaIcms;
import com.fenrevio.basementor.constants.enums.impostos.icms.EnumConstTipoAliquotaFCP;
import com.fenrevio.basementor.constants.enums.impostos.icms.EnumConstTipoAliquotaIcms;
import com.fenrevio.basementor.constants.enums.impostos.icms.EnumConstTipoCalcIcmsST;
import com.fenrevio.basementor.constants.enums.impostos.icms.EnumConstTipoCalculoDiferencaAliquota;
import com.fenrevio.basementor.constants.enums.impostos.icms.EnumConstTipoIcmsDispensado;
import com.fenrevio.basementor.constants.enums.impostos.inss.EnumConstTipoCalcInss;
import com.fenrevio.basementor.constants.enums.impostos.ipi.EnumConstNFeIncidenciaIpi;
import com.fenrevio.basementor.constants.enums.impostos.ir.EnumConstTipoCalcIr;
import com.fenrevio.basementor.constants.enums.impostos.iss.EnumConstTipoCalcIss;
import com.fenrevio.basementor.constants.enums.impostos.lei10833.EnumConstTipoCalcLei10833;
import com.fenrevio.basementor.constants.enums.impostos.outros.EnumConstTipoCalcOutros;
import com.fenrevio.basementor.constants.enums.impostos.piscofins.EnumConstNFeIncidenciaCofins;
import com.fenrevio.basementor.constants.enums.impostos.piscofins.EnumConstTipoCalcPisCofins;
import com.fenrevio.basementor.constants.enums.impostos.sestsenat.EnumConstTipoCalcSestSenat;
import com.fenrevio.basementor.constants.enums.modalidadeicms.EnumConstModIcms;
import com.fenrevio.basementor.constants.enums.modalidadeicmsst.EnumConstModIcmsST;
import com.fenrevio.basementor.constants.enums.modelofiscal.EnumConstTipoPercDiferimento;
import com.fenrevio.basementor.constants.enums.modelofiscalicms.EnumConstModFiscalDifal;
import com.fenrevio.basementor.constants.enums.modelofiscalicms.EnumConstModFiscalDifalST;
import com.fenrevio.basementor.constants.enums.nfe.EnumConstNFeVersao;
import com.fenrevio.basementor.constants.enums.number.EnumConstTipoArredondamento;
import com.fenrevio.basementor.constants.enums.opcoesimpostos.EnumConstOpImpostosOpEmp;
import com.fenrevio.basementor.constants.enums.piscofins.EnumConstTipoAliquotaPisCofins;
import com.fenrevio.basementor.constants.enums.regimetributario.EnumConstRegimeTributario;
import com.fenrevio.basementor.constants.enums.uf.EnumConstUF;
import com.fenrevio.basementor.interfaces.EnumOpDinamicasInterface;
import com.fenrevio.basementor.model.interfaces.InterfaceStaticObjects;
import com.fenrevio.basementor.model.vo.AliquotaSt;
import com.fenrevio.basementor.model.vo.Cliente;
import com.fenrevio.basementor.model.vo.DadosFiscaisUF;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.ModeloFiscal;
import com.fenrevio.basementor.model.vo.ModeloFiscalICMSSTItem;
import com.fenrevio.basementor.model.vo.ModeloFiscalIcms;
import com.fenrevio.basementor.model.vo.ModeloFiscalIpi;
import com.fenrevio.basementor.model.vo.ModeloFiscalPisCofins;
import com.fenrevio.basementor.model.vo.OpcoesContabeis;
import com.fenrevio.basementor.model.vo.OpcoesFaturamento;
import com.fenrevio.basementor.model.vo.OpcoesImpostosEmp;
import com.fenrevio.basementor.model.vo.Pessoa;
import com.fenrevio.basementor.model.vo.Produto;
import com.fenrevio.basementor.model.vo.UnidadeFederativa;
import com.fenrevio.basementor.model.vo.UnidadeFederativaOrigDest;
import com.fenrevio.basementorexceptions.exceptions.ExceptionRuntimeBase;
import com.fenrevio.basementorexceptions.exceptions.impl.impostoicms.ExceptionImpostoIcms;
import com.fenrevio.basementorexceptions.exceptions.impl.impostoipi.ExceptionImpostoIPI;
import com.fenrevio.basementorexceptions.exceptions.impl.impostopiscofins.ExceptionImpostoPisCofins;
import com.fenrevio.basementorrules.impostos.cide.CompImpostoCide;
import com.fenrevio.basementorrules.impostos.cide.model.CideCalculado;
import com.fenrevio.basementorrules.impostos.cide.model.CideParams;
import com.fenrevio.basementorrules.impostos.contsocial.CompImpostoContSocial;
import com.fenrevio.basementorrules.impostos.contsocial.model.ContSocialCalculado;
import com.fenrevio.basementorrules.impostos.contsocial.model.ContSocialParams;
import com.fenrevio.basementorservice.components.impostos.funrural.CompImpostoFunrural;
import com.fenrevio.basementorservice.components.impostos.funrural.model.FunruralCalculado;
import com.fenrevio.basementorservice.components.impostos.funrural.model.FunruralParams;
import com.fenrevio.basementorrules.impostos.icms.CompImpostoIcms;
import com.fenrevio.basementorrules.impostos.icms.model.IcmsCalculado;
import com.fenrevio.basementorrules.impostos.icms.model.IcmsParams;
import com.fenrevio.basementorrules.impostos.inss.CompImpostoInss;
import com.fenrevio.basementorrules.impostos.inss.model.InssCalculado;
import com.fenrevio.basementorrules.impostos.inss.model.InssParams;
import com.fenrevio.basementorrules.impostos.ipi.CompImpostoIPI;
import com.fenrevio.basementorrules.impostos.ipi.model.IPICalculado;
import com.fenrevio.basementorrules.impostos.ipi.model.IPIParams;
import com.fenrevio.basementorrules.impostos.ir.CompImpostoIr;
import com.fenrevio.basementorrules.impostos.ir.model.IrCalculado;
import com.fenrevio.basementorrules.impostos.ir.model.IrParams;
import com.fenrevio.basementorrules.impostos.iss.CompImpostoIss;
import com.fenrevio.basementorrules.impostos.iss.model.IssCalculado;
import com.fenrevio.basementorrules.impostos.iss.model.IssParams;
import com.fenrevio.basementorrules.impostos.lei10833.CompImpostoLei10833;
import com.fenrevio.basementorrules.impostos.lei10833.model.Lei10833Calculado;
import com.fenrevio.basementorrules.impostos.lei10833.model.Lei10833Params;
import com.fenrevio.basementorrules.impostos.outros.CompImpostoOutros;
import com.fenrevio.basementorrules.impostos.outros.model.OutrosCalculado;
import com.fenrevio.basementorrules.impostos.outros.model.OutrosParams;
import com.fenrevio.basementorrules.impostos.piscofins.CompImpostoPisCofins;
import com.fenrevio.basementorrules.impostos.piscofins.model.PisCofinsCalculado;
import com.fenrevio.basementorrules.impostos.piscofins.model.PisCofinsParams;
import com.fenrevio.basementorservice.components.impostos.sestsenat.CompImpostoSestSenat;
import com.fenrevio.basementorservice.components.impostos.sestsenat.model.SestSenatCalculado;
import com.fenrevio.basementorservice.components.impostos.sestsenat.model.SestSenatParams;
import com.fenrevio.basementorrules.opcoesdinamicas.CompOpcoes;
import com.fenrevio.basementorservice.components.calculovalores.BaseCalculoValores;
import com.fenrevio.basementorservice.components.calculovalores.venda.model.BaseItemVenda;
import com.fenrevio.basementorservice.components.calculovalores.venda.model.BaseItemVendaFiscal;
import com.fenrevio.basementorservice.components.calculovalores.venda.model.BaseVenda;
import com.fenrevio.basementorservice.helpers.impl.opcoes.opcoesimpostos.HelperOpcoesImpostosEmp;
import com.fenrevio.basementorservice.service.impl.empresacontabilidade.ServiceEmpresaContabilidadeImpl;
import com.fenrevio.basementorservice.service.impl.unidadefederativaorigdest.ServiceUnidadeFederativaOrigDestImpl;
import com.fenrevio.basementorspringcontext.Context;
import com.fenrevio.basementortools.tools.formatter.ToolFormatter;
import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.basementortools.tools.number.ToolNumber;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Spring component whose two service fields are injected, so it has to be obtained from the
 * application context; built with new, the interstate ICMS rate lookup would have no service to
 * call.
 */
@Component
public class CompCalcVlrImpostosVenda extends BaseCalculoValores {

    /**
     * Used by getAliquotaICMS to look up the interstate ICMS rate for an origin/destination state
     * pair.
     */
    @Autowired
    private ServiceUnidadeFederativaOrigDestImpl serviceUnidadeFederativaOrigDest;

    /**
     * Called inside calcularIcms with the sale's company, before the company tax options are read.
     */
    @Autowired
    private ServiceEmpresaContabilidadeImpl serviceEmpresaContabilidade;

    /**
     * Calcula todos os impostos e atualiza os dados fiscais de cada item da venda
     */
    public void calcular(BaseVenda ped, OpcoesContabeis opcoesContabeis, OpcoesFaturamento opFat)
        throws ExceptionImpostoPisCofins, ExceptionImpostoIPI, ExceptionImpostoIcms {
        // Items are processed one at a time and each item's fiscal record is updated in place. An
        // item without a fiscal model is skipped whole, so none of its taxes and not its total
        // with taxes are recalculated; whatever values it already holds stay as they are.
        for (BaseItemVenda item : ped.itensVenda()) {
            if (item.modeloFiscal() != null) {
                // Must run before any tax step. It fails when the item has no fiscal record and
                // fills any null incidence or modality code from the model.
                atualizaDadosFiscaisItemPedido(item);
                BaseItemVendaFiscal fiscal = item.itemVendaFiscal();

                // Each of these nine calls reads only its own previous value from the fiscal
                // record plus item and product data, so their order among themselves does not
                // change the inputs any of them sees. They must finish before the total with
                // taxes, which adds the Funrural, Lei10833 and Outros values.
                calcularCide(ped, item, fiscal);
                calcularContSocial(ped, item, fiscal);
                calcularFunrural(ped, item, fiscal);
                calcularInss(ped, item, fiscal);
                calcularIr(ped, item, fiscal);
                calcularIss(ped, item, fiscal);
                calcularLei10833(ped, item, fiscal);
                calcularOutros(ped, item, fiscal);
                calcularSestSenat(ped, item, fiscal);

                // IPI runs first because its result object is handed to the ICMS step, where IPI
                // may enter the ICMS and ICMS ST bases.
                IPICalculado ipiCalc = calcularIpi(ped, item, fiscal);
                calcularIcms(ped, item, fiscal, ipiCalc, opcoesContabeis, opFat);
                // PIS/COFINS must follow ICMS. It reads the ICMS value, the dispensed ICMS, the
                // ICMS without credit and the IPI observation value that were just stored on the
                // fiscal record.
                calcularPisCofins(ped, item, fiscal);
                // Runs last because it sums the IPI, ICMS ST, FCP ST and other tax values set by
                // the steps above.
                calcularValorTotalComImpostos(item);
            }
        }
    }

    /**
     * Builds the item total: gross minus discount, plus freight, insurance and accessory expenses.
     * When a fiscal record exists it then adds industrial IPI, ICMS ST, Funrural, Lei10833,
     * Outros, returned ICMS ST and FCP ST, and subtracts the tax discount. Example: gross 100,
     * discount 10, freight 5, insurance 0 and expenses 2 give 97. With IPI 5, ICMS ST 3 and the
     * rest zero it becomes 105, and a tax discount of 1 leaves 104.
     */
    private void calcularValorTotalComImpostos(BaseItemVenda item) {
        // Every amount is unboxed in this sum, so a null value on the item or the fiscal record
        // throws NullPointerException instead of counting as zero.
        Double valorTotalComImpostos = item.valorTotalBruto()
                - item.valorDesconto()
                + item.valorFrete()
                + item.valorSeguro()
                + item.valorDespesaAcessoria();

        // Without a fiscal record only the commercial amounts count, and the tax discount is not
        // subtracted either.
        if (item.itemVendaFiscal() != null) {
            valorTotalComImpostos += (item.itemVendaFiscal().vrIpiIndustria()
                    + item.itemVendaFiscal().vrIcmsSt()
                    + item.itemVendaFiscal().vrFunrural()
                    + item.itemVendaFiscal().vrLei10833()
                    + item.itemVendaFiscal().vrOutros()
                    + item.itemVendaFiscal().vrDevICMSST()
                    + item.itemVendaFiscal().valorFCPSt()) - item.valorDescontoTrib();
            // Dispensed ICMS is subtracted only when the model's dispensed-ICMS setting is present
            // and equals the option to discount it from the invoice total; continuing the example,
            // a dispensed value of 2 turns 104 into 102. The model is dereferenced without a
            // check, which holds because calcular only reaches this method for items that have
            // one.
            if (ToolMethods.isNotNull(item.modeloFiscal().getModeloFiscalIcms().getIcmsDispensadoDesconto())
                    && ToolMethods.isEqualsNumber(item.modeloFiscal().getModeloFiscalIcms().getIcmsDispensadoDesconto(),
                    EnumConstTipoIcmsDispensado.ICMS_DISPENSADO_DESCONTAR_VALOR_TOTAL_NOTA.getValue())) {
                valorTotalComImpostos -= item.itemVendaFiscal().vrICMSDispensado();
            }
        }
        // Rounding to two decimals happens only here, so the intermediate sum keeps full
        // precision.
        item.setValorTotalComImpostos(
                ToolFormatter.arrredondarNumero(valorTotalComImpostos, 2)
        );
    }

    /**
     * Fills five fields on the item's fiscal record from the matching parts of the fiscal model:
     * ICMS incidence, ICMS modality, ICMS ST modality, IPI incidence and PIS/COFINS incidence. It
     * fills each one only where the record's field is null, so a value already set on the item
     * wins over the model. With no fiscal record it throws ExceptionRuntimeBase, which ends the
     * sale loop; earlier items keep the values already written to them.
     */
    private void atualizaDadosFiscaisItemPedido(BaseItemVenda itemPedido) {
        ModeloFiscal modeloFiscal = itemPedido.modeloFiscal();
        BaseItemVendaFiscal it = itemPedido.itemVendaFiscal();
        if (it == null) throw new ExceptionRuntimeBase("Dados fiscais do item não pode ser nulo");
        if (ToolMethods.isNull(it.incidenciaIcms()))
            it.setIncidenciaIcms(modeloFiscal.getModeloFiscalIcms().getIncidenciaIcms());
        if (ToolMethods.isNull(it.modalidadeIcms()))
            it.setModalidadeIcms(modeloFiscal.getModeloFiscalIcms().getModalidadeIcms());
        if (ToolMethods.isNull(it.modalidadeIcmsSt()))
            it.setModalidadeIcmsSt(modeloFiscal.getModeloFiscalIcms().getModalidadeIcmsSt());
        if (ToolMethods.isNull(it.incidenciaIpi()))
            it.setIncidenciaIpi(modeloFiscal.getModeloFiscalIpi().getIncidenciaIpi());
        if (ToolMethods.isNull(it.incidenciaPisCofins()))
            it.setIncidenciaPisCofins(modeloFiscal.getModeloFiscalPisCofins().getIncidenciaPisCofins());
    }

    /**
     * Assembles the ICMS inputs in three blocks: general ICMS options, ICMS ST options and
     * operation data. It passes them to CompImpostoIcms and copies 24 result fields back. ipiCalc
     * must be the result of calcularIpi for the same item.
     */
    private void calcularIcms(BaseVenda ped, BaseItemVenda item, BaseItemVendaFiscal fiscal, IPICalculado ipiCalc, OpcoesContabeis opcoesContabeis, OpcoesFaturamento opFat) throws ExceptionImpostoIcms {
        ModeloFiscalIcms mod = item.modeloFiscal().getModeloFiscalIcms();
        Cliente cli = ped.unidadeFatCliente().getCliente();

        // Destination state comes from the address of the customer's billing unit, and origin
        // state from the company's address. Both drive the ICMS rate, FCP, ST and operation
        // lookups below.
        UnidadeFederativa ufDestinoCliente = ped.unidadeFatCliente().getPessoa().getEndereco().getCidade().getUf();
        UnidadeFederativa ufOrigem = ped.empresa().getPessoa().getEndereco().getCidade().getUf();
        Produto produto = item.produto();
        serviceEmpresaContabilidade.findByEmpresa(ped.empresa());
        //opcoes Impostos
        OpcoesImpostosEmp opcoesImpostos = Context.get(InterfaceStaticObjects.class).getOpcoesImpostosEmpresa(ped.empresa());

        // These defaults mean no FCP at a zero rate when the destination state has no fiscal data
        // for the company.
        EnumConstTipoAliquotaFCP tipoFCP = EnumConstTipoAliquotaFCP.NAO_CALCULAR_FCP;
        Double aliquotaFCP = 0.0;
        DadosFiscaisUF dadosFiscaisUf = this.getDadosFiscaisUf(ufDestinoCliente, ped.empresa());
        if (dadosFiscaisUf != null) {
            tipoFCP = EnumConstTipoAliquotaFCP.get(dadosFiscaisUf.getCalcularFCP());
            // NCM mode takes a rate per product NCM. Any other mode read from the state data takes
            // the state's flat rate, while the mode itself is passed on separately.
            if (tipoFCP == EnumConstTipoAliquotaFCP.CALCULAR_FCP_NCM) {
                aliquotaFCP = getAliquotaFCPNCM(produto, dadosFiscaisUf);
            } else {
                aliquotaFCP = dadosFiscaisUf.getAliquotaFCP();
            }
        }
        // Stores the item's base ICMS rate on the fiscal record. It must run before the parameters
        // are built, because they read that rate back from the record.
        procurarAliquotaIcms(item, ufDestinoCliente, ped.empresa());
        HelperOpcoesImpostosEmp helper = Context.get(HelperOpcoesImpostosEmp.class);
        // Reads the company's dynamic option on embedding ICMS ST/IPI into ICMS outros as a Short,
        // which is later converted to a yes/no flag.
        Short embIPIIcmsOutros = CompOpcoes
                .getOption(
                        helper.build(opcoesImpostos)
                                .getItens(),
                        (EnumOpDinamicasInterface) EnumConstOpImpostosOpEmp.EMBUTIR_VALOR_ICMSST_IPI_ICMS_OUTROS,
                        Short.class
                );

        // General ICMS settings. The DIFAL calculation type is fixed to not calculate and
        // dispensed ICMS is never included, whatever the model says; the other yes/no flags are
        // converted from the model's stored codes. The state's flat FCP rate is passed apart from
        // aliquotaFCP, so in NCM mode both rates reach the calculator, with missing state data
        // giving 0. A model without a desoneration motive passes null for it.
        IcmsParams.ParamsCalcIcms paramsCalcIcms = new IcmsParams.ParamsCalcIcms(
                getTipoAliquotaICMS(mod, item.produto(), ufDestinoCliente, ped.empresa()), // Tipo Aliquota ICMS
                EnumConstTipoIcmsDispensado.get(mod.getIcmsDispensadoDesconto()), // Icms Dispensado Atribuiao
                tipoFCP,
                EnumConstTipoCalculoDiferencaAliquota.NAO_CALCULAR, // Tipo Calculo DIFAL
                EnumConstantsMentorSimNao.get(mod.getIncluiDesconto()),   // Inclui Desconto na BC
                EnumConstantsMentorSimNao.get(mod.getIncluiFrete()),   // Inclui frete na BC
                EnumConstantsMentorSimNao.get(mod.getIncluiSeguro()),   // Inclui seguro na BC
                EnumConstantsMentorSimNao.get(mod.getIncluiDespAcess()),   // Inclui despesa Acess na BC
                EnumConstantsMentorSimNao.get(mod.getRecuperarTributosIcms()),   // Recuperar Impostos do ICMS
                EnumConstantsMentorSimNao.NAO,   // Incluir Icms Dispensado
                EnumConstantsMentorSimNao.get(mod.getCalcularIcmsSimples()),   // Calcular ICMS Simples Nacional**
                EnumConstantsMentorSimNao.get(mod.getIncluiDespAcessCalcRed()),   // Inclui despesa Acess na BC Reduzida.
                item.itemVendaFiscal().aliquotaIcms(),   // Aliquota ICMS do item
                getPercRedBCICMS(mod, produto),   // Percentual redução BC ICMS
                mod.getIndiceCalcImportacao(),   // Indice Calculo de Importação.
                produto.getAliquotaIcms(), // Aliquota Produto
                opcoesImpostos.getAliquotaICMSSimples(), // Aliquota Simples Nacional
                getAliquotaIcmsOrigDest(ufOrigem, ufDestinoCliente), // Aliquota origem/destino.
                aliquotaFCP,
                dadosFiscaisUf != null ? ToolNumber.asZeroIfNull(dadosFiscaisUf.getAliquotaFCP()).doubleValue() : 0.0,//Aliquota FCP
                item.produto().getValorTabICMS(),
                getPercDiferimento(produto, mod),
                EnumConstModIcms.get(mod.getModalidadeIcms().getCodigo()),
                EnumConstantsMentorSimNao.get(embIPIIcmsOutros),
                EnumConstModFiscalDifal.get(mod.getTipoCalculoDifal()),
                mod.getMotivoDesoneracaoIcms() != null ?
                        EnumConstMotivoDesoneracaoIcms.get(mod.getMotivoDesoneracaoIcms().getCodigo()) :
                        null,
                getAliquotasEstaduaisNcm(produto.getNcm()),
                getAliquotasUF(produto)
        );
        // ST defaults are no ST calculation, value-added margin modality and zero rates. They stay
        // this way when the incidence has no ST or the model's ST taxation type is the
        // non-incident one.
        Double indiceAlteracaoST = 0.0;
        Double aliquotaIcmsST = 0.0;
        Double descontoPadraoST = 0.0;
        EnumConstTipoCalcIcmsST tipoCalcST = EnumConstTipoCalcIcmsST.NAO_CALCULAR;
        EnumConstModIcmsST modST = EnumConstModIcmsST.MARGEM_VLR_AGREG;

        // ST is set up only when the incidence marks ICMS ST and the model does not flag ST as not
        // incident. The calculation type then comes from the billing options, not from the fiscal
        // model.
        if (ToolMethods.isAffirmative(mod.getIncidenciaIcms().getIcmsSt())
                && !ToolMethods.isEquals(mod.getTipoTributacaoIcmsSt(),
                EnumConstModFiscalDifalST.TIPO_TRIB_ICMSST_NAO_INC_ICMSST.getValue())) {
            //calcula o st
            tipoCalcST = EnumConstTipoCalcIcmsST.get(opFat.getTipoCalculoST());
            // Unlike the default, this becomes null when the model has no ST modality.
            modST = (mod.getModalidadeIcmsSt() != null ? EnumConstModIcmsST.get(mod.getModalidadeIcmsSt().getCodigo()) : null);
            // Category mode reads the ST index, rate and standard discount straight from
            // procurarAliquotaSt's result. That lookup must therefore return an object for every
            // product that reaches here, or this throws NullPointerException.
            if (tipoCalcST == EnumConstTipoCalcIcmsST.CALCULAR_CATEGORIA) {
                AliquotaSt found = procurarAliquotaSt(produto, mod, ufDestinoCliente);
                indiceAlteracaoST = found.getIndiceAlteracao();
                aliquotaIcmsST = found.getAliquotaIcms();
                descontoPadraoST = found.getDescontoPadrao();

            } else if (tipoCalcST == EnumConstTipoCalcIcmsST.CALCULAR_MODELO_ICMSST) {
                // Model mode resolves an ST item from the product, destination state, company, the
                // use-ST-category option, the customer's state-contributor status and the sale's
                // consumer type. When none is found the three values stay at zero, as they do for
                // any other calculation type.
                ModeloFiscalICMSSTItem modItemST = getModeloFiscalItem(produto, mod, ufDestinoCliente, ped.empresa(), EnumConstantsMentorSimNao.get(opFat.getUsarCategoriaST()), EnumConstContrEstadoIcms.get(cli.getPessoa().getComplemento().getContribuinteEstado()), EnumConstantsMentorSimNao.get(ped.tipoConsumidor()));
                if (modItemST != null) {
                    indiceAlteracaoST = modItemST.getIndiceAlteracao();
                    aliquotaIcmsST = modItemST.getAliquotaIcms();
                    descontoPadraoST = modItemST.getDescontoPadrao();
                }
            }
        }

        // ST parameters. The last two amounts, including the freight pass-on value, are always
        // zero in sales.
        IcmsParams.ParamsCalcST paramsCalcSt = new IcmsParams.ParamsCalcST(
                modST, // Modalidade do Icms ST
                tipoCalcST, // Tipo Calculo Icms ST
                EnumConstantsMentorSimNao.get(mod.getIncluiDescontoST()),   // Incluir Desconto na BC  ST,
                EnumConstantsMentorSimNao.get(mod.getIncluiFreteST()),   // Incluir Frete na BC  ST
                EnumConstantsMentorSimNao.get(mod.getIncluiSeguroST()),   // Incluir Seguro na BC  ST
                EnumConstantsMentorSimNao.get(mod.getIncluiDespAcessST()),   // Incluir Despesa Acess na BC  ST
                EnumConstantsMentorSimNao.get(mod.getIncluiIPIST()),   // Incluir IPI na BC  ST
                EnumConstantsMentorSimNao.get(mod.getCalcularIcmsPresumidoST()),   // Calcular Icms Presumido ST
                EnumConstModFiscalDifalST.get(mod.getTipoTributacaoIcmsSt()),
                indiceAlteracaoST,                 //percentual de Diferenca de Preço  ST
                aliquotaIcmsST,                    //Aliquota ICMS ST
                descontoPadraoST,                  //Aliquota Desconto Padrao ST
                getPercReducaoIcmsST(produto, mod), // Aliquota redução Icms
                produto.getValorTabICMSST(), // Valor ST Tabela Estadual
                0.0, //Valor Frete de Repasse
                0.0
        );
        // Operation data: the CFOP is fixed as internal, the NFe layout as 4.00 and the direction
        // as outbound. The IPI-in-ICMS-base flag is always yes, and the Suframa percentages come
        // from the customer's billing data. The incidence code has its first character dropped
        // before lookup, and both states are converted by their abbreviations.
        IcmsParams params = new IcmsParams(
                EnumConstNFeIncidenciaIcms.valueOfCodigo(mod.getIncidenciaIcms().getCodigo().substring(1)),
                ipiCalc, // Calculo IPI
                item.valorFrete(), // Valor Frete
                item.valorSeguro(), // Valor Seguro
                item.valorDespesaAcessoria(), // Valor Despesa Acessoria
                item.valorDesconto(), // Valor Desconto
                item.valorTotalBruto(), // Valor Total
                fiscal.vrICMSDispensado(), // ICMS Dispensado
                fiscal.vrIcmsSemAprov(), //ICMS sem aproveitamento
                EnumConstCfop.CFOP_INTERNO, //CFOP
                this.getArredondamentoPadrao(), //Operador de arredondamento
                EnumConstNFeVersao.VERSAO_4_00, //Versão NFe
                cli.getFaturamento().getPercentualPisSufr(), // perc Pis Suframa
                cli.getFaturamento().getPercentualCofinsSufr(), // perc Cofins Suframa
                cli.getFaturamento().getPercentualIcmsSufr(), // perc Icms Suframa
                cli.getFaturamento().getPercentualIpiSufr(), // perc Ipi Suframa
                item.quantidadeTotal(), // quantidade Total.
                EnumConstantsMentorSimNao.SIM, // Pode Usar IPI na Base de Calculo do ICMS
                EnumConstantsMentorSimNao.NAO,
                EnumConstantsMentorSimNao.NAO,
                EnumConstantsMentorSimNao.get(mod.getIncluiDespAcess()),
                EnumConstantsMentorSimNao.get(mod.getIncluiFrete()),
                EnumConstantsMentorSimNao.get(mod.getIncluiSeguro()),
                EnumConstContrEstadoIcms.get(cli.getPessoa().getComplemento().getContribuinteEstado()),
                EnumConstantsMentorEntSaida.SAIDA,
                EnumConstantsMentorSimNao.NAO,
                EnumConstantsMentorSimNao.get(mod.getNaoCalcularFCP()),
                //NFE
                item.produto().getNcm().getCodigo(),
                item.produto().getNome(),
                item.produto().getIdentificador(),
                EnumConstRegimeTributario.valueOfCodigo(opcoesImpostos.getRegimeTributario().getCodigo().shortValue()),
                EnumConstUF.get(ped.empresa().getPessoa().getEndereco().getCidade().getUf().getSigla()),
                EnumConstUF.get(ufDestinoCliente.getSigla()),
                paramsCalcSt, paramsCalcIcms,
                ped.dataEmissao(),
                calcularIcmsDesoneradoSuframa(ped.unidadeFatCliente().getCliente().getPessoa(), item.produto(), mod),
                ped.unidadeFatCliente().getCliente().getFaturamento().getPercentualIcmsSufr()
        );
        // Nothing below is written until the calculator returns. An ExceptionImpostoIcms therefore
        // leaves these result fields unchanged, although the base rate from procurarAliquotaIcms
        // has already been stored.
        IcmsCalculado calc = CompImpostoIcms.calcularIcms(params);

        // Overwrites the base rate stored earlier with the rate the calculator actually used.
        fiscal.setAliquotaIcms(calc.getAliquotaIcms());
        fiscal.setVrBcCalculoIcmsSt(calc.getBaseCalculoIcmsST());
        fiscal.setVrBcCalculoIcms(calc.getBaseCalculoIcms());
        fiscal.setVrIcmsSt(calc.getValorIcmsST());
        fiscal.setVrIcms(calc.getValorIcms());
        fiscal.setAliquotaICMSSimples(calc.getAliquotaIcmsSimples());
        fiscal.setValorICMSSimples(calc.getValorIcmsSimples());
        fiscal.setVrIcmsIsento(calc.getValorIcmsIsento());
        fiscal.setVrIcmsOutros(calc.getValorIcmsOutros());
        fiscal.setVrIcmsTributado(calc.getValorIcmsTributado());
        // Dispensed ICMS and ICMS without credit were inputs above and are replaced here by the
        // computed values. PIS/COFINS reads both replaced values, and the total with taxes reads
        // the dispensed one.
        fiscal.setVrIcmsSemAprov(calc.getValorIcmsSemAprov());
        fiscal.setVrICMSDispensado(calc.getValorIcmsDispensado());
        fiscal.setDescontoPadraoIcmsST(calc.getValorDescontoPadraoST());
        fiscal.setIndiceAlteracaoIcmsST(calc.getIndiceAlteracaoST());
        fiscal.setAliquotaIcmsST(calc.getAliquotaIcmsST());
        fiscal.setValorFCP(calc.getValorFCP());
        fiscal.setValorFCPSt(calc.getValorFCPST());
        fiscal.setValorFCPStRetido(calc.getValorFCPSTRetidos());
        fiscal.setValorBCFCP(calc.getBaseCalculoFCP());
        fiscal.setValorBCFCPSt(calc.getBaseCalculoFCPST());
        fiscal.setValorBCFCPStRetido(calc.getBaseCalculoFCPSTRetido());
        fiscal.setAliquotaFCP(calc.getAliquotaFCP());
        fiscal.setAliquotaFCPSt(calc.getAliquotaFCPST());
        fiscal.setAliquotaFCPStRetido(calc.getAliquotaFCPSTRetido());
    }

    /**
     * Chooses the item's base ICMS rate. It takes the model's own rate when the model says the
     * rate is informed, zero when the model says there is no incidence, and otherwise the
     * state-based rate from getAliquotaICMS. The result is written to the fiscal record, not
     * returned.
     */
    private void procurarAliquotaIcms(final BaseItemVenda item, UnidadeFederativa ufCliente, Empresa empresa) {
        ModeloFiscal modeloFiscal = item.modeloFiscal();
        Double alICMS = 0.0;
        if (ToolMethods
                .isEquals(
                        modeloFiscal.getModeloFiscalIcms().getTipoAliquotaIcms(),
                        EnumConstTipoAliquotaIcms.ALIQ_ICMS_INFORMADA.getValue()
                )) {
            alICMS = modeloFiscal.getModeloFiscalIcms().getAliquotaIcms();
        } else if (
                !ToolMethods
                        .isEquals(
                                modeloFiscal.getModeloFiscalIcms().getTipoAliquotaIcms(),
                                EnumConstTipoAliquotaIcms.ALIQ_ICMS_SEM_INCIDENCIA.getValue()
                        )
        ) {
            // Origin here is the company's state and destination the customer's billing state.
            alICMS = getAliquotaICMS(empresa.getPessoa().getEndereco().getCidade().getUf(), ufCliente, item.produto());
        }
        item.itemVendaFiscal().setAliquotaIcms(alICMS);
    }

    /**
     * A null product yields 0. A same-state sale uses the product's own ICMS rate when it has one.
     * Otherwise, including a same-state sale whose product has no rate, the origin/destination
     * table is consulted, and a missing row or missing rate yields 0.
     */
    private Double getAliquotaICMS(final UnidadeFederativa ufOrigem, final UnidadeFederativa ufDestino, final Produto prod) {
        if (ToolMethods.isNull(prod)) return 0.0;
        if (ToolMethods.isEquals(ufDestino, ufOrigem) && ToolMethods.isNotNull(prod.getAliquotaIcms()))
            return prod.getAliquotaIcms();
        UnidadeFederativaOrigDest ufInter = serviceUnidadeFederativaOrigDest.get(ufOrigem, ufDestino);
        if (ToolMethods.isNotNull(ufInter) && ToolMethods.isNotNull(ufInter.getAliquotaICMS())) {
            return ufInter.getAliquotaICMS();
        }
        return 0.0;
    }

    /**
     * The deferral percentage comes from the ICMS model when its deferral type is the model
     * option; for any other type it comes from the product.
     */
    private Double getPercDiferimento(Produto produto, ModeloFiscalIcms modeloFiscalIcms) {
        if (ToolMethods.isEquals(modeloFiscalIcms.getTipoPercDiferimento(),
                EnumConstTipoPercDiferimento.TIPO_PERC_DIFERIMENTO_MODELO.getValue())) {
            return modeloFiscalIcms.getPercentualDiferimento();
        }
        return produto.getPercentualDiferimento();
    }

    /**
     * Returns SIM only when all three conditions hold: the customer has Suframa enabled, the
     * model's desoneration motive exists and is SUFRAMA, and the product is not marked as excluded
     * from Suframa. Every other combination returns NAO. The motive's null check comes first, so a
     * model without one never reaches getCodigo.
     */
    private EnumConstantsMentorSimNao calcularIcmsDesoneradoSuframa(Pessoa pessoa, Produto produto, ModeloFiscalIcms modeloFiscalIcms) {
        if (ToolMethods.isAffirmative(pessoa.getComplemento().getHabilitarSuframa())
                && modeloFiscalIcms.getMotivoDesoneracaoIcms() != null) {
            if (ToolMethods.isEquals(
                    EnumConstMotivoDesoneracaoIcms
                            .get(modeloFiscalIcms
                                    .getMotivoDesoneracaoIcms()
                                    .getCodigo()
                            ), EnumConstMotivoDesoneracaoIcms.SUFRAMA
            ) && !ToolMethods
                    .isAffirmative(
                            produto.getNaoAplicaSuframa()
                    )
            ) {
                return EnumConstantsMentorSimNao.SIM;
            }
        }
        return EnumConstantsMentorSimNao.NAO;
    }

    /**
     * Resolves four rates: PIS, PIS ST, COFINS and COFINS ST. Each is zero unless its calculate
     * flag equals 1; otherwise it comes from the model when its rate type is informed, or from the
     * product. Example: PIS flag 1, informed type and model rate 1.65 give 1.65, while flag 0
     * gives 0 whatever the rates.
     */
    private PisCofinsCalculado calcularPisCofins(BaseVenda ped, BaseItemVenda item, BaseItemVendaFiscal fiscal)
        throws ExceptionImpostoPisCofins {
        ModeloFiscalPisCofins mod = item.modeloFiscal().getModeloFiscalPisCofins();
        Double aliquotaPis = 0.0;
        Double aliquotaPisSt = 0.0;
        Double aliquotaCofins = 0.0;
        Double aliquotaCofinsSt = 0.0;
        // The flag is compared with Short.equals on the stored value, so each of the four
        // calculate flags must be non-null or this throws NullPointerException.
        if (mod.getCalcularPisNormal().equals((short) 1)) {
            if (ToolMethods
                    .isEquals(mod.getTipoAliquotaPisCofins(),
                            EnumConstTipoAliquotaPisCofins
                                    .ALIQUOTA_INFORMADA.getValue())) {
                aliquotaPis = mod.getAliquotaPis();
            } else {
                aliquotaPis = item.produto().getAliquotaPis();
            }
        } else {
            aliquotaPis = 0.0;
        }
        if (mod.getCalcularPisSt().equals((short) 1)) {
            if (ToolMethods
                    .isEquals(mod.getTipoAliquotaPisCofinsSt(),
                            EnumConstTipoAliquotaPisCofins
                                    .ALIQUOTA_INFORMADA.getValue())) {
                aliquotaPisSt = mod.getAliquotaPisSt();
            } else {
                aliquotaPisSt = item.produto().getAliquotaPisSt();
            }
        } else {
            aliquotaPisSt = 0.0;
        }
        // COFINS reuses the PIS rate-type setting, and the two ST rates share their own setting,
        // so switching either moves both taxes between model and product rates together.
        if (mod.getCalcularCofinsNormal().equals((short) 1)) {
            if (ToolMethods.isEquals(mod.getTipoAliquotaPisCofins(),
                    EnumConstTipoAliquotaPisCofins
                            .ALIQUOTA_INFORMADA.getValue())) {
                aliquotaCofins = mod.getAliquotaCofins();
            } else {
                aliquotaCofins = item.produto().getAliquotaCofins();
            }
        } else {
            aliquotaCofins = 0.0;
        }
        if (mod.getCalcularCofinsSt().equals((short) 1)) {
            if (ToolMethods.isEquals(
                    mod.getTipoAliquotaPisCofinsSt(),
                    EnumConstTipoAliquotaPisCofins
                            .ALIQUOTA_INFORMADA.getValue())) {
                aliquotaCofinsSt = mod.getAliquotaCofinsSt();
            } else {
                aliquotaCofinsSt = item.produto().getAliquotaCofinsSt();
            }
        } else {
            aliquotaCofinsSt = 0.0;
        }
        // The ST base flags reuse the normal discount, expense, freight and insurance flags, and
        // the ICMS abatement, ICMS-without-credit and IPI-observation options apply to both bases.
        // The two discount amounts are always zero. Both bases start from item.valorTotal(),
        // whereas the ICMS and CIDE steps use the gross total.
        PisCofinsParams params = new PisCofinsParams(
                //Parte Pis / Cofins ***********
                EnumConstNFeIncidenciaCofins
                        .valueOfCodigo(mod.getIncidenciaPisCofins()
                                .getCodigo()),
                aliquotaPis,
                aliquotaCofins,
                EnumConstantsMentorEntSaida.SAIDA,
                EnumConstTipoCalcPisCofins.get(mod.getCalcularPisNormal()),
                EnumConstTipoCalcPisCofins.get(mod.getCalcularCofinsNormal()),
                EnumConstTipoCalcPisCofins.get(mod.getCalcularPisSt()),
                EnumConstTipoCalcPisCofins.get(mod.getCalcularCofinsSt()),
                item.valorTotal(),   //valor Total do item***************
                item.valorDesconto(),  //valor Desconto Item.**********
                item.valorDespesaAcessoria(),   //Valor Despesa Acess
                item.valorFrete(),   //valor Frete Item *************
                item.valorSeguro(),  // valor Seguro.
                item.quantidadeTotal(),    // quantidade Total do Item.*****
                EnumConstantsMentorSimNao.get(mod.getIncluiDesconto()),   //Incluir Desconto BC
                EnumConstantsMentorSimNao.get(mod.getIncluirIcmsDesonerado()),   //Incluir Icms Desonerado
                EnumConstantsMentorSimNao.get(mod.getIncluiDespAcess()),   //Incluir DespesaACess BC
                EnumConstantsMentorSimNao.get(mod.getIncluiFrete()),   //Incluir Frete BC
                EnumConstantsMentorSimNao.get(mod.getIncluiSeguro()),   //Incluir Seguro BC
                //-------- ST
                EnumConstantsMentorSimNao.get(mod.getIncluiDesconto()),   //Incluir Desconto BC
                EnumConstantsMentorSimNao.get(mod.getIncluiDespAcess()),   //Incluir DespesaACess BC
                EnumConstantsMentorSimNao.get(mod.getIncluiFrete()),   //Incluir Frete BC
                EnumConstantsMentorSimNao.get(mod.getIncluiSeguro()),   //Incluir Seguro BC
                //--------- OPCOES
                EnumConstantsMentorSimNao.get(mod.getAbaterValorIcms()),   //Abater Valor Icms BC
                EnumConstantsMentorSimNao.get(mod.getIncluirIcmsDesonerado()),   //Incluir Icmms Desonerado
                EnumConstantsMentorSimNao.get(mod.getIncluirIcmsSemAproveitamento()),   //Incluir Icms sem aproveitamento
                EnumConstantsMentorSimNao.get(mod.getIncluirIpiObservacao()),   //Incluir Ipi Observacao
                //---------
                EnumConstantsMentorSimNao.get(mod.getAbaterValorIcms()),    //Abater Icms BC-ST
                EnumConstantsMentorSimNao.get(mod.getIncluirIcmsSemAproveitamento()),    //Incluir Icms Aprov BC-ST
                EnumConstantsMentorSimNao.get(mod.getIncluirIpiObservacao()),    //Incluir IPI Observacao BC-ST
                //--------
                EnumConstantsMentorSimNao.get(item.produto().getPisCofinsTributadoQuantidade()),   //Tributado por quantidade
                aliquotaPisSt, // Aliquota PIS ST
                aliquotaCofinsSt, // Aliquota Cofins ST
                //--------
                item.itemVendaFiscal().vrIcms(),
                item.itemVendaFiscal().vrICMSDispensado(), // Valor ICMS desonerado
                item.itemVendaFiscal().vrIcmsSemAprov(), // Valor ICMS sem Aproveitamento.
                item.itemVendaFiscal().vrIpiObservacao(), // Valor IPI observacao
                0.0, // Valor do desconto de tributos.
                0.0, // Valor de desconto de Municipio para substituicao
                mod.getValorMinimoPis(), // valor minimo para calculo do pis
                mod.getValorMinimoCofins()// valor minimo para calculo do cofins
        );

        // Only rates, bases and values go back to the fiscal record, and no base is stored for the
        // ST amounts.
        PisCofinsCalculado calc = CompImpostoPisCofins.calcularPisCofins(params);
        fiscal.setAliquotaPis(calc.getAliquotaPis());
        fiscal.setVrBCPis(calc.getValorBCPis());
        fiscal.setVrPis(calc.getValorPis());
        fiscal.setVrPisSt(calc.getValorPisST());

        fiscal.setAliquotaCofins(calc.getAliquotaCofins());
        fiscal.setVrBCCofins(calc.getValorBCCofins());
        fiscal.setVrCofins(calc.getValorCofins());
        fiscal.setVrCofinsSt(calc.getValorCofinsST());

        return calc;
    }

    /**
     * The IPI rate comes from getAliquotaIpi with the product and the IPI model. The base starts
     * from item.valorTotal(), adjusted by the model's inclusion flags. The model's setting on IPI
     * composing the ICMS base travels inside the returned object to the ICMS step.
     */
    private IPICalculado calcularIpi(BaseVenda ped, BaseItemVenda item, BaseItemVendaFiscal fiscal) throws ExceptionImpostoIPI {

        ModeloFiscalIpi modIpi = item.modeloFiscal().getModeloFiscalIpi();
        Double aliquotaIPI = getAliquotaIpi(item.produto(), modIpi);
        IPIParams params = new IPIParams(
                EnumConstNFeIncidenciaIpi
                        .valueOfCodigo(item.modeloFiscal()
                                .getModeloFiscalIpi().getIncidenciaIpi()
                                .getCodigo()),
                null,
                null,
                aliquotaIPI,
                item.quantidadeTotal(),
                EnumConstantsMentorSimNao
                        .get(item.produto()
                                .getIpiTributadoQuantidade()),
                EnumConstantsMentorEntSaida.SAIDA,
                item.valorTotal(),
                item.valorDesconto(),
                item.valorDespesaAcessoria(),
                item.valorFrete(),
                item.valorSeguro(),
                EnumConstantsMentorSimNao.get(modIpi.getIncluiDesconto()),
                EnumConstantsMentorSimNao.get(modIpi.getIncluiDespAcess()),
                EnumConstantsMentorSimNao.get(modIpi.getIncluiFrete()),
                EnumConstantsMentorSimNao.get(modIpi.getIncluiSeguro()),
                EnumConstantsMentorSimNao.get(modIpi.getIpiCompoeBcIcms())
        );

        // Splits the IPI into industry, commerce, exempt, observation, other and taxed amounts.
        // Only the industry amount is added to the item total, and the observation amount feeds
        // PIS/COFINS.
        IPICalculado calc = CompImpostoIPI.calcularIpi(params);
        fiscal.setAliquotaIpi(calc.getAliquotaIpi());
        fiscal.setVrIpiComercio(calc.getValorIpiComercio());
        fiscal.setVrIpiIndustria(calc.getValorIpiIndustria());
        fiscal.setVrIpiIsento(calc.getValorIpiIsento());
        fiscal.setVrIpiObservacao(calc.getValorIpiObservacao());
        fiscal.setVrIpiOutros(calc.getValorIpiOutros());
        fiscal.setVrIpiTributado(calc.getValorIpiTributado());

        // Returned so calcular can pass it to calcularIcms.
        return calc;
    }

    /**
     * Follows the pattern shared by the simple taxes. The product's rate and base reduction, the
     * record's current value, the item amounts and a calculation type from the fiscal model go in.
     * The computed value and rate then replace the ones on the fiscal record.
     */
    private void calcularSestSenat(BaseVenda ped, BaseItemVenda item, BaseItemVendaFiscal fiscal) {
        SestSenatParams params = new SestSenatParams(
                item.produto().getPercSestSenat(),
                item.produto().getPercRedSestSenat(),
                fiscal.valorSestSenat(),
                0.0,
                item.valorFrete(),
                item.valorSeguro(),
                item.valorDespesaAcessoria(),
                item.valorDesconto(),
                item.valorTotal(),
                this.getArredondamentoPadrao(),
                EnumConstTipoCalcSestSenat.get(item.modeloFiscal().getTipoSestSenat())
        );

        SestSenatCalculado calc = CompImpostoSestSenat.calcularSestSenat(params);
        fiscal.setValorSestSenat(calc.getValorSestSenat());
        fiscal.setAliquotaSestSenat(calc.getAliquotaSestSenat());

    }

    /**
     * Rate and reduction come from the product and the type from the model's outros setting. The
     * resulting value is one of those added to the item total with taxes.
     */
    private void calcularOutros(BaseVenda ped, BaseItemVenda item, BaseItemVendaFiscal fiscal) {
        OutrosParams params = new OutrosParams(
                item.produto().getAliquotaOutros(),
                item.produto().getPercRedOutros(),
                fiscal.vrOutros(),
                0.0,
                item.valorFrete(),
                item.valorSeguro(),
                item.valorDespesaAcessoria(),
                item.valorDesconto(),
                item.valorTotal(),
                this.getArredondamentoPadrao(),
                EnumConstTipoCalcOutros.get(item.modeloFiscal().getTipoOutros())
        );

        OutrosCalculado calc = CompImpostoOutros.calcularOutros(params);
        fiscal.setVrOutros(calc.getValorOutros());
        fiscal.setAliquotaOutros(calc.getAliquotaOutros());
    }

    /**
     * Like Outros, its resulting value is added to the item total with taxes. The fourth argument
     * is zero here, as in the other simple taxes.
     */
    private void calcularLei10833(BaseVenda ped, BaseItemVenda item, BaseItemVendaFiscal fiscal) {
        Lei10833Params params = new Lei10833Params(
                item.produto().getAliquotaLei10833(),
                item.produto().getPercRedLei10833(),
                fiscal.vrLei10833(),
                0.0,
                item.valorFrete(),
                item.valorSeguro(),
                item.valorDespesaAcessoria(),
                item.valorDesconto(),
                item.valorTotal(),
                this.getArredondamentoPadrao(),
                EnumConstTipoCalcLei10833.get(item.modeloFiscal().getTipoLei10833())
        );

        Lei10833Calculado calc = CompImpostoLei10833.calcularLei10833(params);
        fiscal.setVrLei10833(calc.getValorLei10833());
        fiscal.setAliquotaLei10833(calc.getAliquotaLei10833());

    }

    /**
     * ISS has no base reduction here: the second argument is zero rather than a product setting.
     * The calculation type comes from the model's ISS-withheld setting.
     */
    private void calcularIss(BaseVenda ped, BaseItemVenda item, BaseItemVendaFiscal fiscal) {

        IssParams params = new IssParams(
                item.produto().getAliquotaIss(),
                0.0,
                fiscal.vrIss(),
                0.0,
                item.valorFrete(),
                item.valorSeguro(),
                item.valorDespesaAcessoria(),
                item.valorDesconto(),
                item.valorTotal(),
                this.getArredondamentoPadrao(),
                EnumConstTipoCalcIss.get(item.modeloFiscal().getIssRetido())
        );

        IssCalculado calc = CompImpostoIss.calcularIss(params);
        fiscal.setVrIss(calc.getValorIss());
        fiscal.setAliquotaIss(calc.getAliquotaIss());
    }

    /**
     * Uses the product's IRRF rate and reduction and the model's IRRF type, and stores the result
     * as vrIrrf and aliquotaIrrf.
     */
    private void calcularIr(BaseVenda ped, BaseItemVenda item, BaseItemVendaFiscal fiscal) {
        IrParams params = new IrParams(
                item.produto().getAliquotaIrrf(),
                item.produto().getPercRedIrrf(),
                fiscal.vrIrrf(),
                0.0,
                item.valorFrete(),
                item.valorSeguro(),
                item.valorDespesaAcessoria(),
                item.valorDesconto(),
                item.valorTotal(),
                this.getArredondamentoPadrao(),
                EnumConstTipoCalcIr.get(item.modeloFiscal().getTipoIRRF())
        );

        IrCalculado calc = CompImpostoIr.calcularIr(params);
        fiscal.setVrIrrf(calc.getValorIr());
        fiscal.setAliquotaIrrf(calc.getAliquotaIr());
    }

    /**
     * INSS takes one more zero amount than the other simple taxes. Its calculation type is read
     * from the model's tipoContSoc setting, which also drives Funrural and the social
     * contribution, so changing that setting affects all three.
     */
    private void calcularInss(BaseVenda ped, BaseItemVenda item, BaseItemVendaFiscal fiscal) {
        InssParams params = new InssParams(
                item.produto().getAliquotaInss(),
                item.produto().getPercRedBCINSS(),
                fiscal.vrInss(),
                0.0,
                0.0,
                item.valorFrete(),
                item.valorSeguro(),
                item.valorDespesaAcessoria(),
                item.valorDesconto(),
                item.valorTotal(),
                this.getArredondamentoPadrao(),
                EnumConstTipoCalcInss.get(item.modeloFiscal().getTipoContSoc())
        );

        InssCalculado calc = CompImpostoInss.calcularInss(params);
        fiscal.setVrInss(calc.getValorInss());
        fiscal.setAliquotaInss(calc.getAliquotaInss());
    }

    /**
     * Funrural's value is added to the item total with taxes. Its type shares the model's
     * tipoContSoc setting with INSS and the social contribution.
     */
    private void calcularFunrural(BaseVenda ped, BaseItemVenda item, BaseItemVendaFiscal fiscal) {
        FunruralParams params = new FunruralParams(
                item.produto().getAliquotaFunrural(),
                item.produto().getPercRedFunrural(),
                fiscal.vrFunrural(),
                0.0,
                item.valorFrete(),
                item.valorSeguro(),
                item.valorDespesaAcessoria(),
                item.valorDesconto(),
                item.valorTotal(),
                this.getArredondamentoPadrao(),
                EnumConstTipoCalcFunrural.get(item.modeloFiscal().getTipoContSoc())
        );

        FunruralCalculado calc = CompImpostoFunrural.calcularFunrural(params);
        fiscal.setVrFunrural(calc.getValorFunrural());
        fiscal.setAliquotaFunrural(calc.getAliquotaFunrural());

    }

    /**
     * Uses the product's rate and reduction. Only the value and rate are stored, and this tax does
     * not enter the total with taxes.
     */
    private void calcularContSocial(BaseVenda ped, BaseItemVenda item, BaseItemVendaFiscal fiscal) {
        ContSocialParams params = new ContSocialParams(
                item.produto().getAliquotaContSoc(),
                item.produto().getPercRedContSoc(),
                fiscal.vrContSoc(),
                0.0,
                item.valorFrete(),
                item.valorSeguro(),
                item.valorDespesaAcessoria(),
                item.valorDesconto(),
                item.valorTotal(),
                this.getArredondamentoPadrao(),
                EnumConstTipoCalcContSocial.get(item.modeloFiscal().getTipoContSoc())
        );

        ContSocialCalculado calc = CompImpostoContSocial.calcularContSocial(params);
        fiscal.setVrContSoc(calc.getValorContSocial());
        fiscal.setAliquotaContSoc(calc.getAliquotaContSocial());

    }

    /**
     * CIDE is the only simple tax that receives the quantity and the gross total instead of
     * valorTotal, and it reads its previous value through item.itemVendaFiscal(). It stores the
     * calculator's base into quantidadeBCCIDE alongside the value and rate.
     */
    private void calcularCide(BaseVenda ped, BaseItemVenda item, BaseItemVendaFiscal fiscal) {
        CideParams params = new CideParams(
                item.produto().getAliquotaCide(),
                0.0,
                item.itemVendaFiscal().valorCIDE(),
                0.0,
                item.valorFrete(),
                item.valorSeguro(),
                item.valorDespesaAcessoria(),
                item.valorDesconto(),
                item.valorTotalBruto(),
                item.quantidadeTotal(),
                this.getArredondamentoPadrao(),
                EnumConstTipoCalcCide.get(item.modeloFiscal().getTipoCalculoCide())
        );

        CideCalculado calc = CompImpostoCide.calcularCide(params);
        fiscal.setValorCIDE(calc.getValorCide());
        fiscal.setAliquotaCIDE(calc.getAliquotaCide());
        fiscal.setQuantidadeBCCIDE(calc.getBaseCalculoCide());
    }

    /**
     * Every calculator here that takes a rounding mode gets half-even rounding. Ties go to the
     * even neighbour, so 0.125 to two places gives 0.12 rather than 0.13.
     */
    private EnumConstTipoArredondamento getArredondamentoPadrao() {
        return EnumConstTipoArredondamento.ROUND_HALF_EVEN;
    }

}
