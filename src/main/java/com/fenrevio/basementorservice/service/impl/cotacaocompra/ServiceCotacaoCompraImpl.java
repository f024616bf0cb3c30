/*
 * Handles purchase quotations: it prepares them for saving, looks them up, reopens them, turns
 * them into purchase orders, and answers the lookups the quotation screen needs. beforeSave links
 * each child (items, purchase needs, supplier quotes, orders, logs) back to its parent quotation
 * before the generic save runs. It can also close the quotation and deactivate the linked needs,
 * depending on the quotation's situation. The ICMS ST lookups use faturamento options to choose
 * between a rate by ST category and UF, and a fiscal-model ST item. Order generation first
 * validates, then recalculates, then picks the best supplier, then builds the orders, and only
 * then saves the quotation.
 */
package com.fenrevio.basementorservice.service.impl.cotacaocompra;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.model.vo.AliquotaSt;
import com.fenrevio.basementor.model.vo.CategoriaSt;
import com.fenrevio.basementor.model.vo.CotacaoCompra;
import com.fenrevio.basementor.model.vo.CotacaoMoeda;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.FornecedorItemCotacaoCompra;
import com.fenrevio.basementor.model.vo.GradeCor;
import com.fenrevio.basementor.model.vo.ItemCotacaoCompra;
import com.fenrevio.basementor.model.vo.LogCotacaoCompra;
import com.fenrevio.basementor.model.vo.ModeloFiscal;
import com.fenrevio.basementor.model.vo.ModeloFiscalICMSSTItem;
import com.fenrevio.basementor.model.vo.Moeda;
import com.fenrevio.basementor.model.vo.NaturezaOperacao;
import com.fenrevio.basementor.model.vo.NecessidadeCompra;
import com.fenrevio.basementor.model.vo.OpcoesCompraSuprimentos;
import com.fenrevio.basementor.model.vo.OpcoesContabeis;
import com.fenrevio.basementor.model.vo.OpcoesFaturamento;
import com.fenrevio.basementor.model.vo.OpcoesGerenciais;
import com.fenrevio.basementor.model.vo.OrdemCompra;
import com.fenrevio.basementor.model.vo.Produto;
import com.fenrevio.basementor.model.vo.SituacaoCotacaoCompra;
import com.fenrevio.basementor.model.vo.UnidadeFatFornecedor;
import com.fenrevio.basementor.model.vo.UnidadeFederativa;
import com.fenrevio.basementor.model.vo.Usuario;
import com.fenrevio.basementorexceptions.exceptions.impl.aliquota.ExceptionAliquotaNaoEncontrada;
import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.fenrevio.basementorexceptions.exceptions.impl.moeda.ExceptionCotacaoMoeda;
import com.fenrevio.basementorexceptions.exceptions.impl.objectnotfound.ExceptionObjNotFound;
import com.fenrevio.basementorexceptions.exceptions.impl.objectnotfound.ExceptionObjectNotFound;
import com.fenrevio.basementorexceptions.exceptions.impl.parametrizacao.ExceptionParametrizacao;
import com.fenrevio.basementorexceptions.exceptions.impl.validacaodados.ExceptionValidacaoDados;
import com.fenrevio.basementorexceptions.exceptions.model.ExcepCodeDetail;
import com.fenrevio.basementormessages.MessagesBaseMentor;
import com.fenrevio.basementorservice.components.contabil.CompParametrizacaoContabilNF;
import com.fenrevio.basementorservice.components.cotacaocompra.CompCotacaoCompra;
import com.fenrevio.basementorservice.components.cotacaocompra.CompFornecedorItemCotCompra;
import com.fenrevio.basementorservice.dao.impl.DaoCotacaoCompraImpl;
import com.fenrevio.basementorservice.helpers.impl.cotacaocompra.HelperCotacaoCompra;
import com.fenrevio.basementorservice.helpers.impl.modelofiscal.HelperModeloFiscal;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.impl.aliquotast.ServiceAliquotaStImpl;
import com.fenrevio.basementorservice.service.impl.categoriast.ServiceCategoriaStImpl;
import com.fenrevio.basementorservice.service.impl.cotacaomoeda.ServiceCotacaoMoedaImpl;
import com.fenrevio.basementorservice.service.impl.gradecor.ServiceGradeCorImpl;
import com.fenrevio.basementorservice.service.impl.itemunidademedida.ServiceItemUnidadeMedidaImpl;
import com.fenrevio.basementorservice.service.impl.modelofiscal.ServiceModeloFiscalImpl;
import com.fenrevio.basementorservice.service.impl.modelofiscalicmsstitem.ServiceModeloFiscalICMSSTItemImpl;
import com.fenrevio.basementorservice.service.impl.moeda.ServiceMoedaImpl;
import com.fenrevio.basementorservice.service.impl.naturezaoperacao.ServiceNaturezaOperacaoImpl;
import com.fenrevio.basementorservice.service.impl.necessidadecompra.ServiceNecessidadeCompraImpl;
import com.fenrevio.basementorservice.service.impl.ordemcompra.ServiceOrdemCompraImpl;
import com.fenrevio.basementorservice.service.impl.produto.ServiceProdutoImpl;
import com.fenrevio.basementorservice.service.impl.unidadefatfornecedor.ServiceUnidadeFatFornecedorImpl;
import com.fenrevio.basementorservice.service.impl.unidadefederativa.ServiceUnidadeFederativaImpl;
import com.fenrevio.basementorservice.service.interfaces.ServiceCotacaoCompra;
import com.fenrevio.basementorspringcontext.ConfApplicationContext;
import com.fenrevio.basementorspringcontext.Context;
import com.fenrevio.basementortools.tools.string.ToolString;
import com.fenrevio.basementorvalidator.entities.ValidImpl;
import com.fenrevio.basementorvalidator.entities.impl.cotacaocompra.ValidCotacaoCompra;
import com.fenrevio.touchvomodel.vo.cotacaocompra.web.DTOCotacaoCompra;
import com.fenrevio.touchvomodel.vo.cotacaocompra.web.DTODadosIcmsStCotacao;
import com.fenrevio.touchvomodel.vo.cotacaocompra.web.DTOFornecedorXProduto;
import com.fenrevio.touchvomodel.vo.modelofiscal.web.DTOModeloFiscalProdutoRes;
import com.fenrevio.touchvomodel.vo.planoconta.DTODadosContas;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Spring service on top of the generic entity service for CotacaoCompra, so get, getOrThrow,
 * saveOrUpdate and the DTO builders come from ServiceGenericEntityImpl and the DAO is
 * DaoCotacaoCompraImpl.
 */
@Service
public class ServiceCotacaoCompraImpl extends ServiceGenericEntityImpl<CotacaoCompra, Long, DaoCotacaoCompraImpl>
        implements ServiceCotacaoCompra {

    /**
     * The DAO goes to the generic superclass, and every collaborator is kept in a package-private
     * field below. Order generation, ICMS ST lookups and the beforeSave cascade all depend on
     * these being injected.
     */
    @Autowired
    public ServiceCotacaoCompraImpl(DaoCotacaoCompraImpl genericDao,
                                    ServiceCotacaoMoedaImpl serviceCotacaoMoeda, ServiceMoedaImpl serviceMoeda,
                                    ServiceOrdemCompraImpl serviceOrdemCompra, ServiceNecessidadeCompraImpl serviceNecessidadeCompra,
                                    ServiceProdutoImpl serviceProduto, ServiceNaturezaOperacaoImpl serviceNaturezaOperacao,
                                    ServiceModeloFiscalImpl serviceModeloFiscal, ServiceUnidadeFatFornecedorImpl serviceUnidadeFatFornecedor,
                                    ServiceGradeCorImpl serviceGradeCor, HelperCotacaoCompra helperCotacaoCompra,
                                    CompCotacaoCompra compCotacaoCompra, ServiceItemUnidadeMedidaImpl serviceItemUnidadeMedida,
                                    ServiceCategoriaStImpl serviceCategoriaSt, ServiceUnidadeFederativaImpl serviceUnidadeFederativa,
                                    ServiceModeloFiscalICMSSTItemImpl serviceModeloFiscalICMSSTItem,
                                    ServiceAliquotaStImpl serviceAliquotaSt) {
        super(genericDao);
        this.serviceCotacaoMoeda = serviceCotacaoMoeda;
        this.serviceMoeda = serviceMoeda;
        this.serviceNecessidadeCompra = serviceNecessidadeCompra;
        this.serviceOrdemCompra = serviceOrdemCompra;
        this.serviceProduto = serviceProduto;
        this.serviceNaturezaOperacao = serviceNaturezaOperacao;
        this.serviceModeloFiscal = serviceModeloFiscal;
        this.serviceUnidadeFatFornecedor = serviceUnidadeFatFornecedor;
        this.serviceGradeCor = serviceGradeCor;
        this.helperCotacaoCompra = helperCotacaoCompra;
        this.compCotacaoCompra = compCotacaoCompra;
        this.serviceItemUnidadeMedida = serviceItemUnidadeMedida;
        this.serviceCategoriaSt = serviceCategoriaSt;
        this.serviceUnidadeFederativa = serviceUnidadeFederativa;
        this.serviceModeloFiscalICMSSTItem = serviceModeloFiscalICMSSTItem;
        this.serviceAliquotaSt = serviceAliquotaSt;
    }

    /**
     * The constructor fills these collaborator fields. Those with Impl types are concrete
     * services, whose own beforeSave or lookup methods this class calls directly.
     */
    ServiceCotacaoMoedaImpl serviceCotacaoMoeda;
    ServiceMoedaImpl serviceMoeda;
    ServiceNecessidadeCompraImpl serviceNecessidadeCompra;
    ServiceOrdemCompraImpl serviceOrdemCompra;
    ServiceProdutoImpl serviceProduto;
    ServiceNaturezaOperacaoImpl serviceNaturezaOperacao;
    ServiceModeloFiscalImpl serviceModeloFiscal;
    ServiceUnidadeFatFornecedorImpl serviceUnidadeFatFornecedor;
    ServiceGradeCorImpl serviceGradeCor;
    HelperCotacaoCompra helperCotacaoCompra;
    CompCotacaoCompra compCotacaoCompra;
    ServiceItemUnidadeMedidaImpl serviceItemUnidadeMedida;
    ServiceCategoriaStImpl serviceCategoriaSt;
    ServiceUnidadeFederativaImpl serviceUnidadeFederativa;
    ServiceModeloFiscalICMSSTItemImpl serviceModeloFiscalICMSSTItem;
    ServiceAliquotaStImpl serviceAliquotaSt;

    @Override
    public CotacaoCompra beforeSave(CotacaoCompra vo) {
        // Purchase options are read per company from shared data. When there is no shared data
        // they stay null, which skips the best-supplier rating at the end and clears the need
        // situation on deactivation.
        OpcoesCompraSuprimentos opcoesCompraSuprimentos = null;
        if (getSharedData() != null) {
            opcoesCompraSuprimentos = getSharedData().getOpcoesCompraSuprimentos(vo.getEmpresa());
        }
        if (vo != null) {
            // A situation flagged to close the quotation marks it closed and stamps the finish
            // date with the current time. Saving the same quotation again restamps the date.
            if (vo.getSituacaoCotacaoCompra() != null
                    && isEquals(vo.getSituacaoCotacaoCompra().getEncerrarCotacao(), EnumConstantsMentorSimNao.SIM.getValue())) {
                vo.setFechada(EnumConstantsMentorSimNao.SIM.getValue());
                vo.setDataFinalizacao(new Date());
            }
            // Each item must point back to its quotation, and each need and supplier quote to its
            // item, or the saved rows lose their parent link.
            if (vo.getItensCotacaoCompra() != null) {
                for (ItemCotacaoCompra it : vo.getItensCotacaoCompra()) {
                    it.setCotacaoCompra(vo);
                    if (it.getNecessidadesCompra() != null) {
                        for (NecessidadeCompra n : it.getNecessidadesCompra()) {
                            // When the situation asks to deactivate related needs, every need of
                            // every item is deactivated with the standard reason. It takes the
                            // configured "desistência" situation if present, otherwise null.
                            if (vo.getSituacaoCotacaoCompra() != null
                                    && isEquals(vo.getSituacaoCotacaoCompra().getDesativarNecessidadeRelacionada(), EnumConstantsMentorSimNao.SIM.getValue())) {
                                n.setDesativarNecessidade(EnumConstantsMentorSimNao.SIM.getValue());
                                n.setMotivoDesativacao(MessagesBaseMentor.getMsg("M.ERP.1066.002"));
                                if (opcoesCompraSuprimentos != null && opcoesCompraSuprimentos.getSituacaoNecessidadeDesistencia() != null) {
                                    n.setSituacaoNecessidadeCompra(opcoesCompraSuprimentos.getSituacaoNecessidadeDesistencia());
                                } else {
                                    n.setSituacaoNecessidadeCompra(null);
                                }
                            }
                            // The need records which quotation item it generated, and then runs
                            // its own service's beforeSave. This happens whether or not the need
                            // was deactivated.
                            n.setItemCotacaoCompraGerada(it);
                            serviceNecessidadeCompra.beforeSave(n);
                        }
                    }

                    if (it.getFornecedoresItemCotacaoCompra() != null) {
                        for (FornecedorItemCotacaoCompra f : it.getFornecedoresItemCotacaoCompra()) {
                            f.setItemCotacaoCompra(it);
                            // Supplier quotes with no expected billing date inherit the quotation
                            // date. For example, a quote left blank on a quotation dated the 10th
                            // gets the 10th.
                            if (f.getDataPrevFaturamento() == null) {
                                f.setDataPrevFaturamento(vo.getDataCotacaoCompra());
                            }
                        }
                    }
                }
            }
            // Orders get the back-reference before their own beforeSave runs, so order preparation
            // can see the parent quotation.
            if (vo.getOrdensCompra() != null) {
                for (OrdemCompra o : vo.getOrdensCompra()) {
                    o.setCotacaoCompra(vo);
                    serviceOrdemCompra.beforeSave(o);
                }
            }
            if (vo.getLogsCotacaoCompra() != null) {
                for (LogCotacaoCompra log : vo.getLogsCotacaoCompra()) {
                    log.setCotacaoCompra(vo);
                }
            }
            // Best-supplier rating runs last, after all children are linked, and only when
            // purchase options were found.
            if (opcoesCompraSuprimentos != null) {
                helperCotacaoCompra.avaliaMelhorFornecedor(vo, opcoesCompraSuprimentos);
            }

        }
        return vo;
    }

    /**
     * Pass-through to the DAO. Date filtering is controlled by filtrarDatas, and the situation and
     * company narrow the result.
     */
    @Override
    public List<CotacaoCompra> get(EnumConstantsMentorSimNao filtrarDatas, Date dataIn,
                                   Date dataFinal, SituacaoCotacaoCompra situacaoCotacaoCompra, Empresa empresa) {
        return getDao().get(filtrarDatas, dataIn, dataFinal, situacaoCotacaoCompra, empresa);
    }

    /**
     * PESQUISA AS COTAÇÕES DA EMPRESA COM A SITUAÇÃO INFORMADA
     *
     * @param emp                            EMPRESA
     * @param situacao                       SITUACAO
     * @return LISTA DE COTAÇÕES LOCALIZADAS
     */
    public List<CotacaoCompra> get(Empresa emp, SituacaoCotacaoCompra situacao) {
        return getDao().get(emp, situacao);
    }

    /**
     * PESQUISA COTAÇÕES QUE DEVEM SER FINALIZADAS E POSTERIORMENTE A FORNECEDOR
     * SELECIONADO DEVE-SE GERAR AS ORDENS DE COMPRA.
     */
    public List<CotacaoCompra> getCotacoesVencidas(Empresa emp, Date date, SituacaoCotacaoCompra situacaoLibFornecedor, SituacaoCotacaoCompra situacaoEnvEmailForn) {
        return getDao().getCotacoesVencidas(emp, date, situacaoLibFornecedor, situacaoEnvEmailForn);
    }

    /**
     * Resolves the currency quote and the currency from the DTO's ids. It then lets
     * CompFornecedorItemCotCompra, fetched from the application context on each call, fill the DTO
     * with the current rate; any ExceptionCotacaoMoeda propagates.
     */
    public DTOCotacaoCompra.DTOFornecedorItemCotacaoCompra novaCotacaoMoeda(DTOCotacaoCompra.DTOFornecedorItemCotacaoCompra dto) throws ExceptionCotacaoMoeda {
        CotacaoMoeda cotacaoMoeda = serviceCotacaoMoeda.get(dto.getCotacaoMoedaIdentificador());
        Moeda moeda = serviceMoeda.get(dto.getMoedaIdentificador());
        CompFornecedorItemCotCompra compFornecedorItemCotCompra = ConfApplicationContext.getBean(CompFornecedorItemCotCompra.class);
        return compFornecedorItemCotCompra.pesquisarCotacaoAtualMoeda(dto, cotacaoMoeda, moeda);
    }

    /**
     * Loads the four referenced entities in order: product, supplier billing unit, fiscal model,
     * then operation nature. Each null lookup throws its own ExceptionObjectNotFound code. The
     * accounting parametrization component then builds the third-party invoice account data.
     */
    public DTODadosContas getParametrizaoContabilCotacao(Long modeloFiscal, Long produto, Long unidadeFatFornecedor, Long naturezaOperacao, Empresa empresa, OpcoesContabeis opcoesContabeis) throws ExceptionParametrizacao, ExceptionInvalidData {
        Produto voProduto = serviceProduto.get(produto);
        if (voProduto == null)
            throw new ExceptionObjectNotFound(new ExcepCodeDetail("E.ERP.1066.017"));
        UnidadeFatFornecedor voUnidadeFatForn = serviceUnidadeFatFornecedor.get(unidadeFatFornecedor);
        if (voUnidadeFatForn == null)
            throw new ExceptionObjectNotFound(new ExcepCodeDetail("E.ERP.1066.019"));
        ModeloFiscal voModeloFiscal = serviceModeloFiscal.get(modeloFiscal);
        if (voModeloFiscal == null)
            throw new ExceptionObjectNotFound(new ExcepCodeDetail("E.ERP.1066.020"));
        NaturezaOperacao voNaturezaOperacao = serviceNaturezaOperacao.get(naturezaOperacao);
        if (voNaturezaOperacao == null)
            throw new ExceptionObjectNotFound(new ExcepCodeDetail("E.ERP.1066.018"));
        // The component is looked up through Context on each call rather than injected.
        CompParametrizacaoContabilNF comp = Context.get(CompParametrizacaoContabilNF.class);
        return comp.getDtoPlanoContasNfTerceiros(voModeloFiscal, voProduto, voUnidadeFatForn, voNaturezaOperacao, empresa, opcoesContabeis);
    }

    /**
     * Lists the fiscal models applicable to a product, billing unit and operation nature as
     * lightweight DTOs for selection. getOrThrow makes any unknown id fail before the helper runs.
     */
    public List<DTOModeloFiscalProdutoRes> getModelosFiscais(Long idProduto, Long idUnidadeFatForn, Long idNatOperacao, Empresa empresa) throws ExceptionObjNotFound {
        List<DTOModeloFiscalProdutoRes> ret = new ArrayList<>();
        Produto produto = serviceProduto.getOrThrow(idProduto);
        UnidadeFatFornecedor unidadeFatForn = serviceUnidadeFatFornecedor.getOrThrow(idUnidadeFatForn);
        NaturezaOperacao naturezaOperacao = serviceNaturezaOperacao.getOrThrow(idNatOperacao);
        HelperModeloFiscal helper = ConfApplicationContext.getBean(HelperModeloFiscal.class);
        List<ModeloFiscal> modelos = helper.getModelosFiscais(produto, unidadeFatForn, naturezaOperacao, empresa);
        // A null model list gives an empty result, not null. Each DTO's description is the model's
        // toString, and each DTO carries the queried product id.
        if (modelos != null) {
            for (ModeloFiscal mod : modelos) {
                DTOModeloFiscalProdutoRes dto = new DTOModeloFiscalProdutoRes();
                dto.setIdentificador(mod.getIdentificador());
                dto.setDescricao(mod.toString());
                dto.setProdutoIdentificador(produto.getIdentificador());
                ret.add(dto);
            }
        }
        return ret;
    }

    /**
     * Suggests suppliers for one quotation item from its grade/colour, quantity, operation nature
     * and registration date. A null item returns an empty list.
     */
    public List<DTOCotacaoCompra.DTOFornecedorItemCotacaoCompra> pesquisarFornecedoresSugeridos(DTOCotacaoCompra.DTOItemCotacaoCompra cotacao, Empresa empresa,
                                                                                                OpcoesCompraSuprimentos opComp, OpcoesContabeis opCont) throws Exception {
        if (cotacao == null) {
            return new ArrayList<>();
        }
        // These lookups use plain get, so unknown ids reach the component as whatever get returns;
        // only the component decides how that is handled.
        GradeCor grade = serviceGradeCor.get(cotacao.getGradeCorIdentificador());
        NaturezaOperacao naturezaOperacao = serviceNaturezaOperacao.get(cotacao.getNaturezaOperacaoIdentificador());
        CompFornecedorItemCotCompra comp = ConfApplicationContext.getBean(CompFornecedorItemCotCompra.class);
        List<FornecedorItemCotacaoCompra> fornecedores = comp.pesquisaFornecedoresSugeridos(grade, cotacao.getQuantidade(),
                naturezaOperacao, cotacao.getDataCadastro(), empresa, opComp, opCont);

        // Supplier entities are converted to DTOs by the generic builder inherited from the
        // superclass.
        return buildToDTOGeneric(fornecedores, DTOCotacaoCompra.DTOFornecedorItemCotacaoCompra.class);
    }


    /**
     * Re-rates suppliers on an unsaved quotation sent from the screen. The DTO becomes an entity,
     * the helper marks the best supplier, and the component returns the supplier-by-product view.
     * A null DTO returns null, unlike the empty list of pesquisarFornecedoresSugeridos.
     */
    public List<DTOFornecedorXProduto> avaliarFornecedoresCotacao(DTOCotacaoCompra cotacao, OpcoesCompraSuprimentos opcoesCompraSuprimentos) {
        if (cotacao == null) {
            return null;
        }
        CotacaoCompra vo = buildToEntity(cotacao);
        helperCotacaoCompra.avaliaMelhorFornecedor(vo, opcoesCompraSuprimentos);

        return compCotacaoCompra.getFornecedorXItemCotacao(vo);
    }

    /**
     * Reads only the stored closed flag instead of loading the whole quotation.
     */
    public EnumConstantsMentorSimNao cotacaoFechada(Long identificador) {
        Short fechada = getDao().getStatusCotacao(identificador);
        // A null status, as when the DAO finds no value, is reported as NAO, so the result is
        // never null from this branch.
        if (fechada == null) {
            return EnumConstantsMentorSimNao.NAO;
        }
        return EnumConstantsMentorSimNao.get(fechada);
    }

    /**
     * Builds an unsaved item for a product with defaults: today's date, conversion factor 1.0,
     * quantity 1.0 and the operation nature from the options.
     */
    public ItemCotacaoCompra buildItem(Long idProduto, OpcoesCompraSuprimentos opcoes) throws ExceptionObjNotFound {
        ItemCotacaoCompra item = new ItemCotacaoCompra();
        // The first grade/colour of the product is used. When the product has none, the item is
        // left without a unit of measure or grade.
        GradeCor gradeCor = serviceGradeCor.getFirtByIdProduto(idProduto);
        item.setDataCadastro(new Date());
        item.setFatorConversao(1.0);
        item.setQuantidade(1.0);
        item.setNaturezaOperacao(opcoes.getNaturezaOperacao());
        if (gradeCor != null) {
            item.setUnidadeMedida(gradeCor.getProdutoGrade().getProduto().getUnidadeMedida());
            item.setGradeCor(gradeCor);
        }
        return item;
    }

    /**
     * Chooses the ICMS ST lookup strategy from the faturamento options. Any value not equal to 0,
     * such as 1, goes to the fiscal-model lookup, which also needs the company and options.
     */
    public DTODadosIcmsStCotacao getDadosIcmsSt(Long idModeloFiscal, Long idProduto, Long idCategoriaSt, Long idUfSubstituto, Long idUnidadeFatForn, Empresa empresa, OpcoesFaturamento opcoesFaturamento) throws ExceptionAliquotaNaoEncontrada, ExceptionObjNotFound {
        // tipo de calculo 0: aliquota por categoria ST
        if (isEquals(opcoesFaturamento.getTipoCalculoST(), (short) 0)) {
            return getDadosIcmsStPorCategoria(idModeloFiscal, idProduto, idCategoriaSt, idUfSubstituto, idUnidadeFatForn);
        } else {
            return getDadosIcmsStPorModelo(idModeloFiscal, idProduto, idCategoriaSt, idUfSubstituto, idUnidadeFatForn, empresa, opcoesFaturamento);
        }
    }

    /**
     * Finds the ICMS ST rate, default discount and change index through a fiscal-model ICMS ST
     * item. It fails with E.ERP.1066.032 when no item matches.
     */
    public DTODadosIcmsStCotacao getDadosIcmsStPorModelo(Long idModeloFiscal, Long idProduto, Long idCategoriaSt, Long idUfSubstituto, Long idUnidadeFatForn, Empresa empresa, OpcoesFaturamento opcoesFaturamento) throws ExceptionObjNotFound, ExceptionAliquotaNaoEncontrada {
        // Product and billing unit are mandatory and throw when missing. The fiscal model, ST
        // category and substitute UF may be absent and come back null.
        Produto produto = serviceProduto.getOrThrow(idProduto);
        ModeloFiscal modeloFiscal = serviceModeloFiscal.get(idModeloFiscal);
        CategoriaSt categoriaStInf = serviceCategoriaSt.get(idCategoriaSt);
        UnidadeFederativa ufSubstituto = serviceUnidadeFederativa.get(idUfSubstituto);
        UnidadeFatFornecedor unidadeFatFornecedor = serviceUnidadeFatFornecedor.getOrThrow(idUnidadeFatForn);

        // The ST category used for matching is the product's own, unless the fiscal model's ICMS
        // part names one, which then wins.
        CategoriaSt cat = produto.getCategoriaSutr();
        if (modeloFiscal != null && modeloFiscal.getModeloFiscalIcms() != null && modeloFiscal.getModeloFiscalIcms().getCategoriaST() != null) {
            cat = modeloFiscal.getModeloFiscalIcms().getCategoriaST();
        }
        ModeloFiscalICMSSTItem modeloFiscalICMSSTItem = null;
        DTODadosIcmsStCotacao result = new DTODadosIcmsStCotacao();

        // First case: both the ST category and the substitute UF were supplied, so the item is
        // searched in that UF and the supplied values are echoed into the result.
        if (categoriaStInf != null && ufSubstituto != null) {
            modeloFiscalICMSSTItem = serviceModeloFiscalICMSSTItem
                    .getModelosFiscaisIcmsSTItem(produto.getNcm(),
                            null, empresa, ufSubstituto,
                            null,
                            (modeloFiscal != null && modeloFiscal.getModeloFiscalIcms() != null ? modeloFiscal.getModeloFiscalIcms().getIncidenciaIcms() : null),
                            null, cat, null,
                            EnumConstantsMentorSimNao.get(opcoesFaturamento.getUsarCategoriaPessoa()), unidadeFatFornecedor.getCategoriaPessoa());
            result.setCategoriaIcmsSt(categoriaStInf.toString());
            result.setCategoriaIcmsStIdentificador(categoriaStInf.getIdentificador());
            result.setUfSubstitutoIdentificador(ufSubstituto.getIdentificador());
            result.setUfSubstituto(ufSubstituto.toString());
        } else if (modeloFiscal != null && modeloFiscal.getModeloFiscalIcms() != null
                && modeloFiscal.getModeloFiscalIcms().getIncidenciaIcms() != null
                && isAffimative(modeloFiscal.getModeloFiscalIcms().getIncidenciaIcms().getIcmsSt())
                && produto != null
                && produto.getCategoriaSutr() != null) {
            // Second case, when the first does not apply: the model's ICMS incidence has ST set
            // and the product has an ST category. The search then uses the UF of the billing
            // unit's address.
            modeloFiscalICMSSTItem = serviceModeloFiscalICMSSTItem
                    .getModelosFiscaisIcmsSTItem(produto.getNcm(),
                            null,
                            empresa,
                            unidadeFatFornecedor.getPessoa().getEndereco().getCidade().getUf(),
                            null,
                            modeloFiscal.getModeloFiscalIcms().getIncidenciaIcms(),
                            null, cat, null,
                            EnumConstantsMentorSimNao.get(opcoesFaturamento.getUsarCategoriaPessoa()), unidadeFatFornecedor.getCategoriaPessoa());
            // In this case the result echoes the product's ST category and the UF of the
            // supplier's address, not the values passed in.
            result.setCategoriaIcmsSt(produto.getCategoriaSutr().toString());
            result.setCategoriaIcmsStIdentificador(produto.getCategoriaSutr().getIdentificador());
            result.setUfSubstitutoIdentificador(unidadeFatFornecedor.getFornecedor().getPessoa().getEndereco().getCidade().getUf().getIdentificador());
            result.setUfSubstituto(unidadeFatFornecedor.getFornecedor().getPessoa().getEndereco().getCidade().getUf().toString());
        }

        // Only the rate fields come from the matched item. If neither case applied, or nothing
        // matched, the method throws instead of returning a partly filled result.
        if (modeloFiscalICMSSTItem != null) {
            result.setAliquotaIcms(modeloFiscalICMSSTItem.getAliquotaIcms());
            result.setDescontoPadrao(modeloFiscalICMSSTItem.getDescontoPadrao());
            result.setIndiceAlteracao(modeloFiscalICMSSTItem.getIndiceAlteracao());
        } else {
            // Message arguments are the category name, NCM code, UF sigla, company name and
            // incidence code. Each missing one is replaced by the "not informed" message, except
            // the company name.
            throw new ExceptionAliquotaNaoEncontrada("E.ERP.1066.032", new Object[]{
                    (categoriaStInf != null ? categoriaStInf.getNome() : MessagesBaseMentor.getMsg("msg_nao_informado_cadastro_mod_fiscal_produto")),
                    (produto != null && produto.getNcm() != null ? produto.getNcm().getCodigo() : MessagesBaseMentor.getMsg("msg_nao_informado_cadastro_mod_fiscal_produto")),
                    (ufSubstituto != null ? ufSubstituto.getSigla() : MessagesBaseMentor.getMsg("msg_nao_informado_cadastro_mod_fiscal_produto")),
                    empresa.getPessoa().getNome(),
                    (modeloFiscal != null && modeloFiscal.getModeloFiscalIcms() != null && modeloFiscal.getModeloFiscalIcms().getIncidenciaIcms() != null
                            ? modeloFiscal.getModeloFiscalIcms().getIncidenciaIcms().getCodigo() : MessagesBaseMentor.getMsg("msg_nao_informado_cadastro_mod_fiscal_produto"))});
        }

        return result;
    }

    /**
     * Simpler variant that reads the rate directly from the AliquotaSt table by ST category and
     * UF. It does not consult fiscal-model ST items or the company.
     */
    public DTODadosIcmsStCotacao getDadosIcmsStPorCategoria(Long idModeloFiscal, Long idProduto, Long idCategoriaSt, Long idUfSubstituto, Long idUnidadeFatForn) throws ExceptionObjNotFound, ExceptionAliquotaNaoEncontrada {
        Produto produto = serviceProduto.getOrThrow(idProduto);
        ModeloFiscal modeloFiscal = serviceModeloFiscal.get(idModeloFiscal);
        CategoriaSt categoriaStInf = serviceCategoriaSt.get(idCategoriaSt);
        UnidadeFederativa ufSubstituto = serviceUnidadeFederativa.get(idUfSubstituto);
        UnidadeFatFornecedor unidadeFatFornecedor = serviceUnidadeFatFornecedor.getOrThrow(idUnidadeFatForn);

        DTODadosIcmsStCotacao result = new DTODadosIcmsStCotacao();
        AliquotaSt aliquotaSt = null;
        // When category and UF are both supplied, only the rate fields are filled later; the
        // category and UF text in the result stay unset in this case.
        if (categoriaStInf != null && ufSubstituto != null) {
            aliquotaSt = serviceAliquotaSt.get(categoriaStInf, ufSubstituto);
        } else if (modeloFiscal != null && modeloFiscal.getModeloFiscalIcms() != null
                && modeloFiscal.getModeloFiscalIcms().getIncidenciaIcms() != null
                && isAffimative(modeloFiscal.getModeloFiscalIcms().getIncidenciaIcms().getIcmsSt())
                && produto != null
                && produto.getCategoriaSutr() != null) {
            // Fallback when the fiscal model's incidence has ST and the product has an ST
            // category: the product category is paired with the UF of the billing unit's address.
            aliquotaSt = serviceAliquotaSt.get(produto.getCategoriaSutr(),
                    unidadeFatFornecedor.getPessoa().getEndereco().getCidade().getUf());
            result.setCategoriaIcmsSt(produto.getCategoriaSutr().toString());
            result.setCategoriaIcmsStIdentificador(produto.getCategoriaSutr().getIdentificador());
            result.setUfSubstitutoIdentificador(unidadeFatFornecedor.getFornecedor().getPessoa().getEndereco().getCidade().getUf().getIdentificador());
            result.setUfSubstituto(unidadeFatFornecedor.getFornecedor().getPessoa().getEndereco().getCidade().getUf().toString());
        }
        // A missing rate throws E.ERP.1066.016 with the supplied category name and UF sigla, each
        // replaced by an empty text when absent.
        if (aliquotaSt != null) {
            result.setAliquotaIcms(aliquotaSt.getAliquotaIcms());
            result.setDescontoPadrao(aliquotaSt.getDescontoPadrao());
            result.setIndiceAlteracao(aliquotaSt.getIndiceAlteracao());
        } else {
            throw new ExceptionAliquotaNaoEncontrada("E.ERP.1066.016", new Object[]{
                    (categoriaStInf != null ? categoriaStInf.getNome() : ""),
                    (ufSubstituto != null ? ufSubstituto.getSigla() : "")});
        }

        return result;
    }

    /**
     * Turns a stored quotation into purchase orders. The order of steps is load, validate,
     * recalculate, choose best supplier, build orders, and then save, so the orders are built from
     * up-to-date values and the chosen supplier.
     */
    public void buildOrdemCompraCotacao(Long idCotacao, OpcoesCompraSuprimentos opcoes, Usuario user, Empresa emp,
                                        OpcoesGerenciais opcoesGerenciais, OpcoesContabeis opcoesContabeis) throws Exception {
        // An unknown id is turned into a validation error instead of a not-found error.
        CotacaoCompra cotacao = get(idCotacao);
        if (isNull(cotacao)) {
            throw new ExceptionValidacaoDados("E.ERP.1066.031");
        }
        // Validation errors stop the process before anything is recalculated or changed. The whole
        // error container's text becomes the exception message.
        ValidCotacaoCompra validador = ConfApplicationContext.getBean(ValidCotacaoCompra.class);
        ValidImpl result = validador.isValidBeforeGenerateOrdensCompra(cotacao, opcoes);
        if (result.hasErrors()) {
            throw new ExceptionValidacaoDados(result.getContainer().toString());
        }

        // Recalculation comes before the supplier rating because the rating reads the recalculated
        // values.
        compCotacaoCompra.recalcularCotacao(cotacao, opcoes);
        helperCotacaoCompra.avaliaMelhorFornecedor(cotacao, opcoes);

        serviceOrdemCompra.buildOrdemCompraCotacao(cotacao, opcoes, user, emp, opcoesGerenciais, opcoesContabeis);
        // The quotation is saved after the orders are built, so beforeSave runs again and links
        // the new orders and their own beforeSave.
        saveOrUpdate(cotacao);
    }

    /**
     * Reopens a closed quotation from a textual id by dropping its orders, clearing the closed
     * flag and the finish date, and saving.
     */
    public void reabrirCotacao(String idStr) throws ExceptionObjNotFound, ExceptionValidacaoDados, Exception {
        Long identificador;
        // The id must contain data and be accepted by ToolString.isALongNumber. For example, "42"
        // becomes 42L, while a blank string fails with E.ERP.1066.034 before any lookup.
        if (isStrWithData(idStr) && ToolString.isALongNumber(idStr)) {
            identificador = Long.valueOf(idStr);
        } else {
            throw new ExceptionValidacaoDados("E.ERP.1066.034");
        }
        CotacaoCompra vo = getOrThrow(identificador);
        if (isNotNull(vo)) {
            // The orders are removed by clearing the loaded collection in place, and the save
            // persists that change along with the reopened state. The situation is left as it was.
            vo.getOrdensCompra().clear();
            vo.setFechada(EnumConstantsMentorSimNao.NAO.getValue());
            vo.setDataFinalizacao(null);
            saveOrUpdate(vo);
        }
    }

    @Override
    public CotacaoCompra beforeDeleteEntity(CotacaoCompra entity) {
        for (ItemCotacaoCompra itemCotacaoCompra: entity.getItensCotacaoCompra()) {
            if (itemCotacaoCompra.getNecessidadesCompra() != null) {
                for (NecessidadeCompra necessidadeCompra: itemCotacaoCompra.getNecessidadesCompra()) {
                    // Each need is saved on its own right away, so the cleared link is stored
                    // before the quotation row goes away.
                    necessidadeCompra.setItemCotacaoCompraGerada(null);
                    serviceNecessidadeCompra.saveOrUpdate(necessidadeCompra);
                }
            }
            // Replacing the item's need list with an empty one keeps the delete from reaching the
            // needs just detached.
            itemCotacaoCompra.setNecessidadesCompra(new ArrayList<>());
        }
        return entity;
    }
}
