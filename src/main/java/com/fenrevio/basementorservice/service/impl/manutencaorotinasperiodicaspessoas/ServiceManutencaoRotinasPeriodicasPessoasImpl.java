/*
 * Builds and looks up periodic-routine maintenance items for collaborators (through their
 * function), people and vehicles, on top of a generic entity service whose DAO runs the searches.
 * The pesquisar* methods pass straight to that DAO. adicionarColaborador, adicionarPessoa,
 * adicionarVeiculo and processarManutencao first resolve which ExamePeriodo rows apply and an
 * optional Empresa. Then, for each routine, they fetch the candidates with no maintenance yet plus
 * the items already expired at the given date, and hand both to the helper, which appends into one
 * shared list that is finally converted to DTOs. The getNovoItem* methods only fill a blank item
 * DTO from one looked-up entity, and beforeSave wires each child item back to its parent record.
 */
package com.fenrevio.basementorservice.service.impl.manutencaorotinasperiodicaspessoas;

import com.fenrevio.basementor.model.vo.Colaborador;
import com.fenrevio.basementor.model.vo.ConjuntoTransportador;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.ExamePeriodo;
import com.fenrevio.basementor.model.vo.Funcao;
import com.fenrevio.basementor.model.vo.ItemManutencaoRotinasPessoas;
import com.fenrevio.basementor.model.vo.ManutencaoRotinasPeriodicasPessoas;
import com.fenrevio.basementor.model.vo.Pessoa;
import com.fenrevio.basementor.model.vo.Veiculo;
import com.fenrevio.basementorexceptions.exceptions.impl.objectnotfound.ExceptionObjectNotFound;
import com.fenrevio.basementorexceptions.exceptions.impl.validacaodados.ExceptionValidacaoDados;
import com.fenrevio.basementorexceptions.exceptions.model.ExcepCodeDetail;
import com.fenrevio.basementorservice.dao.impl.DaoManutencaoRotinasPeriodicasPessoasImpl;
import com.fenrevio.basementorservice.helpers.impl.manutencaorotinasperiodicas.HelperManutencaoRotinasPeriodicas;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.impl.colaborador.ServiceColaboradorImpl;
import com.fenrevio.basementorservice.service.impl.empresa.ServiceEmpresaImpl;
import com.fenrevio.basementorservice.service.impl.exameperiodo.ServiceExamePeriodoImpl;
import com.fenrevio.basementorservice.service.impl.funcao.ServiceFuncaoImpl;
import com.fenrevio.basementorservice.service.impl.pessoa.ServicePessoaImpl;
import com.fenrevio.basementorservice.service.impl.veiculo.ServiceVeiculoImpl;
import com.fenrevio.basementortools.tools.date.ToolDate;
import com.fenrevio.basementortools.tools.methods.TMethods;
import com.fenrevio.touchvomodel.vo.itemmanutencaorotinaspessoas.web.DTOItemManutencaoRotinasPessoas;
import com.fenrevio.touchvomodel.vo.manutencaorotinasperiodicaspessoas.web.DTOManutencaoRotinasPeriodicasPessoas;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceManutencaoRotinasPeriodicasPessoasImpl extends ServiceGenericEntityImpl<ManutencaoRotinasPeriodicasPessoas, Long, DaoManutencaoRotinasPeriodicasPessoasImpl> {

    /**
     * Used by the adicionar*, filter, due-date and pesquisarRotinasPessoa paths; getNovoItem* use
     * the package-private fields declared after the constructor instead, and the constructor
     * receives a separate ServicePessoaImpl and ServiceVeiculoImpl argument for each set.
     */
    private ServiceExamePeriodoImpl serviceExamePeriodo;
    private ServiceEmpresaImpl serviceEmpresa;
    private HelperManutencaoRotinasPeriodicas helper;
    private ServiceColaboradorImpl serviceColaborador;
    private ServicePessoaImpl servicePessoa;
    private ServiceVeiculoImpl serviceVeiculo;

    /**
     * Every dependency arrives through this constructor, including the three package-private
     * fields declared after it; super(dao) hands the DAO to the generic base class, whose
     * getGenericDao() the search methods call.
     */
    @Autowired
    public ServiceManutencaoRotinasPeriodicasPessoasImpl(DaoManutencaoRotinasPeriodicasPessoasImpl dao, ServicePessoaImpl servicePessoaImpl, ServiceVeiculoImpl serviceVeiculoImpl, ServiceFuncaoImpl serviceFuncaoImpl, ServiceExamePeriodoImpl serviceExamePeriodo, HelperManutencaoRotinasPeriodicas helper, ServiceEmpresaImpl serviceEmpresa, ServiceColaboradorImpl serviceColaborador, ServicePessoaImpl servicePessoa, ServiceVeiculoImpl serviceVeiculo) {
        super(dao);
        this.servicePessoaImpl = servicePessoaImpl;
        this.serviceVeiculoImpl = serviceVeiculoImpl;
        this.serviceFuncaoImpl = serviceFuncaoImpl;
        this.serviceExamePeriodo = serviceExamePeriodo;
        this.serviceEmpresa = serviceEmpresa;
        this.helper = helper;
        this.serviceColaborador = serviceColaborador;
        this.servicePessoa = servicePessoa;
        this.serviceVeiculo = serviceVeiculo;
    }

    ServicePessoaImpl servicePessoaImpl;
    ServiceVeiculoImpl serviceVeiculoImpl;
    ServiceFuncaoImpl serviceFuncaoImpl;

    /**
     * Returns a raw List that adicionarColaborador treats as List<Colaborador>;
     * processarManutencao calls it with a null colaborador, and filtrarEmpresa is passed along
     * together with the resolved Empresa.
     */
    public List pesquisarRotinasPeriodicasSemManutencaoFuncao(ExamePeriodo rotinaPeriodica, Colaborador colaborador, Short filtrarEmpresa, Empresa empresa) {
        return getGenericDao().pesquisarRotinasPeriodicasSemManutencaoFuncao(rotinaPeriodica, colaborador, filtrarEmpresa, empresa);
    }

    public List pesquisarRotinasPeriodicasSemManutencaoPessoa(ExamePeriodo rotinaPeriodica, Pessoa pessoa) {
        return getGenericDao().pesquisarRotinasPeriodicasSemManutencaoPessoa(rotinaPeriodica, pessoa);
    }

    public List pesquisarRotinasPeriodicasSemManutencaoVeiculo(ExamePeriodo rotinaPeriodica, Veiculo veiculo) {
        return getGenericDao().pesquisarRotinasPeriodicasSemManutencaoVeiculo(rotinaPeriodica, veiculo);
    }

    /**
     * Results are used as ItemManutencaoRotinasPessoas; processarManutencao appends the pessoa and
     * veiculo results to the list this returns, so it must be modifiable.
     */
    public List pesquisarRotinasPeriodicasManutencaoFuncaoVencida(ExamePeriodo rotinaPeriodica, Date dataApuracao, Colaborador colaborador) {
        return getGenericDao().pesquisarRotinasPeriodicasManutencaoFuncaoVencida(rotinaPeriodica, dataApuracao, colaborador);
    }

    public List pesquisarRotinasPeriodicasManutencaoPessoaVencida(ExamePeriodo rotinaPeriodica, Date dataApuracao, Pessoa pessoa) {
        return getGenericDao().pesquisarRotinasPeriodicasManutencaoPessoaVencida(rotinaPeriodica, dataApuracao, pessoa);
    }

    public List pesquisarRotinasPeriodicasManutencaoVeiculoVencida(ExamePeriodo rotinaPeriodica, Date dataApuracao, Veiculo veiculo) {
        return getGenericDao().pesquisarRotinasPeriodicasManutencaoVeiculoVencida(rotinaPeriodica, dataApuracao, veiculo);
    }

    /**
     * UtilManutencaoRotinasPeriodicasPessoas reads each element as a HashMap holding the item
     * under the key ITEM_MANUTENCAO and appends vehicle results to this list, so it must be
     * modifiable.
     */
    public List pesquisarRotinasPeriodicasVencidasPessoa(Pessoa pessoa) {
        return getGenericDao().pesquisarRotinasPeriodicasVencidasPessoa(pessoa);
    }

    public List pesquisarRotinasPeriodicasVencidasVeiculo(Veiculo veiculo) {
        return getGenericDao().pesquisarRotinasPeriodicasVencidasVeiculo(veiculo);
    }

    /**
     * The static helper reaches back into this bean through the Spring context to run the two
     * vencidas searches above.
     */
    public String validarDocumentosVeiculoMotorista(ConjuntoTransportador conjuntoTransportador, Date dataEmissao) {
        return UtilManutencaoRotinasPeriodicasPessoas.validarDocumentosVeiculoMotorista(conjuntoTransportador, dataEmissao);
    }

    /**
     * Throws ExceptionObjectNotFound when the id finds no Pessoa; otherwise only the toString()
     * display text and the identifier are set, leaving the other item fields at their defaults.
     * getNovoItemVeiculo and getNovoItemFuncao follow the same pattern with their own error codes.
     */
    public DTOManutencaoRotinasPeriodicasPessoas.DTOItemManutencaoRotinasPessoas getNovoItemPessoa(Long idPessoa) {
        Pessoa p = servicePessoaImpl.get(idPessoa);
        if (isNull(p)) {
            throw new ExceptionObjectNotFound(new ExcepCodeDetail("E.ERP.1309.001", new Object[]{idPessoa}));
        }
        DTOManutencaoRotinasPeriodicasPessoas.DTOItemManutencaoRotinasPessoas item = new DTOManutencaoRotinasPeriodicasPessoas.DTOItemManutencaoRotinasPessoas();
        item.setPessoa(p.toString());
        item.setPessoaIdentificador(p.getIdentificador());
        return item;
    }

    public DTOManutencaoRotinasPeriodicasPessoas.DTOItemManutencaoRotinasPessoas getNovoItemVeiculo(Long idVeiculo) {
        Veiculo v = serviceVeiculoImpl.get(idVeiculo);
        if (isNull(v)) {
            throw new ExceptionObjectNotFound(new ExcepCodeDetail("E.ERP.0911.002", new Object[]{idVeiculo}));
        }
        DTOManutencaoRotinasPeriodicasPessoas.DTOItemManutencaoRotinasPessoas item = new DTOManutencaoRotinasPeriodicasPessoas.DTOItemManutencaoRotinasPessoas();
        item.setVeiculo(v.toString());
        item.setVeiculoIdentificador(v.getIdentificador());
        return item;
    }

    public DTOManutencaoRotinasPeriodicasPessoas.DTOItemManutencaoRotinasPessoas getNovoItemFuncao(Long idFuncao) {
        Funcao f = serviceFuncaoImpl.get(idFuncao);
        if (isNull(f)) {
            throw new ExceptionObjectNotFound(new ExcepCodeDetail("E.ERP.0911.003", new Object[]{idFuncao}));
        }
        DTOManutencaoRotinasPeriodicasPessoas.DTOItemManutencaoRotinasPessoas item = new DTOManutencaoRotinasPeriodicasPessoas.DTOItemManutencaoRotinasPessoas();
        item.setFuncao(f.toString());
        item.setFuncaoIdentificador(f.getIdentificador());
        return item;
    }

    /**
     * dataApuracao is epoch milliseconds unboxed into new Date(long), so it must be non-null.
     * Routines and company are resolved once, then each collaborator is paired with each routine:
     * with 2 collaborators and 3 routines the DAO runs 6 pairs of queries and the helper is called
     * 6 times, all appending to the same listManutencao.
     */
    public List<DTOManutencaoRotinasPeriodicasPessoas.DTOItemManutencaoRotinasPessoas> adicionarColaborador(Long dataApuracao, Short filtrarRotina, Long examePeriodo, Short filtrarEmpresa, Long empresa, Long[] colaboradores) throws ExceptionValidacaoDados {
        List<ExamePeriodo> listRotinasPeriodicas = getRotinasPeriodicasFiltro(filtrarRotina, examePeriodo);
        Empresa emp = getEmpresaFiltro(filtrarEmpresa, empresa);
        List<Colaborador> colaboradors = serviceColaborador.gets(colaboradores);
        List<ItemManutencaoRotinasPessoas> listManutencao = new ArrayList<>();
        for (Colaborador colaborador : colaboradors) {
            for (ExamePeriodo rotinaPeriodicas : listRotinasPeriodicas) {
                List<Colaborador> listFuncao = pesquisarRotinasPeriodicasSemManutencaoFuncao(rotinaPeriodicas, colaborador, filtrarEmpresa, emp);
                List<ItemManutencaoRotinasPessoas> listFuncaoPessoaVeiculoVencida = pesquisarRotinasPeriodicasManutencaoFuncaoVencida(rotinaPeriodicas, new Date(dataApuracao), colaborador);
                // The empty person and vehicle lists mean only function-based candidates and this
                // collaborator's expired items are passed to the helper for this routine.
                helper.getItensManutencao(listFuncao, new ArrayList(), new ArrayList(), listFuncaoPessoaVeiculoVencida, listManutencao, rotinaPeriodicas);
            }
        }
        return buildToDTOGeneric(listManutencao, DTOManutencaoRotinasPeriodicasPessoas.DTOItemManutencaoRotinasPessoas.class);
    }

    /**
     * Same loop as adicionarColaborador, but only the person slot is filled and no company filter
     * applies.
     */
    public List<DTOManutencaoRotinasPeriodicasPessoas.DTOItemManutencaoRotinasPessoas> adicionarPessoa(Long dataApuracao, Short filtrarRotina, Long examePeriodo, Long[] pessoas) throws ExceptionValidacaoDados {
        List<ExamePeriodo> listRotinasPeriodicas = getRotinasPeriodicasFiltro(filtrarRotina, examePeriodo);
        List<Pessoa> pessoaList = servicePessoa.gets(pessoas);
        List<ItemManutencaoRotinasPessoas> listManutencao = new ArrayList<>();
        for (Pessoa pessoa : pessoaList) {
            for (ExamePeriodo rotinaPeriodicas : listRotinasPeriodicas) {
                List<Pessoa> listPessoa = pesquisarRotinasPeriodicasSemManutencaoPessoa(rotinaPeriodicas, pessoa);
                List<ItemManutencaoRotinasPessoas> listFuncaoPessoaVeiculoVencida = pesquisarRotinasPeriodicasManutencaoPessoaVencida(rotinaPeriodicas, new Date(dataApuracao), pessoa);
                helper.getItensManutencao(new ArrayList(), listPessoa, new ArrayList(), listFuncaoPessoaVeiculoVencida, listManutencao, rotinaPeriodicas);
            }
        }
        return buildToDTOGeneric(listManutencao, DTOManutencaoRotinasPeriodicasPessoas.DTOItemManutencaoRotinasPessoas.class);
    }

    /**
     * Same loop as adicionarPessoa, with only the vehicle slot filled.
     */
    public List<DTOManutencaoRotinasPeriodicasPessoas.DTOItemManutencaoRotinasPessoas> adicionarVeiculo(Long dataApuracao, Short filtrarRotina, Long examePeriodo, Long[] veiculos) throws ExceptionValidacaoDados {
        List<ExamePeriodo> listRotinasPeriodicas = getRotinasPeriodicasFiltro(filtrarRotina, examePeriodo);
        List<Veiculo> veiculoList = serviceVeiculo.gets(veiculos);
        List<ItemManutencaoRotinasPessoas> listManutencao = new ArrayList<>();
        for (Veiculo veiculo : veiculoList) {
            for (ExamePeriodo rotinaPeriodicas : listRotinasPeriodicas) {
                List<Veiculo> listVeiculo = pesquisarRotinasPeriodicasSemManutencaoVeiculo(rotinaPeriodicas, veiculo);
                List<ItemManutencaoRotinasPessoas> listFuncaoPessoaVeiculoVencida = pesquisarRotinasPeriodicasManutencaoVeiculoVencida(rotinaPeriodicas, new Date(dataApuracao), veiculo);
                helper.getItensManutencao(new ArrayList(), new ArrayList(), listVeiculo, listFuncaoPessoaVeiculoVencida, listManutencao, rotinaPeriodicas);
            }
        }
        return buildToDTOGeneric(listManutencao, DTOManutencaoRotinasPeriodicasPessoas.DTOItemManutencaoRotinasPessoas.class);
    }

    /**
     * The routine is loaded even when the filter flag is off. Only with the flag on is that single
     * routine used; with it off, every ExamePeriodo is used. With the flag on, a missing
     * routine is a validation error.
     */
    private List<ExamePeriodo> getRotinasPeriodicasFiltro(Short filtrarRotina, Long examePeriodo) throws ExceptionValidacaoDados {
        ExamePeriodo ex = serviceExamePeriodo.get(examePeriodo);
        if (isAffimative(filtrarRotina)) {
            if (isNull(ex)) {
                throw new ExceptionValidacaoDados("E.ERP.1309.002", new Object[0]);
            }
        }
        List<ExamePeriodo> listRotinasPeriodicas = new ArrayList<>();
        if (isAffimative(filtrarRotina)) {
            listRotinasPeriodicas.add(ex);
        } else {
            listRotinasPeriodicas.addAll(serviceExamePeriodo.findAll());
        }
        return listRotinasPeriodicas;
    }

    /**
     * Loads the company even when the flag is off and returns it whenever found, so with
     * filtrarEmpresa off and an existing id the caller still gets the Empresa; the DAO then
     * receives both the flag and this value. Only with the flag on does a missing company raise
     * E.ERP.1309.003.
     */
    private Empresa getEmpresaFiltro(Short filtrarEmpresa, Long empresa) throws ExceptionValidacaoDados {
        Empresa emp = serviceEmpresa.get(empresa);
        if (isAffimative(filtrarEmpresa)) {
            if (isNull(emp)) {
                throw new ExceptionValidacaoDados("E.ERP.1309.003", new Object[0]);
            }
        }
        return emp;
    }

    /**
     * Runs over all entities at once rather than a chosen set; the date is checked before any
     * lookup, so a null date fails without touching routines or company.
     */
    public List<DTOManutencaoRotinasPeriodicasPessoas.DTOItemManutencaoRotinasPessoas> processarManutencao(Long dataApuracao, Short filtrarRotina, Long examePeriodo, Short filtrarEmpresa, Long empresa) throws ExceptionValidacaoDados {
        if (isNull(dataApuracao)) {
            throw new ExceptionValidacaoDados("E.ERP.1309.001", new Object[0]);
        }
        List<ExamePeriodo> listRotinasPeriodicas = getRotinasPeriodicasFiltro(filtrarRotina, examePeriodo);
        Empresa emp = getEmpresaFiltro(filtrarEmpresa, empresa);
        List<ItemManutencaoRotinasPessoas> listManutencao = new ArrayList<>();
        for (ExamePeriodo rotinaPeriodicas : listRotinasPeriodicas) {
            // The null entity arguments here take the place of the single collaborator, person or
            // vehicle that the adicionar* methods pass.
            List<Colaborador> listFuncao = pesquisarRotinasPeriodicasSemManutencaoFuncao(rotinaPeriodicas, null, filtrarEmpresa, emp);
            List<Pessoa> listPessoa = pesquisarRotinasPeriodicasSemManutencaoPessoa(rotinaPeriodicas, null);
            List<Veiculo> listVeiculo = pesquisarRotinasPeriodicasSemManutencaoVeiculo(rotinaPeriodicas, null);
            // The three expired searches are merged into this first result, so one routine's
            // expired functions, people and vehicles reach the helper in a single list.
            List<ItemManutencaoRotinasPessoas> listFuncaoPessoaVeiculoVencida = pesquisarRotinasPeriodicasManutencaoFuncaoVencida(rotinaPeriodicas, new Date(dataApuracao), null);
            listFuncaoPessoaVeiculoVencida.addAll(pesquisarRotinasPeriodicasManutencaoPessoaVencida(rotinaPeriodicas, new Date(dataApuracao), null));
            listFuncaoPessoaVeiculoVencida.addAll(pesquisarRotinasPeriodicasManutencaoVeiculoVencida(rotinaPeriodicas, new Date(dataApuracao), null));
            helper.getItensManutencao(listFuncao, listPessoa, listVeiculo, listFuncaoPessoaVeiculoVencida, listManutencao, rotinaPeriodicas);
        }
        return buildToDTOGeneric(listManutencao, DTOManutencaoRotinasPeriodicasPessoas.DTOItemManutencaoRotinasPessoas.class);
    }

    /**
     * Returns dataRealizacao plus the routine's qtdadeDias only while fewer occurrences have been
     * done than nrOcorrencia; it returns null when the routine is not found or dataRealizacao,
     * qtdOcorrenciaRealizada or nrOcorrencia is null. Example: nrOcorrencia 3, qtdadeDias 30,
     * qtdOcorrenciaRealizada 2 gives a date 30 days after dataRealizacao, while
     * qtdOcorrenciaRealizada 3 gives null.
     */
    public Date calcularDataVencimento(Long rotinaIdentificador, Long dataRealizacao, Long qtdOcorrenciaRealizada) {
        ExamePeriodo rotina = serviceExamePeriodo.get(rotinaIdentificador);
        if (isNotNull(rotina) && TMethods.isNotNull(dataRealizacao) && isNotNull(qtdOcorrenciaRealizada) && isNotNull(rotina.getNrOcorrencia())) {
            if (qtdOcorrenciaRealizada < rotina.getNrOcorrencia()) {
                Date dataVencimento = ToolDate.nextDays(new Date(dataRealizacao), rotina.getQtdadeDias().intValue());
                if (isNotNull(dataVencimento)) {
                    return dataVencimento;
                }
            }
        }
        return null;
    }

    /**
     * Sets each item's back-reference to this parent so every child points at the record being
     * saved; getRotinasPessoas() must not be null, and the same vo is returned.
     */
    @Override
    public ManutencaoRotinasPeriodicasPessoas beforeSave(ManutencaoRotinasPeriodicasPessoas vo) {
        for (ItemManutencaoRotinasPessoas i : vo.getRotinasPessoas()) {
            i.setManutencao(vo);
        }
        return vo;
    }

    /**
     * The Pessoa is looked up and passed to the DAO even when not found; rows map to the top-level
     * DTOItemManutencaoRotinasPessoas, not the nested class the other methods return.
     */
    public List<DTOItemManutencaoRotinasPessoas> pesquisarRotinasPessoa(Long idPessoa) {
        Pessoa pessoa = servicePessoa.get(idPessoa);
        return buildToDTOGeneric(getGenericDao().pesquisarRotinasPessoa(pessoa), DTOItemManutencaoRotinasPessoas.class);
    }

}
