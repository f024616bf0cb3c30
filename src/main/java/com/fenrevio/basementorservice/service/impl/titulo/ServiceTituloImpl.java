/*
 * Spring service for Titulo entities, built on the generic entity service with DaoTituloImpl as
 * its DAO. Saving goes through saveDTO: the DTO is turned into an entity, an AuxBeforeSaveTitulo
 * instance runs gerarLancamento on it, then saveOrUpdateValidate persists it and the result is
 * turned back into a DTO; the generic save hooks beforeSave and beforeSaveEntity hand the entity
 * to the same helper. Most query methods pass their arguments straight to the DAO. The rest
 * combine the DAO with the other injected services, for example to check dependencies, list
 * borderos, find remessas or liberacoes, and build unsaved value and representative rows.
 * ServiceLiberacaoTitulosImpl and ServiceBoletoTituloImpl are looked up with getBean at each call
 * rather than injected.
 */
package com.fenrevio.basementorservice.service.impl.titulo;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.constants.enums.statusobjeto.EnumConstStatusObjeto;
import com.fenrevio.basementor.constants.enums.titulo.EnumConstTipoTitulo;
import com.fenrevio.basementor.constants.enums.titulo.EnumConstTituloPagRec;
import com.fenrevio.basementor.model.vo.BaixaTitulo;
import com.fenrevio.basementor.model.vo.BaixaTituloPisCofins;
import com.fenrevio.basementor.model.vo.BoletoTitulo;
import com.fenrevio.basementor.model.vo.BorderoPagamento;
import com.fenrevio.basementor.model.vo.BorderoTitulos;
import com.fenrevio.basementor.model.vo.CategoriaPessoa;
import com.fenrevio.basementor.model.vo.ClassificacaoClientes;
import com.fenrevio.basementor.model.vo.Cliente;
import com.fenrevio.basementor.model.vo.FechamentoAdiantamentoViagem;
import com.fenrevio.basementor.model.vo.Fornecedor;
import com.fenrevio.basementor.model.vo.LiberacaoTitulos;
import com.fenrevio.basementor.model.vo.MeioPagamento;
import com.fenrevio.basementor.model.vo.Pessoa;
import com.fenrevio.basementor.model.vo.RemessaCnabCobranca;
import com.fenrevio.basementor.model.vo.RemessaCnabPagamento;
import com.fenrevio.basementor.model.vo.Representante;
import com.fenrevio.basementor.model.vo.TipoCooperado;
import com.fenrevio.basementor.model.vo.TipoDoc;
import com.fenrevio.basementor.model.vo.TipoValoresTitulos;
import com.fenrevio.basementor.model.vo.TipoValoresTitulosTitulos;
import com.fenrevio.basementor.model.vo.Titulo;
import com.fenrevio.basementor.model.vo.TituloRepresentante;
import com.fenrevio.basementor.model.vo.UnidadeFatCliente;
import com.fenrevio.basementorexceptions.exceptions.ExceptionRuntimeBase;
import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.fenrevio.basementorexceptions.exceptions.impl.objectnotfound.ExceptionObjNotFound;
import com.fenrevio.basementorexceptions.exceptions.impl.objectnotfound.ExceptionObjectNotFound;
import com.fenrevio.basementorexceptions.exceptions.model.ExcepCodeDetail;
import com.fenrevio.basementormessages.MessagesBaseMentor;
import com.fenrevio.basementorservice.components.lancamentocontabil.impl.titulos.CompLancamentoTitulo;
import com.fenrevio.basementorservice.dao.impl.DaoTituloImpl;
import com.fenrevio.basementorservice.helpers.impl.titulo.HelperTitulos;
import com.fenrevio.basementorservice.model.TempSaveObj;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.impl.apuracaocomissaorepresentantetitulosfat.ServiceApuracaoComissaoRepresentanteTitulosFatImpl;
import com.fenrevio.basementorservice.service.impl.baixatitulo.ServiceBaixaTituloImpl;
import com.fenrevio.basementorservice.service.impl.baixatitulopiscofins.ServiceBaixaTituloPisCofinsImpl;
import com.fenrevio.basementorservice.service.impl.boletotitulo.ServiceBoletoTituloImpl;
import com.fenrevio.basementorservice.service.impl.borderopagamento.ServiceBorderoPagamentoImpl;
import com.fenrevio.basementorservice.service.impl.borderotitulos.ServiceBorderoTitulosImpl;
import com.fenrevio.basementorservice.service.impl.fornecedor.ServiceFornecedorImpl;
import com.fenrevio.basementorservice.service.impl.lancamentoctbgerencial.ServiceLancamentoCtbGerencialImpl;
import com.fenrevio.basementorservice.service.impl.liberacaotitulos.ServiceLiberacaoTitulosImpl;
import com.fenrevio.basementorservice.service.impl.remessacnabcobranca.ServiceRemessaCnabCobrancaImpl;
import com.fenrevio.basementorservice.service.impl.remessacnabpagamento.ServiceRemessaCnabPagamentoImpl;
import com.fenrevio.basementorservice.service.impl.representante.ServiceRepresentanteImpl;
import com.fenrevio.basementorservice.service.impl.tipovalorestitulos.ServiceTipoValoresTitulosImpl;
import com.fenrevio.basementorservice.service.interfaces.ServiceTitulo;
import com.fenrevio.basementorvalidator.crud.ValidGenericCrud;
import com.fenrevio.basementorvalidator.entities.ValidGeneric;
import com.fenrevio.touchvomodel.vo.DTOObjectInterface;
import com.fenrevio.touchvomodel.vo.baixatitulopiscofins.web.DTOBaixaTituloPisCofins;
import com.fenrevio.touchvomodel.vo.centralrecebimento.DTOFiltroCentralRecebimento;
import com.fenrevio.touchvomodel.vo.centralrecebimento.DTORecebimento;
import com.fenrevio.touchvomodel.vo.liberacaotitulo.DTOLiberacaoTitulos;
import com.fenrevio.touchvomodel.vo.tipovalorestitulostitulos.web.DTOTipoValoresTitulosTitulos;
import com.fenrevio.touchvomodel.vo.titulo.web.DTOBorderoTituloRes;
import com.fenrevio.touchvomodel.vo.titulo.web.DTOOrigemTitulo;
import com.fenrevio.touchvomodel.vo.titulo.web.DTOTitulo;
import com.fenrevio.touchvomodel.vo.titulorepresentante.web.DTOTituloRepresentante;
import com.fenrevio.touchvomodel.web.WebDTOResult;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * Registered as a Spring bean; the Titulo and Long type arguments tie the inherited generic CRUD
 * methods to Titulo entities keyed by Long.
 */
@Service
public class ServiceTituloImpl extends ServiceGenericEntityImpl<Titulo, Long, DaoTituloImpl> implements ServiceTitulo {

    /**
     * Collaborator services are final and set once in the constructor, so one instance is shared
     * by every request that this singleton serves.
     */
    private final ServiceFornecedorImpl serviceFornecedor;
    private final ServiceBaixaTituloImpl serviceBaixaTitulo;
    private final ServiceApuracaoComissaoRepresentanteTitulosFatImpl serviceApuracaoComissao;
    private final ServiceBorderoTitulosImpl serviceBorderoTitulo;
    private final ServiceBorderoPagamentoImpl serviceBorderoPagamento;
    private final ServiceRepresentanteImpl serviceRepresentante;
    private final ServiceBaixaTituloPisCofinsImpl serviceBaixaTituloPisCofins;
    private final ServiceTipoValoresTitulosImpl serviceTipoValoresTitulos;
    private final ServiceRemessaCnabPagamentoImpl serviceRemessaCnabPagamento;
    private final ServiceRemessaCnabCobrancaImpl serviceRemessaCnabCobranca;
    /**
     * This field and compLancamentoTitulo are used only to build AuxBeforeSaveTitulo in the save
     * path and the two before-save hooks.
     */
    private final ServiceLancamentoCtbGerencialImpl serviceLancamentoCtbGerencial;
    private final CompLancamentoTitulo compLancamentoTitulo;
    /**
     * Used only by getDadosOrigemTitulo, which calls build on the Titulo and reads the origin data
     * from the object it returns.
     */
    private final HelperTitulos helperTitulos;

    /**
     * Spring injects every argument; genericDao goes to the superclass, and getGenericDao and
     * getDao use it for the queries below.
     */
    @Autowired
    public ServiceTituloImpl(ServiceFornecedorImpl serviceFornecedor,
                             ServiceBaixaTituloImpl serviceBaixaTitulo,
                             ServiceApuracaoComissaoRepresentanteTitulosFatImpl serviceApuracaoComissao,
                             ServiceBorderoTitulosImpl serviceBorderoTitulo,
                             ServiceBorderoPagamentoImpl serviceBorderoPagamento,
                             ServiceRepresentanteImpl serviceRepresentante,
                             ServiceBaixaTituloPisCofinsImpl serviceBaixaTituloPisCofins,
                             ServiceTipoValoresTitulosImpl serviceTipoValoresTitulos,
                             ServiceRemessaCnabPagamentoImpl serviceRemessaCnabPagamento,
                             ServiceRemessaCnabCobrancaImpl serviceRemessaCnabCobranca,
                             ServiceLancamentoCtbGerencialImpl serviceLancamentoCtbGerencial,
                             CompLancamentoTitulo compLancamentoTitulo,
                             HelperTitulos helperTitulos,
                             DaoTituloImpl genericDao) {
        // The superclass call has to come first in a Java constructor, so the DAO is registered
        // before any field is set.
        super(genericDao);
        this.serviceFornecedor = serviceFornecedor;
        this.serviceBaixaTitulo = serviceBaixaTitulo;
        this.serviceApuracaoComissao = serviceApuracaoComissao;
        this.serviceBorderoTitulo = serviceBorderoTitulo;
        this.serviceBorderoPagamento = serviceBorderoPagamento;
        this.serviceRepresentante = serviceRepresentante;
        this.serviceBaixaTituloPisCofins = serviceBaixaTituloPisCofins;
        this.serviceTipoValoresTitulos = serviceTipoValoresTitulos;
        this.serviceRemessaCnabPagamento = serviceRemessaCnabPagamento;
        this.serviceRemessaCnabCobranca = serviceRemessaCnabCobranca;
        this.serviceLancamentoCtbGerencial = serviceLancamentoCtbGerencial;
        this.compLancamentoTitulo = compLancamentoTitulo;
        this.helperTitulos = helperTitulos;
    }

    /**
     * Propagation.REQUIRED joins a caller's transaction if one is open and starts one otherwise,
     * so the entry generation and the save commit or roll back together.
     */
    @Override
    @Transactional(transactionManager = "transactionManager", propagation = Propagation.REQUIRED)
    public <S extends DTOObjectInterface> TempSaveObj<Titulo> saveDTO(S entity, Class<S> dtoClass, ValidGeneric<Titulo> validator, ValidGenericCrud<Titulo> validatorCrud) {
        try {
            // The entity is built from the incoming DTO before the cast below, so both refer to
            // the same input.
            Titulo toSave = this.buildToEntity(entity);
            // The cast assumes callers always pass a DTOTitulo; any other DTO type raises
            // ClassCastException, which the catch below does not handle.
            DTOTitulo dto = (DTOTitulo) entity;
            // A fresh helper is created on each save, and ServiceLiberacaoTitulosImpl is taken
            // from the context at this moment. gerarLancamento runs before saveOrUpdateValidate,
            // so whatever it sets on toSave is validated and persisted in the same call.
            new AuxBeforeSaveTitulo(this,
                    this.getBean(ServiceLiberacaoTitulosImpl.class),
                    serviceLancamentoCtbGerencial,
                    compLancamentoTitulo)
                    .gerarLancamento(toSave, dto.getHistoricoSugerido());
            // Validation and persistence happen together here; the returned wrapper carries the
            // saved entity in getResult.
            TempSaveObj<Titulo> res = this.saveOrUpdateValidate(toSave, validator, validatorCrud);
            // The DTO result is filled only when something was saved and a target class was given;
            // a null dtoClass returns the wrapper without a DTO.
            if (res.getResult() != null && dtoClass != null) {
                res.setDtoResult(this.buildToDTOGeneric(res.getResult(), dtoClass));
            }
            return res;
        } catch (ExceptionInvalidData ex) {
            throw new ExceptionRuntimeBase(ex);
        }

    }

    /**
     * Generic save hook: runs the same AuxBeforeSaveTitulo.beforeSaveEntity logic as
     * beforeSaveEntity and returns the same instance it received, changed in place.
     */
    @Override
    public Titulo beforeSave(Titulo vo) {
        new AuxBeforeSaveTitulo(this,
                this.getBean(ServiceLiberacaoTitulosImpl.class),
                serviceLancamentoCtbGerencial,
                compLancamentoTitulo)
                .beforeSaveEntity(vo);
        return vo;
    }

    /**
     * Same body as beforeSave. Both hooks build a new helper on each call, so no state carries
     * over between saves.
     */
    @Override
    public Titulo beforeSaveEntity(Titulo vo) {
        new AuxBeforeSaveTitulo(this,
                this.getBean(ServiceLiberacaoTitulosImpl.class),
                serviceLancamentoCtbGerencial,
                compLancamentoTitulo)
                .beforeSaveEntity(vo);
        return vo;
    }

    /**
     * Runs before a Titulo is deleted. Its boletos are kept, but each loses its link to the Titulo
     * and is marked INATIVO, and they are then saved in one call. If the collection has no data,
     * nothing is touched.
     */
    @Override
    public Titulo beforeDeleteEntity(Titulo t) {
        if (isWithData(t.getBoletoTitulo())) {
            for (BoletoTitulo b : t.getBoletoTitulo()) {
                // The back-reference is cleared before the save so that the saved boletos no
                // longer point at the Titulo being removed.
                b.setTitulo(null);
                b.setAtivo(EnumConstStatusObjeto.INATIVO.getValue());
            }
            this.getBean(ServiceBoletoTituloImpl.class).saveOrUpdate(t.getBoletoTitulo());
        }
        return t;
    }

    /**
     * The Pessoa overloads in this class only read getIdentificador and call the Long overload, so
     * a null pessoa fails with NullPointerException before any query runs.
     */
    @Override
    public Double findValorTotalTitulos(Pessoa pessoa, EnumConstTituloPagRec enumConstTipoTitulo) {
        return this.findValorTotalTitulos(pessoa.getIdentificador(), enumConstTipoTitulo);
    }

    @Override
    public Long findNumTitulosProtestados(Pessoa pessoa, EnumConstTituloPagRec enumConstTipoTitulo) {
        return this.findNumTitulosProtestados(pessoa.getIdentificador(), enumConstTipoTitulo);
    }

    @Override
    public Double findMaiorAtrasoTitulo(Pessoa pessoa, EnumConstTituloPagRec enumConstTipoTitulo) {
        return this.findMaiorAtrasoTitulo(pessoa.getIdentificador(), enumConstTipoTitulo);
    }

    /**
     * The Short flag desconsiderarTitulosDeDevolucao is passed on unchanged; this class does not
     * read it.
     */
    @Override
    public Double findMaiorAtrasoTitulo(Pessoa pessoa, EnumConstTituloPagRec enumConstTipoTitulo, Short desconsiderarTitulosDeDevolucao) {
        return this.findMaiorAtrasoTitulo(pessoa.getIdentificador(), enumConstTipoTitulo, desconsiderarTitulosDeDevolucao);
    }

    /**
     * The three-argument Long versions go straight to the DAO, the same as the two-argument ones
     * further down.
     */
    @Override
    public Double findMaiorAtrasoTitulo(Long idPessoa, EnumConstTituloPagRec enumConstTipoTitulo, Short desconsiderarTitulosDeDevolucao) {
        return this.getGenericDao().findMaiorAtrasoTitulo(idPessoa, enumConstTipoTitulo, desconsiderarTitulosDeDevolucao);
    }

    @Override
    public Double findAtrasoMedioTitulos(Pessoa pessoa, EnumConstTituloPagRec enumConstTipoTitulo) {
        return this.findAtrasoMedioTitulos(pessoa.getIdentificador(), enumConstTipoTitulo);
    }

    @Override
    public Double findAtrasoMedioTitulos(Pessoa pessoa, EnumConstTituloPagRec enumConstTipoTitulo, Short desconsiderarTitulosDeDevolucao) {
        return this.findAtrasoMedioTitulos(pessoa.getIdentificador(), enumConstTipoTitulo, desconsiderarTitulosDeDevolucao);
    }

    @Override
    public Double findAtrasoMedioTitulos(Long idPessoa, EnumConstTituloPagRec enumConstTipoTitulo, Short desconsiderarTitulosDeDevolucao) {
        return this.getGenericDao().findAtrasoMedioTitulos(idPessoa, enumConstTipoTitulo, desconsiderarTitulosDeDevolucao);
    }

    @Override
    public Double findPercentualAtrasoTitulos(Pessoa pessoa, EnumConstTituloPagRec enumConstTipoTitulo) {
        return this.findPercentualAtrasoTitulos(pessoa.getIdentificador(), enumConstTipoTitulo);
    }

    /**
     * Long overloads hold the actual DAO calls that the Pessoa versions above reach; the kind of
     * title to aggregate is chosen by the EnumConstTituloPagRec argument.
     */
    @Override
    public Double findValorTotalTitulos(Long idPessoa, EnumConstTituloPagRec enumConstTipoTitulo) {
        return this.getGenericDao().findValorTotalTitulos(idPessoa, enumConstTipoTitulo);
    }

    @Override
    public Long findNumTitulosProtestados(Long idPessoa, EnumConstTituloPagRec enumConstTipoTitulo) {
        return this.getGenericDao().findNumTitulosProtestados(idPessoa, enumConstTipoTitulo);
    }

    @Override
    public Long findNumTitulosCartorio(Pessoa pessoa, EnumConstTituloPagRec enumConstTipoTitulo) {
        return this.findNumTitulosCartorio(pessoa.getIdentificador(), enumConstTipoTitulo);
    }

    @Override
    public Long findNumTitulosCartorio(Long idPessoa, EnumConstTituloPagRec enumConstTipoTitulo) {
        return this.getGenericDao().findNumTitulosCartorio(idPessoa, enumConstTipoTitulo);
    }

    @Override
    public Double findMaiorAtrasoTitulo(Long idPessoa, EnumConstTituloPagRec enumConstTipoTitulo) {
        return this.getGenericDao().findMaiorAtrasoTitulo(idPessoa, enumConstTipoTitulo);
    }

    @Override
    public Double findAtrasoMedioTitulos(Long idPessoa, EnumConstTituloPagRec enumConstTipoTitulo) {
        return this.getGenericDao().findAtrasoMedioTitulos(idPessoa, enumConstTipoTitulo);
    }

    @Override
    public Double findPercentualAtrasoTitulos(Long idPessoa, EnumConstTituloPagRec enumConstTipoTitulo) {
        return this.getGenericDao().findPercentualAtrasoTitulos(idPessoa, enumConstTipoTitulo);
    }

    /**
     * Lookup by the auxiliary code string; the result is whatever the DAO returns for that code,
     * and this method adds no check.
     */
    @Override
    public Titulo getByCodigoAuxiliar(String codigoAuxiliar) {
        return this.getGenericDao().getByCodigoAuxiliar(codigoAuxiliar);
    }

    @Override
    public Date findUltimaDataTituloCartorio(Long idPessoa, EnumConstTituloPagRec enumConstTipoTitulo) {
        return this.getGenericDao().findUltimaDataTituloCartorio(idPessoa, enumConstTipoTitulo);
    }

    @Override
    public Date findUltimaDataTituloProtesto(Long idPessoa, EnumConstTituloPagRec enumConstTipoTitulo) {
        return this.getGenericDao().findUltimaDataTituloProtesto(idPessoa, enumConstTipoTitulo);
    }

    /**
     * Like the cartorio and protesto date lookups above, this forwards the person id and title
     * kind to the DAO unchanged.
     */
    public Date findUltimaDataTituloSustado(Long idPessoa, EnumConstTituloPagRec enumConstTipoTitulo) {
        return this.getGenericDao().findUltimaDataTituloSustado(idPessoa, enumConstTipoTitulo);
    }

    /**
     * The group, currency id and end date go unchanged to the DAO query for titles quoted in
     * another currency.
     */
    public List<Titulo> findTitulosComCotacaoOutraMoedaSemIntegracaoTaxaCambial(Long idGrupoEmpresa, Long idMoeda, Date dataFinal) {
        return this.getGenericDao().findTitulosComCotacaoOutraMoedaSemIntegracaoTaxaCambial(idGrupoEmpresa, idMoeda, dataFinal);
    }

    @Override
    public Double findSaldoTitulosAntecipado(Long idPessoa, EnumConstTituloPagRec enumConstTipoTitulo) {
        return this.getGenericDao().findSaldoTitulosAntecipado(idPessoa, enumConstTipoTitulo);
    }

    @Override
    public Double findValorTotalTitulosAntecipados(Long idPessoa, EnumConstTituloPagRec enumConstTipoTitulo) {
        return this.getGenericDao().findValorTotalTitulosAntecipados(idPessoa, enumConstTipoTitulo);
    }

    /**
     * The read-only transaction lets the persistence layer skip write handling while loading the
     * baixas of a Titulo entity.
     */
    @Transactional(readOnly = true)
    public List<BaixaTitulo> findBaixasPorTitulo(Titulo titulo) {
        return this.getGenericDao().findBaixasPorTitulo(titulo);
    }

    /**
     * Same query keyed by the Titulo id instead of the entity, also read-only.
     */
    @Transactional(readOnly = true)
    public List<BaixaTitulo> findBaixasPorTitulo(Long titulo) {
        return this.getGenericDao().findBaixasPorTitulo(titulo);
    }

    /**
     * Every filter goes to the DAO in the order it was received, including the Short pagRec code
     * and the MeioPagamento and TipoDoc entities.
     */
    public List<Titulo> findTitulosPorDataEmissaoAndVencimentoAndMeioPagAndTipoDocAndPagRec(Date dataEmissaoInicial, Date dataEmissaoFinal, Date dateVencInicial, Date dataVencFinal, Short pagRec, MeioPagamento meioPagamento, TipoDoc tipoDoc) {
        return this.getGenericDao()
                .findTitulosPorDataEmissaoAndVencimentoAndMeioPagAndTipoDocAndPagRec(
                        dataEmissaoInicial, dataEmissaoFinal, dateVencInicial, dataVencFinal,
                        pagRec, meioPagamento, tipoDoc);
    }

    /**
     * Builds the list of titles not yet released. When filtrarFornecedor is affirmative, the
     * supplier is loaded with getOrThrow, which raises ExceptionObjNotFound if it is missing, and
     * its Pessoa id is used. Otherwise the 0L default is sent along with the negative flag. Note
     * that the DAO takes the supplier arguments before the company arguments, unlike this method's
     * parameter order.
     */
    public List<DTOLiberacaoTitulos.DTOItemLiberacaoTitulo> findTitulosNaoLiberados(Short filtrarDataCad, Date dataCadInicial, Date dataCadFinal, Short filtrarDataVenc, Date dataVencInicial, Date dataVencFinal,
                                                                                    Short filtrarEmpresa, Long empresaIdentificador, Short filtrarFornecedor, Long idFornecedor) throws ExceptionObjNotFound {
        Long pessoaFornIdentificador = 0L;
        if (isAffimative(filtrarFornecedor)) {
            Fornecedor fornecedor = serviceFornecedor.getOrThrow(idFornecedor);
            pessoaFornIdentificador = fornecedor.getPessoa().getIdentificador();
        }

        List<Titulo> aux = this.getDao().findTitulosNaoLiberados(filtrarDataCad, dataCadInicial, dataCadFinal, filtrarDataVenc, dataVencInicial, dataVencFinal,
                filtrarFornecedor, pessoaFornIdentificador, filtrarEmpresa, empresaIdentificador);
        // Entities are first turned into the nested DTOTitulo and then each is wrapped in an item,
        // keeping the DAO's order; an empty DAO result gives an empty list.
        List<DTOLiberacaoTitulos.DTOTitulo> temp = this.buildToDTO(aux, DTOLiberacaoTitulos.DTOTitulo.class);
        LinkedList<DTOLiberacaoTitulos.DTOItemLiberacaoTitulo> ret = new LinkedList<>();
        for (DTOLiberacaoTitulos.DTOTitulo titulo : temp) {
            ret.add(new DTOLiberacaoTitulos.DTOItemLiberacaoTitulo(titulo));
        }
        return ret;
    }

    /**
     * Single-title version of the query above. A missing or already released title gives null from
     * the DAO, which becomes ExceptionObjectNotFound with code E.ERP.0791.001 and the requested id
     * as detail; this is thrown without a throws clause, unlike the getOrThrow-based methods.
     */
    public DTOLiberacaoTitulos.DTOItemLiberacaoTitulo findTituloNaoLiberado(Long idTitulo) {
        Titulo t = this.getGenericDao().findTituloNaoLiberado(idTitulo);
        if (t == null) {
            throw new ExceptionObjectNotFound(new ExcepCodeDetail("E.ERP.0791.001", idTitulo));
        }
        return new DTOLiberacaoTitulos.DTOItemLiberacaoTitulo(this.buildToDTO(t, DTOLiberacaoTitulos.DTOTitulo.class));
    }

    /**
     * Sum of title values for the given Cliente, computed by the DAO.
     */
    public Double findSomatorioValorTotalTitulos(Cliente cliente) {
        return this.getGenericDao().findSomatorioValorTotalTitulos(cliente);
    }

    /**
     * This and the next three totals are keyed by a cnpj string and a date range, or a single
     * start date for the overdue total, and are passed to the DAO unchanged.
     */
    public Double findTotalCompraPorPeriodoAndPessoa(Date dataInicial, Date dataFinal, String cnpj) {
        return this.getDao().findTotalCompraPorPeriodoAndPessoa(dataInicial, dataFinal, cnpj);
    }

    public Double findTotalPagoPorPeriodoAndPessoa(Date dataInicial, Date dataFinal, String cnpj) {
        return this.getDao().findTotalPagoPorPeriodoAndPessoa(dataInicial, dataFinal, cnpj);
    }

    public Double findTotalAVencerPorPeriodoAndPessoa(Date dataInicial, Date dataFinal, String cnpj) {
        return this.getDao().findTotalAVencerPorPeriodoAndPessoa(dataInicial, dataFinal, cnpj);
    }

    public Double findTotalVencidoPorPessoa(Date dataInicial, String cnpj) {
        return this.getDao().findTotalVencidoPorPessoa(dataInicial, cnpj);
    }

    /**
     * Cooperative-member title list filtered by due and issue date ranges, cooperative type and a
     * list of payment methods.
     */
    public List<Titulo> findTitulosCooperados(Date dataVencimentoInicial, Date dataVencimentoFinal, TipoCooperado tipoCooperado, Date dataEmissaoInicial, Date dataEmissaoFinal, List<MeioPagamento> meiosPagamentos) {
        return this.getDao().findTitulosCooperados(dataVencimentoInicial, dataVencimentoFinal, tipoCooperado, dataEmissaoInicial, dataEmissaoFinal, meiosPagamentos);
    }

    /**
     * Client title list; the Short flags tipoCliente and utilizarClassificacaoTitulo are forwarded
     * without being read here.
     */
    public List<Titulo> findTitulosCliente(Date dataVencimentoInicial, Date dataVencimentoFinal, ClassificacaoClientes classificacaoClientes, Date dataEmissaoInicial, Date dataEmissaoFinal, List<MeioPagamento> meiosPagamentos, UnidadeFatCliente unidadeFatCliente, CategoriaPessoa categoriaPessoa, Short tipoCliente, Short utilizarClassificacaoTitulo) {
        return this.getDao().findTitulosCliente(dataVencimentoInicial, dataVencimentoFinal, classificacaoClientes, dataEmissaoInicial, dataEmissaoFinal, meiosPagamentos, unidadeFatCliente, categoriaPessoa, tipoCliente, utilizarClassificacaoTitulo);
    }

    /**
     * Open titles from earlier months for a cooperative type; periodoInicial is passed in addition
     * to the issue date range.
     */
    public List<Titulo> titulosAbertoMesesAnterioresCooperado(TipoCooperado tipoCooperado, Date periodoInicial, Date periodoEmissaoInicial, Date periodoEmissaoFinal, List<MeioPagamento> meiosPagamentos) {
        return this.getDao().titulosAbertoMesesAnterioresCooperado(tipoCooperado, periodoInicial, periodoEmissaoInicial, periodoEmissaoFinal, meiosPagamentos);
    }

    /**
     * Client counterpart of the method above, with the same classification and category filters as
     * findTitulosCliente.
     */
    public List<Titulo> titulosAbertoMesesAnterioresCliente(ClassificacaoClientes classificacaoClientes, Date dataVencimentoInicial, Date dataEmissaoInicial, Date dataEmissaoFinal, List<MeioPagamento> meiosPagamentos, CategoriaPessoa categoriaPessoa, Short tipoCliente, Short utilizarClassificacaoTitulo) {
        return this.getDao().titulosAbertoMesesAnterioresCliente(classificacaoClientes, dataVencimentoInicial, dataEmissaoInicial, dataEmissaoFinal, meiosPagamentos, categoriaPessoa, tipoCliente, utilizarClassificacaoTitulo);
    }

    /**
     * Returns the Titulo that the DAO links to the given FechamentoAdiantamentoViagem.
     */
    public Titulo findTituloFechamentoAdiantamentoViagem(FechamentoAdiantamentoViagem vo) {
        return this.getGenericDao().findTituloFechamentoAdiantamentoViagem(vo);
    }

    /**
     * Updates the carteira through a direct DAO call; this method calls none of the save hooks
     * above and does not load the Titulo first.
     */
    public void updateTituloCarteiraCobrancao(Long idTitulo, Long idCarteira) {
        this.getDao().updateTituloCarteiraCobrancao(idTitulo, idCarteira);
    }

    /**
     * The checks run in order (baixas, then apuracao de comissao, then bordero titulos) and stop
     * at the first one that finds data, returning SIM. If all three are empty it returns NAO.
     */
    public EnumConstantsMentorSimNao tituloPossuiDependencias(Long idTitulo) {
        if (isWithData(serviceBaixaTitulo.findBaixaTituloByTitulo(idTitulo))) {
            return EnumConstantsMentorSimNao.SIM;
        }
        if (isWithData(serviceApuracaoComissao.findApuracaoComissaoRepresentanteTitulosFatByTitulo(idTitulo))) {
            return EnumConstantsMentorSimNao.SIM;
        }
        if (isWithData(serviceBorderoTitulo.findBorderoTitulosByTitulo(idTitulo))) {
            return EnumConstantsMentorSimNao.SIM;
        }
        return EnumConstantsMentorSimNao.NAO;
    }

    /**
     * Builds one unsaved TituloRepresentante per loaded Representante, each with vrTitulo as its
     * commission base, and converts it to a DTO. For example, vrTitulo 1500.0 and ids {3, 7} give
     * two DTOs, each with VrBCComissao 1500.0, in the order returned by gets; nothing is
     * persisted.
     */
    public List<DTOTituloRepresentante> getRepresentantes(Double vrTitulo, Long[] ids) {
        List<Representante> representantes = serviceRepresentante.gets(ids);
        List<DTOTituloRepresentante> result = new LinkedList<>();
        for (Representante rep : representantes) {
            TituloRepresentante vo = new TituloRepresentante();
            vo.setRepresentante(rep);
            vo.setVrBCComissao(vrTitulo);
            result.add(buildToDTOGeneric(vo, DTOTituloRepresentante.class));
        }
        return result;
    }

    /**
     * Loads the title or throws ExceptionObjNotFound, then picks the bordero source by pagRec. A
     * receivable title queries BorderoTitulos by id, and any other pagRec value queries
     * BorderoPagamento by entity. Both branches copy the same four fields into
     * DTOBorderoTituloRes.
     */
    public List<DTOBorderoTituloRes> findBorderos(Long idTitulo) throws ExceptionObjNotFound {
        Titulo titulo = this.getOrThrow(idTitulo);
        List<DTOBorderoTituloRes> result = new LinkedList<>();
        if (isEquals(titulo.getPagRec(), EnumConstTituloPagRec.TIPO_TITULO_REC.getValue())) {
            List<BorderoTitulos> borderos = serviceBorderoTitulo.findBorderoTitulosByTitulo(idTitulo);
            for (BorderoTitulos bordero : borderos) {
                DTOBorderoTituloRes dto = new DTOBorderoTituloRes();
                dto.setIdentificador(bordero.getIdentificador());
                dto.setDataBordero(bordero.getDataBordero());
                dto.setIdCarteira(bordero.getCarteiraCobranca().getIdentificador());
                // String.valueOf gives the carteira's toString text for display, while its id goes
                // in a separate field.
                dto.setCarteira(String.valueOf(bordero.getCarteiraCobranca()));
                result.add(dto);
            }
        } else {
            // This branch also covers pagRec values other than the payable one, since it is the
            // else of the receivable check.
            List<BorderoPagamento> borderos = serviceBorderoPagamento.findBorderoTitulosByTitulo(titulo);
            for (BorderoPagamento bordero : borderos) {
                DTOBorderoTituloRes dto = new DTOBorderoTituloRes();
                dto.setIdentificador(bordero.getIdentificador());
                dto.setDataBordero(bordero.getDataBordero());
                dto.setIdCarteira(bordero.getCarteiraCobranca().getIdentificador());
                dto.setCarteira(String.valueOf(bordero.getCarteiraCobranca()));
                result.add(dto);
            }
        }
        return result;
    }

    /**
     * Loads the PIS/COFINS baixas for the given title id and converts the whole list to DTOs in
     * one call.
     */
    public List<DTOBaixaTituloPisCofins> findBaixasTituloPisCofins(Long idTituloPisCofins) throws ExceptionObjNotFound {
        List<BaixaTituloPisCofins> baixas = serviceBaixaTituloPisCofins.findBaixasTitulosByTitulo(idTituloPisCofins);
        return this.buildToDTOGeneric(baixas, DTOBaixaTituloPisCofins.class);
    }

    /**
     * Builds unsaved value rows for the requested TipoValoresTitulos and collects problems as
     * messages instead of throwing. A type whose tipoDoc matches neither pagRec nor AMBOS gets
     * V.ERP.0316.018 and is skipped. An active type becomes a DTO, and an inactive one gets
     * V.ERP.0316.017. For example, three ids with one wrong tipoDoc, one inactive and one valid
     * give one DTO and two messages.
     */
    public WebDTOResult criarValoresTitulo(EnumConstTituloPagRec pagRec, Long[] identificadores) {
        WebDTOResult ret = new WebDTOResult();
        List<TipoValoresTitulos> tipos = serviceTipoValoresTitulos.gets(identificadores);
        List<DTOTipoValoresTitulosTitulos> result = new LinkedList<>();
        for (TipoValoresTitulos tipo : tipos) {
            if ((!isEquals(tipo.getTipoDoc(), pagRec.getValue())) && (!isEquals(tipo.getTipoDoc(), EnumConstTipoTitulo.AMBOS.getValue()))) {
                ret.addErroMessage("V.ERP.0316.018", MessagesBaseMentor.getValidationMsg("V.ERP.0316.018"));
                // The continue skips the active check, so a mismatched type adds only the .018
                // message and never also .017.
                continue;
            }
            if (isEquals(tipo.getAtivo(), EnumConstantsMentorSimNao.SIM.getValue())) {
                TipoValoresTitulosTitulos vo = new TipoValoresTitulosTitulos();
                vo.setTipoValoresTitulos(tipo);
                result.add(this.buildToDTOGeneric(vo, DTOTipoValoresTitulosTitulos.class));

            } else {
                ret.addErroMessage("V.ERP.0316.017", MessagesBaseMentor.getValidationMsg("V.ERP.0316.017"));
            }
        }
        // The result list is set even when messages were added, so callers get the valid rows
        // alongside the errors.
        ret.setResult(result);
        return ret;
    }

    /**
     * Finds the remessa for a title by its pagRec. Payment titles look in RemessaCnabPagamento and
     * receivable ones in RemessaCnabCobranca. The id of the first remessa returned is used, null
     * when the list is empty, and null also when pagRec matches neither value.
     */
    public Long findIdRemessaTitulo(Long idTitulo) throws ExceptionObjNotFound {
        Titulo titulo = this.getOrThrow(idTitulo);
        if (isEquals(titulo.getPagRec(), EnumConstTipoTitulo.PAGAMENTO.getValue())) {

            List<RemessaCnabPagamento> remessa = serviceRemessaCnabPagamento.findRemessaCnabPagamentoTitulo(titulo);
            return isWithData(remessa) ? remessa.getFirst().getIdentificador() : null;
        } else if (isEquals(titulo.getPagRec(), EnumConstTipoTitulo.RECEBIMENTO.getValue())) {
            List<RemessaCnabCobranca> remessa = serviceRemessaCnabCobranca.findRemessaCnabCobrancaTitulo(titulo);
            return isWithData(remessa) ? remessa.getFirst().getIdentificador() : null;
        }
        return null;
    }

    /**
     * Loads the title or throws, then asks the liberacao service, fetched from the context, for
     * its LiberacaoTitulos; returns that id or null if none exists.
     */
    public Long findIdLiberacaoTitulo(Long idTitulo) throws ExceptionObjNotFound {
        Titulo titulo = this.getOrThrow(idTitulo);
        LiberacaoTitulos lib = this.getBean(ServiceLiberacaoTitulosImpl.class).findLiberacaoTitulo(titulo);
        return isNotNull(lib) ? lib.getIdentificador() : null;
    }

    /**
     * Returns the active boleto as chosen by ServiceBoletoTituloImpl.getBoletoAtivo; the title
     * must exist or ExceptionObjNotFound is thrown first.
     */
    public BoletoTitulo findBoletoTitulo(Long idTitulo) throws ExceptionObjNotFound {
        Titulo titulo = this.getOrThrow(idTitulo);
        return this.getBean(ServiceBoletoTituloImpl.class).getBoletoAtivo(titulo);
    }

    /**
     * The helper is built around the loaded title, and getDadosOrigemTitulo is then read from the
     * object it returns.
     */
    public DTOOrigemTitulo getDadosOrigemTitulo(Long idTitulo) throws ExceptionObjNotFound {
        Titulo titulo = this.getOrThrow(idTitulo);
        return helperTitulos.build(titulo).getDadosOrigemTitulo();
    }

    /**
     * The latest title for the person is whatever the DAO query returns for that id.
     */
    @Override
    public Titulo findUltimoTituloPessoa(Long idPessoa) {
        return getGenericDao().findUltimoTituloPessoa(idPessoa);
    }

    /**
     * Central recebimento summary; the whole filter DTO goes to the DAO, which returns the
     * DTORecebimento rows directly without entity conversion.
     */
    public List<DTORecebimento> getInfoTitulos(DTOFiltroCentralRecebimento filter) {
        return getDao().getInfoTitulos(filter);
    }

}
