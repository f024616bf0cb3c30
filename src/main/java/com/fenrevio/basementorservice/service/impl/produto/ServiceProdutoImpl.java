/*
 * Product service that mostly forwards lookups and searches to the product DAO and wraps saving
 * with pre- and post-save hooks. On save, beforeSaveEntity points every child row back at its
 * product, generates the auxiliary code, loads and detaches the stored copy, and hands the old and
 * new versions to the product log service. afterSaveEntity then lets the lot and grade services
 * react to the saved product. Several read helpers load a product by id, wrap it in a
 * HelperProduto and return the filtered units, colours or requisition natures, or an empty list
 * when the product is not found. The text-only searches ignore inputs that are too short or too
 * long before reaching the DAO.
 */
package com.fenrevio.basementorservice.service.impl.produto;

import com.fenrevio.basementor.constants.enums.entsaida.EnumConstEntSaida;
import com.fenrevio.basementor.constants.enums.receitaagronomica.EnumConstProvedorRecAgro;
import com.fenrevio.basementor.model.vo.CategoriaProdProduto;
import com.fenrevio.basementor.model.vo.CodigoBarras;
import com.fenrevio.basementor.model.vo.ConfiguracaoCertificado;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.GradeCor;
import com.fenrevio.basementor.model.vo.ItemUnidadeMedida;
import com.fenrevio.basementor.model.vo.NaturezaRequisicao;
import com.fenrevio.basementor.model.vo.Produto;
import com.fenrevio.basementor.model.vo.ProdutoAliquotaUF;
import com.fenrevio.basementor.model.vo.ProdutoModeloFaturamento;
import com.fenrevio.basementor.model.vo.SubEspecie;
import com.fenrevio.basementor.model.vo.UnidadeMedida;
import com.fenrevio.basementorclientwebservices.ccgconsgtin.model.TRetConsGTIN;
import com.fenrevio.basementorclientwebservices.components.DocConsultaCodigoBarras;
import com.fenrevio.basementorexceptions.exceptions.ExceptionRuntimeBase;
import com.fenrevio.basementorexceptions.exceptions.impl.certificado.ExceptionCertificado;
import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.fenrevio.basementorexceptions.exceptions.impl.ioexception.ExceptionIO;
import com.fenrevio.basementorexceptions.exceptions.impl.jaxb.ExceptionJaxb;
import com.fenrevio.basementorexceptions.exceptions.impl.objectnotfound.ExceptionObjNotFound;
import com.fenrevio.basementorservice.components.cotacaocompra.CompItemCotacaoCompra;
import com.fenrevio.basementorservice.dao.impl.DaoProdutoImpl;
import com.fenrevio.basementorservice.helpers.impl.produto.HelperProduto;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.converters.DTOClasseCestConverter;
import com.fenrevio.basementorservice.service.converters.DTOClasseEnqIPICodigoConverter;
import com.fenrevio.basementorservice.service.converters.DTONCMCodigoConverter;
import com.fenrevio.basementorservice.service.converters.DTOPlanoContaCodigoConverter;
import com.fenrevio.basementorservice.service.converters.DTOPlanoContaGerCodigoConverter;
import com.fenrevio.basementorservice.service.converters.DTOTipoItemSpedConverter;
import com.fenrevio.basementorservice.service.converters.DTOUnidadeMedidaSiglaConverter;
import com.fenrevio.basementorservice.service.impl.lotefabricacao.ServiceLoteFabricacaoImpl;
import com.fenrevio.basementorservice.service.impl.parametrizacaoctbrequisicao.ServiceParametrizacaoCtbRequisicaoImpl;
import com.fenrevio.basementorservice.service.impl.produtograde.ServiceProdutoGradeImpl;
import com.fenrevio.basementorservice.service.interfaces.ServiceProduto;
import com.fenrevio.basementorspringcontext.ConfApplicationContext;
import com.fenrevio.basementorspringcontext.Context;
import com.fenrevio.basementortools.tools.dtotransfer.ToolDTOBuilder;
import com.fenrevio.touchvomodel.res.DTOProdutoRes;
import com.fenrevio.touchvomodel.temp.informacoescomerciais.DTOInfoComercialProdutoSug;
import com.fenrevio.touchvomodel.vo.cotacaocompra.web.DTOValoresProdutoCotacao;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.xml.stream.XMLStreamException;

import org.springframework.stereotype.Service;

/**
 * Spring service bean whose collaborators all arrive through the constructor, with the product DAO
 * going to the generic base class.
 */
@Service
public class ServiceProdutoImpl extends ServiceGenericEntityImpl<Produto, Long, DaoProdutoImpl> implements ServiceProduto {

    /**
     * Receives the stored and incoming product on every save so it can decide whether to record a
     * change log.
     */
    final ServiceLogProdutoImpl serviceLogProdutoImpl;
    final ServiceProdutoGradeImpl serviceProdGrade;
    final ServiceLoteFabricacaoImpl serviceLoteFab;
    final ServiceParametrizacaoCtbRequisicaoImpl serviceParametrizacaoCtbRequisicao;
    /**
     * Fills in the product's auxiliary code during beforeSaveEntity, ahead of the log comparison.
     */
    final ServiceProdutoGeraCodAuxiliarImpl serviceProdutoGeraCodAuxiliar;
    /**
     * Converters for fiscal codes, units, account plans and SPED item types, registered with the
     * DTO builder in addCustomConverters.
     */
    final DTOClasseCestConverter classeCestConverter;
    final DTOClasseEnqIPICodigoConverter classeEnqIPICodigoConverter;
    final DTONCMCodigoConverter classeNCMCodigoConverter;
    final DTOPlanoContaGerCodigoConverter classePlanoContaGerCodigoConverter;
    final DTOUnidadeMedidaSiglaConverter classeUnidadeMedidaSiglaConverter;
    final DTOPlanoContaCodigoConverter classePlanoContaCodigoConverter;
    final DTOTipoItemSpedConverter classeTipoItemSpedConverter;

    public ServiceProdutoImpl(ServiceLogProdutoImpl serviceLogProdutoImpl, ServiceProdutoGradeImpl serviceProdGrade, ServiceLoteFabricacaoImpl serviceLoteFab, ServiceParametrizacaoCtbRequisicaoImpl serviceParametrizacaoCtbRequisicao, ServiceProdutoGeraCodAuxiliarImpl serviceProdutoGeraCodAuxiliar, DTOClasseCestConverter classeCestConverter, DTOClasseEnqIPICodigoConverter classeEnqIPICodigoConverter, DTONCMCodigoConverter classeNCMCodigoConverter, DTOPlanoContaGerCodigoConverter classePlanoContaGerCodigoConverter, DTOUnidadeMedidaSiglaConverter classeUnidadeMedidaSiglaConverter, DTOPlanoContaCodigoConverter classePlanoContaCodigoConverter, DTOTipoItemSpedConverter classeTipoItemSpedConverter, DaoProdutoImpl genericDao) {
        super(genericDao);
        this.serviceLogProdutoImpl = serviceLogProdutoImpl;
        this.serviceProdGrade = serviceProdGrade;
        this.serviceLoteFab = serviceLoteFab;
        this.serviceParametrizacaoCtbRequisicao = serviceParametrizacaoCtbRequisicao;
        this.serviceProdutoGeraCodAuxiliar = serviceProdutoGeraCodAuxiliar;
        this.classeCestConverter = classeCestConverter;
        this.classeEnqIPICodigoConverter = classeEnqIPICodigoConverter;
        this.classeNCMCodigoConverter = classeNCMCodigoConverter;
        this.classePlanoContaGerCodigoConverter = classePlanoContaGerCodigoConverter;
        this.classeUnidadeMedidaSiglaConverter = classeUnidadeMedidaSiglaConverter;
        this.classePlanoContaCodigoConverter = classePlanoContaCodigoConverter;
        this.classeTipoItemSpedConverter = classeTipoItemSpedConverter;
    }

    /**
     * Registers each of the seven injected converters on the builder passed in by the base class,
     * so those product fields can be translated during DTO transfer.
     */
    @Override
    protected void addCustomConverters(ToolDTOBuilder dtoBuilder) {
        dtoBuilder.addDTOConverter(classeCestConverter);
        dtoBuilder.addDTOConverter(classeEnqIPICodigoConverter);
        dtoBuilder.addDTOConverter(classeNCMCodigoConverter);
        dtoBuilder.addDTOConverter(classePlanoContaGerCodigoConverter);
        dtoBuilder.addDTOConverter(classeUnidadeMedidaSiglaConverter);
        dtoBuilder.addDTOConverter(classePlanoContaCodigoConverter);
        dtoBuilder.addDTOConverter(classeTipoItemSpedConverter);
    }

    @Override
    public Map getDadosProdutoPontoEstoque(Long idProduto) {
        return getGenericDao().getDadosProdutoPontoEstoque(idProduto);
    }

    @Override
    public Produto getByCodigoAuxiliar(String codAux) {
        return getGenericDao().getByCodigoAuxiliar(codAux);
    }

    public Produto getByCodSincronizacao(String codSincronizacao) {
        return getGenericDao().getByCodSincronizacao(codSincronizacao);
    }

    public Produto getByCodigoReferencia(String codRef) {
        return getGenericDao().getByCodigoReferencia(codRef);
    }

    @Override
    public Produto getByIdentificadorCastLong(Long idProd) {
        return getGenericDao().getByIdentificadorCastLong(idProd);
    }

    @Override
    public Produto getByCodigoBarras(String codigo) {
        return getGenericDao().getByCodigoBarras(codigo);
    }

    public List<Produto> getByCodSincronizacao(String codSincronizacao, EnumConstProvedorRecAgro enumConstProvedorRecAgro) {
        return getGenericDao().getByCodSincronizacao(codSincronizacao, enumConstProvedorRecAgro);
    }

    public List<Produto> getAllCodSincronizacao(EnumConstProvedorRecAgro enumConstProvedorRecAgro) {
        return getGenericDao().getAllCodSincronizacao(enumConstProvedorRecAgro);
    }

    public List<Produto> getByIdentificadorProdutoAndCodigoAuxiliar(Long idProd, String codAux) {
        return getGenericDao().getByIdentificadorProdutoAndCodigoAuxiliar(idProd, codAux);
    }

    public List<Produto> getProdutosAltCriados(Date lastDateSync, Long idGrupo) {
        return getDao().getProdutosAltCriadas(lastDateSync, idGrupo);
    }

    /**
     * Passes the id and auxiliary-code flags straight to the DAO; unlike the text-only overloads
     * below, it applies no length check.
     */
    public List<DTOProdutoRes> getProdutos(String strTyped, Short usarId, Short usarCodAux, boolean useIlike) {
        return getDao().getProdutos(strTyped, usarId, usarCodAux, useIlike);
    }

    /**
     * Returns null when no product has the barcode; otherwise copies auxiliary code, id, name and
     * unit symbol, so the product must have a unit of measure set.
     */
    public DTOProdutoRes getByCodigoBarrasRes(String codigoBarras) {
        Produto prod = getByCodigoBarras(codigoBarras);
        if (prod == null) {
            return null;
        }
        DTOProdutoRes ret = new DTOProdutoRes();
        ret.setCodigoAuxiliar(prod.getCodigoAuxiliar());
        ret.setIdentificador(prod.getIdentificador());
        ret.setNome(prod.getNome());
        ret.setUnidadeMedidaSigla(prod.getUnidadeMedida().getSigla());
        return ret;
    }

    /**
     * Looks up the barcode query component from the context on each call and forwards the
     * certificate configuration; certificate, JAXB, IO, XML stream and remote errors propagate to
     * the caller.
     */
    public TRetConsGTIN consultarCodigoBarras(String codigoBarras, ConfiguracaoCertificado configuracoesCertificado) throws ExceptionCertificado, ExceptionJaxb, ExceptionIO, XMLStreamException, RemoteException {
        DocConsultaCodigoBarras docConsultaCodigoBarras = Context.get(DocConsultaCodigoBarras.class);
        return docConsultaCodigoBarras.consultaCodigoBarras(codigoBarras, configuracoesCertificado);
    }

    public List<Produto> getByCodSincronizacaoLike(String codSincronizacao) {
        return getGenericDao().getByCodSincronizacaoLike(codSincronizacao);
    }

    /**
     * Same search as getProdutos(text, entSai), fixed to the SAIDA direction.
     */
    public List<DTOProdutoRes> getProdutosSaida(String text) {
        return getProdutos(text, EnumConstEntSaida.SAIDA);
    }

    /**
     * Passes a null direction through to the DAO search.
     */
    public List<DTOProdutoRes> getProdutos(String text) {
        return getProdutos(text, null);
    }

    /**
     * Only texts of 3 to 115 characters reach the DAO; null, shorter or longer input returns a new
     * empty list, e.g. "ab" gives an empty list while "abc" is queried.
     */
    public List<DTOProdutoRes> getProdutos(String text, EnumConstEntSaida entSai) {
        if (text != null && text.length() <= 115) {
            if (text.length() < 3) {
                return new LinkedList<>();
            }
            return getDao().getProdutos(text, entSai);
        }
        return new LinkedList<>();
    }

    /**
     * Prepares a product for persistence and records its change log; both checked failures are
     * logged and rethrown unchecked.
     */
    @Override
    public Produto beforeSaveEntity(Produto produto) {
        try {
            // Sets the owning product on each child of the five collections so every child refers
            // to the instance being saved.
            for (ProdutoAliquotaUF aux : produto.getAliquotasUF()) {
                aux.setProduto(produto);
            }
            for (CategoriaProdProduto aux : produto.getCategoriasProduto()) {
                aux.setProduto(produto);
            }
            for (CodigoBarras aux : produto.getCodigoBarras()) {
                aux.setProduto(produto);
            }
            for (ItemUnidadeMedida aux : produto.getItemUnidadeMedida()) {
                aux.setProduto(produto);
            }
            for (ProdutoModeloFaturamento aux : produto.getModeloFiscal()) {
                aux.setProduto(produto);
            }
            // Runs before the log comparison, so a code generated here is part of the new state
            // that is compared.
            serviceProdutoGeraCodAuxiliar.gerarCodigoAuxiliar(produto);
            // Loads the currently stored version to serve as the before-image for the log.
            Produto old = get(produto.getIdentificador());
            // Detaches the stored copy from the persistence session so it stays separate from the
            // incoming instance with the same identity.
            getDao().evict(old);
            serviceLogProdutoImpl.avaliarCriarLog(old, produto);
            return produto;
        } catch (ExceptionObjNotFound | ExceptionInvalidData ex) {
            logError(ex);
            throw new ExceptionRuntimeBase(ex.getFormattedMessage(), ex);
        }
    }

    /**
     * After saving, evaluates lot creation first and grade creation second, then returns the same
     * entity.
     */
    @Override
    public Produto afterSaveEntity(Produto entity) {
        serviceLoteFab.avaliarCriarLoteFab(entity);
        serviceProdGrade.avaliarCriarGradeProduto(entity);
        return entity;
    }

    /**
     * Builds a HelperProduto from the loaded product to filter its active unit-of-measure items;
     * an unknown id gives an empty list.
     */
    public List<ItemUnidadeMedida> getItensUnidMedidasAtivoUnProd(Long idProduto) {
        Produto produto = get(idProduto);
        if (produto != null) {
            HelperProduto helperProduto = new HelperProduto().build(produto);
            return helperProduto.getItensUnidMedidasAtivoUnProd();
        }
        return new ArrayList<>();
    }

    /**
     * getOrThrow raises ExceptionObjNotFound for an unknown id instead of returning null, unlike
     * the get-based helpers here.
     */
    public UnidadeMedida getUnidadeMedidaPrincipalProduto(Long idProduto) throws ExceptionObjNotFound {
        Produto produto = getOrThrow(idProduto);
        if (produto != null) {
            return produto.getUnidadeMedida();
        }
        return null;
    }

    /**
     * Empty list for an unknown id; otherwise the helper filters the product's active grade
     * colours.
     */
    public List<GradeCor> getGradeCoresAtivas(Long idProduto) {
        Produto produto = get(idProduto);
        if (produto != null) {
            HelperProduto helperProduto = new HelperProduto().build(produto);
            return helperProduto.getGradeCoresAtivas();
        }
        return new ArrayList<>();
    }

    /**
     * Fetches the requisition accounting parametrizations for this product and company and lets
     * the helper derive the requisition natures from them.
     */
    public List<NaturezaRequisicao> getItensNaturezaReqProd(Long idProduto, Empresa empresa) {
        Produto produto = get(idProduto);
        if (produto != null) {
            HelperProduto helperProduto = new HelperProduto().build(produto);
            return helperProduto.getItensNaturezaReqProd(serviceParametrizacaoCtbRequisicao.getAll(produto, empresa));
        }
        return new ArrayList<>();
    }

    /**
     * A null id or missing product yields an empty DTO; otherwise the quotation component, fetched
     * from the application context per call, fills in the current values.
     */
    public DTOValoresProdutoCotacao getValoresAtualizadosProdCotacao(Long identificador, Empresa empresa) {
        DTOValoresProdutoCotacao dto = new DTOValoresProdutoCotacao();
        if (identificador == null) {
            return dto;
        }
        Produto produto = this.get(identificador);
        if (produto != null) {
            CompItemCotacaoCompra compItemCotacaoCompra = ConfApplicationContext.getBean(CompItemCotacaoCompra.class);
            dto = compItemCotacaoCompra.findValoresProduto(produto, empresa);
        }
        return dto;
    }

    /**
     * Reads the company's billing options to tell the DAO whether product id and auxiliary code
     * may be used to match the typed product information.
     */
    public DTOProdutoInfoColetorEstoque getInfoProdGradeLoteFabColetor(String informacoesProd, Long idGradeCor, Long idLoteFab, Empresa empresa) {
        return getDao().getInfoProdGradeLoteFabColetor(
                informacoesProd, idGradeCor, idLoteFab,
                this.getSharedData().getOpcoesFaturamento(empresa).getUsarIdProduto(),
                this.getSharedData().getOpcoesFaturamento(empresa).getUsarCodigoAuxProduto());
    }

    /**
     * Delegates to the DAO operation on the stored auxiliary codes.
     */
    public void limparCodAuxProdutos() {
        getGenericDao().limparCodAuxProdutos();
    }

    /**
     * Returns the products the DAO finds for the given subspecies.
     */
    public List<Produto> get(SubEspecie sub) {
        return getDao().get(sub);
    }

    /**
     * Loads the suggestion DTOs for the given product ids in a single DAO call.
     */
    public List<DTOInfoComercialProdutoSug> getProdutosSugeridos(List<Long> ids) {
        return getDao().getProdutosSugeridos(ids);
    }

    public List<String> getCodigosAuxProdSalvos() {
        return getDao().getCodigosAuxProdSalvos();
    }
}
