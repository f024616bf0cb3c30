/*
 * Manages receipt records of type GeracaoReciboRpa for a collaborator: it checks them before
 * delete, creates financial titles before save, validates input and computes RPA values, lists the
 * invoices linked to a receipt, reverses its title and posts accounting entries for a period.
 * Value calculation works in stages. It validates the DTO and normalises the payroll period, then
 * fetches earlier INSS and IRRF figures from the DAO. It passes them with the converted entity to
 * HelperGeracaoReciboRpa and converts the result back to a DTO. Data access goes through the DAO
 * held by ServiceGenericEntityImpl, reached with getGenericDao().
 */
package com.fenrevio.basementorservice.service.impl.geracaoreciborpa;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.constants.enums.EnumConstantsMentorStatus;
import com.fenrevio.basementor.model.vo.CarteiraCobranca;
import com.fenrevio.basementor.model.vo.ClassificacaoClientes;
import com.fenrevio.basementor.model.vo.Colaborador;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.EmpresaRh;
import com.fenrevio.basementor.model.vo.GeracaoReciboRpa;
import com.fenrevio.basementor.model.vo.MeioPagamento;
import com.fenrevio.basementor.model.vo.NotaFiscalPropria;
import com.fenrevio.basementor.model.vo.NotaFiscalTerceiros;
import com.fenrevio.basementor.model.vo.OpcoesFinanceiras;
import com.fenrevio.basementor.model.vo.ParametrizacaoFinanceiraFolha;
import com.fenrevio.basementor.model.vo.PlanoConta;
import com.fenrevio.basementor.model.vo.PlanoContaGerencial;
import com.fenrevio.basementor.model.vo.TipoDoc;
import com.fenrevio.basementorexceptions.exceptions.ExceptionRuntimeBase;
import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.fenrevio.basementorexceptions.exceptions.impl.objectnotfound.ExceptionObjNotFound;
import com.fenrevio.basementorexceptions.exceptions.model.ExcepCodeDetail;
import com.fenrevio.basementormessages.MessagesBaseMentor;
import com.fenrevio.basementorservice.components.lancamentocontabil.impl.geracaoreciborpa.CompLancamentoGeracaoReciboRpa;
import com.fenrevio.basementorservice.components.titulos.CompGeracaoTitulos;
import com.fenrevio.basementorservice.dao.impl.DaoGeracaoReciboRpaImpl;
import com.fenrevio.basementorservice.helpers.impl.geracaoreciborpa.HelperGeracaoReciboRpa;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.impl.colaborador.ServiceColaboradorImpl;
import com.fenrevio.basementorservice.service.impl.notafiscalpropria.ServiceNotaFiscalPropriaFreteCtrcImpl;
import com.fenrevio.basementorservice.service.impl.notafiscalpropria.ServiceNotaFiscalPropriaImpl;
import com.fenrevio.basementorservice.service.impl.notafiscalterceiros.ServiceNotaFiscalTerceirosFreteCtrcImp;
import com.fenrevio.basementorservice.service.impl.notafiscalterceiros.ServiceNotaFiscalTerceirosImpl;
import com.fenrevio.basementorservice.service.impl.parametrizacaofinanceirafolha.ServiceParametrizacaoFinanceiraFolhaImpl;
import com.fenrevio.basementorservice.service.impl.titulo.ServiceTituloImpl;
import com.fenrevio.basementortools.tools.date.ToolDate;
import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.touchvomodel.vo.colaborador.web.DTOColaboradorRes;
import com.fenrevio.touchvomodel.vo.geracaoreciborpa.web.DTOGeracaoReciboRpa;
import com.fenrevio.touchvomodel.vo.geracaoreciborpa.web.DTONotaPropriaTerceiroRPA;
import com.fenrevio.touchvomodel.web.WebDTOResult;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.springframework.stereotype.Service;

/**
 * Spring bean that holds the GeracaoReciboRpa business rules; the entity type, Long key and DAO
 * type are fixed by the generic base class.
 */
@Service
public class ServiceGeracaoReciboRpaImpl extends ServiceGenericEntityImpl<GeracaoReciboRpa, Long, DaoGeracaoReciboRpaImpl> {

    /**
     * Collaborators assigned once by the constructor and not reassigned anywhere in this class.
     */
    ServiceNotaFiscalPropriaFreteCtrcImpl serviceNotaFiscalPropriaFreteCtrcImpl;
    ServiceNotaFiscalTerceirosFreteCtrcImp serviceNotaFiscalTerceirosFreteCtrcImp;
    ServiceColaboradorImpl serviceColaboradorImpl;
    HelperGeracaoReciboRpa helperGeracaoReciboRpa;
    ServiceParametrizacaoFinanceiraFolhaImpl serviceParametrizacaoFinanceiraFolhaImpl;
    CompGeracaoTitulos compGeracaoTitulos;
    ServiceNotaFiscalPropriaImpl serviceNotaFiscalPropriaImpl;
    ServiceNotaFiscalTerceirosImpl serviceNotaFiscalTerceirosImpl;
    ServiceTituloImpl serviceTituloImpl;
    CompLancamentoGeracaoReciboRpa compLancamentoGeracaoReciboRpa;

    /**
     * Spring supplies every dependency through this single constructor.
     */
    public ServiceGeracaoReciboRpaImpl(DaoGeracaoReciboRpaImpl genericDao,
                                       ServiceNotaFiscalPropriaFreteCtrcImpl serviceNotaFiscalPropriaFreteCtrcImpl,
                                       ServiceNotaFiscalTerceirosFreteCtrcImp serviceNotaFiscalTerceirosFreteCtrcImp,
                                       ServiceColaboradorImpl serviceColaboradorImpl,
                                       HelperGeracaoReciboRpa helperGeracaoReciboRpa,
                                       ServiceParametrizacaoFinanceiraFolhaImpl serviceParametrizacaoFinanceiraFolhaImpl,
                                       CompGeracaoTitulos compGeracaoTitulos,
                                       ServiceNotaFiscalPropriaImpl serviceNotaFiscalPropriaImpl, ServiceNotaFiscalTerceirosImpl serviceNotaFiscalTerceirosImpl, ServiceTituloImpl serviceTituloImpl, CompLancamentoGeracaoReciboRpa compLancamentoGeracaoReciboRpa) {
        // The base class keeps this DAO, and every getGenericDao() call below returns it.
        super(genericDao);
        this.serviceNotaFiscalPropriaFreteCtrcImpl = serviceNotaFiscalPropriaFreteCtrcImpl;
        this.serviceNotaFiscalTerceirosFreteCtrcImp = serviceNotaFiscalTerceirosFreteCtrcImp;
        this.serviceColaboradorImpl = serviceColaboradorImpl;
        this.helperGeracaoReciboRpa = helperGeracaoReciboRpa;
        this.serviceParametrizacaoFinanceiraFolhaImpl = serviceParametrizacaoFinanceiraFolhaImpl;
        this.compGeracaoTitulos = compGeracaoTitulos;
        this.serviceNotaFiscalPropriaImpl = serviceNotaFiscalPropriaImpl;
        this.serviceNotaFiscalTerceirosImpl = serviceNotaFiscalTerceirosImpl;
        this.serviceTituloImpl = serviceTituloImpl;
        this.compLancamentoGeracaoReciboRpa = compLancamentoGeracaoReciboRpa;
    }

    /**
     * Refuses deletion in two cases, checked in order: the record is already posted (lancado
     * equals SIM), or the DAO finds later receipts for the same collaborator. Otherwise it returns
     * the same instance unchanged.
     */
    @Override
    public GeracaoReciboRpa beforeDeleteEntity(GeracaoReciboRpa vo) {

        if (isEquals(vo.getLancado(), EnumConstantsMentorSimNao.SIM.getValue())) {
            throw new ExceptionRuntimeBase(new ExcepCodeDetail("E.ERP.1146.012"));
        }

        // Counts receipts that come after this one, using its own id, the collaborator id, the
        // payroll period and the payment date. A count of 2, for example, fails with
        // E.ERP.1146.013, so receipts must be deleted newest first.
        Long rpaPosterior = getGenericDao().getRpaPosteriores(vo.getIdentificador(), vo.getColaborador().getIdentificador(), vo.getPeriodoFolha(), vo.getDataPagamento());

        if (rpaPosterior > 0L) {
            throw new ExceptionRuntimeBase(new ExcepCodeDetail("E.ERP.1146.013"));
        }
        return vo;
    }

    /**
     * Creates a financial title only when gerarTitulo is SIM and no title is attached yet, so
     * saving an already-titled record again does not create a second title. In every case it
     * returns the same instance.
     */
    @Override
    public GeracaoReciboRpa beforeSaveEntity(GeracaoReciboRpa vo) {

        if (isEquals(vo.getGerarTitulo(), EnumConstantsMentorSimNao.SIM.getValue())
                && isNull(vo.getTitulo())) {

            // Financial options are read per company. Without them there is no document type,
            // client class, payment method or collection portfolio to use.
            OpcoesFinanceiras opcoesFinanceira = getSharedData().getOpcoesFinanceiras(vo.getEmpresa());

            if (isNull(opcoesFinanceira)) {
                throw new ExceptionRuntimeBase(new ExcepCodeDetail("E.ERP.1146.014"));
            }

            TipoDoc tipoDocRPA = opcoesFinanceira.getTipoDocFinanceiroFolhaPagamento();
            ClassificacaoClientes classClientesRPA = opcoesFinanceira.getClassificacaoClientes();
            MeioPagamento meioPagamentoRPA = opcoesFinanceira.getMeioPagamento();
            CarteiraCobranca carteiraRPA = opcoesFinanceira.getCarteiraCobrancaTitPag();

            // The parameter lookup is keyed by collaborator type, cost centre and calculation
            // type. Exactly one row must match: two or more rows fail with E.ERP.1146.015 and zero
            // rows fail with E.ERP.1146.016. Both messages carry the three descriptive names.
            List<ParametrizacaoFinanceiraFolha> paramFin = serviceParametrizacaoFinanceiraFolhaImpl
                    .getParamPorTipoColaboradorCentroCustoTipoFolha(
                            vo.getColaborador().getTipoColaborador().getIdentificador(),
                            vo.getColaborador().getCentroCusto().getIdentificador(),
                            vo.getTipoCalculoEvento().getTipoCalculo().getIdentificador()
                    );

            if (paramFin.size() > 1) {
                throw new ExceptionRuntimeBase(new ExcepCodeDetail("E.ERP.1146.015", new String[]{vo.getColaborador().getCentroCusto().getNome(), vo.getColaborador().getTipoColaborador().getDescricao(),
                        vo.getTipoCalculoEvento().getTipoCalculo().getDescricao()}));
            }

            if (isNull(paramFin)
                    || isEquals(paramFin.size(), 0)) {
                throw new ExceptionRuntimeBase(new ExcepCodeDetail("E.ERP.1146.016", new String[]{vo.getColaborador().getCentroCusto().getNome(), vo.getColaborador().getTipoColaborador().getDescricao(),
                        vo.getTipoCalculoEvento().getTipoCalculo().getDescricao()}));
            }

            // The single matched row provides the accounting and management chart accounts for the
            // title.
            PlanoConta planoConta = paramFin.getFirst().getPlanoContaContabil();
            PlanoContaGerencial planoContaGerencial = paramFin.getFirst().getPlanoContaGerencial();

            // The title is generated from the receipt together with the option defaults and the
            // accounts resolved above.
            compGeracaoTitulos.gerarTitulos(vo,
                    opcoesFinanceira,
                    tipoDocRPA,
                    carteiraRPA,
                    planoConta,
                    planoContaGerencial,
                    classClientesRPA,
                    meioPagamentoRPA
            );
        }

        return vo;
    }

    /**
     * Adds the amounts reported by the own-invoice and third-party-invoice freight services, for
     * example 100.0 + 50.5 = 150.5. Both values are unboxed Doubles.
     */
    public Double getValorUtilizadoRPA(GeracaoReciboRpa geracao) {
        Double freteNFPropria = serviceNotaFiscalPropriaFreteCtrcImpl.getValorUtilizadoRPA(geracao);
        Double freteNFTerceiro = serviceNotaFiscalTerceirosFreteCtrcImp.getValorUtilizadoRPA(geracao);
        return freteNFPropria + freteNFTerceiro;
    }

    /**
     * Loads the collaborator by id; getOrThrow is declared to throw ExceptionObjNotFound. The
     * collaborator is then validated against the company and returned as a DTOColaboradorRes.
     */
    public DTOColaboradorRes buscarColaboradoresAutonomos(Long idColaborador, Empresa empresa) throws ExceptionObjNotFound {
        Colaborador colaborador = serviceColaboradorImpl.getOrThrow(idColaborador);
        validColaborador(colaborador, empresa);
        return buildToDTOGeneric(colaborador, DTOColaboradorRes.class);
    }

    /**
     * Three checks run in order: the collaborator is active, its type id is 1L or 2L, and it
     * belongs to the given company. Each error message includes the person's name. A collaborator
     * with type 3L, for example, fails with E.ERP.1146.002.
     */
    private void validColaborador(Colaborador colaborador, Empresa empresa) {
        if (!isEquals(colaborador.getAtivo(), EnumConstantsMentorSimNao.SIM.getValue())) {
            throw new ExceptionRuntimeBase(new ExcepCodeDetail("E.ERP.1146.001", new String[]{colaborador.getPessoa().getNome()}));
        }

        // Only these two type identifiers are accepted.
        Object[] tipoColaboradoresNecessarios = new Object[]{1L, 2L};
        if (!ToolMethods.containsInArray(tipoColaboradoresNecessarios, colaborador.getTipoColaborador().getIdentificador())) {
            throw new ExceptionRuntimeBase(new ExcepCodeDetail("E.ERP.1146.002", new String[]{colaborador.getPessoa().getNome()}));
        }

        if (!isEquals(colaborador.getEmpresa(), empresa)) {
            throw new ExceptionRuntimeBase(new ExcepCodeDetail("E.ERP.1146.003", new String[]{colaborador.getPessoa().getNome()}));
        }
    }

    /**
     * Returns a new DTO built from the helper's computed entity. The input's periodoFolha is also
     * rewritten in place.
     */
    public DTOGeracaoReciboRpa calcularValoresRpa(DTOGeracaoReciboRpa input, EmpresaRh empresaRh) {
        validCalcularValoresRpa(input, empresaRh);

        // The period is normalised before the lookups, so the DAO queries and the helper all use
        // the same period value.
        input.setPeriodoFolha(ToolDate.getDateFirstMonthDay(input.getPeriodoFolha()));

        Map valoresRpaAnteriorInss = new HashMap();

        // A new record has no id, so the collaborator's latest receipt is used as the reference
        // with novoRegistro true. An existing record is its own reference, with novoRegistro
        // false.
        if (isNull(input.getIdentificador())) {
            GeracaoReciboRpa ultimaGeracaoRpaColaborador = getUltimaGeracaoReciboRpaPorColaborador(input.getColaboradorIdentificador());
            valoresRpaAnteriorInss = getValoresRpaAnteriorInss(ultimaGeracaoRpaColaborador.getIdentificador(), input.getColaboradorIdentificador(), input.getPeriodoFolha(), true);

        } else {
            valoresRpaAnteriorInss = getValoresRpaAnteriorInss(input.getIdentificador(), input.getColaboradorIdentificador(), input.getPeriodoFolha(), false);
        }

        // The IRRF lookup is keyed on the payment date instead of the payroll period. A new record
        // passes 0L as its id.
        Map valoresRpaAnteriorIrrf = getValoresRpaAnteriorIrrf(isNotNull(input.getIdentificador()) ? input.getIdentificador() : 0L, input.getColaboradorIdentificador(), input.getDataPagamento());
        // The DTO is converted to an entity, the helper fills in the computed values, and the
        // result is converted back to a DTO for the response.
        GeracaoReciboRpa dto = helperGeracaoReciboRpa.calcularValoresRpa(buildToEntity(input), empresaRh, valoresRpaAnteriorInss, valoresRpaAnteriorIrrf);
        return buildToDTOGeneric(dto, DTOGeracaoReciboRpa.class);
    }

    /**
     * Required fields are checked in a fixed order and only the first missing one is reported.
     * After that comes a tolerance check on the period.
     */
    private void validCalcularValoresRpa(DTOGeracaoReciboRpa input, EmpresaRh empresaRh) {
        if (isNull(input.getColaboradorIdentificador())) {
            throw new ExceptionRuntimeBase(new ExcepCodeDetail("E.ERP.1146.004"));
        }
        if (isNull(input.getPeriodoFolha())) {
            throw new ExceptionRuntimeBase(new ExcepCodeDetail("E.ERP.1146.005"));
        }
        if (isNull(input.getDataPagamento())) {
            throw new ExceptionRuntimeBase(new ExcepCodeDetail("E.ERP.1146.006"));
        }
        if (isNull(input.getTipoCalculoEventoIdentificador())) {
            throw new ExceptionRuntimeBase(new ExcepCodeDetail("E.ERP.1146.007"));
        }

        // The inclusive day count between today and the period must stay below the company's RPA
        // tolerance. With a tolerance of 30, a result of 29 passes and a result of 30 fails with
        // E.ERP.1146.008.
        Integer diferencaDias = ToolDate.daysBetweenInclusive(new Date(), input.getPeriodoFolha());
        if (diferencaDias >= empresaRh.getDiasToleranciaRPA()) {
            throw new ExceptionRuntimeBase(new ExcepCodeDetail("E.ERP.1146.008"));
        }
    }

    /**
     * Pass-through to the DAO. novoRegistro selects how the given receipt id is treated in the
     * query.
     */
    public Map getValoresRpaAnteriorInss(Long geracaoReciboRpa, Long colaborador, Date periodoFolha, Boolean novoRegistro) {
        return getGenericDao().getValoreRpaAnteriorInss(geracaoReciboRpa, colaborador, periodoFolha, novoRegistro);
    }

    /**
     * Pass-through to the DAO for the earlier IRRF figures up to the payment date.
     */
    public Map getValoresRpaAnteriorIrrf(Long geracaoReciboRpa, Long colaborador, Date dataPagamento) {
        return getGenericDao().getValoreRpaAnteriorIrrf(geracaoReciboRpa, colaborador, dataPagamento);
    }

    /**
     * Combines the invoices linked to one receipt into a single list: all third-party invoices
     * first, then all own invoices, each group in the order its service returns it.
     */
    public List<DTONotaPropriaTerceiroRPA> buscarNotasRpa(Long geracaoReciboRpa) {
        List<NotaFiscalTerceiros> listNotaFiscalTerceiro = serviceNotaFiscalTerceirosImpl.getNotaFiscalTerceirosRPA(geracaoReciboRpa);
        List<NotaFiscalPropria> listNotaFiscalPropria = serviceNotaFiscalPropriaImpl.getNotaFiscalPropriaRPA(geracaoReciboRpa);
        List<DTONotaPropriaTerceiroRPA> dto = new ArrayList<>();

        // Third-party rows take their date from dataEntrada and the person from the supplier's
        // billing unit.
        dto.addAll(listNotaFiscalTerceiro.stream().map(i -> {
            DTONotaPropriaTerceiroRPA item = new DTONotaPropriaTerceiroRPA();
            item.setTipoNota("Nota Terceiros");
            item.setNumeroNota(i.getNumeroNota());
            item.setDataMovimento(i.getDataEntrada());
            item.setPessoa(i.getUnidadeFatFornecedor().getPessoa().getNome());

            return item;
        }).collect(Collectors.toList()));

        // Own-invoice rows take their date from dataEntradaSaida and the person from the
        // customer's billing unit.
        dto.addAll(listNotaFiscalPropria.stream().map(i -> {
            DTONotaPropriaTerceiroRPA item = new DTONotaPropriaTerceiroRPA();
            item.setTipoNota("Nota Própria");
            item.setNumeroNota(i.getNumeroNota());
            item.setDataMovimento(i.getDataEntradaSaida());
            item.setPessoa(i.getUnidadeFatCliente().getCliente().getPessoa().getNome());
            return item;
        }).collect(Collectors.toList()));

        return dto;
    }

    /**
     * Deletes the title attached to the receipt and fails if no title is attached. The receipt
     * itself is not modified here.
     */
    public void estornarFinanceiroRpa(Long idGeracaoReciboRpa) {
        GeracaoReciboRpa vo = get(idGeracaoReciboRpa);
        if (isNull(vo.getTitulo())) {
            throw new ExceptionRuntimeBase(new ExcepCodeDetail("E.ERP.11446.017"));
        }

        serviceTituloImpl.delete(vo.getTitulo());
    }

    /**
     * The bounds arrive as epoch milliseconds and become Dates. Receipts whose payroll period
     * falls in the range are sent to the posting component, and the returned list is passed to
     * beforeSave. The result is marked successful only after that.
     */
    public void contabilizarRpa(Long dtInicial, Long dtFinal, WebDTOResult result) throws ExceptionInvalidData {
        Date dataInicial = new Date(dtInicial);
        Date dataFinal = new Date(dtFinal);

        validarDatas(dataInicial, dataFinal);
        List<GeracaoReciboRpa> listaRpa = getGeracaoReciboRpaPorPeriodoFolha(dataInicial, dataFinal);
        if (isWithData(listaRpa)) {
            List<GeracaoReciboRpa> dto = compLancamentoGeracaoReciboRpa.contabilizarRpa(listaRpa);
            beforeSave(dto);

            result.setMessage(MessagesBaseMentor.getMsg("E.ERP.1146.027"));
            result.setStatus(EnumConstantsMentorStatus.SUCESSO);
        } else {
            // An empty range fails instead of reporting success with nothing posted.
            throw new ExceptionRuntimeBase(new ExcepCodeDetail("E.ERP.1146.022"));
        }
    }

    /**
     * Equal start and end dates are accepted because before() is strict, so a single-day range is
     * valid.
     */
    private void validarDatas(Date dataInicial, Date dataFinal) {
        if (isNull(dataInicial)) {
            throw new ExceptionRuntimeBase(new ExcepCodeDetail("E.ERP.1146.019"));
        }
        if (isNull(dataFinal)) {
            throw new ExceptionRuntimeBase(new ExcepCodeDetail("E.ERP.1146.020"));
        }
        if (dataFinal.before(dataInicial)) {
            throw new ExceptionRuntimeBase(new ExcepCodeDetail("E.ERP.1146.021"));
        }
    }

    /**
     * Pass-through to the DAO query that filters receipts by payroll period.
     */
    private List<GeracaoReciboRpa> getGeracaoReciboRpaPorPeriodoFolha(Date dataInicial, Date dataFinal) {
        return getGenericDao().getGeracaoReciboRpaPorPeriodoFolha(dataInicial, dataFinal);
    }

    /**
     * Pass-through to the DAO. The caller reads the identifier of the returned receipt directly.
     */
    private GeracaoReciboRpa getUltimaGeracaoReciboRpaPorColaborador(Long idColaborador) {
        return getGenericDao().getUltimaGeracaoReciboRpaPorColaborador(idColaborador);
    }

}
