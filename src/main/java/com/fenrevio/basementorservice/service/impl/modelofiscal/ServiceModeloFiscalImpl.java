/*
 * Service for tax models (ModeloFiscal) that turns caller inputs into the arguments the
 * DaoModeloFiscalImpl queries expect, and adds save hooks. Before delegating, the lookup methods
 * derive a federal registration type from the tax number, pass the state contributor flag through
 * unchanged and append the company's tax options from shared data. beforeSave wires every child
 * collection back to the model. afterSaveEntity defers a product date refresh until the
 * transaction commits, and ServiceModeloFiscalProdutosImpl runs that refresh in its own
 * transaction. calculaAliquotaImpostos and getPercRedBC combine model and product settings into
 * rates.
 */
package com.fenrevio.basementorservice.service.impl.modelofiscal;

import com.fenrevio.basementor.constants.enums.impostos.icms.EnumConstPercReducaoBaseCalcIcms;
import com.fenrevio.basementor.model.vo.CNAE;
import com.fenrevio.basementor.model.vo.CategoriaPessoa;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.IncidenciaIcms;
import com.fenrevio.basementor.model.vo.ModeloFiscal;
import com.fenrevio.basementor.model.vo.ModeloFiscalIcms;
import com.fenrevio.basementor.model.vo.ModeloFiscalIpi;
import com.fenrevio.basementor.model.vo.ModeloFiscalPisCofins;
import com.fenrevio.basementor.model.vo.NaturezaOperacao;
import com.fenrevio.basementor.model.vo.Produto;
import com.fenrevio.basementor.model.vo.UnidadeFederativa;
import com.fenrevio.basementorexceptions.exceptions.impl.objectnotfound.ExceptionObjNotFound;
import com.fenrevio.basementorservice.dao.impl.DaoModeloFiscalImpl;
import com.fenrevio.basementorservice.helpers.impl.modelofiscal.HelperModeloFiscal;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.impl.naturezaoperacao.ServiceNaturezaOperacaoImpl;
import com.fenrevio.basementorservice.service.impl.produto.ServiceProdutoImpl;
import com.fenrevio.basementorservice.service.impl.unidadefatfornecedor.ServiceUnidadeFatFornecedorImpl;
import com.fenrevio.basementorservice.service.interfaces.ServiceModeloFiscal;
import com.fenrevio.basementorspringcontext.ConfApplicationContext;
import com.fenrevio.basementortools.tools.string.ToolString;
import com.fenrevio.touchvomodel.res.DTOEntidadeRes;
import com.fenrevio.touchvomodel.vo.impostos.web.DTOAliquotaImpostos;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.support.TransactionSynchronizationAdapter;
import org.springframework.transaction.support.TransactionSynchronizationManager;

@Service
public class ServiceModeloFiscalImpl extends ServiceGenericEntityImpl<ModeloFiscal, Long, DaoModeloFiscalImpl>
        implements ServiceModeloFiscal {

    ServiceModeloFiscalProdutoImpl serviceModeloFiscalProduto;
    /**
     * Runs the post-commit product date refresh from afterSaveEntity.
     */
    ServiceModeloFiscalProdutosImpl serviceModeloFiscalProdutos;
    /**
     * Loads the product by id in getPercRedBC(Long, Long).
     */
    ServiceProdutoImpl serviceProduto;
    ServiceUnidadeFatFornecedorImpl serviceUnidadeFatFornecedor;
    ServiceNaturezaOperacaoImpl serviceNaturezaOperacao;

    /**
     * Constructor injection: the DAO goes to the superclass and the services are kept for the
     * methods below.
     */
    @Autowired
    public ServiceModeloFiscalImpl(DaoModeloFiscalImpl genericDao, ServiceModeloFiscalProdutoImpl serviceModeloFiscalProduto, ServiceModeloFiscalProdutosImpl serviceModeloFiscalProdutos, ServiceProdutoImpl serviceProduto, ServiceUnidadeFatFornecedorImpl serviceUnidadeFatFornecedor, ServiceNaturezaOperacaoImpl serviceNaturezaOperacao) {
        super(genericDao);
        this.serviceModeloFiscalProduto = serviceModeloFiscalProduto;
        this.serviceModeloFiscalProdutos = serviceModeloFiscalProdutos;
        this.serviceProduto = serviceProduto;
        this.serviceUnidadeFatFornecedor = serviceUnidadeFatFornecedor;
        this.serviceNaturezaOperacao = serviceNaturezaOperacao;
    }

    @Override
    public DaoModeloFiscalImpl getGenericDao() {
        return super.getGenericDao();
    }


    /**
     * Sets the back-reference on each child of the model before it is saved, so the child side of
     * each association points at this instance. Any null collection or child is skipped.
     */
    @Override
    public ModeloFiscal beforeSave(ModeloFiscal vo) {
        if (vo.getObservacoesContrib() != null) {
            vo.getObservacoesContrib().forEach(it -> it.setModeloFiscal(vo));
        }
        if (vo.getObservacoesFisco() != null) {
            vo.getObservacoesFisco().forEach(it -> it.setModeloFiscal(vo));
        }
        if (vo.getUnidadeFederativas() != null) {
            vo.getUnidadeFederativas().forEach(it -> it.setModeloFiscal(vo));
        }
        // The product link is two levels deep: the ModeloFiscalProduto points at the model, and
        // each of its product entries points at the ModeloFiscalProduto, not at the model
        // directly.
        if (vo.getModeloFiscalProduto() != null) {
            vo.getModeloFiscalProduto().setModeloFiscal(vo);
            if (vo.getModeloFiscalProduto().getProduto() != null) {
                vo.getModeloFiscalProduto().getProduto().forEach(it -> {
                    it.setModeloFiscalProduto(vo.getModeloFiscalProduto());
                });
            }
        }
        if (vo.getEmpresas() != null) {
            vo.getEmpresas().forEach(it -> it.setModeloFiscal(vo));
        }
        if (vo.getNcms() != null) {
            vo.getNcms().forEach(it -> it.setModeloFiscal(vo));
        }
        if (vo.getCategoriaPessoa() != null) {
            vo.getCategoriaPessoa().forEach(it -> it.setModeloFiscal(vo));
        }
        if (vo.getNaturezaOperacao() != null) {
            vo.getNaturezaOperacao().forEach(it -> it.setModeloFiscal(vo));
        }
        if (vo.getConfiguracaoAjusteIcmsDocFiscal() != null) {
            vo.getConfiguracaoAjusteIcmsDocFiscal().forEach(it -> it.setModeloFiscal(vo));
        }
        return vo;
    }

    /**
     * Single-result lookup. The tax number becomes a registration type through
     * buildTipoInscFederal, contribuinteEstado is passed through unchanged as the state
     * registration type, and the company's tax options are fetched from shared data for the DAO.
     */
    @Override
    public ModeloFiscal getFirst(Produto produto, CategoriaPessoa categoriaPessoa, UnidadeFederativa uf, NaturezaOperacao naturezaOperacao, String cnpj, Short contribuinteEstado, Short habilitarSuframa, Empresa empresa) {
        Short tipoInscFederal = buildTipoInscFederal(cnpj);
        Short tipoInscEstadual = contribuinteEstado;
        return getGenericDao().getFirst(produto, categoriaPessoa, uf, naturezaOperacao, tipoInscFederal, tipoInscEstadual, habilitarSuframa, empresa, getSharedData().getOpcoesImpostosEmpresa(empresa));
    }

    /**
     * Prepares the arguments the same way as getFirst and also passes the given model to the DAO's
     * getModeloCondValida.
     */
    @Override
    public ModeloFiscal getModeloCondValida(Produto produto, CategoriaPessoa categoriaPessoa, UnidadeFederativa uf, NaturezaOperacao naturezaOperacao, String cnpj, Short contribuinteEstado, Short habilitarSuframa, Empresa empresa, ModeloFiscal modelo) {
        Short tipoInscFederal = buildTipoInscFederal(cnpj);
        Short tipoInscEstadual = contribuinteEstado;
        return getGenericDao().getModeloCondValida(produto, categoriaPessoa, uf, naturezaOperacao, tipoInscFederal, tipoInscEstadual, habilitarSuframa, empresa, modelo, getSharedData().getOpcoesImpostosEmpresa(empresa));
    }

    /**
     * This method takes categoriaPessoa before produto, while the DAO call below takes produto
     * first; keep the two orders straight when editing either signature.
     */
    @Override
    public List<ModeloFiscal> get(CategoriaPessoa categoriaPessoa, Produto produto, UnidadeFederativa uf, NaturezaOperacao naturezaOperacao, String inscFederal, Short contribuinteEstado, Short habilitarSuframa, Empresa empresa) {
        Short tipoInscFederal = buildTipoInscFederal(inscFederal);
        Short tipoInscEstadual = contribuinteEstado;
        return getGenericDao().get(produto, categoriaPessoa, uf, naturezaOperacao, tipoInscFederal, tipoInscEstadual, habilitarSuframa, empresa, getSharedData().getOpcoesImpostosEmpresa(empresa));
    }

    /**
     * Maps the arguments the same way as get, but returns DTOEntidadeRes summaries from the DAO
     * instead of entities.
     */
    public List<DTOEntidadeRes> getResumido(CategoriaPessoa categoriaPessoa, Produto produto, UnidadeFederativa uf, NaturezaOperacao naturezaOperacao, String inscFederal, Short contribuinteEstado, Short habilitarSuframa, Empresa empresa) {
        Short tipoInscFederal = buildTipoInscFederal(inscFederal);
        Short tipoInscEstadual = contribuinteEstado;
        return getGenericDao().getResumido(produto, categoriaPessoa, uf, naturezaOperacao, tipoInscFederal, tipoInscEstadual, habilitarSuframa, empresa, getSharedData().getOpcoesImpostosEmpresa(empresa));
    }


    /**
     * Passes the three usarPesq flags straight to the DAO; no tax number, UF or company tax
     * options are involved here.
     */
    public List<DTOEntidadeRes> getResumido(Produto produto, NaturezaOperacao naturezaOperacao, Empresa empresa, CategoriaPessoa categoriaPessoa, Short usarPesqCategoria, Short usarPesqNcm, Short usarPesqProduto) {
        return getGenericDao().getResumido(produto, naturezaOperacao, empresa, categoriaPessoa, usarPesqCategoria, usarPesqNcm, usarPesqProduto);
    }

    @Override
    public List<ModeloFiscal> get(Produto produto, UnidadeFederativa uf) {
        return getGenericDao().get(produto, uf);
    }

    /**
     * Returns 0 when the refined string is longer than 11 characters and 1 otherwise. For example,
     * a 14-character value gives 0 and an 11-character one gives 1. The result goes to the DAO as
     * the federal registration type.
     */
    private Short buildTipoInscFederal(String cnpjCPF) {
        return ToolString.refina(cnpjCPF).length() > 11 ? (short) 0 : (short) 1;
    }

    @Override
    public Short movimentacaoFisicaByModelo(Long idModelo) {
        return getGenericDao().movimentacaoFisicaByModelo(idModelo);
    }

    /**
     * Overload of getFirst that also filters by ICMS incidence; the argument preparation is the
     * same.
     */
    public ModeloFiscal getFirst(Produto prod, CategoriaPessoa categoriaPessoa, UnidadeFederativa uf, NaturezaOperacao naturezaOperacao, String cnpj, Short contribuinteEstado, Short habilitarSuframa, Empresa empresa, IncidenciaIcms inc) {
        return getDao().getFirst(prod, categoriaPessoa, uf, naturezaOperacao, buildTipoInscFederal(cnpj), contribuinteEstado, habilitarSuframa, empresa, inc, getSharedData().getOpcoesImpostosEmpresa(empresa));
    }


    /**
     * Returns null without querying when produto, naturezaOperacao or empresa is null.
     * categoriaPessoa and the flags may be null and go to the DAO as given.
     */
    public ModeloFiscal getFirstNFCe(Produto produto, NaturezaOperacao naturezaOperacao, Empresa empresa, CategoriaPessoa categoriaPessoa, Short usarPesqCategoria, Short usarPesqNcm, Short usarPesqProduto) {
        if (produto != null && naturezaOperacao != null && empresa != null) {
            return getDao().getFirstNFCe(produto, naturezaOperacao, empresa, categoriaPessoa, usarPesqCategoria, usarPesqNcm, usarPesqProduto);
        }
        return null;
    }

    public List<ModeloFiscal> get(NaturezaOperacao nat) {
        return getDao().get(nat);
    }

    @SuppressWarnings("unchecked")
    public List<ModeloFiscal> pesquisaModeloFiscalAtivoEntrada() {
        return getDao().pesquisaModeloFiscalAtivoEntrada();
    }

    public boolean forcarDataAtualizacaoProdutos(ModeloFiscal modeloFiscal) {
        return getDao().forcarDataAtualizacaoProdutos(modeloFiscal);
    }


    public boolean existeModeloFiscalAtivoComModFiscalIpi(ModeloFiscalIpi m) {
        return getDao().existeModeloFiscalAtivoComModFiscalIpi(m);
    }

    public boolean existeModeloFiscalAtivoComModFiscalICMS(ModeloFiscalIcms m) {
        return getDao().existeModeloFiscalAtivoComModFiscalICMS(m);
    }

    public boolean existeModeloFiscalAtivoComModFiscalPisCofins(ModeloFiscalPisCofins m) {
        return getDao().existeModeloFiscalAtivoComModFiscalPisCofins(m);
    }

    /**
     * Looks up the helper bean from the application context on every call. It asks the helper for
     * the IPI rate, the ICMS rate between the origin and destination states, and the ICMS base
     * reduction, then packs the three values into a DTO.
     */
    public DTOAliquotaImpostos calculaAliquotaImpostos(UnidadeFederativa unidadeFederativafOrigem, UnidadeFederativa unidadeFederativaDestino, ModeloFiscal modeloFiscal, Produto produto) {
        HelperModeloFiscal helperModeloFiscal = ConfApplicationContext.getBean(HelperModeloFiscal.class);
        Double aliquotaIpi = helperModeloFiscal.getAliquotaIpi(produto, modeloFiscal);
        Double aliquotaIcms = helperModeloFiscal.getAliquotaICMS(unidadeFederativafOrigem, unidadeFederativaDestino, produto, modeloFiscal);
        Double reducaoBaseCalcIcms = helperModeloFiscal.getReducaoBaseCalcIcms(produto, modeloFiscal);
        DTOAliquotaImpostos dto = new DTOAliquotaImpostos();
        dto.setAliquotaIcms(aliquotaIcms);
        dto.setAliquotaIpi(aliquotaIpi);
        dto.setReducaoBaseCalcIcms(reducaoBaseCalcIcms);
        return dto;
    }

    /**
     * Loads the model and the product by id through getOrThrow, which can raise the declared
     * ExceptionObjNotFound, then applies the rule of the entity overload.
     */
    public Double getPercRedBC(Long produto, Long modeloFiscal) throws ExceptionObjNotFound {
        ModeloFiscal modFiscal = getOrThrow(modeloFiscal);
        Produto prod = serviceProduto.getOrThrow(produto);
        return getPercRedBC(prod, modFiscal);
    }

    /**
     * Precedence: the model's own ICMS base reduction when its ICMS configuration is of type
     * TIPO_PERC_REDUCAO_BC_ICMS_MODELO, else the product's value, else 0. For example, a model of
     * that type with 20.0 wins over a product with 10.0; with any other type the product's 10.0 is
     * returned. getModeloFiscalIcms() is read without a null check, so a non-null model must carry
     * an ICMS configuration.
     */
    public Double getPercRedBC(Produto produto, ModeloFiscal modeloFiscal) {
        if ((modeloFiscal != null)
                && (isEquals(modeloFiscal.getModeloFiscalIcms().getTipoPercReducaoBaseCalcIcms(), EnumConstPercReducaoBaseCalcIcms.TIPO_PERC_REDUCAO_BC_ICMS_MODELO.getValue()))) {
            return modeloFiscal.getModeloFiscalIcms().getReducaoBaseCalcIcms();
        }
        if (produto != null) {
            return produto.getReducaoBaseCalcIcms();
        }
        return 0d;
    }

    /**
     * Registers a callback on the current transaction so the product date refresh runs only after
     * a successful commit and never after a rollback. Spring's registerSynchronization needs
     * transaction synchronization to be active; otherwise it throws IllegalStateException.
     */
    @Override
    public ModeloFiscal afterSaveEntity(ModeloFiscal entity) {
        TransactionSynchronizationManager.registerSynchronization(new TransactionSynchronizationAdapter() {
            @Override
            public void afterCommit() {
                // This runs after the original transaction has committed, which is why the target
                // method opens a new one.
                serviceModeloFiscalProdutos.forcarDtAtualizacaoProdAlterados(entity.getModeloFiscalProduto());

            }
        });
        return entity;
    }

    public ModeloFiscal getModeloFiscalByCnae(CNAE cnae) {
        return getGenericDao().getModeloFiscalByCnae(cnae);
    }
}
