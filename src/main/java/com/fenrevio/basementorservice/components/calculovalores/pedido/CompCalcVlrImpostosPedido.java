/*
 * Computes the tax values for each item of an order and writes them onto the item's fiscal record.
 * calcular walks the order's items and first fills any missing incidence and modality settings
 * from the item's fiscal model. It then runs one private step per tax. Each step builds a
 * parameter object from the product, the fiscal model and the item's amounts, passes it to the
 * matching static calculator, and copies the result back. The fiscal record is the shared state:
 * IPI's result goes straight into ICMS, and PIS/COFINS reads ICMS and IPI values from the record,
 * so those three must run in that order.
 */
package com.fenrevio.basementorservice.components.calculovalores.pedido;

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
import com.fenrevio.basementor.constants.enums.piscofins.EnumConstTipoAliquotaPisCofins;
import com.fenrevio.basementor.constants.enums.regimetributario.EnumConstRegimeTributario;
import com.fenrevio.basementor.constants.enums.uf.EnumConstUF;
import com.fenrevio.basementor.model.vo.AliquotaSt;
import com.fenrevio.basementor.model.vo.Cliente;
import com.fenrevio.basementor.model.vo.DadosFiscaisUF;
import com.fenrevio.basementor.model.vo.EmpresaContabilidade;
import com.fenrevio.basementor.model.vo.ItemPedido;
import com.fenrevio.basementor.model.vo.ItemPedidoFiscal;
import com.fenrevio.basementor.model.vo.ModeloFiscal;
import com.fenrevio.basementor.model.vo.ModeloFiscalICMSSTItem;
import com.fenrevio.basementor.model.vo.ModeloFiscalIcms;
import com.fenrevio.basementor.model.vo.ModeloFiscalIpi;
import com.fenrevio.basementor.model.vo.ModeloFiscalPisCofins;
import com.fenrevio.basementor.model.vo.OpcoesContabeis;
import com.fenrevio.basementor.model.vo.OpcoesFaturamento;
import com.fenrevio.basementor.model.vo.Pedido;
import com.fenrevio.basementor.model.vo.Pessoa;
import com.fenrevio.basementor.model.vo.Produto;
import com.fenrevio.basementor.model.vo.UnidadeFederativa;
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
import com.fenrevio.basementorservice.components.calculovalores.BaseCalculoValores;
import com.fenrevio.basementortools.tools.methods.ToolMethods;

/**
 * Declares no fields of its own, so each call works only on its arguments and on helpers inherited
 * from BaseCalculoValores. Results are stored by mutating the order's items in place rather than
 * being returned.
 */
public class CompCalcVlrImpostosPedido extends BaseCalculoValores {

    /**
     * Items with no fiscal model are skipped, and their fiscal records stay as they were. Writes
     * happen item by item and tax by tax. If the PIS/COFINS, IPI or ICMS calculator throws,
     * earlier items and the earlier taxes of the current item are already updated when the
     * exception leaves this method.
     */
    public void calcular(Pedido ped, OpcoesContabeis opcoesContabeis, OpcoesFaturamento opFat, EmpresaContabilidade empCont) throws ExceptionImpostoPisCofins, ExceptionImpostoIPI, ExceptionImpostoIcms {
        for (ItemPedido item : ped.getItemPedido()) {
            if (item.getModeloFiscal() != null) {
                // Must come first: it creates the fiscal record when the item has none and links
                // it to the item, and every later step writes into that record.
                atualizaDadosFiscaisItemPedido(item);
                // Read only after the previous call, because that call may have replaced a null
                // record with a new one.
                ItemPedidoFiscal fiscal = item.getItemPedidoFiscal();
                // The steps from CIDE through SEST/SENAT do not read one another's results. Each
                // one passes its own previously stored value back into its calculator and then
                // overwrites it.
                calcularCide(ped, item, fiscal);
                calcularContSocial(ped, item, fiscal);
                // Funrural writes its own fields (setVrFunrural and setAliquotaFunrural), separate
                // from the social contribution fields set by the step just before it.
                calcularFunrural(ped, item, fiscal);
                calcularInss(ped, item, fiscal);
                calcularIr(ped, item, fiscal);
                calcularIss(ped, item, fiscal);
                calcularLei10833(ped, item, fiscal);
                calcularOutros(ped, item, fiscal);
                calcularSestSenat(ped, item, fiscal);
                // IPI runs before ICMS because its result object is a direct ICMS input. It also
                // stores the IPI observation value that the PIS/COFINS step reads from the record.
                IPICalculado ipiCalc = calcularIpi(ped, item, fiscal);
                calcularIcms(ped, item, fiscal, ipiCalc, opcoesContabeis, opFat, empCont);
                // Kept last because it reads the ICMS, dispensed ICMS, ICMS-without-use and IPI
                // observation values from the fiscal record. Running it earlier would feed it the
                // previous calculation's numbers.
                calcularPisCofins(ped, item, fiscal);
            }
        }
    }

    /**
     * Makes the item's fiscal record exist and point back to the item. Each of the five incidence
     * or modality fields is copied from the fiscal model only when ToolMethods.isNull reports it
     * unset. A value already chosen on the item therefore survives recalculation, and the model
     * acts only as a default. The model must have ICMS, IPI and PIS/COFINS sub-models, because
     * each is dereferenced.
     */
    private void atualizaDadosFiscaisItemPedido(final ItemPedido itemPedido) {
        ModeloFiscal modeloFiscal = itemPedido.getModeloFiscal();
        ItemPedidoFiscal it = itemPedido.getItemPedidoFiscal();
        if (it == null) {
            it = new ItemPedidoFiscal();
        }
        // Called even when the record already existed. This is what attaches a freshly created
        // record to the item.
        itemPedido.setItemPedidoFiscal(it);
        it.setItemPedido(itemPedido);
        if (ToolMethods.isNull(it.getIncidenciaIcms())) {
            it.setIncidenciaIcms(modeloFiscal.getModeloFiscalIcms().getIncidenciaIcms());
        }
        if (ToolMethods.isNull(it.getModalidadeIcms())) {
            it.setModalidadeIcms(modeloFiscal.getModeloFiscalIcms().getModalidadeIcms());
        }
        if (ToolMethods.isNull(it.getModalidadeIcmsSt())) {
            it.setModalidadeIcmsSt(modeloFiscal.getModeloFiscalIcms().getModalidadeIcmsSt());
        }
        if (ToolMethods.isNull(it.getIncidenciaIpi())) {
            it.setIncidenciaIpi(modeloFiscal.getModeloFiscalIpi().getIncidenciaIpi());
        }
        if (ToolMethods.isNull(it.getIncidenciaPisCofins())) {
            it.setIncidenciaPisCofins(modeloFiscal.getModeloFiscalPisCofins().getIncidenciaPisCofins());
        }
    }

    /**
     * Builds three parameter groups and hands them to CompImpostoIcms: base ICMS settings,
     * substitution (ST) settings, and the item's amounts with the surrounding context. All
     * settings here come from the model's ICMS sub-model `mod`. The per-item incidence and
     * modality filled in by atualizaDadosFiscaisItemPedido are not read by this method.
     */
    private void calcularIcms(Pedido ped, ItemPedido item, ItemPedidoFiscal fiscal, IPICalculado ipiCalc, OpcoesContabeis opcoesContabeis, OpcoesFaturamento opFat, EmpresaContabilidade empCont) throws ExceptionImpostoIcms {
        ModeloFiscalIcms mod = item.getModeloFiscal().getModeloFiscalIcms();
        Cliente cli = ped.getUnidadeFatCliente().getCliente();
        // The destination state comes from the client's billing unit address and the origin from
        // the company address. Both feed the interstate rate lookup and the two state enums passed
        // further down.
        UnidadeFederativa ufDestinoCliente = ped.getUnidadeFatCliente().getPessoa().getEndereco().getCidade().getUf();
        UnidadeFederativa ufOrigem = ped.getEmpresa().getPessoa().getEndereco().getCidade().getUf();
        Produto produto = item.getProduto();
        // When no state fiscal data is found, FCP stays at NAO_CALCULAR_FCP with a rate of 0.0.
        DadosFiscaisUF dadosFiscaisUf = getDadosFiscaisUf(ufDestinoCliente, ped.getEmpresa());
        EnumConstTipoAliquotaFCP tipoFCP = EnumConstTipoAliquotaFCP.NAO_CALCULAR_FCP;
        Double aliquotaFCP = 0.0;
        if (dadosFiscaisUf != null) {
            tipoFCP = EnumConstTipoAliquotaFCP.get(dadosFiscaisUf.getCalcularFCP());
            // The FCP rate comes from the product's NCM only for CALCULAR_FCP_NCM. Any other type
            // takes the state's flat rate. Example: an NCM rate of 2.0 and a state rate of 1.0
            // give aliquotaFCP 2.0 under CALCULAR_FCP_NCM and 1.0 otherwise.
            if (tipoFCP == EnumConstTipoAliquotaFCP.CALCULAR_FCP_NCM) {
                aliquotaFCP = getAliquotaFCPNCM(produto, dadosFiscaisUf);
            } else {
                aliquotaFCP = dadosFiscaisUf.getAliquotaFCP();
            }
        }
        // The difference-of-rate type is fixed at NAO_CALCULAR, and one yes/no flag is fixed at
        // NAO. Two FCP rates are passed: the one chosen above, then the state's flat rate
        // regardless of type, or 0.0 without state data. With the example above, the NCM case
        // passes 2.0 and 1.0.
        IcmsParams.ParamsCalcIcms paramsCalcIcms = new IcmsParams.ParamsCalcIcms(
                getTipoAliquotaICMS(mod, item.getProduto(), ufDestinoCliente, ped.getEmpresa()),
                EnumConstTipoIcmsDispensado.get(mod.getIcmsDispensadoDesconto()),
                tipoFCP,
                EnumConstTipoCalculoDiferencaAliquota.NAO_CALCULAR,
                EnumConstantsMentorSimNao.get(mod.getIncluiDesconto()),  //INcluir desconto
                EnumConstantsMentorSimNao.get(mod.getIncluiFrete()),     //incluir Frete
                EnumConstantsMentorSimNao.get(mod.getIncluiSeguro()),    //incluri Seguro
                EnumConstantsMentorSimNao.get(mod.getIncluiDespAcess()), //incluir despesas acessorias
                EnumConstantsMentorSimNao.get(mod.getRecuperarTributosIcms()),
                EnumConstantsMentorSimNao.NAO,
                EnumConstantsMentorSimNao.get(mod.getCalcularIcmsSimples()),
                EnumConstantsMentorSimNao.get(mod.getIncluiDespAcessCalcRed()),
                mod.getAliquotaIcms(), //aliquota icms
                getPercRedBCICMS(mod, produto),
                mod.getIndiceCalcImportacao(),
                produto.getAliquotaIcms(),
                ped.getEmpresa().getEmpresaDados().getAliquotaICMSSimples(),
                getAliquotaIcmsOrigDest(ufOrigem, ufDestinoCliente),
                aliquotaFCP,
                (dadosFiscaisUf != null) ? dadosFiscaisUf.getAliquotaFCP() : 0.0,
                item.getProduto().getValorTabICMS(),
                getPercDiferimento(produto, mod),
                EnumConstModIcms.get(mod.getModalidadeIcms().getCodigo()),
                EnumConstantsMentorSimNao.get(empCont.getEmbutirIpiIcmsOutros()),
                EnumConstModFiscalDifal.get(mod.getTipoCalculoDifal()),
                (mod.getMotivoDesoneracaoIcms() != null) ? EnumConstMotivoDesoneracaoIcms.get(mod.getMotivoDesoneracaoIcms().getCodigo()) : null,
                getAliquotasEstaduaisNcm(produto.getNcm()),
                getAliquotasUF(produto)
        );
        // Defaults used when the incidence does not call for ST: zero index, rate and standard
        // discount, no ST calculation, and value-added-margin modality.
        Double indiceAlteracaoST = 0.0;
        Double aliquotaIcmsST = 0.0;
        Double descontoPadraoST = 0.0;
        EnumConstTipoCalcIcmsST tipoCalcST = EnumConstTipoCalcIcmsST.NAO_CALCULAR;
        EnumConstModIcmsST modST = EnumConstModIcmsST.MARGEM_VLR_AGREG;
        // ST inputs are looked up only when the model's ICMS incidence flags ST as applicable.
        if (ToolMethods.isAffirmative(mod.getIncidenciaIcms().getIcmsSt())) {
            tipoCalcST = EnumConstTipoCalcIcmsST.get(mod.getTipoTributacaoIcmsSt());
            // The modality becomes null when the model has none, which replaces the margin default
            // set above.
            modST = (mod.getModalidadeIcmsSt() != null) ? EnumConstModIcmsST.get(mod.getModalidadeIcmsSt().getCodigo()) : null;
            // The category path takes index, rate and discount from procurarAliquotaSt's result.
            // The ST-model path uses a model item chosen by company, category option, the client's
            // state taxpayer status and consumer type. Any other ST type keeps the zero defaults.
            if (tipoCalcST == EnumConstTipoCalcIcmsST.CALCULAR_CATEGORIA) {
                AliquotaSt found = procurarAliquotaSt(produto, mod, ufDestinoCliente);
                indiceAlteracaoST = found.getIndiceAlteracao();
                aliquotaIcmsST = found.getAliquotaIcms();
                descontoPadraoST = found.getDescontoPadrao();
            } else if (tipoCalcST == EnumConstTipoCalcIcmsST.CALCULAR_MODELO_ICMSST) {
                ModeloFiscalICMSSTItem modItemST = getModeloFiscalItem(
                        produto, mod, ufDestinoCliente,
                        opcoesContabeis.getEmpresa(),
                        EnumConstantsMentorSimNao.get(opFat.getUsarCategoriaST()),
                        EnumConstContrEstadoIcms.get(cli.getPessoa().getComplemento().getContribuinteEstado()),
                        EnumConstantsMentorSimNao.get(ped.getTipoConsumidor())
                );
                // If no ST model item matches, the three ST values stay at 0.0.
                if (modItemST != null) {
                    indiceAlteracaoST = modItemST.getIndiceAlteracao();
                    aliquotaIcmsST = modItemST.getAliquotaIcms();
                    descontoPadraoST = modItemST.getDescontoPadrao();
                }
            }
        }

        // The ST-DIFAL type is derived from the same tipoTributacaoIcmsSt code as tipoCalcST. The
        // last two amounts are fixed at 0.0.
        IcmsParams.ParamsCalcST paramsCalcSt = new IcmsParams.ParamsCalcST(
                modST,
                tipoCalcST,
                EnumConstantsMentorSimNao.get(mod.getIncluiDescontoST()),
                EnumConstantsMentorSimNao.get(mod.getIncluiFreteST()),
                EnumConstantsMentorSimNao.get(mod.getIncluiSeguroST()),
                EnumConstantsMentorSimNao.get(mod.getIncluiDespAcessST()),
                EnumConstantsMentorSimNao.get(mod.getIncluiIPIST()),
                EnumConstantsMentorSimNao.get(mod.getCalcularIcmsPresumidoST()),
                EnumConstModFiscalDifalST.get(mod.getTipoTributacaoIcmsSt()),
                indiceAlteracaoST,
                aliquotaIcmsST,
                descontoPadraoST,
                getPercReducaoIcmsST(produto, mod),
                produto.getValorTabICMSST(),
                0.0, 0.0
        );

        // Several context values are fixed: internal CFOP, NF-e layout 4.00, non-taxpayer
        // destination and outbound movement. The dispensed ICMS and ICMS-without-use values
        // already on the record are passed in as inputs and overwritten below by the new results,
        // so a rerun starts from the previous run's values.
        IcmsParams params = new IcmsParams(
                EnumConstNFeIncidenciaIcms.valueOfCodigo(mod.getIncidenciaIcms().getCodigo().substring(1)),
                ipiCalc,
                item.getValorFrete(),
                item.getValorSeguro(),
                item.getValorDespesaAcessoria(),
                item.getValorDesconto(),
                item.getValorTotalBruto(),
                fiscal.getVrICMSDispensado(),
                fiscal.getVrIcmsSemAprov(),
                EnumConstCfop.CFOP_INTERNO,
                getArredondamentoPadrao(),
                EnumConstNFeVersao.VERSAO_4_00,
                cli.getFaturamento().getPercentualPisSufr(),
                cli.getFaturamento().getPercentualCofinsSufr(),
                cli.getFaturamento().getPercentualIcmsSufr(),
                cli.getFaturamento().getPercentualIpiSufr(),
                item.getQuantidadeTotal(),
                EnumConstantsMentorSimNao.SIM,
                EnumConstantsMentorSimNao.NAO,
                EnumConstantsMentorSimNao.NAO,
                EnumConstantsMentorSimNao.get(mod.getIncluiDespAcess()),
                EnumConstantsMentorSimNao.get(mod.getIncluiFrete()),
                EnumConstantsMentorSimNao.get(mod.getIncluiSeguro()),
                EnumConstContrEstadoIcms.NAO_CONTRIBUINTE,
                EnumConstantsMentorEntSaida.SAIDA,
                EnumConstantsMentorSimNao.NAO,
                EnumConstantsMentorSimNao.NAO,
                item.getProduto().getNcm().getCodigo(),
                item.getProduto().getNome(),
                item.getProduto().getIdentificador(),
                EnumConstRegimeTributario.valueOfCodigo(ped.getEmpresa().getEmpresaDados().getRegimeTributario().getCodigo().shortValue()),
                EnumConstUF.get(ped.getEmpresa().getPessoa().getEndereco().getCidade().getUf().getSigla()),
                EnumConstUF.get(ufDestinoCliente.getSigla()),
                paramsCalcSt,
                paramsCalcIcms,
                ped.getDataEmissao(),
                calcularIcmsDesoneradoSuframa(ped.getUnidadeFatCliente().getCliente().getPessoa(), item.getProduto(), mod),
                ped.getUnidadeFatCliente().getCliente().getFaturamento().getPercentualIcmsSufr()
        );
        // Nothing has been written to the fiscal record before this call, so an
        // ExceptionImpostoIcms leaves all ICMS fields of the item as they were.
        IcmsCalculado calc = CompImpostoIcms.calcularIcms(params);
        //Joga os resultados ...
        fiscal.setAliquotaIcms(calc.getAliquotaIcms());

        // Copies base, value, Simples, split values, ST and FCP results. The ICMS value and
        // dispensed and without-use values set here are inputs to the PIS/COFINS step that runs
        // next.
        fiscal.setVrBcCalculoIcmsSt(calc.getBaseCalculoIcmsST());
        fiscal.setVrBcCalculoIcms(calc.getBaseCalculoIcms());
        fiscal.setVrIcmsSt(calc.getValorIcmsST());
        fiscal.setVrIcms(calc.getValorIcms());

        fiscal.setAliquotaICMSSimples(calc.getAliquotaIcmsSimples());
        fiscal.setValorICMSSimples(calc.getValorIcmsSimples());

        fiscal.setVrIcmsIsento(calc.getValorIcmsIsento());
        fiscal.setVrIcmsOutros(calc.getValorIcmsOutros());
        fiscal.setVrIcmsTributado(calc.getValorIcmsTributado());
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
     * Uses the model's deferral percentage when its deferral type equals the model-type code, and
     * the product's percentage for any other type.
     */
    private Double getPercDiferimento(final Produto produto, final ModeloFiscalIcms modeloFiscalIcms) {
        if (ToolMethods.isEquals(modeloFiscalIcms.getTipoPercDiferimento(), Short.valueOf(EnumConstTipoPercDiferimento.TIPO_PERC_DIFERIMENTO_MODELO.getValue()))) {
            return modeloFiscalIcms.getPercentualDiferimento();
        }
        return produto.getPercentualDiferimento();
    }

    /**
     * Returns SIM only when all three conditions hold: the client person has Suframa enabled, the
     * model's ICMS exemption reason is SUFRAMA, and the product is not flagged as exempt from
     * Suframa. A missing exemption reason short-circuits to NAO.
     */
    private EnumConstantsMentorSimNao calcularIcmsDesoneradoSuframa(final Pessoa pessoa, final Produto produto, final ModeloFiscalIcms modeloFiscalIcms) {
        if (ToolMethods.isAffirmative(pessoa.getComplemento().getHabilitarSuframa())
                && (modeloFiscalIcms.getMotivoDesoneracaoIcms() != null
                && ToolMethods.isEquals(modeloFiscalIcms.getMotivoDesoneracaoIcms().getCodigo(), Short.valueOf(EnumConstMotivoDesoneracaoIcms.SUFRAMA.getValue())))
                && !ToolMethods.isAffirmative(produto.getNaoAplicaSuframa())) {
            return EnumConstantsMentorSimNao.SIM;
        }
        return EnumConstantsMentorSimNao.NAO;
    }

    /**
     * Picks four rates (PIS, PIS ST, COFINS, COFINS ST). Each is 0.0 unless its calculate flag
     * equals 1. Otherwise the rate comes from the model when the rate type is ALIQUOTA_INFORMADA
     * and from the product in every other case. The calculate flags are also passed to the
     * calculator as calculation types.
     */
    private PisCofinsCalculado calcularPisCofins(Pedido ped, ItemPedido item, ItemPedidoFiscal fiscal) throws ExceptionImpostoPisCofins {
        ModeloFiscalPisCofins mod = item.getModeloFiscal().getModeloFiscalPisCofins();
        Double aliquotaPis = 0.0;
        Double aliquotaPisSt = 0.0;
        Double aliquotaCofins = 0.0;
        Double aliquotaCofinsSt = 0.0;
        // Example: with calcularPisNormal 1, type ALIQUOTA_INFORMADA, a model rate of 1.65 and a
        // product rate of 0.65, aliquotaPis is 1.65. Any other type gives 0.65, and a flag other
        // than 1 gives 0.0.
        if (mod.getCalcularPisNormal().equals((short) 1)) {
            if (ToolMethods.isEquals(mod.getTipoAliquotaPisCofins(), Short.valueOf(EnumConstTipoAliquotaPisCofins.ALIQUOTA_INFORMADA.getValue()))) {
                aliquotaPis = mod.getAliquotaPis();
            } else {
                aliquotaPis = item.getProduto().getAliquotaPis();
            }
        } else {
            aliquotaPis = 0.0;
        }
        if (mod.getCalcularPisSt().equals((short) 1)) {
            if (ToolMethods.isEquals(mod.getTipoAliquotaPisCofinsSt(), Short.valueOf(EnumConstTipoAliquotaPisCofins.ALIQUOTA_INFORMADA.getValue()))) {
                aliquotaPisSt = mod.getAliquotaPisSt();
            } else {
                aliquotaPisSt = item.getProduto().getAliquotaPisSt();
            }
        } else {
            aliquotaPisSt = 0.0;
        }
        // COFINS normal is selected by the same rate type as PIS normal, and both ST rates by the
        // shared ST type. Switching that one setting moves both taxes between the model and the
        // product source together.
        if (mod.getCalcularCofinsNormal().equals((short) 1)) {
            if (ToolMethods.isEquals(mod.getTipoAliquotaPisCofins(), Short.valueOf(EnumConstTipoAliquotaPisCofins.ALIQUOTA_INFORMADA.getValue()))) {
                aliquotaCofins = mod.getAliquotaCofins();
            } else {
                aliquotaCofins = item.getProduto().getAliquotaCofins();
            }
        } else {
            aliquotaCofins = 0.0;
        }
        if (mod.getCalcularCofinsSt().equals((short) 1)) {
            if (ToolMethods.isEquals(mod.getTipoAliquotaPisCofinsSt(), Short.valueOf(EnumConstTipoAliquotaPisCofins.ALIQUOTA_INFORMADA.getValue()))) {
                aliquotaCofinsSt = mod.getAliquotaCofinsSt();
            } else {
                aliquotaCofinsSt = item.getProduto().getAliquotaCofinsSt();
            }
        } else {
            aliquotaCofinsSt = 0.0;
        }
        // The base uses the item's net total, not the gross total used by ICMS and CIDE. Several
        // inclusion and deduction flags appear twice, each time from the same model getter, so the
        // two slots always receive equal values. The ICMS and IPI amounts are read from the record
        // filled earlier in calcular.
        PisCofinsParams params = new PisCofinsParams(
                EnumConstNFeIncidenciaCofins.valueOfCodigo(mod.getIncidenciaPisCofins().getCodigo()),
                aliquotaPis,
                aliquotaCofins,
                EnumConstantsMentorEntSaida.SAIDA,
                EnumConstTipoCalcPisCofins.get(mod.getCalcularPisNormal()),
                EnumConstTipoCalcPisCofins.get(mod.getCalcularCofinsNormal()),
                EnumConstTipoCalcPisCofins.get(mod.getCalcularPisSt()),
                EnumConstTipoCalcPisCofins.get(mod.getCalcularCofinsSt()),
                item.getValorTotal(),
                item.getValorDesconto(),
                item.getValorDespesaAcessoria(),
                item.getValorFrete(),
                item.getValorSeguro(),
                item.getQuantidadeTotal(),
                EnumConstantsMentorSimNao.get(mod.getIncluiDesconto()),
                EnumConstantsMentorSimNao.get(mod.getIncluirIcmsDesonerado()),
                EnumConstantsMentorSimNao.get(mod.getIncluiDespAcess()),
                EnumConstantsMentorSimNao.get(mod.getIncluiFrete()),
                EnumConstantsMentorSimNao.get(mod.getIncluiSeguro()),
                EnumConstantsMentorSimNao.get(mod.getIncluiDesconto()),
                EnumConstantsMentorSimNao.get(mod.getIncluiDespAcess()),
                EnumConstantsMentorSimNao.get(mod.getIncluiFrete()),
                EnumConstantsMentorSimNao.get(mod.getIncluiSeguro()),
                EnumConstantsMentorSimNao.get(mod.getAbaterValorIcms()),
                EnumConstantsMentorSimNao.get(mod.getIncluirIcmsDesonerado()),
                EnumConstantsMentorSimNao.get(mod.getIncluirIcmsSemAproveitamento()),
                EnumConstantsMentorSimNao.get(mod.getIncluirIpiObservacao()),
                EnumConstantsMentorSimNao.get(mod.getAbaterValorIcms()),
                EnumConstantsMentorSimNao.get(mod.getIncluirIcmsSemAproveitamento()),
                EnumConstantsMentorSimNao.get(mod.getIncluirIpiObservacao()),
                EnumConstantsMentorSimNao.get(item.getProduto().getPisCofinsTributadoQuantidade()),
                aliquotaPisSt,
                aliquotaCofinsSt,
                item.getItemPedidoFiscal().getVrIcms(),
                item.getItemPedidoFiscal().getVrICMSDispensado(),
                item.getItemPedidoFiscal().getVrIcmsSemAprov(),
                item.getItemPedidoFiscal().getVrIpiObservacao(),
                0.0, 0.0,
                mod.getValorMinimoPis(),
                mod.getValorMinimoCofins()
        );
        // May throw ExceptionImpostoPisCofins. Since no fiscal write precedes it, the PIS/COFINS
        // fields then keep their previous values.
        PisCofinsCalculado calc = CompImpostoPisCofins.calcularPisCofins(params);
        //Joga os resultados ...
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
     * The rate comes from the inherited getAliquotaIpi helper using the product and the model's
     * IPI settings. The incidence is read from the model's IPI sub-model, not from the per-item
     * incidence filled earlier. The two null arguments are passed unfilled.
     */
    private IPICalculado calcularIpi(Pedido ped, ItemPedido item, ItemPedidoFiscal fiscal) throws ExceptionImpostoIPI {
        ModeloFiscalIpi modIpi = item.getModeloFiscal().getModeloFiscalIpi();
        Double aliquotaIPI = getAliquotaIpi(item.getProduto(), modIpi);
        IPIParams params = new IPIParams(
                EnumConstNFeIncidenciaIpi.valueOfCodigo(item.getModeloFiscal().getModeloFiscalIpi().getIncidenciaIpi().getCodigo()),
                null, null,
                aliquotaIPI,
                item.getQuantidadeTotal(),
                EnumConstantsMentorSimNao.get(item.getProduto().getIpiTributadoQuantidade()),
                EnumConstantsMentorEntSaida.SAIDA,
                item.getValorTotal(),
                item.getValorDesconto(),
                item.getValorDespesaAcessoria(),
                item.getValorFrete(),
                item.getValorSeguro(),
                EnumConstantsMentorSimNao.get(modIpi.getIncluiDesconto()),
                EnumConstantsMentorSimNao.get(modIpi.getIncluiDespAcess()),
                EnumConstantsMentorSimNao.get(modIpi.getIncluiFrete()),
                EnumConstantsMentorSimNao.get(modIpi.getIncluiSeguro()),
                EnumConstantsMentorSimNao.get(modIpi.getIpiCompoeBcIcms())
        );
        // The full result is returned because calcularIcms takes it as an input, in addition to
        // the split IPI values stored below.
        IPICalculado calc = CompImpostoIPI.calcularIpi(params);
        //Joga os resultados ...
        fiscal.setAliquotaIpi(calc.getAliquotaIpi());
        fiscal.setVrIpiComercio(calc.getValorIpiComercio());
        fiscal.setVrIpiIndustria(calc.getValorIpiIndustria());
        fiscal.setVrIpiIsento(calc.getValorIpiIsento());
        fiscal.setVrIpiObservacao(calc.getValorIpiObservacao());
        fiscal.setVrIpiOutros(calc.getValorIpiOutros());
        fiscal.setVrIpiTributado(calc.getValorIpiTributado());
        return calc;
    }

    /**
     * Like the other simple taxes, it takes the product's rate and reduction and the value stored
     * on the previous run, plus the item's freight, insurance, accessory expenses, discount and
     * net total. It uses half-even rounding, and the model decides the calculation type.
     */
    private void calcularSestSenat(Pedido ped, ItemPedido item, ItemPedidoFiscal fiscal) {
        SestSenatParams params = new SestSenatParams(
                item.getProduto().getPercSestSenat(),
                item.getProduto().getPercRedSestSenat(),
                fiscal.getValorSestSenat(),
                0.0,
                item.getValorFrete(),
                item.getValorSeguro(),
                item.getValorDespesaAcessoria(),
                item.getValorDesconto(),
                item.getValorTotal(),
                getArredondamentoPadrao(),
                EnumConstTipoCalcSestSenat.get(item.getModeloFiscal().getTipoSestSenat())
        );
        SestSenatCalculado calc = CompImpostoSestSenat.calcularSestSenat(params);
        fiscal.setValorSestSenat(calc.getValorSestSenat());
        fiscal.setAliquotaSestSenat(calc.getAliquotaSestSenat());
    }

    /**
     * Same shape as SEST/SENAT, using the product's "outros" rate and reduction and the model's
     * tipoOutros setting.
     */
    private void calcularOutros(Pedido ped, ItemPedido item, ItemPedidoFiscal fiscal) {
        OutrosParams params = new OutrosParams(
                item.getProduto().getAliquotaOutros(),
                item.getProduto().getPercRedOutros(),
                fiscal.getVrOutros(),
                0.0,
                item.getValorFrete(),
                item.getValorSeguro(),
                item.getValorDespesaAcessoria(),
                item.getValorDesconto(),
                item.getValorTotal(),
                getArredondamentoPadrao(),
                EnumConstTipoCalcOutros.get(item.getModeloFiscal().getTipoOutros())
        );
        OutrosCalculado calc = CompImpostoOutros.calcularOutros(params);
        fiscal.setVrOutros(calc.getValorOutros());
        fiscal.setAliquotaOutros(calc.getAliquotaOutros());
    }

    /**
     * Same shape as SEST/SENAT, using the product's Lei 10833 rate and reduction and the model's
     * tipoLei10833 setting.
     */
    private void calcularLei10833(Pedido ped, ItemPedido item, ItemPedidoFiscal fiscal) {
        Lei10833Params params = new Lei10833Params(
                item.getProduto().getAliquotaLei10833(),
                item.getProduto().getPercRedLei10833(),
                fiscal.getVrLei10833(),
                0.0,
                item.getValorFrete(),
                item.getValorSeguro(),
                item.getValorDespesaAcessoria(),
                item.getValorDesconto(),
                item.getValorTotal(),
                getArredondamentoPadrao(),
                EnumConstTipoCalcLei10833.get(item.getModeloFiscal().getTipoLei10833())
        );
        Lei10833Calculado calc = CompImpostoLei10833.calcularLei10833(params);
        fiscal.setVrLei10833(calc.getValorLei10833());
        fiscal.setAliquotaLei10833(calc.getAliquotaLei10833());
    }

    /**
     * No base reduction is applied: the reduction argument is fixed at 0.0. The calculation type
     * comes from the model's issRetido setting rather than a dedicated type field.
     */
    private void calcularIss(Pedido ped, ItemPedido item, ItemPedidoFiscal fiscal) {
        IssParams params = new IssParams(
                item.getProduto().getAliquotaIss(),
                0.0,
                fiscal.getVrIss(),
                0.0,
                item.getValorFrete(),
                item.getValorSeguro(),
                item.getValorDespesaAcessoria(),
                item.getValorDesconto(),
                item.getValorTotal(),
                getArredondamentoPadrao(),
                EnumConstTipoCalcIss.get(item.getModeloFiscal().getIssRetido())
        );
        IssCalculado calc = CompImpostoIss.calcularIss(params);
        fiscal.setVrIss(calc.getValorIss());
        fiscal.setAliquotaIss(calc.getAliquotaIss());
    }

    /**
     * Same shape as the other simple taxes, using the product's IRRF rate and reduction and the
     * model's tipoIRRF setting.
     */
    private void calcularIr(Pedido ped, ItemPedido item, ItemPedidoFiscal fiscal) {
        IrParams params = new IrParams(
                item.getProduto().getAliquotaIrrf(),
                item.getProduto().getPercRedIrrf(),
                fiscal.getVrIrrf(),
                0.0,
                item.getValorFrete(),
                item.getValorSeguro(),
                item.getValorDespesaAcessoria(),
                item.getValorDesconto(),
                item.getValorTotal(),
                getArredondamentoPadrao(),
                EnumConstTipoCalcIr.get(item.getModeloFiscal().getTipoIRRF())
        );
        IrCalculado calc = CompImpostoIr.calcularIr(params);
        fiscal.setVrIrrf(calc.getValorIr());
        fiscal.setAliquotaIrrf(calc.getAliquotaIr());
    }

    /**
     * Passes two zero amounts where the other simple taxes pass one. The calculation type comes
     * from tipoContSoc, the same model field used by the Funrural and social contribution steps.
     */
    private void calcularInss(Pedido ped, ItemPedido item, ItemPedidoFiscal fiscal) {
        InssParams params = new InssParams(
                item.getProduto().getAliquotaInss(),
                item.getProduto().getPercRedBCINSS(),
                fiscal.getVrInss(),
                0.0, 0.0,
                item.getValorFrete(),
                item.getValorSeguro(),
                item.getValorDespesaAcessoria(),
                item.getValorDesconto(),
                item.getValorTotal(),
                getArredondamentoPadrao(),
                EnumConstTipoCalcInss.get(item.getModeloFiscal().getTipoContSoc())
        );
        InssCalculado calc = CompImpostoInss.calcularInss(params);
        fiscal.setVrInss(calc.getValorInss());
        fiscal.setAliquotaInss(calc.getAliquotaInss());
    }

    private void calcularFunrural(Pedido ped, ItemPedido item, ItemPedidoFiscal fiscal) {
        // Funrural's type also comes from tipoContSoc, so one model setting drives INSS, Funrural
        // and social contribution together.
        FunruralParams params = new FunruralParams(
                item.getProduto().getAliquotaFunrural(),
                item.getProduto().getPercRedFunrural(),
                fiscal.getVrFunrural(),
                0.0,
                item.getValorFrete(),
                item.getValorSeguro(),
                item.getValorDespesaAcessoria(),
                item.getValorDesconto(),
                item.getValorTotal(),
                getArredondamentoPadrao(),
                EnumConstTipoCalcFunrural.get(item.getModeloFiscal().getTipoContSoc())
        );
        FunruralCalculado calc = CompImpostoFunrural.calcularFunrural(params);
        fiscal.setVrFunrural(calc.getValorFunrural());
        fiscal.setAliquotaFunrural(calc.getAliquotaFunrural());
    }

    /**
     * Reads the stored social contribution value as input. On a recalculation this is the value
     * this step stored on the previous run.
     */
    private void calcularContSocial(Pedido ped, ItemPedido item, ItemPedidoFiscal fiscal) {
        // Takes its calculation type from tipoContSoc, the same field that INSS and Funrural use.
        ContSocialParams params = new ContSocialParams(
                item.getProduto().getAliquotaContSoc(),
                item.getProduto().getPercRedContSoc(),
                fiscal.getVrContSoc(),
                0.0,
                item.getValorFrete(),
                item.getValorSeguro(),
                item.getValorDespesaAcessoria(),
                item.getValorDesconto(),
                item.getValorTotal(),
                getArredondamentoPadrao(),
                EnumConstTipoCalcContSocial.get(item.getModeloFiscal().getTipoContSoc())
        );
        ContSocialCalculado calc = CompImpostoContSocial.calcularContSocial(params);
        fiscal.setVrContSoc(calc.getValorContSocial());
        fiscal.setAliquotaContSoc(calc.getAliquotaContSocial());
    }

    /**
     * Unlike the other simple taxes, CIDE works on the item's gross total and also receives the
     * quantity. No reduction is applied: that argument is fixed at 0.0. The previous CIDE value is
     * read through the item, which resolves to the same record as `fiscal`.
     */
    private void calcularCide(Pedido ped, ItemPedido item, ItemPedidoFiscal fiscal) {
        CideParams params = new CideParams(
                item.getProduto().getAliquotaCide(),
                0.0,
                item.getItemPedidoFiscal().getValorCIDE(),
                0.0,
                item.getValorFrete(),
                item.getValorSeguro(),
                item.getValorDespesaAcessoria(),
                item.getValorDesconto(),
                item.getValorTotalBruto(),
                item.getQuantidadeTotal(),
                getArredondamentoPadrao(),
                EnumConstTipoCalcCide.get(item.getModeloFiscal().getTipoCalculoCide())
        );
        CideCalculado calc = CompImpostoCide.calcularCide(params);
        fiscal.setValorCIDE(calc.getValorCide());
        fiscal.setAliquotaCIDE(calc.getAliquotaCide());
        // The calculator's base is stored in the quantity-base field, so that field holds whatever
        // base CompImpostoCide reports.
        fiscal.setQuantidadeBCCIDE(calc.getBaseCalculoCide());
    }

    /**
     * Every calculator in this class receives half-even rounding. Exact ties go to the even
     * neighbour, so 0.125 rounds to 0.12 and 0.135 to 0.14 at two decimals.
     */
    private EnumConstTipoArredondamento getArredondamentoPadrao() {
        return EnumConstTipoArredondamento.ROUND_HALF_EVEN;
    }
}
