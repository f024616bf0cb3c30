/*
 * Recalculates the tax and accounting fields of one own-issued invoice item, and keeps its
 * discount, freight, insurance and accessory-expense amounts consistent. recalcularItem chooses a
 * fiscal model for the product, operation, customer unit and company. It copies that model's
 * settings and rates into the item and its book record, using the product's own rates where the
 * model says to, and finishes by updating the accounting plans. A second group converts each
 * informed percentage into a value, or the reverse, against the gross value, then adds the
 * apportioned parts into totals. calcularSuframa builds four tax bases, stores the resulting tax
 * discount and refreshes the discount total. Other methods copy accessory amounts from third-party
 * invoice, purchase order or sales order items, and attach CBS, IBS and IS parameters.
 */
package com.fenrevio.basementorservice.helpers.impl.notapropria;

import com.fenrevio.basementor.constants.enums.impostos.contsocial.EnumConstTipoCalcContSocial;
import com.fenrevio.basementor.constants.enums.impostos.funrural.EnumConstTipoCalcFunrural;
import com.fenrevio.basementor.constants.enums.impostos.icms.EnumConstPercReducaoBaseCalcIcms;
import com.fenrevio.basementor.constants.enums.impostos.icms.EnumConstTipoAliquotaIcms;
import com.fenrevio.basementor.constants.enums.impostos.lei10833.EnumConstTipoCalcLei10833;
import com.fenrevio.basementor.constants.enums.impostos.outros.EnumConstTipoCalcOutros;
import com.fenrevio.basementor.constants.enums.modelodocfiscal.EnumConstModDocFiscal;
import com.fenrevio.basementor.constants.enums.modelofiscal.EnumConstTipoIrrf;
import com.fenrevio.basementor.constants.enums.piscofins.EnumConstTipoAliquotaPisCofins;
import com.fenrevio.basementor.model.vo.Cfop;
import com.fenrevio.basementor.model.vo.ClasseEnquadramentoIPI;
import com.fenrevio.basementor.model.vo.Cliente;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.ItemNotaFiscalPropria;
import com.fenrevio.basementor.model.vo.ItemNotaPropriaCbs;
import com.fenrevio.basementor.model.vo.ItemNotaPropriaIS;
import com.fenrevio.basementor.model.vo.ItemNotaPropriaIbs;
import com.fenrevio.basementor.model.vo.ItemNotaTerceiros;
import com.fenrevio.basementor.model.vo.ItemOrdemCompra;
import com.fenrevio.basementor.model.vo.ItemPedidoComercio;
import com.fenrevio.basementor.model.vo.ModeloFiscal;
import com.fenrevio.basementor.model.vo.ModeloFiscalIpi;
import com.fenrevio.basementor.model.vo.NaturezaOperacao;
import com.fenrevio.basementor.model.vo.OpcoesContabeis;
import com.fenrevio.basementor.model.vo.OpcoesFaturamento;
import com.fenrevio.basementor.model.vo.OpcoesImpostosEmp;
import com.fenrevio.basementor.model.vo.ParamTribCbsIbsClass;
import com.fenrevio.basementor.model.vo.Produto;
import com.fenrevio.basementor.model.vo.UnidadeFatCliente;
import com.fenrevio.basementor.model.vo.UnidadeFederativa;
import com.fenrevio.basementor.model.vo.UnidadeFederativaOrigDest;
import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.fenrevio.basementorexceptions.exceptions.impl.objectnotfound.ExceptionObjNotFound;
import com.fenrevio.basementorrules.suframa.CompSuframa;
import com.fenrevio.basementorrules.suframa.model.SuframaCalculado;
import com.fenrevio.basementorrules.suframa.model.SuframaParams;
import com.fenrevio.basementorservice.components.calculovalores.BaseCalculoValores;
import com.fenrevio.basementorservice.helpers.AbstractHelper;
import com.fenrevio.basementorservice.helpers.impl.cfop.HelperCfop;
import com.fenrevio.basementorservice.helpers.impl.modelofiscal.HelperModeloFiscal;
import com.fenrevio.basementorservice.helpers.impl.produto.HelperProduto;
import com.fenrevio.basementorservice.service.impl.impostos.cbs.params.SCompCBSParams;
import com.fenrevio.basementorservice.service.impl.impostos.ibs.params.SCompIBSParams;
import com.fenrevio.basementorservice.service.impl.impostos.is.params.SCompISParams;
import com.fenrevio.basementorservice.service.impl.notafiscalpropria.SCompToolsContabilNotaPropria;
import com.fenrevio.basementorservice.service.impl.paramtribcbsibs.ServiceParamTribCbsIbsImpl;
import com.fenrevio.basementorservice.service.impl.unidadefederativaorigdest.ServiceUnidadeFederativaOrigDestImpl;
import com.fenrevio.basementorspringcontext.ConfApplicationContext;
import com.fenrevio.basementorspringcontext.Context;
import com.fenrevio.basementortools.tools.formatter.ToolFormatter;
import com.fenrevio.basementortools.tools.methods.ToolMethods;

import java.util.Date;
import java.util.List;

import org.springframework.stereotype.Component;

/**
 * Used as a Spring component, but also created directly with new, as in recalcularItem. Only
 * setNatReceitaPisCofins and get depend on the wrapped item; every other method works on the item
 * passed as an argument.
 */
@Component
public class HelperItemNotaPropria implements AbstractHelper<ItemNotaFiscalPropria> {

    /**
     * Set by the one-argument constructor or by build; read only by get and
     * setNatReceitaPisCofins.
     */
    private ItemNotaFiscalPropria item;

    @Override
    public ItemNotaFiscalPropria get() {
        return item;
    }

    /**
     * Wraps an item at creation; recalcularItem uses this to run setNatReceitaPisCofins on the
     * item it is recalculating.
     */
    public HelperItemNotaPropria(ItemNotaFiscalPropria item) {
        this.item = item;
    }

    /**
     * Leaves item null, so build must run before setNatReceitaPisCofins, and get returns null
     * until then.
     */
    public HelperItemNotaPropria() {
    }

    /**
     * Replaces the wrapped item and returns this helper so calls can chain, for example new
     * HelperItemNotaPropria().build(i).setNatReceitaPisCofins().
     */
    @Override
    public HelperItemNotaPropria build(ItemNotaFiscalPropria data) {
        this.item = data;
        return this;
    }

    /**
     * Reads the wrapped item's product and its PIS/COFINS incidence, so the incidence must already
     * be set; recalcularItem calls this right after copying the incidence from the model.
     */
    public void setNatReceitaPisCofins() {
        item.setNatReceitaPisCofins(new HelperProduto().build(item.getProduto()).getNaturezaReceitaPisCofins(item.getIncidenciaPisCofins()));
    }

    /**
     * Delegates to AuxBuildOBSItemNota, which takes the item first and then the emitter and
     * recipient states.
     */
    public String getInfAdItemSistema(UnidadeFederativa ufEmitente, UnidadeFederativa ufDestinatario, ItemNotaFiscalPropria i, OpcoesFaturamento op) {
        return new AuxBuildOBSItemNota().getInfAdItemSistema(i, ufEmitente, ufDestinatario, op);
    }

    /**
     * Stores the text on the item passed in, not on the wrapped item.
     */
    public void buildAndSetInfAdItemSistema(UnidadeFederativa ufEmitente, UnidadeFederativa ufDestinatario, ItemNotaFiscalPropria i, OpcoesFaturamento op) {
        String str = getInfAdItemSistema(ufEmitente, ufDestinatario, i, op);
        i.setInfAdicionalItemSistema(str);
    }

    /**
     * Returns the same item it receives, changed in place. When a candidate model equals the
     * item's current one, the item comes back untouched. Otherwise the first candidate becomes the
     * model and CFOP, ICMS, IPI, PIS/COFINS and the optional rates are rewritten before the
     * accounting update. When no candidate exists, only the model is cleared.
     */
    public ItemNotaFiscalPropria recalcularItem(
            ItemNotaFiscalPropria item,
            NaturezaOperacao natOP,
            UnidadeFatCliente unid,
            Empresa empresa,
            OpcoesContabeis opCont,
            Date dataEmissao,
            OpcoesImpostosEmp opcoesImpostos
    ) throws Exception {

        // Candidates depend on the product, the operation nature, the customer billing unit and
        // the company.
        List<ModeloFiscal> modelos = procurarModelosFiscais(item.getProduto(), natOP, unid, empresa);
        if (ToolMethods.isWithData(modelos)) {
            for (ModeloFiscal modelo : modelos) {
                // An item whose current model is still among the candidates keeps all its existing
                // rates, CFOP and accounts.
                if (ToolMethods.isEquals(item.getModeloFiscal(), modelo)) {
                    return item;
                }
            }

            // The first candidate wins, so the order returned by
            // HelperModeloFiscal.getModelosFiscais decides which model is applied.
            ModeloFiscal mod = modelos.get(0);
            item.setModeloFiscal(mod);
            item.setGerarFinanceiro(item.getModeloFiscal().getGerarFinanceiro());
            // Reduces ISS withholding to 1 or 0: 1 stays 1, and any other value becomes 0. The
            // model's getIssRetido must not be null here, because equals is called on it.
            item.setIssRetido(item.getModeloFiscal().getIssRetido().equals((short) 1) ? (short) 1 : (short) 0);
            // The company's state is the origin and the customer unit's state is the destination;
            // the same pair feeds the ICMS rate below.
            item.getItemNotaLivroFiscal().setCfop(findCfop(natOP, mod, empresa.getPessoa().getEndereco().getCidade().getUf(), unid.getPessoa().getEndereco().getCidade().getUf()));

            item.setIncidenciaIcms(item.getModeloFiscal().getModeloFiscalIcms().getIncidenciaIcms());
            item.setModalidadeIcms(item.getModeloFiscal().getModeloFiscalIcms().getModalidadeIcms());
            item.setModalidadeIcmsSt(item.getModeloFiscal().getModeloFiscalIcms().getModalidadeIcmsSt());
            item.getItemNotaLivroFiscal().setAliquotaIcms(findAliquotaIcms(natOP, mod, empresa.getPessoa().getEndereco().getCidade().getUf(), unid.getPessoa().getEndereco().getCidade().getUf(), item.getProduto()));

            // The Simples ICMS rate always comes from the company's tax options, whatever the
            // model says.
            item.getItemNotaLivroFiscal().setAliquotaICMSSimples(opcoesImpostos.getAliquotaICMSSimples());
            // The exemption motive is overwritten only when the model supplies one; otherwise the
            // item keeps the motive it already had.
            if ((item.getModeloFiscal().getModeloFiscalIcms() != null) && (item.getModeloFiscal().getModeloFiscalIcms().getMotivoDesoneracaoIcms() != null)) {
                item.setMotivoDesoneracaoIcms(item.getModeloFiscal().getModeloFiscalIcms().getMotivoDesoneracaoIcms());
            }

            // Uses the model's base reduction when the model's reduction type equals
            // TIPO_PERC_REDUCAO_BC_ICMS_MODELO; in every other case, including a null model, it
            // uses the product's reduction.
            item.getItemNotaLivroFiscal().setPercReducaoBCIcms(
                    (mod != null) && (ToolMethods.isEquals(mod.getModeloFiscalIcms().getTipoPercReducaoBaseCalcIcms(), EnumConstPercReducaoBaseCalcIcms.TIPO_PERC_REDUCAO_BC_ICMS_MODELO.getValue()))
                    ? mod.getModeloFiscalIcms().getReducaoBaseCalcIcms() : item.getProduto().getReducaoBaseCalcIcms()
            );

            item.setIncidenciaIpi(item.getModeloFiscal().getModeloFiscalIpi().getIncidenciaIpi());
            // Must come after the model is set, because getClasseEnquadramentoIpi reads
            // item.getModeloFiscal().
            item.setClasseEnquadramentoIpi(getClasseEnquadramentoIpi(item));
            item.getItemNotaLivroFiscal().setAliquotaIpi(findAliquotaIpi(item.getProduto(), item.getModeloFiscal().getModeloFiscalIpi()));

            item.setIncidenciaPisCofins(item.getModeloFiscal().getModeloFiscalPisCofins().getIncidenciaPisCofins());
            // Must follow the previous line, because the nature of revenue is derived from the
            // PIS/COFINS incidence just copied.
            new HelperItemNotaPropria(item).setNatReceitaPisCofins();
            // The four PIS/COFINS blocks share one pattern. When the calculation flag is 1, the
            // rate comes from the model if its type is ALIQUOTA_INFORMADA and from the product
            // otherwise; any other flag sets 0.0. For example, flag 1 with an informed model rate
            // of 1.65 gives 1.65, and flag 0 gives 0.0.
            if (mod.getModeloFiscalPisCofins().getCalcularPisNormal().equals((short) 1)) {
                if (ToolMethods.isEquals(mod.getModeloFiscalPisCofins().getTipoAliquotaPisCofins(), EnumConstTipoAliquotaPisCofins.ALIQUOTA_INFORMADA.getValue())) {
                    item.getItemNotaLivroFiscal().setAliquotaPis(mod.getModeloFiscalPisCofins().getAliquotaPis());
                } else {
                    item.getItemNotaLivroFiscal().setAliquotaPis(item.getProduto().getAliquotaPis());
                }
            } else {
                item.getItemNotaLivroFiscal().setAliquotaPis(0.0d);
            }
            if (mod.getModeloFiscalPisCofins().getCalcularPisSt().equals((short) 1)) {
                if (ToolMethods.isEquals(mod.getModeloFiscalPisCofins().getTipoAliquotaPisCofinsSt(), EnumConstTipoAliquotaPisCofins.ALIQUOTA_INFORMADA.getValue())) {
                    item.getItemNotaLivroFiscal().setAliquotaPisSt(mod.getModeloFiscalPisCofins().getAliquotaPisSt());
                } else {
                    item.getItemNotaLivroFiscal().setAliquotaPisSt(item.getProduto().getAliquotaPisSt());
                }
            } else {
                item.getItemNotaLivroFiscal().setAliquotaPisSt(0.0d);
            }
            // Normal COFINS uses the same rate-type field as normal PIS, so both always follow the
            // same source. The ST pair likewise shares getTipoAliquotaPisCofinsSt.
            if (mod.getModeloFiscalPisCofins().getCalcularCofinsNormal().equals((short) 1)) {
                if (ToolMethods.isEquals(mod.getModeloFiscalPisCofins().getTipoAliquotaPisCofins(), EnumConstTipoAliquotaPisCofins.ALIQUOTA_INFORMADA.getValue())) {
                    item.getItemNotaLivroFiscal().setAliquotaCofins(mod.getModeloFiscalPisCofins().getAliquotaCofins());
                } else {
                    item.getItemNotaLivroFiscal().setAliquotaCofins(item.getProduto().getAliquotaCofins());
                }
            } else {
                item.getItemNotaLivroFiscal().setAliquotaCofins(0.0d);
            }
            if (mod.getModeloFiscalPisCofins().getCalcularCofinsSt().equals((short) 1)) {
                if (ToolMethods.isEquals(mod.getModeloFiscalPisCofins().getTipoAliquotaPisCofinsSt(), EnumConstTipoAliquotaPisCofins.ALIQUOTA_INFORMADA.getValue())) {
                    item.getItemNotaLivroFiscal().setAliquotaCofinsSt(mod.getModeloFiscalPisCofins().getAliquotaCofinsSt());
                } else {
                    item.getItemNotaLivroFiscal().setAliquotaCofinsSt(item.getProduto().getAliquotaCofinsSt());
                }
            } else {
                item.getItemNotaLivroFiscal().setAliquotaCofinsSt(0.0d);
            }

            // From here on, each optional tax copies the product's rate only when the model
            // enables it. When it is disabled, the item's existing value is left as it was, unlike
            // PIS/COFINS, which are set to zero.
            if ((mod.getTipoIRRF() != null) && mod.getTipoIRRF() == EnumConstTipoIrrf.TIPO_IRRF_CALCULAR.value) {
                item.getItemNotaLivroFiscal().setAliquotaIrrf(item.getProduto().getAliquotaIrrf());
                item.getItemNotaLivroFiscal().setPercRedIrrf(item.getProduto().getPercRedIrrf());
            }

            if ((mod.getTipoFunrural() != null) && mod.getTipoFunrural() == EnumConstTipoCalcFunrural.CALCULAR_NORMAL.value) {
                item.getItemNotaLivroFiscal().setAliquotaFunrural(item.getProduto().getAliquotaFunrural());
                item.getItemNotaLivroFiscal().setPercRedFunrural(item.getProduto().getPercRedFunrural());
            }

            // SENAR, RAT and animal-health fees are enabled by the literal value 1 rather than by
            // an enum constant.
            if ((mod.getTipoSenar() != null) && mod.getTipoSenar() == 1) {
                item.getItemNotaLivroFiscal().setAliquotaSenar(item.getProduto().getAliquotaSenar());
            }

            if ((mod.getTipoRat() != null) && mod.getTipoRat() == 1) {
                item.getItemNotaLivroFiscal().setAliquotaRat(item.getProduto().getAliquotaRat());
            }

            if ((mod.getTipoTaxaAnimal() != null) && mod.getTipoTaxaAnimal() == 1) {
                item.getItemNotaLivroFiscal().setTaxaSanidadeAnimal(item.getProduto().getTaxaSanidadeAnimal());
                item.getItemNotaLivroFiscal().setFatorTaxaSanidadeAnimal(item.getProduto().getFatorTaxaSanidadeAnimal());
            }

            if ((mod.getTipoLei10833() != null) && mod.getTipoLei10833() == EnumConstTipoCalcLei10833.CALCULAR_NORMAL.value) {
                item.getItemNotaLivroFiscal().setAliquotaLei10833(item.getProduto().getAliquotaLei10833());
                item.getItemNotaLivroFiscal().setPercRedLei10833(item.getProduto().getPercRedLei10833());
            }

            if ((mod.getTipoOutros() != null) && mod.getTipoOutros() == EnumConstTipoCalcOutros.CALCULAR_NORMAL.value) {
                item.getItemNotaLivroFiscal().setAliquotaOutros(item.getProduto().getAliquotaOutros());
                item.getItemNotaLivroFiscal().setPercRedOutros(item.getProduto().getPercRedOutros());
            }
            if ((mod.getTipoContSoc() != null) && mod.getTipoContSoc() == EnumConstTipoCalcContSocial.CALCULAR_NORMAL.value) {
                item.getItemNotaLivroFiscal().setAliquotaContSoc(item.getProduto().getAliquotaContSoc());
                item.getItemNotaLivroFiscal().setPercRedContSoc(item.getProduto().getPercRedContSoc());
            }

            // The ISS rate is copied for any non-null setting other than 2, including 0 and 1.
            if ((mod.getIssRetido() != null) && mod.getIssRetido() != 2) {
                item.getItemNotaLivroFiscal().setAliquotaIss(item.getProduto().getAliquotaIss());
            }

            // Runs last, after the new CFOP and all rates are on the item, and receives that CFOP.
            setDadosContabeis(item, unid, natOP, empresa, opCont, item.getItemNotaLivroFiscal().getCfop());
        } else {
            // Without a model, the CFOP, rates and accounts keep whatever values they had before.
            item.setModeloFiscal(null);
        }
        return item;
    }

    public ItemNotaFiscalPropria novoItem(Produto prod, NaturezaOperacao natOP, UnidadeFatCliente unid) {
        return null;
    }

    /**
     * Fetches HelperModeloFiscal from the Spring context on each call, which works even when this
     * helper was built with new.
     */
    private List<ModeloFiscal> procurarModelosFiscais(Produto produto, NaturezaOperacao natOP, UnidadeFatCliente unid, Empresa empresa) throws ExceptionObjNotFound {
        HelperModeloFiscal helper = ConfApplicationContext.getBean(HelperModeloFiscal.class);

        return helper.getModelosFiscais(produto, unid, natOP, empresa);
    }

    private Cfop findCfop(NaturezaOperacao natOP, ModeloFiscal mod, UnidadeFederativa ufOrigem, UnidadeFederativa ufDestino) {
        return Context.get(HelperCfop.class).getCfop(natOP, ufOrigem, ufDestino, mod);
    }

    /**
     * With a model of type ALIQ_ICMS_INFORMADA, returns the model's fixed rate. With type
     * ALIQ_ICMS_PRODUTO, looks the rate up by direction. A null model or any other type gives 0.0.
     * When entradaSaida is 1, the states are passed as given; otherwise they are swapped, so
     * origin A and destination B are looked up as (B, A).
     */
    public Double findAliquotaIcms(NaturezaOperacao naturezaOperacao, ModeloFiscal mod, UnidadeFederativa ufOrigem, UnidadeFederativa ufDestino, Produto produto) {
        double alICMS = 0.0d;
        if (mod != null) {
            if (mod.getModeloFiscalIcms().getTipoAliquotaIcms() == EnumConstTipoAliquotaIcms.ALIQ_ICMS_INFORMADA.value) {
                alICMS = mod.getModeloFiscalIcms().getAliquotaIcms();
            } else if (mod.getModeloFiscalIcms().getTipoAliquotaIcms() == EnumConstTipoAliquotaIcms.ALIQ_ICMS_PRODUTO.value) {
                if (ToolMethods.isEquals(naturezaOperacao.getEntradaSaida(), (short) 1)) {
                    alICMS = getAliquotaICMS(ufOrigem, ufDestino, produto);
                } else {
                    alICMS = getAliquotaICMS(ufDestino, ufOrigem, produto);
                }
            }
        }
        return alICMS;
    }

    /**
     * A null product gives 0.0. Equal states give the product's own ICMS rate. Different states
     * use the origin-destination table. ufDestino must not be null, because equals is called on
     * it.
     */
    private Double getAliquotaICMS(UnidadeFederativa ufOrigem, UnidadeFederativa ufDestino, Produto prod) {
        if (prod == null) {
            return 0.0;
        }
        if (ufDestino.equals(ufOrigem)) {
            return prod.getAliquotaIcms();
        }
        return getAliquotaICMS(ufOrigem, ufDestino);
    }

    /**
     * Reads the rate stored for the ordered state pair; when the pair has no entry, the rate is
     * 0.0.
     */
    private Double getAliquotaICMS(UnidadeFederativa ufOrigem, UnidadeFederativa ufDestino) {
        ServiceUnidadeFederativaOrigDestImpl serviceUnidadeFederativaOrigDest
                = ConfApplicationContext.getBean(ServiceUnidadeFederativaOrigDestImpl.class);
        UnidadeFederativaOrigDest found = serviceUnidadeFederativaOrigDest.get(ufOrigem, ufDestino);
        if (found != null) {
            return found.getAliquotaICMS();
        }
        return 0.0;
    }

    /**
     * Delegates to BaseCalculoValores, which decides between the product rate and the model rate.
     */
    private Double findAliquotaIpi(Produto produto, ModeloFiscalIpi modeloFiscalIpi) {
        return BaseCalculoValores.getAliquotaIpi(produto, modeloFiscalIpi);
    }

    /**
     * Only the item, unit, operation nature and company are passed to the accounting component,
     * which updates the item's account plans.
     */
    private void setDadosContabeis(ItemNotaFiscalPropria i, UnidadeFatCliente unid, NaturezaOperacao natOperacao, Empresa empresa, OpcoesContabeis opCont, Cfop cfop) throws Exception {
        SCompToolsContabilNotaPropria comp = Context.get(SCompToolsContabilNotaPropria.class);
        comp.atualizarPlanosContaGeral(i, unid, natOperacao, empresa);
    }

    /**
     * The product's enquadramento class takes priority. The model's class is used only when the
     * product has none, and the result is null when neither has one.
     */
    private ClasseEnquadramentoIPI getClasseEnquadramentoIpi(ItemNotaFiscalPropria item) {
        ClasseEnquadramentoIPI classeEnqIpi = item.getProduto().getClasseEnqIpi();
        if ((classeEnqIpi == null) && (item.getModeloFiscal().getModeloFiscalIpi().getClasseEnquadramentoIpi() != null)) {
            classeEnqIpi = item.getModeloFiscal().getModeloFiscalIpi().getClasseEnquadramentoIpi();
        }
        return classeEnqIpi;
    }

    /**
     * The informed values are converted before the totals are computed, so each total adds the
     * freshly derived informed amount to its apportioned part. The same item is returned.
     */
    public ItemNotaFiscalPropria calcularValoresAcessoriosInformados(ItemNotaFiscalPropria item) {
        setDescontoInformadoItem(item);
        setFreteInformadoItem(item);
        setSeguroInformadoItem(item);
        setDespAcessInformadoItem(item);
        calcularTotalizadoresAcessoriosItem(item);
        return item;
    }

    /**
     * Type 0 means a percentage was informed: the value is derived and rounded to 2 decimals. Any
     * other type means a value was informed: the percentage is derived and rounded to 4 decimals,
     * and a value of zero or less gives 0%. With gross 30.00 (10.00 × 3), 5% gives 1.50, and a
     * value of 1.50 gives 5.0000.
     */
    private void setDescontoInformadoItem(ItemNotaFiscalPropria item) {
        double vlrProduto = getValorTotalBruto(item);
        double valorDescCalc = 0;
        double percDescCalc = 0;
        if (ToolMethods.isEquals(item.getTipoDesconto(), (short) 0)) {
            valorDescCalc = ToolFormatter.arrredondarNumero((item.getPercDescontoItemInf() / 100) * vlrProduto, 2);
            item.setValorDescontoItemInf(valorDescCalc);
        } else {
            if (item.getValorDescontoItemInf() > 0) {
                percDescCalc = ToolFormatter.arrredondarNumero((item.getValorDescontoItemInf() / vlrProduto) * 100, 4);
            } else {
                percDescCalc = 0.0;
            }
            item.setPercDescontoItemInf(percDescCalc);
        }
    }

    /**
     * Same conversion for freight, driven by tipoFrete: 2.5% of 200.00 gives 5.00, and a value of
     * 5.00 gives 2.5000.
     */
    private void setFreteInformadoItem(ItemNotaFiscalPropria item) {
        double vlrProduto = getValorTotalBruto(item);
        double valorCalc = 0;
        double percCalc = 0;
        if (ToolMethods.isEquals(item.getTipoFrete(), (short) 0)) {
            valorCalc = ToolFormatter.arrredondarNumero((item.getPercFreteItemInf() / 100) * vlrProduto, 2);
            item.setValorFreteItemInf(valorCalc);
        } else {
            if (item.getValorFreteItemInf() > 0) {
                percCalc = ToolFormatter.arrredondarNumero((item.getValorFreteItemInf() / vlrProduto) * 100, 4);
            } else {
                percCalc = 0.0;
            }
            item.setPercFreteItemInf(percCalc);
        }
    }

    /**
     * Same conversion for insurance, driven by tipoSeguro.
     */
    private void setSeguroInformadoItem(ItemNotaFiscalPropria item) {
        double vlrProduto = getValorTotalBruto(item);
        double valorCalc = 0;
        double percCalc = 0;
        if (ToolMethods.isEquals(item.getTipoSeguro(), (short) 0)) {
            valorCalc = ToolFormatter.arrredondarNumero((item.getPercSeguroItemInf() / 100) * vlrProduto, 2);
            item.setValorSeguroItemInf(valorCalc);
        } else {
            if (item.getValorSeguroItemInf() > 0) {
                percCalc = ToolFormatter.arrredondarNumero((item.getValorSeguroItemInf() / vlrProduto) * 100, 4);
            } else {
                percCalc = 0.0;
            }
            item.setPercSeguroItemInf(percCalc);
        }
    }

    /**
     * Same conversion for accessory expenses, driven by tipoDespAcessoria.
     */
    private void setDespAcessInformadoItem(ItemNotaFiscalPropria item) {
        double vlrProduto = getValorTotalBruto(item);
        double valorCalc = 0;
        double percCalc = 0;
        if (ToolMethods.isEquals(item.getTipoDespAcessoria(), (short) 0)) {
            valorCalc = ToolFormatter.arrredondarNumero((item.getPercDespAcessItemInf() / 100) * vlrProduto, 2);
            item.setValorDespAcessItemInf(valorCalc);
        } else {
            if (item.getValorDespAcessItemInf() > 0) {
                percCalc = ToolFormatter.arrredondarNumero((item.getValorDespAcessItemInf() / vlrProduto) * 100, 4);
            } else {
                percCalc = 0.0;
            }
            item.setPercDespAcessItemInf(percCalc);
        }
    }

    /**
     * Public, so it can refresh all four totals from the current informed and apportioned amounts
     * without redoing the percentage and value conversions.
     */
    public void calcularTotalizadoresAcessoriosItem(ItemNotaFiscalPropria item) {
        calcularTotalDesconto(item);
        calcularTotalFrete(item);
        calcularTotalSeguro(item);
        calcularTotalDespAcessoria(item);
    }

    /**
     * The discount total adds four parts: informed, apportioned, tax (written by calcularSuframa)
     * and promotional, rounded to 2 decimals. Its percentage of gross is rounded to 4 decimals and
     * stays 0 unless both the total and the gross are positive. For example, 1.50 + 0.50 + 0 + 0 =
     * 2.00 on a gross of 40.00 gives 5.0000.
     */
    private void calcularTotalDesconto(ItemNotaFiscalPropria item) {
        Double valorTotalBruto = getValorTotalBruto(item);
        Double valorTotalDesconto = ToolFormatter.arrredondarNumero(item.getValorDescontoItemInf()
                + item.getValorDescontoRateado()
                + item.getValorDescontoTrib()
                + item.getValorDescontoPromocional(), 2);
        Double percDesconto = 0.0d;
        if ((valorTotalDesconto > 0) && (valorTotalBruto > 0)) {
            percDesconto = ToolFormatter.arrredondarNumero((valorTotalDesconto * 100) / valorTotalBruto, 4);
        }
        item.setValorDesconto(valorTotalDesconto);
        item.setPercDesconto(percDesconto);
    }

    /**
     * Freight total is the informed plus the apportioned freight; the percentage follows the same
     * positive-only rule as discount.
     */
    private void calcularTotalFrete(ItemNotaFiscalPropria item) {
        Double valorTotalBruto = getValorTotalBruto(item);
        Double valorTotalFrete = ToolFormatter.arrredondarNumero(item.getValorFreteItemInf() + item.getValorFreteRateado(), 2);
        Double percFrete = 0.0d;
        if ((valorTotalFrete > 0) && (valorTotalBruto > 0)) {
            percFrete = ToolFormatter.arrredondarNumero((valorTotalFrete * 100) / valorTotalBruto, 4);
        }
        item.setValorFrete(valorTotalFrete);
        item.setPercFrete(percFrete);
    }

    /**
     * Accessory-expense total is the informed plus the apportioned amount, with the same
     * percentage rule.
     */
    private void calcularTotalDespAcessoria(ItemNotaFiscalPropria item) {
        Double valorTotalBruto = getValorTotalBruto(item);
        Double valorTotalDesp = ToolFormatter.arrredondarNumero(item.getValorDespAcessItemInf() + item.getValorDespAcessRateado(), 2);
        Double percDesp = 0.0d;
        if ((valorTotalDesp > 0) && (valorTotalBruto > 0)) {
            percDesp = ToolFormatter.arrredondarNumero((valorTotalDesp * 100) / valorTotalBruto, 4);
        }
        item.setValorDespAcessoria(valorTotalDesp);
        item.setPercDespAcessoria(percDesp);
    }

    /**
     * Insurance total is the informed plus the apportioned amount; it is stored through
     * setVrSeguro, the field the Suframa bases read.
     */
    private void calcularTotalSeguro(ItemNotaFiscalPropria item) {
        Double valorTotalBruto = getValorTotalBruto(item);
        Double valorTotalSeguro = ToolFormatter.arrredondarNumero(item.getValorSeguroItemInf() + item.getValorSeguroRateado(), 2);
        Double percSeguro = 0.0d;
        if ((valorTotalSeguro > 0) && (valorTotalBruto > 0)) {
            percSeguro = ToolFormatter.arrredondarNumero((valorTotalSeguro * 100) / valorTotalBruto, 4);
        }
        item.setVrSeguro(valorTotalSeguro);
        item.setPercSeguro(percSeguro);
    }

    /**
     * Does nothing without a model or a customer. The bases read the freight, insurance and
     * expense totals, and PIS/COFINS subtract ICMS values from the book record, so the totals and
     * the ICMS amounts should already be computed.
     */
    public void calcularSuframa(ItemNotaFiscalPropria item, Cliente cliente) {
        if (item.getModeloFiscal() == null || cliente == null) {
            return;
        }

        SuframaParams params = new SuframaParams();
        params.setHabilitarSuframa(cliente.getPessoa().getComplemento().getHabilitarSuframa());
        params.setInscricaoSuframa(cliente.getPessoa().getComplemento().getSuframa());
        params.setNaoCalcularSuframaModelo(item.getModeloFiscal().getNaoCalcularSuframa());
        params.setNaoCalcularSuframaProduto(item.getProduto().getNaoAplicaSuframa());
        params.setAliqSuframaIpi(cliente.getFaturamento().getPercentualIpiSufr());
        params.setAliqSuframaPis(cliente.getFaturamento().getPercentualPisSufr());
        params.setAliqSuframaCofins(cliente.getFaturamento().getPercentualCofinsSufr());

        // Forces the ICMS Suframa rate to 0.0 when the model flags ICMS dispensed as a discount
        // and its exemption motive code is "7"; otherwise it uses the customer's ICMS Suframa
        // percentage.
        if (item.getModeloFiscal() != null
                && item.getModeloFiscal().getModeloFiscalIcms().getIcmsDispensadoDesconto().equals((short) 1)
                && item.getModeloFiscal().getModeloFiscalIcms().getMotivoDesoneracaoIcms() != null
                && item.getModeloFiscal().getModeloFiscalIcms().getMotivoDesoneracaoIcms().getCodigo().equals("7")) {
            params.setAliqSuframaIcms(0.0);
        } else {
            params.setAliqSuframaIcms(cliente.getFaturamento().getPercentualIcmsSufr());
        }

        // All four bases start from the gross value before any additions or deductions.
        Double valorTotalBruto = getValorTotalBruto(item);

        Double bcPis = valorTotalBruto;
        Double bcCofins = valorTotalBruto;
        Double bcIcms = valorTotalBruto;
        Double bcIpi = valorTotalBruto;

        // Each of freight, insurance and expenses joins the ICMS base only when the matching ICMS
        // model flag is 1. For example, gross 100.00 with freight 10.00 and incluiFrete 1 gives
        // 110.00.
        if (ToolMethods.isEquals(item.getModeloFiscal().getModeloFiscalIcms().getIncluiFrete(), (short) 1)) {
            bcIcms += item.getValorFrete();
        }
        if (ToolMethods.isEquals(item.getModeloFiscal().getModeloFiscalIcms().getIncluiSeguro(), (short) 1)) {
            bcIcms += item.getVrSeguro();
        }
        if (ToolMethods.isEquals(item.getModeloFiscal().getModeloFiscalIcms().getIncluiDespAcess(), (short) 1)) {
            bcIcms += item.getValorDespAcessoria();
        }

        // The IPI base follows its own model flags, independent of ICMS.
        if (ToolMethods.isEquals(item.getModeloFiscal().getModeloFiscalIpi().getIncluiFrete(), (short) 1)) {
            bcIpi += item.getValorFrete();
        }
        if (ToolMethods.isEquals(item.getModeloFiscal().getModeloFiscalIpi().getIncluiSeguro(), (short) 1)) {
            bcIpi += item.getVrSeguro();
        }
        if (ToolMethods.isEquals(item.getModeloFiscal().getModeloFiscalIpi().getIncluiDespAcess(), (short) 1)) {
            bcIpi += item.getValorDespAcessoria();
        }

        // PIS and COFINS share one set of flags, so their two bases stay equal throughout.
        if (ToolMethods.isEquals(item.getModeloFiscal().getModeloFiscalPisCofins().getIncluiFrete(), (short) 1)) {
            bcPis += item.getValorFrete();
            bcCofins += item.getValorFrete();
        }
        if (ToolMethods.isEquals(item.getModeloFiscal().getModeloFiscalPisCofins().getIncluiSeguro(), (short) 1)) {
            bcPis += item.getVrSeguro();
            bcCofins += item.getVrSeguro();
        }
        if (ToolMethods.isEquals(item.getModeloFiscal().getModeloFiscalPisCofins().getIncluiDespAcess(), (short) 1)) {
            bcPis += item.getValorDespAcessoria();
            bcCofins += item.getValorDespAcessoria();
        }

        // These three flags each subtract an ICMS amount from both bases; even the flags named
        // incluir subtract. For example, a base of 110.00 with vrIcms 18.00 and the abater flag
        // set becomes 92.00.
        if (ToolMethods.isEquals(item.getModeloFiscal().getModeloFiscalPisCofins().getAbaterValorIcms(), (short) 1)) {
            bcPis -= item.getItemNotaLivroFiscal().getVrIcms();
            bcCofins -= item.getItemNotaLivroFiscal().getVrIcms();
        }
        if (ToolMethods.isEquals(item.getModeloFiscal().getModeloFiscalPisCofins().getIncluirIcmsDesonerado(), (short) 1)) {
            bcPis -= item.getItemNotaLivroFiscal().getVrIcmsDesonerado();
            bcCofins -= item.getItemNotaLivroFiscal().getVrIcmsDesonerado();
        }
        if (ToolMethods.isEquals(item.getModeloFiscal().getModeloFiscalPisCofins().getIncluirIcmsSemAproveitamento(), (short) 1)) {
            bcPis -= item.getItemNotaLivroFiscal().getVrIcmsSemAprov();
            bcCofins -= item.getItemNotaLivroFiscal().getVrIcmsSemAprov();
        }

        params.setBcIcms(bcIcms);
        params.setBcIpi(bcIpi);
        params.setBcPis(bcPis);
        params.setBcCofins(bcCofins);

        // The Suframa percentage and value become the tax discount. Recomputing the discount total
        // on the next lines folds them into valorDesconto, which would otherwise stay stale.
        SuframaCalculado calc = CompSuframa.calcularSuframa(params);
        item.setPercDescontoTrib(calc.getPercSuframa());
        item.setValorDescontoTrib(calc.getValorSuframa());
        calcularTotalDesconto(item);
    }

    /**
     * Copies only amounts greater than zero, so zero amounts leave the target fields untouched.
     * For each kind, an item flag of 1 fills the informed fields; any other flag fills the
     * apportioned fields. Totals are not refreshed here.
     */
    public void setOutrosValoresAcessoriosFromItemNotaTerceiros(ItemNotaFiscalPropria ip, ItemNotaTerceiros it) {
        if (it.getValorDesconto() > 0) {
            if (ToolMethods.isEquals(it.getDescontoItem(), (short) 1)) {
                ip.setValorDescontoItemInf(it.getValorDesconto());
                ip.setPercDescontoItemInf(it.getPercDesconto());
            } else {
                ip.setValorDescontoRateado(it.getValorDesconto());
                ip.setPercDescontoRateado(it.getPercDesconto());
            }
        }
        if (it.getValorFrete() > 0) {
            if (ToolMethods.isEquals(it.getFreteItem(), (short) 1)) {
                ip.setValorFreteItemInf(it.getValorFrete());
                ip.setPercFreteItemInf(it.getPercFrete());
            } else {
                ip.setValorFreteRateado(it.getValorFrete());
                ip.setPercFreteRateado(it.getPercFrete());
            }
        }
        if (it.getVrSeguro() > 0) {
            if (ToolMethods.isEquals(it.getSeguroItem(), (short) 1)) {
                ip.setValorSeguroItemInf(it.getVrSeguro());
                ip.setPercSeguroItemInf(it.getPercSeguro());
            } else {
                ip.setValorSeguroRateado(it.getVrSeguro());
                ip.setPercSeguroRateado(it.getPercSeguro());
            }
        }
        if (it.getValorDespAcessoria() > 0) {
            if (ToolMethods.isEquals(it.getDespAcessItem(), (short) 1)) {
                ip.setValorDespAcessItemInf(it.getValorDespAcessoria());
                ip.setPercDespAcessItemInf(it.getPercDespAcessoria());
            } else {
                ip.setValorDespAcessRateado(it.getValorDespAcessoria());
                ip.setPercDespAcessRateado(it.getPercDespAcessoria());
            }
        }
    }

    /**
     * Same mapping from a purchase order item; the accessory-expense percentage comes from
     * getPercDespesaAcessoria.
     */
    public void setOutrosValoresAcessoriosFromItemOrdemCompra(ItemNotaFiscalPropria ip, ItemOrdemCompra it) {
        if (it.getValorDesconto() > 0) {
            if (ToolMethods.isEquals(it.getDescontoItem(), (short) 1)) {
                ip.setValorDescontoItemInf(it.getValorDesconto());
                ip.setPercDescontoItemInf(it.getPercDesconto());
            } else {
                ip.setValorDescontoRateado(it.getValorDesconto());
                ip.setPercDescontoRateado(it.getPercDesconto());
            }
        }
        if (it.getValorFrete() > 0) {
            if (ToolMethods.isEquals(it.getFreteItem(), (short) 1)) {
                ip.setValorFreteItemInf(it.getValorFrete());
                ip.setPercFreteItemInf(it.getPercFrete());
            } else {
                ip.setValorFreteRateado(it.getValorFrete());
                ip.setPercFreteRateado(it.getPercFrete());
            }
        }
        if (it.getVrSeguro() > 0) {
            if (ToolMethods.isEquals(it.getSeguroItem(), (short) 1)) {
                ip.setValorSeguroItemInf(it.getVrSeguro());
                ip.setPercSeguroItemInf(it.getPercSeguro());
            } else {
                ip.setValorSeguroRateado(it.getVrSeguro());
                ip.setPercSeguroRateado(it.getPercSeguro());
            }
        }
        if (it.getValorDespAcessoria() > 0) {
            if (ToolMethods.isEquals(it.getDespAcessItem(), (short) 1)) {
                ip.setValorDespAcessItemInf(it.getValorDespAcessoria());
                ip.setPercDespAcessItemInf(it.getPercDespesaAcessoria());
            } else {
                ip.setValorDespAcessRateado(it.getValorDespAcessoria());
                ip.setPercDespAcessRateado(it.getPercDespesaAcessoria());
            }
        }
    }

    /**
     * A sales order item carries only a discount and a surcharge; the surcharge goes to the
     * accessory-expense fields, and freight and insurance are not touched.
     */
    public void setOutrosValoresAcessoriosFromItemPedidoComercio(ItemNotaFiscalPropria ip, ItemPedidoComercio it) {
        if (it.getValorDesconto() > 0) {
            if (ToolMethods.isEquals(it.getDescontoItem(), (short) 1)) {
                ip.setValorDescontoItemInf(it.getValorDesconto());
                ip.setPercDescontoItemInf(it.getPercentualDesconto());
            } else {
                ip.setValorDescontoRateado(it.getValorDesconto());
                ip.setPercDescontoRateado(it.getPercentualDesconto());
            }
        }
        if (it.getValorAcrescimo() > 0) {
            if (ToolMethods.isEquals(it.getAcrescimoItem(), (short) 1)) {
                ip.setValorDespAcessItemInf(it.getValorAcrescimo());
                ip.setPercDespAcessItemInf(it.getPercAcrescimo());
            } else {
                ip.setValorDespAcessRateado(it.getValorAcrescimo());
                ip.setPercDespAcessRateado(it.getPercAcrescimo());
            }
        }
    }

    /**
     * Gross value is unit price times total quantity, rounded to 2 decimals, for example 10.50 × 4
     * = 42.00. Every percentage in this helper is taken against it.
     */
    private Double getValorTotalBruto(ItemNotaFiscalPropria item) {
        return ToolFormatter.arrredondarNumero((item.getValorUnitario() * item.getQuantidadeTotal()), 2);
    }

    /**
     * Looks up the CBS/IBS classification only when the item has none, so an existing one is never
     * replaced. The lookup uses the item's CFOP, which therefore must already be set. The
     * parameters are filled afterwards in every case.
     */
    public void setParamTribAndParametrosCBSIBSIS(
            ItemNotaFiscalPropria itemNF, Empresa empresa, Date dataMovimentacao, NaturezaOperacao naturezaOperacao, UnidadeFatCliente unidadeFatCliente
    ) throws ExceptionInvalidData {
        ServiceParamTribCbsIbsImpl service = Context.get(ServiceParamTribCbsIbsImpl.class);

        if (itemNF.getParamTribCbsIbsClass() == null) {
            ParamTribCbsIbsClass param = service.getParametrizacaoNFe(
                    dataMovimentacao,
                    empresa,
                    unidadeFatCliente,
                    itemNF.getProduto(),
                    EnumConstModDocFiscal.get(naturezaOperacao.getModeloDocFiscal().getCodigo()),
                    itemNF.getItemNotaLivroFiscal().getCfop()
            );
            itemNF.setParamTribCbsIbsClass(param);
        }

        setParametrosCBSIBSIS(itemNF, empresa, dataMovimentacao, naturezaOperacao, unidadeFatCliente);
    }

    /**
     * Creates empty CBS, IBS and IS holders when missing, so each parameter component has an
     * object to fill. CBS receives the company, date and document model; IBS additionally receives
     * the customer unit's city; IS receives only the item, through an instance created with new.
     */
    public void setParametrosCBSIBSIS(
            ItemNotaFiscalPropria itemNF, Empresa empresa, Date dataMovimentacao, NaturezaOperacao naturezaOperacao, UnidadeFatCliente unidadeFatCliente
    ) throws ExceptionInvalidData {
        if(itemNF.getImpostoCBS() == null){
            itemNF.setImpostoCBS(new ItemNotaPropriaCbs());
        }
        if(itemNF.getImpostoIBS() == null){
            itemNF.setImpostoIBS(new ItemNotaPropriaIbs());
        }
        if(itemNF.getImpostoSeletivo() == null){
            itemNF.setImpostoSeletivo(new ItemNotaPropriaIS());
        }

        SCompCBSParams cbsParams = Context.get(SCompCBSParams.class);
        cbsParams.setParams(itemNF, empresa, dataMovimentacao, naturezaOperacao.getModeloDocFiscal());

        SCompIBSParams ibsParams = Context.get(SCompIBSParams.class);
        ibsParams.setParams(itemNF, empresa, dataMovimentacao, naturezaOperacao.getModeloDocFiscal(), unidadeFatCliente.getPessoa().getEndereco().getCidade());

        SCompISParams isParams = new SCompISParams();
        isParams.setParams(itemNF);
    }


}
